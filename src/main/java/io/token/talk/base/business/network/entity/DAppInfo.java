/*
 * Plain mutable holder for a DApp entry: a label list and four strings for logo, remark, title and
 * url, each with a getter and setter and no logic. The strings start as empty strings and the
 * label list starts as null. Every setter accepts null, so a getter can still return null after a
 * set even though the defaults are non-null.
 */
package io.token.talk.base.business.network.entity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DAppInfo {
    /**
     * Unlike the string fields this has no default, so code reading labels from a fresh instance
     * must handle null rather than an empty list.
     */
    @Nullable
    private List<String> label;
    @Nullable
    private String logo = "";
    @Nullable
    private String remark = "";
    @Nullable
    private String title = "";
    @Nullable
    private String url = "";

    @Nullable
    public final List<String> getLabel() {
        return this.label;
    }

    public final void setLabel(@Nullable List<String> label) {
        this.label = label;
    }

    @Nullable
    public final String getLogo() {
        return this.logo;
    }

    public final void setLogo(@Nullable String logo) {
        this.logo = logo;
    }

    @Nullable
    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(@Nullable String remark) {
        this.remark = remark;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(@Nullable String url) {
        this.url = url;
    }
}
