/*
 * Reports whether sending a message succeeded, or whether it failed with an error code.
 */
package io.token.talk.base.module.im.message.callback;

import com.raldazo.im.model.Message;

import org.jetbrains.annotations.Nullable;

public interface OnSendMessageCallback {
    void onSuccess(@Nullable Message msg);
    void onError(@Nullable Message msg, int errorCode);
}
