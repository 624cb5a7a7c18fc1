package io.token.talk.base.module.im.message

import android.app.Application
import android.text.TextUtils
import com.app.common.logger.LogUtils
import com.app.common.utils.DateUtils
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.FileUtils
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.MediaMessageContent
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.MessageReaction
import com.raldazo.im.model.UserInfo
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage
import io.token.talk.base.business.im.activity.PlayerVideoActivity
import io.token.talk.base.business.im.message.TimelineMessage
import io.token.talk.base.business.voice.VoicePlayer
import io.token.talk.base.business.voice.VoicePlayerManager
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.JIMConstant
import io.token.talk.base.module.im.JIMMessageManager
import io.token.talk.base.module.im.JIMUtils
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.im.message.callback.OnSendMediaMessageCallback
import io.token.talk.base.module.im.message.callback.OnSendMessageCallback
import io.token.talk.base.module.im.message.callback.SendMessageState
import io.token.talk.base.module.im.message.enums.ChatPageEvent
import io.token.talk.base.module.im.message.enums.MessageRefreshType
import io.token.talk.base.module.im.message.ui.MessageListAdapter

/**
 * View model for one conversation's message list. It drives the screen through
 * IMessageViewCallBack and reads the adapter's items to find rows. Both listeners are registered
 * under the key "MessageViewModel" and onRecycling removes them.
 */
class MessageViewModel(context: Application) : BaseMessageViewModel(context) {

    private var iCallback: IMessageViewCallBack? = null
    private var adapter: MessageListAdapter? = null
    var context: Application = context

    private var hasHeader = true
    private var hasNext = true
    private var isScrolledBottom = false
    private var unReadNewMessageCount = 0
    private var unReadMessage: Message? = null
    private var mMentionMessages = mutableListOf<Message>()
    
    private var visibleRangeProvider: (() -> Pair<Int, Int>)? = null

    companion object {
        /**
         * Subtracted from an anchor message's timestamp before pulling NEWER, so the anchor itself
         * falls inside the page. For example, a message at 1_000_000 ms is pulled from 999_900 ms
         * onward.
         */
        private const val HISTORY_MESSAGE_OFFSET = 100L
    }

    /**
     * Order matters here. Conversation and adapter must be set before the listeners and the first
     * load run, because every callback filters by conversation and looks rows up in the adapter.
     */
    fun builder(conversation: Conversation, indexTime: Long = 0L, adapter: MessageListAdapter) {
        this.conversation = conversation
        this.adapter = adapter
        initMessageViewModel()
        initSendMessageCallbacks()
        initMessages(indexTime)
    }

    fun setCallback(iCallback: IMessageViewCallBack?) {
        this.iCallback = iCallback
    }

    /**
     * 是否还有下一个
     */
    fun isNextMore(): Boolean {
        return hasNext
    }

    //当前滑动定位
    fun onScrolledPosition(isScrolledBottom: Boolean) {
        this.isScrolledBottom = isScrolledBottom
        if (isScrolledBottom) {
            // Reaching the bottom means every new message is on screen, so the pending counter is
            // reset and reported as 0.
            unReadNewMessageCount = 0
            iCallback?.onUnReadNewMessageCount(unReadNewMessageCount)
        }
        
        if (unReadMessage != null || mMentionMessages.isNotEmpty()) {
            // An empty set means there is no range provider or no rows in range yet. In that case
            // nothing is marked as seen.
            val visibleMessageIds = getVisibleMessageIds()
            if (visibleMessageIds.isEmpty()) return
            
            handleVisibleMessages(visibleMessageIds)
        }
    }

    /**
     * 处理可见消息的逻辑
     */
    private fun handleVisibleMessages(visibleIds: Set<String>) {
        unReadMessage?.let { unread ->
            if (visibleIds.contains(unread.messageId)) {
                // The conversation's unread count is cleared only once the first unread message
                // has actually been on screen.
                clearConversionUnRead()
            }
        }
        
        if (mMentionMessages.isNotEmpty()) {
            val originalSize = mMentionMessages.size
            // Mentions count as read once they have been visible. The callback fires only when at
            // least one was removed.
            mMentionMessages.removeAll { mentionMsg ->
                visibleIds.contains(mentionMsg.messageId)
            }
            
            if (mMentionMessages.size != originalSize) {
                iCallback?.onMentionMessages(mMentionMessages.size)
            }
        }
    }

