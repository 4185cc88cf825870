/*
 * Brings a carrier's local messages into line with the server, folder by folder, using IMAP UID
 * searches. doExecute builds one MessageSearchTask per folder and requested type and puts them all
 * into a SequenceTask. Each successful result reaches onNext, which sends the ALL result to
 * syncMessageDeletes and every flag result to syncFlags with its numeric flag. syncMessageDeletes
 * marks or deletes local messages whose uid the server no longer lists, queues missing older uids
 * for header fetch and drops stale pending downloads, while syncFlags rewrites stored flags that
 * differ from the server. Both open their own Realm and wrap each write in beginTransaction and
 * commitTransaction, and both rely on the managers the constructor injects.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.task.MessageSearchTask;
import com.ixdavan.eprivo.business.network.mail.task.MessageSearchTask.Type;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.libmailcore.IMAPSearchExpression;
import com.libmailcore.IMAPSession;
import com.libmailcore.IndexSet;
import com.libmailcore.Range;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Fetch message flags and compare with values in database.
 * If we find differences we will update the database.
 * <p/>
 * We perform a search per flag on the server, then take the resulting uids
 * and compare them with local uids.
 * Local uids will disappear if the message was deleted or moved.
 * <p/>
 * This works on a per folder basis.
 */

public class SyncImapMessageFlagsTask extends RealmTask<Carrier> {
    /**
     * Compile-time switch for the timing and state debug logs; the error log in doOnError, the
     * missing-older-messages log and the pending download warning are written regardless.
     */
    public static final boolean LOG = true;
    /**
     * The carrier's user name, used as the carrier id in every manager lookup and in the role and
     * fragment checks made on each message.
     */
    private final String mCarrierId;
    @Inject
    Context mContext;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    /**
     * Folder names to sync; null or empty entries are skipped in doExecute.
     */
    private List<String> mFolders;
    /**
     * Search types run for every folder; a type listed twice produces two searches per folder, and
     * UNREAD and ANSWERED are dropped for the sent folder.
     */
    private List<MessageSearchTask.Type> mTypes;
    /**
     * When false, folders that the sync state manager reports as spam get no search, so no
     * deletion or flag change happens there.
     */
    private boolean mUpdateSpamFolder;
    /**
     * Replaced in the constructor by a tag built from the hidden form of the user name and a
     * random number from 0 to 999, so log lines from separate instances for the same carrier can
     * be told apart.
     */
    private String TAG = "SyncImapMessageFlagsTask";

    /**
     * Together with getOtherTypes this covers all five types the switch in doExecute handles; only
     * ALL leads to deletion detection.
     */
    public static List<MessageSearchTask.Type> getQuickSyncTypes() {
        return Arrays.asList(Type.UNREAD, Type.DELETED, Type.ALL);
    }

    /**
     * The two flag searches that getQuickSyncTypes leaves out.
     */
    public static List<Type> getOtherTypes() {
        return Arrays.asList(Type.FLAGGED, Type.ANSWERED);
    }

    public SyncImapMessageFlagsTask(Carrier carrier,
                                    List<String> folders,
                                    List<MessageSearchTask.Type> types, boolean updateSpamFolder) {

        super("SyncMessageFlagsTask", carrier, Schedulers.io(), AndroidSchedulers.mainThread());

        TAG = String.format("ESYNC_FLAGSYNC_%s_%d",
                RegexUtils.emailToHiddenForm(carrier.getUserName()),
                ((int) (Math.random() * 1000)));

        mUpdateSpamFolder = updateSpamFolder;
        // Injection happens here, so the @Inject fields are usable only once the constructor has
        // run; TAG and mUpdateSpamFolder are set before it and do not depend on it.
        EprivoApplication.component().inject(this);

        mCarrierId = carrier.getUserName();
        mFolders = folders;
        mTypes = types;

        if (LOG) {
            Timber.tag(TAG).d("SyncMessageFlagsTask() called with: " + System.lineSeparator() +
                    "    carrier = [" + carrier + "]" + System.lineSeparator() +
                    "    folders = [" + folders + "]" + System.lineSeparator() +
                    "    types = [" + types + "]");
        }
    }

