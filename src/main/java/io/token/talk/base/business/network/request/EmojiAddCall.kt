/*
 * Sends a prebuilt request body to emojiAdd and returns the response typed with a single
 * EmojiInfo.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import okhttp3.RequestBody

internal class EmojiAddCall(private val body: RequestBody) {
  suspend fun execute(): HttpResponse<EmojiInfo> {
    return HttpUserRequest.service.emojiAdd(body)
  }
}