    fun onNewUnReadMessages() {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onNewUnReadMessages")
        clearConversionUnRead()
        // Reloads the newest page (indexTime 0) rather than appending, so the list and unread
        // state start fresh.
        initMessages(0L)
    }

    //初始化消息列表 通过消息列表来处理
    fun initMessages(indexTime: Long) {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> initMessages --> indexTime=$indexTime, time=${DateUtils.formatTime(indexTime, "yyyy-MM-dd HH:mm:ss")}, conversation=${conversation.conversationId}")
        getFirstUnreadMessage({
            if (it.isNotEmpty()) {
                unReadMessage = it.first()
                LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> initMessages unReadMessage.messageId =${unReadMessage?.messageId} --> unReadMessage.time=${DateUtils.formatTime(unReadMessage?.timestamp ?: 0L, "yyyy-MM-dd HH:mm:ss")}")
            }
            val conversationInfo = JIM.getInstance().conversationManager.getConversationInfo(conversation)
            conversationInfo?.apply {
                val unReadCount = conversationInfo.unreadCount
                LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> initMessages --> unreadCount=$unReadCount")
                iCallback?.onUnReadRefresh(unReadCount)
            }
        }){
            // With indexTime > 0, the page is pulled NEWER from 100 ms before it so the indexed
            // message is included. With 0, the latest page is pulled OLDER.
            getMessages(if (indexTime > 0) indexTime - HISTORY_MESSAGE_OFFSET else indexTime, if (indexTime > 0) JIMConst.PullDirection.NEWER else JIMConst.PullDirection.OLDER, {
                if (indexTime>0) {
                    handleIndexMessagePosition(it,MessageRefreshType.INDEX_MESSAGE)
                }else{
                    handleInitMessages(it)
                }
            }, {
                iCallback?.onPageEvent(ChatPageEvent.LoadFinish)
            })
        }
    }

    private fun handleInitMessages(it: List<Message>) {
        timestamps.clear()
        // A page at least half the pull size is taken to mean older history remains. For example,
        // if the pull size were 20, a page of 9 would mark the start of history.
        val hasMoreOld = it.size >= JIMConstant.getPullConversationMessageCount() / 2
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> initMessages --> hasMoreOld=$hasMoreOld")
        iCallback?.onRefresh(makeUIMessages(it), hasMoreOld, MessageRefreshType.INIT)
        // Mentions already inside the visible range are dropped, so the badge counts only ones not
        // yet seen.
        getMentionMessageList(success = { mentionMessages, _ ->
            mMentionMessages = filterMentionMessagesNotInCurrentList(mentionMessages.toMutableList())
            LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> getMentionMessageList --> original: ${mentionMessages.size}, filtered: ${mMentionMessages.size}")
            iCallback?.onMentionMessages(mMentionMessages.size)
        })
    }

