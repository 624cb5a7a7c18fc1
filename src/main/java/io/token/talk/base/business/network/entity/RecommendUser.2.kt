package io.token.talk.base.business.network.entity

/**
 * This function keeps no result between calls; each call goes back through service().
 */
suspend fun recommendUser() = HttpUserRequest.service().recommendUser()
