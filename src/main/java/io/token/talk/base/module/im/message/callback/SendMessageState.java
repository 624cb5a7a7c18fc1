/*
 * States a sent or received message can be in, including uploading and cancelled, with getEntries
 * returning a cached list of all five constants.
 */
package io.token.talk.base.module.im.message.callback;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 发送、接收消息的状态
 */
public enum SendMessageState {
    SUCCESS, FAILED, SENDING, CANCEL, UPLOADING;

    private static final EnumEntries<SendMessageState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SendMessageState> getEntries() {
        return $ENTRIES;
    }
}
