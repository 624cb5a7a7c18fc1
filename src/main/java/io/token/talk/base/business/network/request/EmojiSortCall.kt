/*
 * Passes a caller-built request body to emojiSort; execute must run inside a coroutine since it
 * suspends.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal class EmojiSortCall(private val body: RequestBody) {
  suspend fun execute(): HttpResponse<Any> {
    return HttpUserRequest.service.emojiSort(body)
  }
}
