// Stand-in for com.raldazo.im.interfaces.IConnectionManager (the IM SDK, not served by the
// registries), written for this project from its callers: connecting with a user's token and
// hearing of the connection's state.
package com.raldazo.im.interfaces;

import com.raldazo.im.JIMConst;

public interface IConnectionManager {
    void connect(String token);

    /** receivePush: whether the server may still push to this device (no push channel here). */
    void disconnect(boolean receivePush);

    JIMConst.ConnectionStatus getConnectionStatus();

    void addConnectionStatusListener(String key, IConnectionStatusListener listener);

    /** The language the server uses for this user's pushes. */
    void setLanguage(String language, ISimpleCallback callback);

    interface IConnectionStatusListener {
        void onStatusChange(JIMConst.ConnectionStatus status, int code, String extra);

        void onDbOpen();

        void onDbClose();
    }

    interface ISimpleCallback {
        void onSuccess();

        void onError(int errorCode);
    }
}
