/*
 * Turns one stored incoming message into its privatized form and queues the mail-server work that
 * replaces the original. The constructor reads the stored EprivoIMAPMessage once and fixes the
 * source carriers, the target carriers and folders, and whether the output is split into two
 * fragments. startPrivatizationInBackground must be called next: it locks the message at the
 * remote service, then startFetchContent downloads fragment contents over IMAP when they are not
 * already held, preparePrivatizationData runs PreparePrivatizeDataOperation, and submitOperations
 * queues appends, deletes and a privatize step in order. Reported failures and the success path
 * both end in onPrivatizationCompleted, which releases the lock, updates the stored message,
 * clears the UI flags and notifies the listener.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.message.MessageOperationParams;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendImapMessageOperationParams;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageOptions;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.libmailcore.IMAPFetchContentOperation;
import com.libmailcore.MailException;
import com.libmailcore.MessageParser;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Task to do the following on a newly received message:
 * 1. message locking (for 15 minutes) at the remote service, skipped for system folder messages.
 * 2. Data preparation: fetch message content from the IMAP server when needed, generate the privatized form
 * of the message.
 * 3. Append data: queue append of the privatized fragments to the target folders.
 * 4. Queue delete: schedule delete of the original message, after the append operation.
 * 5. Queue privatize flag: schedule message flag marking.
 * <p/>
 * During this operation, listener is called to allow the user to do actions like updating the UI.
 */


public class PrivatizeReceivedMessageOperation extends RealmManager {

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    EprivoCache mEprivoCache;

    @Inject
    EprivoOperationManager mEprivoOperationManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    UserManager mUserManager;

    @Inject
    Context mContext;

    /**
     * Optional; stays null unless setPrivatizeMessageOperationListener is called, in which case
     * onPrivatizationCompleted skips notification.
     */
    private PrivatizeMessageOperationListener privatizeMessageOperationListener;

    // Inputs
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public final static String NON_EPRIVO = "NON_EPRIVO";
    public final static String SYSTEM_FOLDER = "SYSTEM_FOLDER";
    public final static String BACKUP_VIRTUAL_EPRIVO_MESSAGE = "BACKUP_VIRTUAL_EPRIVO_MESSAGE";
    public final static String BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE = "BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE";

    /**
     * Replaced by the constructor's type argument; the two-argument constructor passes NON_EPRIVO.
     */
    private @Type String mType = NON_EPRIVO;
    /**
     * These five values are copied from the stored message in the constructor and never change;
     * mMessageIdToken is the key used to lock and unlock the message at the remote service.
     */
    private final String mMessageIdToken;
    private final boolean mFragmented;
    private final long mFragmentAUID;
    private final long mFragmentBUID;
    /**
     * True for a message the store marks as non-Eprivo, and forced true for SYSTEM_FOLDER and
     * BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE, so those types skip the already-privatized checks in
     * preparePrivatizationData.
     */
    private final boolean mNonEprivo;
    private String mObjectId;
    /**
     * Set only by startPrivatizationInBackground; preparePrivatizationData calls into it, so
     * construction alone is not enough to privatize.
     */
    private GetParamsForReadResponse mReadResponse;
    /**
     * Raw fragment contents, filled by the IMAP fetches in startFetchContent or, for fragment A,
     * from a local file when the source address is virtual; preparePrivatizationData treats null
     * as not yet arrived.
     */
    private byte[] mOriginalFragment1ContentData;
    private byte[] mOriginalFragment2ContentData;
    /**
     * Raw original message from the caller; for non-Eprivo messages it lets
     * startPrivatizationInBackground skip fetching and is written out as a backup file in
     * onPrivatizationCompleted.
     */
    private byte[] mOriginalMessageData;
    private List<Pair<String, String>> mExtraHeaders;

    // State
    private boolean mLockAquired;

