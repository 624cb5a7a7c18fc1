/*
 * Shows the IM conversation list. initView wires the title bar, the RecyclerView and adapter,
 * scroll-state forwarding, click and long-press handlers, and a scroll-to-top event. lazyInit
 * registers a list listener under LISTENER_KEY, shows the stored list and requests a load. Every
 * list that reaches the screen goes through showSessions, which sorts it, submits it and publishes
 * the unread total. Menu actions call the IM SDK's conversation manager and, on success, update
 * SessionCoreManager and the item itself before re-rendering from the adapter's current items.
 */
package io.token.talk.im.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.logger.LogUtils
import com.app.common.utils.DateUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IConversationManager
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import io.token.talk.app.databinding.ItemSessionListBinding
import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.livebus.onUnReadMessageCount
import io.token.talk.base.business.network.entity.chat.GroupMembersIntent
import io.token.talk.base.business.network.entity.chat.MembersType
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.databinding.ItemSessionPopupMenuBinding
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.base.module.im.dialog.GroupMembersDialogFragment
import io.token.talk.base.module.livebus.RvScrollToTop
import io.token.talk.im.R
import io.token.talk.im.databinding.FragmentSessionBinding

/**
 * 会话列表（首页第一个标签）：IM 会话，置顶在前，未读角标；点击进入会话或通知，长按置顶、免打扰、标为已读、删除
 */
@Route(path = RouterTalk.FRAGMENT_SESSION)
class SessionFragment : BaseFragment<FragmentSessionBinding>() {

    companion object {
        /**
         * Serves both as the key for the SessionCoreManager listener, added in lazyInit and
         * removed in onDestroyView, and as the log tag for pin failures.
         */
        private const val LISTENER_KEY = "SessionFragment"
    }

