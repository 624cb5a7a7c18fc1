// Stand-in for Realm Java (io.realm), written for this project: the file as a migration sees it,
// tables of untyped rows by class name.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
