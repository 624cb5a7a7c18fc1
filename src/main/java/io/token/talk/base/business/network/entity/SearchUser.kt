/*
 * Suspending call that hands body to service.searchUser and returns its result.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest
import okhttp3.RequestBody

suspend fun searchUser(body: RequestBody) = HttpUserRequest.service.searchUser(body)
