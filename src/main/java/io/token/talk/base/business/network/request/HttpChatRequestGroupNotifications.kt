/*
 * Requests group notifications by page and size, returning the service's typed response as is,
 * with no range checks on either number.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.GroupNotifications

internal suspend fun groupNotifications(page: Int, size: Int): HttpResponse<GroupNotifications> {
    return HttpChatRequest.service.groupNotifications(page, size)
}
