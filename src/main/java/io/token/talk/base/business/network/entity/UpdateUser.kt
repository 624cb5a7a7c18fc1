package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest
import okhttp3.RequestBody

/**
 * service is looked up on every call rather than held in a field.
 */
suspend fun updateUser(body: RequestBody) = HttpUserRequest.service.updateUser(body)
