/*
 * Looks up a group's GroupSimpleInfo by id through the service, forwarding the id without any
 * validation.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.GroupSimpleInfo

internal suspend fun groupSimple(id: String): HttpResponse<GroupSimpleInfo> {
    return HttpChatRequest.service.groupSimple(id)
}
