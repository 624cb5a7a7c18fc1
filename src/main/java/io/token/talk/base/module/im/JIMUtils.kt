/*
 * Converts between the app's chat data and the IM SDK's messages. It turns the signed-in user's
 * profile into a ChatExtra JSON string and parses such strings back. It stores a per-message
 * translation as a JSON local attribute through the SDK's message manager and reads it back. It
 * also builds local timeline and history-divider UI messages and maps an SDK message into a
 * FavoritesMessage. All helpers sit on the companion object and keep no state between calls, and
 * fastjson is used in both directions, so ChatExtra and MessageLocalAttribute field names must
 * match on write and read.
 */
package io.token.talk.base.module.im

import android.content.Context

import com.alibaba.fastjson.JSON
import com.raldazo.im.JIM
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.messages.ImageMessage
import com.raldazo.im.model.messages.TextMessage
import com.raldazo.im.model.messages.VideoMessage
import com.raldazo.im.model.messages.VoiceMessage

import io.token.talk.base.business.enums.FavorTypeEnum
import io.token.talk.base.business.im.message.HistoryDividerMessage
import io.token.talk.base.business.im.message.TimelineMessage
import io.token.talk.base.business.network.entity.ChatExtra
import io.token.talk.base.business.network.entity.FavoritesMessage
import io.token.talk.base.business.network.entity.chat.MessageLocalAttribute
import io.token.talk.base.business.network.entity.chat.TranslatedExtra
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.message.bean.UiMessage

class JIMUtils {
    companion object {

        /**
         * Returns null for a null input, otherwise the ChatExtra parsed from the JSON, which is
         * the reverse of generateChatExtra.
         */
        fun parsingChatExtra(str: String?): ChatExtra? {
            if (str == null) return null
            return JSON.parseObject(str, ChatExtra::class.java) ?: return null
        }

        fun generateChatExtra(): String {
            // With no signed-in user the result is an empty string rather than a JSON object, so
            // readers of the extra must cope with an empty value.
            val userMine = TokenTalkUtils.getUserMine() ?: return ""
            val chatExtra = ChatExtra()
            chatExtra.id = userMine.user_code
            chatExtra.avatar = userMine.avatar
            chatExtra.name = userMine.username
            chatExtra.address = userMine.evm_address.toString()
            chatExtra.solAddress = userMine.sol_address.toString()
            return JSON.toJSONString(chatExtra)
        }


        /**
         * Wraps the translation in a MessageLocalAttribute and saves its JSON on the message by
         * client number, using 0 when the message is null. It then hands the same JSON to onCall,
         * so the caller can update its in-memory copy without reading it back.
         */
        fun generateLocalAttribute(
            translate: TranslatedExtra,
            message: UiMessage?,
            onCall: (result: String) -> Unit = {}
        ) {
            val messageLocalAttribute = MessageLocalAttribute()
            messageLocalAttribute.translated = translate
            val localAttribute = JSON.toJSONString(messageLocalAttribute)
            JIM.getInstance().messageManager.setLocalAttribute(
                message?.message?.clientMsgNo ?: 0, localAttribute
            )
            onCall(localAttribute)
        }

        /**
         * Reads back what generateLocalAttribute stored. The result is null when the message, its
         * SDK message or its local attribute is missing, and otherwise the translated part of the
         * parsed attribute.
         */
        fun parsingLocalAttributeTranslated(message: UiMessage?): TranslatedExtra? {
            if (message == null) {
                return null
            }
            if (message.message?.localAttribute == null) {
                return null
            }
            val messageLocalAttribute = JSON.parseObject(
                message.message?.localAttribute, MessageLocalAttribute::class.java
            )
            return messageLocalAttribute?.translated
        }

        /**
         * Builds a message that exists only locally, with TimelineMessage content; the timestamp
         * carries the same time, so the UiMessage holds it like a real message would.
         */
        fun makeTimeLineMessage(ctx: Context, time: Long): UiMessage {
            val msg = Message()
            msg.content = TimelineMessage(time, ctx)
            msg.timestamp = time
            return UiMessage.generateUiMessage(msg)
        }

        /**
         * Same shape as makeTimeLineMessage, but the content carries no time of its own, so only
         * the timestamp records where the divider belongs.
         */
        fun makeHistoryDividerMessage(time: Long): UiMessage {
            val msg = Message()
            msg.content = HistoryDividerMessage()
            msg.timestamp = time
            return UiMessage.generateUiMessage(msg)
        }

        /**
         * Returns null when there is no SDK message. In group chats id is stored as the group id;
         * both branches set the sender as user_code, so id is unused for other conversation types.
         */
        fun generateFavMessage(
            message: UiMessage?,
            conversation: Conversation,
            id: String,
            name: String,
        ): FavoritesMessage? {
            if(message?.message==null){
                return null
            }
            val favoritesMessage = FavoritesMessage()
            if (conversation.conversationType == Conversation.ConversationType.GROUP) {
                favoritesMessage.gid = id
                favoritesMessage.user_code = message.message?.senderUserId
            } else {
                favoritesMessage.user_code = message.message?.senderUserId
            }
            favoritesMessage.msg_id = message.message?.messageId
            favoritesMessage.name = name
            // time and timestamp both take the message timestamp, or 0 when absent; time_len
            // starts at 0, and only the voice and video branches overwrite it.
            favoritesMessage.time = message.message?.timestamp ?: 0
            favoritesMessage.timestamp = message.message?.timestamp ?: 0
            favoritesMessage.time_len = 0
            // Text stores its text, while image, voice and video store their URL plus size and/or
            // duration; any other content type leaves content and type at FavoritesMessage's
            // defaults.
            when (message.message?.content) {
                is TextMessage -> {
                    val content = message.message?.content as TextMessage
                    favoritesMessage.content = content.content.toString()
                    favoritesMessage.type = FavorTypeEnum.IM_TEXT.type
                }
                is ImageMessage -> {
                    val content = message.message?.content as ImageMessage
                    favoritesMessage.type = FavorTypeEnum.IM_IMAGE.type
                    favoritesMessage.width = content.width
                    favoritesMessage.height = content.height
                    favoritesMessage.content = content.url
                }
                is VoiceMessage -> {
                    val content = message.message?.content as VoiceMessage
                    favoritesMessage.time_len = content.duration
                    favoritesMessage.type = FavorTypeEnum.IM_VOICE.type
                    favoritesMessage.content = content.url
                }
                is VideoMessage -> {
                    val content = message.message?.content as VideoMessage
                    favoritesMessage.time_len = content.duration
                    favoritesMessage.type = FavorTypeEnum.IM_VIDEO.type
                    favoritesMessage.width = content.width
                    favoritesMessage.height = content.height
                    favoritesMessage.content = content.url
                }
            }
            return favoritesMessage
        }
    }
}
