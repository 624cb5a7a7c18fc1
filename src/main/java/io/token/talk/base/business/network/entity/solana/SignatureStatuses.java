package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * The "status" of a signature status: {"Ok": null} for a transaction that succeeded, {"Err": ...}
 * for one that failed.
 */
public final class SignatureStatuses {
    @Nullable
    private Object Ok;
    @Nullable
    private Object Err;

    @Nullable
    public final Object getOk() {
        return this.Ok;
    }

    public final void setOk(@Nullable Object Ok) {
        this.Ok = Ok;
    }

    @Nullable
    public final Object getErr() {
        return this.Err;
    }

    public final void setErr(@Nullable Object Err) {
        this.Err = Err;
    }
}
