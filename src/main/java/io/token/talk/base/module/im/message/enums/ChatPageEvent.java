/*
 * Events the chat page reacts to: scrolling to the bottom or to a mention, and the end of the
 * first load or of a later page load.
 */
package io.token.talk.base.module.im.message.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

//页面事件
public enum ChatPageEvent {
    ScrollToEndEvent,/// 定位列表到底部事件（发消息、点击未读进入的）
    ScrollMentionEvent, /// 定位列表到@事件（点击@的未读消息条目进入的）
    LoadFinish,/// 加载完成事件 (第一次加载)
    RefreshFinish;/// 刷新完成（滚动我上划分页加载的）

    private static final EnumEntries<ChatPageEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChatPageEvent> getEntries() {
        return $ENTRIES;
    }
}
