// Stand-in for com.raldazo.im.model.ConversationMentionInfo (the IM SDK, not served by the
// registries), written for this project: the unread messages of a conversation that mention the
// current user.
package com.raldazo.im.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationMentionInfo implements Serializable {
    public static class MentionMsg implements Serializable {
        private String mSenderId;
        private String mMsgId;
        private long mMsgTime;

        public MentionMsg() {
        }

        public MentionMsg(String senderId, String msgId, long msgTime) {
            mSenderId = senderId;
            mMsgId = msgId;
            mMsgTime = msgTime;
        }

        public String getSenderId() {
            return mSenderId;
        }

        public String getMsgId() {
            return mMsgId;
        }

        public long getMsgTime() {
            return mMsgTime;
        }
    }

    private List<MentionMsg> mMentionMsgList = new ArrayList<>();

    public List<MentionMsg> getMentionMsgList() {
        return mMentionMsgList;
    }

    public void setMentionMsgList(List<MentionMsg> mentionMsgList) {
        mMentionMsgList = mentionMsgList;
    }
}
