/*
 * Lists group notifications page by page and lets an admin approve or reject join requests. The
 * status codes are 0 for pending, 1 for agreed and 2 for rejected. Type 1 rows show the status of
 * a group application as text. Type 2 rows are someone applying to join a group, with agree and
 * reject buttons while the request is pending. Type 3 rows are invitations and offer no actions.
 * Opening the screen clears the unread count of the notice conversation. Approving or rejecting
 * changes the item's status and rebinds that row through setData.
 */
package io.token.talk.im.activity

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IConversationManager
import com.raldazo.im.model.Conversation
import io.token.talk.base.business.base.pull.BaseListPullLoadActivity
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.network.entity.chat.Notifications
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.widget.AvatarBuilder
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.im.R
import io.token.talk.resource.ThemeUtils

/**
 * 通知页（入群申请、邀请入群通知）
 */
@Route(path = "/talk/NoticeActivity")
class NoticeActivity : BaseListPullLoadActivity<Notifications>() {

    /**
     * Both result callbacks are empty, so a failure to clear the unread count is ignored.
     */
    override fun initView() {
        super.initView()
        // 清除会话未读
        val conversation = Conversation(Conversation.ConversationType.PRIVATE, SessionType.NOTICE.targetId)
        JIM.getInstance().conversationManager.clearUnreadCount(conversation, object : IConversationManager.ISimpleCallback {
            override fun onError(errorCode: Int) {
            }

            override fun onSuccess() {
            }
        })
    }

    override fun getTitleLabel(): String {
        return mActivity.getString(R.string.notice)
    }

    override fun onCallback(page: Int, pageSize: Int) {
        // Fetches one page and passes the list, or null when the response is null, to
        // onHttpSuccess. A failure passes only its message to onHttpFail.
        HttpChatRequest.groupNotifications(
            mActivity.lifecycleScope,
            page, pageSize,
            {
                onHttpSuccess(it?.notifications)
            },
            { _, message ->
                onHttpFail(message)
            })
    }

    override fun getItemLayout(): Int {
        return R.layout.item_notice
    }

    override fun onAdapterItemClick(position: Int, item: Notifications) {
        super.onAdapterItemClick(position, item)
        // Types 2 and 3 open the related user's profile in the context of group gid. Type 1 and
        // any other type do nothing.
        when (item.type) {
            2 -> {
                RouterMine.userCenterActivity(item.relation_by_user_code.toString(), item.gid.toString())
            }
            3 -> {
                RouterMine.userCenterActivity(item.relation_by_user_code.toString(), item.gid.toString())
            }
        }
    }

    /**
     * Only type 2 sends a request: an approval through auditGroupJoin. Types 1 and 3, and a null
     * item, do nothing. No failure handler is passed, so the row stays pending if the call fails.
     */
    fun onAgreed(position: Int, notifications: Notifications?) {
        when (notifications?.type) {
            1 -> {

            }
            2 -> {
                HttpChatRequest.auditGroupJoin(
                    mActivity.lifecycleScope,
                    true,
                    notifications.id,
                    {
                        // Status 1 makes bindItemLayout hide the action row and show the "agreed"
                        // label.
                        notifications.status = 1
                        setData(position, notifications)
                    })
            }
            3 -> {

            }
        }
    }

    /**
     * Mirror of onAgreed: it sends false and marks the item with status 2, which bindItemLayout
     * shows as "rejected".
     */
    fun onRejected(position: Int, notifications: Notifications?) {
        when (notifications?.type) {
            1 -> {

            }
            2 -> {
                HttpChatRequest.auditGroupJoin(
                    mActivity.lifecycleScope,
                    false,
                    notifications.id,
                    {
                        notifications.status = 2
                        setData(position, notifications)
                    })
            }
            3 -> {

            }
        }
    }

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: Notifications?) {
        val rivAvatar = holder.getView<AvatarView>(R.id.rivAvatar)
        holder.setText(R.id.tvDateTime, item?.created_at)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        // The group name is coloured to contrast with the theme: white in dark mode and black
        // otherwise.
        val color = if (ThemeUtils.isDarkTheme(mActivity)) "#FFFFFF" else "#000000"
        when (item?.type) {
            1 -> {
                rivAvatar.setData(
                    AvatarBuilder.GroupBuilder(item.avatar, item.group_avatars)
                        .build()
                )
                holder.setText(R.id.tvName, item.group_name)
                // Type 1 never shows actions or a state label; its status is written into
                // tvContent instead.
                holder.setGone(R.id.llNoticeContent, true)
                holder.setGone(R.id.tvState, true)
                when (item.status) {
                    0 -> {
                        tvContent.text = mActivity.getString(R.string.waiting_admin_approval)
                    }
                    1 -> {
                        tvContent.text = mActivity.getString(R.string.admin_approved_application)
                    }
                    2 -> {
                        tvContent.text = mActivity.getString(R.string.admin_rejected_application)
                    }
                }
            }
            2 -> {
                rivAvatar.setData(
                    AvatarBuilder.Builder(item.avatar)
                        .build()
                )
                holder.setText(R.id.tvName, item.username)
                // The group name is wrapped in a font tag and passed as the format argument. For
                // example, group "Dev" in dark mode becomes "<font color='#FFFFFF'>Dev</font>",
                // which fromHtml renders in colour.
                tvContent.text = Html.fromHtml(mActivity.getString(R.string.apply_to_join, "<font color='$color'>${item.group_name}</font>"))
                // Both views are hidden first and then shown according to status, so a reused row
                // drops visibility left over from an earlier item. Status 0 shows agree and
                // reject, while 1 and 2 show the matching label.
                holder.setGone(R.id.llNoticeContent, true)
                holder.setGone(R.id.tvState, true)
                when (item.status) {
                    0 -> {
                        holder.setVisible(R.id.llNoticeContent, true)
                    }
                    1 -> {
                        holder.setVisible(R.id.tvState, true)
                        holder.setText(R.id.tvState, mActivity.getString(R.string.agreed))
                    }
                    2 -> {
                        holder.setVisible(R.id.tvState, true)
                        holder.setText(R.id.tvState, mActivity.getString(R.string.rejected))
                    }
                }
            }
            3 -> {
                rivAvatar.setData(
                    AvatarBuilder.Builder(item.avatar)
                        .build()
                )
                holder.setText(R.id.tvName, item.username)
                tvContent.text = Html.fromHtml(mActivity.getString(R.string.invite_to_join, "<font color='$color'>${item.group_name}</font>"))
                // Invitations always hide both the action row and the state label.
                holder.setGone(R.id.llNoticeContent, true)
                holder.setGone(R.id.tvState, true)
            }
        }

        // The listeners are set on every row, but onAgreed and onRejected act only on type 2. The
        // position captured here is the one passed to setData.
        holder.getView<View>(R.id.ivNoticeAgree).onClick {
            onAgreed(position, item)
        }
        holder.getView<View>(R.id.ivNoticeRejected).onClick {
            onRejected(position, item)
        }
    }
}
