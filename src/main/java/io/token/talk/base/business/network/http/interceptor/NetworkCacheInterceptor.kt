package io.token.talk.base.business.network.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor: lets OkHttp's cache keep successful GET answers that come without cache
 * headers of their own, for a short time. Other answers pass unchanged.
 */
class NetworkCacheInterceptor : Interceptor {

    companion object {
        private const val CACHE_MAX_AGE = 60 // 秒
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (request.method != "GET" || !response.isSuccessful || response.header("Cache-Control") != null) {
            return response
        }
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$CACHE_MAX_AGE")
            .build()
    }
}
