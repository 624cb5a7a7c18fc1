/*
 * Takes no arguments and fetches the EmojiInfo list from the service's emojiList call when
 * executed.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.EmojiInfo

internal class EmojiListCall {
  suspend fun execute(): HttpResponse<List<EmojiInfo>> {
    return HttpUserRequest.service.emojiList()
  }
}