    private fun initMessageViewModel() {
        JIM.getInstance().messageManager.addListener("MessageViewModel", object : IMessageManager.IMessageListener {
            override fun onMessageReceive(message: Message?) {
                if (isSameConversation(message?.conversation)) {
                    // Messages whose content flags are exactly NONE are neither shown nor counted.
                    if (message?.content?.flags == MessageContent.MessageFlag.NONE.value) {
                        return
                    }

                    LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onMessageReceive --> message=${message?.messageId} isScrolledBottom=$isScrolledBottom")

                    // Live messages are appended only while the list sits at the bottom. Otherwise
                    // they are only counted, and hasNext and the footer are turned on so they
                    // arrive via onLoadMore.
                    if (isScrolledBottom) {
                        val messageTime = message?.timestamp ?: 0
                        // 与已有时间线相差 3 分钟以上才插入新的时间线
                        if (timestamps?.any { Math.abs(it - messageTime) < 3 * 60 * 1000 } != true) {
                            timestamps.add(messageTime)
                            iCallback?.onAddMessage(JIMUtils.makeTimeLineMessage(ctx, message?.timestamp ?: 0))
                        }
                        iCallback?.onAddMessage(makeUIMessage(message))
                    } else {
                        unReadNewMessageCount++
                        hasNext = true
                        hasHeader = true
                        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onMessageReceive --> unReadNewMessageCount=$unReadNewMessageCount")
                        iCallback?.onUnReadNewMessageCount(unReadNewMessageCount)
                        iCallback?.onAddFoot()
                    }

                    if (isUnReadMessage) {
                        clearUnreadCount()
                    }
                }
            }

            override fun onMessageRecall(message: Message?) {
                if (isSameConversation(message?.conversation)) {
                    LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onMessageRecall --> message=${message?.messageId}")
                    // Only recalls of rows already loaded are applied. insertUpdateMessageInfo
                    // would append an unknown message at the end.
                    val index = adapter?.items?.indexOfFirst { it.message?.messageId == message?.messageId } ?: -1
                    if (index >= 0) {
                        insertUpdateMessageInfo(message, SendMessageState.SUCCESS)
                    }
                }
            }

            override fun onMessageDelete(conversation: Conversation?, clientMsgNos: MutableList<Long>?) {
                if (isSameConversation(conversation)) {
                    LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onMessageDelete --> clientMsgNos.size=${clientMsgNos?.size}")
                    clientMsgNos?.forEach { clientMsgNo ->
                        val uiMessage = adapter?.items?.find { it.message?.clientMsgNo == clientMsgNo }
                        uiMessage?.let {
                            iCallback?.onDeleteMessage(it.message)
                        }
                    }
                }
            }

            override fun onMessageClear(conversation: Conversation?, timestamp: Long, senderUserid: String?) {
                if (isSameConversation(conversation)) {
                    initMessages(0L)
                }
            }

            override fun onMessageUpdate(message: Message?) {
                if (isSameConversation(message?.conversation)) {
                }
            }

            override fun onMessageSetTop(message: Message?, userInfo: UserInfo?, setTop: Boolean) {
            }

            override fun onMessageReactionAdd(conversation: Conversation?, reaction: MessageReaction?) {
                if (isSameConversation(conversation)) {
                }
            }

            override fun onMessageReactionRemove(conversation: Conversation?, reaction: MessageReaction?) {
                if (isSameConversation(conversation)) {
                }
            }
        })
    }

