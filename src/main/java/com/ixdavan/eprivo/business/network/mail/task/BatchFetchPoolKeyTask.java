/*
 * Requests message encryption pool keys from the remote service in batches, then turns each
 * response into cached keys and message status changes. Pending messages are kept as (object id,
 * IMAP flag) pairs. getNexRequestParameters turns up to 15 of them into request parameters and
 * records them as in progress. batchVerifyMessages(List) sends the request and runs
 * handleBatchResponse, then removes the in-progress pairs, so the loops in fetchNextPoolKey and
 * batchVerifyMessages() advance until no parameters are left. doExecute emits each batch's
 * responses through onNext, while fetchSync sends one uncapped request and returns its result.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ReceiverKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.response.BatchKeyResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * An Rx Observable based task to handle the complete
 * workflow for a bulk request for message encryption keys.
 */
public class BatchFetchPoolKeyTask extends RealmTask<List<GetParamsForReadResponse>> {
    private static final String TAG = BatchFetchPoolKeyTask.class.getSimpleName();
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoCache mEprivoCache;
    /**
     * Pairs of object id and the result of EprivoMessageUtils.isIMAP; that flag is later used as
     * the incoming flag when looking messages up. An entry leaves the list only after its batch is
     * handled or when getNexRequestParameters drops it. Entries skipped there stay in the list and
     * keep occupying places in the 15-entry window.
     */
    private List<Pair<String, Boolean>> mMessagesToFetch;
    /**
     * Rebuilt by each getNexRequestParameters call to hold exactly the pairs put into the request
     * being built. Removing them from mMessagesToFetch relies on Pair.equals comparing both
     * members.
     */
    private List<Pair<String, Boolean>> mMessagesInProgress;
    /**
     * Appended to across every batch this instance handles, and never cleared by this class.
     */
    private List<String> mUnreadTrustVerifiedMessages;
    // FETCH_POOL_KEY requests keys for all messages, BATCH_VERIFICATION
    // only for Eprivo messages.
    private Mode mMode;
    public static final int MIN_NUMBER_OF_MESSAGES_TO_VERIFY = 5;
    /**
     * A value of 0 sends any non-empty batch, and n > 0 sends a batch only if it holds at least n
     * messages. The default -1 lets every non-empty batch through, because any size is >= -1.
     */
    private int mMinNumberOfMessagesToVerify = -1;

    public enum Mode {
        BATCH_VERIFICATION,
        FETCH_POOL_KEY,
    }

    public BatchFetchPoolKeyTask(Mode mode) {
        super(TAG, null, Schedulers.io(), AndroidSchedulers.mainThread());

        EprivoApplication.component().inject(this);
        mMessagesToFetch = new ArrayList<>();
        mMessagesInProgress = new ArrayList<>();
        mUnreadTrustVerifiedMessages = new ArrayList<>();
        mMode = mode;
    }

    /**
     * Only messages that isFetchNeeded accepts are kept. If none qualify, the list stays empty and
     * doExecute loads the top 15 messages instead.
     */
    public BatchFetchPoolKeyTask(List<EprivoMessage> messages) {
        this(Mode.FETCH_POOL_KEY);
        prepareMessages(messages);
    }

    /**
     * Example: new BatchFetchPoolKeyTask(5) sends batches only while at least 5 messages can be
     * requested at once. Passing 0 also passes true to getVerifyPendingMessages.
     */
    public BatchFetchPoolKeyTask(int numberOfMessages) {
        this(Mode.BATCH_VERIFICATION);
        mMinNumberOfMessagesToVerify = numberOfMessages;
    }

