/*
 * Fetches message headers for one mail carrier. Each folder's queue of pending UIDs lives in the
 * shared FolderSyncState pool, and the manager repeatedly picks one folder and fetches up to
 * BATCH_SIZE headers through a FetchHeaderTask, draining the queue as partial results arrive.
 * start runs fetchNext in the background, and both the completion and the error of a batch call
 * fetchNext again, so the loop continues until no folder yields a batch and stop is called. Each
 * partial result also updates contacts, starts server-side moves or deletions, informs the
 * registered listener and may raise a notification. addToPool feeds new UIDs into a folder queue
 * and then calls start.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IndexSet;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Each instance is bound to one carrier through mCarrierId, and the loop state (current task,
 * batch, folder, UID locks and per-folder counters) is held in plain fields shared by the task
 * callbacks.
 */
public class MessageFetchHeaderManager extends AbstractSyncManager {
    
    /**
     * Optional callback; every call site checks it for null first, so a manager without a listener
     * still fetches and updates queues.
     */
    private MessageFetchHeaderManager.MessageFetchListener mMessageFetchListener;

    public static final boolean LOG = true;
    /**
     * Maximum number of UIDs taken from the front of a folder queue for one FetchHeaderTask, and
     * also the per-run header cap for folders other than the main inbox and sent folder.
     */
    public static final int BATCH_SIZE = 100;
    /**
     * Per-run header cap for the main inbox and sent folder; onError also writes this value into
     * mBatchLimitMap, which reaches both caps and so parks the failed folder.
     */
    public static final int INBOX_BATCH_FETCH = 200;
    private static final String TAG_BASE = "ESYNC_FETCH_HEADER_";

    private String TAG = "MessageFetchHeaderManager";

    /**
     * Set when a batch starts; fetchNext refuses to start a second batch while it is non-null, and
     * the completion and error handlers reset it before looping.
     */
    private FetchHeaderTask mMessageFetchTask;

    /**
     * UIDs whose move to another folder is in flight; fetchNext subtracts them from every
     * candidate batch so those headers are not fetched again meanwhile. They are unlocked only
     * after a successful move reports a UID mapping.
     */
    private IndexSet mPendingUID;
    /**
     * The subscriber callbacks read these two fields rather than captured copies, so they see
     * whatever is set when each callback runs.
     */
    private IndexSet mNextBatch;
    private String mNextFolder;
    /**
     * Per-folder count of headers fetched since the last start; fetchNext skips a folder once its
     * count reaches its cap, and resetInboxHeaderCounter empties the map on each start.
     */
    private Map<String, Integer> mBatchLimitMap = new HashMap<>();

    // debug
    private long mCurrentFetchTS;
    /**
     * mTotalNumberOfFetches counts fetched headers, not batches, and neither start nor stop resets
     * it.
     */
    private int mLastFetchTime;
    private int mAvgFetchTime;
    private int mTotalNumberOfFetches;

    @Inject
    Context mContext;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    EprivoNotificationManager mEprivoNotificationManager;

    @Inject
    UserManager mUserManager;

    /**
     * Carrier user name, used as the key for every carrier, folder-state and preference lookup
     * here.
     */
    private final String mCarrierId;

    /**
     * Headers are delivered once per partial result of a batch, and moves are reported only after
     * the server returns a mapping from old to new UIDs.
     */
    public interface MessageFetchListener {
        void onNewMessagesHeaderFetched(String folder, Map<Long, IMAPMessage> result);
        void onEprivoMessageMoved(String sourceFolder, String destFolder, IndexSet uids, Map<Long, Long> uidManager);
    }

    public MessageFetchHeaderManager(Carrier carrier) {
        mCarrierId = carrier.getUserName();
        // The tag joins the class name, the masked account address and a random number from 0 to
        // 999, so logs of several instances for the same account can be told apart.
        TAG = TAG_BASE + TAG + " " + RegexUtils.emailToHiddenForm(carrier.getUserName()) + " " + (int)(Math.random()*1000);
        EprivoApplication.component().inject(this);
        // init runs after injection, so the pending-UID set exists before start or addToPool can
        // be called.
        init();
    }

