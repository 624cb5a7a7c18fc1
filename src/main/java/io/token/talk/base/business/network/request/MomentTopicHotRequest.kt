package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentTopic

/** 朋友圈热门话题 */
internal suspend fun momentTopicHotRequest(search:String): HttpResponse<MomentTopic> = HttpMomentRequest.service().momentTopicHot(search)
