/*
 * Runs one quick sync pass over one IMAP folder of one carrier: it finds messages whose UIDs lie
 * above the last recorded UID and fetches their headers. doExecute chooses between two paths. One
 * prefetches a fixed window of UIDs after the last synced one. The other runs a folder status
 * check and a UID search, then fetches headers for the newest batch of hits. Each batch of fetched
 * headers updates contacts, triggers moves and deletions, informs the listener and may raise a
 * notification, and its handled UIDs leave the state's recent fetch queue. All changes go to a
 * clone of the folder sync state, which onCompleted puts back into the manager's pool and saves;
 * failures pass through onError, which retries before recording a carrier error.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.quick;

import android.content.Context;
import android.util.Log;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageSearchTask;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IMAPFolderStatusOperation;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IMAPSearchExpression;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;
import com.libmailcore.Range;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Task for synching new messages in the folder.
 * Finds new messages by a folder status and search command, or by prefetching the recent uids.
 * If the search returns more than {@link QuickSyncFolderTask#MAX_POSSIBLE_RESULT_COUNT} messages the result is treated as invalid.
 */

public class QuickSyncFolderTask extends RealmTask {
    /**
     * Ends in a random number from 0 to 999, so log lines from two instances on the same carrier
     * and folder carry different tags.
     */
    private final String TAG;
    /**
     * Upper limit on the size of a search result; onSearchResult treats a larger count as an
     * invalid response and fails instead of expanding it into UID lists.
     */
    public static final int MAX_POSSIBLE_RESULT_COUNT = 1000000;
    /**
     * Largest number of UIDs placed in the recent fetch queue by one search; prefetchRecents also
     * builds its UID window from it, as a Range of length MAX_BATCH_TO_FETCH - 1.
     */
    public static final int MAX_BATCH_TO_FETCH = 100;

    @Inject
    Context mContext;

    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    UserManager mUserManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    /**
     * Taken from the carrier manager in the constructor; when it is null, doExecute fails at once.
     */
    private IMAPSession mIMAPSession;
    /**
     * Clone of the manager's state for this folder; every queue and UID change in this pass lands
     * here and reaches the shared pool only in onCompleted.
     */
    private FolderSyncState mFolderSyncState;
    private MessageFetchHeaderManager.MessageFetchListener mMessageFetchListener;
    /**
     * Holds the running header fetch; it is set to null when that fetch completes or fails.
     */
    private FetchHeaderTask mMessageFetchTask;
    /**
     * Set only in handleStatusResult, so it stays null on the prefetch path;
     * onHeaderFetchCompleted passes it to update only in scan-only mode, and that mode always
     * takes the status path.
     */
    private IMAPFolderStatus mFolderStatus;
    /**
     * Subject search in scan-only mode, search-all otherwise; built once in the constructor.
     */
    private IMAPSearchExpression mImapSearchExpression;

    private final String mCarrierId;
    private final String mFolder;

    /**
     * True while a move sequence runs; onCompleted does nothing while it is set, and
     * handleMoveDone clears it and then completes the task.
     */
    private boolean mMoveInProgress;

    private final SyncType mSyncType;

    /**
     * Scan-only mode searches by subject, tracks the last scanned UID instead of the last synced
     * one, and always takes the folder status path.
     */
    private boolean mScanForEprivoOnly;

