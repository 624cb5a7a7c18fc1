package io.token.talk.base.business.network.entity.wallet;

import org.jetbrains.annotations.Nullable;

/**
 * Mutable holder for one transaction record: chain id, numeric type with its name, hash, time,
 * sender and receiver, amount, symbol, fee, status, token address, icons and platform. The
 * constructor sets every string to a non-null value, so a new record never returns null from a
 * string getter. Amounts, fees and the time are kept as text, so callers parse them as needed.
 */
public final class TransactionList {

    /**
     * Primitive long that reads 0 until set.
     */
    private long chain_id;
    /**
     * Numeric type kept separately from type_name; nothing here keeps the two consistent, so
     * setting one leaves the other unchanged.
     */
    private int type;
    @Nullable
    private String type_name;
    @Nullable
    private String tx_hash;
    /**
     * Time kept as a string; its default is "0", not empty, so parsing a fresh record's time gives
     * 0.
     */
    @Nullable
    private String tx_time;
    @Nullable
    private String from;
    @Nullable
    private String to;
    /**
     * Amount stays as text with an empty default, so parsing a fresh record's amount must handle
     * the empty string.
     */
    @Nullable
    private String amount;
    @Nullable
    private String symbol;
    @Nullable
    private String tx_fee;
    @Nullable
    private String tx_status;
    @Nullable
    private String token_address;
    @Nullable
    private String token_icon;
    @Nullable
    private String chain_icon;
    @Nullable
    private String platform;

    /**
     * All strings start empty except tx_time, which starts as "0".
     */
    public TransactionList() {
        type_name = "";
        tx_hash = "";
        tx_time = "0";
        from = "";
        to = "";
        amount = "";
        symbol = "";
        tx_fee = "";
        tx_status = "";
        token_address = "";
        token_icon = "";
        chain_icon = "";
        platform = "";
    }

    public final long getChain_id() {
        return this.chain_id;
    }

    public final void setChain_id(long chain_id) {
        this.chain_id = chain_id;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Nullable
    public final String getType_name() {
        return this.type_name;
    }

    public final void setType_name(@Nullable String type_name) {
        this.type_name = type_name;
    }

    @Nullable
    public final String getTx_hash() {
        return this.tx_hash;
    }

    public final void setTx_hash(@Nullable String tx_hash) {
        this.tx_hash = tx_hash;
    }

    /**
     * Returns "0" for a record whose time was never set, or null if null was passed to the setter.
     */
    @Nullable
    public final String getTx_time() {
        return this.tx_time;
    }

    public final void setTx_time(@Nullable String tx_time) {
        this.tx_time = tx_time;
    }

    @Nullable
    public final String getFrom() {
        return this.from;
    }

    public final void setFrom(@Nullable String from) {
        this.from = from;
    }

    @Nullable
    public final String getTo() {
        return this.to;
    }

    public final void setTo(@Nullable String to) {
        this.to = to;
    }

    @Nullable
    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(@Nullable String amount) {
        this.amount = amount;
    }

    @Nullable
    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(@Nullable String symbol) {
        this.symbol = symbol;
    }

    @Nullable
    public final String getTx_fee() {
        return this.tx_fee;
    }

    public final void setTx_fee(@Nullable String tx_fee) {
        // Accepts any text or null; no numeric check is done, so callers parsing the fee must
        // handle bad input.
        this.tx_fee = tx_fee;
    }

    @Nullable
    public final String getTx_status() {
        return this.tx_status;
    }

    /**
     * The status is free text; no allowed values are enforced here.
     */
    public final void setTx_status(@Nullable String tx_status) {
        this.tx_status = tx_status;
    }

    @Nullable
    public final String getToken_address() {
        return this.token_address;
    }

    public final void setToken_address(@Nullable String token_address) {
        this.token_address = token_address;
    }

    @Nullable
    public final String getToken_icon() {
        return this.token_icon;
    }

    public final void setToken_icon(@Nullable String token_icon) {
        this.token_icon = token_icon;
    }

    @Nullable
    public final String getChain_icon() {
        return this.chain_icon;
    }

    public final void setChain_icon(@Nullable String chain_icon) {
        this.chain_icon = chain_icon;
    }

    @Nullable
    public final String getPlatform() {
        return this.platform;
    }

    public final void setPlatform(@Nullable String platform) {
        // Accepts null, which replaces the empty default; the getter then returns null.
        this.platform = platform;
    }
}
