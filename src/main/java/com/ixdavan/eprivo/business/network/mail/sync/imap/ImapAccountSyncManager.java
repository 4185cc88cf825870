/*
 * Runs IMAP synchronisation for one carrier account: a quick pass over selected folders so
 * messages show up fast, then a full discovery whose results feed the fetch manager. sync() checks
 * that an IMAP session exists and fetches server capabilities. On success, startSyncOnFolders
 * queues per-folder quick sync and flag sync tasks in a SequenceTask, ending with a marker task
 * that sets SYNC_HISTORY. When that sequence ends, with or without error, discovery starts on the
 * same folders; each discovery result is queued to the fetch manager and reported to an optional
 * MessageSyncListener. destroy() detaches this object from both sub-managers before destroying
 * them.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap;

import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.error.MessageError;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.ImapMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.ImapMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.SyncImapMessageFlagsTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.quick.QuickSyncFolderTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.task.FetchImapCapabilitiesTask;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Acts as the callback target of its own discovery and fetch managers, so events from both come
 * back here and are forwarded to the fetch pool or to mMessageSyncListener.
 */
public class ImapAccountSyncManager extends AccountSyncManager implements
        ImapMessageDiscoveryManager.MessageDiscoveryListener,
        AbstractSyncManager.SyncStateListener,
        ImapMessageFetchManager.MessageFetchListener,
        MessageFetchHeaderManager.MessageFetchListener
{
    //region Variables
    @Inject CarrierManager mCarrierManager;
    /**
     * Set during construction by the component injection; used in start() when moving messages
     * with errors.
     */
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject UserManager mUserManager;
    /**
     * Supplies default, trash and spam folder lists, the last selected mailbox and the per-folder
     * sync state pool that drive quick sync and hasMoreHeadersToFetch.
     */
    @Inject FolderSyncStateManager mFolderSyncStateManager;
    /**
     * Optional; every callback checks it for null before use, so leaving it unset only drops the
     * notifications.
     */
    private MessageSyncListener mMessageSyncListener;
    /**
     * Set to true just before the quick sync sequence runs and cleared by onNext when any
     * QuickSyncFolderTask ends in a state other than SUCCESS; the marker task reads it to decide
     * whether to record a successful sync.
     */
    private boolean mQuickSyncFinishedWithoutanyError;
    //endregion

    public ImapAccountSyncManager(String carrierId) {
        super(carrierId);

        // Injection must come before init() so the injected managers are already set when init()
        // runs.
        EprivoApplication.component().inject(this);

        init();
    }

    @Override
    protected ImapMessageDiscoveryManager provideDiscoveryManager(Carrier carrier) {
        ImapMessageDiscoveryManager imapMessageDiscoveryManager = new ImapMessageDiscoveryManager(carrier);
        // Registered both as discovery listener and as sync state listener; destroy() removes both
        // registrations.
        imapMessageDiscoveryManager.setMessageDiscoveryListener(this);
        imapMessageDiscoveryManager.addSyncStateListener(this);

        return imapMessageDiscoveryManager;
    }

    //region Override Functions
    //region Initializing Sync Components
    @Override
    protected ImapMessageFetchManager provideMessageFetchManager(Carrier carrier) {
        ImapMessageFetchManager fetchingManager = new ImapMessageFetchManager(carrier);
        // Same pairing as for discovery: destroy() removes the state listener and clears the fetch
        // listener.
        fetchingManager.addSyncStateListener(this);
        fetchingManager.setMessageFetchListener(this);
        return fetchingManager;
    }
    //endregion

    //region Destroy
    @Override
    public void destroy() {
        // The base class is destroyed first; the sub-managers are then unhooked from this object
        // before their own destroy() so late callbacks do not reach it.
        super.destroy();

        AbstractMessageDiscoveryManager discoveryManager = getMessageDiscoveryManager();
        // The getter returns the abstract type, so the IMAP listener is only cleared when the
        // manager really is the IMAP subtype; in that branch the state listener is also removed
        // and the manager destroyed.
        if (discoveryManager instanceof ImapMessageDiscoveryManager) {
            ((ImapMessageDiscoveryManager)discoveryManager).setMessageDiscoveryListener(null);
            discoveryManager.removeSyncStateListener(this);

            discoveryManager.destroy();
        }

        AbstractMessageFetchManager fetchManager = getMessageFetchManager();
        // Unlike discovery, the fetch manager always loses the state listener and is always
        // destroyed, whatever its subtype.
        fetchManager.removeSyncStateListener(this);
        if (fetchManager instanceof ImapMessageFetchManager) {
            ((ImapMessageFetchManager)fetchManager).setMessageFetchListener(null);
        }

        fetchManager.destroy();
    }
    //endregion

    //region Sync Interface Functions
    @Override
    public void start() {
        Carrier carrier = mCarrierManager.getCarrier(getCarrierId());
        // An invalid carrier never starts, so isRunning() stays false.
        if (carrier.isValid()) {
            if (!isRunning()) {
                // Only on a cold start, not when already running, are the carrier's messages with
                // errors passed to the folder state manager together with the message store.
                mFolderSyncStateManager.moveMessagesWithError(getCarrierId(), mEprivoMessageStoreManager);
            }

            super.start();
        }
    }

    //QUICK SYNC: Quick sync to let the emails to show up quickly
    @Override
    public void sync(MessageSyncTrigger.Type type, List<String> folders) {
        Timber.tag(TAG).d("sync() called with: type = [" + type + "], folders = [" + folders + "]");
        // start() can still leave the manager stopped (invalid carrier), yet the code below
        // carries on either way.
        if (!isRunning()) {
            start();
        }

        // Only used to log how long the capabilities fetch took.
        final long startTime = System.currentTimeMillis();
        if (mCarrierManager.getImapSession(mCarrierManager.getCarrier(getCarrierId())) != null) {
            new FetchImapCapabilitiesTask(mCarrierManager.getCarrier(getCarrierId()), mCarrierManager.getImapSession(getCarrierId()))
                    .execute(new CallbackSubscriber<Carrier>() {
                        @Override
                        public void onResult(Carrier carrier, Throwable error) {
                            Timber.tag(TAG).d("    Capabilities fetch in : " + (System.currentTimeMillis()-startTime) + " ms");
                            // Folder sync runs only after capabilities load without error. A
                            // MailException is passed to the carrier manager; any other error is
                            // only logged, and in both cases neither quick sync nor discovery
                            // starts.
                            if (error == null) {
                                startSyncOnFolders(type, folders);
                            }
                            else {
                                Timber.tag(TAG).e(error, "Fetch token error: ");
                                if (error instanceof MailException) {
                                    mCarrierManager.handleMailException((MailException)error, getCarrierId());
                                }
                            }
                        }
                    });
        }
        else {
            // Without a session the carrier is marked with an AUTH_ERROR and saved, so the failure
            // is kept on the carrier.
            mCarrierManager.getCarrier(getCarrierId()).setMessageError(new MessageError("AUTH_ERROR", "Unable to create session."));
            mCarrierManager.saveCarrier(mCarrierManager.getCarrier(getCarrierId()));

            //  We have to stop the sync if we were not able to create a session.
            stop();
        }
    }
    //endregion

    private void startSyncOnFolders(final MessageSyncTrigger.Type type,
                                    final List<String> folders) {

        // All task building happens on the io scheduler; the sequence itself is created to work on
        // io and report on the main thread.
        RxManager.sDoInBackground(subscriber -> {
            Timber.tag(TAG).i("    Start sync on folders " + folders);
            setLastSyncTriggerType(type);
            // Waiting state until a folder is queued; later steps move it to SYNC_INBOX,
            // SYNC_OTHER_FOLDER and finally SYNC_HISTORY.
            setCarrierSyncState(SyncState.SYNC_WAITING_TO_SYNC);

            final SequenceTask seqTask = new SequenceTask<>("QS", Schedulers.io(), AndroidSchedulers.mainThread());

            // Only folders in this list are quick-synced, unless "Other folders" is the last
            // selected mailbox, in which case every requested folder is.
            List<String> sequencedSyncFolders = mFolderSyncStateManager.getDefaultFolders(getCarrierId());
            boolean isOtherFoldersBeingSync = "Other folders".equals(mFolderSyncStateManager.getLastSelectedMailbox());
            boolean isUnifiedSpamBeingSync = "Unified Spam".equals(mFolderSyncStateManager.getLastSelectedMailbox());

            // With "Unified Trash" selected, the trash folders are added to the list returned by
            // getDefaultFolders, so they qualify too.
            if ("Unified Trash".equals(mFolderSyncStateManager.getLastSelectedMailbox())) {
                sequencedSyncFolders.addAll(mFolderSyncStateManager.getTrashFolders(getCarrierId()));
            }

            // Example: folders [INBOX, Archive] with defaults [INBOX] and "Inbox" selected queues
            // only INBOX; Archive waits for the discovery that follows.
            for (String folderToSync : folders) {
                if (sequencedSyncFolders.contains(folderToSync) || isOtherFoldersBeingSync) {
                    // The main inbox always goes to positions 0 and 1 of the sequence, so it is
                    // quick-synced and flag-synced before any other folder wherever it sits in the
                    // list.
                    if (mFolderSyncStateManager.isMainInboxFolder(getCarrierId(), folderToSync)) {
                        //1) First try to sync main inbox folder
                        setCarrierSyncState(SyncState.SYNC_INBOX);

                        QuickSyncFolderTask quickSyncMainTask = new QuickSyncFolderTask(
                                QuickSyncFolderTask.SyncType.MAIN_INBOX, getCarrierId(), folderToSync, false);
                        quickSyncMainTask.setMessageFetchListener(ImapAccountSyncManager.this);
                        seqTask.add(0, quickSyncMainTask);

                        List<String> folderToSyncWithFlags = Collections.singletonList(folderToSync);
                        seqTask.add(1, new SyncImapMessageFlagsTask(mCarrierManager.getCarrier(getCarrierId()),
                                folderToSyncWithFlags, SyncImapMessageFlagsTask.getQuickSyncTypes(),false));
                    }
                    else {
                        //2) Then sync the other folders
                        boolean syncSpam = mFolderSyncStateManager.isSpamFolder(getCarrierId(), folderToSync) && !isOtherFoldersBeingSync && !isUnifiedSpamBeingSync;

                        QuickSyncFolderTask quickSyncOthersTask = new QuickSyncFolderTask(
                                QuickSyncFolderTask.SyncType.OTHER_FOLDERS, getCarrierId(), folderToSync, syncSpam);
                        // Other folders are appended, each followed by its flag task, in the order
                        // of the request list.
                        seqTask.add(quickSyncOthersTask);
                        quickSyncOthersTask.setMessageFetchListener(ImapAccountSyncManager.this);

                        List<String> folderToSyncWithFlags = Collections.singletonList(folderToSync);
                        syncSpam = mFolderSyncStateManager.isSpamFolder(getCarrierId(), folderToSync) && (isOtherFoldersBeingSync
                                || isUnifiedSpamBeingSync);
                        seqTask.add(new SyncImapMessageFlagsTask(mCarrierManager.getCarrier(getCarrierId()),
                                folderToSyncWithFlags, SyncImapMessageFlagsTask.getQuickSyncTypes(), syncSpam));

                        // Moves to SYNC_OTHER_FOLDER only if no inbox has been queued yet; an
                        // inbox found later in the list still sets SYNC_INBOX, because it is
                        // always queued first.
                        if (getCarrierSyncState() == SyncState.SYNC_WAITING_TO_SYNC) {
                            setCarrierSyncState(SyncState.SYNC_OTHER_FOLDER);
                        }
                    }
                }
            }

            //3) Marker task to set state to history
            seqTask.add(new Task("QS Marker", Schedulers.io(), AndroidSchedulers.mainThread()) {
                @Override
                protected void doExecute() {
                    // Added last, so it runs after every folder task that is reached.
                    setCarrierSyncState(SyncState.SYNC_HISTORY);

                    // Last sync time and network status are updated only when no quick sync folder
                    // task failed; flag task results do not affect this.
                    if (mQuickSyncFinishedWithoutanyError) {
                        //  Update the QS completed time stamp for the carrier if done successfully
                        Carrier carrier = mCarrierManager.getCarrier(getCarrierId());
                        Timber.tag(TAG).d("Update the last sync time after QS for carrier " + carrier);
                        carrier.setLastSyncedTime(System.currentTimeMillis());
                        mCarrierManager.saveCarrier(carrier);

                        //  Update the fact that this carrier has entered a successful QS
                        mCarrierManager.setHasNetworkConnection(true);
                    }

                    // The marker ends itself explicitly from doExecute.
                    onCompleted();
                }
            });

            // Must be reset before execute so that onNext can only clear it during this run.
            mQuickSyncFinishedWithoutanyError = true;
            // A failing task can end the sequence early, but onError also starts discovery, so
            // full discovery follows every quick sync.
            seqTask.setFinishOnError(true);
            seqTask.execute(new Subscriber<Task>() {
                @Override
                public void onCompleted() {
                    getMessageDiscoveryManager().startDiscoveryOnFolders(folders, type);
                }

                @Override
                public void onError(Throwable error) {
                    getMessageDiscoveryManager().startDiscoveryOnFolders(folders, type);
                }

                @Override
                public void onNext(Task t) {
                    // Only QuickSyncFolderTask results count; flag tasks and the marker are
                    // ignored here.
                    if (t instanceof QuickSyncFolderTask) {
                        if (t.getState() != Task.State.SUCCESS) {
                            mQuickSyncFinishedWithoutanyError = false;
                        }
                        // Once the inbox task reports, the state moves on to SYNC_OTHER_FOLDER.
                        if (((QuickSyncFolderTask)t).getSyncType() == QuickSyncFolderTask.SyncType.MAIN_INBOX) {
                            setCarrierSyncState(SyncState.SYNC_OTHER_FOLDER);
                        }
                    }
                }
            });

        }, null, Schedulers.io());

    }

    /**
     * @return      the sync record.
     */
    public Map<String, Pair<FolderSyncState, FolderSyncState>> getSyncRecord() {
        // The cast relies on provideDiscoveryManager having supplied the IMAP discovery manager.
        return ((ImapMessageDiscoveryManager)getMessageDiscoveryManager()).getSyncRecord();
    }

    /**
     * Clear the sync record
     */
    public void clearRecord() {
        ((ImapMessageDiscoveryManager)getMessageDiscoveryManager()).clearRecord();
    }

    //region MessageDiscoveryListener Interface
    @Override
    public void onMessageDiscoveryCompleted(FolderSyncState folderSyncState, IndexSet uids, IMAPFolderStatus status, boolean fetchPayloadFromServer) {
        Timber.tag(TAG).d("    onMessageDiscoveryCompleted: " + folderSyncState + " uids "+uids.toString());
        // Results go to the fetch pool first, then the listener is told about the discovered uids.
        handleFetchedMessages(folderSyncState, uids, status, fetchPayloadFromServer);

        if (getMessageSyncListener() != null) {
            getMessageSyncListener().onNewMessagesDiscovered(mCarrierManager.getCarrier(getCarrierId()), folderSyncState
                    .getFolderName(), uids);
        }
    }

    @Override
    public void onDiscoveryCompleted() {
        // Nothing happens at the end of discovery beyond logging.
        Timber.tag(TAG).d("    onDiscoveryCompleted: ");
    }
    //endregion

    //region MessageFetchListener Interface
    @Override
    public void onNewFragmentFetched(Carrier carrier, String messageServerId, boolean isPayload, String folderId, byte[] data) {
        Timber.tag(TAG).d("    onNewFragmentFetched "+folderId+" for message "+messageServerId);
        if (getMessageSyncListener() != null) {
            // Only the message id and whether it was payload are forwarded; the data bytes and
            // folder id stay here.
            getMessageSyncListener().onNewMessageFragmentFetched(carrier, messageServerId, isPayload);
        }
    }
    //endregion

    @Override
    public void onNewMessagesHeaderFetched(String folderName, Map<Long, IMAPMessage> messages) {
        Timber.d("onNewMessagesHeaderFetched() called with: folder = [" + folderName + "], messages = [" + messages + "]");

        // Header batches from the header fetch manager go back to the IMAP fetch manager; other
        // fetch manager types drop them.
        if (getMessageFetchManager() instanceof ImapMessageFetchManager) {
            ((ImapMessageFetchManager)getMessageFetchManager()).onNewMessagesHeaderFetched(folderName, messages);
        }

    }

    @Override
    public void onEprivoMessageMoved(String from, String to, IndexSet idxSet, Map<Long, Long> changedIds) {
        //  Start discovery on the destination folder
        Timber.tag(TAG).d("onEprivoMessageMoved() called with: sourceFolder = [" + from + "], destinationFolder = [" + to + "], olduids = [" + idxSet + "], " +
                "uidMapping = [" + changedIds + "]");
        Timber.tag(TAG).d("        Start discovery in " + to);
        // Only the destination folder is rediscovered, as a USER trigger, so moved messages get
        // their new uids there.
        getMessageDiscoveryManager().startDiscoveryOnFolders(Collections.singletonList(to), MessageSyncTrigger
                .Type.USER);
    }

    private void handleFetchedMessages(FolderSyncState folderSyncState, IndexSet uids, IMAPFolderStatus status, boolean fetchPayloadFromServer) {
        // Plain hand-off; the payload flag chosen by discovery decides whether bodies are fetched
        // as well as headers.
        fetchMessagesWithUid(folderSyncState, uids, status, fetchPayloadFromServer);
    }

    /**
     * @param fetchPayload      True if we are gonna fetch payload as well, otherwise, just header.
     */
    private void fetchMessagesWithUid(FolderSyncState folderSyncState, IndexSet uids, IMAPFolderStatus status,
                                      boolean fetchPayload) {
        Timber.tag(TAG).d("    fetch from : "+folderSyncState.getFolderName() + " of messages " + uids.count());

        // A fetch manager that is not the IMAP subtype silently ignores the request.
        if (getMessageFetchManager() instanceof ImapMessageFetchManager) {
            ((ImapMessageFetchManager)getMessageFetchManager()).addToFetchPool(folderSyncState.getFolderName(), uids, status, fetchPayload);
        }
    }

    /**
     * Adds uids without a folder status and headers only, outside the discovery path.
     */
    public void forceAddToFetchPool(String folderName, IndexSet uids) {
        if (getMessageFetchManager() instanceof ImapMessageFetchManager) {
            ((ImapMessageFetchManager)getMessageFetchManager()).addToFetchPool(folderName, uids, null, false);
        }
    }

    public boolean hasMoreHeadersToFetch(String folderName) {
        try {
            // True only when the folder has a sync state whose header fetch queue is not empty.
            FolderSyncState folderSyncState = mFolderSyncStateManager.getFolderSyncStatePool(getCarrierId()).get
                    (folderName);
            return folderSyncState != null && !CollectionUtils.isEmpty(folderSyncState.getHeaderFetchQueue());

        } catch (Exception e) {
            // Any exception, including a missing pool for the carrier, is printed and the method
            // answers false.
            e.printStackTrace();
        }
        return false;
    }

    public void loadMoreHeaders() {
        // Asks the IMAP fetch manager for another header batch; no effect with other fetch manager
        // types.
        if (getMessageFetchManager() instanceof ImapMessageFetchManager) {
            ((ImapMessageFetchManager)getMessageFetchManager()).loadMoreHeader();
        }
    }

    //region Getters/Setters
    public MessageSyncListener getMessageSyncListener() {
        return mMessageSyncListener;
    }

    public void setMessageSyncListener(MessageSyncListener messageSyncListener) {
        // Passing null stops the notifications.
        mMessageSyncListener = messageSyncListener;
    }
    //endregion

    //region Interfaces
    public interface MessageSyncListener {
        /**
         * Called after the new uids have been queued for fetching.
         */
        void onNewMessagesDiscovered(Carrier carrier, String folderName, IndexSet uids);
        /**
         * Called for every fetched fragment; isPayload tells a body fragment from a header one.
         */
        void onNewMessageFragmentFetched(Carrier carrier, String messageServerId, boolean isPayload);
    }
    //endregion
}
