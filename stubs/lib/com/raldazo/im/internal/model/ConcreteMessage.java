// Stand-in for com.raldazo.im.internal.model.ConcreteMessage (the IM SDK, not served by the
// registries), written for this project: a Message as the SDK stores and sends it, with the
// client-side unique id that makes a resend idempotent.
package com.raldazo.im.internal.model;

import com.raldazo.im.model.Message;

public class ConcreteMessage extends Message {
    private String mClientUid;

    public String getClientUid() {
        return mClientUid;
    }

    public void setClientUid(String clientUid) {
        mClientUid = clientUid;
    }
}
