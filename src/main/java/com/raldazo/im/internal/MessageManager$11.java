/*
 * Completes a message edit once the server confirms it. On success it records the server
 * timestamp, puts the new content and its type on the local message, and saves both under
 * messageId. It marks the message as modified both in memory and in the database. It then tells
 * the send/receive listener directly, before posting the caller's callback and each registered
 * listener's update to the callback handler. On failure it logs the code and posts it to the
 * caller's callback, if any.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback;
import com.raldazo.im.internal.model.ConcreteMessage;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.MessageContent;
import com.raldazo.im.model.messages.UnknownMessage;

import java.util.Iterator;
import java.util.Map;

public class MessageManager$11 extends WebSocketTimestampCallback {
    public final MessageManager messageManager;
    public final MessageContent content;
    public final ConcreteMessage message;
    public final String messageId;
    public final IMessageManager.IMessageCallback callback;

    public MessageManager$11(MessageManager manager, MessageContent content, ConcreteMessage message,
            String messageId, IMessageManager.IMessageCallback callback) {
        this.messageManager = manager;
        this.content = content;
        this.message = message;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(long timestamp) {
        JLogger.i("MSG-Update", "success");
        this.messageManager.updateMessageSendSyncTime(timestamp);
        // For an UnknownMessage the stored type comes from getMessageType. Any other content
        // reports its own getContentType.
        if (this.content instanceof UnknownMessage) {
            this.message.setContentType(((UnknownMessage) this.content).getMessageType());
        } else {
            this.message.setContentType(this.content.getContentType());
        }
        this.message.setContent(this.content);
        this.messageManager.mCore.getDbManager().updateMessageContentWithMessageId(this.content, this.message.getContentType(), this.messageId);
        // OR-ing in the modified bit keeps every flag already set, and applying it to a message
        // that is already modified leaves the flags unchanged.
        int flags = this.message.getFlags() | MessageContent.MessageFlag.IS_MODIFIED.getValue();
        this.message.setFlags(flags);
        this.message.setEdit(true);
        this.messageManager.mCore.getDbManager().setMessageFlags(this.messageId, flags);
        // The send/receive listener is called on the current thread rather than through the
        // callback handler, so it hears of the edit before the caller does.
        if (this.messageManager.mSendReceiveListener != null) {
            this.messageManager.mSendReceiveListener.onMessageUpdate(this.message);
        }
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            if (callback != null) {
                callback.onSuccess(this.message);
            }
            if (this.messageManager.mListenerMap != null) {
                Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                while (it.hasNext()) {
                    ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageUpdate(this.message);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        JLogger.e("MSG-Update", "fail, code is " + errorCode);
        if (callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> callback.onError(errorCode));
        }
    }
}
