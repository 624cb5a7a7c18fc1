/*
 * Wraps the JIM message manager as one process-wide instance that builds or forwards outgoing
 * text, voice, image, video, emoji and card-style messages and sends them. Each typed send method
 * fills a content object and routes it into one of two shared paths: sendMessage for plain content
 * or sendMediaMessage for content backed by local files. Both paths first record a group's
 * last-send time, then stamp the content's extra field, then hand it to JIM with an anonymous
 * callback. That callback logs each event and fans it out to every callback registered by key.
 * Callers register with addISendMessageCallbacks and remove the same key when done, or their
 * callbacks keep receiving results.
 */
package io.token.talk.base.module.im

import android.content.Context

import com.app.common.logger.LogUtils
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.GroupMessageReadInfo
import com.raldazo.im.model.MediaMessageContent
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.MessageMentionInfo
import com.raldazo.im.model.MessageOptions
import com.raldazo.im.model.PushData
import com.raldazo.im.model.UserInfo
import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import io.token.talk.base.business.im.message.EmojiMessage
import io.token.talk.base.business.im.message.GroupShareMessage
import io.token.talk.base.business.im.message.LinkMessage
import io.token.talk.base.business.im.message.MomentMessage
import io.token.talk.base.business.im.message.PersonCardMessage
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import io.token.talk.base.business.realm.repository.SessionRepository
import io.token.talk.base.business.utils.TTFileUtils
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.message.callback.OnSendMediaMessageCallback
import io.token.talk.base.module.im.message.callback.OnSendMessageCallback
import io.token.talk.base.module.mention.MentionManager

import java.io.File

class JIMMessageManager {
    private val TAG = "JIMMessageManager"

    /**
     * Send-result listeners keyed by a caller-chosen key; both maps share the same keys, so
     * registering a key again replaces the earlier pair and removal drops both.
     */
    private val mISendMessageCallbacks = HashMap<String, OnSendMessageCallback>()
    private val mISendMediaMessageCallbacks = HashMap<String, OnSendMediaMessageCallback>()

    init {
        // Runs once, when get() first builds the shared instance, so the read receipt listener is
        // registered a single time.
        messageListener()
    }


    companion object {

        private var mInstance: JIMMessageManager? = null

        /**
         * Returns the shared instance, creating it on first call; nothing shown ever clears it.
         */
        @Synchronized
        fun get(): JIMMessageManager {
            return getInstance()!!
        }

        /**
         * Double-checked creation: the outer null test skips locking once the instance exists, and
         * the inner test under the class lock stops two threads that both saw null from building
         * two instances.
         */
        private fun getInstance(): JIMMessageManager? {
            if (null == mInstance) {
                synchronized(JIMMessageManager::class.java) {
                    if (null == mInstance) {
                        mInstance =
                            JIMMessageManager()
                    }
                }
            }
            return mInstance
        }
    }

    /**
     * Stores both callbacks under one key so the text path and the media path each notify this
     * caller; removeISendMessageCallbacks needs the same key.
     */
    fun addISendMessageCallbacks(
        key: String,
        callback: OnSendMessageCallback,
        mediaCallback: OnSendMediaMessageCallback
    ) {
        mISendMessageCallbacks[key] = callback
        mISendMediaMessageCallbacks[key] = mediaCallback
    }

    fun removeISendMessageCallbacks(key: String) {
        mISendMessageCallbacks.remove(key)
        mISendMediaMessageCallbacks.remove(key)
    }

    private fun messageListener() {
        val readReceiptListener: IMessageManager.IMessageReadReceiptListener =
            object : IMessageManager.IMessageReadReceiptListener {
                override fun onGroupMessagesRead(
                    conversation: Conversation,
                    messages: Map<String, GroupMessageReadInfo>
                ) {
                }

                override fun onMessagesRead(
                    conversation: Conversation,
                    messageIds: MutableList<String>
                ) {
                }
            }
        // The listener is registered under the id "main" on JIM's message manager.
        JIM.getInstance().messageManager.addReadReceiptListener("main", readReceiptListener)
    }

