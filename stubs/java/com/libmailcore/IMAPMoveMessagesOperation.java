// Stand-in for the com.libmailcore mail library (not served): moves messages by UID to another folder (needs MOVE; fails with 17 without it).
package com.libmailcore;

public class IMAPMoveMessagesOperation extends IMAPCopyMessagesOperation {

    IMAPMoveMessagesOperation(IMAPSession session, String folder, IndexSet uids, String destination) {
        super(session, folder, uids, destination, true);
    }
}