    /**
     * Created on first use and held by the fragment rather than the view, so a recreated view
     * reuses the same adapter and its items.
     */
    private val mAdapter by lazy { SessionAdapter() }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentSessionBinding {
        return FragmentSessionBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)
        titleBar.setTitle(mActivity.getString(R.string.session_title))
            .setLeftDrawable(R.drawable.im_session_create_group)
            .setLeftClickListener {
                GroupMembersDialogFragment.show(mActivity, GroupMembersIntent().apply {
                    title = mActivity.getString(R.string.group_chat)
                    membersType = MembersType.CREATE_GROUP
                })
            }
            .setBackgroundColor(R.color.color_theme8)
            .setRightDrawable(R.drawable.im_session_search)
            .setRightClickListener { RouterTalk.searchActivity() }
        binding.rvList.layoutManager = LinearLayoutManager(mActivity)
        binding.rvList.adapter = mAdapter
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Batches that arrive while the list moves are held back until it stops.
                SessionCoreManager.get().onScrollStateChanged(newState)
            }
        })
        // getItem yields null for a position outside the items, and the let skips that case.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { openSession(it) }
        }
        mAdapter.setOnItemLongClickListener { _, view, position ->
            mAdapter.getItem(position)?.let { showMenu(view, it) }
            // Returning true consumes the long press, so the plain item click does not also fire.
            true
        }
        // Events are matched by RvScrollToTop's simple class name. Observing with the fragment as
        // lifecycle owner stops delivery once the fragment is destroyed.
        LiveEventBus.get(RvScrollToTop::class.java.simpleName, RvScrollToTop::class.java)
            .observe(this) { event ->
                // Index 0 is this tab in MainActivity.
                if (event.index == 0) {
                    binding.rvList.smoothScrollToPosition(0)
                }
            }
    }

    override fun lazyInit() {
        // Lists pushed by SessionCoreManager go straight to showSessions, whose isAdded and view
        // checks drop any that arrive without a view.
        SessionCoreManager.get().addOnConversionListCallListener(
            LISTENER_KEY,
            object : SessionCoreManager.OnConversionListCallListener {
                override fun onCallConversionList(conversations: List<UIConversationInfo>) {
                    showSessions(conversations)
                }
            })
        // The stored list shows first; the IM SDK's list replaces it when it comes.
        SessionCoreManager.get().init { sessions ->
            mActivity.runOnUiThread { showSessions(sessions) }
        }
        SessionCoreManager.get().loadConversationList()
    }

    override fun onFragmentVisibleRefresh() {
        super.onFragmentVisibleRefresh()
        // The list is reloaded each time the fragment becomes visible again, not only in lazyInit.
        SessionCoreManager.get().loadConversationList()
    }

    override fun onDestroyView() {
        // Removed with the same key used in lazyInit, before the view goes away, so the manager
        // stops calling showSessions for this view.
        SessionCoreManager.get().removeOnConversionListCallListener(LISTENER_KEY)
        super.onDestroyView()
    }

    /**
     * Pinned conversations first, then the most recent.
     */
    private fun showSessions(conversations: List<UIConversationInfo>) {
        // SDK and manager callbacks can arrive after the view is destroyed. Returning early skips
        // the submit, the default view and the badge update in that case.
        if (!isAdded || view == null) return
        // Example: A (pinned, time 100), B (not pinned, time 500) and C (pinned, time 200) sort to
        // C, A, B. The sort is stable, so equal keys keep their input order.
        val list = conversations.sortedWith(
            compareByDescending<UIConversationInfo> { it.isTop }.thenByDescending { it.sortTime }
        )
        // Submits a fresh mutable copy, so the adapter never holds the caller's list. The menu
        // actions later read this copy back through mAdapter.items.
        mAdapter.submitList(list.toMutableList())
        showDefaultView()
        postUnreadCount(list)
    }

    /**
     * The tab badge counts the unread messages of conversations that are not muted.
     */
    private fun postUnreadCount(list: List<UIConversationInfo>) {
        // Example: unread counts of 3 and 2 on unmuted conversations and 5 on a muted one give 5.
        // Muting or unmuting changes the total on the next render.
        val count = list.filter { !it.mute }.sumOf { it.unreadCount }
        SessionCoreManager.get().unReadCount = count
        LiveEventBus.get(onUnReadMessageCount::class.java.simpleName, onUnReadMessageCount::class.java)
            .post(onUnReadMessageCount(count))
    }

    private fun openSession(info: UIConversationInfo) {
        // The two notice ids open their own screens. Any other id opens the chat screen with the
        // id as a string and the type value, using PRIVATE when the type is null.
        when (info.conversationId) {
            SessionType.NOTICE.targetId -> RouterTalk.noticeActivity()
            SessionType.NOTICE_MOMENT.targetId -> RouterMoment.momentNotifyActivity()
            else -> RouterTalk.conversationActivity(
                info.conversationId.toString(),
                (info.conversationType ?: Conversation.ConversationType.PRIVATE).value
            )
        }
    }

    private fun conversationOf(info: UIConversationInfo): Conversation {
        // Uses the same PRIVATE fallback as openSession, so SDK calls address the conversation the
        // chat screen would open.
        return Conversation(info.conversationType ?: Conversation.ConversationType.PRIVATE, info.conversationId)
    }

    /**
     * Long-press menu. The two notice entries are always listed, so they only offer mark-as-read.
     */
    private fun showMenu(anchor: View, info: UIConversationInfo) {
        // Rows are added in the order pin, mute, mark as read, delete. Each label comes from the
        // current state, and each action applies the opposite.
        val isNotice = SessionType.isNotice(info.conversationId)
        val popup = PopupWindow(mActivity)
        val content = LayoutInflater.from(mActivity).inflate(R.layout.pop_session_menu, null) as LinearLayout
        fun addItem(text: Int, action: () -> Unit) {
            val item = ItemSessionPopupMenuBinding.inflate(LayoutInflater.from(mActivity), content, false)
            item.root.text = mActivity.getString(text)
            // The popup is dismissed before the action runs, so the SDK call starts with the menu
            // already closed.
            item.root.onClick {
                popup.dismiss()
                action()
            }
            content.addView(item.root)
        }
        if (!isNotice) {
            addItem(if (info.isTop) R.string.unpin_chat else R.string.pin_chat) { setTop(info, !info.isTop) }
            addItem(if (info.mute) R.string.unmute_chat else R.string.mute_chat) { setMute(info, !info.mute) }
        }
        if (info.unreadCount > 0) {
            addItem(R.string.mark_as_read) { markRead(info) }
        }
        if (!isNotice) {
            addItem(R.string.delete) { delete(info) }
        }
        // Example: a notice entry with no unread messages adds no rows, so no popup is shown.
        if (content.childCount == 0) return
        popup.contentView = content
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // or the back key dismiss the popup. The argument-less ColorDrawable is transparent.
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        popup.setBackgroundDrawable(ColorDrawable())
        // The offsets start the menu at the row's horizontal middle and lift it by half the row
        // height. For example, a 1080 by 200 pixel row gives x 540 and y -100 from the row's
        // bottom edge.
        popup.showAsDropDown(anchor, anchor.width / 2, -anchor.height / 2, Gravity.START)
    }

    private fun setTop(info: UIConversationInfo, top: Boolean) {
        // Local state changes only in onSuccess, so a failed call leaves the row as it was.
        JIM.getInstance().conversationManager.setTop(conversationOf(info), top, object : IConversationManager.ISimpleCallback {
            override fun onSuccess() {
                mActivity.runOnUiThread {
                    // The pin state is stored as "top" in SessionCoreManager only after the call
                    // succeeds.
                    SessionCoreManager.get().updateTop(info.conversationId.toString(), top)
                    // The item is the same instance the adapter holds. Changing it in place and
                    // re-rendering from mAdapter.items moves it into or out of the pinned group.
                    info.isTop = top
                    showSessions(mAdapter.items)
                }
            }

            override fun onError(errorCode: Int) {
                LogUtils.log(LISTENER_KEY, "setTop error: $errorCode")
                // showFailure switches to the UI thread itself, so it can be called straight from
                // the callback.
                showFailure(errorCode)
            }
        })
    }

    private fun setMute(info: UIConversationInfo, mute: Boolean) {
        JIM.getInstance().conversationManager.setMute(conversationOf(info), mute, object : IConversationManager.ISimpleCallback {
            override fun onSuccess() {
                mActivity.runOnUiThread {
                    // Both the manager's copy and the item are updated. The re-render also
                    // recomputes the badge, since muted conversations are left out of the total.
                    SessionCoreManager.get().updateMute(info.conversationId.toString(), mute)
                    info.mute = mute
                    showSessions(mAdapter.items)
                }
            }

            override fun onError(errorCode: Int) {
                showFailure(errorCode)
            }
        })
    }

    private fun markRead(info: UIConversationInfo) {
        JIM.getInstance().conversationManager.clearUnreadCount(conversationOf(info), object : IConversationManager.ISimpleCallback {
            override fun onSuccess() {
                mActivity.runOnUiThread {
                    // Mentions are cleared too, so the mention label disappears and this item's
                    // count leaves the badge total on re-render.
                    info.unreadCount = 0
                    info.mentionedCount = 0
                    showSessions(mAdapter.items)
                }
            }

            override fun onError(errorCode: Int) {
                showFailure(errorCode)
            }
        })
    }

    private fun delete(info: UIConversationInfo) {
        JIM.getInstance().conversationManager.deleteConversationInfo(conversationOf(info), object : IConversationManager.ISimpleCallback {
            override fun onSuccess() {
                mActivity.runOnUiThread {
                    // The filter drops every entry with this id from the current items before
                    // re-rendering.
                    SessionCoreManager.get().deleteSession(info.conversationId.toString())
                    showSessions(mAdapter.items.filter { it.conversationId != info.conversationId })
                }
            }

            override fun onError(errorCode: Int) {
                showFailure(errorCode)
            }
        })
    }

    private fun showFailure(code: Int) {
        mActivity.runOnUiThread {
            ToastUtil.showMessage(mActivity.getString(R.string.set_failed) + " " + code)
        }
    }

    class SessionVH(val viewBinding: ItemSessionListBinding) : RecyclerView.ViewHolder(viewBinding.root)

    inner class SessionAdapter : BaseQuickAdapter<UIConversationInfo, SessionVH>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SessionVH {
            return SessionVH(ItemSessionListBinding.inflate(LayoutInflater.from(context), parent, false))
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: SessionVH, position: Int, item: UIConversationInfo?) {
            // A null item returns without binding, leaving whatever the recycled holder showed
            // before.
            item ?: return
            val b = holder.viewBinding
            when (item.conversationId) {
                SessionType.NOTICE.targetId -> b.rivAvatar.setImageResource(R.mipmap.icon_session_notice)
                SessionType.NOTICE_MOMENT.targetId -> b.rivAvatar.setImageResource(R.mipmap.icon_session_moment_notice)
                else -> b.rivAvatar.setData(item)
            }
            // An empty or null title shows the conversation id instead.
            b.tvTitle.text = if (TextUtils.isEmpty(item.title)) item.conversationId else item.title
            // A sortTime of 0 or below leaves the time blank instead of formatting it.
            b.tvDateTime.text = if (item.sortTime > 0) DateUtils.formatChatTime(context, item.sortTime) else ""
            // A mention, a draft or a failed send is flagged before the preview text.
            when {
                // Branches are checked in order and only the first applies: a mention wins over a
                // draft, which wins over a failed send. Only the draft branch replaces the preview
                // with the draft text.
                item.mentionedCount > 0 -> {
                    b.tvStateMessage.visibility = View.VISIBLE
                    b.tvStateMessage.text = context.getString(R.string.session_mentioned)
                    b.tvMessage.text = item.lastMessageContent
                }
                !TextUtils.isEmpty(item.draft) -> {
                    b.tvStateMessage.visibility = View.VISIBLE
                    b.tvStateMessage.text = context.getString(R.string.session_draft)
                    b.tvMessage.text = item.draft
                }
                item.sendState == Message.MessageState.FAIL.value -> {
                    b.tvStateMessage.visibility = View.VISIBLE
                    b.tvStateMessage.text = context.getString(R.string.session_send_failed)
                    b.tvMessage.text = item.lastMessageContent
                }
                else -> {
                    // Hidden explicitly because holders are recycled, and the label may still be
                    // visible from an earlier row.
                    b.tvStateMessage.visibility = View.GONE
                    b.tvMessage.text = item.lastMessageContent
                }
            }
            // Muted conversations show a dot instead of the count, and the mute mark.
            if (item.mute) {
                // Muted rows pass 0 when anything is unread and -1 when nothing is. Unmuted rows
                // pass the count itself to a different setter.
                b.tvMsgCount.setUnReadNum(if (item.unreadCount > 0) 0 else -1)
            } else {
                b.tvMsgCount.setUnReadMsg(item.unreadCount)
            }
            b.ivVector.visibility = if (item.mute) View.VISIBLE else View.GONE
            // Set in both cases so a recycled row never keeps a pinned background.
            b.llParent.setBackgroundColor(
                ContextCompat.getColor(context, if (item.isTop) R.color.color_theme7 else R.color.color_theme8)
            )
        }
    }
}
