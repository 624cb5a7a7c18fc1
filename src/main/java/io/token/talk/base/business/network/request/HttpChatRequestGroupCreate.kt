/*
 * Suspends while passing the caller-built request body to HttpChatRequest.service.groupCreate,
 * returning its HttpResponse carrying GroupCreate data unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.GroupCreate
import okhttp3.RequestBody

internal suspend fun groupCreate(
    body: RequestBody
): HttpResponse<GroupCreate> {
    return HttpChatRequest.service
        .groupCreate(body)
}
