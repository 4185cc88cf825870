package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.zalvafen.MessageParser;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Realm queries and maintenance for IMAP and SMTP messages, privacy and activity circles, and
 * pending downloads. Every public method works on the Realm the caller passes in.
 */
public class EprivoMessageStoreManager extends RealmManager {
    @Inject
    Context mContext;
    
    /**
     * Builds one group with one subgroup per carrier, joined by OR. Within a carrier, each folder
     * adds its own subgroup with no OR between them, so several folders for one carrier are
     * combined with AND. A message matches a folder subgroup when its fragment A or its original
     * copy belongs to the carrier but sits in a different folder, or when its virtual account
     * address is the carrier.
     */
    private <T> RealmQuery<T> filterMessageInFolder(RealmQuery<T> realmQuery, 
            Map<String, List<String>> addressFolders) {
        RealmQuery<T> query = realmQuery.beginGroup();
        String previousCarrierId = null;
        for (String carrierId : addressFolders.keySet()) {
            List<String> folders = addressFolders.get(carrierId);
            // Carriers with a null or empty folder list add nothing. If every list is empty, the
            // outer group stays empty.
            if (CollectionUtils.isEmpty(folders)) {
                continue;
            }
            // No OR before the first carrier that adds a group. Otherwise the query would start
            // with a dangling OR.
            if (!TextUtils.isEmpty(previousCarrierId) && !CollectionUtils.isEmpty(folders)) {
                query = query.or();
            }
            for (String folder : folders) {
                query = query.beginGroup()
                        .beginGroup()
                        .equalTo("fragmentACarrierId", carrierId)
                        .notEqualTo("fragmentACarrierFolder", folder)
                        .endGroup()
                        .or()
                        .beginGroup()
                        .equalTo("originalCarrier", carrierId)
                        .notEqualTo("originalFolder", folder)
                        .endGroup()
                        .or()
                        .equalTo("virtualAccountAddress", carrierId)
                        .endGroup();
            }
            previousCarrierId = carrierId;
        }
        return query.endGroup();
    }
    
    private <T extends EprivoMessage> RealmQuery<T> applyMessageFilter(RealmQuery<T> query, 
            MessageFilter filter,
            Class<T> clazz) {
        return applyMessageFilter(query, filter, false, clazz);
    }
    
    /**
     * Adds each criterion in the filter with AND. A null filter returns the query unchanged. IMAP
     * and SMTP classes store the same idea in different fields, so most criteria branch on the
     * class.
     */
    private <T extends EprivoMessage> RealmQuery<T> applyMessageFilter(RealmQuery<T> query, 
            MessageFilter filter,
            boolean withSummarySearch, Class<T> clazz) {
        if (filter != null) {
            if (!CollectionUtils.isEmpty(filter.getObjectIds())) {
                query = query.in("objectId", ArrayUtil.toArray(filter.getObjectIds()));
            }
            if (filter.getRead() == MessageFilter.Read.UNREAD) {
                if (EprivoMessageUtils.isIMAP(clazz)) {
                    query = query.equalTo("isMessageReadFlag", false);
                } else {
                    query = query.alwaysFalse();
                }
            }
            if (filter.getFlag() == MessageFilter.Flag.FLAGGED) {
                query = query.equalTo("isMessageFlaggedFlag", true);
            }
            if (!CollectionUtils.isEmpty(filter.getSenders())) {
                String[] senders = ArrayUtil.toArray(filter.getSenders());
                // An IMAP sender can be recorded either as a plain ID or as a linked sender
                // object, so both are checked. SMTP messages use the carrier ID of fragment A
                // instead.
                if (EprivoMessageUtils.isIMAP(clazz)) {
                    query = query.beginGroup().
                            in("senderEprivoID", senders, Case.INSENSITIVE)
                            .or()
                            .in("sender.eprivoID", senders, Case.INSENSITIVE)
                            .endGroup();
                } else {
                    query = query.in("fragmentACarrierId", senders, Case.INSENSITIVE);
                }

            }
            switch (filter.getPrivacy()) {
                case PRIVATE_WITH_PRIVATIZED:
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query.notEqualTo("status",
                                IMAPStatus.NON_PRIVATE_INBOX.getName());
                    } else {
                        query = query.notEqualTo("status",
                                SMTPStatus.NON_PRIVATE_SENT.getName())
                                .notEqualTo("sendMode",
                                SendMode.NOT_PRIVATE.name());
                    }
                    break;
                // Same as PRIVATE_WITH_PRIVATIZED, except that IMAP messages marked non-Eprivo are
                // also excluded. The SMTP conditions are identical in both cases.
                case PRIVATE:
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query.notEqualTo("status",
                                IMAPStatus.NON_PRIVATE_INBOX.getName())
                                .equalTo("isNonEprivo", false);
                    } else {
                        query = query.notEqualTo("status",
                                SMTPStatus.NON_PRIVATE_SENT.getName())
                                .notEqualTo("sendMode",
                                        SendMode.NOT_PRIVATE.name());
                    }
                    break;
                case NOT_PRIVATE:
                    // Messages that are in the middle of a privatization change count as not
                    // private.
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query.beginGroup().equalTo("status",
                                IMAPStatus.NON_PRIVATE_INBOX.getName()).or()
                                .equalTo("status",
                                        IMAPStatus.PRIVATIZATION_PENDING.getName()).or()
                                .equalTo("status",
                                        IMAPStatus.UN_PRIVATIZATION_PENDING.getName()).or()
                                .equalTo("status",
                                        IMAPStatus.WAITING_PRIVATIZATION.getName())
                                .endGroup();
                    } else {
                        query = query.beginGroup().equalTo("status",
                                SMTPStatus.NON_PRIVATE_SENT.getName())
                                .or()
                                .equalTo("sendMode",
                                        SendMode.NOT_PRIVATE.name())
                                .endGroup();
                    }

