// Stand-in for Realm Java (io.realm), written for this project: sort order of RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
