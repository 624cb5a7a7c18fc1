/*
 * Suspends while passing the request body to HttpChatRequest.service.groupJoin, returning its
 * HttpResponse<Any>.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupJoin(
    body: RequestBody
): HttpResponse<Any> {
    return HttpChatRequest.service
        .groupJoin(body)
}
