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
        return live().get(index);
    }

    @Override
    public int size() {
        return live().size();
    }

    @Override
    public E set(int index, E element) {
        items.removeIf(RealmList::isDeleted);
        return items.set(index, stored(element));
    }

    @Override
    public void add(int index, E element) {
        items.removeIf(RealmList::isDeleted);
        items.add(index, stored(element));
        modCount++;
    }

    @Override
    public E remove(int index) {
        items.removeIf(RealmList::isDeleted);
        modCount++;
        return items.remove(index);
    }

    /**
     * The elements less the objects deleted in the open transaction: Realm drops a deleted object
     * from the lists that hold it at once (the store drops it from this list at the commit).
     */
    private List<E> live() {
        if (items.stream().noneMatch(RealmList::isDeleted)) return items;
        List<E> live = new ArrayList<>(items);
        live.removeIf(RealmList::isDeleted);
        return live;
    }

    private static boolean isDeleted(Object element) {
        return element instanceof RealmObject && ((RealmObject) element).realm$deleted;
    }

    /** Deletes every object of the list from the store; the list is left empty. */
    public void deleteAllFromRealm() {
        // Returns void here; Realm's returns whether any object was deleted.
        for (E element : new ArrayList<>(items)) store.delete((RealmObject) element);
        items.clear();
        modCount++;
    }

    private E stored(E element) {
        return store == null || !(element instanceof RealmObject) ? element
                : store.copy(element, true, new IdentityHashMap<>());
    }
}
