/*
 * Maps the app's virtual email addresses onto S3 object keys shaped
 * identityId/virtualAddress/[folder/]fileName and wraps S3Helper calls to upload, list, fetch,
 * move and delete those objects. Key parsers check that the first segment is the current Cognito
 * identity and return null rather than throwing on bad keys. Flag changes are merged into one
 * change-set item kept in AppSetting, then signalled to a debounced stream that runs a
 * SyncVAMessageFlagsTask once calls have stopped for 10 seconds (1 on local builds).
 * applyChangesetOn later replays a cached change set, loaded once from preferences, onto a
 * message's flags.
 */
package com.ixdavan.eprivo.business.network.aws.service.s3;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.services.s3.model.ListObjectsV2Result;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.mail.sync.s3.SyncVAMessageFlagsTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.s3.MessageMetadata;
import com.ixdavan.eprivo.model.s3.S3ChangeSet;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.MessageHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Container class to communicate between virtual addresses and AWS
 * All it's methods are sync methods & should be executed on a back ground thread (IO is involved)
 */
@SuppressWarnings("ALL")
public class VirtualAddressManager {

    public static final String DEV_BUCKET = "postfix-mail-delivery-dev";
    public static final String LIVE_BUCKET = "postfix-mail-delivery-live";

    @Inject
    CognitoHelper mCognitoHelper;
    /**
     * Built in the constructor rather than injected, so every instance has its own S3Helper.
     */
    private S3Helper mS3Helper;
    @Inject
    Context mContext;
    @Inject
    UserManager mUserManager;

    /**
     * Subscription to the debounced flag-update pipeline built in the constructor.
     */
    private Subscription mFlagUpdateSubscriber;
    /**
     * Emitter of the debounce stream, captured when the pipeline is subscribed; updateMessageFlag
     * pushes into it to start or restart the quiet-period timer.
     */
    private Subscriber<? super String> mmFlagUpdateDebouncerSubject;
    /**
     * Change set used by applyChangesetOn, read lazily from preferences or replaced through
     * setCachedChangeSet.
     */
    private S3ChangeSet mCachedChangeSet;

    public VirtualAddressManager() {
        // Fills the @Inject fields (Cognito helper, context, user manager) through the application
        // component; the key builders and parsers read them.
        EprivoApplication.component().inject(this);

        mS3Helper = new S3Helper();

        // Quiet period in seconds before a flag sync runs.
        int delay = 10;
        if (EprivoApplication.isLocalBuild()) {
            delay = 1;
        }
        // Observable.create runs this lambda when the chain is subscribed at the end of this
        // statement, so the emitter field is set before the constructor returns. Debounce emits
        // only after delay seconds with no new value: with delay 10, signals at 0 s, 3 s and 5 s
        // give one sync at about 15 s.
        mFlagUpdateSubscriber = Observable.<String>create(subscriber -> {
            mmFlagUpdateDebouncerSubject = subscriber;
        }).debounce(delay, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Timber.d("onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(String s) {
                Timber.d("Flag Update debouncer started");
                // The task's result is ignored; only errors are logged.
                new SyncVAMessageFlagsTask().execute(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
            }
        });
    }

    /**
     * The empty string stands for the inbox, matching getFolderFromKey returning "" for inbox keys
     * and the "" to INBOX mapping in the flag methods.
     */
    public List<String> getAllFolders() {
        List<String> folders = new ArrayList<>();
        folders.add("");
        folders.add("sent");
        folders.add("spam");
        folders.add("trash");
        return folders;
    }

    public PutObjectResult upload(String virtualAddress, File file, String key,
                                  ObjectMetadata objectMetadata, ObjectTagging objectTagging) {
        // The bucket follows the address, so "@dev." addresses upload to the dev bucket whatever
        // the app mode.
        String bucket = getBucket(virtualAddress);
        return mS3Helper.upload(file, bucket, key, objectMetadata, objectTagging);
    }

    public ListObjectsV2Result searchForNewMessages(String bucket, String prefix) {
        // Synchronous listing of every object under the prefix, such as a prefix built by getKey
        // with no folder or file name.
        return mS3Helper.listObjectsV2Sync(bucket, prefix);
    }

