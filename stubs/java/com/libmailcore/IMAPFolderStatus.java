// Stand-in for the com.libmailcore mail library (not served): the counters of a folder.
package com.libmailcore;

public class IMAPFolderStatus {

    long mUidNext;
    long mUidValidity;
    int mMessageCount;
    int mUnseenCount;
    int mRecentCount;
    long mHighestModSeqValue;

    public long uidNext() {
        return mUidNext;
    }

    public void setUidNext(long uidNext) {
        mUidNext = uidNext;
    }

    public long uidValidity() {
        return mUidValidity;
    }

    public int messageCount() {
        return mMessageCount;
    }

    public int unseenCount() {
        return mUnseenCount;
    }

    public int recentCount() {
        return mRecentCount;
    }

    public long highestModSeqValue() {
        return mHighestModSeqValue;
    }

    @Override
    public String toString() {
        return "messages " + mMessageCount + ", unseen " + mUnseenCount + ", recent " + mRecentCount + ", uidNext " + mUidNext
                + ", uidValidity " + mUidValidity + ", highestModSeq " + mHighestModSeqValue;
    }
}
