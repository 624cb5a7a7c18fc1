/*
 * Runs a caller-supplied suspend request in a coroutine and turns its outcome into onSuccess,
 * onFail and onFinish callbacks, optionally showing a toast. Every public request overload funnels
 * into requestAnalyze, with GlobalScope and showToast = true as the defaults. The block runs on
 * Dispatchers.IO through flowOn, while catch and collect run in the launching scope's context.
 * Business codes other than 0 or 1, and exceptions mapped to a code, are also posted as
 * AccountTokenState on LiveEventBus. Exceptions become negative codes in onException, and the
 * matching messages come from RequestFail through onRequestFail.
 */
package io.token.talk.base.business.network

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.app.common.logger.LogUtils
import com.app.common.utils.NetworkUtils
import com.app.common.utils.ToastUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import io.token.talk.base.business.livebus.AccountTokenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * @explain 使用协程和函数的方式，通过retrofit 访问网络
 **/
abstract class HttpRequest {

    companion object {

        /**
         * Shared log tag for all request, failure and exception logging below.
         */
        const val TAG = "http_request_log"

        fun <T> request(
            block: suspend CoroutineScope.() -> HttpResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (Int, String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {}) {

            // Convenience form that uses GlobalScope and shows toasts.
            request(GlobalScope, block, onSuccess, onFail, onFinish, true)
        }

        /**
         * A null scope is accepted here and later replaced by GlobalScope in requestAnalyze.
         */
        fun <T> request(
            scope: CoroutineScope? = null,
            block: suspend CoroutineScope.() -> HttpResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (Int, String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {}) {

            request(scope, block, onSuccess, onFail, onFinish, true)
        }

        fun <T> request(
            block: suspend CoroutineScope.() -> HttpResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (Int, String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {},
            showToast: Boolean
        ) {
            request(GlobalScope, block, onSuccess, onFail, onFinish, showToast)
        }

        fun <T> request(
            scope: CoroutineScope?,
            block: suspend CoroutineScope.() -> HttpResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (Int, String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {},
            showToast: Boolean
        ) {
            requestAnalyze(scope, block, onSuccess, onFail, onFinish, showToast)
        }
        /**
         * 解析请求结果
         */
        private fun <T> requestAnalyze(
            scope: CoroutineScope?,
            block: suspend CoroutineScope.() -> HttpResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (Int, String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {},
            showToast: Boolean
        ) {

            // With no connection, nothing is launched: onFail gets -100 through onRequestFail,
            // onFinish runs right away, and no AccountTokenState is posted.
            if (!NetworkUtils.isConnect()) {

                val message = onRequestFail(-100, onFail)
                LogUtils.e(TAG, "错误码：-100，错误信息：${message}")
                if (showToast) {
                    ToastUtil.showMessage(message)
                }
                onFinish()
                return
            }

            LogUtils.d(TAG, "request ---------------------------------------------> start")

            // Launch adds no dispatcher, so the callbacks run on the scope's dispatcher, which is
            // Dispatchers.Default for GlobalScope; only the block is moved to IO.
            val requestScope: CoroutineScope = scope ?: GlobalScope
            requestScope.launch {
                flow {
                    LogUtils.d(TAG, "request ---------------------------------------------> emit(请求)")
                    // 请求网络
                    val result = block()
                    // The flow emits exactly one HttpResponse, so collect runs at most once.
                    emit(result)
                }
                    .flowOn(Dispatchers.IO)
                    .catch { throwable ->
                        LogUtils.e(TAG, "request -------------------> catch（异常） -->$throwable")

                        throwable.message
                        // Wraps onFail so each code that onException reports is first posted as
                        // AccountTokenState. For an HttpException with a parseable body, that is
                        // the server's code rather than the HTTP status.
                        onException(throwable, showToast) { code, message ->
                            LiveEventBus.get(AccountTokenState::class.simpleName.toString(), AccountTokenState::class.java).post(AccountTokenState(code))
                            onFail(code, message)
                        }
                        onFinish()
                    }
                    .collect {
                        LogUtils.d(TAG, "request ---------------------------------------------> collect（结果）")
                        // Both 0 and 1 count as success, whatever else the response carries.
                        if (it.code == 0 || it.code == 1) {

                            try {
                                val result: T? = it.data
                                // A NullPointerException thrown from here, for example by
                                // onSuccess itself, leads to one more onSuccess call with null.
                                // Any other exception goes to onException without a token event,
                                // and onFinish still runs.
                                onSuccess(result as T)
                            } catch (e: Exception) {
                                if (e is NullPointerException) {
                                    try {
                                        onSuccess(null as T)
                                    } catch (e: Exception) {
                                        onException(e, showToast, onFail)
                                    }
                                } else {
                                    onException(e, showToast, onFail)
                                }
                            }
                        } else {
                            // Every non-success business code is broadcast, including token-expiry
                            // codes, before onFail is called.
                            LiveEventBus.get(AccountTokenState::class.simpleName.toString(), AccountTokenState::class.java).post(AccountTokenState(it.code))
                            var message = it.message
                            LogUtils.e(TAG, "code ：${it.code}，message ：$message")
                            onFail(it.code, message)
                            // The toast is skipped for codes that RequestFail.tokenOverdue
                            // accepts, but onFail has already been called for them.
                            if (showToast && !RequestFail.tokenOverdue(it.code)) {
                                val requestId = it.request_id

                                try {
                                    if (!TextUtils.isEmpty(requestId)) {
                                        // 提示中附带请求 id 的前后各 4 位
                                        val start = requestId.substring(0, 4)
                                        val end = requestId.substring(requestId.length - 4, requestId.length)
                                        message = "${message} ["+start+"-"+end+"]"
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                ToastUtil.showMessage(message)
                            }
                        }
                        // Reached after both the success and business-failure branches; the catch
                        // path calls onFinish on its own.
                        onFinish()
                    }
            }
        }

        /**
         * 异常情况的回调
         */
         fun onException(it: Throwable, showToast: Boolean, onFail: (Int, String) -> Unit = { _, _ -> }) {

            // Gives every failure one callback to onFail, either through onRequestFail or directly
            // for a parsed HTTP error body, and toasts only when showToast is set.
            LogUtils.e(TAG, "onException ：$it")

            // Branch order matters: ConnectException is a SocketException, so it must come before
            // the SocketException branch to get -97 instead of -96.
            val errMessage: String = when (it) {
                is HttpException -> {
                    // 先尝试解析服务端返回的错误体
                    val errorBody = it.response()?.errorBody()
                    if (errorBody != null) {
                        // errorBody.string() consumes the body. If parsing fails or yields null,
                        // the fallback below uses the HTTP status, e.g. 500 becomes
                        // onRequestFail(500).
                        try {
                            val errorResult = JSON.parseObject(errorBody.string(), HttpResponse::class.java)
                            if (errorResult != null) {
                                onFail(errorResult.code, errorResult.message)
                                if (showToast) {
                                    ToastUtil.showMessage(errorResult.message)
                                }
                                // The early return skips the generic toast at the end, so the
                                // server's message is the only one shown.
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    onRequestFail(it.code(), onFail)
                }

                is UnknownHostException -> onRequestFail(-99, onFail)
                is JSONException -> onRequestFail(-98, onFail)
                is com.alibaba.fastjson.JSONException -> onRequestFail(-98, onFail)
                is ConnectException -> onRequestFail(-97, onFail)
                is TimeoutException -> onRequestFail(-96, onFail)
                is SocketTimeoutException -> onRequestFail(-96, onFail)
                is SocketException -> onRequestFail(-96, onFail)
                is SSLHandshakeException -> onRequestFail(-95, onFail)

                else -> onRequestFail(-10, onFail)
            }

            if (showToast) {
                ToastUtil.showMessage(errMessage)
            }
        }

        /**
         * 按错误码取提示信息，回调 onFail 并返回该信息
         */
         fun onRequestFail(code: Int, onFail: (Int, String) -> Unit = { _, _ -> }): String {

            // Looks up the text for the code. Calling onFail here means callers of this method
            // must not call onFail again themselves.
            val message = RequestFail.message(code)
            onFail(code, message)
            LogUtils.e(TAG, "code = ：${code}，message = ：${message}")

            return message
        }
    }
}
