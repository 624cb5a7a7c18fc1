// Stand-in for com.raldazo.im.model.MessageMentionInfo (the IM SDK, not served by the registries),
// written for this project: whom a message mentions.
package com.raldazo.im.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageMentionInfo implements Serializable {
    public enum MentionType {
        DEFAULT(0), ALL(1), SOMEONE(2), ALL_AND_SOMEONE(3);

        private final int mValue;

        MentionType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static MentionType setValue(int value) {
            for (MentionType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return DEFAULT;
        }
    }

    private MentionType mType = MentionType.DEFAULT;
    private List<UserInfo> mTargetUsers = new ArrayList<>();

    public MentionType getType() {
        return mType;
    }

    public void setType(MentionType type) {
        mType = type;
    }

    public List<UserInfo> getTargetUsers() {
        return mTargetUsers;
    }

    public void setTargetUsers(List<UserInfo> targetUsers) {
        mTargetUsers = targetUsers;
    }
}
