/*
 * Keeps message flags in the local Realm store in step with a compressed JSON change set stored on
 * S3 under the "postfix-mail-delivery-live" key. doExecute compares the remote object's
 * "latestmodseq" metadata with the flag-sync version saved in AppSetting. When the remote value is
 * newer, syncFlagsFromS3 downloads the set to the local flag-sync file, parses it and has
 * applyChangeSet write it into Realm inside one transaction. After that, any pending local change
 * item is merged into the on-disk set, compressed, saved and uploaded. AppSetting's sync version
 * and pending item, and the file at getFlagSyncFileLocation, are shared by all three steps.
 */
package com.ixdavan.eprivo.business.network.mail.sync.s3;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.s3.S3ChangeSet;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.Realm;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SyncVAMessageFlagsTask extends RealmTask<Boolean> {
    /**
     * Gates the debug logs in mergeAndUploadLocalChangeSet and applyChangeSet; the Timber call in
     * doExecute and the tag(TAG) delete logs ignore it.
     */
    public static final boolean LOG = true;
    private String TAG = "SyncVAMessageFlagsTask";

    @Inject
    Context mContext;

    @Inject
    VirtualAddressManager mVirtualAddressManager;

    @Inject
    UserManager mUserManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    EprivoCache mEprivoCache;

    public SyncVAMessageFlagsTask() {
        // The task runs on the io scheduler and delivers its results on the Android main thread.
        super("SyncMessageFlagsTask", null, Schedulers.io(), AndroidSchedulers.mainThread());
        // Math.random() * 1000 cast to int gives a suffix from 0 to 999, for example
        // ESYNC_VA_FLAGSYNC_42, so log lines from separate task instances can be told apart.
        TAG = String.format("ESYNC_VA_FLAGSYNC_%d", (int) (Math.random() * 1000));
        // Every @Inject field stays null until this call, so injection must finish before
        // doExecute touches any manager.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        try {
            EprivoPreferences preferences = EprivoPreferences.getInstance();
            AppSetting appSetting = preferences.getAppSetting();

            boolean hasRemote = false;

            // An AmazonS3Exception with status 404 thrown from here or later is handled in the
            // catch below, which skips the download and uploads local changes only.
            String latestModSeq = mVirtualAddressManager.getFlagSyncMetadata("postfix-mail-delivery-live")
                    .getUserMetaDataOf("latestmodseq");

            if (!TextUtils.isEmpty(latestModSeq)) {
                // For example, remote "120" against a stored 100 sets hasRemote to true, while an
                // equal value leaves it false. A non-numeric value throws NumberFormatException,
                // which reaches onError through the generic catch.
                hasRemote = Long.parseLong(latestModSeq) > appSetting.getVAFlagSyncVersion();
                if (hasRemote) {
                    Timber.d("A newer version of the flag changesset found on S3 so we need to download them");
                }
            }

            /**
             * 1. Download the flag change set from S3 and apply it to the messages
             * 2. If user has local change set, merge it into the cloud changeset and re-upload
             */
            if (hasRemote) {
                // Downloading before uploading leaves the newest remote set in the local file, so
                // the merge below builds on it and not on an older copy.
                syncFlagsFromS3();
            }

            if (appSetting.getLocalS3ChangesetItem() != null) {
                mergeAndUploadLocalChangeSet();
            }

            // Reached only if neither step threw an exception.
            onCompleted();
        } catch (Exception ex) {
            ex.printStackTrace();

            if (ex instanceof AmazonS3Exception) {
                if (((AmazonS3Exception) ex).getStatusCode() == 404) {
                    try {
                        // When the remote object is missing, the upload builds it from the local
                        // file if one exists, or else from a new empty set.
                        mergeAndUploadLocalChangeSet();
                        onCompleted();
                    } catch (Exception innerEx) {
                        // If the retry also fails, the original 404 exception is passed to onError
                        // and the inner one is dropped.
                        onError(ex);
                    }

                    return;
                }
            }

            onError(ex);
        }
    }

    /**
     * Does nothing when there is no pending local item. The item is cleared only after the upload
     * returns a result, so a failed upload keeps it for the next run.
     */
    public void mergeAndUploadLocalChangeSet() {
        if (LOG)
            Timber.d("mergeAndUploadLocalChangeSet() called");

        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        S3ChangeSet.S3ChangeSetItem localS3ChangesetItem = appSetting.getLocalS3ChangesetItem();

        if (localS3ChangesetItem != null) {
            if (LOG)
                Timber.d("Local changes found...");

            S3ChangeSet s3ChangeSet = new S3ChangeSet();
            S3ChangeSet existSet = null;

            // The base set is the last one downloaded or uploaded. With no file present, the
            // upload contains only the local item merged into an empty set.
            if (FileUtils.isExistingFile(mVirtualAddressManager.getFlagSyncFileLocation())) {
                existSet = S3ChangeSet.fromJSON(FileUtils.zlibInflate(FileUtils.getRawFileData(mVirtualAddressManager.getFlagSyncFileLocation())));
            }

            if (existSet != null) s3ChangeSet = existSet;

            s3ChangeSet.merge(localS3ChangesetItem);
            // The uploaded mod-seq is the higher of the local item's and the set's, so the local
            // watermark never moves below the remote maximum.
            s3ChangeSet.setLastChangeModSeq(Math.max(s3ChangeSet.getLastChangeModSeq(), localS3ChangesetItem.getModSeq()));
            s3ChangeSet.prepare();

            if (LOG)
                Timber.d("Local changes merged > size: " + s3ChangeSet.getChangeSet().size());

            String s3ObjectJSON = s3ChangeSet.toJSON();
            // The file holds zlib-compressed JSON, the same format syncFlagsFromS3 inflates after
            // a download. On Android, getBytes() uses UTF-8.
            byte[] inflatedData = FileUtils.zlibDeflate(s3ObjectJSON.getBytes());
            FileUtils.saveFileData(mContext, mVirtualAddressManager.getFlagSyncFileLocation(), inflatedData);

            if (LOG)
                Timber.d("Local changes zipped.");

            // The call takes no payload argument, only the key and the mod-seq. The compressed set
            // was saved to getFlagSyncFileLocation just before this call.
            PutObjectResult result = mVirtualAddressManager.uploadFlagSyncObject("postfix-mail-delivery-live", s3ChangeSet.getLastChangeModSeq());

            if (LOG)
                Timber.d("Local changes uploaded.");

            if (result != null) {
                appSetting.setLocalS3ChangesetItem(null);
                // Storing the uploaded mod-seq as the sync version means a later run treats the
                // remote set as newer only when latestmodseq goes above it.
                appSetting.setVAFlagSyncVersion(s3ChangeSet.getLastChangeModSeq());
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            }

            if (LOG)
                Timber.d("Local changes applied successfully.");
        }
    }

    private void syncFlagsFromS3() {
        // The object stream is written to the flag-sync file and read back whole. That file is
        // also the base for later merges.
        S3Object s3Object = mVirtualAddressManager.getFlagSyncObject("postfix-mail-delivery-live");
        FileUtils.saveFileData(mContext, mVirtualAddressManager.getFlagSyncFileLocation(), s3Object.getObjectContent());
        byte[] data = FileUtils.getRawFileData(mVirtualAddressManager.getFlagSyncFileLocation());

        String changeSetJSON = FileUtils.zlibInflate(data);

        S3ChangeSet s3ChangeSet = S3ChangeSet.fromJSON(changeSetJSON);
        // When parsing yields null, nothing is applied and the sync version stays the same, so the
        // next run downloads the set again.
        if (s3ChangeSet != null) {
            applyChangeSet(s3ChangeSet);
            mVirtualAddressManager.setCachedChangeSet(s3ChangeSet);
            // The raw JSON is stored under the current user's Eprivo ID.
            EprivoPreferences.getInstance().setVAFlagChangeList(mUserManager.getUserData().getEprivoID(), changeSetJSON);
        }
    }

    private void applyChangeSet(S3ChangeSet s3ChangeSet) {
        if (LOG) {
            Timber.d("applyChangeSet() called with: s3ChangeSet = [" + s3ChangeSet.getChangeSet().size() + "]");
        }

        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        // Read once before the loop, so each item is compared with the version from before this
        // apply. For example, with version 100 and items 95, 101 and 130, only 101 and 130 are
        // applied.
        long changeVersion = appSetting.getVAFlagSyncVersion();

        if (s3ChangeSet != null && !CollectionUtils.isEmpty(s3ChangeSet.getChangeSet())) {
            try (Realm realm = getRealmInstance()) {
                // The commit and cancel below run only when this flag is true.
                boolean isLocalTransaction = beginTransaction(realm);

                try {
                    Iterator<S3ChangeSet.S3ChangeSetItem> changeSetItemIterator = s3ChangeSet.getChangeSet().iterator();

                    while (changeSetItemIterator.hasNext()) {
                        S3ChangeSet.S3ChangeSetItem item = changeSetItemIterator.next();

                        boolean hasChanges = changeVersion < item.getModSeq();

                        if (hasChanges) {
                            if (item.getChanges() != null) {
                                for (String tokenId : item.getChanges().keySet()) {
                                    // One token can match several local messages, and each match
                                    // gets the same update.
                                    List<EprivoMessage> messages = mEprivoMessageStoreManager.getAllVirtualWitMessageToken(realm, tokenId);
                                    S3ChangeSet.S3MessageUpdate messageUpdate = item.getChanges().get(tokenId);

                                    for (EprivoMessage message : messages) {
                                        String folder = messageUpdate.getFolder();

                                        if (folder != null) {
                                            // "INBOX" is compared against stored carrier folders
                                            // as the empty string.
                                            if (folder.equals("INBOX"))
                                                folder = "";
                                            // SMTP copies take only updates aimed at "sent". IMAP
                                            // copies skip "sent" updates and otherwise take the
                                            // update's folder as their carrier folder. With a null
                                            // folder, both checks are skipped and only the flags
                                            // are applied.
                                            if (EprivoMessageUtils.isSMTP(message) && !folder.equals("sent")) {
                                                continue;
                                            }

                                            if (EprivoMessageUtils.isIMAP(message)) {
                                                if (folder.equals("sent")) {
                                                    continue;
                                                }

                                                if (!folder.equals(message.getFragmentACarrierFolder())) {
                                                    message.setFragmentACarrierFolder(folder);
                                                }
                                            }
                                        }

                                        // Flag value 8 marks the message as deleted
                                        if (messageUpdate.getFlags() != 8) {
                                            // Any other flag value is written both to the property
                                            // cache and to the stored message.
                                            mEprivoCache.cacheProperty(message.getObjectId(), "PROPERTY_FLAGS", messageUpdate.getFlags());
                                            mEprivoMessageStoreManager.updateMessageFlagSync(realm, message, messageUpdate.getFlags());
                                        } else {
                                            if (message.getS3Object() != null) {
                                                String s3Key = message.getS3Object().getS3Key();
                                                if (!TextUtils.isEmpty(s3Key)) {
                                                    // For example, a fragment A UID of 0 and a fragment
                                                    // B UID of 57 give false, so the message is kept.
                                                    boolean deletedFromImapOrSmtp = message.getFragmentAUID() <= 0 && message.getFragmentBUID() <= 0;

                                                    if (deletedFromImapOrSmtp) {
                                                        String virtualAddressFromKey = mVirtualAddressManager.getVirtualAddressFromKey(s3Key);

                                                        Timber.tag(TAG).d("    Mark message " + message + " as deleted for carrier " + RegexUtils.emailToHiddenForm(virtualAddressFromKey));
                                                        mEprivoMessageStoreManager.deleteMessage(realm, message.getCarrierRole(virtualAddressFromKey), message, false, true);
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                            if (item.getFolderChanges() != null) {
                                for (String key : item.getFolderChanges().keySet()) {
                                    S3ChangeSet.S3FolderUpdate folderUpdate = item.getFolderChanges().get(key);
                                    // Both the folder and the virtual address are taken from the
                                    // same key. A null folder becomes the empty string, so it is
                                    // treated as the inbox.
                                    String folder = mVirtualAddressManager.getFolderFromAccountFolder(key);

                                    if (folder == null)
                                        folder = "";

                                    String account = mVirtualAddressManager.getVirtualAddressFromAccountFolder(key);

                                    if (folder.equals("INBOX"))
                                        folder = "";

                                    List<? extends EprivoMessage> eprivoMessages = mEprivoMessageStoreManager.getVirtualMessagesFromFolder(realm, folder, account);

                                    for (EprivoMessage message : eprivoMessages) {
                                        // Only messages whose date in milliseconds is below the
                                        // item's mod-seq are changed. Messages without a date are
                                        // left alone.
                                        boolean outsideTime = message.getDate() != null ? message.getDate().getTime() < item.getModSeq() : false;

                                        if (outsideTime) {
                                            if (folderUpdate.getMarkedAllRead() != null && folderUpdate.getMarkedAllRead()) {
                                                int messageFlag = UpdateMessageFlagTask.getFlag(message.getMessageFlags(), folderUpdate.getMarkedAllRead(), 1);
                                                mEprivoMessageStoreManager.updateMessageFlagSync(realm, message, messageFlag);
                                                mEprivoCache.cacheProperty(message.getObjectId(), "PROPERTY_FLAGS", messageFlag);
                                            }

                                            if (folderUpdate.getDeletedAllMessages() != null && folderUpdate.getDeletedAllMessages()) {
                                                // Only messages with a fragment B UID of 0 or less
                                                // are deleted, under the carrier role for this
                                                // account.
                                                boolean isSmtp = message.getFragmentBUID() <= 0;

                                                if (isSmtp) {
                                                    Timber.tag(TAG).d("    Mark message " + message + " as deleted for carrier " + RegexUtils.emailToHiddenForm(account));
                                                    mEprivoMessageStoreManager.deleteMessage(realm, message.getCarrierRole(account), message, true, true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Cancelling before rethrowing keeps partial changes out of Realm. The
                    // RuntimeException reaches doExecute's generic catch and onError, and the sync
                    // version does not advance.
                    if (isLocalTransaction) realm.cancelTransaction();
                    throw new RuntimeException(ex);
                }

                if (isLocalTransaction) commitTransaction(realm);
            }

            // The version only moves forward, for example from 100 to 130. This step is reached
            // only for a non-empty change set, and it runs even when every item was skipped.
            if (appSetting.getVAFlagSyncVersion() < s3ChangeSet.getLastChangeModSeq()) {
                appSetting.setVAFlagSyncVersion(s3ChangeSet.getLastChangeModSeq());
                EprivoPreferences.getInstance().saveAppSetting(appSetting);
            }
        }
    }
}
