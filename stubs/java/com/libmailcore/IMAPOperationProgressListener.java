// Stand-in for the com.libmailcore mail library (not served): hears how much of a download has arrived.
package com.libmailcore;

public interface IMAPOperationProgressListener {
    void bodyProgress(long current, long maximum);
}