    public ObjectMetadata getMetadata(String bucket, String key) {
        return mS3Helper.getMetadata(bucket, key);
    }

    /***
     * Get the virtual address of the email from its key (identityId/virtualAddress/...)
     */
    public String getVirtualAddressFromKey(String key) {
        String address = null;

        if (!TextUtils.isEmpty(key)) {
            String[] splitKey = key.split("/");

            if (splitKey.length > 1) {
                String cognitoId = mCognitoHelper.getAWSCredentialsProvider().getIdentityId();
                if (cognitoId.equals(splitKey[0])) {
                    if (!TextUtils.isEmpty(splitKey[1]) && RegexUtils.validateEmail(splitKey[1])) {
                        address = splitKey[1];
                    }
                } else {
                    new Exception("The key did not belong to the user" + key).printStackTrace();
                }
            } else {
                new Exception("Invalid key structure " + key).printStackTrace();
            }
        } else {
            new Exception("Key was empty").printStackTrace();
        }

        return address;
    }

    /**
     * Identifies the virtual account form the accounts parent folder
     */
    public String getVirtualAddressFromAccountFolder(String accountFolder) {
        for (String va : mUserManager.getUserData().getAllVirtualAccounts()) {
            if (accountFolder.startsWith(va)) {
                return va;
            }
        }

        return null;
    }

    /**
     * Identifies the folder that you are trying to affect form the account parent folder
     */
    public String getFolderFromAccountFolder(String accountFolder) {
        for (String va : mUserManager.getUserData().getAllVirtualAccounts()) {
            if (accountFolder.startsWith(va)) {
                return accountFolder.replace(va, "");
            }
        }

        return null;
    }

    /**
     * Performs a synchronous S3 move inside one bucket, then returns the new key built from the
     * address, target folder and the file name parsed from the original key.
     */
    public String getMoveMessageToFolderKey(String bucket, String originalKey, String va, String folder) {
        String fileName = getFileNameFromKey(originalKey);
        String newKey = getKey(va, folder, fileName);

        mS3Helper.moveObjectsSync(bucket, originalKey, bucket, newKey);
        return newKey;
    }

    /**
     * Get the folder this key belongs to
     */
    public String getFolderFromKey(String key) {
        String folder = null;

        if (!TextUtils.isEmpty(key)) {
            String[] splitKey = key.split("/");

            if (splitKey.length > 2) {
                String cognitoId = mCognitoHelper.getAWSCredentialsProvider().getIdentityId();
                if (cognitoId.equals(splitKey[0])) {
                    if (!TextUtils.isEmpty(splitKey[2])) {
                        folder = splitKey[2].endsWith("pkenc") ? "" : splitKey[2];
                    } else {
                        new Exception("Unable to extract folder name from key" + key).printStackTrace();
                    }
                } else {
                    new Exception("The key did not belong to the user" + key).printStackTrace();
                }
            } else {
                new Exception("Invalid key structure " + key).printStackTrace();
            }
        } else {
            new Exception("Key was empty").printStackTrace();
        }

        return folder;
    }

    public String getFileNameFromKey(String key) {
        String fileName = null;

        if (!TextUtils.isEmpty(key)) {
            String[] splitKey = key.split("/");

            if (splitKey.length > 2) {
                String cognitoId = mCognitoHelper.getAWSCredentialsProvider().getIdentityId();
                if (cognitoId.equals(splitKey[0])) {
                    // The file name is the third segment when it ends in "pkenc" (inbox) or else
                    // the fourth when that does (folder); otherwise null. Failures here are only
                    // logged at debug level, not printed as stack traces.
                    if (!TextUtils.isEmpty(splitKey[2]) && splitKey[2].endsWith("pkenc")) {
                        fileName = splitKey[2];
                    } else if (splitKey.length > 3 && !TextUtils.isEmpty(splitKey[3]) && splitKey[3].endsWith("pkenc")) {
                        fileName = splitKey[3];
                    } else {
                        Timber.d("Unable to extract folder name from key" + key);
                    }

                } else {
                    Timber.d("The key did not belong to the user" + key);
                }
            } else {
                Timber.d("Invalid key structure " + key);
            }
        } else {
            Timber.d("Key was empty");
        }

        return fileName;
    }

