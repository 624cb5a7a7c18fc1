/*
 * Holds one follower entry as three mutable string fields, each with a plain getter and setter and
 * no checks. Each field starts as an empty string, but the setters store null as given, so a
 * getter can return null after a set.
 */
package io.token.talk.base.business.network.entity.account;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class CommonFollower implements Serializable {

    @Nullable
    private String user_code = "";
    @Nullable
    private String avatar = "";
    @Nullable
    private String username = "";

    @Nullable
    public final String getUser_code() {
        return this.user_code;
    }

    public final void setUser_code(@Nullable String user_code) {
        this.user_code = user_code;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }
}
