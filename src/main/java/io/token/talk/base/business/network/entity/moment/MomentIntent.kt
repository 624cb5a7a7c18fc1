/*
 * Wraps a serializable moment and a comment flag that defaults to false.
 */
package io.token.talk.base.business.network.entity.moment

import java.io.Serializable

class MomentIntent : Serializable {
    constructor()
    /**
     * The given moment replaces the default.
     */
    constructor(moment: MomentInfo) {
        MomentInfo()
        momentInfo = moment
    }

    var momentInfo: MomentInfo = MomentInfo()
    var isGoComment: Boolean = false
}
