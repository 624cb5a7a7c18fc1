/*
 * Exceptions thrown by apiCall reach the caller, since nothing here catches them.
 */
package io.token.talk.base.business.network.request

import retrofit2.Response

/**
 * 执行一次接口调用并返回响应
 */
private suspend fun executeWithRetryResponse(apiCall: suspend () -> Response<*>): Response<*> {
    return apiCall()
}
