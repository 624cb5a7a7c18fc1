/*
 * Reasons the message list was reloaded, such as a normal open, opening at unread messages,
 * locating a message, a mention change, or a jump from search.
 */
package io.token.talk.base.module.im.message.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

//消息刷新类型
public enum MessageRefreshType {
    INIT, /// 初始化（正常进入）
    UN_READ_MESSAGE, /// 未读消息初始化进入（带有未读标记消息）
    INDEX_MESSAGE, /// 消息定位（点击列表@或者回复消息）
    MENTION, /// 消息@更新（收到@变化进入）
    JUMP_TO; /// 跳转（消息搜索进入）

    private static final EnumEntries<MessageRefreshType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MessageRefreshType> getEntries() {
        return $ENTRIES;
    }
}
