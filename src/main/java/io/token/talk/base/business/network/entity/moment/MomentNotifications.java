/*
 * Holds one moment notification as fastjson reads it, each getter and setter pair matching a
 * snake_case JSON key. Every string field starts as an empty string, so a key missing from the
 * answer leaves "" rather than null. A JSON null or a setter call can still store null, which is
 * why each one is marked Nullable. is_read is the only non-string field and needs explicit
 * JSONField names.
 */
package io.token.talk.base.business.network.entity.moment;

import com.alibaba.fastjson.annotation.JSONField;

import org.jetbrains.annotations.Nullable;

/**
 * One moment notification (messages/post_notifications): who liked, commented on or mentioned a
 * moment, what they wrote, and the moment (id, picture or text). is_read tells whether it was
 * seen.
 */
public final class MomentNotifications {
    @Nullable
    private String post_id = "";
    @Nullable
    private String username = "";
    @Nullable
    private String avatar = "";
    @Nullable
    private String content = "";
    @Nullable
    private String post_content = "";
    @Nullable
    private String post_image = "";
    /**
     * Kept as the server's text; nothing here parses it into a time.
     */
    @Nullable
    private String created_at = "";
    /**
     * Defaults to false, so a notification whose answer lacks the key counts as unread.
     */
    private boolean is_read;

    @Nullable
    public final String getPost_id() {
        return this.post_id;
    }

    public final void setPost_id(@Nullable String post_id) {
        this.post_id = post_id;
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

    @Nullable
    public final String getContent() {
        return this.content;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    @Nullable
    public final String getPost_content() {
        return this.post_content;
    }

    public final void setPost_content(@Nullable String post_content) {
        this.post_content = post_content;
    }

    @Nullable
    public final String getPost_image() {
        return this.post_image;
    }

    public final void setPost_image(@Nullable String post_image) {
        this.post_image = post_image;
    }

    @Nullable
    public final String getCreated_at() {
        return this.created_at;
    }

    public final void setCreated_at(@Nullable String created_at) {
        this.created_at = created_at;
    }

    /**
     * is_read() and set_read() do not follow the bean getter and setter naming that fastjson
     * derives property names from. The annotations pin both reading and writing to the JSON key
     * is_read.
     */
    @JSONField(name = "is_read")
    public final boolean is_read() {
        return this.is_read;
    }

    @JSONField(name = "is_read")
    public final void set_read(boolean is_read) {
        this.is_read = is_read;
    }
}
