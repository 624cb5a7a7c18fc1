package io.token.talk.base.module.im.message.provider.notification;

import android.view.ViewGroup;

import com.raldazo.im.model.Message;
import com.raldazo.im.model.MessageContent;

import io.token.talk.base.module.im.message.IMessageProvider;
import io.token.talk.base.module.im.message.IViewProviderListener;
import io.token.talk.base.module.im.message.MessageViewHolder;
import io.token.talk.base.module.im.message.bean.UiMessage;

import java.util.List;

/**
 * Base of the centred notice rows (time lines, recall notices, group notices): the row is only the
 * subclass's content, without avatar, name, bubble or send state.
 */
public abstract class BaseNotificationMessageItemProvider<T extends MessageContent>
        implements IMessageProvider<T> {

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMessageContentViewHolder(parent, viewType);
    }

    /**
     * Rows without a message are left as they are.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void bindViewHolder(MessageViewHolder holder, UiMessage uiMessage, int position,
                               List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if (uiMessage == null || uiMessage.getMessage() == null) {
            return;
        }
        bindMessageContentViewHolder(holder, holder, (T) uiMessage.getMessage().getContent(),
                uiMessage, position, list, listener);
        uiMessage.setChange(false);
    }

    @Override
    public boolean isItemViewType(UiMessage item) {
        Message message = item.getMessage();
        return isMessageViewType(message == null ? null : message.getContent());
    }

    /**
     * Creates the row's content view.
     */
    public abstract MessageViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    /**
     * Binds content to the row; holder and parentHolder are the same holder here.
     */
    public abstract void bindMessageContentViewHolder(MessageViewHolder holder,
                                                      MessageViewHolder parentHolder,
                                                      T content,
                                                      UiMessage uiMessage,
                                                      int position,
                                                      List<? extends UiMessage> list,
                                                      IViewProviderListener<UiMessage> listener);

    /**
     * Whether this provider shows messages with this content.
     */
    public abstract boolean isMessageViewType(MessageContent content);
}
