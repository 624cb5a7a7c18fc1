package io.token.talk.base.business.network.entity.moment

import java.io.Serializable

/**
 * A topic tag in a moment's text: its character range (start inclusive, end exclusive) and the
 * topic.
 */
class MomentTopicSection : Serializable {
    var start: Int = 0
    var end: Int = 0
    var content: String = ""
}
