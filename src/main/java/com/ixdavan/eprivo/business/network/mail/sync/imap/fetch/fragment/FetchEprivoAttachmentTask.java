/*
 * Fetches one message's attachment fragment from S3 storage when an S3 key is known, and otherwise
 * over IMAP by folder and UID, then stores it in Realm and emits an AttachmentFetchResult.
 * doExecute picks the path. On the IMAP path the token is refreshed first, a mailcore fetch is
 * started on the UI thread, and its success callback hands the bytes to handleAttachmentData,
 * which runs on a background worker. That worker looks up the stored message, unwraps private
 * content, rebuilds headers through updateEprivoMessage when needed and saves the attachment.
 * Every error goes through onError, which cancels the live operation and retries until the retry
 * count reaches 4.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.error.EprivoSyncException;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.IMAPFetchContentOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.MessageHeader;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FetchEprivoAttachmentTask extends RealmTask<FetchEprivoAttachmentTask.AttachmentFetchResult> {

    /**
     * Chooses which UID lookup finds the stored message, is copied into the result, and is passed
     * in negated form to insertOrUpdateWithMessages.
     */
    private final boolean mIsIMAP;

    /**
     * SAVE_ONLY leaves an existing stored message's headers alone. SAVE_AND_UPDATE_HEADERS
     * rebuilds the message from the fetched header and, when that header is valid, updates the
     * stored headers. A message that is not stored yet is built in either mode.
     */
    public enum Mode {
        SAVE_ONLY, SAVE_AND_UPDATE_HEADERS
    }
    @Inject Context mContext;
    @Inject CarrierManager mCarrierManager;
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject FolderSyncStateManager mFolderSyncStateManager;
    private Mode mMode;
    private String mFolder;
    private Long mUid;
    private String mCarrierId;
    private String mObjectId;
    /**
     * Holds the last emitted result until disposeAttachmentFetchResult clears it, so callers can
     * read it after completion.
     */
    private AttachmentFetchResult mAttachmentFetchResult;
    /**
     * Raw byte counts from the IMAP progress listener; the S3 path never sets them.
     */
    private long mCurrentProgress;
    private long mTotalProgress;
    private IMAPFetchContentOperation mIMAPFetchContentOperation;
    private String mS3Key;
    private String mS3Bucket;
    private IMAPSession mIMAPSession;

    public FetchEprivoAttachmentTask(Mode mode, String carrierId, String folder, Long uid, boolean isIMAP) {
        super("FetchEprivoAttachmentTask", null, Schedulers.computation(), Schedulers.immediate());
        mMode = mode;
        mFolder = folder;
        mUid = uid;
        // Injection must come before the session lookup below, which uses the injected carrier
        // manager.
        EprivoApplication.component().inject(this);
        this.mCarrierId = carrierId;
        mIMAPSession = mCarrierManager.getImapSession(carrierId);
        mIsIMAP = isIMAP;
    }

    public FetchEprivoAttachmentTask(Mode mode, String carrierId, EprivoMessage eprivoMessage) {
        // Folder and UID come from the fragment recorded for this carrier's role in the message.
        this(mode, carrierId, eprivoMessage.getFragmentCarrierFolder(eprivoMessage.getCarrierRole(carrierId)),
                eprivoMessage.getFragmentUid(eprivoMessage.getCarrierRole(carrierId)), EprivoMessageUtils.isIMAP(eprivoMessage));
        // Only this constructor sets the object id and the S3 location. Tasks built with a folder
        // and UID therefore always take the IMAP path and find the message by UID.
        mObjectId = eprivoMessage.getObjectId();

        if (eprivoMessage.getS3Object() != null) {
            mS3Key = eprivoMessage.getS3Object().getS3Key();
            mS3Bucket = eprivoMessage.getS3Object().getS3Bucket();
        }
    }

    @Override
    protected void doExecute() {

        // An S3 key, which only the message's S3 object can supply, routes the fetch to S3;
        // otherwise IMAP is used.
        boolean isS3 = !TextUtils.isEmpty(mS3Key);
        if (isS3) {
            fetchS3Data();
        } else {
            fetchImapData();
        }
    }

    private void fetchS3Data() {

        long l = System.currentTimeMillis();

        Timber.d("  start fetching attachment for message in carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + " on bucket " + mS3Bucket + " and key " + mS3Key);

        // run it on background thread.
        RxManager.sDoInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()){//realm is needed on method scope so it stays open for the whole processing

                try {
                    EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, mObjectId);

                    // The message content is fetched with the same open Realm, then the attachment
                    // bytes are read from the message's fragment file path. No pending download
                    // applies here, so the result's key is empty.
                    new VirtualAddressAccountSyncManager().fetchContent(realm,eprivoMessage);

                    byte[] eprivoMessageAttachmentData = FileUtils.getRawFileData(eprivoMessage.getFragmentAPath());
                    this.mAttachmentFetchResult = new AttachmentFetchResult(eprivoMessage.getObjectId(), mIsIMAP, mFolder, mUid, eprivoMessageAttachmentData, "");

                    onNext(mAttachmentFetchResult);
                    onCompleted();

                    Timber.d("  Attachment fetched in carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + " on bucket " + mS3Bucket + " and key " + mS3Key + " on " + Thread.currentThread() + " in " + (System.currentTimeMillis() - l) + "ms");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the lookup, the content fetch or the file read goes
                    // through the retrying onError below.
                    onError(e);
                }
            }
        });
    }

    private void fetchImapData() {
        //original request fetches attachment by uid
        long l = System.currentTimeMillis();
        Timber.d("  start fetching attachment for message in carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + " in folder " + mFolder + " with UID " + mUid + " on " + Thread.currentThread() + " with session " + mIMAPSession);

        // A carrier with no session is reported as an error. The session was looked up once, at
        // construction.
        if (mIMAPSession == null) {
            onError(new Exception(String.format(mContext.getString(R.string.unable_to_download_from_carrier), mCarrierId)));
            return;
        }

        // A folder and a positive UID are both required; otherwise the else branch reports which
        // one is missing.
        if (!TextUtils.isEmpty(mFolder) && mUid > 0) {
            // The token is refreshed before anything else. The operation is then created and
            // started on the UI thread, and a token failure goes to onError.
            mCarrierManager.runWithFreshToken(mCarrierManager.getCarrier(mCarrierId), () -> RxManager.sRunOnUIThread(() -> {

                // The operation is kept in a field so that cancel and onError can stop it.
                mIMAPFetchContentOperation =
                        mIMAPSession.fetchMessageAttachmentByUIDOperation(mFolder, mUid, null, 0, true);

                MailCoreLogHelper.logOperationStart(mIMAPFetchContentOperation, mCarrierId, "");
                mIMAPFetchContentOperation.start(new OperationCallback() {
                    @Override
                    public void succeeded() {
                        Timber.d("        Successful for message in carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + " in folder " + mFolder + " with UID " + mUid + " on " + Thread.currentThread() + " in " + (System.currentTimeMillis() - l) + "ms");
                        MailCoreLogHelper.logOperationSucceeded(mIMAPFetchContentOperation, mCarrierId, "");
                        byte[] data = mIMAPFetchContentOperation.data();
                        //just make sure we are still alive to avoid state loss.
                        if (isRunning()) {
                            handleAttachmentData(data);
                        }
                    }

                    @Override
                    public void failed(MailException e) {
                        MailCoreLogHelper.logOperationFailed(mIMAPFetchContentOperation, e, mCarrierId, "");
                        onError(e);
                    }
                });

                // The listener is attached after start. It records the raw byte counts, sets the
                // progress note, and reports progress as a fraction.
                mIMAPFetchContentOperation.setProgressListener((current, maximum) -> {
                    Timber.d("      progress: " + FileUtils.readableFileSize(current) + "/" + FileUtils.readableFileSize(maximum) + " for C: " + RegexUtils.emailToHiddenForm(mCarrierId) + " F: " + mFolder + " UID: " + mUid);

                    mCurrentProgress = current;
                    mTotalProgress = maximum;

                    setProgressNote(mCarrierId);

                    // A zero maximum is skipped to avoid dividing by zero. For example, 512 of
                    // 2048 bytes gives Progress(0.25, 2048).
                    if (maximum != 0) {
                        setProgress(new Progress((float) current / maximum, ((int) maximum)));
                    }
                });

            }), () -> onError(new Exception("Unable to fetch token.")));

        } else {
            if (TextUtils.isEmpty(mFolder)) {
                onError(new Exception("No folder is available."));
            } else {
                onError(new Exception("Fragment uid is 0."));
            }
        }

    }

    /**
     * Runs on the working scheduler with its own Realm. It finds the stored message, decides which
     * bytes to save, updates the message, saves the attachment and emits the result, all inside
     * one try so that any exception reaches onError.
     */
    private void handleAttachmentData(byte[] data) {

        new RxManager().doInBackground(subscriber -> {

            try (Realm realm = getRealmInstance()){

                EprivoMessage eprivoMessage;

                // The lookup uses the object id when one is known. Otherwise it searches by
                // carrier, folder and UID, with the SMTP or IMAP query chosen by mIsIMAP. The
                // result is null when no message is stored yet, which counts as private.
                if (!TextUtils.isEmpty(mObjectId)) {
                    eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, mObjectId,mIsIMAP,true);
                } else {
                    if (!mIsIMAP) {
                        eprivoMessage = mEprivoMessageStoreManager.getSMTPMessageBaseOnUid(realm, mCarrierId, mFolder, mUid,true);
                    } else {
                        eprivoMessage = mEprivoMessageStoreManager.getIMAPMessageBaseOnUid(realm, mCarrierId, mFolder, mUid,true);
                    }
                }

                boolean isNonPrivateMessage = false;
                if (eprivoMessage != null) {
                    isNonPrivateMessage = eprivoMessage.isNonPrivateMessage();
                }

                //public messages
                ParsedEprivoMessage.ParseMode mode = isNonPrivateMessage ? ParsedEprivoMessage.ParseMode.WITH_HTML : ParsedEprivoMessage.ParseMode.NO_HTML;

                Timber.d("handleAttachmentData() called for message on carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + " in folder " + mFolder + " with UID " + mUid + " with data length  " + data.length);

                byte[] parsedData;
                // The downloaded bytes are parsed once, with attachments kept by reference.
                ParsedEprivoMessage parsedEprivoMessage = ParsedEprivoMessage.from(null, data, mode, ParsedEprivoMessage.AttachmentMode.REFERENCE);
                ParsedEprivoMessage contentEprivoMessage = parsedEprivoMessage;

                // Non-private messages use the fetched bytes as they are. Private messages try to
                // extract inner attachment data. If that gives null, the raw bytes and the outer
                // parse are used. Otherwise the inner data is parsed again without saving
                // attachments, and its header is used from here on.
                if (isNonPrivateMessage) {
                    parsedData = data;
                } else {
                    parsedData = EprivoMessageUtils.getAttachmentDataFromContentData(parsedEprivoMessage);
                    if (parsedData == null) {
                        parsedData = data;
                    } else {
                        contentEprivoMessage = ParsedEprivoMessage.from(null, parsedData, ParsedEprivoMessage.ParseMode.NO_HTML, ParsedEprivoMessage.AttachmentMode.NO_SAVE);
                    }
                }

                MessageHeader messageHeader = contentEprivoMessage.getHeader();
                if (messageHeader == null) {//make sure to report the error before we write anything to db.
                    onError(new EprivoSyncException(1000, "Message attachment is not Eprivo"));
                    return;
                }

                // A zero sent-message header on a non-IMAP message fails the task with no retries.
                // Setting the retry count to 4 makes onError skip straight to the final error.
                if (EprivoMessageUtils.isHeaderSetToZero(parsedEprivoMessage.getHeader(), "X-Eprivo-SentMessage")) {
                    if (!mIsIMAP) {
                        setRetryCount(4);
                        onError(new EprivoSyncException(3000, "Message seems to be an EPRIVO message but in the sent folder instead of INBOX of the carrier."));
                        return;
                    }
                }

                // The header used from here on keeps the content's other fields but takes its
                // message id and subject from the outer downloaded message.
                messageHeader.setMessageID(parsedEprivoMessage.getHeader().messageID());
                messageHeader.setSubject(parsedEprivoMessage.getHeader().subject());

                PendingDownload pendingDownload = mEprivoMessageStoreManager.getPendingDownload(realm, mCarrierId, mFolder, mUid);

                // Headers are rebuilt in SAVE_AND_UPDATE_HEADERS mode, and in either mode when no
                // stored message was found.
                if (mMode == Mode.SAVE_AND_UPDATE_HEADERS || eprivoMessage == null) {
                    eprivoMessage = updateEprivoMessage(realm, messageHeader, pendingDownload, eprivoMessage, contentEprivoMessage);
                }

                // The result carries the raw downloaded bytes, not the extracted attachment data,
                // plus the pending download key or an empty string.
                mAttachmentFetchResult = new AttachmentFetchResult(eprivoMessage.getObjectId(), mIsIMAP, mFolder, mUid, data, (pendingDownload == null ? "" : pendingDownload.getKey()));

                // The attachment is saved only when the stored fragment UID for this carrier's
                // role is not above the fetched UID. For example, stored 120 and fetched 118 saves
                // nothing, but the result is still emitted.
                if (eprivoMessage.getFragmentUid(eprivoMessage.getCarrierRole(mCarrierId)) <= mUid) {
                    mEprivoMessageStoreManager.saveAttachment(realm, mCarrierId, null, eprivoMessage, mFolder, parsedData);
                    if (mMode == Mode.SAVE_AND_UPDATE_HEADERS && EprivoMessageUtils.isValidEprivoMessage(messageHeader, !mIsIMAP, true)) {
                        mEprivoMessageStoreManager.updateEprivoMessageHeaders(realm, eprivoMessage, mCarrierId);
                    }
                }

                onNext(mAttachmentFetchResult);
                onCompleted();
                // Cancels the finished operation only if it is still live, which also detaches its
                // progress listener.
                unsubscribeFetchContentOperation();
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        }, getWorkingScheduler());
    }


    /**
     * A pending download's raw header takes precedence over the fetched header; its received date
     * and the fetched extra headers are copied onto it. Flags come from the pending download, or
     * -1 when there is none. The message is inserted or updated in a transaction. For non-private
     * messages, the summary and the preprocessed HTML are then stored.
     */
    private EprivoMessage updateEprivoMessage(Realm realm, MessageHeader messageHeader, PendingDownload pendingDownload, EprivoMessage eprivoMessage, ParsedEprivoMessage parsedEprivoMessage) {

        MessageHeader pendingMessageHeader = null;
        if (pendingDownload != null) {
            pendingMessageHeader = MailCoreUtils.parseRawData(pendingDownload.getData()).header();
            if (pendingDownload.getReceivedDate() != null) {
                pendingMessageHeader.setReceivedDate(pendingDownload.getReceivedDate());
            }

            // Extra headers from the fetched content overwrite same-named headers in the pending
            // header.
            for (String name : messageHeader.allExtraHeadersNames()) {
                pendingMessageHeader.setExtraHeader(name, messageHeader.extraHeaderValueForName(name));
            }

        }

        Timber.d("handleAttachmentData: " + pendingDownload);

        int flags = pendingDownload != null ? pendingDownload.getFlags() : -1;

        messageHeader = pendingMessageHeader != null ? pendingMessageHeader : messageHeader;

        // A transaction is committed here only if this call opened it; an already open transaction
        // is left to its owner.
        boolean isTransactionStartedHere = beginTransaction(realm);

        // The boolean passed is the negation of mIsIMAP. An empty object id is passed when no
        // message exists yet.
        eprivoMessage = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm, mCarrierId, mFolder, messageHeader, mIsIMAP == true ? false : true, mUid, flags, eprivoMessage == null ? "" : eprivoMessage.getObjectId());

        // The summary is replaced by the plain body text only when the parse gave a non-empty
        // summary and the message is non-private.
        if (!TextUtils.isEmpty(parsedEprivoMessage.getSummary())) {

            if (eprivoMessage.isNonPrivateMessage()) {
                eprivoMessage.setSummary(parsedEprivoMessage.getBodyPlainText());
            }
        }

        if (isTransactionStartedHere) {
            commitTransaction(realm);
        }
        
        String processedBodyHTML = parsedEprivoMessage.getBodyHTML();
        if (!TextUtils.isEmpty(processedBodyHTML)) {

            // HTML of 500000 characters or more is not preprocessed, only reported to Crashlytics,
            // and the parsed message keeps its unprocessed body.
            if (processedBodyHTML.length() < 500000) {
                Timber.d("Body HTML length " + processedBodyHTML.length());

                processedBodyHTML = MessageBuildUtils.preprocessHTML(mContext, processedBodyHTML, parsedEprivoMessage.getAttachments(), true, eprivoMessage.isVoiceMessage(),false);

                Timber.d("Preprocessed Body HTML length" + processedBodyHTML.length());
                
                parsedEprivoMessage.setProcessedBodyHTML(processedBodyHTML);

                // Preprocessed HTML is stored only for non-private messages under 16000000
                // characters, and version 9 is recorded with it.
                if (processedBodyHTML.length() < 16000000 && eprivoMessage.isNonPrivateMessage()) {
                    boolean startedTransaction = beginTransaction(realm);
                    eprivoMessage.setPreprocessedHtmlBody(processedBodyHTML);
                    eprivoMessage.setPreprocessedHtmlVersion(9);
                    if (startedTransaction) {
                        commitTransaction(realm);
                    }
                }
                
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Body HTML us larger than 0,5 MB. Size is: " + processedBodyHTML.length()));
            }
        }
        return eprivoMessage;
    }


    @Override
    public void cancel() {
        Timber.d("cancel: ");
        super.cancel();
        unsubscribeFetchContentOperation();
    }

    /**
     * Every error first cancels the IMAP operation, then retries while the retry count is below 4
     * and passes the error on once it reaches 4. For example, counts 0 to 3 retry, and a count of
     * 4 ends the task.
     */
    @Override
    public void onError(Throwable e) {
        unsubscribeFetchContentOperation();
        if (getRetryCount() < 4) {
            Timber.e(String.format("    Retry (%d/%d)", getRetryCount(), 4));
            onRetry();
        } else {
            Timber.e("    No more retries: " + e);
            super.onError(e);
        }
    }

    /**
     * An operation that is already cancelled stays in the field. Clearing the listener before
     * cancelling stops further progress updates.
     */
    private void unsubscribeFetchContentOperation() {
        if (mIMAPFetchContentOperation != null && !mIMAPFetchContentOperation.isCancelled()) {
            mIMAPFetchContentOperation.setProgressListener(null);
            mIMAPFetchContentOperation.cancel();
            mIMAPFetchContentOperation = null;
        }
    }

    /**
     * Drops the reference to the result and its byte array once the caller has consumed it.
     */
    public void disposeAttachmentFetchResult() {
        this.mAttachmentFetchResult = null;
    }

    public AttachmentFetchResult getAttachmentFetchResult() {
        return mAttachmentFetchResult;
    }

    public IMAPSession getIMAPSession() {
        return mIMAPSession;
    }

    /**
     * Plain record of one fetch: message object id, IMAP flag, folder, UID, raw bytes and pending
     * download key.
     */
    public static class AttachmentFetchResult {

        private String mMessageID;
        private boolean mIsImapMessage;
        private String mFolder;
        private long mUid;
        private byte[] data;
        private String mPendingDownloadKey;

        public AttachmentFetchResult(String messageID, boolean isIMAP, String folder, long uid, byte[] data, String pendingDownloadKey) {
            this.mMessageID = messageID;
            this.mIsImapMessage = isIMAP;
            this.mFolder = folder;
            this.mUid = uid;
            this.data = data;
            this.mPendingDownloadKey = pendingDownloadKey;
        }

        public String getMessageID() {
            return mMessageID;
        }

        public String getFolder() {
            return mFolder;
        }

        public byte[] getData() {
            return data;
        }

        public boolean isImapMessage() {
            return mIsImapMessage;
        }

        public String getPendingDownloadKey() {
            return mPendingDownloadKey;
        }

        public long getUid() {
            return mUid;
        }

        @Override
        public String toString() {
            return AttachmentFetchResult.class.getSimpleName() + " for message " + getMessageID() + " folder " + getFolder() + " uid " + mUid;
        }
    }


    public long getCurrentProgress() {
        return mCurrentProgress;
    }

    public long getTotalProgress() {
        return mTotalProgress;
    }

    public String getCarrierId() {
        return mCarrierId;
    }

    public String getObjectId() { return mObjectId; }
}
