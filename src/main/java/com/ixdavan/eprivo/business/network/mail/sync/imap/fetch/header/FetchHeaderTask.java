/*
 * Fetches IMAP headers for a set of message UIDs in one folder of one mail carrier, sorts each
 * returned message into action buckets, and can optionally store records and pending downloads in
 * Realm. Control runs doExecute, then initData, then fetchMessages, which starts a MailCore fetch
 * for one batch on the UI thread. When the fetch succeeds, handleFetchResults classifies the
 * messages on an io thread, emits an IntermediaryResults through onNext and calls fetchMessages
 * again. The loop ends when the batch comes back empty or the task is cancelled. mHeadersMap and
 * mMessageUidToFetch are shared across batches, and the two public setters change how later
 * batches are classified.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.s3.S3FilesWrapper;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.libmailcore.IMAPFetchMessagesOperation;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IndexSet;
import com.libmailcore.MailException;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageHeader;
import com.libmailcore.OperationCallback;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Each batch emits its own IntermediaryResults, so a subscriber gets one onNext per batch and then
 * onCompleted or onError.
 */
public class FetchHeaderTask extends RealmTask<FetchHeaderTask.IntermediaryResults>{
    /**
     * Upper bound on how many UIDs go into one IMAP fetch request. For example, 250 requested UIDs
     * would need at least three round trips.
     */
    private static final int BATCH_SIZE = 100;

    public static final boolean LOG = true;
    /**
     * When true in dev mode, forces every pending-download prefetch off. It takes effect only
     * together with EprivoApplication.isDevModeEnabled().
     */
    public static final boolean SKIP_PREFETCH = false;

    @Inject CarrierManager mCarrierManager;
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject FolderSyncStateManager mFolderSyncStateManager;
    @Inject UserManager mUserManager;
    @Inject Context mContext;

    /**
     * Replaced in the constructor with the task's generated name, so log lines carry the masked
     * carrier and random suffix.
     */
    private String TAG = "FetchHeaderTask";
    /**
     * When false, handleFetchResults only classifies messages and emits results. No Realm
     * transaction, header file or PendingDownload is written.
     */
    private boolean mSaveToPendingDownload;
    /**
     * Keyed by every requested UID. A value stays null until a fetched header for that UID
     * arrives, so null entries mark UIDs the server never returned.
     */
    private Map<Long, IMAPMessage> mHeadersMap;
    private String mCarrierId;
    private String mFolderName;
    /**
     * UIDs still to be fetched. fetchMessages takes each batch from this set and stops once the
     * taken batch is empty.
     */
    private IndexSet mMessageUidToFetch;
    /**
     * Request-kind value passed to fetchMessagesByUIDOperation. It starts at 527 and is
     * overwritten for some carrier types at fetch time.
     */
    private int mRequestKind;
    /**
     * Enables missing-message detection, which puts UIDs absent from the server response into
     * missingMessages.
     */
    private boolean mMessageExpectedToBeFound = true;
    /**
     * When true, valid messages go into eprivoMessages even in spam or non-kept inbox folders, so
     * nothing is put in the move bucket.
     */
    private boolean mFetchWithoutMove = false;
    /**
     * Holds the most recent batch's results, replaced on every onNext.
     */
    private IntermediaryResults mIntermediaryResults;

    /**
     * downloadHeaders becomes mSaveToPendingDownload. The uids set is stored as is and consumed
     * batch by batch.
     */
    public FetchHeaderTask(String carrierId, String folderName, IndexSet uids, boolean downloadHeaders){
        // The task name combines a fixed prefix, the carrier id in hidden form and a random number
        // from 0 to 999. Both Schedulers are io.
        super("ESYNC_FETCH_HEADER_TASK_FetchHeaderTask " + RegexUtils.emailToHiddenForm(carrierId)+ " " + (int)(Math.random() * 1000), null, Schedulers.io(), Schedulers.io());
        TAG = getOriginalName();
        mCarrierId = carrierId;

        // Injection must run before any @Inject field is used. Every later method depends on the
        // managers it sets.
        EprivoApplication.component().inject(this);
        mFolderName = folderName;
        mMessageUidToFetch = uids;
        // Default request kind. fetchMessages may switch it for Yahoo and AOL carriers before
        // building the operation.
        mRequestKind = 527;
        mSaveToPendingDownload = downloadHeaders;
    }

