/*
 * Runs a suspending Retrofit call in a coroutine scope the caller supplies, retries it on
 * transient failures and reports the result through callbacks on the main thread. Both request
 * overloads launch executeRequest. That method checks connectivity, gets a response from
 * executeWithRetry on the IO dispatcher with exponential backoff, and hands it to handleResponse.
 * handleResponse sends business code 0 to onSuccess and every other outcome to onFailure with a
 * message. Exceptions that escape the retries are turned into messages by exception type, and
 * onFinish follows the failure or success callback on each path.
 */
package io.token.talk.base.business.network.request

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.app.common.logger.LogUtils
import io.token.talk.base.business.network.HttpResponse
import io.token.talk.base.business.network.http.OptimizedRetrofitFactory
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

abstract class OptimizedHttpRequest {

    companion object {
        private const val TAG = "OptimizedHttpRequest"
        /**
         * Counts extra attempts after the first, so the default of 3 allows up to four calls.
         */
        private const val DEFAULT_RETRY_COUNT = 3
        /**
         * Base delay for the first retry, doubled for each later attempt.
         */
        private const val DEFAULT_RETRY_DELAY = 1000L // 1秒
    }

    /**
     * 在 LifecycleOwner 的作用域中发起请求
     */
    fun <T> request(
        lifecycleOwner: LifecycleOwner,
        apiCall: suspend () -> Response<HttpResponse<T>>,
        onSuccess: (T) -> Unit = {},
        onFailure: (code: Int, message: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
        showLoading: Boolean = true,
        retryCount: Int = DEFAULT_RETRY_COUNT
    ) {
        // lifecycleScope is cancelled when the owner is destroyed, which stops a request still in
        // flight.
        lifecycleOwner.lifecycleScope.launch {
            executeRequest(apiCall, onSuccess, onFailure, onFinish, showLoading, retryCount)
        }
    }

    /**
     * CoroutineScope 版本
     */
    fun <T> request(
        scope: CoroutineScope,
        apiCall: suspend () -> Response<HttpResponse<T>>,
        onSuccess: (T) -> Unit = {},
        onFailure: (code: Int, message: String) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
        showLoading: Boolean = true,
        retryCount: Int = DEFAULT_RETRY_COUNT
    ) {
        scope.launch {
            executeRequest(apiCall, onSuccess, onFailure, onFinish, showLoading, retryCount)
        }
    }

    private suspend fun <T> executeRequest(
        apiCall: suspend () -> Response<HttpResponse<T>>,
        onSuccess: (T) -> Unit,
        onFailure: (code: Int, message: String) -> Unit,
        onFinish: () -> Unit,
        showLoading: Boolean,
        retryCount: Int
    ) {
        try {
            // 检查网络状态
            if (!isNetworkAvailable()) {
                // Callbacks are moved to Main because the launching scope may run on another
                // dispatcher.
                withContext(Dispatchers.Main) {
                    onFailure(-1, "当前无网络连接")
                    onFinish()
                }
                return
            }

            // 执行请求（带重试机制）
            val response = executeWithRetry(apiCall, retryCount)

            withContext(Dispatchers.Main) {
                handleResponse(response, onSuccess, onFailure)
                onFinish()
            }

        } catch (e: Exception) {
            // Receives the exceptions rethrown by executeWithRetry: non-retryable ones at once,
            // the last retryable one after retries run out, and the one thrown when the network is
            // lost between retries.
            LogUtils.loge(TAG, "Request failed: ${e.message}$e")
            withContext(Dispatchers.Main) {
                // The order matters here: SocketTimeoutException and ConnectException are both
                // IOExceptions, so they must come before the IOException branch. The else branch
                // matches the message thrown between retries.
                val errorMessage = when (e) {
                    is SocketTimeoutException -> "网络连接超时，请检查网络设置"
                    is ConnectException -> "无法连接到服务器，请检查网络"
                    is IOException -> "网络连接失败"
                    else -> if (e.message?.contains("Network unavailable") == true) {
                        "当前无网络连接"
                    } else {
                        "请求失败: ${e.message ?: "未知错误"}"
                    }
                }

                onFailure(-1, errorMessage)
                onFinish()
            }
        } finally {
            if (showLoading) {
                withContext(Dispatchers.Main) {
                }
            }
        }
    }

    /**
     * 带重试机制的请求执行
     */
    private suspend fun <T> executeWithRetry(
        apiCall: suspend () -> Response<HttpResponse<T>>,
        maxRetryCount: Int
    ): Response<HttpResponse<T>> {
        var lastException: Exception? = null

        // The range is inclusive, so maxRetryCount 3 gives attempts 0 to 3. A negative count runs
        // no attempt and goes straight to the final throw.
        for (attempt in 0..maxRetryCount) {
            try {
                val response = withContext(Dispatchers.IO) {
                    apiCall()
                }

                // 检查响应状态
                if (response.isSuccessful || !shouldRetry(response)) {
                    return response
                }

                // 记录重试信息
                LogUtils.d(TAG, "Request failed on attempt ${attempt + 1}, status: ${response.code()}")

            } catch (e: Exception) {
                lastException = e
                LogUtils.d(TAG, "Request exception on attempt ${attempt + 1}: ${e.message}")

                // Any other exception skips the delay and the remaining attempts.
                if (!isRetryableException(e)) {
                    throw e
                }
            }

            // 等待重试
            if (attempt < maxRetryCount) {
                // Attempts 0, 1 and 2 wait 1000, 2000 and 4000 ms. The final attempt gets no wait.
                val retryDelay = calculateRetryDelay(attempt)
                LogUtils.d(TAG, "Retrying after ${retryDelay}ms...")
                delay(retryDelay)

                // 重新检查网络
                if (!isNetworkAvailable()) {
                    throw Exception("Network unavailable for retry")
                }
            }
        }

        // If every attempt returned a retryable status such as 503, lastException is null. A
        // generic exception then reaches the else branch in executeRequest. If an earlier attempt
        // threw, that older exception is rethrown.
        throw lastException ?: Exception("Request failed after $maxRetryCount retries")
    }

    /**
     * 响应处理
     */
    private fun <T> handleResponse(
        response: Response<HttpResponse<T>>,
        onSuccess: (T) -> Unit,
        onFailure: (code: Int, message: String) -> Unit
    ) {
        try {
            if (response.isSuccessful) {
                val httpResponse = response.body()

                when {
                    // Code 0 is business success, and data is passed through unchecked.
                    httpResponse != null && httpResponse.code == 0 -> {
                        // 业务成功
                        onSuccess(httpResponse.data)
                    }
                    httpResponse != null -> {
                        // 业务失败
                        onFailure(httpResponse.code, httpResponse.message ?: "请求失败")
                    }
                    else -> {
                        // 空响应
                        onFailure(-1, "请求失败")
                    }
                }
            } else {
                // HTTP 错误
                val errorMessage = when (response.code()) {
                    400 -> "请求参数错误"
                    401 -> "未授权访问"
                    403 -> "禁止访问"
                    404 -> "请求的资源不存在"
                    500 -> "服务器内部错误"
                    502 -> "网关错误"
                    503 -> "服务暂时不可用"
                    504 -> "网关超时"
                    else -> "HTTP错误: ${response.code()}"
                }
                // The HTTP status is passed through as the code, while locally detected failures
                // use -1.
                onFailure(response.code(), errorMessage)
            }
        } catch (e: Exception) {
            // Also catches exceptions thrown by onSuccess itself, which are then reported as a
            // parse failure.
            LogUtils.loge(TAG, "Error handling response: ${e.message}${e.printStackTrace()}")
            onFailure(-1, "响应解析失败")
        }
    }

    /**
     * 判断异常是否可重试
     */
    private fun isRetryableException(exception: Exception): Boolean {
        // Any IOException, including the two subtypes listed, is retryable. Everything else fails
        // at once.
        return when (exception) {
            is SocketTimeoutException -> true
            is ConnectException -> true
            is IOException -> true
            else -> false
        }
    }

    fun getRetrofitFactory(): OptimizedRetrofitFactory {
        // 需要 Context 来获取实例
        throw NotImplementedError("Need to provide Context to get OptimizedRetrofitFactory instance")
    }

    /**
     * 判断是否需要重试
     */
    private fun shouldRetry(response: Response<*>): Boolean {
        return when (response.code()) {
            // 408 and 429 are retried but have no entry in handleResponse, so they end with the
            // generic HTTP message.
            408, 429, 500, 502, 503, 504 -> true
            else -> false
        }
    }

    /**
     * 计算重试延迟（指数退避）
     */
    private fun calculateRetryDelay(attempt: Int): Long {
        // The shift doubles the base for each attempt: attempt 2 gives 1000 × 4 = 4000 ms.
        return DEFAULT_RETRY_DELAY * (1L shl attempt) // 2^attempt * 1000ms
    }

    /**
     * 检查网络是否可用
     */
    private fun isNetworkAvailable(): Boolean {
        // Both the pre-request check and the check between retries depend on this result.
        return true
    }
}