    @Override
    protected void doExecute() {
        // Start time for the TOTAL log in onCompleted, which spans all searches and the handling
        // of their results.
        long start = System.currentTimeMillis();

        // Collects every search for every folder; each task comes back through onNext of the
        // subscriber below, where its result is applied to the database.
        final SequenceTask<MessageSearchTask> messageSearchTasks = new SequenceTask<>(TAG, AndroidSchedulers.mainThread(), Schedulers.io());

        for (String folder : mFolders) {
            if (!TextUtils.isEmpty(folder)) {
                if (mFolderSyncStateManager.isSpamFolder(mCarrierId, folder) && !mUpdateSpamFolder) {
                    continue;
                }

                // One range from 1 to 2147477647 is shared by every search of this folder, so each
                // search asks over that whole uid span.
                IndexSet indexSet = IndexSet.indexSetWithRange(new Range(1L, 2147477647L));
                // Looked up once per folder and reused by every search of that folder.
                IMAPSession imapSession = mCarrierManager.getImapSession(mCarrierId);

                for (MessageSearchTask.Type type : mTypes) {
                    switch (type) {
                        case ALL:
                            // Uids of all messages on the server; used to find local messages
                            // which are not on the server anymore
                            MessageSearchTask all = new MessageSearchTask(mCarrierId,
                                    imapSession,
                                    indexSet,
                                    folder,
                                    IMAPSearchExpression.searchAll(),
                                    Type.ALL);
                            messageSearchTasks.add(all);
                            break;
                        case FLAGGED:
                            MessageSearchTask flagged = new MessageSearchTask(mCarrierId,
                                    imapSession,
                                    indexSet,
                                    folder,
                                    IMAPSearchExpression.searchFlagged(),
                                    Type.FLAGGED);
                            messageSearchTasks.add(flagged);
                            break;
                        case DELETED:
                            MessageSearchTask deleted = new MessageSearchTask(mCarrierId,
                                    imapSession,
                                    indexSet,
                                    folder,
                                    IMAPSearchExpression.searchDeleted(),
                                    Type.DELETED);
                            messageSearchTasks.add(deleted);
                            break;
                        case UNREAD:
                            // The sent folder gets no UNREAD search and so no flag 1 sync in
                            // onNext; ANSWERED below is skipped for it the same way.
                            if (!mFolderSyncStateManager.isSentFolder(mCarrierId, folder)) {
                                MessageSearchTask unread = new MessageSearchTask(mCarrierId,
                                        imapSession,
                                        indexSet,
                                        folder,
                                        IMAPSearchExpression.searchUnread(),
                                        Type.UNREAD);
                                messageSearchTasks.add(unread);
                            }
                            break;
                        case ANSWERED:
                            if (!mFolderSyncStateManager.isSentFolder(mCarrierId, folder)) {
                                MessageSearchTask answered = new MessageSearchTask(mCarrierId,
                                        imapSession,
                                        indexSet,
                                        folder,
                                        IMAPSearchExpression.searchAnswered(),
                                        Type.ANSWERED);
                                messageSearchTasks.add(answered);
                            }
                            break;
                    }
                }
            }
        }

        // onCompleted ends this task once the sequence completes; a sequence error and a failed
        // single search both go through doOnError.
        messageSearchTasks.execute(new Subscriber<MessageSearchTask>() {
            @Override
            public void onCompleted() {
                if (LOG) {
                    Timber.tag(TAG).w("    fetched TOTAL time: " + (System.currentTimeMillis() - start) + " ms");
                }

                SyncImapMessageFlagsTask.this.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                doOnError(e);
            }

            @Override
            public void onNext(MessageSearchTask ft) {
                // Only a SUCCESS result is applied; any other state raises an error naming the
                // hidden carrier, the folder and the last exception if present, and no local data
                // is touched for that search.
                if (ft.getState() == Task.State.SUCCESS) {
                    IndexSet indexSet = ft.getSearchResultIndexSet();
                    long time = System.currentTimeMillis();

                    if (LOG) {
                        Timber.tag(TAG).d(String.format("    fetched of %s completed in:%d ms",
                                (ft.getType() + " in " + ft.getFolderName()),
                                ft.getRunTime()));
                    }

                    // Numeric flag per type as passed to syncFlags: FLAGGED 4, DELETED 8, UNREAD
                    // 1, ANSWERED 2; only 1 is inverted inside syncFlags.
                    switch (ft.getType()) {
                        case ALL:
                            syncMessageDeletes(ft.getFolderName(), indexSet);
                            break;
                        case FLAGGED:
                            syncFlags(ft.getFolderName(), indexSet, 4);
                            break;
                        case DELETED:
                            syncFlags(ft.getFolderName(), indexSet, 8);
                            break;
                        case UNREAD:
                            syncFlags(ft.getFolderName(), indexSet, 1);
                            break;
                        case ANSWERED:
                            syncFlags(ft.getFolderName(), indexSet, 2);
                            break;
                    }

                    if (LOG) {
                        Timber.tag(TAG).d(String.format("    handled of %s in:%d ms",
                                (ft.getType() + " in " + ft.getFolderName()),
                                System.currentTimeMillis() - time));
                    }
                } else {
                    doOnError(new Exception("Unable to fetch uids " +
                            "on carrier " + RegexUtils.emailToHiddenForm(mCarrierId) +
                            " in folder " + ft.getFolderName() +
                            (ft.getLastException() != null ? " due to error: " + ft.getLastException() : "")));
                }
            }
        });
    }

