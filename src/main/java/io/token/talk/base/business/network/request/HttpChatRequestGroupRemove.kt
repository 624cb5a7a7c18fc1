/*
 * Passes the caller-built body to the service's groupRemove call and returns its response
 * unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupRemove(body: RequestBody): HttpResponse<Any> {
    return HttpChatRequest.service.groupRemove(body)
}
