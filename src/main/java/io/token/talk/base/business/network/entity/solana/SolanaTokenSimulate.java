package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * The value of simulateTransaction: err is null when the transaction would succeed, else the error
 * (as JSON text).
 */
public final class SolanaTokenSimulate {
    @Nullable
    private String err;

    @Nullable
    public final String getErr() {
        return this.err;
    }

    public final void setErr(@Nullable String err) {
        this.err = err;
    }
}
