package io.token.talk.base.business.enums

import java.io.Serializable

/**
 * Relationship list type sent as `type` to relationships/list; the codes follow FollowStatusEnum
 * (1 people I follow, 2 people following me, 3 mutual).
 */
enum class FriendType(var code: Int) : Serializable {
    FOLLOW(1),
    FANS(2),
    FRIEND(3);
}
