// Stand-in for Realm Java (io.realm), written for this project: case sensitivity of string conditions.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
