/*
 * Backs up virtual-address messages to a folder of the user's own backup carrier, one message at a
 * time, and then deletes each message's S3 copy. start() refreshes the carrier token, resets the
 * notes of the messages returned by getAllVAMessage to empty, and calls backupNext(). backupNext()
 * picks the first eligible message and sends it down the IMAP or the SMTP path. The success, error
 * and no-data outcomes handled below all end by calling backupNext() again, so the chain runs
 * until no message qualifies and stop() is called. A message's notes act as its state: empty means
 * eligible, and an error text means it is skipped for the rest of the run.
 */
package com.ixdavan.eprivo.business.network.mail.sync.s3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.AbstractMessageManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendImapMessageOperationParams;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.S3Object;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * isRunning(), doInBackground(), getRealmInstance() and the beginTransaction/commitTransaction
 * pair used below come from AbstractMessageManager.
 */
public class VirtualAccountBackupManager extends AbstractMessageManager {

    private static final String TAG = VirtualAccountBackupManager.class.getSimpleName();
    /**
     * The injected fields are package-private so the members injector can assign them directly,
     * and they are set only once the constructor's inject(this) call returns.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    Context mContext;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    UserManager mUserManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    /**
     * Holds the ids picked during the current run. It is created on first use and emptied by
     * start(). isBackingUp() checks it, so backupNext() never picks a message twice in one run.
     * Ids stay here after a successful backup for that reason.
     */
    private List<String> mObjectIdBackingUp;

    /**
     * Holds the ids whose privatization failed without acquiring the message lock. A non-empty
     * list makes stop() request a new sync.
     */
    private List<String> mLockedMessages;

    /**
     * Injection runs first because start(), stop() and backupNext() rely on the injected managers.
     * The locked list is created eagerly because stop() reads its size without a null check, while
     * mObjectIdBackingUp stays null until first needed.
     */
    public VirtualAccountBackupManager() {
        EprivoApplication.component().inject(this);
        mLockedMessages = new ArrayList<>();
    }

    /**
     * super.start() runs before the asynchronous token refresh. A refresh error stops the manager
     * without touching any message.
     */
    @Override
    public void start() {
        if (!isRunning()) {
            super.start();
            Timber.d("start() called");
            mCarrierManager.refreshToken(new CallbackSubscriber() {
                @Override
                public void onResult(Object result, Throwable error) {
                    if (error == null) {
                        // On the io scheduler, clears the error notes left by an earlier run.
                        // Messages that failed before then become eligible again.
                        doInBackground(subscriber -> {
                            try (Realm realm = getRealmInstance()) {
                                if (realm != null) {
                                    List<EprivoMessage> messageList = mEprivoMessageStoreManager.getAllVAMessage(realm);
                                    for (EprivoMessage emailObject : messageList) {
                                        // Each message gets its own short transaction, and the
                                        // commit follows only when beginTransaction reported that
                                        // it opened one.
                                        boolean transactionStarted = beginTransaction(realm);

                                        emailObject.setNotes("");

                                        if (transactionStarted) {
                                            commitTransaction(realm);
                                        }
                                    }
                                }
                            }

                            // The in-run state is cleared only after the notes reset, and only
                            // then does the chain of backupNext() calls begin.
                            mLockedMessages.clear();
                            if (mObjectIdBackingUp != null) {
                                mObjectIdBackingUp.clear();
                            }
                            backupNext();
                        }, Schedulers.io());
                    } else {
                        VirtualAccountBackupManager.this.stop();
                    }
                }
            });
        } else {
            Timber.d("Manager is already running: ");
        }
    }

