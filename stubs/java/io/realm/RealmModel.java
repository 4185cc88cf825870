// Stand-in for Realm's io.realm.RealmModel (Realm's native core does not load on a desktop JVM).
package io.realm;

/** Marks a class whose objects the in-memory store keeps. */
public interface RealmModel {
}
