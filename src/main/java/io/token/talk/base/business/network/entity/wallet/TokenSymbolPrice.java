package io.token.talk.base.business.network.entity.wallet;

import org.jetbrains.annotations.Nullable;

/**
 * Mutable holder for one token's price, keyed by chain id and token address. The price is a double
 * and the address starts as an empty string.
 */
public final class TokenSymbolPrice {

    private long chain_id;
    @Nullable
    private String token_address;
    /**
     * Primitive double, so it reads 0.0 until set; a price of zero cannot be told apart from one
     * that was never filled in.
     */
    private double price;

    public TokenSymbolPrice() {
        token_address = "";
    }

    public final long getChain_id() {
        return this.chain_id;
    }

    public final void setChain_id(long chain_id) {
        this.chain_id = chain_id;
    }

    @Nullable
    public final String getToken_address() {
        return this.token_address;
    }

    public final void setToken_address(@Nullable String token_address) {
        this.token_address = token_address;
    }

    public final double getPrice() {
        return this.price;
    }

    /**
     * Takes any double, including negative, NaN and infinite values, with no checks.
     */
    public final void setPrice(double price) {
        this.price = price;
    }
}
