/*
 * Holds a request body and, on execute, passes it unchanged to the service's batchFollow call.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal class BatchFollowCall(private val body: RequestBody) {
  suspend fun execute(): HttpResponse<Any> {
    return HttpUserRequest.service.batchFollow(body)
  }
}