    public S3Object getMessageData(String bucket, String messageKey) {
        return mS3Helper.getObject(bucket, messageKey);
    }

    /**
     * Deletes the given keys, grouped by bucket
     */
    public void deleteMessages(Map<String, List<String>> keysMap) {
        // Buckets mapped to a null list are skipped; each bucket's keys go to S3 in one
        // synchronous call.
        for (String bucket : keysMap.keySet()) {
            List<String> value = keysMap.get(bucket);
            if (value != null) {
                Timber.d("deleteMessages() called in bucket with: keysMap = [" + value + "]");
                mS3Helper.deleteObjectsSync(bucket, value);
            }
        }
    }

    public void updateFolderFlag(Map<String, List<String>> virtualAddressFolderKeys, int flags) {
        HashMap<String, S3ChangeSet.S3FolderUpdate> folderChanges = new HashMap<>();
        for (String address : virtualAddressFolderKeys.keySet()) {
            List<String> folders = virtualAddressFolderKeys.get(address);

            for (String folder : folders) {
                S3ChangeSet.S3FolderUpdate folderUpdate = new S3ChangeSet.S3FolderUpdate();
                String name = folder;

                if (name.equals("")) {
                    name = "INBOX";
                }
                name = address + name;

                folderUpdate.setPath(name);

                // seen flag
                if (flags == 1) {
                    folderUpdate.setMarkedAllRead(true);
                }

                // deleted flag
                if (flags == 8) {
                    folderUpdate.setDeletedAllMessages(true);
                }

                folderChanges.put(name, folderUpdate);
            }
        }

        S3ChangeSet.S3ChangeSetItem changeSetItem = new S3ChangeSet.S3ChangeSetItem();
        // Wall-clock milliseconds; applyChangesetOn replays only items whose modSeq is later than
        // the message's sync time.
        changeSetItem.setModSeq(System.currentTimeMillis());
        changeSetItem.setFolderChanges(folderChanges);

        // With no folders at all nothing is merged or signalled.
        if (folderChanges.size() > 0) {
            updateMessageFlag(Collections.singletonList(changeSetItem));
        } else {
            Timber.d("No changes in the folders");
        }
    }

    public void updateMessageFlag(String messageKey, String folderName, int flags) {
        updateMessageFlag(Collections.singletonList(getChangesetItem(messageKey, folderName, flags)));
    }

    /**
     * Wraps one message's new flags into a fresh change-set item keyed by messageKey, storing
     * folder "" as INBOX.
     */
    public S3ChangeSet.S3ChangeSetItem getChangesetItem(String messageKey, String folderName, int flags) {
        S3ChangeSet.S3MessageUpdate messageUpdate = new S3ChangeSet.S3MessageUpdate();
        messageUpdate.setFlags(flags);
        messageUpdate.setFolder(folderName.equals("") ? "INBOX" : folderName);
        HashMap<String, S3ChangeSet.S3MessageUpdate> messageUpdateHashMap = new HashMap<>();
        messageUpdateHashMap.put(messageKey, messageUpdate);

        S3ChangeSet.S3ChangeSetItem changeSetItem = new S3ChangeSet.S3ChangeSetItem();
        changeSetItem.setModSeq(System.currentTimeMillis());
        changeSetItem.setChanges(messageUpdateHashMap);
        return changeSetItem;
    }

    public void updateMessageFlag(List<S3ChangeSet.S3ChangeSetItem> changeSetItems) {
        Timber.d("updateMessageFlag() called with: items = [" + changeSetItems.size() + "]");
        if (!CollectionUtils.isEmpty(changeSetItems)) {
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            // A single persisted item accumulates pending changes across calls; how new items
            // combine with it is decided by its merge method.
            S3ChangeSet.S3ChangeSetItem localSetItem = appSetting.getLocalS3ChangesetItem();

            if (localSetItem == null) {
                localSetItem = new S3ChangeSet.S3ChangeSetItem();
                localSetItem.setModSeq(System.currentTimeMillis());
                // Attached to the settings object so that saving below persists the new item.
                appSetting.setLocalS3ChangesetItem(localSetItem);
            }

            localSetItem.merge(changeSetItems);
            // Saved before the debouncer is signalled; the emitted value is ignored, only its
            // timing matters, and each call restarts the quiet period.
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
            //debounce
            mmFlagUpdateDebouncerSubject.onNext("");
        }
    }


