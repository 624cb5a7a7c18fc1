/*
 * Completes removing a reaction once the server confirms it; the server timestamp is not recorded.
 * On success a task on the callback handler tells the caller first. It then takes the current user
 * out of the matching item in the stored reaction for this message and saves that reaction back.
 * Finally it gives every listener a single-item reaction naming the current user and the removed
 * reaction id. On failure the code is logged and posted to the caller's callback.
 */
package com.raldazo.im.internal;

import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.MessageReaction;
import com.raldazo.im.model.MessageReactionItem;
import com.raldazo.im.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageManager$21 extends WebSocketTimestampCallback {
    public final MessageManager messageManager;
    public final IMessageManager.ISimpleCallback callback;
    public final String messageId;
    public final String reactionId;
    public final Conversation conversation;

    public MessageManager$21(MessageManager manager, IMessageManager.ISimpleCallback callback,
            String messageId, String reactionId, Conversation conversation) {
        this.messageManager = manager;
        this.callback = callback;
        this.messageId = messageId;
        this.reactionId = reactionId;
        this.conversation = conversation;
    }

    @Override
    public void onSuccess(long timestamp) {
        JLogger.i("MSG-ReactionRemove", "success");
        this.messageManager.mCore.getCallbackHandler().post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
            List<MessageReaction> oldReactions = this.messageManager.mCore.getDbManager().getMessageReactions(Collections.singletonList(this.messageId));
            if (!oldReactions.isEmpty()) {
                MessageReaction oldReaction = oldReactions.get(0);
                // Stays null when the stored reaction has no item with this reaction id, and the
                // reaction is then saved back unchanged.
                MessageReactionItem findItem = null;
                for (MessageReactionItem itemOld : oldReaction.getItemList()) {
                    if (this.reactionId.equals(itemOld.getReactionId())) {
                        findItem = itemOld;
                        break;
                    }
                }
                if (findItem != null) {
                    // drop the current user from the item; an item left with no users is removed
                    List<UserInfo> update = new ArrayList<>();
                    for (UserInfo userInfo : findItem.getUserInfoList()) {
                        // Users are matched by id, so every entry with the current user's id is
                        // dropped. For example, users [A, me] become [A], while [me] becomes empty
                        // and the whole item is dropped.
                        if (!this.messageManager.mCore.getUserId().equals(userInfo.getUserId())) {
                            update.add(userInfo);
                        }
                    }
                    if (update.isEmpty()) {
                        // The item is removed from the list that getItemList returns, in place, so
                        // the save below writes the reaction without it.
                        oldReaction.getItemList().remove(findItem);
                    } else {
                        findItem.setUserInfoList(update);
                    }
                }
                // The reaction is saved whenever one is stored, even if nothing in it changed.
                this.messageManager.mCore.getDbManager().setMessageReactions(Collections.singletonList(oldReaction));
            }
            // The listener payload is built fresh rather than from stored data, so listeners hear
            // of the removal even when nothing was stored locally.
            MessageReaction reaction = new MessageReaction();
            reaction.setMessageId(this.messageId);
            MessageReactionItem item = new MessageReactionItem();
            item.setReactionId(this.reactionId);
            // With no known profile, a UserInfo carrying only the current user id is used, the
            // same fallback as the add path.
            UserInfo userInfo2 = this.messageManager.mUserInfoManager.getUserInfo(this.messageManager.mCore.getUserId());
            if (userInfo2 == null) {
                userInfo2 = new UserInfo();
                userInfo2.setUserId(this.messageManager.mCore.getUserId());
            }
            item.setUserInfoList(Collections.singletonList(userInfo2));
            reaction.setItemList(Collections.singletonList(item));
            if (this.messageManager.mListenerMap != null) {
                Iterator it = this.messageManager.mListenerMap.entrySet().iterator();
                while (it.hasNext()) {
                    ((IMessageManager.IMessageListener) ((Map.Entry) it.next()).getValue()).onMessageReactionRemove(this.conversation, reaction);
                }
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        JLogger.e("MSG-ReactionRemove", "error, code is " + errorCode);
        if (callback != null) {
            this.messageManager.mCore.getCallbackHandler().post(() -> callback.onError(errorCode));
        }
    }
}
