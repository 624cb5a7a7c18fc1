// Stand-in for com.raldazo.im.internal.core.network.wscallback.WebSocketTimestampCallback (the IM
// SDK, not served by the registries), written for this project: a request callback that only
// needs the server's timestamp of the change.
package com.raldazo.im.internal.core.network.wscallback;

import com.alibaba.fastjson.JSONObject;

public abstract class WebSocketTimestampCallback implements IWebSocketCallback {
    public abstract void onSuccess(long timestamp);

    public abstract void onError(int errorCode);

    @Override
    public void onAck(int code, JSONObject ack) {
        if (code == 0) {
            onSuccess(ack.getLongValue("ts"));
        } else {
            onError(code);
        }
    }
}
