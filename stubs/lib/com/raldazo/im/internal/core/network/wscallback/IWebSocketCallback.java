// Stand-in for the IM SDK's internal request callback (com.raldazo.im, not served by the
// registries), written for this project: receives the server's answer to one request (code 0: the
// request succeeded; ack is null when no answer came).
package com.raldazo.im.internal.core.network.wscallback;

import com.alibaba.fastjson.JSONObject;

public interface IWebSocketCallback {
    void onAck(int code, JSONObject ack);
}
