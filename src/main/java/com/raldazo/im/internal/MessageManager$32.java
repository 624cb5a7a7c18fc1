/*
 * Receives the result of fetching the message that a top notice refers to. When at least one
 * message comes back, the first one is paired with the notice's sender and posted to every
 * listener on the callback handler. The top state passed along is taken from the notice. An empty
 * result or an error does nothing.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.model.ConcreteMessage;
import com.raldazo.im.internal.model.messages.TopMsgMessage;
import com.raldazo.im.model.Message;
import com.raldazo.im.model.UserInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageManager$32 implements IMessageManager.IGetMessagesCallback {
    public final MessageManager messageManager;
    public final ConcreteMessage message;
    /**
     * Supplies the isTop value that is passed to listeners.
     */
    public final TopMsgMessage topMsg;

    public MessageManager$32(MessageManager manager, ConcreteMessage message, TopMsgMessage topMsg) {
        this.messageManager = manager;
        this.message = message;
        this.topMsg = topMsg;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        if (!messages.isEmpty()) {
            final Message firstMessage = messages.get(0);
            // The user reported is the sender of the notice message, not the sender of the fetched
            // message; when no profile is known, a UserInfo holding only that id is used.
            UserInfo userInfo = this.messageManager.mUserInfoManager.getUserInfo(this.message.getSenderUserId());
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfo.setUserId(this.message.getSenderUserId());
            }
            final UserInfo info = userInfo;
            this.messageManager.mCore.getCallbackHandler().post(() -> {
                if (this.messageManager.mListenerMap != null) {
                    Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                    while (it.hasNext()) {
                        ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageSetTop(firstMessage, info, this.topMsg.isTop());
                    }
                }
            });
        }
    }

    @Override
    public void onError(int errorCode) {
    }
}
