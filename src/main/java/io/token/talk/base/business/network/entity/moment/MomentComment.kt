/*
 * Sends a comment on a moment by passing the ready-built request body unchanged to the moment
 * service, returning its typed response.
 */
package io.token.talk.base.business.network.entity.moment

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.entity.moment.MomentCommentInfo
import io.token.talk.base.business.network.request.HttpMomentRequest
import okhttp3.RequestBody

internal suspend fun momentComment(body: RequestBody): HttpResponse<MomentCommentInfo> = HttpMomentRequest.service().momentComment(body)
