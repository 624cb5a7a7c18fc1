// Stand-in for com.raldazo.im.model.GroupMessageReadInfo (the IM SDK, not served by the
// registries), written for this project: how many members of a group have read a message.
package com.raldazo.im.model;

import java.io.Serializable;

public class GroupMessageReadInfo implements Serializable {
    private int mReadCount;
    private int mMemberCount;

    public int getReadCount() {
        return mReadCount;
    }

    public void setReadCount(int readCount) {
        mReadCount = readCount;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public void setMemberCount(int memberCount) {
        mMemberCount = memberCount;
    }
}