    /**
     * Entry point. It seeds mHeadersMap once, then starts the batch loop that re-enters itself
     * through handleFetchResults.
     */
    protected void doExecute() {
       if(LOG)Timber.tag(TAG).i("Fetch for folder: " + mFolderName + " for UIDs: " + mMessageUidToFetch);
        initData();
        fetchMessages();
    }

    private void initData() {
        mHeadersMap = new HashMap<>();
        // Pre-seeds a null entry per requested UID. For example, UIDs {5,6,7} give {5:null,
        // 6:null, 7:null} until headers fill them.
        for(Long item : IndexSetUtils.toList(mMessageUidToFetch)){

            mHeadersMap.put(item, null);
        }
    }

    /**
     * Runs one batch step. It either finishes the task or starts an asynchronous fetch whose
     * success path calls back into this method.
     */
    private void fetchMessages() {

        // Cancellation is checked at the start of every batch. The remaining UID set is dropped
        // and the task completes normally instead of erroring.
        if(getState() == Task.State.CANCELLED){
            mMessageUidToFetch = null;
            onCompleted();
            return;
        }


        // The batch comes from IndexSetUtils, bounded by BATCH_SIZE, and an empty result is the
        // only normal end of the loop.
        IndexSet indexSet = IndexSetUtils.takeHighestAsIndexSet(mMessageUidToFetch, BATCH_SIZE);
        if(indexSet.count() == 0){
            onCompleted();
            Timber.tag(TAG).i("Completed for folder %s", mFolderName);
        } else {
            long startTime = System.currentTimeMillis();

            Timber.tag(TAG).d("    * FetchMessages in folder " + mFolderName + " uid: " + indexSet + " " + Thread.currentThread());
            // The MailCore operation is built and started on the UI thread. Its callbacks hand off
            // to handleFetchResults, which moves the work to an io thread.
            new RxManager().runOnUIThread(() -> {

                Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
                // For Yahoo and AOL carriers the request kind becomes 16. The field keeps that
                // value for every later batch of this task.
                if(carrier.getCarrierType() == CarrierType.YAHOO || carrier.getCarrierType() == CarrierType.AOL){
                    mRequestKind = 16;
                }

                IMAPFetchMessagesOperation operation = mCarrierManager.getImapSession(mCarrierId).fetchMessagesByUIDOperation(mFolderName, mRequestKind, indexSet);
                // Asks the server for the extra header names from MessageBuildUtils.
                // Classification later reads X-Eprivo-* headers from these messages.
                operation.setExtraHeaders(MessageBuildUtils.getExtraHeaderKeyList());
                if(LOG)MailCoreLogHelper.logOperationStart(operation, mCarrierId, "Folder: " + mFolderName);
                operation.start(new OperationCallback() {
                    @Override public void succeeded() {
                        if(LOG)MailCoreLogHelper.logOperationSucceeded(operation, mCarrierId, "");
                        // If the task was cancelled while the fetch was in flight, the fetched
                        // messages are ignored and no further batch is started.
                        if(getState() != Task.State.CANCELLED){
                            Timber.tag(TAG).d("        New messages header fetched in folder " + mFolderName + " in " + (System.currentTimeMillis() -startTime) +"ms (" + String.valueOf(indexSet) + ")");
                            handleFetchResults(indexSet, operation);
                        } else {
                            Timber.tag(TAG).w("Fetch header cancelled: ");
                        }
                    }

                    @Override public void failed(MailException e) {
                        if(LOG)MailCoreLogHelper.logOperationFailed(operation, e, mCarrierId, e.toString());
                        // MailCore error code 11 leads to a folder-creation attempt, which
                        // completes the task on success without retrying the fetch. Any other
                        // error goes to onError.
                        if(e.errorCode() == 11){
                            createfolderMessageOperation();
                        } else {
                            onError(e);
                        }
                    }
                });
            });
        }
    }

    @SuppressWarnings("unused")
    private void logHeadersMap() {
        for(Long uid : mHeadersMap.keySet()){
            IMAPMessage message = mHeadersMap.get(uid);
            if(message != null){
                Timber.tag(TAG).d("IMAPMessage    " + uid + " -> flags: " + message.flags() + " message: " + mHeadersMap.get(uid));
            } else {
                Timber.tag(TAG).e("IMAPMessage    " + uid + " -> is null");
            }
        }
    }

