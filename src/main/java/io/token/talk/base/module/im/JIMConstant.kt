/*
 * Holds shared IM settings: a log-tag prefix, page and unread-display limits, and a three-minute
 * threshold (3 * 6 * 10000 = 180000 ms).
 */
package io.token.talk.base.module.im

object JIMConstant {
    private val TAG = "JIM-"
    /**
     * Prepends the prefix, so toLogName("connection") returns "JIM-connection".
     */
    fun toLogName(name: String): String {
        return TAG + name
    }

    /**
     * 拉取会话历史消息的个数
     */
    private val conversationHistoryMessageCount = 20


    fun getPullConversationMessageCount(): Int {
        return conversationHistoryMessageCount
    }

    /**
     * 未读数页面展示的最大未读数
     */
    private val conversationShowUnreadMessageCount = 10

    fun getConversationShowUnreadMessageCount(): Int {
        return conversationShowUnreadMessageCount
    }

    /**
     * 最近三分钟时间差（毫秒）
     */
    const val TIME_THRESHOLD: Long = 3 * 6 * 10000
}
