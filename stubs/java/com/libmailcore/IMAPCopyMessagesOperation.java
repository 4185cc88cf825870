// Stand-in for the com.libmailcore mail library (not served): copies messages by UID to another folder.
package com.libmailcore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Folder;
import javax.mail.FolderNotFoundException;
import javax.mail.Message;

import com.sun.mail.imap.AppendUID;
import com.sun.mail.imap.IMAPFolder;

public class IMAPCopyMessagesOperation extends IMAPOperation {

    private final IndexSet mUids;
    private final String mDestination;
    private final boolean mMove;
    private Map<Long, Long> mUidMapping;

    IMAPCopyMessagesOperation(IMAPSession session, String folder, IndexSet uids, String destination) {
        this(session, folder, uids, destination, false);
    }

    IMAPCopyMessagesOperation(IMAPSession session, String folder, IndexSet uids, String destination, boolean move) {
        super(session, folder, 17, null);
        mUids = uids;
        mDestination = destination;
        mMove = move;
    }

    /** Source UID to the UID in the destination, where the server tells it (UIDPLUS). */
    public Map<Long, Long> uidMapping() {
        return mUidMapping;
    }

    @Override
    void main() throws Exception {
        IMAPFolder folder = mSession.open(mFolder, mMove ? Folder.READ_WRITE : Folder.READ_ONLY);
        try {
            Folder destination = mSession.store().getFolder(mDestination);
            if (!destination.exists()) {
                throw new FolderNotFoundException(destination);
            }
            List<Message> messages = IMAPSession.messages(folder, mUids);
            Map<Long, Long> mapping = new HashMap<>();
            if (!messages.isEmpty()) {
                Message[] array = messages.toArray(new Message[0]);
                long[] uids = new long[array.length];
                for (int i = 0; i < array.length; i++) {
                    uids[i] = folder.getUID(array[i]);
                }
                AppendUID[] created = mMove ? folder.moveUIDMessages(array, destination) : folder.copyUIDMessages(array, destination);
                for (int i = 0; created != null && i < created.length; i++) {
                    if (created[i] != null) {
                        mapping.put(uids[i], created[i].uid);
                    }
                }
            }
            mUidMapping = mapping;
        } finally {
            IMAPSession.close(folder);
        }
    }
}
