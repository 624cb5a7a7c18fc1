// Stand-in for com.raldazo.im.model.MessageOptions (the IM SDK, not served by the registries),
// written for this project: what a sent message carries besides its content.
package com.raldazo.im.model;

public class MessageOptions {
    private MessageMentionInfo mMentionInfo;
    private String mReferredMessageId;
    private PushData mPushData;

    public MessageMentionInfo getMentionInfo() {
        return mMentionInfo;
    }

    public void setMentionInfo(MessageMentionInfo mentionInfo) {
        mMentionInfo = mentionInfo;
    }

    public String getReferredMessageId() {
        return mReferredMessageId;
    }

    public void setReferredMessageId(String referredMessageId) {
        mReferredMessageId = referredMessageId;
    }

    public PushData getPushData() {
        return mPushData;
    }

    public void setPushData(PushData pushData) {
        mPushData = pushData;
    }
}
