// Stand-in for Realm's io.realm.RealmSchema: the classes of a store by name, as a migration edits
// them.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        // An existing class of that name is replaced here; Realm throws IllegalArgumentException.
        RealmObjectSchema schema = new RealmObjectSchema();
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        RealmObjectSchema schema = classes.remove(oldClassName);
        classes.put(newClassName, schema);
        return schema;
    }
}