                    break;
            }

            // The whole search is wrapped in one group, so its OR branches do not mix with the AND
            // criteria above. Subject is always searched. Summary is searched only when the caller
            // asks for it.
            if (!TextUtils.isEmpty(filter.getSearchConstrains())) {
                String constraint = filter.getSearchConstrains();
                query = query.beginGroup()
                        .contains("subject", constraint, Case.INSENSITIVE);
                if (withSummarySearch) {
                    query = query.or().contains("summary", constraint, Case.INSENSITIVE);
                }
                // Inside an activity circle, only subject, summary and the dev-mode keys are
                // searched. Participant and token fields are skipped there.
                if (TextUtils.isEmpty(filter.getActivityCircleId())) {
                    query = query
                            .or()
                            .contains("messageIdToken", constraint, Case.INSENSITIVE);
                    if (EprivoMessageUtils.isIMAP(clazz)) {
                        query = query
                                .or().contains("fromDisplayName", constraint, Case.INSENSITIVE)
                                .or().contains("sender.eprivoID", constraint, Case.INSENSITIVE)
                                .or().contains("sender.firstName", constraint, Case.INSENSITIVE)
                                .or().contains("sender.middleName", constraint, Case.INSENSITIVE)
                                .or().contains("sender.lastName", constraint, Case.INSENSITIVE)
                                .or().contains("to", constraint, Case.INSENSITIVE)
                                .or().contains("cc", constraint, Case.INSENSITIVE)
                                .or().contains("bcc", constraint, Case.INSENSITIVE)
                                .or().contains("replyTo", constraint, Case.INSENSITIVE);
                    } else {
                        // SMTP messages are searched by their recipients
                        query = query
                                .or()
                                .contains("toRecipients.eprivoID", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("toRecipients.firstName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("toRecipients.middleName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("toRecipients.lastName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.eprivoID", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.firstName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.middleName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("ccRecipients.lastName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.eprivoID", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.firstName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.middleName", constraint, Case.INSENSITIVE)
                                .or()
                                .contains("bccRecipients.lastName", constraint, Case.INSENSITIVE);
                    }
                }
                if (EprivoApplication.isDevModeEnabled()) {
                    query = query.or().contains("objectId", constraint);
                    // In dev mode, a search such as "duid123" also matches fragment A or B UID
                    // 123. substring(4) strips the "duid" prefix, and the pattern guarantees that
                    // only digits remain.
                    if (RegexUtils.validateWithPattern("duid[0-9]+", constraint)) {
                        long uid = Long.valueOf(constraint.substring(4));
                        query = query.or().equalTo("fragmentAUID", uid).or().equalTo("fragmentBUID", uid);

                        // The toast is posted to the UI thread because the query may be built on a
                        // background thread.
                        RxManager.sRunOnUIThread(() -> {
                            EToast.debug(mContext, "search for UID: " + uid, Toast.LENGTH_SHORT).show();
                        });
                    }
                }
                query = query.endGroup();
            }
        }
        return query;
    }

    /**
     * A null filter hides uncategorized spheres (category 0). With a filter, category 1 is WORK
     * and category 2 is LEISURE, and other types add no category condition.
     */
    private  RealmQuery<PrivacyCircle> applyMessageFilterOnSphere(RealmQuery<PrivacyCircle> query,
            MessageFilter filter) {
        if (filter != null) {
            if (!TextUtils.isEmpty(filter.getSearchConstrains())) {
                String constraint = filter.getSearchConstrains();
                query = query.beginGroup()
                        .contains("name", constraint, Case.INSENSITIVE)
                        .endGroup();
            }
            switch (filter.getType()) {
                case WORK:
                    query = query.equalTo("category", 1);

                    break;
                case LEISURE:
                    query = query.equalTo("category", 2);
                    break;
            }
        } else {
            query = query.notEqualTo("category", 0);
        }
        return query;
    }

    /**
     * The archived flag is always matched, so archived and active circles are never listed
     * together. The sentinel ID "default_sphere_uncategorized" selects circles whose sphere has
     * category 0. Any other non-empty ID selects that exact sphere.
     */
    private RealmQuery<ActivityCircle> applyMessageFilter(RealmQuery<ActivityCircle> query,
            MessageFilter filter) {
        if (filter != null) {
            if (filter.getRead() == MessageFilter.Read.UNREAD) {
                query = query.greaterThan("unreadCount", 0);
            }
            switch (filter.getType()) {
                case WORK:
                    query = query.equalTo("privacyCircle.category", 1);
                    break;
                default:
                    break;
            }
            if ("default_sphere_uncategorized".equals(filter.getPrivacySpehereId())) {
                query = query.equalTo("privacyCircle.category", 0);
            } else if (!TextUtils.isEmpty(filter.getPrivacySpehereId())) {
                query = query.equalTo("privacyCircle.objectId", filter.getPrivacySpehereId());
            }
            query = query.equalTo("isArchived", filter.isArchived());
            if (!TextUtils.isEmpty(filter.getSearchConstrains())) {
                String constraint = filter.getSearchConstrains();
                query = query.beginGroup()
                        .contains("subject", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.eprivoID", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.firstName", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.middleName", constraint, Case.INSENSITIVE)
                        .or()
                        .contains("members.lastName", constraint, Case.INSENSITIVE)
                        .endGroup();

            }
        }
        return query;
    }
    
    public RealmResults<EprivoIMAPMessage> getReadInboxMessages(Realm realm, String accountId) {
        long time = System.currentTimeMillis();

        RealmResults<EprivoIMAPMessage> query = filterValidMessagesForAccounts(
                realm.where(EprivoIMAPMessage.class),
                new String[]{accountId}
        )
                .notEqualTo("messageFlags", 0)
                .sort("receivedDate", Sort.DESCENDING).findAll();
        Log.w("BSZ", "getReadInbox took: " + (System.currentTimeMillis() - time) + " ms");
        return query;
    }

    /**
     * Returns unread messages first, then fills the rest with read ones up to the limit. For
     * example, with a limit of 5 and 2 unread messages, the result holds those 2 plus the first 3
     * read messages, newest first. The two lists are not merged by date.
     */
    public List<EprivoMessage> getTopInboxMessages(Realm realm, String account, int limit) {
        List<EprivoMessage> emails = new ArrayList<>();
        RealmResults<EprivoIMAPMessage> unreadMails = getInboxMessages(
                realm,
                false,
                true,
                false,
                MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE_WITH_PRIVATIZED,
                        MessageFilter.Read.UNREAD),
                account
        );
        if (unreadMails.size() < limit) {
            emails.addAll(unreadMails);
            RealmResults<EprivoIMAPMessage> readEmails = getReadInboxMessages(realm, account);
            for (EprivoMessage email : readEmails) {
                if (emails.size() < limit) {
                    emails.add(email);
                } else {
                    break;
                }
            }
        } else {
            emails.addAll(unreadMails.subList(0, limit));
        }

        return emails;
    }

    /**
     * Concatenates three lists, each capped at the limit separately. The result can therefore hold
     * up to 3 × limit entries, grouped by source rather than sorted.
     */
    public List<EprivoMessage> getTopMessages(Realm realm, String account, int limit) {
        // Get top emails
        List<EprivoMessage> topEmails = new ArrayList<>();

        List<EprivoMessage> inbox = getTopInboxMessages(realm, account, limit);
        topEmails.addAll(inbox);
        List<EprivoSMTPMessage> sent = getTopSentMessages(realm, account, limit);
        topEmails.addAll(sent);
        List<EprivoIMAPMessage> privateArchive = getTopPrivateArchiveMessages(realm, account, limit);
        topEmails.addAll(privateArchive);

        return topEmails;
    }

    public List<EprivoSMTPMessage> getTopSentMessages(Realm realm, String account, int limit) {
        List<EprivoSMTPMessage> sent = new ArrayList<>();

        RealmResults<EprivoSMTPMessage> sentMails = getSentMessages(
                realm,
                false,
                true,
                MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE),
                account
        );

        // subList is used only when there are at least limit results, so it never goes out of
        // range.
        if (sentMails.size() >= limit) {
            sent.addAll(sentMails.subList(0, limit));
        } else {
            sent.addAll(sentMails);
        }
        return sent;
    }

    public List<EprivoIMAPMessage> getTopPrivateArchiveMessages(Realm realm, String account, int limit) {
        List<EprivoIMAPMessage> privateArchive = new ArrayList<>();

        RealmResults<EprivoIMAPMessage> nonExistMails = getPrivatizedNonEprivoMessages(
                realm,
                false,
                true,
                null,
                account
        );

        if (nonExistMails.size() >= limit) {
            privateArchive.addAll(nonExistMails.subList(0, limit));
        } else {
            privateArchive.addAll(nonExistMails);
        }

        return privateArchive;
    }

    /**
     * Counts trust-verified non-Eprivo IMAP messages whose objectId is one of the given IDs.
     */
    public long getNonEprivoMessagesCount(Realm realm, String... accountIds) {
        return filterValidMessagesForAccounts(
                        realm.where(EprivoIMAPMessage.class)
        )
                .beginGroup()
                .beginGroup()
                .equalTo("status", IMAPStatus.TRUST_VERIFIED.getName())
                .equalTo("isNonEprivo", true)
                .endGroup()
                .endGroup()
                .in("objectId", accountIds)
                .count();
    }

    /**
     * Clears every message-related table in a single transaction, so either all of them are
     * emptied or none are.
     */
    public void deleteAllMessages(Realm realm) {
        beginTransaction(realm);
        realm.delete(EprivoIMAPMessage.class);
        realm.delete(EprivoSMTPMessage.class);
        realm.delete(PendingDownload.class);
        realm.delete(PrivacyCircle.class);
        realm.delete(ActivityCircle.class);
        realm.delete(MessageResource.class);
        commitTransaction(realm);
    }
    
    public RealmResults<EprivoIMAPMessage> getVerifyPendingMessages(
            Realm realm,
            boolean skipFragmentCheck) {
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class);
        long time = System.currentTimeMillis();
        // Unless the check is skipped, fragment A must be downloaded (UID above 0). If the message
        // is fragmented, fragment B must be downloaded too.
        if (!skipFragmentCheck) {
            query = query.beginGroup()
                    .equalTo("isFragmented", false).or()
                    .greaterThan("fragmentBUID", 0L)
                    .endGroup()
                    .greaterThan("fragmentAUID", 0L);
        }
        RealmResults<EprivoIMAPMessage> result = query
                .equalTo("isNonEprivo", false)
                .beginGroup()
                    .equalTo("status", IMAPStatus.TRUST_PENDING.getName()).or()
                    .equalTo("status", IMAPStatus.TRUST_VERIFYING.getName())
                .endGroup()
                .sort("receivedDate", Sort.DESCENDING)
                .findAll();
        Log.w("BSZ", "getVerify took: " + (System.currentTimeMillis() - time) + " ms");
        return result;
    }

    public PendingDownload getPendingDownload(Realm realm, String accountId, String folderName, long uid) {
        RealmQuery<PendingDownload> query = realm.where(PendingDownload.class)
                .equalTo("carrierId", accountId)
                .equalTo("folder", folderName, Case.INSENSITIVE)
                .equalTo("uid", uid);
        return query.findFirst();
    }

    /**
     * Defaults includeUnsent to true.
     */
    public RealmResults<PendingDownload> getPendingDownload(Realm realm, String accountId, String folderName, boolean skipAutoFetch) {
        return getPendingDownload(realm, accountId, folderName, skipAutoFetch, true);
    }

    public RealmResults<PendingDownload> getPendingDownload(Realm realm, String accountId, String folderName, boolean skipAutoFetch, boolean includeUnsent) {
        RealmQuery<PendingDownload> query = realm.where(PendingDownload.class)
                .equalTo("carrierId", accountId)
                .equalTo("folder", folderName, Case.INSENSITIVE);
                // An empty notes value marks an entry for auto-fetch. skipAutoFetch selects the
                // entries with notes instead.
                if (skipAutoFetch) {
                    query = query.notEqualTo("notes", "");
                } else {
                    query = query.equalTo("notes", "");
                }
		return query 
                .equalTo("autoFetchContent", includeUnsent)
                .sort("uid", Sort.DESCENDING).findAll();
    }

    public RealmResults<PendingDownload> getAllPendingDownoads(Realm realm, String accountId, boolean skipAutoFetch) {
        return getAllPendingDownoads(realm, accountId, skipAutoFetch, true);
    }

    public RealmResults<PendingDownload> getAllPendingDownoads(Realm realm, String accountId, boolean skipAutoFetch, boolean includeUnsent) {
        RealmQuery<PendingDownload> query = realm.where(PendingDownload.class)
                .equalTo("carrierId", accountId);
                if (skipAutoFetch) {
                    query = query.notEqualTo("notes", "");
                } else {
                    query = query.equalTo("notes", "");
                }
        return query
                .equalTo("autoFetchContent", includeUnsent)
                .sort("uid", Sort.DESCENDING).findAll();
    }

    public RealmResults<PendingDownload> getAllPendingDownoads(Realm realm, boolean includeUnsent) {
        return realm.where(PendingDownload.class)
                .equalTo("autoFetchContent", includeUnsent)
                .sort("uid", Sort.DESCENDING).findAll();
    }

    public void savePendingDownload(Realm realm, List<PendingDownload> pendingDownloads) {
        // beginTransaction reports whether it opened a new transaction. The method commits only in
        // that case, so it can run inside a caller's transaction.
        boolean closeTransaction = beginTransaction(realm);
        realm.copyToRealmOrUpdate(pendingDownloads);
        if (closeTransaction) {
            commitTransaction(realm);
        }
    }

    /**
     * Applies each pending download to the message it belongs to and removes it. Entries that
     * still have no match are removed once they are stale. All changes happen in one transaction.
     */
    public void matchPendingDownloads(Realm realm) {
        // Match with loaded messages
        RealmResults<PendingDownload> pendingDownloads = getAllPendingDownoads(realm, false);
        boolean closeTransaction = beginTransaction(realm);
        for (PendingDownload pd : pendingDownloads) {
            EprivoMessage message = getMessageWithTokenAndVersion(
                    realm,
                    pd.getMessageIdToken(),
                    pd.getVersion(),
                    !pd.isSent()
            );
            try {
            		// A match needs a fragmented message and a pending UID above the stored
            		// fragment B UID. The parsed headers update fragment B for assistant entries
            		// and fragment A otherwise.
            		if (message != null && pd.getUid() > message.getFragmentUid("B")
            				&& message.isFragmented()){
	                        long uid = pd.getUid();
	                        String carrierId = pd.getCarrierId();
	                        String folder = pd.getFolder();
	                        boolean sent = pd.isSent();
	                        int flags = pd.getFlags();
	                        Timber.d("    Update message: " + message + " with PendinDownload: " + pd);
	                        MessageParser parser = MailCoreUtils.parseRawData(pd.getData());
	                           updateEprivoMessageHeaders(
	                                   realm,
	                                   insertOrUpdateWithMessages(
	                                           realm,
	                                           carrierId,
	                                           folder,
	                                           parser.header(),
	                                           sent,
	                                           uid,
	                                           flags
	                                   ),
	                                   pd.isAssistant() ? "B" : "A",
	                                   parser.header()
	                           );
	                           // The entry is deleted only after the message update has run. If
	                           // that update throws, the entry stays for the next pass.
	                           pd.deleteFromRealm();
            		} else {
            			// No match: drop entries without a date or older than 30 days
            			if (pd.getLastModifiedDate() ==null ||
            					System.currentTimeMillis() - pd.getLastModifiedDate().getTime() > TimeUnit.DAYS.toMillis(30)) {
            				pd.deleteFromRealm();
            			}
            		}
            
            	} catch (Exception e) {
                    // Failures are caught per entry, so one bad entry does not stop the loop or
                    // the commit.
                    e.printStackTrace();
                }
        	}
        	if (closeTransaction) {
                commitTransaction(realm);
            }
	}
}
