// Stand-in for Realm Java (io.realm), written for this project: the interface of Realm's generated
// managed-object proxies. This store keeps plain objects, so no class implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
