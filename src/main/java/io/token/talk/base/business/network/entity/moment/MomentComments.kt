/*
 * Fetches one page of a moment's comments by passing all five arguments, unchanged and in the same
 * order, to the moment service.
 */
package io.token.talk.base.business.network.entity.moment

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentComment
import io.token.talk.base.business.network.request.HttpMomentRequest

internal suspend fun momentComments(
    id: String,
    parentId: Int,
    lastTime: Long,
    page: Int,
    size: Int
): HttpResponse<MomentComment> = HttpMomentRequest.service().momentComments(
    id,
    parentId,
    lastTime,
    page,
    size
)
