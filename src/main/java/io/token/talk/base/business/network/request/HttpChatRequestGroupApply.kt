/*
 * Suspends while passing the caller's request body to HttpChatRequest.service.groupApply,
 * returning its HttpResponse<Any> unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupApply(
    body: RequestBody
): HttpResponse<Any> {
    return HttpChatRequest.service
        .groupApply(body)
}
