/*
 * Lets the user pick a conversation to forward messages into, listing the session manager's
 * conversations except notice sessions, with a search header that filters them by title.
 * onCallback loads the list into the list field, and the search callback filters that field in
 * memory. Tapping a row that has a conversation opens a confirmation dialog. Confirming forwards
 * the messages, optionally sends the typed text and closes the screen.
 */
package io.token.talk.base.module.im.message.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.pull.BaseListPullLoadActivity
import io.token.talk.base.business.im.conversation.SessionType
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.widget.AvatarView
import io.token.talk.base.module.R
import io.token.talk.base.module.im.JIMMessageManager
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.base.module.im.dialog.ForwardMessagesDialogFragment
import io.token.talk.base.module.im.message.ForwardManager
import io.token.talk.base.module.widget.SearchView

class ForwardConversationActivity : BaseListPullLoadActivity<UIConversationInfo>() {
    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ForwardConversationActivity::class.java))
        }
    }

    private val search: SearchView by lazy { SearchView(mActivity, null) }
    /**
     * Holds the last set of non-notice conversations loaded by onCallback. Search results come
     * only from this snapshot, so searching before the first load finds nothing.
     */
    private var list: List<UIConversationInfo> = emptyList()

    override fun initView() {
        super.initView()
        titleBar.setRightContent(mActivity.getString(R.string.str_cancel))
            .setRightClickListener { finish() }
        setBackgroundColor(R.color.color_theme8)
        val string = mActivity.getString(R.string.search)
        search.setHint(string)
        search.setCallback { s: String ->
            search.setProgressGone()
            // Clearing the query reloads the whole list from the session manager rather than
            // restoring the snapshot. onCallback ignores the page arguments.
            if (TextUtils.isEmpty(s)) {
                onCallback(1, 20)
                return@setCallback
            }
            val filter = ArrayList<UIConversationInfo>()
            for (info in list) {
                // Matches the title only, as a case-insensitive substring, so "ali" matches
                // "Alice". A row shown by its id because its title is empty never matches.
                if (info.title.contains(s, true)) {
                    filter.add(info)
                }
            }
            onHttpSuccess(filter)
        }
        addHeaderLayout(search)
    }

    override fun getTitleLabel(): String {
        return mActivity.getString(R.string.choose_a_chat)
    }

    /**
     * Paging is not used. page and pageSize are ignored, and the whole conversation list comes
     * back in one call, minus notice sessions detected by conversation id.
     */
    override fun onCallback(page: Int, pageSize: Int) {
        val list = SessionCoreManager.get().getConversationList()
        val newList: MutableList<UIConversationInfo> = mutableListOf()
        for (info in list) {
            val isNotice: Boolean = SessionType.isNotice(info.conversationId)
            if (!isNotice) {
                newList.add(info)
            }
        }
        this.list = newList
        onHttpSuccess(newList, false)
    }

    override fun onAdapterItemClick(position: Int, info: UIConversationInfo) {
        super.onAdapterItemClick(position, info)
        if (info.conversation != null) {
            // Rows without an underlying conversation do nothing. The dialog's second callback is
            // empty, so dismissing the dialog leaves this screen open.
            ForwardMessagesDialogFragment.show(mActivity, info,
                { s: String ->
                    ForwardManager.onStartForwardMessages(
                        mActivity,
                        info
                    )
                    // The forward starts before the note, so the typed text is sent afterwards as
                    // its own message with an empty extra. An empty note sends nothing, and the
                    // screen closes either way.
                    if (!TextUtils.isEmpty(s)) {
                        JIMMessageManager.get().sendMessage(info.conversation!!.conversation, s, "")
                    }
                    finish()
                },
                {}
            )
        }
    }

    override fun getItemLayout(): Int {
        return R.layout.item_forward_session_list
    }

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, info: UIConversationInfo?) {
        (holder.getView<View>(R.id.rivAvatar) as AvatarView).setData(info)
        val textView = holder.getView<TextView>(R.id.tvTitle)
        // Falls back to the conversation id when the title is null or empty.
        val title = if (TextUtils.isEmpty(info?.title)) info?.conversationId else info?.title
        textView.text = title
    }
}
