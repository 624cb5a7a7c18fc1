package io.token.talk.base.business.im.conversation

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.app.common.config.AppConfig
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.ConversationInfo
import com.raldazo.im.model.ConversationMentionInfo
import com.raldazo.im.model.Message
import com.raldazo.im.model.messages.TextMessage
import io.token.talk.base.business.R
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.enums.MemberRoleType
import io.token.talk.base.business.network.entity.ChatExtra

/**
 * @Description   会话UI 实体
 */
class UIConversationInfo {
    /**
     * The scalar fields below are read from this object once, in the constructor, and are not
     * refreshed if it changes.
     */
    var conversation: ConversationInfo? = null
    var conversationId: String? = null
    var conversationType: Conversation.ConversationType? = null
    var isTop = false
    var title: String = ""
    var avatar: String = ""
    var avatars: List<String>? = null
    var lastMessageContent = ""
    /**
     * Holds the Int value of a MessageState. The constructor also uses SENT when there is no last
     * message.
     */
    var sendState: Int = Message.MessageState.SENT.value
    var isMuteAll = false
    var muteTime = 0
    var chatSpeed = 0
    var sortTime: Long = 0
    var draft: String? = null
    var role: Int = MemberRoleType.MEMBER.code

    var unreadCount: Int = 0
    var mentionInfo: ConversationMentionInfo? = null
    var mentionedCount: Int = 0
    var mute = false
    var announcementVersion: String? = ""

    /**
     * Leaves every field at its default; copy uses this and fills the fields itself.
     */
    constructor()

    constructor(conversation: ConversationInfo) {
        this.conversation = conversation
        this.conversationId = conversation.conversation.conversationId
        this.conversationType = conversation.conversation.conversationType
        this.isTop = conversation.isTop
        this.sortTime = conversation.sortTime
        this.mentionInfo = conversation.mentionInfo
        this.unreadCount = conversation.unreadCount
        this.draft = conversation.draft
        this.sendState = (conversation.lastMessage?.state
            ?: Message.MessageState.SENT).value

        this.mute = conversation.isMute

        // Counts the messages that mention the user. It is 0 when mentionInfo or its list is null.
        this.mentionedCount = conversation.mentionInfo?.mentionMsgList?.size ?: 0

        // Example with no last message: 3 unread shows the notice title with notice_title, and 0
        // unread shows notice_title_normal. Every AppConfig.app lookup falls back to "" when app
        // is null.
        if (this.conversationId == SessionType.NOTICE.targetId) {
            title = AppConfig.app?.getString(R.string.notice) ?: ""
            lastMessageContent = if (conversation.lastMessage != null) {
                UIConversationMessageUtil.getMessageContent(
                    AppConfig.app,
                    conversation.lastMessage.content
                ).content
            } else {
                AppConfig.app?.getString(
                    if (this.unreadCount > 0) R.string.notice_title else R.string.notice_title_normal
                ) ?: ""
            }
        } else if (this.conversationId == SessionType.NOTICE_MOMENT.targetId) {
            title = AppConfig.app?.getString(R.string.moment_notify) ?: ""
            lastMessageContent = if (conversation.lastMessage != null) {
                UIConversationMessageUtil.getMessageContent(
                    AppConfig.app,
                    conversation.lastMessage.content
                ).content
            } else {
                AppConfig.app?.getString(
                    if (this.unreadCount > 0) {
                        R.string.notice_moment_title
                    } else {
                        R.string.notice_moment_title_normal
                    }
                ) ?: ""
            }
        } else {
            // Regular sessions get an empty title and avatar here; the preview is derived from the
            // last message, or is "" when there is none.
            title = ""
            lastMessageContent = if (conversation.lastMessage != null) {
                val result = UIConversationMessageUtil.getMessageContent(
                    AppConfig.app,
                    conversation.lastMessage.content
                )
                // Only group previews flagged isSpecial get a name prefix; all other results use
                // the content unchanged.
                if (result.isSpecial && conversationType == Conversation.ConversationType.GROUP) {
                    // The name starts as the sender id. A cached user replaces it with alias, or
                    // with userName when alias is empty. An uncached user takes ChatExtra.name
                    // from the extra JSON, if present. Example: a cached user with empty alias and
                    // userName "Ann" gives "Ann"; an uncached user with null extra keeps the raw
                    // id.
                    var name = conversation.lastMessage.senderUserId
                    val userInfo =
                        TTUserInfoManager.get().getUserInfo(conversation.lastMessage.senderUserId)
                    if (userInfo == null) {
                        val extra = conversation.lastMessage.content.extra
                        if (extra != null) {
                            val chatExtra = JSON.parseObject(extra, ChatExtra::class.java)
                            if (chatExtra != null) {
                                name = chatExtra.name
                            }
                        }
                    } else {
                        name = if (TextUtils.isEmpty(userInfo.alias)) {
                            userInfo.userName
                        } else {
                            userInfo.alias
                        }
                    }
                    // Combines the name and content through the format resource, or uses the
                    // content alone when app is null.
                    AppConfig.app?.getString(R.string.format, name, result.content) ?: result.content
                } else {
                    result.content
                }
            } else {
                ""
            }

            avatar = ""
        }
    }

    companion object {
        fun generateNoticeConversation(
            info: ConversationInfo?,
            conversation: Conversation
        ): UIConversationInfo {
            // When no info exists, a placeholder is built: a SENT TextMessage with the normal
            // title text, zero unread, not pinned, not muted and sort time 0.
            return if (info == null) {
                val message = Message()
                message.state = Message.MessageState.SENT
                // Any id other than NOTICE_MOMENT, not only NOTICE, gets the general notice text.
                val isNoticeMoment = conversation.conversationId == SessionType.NOTICE_MOMENT.targetId
                message.content = if (isNoticeMoment) {
                    TextMessage(
                        AppConfig.app?.getString(R.string.notice_moment_title_normal)
                    )
                } else {
                    TextMessage(
                        AppConfig.app?.getString(
                            R.string.notice_title_normal
                        )
                    )
                }
                val conversationInfo = ConversationInfo()
                conversationInfo.conversation = conversation
                conversationInfo.isUnread = true
                conversationInfo.lastMessage = message
                conversationInfo.unreadCount = 0
                conversationInfo.isTop = false
                conversationInfo.isMute = false
                conversationInfo.sortTime = 0
                // Since lastMessage is set, the constructor takes its last-message branch and
                // derives the preview from this TextMessage through getMessageContent.
                UIConversationInfo(conversationInfo)
            } else {
                UIConversationInfo(info)
            }
        }

        /**
         * The new instance shares the conversation, avatars and mentionInfo references with the
         * source. isMuteAll, muteTime, chatSpeed, role and announcementVersion are not assigned,
         * so they keep their defaults.
         */
        fun copy(session: UIConversationInfo): UIConversationInfo {
            val conversation = UIConversationInfo()
            conversation.conversation = session.conversation
            conversation.conversationId = session.conversationId
            conversation.conversationType = session.conversationType
            conversation.isTop = session.isTop
            conversation.mute = session.mute
            conversation.title = session.title
            conversation.avatar = session.avatar
            conversation.avatars = session.avatars
            conversation.lastMessageContent = session.lastMessageContent
            conversation.sendState = session.sendState
            conversation.sortTime = session.sortTime
            conversation.draft = session.draft
            conversation.unreadCount = session.unreadCount
            conversation.mentionInfo = session.mentionInfo
            conversation.mentionedCount = session.mentionedCount
            return conversation
        }
    }


}
