/*
 * Takes no arguments; suspends and returns the result of service.mine.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest

suspend fun mine() = HttpUserRequest.service.mine()
