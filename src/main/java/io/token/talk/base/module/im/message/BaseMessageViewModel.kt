package io.token.talk.base.module.im.message

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.interfaces.IConversationManager
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message

import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.JIMConstant
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.message.bean.UiMessage

/**
 * What every message list needs from the IM store: the conversation shown, its pages of messages
 * turned into list rows (with a time line before a message that is more than three minutes away
 * from every time line already shown), its unread and @ messages, and the screen's state (edit
 * mode, in front or not).
 */
open class BaseMessageViewModel(application: Application) : AndroidViewModel(application) {

    val ctx: Context = application

    lateinit var conversation: Conversation

    /**
     * Times of the time lines already in the list.
     */
    val timestamps: MutableList<Long> = ArrayList()

    /**
     * Rows are shown with their select boxes while this is true.
     */
    var isEditMode: Boolean = false

    /**
     * True while the screen is in front, so that arriving messages count as read.
     */
    var isUnReadMessage: Boolean = false

    fun isSameConversation(conversation: Conversation?): Boolean {
        if (conversation == null || !this::conversation.isInitialized) return false
        return conversation.conversationType == this.conversation.conversationType &&
            conversation.conversationId == this.conversation.conversationId
    }

    fun makeUIMessage(message: Message?): UiMessage {
        message?.isEdit = isEditMode
        return UiMessage().updateMessage(message)
    }

    /**
     * Rows for messages in time order, each preceded by a time line when no time line within three
     * minutes of it is in the list yet.
     */
    fun makeUIMessages(messages: List<Message>): MutableList<UiMessage> {
        val uiMessages = ArrayList<UiMessage>()
        messages.sortedBy { it.timestamp }.forEach {
            val timestamp = it.timestamp
            if (timestamps.none { time -> Math.abs(time - timestamp) < 3 * 60 * 1000 }) {
                timestamps.add(timestamp)
                uiMessages.add(JIMUtils.makeTimeLineMessage(ctx, timestamp))
            }
            uiMessages.add(makeUIMessage(it))
        }
        return uiMessages
    }

    /**
     * One page of this conversation from timestamp on in direction (timestamp 0 with OLDER is the
     * latest page). error gets the failure's message.
     */
    fun getMessages(
        timestamp: Long,
        direction: JIMConst.PullDirection,
        success: (List<Message>) -> Unit,
        error: (String) -> Unit = {}
    ) {
        val messages = try {
            JIM.getInstance().messageManager.getMessages(
                conversation, JIMConstant.getPullConversationMessageCount(), timestamp, direction, null
            )
        } catch (e: Exception) {
            error(e.message.toString())
            return
        }
        success(messages ?: emptyList())
    }

    /**
     * Gives the oldest unread message (an empty list when all are read), then runs next.
     */
    fun getFirstUnreadMessage(success: (List<Message>) -> Unit, next: () -> Unit = {}) {
        val unread = unreadMessages()
        success(if (unread.isEmpty()) emptyList() else listOf(unread.first()))
        next()
    }

    /**
     * The unread messages that @ the signed-in user, oldest first.
     */
    fun getMentionMessageList(success: (mentions: List<Message>, hasMore: Boolean) -> Unit) {
        val userId = TokenTalkUtils.getUserId()
        val mentions = unreadMessages().filter { message ->
            message.mentionInfo?.targetUsers?.any { it.userId == userId } == true
        }
        success(mentions, false)
    }

    fun clearUnreadCount(success: () -> Unit = {}) {
        if (!this::conversation.isInitialized) return
        JIM.getInstance().conversationManager.clearUnreadCount(conversation, object : IConversationManager.ISimpleCallback {
            override fun onSuccess() {
                success()
            }

            override fun onError(errorCode: Int) {
            }
        })
    }

    open fun onResume() {
        isUnReadMessage = true
    }

    open fun onPause() {
        isUnReadMessage = false
    }

    open fun onStop() {
        isUnReadMessage = false
    }

    open fun onDestroy() {
        onRecycling()
    }

    /**
     * Releases what the list registered; called when the screen is finished.
     */
    open fun onRecycling() {
    }

    /**
     * The conversation's unread messages received from others, oldest first.
     */
    private fun unreadMessages(): List<Message> {
        val unreadCount = JIM.getInstance().conversationManager.getConversationInfo(conversation)?.unreadCount ?: 0
        if (unreadCount <= 0) return emptyList()
        val messages = try {
            JIM.getInstance().messageManager.getMessages(conversation, unreadCount, 0, JIMConst.PullDirection.OLDER, null)
        } catch (e: Exception) {
            null
        } ?: return emptyList()
        return messages.filter { it.direction == Message.MessageDirection.RECEIVE }.sortedBy { it.timestamp }
    }
}
