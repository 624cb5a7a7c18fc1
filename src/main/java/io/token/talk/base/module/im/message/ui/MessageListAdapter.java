/*
 * An adapter over UiMessage items that takes its listener from the caller and its provider set
 * from a freshly built ConversationConfig.
 */
package io.token.talk.base.module.im.message.ui;

import io.token.talk.base.module.im.message.ConversationConfig;
import io.token.talk.base.module.im.message.IViewProviderListener;
import io.token.talk.base.module.im.message.bean.UiMessage;

import org.jetbrains.annotations.Nullable;

/**
 * 实际显示的 adapter
 */
public final class MessageListAdapter extends BaseAdapter<UiMessage> {

    public MessageListAdapter(@Nullable IViewProviderListener<UiMessage> eventListener) {
        setMListener(eventListener);
        // Each adapter instance builds its own config object here.
        setMProviderManager(new ConversationConfig().getMessageListProvider());
    }

}
