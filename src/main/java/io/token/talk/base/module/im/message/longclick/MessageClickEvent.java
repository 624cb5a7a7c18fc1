/*
 * Actions a user can take on a message: text selection with the chosen text, quote, recall,
 * delete, favorite, add emoji, translate and forward, plus entering multi-select.
 */
package io.token.talk.base.module.im.message.longclick;

import io.token.talk.base.module.im.message.bean.UiMessage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MessageClickEvent {
    void onSelectText(@Nullable UiMessage uiMessage, @NotNull String selectedText);
    void onQuote(@Nullable UiMessage uiMessage);
    void onRecall(@Nullable UiMessage uiMessage);
    void onDelete(@Nullable UiMessage uiMessage);
    void onFavorite(@Nullable UiMessage uiMessage);
    void onAddEmoji(@Nullable UiMessage uiMessage);
    void onTranslation(@Nullable UiMessage uiMessage);
    void onForward(@Nullable UiMessage uiMessage);
    void onClickMoreSelect();
}
