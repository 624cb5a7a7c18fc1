// Stand-in for the IM SDK's WebSocket connection (com.raldazo.im, not served by the registries),
// written for this project: one OkHttp WebSocket to the IM server. After a "connect" frame with
// the token the server answers "connack"; each request then carries an id that the server's "ack"
// repeats, and frames without an id are pushes. Everything it reports runs on the SDK's worker.
package com.raldazo.im.internal.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.internal.core.network.wscallback.IWebSocketCallback;
import com.raldazo.im.internal.util.JLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class JWebSocket {
    /** No open connection to send the request on. */
    public static final int ERROR_NOT_CONNECTED = 21001;
    /** The server did not answer in time. */
    public static final int ERROR_TIMEOUT = 21002;
    /** The connection failed or closed. */
    public static final int ERROR_NETWORK = 21003;
    private static final long TIMEOUT_MS = 15000;

    public interface Listener {
        void onConnected(JSONObject connack);

        /** The server refused the connection, e.g. for a bad token. */
        void onConnectRefused(int code);

        /** The connection could not be made or was lost. */
        void onDisconnected(int code);

        void onPush(JSONObject push);
    }

    private final OkHttpClient mClient = new OkHttpClient.Builder().pingInterval(20, TimeUnit.SECONDS).build();
    private final ExecutorService mWorker;
    private final ScheduledExecutorService mTimer;
    private final Map<Integer, IWebSocketCallback> mPending = new ConcurrentHashMap<>();
    private final AtomicInteger mSeq = new AtomicInteger();
    private final AtomicInteger mGeneration = new AtomicInteger();
    private volatile WebSocket mSocket;
    private volatile boolean mConnected;

    public JWebSocket(ExecutorService worker, ScheduledExecutorService timer) {
        mWorker = worker;
        mTimer = timer;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void connect(String url, String token, String language, Listener listener) {
        disconnect();
        int generation = mGeneration.incrementAndGet();
        JLogger.i("WS", "connect " + url);
        mSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new SocketListener(generation, token, language, listener));
    }

    public void disconnect() {
        mGeneration.incrementAndGet();
        WebSocket socket = mSocket;
        mSocket = null;
        mConnected = false;
        if (socket != null) {
            socket.close(1000, "disconnect");
        }
        failPending(ERROR_NETWORK);
    }

    /** Sends one request; callback hears the server's ack, or an error code, on the worker. */
    public void request(String op, JSONObject body, IWebSocketCallback callback) {
        WebSocket socket = mSocket;
        if (!mConnected || socket == null) {
            mWorker.execute(() -> callback.onAck(ERROR_NOT_CONNECTED, null));
            return;
        }
        int id = mSeq.incrementAndGet();
        JSONObject frame = body == null ? new JSONObject() : body;
        frame.put("op", op);
        frame.put("id", id);
        mPending.put(id, callback);
        if (!socket.send(frame.toJSONString())) {
            complete(id, ERROR_NETWORK, null);
            return;
        }
        mTimer.schedule(() -> complete(id, ERROR_TIMEOUT, null), TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private void complete(int id, int code, JSONObject ack) {
        IWebSocketCallback callback = mPending.remove(id);
        if (callback != null) {
            mWorker.execute(() -> callback.onAck(code, ack));
        }
    }

    private void failPending(int code) {
        List<Integer> ids = new ArrayList<>(mPending.keySet());
        for (Integer id : ids) {
            complete(id, code, null);
        }
    }

    private class SocketListener extends WebSocketListener {
        private final int mGen;
        private final String mToken;
        private final String mLanguage;
        private final Listener mListener;
        private boolean mClosed;

        SocketListener(int generation, String token, String language, Listener listener) {
            mGen = generation;
            mToken = token;
            mLanguage = language;
            mListener = listener;
        }

        private boolean current() {
            return mGen == mGeneration.get();
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            JSONObject connect = new JSONObject();
            connect.put("op", "connect");
            connect.put("token", mToken);
            connect.put("lang", mLanguage);
            webSocket.send(connect.toJSONString());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (!current()) {
                return;
            }
            JSONObject frame = JSON.parseObject(text);
            String op = frame.getString("op");
            if ("connack".equals(op)) {
                int code = frame.getIntValue("code");
                if (code == 0) {
                    mConnected = true;
                    mWorker.execute(() -> mListener.onConnected(frame));
                } else {
                    mClosed = true;
                    webSocket.close(1000, "refused");
                    mWorker.execute(() -> mListener.onConnectRefused(code));
                }
            } else if ("ack".equals(op)) {
                complete(frame.getIntValue("id"), frame.getIntValue("code"), frame);
            } else {
                mWorker.execute(() -> mListener.onPush(frame));
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            lost("closing " + code + " " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            lost("closed " + code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            lost("failure " + t);
        }

        private void lost(String why) {
            if (mClosed || !current()) {
                return;
            }
            mClosed = true;
            JLogger.i("WS", "connection lost: " + why);
            mConnected = false;
            mSocket = null;
            failPending(ERROR_NETWORK);
            mWorker.execute(() -> mListener.onDisconnected(ERROR_NETWORK));
        }
    }
}
