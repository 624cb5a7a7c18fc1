package io.token.talk.moment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.image.ImageLoadUtils
import com.app.common.widget.MsgView
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IConversationManager
import com.raldazo.im.model.Conversation
import com.makeramen.roundedimageview.RoundedImageView
import io.token.talk.base.business.base.pull.BaseListPullLoadActivity
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.network.entity.moment.MomentNotifications
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.base.module.arouter.RouterMoment

@Route(path = "/moment/MomentNotifyActivity")
class MomentNotifyActivity : BaseListPullLoadActivity<MomentNotifications>() {

    override fun initView() {
        super.initView()
        JIM.getInstance().conversationManager.run {
            // The moment-notice conversation's unread count is cleared as soon as this screen
            // opens. Both callbacks ignore the outcome, so a failure leaves the count unchanged
            // without notice.
            clearUnreadCount(Conversation(Conversation.ConversationType.PRIVATE, SessionType.NOTICE_MOMENT.targetId), object : IConversationManager.ISimpleCallback {
                override fun onSuccess() = Unit
                override fun onError(errorCode: Int) = Unit
            })
        }
    }

    override fun getTitleLabel() = mActivity.getString(R.string.moment_notify)

    override fun onCallback(page: Int, pageSize: Int) {
        HttpMomentRequest.momentNotifications(
            mActivity.lifecycleScope, page, pageSize, { dto ->
                onHttpSuccess(dto?.notifications, dto?.count ?: 0)
            }, { _, msg ->
                onHttpFail(msg)
            })
    }

    override fun animationEnable() = false

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, notifications: MomentNotifications?) {
        // Only read items pass -1. Unread items and null items pass 0.
        holder.getView<MsgView>(R.id.tvMsgCount).setUnReadNum(if (notifications?.is_read() == true) -1 else 0)
        ImageLoadUtils.loadAvatar(mActivity, notifications?.avatar, holder.getView<ImageView>(R.id.rivAvatar))
        holder.setText(R.id.tvNickName, notifications?.username)
        holder.setText(R.id.tvDateTime, notifications?.created_at)
        val momentAvatar = holder.getView<RoundedImageView>(R.id.rivMomentAvatar)
        val momentContent = holder.getView<TextView>(R.id.tvMomentImgContent)
        // A post image takes precedence over text. A null or empty image shows the post content,
        // or an empty string when that is null.
        if (!TextUtils.isEmpty(notifications?.post_image)) {
            momentAvatar.visibility = View.VISIBLE
            momentContent.visibility = View.GONE
            ImageLoadUtils.loadImage(mActivity, notifications?.post_image, momentAvatar)
        } else {
            momentContent.visibility = View.VISIBLE
            momentContent.text = notifications?.post_content ?: ""
        }
        holder.setText(R.id.tvComment, notifications?.content)
    }

    override fun getItemLayout(): Int {
        return R.layout.item_moment_notify
    }

    override fun onAdapterItemClick(position: Int, item: MomentNotifications) {
        super.onAdapterItemClick(position, item)
        // Navigation happens first, so the details screen opens even if marking the item read
        // throws below.
        RouterMoment.momentDetailsActivity(item.post_id.toString())
        try {
            item.set_read(true)
            // Replacing the item at its position redraws the row in its read state. Any failure is
            // only printed.
            mItemAdapter.set(position, item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