    /**
     * Any exception, including a failed overall response raised by handleBatchResponse, goes to
     * onError instead of onCompleted. Batches already passed to onNext stay delivered.
     */
    @Override
    protected void doExecute() {
        try  {
            if (mMode == Mode.FETCH_POOL_KEY) {
                if (mMessagesToFetch.size() == 0) {
                    try (Realm realm = getRealmInstance()) {
                        prepareMessages(mEprivoMessageStoreManager.getTopMessages(realm, "", 15));
                    }
                }
                fetchNextPoolKey();
            } else {
                batchVerifyMessages();
            }

            // Notify task complete
            onCompleted();
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * Prepares the messages to fetch based on list of encrypted message objects.
     * We check to ensure that the message is in a fetch friendly state.
     *
     * @param messages A list of encrypted message objects to process.
     */
    private void prepareMessages(List<? extends EprivoMessage> messages) {
        // Clearing first makes each call replace the pending set instead of adding to it.
        mMessagesToFetch.clear();
        for (EprivoMessage message : messages) {
            if (isFetchNeeded(message)) {
                mMessagesToFetch.add(new Pair<>(
                        message.getObjectId(),
                        EprivoMessageUtils.isIMAP(message)
                ));
            }
        }
    }

    /**
     * IMAP messages qualify in any of the four trust states, and other messages qualify in the
     * sent or recall states of SMTPStatus. Any other status falls out of the switch and returns
     * false.
     */
    private boolean isFetchNeeded(EprivoMessage message) {
        if (EprivoMessageUtils.isIMAP(message)) {
            switch(IMAPStatus.fromString(message.getStatus())) {
                case TRUST_PENDING:
                case TRUST_VERIFYING:
                case TRUST_VERIFIED:
                case TRUST_VERIFICATION_FAILED:
                    return true;
            }
        } else {
            switch(SMTPStatus.fromString(message.getStatus())) {
                case SENT:
                case RECALLED:
                case RECALL_IN_PROGRESS:
                case PENDING_MARK_AS_RECALL:
                    return true;
            }
        }
        return false;
    }

    /**
     * Synchronously fetches the Pool-Keys for all prepared messages in one request.
     *
     * @return a list of GetParamsForReadResponse objects containing the keys/metadata
     */
    public List<GetParamsForReadResponse> fetchSync() throws EprivoNativeException {
        // Passing false removes the 15-message cap, so every qualifying prepared message goes into
        // one request. Nothing is emitted through onNext, and no message is first set to
        // TRUST_VERIFYING.
        return batchVerifyMessages(getNexRequestParameters(false));
    }

    /**
     * Emits the responses of each batch to the Rx Observable stream
     */
    private void fetchNextPoolKey() throws EprivoNativeException {
        // Each sent batch removes its pairs from mMessagesToFetch, which advances the loop. Once
        // the first 15 entries yield no parameters, the loop stops, even if later entries remain.
        List<ReceiverKeyRequestParameters> parameters = getNexRequestParameters(true);
        while (parameters.size() > 0) {
            Timber.d("batchVerifyMessages: " + parameters.size());
            onNext(batchVerifyMessages(parameters));
            parameters = getNexRequestParameters(true);
        }
    }

    /**
     * Reloads the pending IMAP messages into mMessagesToFetch and marks the ones that have timed
     * out. It then requests keys in batches of up to 15, filtered by the threshold.
     */
    public void batchVerifyMessages() throws EprivoNativeException {
        try (Realm realm = getRealmInstance()) {
            RealmResults<EprivoIMAPMessage> verifyPendingMessages =
                    mEprivoMessageStoreManager
                            .getVerifyPendingMessages(realm, mMinNumberOfMessagesToVerify == 0);
            prepareMessages(verifyPendingMessages);
            beginTransaction(realm);
            // A snapshot keeps the iterated set fixed while statuses change, whereas the live
            // RealmResults could drop a message that stops matching its query once it is set to
            // TIMED_OUT.
            List<EprivoIMAPMessage> verifyMessages = verifyPendingMessages.createSnapshot();
            for (EprivoIMAPMessage message : verifyMessages) {
                // When a fragment has no carrier id, the current time is used as that carrier's
                // last sync time.
                long senderCarrierALastSync = System.currentTimeMillis();
                if (!TextUtils.isEmpty(message.getFragmentACarrierId())) {
                    senderCarrierALastSync = mCarrierManager.getCarrier(message.getFragmentACarrierId()).getLastSyncedTime();
                }
                long senderCarrierBLastSync = System.currentTimeMillis();
                if (!TextUtils.isEmpty(message.getFragmentBCarrierId())) {
                    senderCarrierBLastSync = mCarrierManager.getCarrier(message.getFragmentBCarrierId()).getLastSyncedTime();
                }
                // Mark the message as timed out once the grace period has ended.
                if (EprivoMessageUtils.didTimeOut(message, senderCarrierALastSync, senderCarrierBLastSync)) {
                    message.setStatus(IMAPStatus.TIMED_OUT.toString());
                }
            }
            commitTransaction(realm);
            List<ReceiverKeyRequestParameters> parameters = getNexRequestParameters(true);
            // Example: with a threshold of 5 and only 3 requestable messages, no request is sent
            // and the loop exits, leaving those pairs in mMessagesToFetch.
            while (parameters.size() > 0 && (mMinNumberOfMessagesToVerify == 0 || parameters.size() >= mMinNumberOfMessagesToVerify)) {
                beginTransaction(realm);
                // Only IMAP pairs (second == true) are marked. The commit comes before the network
                // call, so TRUST_VERIFYING stays stored even if the request then fails.
                for (Pair<String, Boolean> m : mMessagesInProgress) {
                    if (m.second) {
                        EprivoIMAPMessage messageProxy = mEprivoMessageStoreManager.getIMAPMessage(realm, m.first);
                        messageProxy.setStatus(IMAPStatus.TRUST_VERIFYING.getName());
                    }
                }
                commitTransaction(realm);
                Timber.d("batchVerifyMessages: " + parameters.size());
                onNext(batchVerifyMessages(parameters));
                parameters = getNexRequestParameters(true);
            }
        }
    }

    /**
     * Send an bulk request for encryption keys for messages.
     *
     * @param parameters A list of individual parameters for each encrypted message.
     * @return A proxy response object containing keys and metadata for
     * each of the individual bulk requests.
     */
    private List<GetParamsForReadResponse> batchVerifyMessages(List<ReceiverKeyRequestParameters> parameters)
            throws EprivoNativeException {
        // Create a batchGetPoolKey request
        BatchKeyResponse batchKeyResponse = RemoteServicesManager.getInstance()
                .batchGetPoolKeyForReceiverProcessingSync(parameters);

        // Handle the fetched messages and perform caching etc.
        handleBatchResponse(batchKeyResponse);
        // This removal is what moves the batch loops forward. If handleBatchResponse throws, it
        // never runs and the exception reaches the caller.
        if (null != mMessagesInProgress) {
            for (Pair<String, Boolean> p : mMessagesInProgress) {
                mMessagesToFetch.remove(p);
            }
        }

        return batchKeyResponse.getRxBatchItems();
    }

    /**
     * Determine the next batch request parameters. When batchSize is set, at most
     * 15 messages are included in the request.
     *
     * @return A list of individual request parameters for each encrypted message in the request.
     */
    private List<ReceiverKeyRequestParameters> getNexRequestParameters(boolean batchSize) {
        // Walks the first count entries and builds parameters for each one that passes
        // verifyMessage and the mode filter, starting from a freshly cleared mMessagesInProgress.
        // An entry without a usable sender id is removed from the list; if it is incoming it is
        // also set to TRUST_VERIFICATION_FAILED, unless it has a metadata key index but no carrier
        // A id.
        List<ReceiverKeyRequestParameters> parameters = new ArrayList<>();
        mMessagesInProgress.clear();
        // Get the realm instance for this batch
        try (Realm r = getRealmInstance()) {
            int count = mMessagesToFetch.size();
            if (batchSize) {
                count = Math.min(mMessagesToFetch.size(), 15);
            }

            // Build list of parameters plus track which active
            // messages are being processed.
            for (int i = 0; i < count; i++) {
                String objectId = mMessagesToFetch.get(i).first;
                boolean isIncoming = mMessagesToFetch.get(i).second;
                EprivoMessage m = mEprivoMessageStoreManager.getMessage(r, objectId, isIncoming);
                boolean isNonEprivo = m.isNonEprivo();
                if (EprivoMessageUtils.verifyMessage(m)) {

                    // In FETCH_POOL_KEY mode keys are requested for all messages,
                    // otherwise only for Eprivo messages.
                    if (mMode == Mode.FETCH_POOL_KEY || !isNonEprivo) {
                        String fragAId;
                        if (EprivoMessageUtils.isIMAP(m)) {
                            IIMAPMessage imapMessage = (IIMAPMessage) m;
                            fragAId = imapMessage.getSenderCarrierA();
                        } else {
                            fragAId = m.getFragmentACarrierId();
                        }

                        String fragBId = "";
                        if (m.isFragmented()) {
                            if (EprivoMessageUtils.isIMAP(m)) {
                                IIMAPMessage imapMessage = (IIMAPMessage) m;
                                fragBId = imapMessage.getSenderCarrierB();
                            } else {
                                fragBId = m.getFragmentBCarrierId();
                            }
                        }

                        String eprivoId = "";
                        boolean hasEprivoIdsWithoutCarrierIds = false;
                        if (EprivoMessageUtils.isIMAP(m)) {
                            IIMAPMessage imapMessage = (IIMAPMessage) m;
                            // A metadata key index without a sender carrier A ID: the message
                            // is neither requested nor marked as failed.
                            if (!TextUtils.isEmpty(((IIMAPMessage) m).getMetadataKeyIndex()) && TextUtils.isEmpty(fragAId)) {
                                hasEprivoIdsWithoutCarrierIds = true;
                            } else if (!TextUtils.isEmpty(((IIMAPMessage)m).getMetadataKeyIndex()) && !TextUtils.isEmpty(EprivoMessageUtils.getJoinedSenderEprivoID(fragAId, fragBId))) {
                                eprivoId = EprivoMessageUtils.getJoinedSenderEprivoID(fragAId, fragBId);
                            } else {
                                eprivoId = imapMessage.getSenderEprivoID();
                            }
                        } else {
                            // A non-IMAP message without a fragment A carrier id therefore gets no
                            // request and is removed without a status change.
                            eprivoId =  m.getFragmentACarrierId();
                        }

                        String eprivoSecurityKey = m.getEprivoMac();

                        // Only batch messages which carry sender info.
                        if (!TextUtils.isEmpty(eprivoId) && !hasEprivoIdsWithoutCarrierIds) {
                            ReceiverKeyRequestParameters p = new ReceiverKeyRequestParameters(
                                    true,
                                    m.getMessageIdToken(),
                                    m.getObjectId(),
                                    !TextUtils.isEmpty(m.getFragmentACarrierId())?m.getFragmentACarrierId():"",
                                    m.getEprivoIndex(),
                                    (EprivoMessageUtils.isIMAP(m) && ((IIMAPMessage)m).isPrivatized()) ?
                                            ((IIMAPMessage)m).getMetadataKeyIndex() : "",
                                    eprivoSecurityKey,
                                    fragAId,
                                    fragBId,
                                    eprivoId, !isIncoming,
                                    isNonEprivo,
                                    new AesKeyObject(),
                                    m.getPrivacyScheme());
                            mMessagesInProgress.add(new Pair<>(m.getObjectId(), isIncoming));
                            parameters.add(p);
                        } else {
                            if (isIncoming && !hasEprivoIdsWithoutCarrierIds) {
                                // The message's status is committed only when beginTransaction
                                // returned true, so the commit pairs with the begin made here.
                                boolean inTransaction = beginTransaction(r);
                                m.setStatus(IMAPStatus.TRUST_VERIFICATION_FAILED.getName());
                                if (inTransaction) {
                                    commitTransaction(r);
                                }
                            }
                            // The message fails basic validation and is not requested.
                            mMessagesToFetch.remove(i--);
                            // Together with remove(i--), this keeps the walk on the same original
                            // entries. With count 15 and a removal at i = 3, the next pass reads
                            // the former fifth entry at index 3, and the loop ends at index 13,
                            // which holds the former index 14.
                            count--;
                        }
                    }
                }
            }
        }
        return parameters;
    }

    /**
     * Cache encryption keys fetched in an individual batch
     *
     * @param batchKeyResponse A proxy object containing keys and message metadata.
     */
    private void handleBatchResponse(BatchKeyResponse batchKeyResponse) throws EprivoNativeException {
        // A failed overall response throws with the server's result text before anything is
        // cached. Failures of single items are handled further down. All cache and status changes
        // for the batch share one transaction.
        if (!batchKeyResponse.getSuccess()) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, batchKeyResponse.getResult());
        }
        try (Realm realm = getRealmInstance()) {
            beginTransaction(realm);
            List<GetParamsForReadResponse> parameters = batchKeyResponse.getRxBatchItems();
            mEprivoCache.cachePoolKeys(parameters);

            if (EprivoApplication.isDevModeEnabled()) {
                // In dev mode reset the modified date to the creation date
                for (GetParamsForReadResponse p : parameters) {
                    if (p.getSuccess()) {
                        EprivoMessage m = mEprivoMessageStoreManager.getMessage(realm, p.getUniqueID(), !p.isSentFolderMessage());
                        m.setModifiedAt(m.getCreatedAt() != null?new Date(m.getCreatedAt().getTime()):new Date());
                    }
                }
            }

            for (GetParamsForReadResponse req : parameters) {
                // The message is looked up as incoming unless the response marks it as a
                // sent-folder message.
                EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, req.getUniqueID(), !req.isSentFolderMessage());
                // Only handle IMAP messages whose fragments have been received.
                if (EprivoMessageUtils.isIMAP(message)) {
                    IIMAPMessage m = (IIMAPMessage) message;
                    // A fragmented message needs received dates for both fragments, an
                    // unfragmented one only for fragment A. Incomplete messages keep their status.
                    if (m.getFragmentAReceivedDate() != null && (!message.isFragmented()|| m.getFragmentBReceivedDate() != null)) {
                        if (req.getSuccess()) {
                            // Take the sender Eprivo ID from the server response
                            if (!TextUtils.isEmpty(req.getSenderEprivoID())) {
                                String eprivoId = EprivoMessageUtils.getEprivoIDFromPookKeyResopnse(req.getSenderEprivoID());
                                if (!TextUtils.isEmpty(eprivoId)) {
                                    m.setSenderEprivoID(eprivoId);
                                    mEprivoMessageStoreManager.updateMessageWithSender(realm, "A", message, true);
                                }
                            }

                            // We only verify messages which haven't expired.
                            if (req.getMessageExpired()) {
                                mEprivoMessageStoreManager.expireMessage(m);
                            } else {
                                // An EXPIRED status is kept, and any other status becomes
                                // TRUST_VERIFIED.
                                if (!message.getStatus().equals(IMAPStatus.EXPIRED.toString())) {
                                    message.setStatus(IMAPStatus.TRUST_VERIFIED.toString());
                                }
                                // If the private message has not been opened we add
                                // to the list of unread messages.
                                if (message.isPrivateMessageRead() == false) {
                                    Timber.d("Add message as verified unread message: " + m);
                                    mUnreadTrustVerifiedMessages.add(message.getObjectId());
                                }
                            }
                        } else {
                            message.setStatus(IMAPStatus.TRUST_VERIFICATION_FAILED.toString());
                            // The server's result becomes the note, or a fixed text when the
                            // result is empty.
                            message.setNotes(TextUtils.isEmpty(req.getResult()) ?
                                    "An unexpected error occurred while attempting to verify trust" : req.getResult());
                        }
                        Timber.d("Verification for message " + message.getObjectId() + " " + message.getStatus());
                    }
                }
            }
            commitTransaction(realm);
        }
    }

    /** Unread messages verified by this task */
    public List<String> getUnreadTrustVerifiedMessages() {
        // Returns the list itself rather than a copy, and it keeps growing with every batch this
        // instance handles.
        return mUnreadTrustVerifiedMessages;
    }
}
