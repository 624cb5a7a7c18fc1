package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest

class RecommendUser {

    /**
     * avatar, bio and username may be null despite their empty defaults.
     */
    var avatar: String? = ""

    var bio: String? = ""

    var follower_count = 0

    var following_count = 0

    var user_code: String = ""

    var username: String? = ""

}

/**
 * This function keeps no result between calls; each call goes back through service.
 */
suspend fun recommendUser() = HttpUserRequest.service.recommendUser()
