// Stand-in for the com.zalvafen mail library (not served): selects a folder and reports what the server says of it.
package com.zalvafen;

public class IMAPFolderInfoOperation extends IMAPOperation {

    IMAPFolderStatus mInfo;

    IMAPFolderInfoOperation(IMAPSession session, String folder, Work work) {
        super(session, folder, 19, work);
    }

    public IMAPFolderStatus info() {
        return mInfo;
    }
}
