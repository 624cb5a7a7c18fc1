package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse

import okhttp3.RequestBody

/** 更新朋友圈 */
internal suspend fun momentPostsUpdateRequest(body: RequestBody): HttpResponse<Any> = HttpMomentRequest.service().momentPostsUpdate(body)
