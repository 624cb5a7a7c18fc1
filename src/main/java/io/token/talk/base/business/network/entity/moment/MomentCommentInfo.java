/*
 * Models one comment as a mutable bean whose replies list holds further MomentCommentInfo objects,
 * so a comment and its replies form a tree of the same type. Each getter and setter only reads or
 * writes its own field. Nothing links reply_count to the size of replies, or parent_id to the id
 * of an enclosing comment, so a caller that changes one must keep the other in step.
 */
package io.token.talk.base.business.network.entity.moment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MomentCommentInfo {
    /**
     * Boxed Integer that starts at 0 but can be set to null; unboxing it to an int, for example in
     * a comparison, then throws NullPointerException. The same holds for parent_id.
     */
    @Nullable
    private Integer id = 0;
    @Nullable
    private String post_id = "";
    @Nullable
    private Integer parent_id = 0;
    /**
     * user_code, username, reply_name and content have no initializer and read null until set,
     * whereas post_id, avatar and time start as empty strings.
     */
    @Nullable
    private String user_code;
    @Nullable
    private String avatar = "";
    @Nullable
    private String username;
    @Nullable
    private String reply_name;
    @Nullable
    private String time = "";
    @Nullable
    private String content;
    /**
     * The primitive long and int fields start at 0 and can never be null, unlike the boxed id
     * fields.
     */
    private long last_time;
    private int reply_count;
    @Nullable
    private List<MomentCommentInfo> replies = new ArrayList();
    private int state;

    @Nullable
    public final Integer getId() {
        return this.id;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    @Nullable
    public final String getPost_id() {
        return this.post_id;
    }

    public final void setPost_id(@Nullable String post_id) {
        this.post_id = post_id;
    }

    @Nullable
    public final Integer getParent_id() {
        return this.parent_id;
    }

    public final void setParent_id(@Nullable Integer parent_id) {
        this.parent_id = parent_id;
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

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    public final String getReply_name() {
        return this.reply_name;
    }

    public final void setReply_name(@Nullable String reply_name) {
        this.reply_name = reply_name;
    }

    @Nullable
    public final String getTime() {
        return this.time;
    }

    public final void setTime(@Nullable String time) {
        this.time = time;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    public final long getLast_time() {
        return this.last_time;
    }

    public final void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    @Nullable
    public final List<MomentCommentInfo> getReplies() {
        return this.replies;
    }

    public final void setReplies(@Nullable List<MomentCommentInfo> replies) {
        this.replies = replies;
    }

    public final int getReply_count() {
        return this.reply_count;
    }

    public final void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
