package io.token.talk.base.business.network.http.intercepter

import com.app.common.net.BaseLogInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Logs each API request and its response (with the time it took) through BaseLogInterceptor.
 */
class LogInterceptor : BaseLogInterceptor() {

    override fun tag(): String {
        return "http_log"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        logRequest(request)
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        return logResponse(response, System.currentTimeMillis() - start)
    }
}
