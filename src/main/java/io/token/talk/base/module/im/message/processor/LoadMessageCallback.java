/*
 * Receives a loaded message batch, possibly null, with a count and a flag telling whether more
 * messages remain.
 */
package io.token.talk.base.module.im.message.processor;

import com.raldazo.im.model.Message;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface LoadMessageCallback {

    void onSuccess(@Nullable List<? extends Message> data, long count, boolean remain);

}
