/*
 * Wraps a request body for the service's favorites call and returns its untyped response when
 * executed.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal class FavoritesCall(private val body: RequestBody) {
  suspend fun execute(): HttpResponse<Any> {
    return HttpUserRequest.service.favorites(body)
  }
}
