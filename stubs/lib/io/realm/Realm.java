// Stand-in for Realm Java (io.realm), written for this project (Realm's native library loads on
// Android devices only): a Realm instance over the object store of its configuration. Queries return
// the stored objects themselves; transactions hold the store's lock and commit by writing the file.
// Like Realm, getInstance gives each thread one reference-counted instance per file, change
// notifications and async callbacks arrive through the opening thread's Looper (the main Looper
// for a thread without one), and writes on the UI thread need allowWritesOnUiThread(true).
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm {

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> THREAD_REALMS = ThreadLocal.withInitial(HashMap::new);
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "realm-async-transaction");
        t.setDaemon(true);
        return t;
    });

    final RealmStore store;
    private final RealmConfiguration configuration;
    private final Handler handler;
    /** Results with change listeners, refreshed after commits. */
    final List<RealmResults<?>> observed = new CopyOnWriteArrayList<>();
    private int references = 1;
    private volatile boolean closed;

    private Realm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = looper == null ? null : new Handler(looper);
    }

    /** Remembers the app's files folder and sets the default configuration ("default.realm"). */
    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        if (filesDir == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return filesDir;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        RealmStore store = RealmStore.open(configuration);
        Map<String, Realm> mine = THREAD_REALMS.get();
        String path = store.file.getAbsolutePath();
        Realm realm = mine.get(path);
        if (realm != null && !realm.closed && realm.store == store) {
            realm.references++;
            return realm;
        }
        realm = new Realm(store, configuration);
        store.realms.add(realm);
        mine.put(path, realm);
        return realm;
    }

    /** Closes this thread's reference; the instance closes (cancelling an open transaction) with its last one. */
    public void close() {
        if (closed || --references > 0) return;
        if (isInTransaction()) cancelTransaction();
        closed = true;
        store.realms.remove(this);
        observed.clear();
        Map<String, Realm> mine = THREAD_REALMS.get();
        if (mine.get(store.file.getAbsolutePath()) == this) mine.remove(store.file.getAbsolutePath());
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private static boolean onUiThread() {
        Looper main = Looper.getMainLooper();
        return main != null && main.getThread() == Thread.currentThread();
    }

    void checkQueriesAllowed() {
        checkOpen();
        if (!configuration.allowQueriesOnUiThread && onUiThread()) {
            throw new IllegalStateException("Queries on the UI thread have been disabled. They can be enabled by setting "
                    + "RealmConfiguration.Builder.allowQueriesOnUiThread(true).");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    // ---- transactions ----

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        checkOpen();
        if (!configuration.allowWritesOnUiThread && onUiThread()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled. It can be enabled by "
                    + "setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.lock.lock();
    }

    public void commitTransaction() {
        store.checkInTransaction();
        try {
            store.commit();
        } finally {
            store.lock.unlock();
        }
    }

    public void cancelTransaction() {
        store.checkInTransaction();
        try {
            store.rollback();
        } finally {
            store.lock.unlock();
        }
    }

    /** Runs the transaction and commits it; if it throws, it is cancelled and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /** Runs the transaction on a background thread; the callback comes on this Realm's Looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        RealmConfiguration configuration = this.configuration;
        ASYNC.execute(() -> {
            Throwable failure = null;
            Realm background = getInstance(configuration);
            try {
                background.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                background.close();
            }
            Throwable error = failure;
            if (error == null && onSuccess != null) post(onSuccess::onSuccess);
            if (error != null && onError != null) post(() -> onError.onError(error));
        });
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    // ---- objects ----

    /** A new stored object with the given primary key; throws if that key is taken. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return store.create(clazz, primaryKeyValue);
    }

    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        store.insertOrUpdate(object);
    }

    /** An unmanaged copy, which later changes to the stored object do not reach. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        return RealmStore.copy(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E obj : realmObjects) copies.add(RealmStore.copy(obj));
        return copies;
    }

    // ---- notifications ----

    void post(Runnable runnable) {
        if (handler == null) runnable.run();
        else handler.post(runnable);
    }

    void notifyCommitted(Set<String> changedTables) {
        if (observed.isEmpty()) return;
        post(() -> {
            if (closed) return;
            for (RealmResults<?> results : observed) {
                if (changedTables.contains(results.tableName())) results.reload();
            }
        });
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
