// Stand-in for the com.libmailcore mail library (not served): selects a folder and reports what the server says of it.
package com.libmailcore;

public class IMAPFolderInfoOperation extends IMAPOperation {

    IMAPFolderStatus mInfo;

    IMAPFolderInfoOperation(IMAPSession session, String folder, Work work) {
        super(session, folder, 19, work);
    }

    public IMAPFolderStatus info() {
        return mInfo;
    }
}
