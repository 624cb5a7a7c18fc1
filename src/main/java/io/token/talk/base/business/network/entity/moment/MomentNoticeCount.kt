package io.token.talk.base.business.network.entity.moment

/**
 * The number of unread moment notifications (messages/post_notifications/count).
 */
class MomentNoticeCount {
    var count: Int? = 0
}
