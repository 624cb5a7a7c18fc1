/*
 * Suspends while handing the request body to HttpChatRequest.service.groupEntryReminder, returning
 * its HttpResponse<Any> as is.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

internal suspend fun groupEntryReminder(
    body: RequestBody
): HttpResponse<Any> {
    return HttpChatRequest.service
        .groupEntryReminder(body)
}
