/*
 * Mutable holder for the settings of one chain: a numeric id, decimals, several URLs, an RPC
 * endpoint, a symbol, a type, a minimum gas fee, a reserved native balance and a support flag. The
 * constructor replaces each string's null default with a non-null value, so a fresh instance never
 * returns null from a string getter. Numbers that may need exact values, such as the gas fee and
 * reserved balance, are kept as text rather than parsed.
 */
package io.token.talk.base.business.network.entity.wallet;

import org.jetbrains.annotations.Nullable;

public final class Chains {

    /**
     * Primitive long, so it reads 0 until set; a 0 id cannot be told apart from an id that was
     * never assigned.
     */
    private long chain_id;
    @Nullable
    private String name;
    /**
     * Primitive int with Java's default of 0; the constructor leaves it unchanged.
     */
    private int decimals;
    @Nullable
    private String explorer_url;
    @Nullable
    private String logo_url;
    /**
     * Stored as text, not as a number, so callers must parse it themselves and handle text that is
     * not a valid number.
     */
    @Nullable
    private String min_gas_fee;
    @Nullable
    private String public_rpc;
    /**
     * Also text; it starts empty rather than "0", so code that parses it must handle the empty
     * string.
     */
    @Nullable
    private String reserved_native_balance;
    @Nullable
    private String rpc_url;
    @Nullable
    private String small_logo_url;
    @Nullable
    private String symbol;
    @Nullable
    private String type;
    /**
     * Primitive flag set to true in the constructor, so a new instance reports support until it is
     * explicitly set to false.
     */
    private boolean supported_eip1559;
    @Nullable
    private String transfer_logo_url;

    /**
     * Every string gets a non-null start value: each is empty except min_gas_fee, which is "0".
     */
    public Chains() {
        name = "";
        explorer_url = "";
        logo_url = "";
        min_gas_fee = "0";
        public_rpc = "";
        reserved_native_balance = "";
        rpc_url = "";
        small_logo_url = "";
        symbol = "";
        type = "";
        supported_eip1559 = true;
        transfer_logo_url = "";
    }

    /**
     * Returns 0 when never set, because the constructor does not touch this field.
     */
    public final long getChain_id() {
        return this.chain_id;
    }

    public final void setChain_id(long chain_id) {
        this.chain_id = chain_id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    /**
     * Like every string setter in this class, it accepts null, which replaces the non-null
     * default; the matching getter then returns null.
     */
    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final int getDecimals() {
        return this.decimals;
    }

    public final void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    @Nullable
    public final String getExplorer_url() {
        return this.explorer_url;
    }

    public final void setExplorer_url(@Nullable String explorer_url) {
        this.explorer_url = explorer_url;
    }

    @Nullable
    public final String getLogo_url() {
        return this.logo_url;
    }

    public final void setLogo_url(@Nullable String logo_url) {
        this.logo_url = logo_url;
    }

    @Nullable
    public final String getMin_gas_fee() {
        return this.min_gas_fee;
    }

    public final void setMin_gas_fee(@Nullable String min_gas_fee) {
        this.min_gas_fee = min_gas_fee;
    }

    @Nullable
    public final String getPublic_rpc() {
        return this.public_rpc;
    }

    public final void setPublic_rpc(@Nullable String public_rpc) {
        this.public_rpc = public_rpc;
    }

    @Nullable
    public final String getReserved_native_balance() {
        return this.reserved_native_balance;
    }

    public final void setReserved_native_balance(@Nullable String reserved_native_balance) {
        this.reserved_native_balance = reserved_native_balance;
    }

    @Nullable
    public final String getRpc_url() {
        return this.rpc_url;
    }

    public final void setRpc_url(@Nullable String rpc_url) {
        this.rpc_url = rpc_url;
    }

    @Nullable
    public final String getSmall_logo_url() {
        return this.small_logo_url;
    }

    public final void setSmall_logo_url(@Nullable String small_logo_url) {
        this.small_logo_url = small_logo_url;
    }

    @Nullable
    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(@Nullable String symbol) {
        this.symbol = symbol;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    /**
     * Named with a get prefix rather than is, even though the field is a primitive boolean.
     */
    public final boolean getSupported_eip1559() {
        return this.supported_eip1559;
    }

    public final void setSupported_eip1559(boolean supported_eip1559) {
        this.supported_eip1559 = supported_eip1559;
    }

    @Nullable
    public final String getTransfer_logo_url() {
        return this.transfer_logo_url;
    }

    /**
     * Storing null here undoes the empty default the constructor set, so callers that expect a
     * non-null value after construction can then get null.
     */
    public final void setTransfer_logo_url(@Nullable String transfer_logo_url) {
        this.transfer_logo_url = transfer_logo_url;
    }
}
