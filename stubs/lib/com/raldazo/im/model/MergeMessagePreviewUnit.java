// Stand-in for com.raldazo.im.model.MergeMessagePreviewUnit (the IM SDK, not served by the
// registries), written for this project: one preview line of a merged (forwarded) message.
package com.raldazo.im.model;

import java.io.Serializable;

public class MergeMessagePreviewUnit implements Serializable {
    private String mPreviewContent;
    private UserInfo mSender;

    public String getPreviewContent() {
        return mPreviewContent;
    }

    public void setPreviewContent(String previewContent) {
        mPreviewContent = previewContent;
    }

    public UserInfo getSender() {
        return mSender;
    }

    public void setSender(UserInfo sender) {
        mSender = sender;
    }
}
