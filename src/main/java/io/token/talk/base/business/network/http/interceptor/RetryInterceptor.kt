/*
 * Repeats a request when the server answers with a status in the retryable set. It also repeats on
 * a timeout, refused connection or unknown host. Between tries it sleeps, and the wait doubles
 * each time. Any other status comes back at once, and any other IOException is thrown at once.
 * When every try fails, the last exception is thrown if the final try threw. Otherwise the last
 * retryable response is returned to the caller.
 */
package io.token.talk.base.business.network.http.interceptor

import com.app.common.logger.LogUtils
import java.io.IOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RetryInterceptor(
    private val maxRetry : Int = 3,
    private val retryDelayMs : Long = 1000L)
    : Interceptor {

    companion object {
        // 需要重试的状态码
        private val RETRYABLE_STATUS_CODES = setOf(
            HttpURLConnection.HTTP_CLIENT_TIMEOUT, // 408
            429, // Too Many Requests
            500, // Internal Server Error
            502, // Bad Gateway
            503, // Service Unavailable
            504  // Gateway Timeout
        )

        // 需要重试的异常类型
        private val RETRYABLE_EXCEPTIONS = setOf(
            SocketTimeoutException::class.java,
            ConnectException::class.java,
            UnknownHostException::class.java
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        var lastException: IOException? = null
        var response: Response? = null

        // 尝试执行请求，同时处理重试逻辑
        for (attempt in 0..maxRetry) {
            try {
                // 确保上一次的响应资源被释放（如果有）
                response?.close()
                response = chain.proceed(request)

                // 如果响应成功或者是不应该重试的状态码，直接返回
                if (response.isSuccessful || !isRetryableStatusCode(response.code)) {
                    return response
                }

                // 如果是需要重试的状态码，记录日志并继续重试
                LogUtils.d("RetryInterceptor", "Attempt ${attempt + 1} failed with status: ${response.code}")
                // The earlier exception is cleared, so a final try that ends with a retryable
                // status returns that response rather than an older exception.
                lastException = null

            } catch (e: IOException) {
                lastException = e
                LogUtils.d("RetryInterceptor",
                    "Attempt ${attempt + 1} failed with exception: ${e.javaClass.simpleName}")
                // Exceptions outside the three listed types skip the remaining tries. An SSL error
                // is one example.
                if (!isRetryableException(e)) {
                    throw e
                }
            }

            // No sleep follows the final try.
            if (attempt != maxRetry) {
                try {
                    val delayMs = calculateRetryDelay(attempt)
                    Thread.sleep(delayMs)
                } catch (e: InterruptedException) {
                    // The interrupt flag is restored before the interruption is rethrown as an
                    // IOException, the only checked exception intercept may throw.
                    Thread.currentThread().interrupt()
                    throw IOException("Request interrupted", e)
                }
            }
        }
        if (lastException != null) {
            throw lastException
        }
        if (response != null) {
            return response
        }

        // This is reached only when maxRetry is negative and the loop never runs. Otherwise one of
        // the two branches above always applies.
        throw IOException("Request failed after $maxRetry retries")
    }

    private fun isRetryableStatusCode(statusCode: Int): Boolean {
        return statusCode in RETRYABLE_STATUS_CODES
    }

    private fun isRetryableException(exception: IOException): Boolean {
        return RETRYABLE_EXCEPTIONS.any { it.isInstance(exception) }
    }

    // 指数退避：每次重试的等待时间翻倍
    private fun calculateRetryDelay(attempt: Int): Long {
        // With the default 1000 ms, tries 0, 1 and 2 wait 1000, 2000 and 4000 ms. That totals 7
        // seconds, blocking the calling thread, across the four calls.
        return retryDelayMs * (1L shl attempt)
    }

}