    public String getBucket() {
        // Picks the bucket from the app's dev-mode switch, unlike the overload below, which looks
        // at the address.
        return EprivoApplication.isDevModeEnabled() ? DEV_BUCKET : LIVE_BUCKET;
    }

    public String getBucket(String virtualAddress) {
        return !TextUtils.isEmpty(virtualAddress) && virtualAddress.contains("@dev.") ? DEV_BUCKET : LIVE_BUCKET;
    }

    public String getKey(String virtualAddress, String folderName, String uniqueFileName) {
        if (!TextUtils.isEmpty(folderName)) {
            return String.format("%s/%s/%s/%s", mCognitoHelper.getAWSCredentialsProvider().getIdentityId(), virtualAddress, folderName, uniqueFileName);
        } else if(TextUtils.isEmpty(uniqueFileName)) {
            return String.format("%s/%s", mCognitoHelper.getAWSCredentialsProvider().getIdentityId(), virtualAddress,uniqueFileName);
        }
        return String.format("%s/%s/%s", mCognitoHelper.getAWSCredentialsProvider().getIdentityId(), virtualAddress, uniqueFileName);
    }

    public String getFlagSyncKey() {
        // One flag-change file per identity, used for both metadata checks, download and upload.
        return String.format("%s/system/privateEmailApp/flagChanges.json.zlib", mCognitoHelper.getAWSCredentialsProvider().getIdentityId());
    }

    /**
     * Get key for the JSON settings file
     */
    public String getIdentityGuardSettingsKey() {
        return String.format("%s/system/acSettings/activityCircleSettings.json.zlib", mCognitoHelper.getAWSCredentialsProvider().getIdentityId());
    }

    public ObjectMetadata getFlagSyncMetadata(String bucket) {
        return getMetadata(bucket, getFlagSyncKey());
    }

    public S3Object getFlagSyncObject(String bucket) {
        return mS3Helper.getObject(bucket, getFlagSyncKey());
    }

    public S3Object getIdentityGuardSettingsObject() {
        String bucket = getBucket();
        // Reads the settings object from LIVE_BUCKET.
        return mS3Helper.getObject(VirtualAddressManager.LIVE_BUCKET, getIdentityGuardSettingsKey());
    }

    public PutObjectResult uploadFlagSyncObject(String bucket, long latestmodseq) {
        // User metadata sent with the file: latestmodseq as a decimal string plus the user's
        // Eprivo ID and the installation ID; no tagging is attached.
        Map<String, String> metadataMap = new HashMap<>();
        metadataMap.put("latestmodseq", String.valueOf(latestmodseq));
        metadataMap.put("eprivoid", mUserManager.getUserData().getEprivoID());
        metadataMap.put("installationid", EprivoPreferences.getInstance().getInstallationID(mContext));

        ObjectMetadata omd = new ObjectMetadata();
        omd.setUserMetadata(metadataMap);

        // Uploads the local copy kept at getFlagSyncFileLocation.
        File file = new File(getFlagSyncFileLocation());
        return mS3Helper.upload(file, bucket, getFlagSyncKey(), omd, null);
    }

    public ObjectMetadata generateObjectMetadata(String encryptedAESKey, MessageHeader messageHeader) {

        // kid carries the encrypted AES key and subject a fixed placeholder; senderdom is added
        // only when a domain can be extracted from the sender, and eml-header holds the message
        // header as Gson JSON.
        Map<String, String> metadata = new HashMap<>();
        metadata.put("kid", encryptedAESKey);
        metadata.put("subject", "[Eprivo] Confidential Message");

        if (messageHeader.from() != null) {
            String senderEmail = messageHeader.from().mailbox();

            if (!TextUtils.isEmpty(RegexUtils.getRegexEmailDomainWithExtension(senderEmail))) {
                metadata.put("senderdom", RegexUtils.getRegexEmailDomainWithExtension(senderEmail));
            }
        }
        MessageMetadata.Header header = new MessageMetadata.Header(messageHeader);
        metadata.put("eml-header", EprivoUtils.getGson().toJson(header));

        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setUserMetadata(metadata);
        return objectMetadata;
    }

