/*
 * Suspending wrapper that hands the request body unchanged to service.favoritesDo and returns its
 * result.
 */
package io.token.talk.base.business.network.entity

import io.token.talk.base.business.network.request.HttpUserRequest
import okhttp3.RequestBody

suspend fun favoritesDo(body: RequestBody) = HttpUserRequest.service.favoritesDo(body)
