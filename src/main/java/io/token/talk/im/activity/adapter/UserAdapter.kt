/*
 * Lists users with avatar, display name and address. The binding logic is a companion function, so
 * it can be called without an adapter instance, and this adapter simply delegates each bind to it.
 */
package io.token.talk.im.activity.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.im.R

class UserAdapter : BaseQuickAdapter<UserItem, QuickViewHolder>() {
    companion object {
        val layout = R.layout.item_user_list
        /**
         * The avatar is loaded at 60dp, with the default avatar resource passed along.
         */
        fun bindData(context: Context, holder: QuickViewHolder, item: UserItem?) {
            ImageLoadUtils.loadImageSize(
                context,
                item?.avatar,
                holder.getView<ImageView>(R.id.rivAvatar),
                R.mipmap.icon_avatar,
                DisplayUtils.dp2px(60)
            )
            // The name falls back to remark_name when username is null or empty.
            holder.setText(
                R.id.tvName,
                if (TextUtils.isEmpty(item?.username)) item?.remark_name else item?.username
            )
            holder.setText(R.id.tvAddress, item?.evm_address)
            // The selection marker is always hidden in this list.
            holder.setGone(R.id.ivSelected, true)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(layout, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: UserItem?) {
        bindData(context, holder, item)
    }
}
