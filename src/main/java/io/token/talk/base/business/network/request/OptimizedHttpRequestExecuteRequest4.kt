/*
 * Turns a caught exception into a message chosen by its type, then reports it with code -1 and
 * finishes.
 */
package io.token.talk.base.business.network.request

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 处理异常
 */
private suspend fun executeRequest4(e: Exception, onFailure: (Int, String) -> Unit, onFinish: () -> Unit) {
    // Exception types not listed here keep their own message, falling back to a generic one when
    // that is null.
    val errorMessage = when (e) {
        is SocketTimeoutException -> "请求超时，请稍后重试"
        is UnknownHostException -> "无法连接到服务器"
        is ConnectException -> "连接失败，请检查网络"
        else -> e.message ?: "网络请求失败"
    }

    onFailure(-1, errorMessage)
    onFinish()
}
