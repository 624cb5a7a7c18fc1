// Stand-in for com.raldazo.im.model.PushData (the IM SDK, not served by the registries), written
// for this project: the push text a sent message asks for.
package com.raldazo.im.model;

public class PushData {
    private String mContent;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
