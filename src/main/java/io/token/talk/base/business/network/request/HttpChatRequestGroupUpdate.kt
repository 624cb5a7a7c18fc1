/*
 * Forwards the caller-built body to the service's groupUpdate call and returns its response
 * untouched.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupUpdate(body: RequestBody): HttpResponse<Any> {
    return HttpChatRequest.service.groupUpdate(body)
}
