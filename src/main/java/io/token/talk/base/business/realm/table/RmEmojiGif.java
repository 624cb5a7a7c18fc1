/*
 * Realm-persisted record for one GIF emoji, keyed by a numeric id, with pixel width and height, an
 * image URL, a user id and a position, each read and written through a plain getter and setter.
 */
package io.token.talk.base.business.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import org.jetbrains.annotations.Nullable;

@RealmClass
public class RmEmojiGif extends RealmObject {
    /**
     * Realm's primary key: Realm keeps one object per id value, and left unset the id is 0.
     */
    @PrimaryKey
    private long id;
    /**
     * Boxed Integer so Realm can store null here, unlike the primitive id.
     */
    @Nullable
    private Integer width;
    @Nullable
    private Integer height;
    @Nullable
    private String emojisUrl;
    @Nullable
    private String userId;
    @Nullable
    private Integer position;

    /**
     * Realm needs this public no-argument constructor; it seeds each nullable field with 0 or an
     * empty string, so a null appears only if a setter stores one.
     */
    public RmEmojiGif() {
        width = 0;
        height = 0;
        emojisUrl = "";
        userId = "";
        position = 0;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Nullable
    public final Integer getWidth() {
        return width;
    }

    public final void setWidth(@Nullable Integer width) {
        this.width = width;
    }

    @Nullable
    public final Integer getHeight() {
        return height;
    }

    public final void setHeight(@Nullable Integer height) {
        this.height = height;
    }

    @Nullable
    public final String getEmojisUrl() {
        return emojisUrl;
    }

    public final void setEmojisUrl(@Nullable String emojisUrl) {
        this.emojisUrl = emojisUrl;
    }

    @Nullable
    public final String getUserId() {
        return userId;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    @Nullable
    public final Integer getPosition() {
        return position;
    }

    public final void setPosition(@Nullable Integer position) {
        this.position = position;
    }
}
