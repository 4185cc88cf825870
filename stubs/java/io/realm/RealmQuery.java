// Stand-in for Realm's io.realm.RealmQuery (Realm's native core does not load on a desktop JVM):
// predicates over field paths ("a.b" goes through linked objects; through a list it holds when
// any element matches), groups, or/not, sorts and a limit, run against the in-memory store.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final Realm realm;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private Comparator<Object> order;
    private long limit = -1;

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
        groups.push(new Group());
    }

    /** One level of beginGroup/endGroup: an OR of AND chains. */
    private static final class Group {
        Predicate<Object> or;
        Predicate<Object> and;
        boolean not;

        Predicate<Object> build() {
            Predicate<Object> result = or == null ? and : and == null ? or : or.or(and);
            return result == null ? row -> true : result;
        }
    }

    private RealmQuery<E> add(Predicate<Object> predicate) {
        Group group = groups.peek();
        if (group.not) {
            predicate = predicate.negate();
            group.not = false;
        }
        group.and = group.and == null ? predicate : group.and.and(predicate);
        return this;
    }

    /** Holds when the value at any end of the field path passes the test. */
    private RealmQuery<E> any(String fieldName, Predicate<Object> test) {
        String[] path = fieldName.split("\\.");
        return add(row -> ObjectStore.values(row, path).stream().anyMatch(test));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        return add(groups.pop().build());
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        group.or = group.or == null ? group.and : group.and == null ? group.or : group.or.or(group.and);
        group.and = null;
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().not = true;
        return this;
    }

    public RealmQuery<E> alwaysFalse() {
        return add(row -> false);
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return any(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return any(fieldName, v -> v == null ? value == null : value != null && (casing == Case.INSENSITIVE
                ? ((String) v).equalsIgnoreCase(value) : v.equals(value)));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return any(fieldName, v -> compare(v, value) != 0);
    }

    public RealmQuery<E> in(String fieldName, Object[] values) {
        return any(fieldName, v -> Arrays.stream(values).anyMatch(value -> compare(v, value) == 0));
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return any(fieldName, v -> Arrays.stream(values).anyMatch(value -> v == null ? value == null
                : value != null && fold(v, casing).equals(fold(value, casing))));
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        // Only an empty string matches here; Realm's isEmpty also holds for an empty byte array or
        // list field.
        return any(fieldName, v -> "".equals(v));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return any(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return any(fieldName, v -> v != null);
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return any(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Object value) {
        return any(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return any(fieldName, v -> v != null && fold(v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return any(fieldName, v -> v != null && ((String) v).endsWith(value));
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        String[] path = fieldName.split("\\.");
        Comparator<Object> by = (a, b) -> compare(ObjectStore.values(a, path).get(0), ObjectStore.values(b, path).get(0));
        if (sortOrder == Sort.DESCENDING) by = by.reversed();
        order = order == null ? by : order.thenComparing(by);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1).sort(fieldName2, sortOrder2);
    }

    public RealmQuery<E> limit(long limit) {
        // Any limit is kept: 0 yields no rows and a negative value means no limit, where Realm
        // throws IllegalArgumentException for a limit below 1.
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, query(), false);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(realm, query(), true);
    }

    public E findFirst() {
        List<E> rows = query().get();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return query().get().size();
    }

    /** The query as it stands now; later changes to this RealmQuery do not reach it. */
    private Supplier<List<E>> query() {
        Predicate<Object> filter = groups.peek().build();
        Comparator<Object> order = this.order;
        long limit = this.limit;
        return () -> {
            synchronized (realm.store) {
                List<E> rows = new ArrayList<>();
                for (E row : source.get()) if (filter.test(row)) rows.add(row);
                if (order != null) rows.sort(order);
                return limit >= 0 && rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows;
            }
        };
    }

    /** Realm's order: null first, numbers by value, strings alphabetically ("A" < "a" < "B"), dates and booleans by their own order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof String && b instanceof String) {
            int order = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return order != 0 ? order : ((String) a).compareTo((String) b);
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) return ((Comparable) a).compareTo(b);
        return a.equals(b) ? 0 : -1;
    }

    private static String fold(Object value, Case casing) {
        return casing == Case.INSENSITIVE ? ((String) value).toLowerCase(Locale.ROOT) : (String) value;
    }

    /** The largest value of a field over rows; null when there are none. */
    static Number max(List<?> rows, String fieldName) {
        String[] path = fieldName.split("\\.");
        Number result = null;
        for (Object row : rows) {
            Object value = ObjectStore.values(row, path).get(0);
            if (value != null && (result == null || compare(value, result) > 0)) result = (Number) value;
        }
        return result;
    }
}
