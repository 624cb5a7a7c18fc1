package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * Mutable holder for a token balance with the same four fields as SolanaTokenAmount. It differs in
 * two ways: decimals is a boxed Integer that can be null, and the display strings default to "0.0"
 * instead of "0".
 */
public final class SolanaTokenBalance {

    @Nullable
    private String amount;
    /**
     * Boxed, so after setDecimals(null) the getter returns null, and unboxing that into an int
     * throws NullPointerException.
     */
    @Nullable
    private Integer decimals;
    @Nullable
    private String uiAmount;
    @Nullable
    private String uiAmountString;

    /**
     * Raw amount starts as "0" and both display strings as "0.0", so a fresh balance shows zero in
     * both forms.
     */
    public SolanaTokenBalance() {
        amount = "0";
        decimals = 0;
        uiAmount = "0.0";
        uiAmountString = "0.0";
    }

    @Nullable
    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(@Nullable String amount) {
        this.amount = amount;
    }

    @Nullable
    public final Integer getDecimals() {
        return this.decimals;
    }

    public final void setDecimals(@Nullable Integer decimals) {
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
