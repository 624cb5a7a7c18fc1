package io.token.talk.base.business.network.entity.moment

/**
 * Topics found by posts/tags/hot.
 */
class MomentTopic {
    var tags: List<String>? = null
}
