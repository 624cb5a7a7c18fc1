/*
 * Holds one group entry: id, name, description, creation time, a list of avatar strings, member
 * count, a type code, and a recommendation reason and score. Every field is read and set through
 * plain accessors with no checks or derived values, and the class is not Serializable.
 */
package io.token.talk.base.business.network.entity.chat;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class GroupList {

    @Nullable
    private String gid = "";
    /**
     * Avatar is a list, not a single string, and has no initializer, so it is null until setAvatar
     * runs; the text fields start as "" instead.
     */
    @Nullable
    private List<String> avatar;
    /**
     * create_time is stored as text; this class neither parses nor formats it.
     */
    @Nullable
    private String create_time = "";
    @Nullable
    private String description = "";
    /**
     * Ints start at zero; member_count is set directly and is not derived from the size of the
     * avatar list.
     */
    private int member_count;
    @Nullable
    private String group_name = "";
    private int group_type;
    @Nullable
    private String recommendation_reason = "";
    private int recommendation_score;

    @Nullable
    public final String getGid() {
        return this.gid;
    }

    public final void setGid(@Nullable String gid) {
        this.gid = gid;
    }

    @Nullable
    public final List<String> getAvatar() {
        return this.avatar;
    }

    /**
     * Stores the given list reference as is, so later changes made by the caller are seen here.
     */
    public final void setAvatar(@Nullable List<String> avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final String getCreate_time() {
        return this.create_time;
    }

    public final void setCreate_time(@Nullable String create_time) {
        this.create_time = create_time;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final int getMember_count() {
        return this.member_count;
    }

    public final void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    @Nullable
    public final String getGroup_name() {
        return this.group_name;
    }

    public final void setGroup_name(@Nullable String group_name) {
        this.group_name = group_name;
    }

    public final int getGroup_type() {
        return this.group_type;
    }

    public final void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    @Nullable
    public final String getRecommendation_reason() {
        return this.recommendation_reason;
    }

    public final void setRecommendation_reason(@Nullable String recommendation_reason) {
        this.recommendation_reason = recommendation_reason;
    }

    public final int getRecommendation_score() {
        return this.recommendation_score;
    }

    public final void setRecommendation_score(int recommendation_score) {
        this.recommendation_score = recommendation_score;
    }
}
