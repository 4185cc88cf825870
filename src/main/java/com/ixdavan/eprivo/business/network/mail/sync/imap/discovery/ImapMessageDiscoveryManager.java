/*
 * Runs IMAP message discovery for one carrier by turning folder names into ImapFolderDiscoveryTask
 * instances and queueing them on one shared SequenceTask. Each finished task is handled in onNext:
 * its before and after FolderSyncState pair goes into the sync record, results with messages go to
 * the MessageDiscoveryListener, and empty results update and save the folder state directly. When
 * the sequence completes, the sync state becomes SUCCEEDED unless a task failed, and a set
 * listener is told and followed by stop, which cancels and drops the sequence.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IndexSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ImapMessageDiscoveryManager extends AbstractMessageDiscoveryManager {

    /**
     * Created lazily, added to by later calls while it runs, and cancelled and nulled by stop.
     * Creation and clearing both happen under this object's monitor.
     */
    private SequenceTask<ImapFolderDiscoveryTask> mFolderDiscoveryTaskSequenceTask;
    /**
     * When this is null, folders that have new messages are neither passed on nor saved, and the
     * sequence is not stopped when it completes.
     */
    private MessageDiscoveryListener mMessageDiscoveryListener;

    public ImapMessageDiscoveryManager(Carrier carrier) {
        super(carrier);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void stop() {
        super.stop();
        synchronized (this) {
            if (mFolderDiscoveryTaskSequenceTask != null) mFolderDiscoveryTaskSequenceTask.cancel();
            mFolderDiscoveryTaskSequenceTask = null;
        }
    }

    @Override
    public void startDiscoveryOnFolders(final List<String> folders, MessageSyncTrigger.Type messageSyncTriggerType) {
        Timber.tag(TAG).d("startDiscoveryOnFolders() called with: folders = [" + folders + "]");
        start();
        if (folders == null || folders.size() == 0) {
            // An empty folder list stops the manager only when no sequence is queued, so a
            // discovery already running is not cancelled.
            if (mFolderDiscoveryTaskSequenceTask == null) {
                stop();
            } else {
                Timber.tag(TAG).d("Prevented to stop discovery task because another discovery is going on");
            }
            return;
        }
        Timber.tag(TAG).i("    Start discovery on folders: " + folders);
        if (!isRecordingInProgress()) {
            startSyncRecord();
        }
        List<ImapFolderDiscoveryTask> discoveryTaskList = new ArrayList<>();
        for (String folder : folders) {
            if (!TextUtils.isEmpty(folder)) {
                // Folders with no state in the carrier's pool, and empty names, are skipped
                // without a task.
                FolderSyncState folderSyncState = mFolderSyncStateManager.getFolderSyncStatePool(getCarrierId()).get(folder);
                if (folderSyncState != null) {
                    // Scan-only mode is used just for spam folders, and only when the last
                    // selected mailbox is neither "Other folders" nor "Unified Spam".
                    boolean scanOnlyEprivo = mFolderSyncStateManager.isSpamFolder(getCarrierId(), folder) && !"Other folders".equals(mFolderSyncStateManager.getLastSelectedMailbox()) && !"Unified Spam".equals(mFolderSyncStateManager.getLastSelectedMailbox());
                    discoveryTaskList.add(new ImapFolderDiscoveryTask(mCarrierManager.getImapSession(getCarrierId()), folderSyncState, scanOnlyEprivo));
                    // The before-state is recorded only the first time a folder is seen, so a
                    // repeated call keeps the earlier snapshot.
                    if (mSyncRecord != null && !mSyncRecord.containsKey(folder))
                        mSyncRecord.put(folder, new Pair<>(folderSyncState.clone(), null));
                }
            }
        }


        final SequenceTask<ImapFolderDiscoveryTask> sequenceTask;
        synchronized (this) {
            // Reusing the running sequence lets folders requested during a sync be appended
            // instead of starting a second queue.
            if (mFolderDiscoveryTaskSequenceTask == null)
                mFolderDiscoveryTaskSequenceTask = new SequenceTask<>("Carrier " + RegexUtils.emailToHiddenForm(getCarrierId()) + " Message Discovery Task", Schedulers.computation(), Schedulers.computation());
            sequenceTask = mFolderDiscoveryTaskSequenceTask;
            sequenceTask.addAll(discoveryTaskList);
        }

        setSyncState(SyncState.SYNCING);
        sequenceTask.setFinishOnError(false);
        sequenceTask.execute(new rx.Subscriber<ImapFolderDiscoveryTask>() {
            @Override
            public void onCompleted() {
                Timber.tag(TAG).i("    Message discovery completed!");

                // Only a sync still in SYNCING becomes SUCCEEDED, so a FAILED state set in onNext
                // survives completion.
                if (getSyncState() == SyncState.SYNCING) {
                    setLastSuccessfulSync(System.currentTimeMillis());
                    setSyncState(SyncState.SUCCEEDED);
                }
                if (mMessageDiscoveryListener != null) {
                    mMessageDiscoveryListener.onDiscoveryCompleted();
                    stop();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Timber.tag(TAG).e(e, "    Message discovery failed!");
            }

            @Override
            public void onNext(ImapFolderDiscoveryTask discoveryTask) {
                // A task that did not end in SUCCESS marks the whole sync as FAILED.
                if (discoveryTask.getState() == Task.State.SUCCESS) {
                    if (mFolderDiscoveryTaskSequenceTask != null)
                        setProgress(mFolderDiscoveryTaskSequenceTask.getProgress());
                    if (discoveryTask.getState() == Task.State.SUCCESS) {
                        IndexSet searchResult = discoveryTask.getResultIndexSet();
                        FolderSyncState folderSyncState = discoveryTask.getFolderSyncState();
                        String folder = folderSyncState.getFolderName();
                        IMAPFolderStatus status = discoveryTask.getFolderStatus();
                        boolean scanOnlyEprivo = discoveryTask.isScanOnlyEprivoMessages();

                        if (!isRecordingInProgress()) {
                            startSyncRecord();
                        }

                        // Record the state after discovery next to the previous one
                        if (mSyncRecord.containsKey(folder)) {
                            // The pair keeps the first snapshot and replaces the second with the
                            // state after this discovery.
                            Pair<FolderSyncState, FolderSyncState> previousSet = mSyncRecord.get(folder);
                            mSyncRecord.put(folder, new Pair<>(previousSet.first, folderSyncState.clone()));
                        }

                        Timber.tag(TAG).d("    Search in " + folder + " resulted in " + searchResult.count() + " messages." + " (" + searchResult + ")");
                        // A result of more than 1,000,000 UIDs is treated as invalid: it is
                        // reported to Crashlytics and not passed on.
                        if (searchResult.count() > 1000000) {
                            Exception exception = new Exception(String.format("IndexSet -> OOM:  Invalid response on carrier %s in folder %s. The result set was %s which is incorrect.", RegexUtils.getDomain(getCarrierId()), folder, searchResult.count()));
                            onError(exception);
                            exception.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(exception);
                        } else if (searchResult.count() > 0) {
                            if (mMessageDiscoveryListener != null) {
                                // With new messages, the folder's sync state is not updated here;
                                // updating it is left to the listener.
                                mMessageDiscoveryListener.onMessageDiscoveryCompleted(folderSyncState, searchResult, status, scanOnlyEprivo);

                                if (EprivoApplication.isDevModeEnabled())
                                    EToast.showI(mContext, "On " + getCarrierId() + " in " + folder + " found #" + searchResult.count() + "  new messages");

                            }
                        } else {
                            // No new messages: update the folder sync state and save it right away
                            folderSyncState.update(status, scanOnlyEprivo);
                            folderSyncState.setLastSyncTime(System.currentTimeMillis());
                            mFolderSyncStateManager.saveSyncStateMap(folderSyncState.getCarrierId(), true);
                        }
                    } else {
                        Timber.d("onNext() called with error: %s", discoveryTask);
                        Timber.d("Carrier " + RegexUtils.emailToHiddenForm(getCarrierId()) + ": Message discovery failed!" + discoveryTask.getFolderSyncState().getFolderName());
                    }
                } else {
                    Timber.tag(TAG).e("    Message discovery failed!");
                    // Setting FAILED here keeps onCompleted from recording a successful sync.
                    setSyncState(SyncState.FAILED);
                }
            }
        });
    }

    public void setMessageDiscoveryListener(MessageDiscoveryListener messageDiscoveryListener) {
        mMessageDiscoveryListener = messageDiscoveryListener;
    }

    public Map<String, Pair<FolderSyncState, FolderSyncState>> getSyncRecord() {
        // Returns the map itself, so callers see and share later changes.
        return mSyncRecord;
    }

    public interface MessageDiscoveryListener {
        /**
         * Called once for each folder whose discovery found between 1 and 1,000,000 messages, with
         * the task's status and scan mode.
         */
        void onMessageDiscoveryCompleted(FolderSyncState folderSyncState, IndexSet result, IMAPFolderStatus status, boolean scanOnlyEprivo);

        /**
         * Called when the sequence completes, just before the manager stops itself.
         */
        void onDiscoveryCompleted();
    }
}