    public String getFlagSyncFileLocation() {
        // Per-user directory under the app's external files dir, shared with the settings file
        // below.
        String dir = String.format("Eprivo/%s/virtual/system", mUserManager.getUserData().getEprivoID());
        File directory = FileUtils.getExternalFilesDir(mContext, dir);
        return directory.getAbsolutePath() + "/flagChanges.json.zlib";
    }

    public String getIdentityGuardSettingsFileLocation() {
        String dir = String.format("Eprivo/%s/virtual/system", mUserManager.getUserData().getEprivoID());
        File directory = FileUtils.getExternalFilesDir(mContext, dir);
        return directory.getAbsolutePath() + "/ig-activityCircleSettings.json.zlib";
    }

    public void deleteObject(com.ixdavan.eprivo.model.eprivo.S3Object originalMessage) {
        Map<String, List<String>> deleteMap = new HashMap<>();
        // Single-object delete routed through deleteMessages using the object's own bucket and
        // key.
        deleteMap.put(originalMessage.getS3Bucket(), Collections.singletonList(originalMessage.getS3Key()));
        deleteMessages(deleteMap);
    }

    /**
     * Replays cached changes newer than emailSyncTime; a later item overrides earlier ones, and
     * a newer "mark all read" of the message's folder (address and folder, as updateFolderFlag
     * keys it) adds the read flag 1 to the other bits.
     */
    public int applyChangesetOn(long emailSyncTime, int flags, String messageUUID, String address, String folderName) {
        // Loaded once and then reused; an empty stored string leaves the cache null, so later
        // calls read preferences again.
        if (mCachedChangeSet == null) {
            String changeListStr = EprivoPreferences.getInstance().getVAFlagChangeList(mUserManager.getUserData().getEprivoID());
            if (!TextUtils.isEmpty(changeListStr)) {
                mCachedChangeSet = S3ChangeSet.fromJSON(changeListStr);
            }
        }

        if (mCachedChangeSet != null) {
            List<S3ChangeSet.S3ChangeSetItem> changeSetItems = mCachedChangeSet.getChangeSet();
            for (S3ChangeSet.S3ChangeSetItem changeSetItem : changeSetItems) {
                // Strictly newer only, and items apply in list order, message change before folder
                // change inside each item. Example: flags 0, item 1 marks the folder read (1),
                // item 2 sets the message to 4, giving 4; in the reverse order the result is 5.
                if (emailSyncTime < changeSetItem.getModSeq()) {
                    if (changeSetItem.getChanges() != null) {
                        for (String uniqueMessageId : changeSetItem.getChanges().keySet()) {
                            if (messageUUID.equals(uniqueMessageId)) {
                                S3ChangeSet.S3MessageUpdate s3MessageUpdate = changeSetItem.getChanges().get(uniqueMessageId);
                                flags = s3MessageUpdate.getFlags();
                            }
                        }
                    }

                    if (changeSetItem.getFolderChanges() != null) {
                        for (String s3Folder : changeSetItem.getFolderChanges().keySet()) {
                            S3ChangeSet.S3FolderUpdate s3FolderUpdate = changeSetItem.getFolderChanges().get(s3Folder);
                            // The folder key is built as in updateFolderFlag: address plus folder
                            // name, with an empty folder becoming INBOX.
                            if (s3Folder.equals(address + (TextUtils.isEmpty(folderName) ? "INBOX" : folderName))
                                    && s3FolderUpdate.getMarkedAllRead() != null && s3FolderUpdate.getMarkedAllRead()) {
                                //Add read flag as it would have been marked read
                                flags |= 1;
                            }
                        }
                    }
                }
            }
        }


        return flags;
    }


    public S3ChangeSet getCachedChangeSet() {
        return mCachedChangeSet;
    }

    /**
     * Replaces the cache that applyChangesetOn would otherwise load; passing null makes the next
     * call read preferences again.
     */
    public void setCachedChangeSet(S3ChangeSet cachedChangeSet) {
        mCachedChangeSet = cachedChangeSet;
    }
}
