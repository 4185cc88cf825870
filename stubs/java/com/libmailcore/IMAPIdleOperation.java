// Stand-in for the com.libmailcore mail library (not served): waits on its own connection until a folder changes (IMAP IDLE).
package com.libmailcore;

import java.util.concurrent.Executor;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.UIDFolder;

import com.sun.mail.imap.IMAPFolder;

/** Succeeds on the first change the server reports, or once interruptIdle ends the wait. */
public class IMAPIdleOperation extends IMAPOperation {

    private final long mLastKnownUID;
    private IMAPFolder mIdlingFolder;
    private volatile boolean mInterrupted;
    private volatile boolean mDone;

    IMAPIdleOperation(IMAPSession session, String folder, long lastKnownUID) {
        super(session, folder, 20, null);
        mLastKnownUID = lastKnownUID;
    }

    @Override
    Executor executor() {
        return runnable -> {
            Thread thread = new Thread(runnable, "IMAPIdle " + mFolder);
            thread.setDaemon(true);
            thread.start();
        };
    }

    @Override
    void main() throws Exception {
        IMAPFolder folder = null;
        try {
            folder = mSession.open(mFolder, Folder.READ_ONLY);
            // A message above the last one known is already a change.
            for (Message message : folder.getMessagesByUID(mLastKnownUID + 1, UIDFolder.LASTUID)) {
                if (message != null && folder.getUID(message) > mLastKnownUID) {
                    return;
                }
            }
            synchronized (this) {
                if (mInterrupted) {
                    return;
                }
                mIdlingFolder = folder;
            }
            folder.idle(true);
        } catch (Exception e) {
            if (!mInterrupted) {
                throw e;
            }
        } finally {
            synchronized (this) {
                mIdlingFolder = null;
                mDone = true;
            }
            IMAPSession.close(folder);
        }
    }

    /** Ends the wait: any other command on the folder's connection makes JavaMail leave IDLE. */
    public void interruptIdle() {
        IMAPFolder folder;
        synchronized (this) {
            mInterrupted = true;
            folder = mIdlingFolder;
        }
        if (folder != null) {
            Thread thread = new Thread(() -> {
                try {
                    while (!mDone) {
                        folder.doCommand(p -> {
                            p.simpleCommand("NOOP", null);
                            return null;
                        });
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    // the folder closed as the wait ended
                }
            }, "IMAPIdle interrupt");
            thread.setDaemon(true);
            thread.start();
        }
    }
}
