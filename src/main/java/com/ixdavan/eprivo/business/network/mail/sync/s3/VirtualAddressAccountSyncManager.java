/*
 * Synchronizes mail for virtual address accounts whose messages are kept as objects in S3, in one
 * bucket for dev accounts and one for live accounts. sync runs on a background thread: it lists
 * objects in each bucket that has accounts, records unseen objects as local messages through
 * handleResults, then downloads and decrypts bodies still missing through checkContentFetch and
 * fetchContent. Every virtual address carrier then gets its last synced time stamped, and a flags
 * task ends the run by resetting the sync state and stopping the manager. handleResults compares
 * message dates with the last synced time before sync overwrites it, so that order decides which
 * messages raise notifications. The Realm opened in each step is passed down to the store calls,
 * and fetchContent opens its transaction on that same instance.
 */
package com.ixdavan.eprivo.business.network.mail.sync.s3;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.account.DecryptedPkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageDiscoveryManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.AccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.security.AesRsaHybridCryptHelper;
import com.ixdavan.eprivo.business.utils.security.RSAUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.MessageParser;

import io.realm.Realm;

import java.io.File;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * All collaborators are fields filled by the application component inside the constructor, so they
 * can be used only once construction has finished; the base class receives null.
 */
public class VirtualAddressAccountSyncManager extends AccountSyncManager {

    /**
     * Resolves the app files directory where downloaded and decrypted message bodies are written.
     */
    @Inject
    Context mContext;
    @Inject
    UserManager mUserManager;
    /**
     * Lists bucket objects, reads object metadata and content, and splits an object key into
     * virtual address, folder and file name.
     */
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    /**
     * Receives the ids of new regular mail, and only when no activity is visible.
     */
    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    CarrierManager mCarrierManager;
    /**
     * Supplies the decrypted private keys, which are matched by key id against each message's
     * encryption key.
     */
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    /**
     * Each message newly inserted by handleResults is removed from this cache.
     */
    @Inject
    EprivoCache mEprivoCache;

    /**
     * Injection runs after the super call, so nothing in the base constructor can use these
     * fields.
     */
    public VirtualAddressAccountSyncManager() {
        super(null);
        EprivoApplication.component().inject(this);
    }

    @Override
    protected AbstractMessageFetchManager provideMessageFetchManager(Carrier mCarrier) {
        return null;
    }

    @Override
    protected AbstractMessageDiscoveryManager provideDiscoveryManager(Carrier mCarrier) {
        return null;
    }

