// Part of the io.realm stand-in (Realm's native core does not load on a desktop JVM): the
// in-memory store behind one RealmConfiguration path. Model objects are kept as they are, one
// table per class, keyed by @PrimaryKey where the class has one; fields are read by name.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class ObjectStore {

    private static final Map<String, ObjectStore> STORES = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final ThreadLocal<Realm> local = new ThreadLocal<>();
    final Set<Realm> open = Collections.synchronizedSet(new HashSet<>());
    volatile long version;

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    /** Tables as they were when the open transaction first changed them, for a cancel. */
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> undo = new HashMap<>();

    static ObjectStore of(RealmConfiguration configuration) {
        synchronized (STORES) {
            return STORES.computeIfAbsent(configuration.getPath(), path -> new ObjectStore());
        }
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
        if (writeLock.isHeldByCurrentThread() && !undo.containsKey(clazz)) {
            undo.put(clazz, new LinkedHashMap<>(table));
        }
        return table;
    }

    synchronized <E> List<E> rows(Class<E> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        List<E> rows = new ArrayList<>();
        if (table != null) {
            for (RealmObject row : table.values()) rows.add(clazz.cast(row));
        }
        return rows;
    }

    /** The stored object for obj: obj itself when stored here, else a stored copy (a row with the same primary key is updated when update is set). */
    @SuppressWarnings("unchecked")
    synchronized <E> E copy(E obj, boolean update, Map<Object, Object> done) {
        checkWrite();
        RealmObject object = (RealmObject) obj;
        // A null object throws NullPointerException here, where Realm rejects it with
        // IllegalArgumentException.
        if (object.realm$store == this && !object.realm$deleted) return obj;
        Object copied = done.get(object);
        if (copied != null) return (E) copied;
        Meta meta = Meta.of(object.getClass());
        // A primary key whose value is null counts as no key, so each such object becomes a new
        // row, where Realm keeps a single row for the null key and rejects a second.
        Object key = meta.primaryKey == null ? null : key(meta.get(object, meta.primaryKey));
        // A class without @PrimaryKey gets a new row even when update is set, where Realm's
        // copyToRealmOrUpdate throws IllegalArgumentException for such a class.
        RealmObject target = key == null ? null : table(object.getClass()).get(key);
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        boolean created = target == null;
        if (created) target = meta.newInstance();
        done.put(object, target);
        for (Field field : meta.fields) {
            Object value = meta.get(object, field);
            // a stored object's list is never null, as Realm's are not
            if (value == null && RealmList.class.isAssignableFrom(field.getType())) value = new RealmList<>();
            meta.set(target, field, managed(value, update, done));
        }
        if (created) {
            target.realm$store = this;
            target.realm$key = key != null ? key : new Object();
            table(object.getClass()).put(target.realm$key, target);
        }
        version++;
        return (E) target;
    }

    /** A value as a stored object holds it: linked objects stored, lists as lists of this store. */
    Object managed(Object value, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmObject) return copy(value, update, done);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) list.items.add(managed(element, update, done));
            list.store = this;
            return list;
        }
        return value;
    }

    synchronized void delete(RealmObject object) {
        checkWrite();
        if (object.realm$store != this || object.realm$deleted) {
            throw new IllegalStateException("Object is not stored here or was already deleted");
        }
        table(object.getClass()).remove(object.realm$key);
        // Links and list entries that point at the deleted object stay in place until commit,
        // where Realm clears them as soon as the object is deleted.
        object.realm$deleted = true;
        version++;
    }

    synchronized void deleteAll(Class<?> clazz) {
        for (RealmObject row : new ArrayList<>(table(clazz).values())) delete(row);
    }

    /**
     * Ends a transaction: links to deleted objects are dropped, and objects or lists that setters
     * put into stored objects are stored too (there are no proxies to do it when they are set).
     */
    synchronized void commit() {
        Map<Object, Object> done = new IdentityHashMap<>();
        for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
            Meta meta = Meta.of(clazz);
            if (meta.links.isEmpty()) continue;
            for (RealmObject row : new ArrayList<>(tables.get(clazz).values())) {
                for (Field field : meta.links) {
                    Object value = meta.get(row, field);
                    if (value instanceof RealmObject && ((RealmObject) value).realm$deleted) {
                        meta.set(row, field, null);
                    } else if (value instanceof RealmList && ((RealmList<?>) value).store == this) {
                        @SuppressWarnings("unchecked")
                        RealmList<Object> list = (RealmList<Object>) value;
                        list.items.removeIf(e -> e instanceof RealmObject && ((RealmObject) e).realm$deleted);
                        for (int i = 0; i < list.items.size(); i++) list.set(i, list.get(i));
                    } else if (value != null) {
                        meta.set(row, field, managed(value, true, done));
                    }
                }
            }
        }
        undo.clear();
        version++;
    }

    /**
     * Unlike Realm, a cancel restores only which rows each table holds: undo keeps the same
     * instances, so field values that setters or an update wrote into stored objects during the
     * transaction stay changed.
     */
    synchronized void cancel() {
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> saved : undo.entrySet()) {
            for (RealmObject row : tables.get(saved.getKey()).values()) row.realm$deleted = true;
            for (RealmObject row : saved.getValue().values()) row.realm$deleted = false;
            tables.put(saved.getKey(), saved.getValue());
        }
        undo.clear();
        version++;
    }

    /** A detached copy of a stored object, with its linked objects and lists copied too. */
    @SuppressWarnings("unchecked")
    static <E> E detach(E obj, Map<Object, Object> done) {
        if (obj instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) obj) list.items.add(detach(element, done));
            return (E) list;
        }
        if (!(obj instanceof RealmObject)) return obj;
        Object copied = done.get(obj);
        if (copied != null) return (E) copied;
        // Any object is copied here, stored, unmanaged or deleted, where Realm's copyFromRealm
        // throws IllegalArgumentException for an object that is not a valid managed one.
        Meta meta = Meta.of(obj.getClass());
        RealmObject copy = meta.newInstance();
        done.put(obj, copy);
        for (Field field : meta.fields) meta.set(copy, field, detach(meta.get(obj, field), done));
        return (E) copy;
    }

    private void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static Object key(Object value) {
        return value instanceof Number ? (Object) ((Number) value).longValue() : value;
    }

    /** Values at a field path ("a.b.c") of an object: lists on the way give one value per element. */
    static List<Object> values(Object row, String[] path) {
        List<Object> current = Collections.singletonList(row);
        for (String name : path) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                Object value = object == null ? null : Meta.of(object.getClass()).get(object, name);
                if (value instanceof RealmList) next.addAll((RealmList<?>) value);
                else next.add(value);
            }
            current = next;
        }
        return current;
    }

    /** The stored fields of one model class. */
    static final class Meta {
        private static final Map<Class<?>, Meta> METAS = new ConcurrentHashMap<>();

        final List<Field> fields = new ArrayList<>();
        final List<Field> links = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;
        private final Class<?> clazz;

        static Meta of(Class<?> clazz) {
            return METAS.computeIfAbsent(clazz, Meta::new);
        }

        private Meta(Class<?> clazz) {
            this.clazz = clazz;
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Ignore.class) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) primaryKey = field;
                    if (RealmObject.class.isAssignableFrom(field.getType()) || isObjectList(field)) links.add(field);
                }
            }
        }

        private static boolean isObjectList(Field field) {
            if (!RealmList.class.isAssignableFrom(field.getType())) return false;
            Type type = field.getGenericType();
            if (!(type instanceof ParameterizedType)) return true;
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            return !(element instanceof Class) || RealmObject.class.isAssignableFrom((Class<?>) element);
        }

        Object get(Object object, String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
            }
            return get(object, field);
        }

        Object get(Object object, Field field) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object object, Field field, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        RealmObject newInstance() {
            try {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (RealmObject) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
        }

        /**
         * The field values of an object, to tell later what a commit changed: lists as copies, and
         * the objects it links to with their own values, four links deep as Realm's listeners
         * look (each object once).
         */
        Object[] snapshot(Object object) {
            return snapshot(object, 4, Collections.newSetFromMap(new IdentityHashMap<>()));
        }

        private Object[] snapshot(Object object, int depth, Set<Object> seen) {
            seen.add(object);
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) values[i] = linked(get(object, fields.get(i)), depth, seen);
            return values;
        }

        private static Object linked(Object value, int depth, Set<Object> seen) {
            if (value instanceof RealmList) {
                List<Object> elements = new ArrayList<>();
                for (Object element : (RealmList<?>) value) elements.add(linked(element, depth, seen));
                return elements.toArray();
            }
            if (value instanceof RealmObject && depth > 0 && !seen.contains(value)) {
                return new Object[]{value, of(value.getClass()).snapshot(value, depth - 1, seen)};
            }
            return value;
        }
    }
}
