/*
 * Keeps a local Realm store of contact entries in step with the device address book and a remote
 * user lookup, and turns those entries into UI Contact objects. A full pass starts in
 * resumeSyncState: preparation methods move entries to sync state 1, then startSync queries the
 * remote service for each such entry and sets 2 when a user comes back or 3 when none does,
 * reporting progress to one registered listener. syncAddresses does similar work for mail
 * addresses with a single batch query. The pass fields are shared between the background pass and
 * the getters. Most write helpers call beginTransaction and commit only if it returned true.
 */
package com.ixdavan.eprivo.business.user.contact;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.QueryUserResponse;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.contacts.ContactsOperationParams;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.PrivateGroup;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.Email;
import com.github.tamir7.contacts.Query;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.Address;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Dependencies are injected in the constructor, so the injected fields are null until that call
 * returns. Every query runs on a Realm passed in by the caller or obtained from getRealmInstance.
 */
public class EprivoContactManager extends RealmManager {

    @SuppressWarnings("unused")
    private static final String TAG = "EprivoContactManager";

    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    UserManager mUserManager;
    @Inject
    Context mContext;

    /**
     * Live query of entries in sync state 1, set by resumeSyncState and walked by startSync.
     * resetSyncState sets it back to null when a pass ends or is stopped.
     */
    private RealmResults<EprivoContactEntry> mScheduledContacts;
    /**
     * Entries in states 3 or 0 at the start of a pass. Only their count is used, as the starting
     * value of the progress counter.
     */
    private RealmResults<EprivoContactEntry> mSyncnProgressContacs;
    /**
     * In-memory list held for callers; this class only stores and returns it and never fills it.
     */
    private List<Contact> mContactsCache;
    /**
     * Keys may be any object; getIfSelectedContactsContains looks only at keys that are device
     * contacts. The map is created lazily by its getter and can be replaced by the setter.
     */
    private Map<Object, Pair<Object, Pair<String, String>>> mSelectedContactsCache;

    /**
     * The current count starts at the number of entries already handled and grows by one per
     * scheduled entry, so it equals the maximum when the loop runs to the end.
     */
    private int mCurrentProgress;
    private int mMaxProgress;
    /**
     * Cleared by cancelSync, stopSyncPhoneContacts and resetSyncState. startSync checks it before
     * each entry and stops the pass once it is false.
     */
    private boolean mIsSyncInProgress;
    /**
     * At most one listener is held. startSync calls it through runOnUIThread and only while it is
     * non-null.
     */
    private ContactSyncStateListener mContactSyncStateListener;

    /**
     * Receives the start, the per-entry progress and the finish of a pass driven by startSync.
     */
    public interface ContactSyncStateListener {
        void onSyncStarted();

        /**
         * isCompleted is false when the flag was cleared before every scheduled entry was handled.
         */
        void onSyncFinished(boolean isCompleted);

        void onSynchProgress(int currentProgress, int maxProgress);
    }

    public EprivoContactManager() {
        // Field injection happens here, so each instance has its dependencies as soon as it is
        // constructed.
        EprivoApplication.component().inject(this);
    }

    // SYNC handling
    public void resyncDeviceContacts() {
        // Besides rescheduling stored entries in state 0, this walks the device address book and
        // schedules its email addresses as well.
        resumeSyncState(true);
    }

    public void resumeSyncState() {
        // Resumes only entries already stored locally; the device address book is not read.
        resumeSyncState(false);
    }

    /**
     * Stops any running pass, then in the background sets state 0 on each stored entry whose ID or
     * carrierB matches an email of a device contact, so those addresses drop out of the next
     * schedule.
     */
    public void stopSyncPhoneContacts() {
        // Clearing the flag first makes a running startSync loop stop before its next entry.
        resetSyncState();
        doInBackground((subscriber -> {
            List<com.github.tamir7.contacts.Contact> deviceContacts =
                    loadDeviceContactsWithEmailSync();
            // The Realm is closed by try-with-resources when the background work ends.
            try (Realm realm = getRealmInstance()) {
                // All state changes for the device emails go into this one transaction, committed
                // only if beginTransaction returned true.
                boolean ownTransaction = beginTransaction(realm);
                for (com.github.tamir7.contacts.Contact contact : deviceContacts) {
                    List<Email> emailList = contact.getEmails();
                    for (Email email : emailList) {
                        EprivoContactEntry entry = searchEprivoContact(realm, email
                                .getAddress(), true);
                        if (entry != null) {
                            entry.setSyncState(0);
                        }
                    }
                }
                if (ownTransaction) {
                    commitTransaction(realm);
                }
            }
        }), Schedulers.io(), null);
    }

    public void cancelSync() {
        mIsSyncInProgress = false;
    }

    /**
     * Runs on the sync contact executor of the remote services manager, the same executor used by
     * syncAddressesInBackground, instead of the io scheduler.
     */
    private void resumeSyncState(boolean resyncPhoneCostacs) {
        Timber.d("resumeSyncState: " + resyncPhoneCostacs);
        // Reset happens on the calling thread before the work is queued, so the getters report no
        // pass until the new one has counted its entries.
        resetSyncState();
        doInBackground((subscriber -> {
            try (Realm realm = getRealmInstance()) {
                // The preparation writes below are committed here only if this call's
                // beginTransaction returned true.
                boolean ownTransaction = beginTransaction(realm);

                prepareUnsyncedContacts(realm);

                if (resyncPhoneCostacs) {
                    Timber.d("Restart syncing contacts");
                    preparePhoneContactsToSync(realm);
                }

                if (ownTransaction) {
                    commitTransaction(realm);
                }

                // The schedule is entries in state 1, excluding the local user's ID, empty IDs and
                // IDs ending in the relay domain, sorted by first name.
                RealmResults<EprivoContactEntry> schedules = getEprivoContactEntries(realm,
                        new int[] {1},
                        EprivoPreferences.getInstance().getUserDetails().getEprivoID());
                // Entries in states 3 or 0 count as already handled for progress.
                RealmResults<EprivoContactEntry> sintCointacits = getEprivoContactEntries(realm,
                        new int[] {
                                3,
                                0,
                        }, EprivoPreferences.getInstance().getUserDetails().getEprivoID());
                // Example: with 5 entries in states 3 or 0 and 4 in state 1, progress starts at 5
                // of 9, and startSync raises it to 9 after the four queries. With nothing
                // scheduled, no pass starts and the listener gets no callbacks.
                if (schedules.size() > 0) {
                    mScheduledContacts = schedules;
                    mSyncnProgressContacs = sintCointacits;
                    mMaxProgress = sintCointacits.size();
                    mCurrentProgress = mMaxProgress;
                    mMaxProgress += mScheduledContacts.size();
                    mIsSyncInProgress = true;
                    // startSync runs on this same thread with this open Realm, so the Realm stays
                    // open for the whole pass until the try block closes it.
                    startSync(realm);
                } else {
                    Timber.d("  No contacts to be synced.");
                }
            }
        }), Schedulers.from(RemoteServicesManager.getInstance().getSyncContactExecutor()), null);
    }

