/*
 * Forwards the request body to HttpChatRequest.service.batchJoin and returns its HttpResponse<Any>
 * as is.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun batchJoin(
    body: RequestBody
): HttpResponse<Any> {
    return HttpChatRequest.service
        .batchJoin(body)
}
