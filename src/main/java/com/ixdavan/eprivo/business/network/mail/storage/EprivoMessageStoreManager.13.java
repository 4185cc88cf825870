package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyReport;
import com.ixdavan.eprivo.business.network.mail.settings.SyncSettings;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EprivoMessageStoreManager extends RealmManager {

    @Inject
    UserManager mUserManager;


    @Inject
    EprivoCache mEprivoCache;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    Context mContext;

    @Inject
    VirtualAddressManager mVirtualAddressManager;

    /**
     * The sync state is reset and stopped, and credentials are cleared, before the messages are
     * deleted. This keeps sync from adding messages back for this carrier.
     */
    public void removeAccount(String carrierId) {
        Timber.d("removeAccount() called with: carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) + "]");
        mFolderSyncStateManager.resetAll(carrierId);
        mFolderSyncStateManager.stop();
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        // Clearing this flag makes the initial folder fetch run again if the account is added
        // later.
        carrier.setInitialFolderFetchDone(false);
        mCarrierManager.saveCarrier(carrier);
        mCarrierManager.recreateCarriers();
        EprivoAccountManager.clearCarrierCredentials(carrierId, mContext);
        try (Realm realm = getRealmInstance()) {
            boolean requiredTransaction = beginTransaction(realm);
            realm.where(EprivoIMAPMessage.class).equalTo("fragmentACarrierId", carrierId).findAll().deleteAllFromRealm();
            realm.where(EprivoSMTPMessage.class).equalTo("fragmentACarrierId", carrierId).findAll().deleteAllFromRealm();
            if (requiredTransaction) {
                commitTransaction(realm);
            }
            // The cache is cleared after the delete, so it holds no entries for removed messages.
            mEprivoCache.clearCache();
        }
    }

    public void updateMessageFlag(final EprivoMessage eprivoMessage, boolean newState, int messageFlag) {
        Timber.d("updateMessageFlag() called with: eprivoMessage = [" + eprivoMessage + "], setFlag = [" + newState + "], flag = [" + messageFlag + "]");
        // The previous flags are read from the cache, so they can be restored if the server update
        // fails.
        int previousMessageFlags = mEprivoCache.getFlag(eprivoMessage);
        final String objectId = eprivoMessage.getObjectId();
        // If the flag already has the requested state, nothing is written locally or sent to the
        // server.
        if (MailCoreUtils.isFlagSet(previousMessageFlags, messageFlag) == newState) {
            return;
        }
        //Update flag in app
        int newFlag = UpdateMessageFlagTask.getFlag(previousMessageFlags, newState, messageFlag);
        // The local flag is changed before the server call. The callbacks below put back the
        // previous flags if that call fails.
        updateMessageFlag(((IIMAPMessage) eprivoMessage), newFlag);

        Timber.d("Toggle message read state for message: %s", eprivoMessage);
        String fragmentACarrierId = eprivoMessage.getFragmentACarrierId();
        // Virtual-address messages are updated through the virtual address manager instead of an
        // IMAP session, and no rollback is done for them.
        if (!EprivoMessageUtils.isVirtualAddress(fragmentACarrierId)) {

            final UpdateMessageFlagTask messageSetReadStateTask = new UpdateMessageFlagTask(mCarrierManager.getImapSession(fragmentACarrierId), eprivoMessage.getFragmentACarrierFolder(), eprivoMessage.getFragmentAUID(), newState, messageFlag);
            messageSetReadStateTask.execute(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    try (Realm realm = getRealmInstance()) {
                        EprivoIMAPMessage realmEprivoMessage = getIMAPMessage(realm, objectId);
                        // A task can complete without throwing and still end in the FAILED state,
                        // so the rollback is needed here as well as in onError.
                        if (messageSetReadStateTask.getState() == Task.State.FAILED) {
                            updateMessageFlag(realmEprivoMessage, previousMessageFlags);

                        }

                    }

                }

                @Override
                public void onError(Throwable e) {
                    Timber.d("onError() called with: e = [" + e + "]");
                    try (Realm realm = getRealmInstance()) {
                        EprivoIMAPMessage realmEprivoMessage = getIMAPMessage(realm, objectId);
                        if (realmEprivoMessage.isManaged() && realmEprivoMessage.isValid()) {
                            updateMessageFlag(realmEprivoMessage, previousMessageFlags);
                        }
                    }


                }

                @Override
                public void onNext(Boolean success) {

                }
            });

        } else {
            Timber.i("Message flag state is alread set: is read %s", newState);
            mVirtualAddressManager.updateMessageFlag(eprivoMessage.getMessageIdToken(), eprivoMessage.getFragmentACarrierFolder(), newFlag);
        }
    }


    private void updateMessageFlag(final IIMAPMessage eprivoMessage, final int newFlag) {
        Timber.d("updateMessageReadState() called with: flag = [" + newFlag + "], eprivoMessage = [" + eprivoMessage + "]");
        // The write is skipped when the cache already holds this value. The cache is updated only
        // after the Realm commit succeeds.
        if (mEprivoCache.getFlag(eprivoMessage) != newFlag) {
            final String objectId = eprivoMessage.getObjectId();
            RxManager.sDoInBackground(subscriber -> {
                try (Realm realm = RealmHelper.getRealmInstance()) {
                    EprivoIMAPMessage realmEprivoMessage = getIMAPMessage(realm, objectId);
                    RealmHelper.beginTransaction(realm);
                    updateMessageFlagSync(realm, realmEprivoMessage, newFlag);
                    RealmHelper.commitTransaction(realm);
                    mEprivoCache.cacheProperty(objectId, "PROPERTY_FLAGS", newFlag);
                }
            }, null, Schedulers.io());
        }
    }

    /**
     * Works inside or outside an existing transaction. It only commits when it opened the
     * transaction itself. A null message is ignored.
     */
    public void updateMessageFlagSync(Realm realm, EprivoMessage eprivoMessage, int flag) {
        boolean transaction = beginTransaction(realm);
        if (eprivoMessage != null) {
            eprivoMessage.setMessageFlags(flag);
            if (!TextUtils.isEmpty(eprivoMessage.getActivityCircleId())) {
                // Changing the flags can change the unread count of the linked activity circle, so
                // that count is updated in the same transaction.
                updateActivityCircleUnreadCount(realm, eprivoMessage.getActivityCircleId());
            }
        }
        if (transaction) {
            commitTransaction(realm);
        }


    }

    /**
     * Fills in fields left empty by older data, using the current user's values. IMAP messages
     * only get a carrier A id when they already have a folder. SMTP messages always get one if it
     * is missing.
     */
    public void migrateOldData() {
        LocalAWSUser user = mUserManager.getUserData();
        try (Realm realm = getRealmInstance()) {
            RealmResults<EprivoIMAPMessage> emails = realm.where(EprivoIMAPMessage.class).findAll();

            boolean transaction = beginTransaction(realm);
            for (EprivoIMAPMessage email : emails) {

                if (TextUtils.isEmpty(email.getFragmentACarrierId()) && !TextUtils.isEmpty(email.getFragmentACarrierFolder())) {
                    email.setFragmentACarrierId(user.getEprivoID());
                }
                if (email.isFragmented() && TextUtils.isEmpty(email.getFragmentBCarrierId())) {
                    email.setFragmentBCarrierId(user.getCarrierB());
                }
                if (TextUtils.isEmpty(email.getMessageIdToken())) {
                    // A missing message id token is derived from the object id.
                    email.setMessageIdToken(EprivoMessageUtils.cleanupObjectId(email.getObjectId()));
                }
            }
            if (transaction) {
                commitTransaction(realm);
            }

            RealmResults<EprivoSMTPMessage> emails2 = realm.where(EprivoSMTPMessage.class).findAll();

            transaction = beginTransaction(realm);
            for (EprivoSMTPMessage email : emails2) {

                if (TextUtils.isEmpty(email.getFragmentACarrierId())) {
                    email.setFragmentACarrierId(user.getEprivoID());
                }
                if (email.isFragmented() && TextUtils.isEmpty(email.getFragmentBCarrierId())) {
                    email.setFragmentBCarrierId(user.getCarrierB());
                }
                if (TextUtils.isEmpty(email.getMessageIdToken())) {
                    email.setMessageIdToken(EprivoMessageUtils.cleanupObjectId(email.getObjectId()));
                }
            }
            if (transaction) {
                commitTransaction(realm);
            }
        }
    }


    /**
     * The runnable is always called, either right away for non-archived messages or after the
     * background work finishes, whether or not there was an error.
     */
    public void unarchiveMessage(EprivoMessage messageArchive, boolean isIMAP, Runnable runnable) {
        if (EprivoMessageUtils.isArchive(messageArchive)) {
            String objectId = messageArchive.getObjectId();
            boolean isIMAPArchive = EprivoMessageUtils.isIMAP(messageArchive);
            RxManager.sDoInBackground(subscriber -> {
                try (Realm realm = getRealmInstance()) {
                    EprivoMessage eprivoMessage = getArchivedMessage(realm, objectId, isIMAPArchive);

                    if (messageArchive instanceof IIMAPMessage) {
                        unArchiveIMAPMessageContent(realm, (EprivoIMAPMessage_Archive) eprivoMessage, isIMAP);
                    }

                }

            }, new CallbackSubscriber() {

                @Override
                public void onResult(Object result, Throwable error) {
                    runnable.run();
                }
            }, Schedulers.io());
        } else {
            runnable.run();
        }
    }

    /**
     * handel a privacy report. Warnings will be set in the database object
     */
    public void handlePrivacyReport(String objectId, PrivacyReport privacyReport, boolean isIMAP) {
        RxManager.sDoInBackground(subscriber -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {
                EprivoMessage message = getMessage(realm, objectId, isIMAP);

                boolean transaction = beginTransaction(realm);
                message.setEmailPrivacyWarning(privacyReport.getWarningFlags());
                if (transaction) {
                    commitTransaction(realm);
                }
            }

        });
    }


    /**
     * create an object with all privacy circles and all activities
     */
    public SyncSettings generateSyncSettings() {
        SyncSettings privacySyncSettings = new SyncSettings();
        try (Realm realm = getRealmInstance()) {

            List<PrivacyCircle> privacyCircles = getAllPrivacyCircles(realm, false, null, null);
            for (PrivacyCircle privacyCircle : privacyCircles) {
                privacySyncSettings.getPrivacyCirclesSettings().getPrivacyCircles().add(new PrivacyCircle.Settings(privacyCircle));
            }

            List<ActivityCircle> activityCircles = getAllActivityCircles(realm, false, null, null);
            for (ActivityCircle activityCircle : activityCircles) {
                privacySyncSettings.getPrivacyCirclesSettings().getActivities().add(new ActivityCircle.Settings(activityCircle, activityCircle.getVersion(), false));
            }
        }
        return privacySyncSettings;
    }


    /**
     * Applies sync settings: creates or updates the activities, then the privacy circles and their activity links.
     */
    public void applySettings(Realm realm, SyncSettings syncSettings) {
        // Activities are created before the privacy circles so that the links below can find them
        // by id.
        for (ActivityCircle.Settings activity : syncSettings.getPrivacyCirclesSettings().getActivities()) {
            createOrUpdateActivityCircle(realm, activity, null, activity.getId(), activity.getPrivacyCircleId(), new Date(activity.getCreatedAt()), activity.getSubject());
        }

        for (PrivacyCircle.Settings privacyCircle : syncSettings.getPrivacyCirclesSettings().getPrivacyCircles()) {
            PrivacyCircle myPrivacyCircle = createOrUpdatePrivacyCircle(realm, privacyCircle);
            // The existing links are replaced only when the settings list activities. An empty or
            // null list keeps the current links.
            if (myPrivacyCircle != null && !CollectionUtils.isEmpty(privacyCircle.getActivities())) {
                myPrivacyCircle.getActivityCircles().clear();
                for (String activity : privacyCircle.getActivities()) {
                    ActivityCircle activityCircle = getActivityCircle(realm, activity);
                    // Activity ids with no stored activity are skipped.
                    if (activityCircle != null) {
                        myPrivacyCircle.getActivityCircles().add(activityCircle);
                        activityCircle.setPrivacySphere(myPrivacyCircle);
                    }
                }
            }
        }
    }


    /**
     * The ids come back in the same order as the messages, with duplicates kept.
     */
    public List<String> extractObjectIs(List<EprivoMessage> allMessages) {
        List<String> objectIds = new ArrayList<>();
        for (EprivoMessage eprivoMessage : allMessages) {
            objectIds.add(eprivoMessage.getObjectId());
        }
        return objectIds;
    }

    /**
     * Decides whether one file may be deleted. It returns false for null, for directories, for
     * anything still needed, and whenever any exception is thrown while checking.
     */
    public boolean isFileCleanupAllowed(Realm realm, File fileOrDirectory, long maxAge) {
        try {
            if (fileOrDirectory != null && fileOrDirectory.isFile()) {
                long lastModified = fileOrDirectory.lastModified();
                String path = fileOrDirectory.getPath();
                String fileOrDirectoryName = fileOrDirectory.getName();

                //check if a message references the file
                List<EprivoMessage> allMessages = getAllMessagesWithPath(realm, path);
                if (!CollectionUtils.isEmpty(allMessages)) {
                    for (EprivoMessage message : allMessages) {
                        if (isFileCleanupProhibited(realm, message, maxAge)) {
                            return false;

                        }
                    }
                } else {
                    // The file belongs to no message directly, so the message resource that owns
                    // it is checked instead. Both of its references must allow cleanup.
                    MessageResource messageResource = getResourceWithFilePath(realm, path);
                    if (messageResource == null) {
                        Timber.d("isFileCleanupAllowed() file = [" + path + "] -> No message or message resource found. Eligible for deletion.");
                        // A file that nothing references is deletable at once, whatever its age
                        // and even if it ends in ".eprivo".
                        return true;
                    }
                    if (isFileCleanupProhibited(realm, messageResource.getReferenceImap(), maxAge)) {
                        return false;
                    }
                    if (isFileCleanupProhibited(realm, messageResource.getReferenceSmtp(), maxAge)) {
                        return false;
                    }

                }
                boolean isEprivoFile = false;
                try {
                    //Don't clean up eprivo files
                    if (fileOrDirectoryName.endsWith(".eprivo")) {
                        isEprivoFile = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Files older than maxAge may be removed, except eprivo files
                long timeDeltaInMillis = System.currentTimeMillis() - lastModified;
                if (timeDeltaInMillis > maxAge && !isEprivoFile) {
                    Timber.d("deleteRecursiveOlderThan() called with: fileOrDirectory = [" + path + "], maxAge = [" + maxAge + "]");
                    return true;
                }

                //Backups will be remove after 1 week.
                long maxAge2 = TimeUnit.DAYS.toMillis(7);
                if (!TextUtils.isEmpty(fileOrDirectoryName) && fileOrDirectoryName.contains("_backup") && timeDeltaInMillis > maxAge2) {
                    Timber.d("deleteRecursiveOlderThan() called with: " +
                            "fileOrDirectory = [" + path + "], maxBackupAge = [" + maxAge2 + "]");
                    return true;
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Files of private messages, drafts and virtual messages that are not yet backed up must not be cleaned up.
     */
    public boolean isFileCleanupProhibited(Realm realm, EprivoMessage message, long maxAge) {
        if (message != null) {
            if (message.isPrivate()) {
                return true;
            }
            if (message.isDraft()) {
                return true;
            }
            if (message.isVirtual() && !message.isVirtualBackedUp()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A match on any of the four path fields counts. SMTP results come before IMAP results, and a
     * message appears at most once per type.
     */
    public List<EprivoMessage> getAllMessagesWithPath(Realm realm, String path) {
        List<EprivoMessage> allMessages = new ArrayList<>();
        allMessages.addAll(realm.where(EprivoSMTPMessage.class).beginGroup()
                .equalTo("fragmentAPath", path).or()
                .equalTo("fragmentBPath", path).or()
                .equalTo("headerAPath", path).or()
                .equalTo("headerBPath", path).endGroup()
                .findAll());
        allMessages.addAll(realm.where(EprivoIMAPMessage.class).beginGroup()
                .equalTo("fragmentAPath", path).or()
                .equalTo("fragmentBPath", path).or()
                .equalTo("headerAPath", path).or()
                .equalTo("headerBPath", path).endGroup()
                .findAll());
        return allMessages;
    }


}
