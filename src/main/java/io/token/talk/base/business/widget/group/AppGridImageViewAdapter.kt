/*
 * Shows String items of the grid adapter by passing each item, its view and the icon_avatar
 * resource to ImageLoadUtils.loadImageSize.
 */
package io.token.talk.base.business.widget.group

import android.content.Context

import com.app.common.image.ImageLoadUtils
import com.makeramen.roundedimageview.RoundedImageView

import io.token.talk.base.business.R

class AppGridImageViewAdapter : NineGridImageViewAdapter<String>() {
    override fun onDisplayImage(context: Context, view: RoundedImageView?, item: String) {
        ImageLoadUtils.loadImageSize(context, item, view, R.mipmap.icon_avatar, 40)
    }
}
