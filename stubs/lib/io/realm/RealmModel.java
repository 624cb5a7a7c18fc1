// Stand-in for Realm Java (io.realm), written for this project: marker of classes stored in a Realm.
package io.realm;

public interface RealmModel {
}
