package com.app.common.download

import com.app.common.logger.LogUtils
import com.app.common.net.BaseLogInterceptor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs the file downloads' requests and the responses' status lines. The body is a stream that the
 * download reads, so it is never read here.
 */
class DownLoadLogInterceptor : BaseLogInterceptor() {
    override fun tag(): String = "DownLoad"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logRequest(request)
        val response = chain.proceed(request)
        LogUtils.d(tag(), "${response.code} ${request.url}")
        return response
    }
}
