/*
 * Base for grid image adapters. Subclasses decide how an item of type T is shown in a
 * RoundedImageView, which may be null, and generateImageView creates views with a 1dp corner
 * radius.
 */
package io.token.talk.base.business.widget.group

import android.content.Context

import com.app.common.utils.DisplayUtils
import com.makeramen.roundedimageview.RoundedImageView

abstract class NineGridImageViewAdapter<T : Any?> {
    abstract fun onDisplayImage(context: Context, view: RoundedImageView?, item: T)
    fun generateImageView(context: Context): RoundedImageView {
        return RoundedImageView(context, null).apply {
            cornerRadius = DisplayUtils.dp2px(1f).toFloat()
        }
    }

}
