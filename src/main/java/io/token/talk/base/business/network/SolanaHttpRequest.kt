/*
 * Runs a suspending Solana RPC call and routes its outcome to callbacks. Every public solRequest
 * overload ends in solRequestAnalyze, using GlobalScope when no scope is given and showing toasts
 * unless showToast is false. That method rejects the request at once when the device is offline.
 * Otherwise it launches a coroutine that runs the block on the IO dispatcher, passes an error to
 * onFail or the result to onSuccess, sends thrown exceptions to onException, and finally calls
 * onFinish.
 */
package io.token.talk.base.business.network

import com.app.common.logger.LogUtils
import com.app.common.utils.NetworkUtils
import com.app.common.utils.ToastUtil

import io.token.talk.base.business.network.entity.solana.SolanaResponse

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Description sol协议
 */
abstract class SolanaHttpRequest : HttpRequest() {

    companion object {

        fun <T> solRequest(
            block: suspend CoroutineScope.() -> SolanaResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (code: Int, errorResponse: String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {}
        ) {
            solRequest(GlobalScope, block, onSuccess, onFail, onFinish, true)
        }

        fun <T> solRequest(
            block: suspend CoroutineScope.() -> SolanaResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (code: Int, errorResponse: String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {},
            showToast :Boolean
        ) {
            solRequest(GlobalScope, block, onSuccess, onFail, onFinish, showToast)
        }

        fun <T> solRequest(
            scope: CoroutineScope?,
            block: suspend CoroutineScope.() -> SolanaResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (code: Int, errorResponse: String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {}
        ) {
            // A null scope falls back to GlobalScope, and toasts stay on.
            solRequest(scope ?: GlobalScope, block, onSuccess, onFail, onFinish, true)
        }

        fun <T> solRequest(
            scope: CoroutineScope?,
            block: suspend CoroutineScope.() -> SolanaResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (code: Int, errorResponse: String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {},
            showToast :Boolean
        ) {
            solRequestAnalyze(scope, block, onSuccess, onFail, onFinish, showToast)
        }

        //接口解析及统一处理
        private fun <T> solRequestAnalyze(
            scope: CoroutineScope?,
            block: suspend CoroutineScope.() -> SolanaResponse<T>,
            onSuccess: (T) -> Unit,
            onFail: (code: Int, errorResponse: String) -> Unit = { _, _ -> },
            onFinish: () -> Unit = {},
            showToast :Boolean
        ) {
            // Without a connection no coroutine is started: -100 goes to onRequestFail, whose
            // returned text is logged and optionally toasted, and onFinish runs before returning.
            if (NetworkUtils.isConnect().not()) {
                val reason = onRequestFail(-100, onFail)
                LogUtils.e("http_request_log", "错误码：-100，错误信息：${reason}")
                if (showToast) {
                    ToastUtil.showMessage(reason)
                }
                onFinish()
                return
            }
            LogUtils.d("http_request_log", "request ---------------------------------------------> start")
            //如果外部不传递则使用全局的
            (scope ?: GlobalScope).launch {
                // Only the upstream block runs on Dispatchers.IO through flowOn; the catch and
                // collect steps, and so the callbacks, run on the launching scope's dispatcher.
                flow {
                    LogUtils.d("http_request_log", "request ---------------------------------------------> emit(请求)")
                    emit(block())
                }.flowOn(Dispatchers.IO)
                    .catch { e ->
                        LogUtils.e("http_request_log", "request -------------------> catch（异常） -->$e")
                        // This catch sees only exceptions thrown by block; failures inside the
                        // collect lambda go to its own try.
                        onException(e, showToast, onFail)
                        onFinish()
                    }
                    .collect {
                        LogUtils.d("http_request_log", "request ---------------------------------------------> collect（结果）")
                        try {
                            // A non-null error takes precedence over any result, and its code and
                            // message go to onFail. A null message makes the !! throw, which is
                            // handled below.
                            it.error?.let { error ->
                                onFail(error.code, error.message!!)
                            } ?: run {
                                // If result or its value is null, onSuccess receives null; the
                                // cast to T is not checked here.
                                onSuccess(it.result?.value as T)
                            }
                        } catch (e: Exception) {
                            LogUtils.e("http_request_log", "request -------------------> catch（异常） -->$it")
                            LogUtils.e("http_request_log", e.toString())
                            // A NullPointerException, for example from a missing error message or
                            // from inside onSuccess, leads to a second onSuccess call with null.
                            // If that throws too, or for any other exception, onException handles
                            // it.
                            if (e is java.lang.NullPointerException) {
                                try {
                                    onSuccess(null as T)
                                } catch (e: Exception) {
                                    onException(e, showToast, onFail)
                                }
                            } else {
                                onException(e, showToast, onFail)
                            }
                        }
                    }
                // Runs once the flow completes, whether collect or the catch step handled the
                // outcome.
                onFinish()
            }
        }
    }
}
