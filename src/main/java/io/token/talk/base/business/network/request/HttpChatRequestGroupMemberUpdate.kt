/*
 * Hands the caller-built body to the service's groupMemberUpdate call and returns whatever
 * response it yields, with no checks.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupMemberUpdate(body: RequestBody): HttpResponse<Any> {
    return HttpChatRequest.service.groupMemberUpdate(body)
}
