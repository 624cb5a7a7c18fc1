/*
 * Forwards body unchanged to service.updateUserPrivateSet, suspending until that call returns.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest
import okhttp3.RequestBody

suspend fun updateUserPrivateSet(body: RequestBody) = HttpUserRequest.service.updateUserPrivateSet(body)
