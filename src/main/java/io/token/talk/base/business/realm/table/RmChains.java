/*
 * Stores one blockchain network's settings as a Realm row keyed by id: name, symbol, decimals,
 * explorer, logos, gas and balance strings, RPC endpoints, type and an EIP-1559 flag. The public
 * getters and setters never touch fields directly. They call the realmGet$/realmSet$ accessors,
 * which read and write the fields in this class but which a Realm proxy subclass overrides to
 * reach the database. The constructor first injects the proxy context and then writes defaults
 * through those accessors.
 */
package io.token.talk.base.business.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import io.realm.io_token_talk_base_business_realm_table_RmChainsRealmProxyInterface;

import org.jetbrains.annotations.Nullable;

@RealmClass
public class RmChains extends RealmObject implements io_token_talk_base_business_realm_table_RmChainsRealmProxyInterface {
    /**
     * Primary key: Realm keeps one row per id, so storing a second object with the same id either
     * fails or replaces the first, depending on the insert call used.
     */
    @PrimaryKey
    private long id;
    @Nullable
    private String name;
    @Nullable
    private String symbol;
    /**
     * The constructor gives this field no default, so a new object starts with Java's 0.
     */
    private int decimals;
    @Nullable
    private String explorer;
    @Nullable
    private String logo;
    /**
     * Held as a String rather than a number. Unlike the other text fields, which default to an
     * empty string, the constructor sets this one to "0".
     */
    @Nullable
    private String min_gas_fee;
    @Nullable
    private String public_rpc;
    @Nullable
    private String reserved_native_balance;
    @Nullable
    private String rpc_url;
    @Nullable
    private String small_logo_url;
    @Nullable
    private String transfer_logo_url;
    @Nullable
    private String type;
    /**
     * The constructor sets this to true, so a new object reports EIP-1559 support until it is
     * cleared explicitly.
     */
    private boolean supported_eip1559;

    public RmChains() {
        // A proxy subclass gets its Realm context injected before the realmSet$ calls below,
        // because in a proxy those calls go through that context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults go through realmSet$ rather than direct field writes, so a proxy instance
        // routes them through its own accessors. Text fields start as empty strings rather than
        // null.
        realmSet$name("");
        realmSet$symbol("");
        realmSet$explorer("");
        realmSet$logo("");
        realmSet$min_gas_fee("0");
        realmSet$public_rpc("");
        realmSet$reserved_native_balance("");
        realmSet$rpc_url("");
        realmSet$small_logo_url("");
        realmSet$transfer_logo_url("");
        realmSet$type("");
        realmSet$supported_eip1559(true);
    }

    /**
     * The typed getters and setters are final, so a proxy cannot override them; it overrides the
     * realmGet$/realmSet$ methods they delegate to instead.
     */
    public final long getId() {
        return realmGet$id();
    }

    /**
     * This writes the primary key. Realm does not allow a managed object's primary key to change
     * after creation.
     */
    public final void setId(long id) {
        realmSet$id(id);
    }

    @Nullable
    public final String getName() {
        return realmGet$name();
    }

    public final void setName(@Nullable String name) {
        realmSet$name(name);
    }

    @Nullable
    public final String getSymbol() {
        return realmGet$symbol();
    }

    public final void setSymbol(@Nullable String symbol) {
        realmSet$symbol(symbol);
    }

    public final int getDecimals() {
        return realmGet$decimals();
    }

    public final void setDecimals(int decimals) {
        realmSet$decimals(decimals);
    }

    @Nullable
    public final String getExplorer() {
        return realmGet$explorer();
    }

    public final void setExplorer(@Nullable String explorer) {
        realmSet$explorer(explorer);
    }

    @Nullable
    public final String getLogo() {
        return realmGet$logo();
    }

    public final void setLogo(@Nullable String logo) {
        realmSet$logo(logo);
    }

    /**
     * Accessor names keep the column's snake_case, so the column min_gas_fee maps to
     * getMin_gas_fee and setMin_gas_fee.
     */
    @Nullable
    public final String getMin_gas_fee() {
        return realmGet$min_gas_fee();
    }