    /**
     * Without the contacts runtime permission nothing is changed.
     */
    private void preparePhoneContactsToSync(Realm realm) {
        Timber.d("    preparePhoneContactsToSync: ");

        if (hasPhoneContactsPermission(mContext)) {
            List<com.github.tamir7.contacts.Contact> contacts = loadDeviceContactsWithEmailSync();
            // Only device contacts with an email containing "@" are loaded. Each of their email
            // addresses is handled on its own.
            for (com.github.tamir7.contacts.Contact contact : contacts) {
                List<Email> emailList = contact.getEmails();
                for (Email email : emailList) {
                    String emailStr = email.getAddress();
                    // The lookup also matches carrierB, so an address already stored as a
                    // contact's secondary carrier updates that contact instead of creating a new
                    // one.
                    EprivoContactEntry entry = searchEprivoContact(realm, emailStr, true);
                    boolean ownTransaction = beginTransaction(realm);
                    if (entry == null) {
                        // A new entry gets the device display name with name version 1, through
                        // the four-argument overload.
                        entry = getOrCreateEprivoContact(realm, contact.getDisplayName(),
                               emailStr, true);
                    }

                    if (entry != null) {
                        // A non-empty device photo URI replaces the stored avatar URI on every
                        // run.
                        if (!TextUtils.isEmpty(contact.getPhotoUri())) {
                            entry.setAvatarURI(contact.getPhotoUri());
                        }
                        // Update first name and last name
                        if (TextUtils.isEmpty(entry.getFullName()) && !TextUtils.isEmpty(contact.getDisplayName())) {
                            // Fills only a missing name, so a name already set from the server or
                            // from mail is not overwritten by the device name.
                            entry.setFullName(contact.getDisplayName(), System.currentTimeMillis());
                        }

                        realm.insertOrUpdate(entry);

                        // Check if the contact should be synced
                        if (entry != null
                                && entry.getSyncState() != 2) {
                            // Entries in state 2 keep their state. Others become 1, or 0 when
                            // filterAddress rejects the ID.
                            boolean shouldSync = !filterAddress(entry.getEprivoID());
                            if (shouldSync) {
                                Timber.d("Prepare to sync the address: " + emailStr);
                            } else {
                                Timber.d("Skip to sync the address: " + emailStr);
                            }
                            entry.setSyncState(shouldSync ? 1 : 0);
                        }
                    }

                    if (ownTransaction) {
                        commitTransaction(realm);
                    }

                    // start avatar sync
                    if (entry != null) {
                        // An avatar download is queued only when no local avatar path exists yet
                        // and the device has a photo URI. The operation carries the contact ID and
                        // that URI, and is submitted after the commit above.
                        if (TextUtils.isEmpty(entry.getAvatarPath())
                                && !TextUtils.isEmpty(contact.getPhotoUri())) {
                            EprivoOperation eprivoOperation = new EprivoOperation(EprivoOperation.Type.CONTACTS_LOAD_AVATAR_OPERATION.getType());
                            ContactsOperationParams operationParams = new ContactsOperationParams(entry.getEprivoID());
                            operationParams.setAvatarURL(contact.getPhotoUri());
                            eprivoOperation.setOperationParams(operationParams);
                            mEprivoOperationManager.submitOperation(realm, eprivoOperation,
                                    true);
                        }
                    }
                }
            }


            // Update sync state
            RealmResults<EprivoContactEntry> entries = getEprivoContactEntries(realm,
                    new int[] {
                            3,
                            0,
                    },
                    EprivoPreferences.getInstance().getUserDetails().getEprivoID());
            // Second step: each entry in states 3 or 0, except the local user and excluded IDs, is
            // set to 1 unless filtered. Addresses not found by an earlier pass are therefore
            // queried again.
            boolean ownTransaction = beginTransaction(realm);
            for (EprivoContactEntry contact : entries) {

                boolean shouldSync = !filterAddress(contact.getEprivoID());
                contact.setSyncState(shouldSync ? 1 : 0);
            }

            if (ownTransaction) {
                commitTransaction(realm);
            }
        }
    }

    /**
     * Moves state-0 entries that pass filterAddress to state 1. The empty ID argument means the
     * local user is not excluded here.
     */
    private void prepareUnsyncedContacts(Realm realm) {
        boolean ownTransaction = beginTransaction(realm);
        RealmResults<EprivoContactEntry> entries = getEprivoContactEntries(realm,
                0, "");
        for (EprivoContactEntry contact : entries) {
            boolean shouldSync = !filterAddress(contact.getEprivoID());
            if (shouldSync) {
                contact.setSyncState(1);
            }
        }

        if (ownTransaction) {
            commitTransaction(realm);
        }
    }

    /**
     * Queues syncAddresses on the same executor as full passes and returns at once. Results show
     * up only through the stored entries.
     */
    public void syncAddressesInBackground(String carrierId, List<MailCoreUtils.VersionedAddress> addresses
            , int contactSource, boolean forceSync, EprivoMessageStoreManager eprivoMessageStoreManager) {
        doInBackground(subscriber -> syncAddresses(carrierId, addresses, contactSource, forceSync, eprivoMessageStoreManager),
                Schedulers.from(RemoteServicesManager.getInstance().getSyncContactExecutor()));
    }

