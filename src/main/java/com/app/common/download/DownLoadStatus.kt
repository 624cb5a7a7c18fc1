/*
 * Sealed result of a download: progress with byte counts, a finished file path, or an error
 * message.
 */
package com.app.common.download

/**
 * 下载状态封装
 */
sealed class DownLoadStatus {
    class LoadProcess(val curLen: Long, val length: Long, val process: Float) : DownLoadStatus()

    class LoadSuccess(val path: String) : DownLoadStatus()

    class LoadError(val msg: String) : DownLoadStatus()
}
