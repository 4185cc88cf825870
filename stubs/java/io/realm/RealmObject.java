// Stand-in for Realm's io.realm.RealmObject (Realm's native core does not load on a desktop JVM):
// the base of the model classes. A stored object is the model object itself, marked here with
// the store that holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient ObjectStore realm$store;
    transient Object realm$key;
    transient boolean realm$deleted;

    public final boolean isManaged() {
        return realm$store != null;
    }

    /** An object not yet stored is valid; a stored one until it is deleted. */
    public final boolean isValid() {
        return !realm$deleted;
    }

    public final void deleteFromRealm() {
        if (realm$store == null) throw new IllegalStateException("Object not managed by Realm");
        realm$store.delete(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        // A null listener is added here; Realm throws IllegalArgumentException for it.
        realm().watch(this).listeners.add(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        realm().watch(this).listeners.remove(listener);
    }

    public final void removeAllChangeListeners() {
        realm().unwatch(this);
    }

    /** The open Realm of this thread on the object's store: it delivers the object's changes. */
    private Realm realm() {
        Realm realm = realm$store == null ? null : realm$store.local.get();
        if (realm == null) throw new IllegalStateException("No open Realm holds this object on this thread");
        return realm;
    }
}
