/*
 * Holds a request body and forwards it to the service's blocked endpoint when executed.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal class BlockedCall(private val body: RequestBody) {
  suspend fun execute(): HttpResponse<Any> {
    return HttpUserRequest.service.blocked(body)
  }
}