    /**
     * Logs under TAG, then reports through RealmTask's onError, so search failures and sequence
     * errors surface the same way.
     */
    private void doOnError(Throwable e) {
        Timber.tag(TAG).e(e, e.getMessage());

        SyncImapMessageFlagsTask.this.onError(e);
    }

    /**
     * Treats a local message as gone when its uid for this carrier is missing from the folder's
     * ALL result. It reads SMTP messages for the sent folder and IMAP messages elsewhere, and
     * iterates a Realm snapshot so that marking or deleting messages inside the loop does not
     * change the collection being walked. Each affected message gets its own begin and commit
     * pair. Along the way it records the lowest positive local uid, later used to queue older
     * server uids for header fetch, and finally removes pending downloads of this folder that the
     * server no longer lists.
     */
    private void syncMessageDeletes(String folder, IndexSet set) {
        try(Realm realm = getRealmInstance()) {
            // Check for deleted messages
            RealmResults<? extends EprivoMessage> messages;

            if (mFolderSyncStateManager.isSentFolder(mCarrierId, folder)) {
                messages = mEprivoMessageStoreManager.getSmtpMessagesFromFolder(realm, folder, mCarrierId);
            } else {
                messages = mEprivoMessageStoreManager.getImapMessagesFromFolder(realm, folder, mCarrierId);
            }

            // Any queued operation changes two things: only messages with a positive fragment A
            // uid may be marked deleted, and the older-message refill below is skipped.
            boolean hasPendingOperations = mEprivoOperationManager.getAllOperations(realm).size() != 0;

            // Find minimum
            long minimumUidFetched = 0;

            // Iterate all messages of the folder
            for (EprivoMessage message : messages.createSnapshot()) {
                // The role decides which fragment's uid and folder belong to this carrier.
                String carrierRole = message.getCarrierRole(mCarrierId);

                long uid = message.getFragmentUid(carrierRole);

                // Uids of 0 or below, such as those already made negative by
                // checkIfMessageShouldBeDeleted, neither count toward the minimum nor get checked
                // again; local uids 120, -40, 45 and 300 give a minimum of 45.
                if (uid > 0) {
                    if (minimumUidFetched == 0) {
                        minimumUidFetched = uid;
                    } else {
                        minimumUidFetched = Math.min(minimumUidFetched, uid);
                    }

                    boolean isMessageStillActive = true;

                    if (hasPendingOperations) {
                        isMessageStillActive = message.getFragmentAUID() > 0;
                    }

                    // If message uid was found on server - it is not removed
                    if (!set.containsIndex(uid)) {
                        // A message whose fragment for this role is recorded under another folder
                        // is skipped, since its absence from this folder's uids says nothing about
                        // it.
                        if (folder.equals(message.getFragmentCarrierFolder(carrierRole))) {
                            // The message is not on the server in this folder anymore
                            if (isMessageStillActive) {
                                boolean isInRealmTransaction = beginTransaction(realm);

                                checkIfMessageShouldBeDeleted(realm, message);

                                if (isInRealmTransaction) {
                                    commitTransaction(realm);
                                }
                            }
                        }
                    }
                }
            }

            // Any exception while reading or updating the sync state is printed and swallowed, so
            // the pending download cleanup below still runs.
            try {
                FolderSyncState folderSyncState = mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId).get(folder);

                // The refill needs a state for the folder, an empty header fetch queue and at
                // least one positive local uid; with no such uid minimumUidFetched stays 0 and
                // nothing is queued.
                if (folderSyncState != null && CollectionUtils.isEmpty(folderSyncState.getHeaderFetchQueue())
                        && minimumUidFetched > 0) {
                    if (!hasPendingOperations) {
                        // takeLoverThanMin is applied to the server's ALL result and the lowest
                        // local uid; its uids are appended to the header fetch queue and the state
                        // map is saved with true.
                        IndexSet missingOlderMessages = IndexSetUtils.takeLoverThanMin(set, minimumUidFetched);

                        // Queue the uids of older messages which are missing locally for a header fetch
                        if (missingOlderMessages.count() > 0) {
                            String message = "     In folder folderName = [" + folder + "], missing older messages found = [#" + missingOlderMessages.count() + "]";

                            Timber.tag(TAG).d(message);
                            // The count is also shown in a toast through the injected Context, the
                            // only use of mContext in this class.
                            EToast.showI(mContext, message);

                            folderSyncState.getHeaderFetchQueue().addAll(IndexSetUtils.toList(missingOlderMessages));

                            mFolderSyncStateManager.saveSyncStateMap(mCarrierId, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If there are any pending downloads make sure it should still be downloaded
            for (PendingDownload pendingDownload : mEprivoMessageStoreManager.getAllPendingDownoads(realm, mCarrierId, false).createSnapshot()) {
                // If message uid was found on server - it is not removed
                if (!set.containsIndex(pendingDownload.getUid())) {
                    // Only downloads recorded for this folder are removed, because the ALL result
                    // lists uids of this folder alone.
                    if (folder.equals(pendingDownload.getFolder())) {
                        boolean isInRealmTransaction = beginTransaction(realm);

                        Timber.w("Pending download can be deleted because it is not found: " + pendingDownload);

                        pendingDownload.deleteFromRealm();

                        if (isInRealmTransaction) {
                            commitTransaction(realm);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies one flag search result to every local message recorded in this folder under fragment
     * A. Whether the message's uid is in the result becomes the new state of that flag, and
     * UpdateMessageFlagTask.getFlag combines it with the current flags. Only messages whose role
     * for this carrier is primary are written, and only when matchesFlag reports a difference;
     * after the commit the new value is cached under PROPERTY_FLAGS for the message's object id.
     */
    private void syncFlags(String folder, IndexSet set, int flag) {
        try(Realm realm = getRealmInstance()) {
            RealmResults<? extends EprivoMessage> messages;

            if (mFolderSyncStateManager.isSentFolder(mCarrierId, folder)) {
                messages = mEprivoMessageStoreManager.getSmtpMessagesFromFolder(realm, folder, mCarrierId);
            } else {
                messages = mEprivoMessageStoreManager.getImapMessagesFromFolder(realm, folder, mCarrierId);
            }

            // Iterate all messages of the folder
            for (EprivoMessage message : messages.createSnapshot()) {
                // The folder test uses fragment A's folder, while the uid below comes from this
                // carrier's role.
                if (folder.equals(message.getFragmentACarrierFolder())) {
                    String carrierRole = message.getCarrierRole(mCarrierId);
                    long uid = message.getFragmentUid(carrierRole);

                    boolean containsIndex = set.containsIndex(uid);

                    // The search returns unread messages, so the seen flag is the inverse
                    if (flag == 1) {
                        // For UNREAD (flag 1), uid 42 found in the result gives true and is
                        // flipped to false before getFlag; uid 43 missing from it ends up true.
                        containsIndex ^= true;
                    }

                    int flags = UpdateMessageFlagTask.getFlag(message.getMessageFlags(), containsIndex, flag);

                    // Messages where this carrier's role is not primary are read but never written
                    // here.
                    if (Carrier.isPrimaryCarrier(message.getCarrierRole(mCarrierId))) {
                        if (!message.matchesFlag(flags)) {
                            boolean isTransaction = beginTransaction(realm);

                            mEprivoMessageStoreManager.updateMessageFlagSync(realm, message, flags);

                            if (isTransaction) {
                                commitTransaction(realm);
                            }

                            // Cache the prop value
                            mEprivoCache.cacheProperty(message.getObjectId(), "PROPERTY_FLAGS", flags);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks this carrier's fragment of a message as deleted and removes the whole message once no
     * fragment stays active; callers run it inside a transaction. An unfragmented IMAP message
     * whose fragment carrier for its invited-on role is another carrier returns at once,
     * unchanged. A privatized or recalled version whose fragments are not ready holds the deletion
     * back, so the message can be marked on a later sync.
     */
    private void checkIfMessageShouldBeDeleted(Realm realm, EprivoMessage message) {
        if (EprivoMessageUtils.isIMAP(message)) {
            String invitedOnCarrier = ((IIMAPMessage) message).getInvitedOnCarrier();

            if (!message.isFragmented() && !mCarrierId.equals(message.getFragmentCarrierId(invitedOnCarrier))) {
                return;
            }
        }

        // Check if we have a privatized or recalled version of the same message,
        // if there is none or it is ready we can delete the old one
        EprivoMessage recalledOrPrivatized = mEprivoMessageStoreManager.getPrivatizedOrRecalledVersion(realm, message);

        boolean canDelete = false;

        // With no privatized or recalled version found, the message can be marked at once.
        if (recalledOrPrivatized == null) {
            canDelete = true;
        } else {
            // The fragments for the privatized or recalled version are already fetched
            if (EprivoMessageUtils.hasFragmentsReady(recalledOrPrivatized)) {
                canDelete = true;
            } else {
                // Keep the message here until the recalled / privatized fully replaces it
                Timber.tag(TAG).d("Message will not be deleted until the recalled or privatized version it not yet downloaded " + message);
            }
        }

        if (canDelete) {
            // Carrier A is tested first; -1 * Math.abs turns 300 into -300 and keeps -300 as it
            // is. If this carrier is neither A nor B, no uid changes and the check below sees the
            // old values.
            if (message.isCarrierA(mCarrierId)) {
                // A negative uid marks the fragment as deleted
                message.setFragmentAUID(-1 * Math.abs(message.getFragmentAUID()));
            } else if (message.isCarrierB(mCarrierId)) {
                message.setFragmentBUID(-1 * Math.abs(message.getFragmentBUID()));
            }

            if (LOG) {
                Timber.tag(TAG).d("    Mark message fragment as deleted for carrier " + RegexUtils.emailToHiddenForm(mCarrierId)
                        + " for message " + message);
            }

            // Delete when no fragment is active and at least one was marked deleted
            boolean shouldDeleteMessage = false;

            // A at -300 with B at 0 deletes; A at -1 with B at 0 does not, since -1 is not below
            // -1; A at -300 with B at 55 does not, since B is still active.
            if (message.getFragmentAUID() <= 0 && message.getFragmentBUID() <= 0
                    && (message.getFragmentAUID() < -1 || message.getFragmentBUID() < -1)) {
                shouldDeleteMessage = true;
            }

            if (shouldDeleteMessage) {
                if (LOG) {
                    Timber.tag(TAG).d("    Mark message " + message + " as deleted for carrier "
                            + RegexUtils.emailToHiddenForm(mCarrierId));
                }

                mEprivoMessageStoreManager.deleteMessage(realm, message.getCarrierRole(mCarrierId), message, shouldDeleteMessage, true);
            }
        }
    }
}