    @Override
    public void sync(MessageSyncTrigger.Type type, List<String> folders) {
        Timber.d("sync() called with: type = [" + type + "], folders = [" + folders + "]");

        // The sync state is set before the background work starts and is reset from the flags
        // task callback. An exception in the block skips that callback, so the catch resets the
        // state and stops the manager instead.
        start();

        setCarrierSyncState(SyncState.SYNC_INBOX);


        RxManager.sDoInBackground(subscriber -> {
            try {
                if (mUserManager.getUserData().getAllVirtualDevAccounts().size() > 0) {
                    Timber.d("Sync for new dev account messages");
                    ListObjectsV2Result result = mVirtualAddressManager.searchForNewMessages("postfix-mail-delivery-dev", null);
                    handleResults(result);
                }

                if (mUserManager.getUserData().getAllVirtualLiveAccounts().size() > 0) {
                    Timber.d("Sync for new live account messages");
                    ListObjectsV2Result result = mVirtualAddressManager.searchForNewMessages("postfix-mail-delivery-live", null);
                    handleResults(result);
                }

                // Runs after both listings, so messages inserted by handleResults in this same run
                // are also candidates for a body download.
                checkContentFetch();

                // The stamp is written after handleResults, which compares message dates with the
                // previous stamp; moving this earlier would suppress notifications for the
                // messages found in this run.
                for (String account : mUserManager.getUserData().getAllAccounts()) {
                    if (EprivoMessageUtils.isVirtualAddress(account)) {
                        Carrier accountCarrier = mCarrierManager.getCarrier(account);
                        accountCarrier.setLastSyncedTime(System.currentTimeMillis());
                        mCarrierManager.saveCarrier(accountCarrier);
                        mCarrierManager.setHasNetworkConnection(true);
                    }
                }

                Timber.d("Check message flags");
                // The callback ignores both result and throwable, so the manager leaves the
                // syncing state whenever the task reports back, whether it succeeded or failed.
                new SyncVAMessageFlagsTask().execute(new CallbackSubscriber<Boolean>() {
                    @Override
                    public void onResult(Boolean result, Throwable throwable) {
                        VirtualAddressAccountSyncManager.this.setCarrierSyncState(SyncState.SYNC_WAITING_TO_SYNC);
                        VirtualAddressAccountSyncManager.this.stop();
                        Timber.d("Sync completed");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                VirtualAddressAccountSyncManager.this.setCarrierSyncState(SyncState.SYNC_WAITING_TO_SYNC);
                VirtualAddressAccountSyncManager.this.stop();
            }
        });
    }

    @Override
    public void stop() {
        // Stopping here always means a forced stop. The flags task callback, or the error path,
        // ends every sync this way.
        forceStop();
    }

    /**
     * Downloads a body only for a message that has an S3 object record and whose encryption key
     * matches one of the decrypted private keys. The break makes sure a message is fetched once
     * even when several keys match. Messages with no matching key are left without content and
     * come back from the same query on the next sync.
     */
    private void checkContentFetch() {
        Timber.d("checkContentFetch() called");

        try (Realm realm = getRealmInstance()) {
            List<EprivoMessage> messages = mEprivoMessageStoreManager.getAllVAMessageWithNoContent(realm);
            List<DecryptedPkiKeyPair> decryptedPrivateKeys = mEprivoKeyStore.getDecryptedPrivateKeys();

            for (EprivoMessage eprivoMessage : messages) {
                if (eprivoMessage.getS3Object() != null) {
                    for (DecryptedPkiKeyPair decryptedPrivateKey : decryptedPrivateKeys) {

                        if (mEprivoKeyStore.keysMatching(eprivoMessage.getS3Object().getEncryptionKey(), decryptedPrivateKey.getKeyId())) {
                            fetchContent(realm, eprivoMessage);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Downloads the message object, saves the raw bytes at the attachment path plus a .pkenc
     * suffix, and decrypts them into the attachment path with the private key named by the
     * object's encryption key. It then parses the decrypted MIME data and updates the stored
     * message. A transaction is begun and committed here only when beginTransaction reports that
     * this call started it, so an outer transaction is left to whoever opened it.
     */
    public void fetchContent(Realm realmInstance, EprivoMessage eprivoMessage) {
        Timber.d("fetchContent() called with: realmInstance = [" + realmInstance + "], eprivoMessage = [" + eprivoMessage + "]");

        boolean startedTransaction = false;

        try {

            S3Object messageData = mVirtualAddressManager.getMessageData(eprivoMessage.getS3Object().getS3Bucket(), eprivoMessage.getS3Object().getS3Key());
            // The unmodified folder is what gets written back to the store and the message; the
            // inbox fallback below only shapes the file path.
            String carrierFolder = eprivoMessage.getFragmentACarrierFolder();
            String folder = carrierFolder;

            if (TextUtils.isEmpty(folder)) {
                folder = "inbox";
            }

            String attPath = FileUtils.getFilesDirPath(mContext, EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(), eprivoMessage.getFragmentACarrierId(), folder));
            String attName = "";

            if (TextUtils.isEmpty(folder)) {
                attName = String.valueOf((int) (Math.random() * 1000.0));
            }


            attPath += "/" + EprivoMessageUtils.generateAttachmentName(eprivoMessage.getObjectId(), attName, eprivoMessage.isPrivate());

            String compEncPath = attPath + ".pkenc";

            // saveFileData returns the path it actually wrote, and that path replaces the computed
            // one for the decryption step.
            compEncPath = FileUtils.saveFileData(mContext, compEncPath, messageData.getObjectContent());


            String keyId = eprivoMessage.getS3Object().getEncryptionKey();
            PrivateKey privateKey = null;

            DecryptedPkiKeyPair decryptedPkiKeyPair = mEprivoKeyStore.getDecryptedPrivateKey(keyId);

            if (decryptedPkiKeyPair != null) {
                privateKey = RSAUtils.readPrivateKey(decryptedPkiKeyPair.getDecryptedPrivateKeyPEM());
            }

            // Without a key no decryption is attempted, so the read below sees only whatever file
            // already exists at attPath.
            if (privateKey != null) {
                AesRsaHybridCryptHelper.decrypt(privateKey, new File(compEncPath), new File(attPath));
            }

            byte[] contentData = FileUtils.getRawFileData(attPath);

            // A null read takes the log branch below and leaves the message without content.
            if (contentData != null) {
                startedTransaction = beginTransaction(realmInstance);

                MessageParser mMsgParser = MessageParser.messageParserWithData(contentData);

                mEprivoMessageStoreManager.insertOrUpdateWithMessages(realmInstance, eprivoMessage.getFragmentACarrierId(), carrierFolder, mMsgParser.header(), EprivoMessageUtils.isSMTP(eprivoMessage), -1L, eprivoMessage.getMessageFlags(), eprivoMessage.getObjectId());
                String saveAttach = FileUtils.saveFileData(mContext, compEncPath, contentData);

                eprivoMessage.setFragmentAPath(saveAttach);
                eprivoMessage.setFragmentACarrierFolder(carrierFolder);
                eprivoMessage.setFragmentAValid(true);

                // Headers are refreshed only when the fragments are ready and fragment A is ready
                // as well.
                if (EprivoMessageUtils.hasFragmentsReady(eprivoMessage)) {
                    if (EprivoMessageUtils.fragmentAReady(eprivoMessage)) {
                        mEprivoMessageStoreManager.updateEprivoMessageHeaders(realmInstance, eprivoMessage, null);
                    }
                }

                if (startedTransaction) {
                    commitTransaction(realmInstance);
                }

            } else {
                Timber.d("Private key data is missing to decrypt content for message %s", eprivoMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, including decryption or parsing, cancels a transaction this call
            // opened, so the shared Realm is not left inside a half-written transaction.
            if (startedTransaction && realmInstance.isInTransaction()) {
                realmInstance.cancelTransaction();
            }

            // NoSuchKey means the object is no longer in the bucket, so for a virtual address the
            // local message is deleted rather than requested again on every sync.
            if (e instanceof AmazonS3Exception) {
                if (((AmazonS3Exception) e).getErrorCode().equals("NoSuchKey")) {
                    if (EprivoMessageUtils.isVirtualAddress(eprivoMessage.getFragmentACarrierId())) {
                        mEprivoMessageStoreManager.deleteMessage(realmInstance, "A", eprivoMessage, true, true);
                    }
                }
            }
        }
    }

    /**
     * Reverses the listing order, then for each object key derives the virtual address, the folder
     * and the file name. Keys with an empty file name are skipped, and each file name is handled
     * once per address. For a virtual address with no stored message for that key, the metadata is
     * read from the dev or live bucket chosen by address type, and a message is inserted; the
     * folder name sent marks it as sent.
     */
    private void handleResults(ListObjectsV2Result result) {
        List<S3ObjectSummary> objectSummaries = result.getObjectSummaries();
        Timber.d("handleResults() called with: result = [" + objectSummaries.size() + "]");
        Collections.reverse(objectSummaries);

        // Maps each virtual address to the file names already seen in this call. For example, if
        // two keys for the same address yield file name x, only the first one after reversal gets
        // past the duplicate check.
        Map<String, List<String>> keys = new HashMap<>();

        List<String> newMessageIds = new ArrayList<>();

        try (Realm realm = getRealmInstance()) {

            for (S3ObjectSummary summary : objectSummaries) {
                String key = summary.getKey();
                String virtualAddress = mVirtualAddressManager.getVirtualAddressFromKey(key);
                String fileName = mVirtualAddressManager.getFileNameFromKey(key);
                String folderName = mVirtualAddressManager.getFolderFromKey(key);

                if (!keys.containsKey(virtualAddress)) {
                    keys.put(virtualAddress, new ArrayList<>());
                }

                List<String> keysList = keys.get(virtualAddress);

                if (!TextUtils.isEmpty(fileName) && keysList != null) {
                    if (!keysList.contains(fileName)) {
                        keysList.add(fileName);
                    } else {
                        Timber.d("handleResults() skip key, because of duplication = [" + key + "]");
                        continue;
                    }
                } else {
                    continue;
                }

                if (EprivoMessageUtils.isVirtualAddress(virtualAddress)) {
                    List<? extends EprivoMessage> eprivoMessages = mEprivoMessageStoreManager.getAllVAMessageWithKey(realm, summary.getKey());

                    // Errors are caught per object, so one bad key does not stop the rest of the
                    // listing.
                    try {

                        if (CollectionUtils.isEmpty(eprivoMessages)) {
                            ObjectMetadata metadata = mVirtualAddressManager.getMetadata(EprivoMessageUtils.isVirtualDevAddress(virtualAddress) ? "postfix-mail-delivery-dev" : "postfix-mail-delivery-live", key);
                            EprivoMessage eprivoMessage = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm, virtualAddress, folderName, summary, metadata, "sent".equals(folderName), null);

                            mEprivoCache.removeFromCache(eprivoMessage);

                            if (eprivoMessage instanceof EprivoIMAPMessage) {
                                if (!((EprivoIMAPMessage) eprivoMessage).isMessageReadFlag()) {
                                    if (eprivoMessage.isNonEprivo()) {

                                        if (EprivoPreferences.getInstance().getCarrierSettings(virtualAddress).isEnableRegularMailNotifications()) {
                                            Date date = eprivoMessage.getDate();
                                            if (date != null) {
                                                Carrier carrier = mCarrierManager.getCarrier(virtualAddress);

                                                long lastConnected = carrier.getLastSyncedTime();
                                                // Example: with a last sync time of 1000 ms and a
                                                // message date of 1500 ms, the id is added. A last
                                                // sync time of 0 adds nothing, whatever the message
                                                // date.
                                                if (date.getTime() > lastConnected && lastConnected > 0) {
                                                    newMessageIds.add(eprivoMessage.getObjectId());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // One notification call carries every collected id, and it goes out only while no activity
        // is visible.
        if (!BaseActivity.isVisible() && !CollectionUtils.isEmpty(newMessageIds)) {
            mEprivoNotificationManager.onNewPrivateMessagesArrived(newMessageIds);
        }
    }

    @Override
    public String stateToString(String accountName, boolean bodyOnly) {
        StringBuilder builder = new StringBuilder();
        builder.append("<h3>VA sync manager state ").append(isRunning() ? "<span style=\"color:green;\">" + getCarrierSyncState() + "</span>" : "<span style=\"color:blue;\">" + getCarrierSyncState() + "</span>").append(getProgress().getFormattedPercentage());
        String content = builder.toString();

        if (!bodyOnly) {
            content += "</h3>";
        }

        return "<div style=\"background-color:" + UIUtils.colorHex(UIUtils.stringTocolor(getCarrierId())) + ";\">" + content + "</div>";
    }
}