    /**
     * Blocks on the remote batch query. contactSource is written to each matched entry, and
     * eprivoMessageStoreManager is used only when forceSync is false.
     */
    public void syncAddresses(String carrierId, List<MailCoreUtils.VersionedAddress> addresses, int contactSource, boolean forceSync, EprivoMessageStoreManager eprivoMessageStoreManager) {
        Timber.d("syncAddresses() called with: " + System.lineSeparator()
                + "    carrierId = [" + carrierId + "]" + System.lineSeparator()
                + "    addresses = [" + addresses + "]" + System.lineSeparator()
                + "    forceSync = [" + forceSync + "]" + System.lineSeparator()
                + "    eprivoMessageStoreManager = [" + eprivoMessageStoreManager + "]");
        long startTimestamp = System.currentTimeMillis();
        // Mailboxes are collected as given, without lowercasing. Elements whose Address is null
        // are skipped here and again in step 2.
        List<String> emailAddresses = new ArrayList<>();
        for (MailCoreUtils.VersionedAddress versionedAddress : addresses) {
            if (versionedAddress.getAddress() != null) {
                emailAddresses.add(versionedAddress.getAddress().mailbox());
            }
        }

        // 1. Filter the synced addresses
        if (!forceSync) {
            // Without forceSync, step 1 removes from the list each address whose entry is in a
            // state other than 0 or 1, and each address filterAddress rejects. Step 3 then sees
            // only the rest.
            try (Realm realm = getRealmInstance()) {
                filterSyncedAddresses(realm, emailAddresses);
            }
        }

        // 2. Update names for existing contacts.
        try (Realm realm = getRealmInstance()) {
            boolean ownTransaction = beginTransaction(realm);
            for (MailCoreUtils.VersionedAddress versionedAddress : addresses) {
                if (versionedAddress.getAddress() == null) {
                    continue;
                }
                String emailAddress = versionedAddress.getAddress().mailbox();
                EprivoContactEntry existingContact = getEprivoContact(realm, emailAddress);
                // Names are versioned. A newer version replaces the stored name, but for an
                // address taken from a received message only when no name is stored. Example:
                // stored version 100 and name set, incoming version 200 from a received message
                // keeps the stored name; with the stored name empty, it is replaced.
                if (existingContact != null
                        && existingContact.getNameLastUpdated() < versionedAddress.getVersion()
                        && (TextUtils.isEmpty(existingContact.getFullName())
                            || !versionedAddress.isRecipientFromReceivedMessage())
                ) {
                    existingContact.setFullName(versionedAddress.getAddress().displayName(), versionedAddress.getVersion());
                }
            }
            if (ownTransaction) {
                commitTransaction(realm);
            }

            // 3. Actually fetch the users from EPRIVO server.
            List<String> filteredAddresses = new ArrayList<>();
            for (String addressStr : emailAddresses) {
                EprivoContactEntry existingContact = getEprivoContact(realm, addressStr);
                // forceSync takes each remaining address. Otherwise only addresses with no entry,
                // or with an entry in state 0 or 1, are queried.
                if (forceSync || existingContact == null
                        || existingContact.getSyncState() == 1
                        || existingContact.getSyncState() == 0) {
                    // Addresses are lowercased and de-duplicated in first-seen order. Missing
                    // entries are created with name version 0, so any versioned name can replace
                    // the empty one later.
                    if (!TextUtils.isEmpty(addressStr) && !filteredAddresses.contains(addressStr.toLowerCase())) {
                        filteredAddresses.add(addressStr.toLowerCase());
                        getOrCreateEprivoContact(realm, "", addressStr, true, 0L);
                    }
                }
            }

            if (filteredAddresses.size() > 0) {
                // Builds the per-carrier ID map, which is sent together with the address list in
                // the batch query.
                Map<String, String> addressesById = EprivoMessageUtils.toMapWithId(filteredAddresses, carrierId);
                Timber.d("syncAddressesInBackground for carrier " + carrierId + " with addresses " + addressesById);

                try {
                    // One blocking request covers all collected addresses. A thrown
                    // EprivoNativeException is only printed, and entries created above keep their
                    // current states.
                    QueryUserResponse response2 = RemoteServicesManager.getInstance().batchQueryUsersWithEmailAddressSync(filteredAddresses, addressesById, false);
                    boolean ownQueryTransaction = beginTransaction(realm);
                    if (realm != null) {
                        for (AWSUser user : response2.getMatchedUsers()) {
                            // Each matched user becomes a state-2 entry with the given source and
                            // name version 0.
                            EprivoContactEntry contactEntry =
                                    insertOrUpdateEprivoContact(realm, user, false, contactSource, 0L, false);
                            // Without forceSync, the display status of each received message of
                            // the contact is recomputed from the message store and stored as the
                            // status name.
                            if (!forceSync) {
                                for (String messageId : contactEntry.getReceivedMessages()) {
                                    // Messages no longer in the store are skipped.
                                    EprivoIMAPMessage eprivoIMAPMessage = eprivoMessageStoreManager.getIMAPMessage(realm, messageId);
                                    if (eprivoIMAPMessage != null) {
                                        eprivoIMAPMessage.setRegularMessageStatusDisplay(eprivoMessageStoreManager
                                                .getRegularMessageStatus(realm, eprivoIMAPMessage).name());
                                    }
                                }
                            }
                        }

                        // Addresses the server did not return are marked with state 3 below.
                        // Matched IDs are removed from a copy of the queried list.
                        List<String> nonExisitingUsers = new ArrayList<>(filteredAddresses);
                        for (AWSUser user : response2.getMatchedUsers()) {
                            nonExisitingUsers.remove(user.getEprivoID());
                        }
                        if (nonExisitingUsers.size() > 0) {
                            for (String address : nonExisitingUsers) {
                                EprivoContactEntry contactEntry =
                                        getOrCreateEprivoContact(realm, "", address, false);
                                // The state is set only when the entry's own ID equals the
                                // address, so an entry reached through carrierB keeps its state.
                                if (contactEntry != null && address.equals(contactEntry.getEprivoID())) {
                                    contactEntry.setSyncState(3);
                                }
                            }
                        }
                    }
                    if (ownQueryTransaction) {
                        commitTransaction(realm);
                    }
                } catch (EprivoNativeException e) {
                    e.printStackTrace();
                }
            }
        }

        // Elapsed time of the whole call is logged at warning level.
        Log.w("BSZ", "Sync address took: " + (System.currentTimeMillis() - startTimestamp) + " ms");
    }

    /**
     * Runs the blocking per-contact query for each scheduled entry on the caller's thread and
     * Realm, posting listener callbacks through runOnUIThread.
     */
    private void startSync(Realm realm) {
        Timber.d("startSync witch remaining contacts: " + mScheduledContacts.size());
        runOnUIThread(() -> {if (mContactSyncStateListener != null) {
            mContactSyncStateListener.onSyncStarted();
        }});

        // Stays true unless the flag is found cleared inside the loop.
        boolean syncCompleate = true;
        Iterator<EprivoContactEntry> syncIterator = mScheduledContacts.iterator();
        while (syncIterator.hasNext()) {
            EprivoContactEntry contact = syncIterator.next();

            // cancelSync or a reset clears the flag. The pass then stops before the next query and
            // is reported as not completed.
            if (!mIsSyncInProgress) {
                syncCompleate = false;
                break;
            }

            // Entries with an empty ID are not queried but still count towards progress.
            if (!TextUtils.isEmpty(contact.getEprivoID())) {
                try {
                    // Queried with carrier "A"; when several users come back, the first one is
                    // used.
                    List<AWSUser> queryResults =
                            RemoteServicesManager.getInstance()
                                                 .queryUserSync(contact.getEprivoID(),
                                                         "A", false);
                    // Each entry is committed on its own, so results already stored survive a
                    // later cancel. A thrown query error leaves the entry in state 1 for the next
                    // pass.
                    beginTransaction(realm);
                    if (queryResults != null && queryResults.size() > 0) {
                        // The matched user's data is applied with version 0, so it does not count
                        // as a newer name version.
                        AWSUser user = queryResults.get(0);
                        contact.updateWith(user, false, 0L);
                        contact.setSyncState(2);
                        Timber.d("EprivoContact found: " + contact.toString());
                    } else {
                        Timber.d("EprivoContact NOT found: " + contact.toString());
                        contact.setSyncState(3);
                    }
                    commitTransaction(realm);
                } catch (EprivoNativeException e) {
                    e.printStackTrace();
                }
            }
            // The progress callback reads the fields when it runs, so it can show values from a
            // later step.
            ++mCurrentProgress;
            runOnUIThread(() -> {if (mContactSyncStateListener != null) {
                mContactSyncStateListener.onSynchProgress(mCurrentProgress, mMaxProgress);
            }});
        }

        // Reset happens before the finish callback is posted, so the getters already report no
        // pass when onSyncFinished arrives.
        resetSyncState();
        // A complete pass stores the sync time, turns off the device-contact import setting and
        // marks contact sync as completed. A stopped pass changes none of these.
        if (syncCompleate) {
            AppSetting settings = EprivoPreferences.getInstance().getAppSetting();
            settings.setLastContactSyncTime(System.currentTimeMillis());
            settings.setImportDeviceContacts(false);
            EprivoPreferences.getInstance().saveAppSetting(settings);
            EprivoPreferences.getInstance().setContactSyncCompleted(true);
        }
        // Copied into an effectively final local so the lambda can capture it.
        boolean finalSyncCompleate = syncCompleate;
        runOnUIThread(() -> {if (mContactSyncStateListener != null) {
            mContactSyncStateListener.onSyncFinished(finalSyncCompleate);
        }});
    }

    /**
     * The listener is not touched and stays registered across passes.
     */
    private void resetSyncState() {
        mIsSyncInProgress = false;
        mScheduledContacts = null;
        mSyncnProgressContacs = null;
        mCurrentProgress = 0;
        mMaxProgress = 0;
    }

