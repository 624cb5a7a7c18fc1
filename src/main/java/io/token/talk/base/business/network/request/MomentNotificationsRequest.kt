package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentNotificationsObj

/** 朋友圈消息通知列表 */
internal suspend fun momentNotificationsRequest(page:Int, limit:Int): HttpResponse<MomentNotificationsObj> = HttpMomentRequest.service().momentNotifications(page, limit)
