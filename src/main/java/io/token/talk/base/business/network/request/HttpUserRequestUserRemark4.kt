/*
 * Forwards the given request body to the service's userRemark call and returns its response
 * unchanged.
 */
package io.token.talk.base.business.network.request

import io.token.talk.base.business.network.HttpResponse
import okhttp3.RequestBody

suspend fun HttpUserRequest.userRemark(param: RequestBody): HttpResponse<Any> {
    return HttpUserRequest.service.userRemark(param)
}
