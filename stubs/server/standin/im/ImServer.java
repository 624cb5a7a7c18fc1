// Stand-in for the IM server (not the app's code), written for this project: the server that the
// IM SDK stand-in (com.raldazo.im) talks to. It accepts the IM tokens the API stand-in hands out,
// resolving users and group members through Directory; it assigns message ids and timestamps,
// keeps the history in memory, delivers each message to the other members of its conversation and
// keeps recall, delete, clear, read and reaction state. Media is uploaded to and served back from a
// small HTTPS server beside it. Both bind to loopback on ports chosen at start.
//
// Wire protocol (JSON text frames over a WebSocket): the client first sends
// {"op":"connect","token"} and gets {"op":"connack","code","userId","ts","uploadUrl"} (code 0, or
// ERROR_BAD_TOKEN). Then each request {"op", "id", ...} is answered by {"op":"ack","id","code","ts",...}:
//   sync {since}                          -> msgs: what the user may see, newer or changed since then
//   send {convType, convId, ctype, content, flags, clientUid, mention, referMsgId} -> msgId, ts
//   recall {msgId, extras} | delete {convType, convId, msgIds} | clear {convType, convId, time}
//   read {convType, convId, msgIds} | react {convType, convId, msgId, reactionId, add} | lang {lang}
//   fetch {msgIds} -> msgs;  merged {containerMsgId} -> msgs (the messages a merge message lists)
// Pushes have no id: {"op":"msg","msg"}, {"op":"recall","msg"}, {"op":"readNtf","convType","convId",
// "msgIds","reads"}, {"op":"reactNtf","convType","convId","msgId","reactionId","add","user"}.
// A message on the wire: {msgId, convType, convId (as the receiving user sees it: the peer for a
// private chat), sender, senderName, senderPortrait, ts, changed, ctype, content, flags, mention,
// referMsgId, clientUid}. Media: POST <uploadUrl>?name=<file> with header X-Token answers {"url"};
// GET on that url serves the bytes.
package standin.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.Directory;
import standin.LoopbackTls;

public class ImServer {
    public static final int PRIVATE = 1;
    public static final int GROUP = 2;
    public static final int ERROR_BAD_TOKEN = 11001;
    public static final int ERROR_NOT_CONNECTED = 11002;
    public static final int ERROR_BAD_REQUEST = 22000;
    public static final int ERROR_NOT_MEMBER = 22001;
    public static final int ERROR_NO_MESSAGE = 22002;
    public static final int ERROR_NOT_SENDER = 22003;
    /** Content flag: the message is kept (else it is only delivered to who is online). */
    private static final int FLAG_SAVE = 2;
    private static final int FLAGS_TEXT = 3;

    private final Directory mDirectory;
    private final Map<String, Msg> mMessages = new LinkedHashMap<>();
    private final Map<String, Msg> mByClientUid = new HashMap<>();
    private final Map<String, Long> mClearTimes = new HashMap<>();
    private final Map<String, String> mLanguages = new HashMap<>();
    private final Map<String, byte[]> mMedia = new ConcurrentHashMap<>();
    private final Set<WebSocket> mSessions = ConcurrentHashMap.newKeySet();
    private long mLastTs;
    private Socket mSocket;
    private HttpServer mHttp;
    private String mHttpBase;

    public ImServer(Directory directory) {
        mDirectory = directory;
    }

    // ---- life