    private fun initSendMessageCallbacks() {
        JIMMessageManager.get().addISendMessageCallbacks("MessageViewModel", object : OnSendMessageCallback {
            override fun onSuccess(message: Message?) {
                LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> sendMessage --> onSuccess --> message=${message?.messageId}")
                insertUpdateMessageInfo(message, SendMessageState.SUCCESS)
            }

            override fun onError(message: Message?, errorCode: Int) {
                LogUtils.loge(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> sendMessage --> onError --> message=${message?.messageId} code=$errorCode")
                insertUpdateMessageInfo(message, SendMessageState.FAILED)
            }
        }, object : OnSendMediaMessageCallback {
            override fun onProgress(progress: Int, message: Message?) {
                LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> sendMediaMessage --> onProgress --> message=${message?.messageId} progress=$progress")
                insertUpdateMessageInfo(message, SendMessageState.SENDING, progress)
            }

            override fun onSuccess(message: Message?) {
                LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> sendMediaMessage --> onSuccess --> message=${message?.messageId}")
                insertUpdateMessageInfo(message, SendMessageState.SUCCESS)
            }

            override fun onError(message: Message?, errorCode: Int) {
                LogUtils.loge(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> sendMediaMessage --> onError --> message=${message?.messageId} code=$errorCode")
                insertUpdateMessageInfo(message, SendMessageState.FAILED)
            }

            override fun onCancel(message: Message?) {
                LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> sendMediaMessage --> onCancel --> message=${message?.messageId}")
                insertUpdateMessageInfo(message, SendMessageState.CANCEL)
            }
        })
    }

    /**
     * Single entry point for send, resend, download and recall state changes. Rows are matched by
     * clientMsgNo, because a message not yet sent may have no messageId. A known row is updated in
     * place; otherwise the message is appended at the end and the list scrolls there. Null
     * messages and other conversations are ignored.
     */
    private fun insertUpdateMessageInfo(message: Message?, state: SendMessageState, progress: Int = 0) {
        if (message == null || !isSameConversation(message.conversation)) return

        // Carries the current edit mode onto the message so new and updated rows render with the
        // same selection state.
        message.isEdit = isEditMode

        val index = adapter?.items?.indexOfFirst { item -> item.message?.let { message.clientMsgNo == it.clientMsgNo } == true } ?: -1

        val hasExisted = index >= 0
        val uiMessage = if (hasExisted) {
            adapter?.items?.get(index).run {
                this?.updateMessage(message)
                this
            }
        } else {
            makeUIMessage(message)
        }

        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> insertUpdateMessageInfo --> message=${message.messageId}, state=$state, progress=$progress, exist=$hasExisted, index=$index")

        when (state) {
            SendMessageState.FAILED -> uiMessage?.message?.setState(Message.MessageState.FAIL)
            SendMessageState.SUCCESS -> {
                uiMessage?.message?.setState(Message.MessageState.SENT)
                uiMessage?.progress = 100
            }
            SendMessageState.SENDING -> {
                uiMessage?.message?.setState(Message.MessageState.SENDING)
                uiMessage?.progress = progress
            }
            SendMessageState.UPLOADING -> {
                uiMessage?.message?.setState(Message.MessageState.UPLOADING)
                uiMessage?.progress = progress
            }
            // A cancelled send or download is shown with the UNKNOWN state.
            SendMessageState.CANCEL -> uiMessage?.message?.setState(Message.MessageState.UNKNOWN)
        }

        if (hasExisted) {
            iCallback?.onUpdateMessage(index, uiMessage)
        } else {
            val timestamp = message.timestamp
            // The first row of an empty list always gets a timeline.
            if (adapter?.items?.isEmpty() == true) {
                timestamps.add(timestamp)
                iCallback?.onAddMessage(JIMUtils.makeTimeLineMessage(ctx, message.timestamp))
            } else if (timestamps?.all { Math.abs(it - timestamp) >= 3 * 60 * 1000 } != false) {
                timestamps.add(timestamp)
                iCallback?.onAddMessage(JIMUtils.makeTimeLineMessage(ctx, message.timestamp))
            }

            iCallback?.onAddMessage(uiMessage)
            iCallback?.onPageEvent(ChatPageEvent.ScrollToEndEvent)
        }
    }

    // 加载更多 以第一条为准
    fun onLoadHeader(indexTime: Long) {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onLoadHeader --> indexTime=$indexTime hasHeader=$hasHeader, hasNext=$hasNext")
        // Once the oldest page has been reached, no request is made. Only the refresh indicator is
        // stopped.
        if (!hasHeader) {
            iCallback?.onPageEvent(ChatPageEvent.RefreshFinish)
            return
        }
        getMessages(indexTime, JIMConst.PullDirection.OLDER, {
            // The same half-page rule as the initial load decides whether older pages remain.
            hasHeader = it.size >= JIMConstant.getPullConversationMessageCount() / 2
            LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onLoadHeader --> hasHeader=$hasHeader")
            if (hasHeader) {
                hasNext = true
                iCallback?.onAddFoot()
            }

            val messages = makeUIMessages(it)
            // On the oldest page, a timeline is put at the very top unless the first row already
            // is one. This way the earliest message always has a time header.
            if (!hasHeader && messages.isNotEmpty()) {
                val uiMessage = messages.first()
                if (uiMessage.message?.content !is TimelineMessage) {
                    messages.add(0, JIMUtils.makeTimeLineMessage(ctx, uiMessage.message?.timestamp ?: 0))
                }
            }
            iCallback?.onMessagesHead(messages, hasHeader)
        }, {
            iCallback?.onPageEvent(ChatPageEvent.RefreshFinish)
            ToastUtil.showMessage("Failed to load more messages: $it")
        })
    }

    fun onLoadMore(indexTime: Long) {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onLoadMore --> indexTime=$indexTime hasNext=$hasNext")
        // No newer pages left, so only the loading indicator is stopped.
        if (hasNext.not()) {
            iCallback?.onPageEvent(ChatPageEvent.LoadFinish)
            return
        }
        getMessages(indexTime, JIMConst.PullDirection.NEWER, {
            hasNext = it.size >= JIMConstant.getPullConversationMessageCount() / 2
            iCallback?.onMessagesFoot(makeUIMessages(it), hasNext)
        }, {
            iCallback?.onPageEvent(ChatPageEvent.LoadFinish)
            ToastUtil.showMessage("Failed to load more messages: $it")
        })
    }

    fun onIndexMentionMessagePosition() {
        if (mMentionMessages.isEmpty()) {
            iCallback?.onMentionMessages(0)
            return
        }
        // Jumps to the first mention in list order. This is not sorted by time, unlike
        // findMentionMessageInCurrentList.
        getMessages(mMentionMessages.first().timestamp - HISTORY_MESSAGE_OFFSET,JIMConst.PullDirection.NEWER, {
            handleIndexMessagePosition(it,MessageRefreshType.MENTION)
        },{
            ToastUtil.showMessage("Failed to load messages: $it")
        })
    }

    fun onIndexUnReadMessagePosition() {
        // Local copy so the null check holds for the rest of the method even if the property
        // changes.
        val unReadMessage = unReadMessage
        if (unReadMessage == null) {
            LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onIndexUnReadMessagePosition --> unReadMessage==null")
            iCallback?.onUnReadRefresh(0)
            return
        }
        val time = unReadMessage.timestamp - HISTORY_MESSAGE_OFFSET
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onIndexUnReadMessagePosition  unReadMessage.messageId =${this.unReadMessage?.messageId}  --> unReadMessage.time=${DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss")}")
        getMessages(time, JIMConst.PullDirection.NEWER, {
            handleIndexMessagePosition(it,MessageRefreshType.UN_READ_MESSAGE)
            // Unread is cleared once the list has been moved to the first unread message.
            clearConversionUnRead()
        },{
            ToastUtil.showMessage("Failed to load messages: $it")
        })
    }

    /**
     * 处理索引到消息位置后的逻辑
     */
    private fun handleIndexMessagePosition(messages: List<Message>, type: MessageRefreshType) {
        // Replaces the whole list around an anchor. Old timelines are forgotten, and both
        // directions are treated as having more pages, since the anchor page sits inside the
        // history.
        timestamps.clear()
        hasNext = true
        hasHeader = true
        val uiMessages = makeUIMessages(messages)
        if (type == MessageRefreshType.UN_READ_MESSAGE) {
            val time = uiMessages.firstOrNull()?.message?.timestamp ?: System.currentTimeMillis()
            // The divider takes the first message's time, or the current time when the page came
            // back empty.
            uiMessages.add(0, JIMUtils.makeHistoryDividerMessage(time))
        }
        iCallback?.onRefresh(uiMessages, hasNext, type)
    }

    /**
     * 清除会话未读数
     */
    fun clearConversionUnRead() {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> clearConversionUnRead")
        // unReadMessage is cleared only in the success callback. If clearing fails, the anchor
        // stays and is tried again on the next scroll.
        clearUnreadCount({
            iCallback?.onUnReadRefresh(0)
            unReadMessage = null
        })
    }

    override fun onRecycling() {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> onRecycling")
        clearConversionUnRead()
        // Both registrations made in builder are removed by the same key, so events stop reaching
        // this instance.
        JIMMessageManager.get().removeISendMessageCallbacks("MessageViewModel")
        JIM.getInstance().messageManager.removeListener("MessageViewModel")
    }

    fun reSendMessage(message: UiMessage?) {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> reSendMessage --> message=${message?.message?.messageId}")
        // The row shows SENDING at once, before the SDK call starts.
        insertUpdateMessageInfo(message?.message, SendMessageState.SENDING)
        if (message?.message?.content is MediaMessageContent) {
            JIM.getInstance().messageManager.resendMediaMessage(message.message, object : IMessageManager.ISendMediaMessageCallback {
                override fun onProgress(progress: Int, message: Message) {
                    iCallback?.onDeleteMessage(message)
                    insertUpdateMessageInfo(message, SendMessageState.SENDING, progress)
                }

                override fun onSuccess(message: Message) = insertUpdateMessageInfo(message, SendMessageState.SUCCESS)
                override fun onError(message: Message, errorCode: Int) {
                    insertUpdateMessageInfo(message, SendMessageState.FAILED)
                    ToastUtil.showMessage("Recall failed: $errorCode")
                }

                override fun onCancel(message: Message) = insertUpdateMessageInfo(message, SendMessageState.CANCEL)
            })
        } else {
            JIM.getInstance().messageManager.resendMessage(message?.message, object : IMessageManager.ISendMessageCallback {
                override fun onSuccess(message: Message) {
                    LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> reSendMessage --> onSuccess --> message=${message?.messageId}")
                    iCallback?.onDeleteMessage(message)
                    insertUpdateMessageInfo(message, SendMessageState.SUCCESS)
                }

                override fun onError(message: Message, errorCode: Int) {
                    LogUtils.loge(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> reSendMessage --> onError --> message=${message?.messageId} code=$errorCode")
                    insertUpdateMessageInfo(message, SendMessageState.FAILED)
                    ToastUtil.showMessage("Recall failed: $errorCode")
                }
            })
        }
    }

    fun playVideoMessage(message: UiMessage?) {
        val videoMessage = message?.message?.content as? VideoMessage ?: return
        if (FileUtils.isFileExists(videoMessage.localPath)) {
            PlayerVideoActivity.start(ctx, message?.message?.messageId.toString(), videoMessage.localPath.toString())
        } else {
            // A download in progress is shown as UPLOADING (see downLoad), so a second tap on the
            // video cancels it instead of starting another.
            if (message?.message?.state == Message.MessageState.UPLOADING) {
                cancelDownLoad(message)
                return
            }
            downLoad(message?.message?.messageId.toString(), message)
        }
    }

    fun reCallMessage(message: Message?) {
        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> reCallMessage --> message=${message?.messageId}")
        // A recall needs a server messageId. The extra map carries the caller's id and name, plus
        // the text only for the caller's own text messages.
        if (message != null && !TextUtils.isEmpty(message.messageId)) {
            val map = linkedMapOf<String, String>()
            map["userId"] = TokenTalkUtils.getUserId()
            map["name"] = TokenTalkUtils.getUserMine()?.username.toString()
            if (message.content is TextMessage) {
                if (message.senderUserId == TokenTalkUtils.getUserId()) {
                    map["message"] = (message.content as TextMessage).content.toString()
                }
            }
            JIM.getInstance().messageManager.recallMessage(message.messageId, map, null)
        } else {
            ToastUtil.showMessage("Recall failed: message is null or has no messageId")
        }
    }

    fun deleteMessage(message: Message?) {
        // A message with no messageId (for example one that was never sent) can only be deleted by
        // its clientMsgNo.
        if (TextUtils.isEmpty(message?.messageId)) {
            JIM.getInstance().messageManager.deleteMessagesByClientMsgNoList(conversation, listOf(message?.clientMsgNo ?: 0L), null)
        } else {
            JIM.getInstance().messageManager.deleteMessagesByMessageIdList(conversation, listOf(message?.messageId ?: ""), null)
        }
    }

    /**
     * Forgetting a timeline time lets a later message within 3 minutes of it get its own timeline
     * again.
     */
    fun removeTimestamp(timestamp: Long) {
        timestamps.removeIf { it == timestamp }
    }

    fun cancelDownLoad(message: UiMessage) {
        insertUpdateMessageInfo(message.message, SendMessageState.CANCEL)
        JIM.getInstance().messageManager.cancelDownloadMediaMessage(message.message?.messageId ?: "")
    }

    fun downLoad(messageId: String, message: UiMessage?) {
        insertUpdateMessageInfo(message?.message, SendMessageState.UPLOADING)
        JIM.getInstance().messageManager.downloadMediaMessage(messageId, object : IMessageManager.IDownloadMediaMessageCallback {
            override fun onProgress(progress: Int, message: Message) = insertUpdateMessageInfo(message, SendMessageState.UPLOADING, progress)
            override fun onSuccess(message: Message) = insertUpdateMessageInfo(message, SendMessageState.SUCCESS)
            override fun onError(message: Message, errorCode: Int) = insertUpdateMessageInfo(message, SendMessageState.FAILED)
            override fun onCancel(message: Message) = insertUpdateMessageInfo(message, SendMessageState.CANCEL)
        })
    }

    /** 播放语音消息 */
    fun playVoiceMessage(uiMessage: UiMessage?) {
        val voiceMessage = uiMessage?.message?.content as? VoiceMessage ?: run {
            ToastUtil.showMessage("Voice message is not available")
            return
        }

        val messageKey = uiMessage.message?.messageId.toString()
        val isCurrentPlaying = uiMessage.isPlaying

        // Tapping the message that is playing stops it and resets the shown time to the full
        // duration.
        if (isCurrentPlaying) {
            VoicePlayerManager.pause()
            VoicePlayerManager.dispose(messageKey)

            val uiIndex = adapter?.items?.indexOfFirst { item -> messageKey == item.message?.messageId } ?: -1
            if (uiIndex >= 0) {
                uiMessage.isPlaying = false
                uiMessage.message?.setState(Message.MessageState.SENT)
                uiMessage.playTime = voiceMessage.duration
                iCallback?.onUpdateMessage(uiIndex, uiMessage)
            }
        } else {
            // UPLOADING here marks a voice download in progress. A tap cancels it and returns the
            // row to SENT rather than starting playback.
            if (uiMessage.message?.state == Message.MessageState.UPLOADING) {
                JIM.getInstance().messageManager.cancelDownloadMediaMessage(messageKey)

                val uiIndex = adapter?.items?.indexOfFirst { item -> messageKey == item.message?.messageId } ?: -1
                if (uiIndex >= 0) {
                    uiMessage.message?.setState(Message.MessageState.SENT)
                    iCallback?.onUpdateMessage(uiIndex, uiMessage)
                }
                return
            }

            // Only one voice row may show as playing, so all others are reset before a new one
            // starts.
            clearAllVoicePlayingStates()

            VoicePlayerManager.play(
                ctx,
                messageKey,
                voiceMessage,
                object : VoicePlayer.OnUpdateListener {
                    override fun onUpdated(key: String, state: VoicePlayer.Status) {
                        LogUtils.log("playVoiceMessage", "onUpdated::state=$state")
                        // The row index is looked up again on every update, because the list can
                        // shift while audio plays. If the row is gone, the update is dropped.
                        val uiIndex = adapter?.items?.indexOfFirst { item -> key == item.message?.messageId } ?: -1
                        if (uiIndex >= 0) {
                            uiMessage.isPlaying = state == VoicePlayer.Status.PLAYING
                            when (state) {
                                VoicePlayer.Status.PLAYING -> uiMessage.message?.setState(Message.MessageState.SENT)
                                // A PREPARING update marks loading only while this key is still
                                // the player's current one. A late event from an earlier message
                                // does not show a spinner.
                                VoicePlayer.Status.PREPARING -> if (VoicePlayerManager.currentKey == key) uiMessage.message?.setState(Message.MessageState.UPLOADING)
                                VoicePlayer.Status.PAUSED -> uiMessage.message?.setState(Message.MessageState.SENT)
                                VoicePlayer.Status.STOPPED -> uiMessage.message?.setState(Message.MessageState.SENT)
                            }
                            uiMessage.playTime = voiceMessage.duration
                            iCallback?.onUpdateMessage(uiIndex, uiMessage)
                        }
                    }
                },
                object : VoicePlayer.OnProgressUpdateListener {
                    override fun onProgressUpdated(key: String, state: VoicePlayer.Status, current: Int, total: Int) {
                        LogUtils.log("playVoiceMessage", "onProgressUpdated::state=${uiMessage.message?.state}")
                        val uiIndex = adapter?.items?.indexOfFirst { item -> key == item.message?.messageId } ?: -1
                        if (uiIndex >= 0) {
                            uiMessage.playTime = total - current / 1000
                            iCallback?.onUpdateMessage(uiIndex, uiMessage)
                        }
                    }
                }
            )
        }
    }

    private fun clearAllVoicePlayingStates() {
        adapter?.items?.forEachIndexed { index, item ->
            if (item.message?.content is VoiceMessage && item.isPlaying) {
                item.isPlaying = false
                item.message?.setState(Message.MessageState.SENT)
                item.playTime = (item.message?.content as VoiceMessage).duration
                iCallback?.onUpdateMessage(index, item)
            }
        }
    }
    
    /**
     * 加载指定消息并定位，供外部调用
     */
    fun loadMessageAndJumpTo(messageId: String, onError: (String) -> Unit) {
        try {
            // Any failure of this lookup is reported as a possibly deleted message, through the
            // catch below.
            val messages = JIM.getInstance().messageManager.getMessagesByMessageIds(listOf(messageId))
            if (messages.isEmpty()) {
                onError(ctx.getString(R.string.target_message_not_found))
                return
            }
            
            val targetMessage = messages.first()
            val startTime = targetMessage.timestamp
            
            LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> loadMessageAndJumpTo --> messageId: $messageId, timestamp: $startTime")
            getMessages(startTime - HISTORY_MESSAGE_OFFSET,JIMConst.PullDirection.NEWER, {
                handleIndexMessagePosition(it,MessageRefreshType.JUMP_TO)
            },{
                ToastUtil.showMessage("Failed to load more messages: $it")
            })
        } catch (e: Exception) {
            LogUtils.loge(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> loadMessageAndJumpTo --> error: ${e.message}")
            onError(ctx.getString(R.string.message_may_be_deleted))
        }
    }
    
    /**
     * 查找指定消息在当前列表中的位置
     */
    fun findMessagePosition(messageId: String): Int {
        return adapter?.items?.indexOfFirst { item ->
            item.message?.messageId == messageId
        } ?: -1
    }
    
    /**
     * 按时间戳排序后查找第一条存在于当前列表中的@消息
     */
    fun findMentionMessageInCurrentList(): Int {
        if (mMentionMessages.isEmpty()) return -1
        
        // Earliest mention first, so the jump lands on the oldest unseen one already loaded.
        val sortedMentionMessages = mMentionMessages.sortedBy { it.timestamp }
        
        for (mentionMessage in sortedMentionMessages) {
            val messageId = mentionMessage.messageId
            val position = findMessagePosition(messageId)
            if (position >= 0) {
                return position
            }
        }
        
        return -1
    }
    
    /**
     * 设置可见范围的回调提供者
     */
    fun setVisibleRangeProvider(provider: () -> Pair<Int, Int>) {
        visibleRangeProvider = provider
    }
    
    /**
     * 过滤掉在当前消息列表屏幕可见范围内的@消息
     */
    private fun filterMentionMessagesNotInCurrentList(mentionMessages: MutableList<Message>): MutableList<Message> {
        // With no mentions or no rows, there is nothing to compare against, so the input is
        // returned as is.
        if (mentionMessages.isEmpty() || adapter?.items.isNullOrEmpty()) {
            return mentionMessages
        }
        
        val visibleMessageIds = getVisibleMessageIds()
        if (visibleMessageIds.isEmpty()) {
            return mentionMessages
        }
        
        val filteredMessages = mentionMessages.filter { message ->
            !visibleMessageIds.contains(message.messageId)
        }.toMutableList()

        LogUtils.log(JIMConstant.toLogName("MessageViewModel"), "MessageViewModel --> filterMentionMessagesNotInCurrentList --> filtered out ${mentionMessages.size - filteredMessages.size} messages that are in visible screen range")
        return filteredMessages
    }
    
    /**
     * 获取当前RecyclerView可见区域的消息ID集合
     */
    private fun getVisibleMessageIds(): Set<String> {
        val visibleMessageIds = mutableSetOf<String>()
        
        if (visibleRangeProvider != null) {
            // The range is inclusive. Indices outside the adapter, such as -1 for no position, are
            // skipped, and a reversed range yields nothing.
            val (firstVisible, lastVisible) = visibleRangeProvider!!.invoke()
            
            if (lastVisible >= firstVisible) {
                for (i in firstVisible..lastVisible) {
                    if (i >= 0 && i < (adapter?.items?.size ?: 0)) {
                        val messageId = adapter?.items?.get(i)?.message?.messageId
                        if (messageId != null) {
                            visibleMessageIds.add(messageId)
                        }
                    }
                }
            }
        }
        
        return visibleMessageIds
    }
}
