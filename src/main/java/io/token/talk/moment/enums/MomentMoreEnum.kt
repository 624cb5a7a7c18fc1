/*
 * Enumerates the more-menu actions on a moment, each with a numeric code from 0 through 8.
 */
package io.token.talk.moment.enums

/**
 * @desc 朋友圈更多操作
 */
enum class MomentMoreEnum(var code: Int) {
    /**
     * 删除
     */
    DELETE(0),

    /**
     * 举报
     */
    REPORT(1),

    /**
     * 分享
     */
    SHARED(2),

    /**
     * 编辑
     */
    EDIT(3),


    TOP(4),

    CANCEL_TOP(5),

    COLLECT(6),

    CANCEL_COLLECT(7),

    CANCEL_INTERESTED(8),

}
