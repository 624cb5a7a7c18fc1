/*
 * Hands the caller-built request body to HttpChatRequest.service.groupJoinApproval and returns its
 * HttpResponse<Any> unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupJoinApproval(
    body: RequestBody
): HttpResponse<Any> {
    return HttpChatRequest.service
        .groupJoinApproval(body)
}
