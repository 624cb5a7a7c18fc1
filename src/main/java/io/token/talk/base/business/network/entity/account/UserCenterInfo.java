/*
 * Holds one user record: address and text fields, int counters and state codes, a long mute_time
 * and an optional list of CommonFollower entries. Every member is a plain getter and setter pair;
 * nothing is computed, validated or kept consistent between fields. The class and its list element
 * type both implement Serializable, so an instance with a filled list can be written with Java
 * serialization as long as the list implementation itself is serializable.
 */
package io.token.talk.base.business.network.entity.account;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class UserCenterInfo implements Serializable {

    /**
     * String fields start as empty strings, but their setters store null unchanged, so callers
     * must handle both "" and null.
     */
    @Nullable
    private String user_code = "";
    @Nullable
    private String evm_address = "";
    @Nullable
    private String sol_address = "";
    @Nullable
    private String avatar = "";
    @Nullable
    private String background = "";
    @Nullable
    private String bio = "";
    @Nullable
    private String remark_name = "";
    @Nullable
    private String share_url = "";
    @Nullable
    private String username = "";
    private int can_msg_me;
    /**
     * common_follows is a standalone count, not derived from common_followers, so the two can
     * differ, for example 5 here with a two-element list.
     */
    private int common_follows;
    private int follower_count;
    private int follow_count;
    private int follow_state;
    /**
     * Unlike the string fields, this list has no initializer and is null until setCommon_followers
     * runs.
     */
    @Nullable
    private List<CommonFollower> common_followers;
    /**
     * Held as a long, so values beyond the int range fit; this class does not define its unit.
     */
    private long mute_time;
    private int role;

    @Nullable
    public final String getUser_code() {
        return this.user_code;
    }

    public final void setUser_code(@Nullable String user_code) {
        this.user_code = user_code;
    }

    @Nullable
    public final String getEvm_address() {
        return this.evm_address;
    }

    public final void setEvm_address(@Nullable String evm_address) {
        this.evm_address = evm_address;
    }

    @Nullable
    public final String getSol_address() {
        return this.sol_address;
    }

    public final void setSol_address(@Nullable String sol_address) {
        this.sol_address = sol_address;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final String getBackground() {
        return this.background;
    }

    public final void setBackground(@Nullable String background) {
        this.background = background;
    }

    @Nullable
    public final String getBio() {
        return this.bio;
    }

    public final void setBio(@Nullable String bio) {
        this.bio = bio;
    }

    public final int getCan_msg_me() {
        return this.can_msg_me;
    }

    public final void setCan_msg_me(int can_msg_me) {
        this.can_msg_me = can_msg_me;
    }

    public final int getCommon_follows() {
        return this.common_follows;
    }

    public final void setCommon_follows(int common_follows) {
        this.common_follows = common_follows;
    }

    public final int getFollower_count() {
        return this.follower_count;
    }

    public final void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public final int getFollow_count() {
        return this.follow_count;
    }

    public final void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public final int getFollow_state() {
        return this.follow_state;
    }

    public final void setFollow_state(int follow_state) {
        this.follow_state = follow_state;
    }

    @Nullable
    public final String getRemark_name() {
        return this.remark_name;
    }

    public final void setRemark_name(@Nullable String remark_name) {
        this.remark_name = remark_name;
    }

    @Nullable
    public final String getShare_url() {
        return this.share_url;
    }

    public final void setShare_url(@Nullable String share_url) {
        this.share_url = share_url;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    public final List<CommonFollower> getCommon_followers() {
        return this.common_followers;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later changes to that list show up
     * here.
     */
    public final void setCommon_followers(@Nullable List<CommonFollower> common_followers) {
        this.common_followers = common_followers;
    }

    public final long getMute_time() {
        return this.mute_time;
    }

    public final void setMute_time(long mute_time) {
        this.mute_time = mute_time;
    }

    public final int getRole() {
        return this.role;
    }

    public final void setRole(int role) {
        this.role = role;
    }
}
