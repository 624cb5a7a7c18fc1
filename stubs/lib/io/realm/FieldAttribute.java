// Stand-in for Realm Java (io.realm), written for this project: attributes of fields added in a migration.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
