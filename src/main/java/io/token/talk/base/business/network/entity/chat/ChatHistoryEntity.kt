/*
 * Wraps one chat search hit together with the keyword that found it. fromSearchResult sets a
 * conversation result, while fromSearchMessages sets a lone message. isSessionModel records which
 * of the two factories built the entry.
 */
package io.token.talk.base.business.network.entity.chat

import com.raldazo.im.model.Message
import com.raldazo.im.model.SearchConversationsResult

class ChatHistoryEntity {
    var keyword: String = ""
    var conversation: SearchConversationsResult? = null
    var message: Message? = null
    /**
     * True only for entries from fromSearchResult; when false, only message carries data.
     */
    var isSessionModel: Boolean = false

    companion object {
        /**
         * message defaults to null, so a conversation hit may carry no message at all.
         */
        fun fromSearchResult(keyword: String, conversation: SearchConversationsResult, message: Message? = null): ChatHistoryEntity {
            val entity = ChatHistoryEntity()
            entity.apply {
                this.keyword = keyword
                this.conversation = conversation
                this.message = message
                this.isSessionModel = true
            }
            return entity
        }

        fun fromSearchMessages(keyword: String, message: Message): ChatHistoryEntity {
            val entity = ChatHistoryEntity()
            entity.apply {
                this.keyword = keyword
                // Cleared explicitly, so a message-only entry always has a null conversation.
                this.conversation = null
                this.message = message
                this.isSessionModel = false
            }
            return entity
        }
    }
}