    /**
     * Builds a text message and takes the pending @ list that MentionManager holds for this
     * conversation, then sends through the generic sendMessage.
     */
    fun sendMessage(conversation: Conversation, text: String, referredMessageId: String) {
        val messageContent: MessageContent = TextMessage(text)
        // @的人
        val atUsers = MentionManager.get().getAtUsers(conversation.conversationId)
        val chatOptions = MessageOptions()
        // The referred message id is set on every text send, whether or not any users are
        // mentioned.
        chatOptions.referredMessageId = referredMessageId
        // Mention info and push data are attached only when there are pending @ users; for
        // example, two pending users give a SOMEONE mention with two UserInfo entries and push
        // content equal to the full text.
        if (atUsers.isNotEmpty()) {
            val mentionInfo = MessageMentionInfo()
            mentionInfo.type = MessageMentionInfo.MentionType.SOMEONE
            val userInfo = ArrayList<UserInfo>()
            atUsers.forEach {
                val userInfo1 = UserInfo()
                userInfo1.userId = it.user_code
                userInfo1.userName = it.username
                userInfo1.portrait = it.pic
                userInfo.add(userInfo1)
            }
            mentionInfo.targetUsers = userInfo
            chatOptions.mentionInfo = mentionInfo
            val pushData = PushData()
            pushData.content = text
            chatOptions.pushData = pushData
        }
        // The pending @ list is cleared after being copied into the options and before sending, so
        // a failed send does not bring the mentions back.
        MentionManager.get().clear(conversation.conversationId)
        sendMessage(conversation, messageContent, chatOptions)
    }

    fun sendVoiceMessage(conversation: Conversation, file: File, duration: Int) {
        val voiceMessage = VoiceMessage()
        voiceMessage.duration = duration
        voiceMessage.localPath = file.absolutePath
        sendMediaMessage(conversation, voiceMessage)
    }

    /**
     * Chooses the message type from the media's MIME type: anything the picker reports as video
     * becomes a VideoMessage with a generated snapshot, and everything else becomes an
     * ImageMessage with a generated thumbnail.
     */
    fun sendImageMessage(context: Context, conversation: Conversation, media: LocalMedia) {
        val messageContent: MediaMessageContent
        messageContent = if (PictureMimeType.isHasVideo(media.mimeType)) {
            val videoMessage = VideoMessage()
            videoMessage.localPath = media.availablePath
            // The snapshot is generated in the current user's sandbox from the video's local path,
            // so localPath must be set before this call.
            videoMessage.snapshotLocalPath = TTFileUtils.generateVideoThumbnailInSandbox(
                context,
                TokenTalkUtils.getUserId(),
                videoMessage.localPath
            )
            videoMessage.height = media.height
            videoMessage.width = media.width
            videoMessage.size = media.size
            videoMessage.duration = media.duration.toInt()
            videoMessage
        } else {
            val imageMessage = ImageMessage()
            imageMessage.localPath = media.availablePath
            // Same order rule as for video: the thumbnail is generated from localPath, which is
            // assigned on the line above.
            imageMessage.thumbnailLocalPath = TTFileUtils.generateImageThumbnailInSandbox(
                context,
                TokenTalkUtils.getUserId(),
                imageMessage.localPath
            )
            imageMessage.height = media.height
            imageMessage.width = media.width
            imageMessage
        }
        sendMediaMessage(conversation, messageContent)
    }

    fun sendEmojiMessage(conversation: Conversation, emoji: EmojiInfo) {
        val emojiMessage = EmojiMessage()
        emojiMessage.height = emoji.height
        emojiMessage.width = emoji.width
        emojiMessage.url = emoji.emojis_url
        // The emoji goes through the plain path with no options, carrying a remote URL and size
        // rather than a local file.
        sendMessage(conversation, emojiMessage, null)
    }

