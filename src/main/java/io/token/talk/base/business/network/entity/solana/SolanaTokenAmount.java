/*
 * Mutable holder for a token amount: a raw amount string, a decimals count and two display
 * strings. No conversion between them happens here; each field simply keeps what it was given.
 * Every string setter accepts null.
 */
package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

public final class SolanaTokenAmount {

    @Nullable
    private String amount;
    /**
     * A primitive long, so it reads 0 until set and can never be null, unlike the string fields.
     */
    private long decimals;
    @Nullable
    private String uiAmount;
    @Nullable
    private String uiAmountString;

    /**
     * All three strings start as "0", so a new instance reads as a zero amount before any value is
     * stored.
     */
    public SolanaTokenAmount() {
        amount = "0";
        uiAmount = "0";
        uiAmountString = "0";
    }

    @Nullable
    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(@Nullable String amount) {
        this.amount = amount;
    }

    public final long getDecimals() {
        return this.decimals;
    }

    public final void setDecimals(long decimals) {
        this.decimals = decimals;
    }

    @Nullable
    public final String getUiAmount() {
        return this.uiAmount;
    }

    public final void setUiAmount(@Nullable String uiAmount) {
        this.uiAmount = uiAmount;
    }

    @Nullable
    public final String getUiAmountString() {
        return this.uiAmountString;
    }

    public final void setUiAmountString(@Nullable String uiAmountString) {
        this.uiAmountString = uiAmountString;
    }
}
