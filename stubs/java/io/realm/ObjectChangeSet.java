// Stand-in for Realm's io.realm.ObjectChangeSet: the fields of one stored object that a commit
// changed (none when it was deleted).
package io.realm;

/**
 * Unlike Realm's, this has no isDeleted or isFieldChanged; an empty field list is how a deletion
 * shows.
 */
public class ObjectChangeSet {

    private final String[] changedFields;

    ObjectChangeSet(String[] changedFields) {
        this.changedFields = changedFields;
    }

    public String[] getChangedFields() {
        return changedFields;
    }
}
