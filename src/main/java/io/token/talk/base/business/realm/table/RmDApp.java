/*
 * Stores one DApp entry as a Realm row keyed by id, with name, logo, url, description, label, a
 * time value and an int type. As in RmChains, the public final accessors delegate to
 * realmGet$/realmSet$, so a Realm proxy subclass can redirect storage. The constructor injects the
 * proxy context before writing any defaults.
 */
package io.token.talk.base.business.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_token_talk_base_business_realm_table_RmDAppRealmProxyInterface;

import org.jetbrains.annotations.Nullable;

@RealmClass
public class RmDApp extends RealmObject implements io_token_talk_base_business_realm_table_RmDAppRealmProxyInterface {
    /**
     * Primary key: two DApp rows cannot share an id.
     */
    @PrimaryKey
    private long id;
    @Nullable
    private String name;
    @Nullable
    private String logo;
    @Nullable
    private String url;
    @Nullable
    private String description;
    @Nullable
    private String label;
    /**
     * The constructor gives time and type no default, so both start at 0.
     */
    private long time;
    private int type;

    /**
     * Only the five text fields get defaults, each an empty string, so a new object reads "" for
     * them rather than null until they are set.
     */
    public RmDApp() {
        // The context is injected first because a proxy may override the realmSet$ calls below to
        // write through it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name("");
        realmSet$logo("");
        realmSet$url("");
        realmSet$description("");
        realmSet$label("");
    }

    /**
     * The public accessors are final and call realmGet$/realmSet$, which is the layer a proxy
     * overrides.
     */
    public final long getId() {
        return realmGet$id();
    }

    public final void setId(long id) {
        realmSet$id(id);
    }

    @Nullable
    public final String getName() {
        return realmGet$name();
    }

    public final void setName(@Nullable String name) {
        realmSet$name(name);
    }

    @Nullable
    public final String getLogo() {
        return realmGet$logo();
    }

    public final void setLogo(@Nullable String logo) {
        realmSet$logo(logo);
    }

    @Nullable
    public final String getUrl() {
        return realmGet$url();
    }

    public final void setUrl(@Nullable String url) {
        realmSet$url(url);
    }

    @Nullable
    public final String getDescription() {
        return realmGet$description();
    }

    public final void setDescription(@Nullable String description) {
        realmSet$description(description);
    }

    @Nullable
    public final String getLabel() {
        return realmGet$label();
    }

    public final void setLabel(@Nullable String label) {
        realmSet$label(label);
    }

    public final long getTime() {
        return realmGet$time();
    }

    public final void setTime(long time) {
        realmSet$time(time);
    }

    public final int getType() {
        return realmGet$type();
    }

    public final void setType(int type) {
        realmSet$type(type);
    }

    /**
     * Plain field access in this class; a managed proxy overrides these methods to read and write
     * its database row instead.
     */
    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
