// Stand-in for Realm's io.realm.Realm (Realm's native core does not load on a desktop JVM): one
// thread's handle on the in-memory store of a configuration, with write transactions and change
// listeners told after each commit on the looper of the thread that added them.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {

    static Context sContext;
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });

    final ObjectStore store;
    private final RealmConfiguration configuration;
    /**
     * Only postCheck reads this; unlike Realm, which throws when a Realm is used from a thread
     * other than the one that opened it, no method here checks the calling thread.
     */
    private final Thread thread = Thread.currentThread();
    private final Handler handler = Looper.myLooper() != null ? new Handler(Looper.myLooper()) : null;
    private final Map<Object, Watch> watches = new IdentityHashMap<>();
    private int references;
    private boolean closed;
    private boolean inTransaction;
    private final Runnable check = this::checkListeners;

    private Realm(ObjectStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public static void init(Context context) {
        sContext = context;
    }

    /** The open Realm of this thread on the configuration's store; each call must be closed once. */
    public static Realm getInstance(RealmConfiguration configuration) {
        ObjectStore store = ObjectStore.of(configuration);
        Realm realm = store.local.get();
        if (realm == null || realm.closed) {
            realm = new Realm(store, configuration);
            store.local.set(realm);
            store.open.add(realm);
        }
        realm.references++;
        return realm;
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        ObjectStore store = ObjectStore.of(configuration);
        synchronized (store.open) {
            return store.open.stream().mapToInt(realm -> realm.references).sum();
        }
    }

    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = ObjectStore.of(configuration).local.get();
        return realm == null || realm.closed ? 0 : realm.references;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (closed || --references > 0) return;
        if (inTransaction) cancelTransaction();
        closed = true;
        watches.clear();
        if (store.local.get() == this) store.local.remove();
        store.open.remove(this);
    }

    /** Reads always see the last commit, so there is nothing to refresh. */
    public void refresh() {
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            store.commit();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
        List<Realm> realms;
        synchronized (store.open) {
            realms = new ArrayList<>(store.open);
        }
        for (Realm realm : realms) realm.postCheck();
    }

    public void cancelTransaction() {
        checkInTransaction();
        try {
            store.cancel();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /** Runs the transaction on a background thread; the callbacks come on this thread's looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Handler callbacks = handler;
        ASYNC.execute(() -> {
            Runnable done = onSuccess == null ? null : onSuccess::onSuccess;
            try (Realm realm = getInstance(configuration)) {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                done = onError == null ? null : () -> onError.onError(e);
            }
            // With no looper the callback runs on the background thread, where Realm refuses async
            // transactions on such a thread; nor is a RealmAsyncTask returned to cancel the
            // transaction.
            if (done != null && callbacks != null) callbacks.post(done);
            else if (done != null) done.run();
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> store.rows(clazz));
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store.copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) stored.add(copyToRealmOrUpdate(object));
        return stored;
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) copyToRealmOrUpdate(object);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return ObjectStore.detach(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(ObjectStore.detach(object, done));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.deleteAll(clazz);
    }

    Watch watch(Object target) {
        return watches.computeIfAbsent(target, Watch::new);
    }

    /** Whether the target's listeners are told of its changes on this thread's looper, outside a transaction. */
    boolean delivers(Object target) {
        return handler != null && !inTransaction && !closed && watches.containsKey(target);
    }

    void unwatch(Object target) {
        watches.remove(target);
    }

    /**
     * After a commit: the listeners of this Realm look for changes on its own thread. A check still
     * queued is replaced rather than remembered in a flag, which a dropped message would leave set.
     */
    private void postCheck() {
        if (watches.isEmpty()) return;
        // Realm refuses listeners on a thread without a looper; here they are told at once, and
        // only after a commit made on their own thread, so commits from other threads never reach
        // them.
        if (handler == null) {
            if (thread == Thread.currentThread()) checkListeners();
            return;
        }
        handler.removeCallbacks(check);
        handler.post(check);
    }

    private void checkListeners() {
        if (closed) return;
        List<Watch> current = new ArrayList<>(watches.values());
        // every result changes before any listener is told, as a Realm advances all at once
        for (Watch watch : current) watch.load();
        for (Watch watch : current) watch.check();
    }

    /** The listeners of one result or object, and what they last saw of it. */
    final class Watch {
        final List<Object> listeners = new ArrayList<>();
        private final Object target;
        private List<Object> rows;
        private List<Object[]> values;
        private List<Object> loaded;
        private boolean initial;

        Watch(Object target) {
            this.target = target;
            rows = rows();
            values = snapshot(rows);
            // an async result tells its listeners once when it has loaded
            initial = target instanceof RealmResults && ((RealmResults<?>) target).async;
            if (initial && handler != null) {
                handler.post(this::check);
            }
        }

        private List<Object> rows() {
            if (target instanceof RealmResults) return new ArrayList<>(((RealmResults<?>) target).load());
            return ((RealmObject) target).realm$deleted ? new ArrayList<>() : List.of(target);
        }

        void load() {
            loaded = rows();
        }

        private List<Object[]> snapshot(List<Object> rows) {
            List<Object[]> values = new ArrayList<>();
            for (Object row : rows) values.add(ObjectStore.Meta.of(row.getClass()).snapshot(row));
            return values;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void check() {
            if (watches.get(target) != this) return;
            List<Object> newRows = loaded != null ? loaded : rows();
            loaded = null;
            List<Object[]> newValues = snapshot(newRows);
            if (target instanceof RealmObject) {
                List<String> changed = new ArrayList<>();
                if (!newRows.isEmpty()) {
                    List<java.lang.reflect.Field> fields = ObjectStore.Meta.of(target.getClass()).fields;
                    for (int i = 0; i < fields.size(); i++) {
                        if (!Objects.deepEquals(values.get(0)[i], newValues.get(0)[i])) changed.add(fields.get(i).getName());
                    }
                    values = newValues;
                } else {
                    watches.remove(target);
                }
                if (newRows.isEmpty() || !changed.isEmpty()) {
                    ObjectChangeSet changeSet = new ObjectChangeSet(changed.toArray(new String[0]));
                    for (Object listener : new ArrayList<>(listeners)) {
                        ((RealmObjectChangeListener) listener).onChange((RealmModel) target, changeSet);
                    }
                }
                return;
            }
            Map<Object, Integer> oldIndex = new IdentityHashMap<>();
            for (int i = 0; i < rows.size(); i++) oldIndex.put(rows.get(i), i);
            Map<Object, Integer> newIndex = new IdentityHashMap<>();
            List<Integer> insertions = new ArrayList<>();
            List<Integer> changes = new ArrayList<>();
            for (int i = 0; i < newRows.size(); i++) {
                newIndex.put(newRows.get(i), i);
                Integer old = oldIndex.get(newRows.get(i));
                if (old == null) insertions.add(i);
                else if (!Arrays.deepEquals(values.get(old), newValues.get(i))) changes.add(i);
            }
            List<Integer> deletions = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) if (!newIndex.containsKey(rows.get(i))) deletions.add(i);
            rows = newRows;
            values = newValues;
            if (initial || !deletions.isEmpty() || !insertions.isEmpty() || !changes.isEmpty()) {
                initial = false;
                OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(
                        toArray(deletions), toArray(insertions), toArray(changes));
                for (Object listener : new ArrayList<>(listeners)) {
                    ((OrderedRealmCollectionChangeListener) listener).onChange(target, changeSet);
                }
            }
        }

        private int[] toArray(List<Integer> indexes) {
            return indexes.stream().mapToInt(Integer::intValue).toArray();
        }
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
