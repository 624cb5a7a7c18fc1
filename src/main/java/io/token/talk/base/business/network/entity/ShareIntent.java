/*
 * Serializable holder for something to share, with four nullable slots: a moment, a group, a user
 * profile and a link. Each slot has a plain getter and setter. Nothing here requires exactly one
 * slot to be filled, so readers must decide which non-null slot wins.
 */
package io.token.talk.base.business.network.entity;

import io.token.talk.base.business.network.entity.account.UserCenterInfo;
import io.token.talk.base.business.network.entity.chat.GroupInfo;
import io.token.talk.base.business.network.entity.moment.MomentInfo;
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class ShareIntent implements Serializable {
    /**
     * Java serialization writes every non-null field, so any MomentInfo, GroupInfo, UserCenterInfo
     * or MomentLinkInfo stored here must itself be Serializable, or writing the object fails with
     * NotSerializableException.
     */
    @Nullable
    private MomentInfo moment;
    @Nullable
    private GroupInfo group;
    @Nullable
    private UserCenterInfo user;
    @Nullable
    private MomentLinkInfo link;

    @Nullable
    public final MomentInfo getMoment() {
        return this.moment;
    }

    public final void setMoment(@Nullable MomentInfo moment) {
        this.moment = moment;
    }

    @Nullable
    public final GroupInfo getGroup() {
        return this.group;
    }

    public final void setGroup(@Nullable GroupInfo group) {
        this.group = group;
    }

    @Nullable
    public final UserCenterInfo getUser() {
        return this.user;
    }

    public final void setUser(@Nullable UserCenterInfo user) {
        this.user = user;
    }

    @Nullable
    public final MomentLinkInfo getLink() {
        return this.link;
    }

    public final void setLink(@Nullable MomentLinkInfo link) {
        this.link = link;
    }
}
