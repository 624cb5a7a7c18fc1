/*
 * Completes deleting messages by client message number once the server confirms it. On success it
 * records the server timestamp and deletes the database rows for deleteClientMsgNoList. It merges
 * deleteRemoteList into deleteLocalList and reports the merged list as removed. Then, on the
 * callback handler, it gives the caller success and every listener a delete event carrying the
 * client message numbers. On failure it logs the code and posts it to the caller's callback.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Conversation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageManager$8 extends WebSocketTimestampCallback {
    public final MessageManager messageManager;
    public final List deleteClientMsgNoList;
    public final List deleteLocalList;
    public final List deleteRemoteList;
    public final Conversation conversation;
    public final IMessageManager.ISimpleCallback callback;

    public MessageManager$8(MessageManager manager, List deleteClientMsgNoList, List deleteLocalList, List deleteRemoteList, Conversation conversation, IMessageManager.ISimpleCallback callback) {
        this.messageManager = manager;
        this.deleteClientMsgNoList = deleteClientMsgNoList;
        this.deleteLocalList = deleteLocalList;
        this.deleteRemoteList = deleteRemoteList;
        this.conversation = conversation;
        this.callback = callback;
    }

    @Override
    public void onSuccess(long timestamp) {
        JLogger.i("MSG-Delete", "by clientMsgNo, success");
        this.messageManager.updateMessageSendSyncTime(timestamp);
        // Database rows are deleted by client message number, and only after the server has
        // confirmed.
        this.messageManager.mCore.getDbManager().deleteMessageByClientMsgNo(this.deleteClientMsgNoList);
        // This changes deleteLocalList in place, so the list the caller passed in grows. For
        // example, 2 local entries plus 3 remote entries give a list of 5 for the removal notice.
        this.deleteLocalList.addAll(this.deleteRemoteList);
        // The removal notice covers both the local and the remote messages in a single call.
        this.messageManager.notifyMessageRemoved(this.conversation, this.deleteLocalList);
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            if (this.callback != null) {
                this.callback.onSuccess();
            }
            if (this.messageManager.mListenerMap != null) {
                Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                while (it.hasNext()) {
                    ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageDelete(this.conversation, this.deleteClientMsgNoList);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        JLogger.e("MSG-Delete", "by clientMsgNo, fail, code is " + errorCode);
        if (this.callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> callback.onError(errorCode));
        }
    }
}
