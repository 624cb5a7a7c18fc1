/*
 * Groups a long chain_id with contract address, required amount, symbol and token id text into one
 * serializable record. Each field is reached through a plain getter and setter with no checks.
 */
package io.token.talk.base.business.network.entity.chat;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class GroupJoinType implements Serializable {

    /**
     * Starts at 0 when never set; a long leaves room for ids beyond the int range.
     */
    private long chain_id;
    @Nullable
    private String contract_address = "";
    /**
     * The amount is kept as text, so this class does no numeric parsing, rounding or range check;
     * "" and null both pass through.
     */
    @Nullable
    private String required_amount = "";
    @Nullable
    private String symbol = "";
    @Nullable
    private String token_id = "";

    public final long getChain_id() {
        return this.chain_id;
    }

    public final void setChain_id(long chain_id) {
        this.chain_id = chain_id;
    }

    @Nullable
    public final String getContract_address() {
        return this.contract_address;
    }

    public final void setContract_address(@Nullable String contract_address) {
        this.contract_address = contract_address;
    }

    @Nullable
    public final String getRequired_amount() {
        return this.required_amount;
    }

    public final void setRequired_amount(@Nullable String required_amount) {
        this.required_amount = required_amount;
    }

    @Nullable
    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(@Nullable String symbol) {
        this.symbol = symbol;
    }

    @Nullable
    public final String getToken_id() {
        return this.token_id;
    }

    public final void setToken_id(@Nullable String token_id) {
        this.token_id = token_id;
    }
}
