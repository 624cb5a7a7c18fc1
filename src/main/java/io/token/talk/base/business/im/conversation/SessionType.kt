/*
 * Maps fixed conversation ids to session kinds.
 */
package io.token.talk.base.business.im.conversation

import java.io.Serializable

enum class SessionType(var targetId: String): Serializable {

    /**
     * 普通类型
     */
    DEFAULT("0"),

    /**
     * 通知
     */
    NOTICE("100000"),

    /**
     * 圈子通知
     */
    NOTICE_MOMENT("100002");


    companion object {
        fun isNotice(targetId: String?): Boolean {
            // True only for the two notice ids; null gives false.
            return targetId == NOTICE.targetId || targetId == NOTICE_MOMENT.targetId
        }
    }
}