    /**
     * Source carriers of the existing fragments; mFromCarrierB is looked up only when the stored
     * message is fragmented and stays null otherwise.
     */
    private Carrier mFromCarrierA;
    private Carrier mFromCarrierB;
    /**
     * Target carriers for the new fragments; mToCarrierB is set only when splitting survives the
     * constructor, and a null lookup makes startPrivatizationInBackground fail early.
     */
    private Carrier mToCarrierA;
    private Carrier mToCarrierB;
    /**
     * Old folders hold the current fragments and are used for fetching and deleting; new folders
     * are the append targets chosen by mType in the constructor.
     */
    private String mCarrierAFolderOld;
    private String mCarrierBFolderOld;
    private String mCarrierAFolderNew;
    private String mCarrierBFolderNew;
    /**
     * Whether output is split into fragments A and B; the constructor clears it when the chosen
     * account has no carrier B.
     */
    private boolean mShouldbeFragmented;
    /**
     * Set with mReadResponse in startPrivatizationInBackground and passed to
     * PreparePrivatizeDataOperation.
     */
    private AesKeyObject mAesKeyObject;

    /**
     * Form for an ordinary received message: type NON_EPRIVO and no extra headers.
     */
    public PrivatizeReceivedMessageOperation(String messageId, byte[] originalMessageData) {
        this(messageId, originalMessageData, NON_EPRIVO, null);
    }

