/*
 * Searches other carriers for the server copy of a split message's fragment that is missing
 * locally, reporting progress as strings through onNext. doExecute reads the message from Realm,
 * works out the missing role, chooses the carriers and folders to search and builds two masked
 * subjects. lookForFragment runs one IMAP subject search per carrier and folder, and each search
 * records its hit UIDs in mResultMap. handleResults then fetches headers for those UIDs. It
 * succeeds only if a fetched message carries this message's object ID; header dumps are collected
 * for getHeaderLogs.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.FetchHeaderTask;
import com.ixdavan.eprivo.business.network.mail.utils.DebugUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IMAPSearchExpression;
import com.libmailcore.IMAPSearchOperation;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Triple;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class InferMissingFragmentTask extends RealmTask<String> {

    private static final String TAG = InferMissingFragmentTask.class.getSimpleName();

    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject Context mContext;
    @Inject EprivoCache mEprivoCache;
    @Inject CarrierManager mCarrierManager;
    @Inject UserManager mUserManager;
    @Inject FolderSyncStateManager mFolderSyncStateManager;

    /**
     * Header dumps gathered in handleResults; this stays empty unless mSaveHeaders is true.
     */
    private String mHeaderLogs = "";
    private boolean mSaveHeaders;
    /**
     * True to search the carriers paired with the present fragment's carrier; false to search only
     * the carrier recorded for the missing role.
     */
    private boolean mLookForOppositeRole;

    /**
     * Role of the missing fragment, "A" or "B"; doExecute fills it in when it is passed empty.
     */
    private String mRole;
    private String mObjectId;
    private boolean mIsImap;

    /**
     * Maps carrier ID to folder name to matching UIDs. Each search task's success callback writes
     * into it, and handleResults reads it once the search sequence completes. Folders with no hit
     * never get an entry.
     */
    private Map<String, Map<String, IndexSet>> mResultMap;

    public InferMissingFragmentTask(String objectId, boolean isImap, String role) {
        // Defaults to searching the paired carriers, without keeping header dumps.
        this(objectId, isImap, role, true, false);
    }

    public InferMissingFragmentTask(String objectId, boolean isImap, String role,
                                    boolean lookForOppositeRole, boolean saveHeaders) {
        super(TAG, Schedulers.io(), AndroidSchedulers.mainThread());
        // Injection must run before doExecute, which uses the store, cache, carrier, user and
        // folder managers.
        EprivoApplication.component().inject(this);
        mResultMap = new HashMap<>();

        mSaveHeaders = saveHeaders;
        mLookForOppositeRole = lookForOppositeRole;
        this.mObjectId = objectId;
        this.mIsImap = isImap;
        mRole = role;
    }

    @Override
    protected void doExecute() {
        // The Realm closes when this block ends. Everything needed from the message, including
        // both masked subjects, is read before then, so the later asynchronous searches hold only
        // plain strings.
        try (Realm realm = getRealmInstance()) {
            EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, mObjectId, mIsImap);
            // Fails at once when the cache rejects the message, and the error tells the user to
            // reopen it.
            if (!mEprivoCache.isValid(message)) {
                onError(new Exception("Message is no longer valid. Please close and re-open this message."));
                return;
            }

            // The paired-carrier mode needs a fragmented message; when that mode is off, an
            // unfragmented message can still be searched on its own carrier.
            if (!message.isFragmented() && mLookForOppositeRole) {
                onError(new Exception("Invalid message: not fragmented"));
                return;
            }

            /** Determine the missing role when none was given */
            if (TextUtils.isEmpty(mRole)) {
                // A UID of 0 marks a fragment with no known server copy. Example: A=0 and B=512
                // gives role A. When both are 0 there is nothing to start from, so the task fails.
                if (message.getFragmentUid("A") == 0
                        && message.getFragmentUid("B") == 0) {
                    onError(new Exception("Cannot infer the missing fragment: Both UID are missing"));
                    return;
                } else if (message.getFragmentUid("A") == 0) {
                    mRole = "A";
                } else if (message.getFragmentUid("B") == 0) {
                    mRole = "B";
                }
            }

            // prefetchedCarrierId is the carrier of the fragment that is present; for example, a
            // missing role A means the B fragment's carrier.
            String otherRole = Carrier.invertRole(mRole);
            String prefetchedCarrierId = message.getFragmentCarrierId(otherRole);
            List<String> secondaryCarriersToSearch = new ArrayList<>();

            // Collect the carriers paired with the other fragment's carrier in the user's accounts
            if (mLookForOppositeRole) {
                //noinspection Convert2streamapi
                for (String account : mUserManager.getUserData().getAllAccounts()) {
                    UserAccount userAccount = mUserManager.getUserData().getUserAccount(account);
                    // An account pairs its EprivoID carrier with its CarrierB carrier, and
                    // whichever side equals prefetchedCarrierId, the other side is queued once.
                    // Example: an account with EprivoID x and CarrierB y, and prefetched x, queues
                    // y.
                    if (userAccount.getEprivoID().equals(prefetchedCarrierId)
                            && !TextUtils.isEmpty(userAccount.getCarrierB())) {
                        if (!secondaryCarriersToSearch.contains(userAccount.getCarrierB())) {
                            secondaryCarriersToSearch.add(userAccount.getCarrierB());
                        }

                    } else if (!TextUtils.isEmpty(userAccount.getCarrierB())
                            && userAccount.getCarrierB().equals(prefetchedCarrierId)
                            && !TextUtils.isEmpty(userAccount.getEprivoID())) {
                        if (!secondaryCarriersToSearch.contains(userAccount.getEprivoID())) {
                            secondaryCarriersToSearch.add(userAccount.getEprivoID());
                        }
                    }
                }
            } else {
                // Also look for the missing fragment on the failed role's carrier
                if (!TextUtils.isEmpty(message.getFragmentCarrierId(mRole))) {
                    // Search on the specific failed fragment's role
                    prefetchedCarrierId = message.getFragmentCarrierId(mRole);
                    // prefetchedCarrierId is replaced here too, so the validity check below tests
                    // the carrier actually being searched. An empty carrier ID for the role leaves
                    // the list empty, which ends in the no-matching-carriers error.
                    secondaryCarriersToSearch.add(message.getFragmentCarrierId(mRole));
                }
            }

            if (secondaryCarriersToSearch.size() > 0) {
                Map<String, List<String>> carrierFolderMap = new HashMap<>();
                for (String carrierId : secondaryCarriersToSearch) {
                    // The validity test uses prefetchedCarrierId, not carrierId, so in
                    // paired-carrier mode the queued carriers are either all kept or all dropped
                    // together.
                    if (mCarrierManager.getCarrier(prefetchedCarrierId).isValid()) {
                        List<String> foldersToSync = new ArrayList<>();
                        // IMAP messages are searched in the carrier's inbox folders; any other
                        // message is searched only in its default sent folder.
                        if (EprivoMessageUtils.isIMAP(message)) {
                            List<String> inboxFolders = mFolderSyncStateManager.getInboxFolders(carrierId);

                            // Skip the private archive folder for eprivo messages
                            if (!message.isNonEprivo()) {
                                // Non-eprivo messages keep the private archive folder in their
                                // search.
                                inboxFolders.remove(mFolderSyncStateManager.getPrivateArchiveName(carrierId));
                            }

                            // Search SPAM folders in last
                            inboxFolders.remove(mFolderSyncStateManager.getDefaultSpamFolder(carrierId));
                            // Removing and then re-adding the spam folder puts it at the end of
                            // the list, and adds it if the inbox list did not contain it, so it is
                            // queued last.
                            inboxFolders.add(mFolderSyncStateManager.getDefaultSpamFolder(carrierId));
                            foldersToSync.addAll(inboxFolders);

                        } else {
                            foldersToSync.add(mFolderSyncStateManager.getDefaultSentFolder(carrierId));
                        }
                        carrierFolderMap.put(carrierId, foldersToSync);
                    }
                }
                // Two subject forms are searched: the A form uses the message's own privacy flag,
                // while the B form always uses true for both flags. A hit on either form counts.
                String subjectWithMaskASuffix = MessageBuildUtils
                        .getMaskedSubject(message.getSubject(), message.getMessageIdToken(), false, message.isPrivate());
                String subjectWithMaskBSuffix = MessageBuildUtils
                        .getMaskedSubject(message.getSubject(), message.getMessageIdToken(),
                                true, true);

                lookForFragment(carrierFolderMap, subjectWithMaskASuffix, subjectWithMaskBSuffix);
            } else {
                onError(new Exception(String.format("For role %s there are no matching carriers", mRole)));
            }
        }
    }

    private void lookForFragment(Map<String, List<String>> carrierFolderMap,
                                 String subjectWithMaskASuffix, String subjectWithMaskBSuffix) {
        Timber.d("lookForFragment() called with: carrierFolderMap = [" + carrierFolderMap + "], subject = [" + subjectWithMaskASuffix + "], maskedSubject = [" + subjectWithMaskBSuffix + "]");

        // One search task is queued per carrier and folder pair, in map iteration order; a HashMap
        // gives no fixed order of carriers.
        final SequenceTask<Task> sequenceTask = new SequenceTask<>(TAG, AndroidSchedulers.mainThread(), Schedulers.io());

        if (carrierFolderMap.size() > 0) {
            for (String carrierId : carrierFolderMap.keySet()) {
                for (String folder : carrierFolderMap.get(carrierId)) {
                    sequenceTask.add(getSearchTaskFor(carrierId, folder, subjectWithMaskASuffix, subjectWithMaskBSuffix));
                }
            }

            // Requested so that one failing folder search does not have to end the whole sequence.
            sequenceTask.setFinishOnError(false);

            sequenceTask.execute(new Subscriber<Task>() {
                @Override
                public void onCompleted() {
                    // By this point mResultMap holds the hits from every search that succeeded.
                    handleResults(mResultMap);
                }

                @Override
                public void onError(Throwable e) {
                    // A progress line is emitted as well as the error, so a listener that only
                    // watches progress still sees the failure text.
                    InferMissingFragmentTask.this.onNext("Error during search. Please try again later.");
                    InferMissingFragmentTask.this.onError(new Exception("Error during search. Please try again later."));
                }

                @Override
                public void onNext(Task task) {

                }
            });
        } else {
            onError(new Exception("No folder to search for"));
        }
    }

    private Task<Triple<String, String, Long>> getSearchTaskFor(String carrierId, String folder,
                                                                String subjectWithMaskASuffix, String subjectWithMaskBSuffix) {
        // The search is asynchronous, so this inner task signals completion or failure only from
        // the search callback, not at the end of doExecute.
        return new Task<Triple<String, String, Long>>(TAG, null, AndroidSchedulers.mainThread(), Schedulers.io()) {

            @Override
            protected void doExecute() {
                String progressMessage = String.format("Searching %s folder on %s", carrierId, folder);
                Timber.i(progressMessage);
                // Progress goes through the outer task's onNext, not the inner task's.
                InferMissingFragmentTask.this.onNext(progressMessage);

                // A single OR query matches either masked subject, so each folder needs only one
                // round trip to cover both forms.
                IMAPSearchExpression searchExpression = IMAPSearchExpression.searchOr(
                        IMAPSearchExpression.searchSubject(subjectWithMaskASuffix),
                        IMAPSearchExpression.searchSubject(subjectWithMaskBSuffix));

                IMAPSearchOperation searchOperation = mCarrierManager.getImapSession(carrierId).searchOperation(
                        folder, searchExpression);

                MailCoreLogHelper.logOperationStart(searchOperation, carrierId, "Folder: " + folder);
                searchOperation.start(new OperationCallback() {

                    @Override
                    public void succeeded() {
                        MailCoreLogHelper.logOperationSucceeded(searchOperation, carrierId, "");

                        IndexSet indexSet = searchOperation.uids();

                        // Only folders with at least one hit get an entry, so an empty mResultMap
                        // means nothing matched anywhere.
                        if (indexSet.count() > 0) {
                            if (!mResultMap.containsKey(carrierId)) {
                                mResultMap.put(carrierId, new HashMap<>());
                            }
                            mResultMap.get(carrierId).put(folder, indexSet);
                        }

                        onCompleted();
                    }

                    @Override
                    public void failed(MailException e) {
                        MailCoreLogHelper.logOperationFailed(searchOperation, e, carrierId, e.toString());
                        InferMissingFragmentTask.this.onNext("An error happened during search.");
                        // This fails only this folder's task; what happens next is up to the
                        // sequence's finish-on-error setting.
                        onError(e);
                    }
                });
            }
        };
    }

    private void handleResults(Map<String, Map<String, IndexSet>> resultMap) {
        Timber.d("handleResults() called with: resultMap = [" + resultMap + "]");

        //noinspection ConstantConditions
        if (resultMap.isEmpty()) {
            //noinspection ThrowableNotThrown
            onError(new Exception("Message fragment not found."));
            return;
        }

        // A one-slot array lets the anonymous subscriber change the flag, because captured locals
        // must be effectively final.
        final boolean[] fragmentFound = {false};

        SequenceTask<FetchHeaderTask> fetchHeaderTaskSequenceTask = new SequenceTask<>(TAG, AndroidSchedulers
                .mainThread(), Schedulers.io());

        // Summarize the matches and queue a header fetch for each matching folder
        String infoMessage = "";
        // Each matching carrier and folder pair gets one header fetch over its hit UIDs.
        for (String carrierId : resultMap.keySet()) {
            Map<String, IndexSet> carrierResultMap = resultMap.get(carrierId);

            for (String folderName : carrierResultMap.keySet()) {
                infoMessage += String.format("\n   %s in %s and uids: %s", carrierId,
                        folderName, carrierResultMap.get(folderName));

                FetchHeaderTask fetchHeaderTask = new FetchHeaderTask(carrierId, folderName,
                        carrierResultMap.get(folderName), true);
                fetchHeaderTask.setFetchWithoutMove(true);

                fetchHeaderTaskSequenceTask.add(fetchHeaderTask);
            }
        }

        fetchHeaderTaskSequenceTask.setFinishOnError(false);
        fetchHeaderTaskSequenceTask.execute(new Subscriber<FetchHeaderTask>() {
            @Override
            public void onCompleted() {
                // Completion counts as success only if some fetch reported this message's own
                // object ID.
                if (!fragmentFound[0]) {
                    //noinspection ThrowableNotThrown
                    InferMissingFragmentTask.this.onError(new Exception("Message fragment not found."));
                } else {
                    InferMissingFragmentTask.this.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error that arrives after the fragment was found is ignored, and the task
                // completes.
                if (fragmentFound[0]) {
                    InferMissingFragmentTask.this.onCompleted();
                } else {
                    InferMissingFragmentTask.this.onError(e);
                }
            }

            @Override
            public void onNext(FetchHeaderTask fetchHeaderTask) {
                FetchHeaderTask.IntermediaryResults intermediaryResults = fetchHeaderTask.getIntermediaryResults();
                if (intermediaryResults != null) {
                    List<String> messageObjectIds = intermediaryResults.getAllMessageObjectIds();
                    // A subject hit alone is not proof; only a fetched message whose object ID
                    // equals mObjectId marks the fragment as found.
                    if (messageObjectIds.contains(mObjectId)) {
                        InferMissingFragmentTask.this.onNext("Message fragment found.");
                        fragmentFound[0] = true;
                    }
                }

                // Every fetched header is logged in short form; the full header text is appended
                // to mHeaderLogs only when mSaveHeaders is set.
                for (Long uid : fetchHeaderTask.getHeadersMap().keySet()) {
                    IMAPMessage imapMessage = fetchHeaderTask.getHeadersMap().get(uid);
                    String infoMessage = String.format("Message with header on carrier %s in folder %s and uid %s: ",
                            RegexUtils.emailToHiddenForm(fetchHeaderTask.getCarrierId()),
                            fetchHeaderTask.getFolderName(), uid);
                    infoMessage = infoMessage + "-------------";
                    Timber.d(infoMessage);
                    String verboseMessage = infoMessage + "\n\n"
                            + DebugUtils.headerToString(imapMessage.header());

                    if (mSaveHeaders) {
                        mHeaderLogs = mHeaderLogs + verboseMessage + "\n\n";
                        Timber.d(verboseMessage);
                    }
                }
            }
        });
    }

    /**
     * Read this after the task finishes to get all the dumps; it is empty unless the task was
     * built with saveHeaders set to true.
     */
    public String getHeaderLogs() {
        return mHeaderLogs;
    }
}
