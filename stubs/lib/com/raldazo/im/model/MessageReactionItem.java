// Stand-in for com.raldazo.im.model.MessageReactionItem (the IM SDK, not served by the
// registries), written for this project: one reaction and the users who gave it.
package com.raldazo.im.model;

import java.util.ArrayList;
import java.util.List;

public class MessageReactionItem {
    private String mReactionId;
    private List<UserInfo> mUserInfoList = new ArrayList<>();

    public String getReactionId() {
        return mReactionId;
    }

    public void setReactionId(String reactionId) {
        mReactionId = reactionId;
    }

    public List<UserInfo> getUserInfoList() {
        return mUserInfoList;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        mUserInfoList = userInfoList;
    }
}
