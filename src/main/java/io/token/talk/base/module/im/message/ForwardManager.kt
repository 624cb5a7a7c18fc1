/*
 * Holds one process-wide forwarding session for chat messages. forward checks the chosen messages
 * and, when there is more than one, lets the user pick step or merged mode. It then stores the
 * list, the mode and the source title in the object's fields and opens
 * ForwardConversationActivity. onStartForwardMessages later reads that same stored state for a
 * target conversation. It either resends each message's content one at a time or packs them all
 * into one MergeMessage. Because the state lives in a singleton, each forward or setMessages call
 * replaces what the previous one stored, while generateMergeMessages builds a MergeMessage from
 * raw messages without touching that state.
 */
package io.token.talk.base.module.im.message

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.app.common.dialog.AlertSheetDialog
import com.app.common.dialog.SheetItemColor
import com.app.common.utils.ToastUtil
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.MergeMessagePreviewUnit
import com.raldazo.im.model.Message
import com.raldazo.im.model.messages.MergeMessage

import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.im.conversation.UIConversationInfo
import io.token.talk.base.business.im.conversation.UIConversationMessageUtil
import io.token.talk.base.business.im.message.TransferMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.im.JIMMessageManager
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.message.activity.ForwardConversationActivity
import io.token.talk.base.module.im.message.bean.UiMessage

object ForwardManager {
    /**
     * 转发的消息列表
     */
    private var messageList: List<UiMessage>? = null

    /**
     * 要转发的消息列表
     */
    fun setMessages(title: String, messages: List<UiMessage>?) {
        // Step mode is inferred only from size: exactly one message means step, so two or more
        // messages set here are forwarded merged. A null list also means merged mode, but the
        // merged path then sends nothing because no list is stored.
        messageList = messages
        titleText = title
        isStep = messages != null && messages.size == 1
    }

    val messages: List<UiMessage>?
        get() = messageList

    /**
     * 是否属于分步转发
     */
    private var isStep = false

    val isStepForward: Boolean
        get() = isStep

    private var titleText: String? = null

    val title: String?
        get() = titleText

    //-------------------------------------------------------------------------
    /**
     * 能否允许此消息转发
     */
    fun allowForward(message: Message?): Boolean {
        // Forwarding is allowed on exactly the same conditions as step forwarding; merged mode
        // adds no check of its own.
        return allowForwardForStep(message)
    }

    /**
     * 能否允许此消息进行分步转发
     */
    private fun allowForwardForStep(message: Message?): Boolean {
        if (message == null) {
            return false
        }
        if (message.isDelete) return false
        // Rejects content that is itself a MergeMessage or TransferMessage, and any message in
        // state SENDING, UNKNOWN, FAIL or UPLOADING; every other content type and state passes.
        return message.content !is MergeMessage && message.content !is TransferMessage
                && message.state != Message.MessageState.SENDING && message.state != Message.MessageState.UNKNOWN && message.state != Message.MessageState.FAIL && message.state != Message.MessageState.UPLOADING
    }

    /**
     * 转发消息
     *
     * @param activity
     * @param title    来源
     * @param list     要转发的消息
     */
    fun forward(activity: FragmentActivity, title: String, list: List<UiMessage>?) {
        // The title is stored before the empty check, so even a null or empty list replaces the
        // previous source title while leaving the stored list and mode unchanged.
        titleText = title
        if (list == null || list.isEmpty()) {
            return
        }
        // 只有一条消息的，直接分步转发，无需选择形式
        if (list.size == 1) {
            if (!allowForwardForStep(list.first().message)) {
                ToastUtil.showMessage(activity.getString(R.string.message_type_not_supported_forward))
                return
            }
            forwardStep(activity, list)
            return
        }
        // 多条消息，弹出选择对话框
        for (messageUi in list) {
            // A single unsupported message aborts the whole multi-message forward with a toast; no
            // dialog is shown and only the title has changed.
            if (!allowForwardForStep(messageUi.message)) {
                ToastUtil.showMessage(activity.getString(R.string.message_type_not_forwardable))
                return
            }
        }
        // Both sheet items go through forwardStep, which stores the list; they differ only in the
        // step flag, true for one-by-one and false for merged.
        AlertSheetDialog(activity)
            .addSheetItem(
                activity.getString(R.string.combine_stepwise_forwarding),
                SheetItemColor.Blue
            ) { forwardStep(activity, list, true) }
            .addSheetItem(
                activity.getString(R.string.combine_forwarding),
                SheetItemColor.Blue
            ) { forwardStep(activity, list, false) }
            .setCancelable(true)
            .show()
    }

    /**
     * 分步、合并转发消息
     *
     * @param activity
     * @param list
     * @param step     是否属于分步转发
     */
    private fun forwardStep(activity: FragmentActivity, list: List<UiMessage>, step: Boolean = true) {
        if (list.isEmpty()) {
            return
        }
        // These fields must be set before the activity starts, since onStartForwardMessages reads
        // them instead of receiving the list as an argument.
        messageList = list
        isStep = step
        ForwardConversationActivity.start(activity)
    }

    /**
     * 处理转发消息
     *
     * @param ctx
     * @param conversation
     */
    fun onStartForwardMessages(ctx: Context, conversation: UIConversationInfo) {
        // The mode comes from whichever of forward or setMessages ran last.
        if (isStep) {
            forwardMessagesStepByStep(conversation)
        } else {
            forwardMergedMessages(ctx, conversation)
        }
    }

