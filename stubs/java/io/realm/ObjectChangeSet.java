// Stand-in for Realm's io.realm.ObjectChangeSet: the fields of one stored object that a commit
// changed, or its deletion.
package io.realm;

public class ObjectChangeSet {

    private final String[] changedFields;
    private final boolean deleted;

    ObjectChangeSet(String[] changedFields, boolean deleted) {
        this.changedFields = changedFields;
        this.deleted = deleted;
    }

    public String[] getChangedFields() {
        return changedFields;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
