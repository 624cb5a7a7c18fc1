package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * The parsed part of a token account's data: its info (mint amount and owner).
 */
public final class SolanaTokenParsed {
    @Nullable
    private SolanaTokenParsedInfo info;

    @Nullable
    public final SolanaTokenParsedInfo getInfo() {
        return this.info;
    }

    public final void setInfo(@Nullable SolanaTokenParsedInfo info) {
        this.info = info;
    }
}
