// Stand-in for com.raldazo.im.model.ConversationInfo (the IM SDK, not served by the registries),
// written for this project: a conversation as the local store keeps it.
package com.raldazo.im.model;

import java.io.Serializable;

public class ConversationInfo implements Serializable {
    private Conversation mConversation;
    private int mUnreadCount;
    private long mSortTime;
    private Message mLastMessage;
    private boolean mIsTop;
    private boolean mIsMute;
    private String mDraft;
    private ConversationMentionInfo mMentionInfo;
    private boolean mIsUnread;

    public Conversation getConversation() {
        return mConversation;
    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    public long getSortTime() {
        return mSortTime;
    }

    public void setSortTime(long sortTime) {
        mSortTime = sortTime;
    }

    public Message getLastMessage() {
        return mLastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        mLastMessage = lastMessage;
    }

    public boolean isTop() {
        return mIsTop;
    }

    public void setTop(boolean top) {
        mIsTop = top;
    }

    public boolean isMute() {
        return mIsMute;
    }

    public void setMute(boolean mute) {
        mIsMute = mute;
    }

    public String getDraft() {
        return mDraft;
    }

    public void setDraft(String draft) {
        mDraft = draft;
    }

    public ConversationMentionInfo getMentionInfo() {
        return mMentionInfo;
    }

    public void setMentionInfo(ConversationMentionInfo mentionInfo) {
        mMentionInfo = mentionInfo;
    }

    /** The "marked as unread" tag. */
    public boolean isUnread() {
        return mIsUnread;
    }

    public void setUnread(boolean unread) {
        mIsUnread = unread;
    }
}
