// Stand-in for Realm's io.realm.RealmResults (Realm's native core does not load on a desktop JVM):
// the live result of a query, run again whenever the store changed since it was last read; on a
// looper thread, results with listeners change only when their listeners are told (and in a write
// transaction), as Realm's do. Iterating goes over a snapshot, as Realm's own iterator does.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    final Realm realm;
    final boolean async;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, Supplier<List<E>> query, boolean async) {
        this.realm = realm;
        this.query = query;
        this.async = async;
    }

    List<E> rows() {
        if (rows == null || version != realm.store.version && !realm.delivers(this)) load();
        return rows;
    }

    /** Runs the query again: the rows these results hold from now on. */
    List<E> load() {
        version = realm.store.version;
        rows = query.get();
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return createSnapshot().iterator();
    }

    public List<E> createSnapshot() {
        // A plain list copy, not Realm's OrderedRealmCollectionSnapshot, so it lacks
        // deleteFromRealm(int) and the like.
        return new ArrayList<>(rows());
    }

    public boolean deleteAllFromRealm() {
        List<E> rows = createSnapshot();
        for (E row : rows) ((RealmObject) row).deleteFromRealm();
        return !rows.isEmpty();
    }

    public Number max(String fieldName) {
        return RealmQuery.max(rows(), fieldName);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        // A null listener is added here; Realm throws IllegalArgumentException.
        realm.watch(this).listeners.add(listener);
    }

    /** Valid while its realm is open. */
    public boolean isValid() {
        return !realm.isClosed();
    }

    public void removeAllChangeListeners() {
        realm.unwatch(this);
    }
}
