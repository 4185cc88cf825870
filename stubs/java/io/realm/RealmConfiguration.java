// Stand-in for Realm's io.realm.RealmConfiguration: names one in-memory store (by its path),
// shared by every Realm opened with a configuration of that path.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String name;
    private final String path;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        File dir = Realm.sContext != null ? Realm.sContext.getFilesDir() : new File(".");
        path = new File(dir, name).getAbsolutePath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public String getRealmFileName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder compactOnLaunch() {
            return this;
        }

        public Builder compactOnLaunch(DefaultCompactOnLaunchCallback callback) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