    public QuickSyncFolderTask(SyncType syncType, String carrierId, String folder, boolean scanForEprivoOnly) {
        super("QuickSyncFolderTask", null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
        // For folder INBOX and a random value of 42 the tag ends in "_INBOX42", because no
        // separator sits between the folder and the number.
        TAG = String.format("%s_%s_%s%s", "QuickSyncFolderTask", RegexUtils.emailToHiddenForm(carrierId), folder, (int) (Math.random() * 1000));
        Timber.tag(TAG).d("QuickSyncFolderTask() called with: syncType = [" + syncType + "], carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "], folder = [" + folder + "], scanForEprivoOnly = [" + scanForEprivoOnly + "]");
        // Injection has to run before the fields below, because mCarrierManager and
        // mFolderSyncStateManager are read on the next lines.
        EprivoApplication.component().inject(this);
        this.mSyncType = syncType;
        this.mCarrierId = carrierId;
        this.mFolder = folder;

        this.mIMAPSession = mCarrierManager.getImapSession(carrierId);

        FolderSyncState temp = mFolderSyncStateManager.getFolderSyncState(carrierId, folder);
        // The state is cloned so that queue edits during the pass do not change the pooled object
        // before onCompleted replaces it.
        this.mFolderSyncState = temp != null ? temp.clone() : null;
        this.mScanForEprivoOnly = scanForEprivoOnly;

        if (scanForEprivoOnly) {
            // The subject term is the bracketed word for most carrier types; one carrier type gets
            // the bare word.
            String fieldName = (mCarrierManager.getCarrier(mFolderSyncState.getCarrierId()).getCarrierType() != CarrierType.AOL) ? "[Eprivo]" : "Eprivo";
            this.mImapSearchExpression = IMAPSearchExpression.searchSubject(fieldName);
        } else {
            this.mImapSearchExpression = IMAPSearchExpression.searchAll();
        }
    }

    @Override
    protected void doExecute() {
        if (mIMAPSession != null && mFolderSyncState != null) {
            // The status path is taken in scan-only mode, when the last sync was at least a day
            // ago, or when no UID has been synced yet (0 or below). Example: last sync two hours
            // ago with last synced UID 500 gives the prefetch of UIDs from 501; the same state
            // synced 30 hours ago runs a folder status instead.
            boolean bootstrap = mScanForEprivoOnly || System.currentTimeMillis() - mFolderSyncState.getLastSyncTime() >= TimeUnit.DAYS.toMillis(1) || mFolderSyncState.getLastSyncedMessageUid() <= 0;

            if (!bootstrap) {
                Timber.tag(TAG).i(">>> QS Start on folder: " + mFolderSyncState.getFolderName() + " with prefetch");
                prefetchRecents();
            } else {
                Timber.tag(TAG).i(">>> QS Start on folder: " + mFolderSyncState.getFolderName() + " with folder status");
                startFolderStatusOperation();
            }
        } else {
            // A null session is reported ahead of a null state, so when both are null only the
            // session message reaches onError and its retry handling.
            if (mIMAPSession == null)
                onError(new Exception("Session is null"));
            else if (mFolderSyncState == null)
                onError(new Exception("FolderSyncState is null"));
        }
    }

    /**
     * Starts the server status request on the UI thread and hands a successful result to
     * handleStatusResult. Error code 11 leads to folder creation, which restarts this method once
     * the folder is created. Any other error goes to onError and its retry count.
     */
    private void startFolderStatusOperation() {
        RxManager.sRunOnUIThread(() -> {
            Timber.tag(TAG).d("    startFolderStatusOperation: " + mFolderSyncState.getFolderName() + " " + Thread.currentThread());
            IMAPFolderStatusOperation operation = mIMAPSession.folderStatusOperation(mFolderSyncState.getFolderName());
            MailCoreLogHelper.logOperationStart(operation, mFolderSyncState.getCarrierId(), "Folder: " + mFolderSyncState.getFolderName());
            operation
                    .start(new OperationCallback() {
                        @Override
                        public void succeeded() {
                            MailCoreLogHelper.logOperationSucceeded(operation, mFolderSyncState.getCarrierId(), "");
                            handleStatusResult(operation);
                        }

                        @Override
                        public void failed(MailException e) {
                            MailCoreLogHelper.logOperationFailed(operation, e, mFolderSyncState.getCarrierId(), e.toString());
                            // the folder is created when the status reports this error
                            if (e.errorCode() == 11)
                                createFolderOperation();
                            else
                                onError(e);
                        }
                    });
        });
    }

    /**
     * Runs on the io scheduler and ends either in onSearchResult (empty folder) or in a UID search
     * started back on the UI thread. It keeps the server status in mFolderStatus, because
     * onSearchResult and the state update read it later.
     */
    private void handleStatusResult(IMAPFolderStatusOperation operation) {
        new RxManager().doInBackground(subscriber -> {
            Timber.tag(TAG).d("    Status downloaded");
            mFolderStatus = operation.status();

            // This second clone receives the possible folder status reset. The reset affects the
            // lastUid and isResyncNeeded reads below, but it is never copied into
            // mFolderSyncState.
            final FolderSyncState stateCopy = mFolderSyncState.clone();
            // With zero messages the search is skipped: the empty result makes onSearchResult
            // update the state and complete.
            if (mFolderStatus.messageCount() == 0) {
                Timber.tag(TAG).d("    Empty folder");
                onSearchResult(new IndexSet());
                return;
            }

            /*
             * If no non-private messages are stored for the main inbox,
             * the folder status is reset so the whole inbox is searched again.
             */
            if (mCarrierManager.isMainInbox(mFolderSyncState.getCarrierId(), stateCopy.getFolderName())) {
                try (Realm realm = getRealmInstance()) {
                    long nonPrivateInboxMessageCount = mEprivoMessageStoreManager.getNonPrivateInboxMessageCount(realm);
                    if (nonPrivateInboxMessageCount == 0) {
                        Timber.tag(TAG).d("Reset folder status is called for " + stateCopy + " because no messages were found in non private inbox");
                        stateCopy.resetFolderStatus();
                    }
                }
            }

            stateCopy.logComparedToNewStatus(mFolderStatus);

            // This check only logs; the search runs whether or not the status changed.
            if (!stateCopy.isDifferent(mFolderStatus)) {
                Timber.tag(TAG).d("    No changes since last time");
            }

            // Scan-only passes resume from the last scanned UID; normal passes resume from the
            // last synced UID.
            long lastUid = mScanForEprivoOnly ? stateCopy.getLastScannedMessageUid() : stateCopy.getLastSyncedMessageUid();

            // A server next UID below the known last UID means the local mark is ahead of the
            // server. The highest UID stored in the database is used when it is not 0, and uidNext
            // is then forced past lastUid. Example: known 900, server uidNext 400, stored 350
            // gives lastUid 350, uidNext 351 and a search from 351. A stored value of 0 keeps 900
            // and sets uidNext to 901.
            if (mFolderStatus.uidNext() < lastUid) {
                //check last uid from database
                try (Realm realm = getRealmInstance()) {
                    boolean sentFolder = mFolderSyncStateManager.isSentFolder(stateCopy.getCarrierId(), stateCopy.getFolderName());
                    long lastSyncedUID = mEprivoMessageStoreManager.getLastSyncedUID(realm, stateCopy.getCarrierId(), "A", stateCopy.getFolderName(), sentFolder);
                    if (lastSyncedUID != 0) {
                        Timber.tag(TAG).w("        Folder " + stateCopy.getFolderName() + ", last known UID is reset to: " + lastSyncedUID);
                        lastUid = lastSyncedUID;
                    }
                }
                mFolderStatus.setUidNext(lastUid + 1);
            }

            if (stateCopy.isResyncNeeded(mFolderStatus)) {
                Timber.tag(TAG).e("    Re sync is needed for the folder: " + stateCopy.getFolderName());
                // When the state calls for a resync, each stored message of this folder gets its
                // fragment validity recomputed inside one transaction. Only the fragment of this
                // carrier is touched: fragment A when this carrier holds it, fragment B otherwise.
                try (Realm realm = getRealmInstance()) {
                    RealmResults<EprivoIMAPMessage> messagesToInvalidate = mEprivoMessageStoreManager.getImapMessagesFromFolder(realm, stateCopy.getFolderName(), stateCopy.getCarrierId());
                    Timber.tag(TAG).w("    Invalidating " + messagesToInvalidate.size() + " messages from the folder " + stateCopy.getFolderName());
                    beginTransaction(realm);
                    for (EprivoIMAPMessage messageToInvalidate : messagesToInvalidate) {
                        //recompute the validity flag of the fragment that belongs to this carrier
                        if (mCarrierId.equals(messageToInvalidate.getFragmentACarrierId()))
                            messageToInvalidate.setFragmentAValid(EprivoMessageUtils.fragmentAReady(messageToInvalidate));
                        else
                            messageToInvalidate.setFragmentBValid(EprivoMessageUtils.fragmentBReady(messageToInvalidate));
                    }
                    commitTransaction(realm);
                }
            }

            // The length is the constant minus lastUid minus 1, so the range always ends at the
            // same upper UID whatever lastUid is. Example: lastUid 100 gives Range(101,
            // 2147477547), which covers UIDs 101 up to 2147477647.
            IndexSet searchRange = IndexSet.indexSetWithRange(new Range(lastUid + 1, 2147477647L - lastUid - 1));
            Timber.tag(TAG).d("  search index set: " + searchRange);

            // The search is started back on the UI thread, where the other IMAP operations in this
            // class are also started.
            new RxManager().runOnUIThread(() -> searchForEprivoMessages(searchRange));
        }, Schedulers.io());
    }

    /**
     * Runs the UID search over the given range with the mode's expression. The result is read from
     * the task after completion, since onNext values are ignored. A successful search in the main
     * inbox also clears and saves any carrier error left by an earlier run.
     */
    private void searchForEprivoMessages(IndexSet searchRange) {
        Timber.tag(TAG).d("    searchForEprivoMessages: " + searchRange + " on folder " + mFolderSyncState.getFolderName() + " with indexset " + searchRange + " with term: " + mImapSearchExpression);
        final MessageSearchTask task = new MessageSearchTask(mFolderSyncState.getCarrierId(), mIMAPSession, searchRange, mFolderSyncState.getFolderName(), mImapSearchExpression, MessageSearchTask.Type.NEW);
        task.execute(new Subscriber<IndexSet>() {
            @Override
            public void onCompleted() {
                final String carrierId = mFolderSyncState.getCarrierId();
                final boolean isMainInboxFolder = mFolderSyncStateManager.isMainInboxFolder(carrierId, mFolderSyncState.getFolderName());
                if (isMainInboxFolder && mCarrierManager.getCarrier(carrierId).getMessageError() != null) {
                    mCarrierManager.getCarrier(carrierId).setMessageError(null);
                    mCarrierManager.saveCarrier(mCarrierManager.getCarrier(carrierId));
                }
                IndexSet result = task.getSearchResultIndexSet();
                onSearchResult(result);
            }

            @Override
            public void onNext(IndexSet uids) {

            }

            // Errors other than code 19 first put an error on the carrier: AUTH_ERROR for the main
            // inbox, WARNING for other folders. Both branches then retry through this task's
            // onError.
            @Override
            public void onError(Throwable e) {
                // For error code 19 the task is sent to its retry path only, without an error
                // set on the carrier.
                if (e instanceof MailException && ((MailException) e).errorCode() == 19) {
                    QuickSyncFolderTask.this.onError(e);
                } else {
                    final String carrierId = mFolderSyncState.getCarrierId();
                    mCarrierManager.getCarrier(carrierId).setMessageError(new MessageError(mFolderSyncStateManager.isMainInboxFolder(carrierId, mFolderSyncState.getFolderName()) ? "AUTH_ERROR" : "WARNING", e.getMessage()));
                    QuickSyncFolderTask.this.onError(e);
                }
            }
        });
    }

    /**
     * Runs on the io scheduler. The next UID is raised past the highest result, so a later pass
     * does not see these UIDs again. Example: results 501 to 510 give newUidNext 511; a status
     * uidNext of 505 then becomes 511. A count above MAX_POSSIBLE_RESULT_COUNT fails the pass, a
     * nonzero count goes to handleResults, and zero saves the status into the state and completes.
     */
    public void onSearchResult(IndexSet result) {
        RxManager.sDoInBackground(subscriber -> {
            Timber.tag(TAG).d("On search completed in folder " + mFolderSyncState.getFolderName() + " with #" + result.count() + " messages");
            long newUidNext = IndexSetUtils.getRightBound(result) + 1;
            if (mFolderStatus.uidNext() < newUidNext) {
                mFolderStatus.setUidNext(newUidNext);
            }
            Timber.tag(TAG).d("    Search in " + mFolder + " resulted in " + result.count() + " messages. (" + result + ")");
            if (result.count() > MAX_POSSIBLE_RESULT_COUNT) {
                //Log this
                Exception exception = new Exception(String.format("IndexSet -> OOM:  Invalid response on carrier %s in folder %s. The result set was %s which is incorrect.", RegexUtils.getDomain(mCarrierId), mFolder, result.count()));
                // The error first enters the retry path, and only then is it printed and recorded
                // in Crashlytics.
                onError(exception);
                exception.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(exception);
            } else if (result.count() > 0) {
                handleResults(result);
            } else {
                mFolderSyncState.update(mFolderStatus, mScanForEprivoOnly);
                onCompleted();
            }
        }, null, Schedulers.io());
    }

    /**
     * Splits large results: the highest MAX_BATCH_TO_FETCH UIDs go to the recent queue and are
     * fetched now, and the rest go to the header fetch queue of the state. Example: UIDs 1 to 250
     * put 151 to 250 in the recent queue and 1 to 150 in the other queue.
     */
    private void handleResults(IndexSet result) {
        if (result.count() > MAX_BATCH_TO_FETCH) {
            IndexSet recentResults = IndexSetUtils.takeHighestAsIndexSet(result, MAX_BATCH_TO_FETCH);
            mFolderSyncState.getRecentHeaderFetchQueue().addAll(IndexSetUtils.toList(recentResults));

            // removeIndexSet changes result itself, so the dev-mode toast below reports only the
            // deferred count (150 in the example).
            result.removeIndexSet(recentResults);
            mFolderSyncState.getHeaderFetchQueue().addAll(IndexSetUtils.toList(result));

            if (mFolderSyncState.getRecentHeaderFetchQueue().size() > 0)
                fetchRecents();
            else
                onCompleted();
        } else {
            // addAll adds to any UIDs already left in the cloned recent queue, and fetchRecents
            // fetches that whole queue.
            mFolderSyncState.getRecentHeaderFetchQueue().addAll(IndexSetUtils.toList(result));
            fetchRecents();
        }

        if (EprivoApplication.isDevModeEnabled()) {
            EToast.showI(mContext, "On " + mCarrierId + " in " + mFolder + " found #" + result.count() + "  new messages");
        }

    }

    private void prefetchRecents() {
        Timber.tag(TAG).d("prefetchRecents() called");
        RxManager.sRunOnUIThread(() -> {
            // Fetches a fixed window after the last synced UID without searching first. Example:
            // last synced UID 500 gives Range(501, 99). Messages missing from that window are not
            // treated as failures, because setMessageExpectedToBeFound is false.
            IndexSet result = IndexSet.indexSetWithRange(new Range(mFolderSyncState.getLastSyncedMessageUid() + 1, MAX_BATCH_TO_FETCH - 1));
            mMessageFetchTask = new FetchHeaderTask(mCarrierId, mFolder, result, true);
            mMessageFetchTask.setMessageExpectedToBeFound(false);
            mMessageFetchTask.execute(new Subscriber<FetchHeaderTask.IntermediaryResults>() {
                @Override
                public void onCompleted() {
                    onHeaderFetchCompleted(result);
                }

                // A prefetch failure does not use the retry count; the pass falls back to the
                // status and search path.
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    startFolderStatusOperation();
                }

                @Override
                public void onNext(FetchHeaderTask.IntermediaryResults intermediaryResults) {
                    // Every UID handled by a prefetch batch is also recorded in the state's
                    // prefetched recents list before the shared batch handling.
                    List<Long> intermediaryUids = IndexSetUtils.toList(intermediaryResults.getAllIndicesHandled());
                    mFolderSyncState.getPrefetchedRecents().addAll(intermediaryUids);
                    handleIntermediaryResults(intermediaryResults);
                }
            });
        });
    }

