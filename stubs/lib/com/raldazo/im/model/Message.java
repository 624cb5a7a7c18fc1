// Stand-in for com.raldazo.im.model.Message (the IM SDK, not served by the registries), written
// for this project from its callers: one message with its content and delivery state.
package com.raldazo.im.model;

import java.io.Serializable;

public class Message implements Serializable {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum MessageState {
        UNKNOWN(0), SENDING(1), SENT(2), FAIL(3), UPLOADING(4);

        private final int mValue;

        MessageState(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static MessageState setValue(int value) {
            for (MessageState state : values()) {
                if (state.mValue == value) {
                    return state;
                }
            }
            return UNKNOWN;
        }
    }

    private Conversation mConversation;
    private String mContentType;
    private MessageContent mContent;
    private String mMessageId;
    private long mClientMsgNo;
    private long mTimestamp;
    private String mSenderUserId;
    private MessageDirection mDirection = MessageDirection.SEND;
    private MessageState mState = MessageState.UNKNOWN;
    private boolean mHasRead;
    private GroupMessageReadInfo mGroupMessageReadInfo;
    private Message mReferredMessage;
    private MessageMentionInfo mMentionInfo;
    private String mLocalAttribute;
    private int mFlags;
    private boolean mIsEdit;
    private boolean mIsDelete;

    public Conversation getConversation() {
        return mConversation;
    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
    }

    public String getContentType() {
        if (mContentType == null && mContent != null) {
            return mContent.getContentType();
        }
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public void setContent(MessageContent content) {
        mContent = content;
    }

    /** Assigned by the server; empty until the message has been sent. */
    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    /** The local store's number for this message. */
    public long getClientMsgNo() {
        return mClientMsgNo;
    }

    public void setClientMsgNo(long clientMsgNo) {
        mClientMsgNo = clientMsgNo;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public String getSenderUserId() {
        return mSenderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        mSenderUserId = senderUserId;
    }

    public MessageDirection getDirection() {
        return mDirection;
    }

    public void setDirection(MessageDirection direction) {
        mDirection = direction;
    }

    public MessageState getState() {
        return mState;
    }

    public void setState(MessageState state) {
        mState = state;
    }

    /** Received: read by the current user. Sent in a private conversation: read by the peer. */
    public boolean getHasRead() {
        return mHasRead;
    }

    public void setHasRead(boolean hasRead) {
        mHasRead = hasRead;
    }

    public GroupMessageReadInfo getGroupMessageReadInfo() {
        return mGroupMessageReadInfo;
    }

    public void setGroupMessageReadInfo(GroupMessageReadInfo groupMessageReadInfo) {
        mGroupMessageReadInfo = groupMessageReadInfo;
    }

    public Message getReferredMessage() {
        return mReferredMessage;
    }

    public void setReferredMessage(Message referredMessage) {
        mReferredMessage = referredMessage;
    }

    public MessageMentionInfo getMentionInfo() {
        return mMentionInfo;
    }

    public void setMentionInfo(MessageMentionInfo mentionInfo) {
        mMentionInfo = mentionInfo;
    }

    public String getLocalAttribute() {
        return mLocalAttribute;
    }

    public void setLocalAttribute(String localAttribute) {
        mLocalAttribute = localAttribute;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public void setEdit(boolean edit) {
        mIsEdit = edit;
    }

    public boolean isDelete() {
        return mIsDelete;
    }

    public void setDelete(boolean delete) {
        mIsDelete = delete;
    }

    @Override
    public String toString() {
        return "Message{" + mConversation + ", id=" + mMessageId + ", no=" + mClientMsgNo + ", type=" + getContentType()
                + ", sender=" + mSenderUserId + ", ts=" + mTimestamp + ", state=" + mState + "}";
    }
}
