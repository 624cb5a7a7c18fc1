// Stand-in for com.raldazo.im.interfaces.IMessageManager (the IM SDK, not served by the
// registries), written for this project from its callers: sending, storing, finding and changing
// messages, and the listeners and callbacks that report on them.
package com.raldazo.im.interfaces;

import com.raldazo.im.JIMConst;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.GroupMessageReadInfo;
import com.raldazo.im.model.MediaMessageContent;
import com.raldazo.im.model.Message;
import com.raldazo.im.model.MessageContent;
import com.raldazo.im.model.MessageOptions;
import com.raldazo.im.model.MessageQueryOptions;
import com.raldazo.im.model.MessageReaction;
import com.raldazo.im.model.SearchConversationsResult;
import com.raldazo.im.model.UserInfo;

import java.util.List;
import java.util.Map;

public interface IMessageManager {
    Message sendMessage(MessageContent content, Conversation conversation, MessageOptions options, ISendMessageCallback callback);

    Message sendMediaMessage(MediaMessageContent content, Conversation conversation, ISendMediaMessageCallback callback);

    Message resendMessage(Message message, ISendMessageCallback callback);

    Message resendMediaMessage(Message message, ISendMediaMessageCallback callback);

    void recallMessage(String messageId, Map<String, String> extras, IRecallMessageCallback callback);

    void deleteMessagesByClientMsgNoList(Conversation conversation, List<Long> clientMsgNos, ISimpleCallback callback);

    void deleteMessagesByMessageIdList(Conversation conversation, List<String> messageIds, ISimpleCallback callback);

    /** Removes the conversation's messages up to startTime (0: up to now). */
    void clearMessages(Conversation conversation, long startTime, ISimpleCallback callback);

    /** Stored messages, oldest first: count of them older or newer than timestamp (0: from now). */
    List<Message> getMessages(Conversation conversation, int count, long timestamp, JIMConst.PullDirection direction,
            List<String> contentTypes);

    /** Stored messages with these ids. */
    List<Message> getMessagesByMessageIds(List<String> messageIds);

    /** Messages with these ids, from the local store and else from the server. */
    void getMessagesByMessageIds(Conversation conversation, List<String> messageIds, IGetMessagesCallback callback);

    /** The messages merged into the MergeMessage carried by the message containerMsgId. */
    void getMergedMessageList(String containerMsgId, IGetMessagesCallback callback);

    List<Message> searchMessageInConversation(Conversation conversation, String keyword, int count, long timestamp,
            JIMConst.PullDirection direction);

    void searchConversationsWithMessageContent(MessageQueryOptions options, ISearchConversationWithMessageContentCallback callback);

    void setLocalAttribute(long clientMsgNo, String attribute);

    void downloadMediaMessage(String messageId, IDownloadMediaMessageCallback callback);

    void cancelDownloadMediaMessage(String messageId);

    void uploadImage(String localPath, JIMConst.IResultCallback<String> callback);

    void addMessageReaction(Conversation conversation, String messageId, String reactionId, ISimpleCallback callback);

    void removeMessageReaction(Conversation conversation, String messageId, String reactionId, ISimpleCallback callback);

    void registerContentType(Class<? extends MessageContent> messageContentClass);

    void addListener(String key, IMessageListener listener);

    void removeListener(String key);

    void addReadReceiptListener(String key, IMessageReadReceiptListener listener);

    interface IMessageListener {
        void onMessageReceive(Message message);

        void onMessageRecall(Message message);

        void onMessageUpdate(Message message);

        void onMessageDelete(Conversation conversation, List<Long> clientMsgNos);

        void onMessageClear(Conversation conversation, long timestamp, String senderUserId);

        void onMessageReactionAdd(Conversation conversation, MessageReaction reaction);

        void onMessageReactionRemove(Conversation conversation, MessageReaction reaction);

        void onMessageSetTop(Message message, UserInfo operator, boolean isTop);
    }

    interface IMessageReadReceiptListener {
        void onMessagesRead(Conversation conversation, List<String> messageIds);

        void onGroupMessagesRead(Conversation conversation, Map<String, GroupMessageReadInfo> messages);
    }

    interface ISendMessageCallback {
        void onSuccess(Message message);

        void onError(Message message, int errorCode);
    }

    interface ISendMediaMessageCallback {
        void onProgress(int progress, Message message);

        void onSuccess(Message message);

        void onError(Message message, int errorCode);

        void onCancel(Message message);
    }

    interface IRecallMessageCallback {
        void onSuccess(Message message);

        void onError(int errorCode);
    }

    interface IMessageCallback {
        void onSuccess(Message message);

        void onError(int errorCode);
    }

    interface ISimpleCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    interface IGetMessagesCallback {
        void onSuccess(List<Message> messages);

        void onError(int errorCode);
    }

    interface IDownloadMediaMessageCallback {
        void onProgress(int progress, Message message);

        void onSuccess(Message message);

        void onError(Message message, int errorCode);

        void onCancel(Message message);
    }

    interface ISearchConversationWithMessageContentCallback {
        void onComplete(List<SearchConversationsResult> results);
    }
}