    /**
     * Final step of both fetch paths. It clears and saves any main-inbox carrier error, drops the
     * fetch task reference, and stores the folder status only in scan-only mode. onCompleted then
     * finishes the pass, unless a move is still running.
     */
    private void onHeaderFetchCompleted(IndexSet uids) {
        Timber.tag(TAG).d("    on fetch completed in folder " + mFolder + " uids " + uids);
        boolean isMainInboxFolder = mFolderSyncStateManager.isMainInboxFolder(mCarrierId, mFolder);
        if (isMainInboxFolder && mCarrierManager.getCarrier(mCarrierId).getMessageError() != null) {
            mCarrierManager.getCarrier(mCarrierId).setMessageError(null);
            mCarrierManager.saveCarrier(mCarrierManager.getCarrier(mCarrierId));
        }

        mMessageFetchTask = null;
        if (isScanForEprivoOnly()) {
            this.mFolderSyncState.update(mFolderStatus, mScanForEprivoOnly);
        }

        onCompleted();
    }

    /**
     * Turns a snapshot of the recent queue into one header fetch. A failure here goes to
     * handleFetchError, which saves a carrier error and enters the retry path.
     */
    private void fetchRecents() {
        RxManager.sRunOnUIThread(() -> {
            IndexSet result = IndexSetUtils.fromList(mFolderSyncState.getRecentHeaderFetchQueue());
            mMessageFetchTask = new FetchHeaderTask(mCarrierId, mFolder, result, true);

            Subscriber s = new Subscriber<FetchHeaderTask.IntermediaryResults>() {
                @Override
                public void onCompleted() {
                    onHeaderFetchCompleted(result);
                }

                @Override
                public void onError(Throwable e) {
                    handleFetchError(e);
                }

                @Override
                public void onNext(FetchHeaderTask.IntermediaryResults intermediaryResults) {
                    handleIntermediaryResults(intermediaryResults);
                }
            };

            mMessageFetchTask.execute(s);
        });
    }

