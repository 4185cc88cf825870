/*
 * Moves a set of messages between two IMAP folders of one carrier and keeps the mapping from old
 * to new UIDs. doExecute checks the destination name and creates the folder first when the
 * carrier's folder sync state pool has no entry for it. It then hands off to tryWithMove.
 * Non-Apple carriers use a native IMAP move. Apple carriers, and moves that fail with code 17, go
 * through tryWithCopy and then deleteMessages on the source folder. Each path ends in exactly one
 * onCompleted or onError, reached from an operation callback except in the empty-destination case.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.libmailcore.IMAPCopyMessagesOperation;
import com.libmailcore.IMAPMoveMessagesOperation;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * The result type is the UID mapping, but it is read through getUidMapping; this task never emits
 * it with onNext.
 */
public class MessageMoveTask extends Task<Map<Long, Long>> {

    private static final String TAG = MessageMoveTask.class.getSimpleName();

    @Inject CarrierManager mCarrierManager;
    @Inject Context mContext;
    @Inject FolderSyncStateManager mFolderSyncStateManager;
    @Inject VirtualAddressManager mVirtualAddressManager;
    private String mCarrierId;
    private String mStartFolderName;
    private String mDestinationFolderName;
    private IndexSet mIndexSet;
    /**
     * Stays null until a move or a copy succeeds.
     */
    private Map<Long, Long> mUidMapping;

    public MessageMoveTask(String id, String startFolderName, String destinationFolderName, IndexSet indexSet) {
        super(TAG, null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
        // Only the carrier id goes through RegexUtils.emailToHiddenForm before logging; the folder
        // names and the index set are logged as they are.
        Timber.d("MessageMoveTask() called with: " + "id = [" + RegexUtils.emailToHiddenForm(id) + "], startFolderName = ["
                + startFolderName + "], destinationFolderName = [" + destinationFolderName + "], indexSet = [" + indexSet + "]");
        // Injection runs inside the constructor, so the managers are in place before doExecute can
        // use them.
        EprivoApplication.component().inject(this);
        mIndexSet = indexSet;
        mCarrierId = id;
        mStartFolderName = startFolderName;
        mDestinationFolderName = destinationFolderName;
    }
    @Override
    protected void doExecute()
    {
        // An empty or null destination ends the task at once: the error goes to subscribers and a
        // toast shows the same text to the user.
        if(TextUtils.isEmpty(mDestinationFolderName))
        {
            onError(new Exception("Unable to move message from" + mStartFolderName + ". Destination folder is null."));
            EToast.showE(mContext, "Unable to move message from" + mStartFolderName + ". Destination folder is null.");
            return;
        }
        // Presence in the carrier's folder sync state pool is the only existence check, so a
        // folder missing from the pool is created first even if the server already has it.
        if(mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId).containsKey(mDestinationFolderName))
            tryWithMove();
        else
        {
            createFolder(mDestinationFolderName);
        }
    }

    /**
     * A failed create is logged, and the move is attempted anyway, so a folder that
     * already exists on the server does not block the move.
     */
    private void createFolder(String folder) {
        Timber.d("createFolder() called with: " + "folder = [" + folder + "]");
        mCarrierManager.getImapSession(mCarrierId).createFolderOperation(folder).start(new OperationCallback() {
            @Override public void succeeded() {
                tryWithMove();
            }

            @Override public void failed(MailException e) {
                Timber.w("MailCompose:appendFragmentData:" + e.getLocalizedMessage() + " code " + e.errorCode());
                tryWithMove();
            }
        });
    }

    private void tryWithMove() {
        Timber.d("tryWithMove: ");

        // The carrier type picks the route, and for Apple carriers the native move is never tried.
        if(!mCarrierManager.getCarrier(mCarrierId).getCarrierType().isApple())
        {
            final IMAPMoveMessagesOperation operation =
                    mCarrierManager.getImapSession(mCarrierId).moveMessagesOperation(mStartFolderName, mIndexSet, mDestinationFolderName);
            MailCoreLogHelper.logOperationStart(operation, mCarrierId, "Start Folder: " + mStartFolderName + " -> Destination " + mDestinationFolderName);
            operation.start(new OperationCallback() {

                @Override
                public void succeeded() {
                    MailCoreLogHelper.logOperationSucceeded(operation, mCarrierId, "");
                    // uidMapping is read only on success, so the stored map pairs each moved
                    // message's old UID with its new one.
                    mUidMapping = operation.uidMapping();
                    onCompleted();
                }

                @Override
                public void failed(MailException e) {
                    MailCoreLogHelper.logOperationFailed(operation, e, mCarrierId, e.toString());
                    // Code 11 is wrapped so that its message names both folders while it keeps the
                    // original error code; any other code except 17 is passed on unchanged.
                    if(e.errorCode() == 17) // try with copy + delete
                        tryWithCopy();
                    else if(e.errorCode() == 11)
                        onError(new MailException(e.getMessage() + " move -> " + mStartFolderName + " to " + mDestinationFolderName, e.errorCode()));
                    else
                    {
                        onError(e);
                    }
                }
            });
        }
        else
            tryWithCopy();
    }

    private void tryWithCopy() {
        Timber.d("tryWithCopy: ");
        final IMAPCopyMessagesOperation operation =
                mCarrierManager.getImapSession(mCarrierId).copyMessagesOperation(mStartFolderName, mIndexSet, mDestinationFolderName);
        MailCoreLogHelper.logOperationStart(operation, mCarrierId, "Start Folder: " + mStartFolderName + " -> Destination " + mDestinationFolderName);
        operation.start(new OperationCallback() {

            @Override
            public void succeeded() {
                MailCoreLogHelper.logOperationSucceeded(operation, mCarrierId, "");
                // The mapping is stored before the originals are deleted, so getUidMapping can
                // return it even when the later delete fails and the task ends in error.
                mUidMapping = operation.uidMapping();
                deleteMessages();
            }

            @Override
            public void failed(MailException e) {
                MailCoreLogHelper.logOperationFailed(operation, e, mCarrierId, e.toString());
                // With code 17 there is no further fallback, so the error is reported as is.
                if(e.errorCode() == 17) {
                    onError(e);
                }
                else if(e.errorCode() == 11)
                {
                    // Same wrapping as in tryWithMove, so either route reports code 11 with both
                    // folder names.
                    onError(new MailException(e.getMessage() + " move -> " + mStartFolderName + " to " + mDestinationFolderName, e.errorCode()));
                }
                else
                    onError(e);
            }
        });
    }

    /**
     * Finishes the copy route by deleting the originals from the source folder over the same index
     * set; this task completes only if that delete reports no Throwable, and otherwise that
     * Throwable becomes this task's error.
     */
    private void deleteMessages() {
        DeleteMessageFromCarrierTask deleteMessageFromCarrierTask = new DeleteMessageFromCarrierTask(mCarrierId, mStartFolderName, mIndexSet, true);
        deleteMessageFromCarrierTask.setDoNotWarn(true);
        deleteMessageFromCarrierTask.execute(new CallbackSubscriber<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean, Throwable t) {
                if (t == null)
                    MessageMoveTask.this.onCompleted();
                else
                    MessageMoveTask.this.onError(t);
            }
        });
    }

    @Override
    public String toString() {
        return TAG + " from " + mStartFolderName + " to " + mDestinationFolderName + " uids: " + mIndexSet;
    }

    /**
     * Returns null until a move or copy has succeeded.
     */
    public Map<Long, Long> getUidMapping()
    {
        return mUidMapping;
    }
}