    public final void setMin_gas_fee(@Nullable String minGasFee) {
        realmSet$min_gas_fee(minGasFee);
    }

    @Nullable
    public final String getPublic_rpc() {
        return realmGet$public_rpc();
    }

    public final void setPublic_rpc(@Nullable String publicRpc) {
        realmSet$public_rpc(publicRpc);
    }

    @Nullable
    public final String getReserved_native_balance() {
        return realmGet$reserved_native_balance();
    }

    public final void setReserved_native_balance(@Nullable String reservedNativeBalance) {
        realmSet$reserved_native_balance(reservedNativeBalance);
    }

    @Nullable
    public final String getRpc_url() {
        return realmGet$rpc_url();
    }

    public final void setRpc_url(@Nullable String rpcUrl) {
        realmSet$rpc_url(rpcUrl);
    }

    @Nullable
    public final String getSmall_logo_url() {
        return realmGet$small_logo_url();
    }

    public final void setSmall_logo_url(@Nullable String smallLogoUrl) {
        realmSet$small_logo_url(smallLogoUrl);
    }

    @Nullable
    public final String getTransfer_logo_url() {
        return realmGet$transfer_logo_url();
    }

    public final void setTransfer_logo_url(@Nullable String transferLogoUrl) {
        realmSet$transfer_logo_url(transferLogoUrl);
    }

    @Nullable
    public final String getType() {
        return realmGet$type();
    }

    public final void setType(@Nullable String type) {
        realmSet$type(type);
    }

    /**
     * An object built by the constructor and not changed since returns true here.
     */
    public final boolean getSupported_eip1559() {
        return realmGet$supported_eip1559();
    }

    public final void setSupported_eip1559(boolean supportedEip1559) {
        realmSet$supported_eip1559(supportedEip1559);
    }

    /**
     * These realmGet$ and realmSet$ methods implement the proxy interface. In this class they are
     * plain field access; a managed proxy overrides them to read and write its database row.
     */
    @Override
    public int realmGet$decimals() {
        return decimals;
    }

    @Override
    public String realmGet$explorer() {
        return explorer;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public String realmGet$min_gas_fee() {
        return min_gas_fee;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$public_rpc() {
        return public_rpc;
    }

    @Override
    public String realmGet$reserved_native_balance() {
        return reserved_native_balance;
    }

    @Override
    public String realmGet$rpc_url() {
        return rpc_url;
    }

    @Override
    public String realmGet$small_logo_url() {
        return small_logo_url;
    }

    @Override
    public boolean realmGet$supported_eip1559() {
        return supported_eip1559;
    }

    @Override
    public String realmGet$symbol() {
        return symbol;
    }

    @Override
    public String realmGet$transfer_logo_url() {
        return transfer_logo_url;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    /**
     * The setters store null as given; only the constructor supplies non-null defaults.
     */
    @Override
    public void realmSet$decimals(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public void realmSet$explorer(String explorer) {
        this.explorer = explorer;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$min_gas_fee(String min_gas_fee) {
        this.min_gas_fee = min_gas_fee;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$public_rpc(String public_rpc) {
        this.public_rpc = public_rpc;
    }

    @Override
    public void realmSet$reserved_native_balance(String reserved_native_balance) {
        this.reserved_native_balance = reserved_native_balance;
    }

    @Override
    public void realmSet$rpc_url(String rpc_url) {
        this.rpc_url = rpc_url;
    }

    @Override
    public void realmSet$small_logo_url(String small_logo_url) {
        this.small_logo_url = small_logo_url;
    }

    @Override
    public void realmSet$supported_eip1559(boolean supported_eip1559) {
        this.supported_eip1559 = supported_eip1559;
    }

    @Override
    public void realmSet$symbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void realmSet$transfer_logo_url(String transfer_logo_url) {
        this.transfer_logo_url = transfer_logo_url;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
