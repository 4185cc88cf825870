// Stand-in for the com.libmailcore mail library (not served): lists the folders of the account.
package com.libmailcore;

import java.util.List;

public class IMAPFetchFoldersOperation extends IMAPOperation {

    List<IMAPFolder> mFolders;

    IMAPFetchFoldersOperation(IMAPSession session, Work work) {
        super(session, null, 19, work);
    }

    public List<IMAPFolder> folders() {
        return mFolders;
    }
}
