/*
 * Forwards the caller-built request body to HttpChatRequest.service.groupInvite and returns its
 * untyped HttpResponse unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupInvite(
    body: RequestBody
): HttpResponse<Any> {
    return HttpChatRequest.service
        .groupInvite(body)
}
