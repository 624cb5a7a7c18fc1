package io.token.talk.base.business.network.entity.moment

/**
 * A page of moments (posts/public_feed, posts/following, posts/tags, users/posts).
 */
class MomentData {
    var posts: List<MomentInfo>? = null
}
