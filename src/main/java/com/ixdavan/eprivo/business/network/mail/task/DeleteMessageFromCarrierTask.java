/*
 * Deletes a set of UIDs from one IMAP folder on one carrier. When Gmail handling is on, the
 * carrier is Gmail and a default trash folder is known, it first moves the messages to the trash
 * folder with MessageMoveTask. It then targets the UIDs the move reports in the trash folder. Next
 * it stores the deleted flag on the current UIDs and, once that succeeds, expunges the folder.
 * Failures from the move, flag and expunge steps go through the overridden onError, which retries
 * with a doubling delay before reporting the error.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class DeleteMessageFromCarrierTask extends Task<Boolean> {
    private static final String TAG = DeleteMessageFromCarrierTask.class.getSimpleName();
    /**
     * Upper bound checked against getRetryCount in onError; with 4, at most four retries are
     * scheduled.
     */
    private static final int RETRY_COUNT = 4;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    Context mContext;

    private String mCarrierId;

    /**
     * Both the folder and the index set are replaced after a successful Gmail move, so the delete
     * steps and getters see trash-folder values.
     */
    private String mFolder;
    private IndexSet mIndexSet;

    /**
     * Only stored and exposed through its accessors here.
     */
    private boolean mDoNotWarn = true;
    private boolean mHandleGmailMove;

    /**
     * Wraps a single UID in a one-element IndexSet.
     */
    public DeleteMessageFromCarrierTask(String carrierId, String folder, long index, boolean handleGmailMove) {
        this(carrierId, folder, IndexSet.indexSetWithIndex(index), handleGmailMove);
    }

    public DeleteMessageFromCarrierTask(String carrierId, String folder, IndexSet indexSet, boolean handleGmailMove) {
        super(TAG, null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());

        Timber.d("DeleteMessageTask() called with: id = [" + RegexUtils.emailToHiddenForm(carrierId) + "], folder = [" + folder + "], indexSet = [" + indexSet + "], handleGmailMove = [" + handleGmailMove + "]");

        EprivoApplication.component().inject(this);

        mHandleGmailMove = handleGmailMove;
        mFolder = folder;
        mCarrierId = carrierId;
        mIndexSet = indexSet;
    }

    @Override
    protected void doExecute() {
        Timber.d("    Start deletion of message: " + mIndexSet);
        // An empty index set or an empty carrier id completes the task without any network call.
        if (mIndexSet.count() > 0 && !TextUtils.isEmpty(mCarrierId)) {
            String trashFolder = mFolderSyncStateManager.getDefaultTrashFolder(mCarrierId);
            // The Gmail move is chosen only when all three conditions hold; otherwise the messages
            // are flagged and expunged in place.
            if (mHandleGmailMove && mCarrierManager.getCarrier(mCarrierId).getCarrierType() == CarrierType.GMAIL
                    && !TextUtils.isEmpty(trashFolder)) {
                moveGmailToTrashMessage();
            } else {
                doDelete();
            }
        } else {
            onCompleted();
        }
    }

    private void moveGmailToTrashMessage() {
        String sourceFolder = mFolder;
        String destFolder = mFolderSyncStateManager.getDefaultTrashFolder(mCarrierId);
        Timber.d("      Try to move from " + sourceFolder + " to " + destFolder + " messages " + mIndexSet);
        MessageMoveTask task = new MessageMoveTask(mCarrierId, sourceFolder, destFolder, mIndexSet);
        task.execute(new Subscriber<Map<Long, Long>>() {
            @Override
            public void onCompleted() {
                Timber.d("      Move from " + sourceFolder + " to " + destFolder + " is succcessful!");
                // Maps old UIDs to new trash-folder UIDs. For {10→501, 11→502}, the delete then
                // targets {501, 502} in the trash folder. If the mapping is null, the original
                // folder and UIDs are kept.
                Map<Long, Long> mapping = task.getUidMapping();
                if (mapping != null) {
                    IndexSet newIndexSet = IndexSet.indexSet();
                    for (Long newUid : mapping.values()) {
                        newIndexSet.addIndex(newUid);
                    }
                    mFolder = destFolder;
                    mIndexSet = newIndexSet;
                }
                doDelete();
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("Move failed ");
                e.printStackTrace();
                // A failed move goes straight to this task's retry handling, and no delete is
                // tried.
                DeleteMessageFromCarrierTask.this.onError(e);
            }

            @Override
            public void onNext(Map<Long, Long> longLongMap) {

            }
        });
    }

    private void doDelete() {
        Timber.d("      Do mark as deleted from folder: " + mFolder + " indices: " + mIndexSet);
        try {
            // store request kind 2 with flag 8 (deleted)
            mCarrierManager.getImapSession(mCarrierId).storeFlagsByUIDOperation(mFolder, mIndexSet, 2, 8).start(new OperationCallback() {
                @Override
                public void succeeded() {
                    Timber.d("          Message marked as deleted successfully: ");
                    expungeMessage();
                }

                @Override
                public void failed(MailException error) {
                    onError(error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    /**
     * Runs only after the flag store succeeds; an IMAP expunge removes every message in the folder
     * that carries the deleted flag, not just these UIDs.
     */
    private void expungeMessage() {
        Timber.d("      Start expunge message: ");
        mCarrierManager.getImapSession(mCarrierId).expungeOperation(mFolder).start(new OperationCallback() {
            @Override
            public void succeeded() {
                Timber.d("          Expunged successfully: ");
                // The toast is shown only in developer mode.
                if (EprivoApplication.isDevModeEnabled()) {
                    EToast.showW(mContext, "Messages deleted \n Carrier: " + mCarrierId + " Folder: " + mFolder + " Indices: " + mIndexSet);
                }
                onCompleted();
            }

            @Override
            public void failed(MailException error) {
                onError(error);
            }
        });
    }

    public IndexSet getIndexSet() {
        return mIndexSet;
    }

    public String getFolder() {
        return mFolder;
    }

    public boolean isDoNotWarn() {
        return mDoNotWarn;
    }

    public String getCarrierId() {
        return mCarrierId;
    }

    public void setDoNotWarn(boolean doNotWarn) {
        this.mDoNotWarn = doNotWarn;
    }

    @Override
    public void onError(Throwable error) {
        // The delay is 2^retryCount × 500 ms. For retry counts 0, 1, 2 and 3, that gives 500,
        // 1000, 2000 and 4000 ms. Once the count reaches 4, the error goes to super.onError.
        if (getRetryCount() < RETRY_COUNT) {
            int delay = (int) (Math.pow(2, getRetryCount()) * 500);
            Timber.e(String.format("    Retry (%d/%d) with delay %dms", getRetryCount(), RETRY_COUNT, delay));

            // Calls the inherited onRetry on the main thread after the delay.
            RxManager.executeLaterOnMain(delay, TimeUnit.MILLISECONDS, aLong -> onRetry());
        } else {
            Timber.e("    No more retries: " + error);
            super.onError(error);
        }
    }
}
