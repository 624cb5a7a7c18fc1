/*
 * Binds each ImageEntity to a rounded photo cell inflated from item_photo, handing the entity's
 * url and height to ImageLoadUtils.
 */
package io.token.talk.base.business.widget.adapter

import android.content.Context
import android.view.ViewGroup
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.R
import io.token.talk.base.business.network.entity.ImageEntity

class PhotoAdapter: BaseQuickAdapter<ImageEntity,QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ImageEntity?) {
        val rivPhoto = holder.getView<RoundedImageView>(R.id.rivPhoto)

        // When the item or its height is null, the height falls back to 80dp converted to px; a
        // null item also passes a null url, and R.mipmap.default_photo is always passed along.
        ImageLoadUtils.loadImageSize(rivPhoto.context, item?.url, rivPhoto, R.mipmap.default_photo, item?.height?: DisplayUtils.dp2px(80f))
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // Every view type inflates the same item_photo layout, which must contain a rivPhoto view
        // for the bind step.
        return QuickViewHolder(R.layout.item_photo,parent)
    }
}
