package com.ixdavan.eprivo.business.network.mail.storage;

import android.text.TextUtils;
import android.util.Log;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.MessageThread;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.utils.arrays.ArrayUtil;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class EprivoMessageStoreManager extends RealmManager {

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    public RealmResults<EprivoSMTPMessage> getAllSentMessagesInActivityCircle(Realm realm, MessageFilter messageFilter, String... inboxFolderIds) {
        String[] activityCircleIds = ArrayUtil.toArray(messageFilter.getObjectIds());
        // The group keeps the two circle conditions together as one OR. Filters added later are
        // then ANDed with the whole group, not with only its last branch.
        RealmQuery<EprivoSMTPMessage> query = realm.where(EprivoSMTPMessage.class).beginGroup()
                .equalTo("activityCircleId", messageFilter.getActivityCircleId())
                .or()
                .in("objectId", activityCircleIds)
                .endGroup();
        query = filterValidMessagesForAccounts(query, true, (String[]) null);
        query = applyMessageFilter(query, messageFilter, true, EprivoSMTPMessage.class);
        return query.findAll();
    }

    public RealmResults<EprivoIMAPMessage> getAllReceivedMessagesInActivityCircle(Realm realm, MessageFilter messageFilter, String... inboxFolderIds) {
        // Each inbox folder id is a key in this map. The folder list from the manager is stored
        // under that key and then passed to filterMessageInFolder. A null inboxFolderIds leaves
        // the map empty.
        Map<String, List<String>> map = new HashMap<>();
        if (inboxFolderIds != null) {
            for (String object : inboxFolderIds) {
                map.put(object, mFolderSyncStateManager.getSpamFolders
                        (object));

                // This put uses the same key as the put above it, so the map holds the trash
                // folders for each id.
                map.put(object, mFolderSyncStateManager.getTrashFolders
                        (object));
            }
        }
        String[] activityCircleIds = ArrayUtil.toArray(messageFilter.getObjectIds());
        // Grouped for the same reason as in the sent-message query: later filters must apply to
        // both circle conditions.
        RealmQuery<EprivoIMAPMessage> query = realm.where(EprivoIMAPMessage.class).beginGroup()
                .equalTo("activityCircleId", messageFilter.getActivityCircleId())
                .or()
                .in("objectId", activityCircleIds)
                .endGroup();
        query = filterValidMessagesForAccounts(query, true, (String[]) null);
        query = filterMessageInFolder(query, map);
        query = applyMessageFilter(query, messageFilter, true, EprivoIMAPMessage.class);
        return query.findAll();
    }

    public PrivacyCircle getPrivacyCircle(Realm realm, String privacyCircleId) {
        // An empty id returns null without querying.
        return !TextUtils.isEmpty(privacyCircleId) ? realm.where(PrivacyCircle.class).equalTo("objectId", privacyCircleId).findFirst() : null;
    }

    public List<EprivoContactEntry> getMembersWithPrivacyCircle(Realm realm, String privacyCircleId) {
        List<EprivoContactEntry> contacts = new ArrayList<>();
        if (!TextUtils.isEmpty(privacyCircleId)) {
            MessageFilter filter = new MessageFilter();
            filter.setPrivacyCircleId(privacyCircleId);
            for (ActivityCircle activityCircle : getAllActivityCircles(realm, false, null, filter)) {
                for (EprivoContactEntry contact : activityCircle.getMembers()) {
                    // Duplicates are removed with contains, which relies on equals. A contact who
                    // is in several activity circles is kept once, at the position where it was
                    // first seen. Null members are dropped.
                    if (contact != null && !contacts.contains(contact)) {
                        contacts.add(contact);
                    }
                }
            }
        }
        // Contacts are sorted by name or email. If the comparison throws, the exception is printed
        // and the list is returned as it is.
        try {
            Collections.sort(contacts, (o1, o2) -> o1.getNameOrEmail().compareTo(o2.getNameOrEmail()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * An empty subject returns null rather than empty results, so callers must check for null. A
     * circle matches on its own subject or on the subject of any of its conversation links.
     */
    public RealmResults<ActivityCircle> getActivityCircleWithSubject(Realm realm, String subject) {
        if (!TextUtils.isEmpty(subject)) {
            return realm.where(ActivityCircle.class).equalTo("subject", subject).or().equalTo("conversationLinks.subject", subject).findAll();
        }
        return null;
    }

    public ActivityCircle getActivityCircle(Realm realm, String circleId) {
        return !TextUtils.isEmpty(circleId) ? realm.where(ActivityCircle.class).equalTo("circleId", circleId).findFirst() : null;
    }

    public ConversationLink getConversationLink(Realm realm, String objectId) {
        return !TextUtils.isEmpty(objectId) ? realm.where(ConversationLink.class).equalTo("objectId", objectId).findFirst() : null;
    }

    public ConversationLink getConversationLinkWithSubject(Realm realm, String subject) {
        return !TextUtils.isEmpty(subject) ? realm.where(ConversationLink.class).equalTo("subject", subject).findFirst() : null;
    }

    public MessageResource getResourceWithContentId(Realm realm, String contentId) {
        return !TextUtils.isEmpty(contentId) ? realm.where(MessageResource.class).equalTo("contentId", contentId).findFirst() : null;
    }

    public MessageResource getResourceWithFilePath(Realm realm, String filePath) {
        return !TextUtils.isEmpty(filePath) ? realm.where(MessageResource.class).equalTo("filePath", filePath).findFirst() : null;
    }

    public MessageResource getResourceWithBucketAndKey(Realm realm, String bucket, String key, String messageId) {
        // Unlike most lookups here, there is no empty-string guard. The bucket and key must match,
        // and the message id may match either the IMAP or the SMTP back-reference. The group keeps
        // that OR from swallowing the bucket and key conditions.
        return realm.where(MessageResource.class).equalTo("bucket", bucket).equalTo("key", key).beginGroup().equalTo("mReferenceImap.objectId", messageId).or().equalTo("mReferenceSmtp.objectId", messageId).endGroup().findFirst();
    }

    public MessageResource getResource(Realm realm, String objectId) {
        return !TextUtils.isEmpty(objectId) ? realm.where(MessageResource.class).equalTo("objectId", objectId).findFirst() : null;
    }

    public MessageResource getResourceByfileName(Realm realm, String name, String parentId) {
        // Both name and parentId must be non-empty, or null is returned without a query. The
        // parent may be either an IMAP or an SMTP message.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(parentId) ? realm.where(MessageResource.class).equalTo("name", name).beginGroup().equalTo("mReferenceImap.objectId", parentId).or().equalTo("mReferenceSmtp.objectId", parentId).endGroup().findFirst() : null;
    }

    public MessageThread getMessageThread(Realm realm, String threadId) {
        return !TextUtils.isEmpty(threadId) ? realm.where(MessageThread.class).equalTo("threadId", threadId).findFirst() : null;
    }

    /**
     * The IMAP table is searched first. If both tables hold the same objectId, the IMAP message
     * wins. Archives are not searched here.
     */
    public EprivoMessage getMessage(Realm realm, String objectId) {
        EprivoMessage eprivoIMAPMessage = getIMAPMessage(realm, objectId);
        if (eprivoIMAPMessage == null) {
            eprivoIMAPMessage = getSMTPMessage(realm, objectId);
        }
        return eprivoIMAPMessage;
    }

    /**
     * As in getMessage, an IMAP match on any of the three client ids is preferred over an SMTP
     * one.
     */
    public EprivoMessage getMessageWithMessageId(Realm realm, String clientMessageId) {
        EprivoIMAPMessage eprivoIMAPMessage = getIMAPMessageWitchClientId(realm, clientMessageId);
        if (eprivoIMAPMessage == null) {
            return getSMTPMessageFromClientMessageId(realm, clientMessageId);
        }
        return eprivoIMAPMessage;
    }

    /**
     * SMTP rows come first, then IMAP rows. The reply field differs between the tables:
     * inResponseToMessageID for SMTP and inReplyTo for IMAP. There is no de-duplication across the
     * two tables.
     */
    public List<EprivoMessage> getAllReferences(Realm realm, String clientMessageId) {
        List<EprivoMessage> references = new ArrayList<>();
        references.addAll(realm.where(EprivoSMTPMessage.class)
                .equalTo("clientMessageID", clientMessageId).or().equalTo("clientMessageIDA", clientMessageId).or().
                        equalTo("clientMessageIDB", clientMessageId).or().equalTo("inResponseToMessageID", clientMessageId)
                .findAll());

        references.addAll(realm.where(EprivoIMAPMessage.class)
                .equalTo("clientMessageID", clientMessageId).or().equalTo("clientMessageIDA", clientMessageId).or().
                        equalTo("clientMessageIDB", clientMessageId).or().equalTo("inReplyTo", clientMessageId)
                .findAll());
        return references;
    }

    /**
     * The group makes the s3Object not-null check apply to all three id matches. Only messages
     * that carry an s3Object are returned.
     */
    public List<EprivoMessage> getAllVirtualWitMessageToken(Realm realm, String clientMessageId) {
        List<EprivoMessage> references = new ArrayList<>();
        references.addAll(realm.where(EprivoSMTPMessage.class)
                .beginGroup().equalTo("clientMessageID", clientMessageId)
                .or().equalTo("messageIdToken", clientMessageId)
                .or().equalTo("clientMessageIDA", clientMessageId)
                .endGroup().isNotNull("s3Object")
                .findAll());

        references.addAll(realm.where(EprivoIMAPMessage.class)
                .beginGroup().equalTo("clientMessageID", clientMessageId)
                .or().equalTo("clientMessageIDA", clientMessageId)
                .or().equalTo("messageIdToken", clientMessageId)
                .endGroup().isNotNull("s3Object")
                .findAll());
        return references;
    }

    /**
     * This overload always falls back to the archive tables.
     */
    public EprivoMessage getMessage(Realm realm, String objectId, boolean isIMAP) {
        if (isIMAP) {
            return getIMAPMessage(realm, objectId, true);
        }
        return getSMTPMessage(realm, objectId, true);
    }

    public EprivoMessage getMessage(Realm realm, String objectId, boolean isIMAP, boolean searchArchive) {
        if (isIMAP) {
            return getIMAPMessage(realm, objectId, searchArchive);
        }
        return getSMTPMessage(realm, objectId, searchArchive);
    }

    /**
     * The archive table is searched only when the live table has no match and searchArchive is
     * true.
     */
    public IIMAPMessage getIMAPMessage(Realm realm, String objectId, boolean searchArchive) {
        IIMAPMessage eprivoIMAPMessage = getIMAPMessage(realm, objectId);
        if (eprivoIMAPMessage == null && searchArchive) {
            eprivoIMAPMessage = getArchivedIMAPMessage(realm, objectId);
        }

        return eprivoIMAPMessage;
    }

    /**
     * Any query exception is printed and turned into null, so null means either "not found" or
     * "query failed".
     */
    public EprivoIMAPMessage getIMAPMessage(Realm realm, String objectId) {
        try {
            return realm.where(EprivoIMAPMessage.class).equalTo("objectId", objectId).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ISMTPMessage getSMTPMessage(Realm realm, String objectId, boolean searchArchive) {
        ISMTPMessage eprivoSMTPMessage = getSMTPMessage(realm, objectId);
        if (eprivoSMTPMessage == null && searchArchive) {
            eprivoSMTPMessage = getArchivedSMTPMessage(realm, objectId);
        }
        return eprivoSMTPMessage;
    }

    public RealmResults<EprivoSMTPMessage> getDraftActivityCircleMessage(Realm realm, String circleId) {
        return realm.where(EprivoSMTPMessage.class).equalTo("status", SMTPStatus.DRAFT_AC.getName()).equalTo("activityCircleId", circleId).findAll();

    }

    /**
     * Returns null without a query when the id is empty or the realm is null.
     */
    public EprivoSMTPMessage getSMTPMessage(Realm realm, String objectId) {
        if (!TextUtils.isEmpty(objectId) && realm != null) {
            return realm.where(EprivoSMTPMessage.class).equalTo("objectId", objectId).findFirst();
        }
        return null;
    }

    public EprivoMessage getArchivedMessage(Realm realm, String objectId, boolean isIMAP) {
        if (isIMAP) {
            return getArchivedIMAPMessage(realm, objectId);
        }
        return getArchivedSMTPMessage(realm, objectId);
    }

    public EprivoIMAPMessage_Archive getArchivedIMAPMessage(Realm realm, String objectId) {
        try {
            return realm.where(EprivoIMAPMessage_Archive.class).equalTo("objectId", objectId).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the IMAP archive lookup, exceptions here propagate to the caller.
     */
    public EprivoSMTPMessage_Archive getArchivedSMTPMessage(Realm realm, String objectId) {
        return realm.where(EprivoSMTPMessage_Archive.class).equalTo("objectId", objectId).findFirst();
    }

    public RealmResults<? extends EprivoMessage> getMessages(Realm realm, boolean isIMAP, String... objectId) {
        if (isIMAP) {
            return getIMAPMessages(realm, objectId);
        } else {
            return getSMTPMessages(realm, objectId);
        }
    }

    /**
     * Query exceptions are printed and null is returned instead of empty results.
     */
    public RealmResults<EprivoIMAPMessage> getIMAPMessages(Realm realm, String... objectId) {
        try {
            return realm.where(EprivoIMAPMessage.class).in("objectId", objectId).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RealmResults<EprivoSMTPMessage> getSMTPMessages(Realm realm, String... objectId) {
        return realm.where(EprivoSMTPMessage.class).in("objectId", objectId).findAll();
    }

    /**
     * isNotSent selects the IMAP (received) table; otherwise the SMTP (sent) table is searched.
     */
    public EprivoMessage getMessageWithTokenAndVersion(Realm realm, String token, String version, boolean isNotSent) {
        if (isNotSent) {
            return getIMAPMessageWithTokenAndVersion(realm, token, version);
        } else {
            return getSMTPMessageWithTokenAndVersion(realm, token, version);
        }
    }

    public EprivoIMAPMessage getIMAPMessageWithTokenAndVersion(Realm realm, String token, String version) {
        try {
            return realm.where(EprivoIMAPMessage.class).equalTo("messageIdToken", token).equalTo("version", version).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RealmResults<? extends EprivoMessage> getAllMessagesWithToken(Realm realm, String token, boolean isNotSent) {
        if (isNotSent) {
            return getAllIMAPMessagesWithToken(realm, token);
        } else {
            return getAllSMTPMessagesWithToken(realm, token);
        }
    }

    /**
     * The SMTP matches come before the IMAP matches. Each part is ordered by version, descending,
     * but the combined list is not re-sorted. An empty token yields an empty list.
     */
    public List<EprivoMessage> getMessageWithTokenToConversation(Realm realm, String token) {
        List<EprivoMessage> messageList = new ArrayList<>();
        if (!TextUtils.isEmpty(token)) {
            messageList.addAll(getAllSMTPMessagesWithToken(realm, token));
            messageList.addAll(getAllIMAPMessagesWithToken(realm, token));
        }
        return messageList;
    }

    public RealmResults<EprivoIMAPMessage> getAllIMAPMessagesWithToken(Realm realm, String token) {
        try {
            long start = System.currentTimeMillis();
            // Rows are ordered by version, descending, so the first element has the highest
            // version.
            return realm.where(EprivoIMAPMessage.class).equalTo("messageIdToken", token).sort("version", Sort.DESCENDING).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RealmResults<EprivoSMTPMessage> getAllSMTPMessagesWithToken(Realm realm, String token) {
        try {
            long start = System.currentTimeMillis();
            RealmResults<EprivoSMTPMessage> eprivoSMTPMessages = realm.where(EprivoSMTPMessage.class).equalTo("messageIdToken", token).sort("version", Sort.DESCENDING).findAll();
            // The elapsed query time is written to the log under the tag "BSZ".
            Log.w("BSZ", "getAllSMTPMessagesWithToken: " + (System.currentTimeMillis() - start) + " ms");
            return eprivoSMTPMessages;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EprivoSMTPMessage getSMTPMessageWithTokenAndVersion(Realm realm, String token, String version) {
        try {
            return realm.where(EprivoSMTPMessage.class).equalTo("messageIdToken", token).equalTo("version", version).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public EprivoIMAPMessage getIMAPMessageWitchClientId(Realm realm, String messageClientId) {
        return realm
                .where(EprivoIMAPMessage.class)
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .findFirst();
    }

    public EprivoSMTPMessage getSMTPMessageFromClientMessageId(Realm realm, String messageClientId) {
        return realm
                .where(EprivoSMTPMessage.class)
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .findFirst();
    }

    public RealmResults<EprivoIMAPMessage> getIMAPMessageWitchClientIdAndSubject(Realm realm, String messageClientId, String subject) {
        return realm
                .where(EprivoIMAPMessage.class)
                .beginGroup()
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .endGroup()
                .equalTo("subject", subject)
                .findAll();
    }

    private List<? extends EprivoMessage> getIMAPMessageWithSubject(Realm realm, String subject) {
        return realm
                .where(EprivoIMAPMessage.class)
                .equalTo("subject", subject)
                .findAll();
    }

    private List<? extends EprivoMessage> getSMTPMessageWithSubject(Realm realm, String subject) {
        return realm
                .where(EprivoSMTPMessage.class)
                .equalTo("subject", subject)
                .findAll();
    }

    private List<? extends EprivoMessage> getIMAPMessageWithReFwdCombinationSubject(Realm realm, String subject, Date sendDate, Date receiveDate, boolean isV1) {
        RealmQuery<EprivoIMAPMessage> query = realm
                .where(EprivoIMAPMessage.class)
                .beginGroup();
        // One equality clause is added per tag in AppConstant.REPLY_FORWARD_TAGS, all inside one
        // OR group. With two tags A and B and the subject "Plan", it matches "A Plan" or "B Plan".
        // The i > 0 check keeps an or() from being put before the first clause, where it would
        // have nothing on its left.
        for (int i = 0; i < AppConstant.REPLY_FORWARD_TAGS.length; i++) {
            if (i > 0) {
                query = query.or();
            }
            query = query.equalTo("subject", AppConstant.REPLY_FORWARD_TAGS[i] + " " + subject);

        }
        // When isV1 is set, the bare subject is also accepted, so the original message matches
        // along with its replies and forwards.
        if (isV1) {
            query = query.or().equalTo("subject", subject);
        }
        // The group has to be closed before the date bounds are added. Otherwise the bounds would
        // bind to the last OR branch only and not to the whole subject match.
        query = query.endGroup();
        // Both bounds are strict and each is skipped when it is null. Passing two nulls leaves the
        // query limited by subject alone. For IMAP rows both bounds apply to receivedDate.
        if (sendDate != null) {
            query = query.greaterThan("receivedDate", sendDate);
        }
        if (receiveDate != null) {
            query = query.lessThan("receivedDate", receiveDate);
        }
        return query.findAll();
    }

    private List<? extends EprivoMessage> getSMTPMessageWithReFwdCombinationSubject(Realm realm, String subject, Date sendDate, Date receiveDate, boolean isV1) {
        RealmQuery<EprivoSMTPMessage> query = realm
                .where(EprivoSMTPMessage.class)
                .beginGroup();
        // Same OR construction as the IMAP variant: one clause per reply or forward tag, with or()
        // only between clauses.
        for (int i = 0; i < AppConstant.REPLY_FORWARD_TAGS.length; i++) {
            if (i > 0) {
                query = query.or();
            }
            query = query.equalTo("subject", AppConstant.REPLY_FORWARD_TAGS[i] + " " + subject);

        }
        if (isV1) {
            query = query.or().equalTo("subject", subject);
        }
        query = query.endGroup();
        // For SMTP rows both bounds apply to sendDate. The receiveDate parameter is used as the
        // upper limit on that field.
        if (sendDate != null) {
            query = query.greaterThan("sendDate", sendDate);
        }
        if (receiveDate != null) {
            query = query.lessThan("sendDate", receiveDate);
        }
        return query.findAll();
    }

    public RealmResults<EprivoSMTPMessage> getSMTPMessageFromClientMessageIdAndSubject(Realm realm, String messageClientId, String subject) {
        return realm
                .where(EprivoSMTPMessage.class)
                .beginGroup()
                .equalTo("clientMessageID", messageClientId)
                .or()
                .equalTo("clientMessageIDA", messageClientId)
                .or()
                .equalTo("clientMessageIDB", messageClientId)
                .endGroup()
                .equalTo("subject", subject)
                .findAll();
    }

    public RealmResults<EprivoIMAPMessage> getValidtimedOutMessages(Realm realm) {
        // The notes field must equal the empty string. A row whose notes are null does not match.
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class))
                .equalTo("status", IMAPStatus.TIMED_OUT.getName())
                .equalTo("notes", "")
                .findAll();
    }

    /**
     * This selects fragmented sent messages with empty notes where at least one of the two
     * fragment UIDs is still 0.
     */
    public RealmResults<EprivoSMTPMessage> getValidSentTimedOutMessages(Realm realm) {
        return realm.where(EprivoSMTPMessage.class)
                .equalTo("isFragmented", true)
                .equalTo("notes", "")
                .beginGroup()
                .equalTo("fragmentAUID", 0L)
                .or()
                .equalTo("fragmentBUID", 0L)
                .endGroup()
                .findAll();
    }

    public RealmResults<EprivoIMAPMessage> getAllImapMessages(Realm realm, String... accountIds) {
        return filterValidMessagesForAccounts(realm.where(EprivoIMAPMessage.class), accountIds).findAll();
    }

    public RealmResults<EprivoIMAPMessage> getAllImapMessages(Realm realm) {
        return realm.where(EprivoIMAPMessage.class).findAll();
    }

    public List<EprivoMessage> getAllVAMessageWithNoContent(Realm realm) {
        List<EprivoMessage> messages = new ArrayList<>();
        // The group accepts both an empty string and null for fragmentAPath, so either form counts
        // as having no content.
        messages.addAll(realm.where(EprivoIMAPMessage.class).isNotNull("s3Object").beginGroup().isEmpty("fragmentAPath").or().isNull("fragmentAPath").endGroup().findAll());
        messages.addAll(realm.where(EprivoSMTPMessage.class).isNotNull("s3Object").beginGroup().isEmpty("fragmentAPath").or().isNull("fragmentAPath").endGroup().findAll());
        return messages;
    }

    public List<EprivoMessage> getAllVAMessage(Realm realm) {
        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(realm.where(EprivoIMAPMessage.class).isNotNull("s3Object").findAll());
        messages.addAll(realm.where(EprivoSMTPMessage.class).isNotNull("s3Object").findAll());
        return messages;
    }

    /**
     * The isNotNull check on s3Object comes before the check on its key, so only rows with an
     * s3Object are compared.
     */
    public List<? extends EprivoMessage> getAllVAMessageWithKey(Realm realm, String s3Key) {
        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(realm.where(EprivoIMAPMessage.class).isNotNull("s3Object").equalTo("s3Object.s3Key", s3Key).findAll());
        messages.addAll(realm.where(EprivoSMTPMessage.class).isNotNull("s3Object").equalTo("s3Object.s3Key", s3Key).findAll());
        return messages;
    }

    public RealmResults<EprivoIMAPMessage> getInboxMessages(Realm realm, boolean onlySpam, boolean onlyTrash, MessageFilter messageFilter, String... accountIds) {
        return getInboxMessages(realm, onlySpam, onlyTrash, false, messageFilter, accountIds);
    }

    public RealmResults<EprivoIMAPMessage> getInboxMessages(Realm realm, boolean onlySpam, boolean onlyTrash, boolean onlyUnknownContacts, MessageFilter messageFilter, String... accountIds) {
        // The inbox folder map is built from the same account ids that are then passed on for
        // account filtering.
        return getImapMessages(realm, onlySpam, onlyTrash, onlyUnknownContacts, messageFilter, getInboxFolderMap(accountIds), accountIds);
    }

}
