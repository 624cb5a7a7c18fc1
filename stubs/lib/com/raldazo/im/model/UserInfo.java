// Stand-in for com.raldazo.im.model.UserInfo (the IM SDK, not served by the registries), written
// for this project: a user's id, name and portrait, plus the alias and change marker the app keeps.
package com.raldazo.im.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String mUserId;
    private String mUserName;
    private String mPortrait;
    private String mAlias;
    private int mHashCode;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPortrait() {
        return mPortrait;
    }

    public void setPortrait(String portrait) {
        mPortrait = portrait;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    /** A value the app stores with the user to notice changes; not Object.hashCode(). */
    public int getHashCode() {
        return mHashCode;
    }

    public void setHashCode(int hashCode) {
        mHashCode = hashCode;
    }
}