    public synchronized void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(LoopbackTls.context()));
        mHttp = https;
        mHttp.createContext("/upload", this::upload);
        mHttp.createContext("/media/", this::media);
        mHttp.start();
        mHttpBase = "https://" + loopback.getHostAddress() + ":" + mHttp.getAddress().getPort();
        mSocket = new Socket(new InetSocketAddress(loopback, 0));
        mSocket.setReuseAddr(true);
        mSocket.start();
        try {
            if (!mSocket.mStarted.await(10, TimeUnit.SECONDS)) {
                throw new IOException("IM server did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The address the SDK connects to (what jim.server.url is set to). */
    public String url() {
        return "ws://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + mSocket.getPort();
    }

    public synchronized void stop() {
        try {
            if (mSocket != null) {
                mSocket.stop(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (mHttp != null) {
            mHttp.stop(0);
        }
    }

    // ---- for tests: acting as another user

    /**
     * Sends a text message from userId into a conversation (for a private one, conversationId is
     * the peer), delivered like a client's message; its extra carries the sender's id, name and
     * avatar as the app's clients put them there. Returns the new message's id.
     */
    public String sendText(String userId, int conversationType, String conversationId, String text) {
        return sendText(userId, conversationType, conversationId, text, null);
    }

    /** As sendText, with whom it mentions ({type, users: [{userId, name, portrait}]}, as a client puts it). */
    public String sendText(String userId, int conversationType, String conversationId, String text, String mention) {
        JSONObject extra = new JSONObject();
        extra.put("id", userId);
        extra.put("name", mDirectory.userName(userId));
        extra.put("avatar", mDirectory.userAvatar(userId));
        JSONObject content = new JSONObject();
        content.put("content", text);
        content.put("extra", extra.toJSONString());
        return send(userId, conversationType, conversationId, "jg:text", content.toJSONString(), FLAGS_TEXT, mention, null);
    }

    /** Sends any content (its encoded JSON) from userId, as a client does; null when refused. */
    public synchronized String send(String userId, int conversationType, String conversationId, String contentType,
            String content, int flags) {
        return send(userId, conversationType, conversationId, contentType, content, flags, null, null);
    }

    /**
     * Sends content into a group as the service does, to recipients (the members then, and whom the
     * change removed), whether userId is still a member or not.
     */
    public synchronized String sendToGroup(String userId, String groupId, String contentType, String content, int flags,
            Collection<String> recipients) {
        return send(userId, GROUP, groupId, contentType, content, flags, null, recipients);
    }

    private synchronized String send(String userId, int conversationType, String conversationId, String contentType,
            String content, int flags, String mention, Collection<String> recipients) {
        JSONObject request = new JSONObject();
        request.put("mention", mention);
        request.put("convType", conversationType);
        request.put("convId", conversationId);
        request.put("ctype", contentType);
        request.put("content", content);
        request.put("flags", flags);
        request.put("clientUid", UUID.randomUUID().toString());
        JSONObject ack = doSend(userId, request, null, recipients);
        return ack.getIntValue("code") == 0 ? ack.getString("msgId") : null;
    }

    /**
     * Recalls a message as its sender userId does from a client, whose recall extras carry the
     * recaller's id and name (and a text message's own text). Returns false when refused.
     */
    public synchronized boolean recall(String userId, String messageId) {
        Msg m = mMessages.get(messageId);
        JSONObject extras = new JSONObject();
        extras.put("userId", userId);
        extras.put("name", mDirectory.userName(userId));
        if (m != null && "jg:text".equals(m.ctype)) {
            extras.put("message", JSON.parseObject(m.content).getString("content"));
        }
        JSONObject request = new JSONObject();
        request.put("op", "recall");
        request.put("msgId", messageId);
        request.put("extras", extras);
        return handle(null, userId, request).getIntValue("code") == 0;
    }

    /** The conversation's stored messages as userId sees them (not deleted or cleared by that user), oldest first. */
    public synchronized List<StoredMessage> history(String userId, int conversationType, String conversationId) {
        List<StoredMessage> list = new ArrayList<>();
        for (Msg m : mMessages.values()) {
            if (m.type == conversationType && visible(m, userId) && conversationId.equals(convIdFor(m, userId))) {
                list.add(new StoredMessage(m, convIdFor(m, userId)));
            }
        }
        return list;
    }

    /** A stored message as a test sees it. */
    public static class StoredMessage {
        private final String mId;
        private final int mType;
        private final String mConversationId;
        private final String mSender;
        private final String mContentType;
        private final String mContent;
        private final long mTimestamp;
        private final String mMention;
        private final Set<String> mReadBy;

        StoredMessage(Msg m, String conversationId) {
            mId = m.id;
            mType = m.type;
            mConversationId = conversationId;
            mSender = m.from;
            mContentType = m.ctype;
            mContent = m.content;
            mTimestamp = m.ts;
            mMention = m.mention;
            mReadBy = new LinkedHashSet<>(m.readBy);
        }

        public String getMessageId() {
            return mId;
        }

        public int getConversationType() {
            return mType;
        }

        public String getConversationId() {
            return mConversationId;
        }

        public String getSenderId() {
            return mSender;
        }

        /** jg:recallinfo once recalled. */
        public String getContentType() {
            return mContentType;
        }

        public String getContent() {
            return mContent;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public Set<String> getReadBy() {
            return mReadBy;
        }

        /** Whom the message mentions, as the sender's client put it ({type, users: [{userId, name, portrait}]}), or null. */
        public String getMention() {
            return mMention;
        }
    }

    // ---- state

    private static class Msg {
        String id;
        int type;
        String from;
        String to;
        String ctype;
        String content;
        int flags;
        long ts;
        long changed;
        String mention;
        String referMsgId;
        String clientUid;
        Set<String> recipients;
        final Set<String> readBy = new LinkedHashSet<>();
        final Set<String> deletedFor = new LinkedHashSet<>();
        final Map<String, Set<String>> reactions = new LinkedHashMap<>();
    }

    private long nextTs() {
        mLastTs = Math.max(System.currentTimeMillis(), mLastTs + 1);
        return mLastTs;
    }

    /** A private conversation is seen by each side under the other's id. */
    private static String convIdFor(Msg m, String userId) {
        if (m.type == PRIVATE && m.to.equals(userId)) {
            return m.from;
        }
        return m.to;
    }

    private boolean visible(Msg m, String userId) {
        if (!m.recipients.contains(userId) || m.deletedFor.contains(userId)) {
            return false;
        }
        Long cleared = mClearTimes.get(userId + "|" + m.type + "|" + convIdFor(m, userId));
        return cleared == null || m.ts > cleared;
    }

    private JSONObject wire(Msg m, String userId) {
        JSONObject w = new JSONObject();
        w.put("msgId", m.id);
        w.put("convType", m.type);
        w.put("convId", convIdFor(m, userId));
        w.put("sender", m.from);
        String name = mDirectory.userName(m.from);
        if (name != null) {
            w.put("senderName", name);
            w.put("senderPortrait", mDirectory.userAvatar(m.from));
        }
        w.put("ts", m.ts);
        w.put("changed", m.changed);
        w.put("ctype", m.ctype);
        w.put("content", m.content);
        w.put("flags", m.flags);
        w.put("mention", m.mention);
        w.put("referMsgId", m.referMsgId);
        w.put("clientUid", m.clientUid);
        return w;
    }

    // ---- requests

    private synchronized JSONObject handle(WebSocket conn, String userId, JSONObject req) {
        String op = req.getString("op");
        JSONObject ack = new JSONObject();
        ack.put("code", 0);
        if ("send".equals(op)) {
            return doSend(userId, req, conn, null);
        } else if ("sync".equals(op)) {
            long since = req.getLongValue("since");
            JSONArray msgs = new JSONArray();
            for (Msg m : mMessages.values()) {
                if ((m.ts > since || m.changed > since) && visible(m, userId)) {
                    msgs.add(wire(m, userId));
                }
            }
            ack.put("msgs", msgs);
        } else if ("recall".equals(op)) {
            Msg m = mMessages.get(req.getString("msgId"));
            if (m == null || !visible(m, userId)) {
                return error(ERROR_NO_MESSAGE);
            }
            if (!m.from.equals(userId)) {
                return error(ERROR_NOT_SENDER);
            }
            JSONObject recallInfo = new JSONObject();
            JSONObject extras = req.getJSONObject("extras");
            if (extras != null) {
                recallInfo.put("exts", extras);
            }
            m.ctype = "jg:recallinfo";
            m.content = recallInfo.toJSONString();
            m.changed = nextTs();
            for (String recipient : m.recipients) {
                JSONObject push = new JSONObject();
                push.put("op", "recall");
                push.put("msg", wire(m, recipient));
                pushTo(recipient, push, conn);
            }
        } else if ("delete".equals(op)) {
            for (Msg m : messagesOf(req.getJSONArray("msgIds"), userId)) {
                m.deletedFor.add(userId);
            }
        } else if ("clear".equals(op)) {
            long time = req.getLongValue("time");
            mClearTimes.put(userId + "|" + req.getIntValue("convType") + "|" + req.getString("convId"), time);
        } else if ("read".equals(op)) {
            Map<String, List<Msg>> bySender = new LinkedHashMap<>();
            for (Msg m : messagesOf(req.getJSONArray("msgIds"), userId)) {
                if (!m.from.equals(userId) && m.readBy.add(userId)) {
                    bySender.computeIfAbsent(m.from, k -> new ArrayList<>()).add(m);
                }
            }
            for (Map.Entry<String, List<Msg>> entry : bySender.entrySet()) {
                JSONArray ids = new JSONArray();
                JSONArray reads = new JSONArray();
                Msg first = entry.getValue().get(0);
                for (Msg m : entry.getValue()) {
                    ids.add(m.id);
                    JSONObject read = new JSONObject();
                    read.put("msgId", m.id);
                    read.put("readCount", m.readBy.size());
                    read.put("memberCount", m.recipients.size() - 1);
                    reads.add(read);
                }
                JSONObject push = new JSONObject();
                push.put("op", "readNtf");
                push.put("convType", first.type);
                push.put("convId", convIdFor(first, entry.getKey()));
                push.put("msgIds", ids);
                push.put("reads", reads);
                pushTo(entry.getKey(), push, null);
            }
        } else if ("react".equals(op)) {
            Msg m = mMessages.get(req.getString("msgId"));
            if (m == null || !visible(m, userId)) {
                return error(ERROR_NO_MESSAGE);
            }
            String reactionId = req.getString("reactionId");
            boolean add = req.getBooleanValue("add");
            Set<String> users = m.reactions.computeIfAbsent(reactionId, k -> new LinkedHashSet<>());
            if (add) {
                users.add(userId);
            } else {
                users.remove(userId);
            }
            JSONObject user = new JSONObject();
            user.put("userId", userId);
            user.put("name", mDirectory.userName(userId));
            user.put("portrait", mDirectory.userAvatar(userId));
            for (String recipient : m.recipients) {
                if (!recipient.equals(userId)) {
                    JSONObject push = new JSONObject();
                    push.put("op", "reactNtf");
                    push.put("convType", m.type);
                    push.put("convId", convIdFor(m, recipient));
                    push.put("msgId", m.id);
                    push.put("reactionId", reactionId);
                    push.put("add", add);
                    push.put("user", user);
                    pushTo(recipient, push, null);
                }
            }
        } else if ("fetch".equals(op)) {
            Set<String> merged = mergedIdsVisibleTo(userId);
            JSONArray msgs = new JSONArray();
            JSONArray ids = req.getJSONArray("msgIds");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                Msg m = mMessages.get(ids.getString(i));
                if (m != null && (visible(m, userId) || merged.contains(m.id))) {
                    msgs.add(wire(m, userId));
                }
            }
            ack.put("msgs", msgs);
        } else if ("merged".equals(op)) {
            // A container the server never sent (as a favorite's, kept without one) lists nothing.
            Msg container = mMessages.get(req.getString("containerMsgId"));
            if (container != null && (!visible(container, userId) || !"jg:merge".equals(container.ctype))) {
                return error(ERROR_NO_MESSAGE);
            }
            JSONArray msgs = new JSONArray();
            for (String id : container == null ? Collections.<String>emptyList() : mergedIds(container)) {
                Msg m = mMessages.get(id);
                if (m != null) {
                    msgs.add(wire(m, userId));
                }
            }
            ack.put("msgs", msgs);
        } else if ("lang".equals(op)) {
            mLanguages.put(userId, req.getString("lang"));
        } else {
            return error(ERROR_BAD_REQUEST);
        }
        ack.put("ts", nextTs());
        return ack;
    }

    /** Stores and delivers a message (to the given recipients, else the conversation's); the sender's own connection (except) gets only the ack. */
    private synchronized JSONObject doSend(String userId, JSONObject req, WebSocket except, Collection<String> to) {
        int type = req.getIntValue("convType");
        String convId = req.getString("convId");
        if (convId == null || convId.isEmpty() || (type != PRIVATE && type != GROUP)) {
            return error(ERROR_BAD_REQUEST);
        }
        String clientUid = req.getString("clientUid");
        Msg earlier = clientUid == null ? null : mByClientUid.get(userId + "|" + clientUid);
        if (earlier != null) {
            return sendAck(earlier);
        }
        Set<String> recipients = new LinkedHashSet<>();
        if (to != null) {
            recipients.addAll(to);
        } else if (type == GROUP) {
            recipients.addAll(mDirectory.groupMembers(convId));
            if (!recipients.contains(userId)) {
                return error(ERROR_NOT_MEMBER);
            }
        } else {
            recipients.add(userId);
            recipients.add(convId);
        }
        long ts = nextTs();
        Msg m = new Msg();
        m.id = "m" + Long.toString(ts, 36) + UUID.randomUUID().toString().substring(0, 8);
        m.type = type;
        m.from = userId;
        m.to = convId;
        m.ctype = req.getString("ctype");
        m.content = req.getString("content");
        m.flags = req.getIntValue("flags");
        m.ts = ts;
        m.mention = req.getString("mention");
        m.referMsgId = req.getString("referMsgId");
        m.clientUid = clientUid;
        m.recipients = recipients;
        if ((m.flags & FLAG_SAVE) != 0) {
            mMessages.put(m.id, m);
            if (clientUid != null) {
                mByClientUid.put(userId + "|" + clientUid, m);
            }
        }
        for (String recipient : recipients) {
            JSONObject push = new JSONObject();
            push.put("op", "msg");
            push.put("msg", wire(m, recipient));
            pushTo(recipient, push, except);
        }
        return sendAck(m);
    }

    private static JSONObject sendAck(Msg m) {
        JSONObject ack = new JSONObject();
        ack.put("code", 0);
        ack.put("msgId", m.id);
        ack.put("ts", m.ts);
        return ack;
    }

    private List<Msg> messagesOf(JSONArray ids, String userId) {
        List<Msg> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Msg m = mMessages.get(ids.getString(i));
            if (m != null && visible(m, userId)) {
                list.add(m);
            }
        }
        return list;
    }

    private static List<String> mergedIds(Msg container) {
        try {
            JSONArray ids = JSON.parseObject(container.content).getJSONArray("messageIdList");
            return ids == null ? Collections.emptyList() : ids.toJavaList(String.class);
        } catch (RuntimeException e) {
            return Collections.emptyList();
        }
    }

    private Set<String> mergedIdsVisibleTo(String userId) {
        Set<String> ids = new LinkedHashSet<>();
        for (Msg m : mMessages.values()) {
            if ("jg:merge".equals(m.ctype) && visible(m, userId)) {
                ids.addAll(mergedIds(m));
            }
        }
        return ids;
    }

    private static JSONObject error(int code) {
        JSONObject ack = new JSONObject();
        ack.put("code", code);
        return ack;
    }

    private void pushTo(String userId, JSONObject push, WebSocket except) {
        String text = push.toJSONString();
        for (WebSocket session : mSessions) {
            if (session != except && userId.equals(session.getAttachment()) && session.isOpen()) {
                session.send(text);
            }
        }
    }

    // ---- WebSocket

    private class Socket extends WebSocketServer {
        final CountDownLatch mStarted = new CountDownLatch(1);

        Socket(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            mStarted.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            mSessions.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                mStarted.countDown();
            }
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            JSONObject req;
            try {
                req = JSON.parseObject(text);
            } catch (RuntimeException e) {
                conn.close(1003, "not JSON");
                return;
            }
            String userId = conn.getAttachment();
            if ("connect".equals(req.getString("op"))) {
                String user = mDirectory.userForImToken(req.getString("token"));
                JSONObject connack = new JSONObject();
                connack.put("op", "connack");
                if (user == null) {
                    connack.put("code", ERROR_BAD_TOKEN);
                    conn.send(connack.toJSONString());
                    conn.close(1000, "bad token");
                    return;
                }
                conn.setAttachment(user);
                synchronized (ImServer.this) {
                    mLanguages.put(user, req.getString("lang"));
                    connack.put("ts", nextTs());
                }
                mSessions.add(conn);
                connack.put("code", 0);
                connack.put("userId", user);
                connack.put("uploadUrl", mHttpBase + "/upload");
                conn.send(connack.toJSONString());
                return;
            }
            JSONObject ack = userId == null ? error(ERROR_NOT_CONNECTED) : handle(conn, userId, req);
            ack.put("op", "ack");
            ack.put("id", req.getIntValue("id"));
            conn.send(ack.toJSONString());
        }
    }

    // ---- media over HTTPS (its TLS: standin.LoopbackTls)

    private void upload(HttpExchange exchange) throws IOException {
        try {
            String user = mDirectory.userForImToken(exchange.getRequestHeaders().getFirst("X-Token"));
            if (!"POST".equals(exchange.getRequestMethod()) || user == null) {
                exchange.sendResponseHeaders(user == null ? 401 : 405, -1);
                return;
            }
            String name = "file";
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && query.startsWith("name=")) {
                name = URLDecoder.decode(query.substring(5), "UTF-8").replaceAll("[^A-Za-z0-9._-]", "_");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            String path = UUID.randomUUID().toString().replace("-", "") + "/" + URLEncoder.encode(name, "UTF-8");
            mMedia.put(path, body.toByteArray());
            JSONObject answer = new JSONObject();
            answer.put("url", mHttpBase + "/media/" + path);
            byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        try {
            byte[] bytes = mMedia.get(exchange.getRequestURI().getRawPath().substring("/media/".length()));
            if (bytes == null || !"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