    private String getTag() {
        return null;
    }

    /**
     * Classifies one fetched batch, optionally persists it, emits the batch's IntermediaryResults
     * and then starts the next batch. The whole body runs on an io thread.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "CodeBlock2Expr"})
    void handleFetchResults(IndexSet indexSet, IMAPFetchMessagesOperation op) {
        new RxManager().doInBackground(subscriber -> {

            List<IMAPMessage> messages = op.messages();
            int size = messages.size();
            Timber.tag(TAG).d("        FHT -> New messages header fetched in folder " + mFolderName + " #" + size);

            // A fresh results object per batch. Its buckets hold only this batch's UIDs, unlike
            // mHeadersMap, which spans the whole task.
            IntermediaryResults intermediaryResults = new IntermediaryResults(mCarrierId, mFolderName);
            // Every requested UID in the batch gets a null entry first, so any UID still null
            // after the loop was not returned by the server.
            List<Long> indexes = IndexSetUtils.toList(indexSet);
            for (Long uid : indexes) {
                intermediaryResults.getResults().put(uid, null);
            }

            // These folder and carrier checks are computed once per batch because they depend only
            // on the carrier and folder, not on each message.
            boolean sentFolder = mFolderSyncStateManager.isSentFolder(mCarrierId, mFolderName);
            Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
            boolean isSpamFolder = mFolderSyncStateManager.isSpamFolder(mCarrierId, mFolderName);
            // True for an assistant-role carrier when the folder is that carrier's configured
            // inbox.
            boolean secondaryCarrierNotKeepInInbox = Carrier.isAssistantCarrier(mUserManager.getUserData().getCarrierRole(mCarrierId)) && carrier.getMailConfig().getInboxFolder().equals(mFolderName);
            // True for a primary-role carrier whose account is not set to keep messages in inbox,
            // when the folder is the inbox.
            boolean primaryCarrierNotKeepInInbox = Carrier.isPrimaryCarrier(mUserManager.getUserData().getCarrierRole(mCarrierId)) && !mUserManager.getUserData().getUserAccountWithPrimary(mCarrierId).isKeepInInbox() &&carrier.getMailConfig().getInboxFolder().equals(mFolderName);
            for (IMAPMessage message : messages) {
                // Fills the task-wide map and this batch's results. Every returned message is
                // recorded here before any bucket decision.
                mHeadersMap.put(message.uid(), message);
                intermediaryResults.getAllIndicesHandled().addIndex(message.uid());
                intermediaryResults.getResults().put(message.uid(), message);
                // Marks a message for removal when it fails the sent-type check, or when it is a
                // valid Eprivo message in the sent folder without an X-Eprivo-SentMessage header.
                boolean sentMessage = !EprivoMessageUtils.isMatchingTheSentType(message, sentFolder)
                        || (EprivoMessageUtils.isValidEprivoMessage(message, sentFolder, false) && !EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-SentMessage", message.header()) && sentFolder);
                // A message with no extra headers at all is never put in a removal bucket,
                // whatever the check above gave.
                if(message.header().allExtraHeadersNames().size() == 0){
                    sentMessage = false;
                }

                // Each returned UID lands in exactly one of the following: a removal bucket,
                // eprivoMessages, messagesShouldBeMoved, notEprivoMessages, or none when the move
                // branch's flag test fails.
                if (sentMessage) {
                    // Messages without an X-Eprivo-ASPD header go to the self-recipient removal
                    // bucket. Those with it go to the plain removal bucket.
                    if (!EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-ASPD", message.header())) {
                        intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().addIndex(message.uid());
                    } else {
                        intermediaryResults.getMessagesShouldBeRemoved().addIndex(message.uid());
                    }
                } else if ((EprivoMessageUtils.isValidEprivoMessage(message, sentFolder,true))) {

                    // A valid message stays in eprivoMessages when moving is disabled, when the
                    // folder is neither spam nor a non-kept inbox, or when it carries
                    // X-Eprivo-VPE.
                    if (isFetchWithoutMove() || !(isSpamFolder || primaryCarrierNotKeepInInbox || secondaryCarrierNotKeepInInbox) || EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-VPE", message.header())){
                        intermediaryResults.getEprivoMessages().addIndex(message.uid());
                    } else if(!FlagUtils.isFlagSet(message.flags(), 8)){
                        intermediaryResults.getMessagesShouldBeMoved().addIndex(message.uid());
                    }
                } else {
                    intermediaryResults.getNotEprivoMessages().addIndex(message.uid());
                }
            }
            // For example, for batch {5,6,7} where the server returned 5 and 7, UID 6 keeps its
            // null value and is added to missingMessages.
            if (isMessageExpectedToBeFound()) {
                for (Long uid : intermediaryResults.getResults().keySet()) {
                    IMAPMessage message = intermediaryResults.getResults().get(uid);
                    if (message == null) {
                        Timber.tag(TAG).w("Message is missing from Carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + " folder " + mFolderName + " uid " + uid);
                        intermediaryResults.getMissingMessages().addIndex(uid);
                    }
                }
            }

            // The Realm instance is closed by try-with-resources whether or not persistence runs.
            try (Realm realm = getRealmInstance()){
                boolean isInTransaction = false;
                // beginTransaction reports whether a transaction was opened here, and the commit
                // below runs only in that case.
                if(mSaveToPendingDownload){
                    isInTransaction = beginTransaction(realm);
                    Timber.tag(TAG).d("    Save to pending download messages #%s", size);
                    List<PendingDownload> pendingDownloads = new ArrayList<>();
                    // Reverses the fetched list in place, so persistence handles messages in the
                    // opposite order from classification.
                    Collections.reverse(messages);
                    for (IMAPMessage message : messages) {
                        // Messages queued for moving or removal get no record, no header file and
                        // no pending download.
                        if(!intermediaryResults.getMessagesShouldBeMoved().containsIndex(message.uid())
                                && !intermediaryResults.getMessagesShouldBeRemoved().containsIndex(message.uid())
                                && !intermediaryResults.getMessagesShouldBeRemovedSelfRecipient().containsIndex(message.uid())) {
                            MessageHeader header = message.header();
                            String topic = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-MV");
                            String messageIdToken = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Token");
                            String activityCircleId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-ActivityCircle-Id");

                            // In collaboration or email variants, messages with X-Eprivo-VPE-Sent
                            // are kept from being linked to an activity.
                            if(EprivoApplication.isVariantCollaborationOrEmail() && EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-VPE-Sent", header)){
                                Timber.d("Ignore creating an Activity for this message since it is sent from E-Commerce: ");
                                activityCircleId = null;
                            }
                            EprivoMessage eprivoMessage;
                            boolean isFcmForEachMessageRequested = false;
                            // Passes the non-strict validity check but fails the strict one. No
                            // record is created, and the later rule then prefetches it because
                            // eprivoMessage is null.
                            if (EprivoMessageUtils.isValidEprivoMessage(message, sentFolder, false) && !EprivoMessageUtils.isValidEprivoMessage(message, sentFolder, true)){
                                if(LOG)Timber.tag(TAG).d("  EPREFERCH message is likely an eprivo message: " + RegexUtils.maskIfNotDevelString(header.subject()) + " so we download it");

                                eprivoMessage = null;
                            } else if (EprivoMessageUtils.isValidEprivoMessage(message, sentFolder, true)) {
                                // The per-message FCM flag is set only when X-Eprivo-Fid equals
                                // exactly "2-2". It is passed to the PendingDownload.
                                isFcmForEachMessageRequested = "2-2".equals(EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Fid"));

                                // Private archives without an encrypted sender get no record here,
                                // which sends them to prefetch instead.
                                if(!EprivoMessageUtils.privateArchiveWithoutEncryptedSender(header)) {
                                    eprivoMessage = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm, mCarrierId, mFolderName, header, mFolderSyncStateManager.isSentFolder(mCarrierId, mFolderName), message.uid(), message.flags());
                                    //Update eprivo header only for the most recent message
                                    if (eprivoMessage.getFragmentUid(eprivoMessage.getCarrierRole(mCarrierId)) <= message.uid()) {
                                        // Called for its side effect. It may set activity and
                                        // privacy-circle extra headers on header, which
                                        // updateEprivoMessageHeaders then reads.
                                        assignToActivity(realm, header);
                                        mEprivoMessageStoreManager.updateEprivoMessageHeaders(realm, eprivoMessage, eprivoMessage.getCarrierRole(mCarrierId), header);
                                    }
                                } else {
                                    eprivoMessage = null;
                                }
                            } else {
                                // Messages that are not valid Eprivo messages are still stored,
                                // then enriched with sender data.
                                eprivoMessage = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm, mCarrierId, mFolderName, header, sentFolder, message.uid(), message.flags());

                                mEprivoMessageStoreManager.updateMessageWithSender(realm, eprivoMessage.getCarrierRole(mCarrierId), eprivoMessage);

                                // Threads and unread tracking apply only to non-private messages
                                // outside the sent folder, and a thread needs a non-empty thread
                                // id.
                                if(eprivoMessage.isNonPrivateMessage() && !sentFolder){
                                    if (!TextUtils.isEmpty(eprivoMessage.getThreadId())) {
                                        mEprivoMessageStoreManager.createOrUpdateThread(realm, eprivoMessage);
                                    }
                                    try {
                                        Date receivedDate = eprivoMessage.getDate();
                                        if (receivedDate != null) {
                                            long lastSyncedTime = mCarrierManager.getCarrier(eprivoMessage.getFragmentACarrierId()).getLastSyncedTime();
                                            // Counts as unread-not-seen when the message date is
                                            // after the carrier's last sync, a sync has happened
                                            // (time > 0), and flag bit 1 is clear. For example,
                                            // lastSynced 1000 and received 1500 qualifies.
                                            if ((receivedDate.getTime() > lastSyncedTime) && lastSyncedTime > 0 && !FlagUtils.isFlagSet(message.flags(), 1)) {
                                                intermediaryResults.getUnreadNotSeen().add(eprivoMessage.getObjectId());
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception here is printed and swallowed, so one bad
                                        // date or carrier lookup does not abort the batch.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (eprivoMessage != null) {
                                if(eprivoMessage.isNonPrivateMessage()){
                                    // Attachment state is set only when the attachment list is
                                    // non-null. A null list leaves the stored flag untouched.
                                    if (message.attachments() != null) {
                                        eprivoMessage.setHasAttachments(message.attachments().size() > 0);
                                        mEprivoMessageStoreManager.createOrUpdateResources(realm, eprivoMessage, message);
                                    }
                                    // The metadata header holds Base64 text that decodes to JSON.
                                    // Each listed file becomes a resource tied to the bucket and
                                    // to the activity id known at this point.
                                    if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Activity-Storage-Metadata", header)) {
                                        String s3FilesJson = StringUtils.fromBase64(EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Activity-Storage-Metadata"));
                                        S3FilesWrapper filesWrapper = S3FilesWrapper.fromJson(s3FilesJson);
                                        if (!CollectionUtils.isEmpty(filesWrapper.getFiles())) {
                                            for (S3File s3File : filesWrapper.getFiles()) {
                                                // Store each listed storage file as a resource of the message
                                                mEprivoMessageStoreManager
                                                        .createOrUpdateResources(realm, s3File, activityCircleId, filesWrapper.getBucket(), eprivoMessage);
                                            }
                                        }
                                    }
                                    // When no activity id came from the header, one is inferred
                                    // from references or subject. A non-empty result replaces the
                                    // null or empty value.
                                    if(TextUtils.isEmpty(activityCircleId)){
                                        String activityCircleIdFromText = assignToActivity(realm, header);

                                        if(!TextUtils.isEmpty(activityCircleIdFromText)){
                                            activityCircleId = activityCircleIdFromText;
                                        }
                                    }
                                }

                                // Headers are rewritten only when an activity id exists, since
                                // assignToActivity may have added extra headers to header.
                                if(!TextUtils.isEmpty(activityCircleId)) {
                                    mEprivoMessageStoreManager.updateEprivoMessageHeaders(realm, eprivoMessage, eprivoMessage.getCarrierRole(mCarrierId), header);
                                }
                            }
                            // Starts true only for messages without a record. The branches below
                            // decide the rest by age against a 14-day cutoff (1,209,600,000 ms).
                            boolean prefetch = eprivoMessage == null;
                            if(eprivoMessage == null){
                                if(LOG)Timber.tag(TAG).d("  EPREFERCH message: " + RegexUtils.maskIfNotDevelString(header.subject()) + " uid: " + message.uid() + " because based on header we could not add it");
                            } else if(EprivoMessageUtils.isValidEprivoMessage(message, sentFolder, false)){
                                // Valid Eprivo messages dated 15 days ago are skipped, while those
                                // dated 3 days ago are prefetched.
                                if (System.currentTimeMillis() - EprivoMessageUtils.getDateFromHeader(header).getTime() >= TimeUnit.DAYS.toMillis(14L)) {
                                    if(LOG)Timber.tag(TAG).d("  EPREFERCH Skip prefetch privatized message: " + RegexUtils.maskIfNotDevelString(header.subject()) + " uid: " + message.uid() + " because was more than 30 days from now");
                                    prefetch = false;
                                } else {
                                    if(LOG)Timber.tag(TAG).d("  EPREFERCH Prefetch private message: " + RegexUtils.maskIfNotDevelString(header.subject()) + " uid: " + message.uid() + " because was received within 30 days or from Microsoft");
                                    prefetch = true;
                                }
                            } else if (System.currentTimeMillis() - EprivoMessageUtils.getDateFromHeader(header).getTime() >= TimeUnit.DAYS.toMillis(14L)) {
                                if(LOG)Timber.tag(TAG).d("  EPREFERCH Skip prefetch non - private message: " + RegexUtils.maskIfNotDevelString(header.subject()) + " uid: " + message.uid() + " because it is older than 2 days");
                                prefetch = false;
                            } else {
                                prefetch = true;
                                if(LOG)Timber.tag(TAG).d("  EPREFERCH Prefetch non - private message: " + RegexUtils.maskIfNotDevelString(header.subject()) + " uid: " + message.uid() + " because it is receved within 2 days");
                            }

                            // Applies only when the constant SKIP_PREFETCH is true and dev mode is
                            // on.
                            if(EprivoApplication.isDevModeEnabled() && SKIP_PREFETCH){
                                prefetch = false;
                            }
                            // The header is serialized once to bytes. The same bytes are written
                            // to the header file and embedded in the PendingDownload.
                            MessageBuilder builder = new MessageBuilder();
                            builder.setHeader(header);
                            byte[] data = builder.data();
                            // Every stored record's object id is reported. The header file is
                            // written only when the record has a non-empty role for this carrier.
                            if(eprivoMessage != null) {
                                intermediaryResults.getAllMessageObjectIds().add(eprivoMessage.getObjectId());
                                String role = eprivoMessage.getCarrierRole(mCarrierId);
                                if (!TextUtils.isEmpty(role)) {
                                    String attachmentPath = EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(), mCarrierId, mFolderName);
                                    String attachmentName = EprivoMessageUtils.generateAttachmentName(eprivoMessage.getMessageIdToken(), "", eprivoMessage.isPrivate());
                                    String savedPath = FileUtils.saveExternalFileData(mContext, attachmentPath, attachmentName, data);
                                    // Role "A" or "B" decides which path field is set. Any other
                                    // non-empty role writes the file without recording its path.
                                    if ("A".equals(role)) {
                                        eprivoMessage.setHeaderAPath(savedPath);
                                    } else if ("B".equals(role)) {
                                        eprivoMessage.setHeaderBPath(savedPath);
                                    }
                                }
                            }
                            if (prefetch) {
                                // The key combines folder, UID and carrier, so the same message in
                                // the same folder always maps to the same key.
                                PendingDownload download = new PendingDownload(mCarrierId, PendingDownload.getKey(mFolderName,  message.uid(), mCarrierId), messageIdToken, mFolderName, message.uid(), topic, data, EprivoMessageUtils.getDateFromHeader(header),
                                        message.flags(), true, sentFolder, isFcmForEachMessageRequested);
                                pendingDownloads.add(download);
                                Timber.tag(TAG).d("Added: %s", download);
                            }
                        }
                    }
                    // All pending downloads of the batch are saved in one call inside the
                    // transaction.
                    if (!CollectionUtils.isEmpty(pendingDownloads)) {
                        mEprivoMessageStoreManager.savePendingDownload(realm, pendingDownloads);
                    }
                    if(isInTransaction){
                        commitTransaction(realm);
                    }
                    // Refreshes this thread's Realm so later reads see the committed batch.
                    realm.refresh();
                }
            }
            Timber.tag(TAG).d("        New messages processed in folder " + mFolderName + " #" + size);
            Timber.tag(TAG).d("    Completed in folder " + mFolderName + " #" + size + " messages: " + indexes);
            // Stores the batch result for getIntermediaryResults before emitting it, then recurses
            // into fetchMessages, which re-checks cancellation first.
            onNext(mIntermediaryResults = intermediaryResults);
            fetchMessages();
        }, Schedulers.io());

    }

    /**
     * Returns the activity circle id linked to a message, or null, and may write
     * X-Eprivo-PrivacySphere-Id and X-Eprivo-ActivityCircle-Id into header as a side effect. It
     * first checks reply references, then subject matches, and the subject result overrides.
     */
    private String assignToActivity(Realm realm, MessageHeader header) {
        Timber.d("assignToActivity: ");
        String foundPrivacyCircleId = null;

        List<String> messageIds = new ArrayList<>();
        // In-Reply-To ids come first and References follow, so the earliest matching reference
        // decides the result.
        if(header.inReplyTo() != null){
            messageIds = header.inReplyTo();
        }

        if(header.references() != null){

            messageIds.addAll(header.references());
        }

        // Empty ids are skipped. The first id with a locally stored message ends the loop, whether
        // or not that message has circle ids.
        if(!CollectionUtils.isEmpty(messageIds)){
            for(String referenceItem : messageIds) {
                if(!TextUtils.isEmpty(referenceItem)){

                    EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessageWithMessageId(realm,referenceItem);

                    if (eprivoMessage != null) {
                        String circleId = eprivoMessage.getPrivacyCircleId();
                        if (!TextUtils.isEmpty(circleId)) {
                            header.setExtraHeader("X-Eprivo-PrivacySphere-Id", circleId);
                            if(LOG)Timber.tag(TAG).d("  EPREFERCH message is likely belongs to a Privacy circle with ID: " + circleId);
                        }
                        if(!TextUtils.isEmpty(eprivoMessage.getActivityCircleId())){
                            foundPrivacyCircleId = eprivoMessage.getActivityCircleId();
                            header.setExtraHeader("X-Eprivo-ActivityCircle-Id", foundPrivacyCircleId);

                            if(LOG)Timber.tag(TAG).d("  EPREFERCH message is likely belongs to a activity with ID: " + foundPrivacyCircleId);
                        }
                        // Only the first referenced message known locally is considered
                        break;
                    }
                }
            }
        }

        // Subject is stripped of reply/forward markers and tags, then cut at its first colon
        // unless the colon is last. For example, "Team Sync: agenda" becomes "Team Sync", and
        // "Notes:" stays whole.
        String subject = EprivoMessageUtils.clearSubjectReFwd(header.subject());
        subject = EprivoMessageUtils.cleanSubjectFromTags(mContext, subject);
        if(subject.contains(":") && !subject.endsWith(":")){
            subject = subject.substring(0, subject.indexOf(":"));

        }
        RealmResults<ActivityCircle> results = mEprivoMessageStoreManager.getActivityCircleWithSubject(realm, subject);
        if (!CollectionUtils.isEmpty(results)) {

            for (ActivityCircle circle : results) {
                // A circle matches when its start date is earlier than the message's header date
                // and its members match the header.
                boolean for3DaysInFuture = circle.getStartDate() < EprivoMessageUtils.getDateFromHeader(header).getTime();
                // The loop does not break, so with several matching circles the last one in the
                // results sets the returned id and header.
                if (for3DaysInFuture && circle.matchesMembers(header)) {
                    foundPrivacyCircleId = circle.getCircleId();
                    header.setExtraHeader("X-Eprivo-ActivityCircle-Id", circle.getCircleId());
                    if(LOG) Timber.tag(TAG).d("  EPREFERCH message is likely belongs to a activity based on subject: " + header.subject() + " with topic " + circle.getCircleId());

                }
            }
        }
        return foundPrivacyCircleId;
    }

