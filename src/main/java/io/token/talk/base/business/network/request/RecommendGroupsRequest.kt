/*
 * Suspends until the shared HttpChatRequest service returns the recommended group list, wrapped in
 * an HttpResponse.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.RecommendGroup

suspend fun recommendGroupsRequest(): HttpResponse<List<RecommendGroup>> = HttpChatRequest.service.recommendGroups()
