// Stand-in for the IM SDK's connection manager (com.raldazo.im, not served by the registries),
// written for this project: connects to the IM server with the user's token, opens that user's
// local store, reconnects after a lost connection and reports each state change to its listeners
// on the main thread.
package com.raldazo.im.internal;

import com.alibaba.fastjson.JSONObject;
import com.raldazo.im.JIMConst;
import com.raldazo.im.interfaces.IConnectionManager;
import com.raldazo.im.internal.core.network.JWebSocket;
import com.raldazo.im.internal.util.JLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ConnectionManager implements IConnectionManager, JWebSocket.Listener {
    /** No server address: neither jim.server.url nor setServerUrls gave one. */
    public static final int ERROR_NO_SERVER = 21004;

    private final JIMCore mCore;
    private final MessageManager mMessageManager;
    private final Map<String, IConnectionStatusListener> mListenerMap = new ConcurrentHashMap<>();
    private volatile JIMConst.ConnectionStatus mStatus = JIMConst.ConnectionStatus.IDLE;
    private volatile String mLanguage;
    private boolean mUserDisconnected = true;
    private int mRetries;

    ConnectionManager(JIMCore core, MessageManager messageManager) {
        mCore = core;
        mMessageManager = messageManager;
    }

    @Override
    public void connect(String token) {
        mCore.getWorker().execute(() -> {
            if (token == null || token.isEmpty()) {
                changeStatus(JIMConst.ConnectionStatus.FAILURE, JWebSocket.ERROR_NOT_CONNECTED);
                return;
            }
            if (token.equals(mCore.getToken()) && !mUserDisconnected
                    && (mStatus == JIMConst.ConnectionStatus.CONNECTED || mStatus == JIMConst.ConnectionStatus.CONNECTING)) {
                return;
            }
            mCore.setToken(token);
            mUserDisconnected = false;
            mRetries = 0;
            String knownUser = mCore.getPreferences().getString("user_of_" + token, null);
            if (knownUser != null) {
                openStore(knownUser);
            }
            open();
        });
    }

    private void open() {
        String url = mCore.getServerUrl();
        if (url == null) {
            changeStatus(JIMConst.ConnectionStatus.FAILURE, ERROR_NO_SERVER);
            return;
        }
        changeStatus(JIMConst.ConnectionStatus.CONNECTING, 0);
        mCore.getWebSocket().connect(url, mCore.getToken(), mLanguage, this);
    }

    @Override
    public void disconnect(boolean receivePush) {
        // receivePush is ignored in this stub, while the SDK's disconnect uses it to tell the
        // server whether to keep pushing to this device.
        mCore.getWorker().execute(() -> {
            mUserDisconnected = true;
            mCore.getWebSocket().disconnect();
            changeStatus(JIMConst.ConnectionStatus.DISCONNECTED, 0);
            closeStore();
        });
    }

    /** Drops the connection and the store without telling anyone, for a new init. */
    void reset() {
        mCore.getWorker().execute(() -> {
            mUserDisconnected = true;
            mCore.getWebSocket().disconnect();
            mCore.closeDb();
            mCore.setToken(null);
            mStatus = JIMConst.ConnectionStatus.IDLE;
        });
    }

    @Override
    public JIMConst.ConnectionStatus getConnectionStatus() {
        return mStatus;
    }

    @Override
    public void addConnectionStatusListener(String key, IConnectionStatusListener listener) {
        if (key != null && listener != null) {
            mListenerMap.put(key, listener);
        }
    }

    @Override
    public void setLanguage(String language, ISimpleCallback callback) {
        mLanguage = language;
        JSONObject body = new JSONObject();
        body.put("lang", language);
        mCore.getWebSocket().request("lang", body, (code, ack) -> {
            if (callback != null) {
                // Without a connection the language goes with the next connect.
                boolean ok = code == 0 || code == JWebSocket.ERROR_NOT_CONNECTED;
                mCore.getCallbackHandler().post(() -> {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onError(code);
                    }
                });
            }
        });
    }

    // ---- JWebSocket.Listener, on the worker

    @Override
    public void onConnected(JSONObject connack) {
        String userId = connack.getString("userId");
        mCore.setServerTime(connack.getLongValue("ts"));
        mCore.setUploadUrl(connack.getString("uploadUrl"));
        mCore.getPreferences().edit().putString("user_of_" + mCore.getToken(), userId).apply();
        openStore(userId);
        mRetries = 0;
        changeStatus(JIMConst.ConnectionStatus.CONNECTED, 0);
        mMessageManager.sync();
    }

    @Override
    public void onConnectRefused(int code) {
        JLogger.e("CON-Connect", "refused, code is " + code);
        mUserDisconnected = true;
        changeStatus(JIMConst.ConnectionStatus.FAILURE, code);
    }

    @Override
    public void onDisconnected(int code) {
        if (mUserDisconnected) {
            return;
        }
        changeStatus(JIMConst.ConnectionStatus.CONNECTING, code);
        long delay = Math.min(30000L, 1000L << Math.min(mRetries++, 5));
        String token = mCore.getToken();
        mCore.getTimer().schedule(() -> mCore.getWorker().execute(() -> {
            if (!mUserDisconnected && token != null && token.equals(mCore.getToken())) {
                open();
            }
        }), delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onPush(JSONObject push) {
        mMessageManager.onPush(push);
    }

    // ---- helpers

    private void openStore(String userId) {
        if (mCore.openDb(userId)) {
            mCore.getCallbackHandler().post(() -> {
                for (IConnectionStatusListener listener : mListenerMap.values()) {
                    listener.onDbOpen();
                }
            });
        }
    }

    private void closeStore() {
        if (mCore.closeDb()) {
            mCore.getCallbackHandler().post(() -> {
                for (IConnectionStatusListener listener : mListenerMap.values()) {
                    listener.onDbClose();
                }
            });
        }
    }

    private void changeStatus(JIMConst.ConnectionStatus status, int code) {
        JLogger.i("CON-Status", status + ", code is " + code);
        mStatus = status;
        mCore.getCallbackHandler().post(() -> {
            for (IConnectionStatusListener listener : mListenerMap.values()) {
                listener.onStatusChange(status, code, "");
            }
        });
    }
}
