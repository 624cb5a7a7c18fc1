// Stand-in for Realm Java (io.realm), written for this project: the tables of a file during a
// migration, by class name.
package io.realm;

public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The table's schema, or null when the file has no such table. */
    public RealmObjectSchema get(String className) {
        RealmStore.Table table = store.tables().get(className);
        return table == null ? null : new RealmObjectSchema(table);
    }

    public RealmObjectSchema create(String className) {
        if (store.tables().containsKey(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmStore.Table table = new RealmStore.Table(className);
        store.tables().put(className, table);
        return new RealmObjectSchema(table);
    }
}
