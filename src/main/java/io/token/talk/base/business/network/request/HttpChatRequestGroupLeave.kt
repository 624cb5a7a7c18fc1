/*
 * Passes the caller-built body straight to the service's groupLeave call and returns its response
 * unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupLeave(body: RequestBody): HttpResponse<Any> {
    return HttpChatRequest.service.groupLeave(body)
}
