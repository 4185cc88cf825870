/*
 * Static helpers that open the current user's Realm through RealmStore, begin and commit a
 * transaction only when its state allows, and close a Realm; callers pass the same instance
 * through all three.
 */
package com.ixdavan.eprivo.business.database;

import io.realm.Realm;

import java.util.HashMap;

import timber.log.Timber;

public class RealmHelper {

    public static final boolean LOG = false;
    public static final boolean LOG_TOAST = false;
    public static final boolean LOG_DETAILED = false;

    private static HashMap<String, Long> mBeginTtransactionsMap = new HashMap<>();

    /**
     * Can return null when RealmStore has no configuration; the caller must close the returned
     * instance.
     */
    public static Realm getRealmInstance() {
        System.currentTimeMillis();
        return RealmStore.getDefaultInstance();
    }

    /**
     * Returns true only when this call opened the transaction, letting nested callers see whether
     * they own it.
     */
    public static boolean beginTransaction(Realm realm) {
        System.currentTimeMillis();
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
            return true;
        }

        return false;
    }

    /**
     * Commits any open transaction, including one that another caller began; with none open it
     * does nothing.
     */
    public static void commitTransaction(Realm realm) {
        System.currentTimeMillis();

        if (realm.isInTransaction()) {
            realm.commitTransaction();
        }
    }

    private static void logGeneratedTime(long timeMilis, String message) {
        if (timeMilis < 10) {
            Timber.d(message);
        } else {
            if (Thread.currentThread().getName().contains("main")) {
                Timber.e(message);
            } else {
                Timber.w(message);
            }
        }
    }

    private static void logException(Exception e) {
        if (Thread.currentThread().getName().contains("main")) {
            Timber.e(e);
        } else {
            Timber.d(e);
        }
    }

    private static void logMessage(String s) {
        if (Thread.currentThread().getName().contains("main")) {
            Timber.e(s);
        } else {
            Timber.d(s);
        }
    }

    /**
     * Null is accepted and ignored.
     */
    public static void closeRealm(Realm realm) {
        System.currentTimeMillis();

        if (realm != null) {
            realm.close();
        }
    }
}