    /**
     * Handles one batch of fetched headers. The order is: contact update, removal of the handled
     * UIDs from the recent queue, moves, deletions, the listener, and then the notification.
     */
    private void handleIntermediaryResults(FetchHeaderTask.IntermediaryResults intermediaryResults) {
        String message = "    on fetch partial result " + mFolder + " #" + intermediaryResults.getAllIndicesHandled().count();
        if (intermediaryResults.getAllIndicesHandled().count() > 0) {
            Timber.tag(TAG).w(message);
        } else {
            Timber.tag(TAG).d(message);
        }
        long checkContactStartedAt = System.currentTimeMillis();
        Timber.tag(TAG).d("Check contact started: ");
        // checkContacts only schedules its work on the contact sync executor, so the time logged
        // next covers the dispatch, not the contact work.
        checkContacts(mFolder, intermediaryResults.getResults(), mFolderSyncStateManager.isSentFolder(mCarrierId, mFolder));
        Timber.tag(TAG).d("Check contact finished: " + (System.currentTimeMillis() - checkContactStartedAt) + " ms");
        // Queued UIDs identified as either kind of message, or as missing, are dropped from the
        // recent queue; UIDs waiting for a move or delete are dropped when those operations
        // finish.
        removeUids(intermediaryResults.getEprivoMessages(), intermediaryResults.getNotEprivoMessages(), intermediaryResults.getMissingMessages());

        //Move messages that should be moved
        if (intermediaryResults.getMessagesShouldBeMoved().count() > 0) {
            moveMessages(mFolder, intermediaryResults);
        }

        //Delete messages should be deleted
        if (intermediaryResults.getMessagesShouldBeRemoved().count() > 0 || intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().count() > 0) {
            removeMessages(mFolder, intermediaryResults);
        }

        if (getMessageFetchListener() != null) {
            getMessageFetchListener().onNewMessagesHeaderFetched(mFolder, intermediaryResults.getResults());
        }

        // A notification is raised only when the batch has unread messages not seen before, no
        // activity is visible, regular mail notifications are enabled for the carrier, and the
        // folder is not the spam folder.
        if (intermediaryResults.getUnreadNotSeen().size() > 0 && !BaseActivity.isVisible() && EprivoPreferences.getInstance().getCarrierSettings(mCarrierId).isEnableRegularMailNotifications() && !mFolderSyncStateManager.isSpamFolder(mCarrierId, mFolder)) {
            mEprivoNotificationManager.onNewRegularMessagesArrived(intermediaryResults.getUnreadNotSeen());
        }
    }