    /**
     * The locked list is not cleared here but only in start(). A second stop() without a start()
     * in between would therefore trigger the sync again.
     */
    @Override
    public void stop() {
        Timber.d("stop() called");
        super.stop();
        if (mLockedMessages.size() > 0) {
            Timber.d("We found some locked messages, so we trigger a sync: ");
            Intent intent = new Intent(mContext, EprivoMessageSyncService.class);
            // The trigger type travels as an enum ordinal, so the receiver must read it back
            // against the same enum order.
            intent.putExtra("EXTRA_TRIGGER_TYPE",
                    MessageSyncTrigger.Type.USER.ordinal());
            // trigger a manual sync so the locked messages get synced again
            mContext.startService(intent);
        }
    }

    /**
     * Runs one step of the chain: it selects at most one message and starts its backup, or stops
     * the manager when nothing qualifies. A message qualifies when its notes are empty, it is not
     * already in progress, and its account, looked up by fragment A carrier id, exists with IMAP
     * backup for VPE enabled. When the manager is stopped the call only logs, which is how stop()
     * ends a chain whose callbacks are still pending.
     */
    private void backupNext() {
        Timber.d("backupNext() called");
        if (isRunning()) {
            doInBackground(subscriber -> {
                try (Realm realmInstance = getRealmInstance()) {
                    List<EprivoMessage> emailObjects = mEprivoMessageStoreManager
                            .getAllVAMessage(realmInstance);
                    EprivoMessage selectedMessage = null;
                    String userAccountToBackup = null;
                    for (EprivoMessage emailObject : emailObjects) {
                        if (TextUtils.isEmpty(emailObject.getNotes())
                                && !isBackingUp(emailObject.getObjectId())) {
                            UserAccount userAccount = mUserManager.getUserData()
                                    .getUserAccount(emailObject.getFragmentACarrierId());
                            if (userAccount != null && userAccount.isEnableImapBackupForVpe()) {
                                // A message whose UIDs are already ready needs no upload. It is
                                // marked in progress and goes straight to finishBackup(), which
                                // removes the S3 copy and calls backupNext() itself, so this task
                                // returns at once.
                                if (EprivoMessageUtils.hasUIDsReady(emailObject)) {
                                    if (mObjectIdBackingUp == null) {
                                        mObjectIdBackingUp = new ArrayList<>();
                                    }
                                    mObjectIdBackingUp.add(emailObject.getObjectId());
                                    finishBackup(emailObject.getObjectId());
                                    return;
                                }

                                // Spam and trash messages are skipped without being changed, so
                                // they are checked again on every pass.
                                if (mFolderSyncStateManager.isSpamFolder(
                                        emailObject.getFragmentACarrierId(),
                                        emailObject.getFragmentACarrierFolder())
                                        || mFolderSyncStateManager.isTrashFolder(
                                        emailObject.getFragmentACarrierId(),
                                        emailObject.getFragmentACarrierFolder())) {
                                    continue;
                                }

                                // A missing fragment file clears the stored path and leaves the
                                // message unselected, and the loop moves on to the next message.
                                if (!FileUtils.isExistingFile(emailObject.getFragmentAPath())) {
                                    boolean transactionStarted = beginTransaction(realmInstance);

                                    emailObject.setFragmentAPath(null);
                                    if (transactionStarted) {
                                        commitTransaction(realmInstance);
                                    }
                                } else {
                                    // The carrier for the account's backup address, derived with
                                    // the user's Eprivo ID, must be valid, and the message must
                                    // have a carrier folder. Otherwise the message is passed over.
                                    if (mCarrierManager.getCarrier(userAccount
                                            .getBackupEmailAddress(mUserManager
                                                    .getUserData().getEprivoID())).isValid()
                                            && emailObject.getFragmentACarrierFolder() != null) {
                                        userAccountToBackup = userAccount
                                                .getBackupEmailAddress(mUserManager
                                                        .getUserData().getEprivoID());
                                        selectedMessage = emailObject;
                                    }
                                }
                            }
                        }

                        // The first qualifying message wins. For messages [A with notes "timeout",
                        // B in spam, C ready], A fails the notes check, B is skipped and C is
                        // chosen.
                        if (selectedMessage != null) {
                            break;
                        }
                    }

                    // The id is recorded before any asynchronous work so that later passes skip
                    // this message. The broadcast then announces the change under the object id,
                    // only to receivers in this app's package.
                    if (selectedMessage != null) {
                        if (mObjectIdBackingUp == null) {
                            mObjectIdBackingUp = new ArrayList<>();
                        }
                        mObjectIdBackingUp.add(selectedMessage.getObjectId());
                        Intent intent = new Intent("app.message.changed");
                        intent.putExtra("message.object_id",
                                selectedMessage.getObjectId());
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);

                        // The cast follows the isIMAP() check: IMAP messages go through
                        // privatization, and the others are appended directly to a sent folder.
                        if (EprivoMessageUtils.isIMAP(selectedMessage)) {
                            privatizeImapDataForBackup(realmInstance,
                                    (IIMAPMessage) selectedMessage, userAccountToBackup);
                        } else {
                            privatizeSmtpDataForBackup(realmInstance,
                                    (ISMTPMessage) selectedMessage, userAccountToBackup);
                        }
                    } else {
                        Timber.w("backupNext: No more messages");
                        // This ends the run, and it may start a sync if locked messages were
                        // collected.
                        stop();
                    }
                }
            }, Schedulers.io());
        } else {
            Timber.w("backupNext: called but manager was stopped");
        }

    }

    /**
     * Appends the raw file of an outgoing message to the default sent folder of the backup
     * address, without privatization and with autoDelete false. A read failure is recorded on the
     * message through handleException() and the chain goes on. Failures after the append starts
     * are handled inside handleBackup().
     */
    private void privatizeSmtpDataForBackup(Realm realmInstance, ISMTPMessage selectedMessage, String userAccountToBackup) {
        Timber.d("privatizeSmtpDataForBackup() called with: realmInstance = [" + realmInstance + "], selectedMessage = [" + selectedMessage + "], userAccountToBackup = [" + userAccountToBackup + "]");
        try {
            byte[] originalFileData = FileUtils
                    .getRawFileData(selectedMessage.getFragmentAPath());

            String toCarrierInbox = mFolderSyncStateManager
                    .getDefaultSentFolder(userAccountToBackup);


            handleBackup(selectedMessage.getObjectId(), userAccountToBackup,
                    toCarrierInbox, originalFileData, false,
                    selectedMessage.getMessageFlags());
        } catch (Exception e) {
            e.printStackTrace();
            handleException(realmInstance, selectedMessage, e);
            backupNext();
        }
    }

    /**
     * Takes one of two routes. Non-Eprivo messages are privatized by
     * PrivatizeReceivedMessageOperation. Eprivo messages go through AssembleMessageContentTask,
     * which may report that privatization is not needed, and the raw data is then appended
     * directly. An exception thrown while setting up either route is recorded through
     * handleException() before the next step.
     */
    private void privatizeImapDataForBackup(Realm realm, IIMAPMessage selectedMessage, String userAccountToBackup) {
        Timber.d("backupMessage() called with: message = [" + selectedMessage + "]");
        try {
            byte[] originalFileData = FileUtils
                    .getRawFileData(selectedMessage.getFragmentAPath());
            String objectId = selectedMessage.getObjectId();
            int flags = selectedMessage.getMessageFlags();
            String carrierAddress = selectedMessage.getFragmentACarrierId();
            // If the file yields no data, nothing is dispatched and backupNext() is called
            // directly, so the chain goes on to the next message.
            if (originalFileData != null) {
                if (selectedMessage.isNonEprivo()) {
                    // The pending status is committed in its own transaction before any key work,
                    // so the stored message shows it while the operation runs.
                    boolean transactionStarted = beginTransaction(realm);

                    if (EprivoMessageUtils.isIMAP(selectedMessage)) {
                        selectedMessage.setStatus(IMAPStatus.PRIVATIZATION_PENDING.getName());
                    } else {
                        selectedMessage.setStatus(SMTPStatus.PRIVATIZATION_PENDING.getName());
                    }

                    if (transactionStarted) {
                        commitTransaction(realm);
                    }
                    // couldBeFragmented() decides the fragmented flag passed to
                    // generateEncryptionKeys. The single key object produced (index 0 of a request
                    // for 1) is used for both the remote key request and the operation.
                    boolean fragmentedMessage = PreparePrivatizeDataOperation
                            .couldBeFragmented(mUserManager, mCarrierManager, carrierAddress);
                    AesKeyObject encryptionKeyObject =
                            MessageProcessor.getInstance().generateEncryptionKeys(1,
                                    fragmentedMessage).getKeyObjects().get(0);

                    // The added header carries the message's fragment A carrier id under
                    // X-Eprivo-VPE.
                    List<Pair<String, String>> headerAttributes = new ArrayList<>();
                    headerAttributes.add(
                            new Pair<>("X-Eprivo-VPE", carrierAddress));

                    PrivatizeReceivedMessageOperation operation =
                            new PrivatizeReceivedMessageOperation(objectId, originalFileData,
                                    "BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE",
                                    headerAttributes);
                    // If the carrier id is the message's carrier A, the carrier A sender is used,
                    // otherwise the carrier B sender. This address goes to the remote key request.
                    String addressToSecondCarrier = (selectedMessage.isCarrierA(carrierAddress)
                            ? selectedMessage.getSenderCarrierA()
                            : selectedMessage.getSenderCarrierB());
                    // The listener is attached before privatization starts, so it is in place
                    // before the operation reports back.
                    operation.setPrivatizeMessageOperationListener(
                            new PrivatizeReceivedMessageOperation
                                    .PrivatizeMessageOperationListener() {
                                @Override
                                public void onMessageWasLocked(
                                        String error) {
                                    onMessagePrivatizationFailed(error);
                                }

                                @Override
                                public void onMessagePrivatizationCompleted() {
                                    Timber.d("onMessagePrivatizationPrepared() called");
                                    // On this route success only continues the chain, and
                                    // finishBackup() is not called. The id stays in the
                                    // in-progress list, so the message is not picked again this
                                    // run.
                                    backupNext();
                                }

                                @Override
                                public void onPrivatizationFailed(
                                        String error) {
                                    onMessagePrivatizationFailed(error);
                                }

                                // Shared by the locked and failed callbacks. It records the error
                                // on the message and keeps the id for a later sync when the lock
                                // was never acquired. It then drops the id from the in-progress
                                // list, since its error note keeps it out of this run while the
                                // text is not empty. Finally it detaches the listener before
                                // continuing.
                                void onMessagePrivatizationFailed(
                                        String error) {
                                    handlePrivatizationError(error, objectId);

                                    if (!operation.isLockAquired()) {
                                        mLockedMessages.add(objectId);
                                    }

                                    if (isBackingUp(objectId)) {
                                        mObjectIdBackingUp.remove(objectId);
                                    }
                                    operation
                                            .setPrivatizeMessageOperationListener(
                                                    null);
                                    backupNext();
                                }
                            });
                    operation.startPrivatizationInBackground(
                            RemoteServicesManager.getInstance().getKeyToPrivatizeNonEprivoSync(
                                    addressToSecondCarrier, operation.getToCarrierA().getUserName(),
                                    encryptionKeyObject,
                                    selectedMessage.getMessageIdToken()),
                            encryptionKeyObject);
                } else {
                    AssembleMessageContentTask assembleMessageTask =
                            new AssembleMessageContentTask(
                                    mContext, EprivoMessageUtils.isIMAP(selectedMessage)
                                    , objectId);

                    assembleMessageTask.setAutoBackup(true);

                    assembleMessageTask.setPrivatizeMessageOperationListener(
                            new AssembleMessageContentTask.PrivatizeMessageListener() {
                                @Override
                                public void onMessageWasLocked(String error) {
                                    Timber.d("onMessageWasLocked() called with: error = [" + error + "]");
                                    handlePrivatizationError(error, objectId);
                                    backupNext();
                                }

                                @Override
                                public void onMessagePrivatizationCompleted() {
                                    Timber.d("onMessagePrivatizationCompleted() called");
                                    finishBackup(objectId);
                                }

                                @Override
                                public void onMessagePrivatizationNotNecessary() {
                                    Timber.d("onMessagePrivatizationNotNecessary() called");
                                    UserAccount userAccount = mUserManager.getUserData().getUserAccount(userAccountToBackup);
                                    String toCarrierInbox;
                                    // When privatization is not needed, the account is looked up
                                    // by backup address. The raw data goes to that address's inbox
                                    // if the account keeps messages in the inbox, otherwise to its
                                    // private-messages folder, with autoDelete true.
                                    if (userAccount.isKeepInInbox()) {
                                        toCarrierInbox = mCarrierManager.getInboxName(userAccountToBackup);
                                    } else {
                                        toCarrierInbox = mFolderSyncStateManager
                                                .getPrivateMessagesName(userAccountToBackup);
                                    }

                                    handleBackup(objectId, userAccountToBackup,
                                            toCarrierInbox, originalFileData, true, flags);
                                }

                                @Override
                                public void onPrivatizationFailed(String error) {
                                    Timber.d("onPrivatizationFailed() called with: error = [" + error + "]");
                                    handlePrivatizationError(error, objectId);
                                    backupNext();
                                }
                            });

                    // Only errors from the task itself are handled here. Success is reported
                    // through the listener, so onCompleted() just logs.
                    assembleMessageTask.execute(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("onCompleted() called");
                        }

                        @Override
                        public void onError(Throwable e) {
                            handlePrivatizationError(e.getMessage(), objectId);
                            backupNext();
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
                }
            } else {
                backupNext();
            }
        } catch (Exception e) {
            handleException(realm, selectedMessage, e);
            backupNext();
        }
    }

    /**
     * Opens its own Realm instance because it is called from operation callbacks. The message,
     * looked up as an IMAP message, goes back to waiting for privatization and is marked
     * unfragmented. Its notes get the error text, so backupNext() skips it until the next start().
     * The caller must continue the chain itself.
     */
    private void handlePrivatizationError(String error, String objectId) {
        try (Realm realm = getRealmInstance()) {
            EprivoIMAPMessage eprivoMessage =
                    mEprivoMessageStoreManager.getIMAPMessage(realm, objectId);

            boolean transactionStarted = beginTransaction(realm);
            Timber.e(new Exception("Privatization completed with error: " + error));
            eprivoMessage.setStatus(IMAPStatus.WAITING_PRIVATIZATION.getName());
            eprivoMessage.setFragmented(false);
            eprivoMessage.setNotes(error);

            if (transactionStarted) {
                commitTransaction(realm);
            }
        }
    }

    /**
     * Writes the raw data to a temporary file named after the object id: for id "abc" the prefix
     * is "abc.privatize_data.". It then runs an APPEND_EPRIVO_MESSAGE_FRAGMENT operation as
     * fragment "A" with override and update set. The message date is read from the data itself.
     * Success leads to finishBackup(). Null data, a synchronous failure or an error callback leads
     * to handleException(objectId, e), which continues the chain.
     */
    private void handleBackup(String objectId, String userAccountToBackup, String toCarrierInbox,
                              byte[] originalFileData, boolean autoDelete, int messageFlags) {
        Timber.d("handleBackup() called with: objectId = [" + objectId + "], carrierId = [" + userAccountToBackup + "], folder = [" + toCarrierInbox + "], isImap = [" + autoDelete + "]");

        if (originalFileData != null) {
            EprivoOperation operation = new EprivoOperation(
                    EprivoOperation.Type.APPEND_EPRIVO_MESSAGE_FRAGMENT.getType());
            Date messageDate = EprivoMessageUtils.getDateFromAppendData(originalFileData);

            File fragmentFile = FileUtils
                    .createTemporaryFile(mContext, objectId + ".privatize_data.",
                            originalFileData);
            AppendImapMessageOperationParams params =
                    new AppendImapMessageOperationParams(objectId, autoDelete,
                            fragmentFile.getAbsolutePath(), messageDate,
                            userAccountToBackup, "A", toCarrierInbox, messageFlags);
            params.setForceOverrideMessage(true);
            params.setUpdateMessage(true);

            operation.setOperationParams(params);

            try {
                EprivoOperation.buildPlugin(operation).execute(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("    Append done without errors.");
                        finishBackup(objectId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleException(objectId, e);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                handleException(objectId, e);
            }
        } else {
            Exception e = new Exception("Invalid message data during sending.");
            e.printStackTrace();
            handleException(objectId, e);
        }

    }

    /**
     * Runs in the background with its own Realm instance. When the message still has an S3 copy,
     * that object is deleted through a one-entry bucket-to-keys map, for example bucket "b" with
     * key "k" gives {"b": ["k"]}. Only after that are the S3 reference and notes cleared.
     * backupNext() follows whether or not an S3 copy existed, so this is where a successful backup
     * continues the chain.
     */
    private void finishBackup(String objectId) {
        Timber.d("finishBackup() called with: objectId = [" + objectId + "]");
        RxManager.sDoInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()) {
                EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, objectId);
                S3Object s3Object = message.getS3Object();

                if (s3Object != null) {
                    Map<String, List<String>> deleteObjectMap = new HashMap<>();
                    List<String> objectList = new ArrayList<>();
                    objectList.add(s3Object.getS3Key());
                    deleteObjectMap.put(s3Object.getS3Bucket(), objectList);

                    mVirtualAddressManager.deleteMessages(deleteObjectMap);

                    boolean transactionStarted = beginTransaction(realm);

                    message.setS3Object(null);
                    message.setNotes(null);

                    if (transactionStarted) {
                        commitTransaction(realm);
                    }
                }
            }

            backupNext();
        });

    }

    /**
     * Turns an asynchronous failure into the message's error state on a background thread, then
     * continues the chain. Wrapping in new Exception(e) makes the stored note the cause's
     * toString(): an IOException with message "x" gives "java.io.IOException: x".
     */
    private void handleException(String objectId, Throwable e) {
        Timber.d("handleException() called with: objectId = [" + objectId + "], e = [" + e + "]");
        RxManager.sDoInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()) {
                handleException(realm,
                        mEprivoMessageStoreManager.getMessage(realm, objectId), new Exception(e));
            }
            backupNext();
        });
    }

    /**
     * Records a failure inside its own transaction. fragmented follows the user's
     * physical-separation setting. IMAP messages return to waiting for privatization, others are
     * marked sent, and the notes take the exception message so backupNext() skips the message for
     * the rest of the run. It does not continue the chain; each caller shown calls backupNext()
     * afterwards.
     */
    private void handleException(Realm realm, EprivoMessage selectedMessage, Exception e) {
        Timber.d("handleException() called with: realmInstance = [" + realm + "], message = [" + selectedMessage + "], e = [" + e + "]");
        e.printStackTrace();

        boolean transactionStarted = beginTransaction(realm);

        selectedMessage.setFragmented(mUserManager.getUserData().isUsePhysicalSeparation());

        if (EprivoMessageUtils.isIMAP(selectedMessage)) {
            selectedMessage.setStatus(IMAPStatus.WAITING_PRIVATIZATION.getName());
        } else {
            selectedMessage.setStatus(SMTPStatus.SENT.getName());
        }

        selectedMessage.setNotes(e.getMessage());

        if (transactionStarted) {
            commitTransaction(realm);
        }
    }

    /**
     * Returns false when the list was never created or is empty, so it can be called before the
     * first selection.
     */
    public boolean isBackingUp(String objectId) {
        return !CollectionUtils.isEmpty(mObjectIdBackingUp) && mObjectIdBackingUp.contains(objectId);
    }

}
