/*
 * Completes deleting messages by message id once the server confirms it. On success it records the
 * server timestamp, deletes the database rows for deleteIdList and reports deleteList as removed.
 * It then posts to the callback handler the caller's success and, for every listener, a delete
 * event carrying clientMsgNoList. Each of the three lists serves one step: ids for the database,
 * message objects for the removal notice, and client message numbers for listeners. On failure it
 * logs the code and posts it to the caller's callback.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Conversation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageManager$7 extends WebSocketTimestampCallback {
    public final MessageManager messageManager;
    public final List deleteIdList;
    public final Conversation conversation;
    public final List deleteList;
    public final IMessageManager.ISimpleCallback callback;
    public final List clientMsgNoList;

    public MessageManager$7(MessageManager manager, List deleteIdList, Conversation conversation, List deleteList, IMessageManager.ISimpleCallback callback, List clientMsgNoList) {
        this.messageManager = manager;
        this.deleteIdList = deleteIdList;
        this.conversation = conversation;
        this.deleteList = deleteList;
        this.callback = callback;
        this.clientMsgNoList = clientMsgNoList;
    }

    @Override
    public void onSuccess(long timestamp) {
        JLogger.i("MSG-Delete", "by messageId, success");
        this.messageManager.updateMessageSendSyncTime(timestamp);
        // Local rows are deleted only after the server confirms, so after a failure the local data
        // is left as it was.
        this.messageManager.mCore.getDbManager().deleteMessagesByMessageIds(this.deleteIdList);
        this.messageManager.notifyMessageRemoved(this.conversation, this.deleteList);
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            if (this.callback != null) {
                this.callback.onSuccess();
            }
            if (this.messageManager.mListenerMap != null) {
                Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                while (it.hasNext()) {
                    ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageDelete(this.conversation, this.clientMsgNoList);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        JLogger.e("MSG-Delete", "by messageId, fail, code is " + errorCode);
        if (this.callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> this.callback.onError(errorCode));
        }
    }
}
