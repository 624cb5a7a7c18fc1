/*
 * Completes a message recall once the server confirms it. On success it records the server
 * timestamp and replaces the local message's content with a recall notice carrying the given
 * extras. It saves that notice to the database under messageId and reports the message as removed.
 * It then posts to the callback handler a task that tells the caller and every registered message
 * listener. On failure it logs the code and posts it to the caller's callback, if one was given.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback;
import com.raldazo.im.internal.model.ConcreteMessage;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Message;
import com.raldazo.im.model.messages.RecallInfoMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageManager$10 extends WebSocketTimestampCallback {
    public final MessageManager messageManager;
    public final Message message;
    /**
     * Extras copied into the recall notice that replaces the message content.
     */
    public final Map extras;
    public final String messageId;
    public final IMessageManager.IRecallMessageCallback callback;

    public MessageManager$10(MessageManager manager, Message message, Map extras, String messageId,
            IMessageManager.IRecallMessageCallback callback) {
        this.messageManager = manager;
        this.message = message;
        this.extras = extras;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(long timestamp) {
        JLogger.i("MSG-Recall", "success");
        this.messageManager.updateMessageSendSyncTime(timestamp);
        // The content type has to be set before the database write, because that write reads the
        // type back from the message and stores it with the notice.
        this.message.setContentType("jg:recallinfo");
        RecallInfoMessage recallTip = new RecallInfoMessage();
        recallTip.setExtra(this.extras);
        this.message.setContent(recallTip);
        this.messageManager.mCore.getDbManager().updateMessageContentWithMessageId(recallTip, this.message.getContentType(), this.messageId);
        List<ConcreteMessage> recalledMsgList = new ArrayList<>();
        // The cast requires the message passed in to be a ConcreteMessage, because the removal
        // notice takes a list of that type.
        recalledMsgList.add((ConcreteMessage) this.message);
        this.messageManager.notifyMessageRemoved(this.message.getConversation(), recalledMsgList);
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            // A null callback is allowed, and listeners are still told of the recall.
            if (callback != null) {
                callback.onSuccess(this.message);
            }
            if (this.messageManager.mListenerMap != null) {
                Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                while (it.hasNext()) {
                    ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageRecall(this.message);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        JLogger.e("MSG-Recall", "fail, code is " + errorCode);
        if (callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> callback.onError(errorCode));
        }
    }
}
