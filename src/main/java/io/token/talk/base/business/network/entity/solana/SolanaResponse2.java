package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * A Solana JSON-RPC answer whose result is a plain string (sendTransaction: the transaction
 * signature), or its error.
 */
public final class SolanaResponse2 {

    @Nullable
    private SolanaResponse.Error error;
    private String result;

    @Nullable
    public final SolanaResponse.Error getError() {
        return this.error;
    }

    public final void setError(@Nullable SolanaResponse.Error error) {
        this.error = error;
    }

    /**
     * Null when the answer is an error.
     */
    public final String getResult() {
        return this.result;
    }

    public final void setResult(String result) {
        this.result = result;
    }
}
