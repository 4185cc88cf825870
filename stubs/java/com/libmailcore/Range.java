// Stand-in for the com.libmailcore mail library (not served): a run of indexes from location to location + length.
package com.libmailcore;

public class Range {
    /** As a length: up to the end of the index space. */
    public static final long RangeMax = Long.MAX_VALUE;

    final long location;
    final long length;

    public Range(long location, long length) {
        this.location = location;
        this.length = length;
    }

    long last() {
        long last = location + length;
        return last < location ? Long.MAX_VALUE : last;
    }
}