    /**
     * Reads the stored message once inside a Realm closed on exit and derives everything later
     * steps need; the stored message for messageId must exist, since its getters are called
     * without a null check. Fragment A target, folders and splitting are all fixed here.
     */
    public PrivatizeReceivedMessageOperation(String messageId, byte[] originalMessageData, @Type String type, List<Pair<String, String>> extraHeaders) {
        EprivoApplication.component().inject(this);
        mObjectId = messageId;
        mOriginalMessageData = originalMessageData;
        mOriginalFragment1ContentData = null;
        mOriginalFragment2ContentData = null;
        mType = type;
        mExtraHeaders = extraHeaders;

        try (Realm realm = getRealmInstance()) {
            final EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);
            mMessageIdToken = imapMessage.getMessageIdToken();
            mFragmented = imapMessage.isFragmented();
            mFragmentAUID = imapMessage.getFragmentAUID();
            mFragmentBUID = imapMessage.getFragmentBUID();
            // For example, a stored Eprivo message constructed with type SYSTEM_FOLDER is still
            // treated as non-Eprivo from here on.
            mNonEprivo = imapMessage.isNonEprivo() || SYSTEM_FOLDER.equals(type) || BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE.equals(mType);

            mFromCarrierA = mCarrierManager.getCarrier(imapMessage.getFragmentACarrierId());
            if (mFragmented) {
                mFromCarrierB = mCarrierManager.getCarrier(imapMessage.getFragmentBCarrierId());
            }
            mCarrierAFolderOld = imapMessage.getFragmentACarrierFolder();
            mCarrierBFolderOld = imapMessage.getFragmentBCarrierFolder();

            // Splitting needs an account that could be fragmented, a message that is non-Eprivo or
            // already split, and a type other than SYSTEM_FOLDER; a single-fragment Eprivo message
            // gives false whatever the account allows.
            mShouldbeFragmented = PreparePrivatizeDataOperation.couldBeFragmented(mUserManager, mCarrierManager, mFromCarrierA.getUserName())
                    && (mNonEprivo || mFragmented) && !SYSTEM_FOLDER.equals(mType);

            // If message is coming from a virtual address, use its backup address and the locally stored content.
            String toCarrierAEmail = imapMessage.getFragmentACarrierId();
            if (EprivoMessageUtils.isVirtualAddress(toCarrierAEmail)) {
                toCarrierAEmail = mUserManager.getUserData().getUserAccount(toCarrierAEmail).getBackupEmailAddress(mUserManager.getUserData().getEprivoID());
                // startFetchContent likewise skips the IMAP fetch of fragment A when the sender
                // carrier name is virtual, so this file content is what preparation uses.
                mOriginalFragment1ContentData = FileUtils.getRawFileData(imapMessage.getFragmentAPath());
            }

            String toCarrierBEmail = null;
            if (mShouldbeFragmented) {
                UserAccount userAccount;
                // The account registered for fragment A's carrier is preferred; when none exists
                // the top-level user data supplies carrier B.
                if (mUserManager.getUserData().getUserAccount(imapMessage.getFragmentACarrierId()) != null) {
                    userAccount = mUserManager.getUserData().getUserAccount(imapMessage.getFragmentACarrierId());
                } else {
                    userAccount = mUserManager.getUserData();
                }

                // When carrier B is the same address fragment A would go to, fragment A is
                // redirected to the account's Eprivo ID so the two fragments target different
                // addresses.
                if (!TextUtils.isEmpty(userAccount.getCarrierB()) && userAccount.getCarrierB().equals(toCarrierAEmail)) {
                    toCarrierAEmail = userAccount.getEprivoID();
                }

                toCarrierBEmail = userAccount.getCarrierB();
                // With no carrier B configured there is nowhere to send fragment B, so the message
                // stays in one fragment.
                if (TextUtils.isEmpty(toCarrierBEmail)) {
                    mShouldbeFragmented = false;
                }
            }

            mToCarrierA = mCarrierManager.getCarrier(toCarrierAEmail);
            // Non-Eprivo messages of ordinary type go to the private archive, Eprivo and system
            // folder messages stay in their current folder, and the two backup types go to the
            // inbox when the account keeps mail there, otherwise to private messages or the
            // private archive respectively.
            switch (mType) {
                case NON_EPRIVO:
                default:
                    mCarrierAFolderNew = mNonEprivo && !SYSTEM_FOLDER.equals(mType) ? mFolderSyncStateManager.getPrivateArchiveName(toCarrierAEmail) : imapMessage.getFragmentACarrierFolder();
                    break;
                case SYSTEM_FOLDER:
                    mCarrierAFolderNew = imapMessage.getFragmentACarrierFolder();
                    break;
                case BACKUP_VIRTUAL_EPRIVO_MESSAGE:
                    mCarrierAFolderNew = mUserManager.getUserData().getUserAccount(toCarrierAEmail).isKeepInInbox() ?
                            mFolderSyncStateManager.getInboxName(toCarrierAEmail) :
                            mFolderSyncStateManager.getPrivateMessagesName(toCarrierAEmail);
                    break;
                case BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE:
                    mCarrierAFolderNew = mUserManager.getUserData().getUserAccount(toCarrierAEmail).isKeepInInbox() ?
                            mFolderSyncStateManager.getInboxName(toCarrierAEmail) :
                            mFolderSyncStateManager.getPrivateArchiveName(toCarrierAEmail);
                    break;
            }

            if (mShouldbeFragmented) {
                // SYSTEM_FOLDER never gets here because it disables splitting above, and
                // BACKUP_VIRTUAL_EPRIVO_MESSAGE falls into the default branch.
                switch (mType) {
                    case NON_EPRIVO:
                    default:
                        mCarrierBFolderNew = mNonEprivo ? mFolderSyncStateManager.getPrivateArchiveName(toCarrierBEmail) : imapMessage.getFragmentBCarrierFolder();
                        break;
                    case BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE:
                        mCarrierBFolderNew = mFolderSyncStateManager.getPrivateArchiveName(toCarrierBEmail);
                        break;
                }
                // A null carrier here is not an error yet; startPrivatizationInBackground checks
                // it and reports the carrier B credentials message.
                mToCarrierB = mCarrierManager.getCarrier(toCarrierBEmail);
            }

            // Addresses are logged through emailToHiddenForm rather than in full.
            Timber.d("PrivatizeMessageOperation: ");
            Timber.d("Input message: " + mObjectId);
            Timber.d("     Is fragmented: " + imapMessage.isFragmented());
            Timber.d("     Fragment A carrier: " + RegexUtils.emailToHiddenForm(imapMessage.getFragmentACarrierId()));
            if (imapMessage.isFragmented()) {
                Timber.d("     Fragment B carrier: " + RegexUtils.emailToHiddenForm(imapMessage.getFragmentBCarrierId()));
            }

            Timber.d("Output message: " + mObjectId);
            Timber.d("     Should be fragmented: " + mShouldbeFragmented);
            Timber.d("     Fragment A carrier : " + RegexUtils.emailToHiddenForm(toCarrierAEmail));
            if (!TextUtils.isEmpty(toCarrierBEmail)) {
                Timber.d("     Fragment B carrier : " + RegexUtils.emailToHiddenForm(toCarrierBEmail));
            }
        }
    }


    /**
     * Must be called once after construction; the read response and AES key are kept for
     * preparePrivatizationData. Everything after the carrier B check runs on the io scheduler, so
     * this returns before locking completes.
     */
    public void startPrivatizationInBackground(GetParamsForReadResponse readResponse, AesKeyObject aesKeyObject) {
        Timber.d("Start privatization of message " + mObjectId);

        // Cache the privatization inputs.
        mReadResponse = readResponse;
        mAesKeyObject = aesKeyObject;

        if (mShouldbeFragmented && mToCarrierB == null) {
            onPrivatizationCompleted(false, "FAILED to read carrier B configuration. Please update carrier B credentials.");
            return;
        }

        // Marks the locking stage for the UI; onPrivatizationCompleted removes this flag together
        // with the other stage flags.
        mEprivoCache.cacheUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_LOCKING", true);

        doInBackground((Subscriber<? super Void> subscriber) -> {
            try {
                // System folder messages are not locked remotely but still get mLockAquired true,
                // so they proceed, and on failure onPrivatizationCompleted calls
                // removeLockforMessage for them as well.
                mLockAquired = SYSTEM_FOLDER.equals(mType) || RemoteServicesManager.getInstance().lockMessage(mMessageIdToken).getSuccess();
                if (mLockAquired) {
                    // Original data already available, no fetch needed.
                    if (mNonEprivo && mOriginalMessageData != null) {
                        preparePrivatizationData();
                    } else {
                        // Eprivo messages, and non-Eprivo ones without caller-supplied data, go
                        // through startFetchContent, which passes non-Eprivo messages straight on.
                        startFetchContent();
                    }
                } else {
                    // The unlock time shown is computed locally as now plus 15 minutes; a refusal
                    // at 10:00 reports 10:15, formatted by formatReciveDate.
                    long lockTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15);
                    Date lockDate = new Date(lockTime);
                    String lockDateFormatted = DateFormatterUtils.formatReciveDate(lockDate);
                    onPrivatizationCompleted(false, String.format(mContext.getString(R.string.message_was_locked), lockDateFormatted));
                }
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                onPrivatizationCompleted(false, e.getMessage());
            }
        }, Schedulers.io());
    }

    /**
     * Starts the IMAP fetches on the UI thread; each success callback stores its bytes and calls
     * preparePrivatizationData, which returns early until every needed fragment is present, so the
     * callback that completes the set drives privatization.
     */
    private void startFetchContent() {
        Timber.d("startFetchContent: ");
        mEprivoCache.cacheUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_FETCH_CONTENT", true);
        runOnUIThread(() -> {
            if (!mNonEprivo) {
                if (!EprivoMessageUtils.isVirtualAddress(mFromCarrierA.getUserName())) {
                    IMAPFetchContentOperation fetchContentOperationA = mCarrierManager.getImapSession(mFromCarrierA).fetchMessageAttachmentByUIDOperation(mCarrierAFolderOld, mFragmentAUID, null, 0);
                    fetchContentOperationA.start(new OperationCallback() {
                        @Override
                        public void succeeded() {
                            byte[] data = fetchContentOperationA.data();
                            mOriginalFragment1ContentData = data;
                            preparePrivatizationData();
                        }

                        @Override
                        public void failed(MailException e) {
                            // A failed fetch ends the whole operation; the message token is
                            // appended to the library's error text.
                            onPrivatizationCompleted(false, e.getLocalizedMessage() + " " + mMessageIdToken);
                        }
                    });
                } else {
                    // No IMAP fetch for a virtual sender; preparation is tried at once with the
                    // fragment A content the constructor loaded, and still returns early while
                    // fragment B is outstanding.
                    preparePrivatizationData();
                }

                // Started right after fragment A's fetch without waiting for it, using the old B
                // carrier, folder and UID.
                if (mFragmented) {
                    IMAPFetchContentOperation fetchContentOperationB = mCarrierManager.getImapSession(mFromCarrierB).fetchMessageAttachmentByUIDOperation(mCarrierBFolderOld, mFragmentBUID, null, 0);
                    fetchContentOperationB.start(new OperationCallback() {
                        @Override
                        public void succeeded() {
                            byte[] data = fetchContentOperationB.data();
                            mOriginalFragment2ContentData = data;
                            preparePrivatizationData();
                        }

                        @Override
                        public void failed(MailException e) {
                            onPrivatizationCompleted(false, e.getLocalizedMessage() + " " + mMessageIdToken);
                        }
                    });
                }
            } else {
                // Non-Eprivo messages reach here when the caller gave no original data; no
                // fragments are fetched for them.
                preparePrivatizationData();
            }
        });
    }

    /**
     * Gate and worker for the privatization step; for a fragmented Eprivo message it can be called
     * more than once and only gets past the checks once both fragment contents are set.
     */
    private void preparePrivatizationData() {
        mEprivoCache.cacheUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_PRIVATIZE", true);
        Timber.d("preparePrivatizationData: ");
        if (mNonEprivo || SYSTEM_FOLDER.equals(mType)) { /*If non eprivo just privatize*/
        } else {
            // Missing content means a fetch has not finished; returning without reporting
            // completion leaves the other callback to call again.
            if (mOriginalFragment1ContentData == null) {
                return;
            }

            if (mFragmented && mOriginalFragment2ContentData == null) {
                return;
            }

            // Stop if the fetched message was already privatized.
            if (didPrivatizeMessage(mFragmented)) {
                onPrivatizationCompleted(false, "Message was already privatized");
                return;
            }
        }

        // This background task opens its own Realm, so the stored message is looked up again
        // rather than reused from the constructor.
        doInBackground((Subscriber<? super Void> subscriberA) -> {
            try (Realm realm = getRealmInstance()) {

                EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);
                // A read response without a metadata key index cannot be privatized, and the error
                // includes the stored message's own index.
                if (mReadResponse.getMetadataKeyIndex() != null) {
                    PreparePrivatizeDataOperation preparePrivatizeDataOperation = new PreparePrivatizeDataOperation(
                            imapMessage, mReadResponse, mAesKeyObject, mOriginalFragment1ContentData, mOriginalFragment2ContentData,
                            mOriginalMessageData, mUserManager.getUserData(),
                            mShouldbeFragmented, mExtraHeaders, mType);

                    // Privatize message data.
                    String error = null;
                    try {
                        long t = System.currentTimeMillis();
                        // privatizeMessage reports failure by returning an error string; an empty
                        // or null result means success, and a thrown exception is turned into an
                        // error string as well.
                        error = preparePrivatizeDataOperation.privatizeMessage();
                        Timber.d("preparePrivatizationData done in: " + (System.currentTimeMillis() - t) + " ms");
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = "Error during privatization: " + e.getMessage();
                    }

                    // Only a successful privatization queues server work; the stored message's
                    // current flags are carried over to the fragment A append.
                    if (TextUtils.isEmpty(error)) {
                        // Queue append extern message operation.
                        submitOperations(preparePrivatizeDataOperation, imapMessage.getMessageFlags());
                    } else {
                        onPrivatizationCompleted(false, error);
                    }
                } else {
                    onPrivatizationCompleted(false, "Could not read split metadataKeyIndex strings from splitStringByEachCharacter(). Original String: " + imapMessage.getMetadataKeyIndex());
                }
            }
        }, Schedulers.io());
    }

    /**
     * Builds operations in the order they must run and submits them as one ordered batch: append
     * A, append B when splitting, then deletes of the old fragments or, for
     * BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE, a key delete, and last the privatize step. A split
     * ordinary message whose old copy had two fragments on non-virtual carriers gives five
     * operations.
     */
    private void submitOperations(PreparePrivatizeDataOperation preparePrivatizeDataOperation, int messageFlags) {
        Timber.d("submitOperations() called");

        // Queue append extern message operation.
        List<EprivoOperation> operationsToSubmit = new ArrayList<>();
        byte[] dataToAppendToA = preparePrivatizeDataOperation.getFragment1DataToAppend();
        // The appended data goes through a temporary file whose path is stored in the params, so
        // the queued operation holds a path, not the bytes.
        File privatizeDataFile = FileUtils.createTemporaryFile(mContext, mObjectId + ".privatize_data.", dataToAppendToA);

        AppendImapMessageOperationParams appendEprivoMessageFragment =
                new AppendImapMessageOperationParams(mObjectId, true, privatizeDataFile.getAbsolutePath(), EprivoMessageUtils.getDateFromAppendData(dataToAppendToA),
                        mToCarrierA.getUserName(), "A", mCarrierAFolderNew, messageFlags);
        // Each fragment's new sender is its own encrypted sender ID fragment joined to a fixed
        // domain.
        appendEprivoMessageFragment.setNewSender(preparePrivatizeDataOperation.getElement1().getEncryptedSenderIDFragment() + "@privatized.mail.example");
        appendEprivoMessageFragment.setUpdateMessage(true);
        // Override is forced only for BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE, the one type whose old
        // message is not deleted below.
        appendEprivoMessageFragment.setForceOverrideMessage("BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE".equals(mType) ? true : false);

        EprivoOperation appendEprivoMessageFragmentOperation = new EprivoOperation(EprivoOperation.Type.APPEND_EPRIVO_MESSAGE_FRAGMENT.getType());
        appendEprivoMessageFragmentOperation.setOperationParams(appendEprivoMessageFragment);
        operationsToSubmit.add(appendEprivoMessageFragmentOperation);
        if (mShouldbeFragmented) {
            // Fragment B mirrors fragment A's append but targets carrier B and its folder, and
            // passes the fixed flag value 1 rather than the stored flags.
            byte[] dataToAppendToB = preparePrivatizeDataOperation.getFragment2DataToAppend();

            File privatizeDataFile2 = FileUtils.createTemporaryFile(mContext, mObjectId + ".privatize_data.", dataToAppendToB);
            AppendImapMessageOperationParams appendEprivoMessageFragment2 =
                    new AppendImapMessageOperationParams(mObjectId, true, privatizeDataFile2.getAbsolutePath(), EprivoMessageUtils.getDateFromAppendData(dataToAppendToB),
                            mToCarrierB.getUserName(), "B", mCarrierBFolderNew, 1);

            appendEprivoMessageFragment2.setNewSender(preparePrivatizeDataOperation.getElement2().getEncryptedSenderIDFragment() + "@privatized.mail.example");
            appendEprivoMessageFragment2.setUpdateMessage(true);
            appendEprivoMessageFragment2.setForceOverrideMessage("BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE".equals(mType) ? true : false);

            EprivoOperation appendEprivoMessageFragmentOperation2 = new EprivoOperation(EprivoOperation.Type.APPEND_EPRIVO_MESSAGE_FRAGMENT.getType());
            appendEprivoMessageFragmentOperation2.setOperationParams(appendEprivoMessageFragment2);
            operationsToSubmit.add(appendEprivoMessageFragmentOperation2);
        }

        // For every other type the old copies are deleted, and since the batch runs in order this
        // happens after the appends.
        if (!"BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE".equals(mType)) {
            // Queue delete from carrier A inbox.
            if (!EprivoMessageUtils.isVirtualAddress(mFromCarrierA.getUserName())) {
                // Reached only for a non-virtual sender; the old fragment is identified by its old
                // folder and UID, as in the fetch.
                final MessageOperationParams deleteA = new MessageOperationParams(
                        "", mFromCarrierA.getUserName(), mCarrierAFolderOld, mFragmentAUID);
                EprivoOperation deleteAOperation = new EprivoOperation(EprivoOperation.Type.DELETE_MESSAGE_FROM_CARRIER.getType());
                deleteAOperation.setOperationParams(deleteA);
                operationsToSubmit.add(deleteAOperation);
            }

            // Fragment B's old copy is deleted whenever the stored message was split, whether or
            // not the new one is.
            if (mFragmented) {
                final MessageOperationParams deleteB = new MessageOperationParams(
                        "", mFromCarrierB.getUserName(), mCarrierBFolderOld, mFragmentBUID);
                EprivoOperation deleteBOperation = new EprivoOperation(EprivoOperation.Type.DELETE_MESSAGE_FROM_CARRIER.getType());
                deleteBOperation.setOperationParams(deleteB);
                operationsToSubmit.add(deleteBOperation);
            }
        } else {
            // Delete keys instead of deleting the old message
            final MessageOperationParams keyOperationParams = new MessageOperationParams(mObjectId, true);
            EprivoOperation deleteKeyOperation = new EprivoOperation(EprivoOperation.Type.DELETE_KEY_VIRTUAL_ADDRESS_OPERATION.getType());
            deleteKeyOperation.setOperationParams(keyOperationParams);
            operationsToSubmit.add(deleteKeyOperation);
        }

        // Queue privatize message operation.
        final MessageOperationParams privatizeMessageOperation = new MessageOperationParams(mObjectId, true);
        // Added last so it runs after every append and delete queued above.
        EprivoOperation deleteKeyOperation = new EprivoOperation(EprivoOperation.Type.PRIVATIZE_EPRIVO_MESSAGE_FRAGMENT.getType());
        deleteKeyOperation.setOperationParams(privatizeMessageOperation);
        operationsToSubmit.add(deleteKeyOperation);

        try (Realm realm = getRealmInstance()) {
            Timber.d("submitOperations: " + operationsToSubmit.size());
            // Success is reported right after queuing the batch; this method does not wait for the
            // queued operations.
            mEprivoOperationManager.submitOperationsInOrder(realm, operationsToSubmit, true);
        }

        // finished successfully
        mEprivoCache.cacheProperty(mObjectId, "PROPERTY_PRIVATIZATION_APPEND", true);
        onPrivatizationCompleted(true, "");
    }

    /**
     * Detects an already privatized message by the X-Eprivo-Metadata-Index header in either
     * fetched fragment; content that cannot be parsed counts as not privatized, and only fragment
     * A is checked when unsplit.
     */
    private boolean didPrivatizeMessage(boolean fragmented) {
        // check by Eprivo message used for fragment A conversion
        final MessageParser messageParser = MailCoreUtils.parseRawData(mOriginalFragment1ContentData);
        if (messageParser != null && EprivoMessageUtils.isHeaderSet(messageParser.header(), "X-Eprivo-Metadata-Index")) {
            return true;
        }

        if (!fragmented) {
            return false;
        }

        // check by Eprivo message used for fragment B conversion
        final MessageParser messageParser2 = MailCoreUtils.parseRawData(mOriginalFragment2ContentData);
        return messageParser2 != null && EprivoMessageUtils.isHeaderSet(messageParser2.header(), "X-Eprivo-Metadata-Index");
    }

    /**
     * Shared exit for reported outcomes, run inside doInBackground. On failure it releases an
     * acquired remote lock, on non-Eprivo success it backs up the original message, and for any
     * non-empty error it records the error on the stored message before notifying the listener.
     */
    private void onPrivatizationCompleted(boolean isSuccess, String error) {
        Timber.d("onPrivatizationCompleted() called with: " + System.lineSeparator() +
                "    isSuccess = [" + isSuccess + "]" + System.lineSeparator() +
                "    error = [" + error + "]");
        doInBackground(sub -> {
            if (!isSuccess) {
                // remove lock if acquired
                if (mLockAquired) {
                    try {
                        // Lock release errors are only printed; the outcome is still reported.
                        RemoteServicesManager.getInstance().removeLockforMessage(mMessageIdToken);
                    } catch (EprivoNativeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (mNonEprivo) {
                    try (Realm realm = getRealmInstance()) {
                        EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);
                        // The original raw message goes to a uniquely named temporary file; its
                        // path and time are stored in the message options JSON, written back
                        // inside a transaction.
                        String backupTempFileName = FileUtils.createTemporaryFile(mContext, UUID.randomUUID().toString() + "_backup", false, mOriginalMessageData).getAbsolutePath();
                        MessageOptions mo = MessageOptions.fromJSON(imapMessage.getMessageOptions());
                        mo.setOriginalBackupPath(backupTempFileName);
                        mo.setOriginalBackupTime(System.currentTimeMillis());

                        beginTransaction(realm);
                        imapMessage.setMessageOptions(MessageOptions.toJSON(mo));
                        commitTransaction(realm);
                    }
                }
            }

            // Success passes an empty error, so this block runs only for failures; the error
            // becomes the message notes and the summary and preprocessed body are cleared in the
            // same transaction.
            if (!TextUtils.isEmpty(error)) {
                try (Realm realm = getRealmInstance()) {
                    EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);
                    beginTransaction(realm);
                    imapMessage.setNotes(error);
                    imapMessage.setSummary(null);
                    imapMessage.setPreprocessedHtmlBody(null);
                    imapMessage.setPreprocessedHtmlVersion(0);

                    // A failed non-Eprivo privatization also gets a backup file of the original
                    // data, as on success.
                    if (mNonEprivo) {
                        String backupTempFileName = FileUtils.createTemporaryFile(mContext, UUID.randomUUID().toString() + "_backup", false, mOriginalMessageData).getAbsolutePath();
                        MessageOptions mo = MessageOptions.fromJSON(imapMessage.getMessageOptions());
                        mo.setOriginalBackupPath(backupTempFileName);
                        mo.setOriginalBackupTime(System.currentTimeMillis());
                        imapMessage.setMessageOptions(MessageOptions.toJSON(mo));
                    }

                    commitTransaction(realm);
                }
            }

            // The three stage flags are cleared on every outcome, success or failure.
            mEprivoCache.removeUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_PRIVATIZE");
            mEprivoCache.removeUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_FETCH_CONTENT");
            mEprivoCache.removeUIFlags(mObjectId, "PROPERTY_PRIVATIZATION_LOCKING");

            if (privatizeMessageOperationListener != null) {
                // Any failure while no lock is held is reported as onMessageWasLocked, including a
                // refused lock, a lock call that threw, and the carrier B check that returns
                // before locking.
                if (!isSuccess && !mLockAquired) {
                    privatizeMessageOperationListener.onMessageWasLocked(error);
                } else if (!isSuccess) {
                    privatizeMessageOperationListener.onPrivatizationFailed(error);
                } else {
                    privatizeMessageOperationListener.onMessagePrivatizationCompleted();
                }
            }
        });
    }

    /**
     * The listener is read when the completion task runs, so one set before
     * startPrivatizationInBackground sees every outcome.
     */
    public void setPrivatizeMessageOperationListener(PrivatizeMessageOperationListener privatizeMessageOperationListener) {
        this.privatizeMessageOperationListener = privatizeMessageOperationListener;
    }

    /**
     * True once remote locking succeeded, or for SYSTEM_FOLDER messages that skip remote locking;
     * false before locking runs.
     */
    public boolean isLockAquired() {
        return mLockAquired;
    }

    public Carrier getFromCarrierA() {
        return mFromCarrierA;
    }

    public Carrier getToCarrierA() {
        return mToCarrierA;
    }

    public Carrier getFromCarrierB() {
        return mFromCarrierB;
    }

    public Carrier getToCarrierB() {
        return mToCarrierB;
    }

    public @Type
    String getType() {
        return mType;
    }

    /**
     * Changing the type after construction does not redo the constructor's folders, carriers,
     * splitting or mNonEprivo; it only changes later checks of mType in locking, preparation and
     * submitOperations.
     */
    public void setType(@Type String type) {
        mType = type;
    }

    public String getCarrierAFolderOld() {
        return mCarrierAFolderOld;
    }

    public String getCarrierAFolderNew() {
        return mCarrierAFolderNew;
    }

    public String getCarrierBFolderOld() {
        return mCarrierBFolderOld;
    }

    public String getCarrierBFolderNew() {
        return mCarrierBFolderNew;
    }

    /**
     * Outcome callbacks; each onPrivatizationCompleted call invokes exactly one of them from its
     * background task when a listener is set.
     */
    public interface PrivatizeMessageOperationListener {
        void onPrivatizationFailed(String error);

        void onMessageWasLocked(String error);

        void onMessagePrivatizationCompleted();
    }

}
