// Stand-in for the com.libmailcore mail library (not served): a folder as the server lists it.
package com.libmailcore;

public class IMAPFolder {

    private final String mPath;
    private final char mDelimiter;
    private final int mFlags;

    IMAPFolder(String path, char delimiter, int flags) {
        mPath = path;
        mDelimiter = delimiter;
        mFlags = flags;
    }

    public String path() {
        return mPath;
    }

    /** 1 marked, 2 unmarked, 4 no select, 8 no inferiors, 16 inbox, 32 sent, 64 flagged, 128 all, 256 trash, 512 drafts, 1024 junk, 2048 important, 4096 archive. */
    public int flags() {
        return mFlags;
    }

    @Override
    public String toString() {
        return mPath + " (" + mDelimiter + ", " + mFlags + ")";
    }
}
