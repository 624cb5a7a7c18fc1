/*
 * Sends the caller-built body through the shared HttpAppRequest service and suspends for the
 * reply.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo
import okhttp3.RequestBody

/**
 * url 内容获取
 */
internal suspend fun urlValidateRequest(body: RequestBody): HttpResponse<MomentLinkInfo?> {
    // The response comes back as is, and its link payload may be null.
    return HttpAppRequest.service().urlValidate(body)
}
