package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentData

/** 用户朋友圈列表 */
internal suspend fun momentUsersListsRequest(userId:String, page:Int, size:Int): HttpResponse<MomentData> = HttpMomentRequest.service().momentUsersLists(userId, page, size)
