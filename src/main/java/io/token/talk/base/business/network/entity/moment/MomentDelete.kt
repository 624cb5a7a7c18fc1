/*
 * Deletes a moment by forwarding the caller-built request body to the moment service and returning
 * its untyped response.
 */
package io.token.talk.base.business.network.entity.moment

import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.request.HttpMomentRequest
import okhttp3.RequestBody

internal suspend fun momentDelete(body: RequestBody): HttpResponse<Any> = HttpMomentRequest.service().momentDelete(body)
