/*
 * Holds one nullable GroupInfo, given at construction and replaceable later through setGroup, so a
 * reader may see a value other than the one it was created with.
 */
package io.token.talk.base.business.livebus;

import io.token.talk.base.business.network.entity.chat.GroupInfo;

import org.jetbrains.annotations.Nullable;

public class GroupUpdateMessage {
    @Nullable
    private GroupInfo group;

    public GroupUpdateMessage(@Nullable GroupInfo group) {
        this.group = group;
    }

    @Nullable
    public final GroupInfo getGroup() {
        return this.group;
    }

    public final void setGroup(@Nullable GroupInfo group) {
        this.group = group;
    }
}
