/*
 * Models one moment post as a Serializable mutable bean holding author strings, counters, flags
 * and nested objects for a link, media, mentioned users, tags, likers and a forwarded post. Each
 * method only reads or writes its own field. Counts such as like_count and comment_count are
 * therefore independent of the lists beside them, and is_forwarded is independent of whether
 * forward_post is null, so callers must keep those pairs consistent themselves.
 */
package io.token.talk.base.business.network.entity.moment;

import io.token.talk.base.business.network.entity.ImageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Serializing a populated post throws NotSerializableException if any non-null nested object's
 * class is not Serializable. With no serialVersionUID declared, Java derives one from the class
 * shape, so changing members can stop earlier serialized copies from reading back.
 */
public final class MomentInfo implements Serializable {
    @Nullable
    private String id = "";
    @Nullable
    private String username = "";
    @Nullable
    private String user_code = "";
    @Nullable
    private String avatar = "";
    /**
     * The counters are primitive ints that start at 0 and are stored exactly as set, with no lower
     * bound or other check.
     */
    private int collect_count;
    private int comment_count;
    private int share_count;
    @Nullable
    private String share_link = "";
    @Nullable
    private String content = "";
    @Nullable
    private String create_time = "";
    /**
     * Boolean flags start false; their accessors drop the field's is_ prefix on the setter side,
     * giving pairs such as is_liked() and set_liked(boolean).
     */
    private boolean is_collected;
    private boolean is_liked;
    /**
     * Despite the is_ naming, this is an int, so is_top() returns a number rather than a boolean,
     * and any int value can be stored, not just 0 or 1.
     */
    private int is_top;
    private int like_count;
    @org.jetbrains.annotations.Nullable
    private List<LikeUsers> like_users = new ArrayList();
    @Nullable
    private MomentLinkInfo link_info;
    @Nullable
    private List<ImageEntity> media_urls;
    @Nullable
    private List<MomentAtUser> mention_users;
    @Nullable
    private List<MomentTopicSection> tags;
    /**
     * Primitive int that defaults to 0 and is stored without any range check.
     */
    private int visibility_type;
    private boolean is_followed;
    private boolean is_forwarded;
    @Nullable
    private ForwardPost forward_post;

    @Nullable
    public final String getId() {
        return this.id;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }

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

    public final int getCollect_count() {
        return this.collect_count;
    }

    public final void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public final int getComment_count() {
        return this.comment_count;
    }

    public final void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public final int getShare_count() {
        return this.share_count;
    }

    public final void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    @Nullable
    public final String getShare_link() {
        return this.share_link;
    }

    public final void setShare_link(@Nullable String share_link) {
        this.share_link = share_link;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    @Nullable
    public final String getCreate_time() {
        return this.create_time;
    }

    public final void setCreate_time(@Nullable String create_time) {
        this.create_time = create_time;
    }

    public final boolean is_collected() {
        return this.is_collected;
    }

    public final void set_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public final boolean is_liked() {
        return this.is_liked;
    }

    public final void set_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public final int is_top() {
        return this.is_top;
    }

    public final void set_top(int is_top) {
        this.is_top = is_top;
    }

    public final int getLike_count() {
        return this.like_count;
    }

    public final void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    @org.jetbrains.annotations.Nullable
    public final List<LikeUsers> getLike_users() {
        // Returns the stored list itself, so adding a liker through it changes this post's list
        // without touching like_count.
        return this.like_users;
    }

    public final void setLike_users(@org.jetbrains.annotations.Nullable List<LikeUsers> like_users) {
        this.like_users = like_users;
    }

    @Nullable
    public final MomentLinkInfo getLink_info() {
        return this.link_info;
    }

    public final void setLink_info(@Nullable MomentLinkInfo link_info) {
        this.link_info = link_info;
    }

    @Nullable
    public final List<ImageEntity> getMedia_urls() {
        return this.media_urls;
    }

    public final void setMedia_urls(@Nullable List<ImageEntity> media_urls) {
        this.media_urls = media_urls;
    }

    @Nullable
    public final List<MomentAtUser> getMention_users() {
        return this.mention_users;
    }

    public final void setMention_users(@Nullable List<MomentAtUser> mention_users) {
        this.mention_users = mention_users;
    }

    @Nullable
    public final List<MomentTopicSection> getTags() {
        return this.tags;
    }

    public final void setTags(@Nullable List<MomentTopicSection> tags) {
        this.tags = tags;
    }

    public final int getVisibility_type() {
        return this.visibility_type;
    }

    public final void setVisibility_type(int visibility_type) {
        this.visibility_type = visibility_type;
    }

    public final boolean is_followed() {
        return this.is_followed;
    }

    public final void set_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public final boolean is_forwarded() {
        return this.is_forwarded;
    }

    public final void set_forwarded(boolean is_forwarded) {
        this.is_forwarded = is_forwarded;
    }

    @Nullable
    public final ForwardPost getForward_post() {
        // The value is of the separate type ForwardPost, not a nested MomentInfo, so a post does
        // not nest the way comment replies do.
        return this.forward_post;
    }

    public final void setForward_post(@Nullable ForwardPost forward_post) {
        this.forward_post = forward_post;
    }
}
