// Stand-in for the IM SDK's user cache (com.raldazo.im, not served by the registries), written for
// this project: names and portraits of message senders as the IM server reported them, kept in the
// user table.
package com.raldazo.im.internal;

import com.raldazo.im.internal.core.db.DbManager;
import com.raldazo.im.model.UserInfo;

public class UserInfoManager {
    private final JIMCore mCore;

    UserInfoManager(JIMCore core) {
        mCore = core;
    }

    public UserInfo getUserInfo(String userId) {
        DbManager db = mCore.getDbManager();
        return db == null || userId == null ? null : db.getUser(userId);
    }

    void saveUserInfo(UserInfo user) {
        DbManager db = mCore.getDbManager();
        if (db != null && user.getUserId() != null) {
            db.upsertUser(user);
        }
    }
}
