// Stand-in for com.raldazo.im.interfaces.IConversationManager (the IM SDK, not served by the
// registries), written for this project from its callers: the locally kept conversations.
package com.raldazo.im.interfaces;

import com.raldazo.im.JIMConst;
import com.raldazo.im.model.Conversation;
import com.raldazo.im.model.ConversationInfo;

import java.util.List;

public interface IConversationManager {
    /** null when the conversation is not kept locally. */
    ConversationInfo getConversationInfo(Conversation conversation);

    /** Up to count conversations by sort time, older or newer than timestamp (0: from now). */
    List<ConversationInfo> getConversationInfoList(int count, long timestamp, JIMConst.PullDirection direction);

    void deleteConversationInfo(Conversation conversation, ISimpleCallback callback);

    void setDraft(Conversation conversation, String draft);

    void clearUnreadCount(Conversation conversation, ISimpleCallback callback);

    void setMute(Conversation conversation, boolean isMute, ISimpleCallback callback);

    void setTop(Conversation conversation, boolean isTop, ISimpleCallback callback);

    void addListener(String key, IConversationListener listener);

    interface ISimpleCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    interface IConversationListener {
        void onConversationInfoAdd(List<ConversationInfo> conversationInfoList);

        void onConversationInfoUpdate(List<ConversationInfo> conversationInfoList);

        void onConversationInfoDelete(List<ConversationInfo> conversationInfoList);

        void onTotalUnreadMessageCountUpdate(int count);
    }
}
