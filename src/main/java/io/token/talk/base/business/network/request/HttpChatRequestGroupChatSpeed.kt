/*
 * Hands the request body to HttpChatRequest.service.groupChatSpeed and returns its untyped
 * HttpResponse without any processing.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupChatSpeed(
    body: RequestBody
): HttpResponse<Any> {
    return HttpChatRequest.service
        .groupChatSpeed(body)
}
