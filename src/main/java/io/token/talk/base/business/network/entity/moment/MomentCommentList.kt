package io.token.talk.base.business.network.entity.moment

/**
 * A page of comments of a moment (posts/comments).
 */
class MomentComment {
    var comments: MutableList<MomentCommentInfo>? = null
}
