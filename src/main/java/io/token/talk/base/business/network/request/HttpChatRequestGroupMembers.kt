/*
 * Fetches a group's members via the service, forwarding id, search, page and size in that order
 * and unchanged; nothing here catches exceptions, so any error propagates.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.UserEntity

internal suspend fun groupMembers(
    id: String,
    search: String,
    page: Int,
    size: Int
): HttpResponse<UserEntity> {
    return HttpChatRequest.service.groupMembers(id, search, page, size)
}