    /**
     * Used only after the fetch fails with error code 11. The task ends through onCompleted or
     * onError from this folder-creation operation.
     */
    private void createfolderMessageOperation() {

        mCarrierManager.getImapSession(mCarrierId).createFolderOperation(mFolderName).start(new OperationCallback() {
            @Override public void succeeded() {
                onCompleted();
            }

            @Override public void failed(MailException e) {
                onError(e);
            }
        });
    }

    /**
     * Returns the live task-wide map, not a copy. UIDs that were never fetched keep null values.
     */
    public Map<Long, IMAPMessage> getHeadersMap() {
        return mHeadersMap;
    }

    public String getCarrierId() {
        return mCarrierId;
    }

    public String getFolderName() {
        return mFolderName;
    }


    /**
     * Read inside handleFetchResults for each batch, so it should be set before the task executes
     * to cover every batch.
     */
    public boolean isMessageExpectedToBeFound() {
        return mMessageExpectedToBeFound;
    }

    public void setMessageExpectedToBeFound(boolean messageExpectedToBeFound) {
        this.mMessageExpectedToBeFound = messageExpectedToBeFound;
    }

    /**
     * Also read per batch. Setting it mid-run affects only later batches.
     */
    public boolean isFetchWithoutMove() {
        return mFetchWithoutMove;
    }