    /**
     * Finds or creates an entry for each email of each device contact, matching on ID only, and
     * marks those entries with source 1. Commits only if beginTransaction returned true.
     */
    public void syncDeviceContactsWithEprivoContactsSync(Realm realm) {
        List<com.github.tamir7.contacts.Contact> contacts = loadDeviceContactsWithEmailSync();

        boolean ownTransaction = beginTransaction(realm);
        for (com.github.tamir7.contacts.Contact contact : contacts) {
            List<Email> emailList = contact.getEmails();

            // Entries are not filtered, so addresses filterAddress would reject are stored too.
            for (Email emailPrefix : emailList) {
                EprivoContactEntry eprivoContactEntry =
                        getOrCreateEprivoContact(realm, contact.getDisplayName(), emailPrefix
                                .getAddress(), false);

                // getOrCreateEprivoContact returns null only for an empty address, which is
                // skipped here.
                if (eprivoContactEntry != null
                        && eprivoContactEntry.getSource() != 1) {
                    eprivoContactEntry.setSource(1);
                }
            }
        }
        if (ownTransaction) {
            commitTransaction(realm);
        }
    }

    /**
     * Default conversion keeps only unfiltered entries with sent mail or in state 2, with state 5
     * for state-2 entries and 0 otherwise.
     */
    public List<Contact> toContactListFromEprivoContacts(List<EprivoContactEntry> eprivoContacts) {
        return toContactListFromEprivoContacts(eprivoContacts, false, false);
    }

    /**
     * Looks the addresses up by ID only, with carrier "A". Missing ones are created as active
     * state-1 entries with the current time as last sent, and stored state-0 entries move to 1.
     * Every resulting entry is then converted, with states mapped from its sync state.
     */
    public List<Contact> toContactListFromEmails(Realm realm, List<String> emails, boolean filterContacts) {
        return toContactListFromEprivoContacts(getContactsFromAddress(realm, emails, false), true, true);
    }

