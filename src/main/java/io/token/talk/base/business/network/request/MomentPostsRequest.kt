package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse

import okhttp3.RequestBody

/** 发表朋友圈 */
internal suspend fun momentPostsRequest(body: RequestBody): HttpResponse<Any> = HttpMomentRequest.service().momentPosts(body)