    public void setFetchWithoutMove(boolean fetchWithoutMove) {
        mFetchWithoutMove = fetchWithoutMove;
    }

    /**
     * Null until the first batch has been processed.
     */
    public IntermediaryResults getIntermediaryResults() {
        return mIntermediaryResults;
    }

    /**
     * Per-batch classification result. It is an inner class, so each instance also holds a
     * reference to its enclosing task.
     */
    public class IntermediaryResults {
        private String carrierId;
        private String folderName;

        /**
         * Has an entry for every UID requested in the batch, holding null when the server did not
         * return that message.
         */
        private Map<Long, IMAPMessage> results;
        /**
         * Holds only the UIDs the server actually returned in this batch.
         */
        private IndexSet allIndicesHandled;
        private IndexSet notEprivoMessages;
        private IndexSet eprivoMessages;
        private IndexSet messagesShouldBeMoved;
        private IndexSet messagesShouldBeRemoved;
        private IndexSet messagesShouldBeRemovedSelfRecipient;
        /**
         * Stays empty when isMessageExpectedToBeFound is false.
         */
        private IndexSet missingMessages;
        /**
         * Object ids of stored non-private messages newer than the carrier's last sync and without
         * flag bit 1.
         */
        private List<String> mUnreadNotSeen;
        /**
         * Object ids of every record created or updated in the batch. It stays empty when
         * persistence is off.
         */
        private List<String> mAllMessageObjectIds;

