/*
 * Searches groups through the service, passing keyword, page and limit in that order, and returns
 * its list-typed response unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.chat.GroupList

internal suspend fun groups(keyword: String, page: Int, limit: Int): HttpResponse<List<GroupList>> {
    return HttpChatRequest.service.groups(keyword, page, limit)
}
