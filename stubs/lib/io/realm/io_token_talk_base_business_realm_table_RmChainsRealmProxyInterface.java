// Stand-in for Realm Java (io.realm), written for this project: the accessor interface that Realm
// generates for RmChains, which RmChains implements over its own fields.
package io.realm;

public interface io_token_talk_base_business_realm_table_RmChainsRealmProxyInterface {
    int realmGet$decimals();
    String realmGet$explorer();
    long realmGet$id();
    String realmGet$logo();
    String realmGet$min_gas_fee();
    String realmGet$name();
    String realmGet$public_rpc();
    String realmGet$reserved_native_balance();
    String realmGet$rpc_url();
    String realmGet$small_logo_url();
    boolean realmGet$supported_eip1559();
    String realmGet$symbol();
    String realmGet$transfer_logo_url();
    String realmGet$type();

    void realmSet$decimals(int value);
    void realmSet$explorer(String value);
    void realmSet$id(long value);
    void realmSet$logo(String value);
    void realmSet$min_gas_fee(String value);
    void realmSet$name(String value);
    void realmSet$public_rpc(String value);
    void realmSet$reserved_native_balance(String value);
    void realmSet$rpc_url(String value);
    void realmSet$small_logo_url(String value);
    void realmSet$supported_eip1559(boolean value);
    void realmSet$symbol(String value);
    void realmSet$transfer_logo_url(String value);
    void realmSet$type(String value);
}
