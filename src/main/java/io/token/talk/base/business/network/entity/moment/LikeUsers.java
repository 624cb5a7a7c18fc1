/*
 * Carries a user code, a username and an avatar as nullable strings in a Serializable bean; all
 * three start as empty strings and change only through their setters.
 */
package io.token.talk.base.business.network.entity.moment;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing members can stop earlier serialized copies from reading back.
 */
public final class LikeUsers implements Serializable {
    @Nullable
    private String user_code = "";
    @Nullable
    private String username = "";
    @Nullable
    private String avatar = "";

    @Nullable
    public final String getUser_code() {
        return this.user_code;
    }

    public final void setUser_code(@Nullable String user_code) {
        this.user_code = user_code;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }
}
