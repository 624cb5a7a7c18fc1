/*
 * Bundles two nullable lists, SessionUserInfo entries and SessionGroupInfo entries, each with a
 * plain getter and setter; both lists are null until set and are stored and returned by reference,
 * not copied.
 */
package io.token.talk.base.business.network.entity.chat;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SessionBindInfo {

    @Nullable
    private List<SessionUserInfo> users;
    @Nullable
    private List<SessionGroupInfo> groups;

    @Nullable
    public final List<SessionUserInfo> getUsers() {
        return this.users;
    }

    public final void setUsers(@Nullable List<SessionUserInfo> users) {
        this.users = users;
    }

    @Nullable
    public final List<SessionGroupInfo> getGroups() {
        return this.groups;
    }

    public final void setGroups(@Nullable List<SessionGroupInfo> groups) {
        this.groups = groups;
    }
}
