// Stand-in for Realm Java (io.realm), written for this project: the accessor interface that Realm
// generates for RmDApp, which RmDApp implements over its own fields.
package io.realm;

public interface io_token_talk_base_business_realm_table_RmDAppRealmProxyInterface {
    String realmGet$description();
    long realmGet$id();
    String realmGet$label();
    String realmGet$logo();
    String realmGet$name();
    long realmGet$time();
    int realmGet$type();
    String realmGet$url();

    void realmSet$description(String value);
    void realmSet$id(long value);
    void realmSet$label(String value);
    void realmSet$logo(String value);
    void realmSet$name(String value);
    void realmSet$time(long value);
    void realmSet$type(int value);
    void realmSet$url(String value);
}
