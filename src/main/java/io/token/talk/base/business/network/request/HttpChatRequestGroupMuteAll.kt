/*
 * Sends the caller-built body to the service's groupMuteAll call and returns its response
 * uninspected.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupMuteAll(body: RequestBody): HttpResponse<Any> {
    return HttpChatRequest.service.groupMuteAll(body)
}
