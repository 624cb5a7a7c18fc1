/*
 * Kinds of user action on a message-list row, from avatar and media clicks to a long press, recall
 * re-edit and jumping to the original message.
 */
package io.token.talk.base.module.im.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

//列表页行为点击状态
public enum IViewClick {
    USER_PORTRAIT_CLICK,//用户头像点击状态
    SELECT_CLICK,//多选点击状态
    RESEND_CLICK,//重发按钮点击状态
    CLICK_IMAGE,//图片点击状态
    CLICK_EMOJI,//表情点击状态
    CLICK_VIDEO,//视频点击状态
    CLICK_VOICE,//音频点击状态
    CLICK_TRANSLATION,//翻译服务点击状态
    RECALL_RE_EDIT,
    CONTENT_LONG_CLICK,//内容长按
    JUMP_TO_ORIGINAL_MESSAGE;

    /**
     * Cached entry list that getEntries returns.
     */
    private static final EnumEntries<IViewClick> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<IViewClick> getEntries() {
        return $ENTRIES;
    }
}
