// Stand-in for the IM SDK's conversation manager (com.raldazo.im, not served by the registries),
// written for this project: the user's conversations in the local store (top, mute, draft, unread
// count, mentions, last message, sort time). It hears from MessageManager of each stored, changed
// or removed message and tells its listeners, on the main thread, what changed.
package com.raldazo.im.internal;

import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.JIMConst;
import com.raldazo.im.interfaces.IConversationManager;
import com.raldazo.im.internal.core.db.DbManager;
import com.raldazo.im.internal.model.ConcreteMessage;
import com.raldazo.im.internal.util.JLogger;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.ConversationInfo;
import com.raldazo.im.model.ConversationMentionInfo;
import com.raldazo.im.model.Message;
import com.raldazo.im.model.MessageMentionInfo;
import com.raldazo.im.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationManager implements IConversationManager, MessageManager.ISendReceiveListener {
    public static final int ERROR_NO_STORE = 24001;

    private final JIMCore mCore;
    private final Map<String, IConversationListener> mListenerMap = new ConcurrentHashMap<>();

    ConversationManager(JIMCore core) {
        mCore = core;
    }

    @Override
    public ConversationInfo getConversationInfo(Conversation conversation) {
        DbManager db = mCore.getDbManager();
        return db == null ? null : db.getConversationInfo(conversation);
    }

    @Override
    public List<ConversationInfo> getConversationInfoList(int count, long timestamp, JIMConst.PullDirection direction) {
        DbManager db = mCore.getDbManager();
        return db == null ? new ArrayList<>() : db.getConversationInfoList(count, timestamp, direction);
    }

    @Override
    public void deleteConversationInfo(Conversation conversation, ISimpleCallback callback) {
        mCore.getWorker().execute(() -> {
            DbManager db = mCore.getDbManager();
            if (db == null) {
                fail(callback, ERROR_NO_STORE);
                return;
            }
            ConversationInfo info = db.getConversationInfo(conversation);
            db.markConversationRead(conversation);
            if (db.deleteConversation(conversation) && info != null) {
                int total = db.getTotalUnreadCount();
                mCore.getCallbackHandler().post(() -> {
                    for (IConversationListener listener : mListenerMap.values()) {
                        listener.onConversationInfoDelete(Collections.singletonList(info));
                        listener.onTotalUnreadMessageCountUpdate(total);
                    }
                });
            }
            succeed(callback);
        });
    }

    @Override
    public void setDraft(Conversation conversation, String draft) {
        mCore.getWorker().execute(() -> change(conversation, "draft", draft, null, false));
    }

    @Override
    public void setMute(Conversation conversation, boolean isMute, ISimpleCallback callback) {
        mCore.getWorker().execute(() -> change(conversation, "mute", isMute, callback, true));
    }

    @Override
    public void setTop(Conversation conversation, boolean isTop, ISimpleCallback callback) {
        mCore.getWorker().execute(() -> {
            DbManager db = mCore.getDbManager();
            if (db != null) {
                db.ensureConversation(conversation, mCore.getCurrentTime());
                db.setConversationValue(conversation, "top_time", mCore.getCurrentTime());
            }
            change(conversation, "is_top", isTop, callback, true);
        });
    }

    /** Marks the conversation's messages read, drops its mentions and sends the read receipts. */
    @Override
    public void clearUnreadCount(Conversation conversation, ISimpleCallback callback) {
        mCore.getWorker().execute(() -> {
            DbManager db = mCore.getDbManager();
            if (db == null) {
                fail(callback, ERROR_NO_STORE);
                return;
            }
            List<String> readIds = db.markConversationRead(conversation);
            db.setConversationValue(conversation, "mention_info", null);
            db.setConversationValue(conversation, "unread_tag", false);
            onConversationChanged(conversation);
            if (!readIds.isEmpty()) {
                JSONObject body = conversationBody(conversation);
                body.put("msgIds", readIds);
                mCore.getWebSocket().request("read", body, (code, ack) -> {
                    if (code != 0) {
                        JLogger.e("CONV-Read", "read receipt failed, code is " + code);
                    }
                });
            }
            succeed(callback);
        });
    }

    @Override
    public void addListener(String key, IConversationListener listener) {
        if (key != null && listener != null) {
            mListenerMap.put(key, listener);
        }
    }

    /** Runs on the worker: creates the conversation row when needed, or applies the change to it. */
    private void change(Conversation conversation, String column, Object value, ISimpleCallback callback, boolean create) {
        DbManager db = mCore.getDbManager();
        if (db == null) {
            fail(callback, ERROR_NO_STORE);
            return;
        }
        boolean added = create && db.ensureConversation(conversation, mCore.getCurrentTime());
        db.setConversationValue(conversation, column, value);
        ConversationInfo info = db.getConversationInfo(conversation);
        if (info != null) {
            notify(added ? Collections.singletonList(info) : Collections.emptyList(),
                    added ? Collections.emptyList() : Collections.singletonList(info), db.getTotalUnreadCount());
        }
        succeed(callback);
    }

    // ---- from MessageManager (worker thread)

    /** Stored messages move their conversations' sort time, unread count and mentions. */
    @Override
    public void onMessageSave(List<ConcreteMessage> messages) {
        DbManager db = mCore.getDbManager();
        if (db == null || messages.isEmpty()) {
            return;
        }
        Map<Conversation, Boolean> touched = new LinkedHashMap<>();
        for (ConcreteMessage m : messages) {
            Conversation conversation = m.getConversation();
            boolean added = db.ensureConversation(conversation, m.getTimestamp());
            if (!touched.containsKey(conversation)) {
                touched.put(conversation, added);
            }
            db.updateConversationTime(conversation, m.getTimestamp());
            if (m.getDirection() == Message.MessageDirection.RECEIVE && !m.getHasRead() && mentionsMe(m.getMentionInfo())) {
                ConversationInfo info = db.getConversationInfo(conversation);
                ConversationMentionInfo mention = info.getMentionInfo() == null ? new ConversationMentionInfo() : info.getMentionInfo();
                mention.getMentionMsgList().add(new ConversationMentionInfo.MentionMsg(m.getSenderUserId(), m.getMessageId(), m.getTimestamp()));
                db.setConversationValue(conversation, "mention_info", DbManager.conversationMentionToJson(mention));
            }
        }
        List<ConversationInfo> added = new ArrayList<>();
        List<ConversationInfo> updated = new ArrayList<>();
        for (Map.Entry<Conversation, Boolean> entry : touched.entrySet()) {
            ConversationInfo info = db.getConversationInfo(entry.getKey());
            if (info != null) {
                (entry.getValue() ? added : updated).add(info);
            }
        }
        notify(added, updated, db.getTotalUnreadCount());
    }

    @Override
    public void onMessageUpdate(ConcreteMessage message) {
        onConversationChanged(message.getConversation());
    }

    @Override
    public void onConversationChanged(Conversation conversation) {
        DbManager db = mCore.getDbManager();
        ConversationInfo info = db == null ? null : db.getConversationInfo(conversation);
        if (info != null) {
            notify(Collections.emptyList(), Collections.singletonList(info), db.getTotalUnreadCount());
        }
    }

    private boolean mentionsMe(MessageMentionInfo mention) {
        if (mention == null) {
            return false;
        }
        if (mention.getType() == MessageMentionInfo.MentionType.ALL || mention.getType() == MessageMentionInfo.MentionType.ALL_AND_SOMEONE) {
            return true;
        }
        if (mention.getTargetUsers() != null) {
            for (UserInfo user : mention.getTargetUsers()) {
                if (user != null && mCore.getUserId() != null && mCore.getUserId().equals(user.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void notify(List<ConversationInfo> added, List<ConversationInfo> updated, int totalUnread) {
        mCore.getCallbackHandler().post(() -> {
            for (IConversationListener listener : mListenerMap.values()) {
                if (!added.isEmpty()) {
                    listener.onConversationInfoAdd(added);
                }
                if (!updated.isEmpty()) {
                    listener.onConversationInfoUpdate(updated);
                }
                listener.onTotalUnreadMessageCountUpdate(totalUnread);
            }
        });
    }

    static JSONObject conversationBody(Conversation conversation) {
        JSONObject body = new JSONObject();
        body.put("convType", conversation.getConversationType().getValue());
        body.put("convId", conversation.getConversationId());
        return body;
    }

    private void succeed(ISimpleCallback callback) {
        if (callback != null) {
            mCore.getCallbackHandler().post(callback::onSuccess);
        }
    }

    private void fail(ISimpleCallback callback, int code) {
        if (callback != null) {
            mCore.getCallbackHandler().post(() -> callback.onError(code));
        }
    }
}