    private void handleFetchError(Throwable e) {
        Timber.tag(TAG).e(e, "Fetch token error: ");
        e.printStackTrace();
        // Records the error on the carrier (AUTH_ERROR for the main inbox, WARNING elsewhere) and
        // saves it before the retry logic runs.
        mCarrierManager.getCarrier(mCarrierId).setMessageError(new MessageError((mFolderSyncStateManager.isMainInboxFolder(mCarrierId, mFolder) ? "AUTH_ERROR" : "WARNING"), e.getMessage()));
        mCarrierManager.saveCarrier(mCarrierManager.getCarrier(mCarrierId));
        mMessageFetchTask = null;
        onError(e);
    }


    /**
     * Sets the last modified time on every call, even when nothing is removed. List removeAll
     * compares boxed Long values with equals, so matching is by UID value. A null queue is left
     * alone.
     */
    private void removeUids(IndexSet... indicesToRemove) {
        mFolderSyncState.setLastModifiedTime(System.currentTimeMillis());
        List<Long> recentHeaderFetchQueue = mFolderSyncState.getRecentHeaderFetchQueue();
        if (recentHeaderFetchQueue != null) {
            for (IndexSet indexSet : indicesToRemove) {
                recentHeaderFetchQueue.removeAll(IndexSetUtils.toList(indexSet));
            }
        }
    }

