package com.ixdavan.eprivo.business.network.mail.storage;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage_Archive;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Query helpers over the Realm message tables. Every public query narrows through
 * filterValidMessagesForAccounts first, so deleted, flagged-deleted and empty placeholder rows
 * never reach callers.
 */
public class EprivoMessageStoreManager extends RealmManager {

    @Inject
    UserManager mUserManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    /**
     * Builds one entry per selected account, with its inbox folders minus spam folders. A virtual
     * address also adds an entry keyed by its backup address, so mail that landed in the backup
     * mailbox is matched too. A null selection gives an empty map.
     */
    private Map<String, List<String>> getInboxFolderMap(String[] carrierIdSelected) {
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                // This drops spam folders from the list just fetched, so the map holds inbox
                // folders only.
                CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                carrierFolderMap.put(carrierId, carrierFolders);

                // Only virtual addresses carry a backup mailbox. For other accounts the lookup is
                // skipped.
                if (EprivoMessageUtils.isVirtualAddress(carrierId)) {
                    UserAccount userAccount = mUserManager.getUserData().getUserAccount(carrierId);
                    if (userAccount != null) {
                        String backupEmailAddress = userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID());
                        // An empty or null backup address adds no entry, so no query group is
                        // keyed by an empty carrier.
                        if (!TextUtils.isEmpty(backupEmailAddress)) {
                            List<String> carrierBackupFolders = mFolderSyncStateManager.getInboxFolders(backupEmailAddress);
                            CollectionUtils.remove(carrierBackupFolders, s -> mFolderSyncStateManager.isSpamFolder(backupEmailAddress, s));
                            carrierFolderMap.put(backupEmailAddress, carrierBackupFolders);
                        }
                    }
                }
            }
        }
        return carrierFolderMap;
    }

    /**
     * Each selected account maps to its spam folders. The shared IMAP query then keeps only
     * messages inside those folders.
     */
    public RealmResults<EprivoIMAPMessage> getSpamMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter, String... carrierIdSelected) {
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> spamFolder = mFolderSyncStateManager.getSpamFolders(carrierId);
                carrierFolderMap.put(carrierId, spamFolder);
            }
        }
        return getImapMessages(realm, isAsync, sort, shouldBeInSync, messageFilter, carrierFolderMap, carrierIdSelected);
    }

    /**
     * Same shape as the spam query, but with each account's trash folders.
     */
    public RealmResults<EprivoIMAPMessage> getTrashMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter, String... carrierIdSelected) {

        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> spamFolder = mFolderSyncStateManager.getTrashFolders(carrierId);
                carrierFolderMap.put(carrierId, spamFolder);
            }
        }
        return getImapMessages(realm, isAsync, sort, shouldBeInSync, messageFilter, carrierFolderMap, carrierIdSelected);
    }


    /**
     * The order matters here. The validity and account filter comes first, then the folder groups,
     * the caller's filter, and the pending-download exclusion. Each step adds AND conditions to
     * the same query.
     */
    private RealmResults<EprivoIMAPMessage> getImapMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter,
                                                            Map<String, List<String>> spamFolder, String... carrierIdSelected) {
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), shouldBeInSync, carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, spamFolder, shouldBeInSync);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage.class);
        // Rows still waiting for download are hidden, because their content is not local yet.
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.notEqualTo("status", IMAPStatus.DOWNLOAD_PENDING.getName());
        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        // The caller's limit applies only to async queries. A synchronous call always returns
        // every match.
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * Same folder rules as the live inbox, applied to the archive table.
     */
    public RealmResults<EprivoIMAPMessage_Archive> getArchivedInboxMessages(Realm realm, boolean isAsync, boolean sort, boolean shouldBeInSync, MessageFilter messageFilter, String... carrierIdSelected) {
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                carrierFolderMap.put(carrierId, carrierFolders);
            }
        }

        RealmQuery<EprivoIMAPMessage_Archive> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage_Archive.class), shouldBeInSync, carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, carrierFolderMap, shouldBeInSync);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage_Archive.class);
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.notEqualTo("status", IMAPStatus.DOWNLOAD_PENDING.getName());
        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * Always synchronous and sorted oldest first. A positive limit from the filter therefore takes
     * the oldest N inbox messages. For example, a limit of 50 archives the 50 earliest received.
     */
    public RealmResults<EprivoIMAPMessage> getInboxMessagesToArchive(Realm realm, MessageFilter messageFilter, String... carrierIdSelected) {
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                carrierFolderMap.put(carrierId, carrierFolders);
            }
        }
        // Passing false leaves out messages without a carrier, so only mail tied to a selected
        // account is archived.
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), false, carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, carrierFolderMap, false);
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.notEqualTo("status", IMAPStatus.DOWNLOAD_PENDING.getName());
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.ASCENDING);

        if (messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return eprivoMessageRealmQuery.findAll();
    }

    /**
     * Folders are matched against either the carrier folder or the original folder. A null or
     * empty folder list adds no folder condition.
     */
    public RealmResults<EprivoIMAPMessage> getNonPrivateInboxMessages(List<String> folders, Realm realm, boolean isAsync,
                                                                      boolean sort, MessageFilter messageFilter, String... carrierIdSelected) {

        Timber.d("getNonPrivateInboxMessages() called with: folders = [" + folders + "], realm = [" + realm + "], isAsync = [" + isAsync + "], sorted = [" + sort + "], messageFilter = [" + messageFilter + "], carrierIdSelected = [" + carrierIdSelected + "]");
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery.beginGroup()
                        .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                        .or()
                        .equalTo("status", IMAPStatus.WAITING_PRIVATIZATION.getName())
                        .or()
                        .equalTo("status", IMAPStatus.PRIVATIZATION_PENDING.getName())
                        .or()
                        .equalTo("status", IMAPStatus.UN_PRIVATIZATION_PENDING.getName())
                        .or()
                        .beginGroup()
                        .equalTo("status", IMAPStatus.TRUST_VERIFIED.getName())
                        .equalTo("isNonEprivo", true)
                        .beginGroup()
                        .greaterThan("privatizedSince", new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)))
                        .or()
                        .endsWith("s3Object.s3Key", "eml.pkenc")
                        .endGroup()
                        .endGroup()
                        .endGroup();

        // Folder names are compared exactly, with no per-account prefix.
        if (!CollectionUtils.isEmpty(folders)) {
            String[] folderArray = ArrayUtil.toArray(folders);
            eprivoMessageRealmQuery = eprivoMessageRealmQuery
                    .beginGroup()
                    .in("fragmentACarrierFolder", folderArray)
                    .or()
                    .in("originalFolder", folderArray)
                    .endGroup();
        }
        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }


    /**
     * The folder groups restrict results to each account's private archive folder, or to its inbox
     * folders for virtual addresses. Only verified non-Eprivo messages are then kept.
     */
    public RealmResults<EprivoIMAPMessage> getPrivatizedNonEprivoMessages(Realm realm, boolean isAsync,
                                                                          boolean sort, MessageFilter messageFilter, String... carrierIdSelected) {

        Map<String, List<String>> carrierFolderMap = getPrivateArchiveFolderMap(carrierIdSelected);
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = filterMessagesNOTInFolder(eprivoMessageRealmQuery, carrierFolderMap, false);

        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery.beginGroup()
                        .beginGroup()
                        .equalTo("status", IMAPStatus.TRUST_VERIFIED.getName())
                        .equalTo("isNonEprivo", true)
                        .endGroup()
                        .endGroup();

        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoIMAPMessage.class);

        if (sort) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("receivedDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * For a virtual address, the second put replaces the private archive entry with the inbox
     * folders minus spam. Only plain accounts keep the single private archive name. The backup
     * address follows the same replacement.
     */
    private Map<String, List<String>> getPrivateArchiveFolderMap(String[] carrierIdSelected) {
        Map<String, List<String>> carrierFolderMap = new HashMap<>();
        if (carrierIdSelected != null) {
            for (String carrierId : carrierIdSelected) {
                carrierFolderMap.put(carrierId, Collections.singletonList(mFolderSyncStateManager.getPrivateArchiveName(carrierId)));

                if (EprivoMessageUtils.isVirtualAddress(carrierId)) {
                    List<String> carrierFolders = mFolderSyncStateManager.getInboxFolders(carrierId);
                    CollectionUtils.remove(carrierFolders, s -> mFolderSyncStateManager.isSpamFolder(carrierId, s));
                    carrierFolderMap.put(carrierId, carrierFolders);
                    UserAccount userAccount = mUserManager.getUserData().getUserAccount(carrierId);
                    if (userAccount != null) {
                        String backupEmailAddress = userAccount.getBackupEmailAddress(mUserManager.getUserData().getEprivoID());
                        if (!TextUtils.isEmpty(backupEmailAddress)) {
                            // This entry is overwritten a few lines below by the backup inbox
                            // folders.
                            carrierFolderMap.put(backupEmailAddress, Collections.singletonList(mFolderSyncStateManager.getPrivateArchiveName(backupEmailAddress)));

                            List<String> carrierBackupFolders = mFolderSyncStateManager.getInboxFolders(backupEmailAddress);
                            CollectionUtils.remove(carrierBackupFolders, s -> mFolderSyncStateManager.isSpamFolder(backupEmailAddress, s));
                            carrierFolderMap.put(backupEmailAddress, carrierBackupFolders);
                        }
                    }
                }
            }
        }
        return carrierFolderMap;
    }

    /**
     * The selected ids are matched against objectId rather than a carrier field.
     */
    public long getNonPrivateInboxMessageCount(Realm realm, String... carrierIdSelected) {
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class))
                .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                .in("objectId", carrierIdSelected)
                .count();
    }

    /**
     * The singe flag turns on sorting by send date, newest first. Privatization states are listed
     * here so that messages still being privatized show up as sent.
     */
    public RealmResults<EprivoSMTPMessage> getSentMessages(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .beginGroup()
                        .equalTo("status", SMTPStatus.SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.NON_PRIVATE_SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALLED.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_MARK_AS_RECALL.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALL_IN_PROGRESS.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PRIVATIZATION_PENDING.getName())
                        .or()
                        .equalTo("status", SMTPStatus.WAITING_PRIVATIZATION.getName())
                        .endGroup();


        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * The archived sent list leaves out the two privatization states that the live sent list
     * includes.
     */
    public RealmResults<EprivoSMTPMessage_Archive> getArchivedSentMessages(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        RealmQuery<EprivoSMTPMessage_Archive> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage_Archive.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage_Archive.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .beginGroup()
                        .equalTo("status", SMTPStatus.SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.NON_PRIVATE_SENT.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALLED.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_MARK_AS_RECALL.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALL_IN_PROGRESS.getName())
                        .endGroup();


        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * A zero expireAtTimestamp means no expiry and is excluded. Any other value below the current
     * epoch milliseconds counts as expired. Only messages in SENT status qualify.
     */
    public RealmResults<EprivoSMTPMessage> getExpiredSent(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .equalTo("status", SMTPStatus.SENT.getName())
                        .notEqualTo("expireAtTimestamp", 0)
                        .lessThan("expireAtTimestamp", new Date().getTime());

        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * This covers all three recall stages, so a recall stays visible while it is still in
     * progress.
     */
    public RealmResults<EprivoSMTPMessage> getRecalledMessages(Realm realm, boolean isAsync, boolean singe, MessageFilter messageFilter, String... carrierIdSelected) {
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class), carrierIdSelected);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery
                        .beginGroup()
                        .equalTo("status", SMTPStatus.RECALL_IN_PROGRESS.getName())
                        .or()
                        .equalTo("status", SMTPStatus.RECALLED.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_MARK_AS_RECALL.getName())
                        .endGroup();


        if (singe) eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);
        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0) {
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        }
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * The outbox skips filterValidMessagesForAccounts, so rows with no UID or S3 object still
     * appear while processing or pending send. An empty carrier array means every account. The
     * array must not be null, because its length is read.
     */
    public RealmResults<EprivoSMTPMessage> getOutboxMessages(Realm realm, boolean isAsync, MessageFilter messageFilter, String... carrierIdSelected) {
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = realm.where(EprivoSMTPMessage.class);
        eprivoMessageRealmQuery = applyMessageFilter(eprivoMessageRealmQuery, messageFilter, EprivoSMTPMessage.class);
        eprivoMessageRealmQuery =
                eprivoMessageRealmQuery.beginGroup()
                        .equalTo("status", SMTPStatus.PROCESSING.getName())
                        .or()
                        .equalTo("status", SMTPStatus.PENDING_SEND.getName())
                        .endGroup();

        // Outbox rows are matched on fragmentACarrierId only, not on virtual or original carrier.
        eprivoMessageRealmQuery = carrierIdSelected.length > 0 ? eprivoMessageRealmQuery.in("fragmentACarrierId", carrierIdSelected) : eprivoMessageRealmQuery;
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.sort("sendDate", Sort.DESCENDING);

        if (isAsync && messageFilter != null && messageFilter.getLimitMessages() > 0)
            eprivoMessageRealmQuery.limit(messageFilter.getLimitMessages());
        return isAsync ? eprivoMessageRealmQuery.findAllAsync() : eprivoMessageRealmQuery.findAll();
    }

    /**
     * Counts non-private inbox rows across all accounts, with no carrier restriction.
     */
    public long getNonPrivateInboxMessageCount(Realm realm) {
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class))
                .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                .count();
    }

    /**
     * The statuses are ORed together inside one group. onlyWithS3Object adds an AND condition that
     * requires a stored S3 object.
     */
    public RealmResults<EprivoIMAPMessage> getImapMessagesWithStatus(Realm realm, boolean onlyWithS3Object, String... statuses) {
        RealmQuery<EprivoIMAPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class)).beginGroup();
        for (String status : statuses) {
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.equalTo("status", status);
            if (statuses.length > 1) {
                eprivoMessageRealmQuery = eprivoMessageRealmQuery.or();
            }
        }
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.endGroup();
        return (onlyWithS3Object ? eprivoMessageRealmQuery.isNotNull("s3Object") : eprivoMessageRealmQuery).findAll();
    }

    public RealmResults<EprivoSMTPMessage> getSmtpMessagesWithStatus(Realm realm, boolean onlyWithS3Object, String... statuses) {
        RealmQuery<EprivoSMTPMessage> eprivoMessageRealmQuery = filterValidMessagesForAccounts(realm.where(EprivoSMTPMessage.class)).beginGroup();
        for (String status : statuses) {
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.equalTo("status", status);
            if (statuses.length > 1) {
                eprivoMessageRealmQuery = eprivoMessageRealmQuery.or();
            }
        }
        eprivoMessageRealmQuery = eprivoMessageRealmQuery.endGroup();
        return (onlyWithS3Object ? eprivoMessageRealmQuery.isNotNull("s3Object") : eprivoMessageRealmQuery).findAll();
    }

    /**
     * A null carrier list means the account condition is skipped entirely.
     */
    private <T> RealmQuery<T> filterValidMessagesForAccounts(RealmQuery<T> query) {
        return filterValidMessagesForAccounts(query, false, null);
    }

    private <T> RealmQuery<T> filterValidMessagesForAccounts(RealmQuery<T> query, String... carrierIdSelected) {
        return filterValidMessagesForAccounts(query, false, carrierIdSelected);
    }

    /*
     * Keeps messages that have content or a pending state and are not deleted; when accounts are given,
     * only messages of those accounts (and, if includeWithoutCarrier, messages without a carrier).
     */
    private <T> RealmQuery<T> filterValidMessagesForAccounts(RealmQuery<T> query, boolean includeWithoutCarrier, String... carrierIdSelected) {
        // This group keeps a row that has a real UID on either fragment, an S3 object, or a state
        // that exists before content arrives. IMAP and SMTP statuses share the field, so one
        // helper serves both tables.
        RealmQuery<T> eprivoMessageRealmQuery = query.beginGroup()
                .notEqualTo("fragmentAUID", 0L)
                .or()
                .notEqualTo("fragmentBUID", 0L)
                .or()
                .isNotNull("s3Object")
                .or()
                .equalTo("status", IMAPStatus.PRIVATIZATION_PENDING.getName())
                .or()
                .equalTo("status", IMAPStatus.WAITING_PRIVATIZATION.getName())
                .or()
                .equalTo("status", IMAPStatus.NON_PRIVATE_INBOX.getName())
                .or()
                .equalTo("status", SMTPStatus.PROCESSING.getName())
                .or()
                .equalTo("status", SMTPStatus.DRAFT.getName())
                .endGroup()
                .notEqualTo("status", IMAPStatus.DELETING.getName())
                .notEqualTo("status", IMAPStatus.DELETED.getName())
                .notEqualTo("isMessageFlaggedDeleted", true);

        // A message belongs to an account through its carrier id, but only when no original
        // carrier is set. It also belongs through its virtual account address or its original
        // carrier. A message moved from another carrier is therefore attributed to the original
        // one.
        if (carrierIdSelected != null) {
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.in("fragmentACarrierId", carrierIdSelected);
            eprivoMessageRealmQuery.isNull("originalCarrier");
            eprivoMessageRealmQuery.endGroup();
            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.in("virtualAccountAddress", carrierIdSelected);
            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.in("originalCarrier", carrierIdSelected);
            // When includeWithoutCarrier is set, rows with no carrier id also pass the account
            // filter.
            if (includeWithoutCarrier) {
                eprivoMessageRealmQuery.or();
                eprivoMessageRealmQuery.isNull("fragmentACarrierId");
            }
            eprivoMessageRealmQuery.endGroup();
        }
        return eprivoMessageRealmQuery;
    }

    /*
     * Restricts the query to messages lying in the given folders of each account.
     */
    private <T> RealmQuery<T> filterMessagesNOTInFolder(RealmQuery<T> query, Map<String, List<String>> carrierFolderMap, boolean includeWithoutCarrier) {
        // Each account's conditions form one group, and the groups are ORed together. The whole
        // set is ANDed onto the incoming query.
        RealmQuery<T> eprivoMessageRealmQuery = query.beginGroup();
        String previousCarrierId = null;
        for (String carrierId : carrierFolderMap.keySet()) {
            List<String> folders = carrierFolderMap.get(carrierId);
            // An or() is added only before the second and later groups, so the first group never
            // starts with an or.
            if (!TextUtils.isEmpty(previousCarrierId)) {
                eprivoMessageRealmQuery = eprivoMessageRealmQuery.or();
            }
            eprivoMessageRealmQuery = eprivoMessageRealmQuery.beginGroup();

            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.equalTo("fragmentACarrierId", carrierId);
            // An empty or null folder list matches every folder of that carrier.
            if (!CollectionUtils.isEmpty(folders)) {
                eprivoMessageRealmQuery.in("fragmentACarrierFolder", ArrayUtil.toArray(folders));
            }
            eprivoMessageRealmQuery.endGroup();

            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.equalTo("originalCarrier", carrierId);
            if (!CollectionUtils.isEmpty(folders)) {
                eprivoMessageRealmQuery.in("originalFolder", ArrayUtil.toArray(folders));
            }
            eprivoMessageRealmQuery.endGroup();

            eprivoMessageRealmQuery.or();
            eprivoMessageRealmQuery.beginGroup();
            eprivoMessageRealmQuery.equalTo("virtualAccountAddress", carrierId);
            if (!CollectionUtils.isEmpty(folders)) {
                // Virtual accounts store folders prefixed with the address, so only the first
                // folder is checked with a contains match. For example, carrier a@b with folder
                // INBOX matches a folder containing "a@b/INBOX".
                if (!TextUtils.isEmpty(folders.get(0))) {
                    eprivoMessageRealmQuery.contains("fragmentACarrierFolder", carrierId + "/" + folders.get(0));
                } else {
                    // When the first folder is empty or null, an exact match on that value is used
                    // instead of a prefix.
                    eprivoMessageRealmQuery.equalTo("fragmentACarrierFolder", folders.get(0));
                }
            }
            eprivoMessageRealmQuery.endGroup();

            // With includeWithoutCarrier set, messages with neither a carrier nor a folder match
            // inside every account group.
            if (includeWithoutCarrier) {
                eprivoMessageRealmQuery.or();
                eprivoMessageRealmQuery.beginGroup();
                eprivoMessageRealmQuery.isNull("fragmentACarrierId");
                eprivoMessageRealmQuery.isNull("fragmentACarrierFolder");
                eprivoMessageRealmQuery.endGroup();
            }
            eprivoMessageRealmQuery.endGroup();
            previousCarrierId = carrierId;
        }
        return eprivoMessageRealmQuery.endGroup();
    }

}
