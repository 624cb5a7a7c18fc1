/*
 * Hands the response to handleResponse with both callbacks, then calls onFinish once that returns.
 */
package io.token.talk.base.business.network.request

import retrofit2.Response

/**
 * 处理响应数据
 */
private suspend fun OptimizedHttpRequest.executeRequest3(response: Response<*>, onSuccess: (Any?) -> Unit, onFailure: (Int, String) -> Unit, onFinish: () -> Unit) {
    handleResponse(response, onSuccess, onFailure)
    onFinish()
}
