/*
 * Describes one long-click action on a message: a title and icon resource, an optional filter, and
 * a handler that receives the context and the message. The values are set on a Builder, and build
 * wraps that same Builder in a new action. Later changes to the Builder therefore show through
 * every action built from it.
 */
package io.token.talk.base.module.im.message.longclick;

import android.content.Context;

import io.token.talk.base.module.im.message.bean.UiMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageItemLongClickAction {
    /**
     * Stays null after the no-argument constructor until setBuilder is called.
     */
    @Nullable
    private Builder builder;

    @Nullable
    public final Builder getBuilder() {
        return this.builder;
    }

    public final void setBuilder(@Nullable Builder builder) {
        this.builder = builder;
    }

    public MessageItemLongClickAction() {
    }

    public MessageItemLongClickAction(@Nullable Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        /**
         * Both resource ids stay 0 when left unset.
         */
        private int titleResId;
        private int iconResId;
        @Nullable
        private Filter filter;
        @Nullable
        private Function2<? super Context, ? super UiMessage, Unit> onLongClick;

        public final int getTitleResId() {
            return titleResId;
        }

        public final void setTitleResId(int titleResId) {
            this.titleResId = titleResId;
        }

        public final int getIconResId() {
            return this.iconResId;
        }

        public final void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        @Nullable
        public final Filter getFilter() {
            return this.filter;
        }

        public final void setFilter(@Nullable Filter filter) {
            this.filter = filter;
        }

        /**
         * The cast hides the wildcard bounds of the stored handler. Its parameters accept Context
         * and UiMessage or wider types, so calling it with those types works.
         */
        @Nullable
        @SuppressWarnings("unchecked")
        public final Function2<Context, UiMessage, Unit> getOnLongClick() {
            return (Function2<Context, UiMessage, Unit>) this.onLongClick;
        }

        public final void setOnLongClick(@Nullable Function2<? super Context, ? super UiMessage, Unit> onLongClick) {
            this.onLongClick = onLongClick;
        }

        public Builder() {
        }

        public Builder(int titleResId, int iconResId, @Nullable Filter filter, @Nullable Function2<? super Context, ? super UiMessage, Unit> onLongClick) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.filter = filter;
            this.onLongClick = onLongClick;
        }

        @NotNull
        public final MessageItemLongClickAction build() {
            return new MessageItemLongClickAction(this);
        }
    }
}