    @Override
    public void init() {
        super.init();
        // A fresh, empty lock set; any UIDs still pending from an earlier move are forgotten.
        mPendingUID = IndexSet.indexSet();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void start() {
        // Calling start while running does nothing, so addToPool can call it after every queue
        // change without starting a second loop.
        if (!isRunning()) {
            Timber.tag(TAG).i("Start: ");
            super.start();
            // Clearing the per-folder counters gives every folder, including ones parked after an
            // error, a new quota for this run.
            resetInboxHeaderCounter();
            doInBackground(subscriber -> {
                fetchNext();
            });
        }
    }

    @Override
    public void stop() {
        Timber.tag(TAG).i("Stop: ");
        mNextBatch = null;
        mNextFolder = null;
        // Only a task that reports itself running is cancelled and cleared; the batch and folder
        // above are cleared regardless.
        if (mMessageFetchTask != null && mMessageFetchTask.isRunning()) {
            mMessageFetchTask.cancel();
            mMessageFetchTask = null;
        }

        super.stop();
    }

    @Override
    public void onSyncCompleted() {
        Timber.tag(TAG).d("onSyncCompleted: ");
    }

    @Override
    public String stateToString(String indent, boolean compact) {
        // Builds an HTML fragment for a status view. In compact mode it is one heading with the
        // current folder in parentheses; otherwise the heading closes early and is followed by
        // timing figures, when a batch is in progress, and one line per folder with its queue
        // length.
        String state = "<h5>" + indent + "Fetch Header State: " + (isRunning() ? "<span style=\"color:green;\">Running</span>" : "<span style=\"color:blue;\">Idle</span>");
        if (!compact) {
            state +="</h5>";
        }

        if (isRunning() && !TextUtils.isEmpty(mNextFolder) && !compact) {

            state += "<br>" + indent + "&nbsp;&nbsp;Last fetch time: " + mLastFetchTime + "ms";
            state += "<br>" + indent + "&nbsp;&nbsp;Avg  fetch time: " + mAvgFetchTime + "ms";
            state += "<br>" + indent + "&nbsp;&nbsp;Total nr. fetches: " + mTotalNumberOfFetches;
            state += "<br>" + indent + "  In progress: " + "&nbsp;&nbsp;<b>" + mNextFolder+"</b>";
        }

        if (!compact) {
            Map<String, FolderSyncState> folderSyncStateMap = mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId);
            for (String folder : folderSyncStateMap.keySet()) {
                FolderSyncState folderSyncState = folderSyncStateMap.get(folder);
                if (folderSyncState != null) {
                    List<Long> uids = folderSyncState.getHeaderFetchQueue();
                    String folderIcon = folder;

                    // Marker characters are prepended for the sent, inbox, spam and trash folders
                    // only when the carrier has a sent folder configured. Each check compares the
                    // possibly already prefixed string, so a name that matched an earlier check
                    // does not match later ones. Any exception from these lookups is printed and
                    // the plain name is shown.
                    try {
                        if (!TextUtils.isEmpty(mCarrierManager.getCarrier(mCarrierId).getMailConfig().getSentFolder())) {
                            if (mFolderSyncStateManager.getDefaultSentFolder(mCarrierId).equals(folderIcon)) {
                                folderIcon = "\uD83D\uDCE4" + folderIcon;
                            }

                            if (mFolderSyncStateManager.getInboxName(mCarrierId).equals(folderIcon)) {
                                folderIcon = "\uD83D\uDCE5" + folderIcon;
                            }

                            if (mFolderSyncStateManager.getDefaultSpamFolder(mCarrierId).equals(folderIcon)) {
                                folderIcon = "\uD83E\uDDF9" + folderIcon;
                            }

                            if (mFolderSyncStateManager.getDefaultTrashFolder(mCarrierId).equals(folderIcon)) {
                                folderIcon = "\uD83D\uDDD1" + folderIcon;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The figure is the number of UIDs still waiting in the folder's header queue,
                    // duplicates included.
                    state += "<br>" + indent + "&nbsp;&nbsp;" + folderIcon + ": (" + uids.size() + ")";
                } else {
                    state += "<br>" + indent + "&nbsp;&nbsp;" + folder + ": is NULL";
                }
            }
        } else {
            // A null folder is printed as the text null here.
            state += " (" + mNextFolder +")";
            state +="</h5>";
        }

        return state;
    }

    /**
     * One step of the fetch loop: after a token refresh it chooses a folder and batch and starts a
     * FetchHeaderTask, whose completion or error calls fetchNext again. A force lock or a batch
     * already in flight makes it return without doing anything.
     */
    private void fetchNext() {
        if (isForceLocked()) {
            return;
        }

        if (mMessageFetchTask != null) {
            Timber.tag(TAG).d("    fetch in progress waiting...");
            return;
        }
        // Folder selection runs only inside the first callback after the carrier token refresh;
        // the second callback stops the manager instead.
        mCarrierManager.refreshToken(mCarrierManager.getCarrier(mCarrierId), () -> {
            long t = System.currentTimeMillis();
            Map<String, FolderSyncState> folderSyncStateMap = mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId);

            boolean foundNext = false;
            String next = null;

            IndexSet nextBatch = null;
            long folderModifiedTS = 0;

            // The total starts at 1 so the later progress ratio never divides by zero, even when
            // all queues are empty. For example, queues of 40 and 60 UIDs give 101.
            int totalNrOfElements = 1;
            for (String folder : folderSyncStateMap.keySet()) {
                FolderSyncState folderSyncState = folderSyncStateMap.get(folder);
                if (folderSyncState != null) {
                    totalNrOfElements += folderSyncState.getHeaderFetchQueue().size();
                }
            }

            for (String folder : folderSyncStateMap.keySet()) {
                FolderSyncState folderSyncState = folderSyncStateMap.get(folder);

                // Empty queues are never chosen.
                if (folderSyncState.getHeaderFetchQueue().size() > 0) {
                    // check the per-folder limit of fetched headers
                    if (mBatchLimitMap.containsKey(folder)) {
                        // A folder already in the map is capped at 200 headers per run if it is
                        // the main inbox or sent folder, otherwise 100; once its count reaches the
                        // cap it is skipped until the next start.
                        int limit = mFolderSyncStateManager.isMainInboxFolder(mCarrierId, folder) ||
                                mFolderSyncStateManager.isSentFolder(mCarrierId, folder) ? INBOX_BATCH_FETCH : BATCH_SIZE;

                        if (mBatchLimitMap.get(folder) >= limit) {
                            continue;
                        }
                    }

                    // The first folder with work is taken, then replaced by any later folder whose
                    // last-modified time is not newer, so the least recently modified queue wins,
                    // ties going to the later folder. removeUids and addToPool stamp the current
                    // time on the folder they touch, so a folder that just got a batch tends to
                    // lose to others, spreading fetching across folders. Example: A at 100 and B
                    // at 50 picks B.
                    if (!foundNext || folderModifiedTS >= folderSyncState.getLastModifiedTime()) {
                        foundNext = true;

                        // The batch is the first BATCH_SIZE UIDs of the queue, which addToPool
                        // keeps sorted highest first, minus UIDs locked by a move.
                        nextBatch = IndexSetUtils.fromList(
                                CollectionUtils.getFirst(BATCH_SIZE, folderSyncState.getHeaderFetchQueue())
                        );
                        nextBatch.removeIndexSet(mPendingUID);
                        folderModifiedTS = folderSyncState.getLastModifiedTime();
                        next = folder;

                        // If the locks removed every UID, foundNext turns false and the next
                        // folder with work replaces this candidate without the timestamp
                        // comparison.
                        foundNext = nextBatch.count() > 0;
                    }
                }
            }
            Timber.tag(TAG).w("fetch: " + (System.currentTimeMillis() - t) + " ms");

            // When no folder yields a non-empty batch, the loop ends through stop.
            if (foundNext) {
                mNextBatch = nextBatch;
                mNextFolder = next;

                Timber.tag(TAG).d("    fetch next in folder " + mNextFolder + " uids: " + mNextBatch + " locked uids: " + mPendingUID);

                if (mNextBatch.count() > 0) {
                    mCurrentFetchTS = System.currentTimeMillis();

                    // Captured per batch: progress divides the running header count by the queue
                    // total measured when this batch was chosen.
                    float finalTotalNrOfElements = totalNrOfElements;

                    mMessageFetchTask = new FetchHeaderTask(mCarrierId, mNextFolder, mNextBatch, true);
                    mMessageFetchTask.execute(new Subscriber<FetchHeaderTask.IntermediaryResults>() {
                        @Override
                        public void onCompleted() {
                            Timber.tag(TAG).d("    on fetch completed in folder " + mNextFolder + " uids " + mNextBatch);

                            // A successful batch from the main inbox clears any error stored on
                            // the carrier; batches from other folders leave it in place.
                            if (mFolderSyncStateManager.isMainInboxFolder(mCarrierId, mNextFolder) &&
                                    mCarrierManager.getCarrier(mCarrierId).getMessageError() != null) {
                                mCarrierManager.getCarrier(mCarrierId).setMessageError(null);
                                mCarrierManager.saveCarrier(mCarrierManager.getCarrier(mCarrierId));
                            }

                            // The task must be reset before calling fetchNext, otherwise fetchNext
                            // would see it and return as if a fetch were still running.
                            mMessageFetchTask = null;
                            mNextFolder = null;

                            fetchNext();
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();

                            Timber.tag(TAG).e(e, "Fetch token error: ");
                            // An error in the main inbox is stored as AUTH_ERROR; an error in any
                            // other folder is stored as a WARNING. The failed folder is then
                            // skipped until the next start, so it is not tried again in a loop.
                            mCarrierManager.getCarrier(mCarrierId).setMessageError(new MessageError(mFolderSyncStateManager.isMainInboxFolder(mCarrierId, mNextFolder) ? "AUTH_ERROR" : "WARNING", e.getMessage()));
                            mCarrierManager.saveCarrier(mCarrierManager.getCarrier(mCarrierId));
                            mBatchLimitMap.put(mNextFolder, INBOX_BATCH_FETCH);

                            mMessageFetchTask = null;
                            mNextFolder = null;

                            fetchNext();
                        }

                        @Override
                        public void onNext(FetchHeaderTask.IntermediaryResults intermediaryResults) {
                            Timber.tag(TAG).d("    on fetch partial result " + mNextFolder + " #" + intermediaryResults.getResults().size());

                            // Adds this partial result's size to the folder's counter, starting
                            // from the size itself when the folder has no entry. Example: 150 plus
                            // 60 gives 210, past the inbox cap of 200, so later fetchNext calls
                            // skip the folder.
                            mBatchLimitMap.put(mNextFolder, mBatchLimitMap.get(mNextFolder) != null ? mBatchLimitMap.get(mNextFolder) + intermediaryResults.getResults().size() : intermediaryResults.getResults().size());
                            long t = System.currentTimeMillis();
                            Timber.d("Check contact started: ");
                            // checkContacts hands its work to the contact executor and returns at
                            // once, so the queue updates below do not wait for contact processing.
                            checkContacts(mNextFolder, intermediaryResults.getResults(), mFolderSyncStateManager.isSentFolder(mCarrierId, mNextFolder));
                            Timber.d("Check contact finished: " + (System.currentTimeMillis() - t) + " ms");
                            // Classified and missing UIDs leave the folder queue now, which also
                            // stamps the folder's modified time.
                            removeUids(mNextFolder, intermediaryResults.getEprivoMessages(), intermediaryResults.getNotEprivoMessages(), intermediaryResults.getMissingMessages());

                            // Moves and deletions run asynchronously; their UIDs leave the queue
                            // only when those tasks succeed.
                            if (intermediaryResults.getMessagesShouldBeMoved().count() > 0) {
                                moveMessages(mNextFolder, intermediaryResults);
                            }

                            if (intermediaryResults.getMessagesShouldBeRemoved().count() > 0 ||
                                    intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().count() > 0) {
                                removeMessages(mNextFolder, intermediaryResults);
                            }

                            if (getMessageFetchListener() != null) {
                                getMessageFetchListener().onNewMessagesHeaderFetched(mNextFolder, intermediaryResults.getResults());
                            }

                            // A regular-mail notification needs unread unseen messages, no visible
                            // activity, regular notifications enabled for the carrier and a folder
                            // that is not spam.
                            if (intermediaryResults.getUnreadNotSeen().size() > 0 &&
                                    !BaseActivity.isVisible() &&
                                    EprivoPreferences.getInstance().getCarrierSettings(mCarrierId).isEnableRegularMailNotifications() &&
                                    !mFolderSyncStateManager.isSpamFolder(mCarrierId, mNextFolder)) {
                                mEprivoNotificationManager.onNewRegularMessagesArrived(intermediaryResults.getUnreadNotSeen());
                            }

                            // Measured from the batch start or the previous partial result, since
                            // mCurrentFetchTS is reset at the end of each call.
                            mLastFetchTime = (int) (System.currentTimeMillis() - mCurrentFetchTS);
                            // The divisor grows by the number of results rather than by one. For
                            // example, with 10 earlier fetches, an average of 50 ms and a new time
                            // of 300 ms for 5 results, the new average is (500 + 300) / 15 = 53.
                            // If no results have been counted yet, the average is left as it is.
                            if (mTotalNumberOfFetches + intermediaryResults.getResults().size() > 0) {
                                mAvgFetchTime = (int) ((mTotalNumberOfFetches * mAvgFetchTime + mLastFetchTime) / (mTotalNumberOfFetches + intermediaryResults.getResults().size()));
                            }
                            mTotalNumberOfFetches += intermediaryResults.getResults().size();
                            mCurrentFetchTS = System.currentTimeMillis();

                            // Example: 120 headers fetched so far against a captured total of 401
                            // gives a progress of about 0.3.
                            setProgress((float)mTotalNumberOfFetches / finalTotalNrOfElements, 50);
                        }
                    });
                } else {
                    fetchNext();
                }
            } else {
                Timber.tag(TAG).d("    No more headers to fetch: ");
                stop();
            }
        }, () -> {
            stop();
        });
    }

    /**
     * Moves the headers the fetch task flagged as needing a move, as one SequenceTask in which the
     * flag update for assistant carriers is added ahead of the move. The source queue and the lock
     * are updated only from onNext, once the move task reports a UID mapping.
     */
    private void moveMessages(String nextFolder, FetchHeaderTask.IntermediaryResults intermediaryResults) {
        IndexSet uidsToMove = intermediaryResults.getMessagesShouldBeMoved();
        Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
        // Path of the private messages subfolder, built from the account's default namespace, the
        // master folder and the subfolder name.
        String privateMessagesFolder = MailCoreUtils.pathForComponents(
                mCarrierManager.getDefaultNameSpace(carrier),
                carrier.getMailConfig().getEprivoMasterFolder(),
                carrier.getMailConfig().getPrivateMessagesSubfolder()
        );

        // lock the uids until the move is complete
        mPendingUID.addIndexSet(uidsToMove);

        // primary accounts that keep messages in inbox move them there instead
        String destinationFolder = Carrier.isPrimaryCarrier(mUserManager.getUserData().getCarrierRole(mCarrierId)) &&
                mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId).isKeepInInbox()
                ? carrier.getMailConfig().getInboxFolder() : privateMessagesFolder;

        Timber.tag(TAG).d("    move from " + nextFolder + " to " + destinationFolder + " messages " + uidsToMove);

        SequenceTask sequenceTask = new SequenceTask("Move messages");
        if (Carrier.isAssistantCarrier(mUserManager.getUserData().getCarrierRole(mCarrierId))) {
            sequenceTask.add(new UpdateMessageFlagTask(mCarrierManager.getImapSession(mCarrierManager.getCarrier(mCarrierId)), nextFolder, uidsToMove, true, 1));
        }
        sequenceTask.add(new MessageMoveTask(mCarrierId, nextFolder, destinationFolder, uidsToMove));
        sequenceTask.execute(new Subscriber<Task>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // A failed move is stored as a carrier WARNING; the UIDs stay in mPendingUID and
                // in the source queue, so later batches from this folder keep excluding them.
                mCarrierManager.getCarrier(mCarrierId).setMessageError(new MessageError("WARNING", throwable.getMessage()));
                mCarrierManager.saveCarrier(mCarrierManager.getCarrier(mCarrierId));
                throwable.printStackTrace();
            }

            @Override
            public void onNext(Task task) {
                // Only the move step carries the UID mapping; a null mapping leaves the UIDs
                // locked and queued.
                if (task instanceof MessageMoveTask) {
                    MessageMoveTask messageMoveTask = (MessageMoveTask) task;
                    Map<Long, Long> uidMap = messageMoveTask.getUidMapping();
                    if (uidMap != null) {
                        Timber.tag(TAG).d("        Move successful!");
                        removeUids(nextFolder, uidsToMove);

                        // unlock
                        mPendingUID.removeIndexSet(uidsToMove);

                        if (getMessageFetchListener() != null) {
                            getMessageFetchListener().onEprivoMessageMoved(nextFolder, destinationFolder, uidsToMove, uidMap);
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes on the server the headers the fetch task flagged for removal, in up to two steps:
     * ordinary ones with the task flag true and self-recipient ones with false. Queue entries are
     * dropped only in onCompleted, so if the sequence fails the error is only logged and the UIDs
     * stay queued.
     */
    private void removeMessages(String nextFolder, FetchHeaderTask.IntermediaryResults intermediaryResults) {
        Timber.tag(TAG).d("    remove from " + nextFolder + " messages: [" + intermediaryResults.getMessagesShouldBeRemoved() + "]" + " self recipients: [" + intermediaryResults.getMessagesShouldBeRemovedSelfRecipient() + "]");

        SequenceTask sequenceTask = new SequenceTask<>("Delete incorrect messages");

        if (intermediaryResults.getMessagesShouldBeRemoved().count() > 0) {
            DeleteMessageFromCarrierTask deleteMessageFromCarrierTask = new DeleteMessageFromCarrierTask(mCarrierId, nextFolder, intermediaryResults.getMessagesShouldBeRemoved(), true);
            deleteMessageFromCarrierTask.setDoNotWarn(false);
            sequenceTask.add(deleteMessageFromCarrierTask);
        }
        if (intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().count() > 0) {
            DeleteMessageFromCarrierTask deleteMessageFromCarrierTask = new DeleteMessageFromCarrierTask(mCarrierId, nextFolder, intermediaryResults.getMessagesShouldBeRemovedSelfRecipient(), false);
            deleteMessageFromCarrierTask.setDoNotWarn(false);
            sequenceTask.add(deleteMessageFromCarrierTask);
        }

        sequenceTask.execute(new Subscriber<DeleteMessageFromCarrierTask>() {
            @Override
            public void onCompleted() {
                // The two sets are removed separately, and an empty set is skipped.
                if (intermediaryResults.getMessagesShouldBeRemoved().count() > 0) {
                    removeUids(nextFolder, intermediaryResults.getMessagesShouldBeRemoved());
                }
                if (intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().count() > 0) {
                    removeUids(nextFolder, intermediaryResults.getMessagesShouldBeRemovedSelfRecipient());
                }
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(DeleteMessageFromCarrierTask deleteMessageFromCarrierTask) {

            }
        });
    }

    /**
     * Merges new UIDs into a known folder's queue, then saves the pool and calls start; an unknown
     * folder gets only the save and start. Nulls are dropped, prefetched recent UIDs are filtered
     * out and the queue is sorted highest UID first. Example: queue [5, 3], new [7, 5], prefetched
     * [3] gives [7, 5, 5]; duplicates are kept, and removeUids later removes every copy.
     */
    public void addToPool(String nextFolder, List<Long> nextUIDList, IMAPFolderStatus imapFolderStatus, boolean replaceExisting) {
        Timber.tag(TAG).d("    + addToPool: " + nextFolder + " messages ids: " + nextUIDList.size());

        Map<String, FolderSyncState> folderSyncStateMap = mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId);
        if (folderSyncStateMap.containsKey(nextFolder)) {
            FolderSyncState folderSyncState = folderSyncStateMap.get(nextFolder);
            // Stamping the current time makes this folder the most recently modified, so fetchNext
            // favours other waiting folders over it.
            folderSyncState.setLastModifiedTime(System.currentTimeMillis());

            List<Long> nextFolderQueue = folderSyncState.getHeaderFetchQueue();
            List<Long> newNextFolderQueue = new ArrayList<>();
            for (Long uid : nextFolderQueue) {
                if (uid != null) {
                    newNextFolderQueue.add(uid);
                }
            }
            newNextFolderQueue.addAll(nextUIDList);
            newNextFolderQueue.removeAll(folderSyncState.getPrefetchedRecents());

            // The list is refilled in place rather than replaced, so the FolderSyncState keeps the
            // same list object.
            nextFolderQueue.clear();
            nextFolderQueue.addAll(newNextFolderQueue);
            Collections.sort(nextFolderQueue, (aLong, t1) -> (int) (t1-aLong));

            // Only with a folder status does the state take the new status; the prefetched recents
            // are cleared after serving as the filter above, and the found-message count grows by
            // the full size of the new list, before filtering.
            if (imapFolderStatus != null) {
                folderSyncState.update(imapFolderStatus, replaceExisting);
                folderSyncState.getPrefetchedRecents().clear();
                folderSyncState.setNumberOfEprivoMessagesFound(folderSyncState.getNumberOfEprivoMessagesFound() + nextUIDList.size());
                folderSyncState.setLastSyncTime(System.currentTimeMillis());
            }
        }

        mFolderSyncStateManager.saveSyncStateMap(mCarrierId, false);
        // When the loop is already running, start does nothing and the new UIDs are picked up by a
        // later fetchNext.
        start();
    }

    /**
     * Removes every occurrence of the given UIDs from the folder's queue, stamps the folder's
     * modified time and saves the pool. Several sets can be passed at once; each is turned into a
     * list and removed in turn.
     */
    private void removeUids(String nextFolder, IndexSet...indexSets) {
        Timber.tag(TAG).d("removeUids() called with: nextFolder = [" + nextFolder + "], indexSets = [" + indexSets + "]");
        Map<String, FolderSyncState> folderSyncStateMap = mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId);
        if (folderSyncStateMap != null) {
            FolderSyncState folderSyncState = folderSyncStateMap.get(nextFolder);
            folderSyncState.setLastModifiedTime(System.currentTimeMillis());

            List<Long> folderUIDList = folderSyncState.getHeaderFetchQueue();
            if (folderUIDList != null) {
                for (IndexSet indexSet : indexSets) {
                    folderUIDList.removeAll(IndexSetUtils.toList(indexSet));
                }
            }
            mFolderSyncStateManager.saveSyncStateMap(mCarrierId, true);
        }
    }

    /**
     * Creates or updates contacts for the addresses in a batch's headers on the sync contact
     * executor, so the fetch callback does not wait. Addresses from every non-null message are
     * written to Realm inside a transaction and then passed to syncAddresses; nothing is written
     * when the batch holds no messages.
     */
    private void checkContacts(String nextFolder, Map<Long, IMAPMessage> imapMessages, final boolean isSentFolder) {
        doInBackground(s -> {
            Timber.d("checkContacts() called with: folder = [" + nextFolder + "], imapMessages = [" + "undisclosed" + "], isSentFolder = [" + isSentFolder + "]");
            long t = System.currentTimeMillis();

            mFolderSyncStateManager.isSentFolder(mCarrierId, nextFolder);

            List<IMAPMessage> listIMAPMessages = new ArrayList<>();
            for (Long key : imapMessages.keySet()) {
                IMAPMessage imapMessage = imapMessages.get(key);
                if (imapMessage != null) {
                    listIMAPMessages.add(imapMessage);
                }
            }

            List<MailCoreUtils.VersionedAddress> nextAddresses = new ArrayList<>();

            try (Realm realm = getRealmInstance()) {
                for (IMAPMessage message : listIMAPMessages) {
                    nextAddresses.addAll(MailCoreUtils.VersionedAddress.fromHeader(message.header(), isSentFolder));
                }

                if (listIMAPMessages.size() > 0) {
                    // The transaction is committed only when beginTransaction reports that this
                    // call started it; an already open one is left to its owner.
                    boolean startedTransaction = beginTransaction(realm);

                    for (MailCoreUtils.VersionedAddress versionedAddress : nextAddresses) {
                        if (versionedAddress != null) {
                            mEprivoContactManager.getOrCreateEprivoContact(realm, versionedAddress.getAddress().displayName(), versionedAddress.getAddress().mailbox(), false, versionedAddress.getVersion());
                        }
                    }

                    if (startedTransaction) {
                        commitTransaction(realm);
                    }

                    // syncAddresses runs after the local contacts have been written and committed.
                    if (nextAddresses.size() > 0) {
                        mEprivoContactManager.syncAddresses("A", nextAddresses, 2, false, mEprivoMessageStoreManager);
                    }
                }
                Log.w("BSZ", "checkContacts: " + (System.currentTimeMillis() - t) + " ms");

            }

        }, Schedulers.from(RemoteServicesManager.getInstance().getSyncContactExecutor()));
    }

    public MessageFetchListener getMessageFetchListener() {
        return mMessageFetchListener;
    }

    public void setMessageFetchListener(MessageFetchListener messageFetchListener) {
        mMessageFetchListener = messageFetchListener;
    }

    /**
     * Clears the per-folder header counters, lifting every cap and any folder parked after an
     * error; start calls it on each run.
     */
    public void resetInboxHeaderCounter() {
        mBatchLimitMap.clear();
    }
}
