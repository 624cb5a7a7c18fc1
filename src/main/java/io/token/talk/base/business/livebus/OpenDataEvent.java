/*
 * Wraps one nullable String, given at construction and replaceable through setData. The content is
 * not parsed or checked here, so any format rules belong to whoever reads it.
 */
package io.token.talk.base.business.livebus;

import org.jetbrains.annotations.Nullable;

public class OpenDataEvent {
    @Nullable
    private String data;

    public OpenDataEvent(@Nullable String data) {
        this.data = data;
    }

    @Nullable
    public final String getData() {
        return this.data;
    }

    public final void setData(@Nullable String data) {
        this.data = data;
    }
}
