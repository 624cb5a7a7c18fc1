/*
 * Realm-persisted user profile keyed by a string id, holding a name, avatar, alias and a stored
 * integer hash, each reached through a plain getter and setter.
 */
package io.token.talk.base.business.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import org.jetbrains.annotations.Nullable;

@RealmClass
public class RmUser extends RealmObject {

    /**
     * String primary key that the constructor starts as an empty string; set a distinct id before
     * storing, since Realm allows one object per key value.
     */
    @PrimaryKey
    @Nullable
    private String id;
    @Nullable
    private String name;
    @Nullable
    private String avatar;
    @Nullable
    private String alias;
    /**
     * A stored value only; getHashCode has a different name and does not override Object.hashCode.
     */
    @Nullable
    private Integer hashCode;

    public RmUser() {
        id = "";
        name = "";
        avatar = "";
        alias = "";
        hashCode = 0;
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getAvatar() {
        return this.avatar;
    }

    public final void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public final String getAlias() {
        return this.alias;
    }

    public final void setAlias(@Nullable String alias) {
        this.alias = alias;
    }

    @Nullable
    public final Integer getHashCode() {
        return this.hashCode;
    }

    public final void setHashCode(@Nullable Integer hashCode) {
        this.hashCode = hashCode;
    }


}
