package io.token.talk.base.business.enums

import java.io.Serializable

/**
 * Which moment feed a list page shows: the public feed, the followed users' feed, or one topic.
 */
enum class MomentPageType : Serializable {
    EXPLORE,
    FOLLOW,
    TOPIC;
}
