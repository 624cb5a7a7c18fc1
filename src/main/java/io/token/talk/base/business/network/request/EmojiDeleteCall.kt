/*
 * Forwards a request body to emojiDelete; the response data is left untyped as Any.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal class EmojiDeleteCall(private val body: RequestBody) {
  suspend fun execute(): HttpResponse<Any> {
    return HttpUserRequest.service.emojiDelete(body)
  }
}
