// Stand-in for Realm Java (io.realm), written for this project: the result of a query, a live list
// of the stored objects: read after a commit that changed its table, it runs its query again.
// Results with change listeners are also run again after each such commit, and then call the
// listeners on their Realm's Looper.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private volatile List<E> rows;
    private volatile long seen;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query, List<E> rows) {
        this.realm = realm;
        this.query = query;
        this.rows = rows;
        this.seen = realm.store.version(query.tableName());
    }

    private List<E> rows() {
        long version = realm.store.version(tableName());
        if (version != seen && !realm.isClosed()) {
            rows = query.run();
            seen = version;
        }
        return rows;
    }

    String tableName() {
        return query.tableName();
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** False once the Realm is closed. */
    public boolean isValid() {
        return !realm.isClosed();
    }

    /** Deletes every object of these results from the Realm (inside a transaction). */
    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        if (rows().isEmpty()) return false;
        for (E obj : rows) realm.store.delete(obj);
        rows = new ArrayList<>();
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        listeners.add(listener);
        // By identity: List.contains would match any results with equal contents.
        if (realm.observed.stream().noneMatch(r -> r == this)) realm.observed.add(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) realm.observed.removeIf(r -> r == this);
    }

    /** Runs the query again and tells the listeners. */
    void reload() {
        if (realm.isClosed()) return;
        seen = realm.store.version(tableName());
        rows = query.run();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(this);
    }
}
