/*
 * Wraps an IM message with UI state such as selection, progress and playback, plus the sender's
 * profile. updateMessage looks the sender up in the user cache first and fills the cache from the
 * message extra when the sender is missing. generateUiMessage reads only the extra and marks the
 * message read. Both return the same instance for chaining.
 */
package io.token.talk.base.module.im.message.bean

import com.raldazo.im.model.Message
import com.raldazo.im.model.UserInfo
import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.module.im.JIMUtils
import java.io.Serializable

open class UiMessage : Serializable {
    var isChange: Boolean = false
    var isSelect: Boolean = false
    var progress: Int = 0
    var isPlaying: Boolean = false
    var playTime: Int = 0
    var message: Message? = null
    var userInfo: UserInfo? = null
    var extra: String = ""

    fun updateMessage(message: Message?): UiMessage {
        this.message = message
        extra = message?.content?.extra ?: ""
        var userInfo = TTUserInfoManager.get().getUserInfo(message?.senderUserId)
        if (userInfo == null) {
            val chat = JIMUtils.parsingChatExtra(extra)
            if (chat != null) {
                userInfo = UserInfo()
                userInfo.userId = chat.id
                userInfo.userName = chat.name
                userInfo.portrait = chat.avatar
                // Stores the user built from the extra, so later lookups for this sender hit the
                // cache.
                TTUserInfoManager.get().insertUser(userInfo)
            }
        }
        this.userInfo = userInfo
        return this
    }

    fun generateUiMessage(message: Message?): UiMessage {
        this.message = message
        if (message != null) {
            // Changes the passed message itself, so the caller's object is marked read too.
            this.message!!.hasRead = true
        }
        extra = message?.content?.extra ?: ""
        val chat = JIMUtils.parsingChatExtra(extra)
        // With no chat data in the extra, userInfo keeps whatever value this instance already had.
        if (chat != null) {
            val userInfo = UserInfo()
            userInfo.userId = chat.id
            userInfo.userName = chat.name
            userInfo.portrait = chat.avatar
            this.userInfo = userInfo
        }
        return this
    }

    companion object {
        fun generateUiMessage(message: Message?): UiMessage {
            // Always builds a fresh instance, so no UI state carries over.
            return UiMessage().generateUiMessage(message)
        }
    }
}