    /**
     * Shared path for non-file content; options may be null, which the emoji, link, card, moment
     * and group share senders all pass.
     */
    fun sendMessage(
        conversation: Conversation, content: MessageContent,
        options: MessageOptions?
    ) {
        // The group send time is recorded before JIM is called, so it is updated even if the send
        // later fails.
        saveGroupSendMessageTime(conversation)
        // Overwrites any extra value the caller already set on the content.
        content.extra = JIMUtils.generateChatExtra()
        JIM.getInstance().messageManager.sendMessage(
            content,
            conversation,
            options, object : IMessageManager.ISendMessageCallback {
                override fun onSuccess(message: Message?) {
                    LogUtils.log(
                        TAG,
                        "sendMessage onSuccess: " + message?.messageId
                    )
                    // The result carries no key, so each registered listener also sees sends that
                    // other callers started.
                    for (onSendMessageCallback in mISendMessageCallbacks
                        .values) {
                        onSendMessageCallback.onSuccess(message)
                    }
                }

                override fun onError(message: Message?, i: Int) {
                    LogUtils.log(
                        TAG,
                        "sendMessage onError: " + message?.messageId + " code: " + i
                    )
                    for (onSendMessageCallback in mISendMessageCallbacks
                        .values) {
                        onSendMessageCallback.onError(message, i)
                    }
                }
            })
    }

    /**
     * Shared path for content with local files; unlike sendMessage it takes no options, so
     * mentions and reply ids are not attached here.
     */
    fun sendMediaMessage(
        conversation: Conversation,
        content: MediaMessageContent
    ) {
        saveGroupSendMessageTime(conversation)
        content.extra = JIMUtils.generateChatExtra()
        JIM.getInstance().messageManager.sendMediaMessage(
            content, conversation,
            object : IMessageManager.ISendMediaMessageCallback {
                // Each progress event from JIM is forwarded with its integer progress value to
                // every registered media callback.
                override fun onProgress(i: Int, message: Message?) {
                    LogUtils.log(
                        TAG,
                        "sendMessage onProgress: " + message?.messageId + " progress:" + i
                    )
                    for (onSendMessageCallback in mISendMediaMessageCallbacks
                        .values) {
                        onSendMessageCallback.onProgress(i, message)
                    }
                }

                override fun onSuccess(message: Message?) {
                    LogUtils.log(
                        TAG,
                        "sendMessage onSuccess: " + message?.messageId
                    )
                    for (onSendMessageCallback in mISendMediaMessageCallbacks
                        .values) {
                        onSendMessageCallback.onSuccess(message)
                    }
                }

                override fun onError(message: Message?, i: Int) {
                    LogUtils.log(
                        TAG,
                        "sendMessage onError: " + message?.messageId + " code: " + i
                    )
                    for (onSendMessageCallback in mISendMediaMessageCallbacks
                        .values) {
                        onSendMessageCallback.onError(message, i)
                    }
                }

                // A cancel arrives through its own handler, separate from onError, and is
                // forwarded as onCancel.
                override fun onCancel(message: Message?) {
                    LogUtils.log(
                        TAG,
                        "sendMessage onCancel: " + message?.messageId
                    )
                    for (onSendMessageCallback in mISendMediaMessageCallbacks
                        .values) {
                        onSendMessageCallback.onCancel(message)
                    }
                }
            })
    }

    fun sendLinkMessage(conversation: Conversation, linkMessage: LinkMessage) {
        sendMessage(conversation, linkMessage, null)
    }

    fun sendPersonCardMessage(
        conversation: Conversation,
        personCardMessage: PersonCardMessage
    ) {
        sendMessage(conversation, personCardMessage, null)
    }

    fun sendMomentMessage(
        conversation: Conversation,
        momentMessage: MomentMessage
    ) {
        sendMessage(conversation, momentMessage, null)
    }

    // 群分享
    fun sendGroupShareMessage(
        conversation: Conversation,
        groupShareMessage: GroupShareMessage
    ) {
        sendMessage(conversation, groupShareMessage, null)
    }


    /**
     * Only group conversations record the time, keyed by conversation id and current user id;
     * other conversation types are skipped.
     */
    private fun saveGroupSendMessageTime(conversation: Conversation) {
        if (conversation.conversationType === Conversation.ConversationType.GROUP) {
            SessionRepository.get().updateLastMessageSendTime(
                conversation.conversationId,
                System.currentTimeMillis(),
                TokenTalkUtils.getUserId()
            )
        }
    }
}
