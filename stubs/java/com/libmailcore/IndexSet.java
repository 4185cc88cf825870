// Stand-in for the com.libmailcore mail library (not served): a set of indexes (UIDs) held as sorted runs.
package com.libmailcore;

import java.util.Map;
import java.util.TreeMap;

public class IndexSet {

    /** First index of each run to its last index; runs never touch or overlap. */
    final TreeMap<Long, Long> runs = new TreeMap<>();

    public static IndexSet indexSet() {
        return new IndexSet();
    }

    public static IndexSet indexSetWithIndex(long index) {
        IndexSet set = new IndexSet();
        set.addIndex(index);
        return set;
    }

    public static IndexSet indexSetWithRange(Range range) {
        IndexSet set = new IndexSet();
        set.add(range.location, range.last());
        return set;
    }

    public void addIndex(long index) {
        add(index, index);
    }

    public void removeIndex(long index) {
        remove(index, index);
    }

    public void addIndexSet(IndexSet other) {
        for (Map.Entry<Long, Long> run : new TreeMap<>(other.runs).entrySet()) {
            add(run.getKey(), run.getValue());
        }
    }

    public void removeIndexSet(IndexSet other) {
        for (Map.Entry<Long, Long> run : new TreeMap<>(other.runs).entrySet()) {
            remove(run.getKey(), run.getValue());
        }
    }

    public boolean containsIndex(long index) {
        Map.Entry<Long, Long> run = runs.floorEntry(index);
        return run != null && run.getValue() >= index;
    }

    public int count() {
        long count = 0;
        for (Map.Entry<Long, Long> run : runs.entrySet()) {
            count += run.getValue() - run.getKey() + 1;
            if (count < 0 || count > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
        }
        return (int) count;
    }

    private void add(long first, long last) {
        Map.Entry<Long, Long> before = runs.floorEntry(first);
        if (before != null && before.getValue() != Long.MAX_VALUE && before.getValue() + 1 >= first) {
            first = before.getKey();
            last = Math.max(last, before.getValue());
        }
        Map.Entry<Long, Long> next;
        while (last != Long.MAX_VALUE && (next = runs.ceilingEntry(first)) != null && next.getKey() <= last + 1) {
            last = Math.max(last, next.getValue());
            runs.remove(next.getKey());
        }
        if (last == Long.MAX_VALUE) {
            runs.tailMap(first).clear();
        }
        runs.put(first, last);
    }

    private void remove(long first, long last) {
        Map.Entry<Long, Long> before = runs.lowerEntry(first);
        if (before != null && before.getValue() >= first) {
            runs.put(before.getKey(), first - 1);
            if (before.getValue() > last) {
                runs.put(last + 1, before.getValue());
            }
        }
        Map.Entry<Long, Long> run;
        while ((run = runs.ceilingEntry(first)) != null && run.getKey() <= last) {
            runs.remove(run.getKey());
            if (run.getValue() > last) {
                runs.put(last + 1, run.getValue());
            }
        }
    }

    /** The runs as IMAP writes a set: "1:12,74", with each end capped to the largest 32-bit UID. */
    String toImapString() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<Long, Long> run : runs.entrySet()) {
            if (run.getKey() > 0xFFFFFFFFL) {
                break;
            }
            long last = Math.min(run.getValue(), 0xFFFFFFFFL);
            out.append(out.length() > 0 ? "," : "").append(run.getKey());
            if (last != run.getKey()) {
                out.append(':').append(last);
            }
        }
        return out.toString();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<Long, Long> run : runs.entrySet()) {
            out.append(out.length() > 0 ? "," : "").append(run.getKey());
            if (!run.getValue().equals(run.getKey())) {
                out.append('-').append(run.getValue());
            }
        }
        return out.toString();
    }
}
