// Stand-in for the IM SDK's local store (com.raldazo.im, not served by the registries), written for
// this project: messages, conversations, users, reactions and sync times of one user in the tables
// of the project's DBHelper. Deleted messages stay as rows with is_deleted set, so a later sync
// cannot bring them back. All values go in as parameters.
package com.raldazo.im.internal.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.JIMConst;
import com.raldazo.im.internal.MessageManager;
import com.raldazo.im.internal.model.ConcreteMessage;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.ConversationInfo;
import com.raldazo.im.model.ConversationMentionInfo;
import com.raldazo.im.model.GroupMessageReadInfo;
import com.raldazo.im.model.Message;
import com.raldazo.im.model.MessageContent;
import com.raldazo.im.model.MessageMentionInfo;
import com.raldazo.im.model.MessageReaction;
import com.raldazo.im.model.MessageReactionItem;
import com.raldazo.im.model.UserInfo;
import com.raldazo.im.model.messages.MergeMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbManager {
    private static final String CONV = "conversation_type = ? AND conversation_id = ?";
    private static final String COUNTABLE_UNREAD = "direction = 0 AND has_read = 0 AND is_deleted = 0 AND (flags & "
            + MessageContent.MessageFlag.IS_COUNTABLE.getValue() + ") != 0";

    private final DBHelper mHelper;
    private final SQLiteDatabase mDb;

    public DbManager(DBHelper helper) {
        mHelper = helper;
        mDb = helper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
    }

    // ---- messages

    /** Stores a message and sets its clientMsgNo; -1 when a message with its id is already stored. */
    public long insertMessage(ConcreteMessage m) {
        ContentValues v = new ContentValues();
        v.put("conversation_type", m.getConversation().getConversationType().getValue());
        v.put("conversation_id", m.getConversation().getConversationId());
        v.put("type", m.getContentType());
        v.put("message_uid", empty(m.getMessageId()) ? null : m.getMessageId());
        v.put("client_uid", m.getClientUid());
        v.put("direction", m.getDirection() == Message.MessageDirection.SEND ? 1 : 0);
        v.put("state", m.getState().getValue());
        v.put("has_read", m.getHasRead() ? 1 : 0);
        v.put("timestamp", m.getTimestamp());
        v.put("sender", m.getSenderUserId());
        putContent(v, m.getContent());
        v.put("mention_info", mentionToJson(m.getMentionInfo()));
        v.put("refer_msg_id", m.getReferredMessage() == null ? null : m.getReferredMessage().getMessageId());
        v.put("flags", m.getFlags());
        v.put("local_attribute", m.getLocalAttribute());
        long id = mDb.insertWithOnConflict("message", null, v, SQLiteDatabase.CONFLICT_IGNORE);
        if (id > 0) {
            m.setClientMsgNo(id);
        }
        return id;
    }

    public void updateMessageAfterSend(long clientMsgNo, String messageId, long timestamp, Message.MessageState state) {
        ContentValues v = new ContentValues();
        v.put("message_uid", messageId);
        v.put("timestamp", timestamp);
        v.put("state", state.getValue());
        mDb.update("message", v, "id = ?", args(clientMsgNo));
    }

    public void setMessageState(long clientMsgNo, Message.MessageState state) {
        ContentValues v = new ContentValues();
        v.put("state", state.getValue());
        mDb.update("message", v, "id = ?", args(clientMsgNo));
    }

    public void updateMessageContent(long clientMsgNo, MessageContent content) {
        ContentValues v = new ContentValues();
        putContent(v, content);
        mDb.update("message", v, "id = ?", args(clientMsgNo));
    }

    public void updateMessageContentWithMessageId(MessageContent content, String type, String messageId) {
        ContentValues v = new ContentValues();
        putContent(v, content);
        v.put("type", type);
        mDb.update("message", v, "message_uid = ?", args(messageId));
    }

    public void setMessageFlags(String messageId, int flags) {
        ContentValues v = new ContentValues();
        v.put("flags", flags);
        mDb.update("message", v, "message_uid = ?", args(messageId));
    }

    public void setLocalAttribute(long clientMsgNo, String attribute) {
        ContentValues v = new ContentValues();
        v.put("local_attribute", attribute);
        mDb.update("message", v, "id = ?", args(clientMsgNo));
    }

    /** Marks sent messages as read by the peer. */
    public void setMessagesRead(List<String> messageIds) {
        ContentValues v = new ContentValues();
        v.put("has_read", 1);
        mDb.update("message", v, "message_uid IN (" + marks(messageIds.size()) + ")", messageIds.toArray(new String[0]));
    }

    public void setGroupReadInfo(String messageId, int readCount, int memberCount) {
        ContentValues v = new ContentValues();
        v.put("read_count", readCount);
        v.put("member_count", memberCount);
        mDb.update("message", v, "message_uid = ?", args(messageId));
    }

    public Message getMessageWithMessageId(String messageId, long currentTime) {
        List<Message> list = queryMessages("message_uid = ? AND is_deleted = 0", args(messageId), null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public ConcreteMessage getMessageWithClientMsgNo(long clientMsgNo) {
        List<Message> list = queryMessages("id = ?", args(clientMsgNo), null, null);
        return list.isEmpty() ? null : (ConcreteMessage) list.get(0);
    }

    /** Includes deleted rows, so that a sync can tell a known message from a new one. */
    public ConcreteMessage getAnyMessageWithMessageId(String messageId) {
        List<Message> list = queryMessages("message_uid = ?", args(messageId), null, null);
        return list.isEmpty() ? null : (ConcreteMessage) list.get(0);
    }

    public List<Message> getMessagesByMessageIds(List<String> messageIds) {
        if (messageIds == null || messageIds.isEmpty()) {
            return new ArrayList<>();
        }
        return queryMessages("is_deleted = 0 AND message_uid IN (" + marks(messageIds.size()) + ")",
                messageIds.toArray(new String[0]), "timestamp ASC", null);
    }

    public List<Message> getMessagesByClientMsgNos(List<Long> clientMsgNos) {
        if (clientMsgNos == null || clientMsgNos.isEmpty()) {
            return new ArrayList<>();
        }
        String[] a = new String[clientMsgNos.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = String.valueOf(clientMsgNos.get(i));
        }
        return queryMessages("is_deleted = 0 AND id IN (" + marks(a.length) + ")", a, "timestamp ASC", null);
    }

    /** count messages older or newer than timestamp (0: from now), oldest first. */
    public List<Message> getMessages(Conversation c, int count, long timestamp, JIMConst.PullDirection direction,
            List<String> contentTypes, String keyword) {
        List<String> a = new ArrayList<>();
        StringBuilder where = new StringBuilder(CONV + " AND is_deleted = 0");
        a.add(String.valueOf(c.getConversationType().getValue()));
        a.add(c.getConversationId());
        if (contentTypes != null && !contentTypes.isEmpty()) {
            where.append(" AND type IN (").append(marks(contentTypes.size())).append(")");
            a.addAll(contentTypes);
        }
        if (keyword != null) {
            where.append(" AND search_content LIKE ?");
            a.add("%" + keyword + "%");
        }
        boolean newer = direction == JIMConst.PullDirection.NEWER;
        where.append(newer ? " AND timestamp > ?" : " AND timestamp < ?");
        a.add(String.valueOf(!newer && timestamp <= 0 ? Long.MAX_VALUE : timestamp));
        List<Message> list = queryMessages(where.toString(), a.toArray(new String[0]),
                newer ? "timestamp ASC, id ASC" : "timestamp DESC, id DESC", String.valueOf(Math.max(count, 0)));
        if (!newer) {
            Collections.reverse(list);
        }
        return list;
    }

    public Message getLastMessage(Conversation c) {
        List<Message> list = queryMessages(CONV + " AND is_deleted = 0", conv(c), "timestamp DESC, id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteMessagesByMessageIds(List<String> messageIds) {
        if (messageIds == null || messageIds.isEmpty()) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("is_deleted", 1);
        mDb.update("message", v, "message_uid IN (" + marks(messageIds.size()) + ")", messageIds.toArray(new String[0]));
    }

    public void deleteMessageByClientMsgNo(List<Long> clientMsgNos) {
        if (clientMsgNos == null || clientMsgNos.isEmpty()) {
            return;
        }
        String[] a = new String[clientMsgNos.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = String.valueOf(clientMsgNos.get(i));
        }
        ContentValues v = new ContentValues();
        v.put("is_deleted", 1);
        mDb.update("message", v, "id IN (" + marks(a.length) + ")", a);
    }

    public void clearMessages(Conversation c, long untilTime) {
        ContentValues v = new ContentValues();
        v.put("is_deleted", 1);
        mDb.update("message", v, CONV + " AND timestamp <= ?",
                new String[]{String.valueOf(c.getConversationType().getValue()), c.getConversationId(), String.valueOf(untilTime)});
    }

    /** Marks the conversation's received messages as read and returns the server ids of those that were not. */
    public List<String> markConversationRead(Conversation c) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = mDb.query("message", new String[]{"message_uid"}, CONV + " AND direction = 0 AND has_read = 0",
                conv(c), null, null, null)) {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    ids.add(cursor.getString(0));
                }
            }
        }
        ContentValues v = new ContentValues();
        v.put("has_read", 1);
        mDb.update("message", v, CONV + " AND direction = 0 AND has_read = 0", conv(c));
        return ids;
    }

    /** Per conversation, the number of messages whose search content holds keyword, newest conversation first. */
    public List<Object[]> searchConversations(String keyword, List<Conversation.ConversationType> types, List<String> contentTypes) {
        List<String> a = new ArrayList<>();
        StringBuilder where = new StringBuilder("is_deleted = 0 AND search_content LIKE ?");
        a.add("%" + (keyword == null ? "" : keyword) + "%");
        if (types != null && !types.isEmpty()) {
            where.append(" AND conversation_type IN (").append(marks(types.size())).append(")");
            for (Conversation.ConversationType type : types) {
                a.add(String.valueOf(type.getValue()));
            }
        }
        if (contentTypes != null && !contentTypes.isEmpty()) {
            where.append(" AND type IN (").append(marks(contentTypes.size())).append(")");
            a.addAll(contentTypes);
        }
        List<Object[]> result = new ArrayList<>();
        try (Cursor cursor = mDb.query("message", new String[]{"conversation_type", "conversation_id", "COUNT(*)"},
                where.toString(), a.toArray(new String[0]), "conversation_type, conversation_id", null, "MAX(timestamp) DESC")) {
            while (cursor.moveToNext()) {
                result.add(new Object[]{new Conversation(Conversation.ConversationType.setValue(cursor.getInt(0)), cursor.getString(1)),
                        cursor.getInt(2)});
            }
        }
        return result;
    }

    private List<Message> queryMessages(String where, String[] args, String order, String limit) {
        List<Message> list = new ArrayList<>();
        List<String> referIds = new ArrayList<>();
        try (Cursor c = mDb.query("message", null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                list.add(messageFrom(c));
                referIds.add(c.getString(c.getColumnIndexOrThrow("refer_msg_id")));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (!empty(referIds.get(i))) {
                List<Message> referred = queryMessages("message_uid = ?", args(referIds.get(i)), null, null);
                list.get(i).setReferredMessage(referred.isEmpty() ? null : referred.get(0));
            }
        }
        return list;
    }

    private ConcreteMessage messageFrom(Cursor c) {
        ConcreteMessage m = new ConcreteMessage();
        m.setClientMsgNo(c.getLong(c.getColumnIndexOrThrow("id")));
        Conversation conversation = new Conversation(
                Conversation.ConversationType.setValue(c.getInt(c.getColumnIndexOrThrow("conversation_type"))),
                c.getString(c.getColumnIndexOrThrow("conversation_id")));
        m.setConversation(conversation);
        String type = c.getString(c.getColumnIndexOrThrow("type"));
        m.setContentType(type);
        m.setMessageId(c.getString(c.getColumnIndexOrThrow("message_uid")));
        m.setClientUid(c.getString(c.getColumnIndexOrThrow("client_uid")));
        m.setDirection(c.getInt(c.getColumnIndexOrThrow("direction")) == 1 ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setState(Message.MessageState.setValue(c.getInt(c.getColumnIndexOrThrow("state"))));
        m.setHasRead(c.getInt(c.getColumnIndexOrThrow("has_read")) == 1);
        m.setTimestamp(c.getLong(c.getColumnIndexOrThrow("timestamp")));
        m.setSenderUserId(c.getString(c.getColumnIndexOrThrow("sender")));
        String content = c.getString(c.getColumnIndexOrThrow("content"));
        MessageContent mc = MessageManager.decodeContent(type, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        if (mc instanceof MergeMessage) {
            ((MergeMessage) mc).setContainerMsgId(m.getMessageId());
        }
        m.setContent(mc);
        m.setMentionInfo(mentionFromJson(c.getString(c.getColumnIndexOrThrow("mention_info"))));
        m.setLocalAttribute(c.getString(c.getColumnIndexOrThrow("local_attribute")));
        m.setFlags(c.getInt(c.getColumnIndexOrThrow("flags")));
        m.setDelete(c.getInt(c.getColumnIndexOrThrow("is_deleted")) == 1);
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP && m.getDirection() == Message.MessageDirection.SEND) {
            GroupMessageReadInfo info = new GroupMessageReadInfo();
            info.setReadCount(c.getInt(c.getColumnIndexOrThrow("read_count")));
            info.setMemberCount(c.getInt(c.getColumnIndexOrThrow("member_count")));
            m.setGroupMessageReadInfo(info);
        }
        return m;
    }

    private static void putContent(ContentValues v, MessageContent content) {
        v.put("content", content == null ? "" : new String(content.encode(), StandardCharsets.UTF_8));
        v.put("search_content", content == null ? "" : content.getSearchContent());
    }

    public static String mentionToJson(MessageMentionInfo mention) {
        if (mention == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("type", mention.getType().getValue());
        JSONArray users = new JSONArray();
        if (mention.getTargetUsers() != null) {
            for (UserInfo user : mention.getTargetUsers()) {
                users.add(userToJson(user));
            }
        }
        json.put("users", users);
        return json.toJSONString();
    }

    public static MessageMentionInfo mentionFromJson(String text) {
        if (empty(text)) {
            return null;
        }
        JSONObject json = JSON.parseObject(text);
        MessageMentionInfo mention = new MessageMentionInfo();
        mention.setType(MessageMentionInfo.MentionType.setValue(json.getIntValue("type")));
        List<UserInfo> users = new ArrayList<>();
        JSONArray array = json.getJSONArray("users");
        for (int i = 0; array != null && i < array.size(); i++) {
            users.add(userFromJson(array.getJSONObject(i)));
        }
        mention.setTargetUsers(users);
        return mention;
    }

    public static JSONObject userToJson(UserInfo user) {
        JSONObject json = new JSONObject();
        json.put("userId", user.getUserId());
        json.put("name", user.getUserName());
        json.put("portrait", user.getPortrait());
        return json;
    }

    public static UserInfo userFromJson(JSONObject json) {
        UserInfo user = new UserInfo();
        user.setUserId(json.getString("userId"));
        user.setUserName(json.getString("name"));
        user.setPortrait(json.getString("portrait"));
        return user;
    }

    // ---- reactions

    public List<MessageReaction> getMessageReactions(List<String> messageIds) {
        List<MessageReaction> result = new ArrayList<>();
        if (messageIds == null || messageIds.isEmpty()) {
            return result;
        }
        try (Cursor c = mDb.query("reaction", new String[]{"messageId", "reactions"},
                "messageId IN (" + marks(messageIds.size()) + ")", messageIds.toArray(new String[0]), null, null, null)) {
            while (c.moveToNext()) {
                MessageReaction reaction = new MessageReaction();
                reaction.setMessageId(c.getString(0));
                List<MessageReactionItem> items = new ArrayList<>();
                JSONArray array = JSON.parseArray(c.getString(1));
                for (int i = 0; array != null && i < array.size(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    MessageReactionItem item = new MessageReactionItem();
                    item.setReactionId(json.getString("reactionId"));
                    List<UserInfo> users = new ArrayList<>();
                    JSONArray userArray = json.getJSONArray("users");
                    for (int j = 0; userArray != null && j < userArray.size(); j++) {
                        users.add(userFromJson(userArray.getJSONObject(j)));
                    }
                    item.setUserInfoList(users);
                    items.add(item);
                }
                reaction.setItemList(items);
                result.add(reaction);
            }
        }
        return result;
    }

    public void setMessageReactions(List<MessageReaction> reactions) {
        for (MessageReaction reaction : reactions) {
            JSONArray array = new JSONArray();
            for (MessageReactionItem item : reaction.getItemList()) {
                JSONObject json = new JSONObject();
                json.put("reactionId", item.getReactionId());
                JSONArray users = new JSONArray();
                for (UserInfo user : item.getUserInfoList()) {
                    users.add(userToJson(user));
                }
                json.put("users", users);
                array.add(json);
            }
            ContentValues v = new ContentValues();
            v.put("messageId", reaction.getMessageId());
            v.put("reactions", array.toJSONString());
            mDb.insertWithOnConflict("reaction", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    // ---- conversations

    /** Creates the conversation's row if there is none; true when it was created. */
    public boolean ensureConversation(Conversation c, long timestamp) {
        ContentValues v = new ContentValues();
        v.put("conversation_type", c.getConversationType().getValue());
        v.put("conversation_id", c.getConversationId());
        v.put("timestamp", timestamp);
        v.put("is_top", 0);
        v.put("mute", 0);
        return mDb.insertWithOnConflict("conversation_info", null, v, SQLiteDatabase.CONFLICT_IGNORE) > 0;
    }

    /** Moves the conversation's sort time forward to timestamp. */
    public void updateConversationTime(Conversation c, long timestamp) {
        ContentValues v = new ContentValues();
        v.put("timestamp", timestamp);
        mDb.update("conversation_info", v, CONV + " AND (timestamp IS NULL OR timestamp < ?)",
                new String[]{String.valueOf(c.getConversationType().getValue()), c.getConversationId(), String.valueOf(timestamp)});
    }

    public void setConversationValue(Conversation c, String column, Object value) {
        ContentValues v = new ContentValues();
        if (value == null) {
            v.putNull(column);
        } else if (value instanceof Boolean) {
            v.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Long) {
            v.put(column, (Long) value);
        } else {
            v.put(column, value.toString());
        }
        mDb.update("conversation_info", v, CONV, conv(c));
    }

    public boolean deleteConversation(Conversation c) {
        return mDb.delete("conversation_info", CONV, conv(c)) > 0;
    }

    public ConversationInfo getConversationInfo(Conversation c) {
        List<ConversationInfo> list = queryConversations(CONV, conv(c), null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Newest first; count of them older or newer than timestamp (0: from now). */
    public List<ConversationInfo> getConversationInfoList(int count, long timestamp, JIMConst.PullDirection direction) {
        boolean newer = direction == JIMConst.PullDirection.NEWER;
        List<ConversationInfo> list = queryConversations(newer ? "timestamp > ?" : "timestamp < ?",
                args(!newer && timestamp <= 0 ? Long.MAX_VALUE : timestamp), newer ? "timestamp ASC" : "timestamp DESC",
                String.valueOf(Math.max(count, 0)));
        if (newer) {
            Collections.reverse(list);
        }
        return list;
    }

    public int getTotalUnreadCount() {
        try (Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM message m WHERE " + COUNTABLE_UNREAD
                + " AND EXISTS (SELECT 1 FROM conversation_info i WHERE i.conversation_type = m.conversation_type"
                + " AND i.conversation_id = m.conversation_id)", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private List<ConversationInfo> queryConversations(String where, String[] args, String order, String limit) {
        List<ConversationInfo> list = new ArrayList<>();
        try (Cursor c = mDb.query("conversation_info", null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                ConversationInfo info = new ConversationInfo();
                info.setConversation(new Conversation(
                        Conversation.ConversationType.setValue(c.getInt(c.getColumnIndexOrThrow("conversation_type"))),
                        c.getString(c.getColumnIndexOrThrow("conversation_id"))));
                info.setDraft(c.getString(c.getColumnIndexOrThrow("draft")));
                info.setSortTime(c.getLong(c.getColumnIndexOrThrow("timestamp")));
                info.setTop(c.getInt(c.getColumnIndexOrThrow("is_top")) == 1);
                info.setMute(c.getInt(c.getColumnIndexOrThrow("mute")) == 1);
                info.setUnread(c.getInt(c.getColumnIndexOrThrow("unread_tag")) == 1);
                info.setMentionInfo(conversationMentionFromJson(c.getString(c.getColumnIndexOrThrow("mention_info"))));
                list.add(info);
            }
        }
        for (ConversationInfo info : list) {
            info.setLastMessage(getLastMessage(info.getConversation()));
            try (Cursor c = mDb.query("message", new String[]{"COUNT(*)"}, CONV + " AND " + COUNTABLE_UNREAD,
                    conv(info.getConversation()), null, null, null)) {
                info.setUnreadCount(c.moveToFirst() ? c.getInt(0) : 0);
            }
        }
        return list;
    }

    public static ConversationMentionInfo conversationMentionFromJson(String text) {
        if (empty(text)) {
            return null;
        }
        ConversationMentionInfo info = new ConversationMentionInfo();
        List<ConversationMentionInfo.MentionMsg> list = new ArrayList<>();
        JSONArray array = JSON.parseArray(text);
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            list.add(new ConversationMentionInfo.MentionMsg(json.getString("senderId"), json.getString("msgId"), json.getLongValue("msgTime")));
        }
        info.setMentionMsgList(list);
        return info;
    }

    public static String conversationMentionToJson(ConversationMentionInfo info) {
        if (info == null || info.getMentionMsgList() == null || info.getMentionMsgList().isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ConversationMentionInfo.MentionMsg msg : info.getMentionMsgList()) {
            JSONObject json = new JSONObject();
            json.put("senderId", msg.getSenderId());
            json.put("msgId", msg.getMsgId());
            json.put("msgTime", msg.getMsgTime());
            array.add(json);
        }
        return array.toJSONString();
    }

    // ---- users and profile

    public void upsertUser(UserInfo user) {
        ContentValues v = new ContentValues();
        v.put("user_id", user.getUserId());
        v.put("name", user.getUserName());
        v.put("portrait", user.getPortrait());
        v.put("updated_time", System.currentTimeMillis());
        mDb.insertWithOnConflict("user", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public UserInfo getUser(String userId) {
        try (Cursor c = mDb.query("user", new String[]{"user_id", "name", "portrait"}, "user_id = ?", args(userId), null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo user = new UserInfo();
            user.setUserId(c.getString(0));
            user.setUserName(c.getString(1));
            user.setPortrait(c.getString(2));
            return user;
        }
    }

    public long getProfileLong(String key) {
        try (Cursor c = mDb.query("profile", new String[]{"value"}, "key = ?", args(key), null, null, null)) {
            return c.moveToFirst() ? Long.parseLong(c.getString(0)) : 0;
        }
    }

    public void setProfile(String key, String value) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("value", value);
        mDb.insertWithOnConflict("profile", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- helpers

    private static String[] conv(Conversation c) {
        return new String[]{String.valueOf(c.getConversationType().getValue()), c.getConversationId()};
    }

    private static String[] args(Object value) {
        return new String[]{String.valueOf(value)};
    }

    private static String marks(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
