// Stand-in for Realm Java (io.realm), written for this project: run when a file's stored schema
// version is below the configuration's.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
