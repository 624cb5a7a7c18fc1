/*
 * Suspends, handing body to service.follow and returning whatever it yields.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest
import okhttp3.RequestBody

suspend fun follow(body: RequestBody) = HttpUserRequest.service.follow(body)
