/*
 * Loads a page of moments for one of three feeds, choosing the service endpoint and the shape of
 * its arguments from the page type.
 */
package io.token.talk.base.business.network.entity.moment

import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.enums.MomentPageType
import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.ParamsUtils
import io.token.talk.base.business.network.entity.moment.MomentData
import io.token.talk.base.business.network.request.HttpMomentRequest

internal suspend fun momentLists(
    type: MomentPageType,
    ids: List<String>,
    page: Int,
    size: Int,
    topic: String
): HttpResponse<MomentData> = when (type) {
    // Explore builds a request body holding the ids already exposed, AppConstant.language, the
    // page and the size sent as limit.
    MomentPageType.EXPLORE -> {
        HttpMomentRequest.service().momentLists(
            ParamsUtils.builder()
                .add("exposed_ids", ids)
                .add("language", AppConstant.language)
                .add("page", page)
                .add("limit", size)
                .requestBody()
        )
    }
    // Follow and topic use parameter calls instead of a body, so ids matter only for explore and
    // topic only for the topic branch.
    MomentPageType.FOLLOW -> HttpMomentRequest.service().momentFollowing(page, size)
    MomentPageType.TOPIC -> HttpMomentRequest.service().momentLists(topic, page, size)
}