    //-------------------------------------------------------------------------
    /**
     * 处理转发消息：分步转发消息
     */
    private fun forwardMessagesStepByStep(info: UIConversationInfo) {
        messageList?.forEach {
            startForwardMessageByStep(info, it.message)
            try {
                // Pauses 200 ms on the calling thread after each send, so forwarding five messages
                // blocks for about 1 s; an interrupt ends only the current pause, restores the
                // interrupt flag, and the loop goes on.
                Thread.sleep(200)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * 处理转发消息：合并转发消息列表
     *
     * @param info
     */
    private fun forwardMergedMessages(
        context: Context,
        info: UIConversationInfo
    ) {
        // Nothing is sent if the target has no conversation or no list is stored; entries whose
        // message is null are dropped, and if none remain nothing is sent.
        if (info.conversation == null) return
        val list = messageList ?: return
        val messages: MutableList<UiMessage> = mutableListOf()
        list.forEach {
            if (it.message != null) {
                messages.add(it)
            }
        }
        if (messages.isEmpty()) {
            return
        }

        // messageIds
        val messageIds: MutableList<String> = ArrayList(messages.size)
        // displayMessageList
        val previewMessageList: MutableList<MergeMessagePreviewUnit> = ArrayList(messages.size)
        messages.forEach { uiMessage: UiMessage ->
            val message = uiMessage.message ?: return@forEach
            // Ids are added only when present, while a preview is added for every message, so the
            // two lists can differ in length.
            message.messageId?.let { messageIds.add(it) }
            val previewMessage = MergeMessagePreviewUnit()
            val content = MessageUtils.getContent(context, uiMessage)
            // 用户信息
            var userInfo = TTUserInfoManager.get().getUserInfo(message.senderUserId)
            var previewContent:String
            if (userInfo != null) {
                previewContent = "${userInfo.userName}: $content"
            } else {
                // 解析 extra # id、name、portrait
                val userId = JIMUtils.parsingChatExtra(message.content?.extra)
                // 显示名
                val displayName = userId?.name ?: ""
                previewContent = "$displayName: $content"
            }
            previewMessage.previewContent = previewContent
            // The preview sender is taken from the UI message, not from the cache lookup above.
            previewMessage.sender = uiMessage.userInfo
            previewMessageList.add(previewMessage)
        }

        // For private chats the header uses the stored source title; for other conversation types
        // it uses the target conversation's title, and both fill the chat_history_of string.
        val title: String = if (info.conversationType == Conversation.ConversationType.PRIVATE) {
            context.getString(
                R.string.chat_history_of,
                titleText ?: ""
            )
        } else {
            context.getString(R.string.chat_history_of, info.title)
        }

        // The merged message records the conversation of the first message, which may be null,
        // while it is sent to the target conversation.
        val firstMessage = messages.first().message
        val conversation = firstMessage?.conversation
        // 构造合并消息
        val mergeMessage =
            MergeMessage(title, conversation, messageIds, previewMessageList)

        // send
        JIMMessageManager.get().sendMessage(info.conversation?.conversation!!, mergeMessage, null)
    }

    /**
     * 生成一条合并消息
     * @param ctx
     */
    fun generateMergeMessages(
        ctx: Context,
        list: List<Message>?,
        name: String
    ): MergeMessage? {
        // Returns null for a null or empty list, or when the first message has no conversation.
        // Otherwise the ids, previews and conversation all come from the list itself, and the
        // stored forwarding state is not read.
        if (list == null || list.isEmpty()) {
            return null
        }

        val conversation = list.first().conversation ?: return null
        // messageIds
        val messageIds: MutableList<String> = ArrayList(list.size)
        // displayMessageList
        val previewMessageList: MutableList<MergeMessagePreviewUnit> = ArrayList(list.size)
        list.forEach { message: Message ->
            message.messageId?.let { messageIds.add(it) }
            val previewMessage = MergeMessagePreviewUnit()
            val senderUserId = message.senderUserId
            var previewContent = UIConversationMessageUtil.getMessageContent(ctx, message.content).content
            val userInfo = TTUserInfoManager.get().getUserInfo(senderUserId)
            // Only messages whose sender is found in the cache get a "name: " prefix; the others
            // show the bare content and get a null preview sender.
            if (senderUserId != null && userInfo != null) {
                previewContent = "${userInfo.userName}: $previewContent"
            }
            previewMessage.previewContent = previewContent
            previewMessage.sender = userInfo
            previewMessageList.add(previewMessage)
        }
        val title = ctx.getString(R.string.chat_history_of, name)
        // 构造合并消息
        return MergeMessage(title, conversation, messageIds, previewMessageList)
    }

    /**
     * 开始转发消息
     *
     * @param info    会话信息
     * @param message IM消息
     */
    private fun startForwardMessageByStep(info: UIConversationInfo?, message: Message?) {
        // mentionInfo is cleared on the passed message object itself, even when nothing is sent,
        // and only the message's content is handed to sendMessage.
        message?.mentionInfo = null
        if (info != null && info.conversation != null && message != null) {
            // 发送消息
            JIMMessageManager.get().sendMessage(info.conversation?.conversation!!, message.content, null)
        }
    }
}
