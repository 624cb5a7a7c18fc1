// Stand-in for Realm Java (io.realm), written for this project: listener for RealmResults changes.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
