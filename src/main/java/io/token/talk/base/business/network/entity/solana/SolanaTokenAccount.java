package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * The account of a token account (getTokenAccountsByOwner with jsonParsed): its parsed data.
 */
public final class SolanaTokenAccount {
    @Nullable
    private SolanaTokenData data;

    @Nullable
    public final SolanaTokenData getData() {
        return this.data;
    }

    public final void setData(@Nullable SolanaTokenData data) {
        this.data = data;
    }
}
