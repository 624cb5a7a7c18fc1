/*
 * Removes a moment comment by forwarding the caller-built body to the moment service; its response
 * carries an untyped Any payload.
 */
package io.token.talk.base.business.network.entity.moment

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.request.HttpMomentRequest
import okhttp3.RequestBody

internal suspend fun momentCommentDelete(body: RequestBody): HttpResponse<Any> = HttpMomentRequest.service().momentCommentDelete(body)