    /**
     * Failures on a single entry are printed, sent to Crashlytics and skipped, so one bad entry
     * does not stop the conversion.
     */
    public List<Contact> toContactListFromEprivoContacts(List<EprivoContactEntry> eprivoContacts, boolean forceConversion, boolean resetState) {
        List<Contact> result = new ArrayList<>();
        for (EprivoContactEntry entry : eprivoContacts) {
            try {
                // Example: a filtered ID, or an entry with no sent mail outside state 2, is
                // skipped unless forceConversion is true.
                boolean shouldInclude = !filterAddress(entry.getEprivoID())
                        && (entry.getSentCount() > 0
                            || entry.getSyncState() == 2);
                if (!shouldInclude && !forceConversion) {
                    continue;
                }
                // resetState replaces the fixed 5/0 mapping with Contact.mapEprivoContactState.
                int state = entry.getSyncState() == 2 ? 5 : 0;
                if (resetState) {
                    state = Contact.mapEprivoContactState(entry.getSyncState());
                }
                Contact contact = new Contact(entry.getFullName(), entry.getEprivoID(),
                        entry.getPhoneNumber(), state);
                try {
                    contact.setSource(entry.getSource());
                    contact.setSentEmailCount(entry.getSentCount());
                    contact.setVersion(entry.getNameLastUpdated());
                    // Duplicates are found by Contact equality. A later duplicate replaces the
                    // kept one's data only when its name version is newer. Example: versions 3 and
                    // then 7 give one result with version 7's data; 7 and then 3 keep version 7.
                    if (!result.contains(contact)) {
                        result.add(contact);
                    } else {
                        // Merge names with the later version
                        Contact contactInList = result.get(result.indexOf(contact));
                        if (contactInList.getVersion() < contact.getVersion()) {
                            contactInList.updateWith(contact);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return result;
    }

    /**
     * Produces one Contact per email of each device contact, all with source 1 and state 0, and
     * does not merge duplicates.
     */
    public List<Contact> toContactListFromPhoneContacts(List<com.github.tamir7.contacts.Contact> deviceContact) {
        List<Contact> result = new ArrayList<>();
        for (com.github.tamir7.contacts.Contact contact : deviceContact) {
            List<Email> emails = contact.getEmails();
            for (Email email : emails) {
                // The phone is the first number of the device contact, or an empty string when it
                // has none.
                Contact resultContact = new Contact(contact.getDisplayName(), email
                        .getAddress(), contact.getPhoneNumbers().size() > 0
                        ? contact.getPhoneNumbers().get(0).getNumber() : "",
                        0);
                resultContact.setSource(1);
                result.add(resultContact);
            }
        }
        return result;
    }

    /**
     * Keeps device contacts that have an email containing "@".
     */
    public List<com.github.tamir7.contacts.Contact> loadDeviceContactsWithEmailSync() {
        Query contactsQuery = Contacts.getQuery();
        contactsQuery.whereContains(com.github.tamir7.contacts.Contact.Field.Email, "@");
        return contactsQuery.find();
    }

    /**
     * Runs the same query as loadDeviceContactsWithEmailSync.
     */
    public List<com.github.tamir7.contacts.Contact> loadDeviceContactsSync() {
        Query contactsQuery = Contacts.getQuery();
        contactsQuery.whereContains(com.github.tamir7.contacts.Contact.Field.Email, "@");
        return contactsQuery.find();
    }

    /**
     * Counts device contacts that have a phone number or an email containing "@", the two queries
     * joined with or.
     */
    public int loadDeviceContactsCountSync() {
        Query contactsQuery = Contacts.getQuery();
        List<Query> hasPhoneNumberQueries = new ArrayList<>();
        hasPhoneNumberQueries.add(Contacts.getQuery().hasPhoneNumber());
        hasPhoneNumberQueries.add(Contacts.getQuery()
                .whereContains(com.github.tamir7.contacts.Contact.Field.Email,
                "@"));
        return contactsQuery.or(hasPhoneNumberQueries).find().size();
    }

    /**
     * Substring match on email, so one address can also match longer addresses that contain it.
     * Any exception gives an empty list.
     */
    public List<com.github.tamir7.contacts.Contact> loadDeviceContactsWithEmail(String email) {
        try {
            Query contactsQuery = Contacts.getQuery();
            contactsQuery.whereContains(com.github.tamir7.contacts.Contact.Field.Email, email);
            return contactsQuery.find();
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    /**
     * Exact match on the lowercased ID only; carrierB is not searched. Returns null for an empty
     * address or a null Realm.
     */
    public EprivoContactEntry getEprivoContact(Realm realm, String address) {
        if (!TextUtils.isEmpty(address) && realm != null) {
            // Stored IDs are compared in lower case, which relies on IDs being written lowercased,
            // as getOrCreateEprivoContact does.
            return realm.where(EprivoContactEntry.class).equalTo("eprivoID",
                            address.toLowerCase())
                                   .findFirst();
        } else {
            return null;
        }
    }

    /**
     * Returns null for an empty address. With useCarrierB the match is on eprivoID or carrierB,
     * otherwise on eprivoID alone.
     */
    public EprivoContactEntry searchEprivoContact(Realm realm, String address, boolean useCarrierB) {
        EprivoContactEntry resultEntry = null;

        if (TextUtils.isEmpty(address)) {
            return null;
        }
        address = address.toLowerCase();
        RealmQuery<EprivoContactEntry> query = realm.where(EprivoContactEntry.class);
        // The group keeps the or confined to the two carrier fields. When several entries match,
        // the first in result order is returned.
        RealmResults<EprivoContactEntry> results =
                (useCarrierB ? query.beginGroup().equalTo("eprivoID", address).or()
                .equalTo("carrierB", address).endGroup()
                             : query.equalTo("eprivoID", address)).findAll();
        if (results.size() > 0) {
            resultEntry = results.get(0);
        } else {
            resultEntry = null;
        }
        return resultEntry;
    }

    /**
     * Keeps the input order, duplicates included.
     */
    public ArrayList<String> extractAddresses(RealmList<EprivoContactEntry> eprivoComtacts) {
        ArrayList<String> result = new ArrayList<String>();
        for (EprivoContactEntry eprivoContactEntry : eprivoComtacts) {
            result.add(eprivoContactEntry.getEprivoID());
        }
        return result;
    }

    /**
     * Drops repeated mailboxes and keeps first-seen order; the contains check scans the list, so
     * the cost grows quadratically with the input.
     */
    public ArrayList<String> extractAddresses(List<Address> mailAddresses) {
        ArrayList<String> result = new ArrayList<String>();
        for (Address address : mailAddresses) {
            if (!result.contains(address.mailbox())) {
                result.add(address.mailbox());
            }
        }
        return result;
    }

    /******************* NON SYNC MANAGEMENT METHODS *****************************/

    public RealmResults<EprivoContactEntry> getEprivoContactEntryWithPhone(Realm realm, String phoneNo) {
        // Exact phone string match, sorted by first name.
        return realm.where(EprivoContactEntry.class).equalTo("phoneNumber",
                phoneNo)
                    .sort("firstName").findAll();
    }

    public PrivateGroup getGroup(Realm realm, String id) {
        // First group with this ID, or null.
        return realm.where(PrivateGroup.class).equalTo("eprivoID", id)
                    .findFirst();
    }

    public List<PrivateGroup> getAllGroups(Realm realm) {
        return realm.where(PrivateGroup.class).findAll();
    }

    /**
     * Makes sure one of two fixed groups exists and adds each listed user to it as a member.
     */
    public void updateGroup(List<? extends AWSUser> list, boolean isCelebrity) {

        // isCelebrity picks both the fixed group ID and, for a new group, its name.
        String id = isCelebrity ? "celebrity-circle@eprivo.groups.com" :
                "myfamily@eprivo.groups.com";
        try (Realm realm = getRealmInstance()) {
            PrivateGroup group = getGroup(realm, id);
            // A new group is written with copyToRealmOrUpdate, and the managed copy is kept for
            // the member updates.
            if (group == null) {
                group = new PrivateGroup();
                group.setEprivoID(id);
                group.setName(isCelebrity ? "Celebrity-Circle" : "Family");
                boolean ownTransaction = beginTransaction(realm);
                group = realm.copyToRealmOrUpdate(group);
                if (ownTransaction) {
                    commitTransaction(realm);
                }
            }

            EprivoContactEntry contactTmp;
            for (AWSUser user : list) {
                // Users are found or created through getOrSyncContact with carrier "A", so an
                // unknown user becomes a state-1 entry carrying the user's full name.
                contactTmp = getOrSyncContact(realm, "A", null, user
                        .getEprivoID(), user.getFullName(), 0L, true);
                if (group.getMembers() == null) {
                    group.setMembers(new RealmList<EprivoContactEntry>());
                }

                // Membership is checked first, so repeated calls do not add the same entry twice.
                if (!group.getMembers().contains(contactTmp)) {
                    boolean ownTransaction = beginTransaction(realm);
                    group.getMembers().add(contactTmp);
                    if (ownTransaction) {
                        commitTransaction(realm);
                    }
                }
            }
        }

    }

    /**
     * Uses name version 1.
     */
    public EprivoContactEntry getOrCreateEprivoContact(Realm realm, String name, String eprivoID,
            boolean synced) {
        return getOrCreateEprivoContact(realm, name, eprivoID, synced, 1L);
    }

    /**
     * Only creates: an existing entry is returned unchanged, its name included. synced only
     * decides whether carrierB is searched. An empty ID gives null.
     */
    public EprivoContactEntry getOrCreateEprivoContact(Realm realm, String name, String eprivoID,
            boolean synced, long nameVersion) {
        if (TextUtils.isEmpty(eprivoID)) {
            return null;
        }
        Timber.d("getOrCreateEprivoContact() called with: realm = ["
                + realm
                + "], name = ["
                + name
                + "], eprivoID = ["
                + eprivoID
                + "], searchInCarrierB = ["
                + synced
                + "], nameVersion = ["
                + nameVersion
                + "]");
        eprivoID = eprivoID.toLowerCase();
        EprivoContactEntry contact = searchEprivoContact(realm, eprivoID, synced);

        if (contact == null) {
            // The new entry is written with copyToRealmOrUpdate; the name is then set on the
            // managed copy inside the same transaction.
            boolean ownTransaction = beginTransaction(realm);
            Timber.i("EprivoContact created: " + RegexUtils.emailToHiddenForm(eprivoID));
            EprivoContactEntry tmpContact = new EprivoContactEntry();
            tmpContact.setEprivoID(eprivoID);

            contact = realm.copyToRealmOrUpdate(tmpContact);
            // The local user's own entry is created without a name.
            if (!mUserManager.isLocalUser(eprivoID)) {
                contact.setFullName(name, nameVersion);
            }

            if (ownTransaction) {
                commitTransaction(realm);
            }
        }
        return contact;
    }

    public void updateEprivoContacts(Realm realm, List<Contact> contacts) {
        for (Contact contact : contacts) {
            updateEprivoContact(realm, contact);
        }
    }

    /**
     * Creates the entry if needed and copies the phone number only when the Contact reports it
     * valid. Names are not changed.
     */
    public void updateEprivoContact(Realm realm, Contact contact) {
        EprivoContactEntry entry =
                getOrCreateEprivoContact(realm, "", contact.getEmail(), true);
        if (entry != null) {
            // Update phone nr
            if (contact.hasValidPhoneNumber()) {
                boolean ownTransaction = beginTransaction(realm);
                entry.setPhoneNumber(contact.getPhoneNumber());
                if (ownTransaction) {
                    commitTransaction(realm);
                }

            }

        }
    }


    /**
     * Creates or updates the entry for an account and marks it with state 2. Device contact lookup
     * errors are printed and ignored.
     */
    public EprivoContactEntry insertOrUpdateEprivoContact(Realm realm,
                                         UserAccount user, boolean setDefaults,int source, long version,
                                         boolean isCelebrity) {
        Timber.d("insertOrUpdateEprivoContact() called with: user = ["
                + RegexUtils.emailToHiddenForm(user.getEprivoID()) + "]");

        EprivoContactEntry result = null;
        boolean ownTransaction = beginTransaction(realm);
        result = getOrCreateEprivoContact(realm, user.getFullName(), user.getEprivoID(), true, version);
        if (result != null) {
            // Get the phone number from devices contacts.
            try {
                // Device data is used only with the contacts permission. The first device contact
                // whose email contains the account ID supplies the values.
                if (ContextCompat.checkSelfPermission(mContext,
                        AppConstant.RUNTIME_PERMISSIONS_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    List<com.github.tamir7.contacts.Contact> deviceContact =
                            loadDeviceContactsWithEmail(user.getEprivoID());
                    if (deviceContact.size() > 0) {
                        if (TextUtils.isEmpty(user.getFullName())) {
                            result.setFullName(deviceContact.get(0).getDisplayName(), version);
                        }
                        // A device phone number is copied only when the entry has none and the
                        // device contact has exactly one. Example: a device contact with two
                        // numbers supplies none.
                        if (TextUtils.isEmpty(result.getPhoneNumber())
                                && deviceContact.get(0).getPhoneNumbers().size() == 1
                        ) {
                            result.setPhoneNumber(deviceContact.get(0).getPhoneNumbers().get(0).getNumber());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            result.updateWith(user, setDefaults, version);
            result.setSource(source);
            // Celebrity accounts get approval state 1; other entries keep their approval state.
            if (isCelebrity) {
                result.setApprovalState(1);
            }
            result.setSyncState(2);
        }
        if (ownTransaction) {
            commitTransaction(realm);
        }
        return result;
    }

    /**
     * Marks the entry with state 4, uses the email as carrier A and makes it an active limited
     * user.
     */
    public EprivoContactEntry addContactToBeInvited(Realm realm, Contact contact) {
        EprivoContactEntry result =
                getOrCreateEprivoContact(realm, contact.getName(),
                        contact.getEmail(), true);
        if (result != null) {
            boolean ownTransaction = beginTransaction(realm);
            result.setSyncState(4);
            result.setCarrierA(contact.getEmail());
            result.setLimitedUser(true);
            result.setUsePhysicalSeparation(false);
            if (contact.hasValidPhoneNumber()) {
                result.setPhoneNumber(contact.getPhoneNumber());
            }
            result.setActive(true);
            if (ownTransaction) {
                commitTransaction(realm);
            }
            // Re-read through searchEprivoContact, including carrierB, and returned as the managed
            // entry.
            result = searchEprivoContact(realm, result.getEprivoID(), true);
        }
        return result;
    }

    /**
     * Emits results to subscriber from the io scheduler. The email lookup and the phone lookup run
     * one after the other, so a contact with both can produce two onNext calls.
     */
    public void queryContact(final Contact contact, Subscriber<List<EprivoContactEntry>> subscriber, boolean synced) {
        doInBackground((subscriber2 -> {
            try (Realm realm = getRealmInstance()) {
                if (!TextUtils.isEmpty(contact.getEmail())) {
                    EprivoContactEntry entry = searchEprivoContact(realm, contact.getEmail(), synced);
                    // In dev mode with ALWAYS_FETCH_RECIPIENTS set, the server is queried even for
                    // entries already in state 2.
                    boolean alwayFetch = EprivoApplication.isDevModeEnabled() && AppConstant.ALWAYS_FETCH_RECIPIENTS;
                    if (entry == null || entry.getSyncState() != 2 || alwayFetch
                    ) {
                        try {
                            List<AWSUser> result = RemoteServicesManager.getInstance()
                                                                        .queryUserSync(contact
                                                                                .getEmail(), null,
                                                                                false);
                            List<EprivoContactEntry> res = new ArrayList<>();
                            for (AWSUser user : result) {
                                // Server results are stored with source 3 and name version 1
                                // before being detached.
                                res.add(insertOrUpdateEprivoContact(realm, user, false,
                                        3, 1L, false));
                            }

                            // Detached copies stay usable after the Realm closes at the end of the
                            // try block.
                            subscriber2.onNext(detach(realm, res));

                        } catch (EprivoNativeException e) {
                            subscriber2.onError(e);
                        }
                    } else {
                        subscriber2.onNext(detach(realm, new ArrayList<>(Arrays.asList(entry))));
                    }
                }

                // The phone lookup runs after the email lookup whenever a phone number is present.
                if (!contact.isPhoneNumberMissing()) {
                    RealmResults<EprivoContactEntry> entriesDb =
                            getEprivoContactEntryWithPhone(realm,
                            contact.getPhoneNumber());
                    // Local entries with the same phone number are returned as copies, and the
                    // server is queried only when there are none.
                    if (entriesDb.size() > 0) {
                        subscriber2.onNext(realm.copyFromRealm(entriesDb));
                    } else {
                        // If not run  the query to the server
                        try {
                            QueryUserResponse result =
                                    RemoteServicesManager.getInstance()
                                                         .queryUserWithPhoneNumberSync(contact
                                                                 .getPhoneNumber());
                            List<EprivoContactEntry> res = new ArrayList<>();
                            // An unsuccessful response yields an empty list rather than an error.
                            if (result.getSuccess()) {
                                for (AWSUser user : result.getMatchedUsers()) {
                                    res.add(insertOrUpdateEprivoContact(realm, user, false,
                                            3, 1L, false));
                                }
                            }
                            subscriber2.onNext(detach(realm, res));
                        } catch (EprivoNativeException error) {
                            subscriber2.onError(error);
                        }
                    }
                }
            }
        }), Schedulers.io(), subscriber);

    }

    /**
     * Resolves each non-null address through getOrSyncContact. Null results, which come from an
     * unknown address with a carrier other than "A", are left out, so the list can be shorter than
     * the input.
     */
    public RealmList<EprivoContactEntry> getContactsFromAddress(Realm realm, String carrie,
                                                                List<Address> addresses, Date sentDate, boolean synced, long version) {
        RealmList<EprivoContactEntry> result = new RealmList<>();
        if (addresses != null) {
            for (Address addr : addresses) {
                if (addr != null) {
                    EprivoContactEntry entry =
                            getOrSyncContact(realm, carrie, sentDate, addr.mailbox(), addr
                            .displayName(), version, synced);
                    if (entry != null) {
                        result.add(entry);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stored entries move from state 0 to 1. Missing entries are created only for carrier "A", as
     * active limited state-1 entries with an empty phone number and the sent date when given;
     * other carriers get null.
     */
    public EprivoContactEntry getOrSyncContact(Realm realm, String carrie, Date sentDate, String
            eprivoID, String displayName, long version, boolean synced) {
        EprivoContactEntry contact = searchEprivoContact(realm, eprivoID, synced);
        EprivoContactEntry result;
        if (contact != null) {
            result = contact;
            // Keep the state active
            if (contact.getSyncState() == 0) {
                boolean ownTransaction = beginTransaction(realm);
                contact.setSyncState(1);
                if (ownTransaction) {
                    commitTransaction(realm);
                }

            }
            // Save new names if needed
            if (!TextUtils.isEmpty(displayName) && !mUserManager.isLocalUser(contact.getEprivoID())) {
                // A non-empty display name that differs from the stored one is written together
                // with the given version, without comparing versions. The local user's entry keeps
                // its name.
                if (!displayName.equals(contact.getFullName())) {
                    boolean ownTransaction = beginTransaction(realm);
                    contact.setFullName(displayName, version);
                    if (ownTransaction) {
                        commitTransaction(realm);
                    }
                }
            }

        } else {
            if ("A".equals(carrie)) {
                result = getOrCreateEprivoContact(realm, displayName, eprivoID, true);
                if (result != null) {
                    boolean ownTransaction = beginTransaction(realm);
                    result.setSyncState(1);
                    result.setCarrierA(eprivoID);
                    if (sentDate != null) {
                        result.setLastSent(sentDate);
                    }
                    result.setLimitedUser(true);
                    result.setUsePhysicalSeparation(false);
                    result.setPhoneNumber("");
                    result.setActive(true);
                    if (ownTransaction) {
                        commitTransaction(realm);
                    }
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * With synced true, each address is replaced by its entry's ID found through carrierB.
     * Addresses with no entry are dropped, and order is lost in the HashSet. Example: a stored
     * contact's secondary address turns into that contact's ID.
     */
    public RealmList<EprivoContactEntry> getContactsFromAddress(Realm realm,
                                                                List<String> addresses, boolean synced) {
        List<Address> realAddresses = new ArrayList<>();
        if (synced) {
            Set<String> resolvedAddresses = new HashSet<>();
            for (String address : addresses) {
                EprivoContactEntry contactEntry = searchEprivoContact(realm, address, true);
                if (contactEntry != null) {
                    resolvedAddresses.add(contactEntry.getEprivoID());
                    // Logged only when the address differs from the resolved ID, with both masked
                    // by emailToHiddenForm.
                    if (!contactEntry.getEprivoID().equals(address)) {
                        Timber.d("Assistant carrier " + RegexUtils.emailToHiddenForm(address)
                                + " is replaced with EPRIVO id: "
                                + RegexUtils.emailToHiddenForm(contactEntry.getEprivoID()));
                    }
                }
            }
            addresses = new ArrayList<>(resolvedAddresses);
        }

        for (String address : addresses) {
            realAddresses.add(Address.addressWithMailbox(address));
        }
        // The addresses are then looked up as carrier A by ID only, with the current time as sent
        // date. Missing entries are created, so no address is dropped at this step.
        return getContactsFromAddress(realm, "A", realAddresses, new Date(), false, 0L);
    }

    /**
     * Shortcut that always uses carrier "A".
     */
    public RealmList<EprivoContactEntry> getContactsFromAddress(Realm realm
            , List<Address> addresses, Date sentDate, boolean synced, long version) {
        return getContactsFromAddress(realm, "A", addresses, sentDate, synced, version);
    }

    /**
     * Unmanaged copies made with copyFromRealm, one per entry and in the same order.
     */
    public List<EprivoContactEntry> detach(Realm realm, List<EprivoContactEntry> originalList) {
        List<EprivoContactEntry> result = new ArrayList<>();
        for (EprivoContactEntry entry : originalList) {
            result.add(realm.copyFromRealm(entry));
        }
        return result;
    }

    // Handle message cleanup

    public void handleMessageRemoved(Realm realm, EprivoMessage eprivoMessage) {
        // For an IMAP message only the sender is updated; any other message is cast to
        // ISMTPMessage and all its To, Cc and Bcc recipients are updated. The commit happens only
        // if beginTransaction returned true.
        boolean ownTransaction = beginTransaction(realm);
        List<EprivoContactEntry> contacts = new ArrayList<>();
        if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
            contacts.add(((IIMAPMessage) eprivoMessage).getSender());
        } else {
            ISMTPMessage smtpMessage = (ISMTPMessage) eprivoMessage;
            contacts.addAll(smtpMessage.getToRecipients());
            contacts.addAll(smtpMessage.getCcRecipients());
            contacts.addAll(smtpMessage.getBccRecipients());
        }
        for (EprivoContactEntry contact : contacts) {
            if (contact != null) {
                // The message's object ID is removed from every message list of the contact.
                contact.getReceivedMessages().remove(eprivoMessage.getObjectId());
                contact.getSentMessagesTo().remove(eprivoMessage.getObjectId());
                contact.getSentMessagesCc().remove(eprivoMessage.getObjectId());
                contact.getSentMessagesBcc().remove(eprivoMessage.getObjectId());
                // Deletion rule shared with cleanContactsWithNoMessages: not in state 2, no
                // received messages and a sent count of zero.
                if (contact.getSyncState() != 2
                        && contact.getReceivedMessages().size() == 0
                        && contact.getSentCount() == 0) {
                    Timber.d("cleanContactsWithNoMessages: Delete contact " + contact);
                    contact.deleteFromRealm();
                }
            }
        }
        if (ownTransaction) {
            commitTransaction(realm);
        }
    }

    public void cleanContactsWithNoMessages(Realm realm) {
        boolean ownTransaction = beginTransaction(realm);
        // Null states and a null ID select every entry, the local user's included.
        RealmResults<EprivoContactEntry> entries = getEprivoContactEntries(realm, null, null);
        for (EprivoContactEntry contact : entries) {
            if (contact.getSyncState() != 2
                    && contact.getReceivedMessages().size() == 0
                    && contact.getSentCount() == 0) {
                Timber.d("cleanContactsWithNoMessages: Delete contact " + contact);
                contact.deleteFromRealm();
            }
        }
        if (ownTransaction) {
            commitTransaction(realm);
        }
    }

    public void deleteAllContacts(Realm realm) {
        // Runs in its own executeTransaction instead of the beginTransaction pattern used
        // elsewhere, and deletes every contact entry.
        realm.executeTransaction((realm1) -> {
            realm1.delete(EprivoContactEntry.class);
        });
    }

    public RealmResults<EprivoContactEntry> getEprivoContactEntries(Realm realm,
                                                                    int[] syncState, String localEprivoID) {
        return getEprivoContactEntries(realm, syncState, localEprivoID, false);
    }

    /**
     * Builds one group (syncState == s1 or syncState == s2 ...); example: {3, 0} selects syncState
     * 3 or 0. A non-empty localEprivoID also excludes that lowercased ID, empty IDs and IDs ending
     * in the relay domain. Results are sorted by first name, and async returns a result set that
     * Realm fills later.
     */
    public RealmResults<EprivoContactEntry> getEprivoContactEntries(Realm realm, int[] syncState,
                                                                    String localEprivoID, boolean async) {
        RealmQuery<EprivoContactEntry> rQuery = realm.where(EprivoContactEntry.class);
        if (syncState != null && syncState.length > 0) {
            rQuery = rQuery.beginGroup();
            for (int i = 0; i < syncState.length; ++i) {
                if (i != 0) {
                    rQuery = rQuery.or();
                }
                rQuery = rQuery.equalTo("syncState", syncState[i]);
            }
            rQuery = rQuery.endGroup();
        }
        if (!TextUtils.isEmpty(localEprivoID)) {
            rQuery = rQuery.notEqualTo("eprivoID", localEprivoID.toLowerCase())
            // We remove the empty Carrier ID
                          .notEqualTo("eprivoID", "")
                          .not()
                          .endsWith("eprivoID", "@relay.mailhub.example");
        }

        if (!async) {
            return rQuery.sort("firstName").findAll();
        } else {
            return rQuery.sort("firstName").findAllAsync();
        }
    }

    /**
     * Entries with at least one trusted domain, sorted by first name.
     */
    public RealmResults<EprivoContactEntry> getContactsWithTrustedDomains(Realm realm, boolean async) {
        RealmQuery<EprivoContactEntry> rQuery = realm.where(EprivoContactEntry.class)
                                                     .greaterThan("trustedDomainsSize", 0);

        if (!async) {
            return rQuery.sort("firstName")
                         .findAll();
        } else {
            return rQuery
                         .sort("firstName")
                         .findAllAsync();

        }
    }

    public RealmResults<EprivoContactEntry> getContactsFprAutosuggestions(Realm realm) {
        RealmQuery<EprivoContactEntry> rQuery = realm.where(EprivoContactEntry.class)
                                                     .not().contains("eprivoID", "@example.com");

        return rQuery.findAll();
    }

    /**
     * Removes in place, from the caller's list, addresses whose entry is in a state other than 0
     * or 1 and addresses filterAddress rejects. Addresses with no entry stay in the list.
     */
    public void filterSyncedAddresses(Realm realm, List<String> addresses) {
        CollectionUtils.remove(addresses, address -> {
            EprivoContactEntry eprivoContact = getEprivoContact(realm, address);
            return (eprivoContact != null
                    && eprivoContact.getSyncState() != 1
                    && eprivoContact.getSyncState() != 0)
                    || EprivoContactManager.filterAddress(address);
        });
    }

    /**
     * True when the message utilities mark the address to be filtered out or report it as in a
     * privatized domain.
     */
    public static boolean filterAddress(String address) {
        return EprivoMessageUtils.shouldEmailBeFileteredOut(address)
                || EprivoMessageUtils.isPrivatizedEprivoDomain(address);
    }

    /**
     * Single-state shortcut. Pass an empty ID to include every ID.
     */
    public RealmResults<EprivoContactEntry> getEprivoContactEntries(Realm realm, int syncState,
                                                                    String carrierID) {
        return getEprivoContactEntries(realm, new int[] {syncState}, carrierID);
    }

    /**
     * Uses the first and last names, else the full name, else the ID. A null contact gives an
     * empty string.
     */
    public String getInitialsForContact(EprivoContactEntry contact) {
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getFirstName())
                    && !TextUtils.isEmpty(contact.getLastName())) {
                return StringUtils.extractInitial(contact.getFirstName())
                        + StringUtils.extractInitial(contact.getLastName());
            } else if (!TextUtils.isEmpty(contact.getFullName())) {
                return getInitialsForName(contact.getFullName());
            } else {
                return StringUtils.extractInitial(contact.getEprivoID());
            }
        }
        return "";
    }

    /**
     * Same rules without the ID fallback, so a user with no names gives an empty string.
     */
    public String getInitialsForContact(LocalAWSUser contact) {
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getFirstName())
                    && !TextUtils.isEmpty(contact.getLastName())) {
                return StringUtils.extractInitial(contact.getFirstName())
                        + StringUtils.extractInitial(contact.getLastName());
            } else if (!TextUtils.isEmpty(contact.getFullName())) {
                return getInitialsForName(contact.getFullName());
            }
        }
        return "";
    }

    /**
     * Splits on single spaces and uses the first two parts. Example: "Ann Lee Smith" gives the
     * initials of "Ann" and "Lee"; a leading space makes the first part empty.
     */
    public String getInitialsForName(String name) {
        String result = "";
        if (!TextUtils.isEmpty(name)) {
            String[] parts = name.split(" ");
            if (parts.length > 1) {
                result = StringUtils.extractInitial(parts[0]) +
                        StringUtils.extractInitial(parts[1]);
            } else if (parts.length == 1) {
                result = StringUtils.extractInitial(parts[0]);
            }
        }
        return result;
    }

    /**
     * These getters read fields that a pass updates from its background thread.
     */
    public boolean isSyncInProgress() {
        return mIsSyncInProgress;
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public ContactSyncStateListener getContactSyncStateListener() {
        return mContactSyncStateListener;
    }

    public void setContactSyncStateListener(ContactSyncStateListener contactSyncStateListener) {
        this.mContactSyncStateListener = contactSyncStateListener;
    }

    public List<Contact> getContactsCache() {
        return mContactsCache;
    }

    public void setContactsCache(List<Contact> contactsCache) {
        this.mContactsCache = contactsCache;
    }

    public Map<Object, Pair<Object, Pair<String, String>>> getSelectedContactsCache() {
        // Created lazily, so this getter never returns null even if the setter has not been
        // called.
        if (mSelectedContactsCache == null) {
            mSelectedContactsCache = new HashMap<>();
        }
        return mSelectedContactsCache;
    }

    /**
     * Returns the stored key that is a device contact with the same ID, or null. Keys of other
     * types are skipped, and stored device contacts need a non-null ID for the comparison.
     */
    public com.github.tamir7.contacts.Contact getIfSelectedContactsContains(com.github.tamir7.contacts.Contact model) {
        for (Object obj : getSelectedContactsCache().keySet()) {
            if (obj instanceof com.github.tamir7.contacts.Contact) {
                com.github.tamir7.contacts.Contact tempContact
                        = (com.github.tamir7.contacts.Contact) obj;
                if (tempContact.getId().equals(model.getId())) {
                    return tempContact;
                }
            }
        }
        return null;
    }

    public void setSelectedContactsCache(Map<Object, Pair<Object, Pair<String, String>>> contactsCache) {
        this.mSelectedContactsCache = contactsCache;
    }

    /**
     * Checks the same runtime permission that insertOrUpdateEprivoContact checks before reading
     * device contacts.
     */
    public boolean hasPhoneContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                AppConstant.RUNTIME_PERMISSIONS_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lists entries in states 2, 0, 3 and 1 without the local user, masking IDs with
     * emailToHiddenForm. The numbering comes from indexOf, which scans the results for each entry.
     */
    public String logAllContacs(Realm realm) {
        StringBuilder builder = new StringBuilder();
        builder.append("Log : EPRIVO contacts\n\n");
        RealmResults<EprivoContactEntry> contacts =
                getEprivoContactEntries(realm, new int[] {
                        2,
                        0,
                        3,
                        1,
                }, mUserManager.getUserData().getEprivoID());

        for (EprivoContactEntry contact : contacts) {
            builder.append("\n\n#" + contacts.indexOf(contact) + " " + contactToLogentry(contact));
        }
        return builder.toString();
    }

    private String contactToLogentry(EprivoContactEntry contact) {
        String result = "";
        result += "EPRIVO Id: " + RegexUtils.emailToHiddenForm(contact.getEprivoID());
        result += "\n      Full name: " + contact.getFullName();
        result += "\n      Details: " + contact.toDetailedString();
        return result;
    }

    /**
     * Stores the local user and the linked accounts as state-2 entries with defaults, source 3 and
     * the current time as name version, then adds three fixed service contacts.
     */
    public void updateDefaultContacts(Realm realm) {
        // Update user data
        LocalAWSUser localAWSUser = mUserManager.getUserData();
        List<UserAccount> userAccountList = new ArrayList<>();
        userAccountList.add(localAWSUser);
        // The local user comes first, followed by its linked accounts.
        userAccountList.addAll(localAWSUser.getLinkedUserSettings());

        boolean ownTransaction = beginTransaction(realm);
        for (UserAccount userAccount : userAccountList) {
            insertOrUpdateEprivoContact(realm, userAccount, true, 3, System.currentTimeMillis(), false);

            CarrierSettings carrierSettings = EprivoPreferences.getInstance()
                                                               .getCarrierSettings(userAccount
                                                               .getEprivoID());
            // Each account's full name is also copied into its carrier settings, which are saved
            // per account ID.
            carrierSettings.setFullName(userAccount.getFullName());
            EprivoPreferences.getInstance()
                             .saveCarrierSettings(userAccount.getEprivoID(),
                                     carrierSettings);
        }
        if (ownTransaction) {
            commitTransaction(realm);
        }

        //  Add the default accounts
        UserAccount eprivoService = new UserAccount();
        // One UserAccount is reused for all three. Each insert reads its fields before the next
        // change, so the three entries get different IDs and names.
        eprivoService.setFirstName("EPRIVO");
        eprivoService.setLastName("Service");
        eprivoService.setEprivoID("service@mailhub.example");
        insertOrUpdateEprivoContact(realm, eprivoService, true,
                3, System.currentTimeMillis(), false);


        eprivoService.setFirstName("EPRIVO");
        eprivoService.setLastName("Support");
        eprivoService.setEprivoID("support@mailhub.example");
        insertOrUpdateEprivoContact(realm, eprivoService, true,
                3, System.currentTimeMillis(), false);

        eprivoService.setFirstName("EPRIVO");
        eprivoService.setLastName("Service");
        eprivoService.setEprivoID("service-notification@mailhub.example");
        insertOrUpdateEprivoContact(realm, eprivoService, true,
                3, System.currentTimeMillis(), false);
    }

}
