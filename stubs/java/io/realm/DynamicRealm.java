// Stand-in for Realm's io.realm.DynamicRealm, as a RealmMigration sees it. The in-memory store
// starts empty in each process, so no stored schema is ever older than the code and no migration
// runs; this only carries the schema a migration edits.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
