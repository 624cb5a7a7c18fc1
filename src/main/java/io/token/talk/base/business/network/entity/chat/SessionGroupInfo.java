/*
 * Holds a group's id, name and list of avatar strings behind plain accessors, and serves as the
 * element type of the group list in SessionBindInfo.
 */
package io.token.talk.base.business.network.entity.chat;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SessionGroupInfo {

    @Nullable
    private String gid = "";

    @Nullable
    private String name = "";

    /**
     * The avatar list has no initializer and stays null until setAvatars runs, while gid and name
     * start as empty strings.
     */
    @Nullable
    private List<String> avatars;

    @Nullable
    public final String getGid() {
        return this.gid;
    }

    public final void setGid(@Nullable String gid) {
        this.gid = gid;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final List<String> getAvatars() {
        return this.avatars;
    }

    public final void setAvatars(@Nullable List<String> avatars) {
        this.avatars = avatars;
    }
}
