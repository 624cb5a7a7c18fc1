/*
 * Passes the request body straight to service.groupMemberMute and returns its result.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest
import okhttp3.RequestBody

suspend fun groupMemberMute(body: RequestBody) = HttpUserRequest.service.groupMemberMute(body)
