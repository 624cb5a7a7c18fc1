package io.token.talk.im.conversation

import android.os.Looper
import android.view.View
import com.chad.library.adapter4.loadState.LoadState
import com.raldazo.im.model.Message
import io.token.talk.base.module.im.message.IMessageViewCallBack
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.im.message.enums.ChatPageEvent
import io.token.talk.base.module.im.message.enums.MessageRefreshType
import io.token.talk.im.R

/**
 * Applies MessageViewModel's list events to ConversationFragment: the adapter's rows, the two
 * load-state ends, the scroll position and the unread / mention / new-message tips.
 */
class LazyInitCallback(private val fragment: ConversationFragment) : IMessageViewCallBack {

    /**
     * The view model calls back from IM SDK threads as well as the main thread; rows are only
     * touched on the main thread, in the order the events came.
     */
    private fun onMain(block: () -> Unit) {
        if (!fragment.isAdded || fragment.view == null) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            fragment.binding.rvList.post {
                if (fragment.isAdded && fragment.view != null) block()
            }
        }
    }

    private fun scrollToEnd() {
        val count = fragment.mAdapter.itemCount
        if (count > 0) {
            fragment.binding.rvList.scrollToPosition(count - 1)
        }
        fragment.binding.backToBottomView.hide()
    }

    override fun onRefresh(list: List<UiMessage>?, hasMore: Boolean, refreshType: MessageRefreshType) {
        onMain {
            fragment.mAdapter.submitList(list?.toMutableList() ?: mutableListOf())
            // hasMore is about older messages for INIT; the anchored loads have both ends open.
            fragment.helper.leadingLoadState = LoadState.NotLoading(!hasMore)
            val hasNext = fragment.mMessageViewModel?.isNextMore() ?: false
            fragment.helper.trailingLoadState = LoadState.NotLoading(!hasNext)
            when (refreshType) {
                MessageRefreshType.INIT -> scrollToEnd()
                MessageRefreshType.UN_READ_MESSAGE -> {
                    // The page starts with the divider above the first unread message.
                    fragment.binding.unReadMsgView.hide()
                    fragment.scrollToMessage(0)
                }
                MessageRefreshType.MENTION -> {
                    fragment.binding.mentionMsgView.hide()
                    fragment.scrollToMessage(0)
                }
                // The anchored page starts just before the wanted message.
                MessageRefreshType.INDEX_MESSAGE, MessageRefreshType.JUMP_TO -> fragment.scrollToMessage(0)
            }
        }
    }

    override fun onAddMessage(uiMessage: UiMessage?) {
        uiMessage ?: return
        onMain {
            fragment.mAdapter.add(uiMessage)
            // Rows are only added while the list is at the bottom or for the user's own sends.
            scrollToEnd()
        }
    }

    override fun onUpdateMessage(index: Int, uiMessage: UiMessage?) {
        uiMessage ?: return
        onMain {
            if (index in 0 until fragment.mAdapter.items.size) {
                fragment.mAdapter.set(index, uiMessage)
            }
        }
    }

    override fun onDeleteMessage(message: Message?) {
        message ?: return
        onMain {
            val index = fragment.mAdapter.items.indexOfFirst {
                it.message?.clientMsgNo == message.clientMsgNo
            }
            if (index >= 0) {
                fragment.mAdapter.removeAt(index)
            }
        }
    }

    override fun onAddFoot() {
        // Newer messages wait below the list; the trailing end opens to fetch them.
        onMain { fragment.helper.trailingLoadState = LoadState.NotLoading(false) }
    }

    override fun onMessagesFoot(messages: List<UiMessage>, hasMore: Boolean) {
        onMain {
            fragment.mAdapter.addAll(messages)
            fragment.helper.trailingLoadState = LoadState.NotLoading(!hasMore)
        }
    }

    override fun onMessagesHead(messages: List<UiMessage>, hasMore: Boolean) {
        onMain {
            fragment.mAdapter.addAll(0, messages)
            fragment.helper.leadingLoadState = LoadState.NotLoading(!hasMore)
        }
    }

    override fun onPageEvent(pageEvent: ChatPageEvent) {
        onMain {
            when (pageEvent) {
                ChatPageEvent.ScrollToEndEvent -> scrollToEnd()
                ChatPageEvent.ScrollMentionEvent -> fragment.scrollToMessage(0)
                ChatPageEvent.LoadFinish -> {
                    val hasNext = fragment.mMessageViewModel?.isNextMore() ?: false
                    fragment.helper.trailingLoadState = LoadState.NotLoading(!hasNext)
                }
                // Sent when an older page could not be had; the top may be pulled again.
                ChatPageEvent.RefreshFinish -> fragment.helper.leadingLoadState = LoadState.NotLoading(false)
            }
        }
    }

    override fun onUnReadRefresh(lastUnReadMessageIndex: Int) {
        onMain {
            val view = fragment.binding.unReadMsgView
            if (lastUnReadMessageIndex > 0) {
                view.setTip(fragment.getString(R.string.unread_message_count, lastUnReadMessageIndex))
            } else {
                view.hide()
            }
        }
    }

    override fun onUnReadNewMessageCount(unReadMessageCount: Int) {
        onMain {
            val tv = fragment.binding.tvNewMessageCount
            if (unReadMessageCount > 0) {
                tv.text = fragment.getString(R.string.new_message_count, unReadMessageCount)
                tv.visibility = View.VISIBLE
                fragment.showBackToBottomButton()
            } else {
                tv.visibility = View.GONE
            }
        }
    }

    override fun onMentionMessages(unMentionMessageCount: Int) {
        onMain {
            val view = fragment.binding.mentionMsgView
            if (unMentionMessageCount > 0) {
                view.setTip(fragment.getString(R.string.mention_message_count, unMentionMessageCount))
            } else {
                view.hide()
            }
        }
    }
}
