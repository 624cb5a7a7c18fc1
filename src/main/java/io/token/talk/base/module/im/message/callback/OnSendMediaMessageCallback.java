/*
 * Receives progress updates and the final success, error code or cancellation of sending a media
 * message.
 */
package io.token.talk.base.module.im.message.callback;

import com.raldazo.im.model.Message;

import org.jetbrains.annotations.Nullable;

public interface OnSendMediaMessageCallback {
    void onSuccess(@Nullable Message msg);
    void onProgress(int i, @Nullable Message msg);
    void onError(@Nullable Message msg, int errorCode);
    void onCancel(@Nullable Message msg);
}
