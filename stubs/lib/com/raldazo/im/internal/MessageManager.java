// Stand-in for com.raldazo.im.internal.MessageManager (the IM SDK, not served by the registries),
// written for this project from its callers and from the SDK's own MessageManager$N handlers that
// the project keeps beside it (they read mCore, mListenerMap, mSendReceiveListener and
// mUserInfoManager and call updateMessageSendSyncTime and notifyMessageRemoved). It stores messages
// in the local store, sends and changes them through the IM server, takes in what the server
// pushes, and reports to listeners on the main thread. It declares no anonymous classes (javac
// would name them MessageManager$1.. and collide with the project's handlers); lambdas only.
package com.raldazo.im.internal;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.JIMConst;
import com.raldazo.im.interfaces.IMessageManager;
import com.raldazo.im.internal.core.db.DbManager;
import com.raldazo.im.internal.core.network.MediaUploader;
import com.raldazo.im.internal.downloader.MediaDownloadEngine;
import com.raldazo.im.internal.model.ConcreteMessage;
import com.raldazo.im.internal.model.messages.TopMsgMessage;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.GroupMessageReadInfo;
import com.raldazo.im.model.MediaMessageContent;
import com.raldazo.im.model.Message;
import com.raldazo.im.model.MessageContent;
import com.raldazo.im.model.MessageOptions;
import com.raldazo.im.model.MessageQueryOptions;
import com.raldazo.im.model.MessageReaction;
import com.raldazo.im.model.MessageReactionItem;
import com.raldazo.im.model.SearchConversationsResult;
import com.raldazo.im.model.UserInfo;
import com.raldazo.im.model.messages.ImageMessage;
import com.raldazo.im.model.messages.MergeMessage;
import com.raldazo.im.model.messages.RecallInfoMessage;
import com.raldazo.im.model.messages.TextMessage;
import com.raldazo.im.model.messages.UnknownMessage;
import com.raldazo.im.model.messages.VideoMessage;
import com.raldazo.im.model.messages.VoiceMessage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MessageManager implements IMessageManager {
    /** What the conversation side hears of stored, changed and removed messages (on the worker). */
    public interface ISendReceiveListener {
        void onMessageSave(List<ConcreteMessage> messages);

        void onMessageUpdate(ConcreteMessage message);

        void onConversationChanged(Conversation conversation);
    }

    public static final int ERROR_NO_STORE = 24001;
    public static final int ERROR_MESSAGE_NOT_FOUND = 24002;
    public static final int ERROR_NOT_MEDIA = 24003;
    private static final String SEND_SYNC_TIME = "msg_send_sync_time";
    private static final String RECEIVE_SYNC_TIME = "msg_receive_sync_time";
    private static final Map<String, Class<? extends MessageContent>> sContentTypes = new ConcurrentHashMap<>();

    final JIMCore mCore;
    final Map<String, IMessageListener> mListenerMap = new ConcurrentHashMap<>();
    ISendReceiveListener mSendReceiveListener;
    final UserInfoManager mUserInfoManager;
    private final Map<String, IMessageReadReceiptListener> mReadReceiptListenerMap = new ConcurrentHashMap<>();
    private final MediaDownloadEngine mDownloadEngine;

    MessageManager(JIMCore core, UserInfoManager userInfoManager) {
        mCore = core;
        mUserInfoManager = userInfoManager;
        mDownloadEngine = new MediaDownloadEngine(core.getIo());
        registerContentType(TextMessage.class);
        registerContentType(ImageMessage.class);
        registerContentType(VideoMessage.class);
        registerContentType(VoiceMessage.class);
        registerContentType(MergeMessage.class);
        registerContentType(RecallInfoMessage.class);
        registerContentType(TopMsgMessage.class);
    }

    // ---- content types

    @Override
    public void registerContentType(Class<? extends MessageContent> messageContentClass) {
        try {
            MessageContent content = messageContentClass.getDeclaredConstructor().newInstance();
            sContentTypes.put(content.getContentType(), messageContentClass);
        } catch (ReflectiveOperationException | RuntimeException e) {
            JLogger.e("MSG-Register", messageContentClass.getName() + " cannot be created without arguments: " + e);
        }
    }

    /** The content of a registered type decoded from data; an UnknownMessage for any other type. */
    public static MessageContent decodeContent(String type, byte[] data) {
        Class<? extends MessageContent> cls = type == null ? null : sContentTypes.get(type);
        if (cls != null) {
            try {
                MessageContent content = cls.getDeclaredConstructor().newInstance();
                content.decode(data);
                return content;
            } catch (ReflectiveOperationException | RuntimeException e) {
                JLogger.e("MSG-Decode", type + ": " + e);
            }
        }
        UnknownMessage unknown = new UnknownMessage();
        unknown.setMessageType(type);
        unknown.decode(data);
        return unknown;
    }

    // ---- listeners

    @Override
    public void addListener(String key, IMessageListener listener) {
        if (key != null && listener != null) {
            mListenerMap.put(key, listener);
        }
    }

    @Override
    public void removeListener(String key) {
        if (key != null) {
            mListenerMap.remove(key);
        }
    }

    @Override
    public void addReadReceiptListener(String key, IMessageReadReceiptListener listener) {
        if (key != null && listener != null) {
            mReadReceiptListenerMap.put(key, listener);
        }
    }

    // ---- sending

    @Override
    public Message sendMessage(MessageContent content, Conversation conversation, MessageOptions options, ISendMessageCallback callback) {
        ConcreteMessage m = createOutgoing(content, conversation, options);
        if (m != null && m.getState() == Message.MessageState.FAIL) {
            post(() -> callback.onError(m, ERROR_NO_STORE), callback);
        } else if (m != null) {
            mCore.getWorker().execute(() -> sendToServer(m, callback, null));
        }
        return m;
    }

    @Override
    public Message sendMediaMessage(MediaMessageContent content, Conversation conversation, ISendMediaMessageCallback callback) {
        ConcreteMessage m = createOutgoing(content, conversation, null);
        if (m != null && m.getState() == Message.MessageState.FAIL) {
            post(() -> callback.onError(m, ERROR_NO_STORE), callback);
        } else if (m != null) {
            uploadAndSend(m, callback);
        }
        return m;
    }

    @Override
    public Message resendMessage(Message message, ISendMessageCallback callback) {
        ConcreteMessage m = prepareResend(message);
        if (m == null) {
            return null;
        }
        if (m.getState() == Message.MessageState.SENT) {
            post(() -> callback.onSuccess(m), callback);
        } else {
            mCore.getWorker().execute(() -> sendToServer(m, callback, null));
        }
        return m;
    }

    @Override
    public Message resendMediaMessage(Message message, ISendMediaMessageCallback callback) {
        ConcreteMessage m = prepareResend(message);
        if (m == null) {
            return null;
        }
        if (m.getState() == Message.MessageState.SENT) {
            post(() -> callback.onSuccess(m), callback);
        } else if (m.getContent() instanceof MediaMessageContent) {
            uploadAndSend(m, callback);
        } else {
            mCore.getWorker().execute(() -> sendToServer(m, null, callback));
        }
        return m;
    }

    /**
     * Builds and stores an outgoing message in the SENDING state; in the FAIL state, unstored, while
     * no user has connected yet; null when there is nothing to send.
     */
    private ConcreteMessage createOutgoing(MessageContent content, Conversation conversation, MessageOptions options) {
        if (content == null || conversation == null) {
            JLogger.e("MSG-Send", "nothing to send");
            return null;
        }
        DbManager db = mCore.getDbManager();
        ConcreteMessage m = new ConcreteMessage();
        m.setConversation(conversation);
        m.setContent(content);
        m.setContentType(content.getContentType());
        m.setClientUid(UUID.randomUUID().toString());
        m.setDirection(Message.MessageDirection.SEND);
        m.setState(Message.MessageState.SENDING);
        m.setSenderUserId(mCore.getUserId());
        m.setTimestamp(mCore.getCurrentTime());
        m.setFlags(content.getFlags());
        if (db == null) {
            JLogger.e("MSG-Send", "no user has connected");
            m.setState(Message.MessageState.FAIL);
            return m;
        }
        if (options != null) {
            m.setMentionInfo(options.getMentionInfo());
            String referId = options.getReferredMessageId();
            if (referId != null && !referId.isEmpty()) {
                Message referred = db.getMessageWithMessageId(referId, mCore.getCurrentTime());
                if (referred == null) {
                    referred = new ConcreteMessage();
                    referred.setMessageId(referId);
                }
                m.setReferredMessage(referred);
            }
        }
        if ((m.getFlags() & MessageContent.MessageFlag.IS_SAVE.getValue()) != 0) {
            db.insertMessage(m);
            notifySaved(Collections.singletonList(m));
        }
        return m;
    }

    private ConcreteMessage prepareResend(Message message) {
        DbManager db = mCore.getDbManager();
        if (message == null || db == null) {
            return null;
        }
        ConcreteMessage m;
        if (message instanceof ConcreteMessage) {
            m = (ConcreteMessage) message;
        } else {
            m = db.getMessageWithClientMsgNo(message.getClientMsgNo());
            if (m == null) {
                return createOutgoing(message.getContent(), message.getConversation(), null);
            }
        }
        if (m.getClientUid() == null) {
            m.setClientUid(UUID.randomUUID().toString());
        }
        if (m.getMessageId() != null && !m.getMessageId().isEmpty()) {
            m.setState(Message.MessageState.SENT);
        } else {
            m.setState(Message.MessageState.SENDING);
            db.setMessageState(m.getClientMsgNo(), Message.MessageState.SENDING);
        }
        return m;
    }

    /** Uploads the content's local files that have no URL yet, then sends the message. */
    private void uploadAndSend(ConcreteMessage m, ISendMediaMessageCallback callback) {
        mCore.getIo().execute(() -> {
            MediaMessageContent content = (MediaMessageContent) m.getContent();
            try {
                if (content instanceof ImageMessage) {
                    ImageMessage image = (ImageMessage) content;
                    if (isEmpty(image.getThumbnailUrl()) && !isEmpty(image.getThumbnailLocalPath())) {
                        image.setThumbnailUrl(upload(image.getThumbnailLocalPath(), null));
                    }
                } else if (content instanceof VideoMessage) {
                    VideoMessage video = (VideoMessage) content;
                    if (isEmpty(video.getSnapshotUrl()) && !isEmpty(video.getSnapshotLocalPath())) {
                        video.setSnapshotUrl(upload(video.getSnapshotLocalPath(), null));
                    }
                }
                if (isEmpty(content.getUrl()) && !isEmpty(content.getLocalPath())) {
                    content.setUrl(upload(content.getLocalPath(),
                            progress -> post(() -> callback.onProgress(progress, m), callback)));
                }
            } catch (IOException e) {
                JLogger.e("MSG-Upload", "fail: " + e);
                mCore.getWorker().execute(() -> onSendAck(m, MediaUploader.ERROR_UPLOAD, null, null, callback));
                return;
            }
            mCore.getWorker().execute(() -> {
                DbManager db = mCore.getDbManager();
                if (db != null && m.getClientMsgNo() > 0) {
                    db.updateMessageContent(m.getClientMsgNo(), content);
                }
                sendToServer(m, null, callback);
            });
        });
    }

    private String upload(String localPath, MediaUploader.ProgressListener listener) throws IOException {
        return MediaUploader.upload(mCore.getUploadUrl(), mCore.getToken(), localPath, listener);
    }

    private void sendToServer(ConcreteMessage m, ISendMessageCallback callback, ISendMediaMessageCallback mediaCallback) {
        JSONObject body = ConversationManager.conversationBody(m.getConversation());
        body.put("ctype", m.getContentType());
        body.put("content", new String(encodeForWire(m.getContent()), StandardCharsets.UTF_8));
        body.put("flags", m.getFlags());
        body.put("clientUid", m.getClientUid());
        body.put("mention", DbManager.mentionToJson(m.getMentionInfo()));
        if (m.getReferredMessage() != null) {
            body.put("referMsgId", m.getReferredMessage().getMessageId());
        }
        mCore.getWebSocket().request("send", body, (code, ack) -> onSendAck(m, code, ack, callback, mediaCallback));
    }

    /** Local file paths stay on this device: they are left out of what the server gets. */
    private static byte[] encodeForWire(MessageContent content) {
        if (!(content instanceof MediaMessageContent)) {
            return content.encode();
        }
        MediaMessageContent media = (MediaMessageContent) content;
        String local = media.getLocalPath();
        String thumbnail = content instanceof ImageMessage ? ((ImageMessage) content).getThumbnailLocalPath() : null;
        String snapshot = content instanceof VideoMessage ? ((VideoMessage) content).getSnapshotLocalPath() : null;
        media.setLocalPath(null);
        if (content instanceof ImageMessage) {
            ((ImageMessage) content).setThumbnailLocalPath(null);
        } else if (content instanceof VideoMessage) {
            ((VideoMessage) content).setSnapshotLocalPath(null);
        }
        try {
            return content.encode();
        } finally {
            media.setLocalPath(local);
            if (content instanceof ImageMessage) {
                ((ImageMessage) content).setThumbnailLocalPath(thumbnail);
            } else if (content instanceof VideoMessage) {
                ((VideoMessage) content).setSnapshotLocalPath(snapshot);
            }
        }
    }

    private void onSendAck(ConcreteMessage m, int code, JSONObject ack, ISendMessageCallback callback,
            ISendMediaMessageCallback mediaCallback) {
        DbManager db = mCore.getDbManager();
        boolean stored = db != null && m.getClientMsgNo() > 0;
        if (code == 0) {
            m.setMessageId(ack.getString("msgId"));
            m.setTimestamp(ack.getLongValue("ts"));
            m.setState(Message.MessageState.SENT);
            if (m.getContent() instanceof MergeMessage) {
                ((MergeMessage) m.getContent()).setContainerMsgId(m.getMessageId());
            }
            updateMessageSendSyncTime(m.getTimestamp());
            if (stored) {
                db.updateMessageAfterSend(m.getClientMsgNo(), m.getMessageId(), m.getTimestamp(), Message.MessageState.SENT);
                notifySaved(Collections.singletonList(m));
            }
            JLogger.i("MSG-Send", "success, id is " + m.getMessageId());
            mCore.getCallbackHandler().post(() -> {
                if (callback != null) {
                    callback.onSuccess(m);
                }
                if (mediaCallback != null) {
                    mediaCallback.onSuccess(m);
                }
            });
        } else {
            m.setState(Message.MessageState.FAIL);
            if (stored) {
                db.setMessageState(m.getClientMsgNo(), Message.MessageState.FAIL);
                if (mSendReceiveListener != null) {
                    mSendReceiveListener.onMessageUpdate(m);
                }
            }
            JLogger.e("MSG-Send", "fail, code is " + code);
            mCore.getCallbackHandler().post(() -> {
                if (callback != null) {
                    callback.onError(m, code);
                }
                if (mediaCallback != null) {
                    mediaCallback.onError(m, code);
                }
            });
        }
    }

    // ---- changing messages

    @Override
    public void recallMessage(String messageId, Map<String, String> extras, IRecallMessageCallback callback) {
        mCore.getWorker().execute(() -> {
            DbManager db = mCore.getDbManager();
            Message message = db == null ? null : db.getMessageWithMessageId(messageId, mCore.getCurrentTime());
            if (message == null) {
                post(() -> callback.onError(ERROR_MESSAGE_NOT_FOUND), callback);
                return;
            }
            JSONObject body = ConversationManager.conversationBody(message.getConversation());
            body.put("msgId", messageId);
            body.put("extras", extras);
            mCore.getWebSocket().request("recall", body, new MessageManager$10(this, message, extras, messageId, callback));
        });
    }

    @Override
    public void deleteMessagesByMessageIdList(Conversation conversation, List<String> messageIds, ISimpleCallback callback) {
        mCore.getWorker().execute(() -> {
            DbManager db = mCore.getDbManager();
            if (db == null) {
                post(() -> callback.onError(ERROR_NO_STORE), callback);
                return;
            }
            List<ConcreteMessage> deleteList = new ArrayList<>();
            List<Long> clientMsgNos = new ArrayList<>();
            for (Message message : db.getMessagesByMessageIds(messageIds)) {
                deleteList.add((ConcreteMessage) message);
                clientMsgNos.add(message.getClientMsgNo());
            }
            JSONObject body = ConversationManager.conversationBody(conversation);
            body.put("msgIds", messageIds);
            mCore.getWebSocket().request("delete", body,
                    new MessageManager$7(this, new ArrayList<>(messageIds), conversation, deleteList, callback, clientMsgNos));
        });
    }

    /** Messages never sent are only removed locally; the others are deleted on the server as well. */
    @Override
    public void deleteMessagesByClientMsgNoList(Conversation conversation, List<Long> clientMsgNos, ISimpleCallback callback) {
        mCore.getWorker().execute(() -> {
            DbManager db = mCore.getDbManager();
            if (db == null) {
                post(() -> callback.onError(ERROR_NO_STORE), callback);
                return;
            }
            List<ConcreteMessage> localList = new ArrayList<>();
            List<ConcreteMessage> remoteList = new ArrayList<>();
            List<String> remoteIds = new ArrayList<>();
            for (Message message : db.getMessagesByClientMsgNos(clientMsgNos)) {
                if (isEmpty(message.getMessageId())) {
                    localList.add((ConcreteMessage) message);
                } else {
                    remoteList.add((ConcreteMessage) message);
                    remoteIds.add(message.getMessageId());
                }
            }
            MessageManager$8 handler = new MessageManager$8(this, new ArrayList<>(clientMsgNos), localList, remoteList, conversation, callback);
            if (remoteIds.isEmpty()) {
                handler.onSuccess(mCore.getCurrentTime());
                return;
            }
            JSONObject body = ConversationManager.conversationBody(conversation);
            body.put("msgIds", remoteIds);
            mCore.getWebSocket().request("delete", body, handler);
        });
    }

    @Override
    public void clearMessages(Conversation conversation, long startTime, ISimpleCallback callback) {
        mCore.getWorker().execute(() -> {
            long time = startTime <= 0 ? mCore.getCurrentTime() : startTime;
            JSONObject body = ConversationManager.conversationBody(conversation);
            body.put("time", time);
            mCore.getWebSocket().request("clear", body, (code, ack) -> {
                DbManager db = mCore.getDbManager();
                if (code != 0 || db == null) {
                    JLogger.e("MSG-Clear", "fail, code is " + code);
                    post(() -> callback.onError(code == 0 ? ERROR_NO_STORE : code), callback);
                    return;
                }
                updateMessageSendSyncTime(ack.getLongValue("ts"));
                db.clearMessages(conversation, time);
                if (mSendReceiveListener != null) {
                    mSendReceiveListener.onConversationChanged(conversation);
                }
                String userId = mCore.getUserId();
                mCore.getCallbackHandler().post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    for (IMessageListener listener : mListenerMap.values()) {
                        listener.onMessageClear(conversation, time, userId);
                    }
                });
            });
        });
    }

    @Override
    public void setLocalAttribute(long clientMsgNo, String attribute) {
        DbManager db = mCore.getDbManager();
        if (db != null) {
            db.setLocalAttribute(clientMsgNo, attribute);
        }
    }

    @Override
    public void addMessageReaction(Conversation conversation, String messageId, String reactionId, ISimpleCallback callback) {
        mCore.getWebSocket().request("react", reactionBody(conversation, messageId, reactionId, true),
                new MessageManager$20(this, callback, messageId, reactionId, conversation));
    }

    @Override
    public void removeMessageReaction(Conversation conversation, String messageId, String reactionId, ISimpleCallback callback) {
        mCore.getWebSocket().request("react", reactionBody(conversation, messageId, reactionId, false),
                new MessageManager$21(this, callback, messageId, reactionId, conversation));
    }

    private static JSONObject reactionBody(Conversation conversation, String messageId, String reactionId, boolean add) {
        JSONObject body = ConversationManager.conversationBody(conversation);
        body.put("msgId", messageId);
        body.put("reactionId", reactionId);
        body.put("add", add);
        return body;
    }

    // ---- reading messages

    @Override
    public List<Message> getMessages(Conversation conversation, int count, long timestamp, JIMConst.PullDirection direction,
            List<String> contentTypes) {
        DbManager db = mCore.getDbManager();
        return db == null ? new ArrayList<>() : db.getMessages(conversation, count, timestamp, direction, contentTypes, null);
    }

    @Override
    public List<Message> getMessagesByMessageIds(List<String> messageIds) {
        DbManager db = mCore.getDbManager();
        return db == null ? new ArrayList<>() : db.getMessagesByMessageIds(messageIds);
    }

    @Override
    public void getMessagesByMessageIds(Conversation conversation, List<String> messageIds, IGetMessagesCallback callback) {
        mCore.getWorker().execute(() -> {
            List<Message> found = getMessagesByMessageIds(messageIds);
            List<String> missing = new ArrayList<>(messageIds == null ? Collections.emptyList() : messageIds);
            for (Message message : found) {
                missing.remove(message.getMessageId());
            }
            if (missing.isEmpty()) {
                post(() -> callback.onSuccess(found), callback);
                return;
            }
            JSONObject body = new JSONObject();
            body.put("msgIds", missing);
            mCore.getWebSocket().request("fetch", body, (code, ack) -> {
                if (code != 0 && found.isEmpty()) {
                    post(() -> callback.onError(code), callback);
                    return;
                }
                List<Message> all = new ArrayList<>(found);
                if (code == 0) {
                    all.addAll(fromWireList(ack.getJSONArray("msgs")));
                }
                all.sort((a, b) -> Long.compare(a.getTimestamp(), b.getTimestamp()));
                post(() -> callback.onSuccess(all), callback);
            });
        });
    }

    @Override
    public void getMergedMessageList(String containerMsgId, IGetMessagesCallback callback) {
        JSONObject body = new JSONObject();
        body.put("containerMsgId", containerMsgId);
        mCore.getWebSocket().request("merged", body, (code, ack) -> {
            if (code != 0) {
                post(() -> callback.onError(code), callback);
                return;
            }
            List<Message> messages = fromWireList(ack.getJSONArray("msgs"));
            post(() -> callback.onSuccess(messages), callback);
        });
    }

    @Override
    public List<Message> searchMessageInConversation(Conversation conversation, String keyword, int count, long timestamp,
            JIMConst.PullDirection direction) {
        DbManager db = mCore.getDbManager();
        return db == null || conversation == null ? new ArrayList<>()
                : db.getMessages(conversation, count, timestamp, direction, null, keyword == null ? "" : keyword);
    }

    @Override
    public void searchConversationsWithMessageContent(MessageQueryOptions options, ISearchConversationWithMessageContentCallback callback) {
        mCore.getWorker().execute(() -> {
            List<SearchConversationsResult> results = new ArrayList<>();
            DbManager db = mCore.getDbManager();
            if (db != null) {
                for (Object[] row : db.searchConversations(options.getSearchContent(), options.getConversationTypes(), options.getContentTypes())) {
                    SearchConversationsResult result = new SearchConversationsResult();
                    result.setConversationInfo(db.getConversationInfo((Conversation) row[0]));
                    result.setMatchedCount((Integer) row[1]);
                    if (result.getConversationInfo() != null) {
                        results.add(result);
                    }
                }
            }
            post(() -> callback.onComplete(results), callback);
        });
    }

    // ---- media

    @Override
    public void downloadMediaMessage(String messageId, IDownloadMediaMessageCallback callback) {
        mCore.getWorker().execute(() -> {
            DbManager db = mCore.getDbManager();
            Message found = db == null ? null : db.getMessageWithMessageId(messageId, mCore.getCurrentTime());
            ConcreteMessage message = found == null ? new ConcreteMessage() : (ConcreteMessage) found;
            if (found == null) {
                message.setMessageId(messageId);
            }
            if (!(message.getContent() instanceof MediaMessageContent) || isEmpty(((MediaMessageContent) message.getContent()).getUrl())) {
                post(() -> callback.onError(message, found == null ? ERROR_MESSAGE_NOT_FOUND : ERROR_NOT_MEDIA), callback);
                return;
            }
            MediaMessageContent content = (MediaMessageContent) message.getContent();
            String url = content.getUrl();
            String name = url.substring(url.lastIndexOf('/') + 1);
            String extension = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
            File target = new File(mCore.getMediaDir(), messageId + extension);
            mDownloadEngine.download(messageId, url, target, new MessageManager$6(this, callback, message, content));
        });
    }

    @Override
    public void cancelDownloadMediaMessage(String messageId) {
        mDownloadEngine.cancel(messageId);
    }

    @Override
    public void uploadImage(String localPath, JIMConst.IResultCallback<String> callback) {
        mCore.getIo().execute(() -> {
            try {
                String url = upload(localPath, progress -> post(() -> callback.onProgress(progress), callback));
                post(() -> callback.onSuccess(url), callback);
            } catch (IOException e) {
                JLogger.e("MSG-Upload", localPath + ": " + e);
                post(() -> callback.onError(MediaUploader.ERROR_UPLOAD), callback);
            }
        });
    }

    // ---- members the SDK's MessageManager$N handlers use

    void updateMessageSendSyncTime(long timestamp) {
        raiseProfileTime(SEND_SYNC_TIME, timestamp);
    }

    void notifyMessageRemoved(Conversation conversation, List<ConcreteMessage> removedMessages) {
        if (mSendReceiveListener != null && conversation != null) {
            mSendReceiveListener.onConversationChanged(conversation);
        }
    }

    // ---- from the server (worker thread)

    /** Fetches what arrived while this user was offline. */
    void sync() {
        DbManager db = mCore.getDbManager();
        if (db == null) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("since", db.getProfileLong(RECEIVE_SYNC_TIME));
        mCore.getWebSocket().request("sync", body, (code, ack) -> {
            if (code != 0) {
                JLogger.e("MSG-Sync", "fail, code is " + code);
                return;
            }
            JSONArray msgs = ack.getJSONArray("msgs");
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; msgs != null && i < msgs.size(); i++) {
                list.add(msgs.getJSONObject(i));
            }
            handleReceived(list);
        });
    }

    void onPush(JSONObject push) {
        String op = push.getString("op");
        if ("msg".equals(op)) {
            handleReceived(Collections.singletonList(push.getJSONObject("msg")));
        } else if ("recall".equals(op)) {
            ConcreteMessage recalled = fromWire(push.getJSONObject("msg"));
            DbManager db = mCore.getDbManager();
            Message local = db == null ? null : db.getMessageWithMessageId(recalled.getMessageId(), mCore.getCurrentTime());
            if (local != null && recalled.getContent() instanceof RecallInfoMessage) {
                applyRecall((ConcreteMessage) local, ((RecallInfoMessage) recalled.getContent()).getExtra());
            }
            raiseProfileTime(RECEIVE_SYNC_TIME, recalled.getTimestamp());
        } else if ("readNtf".equals(op)) {
            handleRead(push);
        } else if ("reactNtf".equals(op)) {
            handleReaction(push);
        }
    }

    private void handleReceived(List<JSONObject> wireMessages) {
        DbManager db = mCore.getDbManager();
        if (db == null) {
            return;
        }
        List<ConcreteMessage> saved = new ArrayList<>();
        List<ConcreteMessage> received = new ArrayList<>();
        long latest = 0;
        for (JSONObject wire : wireMessages) {
            ConcreteMessage m = fromWire(wire);
            latest = Math.max(latest, Math.max(m.getTimestamp(), wire.getLongValue("changed")));
            if (wire.containsKey("senderName") || wire.containsKey("senderPortrait")) {
                UserInfo sender = new UserInfo();
                sender.setUserId(m.getSenderUserId());
                sender.setUserName(wire.getString("senderName"));
                sender.setPortrait(wire.getString("senderPortrait"));
                mUserInfoManager.saveUserInfo(sender);
            }
            ConcreteMessage known = isEmpty(m.getMessageId()) ? null : db.getAnyMessageWithMessageId(m.getMessageId());
            if (known != null) {
                if (m.getContent() instanceof RecallInfoMessage && !(known.getContent() instanceof RecallInfoMessage) && !known.isDelete()) {
                    applyRecall(known, ((RecallInfoMessage) m.getContent()).getExtra());
                }
                continue;
            }
            if (m.getContent() instanceof TopMsgMessage) {
                TopMsgMessage top = (TopMsgMessage) m.getContent();
                getMessagesByMessageIds(m.getConversation(), Collections.singletonList(top.getMessageId()), new MessageManager$32(this, m, top));
                continue;
            }
            if ((m.getFlags() & MessageContent.MessageFlag.IS_SAVE.getValue()) != 0) {
                if (db.insertMessage(m) <= 0) {
                    continue;
                }
                saved.add(m);
            }
            received.add(m);
        }
        raiseProfileTime(RECEIVE_SYNC_TIME, latest);
        notifySaved(saved);
        if (!received.isEmpty()) {
            mCore.getCallbackHandler().post(() -> {
                for (ConcreteMessage m : received) {
                    for (IMessageListener listener : mListenerMap.values()) {
                        listener.onMessageReceive(m);
                    }
                }
            });
        }
    }

    /** The stored message becomes a recall-info message, as MessageManager$10 does for the recaller. */
    private void applyRecall(ConcreteMessage local, Map<String, String> extras) {
        RecallInfoMessage recallInfo = new RecallInfoMessage();
        recallInfo.setExtra(extras);
        local.setContentType(recallInfo.getContentType());
        local.setContent(recallInfo);
        mCore.getDbManager().updateMessageContentWithMessageId(recallInfo, local.getContentType(), local.getMessageId());
        notifyMessageRemoved(local.getConversation(), Collections.singletonList(local));
        mCore.getCallbackHandler().post(() -> {
            for (IMessageListener listener : mListenerMap.values()) {
                listener.onMessageRecall(local);
            }
        });
    }

    private void handleRead(JSONObject push) {
        DbManager db = mCore.getDbManager();
        if (db == null) {
            return;
        }
        Conversation conversation = conversationOf(push);
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Map<String, GroupMessageReadInfo> infos = new LinkedHashMap<>();
            JSONArray reads = push.getJSONArray("reads");
            for (int i = 0; reads != null && i < reads.size(); i++) {
                JSONObject read = reads.getJSONObject(i);
                GroupMessageReadInfo info = new GroupMessageReadInfo();
                info.setReadCount(read.getIntValue("readCount"));
                info.setMemberCount(read.getIntValue("memberCount"));
                db.setGroupReadInfo(read.getString("msgId"), info.getReadCount(), info.getMemberCount());
                infos.put(read.getString("msgId"), info);
            }
            mCore.getCallbackHandler().post(() -> {
                for (IMessageReadReceiptListener listener : mReadReceiptListenerMap.values()) {
                    listener.onGroupMessagesRead(conversation, infos);
                }
            });
        } else {
            JSONArray ids = push.getJSONArray("msgIds");
            List<String> messageIds = ids == null ? new ArrayList<>() : ids.toJavaList(String.class);
            db.setMessagesRead(messageIds);
            mCore.getCallbackHandler().post(() -> {
                for (IMessageReadReceiptListener listener : mReadReceiptListenerMap.values()) {
                    listener.onMessagesRead(conversation, messageIds);
                }
            });
        }
    }

    /** Another member added or removed a reaction: the stored reactions change and listeners hear of it. */
    private void handleReaction(JSONObject push) {
        DbManager db = mCore.getDbManager();
        if (db == null) {
            return;
        }
        Conversation conversation = conversationOf(push);
        String messageId = push.getString("msgId");
        String reactionId = push.getString("reactionId");
        boolean add = push.getBooleanValue("add");
        UserInfo user = DbManager.userFromJson(push.getJSONObject("user"));
        List<MessageReaction> stored = db.getMessageReactions(Collections.singletonList(messageId));
        MessageReaction reaction = stored.isEmpty() ? new MessageReaction() : stored.get(0);
        reaction.setMessageId(messageId);
        MessageReactionItem item = null;
        for (MessageReactionItem candidate : reaction.getItemList()) {
            if (reactionId.equals(candidate.getReactionId())) {
                item = candidate;
            }
        }
        if (item == null) {
            item = new MessageReactionItem();
            item.setReactionId(reactionId);
            reaction.getItemList().add(item);
        }
        for (Iterator<UserInfo> it = item.getUserInfoList().iterator(); it.hasNext(); ) {
            if (user.getUserId().equals(it.next().getUserId())) {
                it.remove();
            }
        }
        if (add) {
            item.getUserInfoList().add(user);
        } else if (item.getUserInfoList().isEmpty()) {
            reaction.getItemList().remove(item);
        }
        db.setMessageReactions(Collections.singletonList(reaction));
        MessageReaction change = new MessageReaction();
        change.setMessageId(messageId);
        MessageReactionItem changeItem = new MessageReactionItem();
        changeItem.setReactionId(reactionId);
        changeItem.setUserInfoList(Collections.singletonList(user));
        change.setItemList(Collections.singletonList(changeItem));
        mCore.getCallbackHandler().post(() -> {
            for (IMessageListener listener : mListenerMap.values()) {
                if (add) {
                    listener.onMessageReactionAdd(conversation, change);
                } else {
                    listener.onMessageReactionRemove(conversation, change);
                }
            }
        });
    }

    private List<Message> fromWireList(JSONArray array) {
        List<Message> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(fromWire(array.getJSONObject(i)));
        }
        return list;
    }

    private ConcreteMessage fromWire(JSONObject wire) {
        ConcreteMessage m = new ConcreteMessage();
        m.setMessageId(wire.getString("msgId"));
        m.setConversation(conversationOf(wire));
        String type = wire.getString("ctype");
        m.setContentType(type);
        String content = wire.getString("content");
        MessageContent decoded = decodeContent(type, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        if (decoded instanceof MergeMessage) {
            ((MergeMessage) decoded).setContainerMsgId(m.getMessageId());
        }
        m.setContent(decoded);
        m.setSenderUserId(wire.getString("sender"));
        m.setTimestamp(wire.getLongValue("ts"));
        m.setFlags(wire.getIntValue("flags"));
        m.setClientUid(wire.getString("clientUid"));
        boolean mine = m.getSenderUserId() != null && m.getSenderUserId().equals(mCore.getUserId());
        m.setDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setState(Message.MessageState.SENT);
        m.setHasRead(mine);
        m.setMentionInfo(DbManager.mentionFromJson(wire.getString("mention")));
        String referId = wire.getString("referMsgId");
        if (!isEmpty(referId)) {
            DbManager db = mCore.getDbManager();
            Message referred = db == null ? null : db.getMessageWithMessageId(referId, mCore.getCurrentTime());
            if (referred == null) {
                referred = new ConcreteMessage();
                referred.setMessageId(referId);
            }
            m.setReferredMessage(referred);
        }
        return m;
    }

    private static Conversation conversationOf(JSONObject json) {
        return new Conversation(Conversation.ConversationType.setValue(json.getIntValue("convType")), json.getString("convId"));
    }

    // ---- helpers

    private void notifySaved(List<ConcreteMessage> messages) {
        if (mSendReceiveListener != null && !messages.isEmpty()) {
            mSendReceiveListener.onMessageSave(messages);
        }
    }

    private void raiseProfileTime(String key, long timestamp) {
        DbManager db = mCore.getDbManager();
        if (db != null && timestamp > db.getProfileLong(key)) {
            db.setProfile(key, String.valueOf(timestamp));
        }
    }

    /** Posts to the main thread when there is a callback to run. */
    private void post(Runnable runnable, Object callback) {
        if (callback != null) {
            mCore.getCallbackHandler().post(runnable);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
