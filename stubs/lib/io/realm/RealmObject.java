// Stand-in for Realm Java (io.realm), written for this project: base class of the project's Realm
// tables. A stored object knows its store, so it can delete itself.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object; null while unmanaged or once deleted. */
    transient RealmStore store;

    /** Removes this object from its Realm (inside a transaction). */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(this);
    }
}
