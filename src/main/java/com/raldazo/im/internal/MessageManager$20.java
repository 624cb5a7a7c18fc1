/*
 * Completes adding a reaction once the server confirms it; the server timestamp is not recorded
 * here. On success a task on the callback handler tells the caller and then saves the current
 * user's reaction locally. If a reaction is already stored for this message, the user is appended
 * to its item with the same reaction id. If nothing is stored, a new single-item reaction is
 * written. Listeners then get that single-item reaction naming only the current user. On failure
 * the code is logged and posted to the caller's callback.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.MessageReaction;
import com.raldazo.im.model.MessageReactionItem;
import com.raldazo.im.model.UserInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageManager$20 extends WebSocketTimestampCallback {
    public final MessageManager messageManager;
    public final IMessageManager.ISimpleCallback callback;
    public final String messageId;
    public final String reactionId;
    public final Conversation conversation;

    public MessageManager$20(MessageManager manager, IMessageManager.ISimpleCallback callback,
            String messageId, String reactionId, Conversation conversation) {
        this.messageManager = manager;
        this.callback = callback;
        this.messageId = messageId;
        this.reactionId = reactionId;
        this.conversation = conversation;
    }

    @Override
    public void onSuccess(long timestamp) {
        JLogger.i("MSG-ReactionAdd", "success");
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            // 本地也保存一下
            UserInfo userInfo = this.messageManager.mUserInfoManager.getUserInfo(this.messageManager.mCore.getUserId());
            // When the user manager has no profile, a UserInfo holding only the user id is used,
            // so the reaction still names who reacted.
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfo.setUserId(this.messageManager.mCore.getUserId());
            }
            // This one-user reaction is what listeners receive, not the merged stored one.
            MessageReaction reaction = new MessageReaction();
            reaction.setMessageId(this.messageId);
            MessageReactionItem item = new MessageReactionItem();
            item.setReactionId(this.reactionId);
            item.setUserInfoList(Collections.singletonList(userInfo));
            reaction.setItemList(Collections.singletonList(item));
            // The lookup is given only this message id, and only the first result is used.
            List<MessageReaction> oldReactions = this.messageManager.mCore.getDbManager().getMessageReactions(Collections.singletonList(this.messageId));
            if (!oldReactions.isEmpty()) {
                MessageReaction oldReaction = oldReactions.get(0);
                // The loop stops at the first item with the same reaction id. If no item matches,
                // the stored reaction is saved back unchanged.
                for (MessageReactionItem itemOld : oldReaction.getItemList()) {
                    if (this.reactionId.equals(itemOld.getReactionId())) {
                        List<UserInfo> userInfoList = itemOld.getUserInfoList();
                        // The user is appended without checking whether that id is already in the
                        // list.
                        userInfoList.add(userInfo);
                        itemOld.setUserInfoList(userInfoList);
                        break;
                    }
                }
                this.messageManager.mCore.getDbManager().setMessageReactions(Collections.singletonList(oldReaction));
            } else {
                this.messageManager.mCore.getDbManager().setMessageReactions(Collections.singletonList(reaction));
            }
            if (this.messageManager.mListenerMap != null) {
                Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                while (it.hasNext()) {
                    ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageReactionAdd(this.conversation, reaction);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        JLogger.e("MSG-ReactionAdd", "error, code is " + errorCode);
        if (callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> callback.onError(errorCode));
        }
    }
}
