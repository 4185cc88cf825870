// Stand-in for the com.libmailcore mail library (not served): reads a folder's STATUS.
package com.libmailcore;

public class IMAPFolderStatusOperation extends IMAPOperation {

    IMAPFolderStatus mStatus;

    IMAPFolderStatusOperation(IMAPSession session, String folder, Work work) {
        super(session, folder, 19, work);
    }

    public IMAPFolderStatus status() {
        return mStatus;
    }
}
