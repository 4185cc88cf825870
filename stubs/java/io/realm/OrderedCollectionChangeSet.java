// Stand-in for Realm's io.realm.OrderedCollectionChangeSet: what a commit did to a live result,
// as indexes of the old list (deletions) and of the new one (insertions, changes).
package io.realm;

/**
 * Realm's change set also offers getDeletions; here deletions can be read only as ranges.
 */
public class OrderedCollectionChangeSet {

    private final int[] deletions;
    private final int[] insertions;
    private final int[] changes;

    OrderedCollectionChangeSet(int[] deletions, int[] insertions, int[] changes) {
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    public int[] getInsertions() {
        return insertions;
    }

    public int[] getChanges() {
        return changes;
    }

    public Range[] getDeletionRanges() {
        return ranges(deletions);
    }

    public Range[] getInsertionRanges() {
        return ranges(insertions);
    }

    public Range[] getChangeRanges() {
        return ranges(changes);
    }

    private static Range[] ranges(int[] indexes) {
        java.util.List<Range> ranges = new java.util.ArrayList<>();
        for (int i = 0; i < indexes.length; ) {
            int j = i + 1;
            while (j < indexes.length && indexes[j] == indexes[j - 1] + 1) j++;
            ranges.add(new Range(indexes[i], j - i));
            i = j;
        }
        return ranges.toArray(new Range[0]);
    }

    public static class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }
}
