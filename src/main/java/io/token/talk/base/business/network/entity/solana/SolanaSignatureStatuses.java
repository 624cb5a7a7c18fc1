/*
 * Mutable holder for the result of a signature status check: a nested status object, two untyped
 * error slots and a confirmation status string. Every setter accepts null. The constructor gives
 * only the confirmation status a non-null starting value.
 */
package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

public final class SolanaSignatureStatuses {

    @Nullable
    private SignatureStatuses status;
    /**
     * Typed as Object, so it holds any value or null; callers must check its runtime type before
     * casting.
     */
    @Nullable
    private Object error;
    /**
     * A second untyped error slot, separate from error; each is read and written only through its
     * own getter and setter.
     */
    @Nullable
    private Object err;
    @Nullable
    private String confirmationStatus;

    /**
     * Confirmation status starts as an empty string, so reading it before any set returns ""
     * rather than null.
     */
    public SolanaSignatureStatuses() {
        confirmationStatus = "";
    }

    @Nullable
    public final SignatureStatuses getStatus() {
        return this.status;
    }

    public final void setStatus(@Nullable SignatureStatuses status) {
        this.status = status;
    }

    @Nullable
    public final Object getError() {
        return this.error;
    }

    public final void setError(@Nullable Object error) {
        this.error = error;
    }

    @Nullable
    public final Object getErr() {
        return this.err;
    }

    public final void setErr(@Nullable Object err) {
        this.err = err;
    }

    @Nullable
    public final String getConfirmationStatus() {
        return this.confirmationStatus;
    }

    public final void setConfirmationStatus(@Nullable String confirmationStatus) {
        this.confirmationStatus = confirmationStatus;
    }
}
