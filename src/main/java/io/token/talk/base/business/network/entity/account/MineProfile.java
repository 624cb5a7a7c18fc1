/*
 * Carries one profile record: six text fields and seven int counters or flags, each read and
 * written through a plain getter and setter pair with no validation and no derived values. Unlike
 * the other two account entities, this class does not implement Serializable.
 */
package io.token.talk.base.business.network.entity.account;

import org.jetbrains.annotations.Nullable;

public final class MineProfile {

    /**
     * Text fields begin as empty strings rather than null, so a fresh instance returns "" until a
     * setter runs.
     */
    @Nullable
    private String user_code = "";
    @Nullable
    private String share_url = "";
    @Nullable
    private String evm_address = "";
    @Nullable
    private String avatar = "";
    @Nullable
    private String bio = "";
    @Nullable
    private String user_name = "";
    /**
     * Int fields have no initializer and start at zero; the setters accept any int, including
     * negatives, without bounds checks.
     */
    private int follower_count;
    private int following_count;
    private int friend_count;
    private int fans_new_count;
    private int post_count;
    /**
     * can_invite_me_to_group and can_msg_me are plain ints, not booleans; this class gives their
     * values no meaning and does not limit them to 0 or 1.
     */
    private int can_invite_me_to_group;
    private int can_msg_me;

    @Nullable
    public final String getUser_code() {
        return this.user_code;
    }

    /**
     * Accepts null, which replaces the empty-string default; every String setter in this class
     * behaves the same way.
     */
    public final void setUser_code(@Nullable String user_code) {
        this.user_code = user_code;
    }

    @Nullable
    public final String getShare_url() {
        return this.share_url;
    }

    public final void setShare_url(@Nullable String share_url) {
        this.share_url = share_url;
    }

    @Nullable
    public final String getEvm_address() {
        return this.evm_address;
    }

    public final void setEvm_address(@Nullable String evm_address) {
        this.evm_address = evm_address;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final String getBio() {
        return this.bio;
    }

    public final void setBio(@Nullable String bio) {
        this.bio = bio;
    }

    @Nullable
    public final String getUser_name() {
        return this.user_name;
    }

    public final void setUser_name(@Nullable String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns the stored count directly; nothing here ties it to following_count or friend_count.
     */
    public final int getFollower_count() {
        return this.follower_count;
    }

    public final void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public final int getFollowing_count() {
        return this.following_count;
    }

    public final void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public final int getFriend_count() {
        return this.friend_count;
    }

    public final void setFriend_count(int friend_count) {
        this.friend_count = friend_count;
    }

    public final int getFans_new_count() {
        return this.fans_new_count;
    }

    public final void setFans_new_count(int fans_new_count) {
        this.fans_new_count = fans_new_count;
    }

    public final int getPost_count() {
        return this.post_count;
    }

    public final void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public final int getCan_invite_me_to_group() {
        return this.can_invite_me_to_group;
    }

    public final void setCan_invite_me_to_group(int can_invite_me_to_group) {
        this.can_invite_me_to_group = can_invite_me_to_group;
    }

    public final int getCan_msg_me() {
        return this.can_msg_me;
    }

    public final void setCan_msg_me(int can_msg_me) {
        this.can_msg_me = can_msg_me;
    }
}
