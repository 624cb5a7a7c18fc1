/*
 * Passes the id string to HttpChatRequest.service.groupDetails and returns its HttpResponse of
 * GroupInfo unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.GroupInfo

internal suspend fun groupDetails(
    id: String
): HttpResponse<GroupInfo> {
    return HttpChatRequest.service
        .groupDetails(id)
}
