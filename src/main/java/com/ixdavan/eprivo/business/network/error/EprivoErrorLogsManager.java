/*
 * Stores event log records in Realm and reads them back as one text report, newest first. log
 * builds a Log and inserts it inside a lambda handed to doInBackground, but only when application
 * logging is enabled. getLogToString walks the sorted results, appending entries younger than five
 * days and deleting older ones in the same transaction. clearLogs removes every stored Log.
 */
package com.ixdavan.eprivo.business.network.error;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.model.eprivo.Log;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class EprivoErrorLogsManager extends RealmManager {

    public RealmResults<Log> getLogs(Realm realm) {
        // Sorting on creationTime descending puts the newest entry first in the report that
        // getLogToString builds.
        return realm.where(Log.class).sort("creationTime", Sort.DESCENDING).findAll();
    }

    public String getLogToString(Realm realm) {
        RealmResults<Log> logs = getLogs(realm);
        StringBuilder data = new StringBuilder("Event Logs");
        // The transaction is opened before the loop because expired entries are deleted while
        // iterating, and it is committed only when beginTransaction returned true.
        boolean isInTransaction = beginTransaction(realm);
        for (Log log : logs) {
            // Only retain data for the last 5 days
            if (log.getCreationTime() + TimeUnit.DAYS.toMillis(5) > System.currentTimeMillis()) {
                data.append("\n\n" + log.toString());
                data.append("\n------------------------------------------------------------------------------------------------------------------------");
            } else {
                log.deleteFromRealm();
            }
        }
        if (isInTransaction) {
            commitTransaction(realm);
        }
        return data.toString();
    }

    /**
     * When logging is disabled nothing is written, not even the Timber line; the two-argument
     * overload passes an empty data string.
     */
    public void log(String type, String message, String data) {
        if (EprivoApplication.isLoggingEnabled()) {
            Timber.d("log() called with: " + System.lineSeparator() + "    type = [" + type + "]" + System.lineSeparator() + "    message = [" + message + "]" + System.lineSeparator() + "    data = [" + data + "]");
            doInBackground(subscriber -> {
                try (Realm realm = getRealmInstance()) {
                    // If getRealmInstance returned null the insert is skipped, and
                    // try-with-resources closes the instance otherwise.
                    if (realm != null) {
                        boolean isInTransaction = beginTransaction(realm);
                        realm.insertOrUpdate(new Log(type, message, data));
                        if (isInTransaction) {
                            commitTransaction(realm);
                        }
                    }
                }
            });
        }
    }

    public void log(String type, String message) {
        log(type, message, "");
    }

    public void clearLogs() {
        try (Realm realm = getRealmInstance()) {
            beginTransaction(realm);
            realm.delete(Log.class);
            commitTransaction(realm);
        }
    }
}
