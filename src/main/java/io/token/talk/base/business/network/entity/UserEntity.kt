package io.token.talk.base.business.network.entity

/**
 * A page of users (users/search, groups/members) and the total count.
 */
class UserEntity {
    var list: MutableList<UserItem>? = null
    var total: Int? = 0
}