    /**
     * Moves flagged messages to the inbox when this is the primary carrier and keep-in-inbox is
     * set, and to the private subfolder under the master folder otherwise. For assistant carriers
     * a flag update runs ahead of the move in the same sequence.
     */
    private void moveMessages(final String sourceFolder, FetchHeaderTask.IntermediaryResults intermediaryResults) {
        IndexSet uidsToMove = intermediaryResults.getMessagesShouldBeMoved();
        Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
        String privateFolder = MailCoreUtils.pathForComponents(mCarrierManager.getDefaultNameSpace(carrier), carrier.getMailConfig().getEprivoMasterFolder(), carrier.getMailConfig().getPrivateMessagesSubfolder());
        boolean keepInPrimaryInbox = Carrier.isPrimaryCarrier(mUserManager.getUserData().getCarrierRole(mCarrierId)) && mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId).isKeepInInbox();
        String inbox = keepInPrimaryInbox ? carrier.getMailConfig().getInboxFolder() : privateFolder;
        Timber.tag(TAG).d("    move from " + sourceFolder + " to " + inbox + " messages " + uidsToMove);

        SequenceTask sequenceTask = new SequenceTask("Move messages", Schedulers.io(), AndroidSchedulers.mainThread());
        if (Carrier.isAssistantCarrier(mUserManager.getUserData().getCarrierRole(mCarrierId))) {
            sequenceTask.add(new UpdateMessageFlagTask(mCarrierManager.getImapSession(mCarrierManager.getCarrier(mCarrierId)), sourceFolder, uidsToMove, true, 1));
        }
        sequenceTask.add(new MessageMoveTask(mCarrierId, sourceFolder, inbox, uidsToMove));
        // The flag is set before the sequence starts, so a call to onCompleted from the header
        // fetch in the meantime waits for the move.
        mMoveInProgress = true;
        sequenceTask.execute(new Subscriber<Task>() {
            @Override
            public void onCompleted() {
                handleMoveDone();
            }

            @Override
            public void onError(Throwable e) {
                mCarrierManager.getCarrier(mCarrierId).setMessageError(new MessageError("WARNING", e.getMessage()));
                mCarrierManager.saveCarrier(mCarrierManager.getCarrier(mCarrierId));
                e.printStackTrace();
                handleMoveDone();
            }


            @Override
            public void onNext(Task task) {
                // Queued UIDs are removed and the listener is told only when the move returned a
                // UID mapping; the task is released either way.
                if (task instanceof MessageMoveTask) {
                    MessageMoveTask mmt = (MessageMoveTask) task;
                    if (mmt.getUidMapping() != null) {
                        Timber.tag(TAG).d("        Move successful!");
                        removeUids(uidsToMove);
                        if (getMessageFetchListener() != null) {
                            getMessageFetchListener().onEprivoMessageMoved(sourceFolder, inbox, uidsToMove, mmt.getUidMapping());
                        }
                    }
                    handleMoveDone();
                }
            }
        });
    }

    /**
     * Because of the flag check, only the first call after a move starts completes the task, even
     * though both onNext and onCompleted can reach this method for the same move.
     */
    private void handleMoveDone() {
        if (mMoveInProgress) {
            mMoveInProgress = false;
            onCompleted();
        }
    }

    /**
     * The parameter shadows the field of the same name; the caller passes the field itself.
     * Regular removals and self-recipient removals get separate delete tasks with opposite boolean
     * arguments.
     */
    private void removeMessages(String mFolder, FetchHeaderTask.IntermediaryResults intermediaryResults) {
        Timber.tag(TAG).d("    remove from " + mFolder + " messages: [" + intermediaryResults.getMessagesShouldBeRemoved() + "] self recipients: [" + intermediaryResults.getMessagesShouldBeRemovedSelfRecipient() + "]");
        SequenceTask sequenceTask = new SequenceTask("Delete incorrect messages", Schedulers.io(), AndroidSchedulers.mainThread());
        if (intermediaryResults.getMessagesShouldBeRemoved().count() > 0) {
            DeleteMessageFromCarrierTask deleteTaskSent = new DeleteMessageFromCarrierTask(mCarrierId, mFolder, intermediaryResults.getMessagesShouldBeRemoved(), true);
            deleteTaskSent.setDoNotWarn(false);
            sequenceTask.add(deleteTaskSent);
        }

        if (intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().count() > 0) {
            DeleteMessageFromCarrierTask deleteTaskReceived = new DeleteMessageFromCarrierTask(mCarrierId, mFolder, intermediaryResults.getMessagesShouldBeRemovedSelfRecipient(), false);
            deleteTaskReceived.setDoNotWarn(false);
            sequenceTask.add(deleteTaskReceived);
        }

        // Deleted UIDs leave the recent queue only when the whole sequence completes. An error is
        // only logged, so those UIDs stay queued and the pass goes on.
        sequenceTask.execute(new Subscriber<DeleteMessageFromCarrierTask>() {
            @Override
            public void onCompleted() {
                if (intermediaryResults.getMessagesShouldBeRemoved().count() > 0) {
                    removeUids(intermediaryResults.getMessagesShouldBeRemoved());
                }
                if (intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().count() > 0) {
                    removeUids(intermediaryResults.getMessagesShouldBeRemovedSelfRecipient());
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.tag(TAG).d("onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(DeleteMessageFromCarrierTask deleteMessageFromCarrierTask) {
            }
        });
    }

    /**
     * Runs on the contact sync executor, off the thread of the fetch. It collects the non-null
     * headers, extracts versioned addresses using the sent flag, and creates or fetches a contact
     * for each address in one transaction. It then passes all addresses to syncAddresses; when no
     * headers are present, no transaction runs.
     */
    private void checkContacts(String folder, Map<Long, IMAPMessage> resultMap, boolean sent) {
        RxManager.sDoInBackground(subscriber -> {
            Timber.tag(TAG).d("checkContacts() called with: folder = [" + folder + "], imapMessages = [undisclosed], isSentFolder = [" + sent + "]");
            long startTime = System.currentTimeMillis();
            mFolderSyncStateManager.isSentFolder(mCarrierId, folder);
            List<IMAPMessage> imapMessages = new ArrayList<>();
            for (Long uid : resultMap.keySet()) {
                IMAPMessage imapMessage = resultMap.get(uid);
                if (imapMessage != null) {
                    imapMessages.add(imapMessage);
                }
            }
            List<MailCoreUtils.VersionedAddress> addressesToSynch = new ArrayList<>();
            try (Realm realm = getRealmInstance()) {
                for (IMAPMessage message : imapMessages) {
                    addressesToSynch.addAll(MailCoreUtils.VersionedAddress.fromHeader(message.header(), sent));
                }
                if (imapMessages.size() > 0) {
                    boolean transaction = beginTransaction(realm);
                    for (MailCoreUtils.VersionedAddress add : addressesToSynch) {
                        if (add != null) {
                            mEprivoContactManager.getOrCreateEprivoContact(realm, add.getAddress().displayName(), add.getAddress().mailbox(), false, add.getVersion());
                        }
                    }
                    // Commits only when beginTransaction reports that this call opened the
                    // transaction.
                    if (transaction) {
                        commitTransaction(realm);
                    }
                    if (addressesToSynch.size() > 0) {
                        mEprivoContactManager.syncAddresses("A", addressesToSynch, 2, false, mEprivoMessageStoreManager);
                    }
                }
                Log.w("BSZ", "checkContacts: " + (System.currentTimeMillis() - startTime) + " ms");
            }
        }, null, Schedulers.from(RemoteServicesManager.getInstance().getSyncContactExecutor()));
    }

    /**
     * The only place where the cloned state returns to the shared pool. It stamps the sync time
     * used by the one-day check in doExecute, replaces the pool entry for this folder and saves
     * the carrier's whole map. While a move runs it does nothing; handleMoveDone calls it again
     * afterwards.
     */
    @Override
    public void onCompleted() {
        if (!mMoveInProgress) {
            Map<String, FolderSyncState> folderSyncStatePool = mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId);
            mFolderSyncState.setLastSyncTime(System.currentTimeMillis());
            folderSyncStatePool.put(mFolder, mFolderSyncState); // set new folder sync state
            mFolderSyncStateManager.saveSyncStateMap(mCarrierId, true); //save the new map to the shared prefs

            Timber.tag(TAG).i("<<< QS Finished on folder: " + mFolderSyncState.getFolderName() + " in " + (System.currentTimeMillis() - getStartTime()) + "ms");
            super.onCompleted();
        } else {
            Timber.tag(TAG).i("Move in progress wait until it is finished");
        }
    }

    @Override
    public void onError(Throwable e) {
        // All failures in this class arrive here, including those from nested tasks. Below a retry
        // count of 4 the task hands off to onRetry; after that, the carrier error is saved and the
        // error is passed to the base class.
        if (getRetryCount() < 4) {
            Timber.e(e, String.format("    Retry (%d/%d)", getRetryCount(), 4));

            onRetry();
        } else {
            Timber.e("    No more retries: " + e.toString());
            Timber.tag(TAG).e("<<< QS Finished with error on folder: " + mFolder + " in " + (System.currentTimeMillis() - getStartTime()) + "ms");
            e.printStackTrace();

            // Only this exact message counts as an authentication failure; every other final error
            // is saved as WARNING.
            if ("Unable to authenticate with the current session's credentials.".equals(e.getMessage())) {
                Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
                carrier.setMessageError(new MessageError("AUTH_ERROR", e.getMessage()));
                mCarrierManager.saveCarrier(carrier);
            } else {
                Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
                carrier.setMessageError(new MessageError("WARNING", e.getMessage()));
                mCarrierManager.saveCarrier(carrier);
            }
            super.onError(e);
        }
    }

    /**
     * Creates the folder named in the state, then starts the folder status request again; a
     * creation failure goes to onError.
     */
    private void createFolderOperation() {
        RxManager.sRunOnUIThread(() -> {
            Timber.tag(TAG).d("    createFolderOperation: " + Thread.currentThread());
            mIMAPSession
                    .createFolderOperation(mFolderSyncState.getFolderName())
                    .start(new OperationCallback() {
                        @Override
                        public void succeeded() {
                            startFolderStatusOperation();
                        }

                        @Override
                        public void failed(MailException e) {
                            onError(e);
                        }
                    });
        });
    }

    public MessageFetchHeaderManager.MessageFetchListener getMessageFetchListener() {
        return mMessageFetchListener;
    }

    /**
     * The listener receives each batch of fetched headers and each successful move with its UID
     * mapping; when it is null, both callbacks are skipped.
     */
    public void setMessageFetchListener(MessageFetchHeaderManager.MessageFetchListener messageFetchListener) {
        this.mMessageFetchListener = messageFetchListener;
    }

    public SyncType getSyncType() {
        return mSyncType;
    }

    public boolean isScanForEprivoOnly() {
        return mScanForEprivoOnly;
    }

    public interface MessageFetchListener {
        void onEprivoMessageMoved(String sourceFolder, String destinationFolder, IndexSet fetchedMessages, Map<Long, Long> destUIDsMapping);

        void onNewMessagesHeaderFetched(String mFolder, Map<Long, IMAPMessage> resultMap);
    }

    public enum SyncType {
        MAIN_INBOX,
        OTHER_FOLDERS,
        JUNK
    }
}
