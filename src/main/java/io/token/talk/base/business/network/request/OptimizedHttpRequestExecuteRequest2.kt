/*
 * Signals failure with code -1 before onFinish, so completion follows the error.
 */
package io.token.talk.base.business.network.request

/**
 * 网络不可用时通知失败并结束
 */
private suspend fun executeRequest2(onFailure: (Int, String) -> Unit, onFinish: () -> Unit) {
    onFailure(-1, "网络不可用，请检查网络连接")
    onFinish()
}
