// Stand-in for the com.zalvafen mail library (not served): hears how much of a download has arrived.
package com.zalvafen;

public interface IMAPOperationProgressListener {
    void bodyProgress(long current, long maximum);
}
