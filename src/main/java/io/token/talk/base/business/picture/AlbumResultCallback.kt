/*
 * Adapts the picture selector's result listener to a single lambda; onSelect may receive null, and
 * a cancelled pick reports nothing.
 */
package io.token.talk.base.business.picture

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Passes the album result straight to onSelect.
 */
class AlbumResultCallback(
    private val onSelect: (result: ArrayList<LocalMedia>?) -> Unit
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>?) {
        onSelect(result)
    }

    /**
     * Cancelling never calls onSelect.
     */
    override fun onCancel() {}
}
