// Stand-in for Realm's io.realm.RealmList (Realm's native core does not load on a desktop JVM): a
// list field of a model object. In a stored object it belongs to the store, and objects added to
// it are stored (or update the stored one with their primary key).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    ObjectStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        Collections.addAll(items, objects);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, stored(element));
    }

    @Override
    public void add(int index, E element) {
        items.add(index, stored(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        modCount++;
        return items.remove(index);
    }

    /** Deletes every object of the list from the store; the list is left empty. */
    public void deleteAllFromRealm() {
        for (E element : new ArrayList<>(items)) store.delete((RealmObject) element);
        items.clear();
        modCount++;
    }

    private E stored(E element) {
        return store == null || !(element instanceof RealmObject) ? element
                : store.copy(element, true, new IdentityHashMap<>());
    }
}