        public IntermediaryResults(String carrierId, String folderName) {
            this.carrierId = carrierId;
            this.folderName = folderName;

            results = new HashMap<>();
            allIndicesHandled = IndexSet.indexSet();
            notEprivoMessages = IndexSet.indexSet();
            eprivoMessages = IndexSet.indexSet();
            messagesShouldBeMoved = IndexSet.indexSet();
            messagesShouldBeRemoved = IndexSet.indexSet();
            messagesShouldBeRemovedSelfRecipient = IndexSet.indexSet();
            missingMessages = IndexSet.indexSet();
            mUnreadNotSeen = new ArrayList<>();
            mAllMessageObjectIds = new ArrayList<>();
        }

        public String getCarrierId() {
            return carrierId;
        }

        public String getFolderName() {
            return folderName;
        }

        public Map<Long, IMAPMessage> getResults() {
            return results;
        }

        public IndexSet getEprivoMessages() {
            return eprivoMessages;
        }

        public IndexSet getNotEprivoMessages() {
            return notEprivoMessages;
        }

        public IndexSet getMessagesShouldBeMoved() {
            return messagesShouldBeMoved;
        }

        public IndexSet getMessagesShouldBeRemoved() {
            return messagesShouldBeRemoved;
        }

        public IndexSet getMessagesShouldBeRemovedSelfRecipient() {
            return messagesShouldBeRemovedSelfRecipient;
        }

        public IndexSet getMissingMessages() {
            return missingMessages;
        }

        public IndexSet getAllIndicesHandled() {
            return allIndicesHandled;
        }

        public List<String> getUnreadNotSeen() {
            return mUnreadNotSeen;
        }

        public List<String> getAllMessageObjectIds() {
            return mAllMessageObjectIds;
        }

        /**
         * Reports only three of the bucket counts. The removal and missing buckets are not shown.
         */
        @Override public String toString() {
            return "Carrier " + getCarrierId() + " in " + getFolderName() +
                    " EM: "+ getEprivoMessages().count() +
                    " NEP: "+ getNotEprivoMessages().count() +
                    " To move: "+ getMessagesShouldBeMoved().count();
        }
    }
}
