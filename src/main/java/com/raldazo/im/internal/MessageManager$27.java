/*
 * Completes setting a message's top state once the server confirms it. On success it records the
 * server timestamp, then loads the message from the database and the current user's profile on the
 * current thread. It posts a task that tells the caller and, only when the message was found,
 * passes it with the user and isTop to every listener. On failure the code is posted to the
 * caller's callback from inside a handler task.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Message;
import com.raldazo.im.model.UserInfo;

import java.util.Iterator;
import java.util.Map;

public class MessageManager$27 extends WebSocketTimestampCallback {
    public final MessageManager messageManager;
    public final String messageId;
    public final IMessageManager.ISimpleCallback callback;
    /**
     * Passed unchanged to listeners as the top state.
     */
    public final boolean isTop;

    public MessageManager$27(MessageManager manager, String messageId,
            IMessageManager.ISimpleCallback callback, boolean isTop) {
        this.messageManager = manager;
        this.messageId = messageId;
        this.callback = callback;
        this.isTop = isTop;
    }

    @Override
    public void onSuccess(long timestamp) {
        JLogger.i("MSG-SetTop", "success");
        this.messageManager.updateMessageSendSyncTime(timestamp);
        // The current time is passed to the database lookup together with the id.
        long currentTime = this.messageManager.mCore.getCurrentTime();
        Message msgOper = this.messageManager.mCore.getDbManager().getMessageWithMessageId(this.messageId, currentTime);
        UserInfo userInfo = this.messageManager.mUserInfoManager.getUserInfo(this.messageManager.mCore.getUserId());
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUserId(this.messageManager.mCore.getUserId());
        }
        // These final copies exist so the lambda can capture them; userInfo is reassigned above
        // and so is not effectively final.
        final Message message = msgOper;
        final UserInfo info = userInfo;
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            // If the message is missing from the local database, listeners are skipped, but the
            // caller still gets success.
            if (message != null && this.messageManager.mListenerMap != null) {
                Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                while (it.hasNext()) {
                    ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageSetTop(message, info, this.isTop);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        JLogger.e("MSG-SetTop", "error code is " + errorCode);
        // The null check runs inside the posted task, so a task is posted even when there is no
        // callback.
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            if (callback != null) {
                callback.onError(errorCode);
            }
        });
    }
}
