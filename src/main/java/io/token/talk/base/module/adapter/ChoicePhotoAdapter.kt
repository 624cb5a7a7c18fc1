/*
 * Binds selected LocalMedia items into photo grid cells. A cell whose item has no available path
 * shows the default image and hides the delete button. Any other cell loads the picture into the
 * rounded view and shows a delete button that reports the cell's adapter position through
 * onDelete.
 */
package io.token.talk.base.module.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.app.common.image.ImageLoadUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.makeramen.roundedimageview.RoundedImageView

import io.token.talk.base.module.R

class ChoicePhotoAdapter(
    var onDelete: (position: Int) -> Unit = { _ -> },
) : BaseQuickAdapter<LocalMedia, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_select_photo, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: LocalMedia?) {
        val ivDelete = holder.getView<ImageView>(R.id.ivDelete)
        val rivPhoto = holder.getView<RoundedImageView>(R.id.rivPhoto)
        // A null item gives a null path, which TextUtils.isEmpty treats like an empty one, so that
        // cell falls into the default-image branch.
        val path = item?.availablePath
        if (TextUtils.isEmpty(path)) {
            // 无图片路径时显示默认图
            rivPhoto.visibility = View.GONE
            holder.setGone(R.id.defaultIV, false)
            ivDelete.visibility = View.GONE
        } else {
            // 有图片路径时显示选中的图
            rivPhoto.visibility = View.VISIBLE
            holder.setGone(R.id.defaultIV, true)
            ImageLoadUtils.loadImage(context,
                path,
                rivPhoto)
            ivDelete.visibility = View.VISIBLE
        }
        // The listener is set in both branches but can only be tapped where the button is visible;
        // it passes the position given to this bind.
        ivDelete.setOnClickListener {
            onDelete(position)
        }
    }
}
