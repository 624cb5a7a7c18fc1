package com.app.common.download

import java.io.File
import kotlinx.coroutines.flow.FlowCollector

/**
 * The body of FileCacheManager's download flow: fetches url through LoadFileService into dirPath
 * (file name = the url's last segment, plus suffix when it lacks it), emitting progress, then the
 * file's path. A file already there is not fetched again.
 */
fun downloadBlock(
    url: String?,
    suffix: String?,
    manager: FileCacheManager,
    dirPath: String?,
    isWatermark: Boolean,
): suspend FlowCollector<DownLoadStatus>.() -> Unit = {
    if (url.isNullOrEmpty() || dirPath.isNullOrEmpty()) {
        emit(DownLoadStatus.LoadError("url is empty"))
    } else {
        var name = url.substringAfterLast('/').substringBefore('?')
        if (!suffix.isNullOrEmpty() && !name.endsWith(suffix)) name += suffix
        val file = File(dirPath, name)
        if (file.exists() && file.length() > 0) {
            emit(DownLoadStatus.LoadSuccess(file.absolutePath))
        } else {
            val response = RetrofitUtilsKt.getRetrofit().downLoadFile(url).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                emit(DownLoadStatus.LoadError("download failed: ${response.code()}"))
            } else {
                val length = body.contentLength()
                val part = File(dirPath, "$name.part")
                var current = 0L
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            current += read
                            if (length > 0) emit(DownLoadStatus.LoadProcess(current, length, current.toFloat() / length))
                        }
                    }
                }
                part.renameTo(file)
                emit(DownLoadStatus.LoadSuccess(file.absolutePath))
            }
        }
    }
}

/** Turns a failed download into a LoadError. */
fun downloadCatch(): suspend FlowCollector<DownLoadStatus>.(Throwable) -> Unit = {
    emit(DownLoadStatus.LoadError(it.message ?: it.toString()))
}
