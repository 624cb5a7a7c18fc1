/*
 * Callbacks through which message-list logic tells the chat view what changed: a full refresh, one
 * message added, updated or deleted, a page joined at the head or foot, a page event, and unread
 * or mention counts.
 */
package io.token.talk.base.module.im.message;

import com.raldazo.im.model.Message;

import io.token.talk.base.module.im.message.bean.UiMessage;
import io.token.talk.base.module.im.message.enums.ChatPageEvent;
import io.token.talk.base.module.im.message.enums.MessageRefreshType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//列表消息回调
public interface IMessageViewCallBack {
    /**
     * hasMore says whether another page can still be loaded, and refreshType tells why the list
     * was rebuilt.
     */
    void onRefresh(@Nullable List<? extends UiMessage> list, boolean hasMore, @NotNull MessageRefreshType refreshType);

    void onAddMessage(@Nullable UiMessage uiMessage);

    void onUpdateMessage(int index, @Nullable UiMessage uiMessage);

    void onDeleteMessage(@Nullable Message message);

    void onAddFoot();

    void onMessagesFoot(@NotNull List<? extends UiMessage> messages, boolean hasMore);

    void onMessagesHead(@NotNull List<? extends UiMessage> messages, boolean hasMore);

    void onPageEvent(@NotNull ChatPageEvent pageEvent);

    void onUnReadRefresh(int lastUnReadMessageIndex);

    void onUnReadNewMessageCount(int unReadMessageCount);

    void onMentionMessages(int unMentionMessageCount);
}
