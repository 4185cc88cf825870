/*
 * Finds the UIDs in one IMAP folder that still need fetching and makes them this task's IndexSet
 * result. Execution fetches the folder status, creating the folder first when the status call
 * fails with code 11. On a background thread it then compares that status with a cloned
 * FolderSyncState, may correct uidNext or invalidate stored message fragments, and builds a UID
 * range that starts after the last synced or scanned UID. Back on the UI thread a
 * MessageSearchTask searches that range, and onSearchResult stores the hits, moves uidNext past
 * the highest hit and completes the task. Callers read the result, status, sync state and scan
 * mode through the getters once the task is done.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.MessageSearchTask;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IMAPFolderStatusOperation;
import com.libmailcore.IMAPOperation;
import com.libmailcore.IMAPSearchExpression;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;
import com.libmailcore.Range;

import io.realm.Realm;
import io.realm.RealmResults;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class ImapFolderDiscoveryTask extends RealmTask<IndexSet> {

    /**
     * Per-instance log tag. The constructor appends the carrier id in hidden form and a random
     * number from 0 to 999, so log lines from several tasks for one carrier can be told apart.
     */
    private String TAG = "ImapFolderDiscoveryTask";

    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    private IMAPSession mIMAPSession;
    /**
     * Starts as an empty IndexSet and is replaced only in onSearchResult, so getResultIndexSet
     * returns an empty set until the search has finished.
     */
    private IndexSet mResultIndexSet;
    private FolderSyncState mFolderSyncState;
    /**
     * Null until the status operation succeeds. handleStatusResult assigns it before any path can
     * reach onSearchResult, and onSearchResult relies on that order.
     */
    private IMAPFolderStatus mFolderStatus;
    /**
     * When true, only subjects with the Eprivo marker are searched and the range starts after the
     * last scanned UID. When false, every message after the last synced UID is searched.
     */
    private boolean mScanOnlyEprivoMessages;

    public ImapFolderDiscoveryTask(final IMAPSession session, FolderSyncState folderSyncState, boolean scanOnlyEprivoMessages) {
        super("ImapFolderDiscoveryTask", null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
        TAG = TAG + " " + RegexUtils.emailToHiddenForm(folderSyncState.getCarrierId()) + " " + (int) (Math.random() * 1000);
        mScanOnlyEprivoMessages = scanOnlyEprivoMessages;
        Timber.tag(TAG).d("FolderDiscoveryTask() called with  " + "folderSyncState = [" + folderSyncState + "], scanOnlyEprivoMessages = [" + scanOnlyEprivoMessages + "]");

        // Injection must happen before doExecute, because every later step reads the three
        // injected managers.
        EprivoApplication.component().inject(this);
        this.mIMAPSession = session;
        mFolderSyncState = folderSyncState;
        mResultIndexSet = new IndexSet();
    }

    @Override
    protected void doExecute() {
        // Only starts the asynchronous chain; the task ends later, when a callback calls
        // onCompleted or onError.
        startFolderStatusOperation();
    }

    private void startFolderStatusOperation() {
        Timber.tag(TAG).d("    startFolderStatusOperation: " + mFolderSyncState.getFolderName() + " " + Thread.currentThread());
        final IMAPFolderStatusOperation operation = mIMAPSession.folderStatusOperation(mFolderSyncState.getFolderName());
        MailCoreLogHelper.logOperationStart(operation, mFolderSyncState.getCarrierId(), "Folder: " + mFolderSyncState.getFolderName());
        operation.start(new OperationCallback() {
            public void succeeded() {
                MailCoreLogHelper.logOperationSucceeded(operation, mFolderSyncState.getCarrierId(), "");
                handleStatusResult(operation);
            }

            public void failed(final MailException error) {
                MailCoreLogHelper.logOperationFailed(operation, error, mFolderSyncState.getCarrierId(), "" + error.toString());
                if (error.errorCode() == 11) {
                    // It means folder does not exist, create it
                    createFolderOperation();
                } else {
                    // Any status failure other than code 11 ends the task with that error, and no
                    // search is attempted.
                    onError(error);
                }
            }
        });
    }

    private void handleStatusResult(final IMAPFolderStatusOperation operation) {
        // Status handling and the Realm reads and writes run off the UI thread, and the search is
        // posted back to the UI thread at the end.
        new RxManager().doInBackground(sub -> {
            Timber.tag(TAG).d("    Status downloaded");
            mFolderStatus = operation.status();
            // The rest of this block works on a copy, so changes such as resetFolderStatus do not
            // touch mFolderSyncState, which the manager later reads through getFolderSyncState.
            FolderSyncState folderSyncState = mFolderSyncState.clone();

            // An empty folder skips the search and completes at once with an empty result;
            // mFolderStatus is already stored for the manager.
            if (mFolderStatus.messageCount() == 0) {
                Timber.tag(TAG).d("    Empty folder");
                onSearchResult(new IndexSet());
                return;
            }
            // For the main inbox with no non-private inbox messages stored locally, the copy's
            // stored status is reset, so leftIndex below is read from the reset values.
            if (mCarrierManager.isMainInbox(mFolderSyncState.getCarrierId(), folderSyncState.getFolderName())) {
                try (Realm realm = getRealmInstance()) {
                    if (mEprivoMessageStoreManager.getNonPrivateInboxMessageCount(realm) == 0) {
                        Timber.d("Reset folder status is called for " + folderSyncState + " because no messages were found in non private inbox");
                        folderSyncState.resetFolderStatus();
                    }
                }
            }

            // Log differences between current and the new fetched status
            folderSyncState.logComparedToNewStatus(mFolderStatus);

            // Only logs; the search still runs when nothing changed.
            if (!folderSyncState.isDifferent(mFolderStatus)) {
                Timber.tag(TAG).d("    No changes since last time");
            }

            // The lower bound comes from a different counter in each mode, so the scan-only and
            // full modes each track their own progress.
            long leftIndex;
            if (mScanOnlyEprivoMessages) {
                leftIndex = folderSyncState.getLastScannedMessageUid();
            } else {
                leftIndex = folderSyncState.getLastSyncedMessageUid();
            }


            if (mFolderStatus.uidNext() < leftIndex) {
                // uidNext is smaller than the last known uid: take the last synced uid from the local database if it has one,
                // then move uidNext just past the last known uid
                try (Realm realm = getRealmInstance()) {
                    boolean sentFolder = mFolderSyncStateManager.isSentFolder(folderSyncState.getCarrierId(), folderSyncState.getFolderName());
                    long uid = mEprivoMessageStoreManager.getLastSyncedUID(realm, folderSyncState.getCarrierId(), "A", folderSyncState.getFolderName(), sentFolder);
                    // Example: stored UID 1200, server uidNext 900 and database UID 850 give
                    // leftIndex 850 and uidNext 851. With a database UID of 0, leftIndex stays
                    // 1200 and uidNext becomes 1201.
                    if (uid != 0) {
                        Timber.tag(TAG).w("        Folder " + folderSyncState.getFolderName() + ", last known UID is reset to: " + uid);
                        leftIndex = uid;
                    }
                }
                mFolderStatus.setUidNext(leftIndex + 1);
            }

            // When a resync is needed, every stored message of this folder gets its fragment
            // validity recomputed.
            if (folderSyncState.isResyncNeeded(mFolderStatus)) {
                Timber.tag(TAG).e("    Re sync is needed for the folder: " + folderSyncState.getFolderName());
                try (Realm realm = getRealmInstance()) {
                    RealmResults<EprivoIMAPMessage> messagesFromFolder = mEprivoMessageStoreManager.getImapMessagesFromFolder(realm, folderSyncState.getFolderName(), folderSyncState.getCarrierId());


                    Timber.tag(TAG).w("    Invalidating " + messagesFromFolder.size() + " messages from the folder " + folderSyncState.getFolderName());
                    // All the validity writes happen inside one Realm transaction, because Realm
                    // only allows changes to managed objects within a transaction.
                    beginTransaction(realm);
                    for (EprivoIMAPMessage message : messagesFromFolder) {
                        // If this carrier holds fragment A, the A flag is recomputed; otherwise
                        // the message's B flag is.
                        if (folderSyncState.getCarrierId().equals(message.getFragmentACarrierId())) {
                            message.setFragmentAValid(EprivoMessageUtils.fragmentAReady(message));
                        } else {
                            message.setFragmentBValid(EprivoMessageUtils.fragmentBReady(message));
                        }
                    }
                    commitTransaction(realm);
                }
            }

            // The end of the range, start plus length, is Integer.MAX_VALUE - 6000 for any
            // leftIndex. For example, leftIndex 500 gives start 501 and length 2147477146, which
            // together reach 2147477647.
            IndexSet searchIndexSet = IndexSet.indexSetWithRange(new Range(leftIndex + 1, Integer.MAX_VALUE - 6000 - leftIndex - 1));
            Timber.tag(TAG).d("  search index set: " + searchIndexSet);

            // The background block ends here, and the task stays open until the search callbacks
            // call onSearchResult or onError.
            new RxManager().runOnUIThread(() -> searchForEprivoMessages(searchIndexSet));


        });
    }

    private void searchForEprivoMessages(final IndexSet searchRange) {
        IMAPSearchExpression searchTerm;
        // AOL carriers search the subject "Eprivo" without brackets, while other carriers search
        // "[Eprivo]".
        if (mScanOnlyEprivoMessages)
            searchTerm = IMAPSearchExpression.searchSubject(mCarrierManager.getCarrier(mFolderSyncState.getCarrierId()).getCarrierType() != CarrierType.AOL ? "[Eprivo]" : "Eprivo");
        else
            searchTerm = IMAPSearchExpression.searchAll();
        Timber.tag(TAG).d("    searchForEprivoMessages: " + searchRange + " on folder " + mFolderSyncState.getFolderName() + " with indexset " + searchRange + " with term: " + searchTerm);

        MessageSearchTask searchTask = new MessageSearchTask(mFolderSyncState.getCarrierId(), mIMAPSession, searchRange, mFolderSyncState.getFolderName(), searchTerm, MessageSearchTask.Type.NEW);

        searchTask.execute(new Subscriber<IndexSet>() {
            @Override
            public void onCompleted() {


                String carrierId = mFolderSyncState.getCarrierId();

                // A successful search on the main inbox clears any error stored on the carrier and
                // saves the carrier; other folders leave the carrier alone.
                if (mFolderSyncStateManager.isMainInboxFolder(carrierId, mFolderSyncState.getFolderName())) {
                    if (mCarrierManager.getCarrier(carrierId).getMessageError() != null) {
                        MessageError messageError = null;
                        mCarrierManager.getCarrier(carrierId).setMessageError(messageError);
                        mCarrierManager.saveCarrier(mCarrierManager.getCarrier(carrierId));
                    }
                }

                // The hits are read from the finished search task rather than from onNext, which
                // ignores its emissions.
                IndexSet searchResultIndexSet = searchTask.getSearchResultIndexSet();

                onSearchResult(searchResultIndexSet);
            }

            @Override
            public void onError(Throwable e) {
                // For error code 19, the error goes to the task's onError, and the whole requested
                // range is then still handed to onSearchResult as the result.
                if (e instanceof MailException && ((MailException) e).errorCode() == 19) {
                    ImapFolderDiscoveryTask.this.onError(e);
                    onSearchResult(searchRange);
                } else {
                    // Assign error to the carrier
                    String carrierId = mFolderSyncState.getCarrierId();
                    Carrier carrier = mCarrierManager.getCarrier(carrierId);
                    // Any other error is stored on the carrier as AUTH_ERROR for the main inbox
                    // and as WARNING elsewhere. It is set only on the in-memory carrier, since
                    // saveCarrier is not called here.
                    MessageError messageError = new MessageError(mFolderSyncStateManager.isMainInboxFolder(carrierId, mFolderSyncState.getFolderName()) ? "AUTH_ERROR" : "WARNING", e.getMessage());
                    carrier.setMessageError(messageError);

                    ImapFolderDiscoveryTask.this.onError(e);
                }
            }

            @Override
            public void onNext(IndexSet indexSet) {
            }
        });
    }

    public void onSearchResult(IndexSet indexSet) {
        Timber.tag(TAG).i("On search completed in folder " + mFolderSyncState.getFolderName() + " with #" + indexSet.count() + " messages");
        mResultIndexSet = indexSet;

        // Example: if the highest UID in the result is 1500 and uidNext is 1400, uidNext becomes
        // 1501; if uidNext is already 1600, it stays.
        long lastUid = IndexSetUtils.getRightBound(indexSet) + 1;
        if (mFolderStatus.uidNext() < lastUid)
            mFolderStatus.setUidNext(lastUid);
        onCompleted();
    }

    private void createFolderOperation() {
        Timber.tag(TAG).d("    createFolderOperation: " + Thread.currentThread());
        // After the folder is created, the whole status step runs again; if creation fails, the
        // task ends with that error.
        IMAPOperation operation = mIMAPSession.createFolderOperation(mFolderSyncState.getFolderName());
        operation.start(new OperationCallback() {
            public void succeeded() {
                startFolderStatusOperation();
            }

            public void failed(final MailException error) {
                onError(error);
            }
        });
    }

    @Override
    public String toString() {

        // The folder name is added only when a sync state is present.
        return TAG + (mFolderSyncState != null ? " of folder " + mFolderSyncState.getFolderName() : "");
    }


    /**
     * Returns the original state, not the copy adjusted in handleStatusResult.
     */
    public FolderSyncState getFolderSyncState() {
        return mFolderSyncState;
    }

    public IndexSet getResultIndexSet() {
        return mResultIndexSet;
    }

    public IMAPFolderStatus getFolderStatus() {
        return mFolderStatus;
    }

    public boolean isScanOnlyEprivoMessages() {
        return mScanOnlyEprivoMessages;
    }
}
