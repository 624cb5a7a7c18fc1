/*
 * Holds one market entry as a mutable bean: an int id, fifteen nullable string fields and a
 * nullable list of TokenMarketRewards, each reached only through its own getter and setter pair.
 * No method reads or combines another field, so every value, prices, changes and volumes included,
 * stays exactly the text it was set to, and any parsing is left to the caller. Accessor names keep
 * the snake_case field names, so price_change_24h is read through getPrice_change_24h.
 */
package io.token.talk.base.business.network.entity.market;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class TokenMarket {
    /**
     * Primitive int, so an instance whose setId was never called reads 0 rather than null.
     */
    private int id;
    @Nullable
    private String name = "";
    @Nullable
    private String symbol = "";
    @Nullable
    private String chain_logo_url = "";
    @Nullable
    private String icon = "";
    @Nullable
    private String market_cap = "0.0";
    @Nullable
    private String price = "";
    @Nullable
    private String price_change_1h = "";
    @Nullable
    private String price_change_24h = "";
    @Nullable
    private String price_change_4h = "";
    @Nullable
    private String price_change_5m = "";
    @Nullable
    private String token_address = "";
    @Nullable
    private String tx_volume_1h = "";
    @Nullable
    private String tx_volume_24h = "";
    @Nullable
    private String tx_volume_4h = "";
    @Nullable
    private String tx_volume_5m = "";
    @Nullable
    private List<TokenMarketRewards> rewards;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(@Nullable String symbol) {
        this.symbol = symbol;
    }

    @Nullable
    public final String getChain_logo_url() {
        return this.chain_logo_url;
    }

    public final void setChain_logo_url(@Nullable String chain_logo_url) {
        this.chain_logo_url = chain_logo_url;
    }

    @Nullable
    public final String getIcon() {
        return this.icon;
    }

    public final void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    @Nullable
    public final String getMarket_cap() {
        return this.market_cap;
    }

    public final void setMarket_cap(@Nullable String market_cap) {
        this.market_cap = market_cap;
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(@Nullable String price) {
        this.price = price;
    }

    @Nullable
    public final String getPrice_change_1h() {
        return this.price_change_1h;
    }

    public final void setPrice_change_1h(@Nullable String price_change_1h) {
        this.price_change_1h = price_change_1h;
    }

    @Nullable
    public final String getPrice_change_24h() {
        return this.price_change_24h;
    }

    public final void setPrice_change_24h(@Nullable String price_change_24h) {
        this.price_change_24h = price_change_24h;
    }

    @Nullable
    public final String getPrice_change_4h() {
        return this.price_change_4h;
    }

    public final void setPrice_change_4h(@Nullable String price_change_4h) {
        this.price_change_4h = price_change_4h;
    }

    @Nullable
    public final String getPrice_change_5m() {
        return this.price_change_5m;
    }

    public final void setPrice_change_5m(@Nullable String price_change_5m) {
        this.price_change_5m = price_change_5m;
    }

    @Nullable
    public final String getToken_address() {
        return this.token_address;
    }

    public final void setToken_address(@Nullable String token_address) {
        this.token_address = token_address;
    }

    @Nullable
    public final String getTx_volume_1h() {
        return this.tx_volume_1h;
    }

    public final void setTx_volume_1h(@Nullable String tx_volume_1h) {
        this.tx_volume_1h = tx_volume_1h;
    }

    @Nullable
    public final String getTx_volume_24h() {
        return this.tx_volume_24h;
    }

    public final void setTx_volume_24h(@Nullable String tx_volume_24h) {
        this.tx_volume_24h = tx_volume_24h;
    }

    @Nullable
    public final String getTx_volume_4h() {
        return this.tx_volume_4h;
    }

    public final void setTx_volume_4h(@Nullable String tx_volume_4h) {
        this.tx_volume_4h = tx_volume_4h;
    }

    @Nullable
    public final String getTx_volume_5m() {
        return this.tx_volume_5m;
    }

    public final void setTx_volume_5m(@Nullable String tx_volume_5m) {
        this.tx_volume_5m = tx_volume_5m;
    }

    @Nullable
    public final List<TokenMarketRewards> getRewards() {
        // Returns the stored list reference itself, not a copy, so changes a caller makes through
        // it are seen by every other holder of this object.
        return this.rewards;
    }

    public final void setRewards(@Nullable List<TokenMarketRewards> rewards) {
        // Stores the given reference without copying; later changes the caller makes to that list
        // show up here, and passing null clears the rewards.
        this.rewards = rewards;
    }
}
