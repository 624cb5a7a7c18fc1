package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * Mutable holder for parsed token information: a native flag and a nested token amount. The flag
 * starts false and the amount starts null.
 */
public final class SolanaTokenParsedInfo {

    @Nullable
    private Boolean isNative;
    @Nullable
    private SolanaTokenAmount tokenAmount;

    public SolanaTokenParsedInfo() {
        isNative = false;
    }

    /**
     * Returns the boxed value, so it is null after setNative(null), and using it directly in a
     * condition would then throw NullPointerException.
     */
    @Nullable
    public final Boolean isNative() {
        return this.isNative;
    }

    public final void setNative(@Nullable Boolean isNative) {
        this.isNative = isNative;
    }

    @Nullable
    public final SolanaTokenAmount getTokenAmount() {
        return this.tokenAmount;
    }

    public final void setTokenAmount(@Nullable SolanaTokenAmount tokenAmount) {
        this.tokenAmount = tokenAmount;
    }
}
