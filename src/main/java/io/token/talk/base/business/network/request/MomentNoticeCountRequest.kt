package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentNoticeCount

/** 朋友圈消息通知数量 */
internal suspend fun momentNoticeCountRequest(): HttpResponse<MomentNoticeCount> = HttpMomentRequest.service().momentNoticeCount()
