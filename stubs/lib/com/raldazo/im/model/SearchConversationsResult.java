// Stand-in for com.raldazo.im.model.SearchConversationsResult (the IM SDK, not served by the
// registries), written for this project: a conversation with the number of its matching messages.
package com.raldazo.im.model;

public class SearchConversationsResult {
    private ConversationInfo mConversationInfo;
    private int mMatchedCount;

    public ConversationInfo getConversationInfo() {
        return mConversationInfo;
    }

    public void setConversationInfo(ConversationInfo conversationInfo) {
        mConversationInfo = conversationInfo;
    }

    public int getMatchedCount() {
        return mMatchedCount;
    }

    public void setMatchedCount(int matchedCount) {
        mMatchedCount = matchedCount;
    }
}
