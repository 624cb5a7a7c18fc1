// Stand-in for Realm Java (io.realm), written for this project: the result of a query, a list of
// the stored objects. Results with change listeners run their query again after each commit that
// changed their table and then call the listeners on their Realm's Looper.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private volatile List<E> rows;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query, List<E> rows) {
        this.realm = realm;
        this.query = query;
        this.rows = rows;
    }

    String tableName() {
        return query.tableName();
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** False once the Realm is closed. */
    public boolean isValid() {
        return !realm.isClosed();
    }

    /** Deletes every object of these results from the Realm (inside a transaction). */
    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        if (rows.isEmpty()) return false;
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
        rows = query.run();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) listener.onChange(this);
    }
}
