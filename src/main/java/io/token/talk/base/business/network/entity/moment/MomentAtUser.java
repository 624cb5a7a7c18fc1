package io.token.talk.base.business.network.entity.moment;

import java.io.Serializable;
import org.jetbrains.annotations.Nullable;

/**
 * A user mentioned in a moment (MomentInfo.mention_users, posts/create): who, and where the
 * mention sits in the text (start inclusive, end exclusive; offset marks a range already shifted
 * to the final text).
 */
public final class MomentAtUser implements Serializable {
    @Nullable
    private String user_code = "";
    @Nullable
    private String username = "";
    @Nullable
    private String pic = "";
    private boolean offset;
    private int start;
    private int end;

    @Nullable
    public final String getUser_code() {
        return this.user_code;
    }

    public final void setUser_code(@Nullable String user_code) {
        this.user_code = user_code;
    }

    @Nullable
    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    public final String getPic() {
        return this.pic;
    }

    public final void setPic(@Nullable String pic) {
        this.pic = pic;
    }

    public final boolean getOffset() {
        return this.offset;
    }

    public final void setOffset(boolean offset) {
        this.offset = offset;
    }

    public final int getStart() {
        return this.start;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setEnd(int end) {
        this.end = end;
    }
}
