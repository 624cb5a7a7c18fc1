/*
 * Carries avatar display settings. Two builders share the fields of BaseBuilder: an image path of
 * any type, corner radius 4, border size 2, click flag off and default icon 0. GroupBuilder adds a
 * list of strings, and build() wraps the builder itself in an AvatarBuilder. The _2 and setIsClick
 * methods call the base setters and return the builder so calls can be chained, because the base
 * setters return nothing.
 */
package io.token.talk.base.business.widget;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AvatarBuilder {
    public static class GroupBuilder extends BaseBuilder {

        /**
         * Starts as an empty list, but the three-argument constructor or setList can set it to
         * null.
         */
        @Nullable
        private List<String> list = new ArrayList<>();

        /**
         * Only the path is set here; radius and border keep their 4 and 2 defaults.
         */
        public GroupBuilder(@Nullable Object path) {
            setPath(path);
        }

        public GroupBuilder(@Nullable Object path, float radius) {
            setPath(path);
            setRadius(radius);
        }

        public GroupBuilder(@Nullable Object path, @Nullable List<String> list) {
            setPath(path);
            this.list = list;
        }

        @Nullable
        public final List<String> getList() {
            return this.list;
        }

        public final void setList(@Nullable List<String> list) {
            this.list = list;
        }

        @NotNull
        public final GroupBuilder setRadius_2(float radius) {
            setRadius(radius);
            return this;
        }

        @NotNull
        public final GroupBuilder setBorderSize_2(float borderSize) {
            setBorderSize(borderSize);
            return this;
        }


        @NotNull
        public final GroupBuilder setIsClick(boolean click) {
            setClick(click);
            return this;
        }


        /**
         * The result holds this builder, not a copy, so later setter calls on it show through
         * getBuilder.
         */
        @NotNull
        public final AvatarBuilder build() {
            return new AvatarBuilder(this);
        }
    }

    /**
     * Same settings as GroupBuilder without the list, plus a chainable default icon setter.
     */
    public static class Builder extends BaseBuilder {
        public Builder(@Nullable Object path) {
            setPath(path);
        }

        public Builder(@Nullable Object path, float radius) {
            setPath(path);
            setRadius(radius);
        }

        @NotNull
        public final Builder setRadius_2(float radius) {
            setRadius(radius);
            return this;
        }

        @NotNull
        public final Builder setBorderSize_2(float borderSize) {
            setBorderSize(borderSize);
            return this;
        }


        @NotNull
        public final Builder setDefaultIcon_2(int i) {
            setDefaultIcon(i);
            return this;
        }


        @NotNull
        public final Builder setIsClick(boolean click) {
            setClick(click);
            return this;
        }


        @NotNull
        public final AvatarBuilder build() {
            return new AvatarBuilder(this);
        }
    }

    /**
     * Defaults apply to both builders; path is stored as given and may be null.
     */
    public abstract static class BaseBuilder {

        @Nullable
        private Object path;

        @Nullable
        public final Object getPath() {
            return this.path;
        }

        public final void setPath(@Nullable Object object) {
            this.path = object;
        }

        private float radius = 4.0F;

        public final float getRadius() {
            return this.radius;
        }

        public final void setRadius(float radius) {
            this.radius = radius;
        }

        private boolean isClick = false;

        public final boolean isClick() {
            return this.isClick;
        }

        public final void setClick(boolean isClick) {
            this.isClick = isClick;
        }

        private float borderSize = 2.0F;

        public final float getBorderSize() {
            return this.borderSize;
        }

        /**
         * The parameter is named radius, but it sets the border size.
         */
        public final void setBorderSize(float radius) {
            this.borderSize = radius;
        }

        /**
         * Defaults to 0 when never set; only Builder exposes a chainable setter for it.
         */
        private int defaultIcon;

        public final int getDefaultIcon() {
            return this.defaultIcon;
        }

        public final void setDefaultIcon(int i) {
            this.defaultIcon = i;
        }
    }


    @Nullable
    private BaseBuilder builder;

    @Nullable
    public final BaseBuilder getBuilder() {
        return this.builder;
    }

    public final void setBuilder(@Nullable BaseBuilder builder) {
        this.builder = builder;
    }


    /**
     * Leaves builder null until setBuilder is called.
     */
    public AvatarBuilder() {
    }

    public AvatarBuilder(@Nullable BaseBuilder builder) {
        this.builder = builder;
    }

}
