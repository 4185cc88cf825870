// Stand-in for Realm's io.realm.RealmConfiguration: names one in-memory store (by its path),
// shared by every Realm opened with a configuration of that path.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String name;
    private final String path;
    private final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        // No context puts the file in the working directory; Realm's builder throws until
        // Realm.init runs.
        File dir = Realm.sContext != null ? Realm.sContext.getFilesDir() : new File(".");
        path = new File(dir, name).getAbsolutePath();
        schemaVersion = builder.schemaVersion;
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

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** The store starts empty in each process, so there is never an older schema to migrate. */
        public Builder migration(RealmMigration migration) {
            return this;
        }

        /**
         * Ignored here; Realm's may compact the file when it is first opened.
         */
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
