package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse

import okhttp3.RequestBody

/** 置顶 */
internal suspend fun momentTopRequest(body: RequestBody): HttpResponse<Any> = HttpMomentRequest.service().momentTop(body)
