/*
 * Adds or removes an IMAP flag on messages selected by UID in one folder, using a MailCore
 * IMAPSession. The constructors store the session, folder, UID set and flag. doExecute then starts
 * a store-flags-by-UID operation whose callback completes or fails the task. Both schedulers are
 * the Android main thread.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class UpdateMessageFlagTask extends Task<Boolean> {

    private static final String TAG = UpdateMessageFlagTask.class.getSimpleName();

    private int mFlagType;
    private boolean mAddFlag;
    private String mFolder;
    private IMAPSession mImapSession;
    private IndexSet mIndexSet;


    public UpdateMessageFlagTask(IMAPSession session, String folder, long uniqueId, boolean addFlag, int flagType) {
        // A single UID becomes a one-element IndexSet.
        this(session, folder, IndexSet.indexSetWithIndex(uniqueId), addFlag, flagType);
    }

    public UpdateMessageFlagTask(IMAPSession session, String folder, IndexSet indexSet, boolean addFlag, int flagType) {
        super(TAG, null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
        this.mIndexSet = indexSet;
        this.mAddFlag = addFlag;
        this.mFlagType = flagType;
        Timber.d("UpdateMessageFlagTask: folder " + folder + " IndexSet: " + mIndexSet);
        EprivoApplication.component().inject(this);
        mFolder = folder;
        mImapSession = session;
    }

    /**
     * Computes a local flag mask and does not touch the server or doExecute. It sets or clears
     * flagType in oldFlag through FlagUtils, depending on addFlag.
     */
    public static int getFlag(int oldFlag, boolean addFlag, int flagType) {
        if (addFlag) {
            return FlagUtils.setFlag(oldFlag, flagType);
        } else {
            return FlagUtils.unsetFlag(oldFlag, flagType);
        }
    }

    @Override
    protected void doExecute() {
        Timber.d("    Start marking the message " + Thread.currentThread());
        // The kind argument is the inverse of mAddFlag: adding a flag calls addFlag(false), which
        // gives 0, and removing it gives 1.
        mImapSession.storeFlagsByUIDOperation(mFolder, mIndexSet, addFlag(!mAddFlag), mFlagType).start(new OperationCallback() {
            public void succeeded() {
                Timber.d("    Message marked successfully: ");

                onCompleted();
            }

            public void failed(MailException error) {
                onError(error);
            }
        });
    }

    public IndexSet getIndexSet() {
        return mIndexSet;
    }

    // Store operation kind: 1 removes the flags, 0 adds them
    private int addFlag(boolean delete) {
        return delete ? 1 : 0;
    }

    public String getFolder() {
        return mFolder;
    }
}
