package io.token.talk.base.module.im.message;

import com.raldazo.im.model.MessageContent;

import io.token.talk.base.module.im.message.bean.UiMessage;
import io.token.talk.base.module.im.message.ui.IViewProvider;

/**
 * A message list provider for one kind of message content T. The list asks each provider in turn
 * whether it takes a row (isItemViewType), then lets it create and bind the row.
 */
public interface IMessageProvider<T extends MessageContent> extends IViewProvider<UiMessage> {
}
