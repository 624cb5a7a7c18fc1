/*
 * Shows liked users as small rounded avatars from item_like_photo. An entry without a user_code is
 * drawn as a fixed "more" icon instead of an avatar.
 */
package io.token.talk.base.business.widget.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.R
import io.token.talk.base.business.network.entity.moment.LikeUsers

class PhotoLikeAdapter: BaseQuickAdapter<LikeUsers,QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: LikeUsers?) {
        val rivPhoto = holder.getView<RoundedImageView>(R.id.rivPhoto)
        // TextUtils.isEmpty treats null and "" alike, so a null item, a null user_code or an empty
        // one all take the icon branch.
        if (TextUtils.isEmpty(item?.user_code)){
            rivPhoto.setImageResource(R.mipmap.icon_moment_like_more)
        }else{
            // Avatars load at a fixed 30dp size converted to px, whatever the user, with
            // R.mipmap.icon_avatar passed along.
            ImageLoadUtils.loadImageSize(rivPhoto.context, item?.avatar, rivPhoto, R.mipmap.icon_avatar, DisplayUtils.dp2px(30f))
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // All view types share item_like_photo, which must hold a rivPhoto view.
        return QuickViewHolder(R.layout.item_like_photo,parent)
    }
}
