/*
 * Null-tolerant static helpers for emptiness tests, filtering in place, comparator-based search,
 * copying and reordering a map by value. Predicate is the callback that remove applies to each
 * element.
 */
package com.ixdavan.eprivo.utils.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils {

    /**
     * Returns true for items that remove should delete.
     */
    public interface Predicate<T> {
        boolean verify(T input);
    }

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Removes, in place, every item the predicate accepts, and returns the collection. A null
     * collection is left alone.
     */
    public static <T> Collection<T> remove(Collection<T> collection, Predicate<T> predicate) {
        if (collection == null) {
            return null;
        }
        // Removing through the iterator avoids ConcurrentModificationException; the collection's
        // iterator must support remove.
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (predicate.verify(iterator.next())) {
                iterator.remove();
            }
        }
        return collection;
    }

    /**
     * True when the list holds an item the comparator finds equal to the given one.
     */
    public static <T> boolean contains(List<T> list, T item, Comparator<? super T> comparator) {
        if (list == null) {
            return false;
        }
        for (T t : list) {
            // The list element is passed first and the given item second.
            if (comparator.compare(t, item) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new list with at most the first count items.
     */
    public static <T> List<T> getFirst(int count, List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Copying detaches the result from the source list; a count above the size is capped, and
        // a negative count throws from subList.
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    /**
     * A new list with the items of the given one; null gives an empty list.
     */
    public static <T> ArrayList<T> newArrayList(Collection<T> collection) {
        return collection == null ? new ArrayList<>() : new ArrayList<>(collection);
    }

    /**
     * Re-inserts the entries ordered by value, so a map that keeps insertion order iterates in that
     * order afterwards.
     */
    public static <K, V> void orderByValue(Map<K, V> map, Comparator<? super V> comparator) {
        if (map == null) {
            return;
        }
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // List.sort is stable, so entries with equal values keep the map's earlier iteration
        // order.
        entries.sort((first, second) -> comparator.compare(first.getValue(), second.getValue()));
        Map<K, V> ordered = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            ordered.put(entry.getKey(), entry.getValue());
        }
        // Clearing comes after the copy is built, since the entries may belong to the map. A map
        // that orders by key, such as TreeMap, re-sorts on putAll and loses the value order.
        map.clear();
        map.putAll(ordered);
    }
}
