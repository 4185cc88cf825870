/*
 * Holds the backup record that RealmStore.backupRealm fills in and stores as Gson JSON in the app
 * settings: the copied file's path and name, when it was taken, its schema version, and each
 * account's folder sync state.
 */
package com.ixdavan.eprivo.business.database;

import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;

import java.util.Map;

public class RealmBackup {

    private String path;
    private String name;
    private long backupTs;
    private long version;
    /**
     * Keyed by account key, each value being that account's folder sync state pool.
     */
    private Map<String, Map<String, FolderSyncState>> syncStateMap;

    public Map<String, Map<String, FolderSyncState>> getSyncStateMap() {
        return syncStateMap;
    }

    public void setSyncStateMap(Map<String, Map<String, FolderSyncState>> syncStateMap) {
        this.syncStateMap = syncStateMap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getBackupTs() {
        return backupTs;
    }

    public void setBackupTs(long backupTs) {
        this.backupTs = backupTs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
