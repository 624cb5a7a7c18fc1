package io.token.talk.base.business.network.entity.moment

import java.io.Serializable

/**
 * Forwarding of a moment (MomentInfo.forward_post): how many times it was forwarded.
 */
class ForwardPost : Serializable {
    var count: Int = 0
}
