/*
 * Callback taking a downloaded voice file and an exception, each possibly null.
 */
package io.token.talk.base.business.voice;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * 语音文件下载监听 */
public interface OnVoiceFileDownloadListener {
    void onVoiceFileDownloaded(@Nullable File file, @Nullable Exception e);
}
