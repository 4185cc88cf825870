package com.ixdavan.eprivo.business.network.mail.storage;
import android.text.TextUtils;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageOptions;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.MessageThread;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ConversationLink;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.zalvafen.AbstractPart;
import com.zalvafen.Address;
import com.zalvafen.Attachment;
import com.zalvafen.IMAPPart;
import com.zalvafen.MessageHeader;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoMessageStoreManager extends RealmManager {

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    UserManager mUserManager;

    // resources store handling

    public void createOrUpdateResources(Realm realmInstance, EprivoMessage message, List<? extends AbstractPart> results, Date messageDate) {
        Timber.d("createOrUpdateResources() called with: realmInstance = [" + realmInstance + "], eprivoMessage = ["
                   + message + "], attachments = [" + results + "], messageDate = [" + messageDate + "]");
        final boolean localTransaction = beginTransaction(realmInstance);

        // A null or empty results list still opens and commits the transaction, with no changes
        // written.
        if (!CollectionUtils.isEmpty(results)) {
            for (AbstractPart part : results) {
                if (part instanceof IMAPPart || part instanceof Attachment) {
                    // 1.) check if resource exists
                    MessageResource resource = getResourceWithContentId(realmInstance, part.contentID());
                    if (null == resource) {
                        resource = getResourceByfileName(realmInstance, part.filename(), message.getObjectId());
                    }

                    // 2.) create or update resource
                    if (null == resource) {
                        resource = realmInstance.copyToRealm(new MessageResource());
                    }

                    // An empty circle id leaves the existing activityId alone instead of clearing
                    // it.
                    if (!TextUtils.isEmpty(message.getActivityCircleId())) {
                        resource.setActivityId(message.getActivityCircleId());
                    }

                    resource.setMessageDate(messageDate);

                    if (part instanceof IMAPPart) {
                        resource.setPartId(((IMAPPart) part).partID());
                    }

                    if (part instanceof Attachment) {
                        // The size is only known for Attachment parts. IMAP parts keep whatever
                        // size was stored before.
                        resource.setSize(((Attachment) part).data().length);
                    }

                    resource.setContentId(part.contentID());
                    resource.setName(part.filename());
                    resource.setInline(part.isInlineAttachment());
                    resource.setMimeType(part.mimeType());

                    // The message has to be either the IMAP or the SMTP subtype, or the cast
                    // throws a ClassCastException.
                    if (EprivoMessageUtils.isIMAP(message)) {
                        resource.setReferenceImap((EprivoIMAPMessage) message);
                    } else {
                        resource.setReferenceSmtp((EprivoSMTPMessage) message);
                    }
                }
            }
        }

        if (localTransaction) {
            commitTransaction(realmInstance);
        }
    }

    public void handleResourcesFrom(Realm realmInstance, EprivoMessage message, ParsedEprivoMessage parsedEprivoMessage) {
        Timber.d("handleResourcesFrom() called with: realmInstance = [" + realmInstance + "], message = ["
                   + message + "], parsedEprivoMessage = [" + parsedEprivoMessage + "]");
        // Each attachment gets its own begin and commit, so when no outer transaction exists,
        // attachments saved before a failure stay committed.
        for (ParsedEprivoMessage.Attachment attachment : parsedEprivoMessage.getAttachments()) {

            final boolean localTransaction = beginTransaction(realmInstance);

            // The match is by name only, with no content id lookup, so two attachments with the
            // same file name in one message share one resource row.
            MessageResource resource = getResourceByfileName(realmInstance, attachment.getName(), message.getObjectId());
            if (null == resource) {
                resource = realmInstance.copyToRealm(new MessageResource());
            }
            resource.setContentId(attachment.getCid());
            resource.setName(attachment.name);
            resource.setInline(attachment.isInline());
            resource.setMimeType(attachment.mimeType);
            resource.setSize(attachment.getSize());
            resource.setMessageDate(EprivoMessageUtils.getDateFromHeader(parsedEprivoMessage.getHeader()));
            if (EprivoMessageUtils.isIMAP(message)) {
                resource.setReferenceImap((EprivoIMAPMessage) message);
            } else {
                resource.setReferenceSmtp((EprivoSMTPMessage) message);
            }

            if (localTransaction) {
                commitTransaction(realmInstance);
            }
        }
    }

    public RealmResults<MessageResource> getAllMessageResources(Realm realmInstance) {
        final RealmQuery<MessageResource> query = realmInstance.where(MessageResource.class);
        query.sort("messageDate", Sort.DESCENDING);
        return query.findAll();
    }

    public RealmResults<MessageResource> getAllMessageResourcesInCircle(Realm realmInstance, String activityCircleId,
                                                                        boolean isAsync) {
        // The three conditions are ORed, so a resource matches through either referenced message
        // or through its own activityId, which the resource holds even if its message reference is
        // missing.
        final RealmQuery<MessageResource> query = realmInstance.where(MessageResource.class);
        query.equalTo("mReferenceImap.activityCircleId", activityCircleId);
        query.or();
        query.equalTo("mReferenceSmtp.activityCircleId", activityCircleId);
        query.or();
        query.equalTo("activityId", activityCircleId);
        query.sort("messageDate", Sort.DESCENDING);
        return isAsync ? query.findAllAsync() : query.findAll();
    }

    public RealmResults<MessageResource> getAllMessageResourcesForMessage(Realm realmInstance, String messageId,
                                                                          boolean isAsync) {
        final RealmQuery<MessageResource> query = realmInstance.where(MessageResource.class);
        query.equalTo("mReferenceImap.objectId", messageId);
        query.or();
        query.equalTo("mReferenceSmtp.objectId", messageId);
        query.sort("messageDate", Sort.DESCENDING);
        return isAsync ? query.findAllAsync() : query.findAll();
    }

    // activity circle

    public ActivityCircle createOrUpdateActivityCircle(Realm realmInstance, EprivoMessage message, ActivityCircle.Metadata metadata, MessageHeader header) {
        Timber.d("createOrUpdateTopic() called with: realmInstance = [" + realmInstance + "], message = ["
                   + message.getObjectId() + "]");
        final boolean localTransaction = beginTransaction(realmInstance);

        // An IMAP message uses its received date and an SMTP message uses its send date as the
        // circle's last-message time.
        ActivityCircle activityCircle = createOrUpdateActivityCircle(realmInstance,
                                                                     metadata,
                                                                     header,
                                                                     message.getActivityCircleId(),
                                                                     message.getPrivacyCircleId(),
                                                                     EprivoMessageUtils.isIMAP(message) ? ((EprivoIMAPMessage) message).getReceivedDate() : ((EprivoSMTPMessage) message).getSendDate(),
                                                                     message.getSubject());

        // These checks run in order and each one overwrites the category, so when several headers
        // are present the last match wins, with System-Notification ahead of Activity-CS ahead of
        // Milestone.
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-ActivityCircle-Metadata-MCS", header)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }

        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Activity-CS", header)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_UPDATE");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }

        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-System-Notification", header)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }

        if (localTransaction) {
            commitTransaction(realmInstance);
        }

        return activityCircle;
    }

    /**
     * Check if members are allowed and tag message respectively.
     *
     * @return true if members are allowed, false otherwise.
     */
    public boolean tagMessageBasedOnMembers(Realm realmInstance, EprivoMessage message, MessageHeader messageHeader) {
        boolean membersAllowed = true;
        Date messageDate = EprivoMessageUtils.getDateFromHeader(messageHeader);
        // When the sender is one of the user's own accounts, the recipient list is built in
        // draft-sender mode.
        boolean setDraftSender = messageHeader.from() != null && mUserManager.getUserData().getUserAccount(messageHeader.from().mailbox()) != null;
        List<Address> recipients = EprivoMessageUtils.getRecipientAddresses(messageHeader, setDraftSender);
        if (!CollectionUtils.isEmpty(recipients)) {
            // The sender is added so the member lookup and the group classification see every
            // participant.
            if (messageHeader.from() != null) { // add from address as well
                recipients.add(messageHeader.from());
            }

            final boolean localTransaction = beginTransaction(realmInstance);
            CollectionUtils.remove(recipients, object -> EprivoContactManager.filterAddress(object.mailbox()));
            RealmList<EprivoContactEntry> membersRealmList = mEprivoContactManager.getContactsFromAddress(realmInstance, recipients, null, false, messageDate.getTime());
            if (null != message && !TextUtils.isEmpty(message.getActivityCircleId())) {
                final ActivityCircle activityCircle = getActivityCircle(realmInstance, message.getActivityCircleId());
                if (null != activityCircle && !CollectionUtils.isEmpty(activityCircle.getMembers()) && !CollectionUtils.isEmpty(membersRealmList)) {
                    List<String> mailBoxes = mEprivoContactManager.extractAddresses(recipients);
                    membersAllowed = true;
                    // This dereferences from() without a null check, so a header with recipients
                    // but no sender throws here.
                    ActivityCircle.MembersGroupTag groupTag = activityCircle.getGroup(mailBoxes, messageHeader.from().mailbox(), null);
                    final MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
                    // With a group tag outside these three cases, the options keep their previous
                    // group and the message is treated as allowed.
                    switch (groupTag) {
                        case ALL:
                            messageOptions.setActivityGroup("ACTIVITY_GROUP_ALL");
                            break;
                        case SELECTED:
                            messageOptions.setActivityGroup("ACTIVITY_GROUP_SOME");
                            membersAllowed = false;
                            break;
                        case JUST_ME:
                            messageOptions.setActivityGroup("ACTIVITY_GROUP_JUSTME");
                            membersAllowed = false;
                            break;
                    }
                    String newOptions = MessageOptions.toJSON(messageOptions);
                    // The options are written only when they actually changed, so unchanged
                    // messages are not marked dirty in Realm.
                    if (!TextUtils.isEmpty(newOptions) && !newOptions.equals(message.getMessageOptions())) {
                        message.setMessageOptions(newOptions);
                    }
                }
            }

            if (localTransaction) {
                commitTransaction(realmInstance);
            }
        }

        return membersAllowed;
    }

    private ActivityCircle createOrUpdateActivityCircle(Realm realmInstance, ActivityCircle.Metadata metadata, MessageHeader header, String circleId, String sphereId, Date lastMessageDate, String subject) {
        ActivityCircle activityCircle = getActivityCircle(realmInstance, circleId);
        if (null == activityCircle) {
            activityCircle = realmInstance.copyToRealm(new ActivityCircle(circleId));
        }
        // The last-message time only moves forward, so an older message processed late does not
        // roll it back.
        if (null == activityCircle.getLastMessageAt() || activityCircle.getLastMessageAt().before(lastMessageDate)) {
            activityCircle.setLastMessageAt(lastMessageDate);
        }

        if (null != metadata) {
            long newVersion = metadata.getVersion();
            long existingVersion = activityCircle.getVersion();
            // Metadata with the same version as the circle still passes this gate, so links and
            // members get re-synced; scalar fields are only overwritten when the version is
            // strictly newer (checked again below).
            if (newVersion >= existingVersion) {
                if (metadata instanceof ActivityCircle.Settings) {
                    // Settings fields and the sender change only on a strictly newer version, so
                    // replaying the same settings message does not overwrite newer local edits
                    // with equal-version data.
                    if (metadata.getVersion() > existingVersion) {
                        ActivityCircle.Settings settings = (ActivityCircle.Settings) metadata;
                        activityCircle.updateWithSettings(settings);

                        String senderId = settings.getSenderId();
                        if (!TextUtils.isEmpty(senderId)) {
                            activityCircle.setSender(mEprivoContactManager.getEprivoContact(realmInstance, senderId));
                        }
                    }

                    // Create links that are new and unlink the ones that are no longer present.
                    List<ConversationLink.ConversationLinkMeta> conversationLinks = ((ActivityCircle.Settings) metadata).getConversationLinks();
                    // The existing links are copied into a plain list because
                    // unlinkConversationLink removes entries from the managed list while this loop
                    // walks it.
                    List<ConversationLink> existingLinks = new ArrayList<>(activityCircle.getConversationLinks());

                    if (!CollectionUtils.isEmpty(conversationLinks)) {
                        for (ConversationLink.ConversationLinkMeta conversationLink : conversationLinks) {
                            // A link already present is skipped, so a repeated metadata message
                            // does not insert the same link twice. This relies on ConversationLink
                            // equality matching ConversationLinkMeta.
                            if (!CollectionUtils.isEmpty(existingLinks) && existingLinks.contains(conversationLink)) {
                                continue;
                            }

                            createConversationLink(realmInstance, activityCircle, conversationLink);
                        }
                    }

                    if (!CollectionUtils.isEmpty(existingLinks)) {
                        for (ConversationLink existingConversationLink : existingLinks) {
                            // Any existing link missing from the new metadata is unlinked. An
                            // empty or null metadata list therefore removes every current link.
                            if (!CollectionUtils.isEmpty(conversationLinks) && conversationLinks.contains(existingConversationLink)) {
                                continue;
                            }

                            unlinkConversationLink(realmInstance, activityCircle, existingConversationLink);
                        }
                    }
                } else if (metadata.getVersion() > existingVersion) {
                    activityCircle.updateWith(metadata);
                }
            }
        }
        // Unlike the block above, this runs whatever the version, so owner and members are
        // refreshed even by older metadata.
        if (metadata != null) {
            if (!CollectionUtils.isEmpty(metadata.getMembers())) {
                updateActivityCircleOwnerAndMembers(realmInstance, activityCircle, metadata);
            } else if (CollectionUtils.isEmpty(activityCircle.getMembers()) && null != header) {
                List<Address> addresses = EprivoMessageUtils.getRecipientAddresses(header, false);
                addresses.add(header.from());
                CollectionUtils.remove(addresses, object -> EprivoContactManager.filterAddress(object.mailbox()));
                if (!CollectionUtils.isEmpty(addresses)) {
                    Date messageDate = EprivoMessageUtils.getDateFromHeader(header);
                    activityCircle.setMembers(mEprivoContactManager.getContactsFromAddress(realmInstance, addresses, messageDate, false, messageDate.getTime()));
                }
            }

            try {
                if (!TextUtils.isEmpty(metadata.getOwnerHash())) {
                    activityCircle.setOwnerHash(metadata.getOwnerHash());
                }
                for (String account : mUserManager.getUserData().getAllAccounts()) {
                    // The owner can come as a sha256 hash or as a plain id. Each account is hashed
                    // and compared, and a plain-id match found later in the loop wins.
                    if (!TextUtils.isEmpty(metadata.getOwnerHash()) && metadata.getOwnerHash().equals(StringUtils.sha256(account))) {
                        activityCircle.setOwnerID(account);
                    }
                    if (!TextUtils.isEmpty(metadata.getOwnerId()) && metadata.getOwnerId().equals(account)) {
                        activityCircle.setOwnerID(account);
                    }
                }
                // The call passes null metadata, so it only resolves the owner hash against the
                // accounts and the current members and never replaces the member list.
                updateActivityCircleOwnerAndMembers(realmInstance, activityCircle, null);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        // The privacy sphere is attached once. After that a different sphereId on later messages
        // is ignored.
        if (!TextUtils.isEmpty(sphereId) && activityCircle.getPrivacySphere() == null) {
            PrivacyCircle privacyCircle = getPrivacyCircle(realmInstance, sphereId);
            if (privacyCircle != null) {
                activityCircle.setPrivacySphere(privacyCircle);

                // The check stops duplicate back-references when the same circle is processed for
                // several messages.
                if (!privacyCircle.getActivityCircles().contains(activityCircle)) {
                    privacyCircle.getActivityCircles().add(activityCircle);
                }

                updatePrivacySphereReferences(realmInstance, circleId, privacyCircle.getObjectId());
            }
        }

        // The subject is overwritten unless one is already set and the new subject contains the
        // confidential marker, so a placeholder subject does not replace a real one. A null
        // subject fails here with a NullPointerException.
        if (TextUtils.isEmpty(activityCircle.getSubject()) || !subject.contains("Confidential Message")) {
            activityCircle.setSubject(EprivoMessageUtils.clearSubjectReFwd(subject));
        }

        return activityCircle;
    }

    private void createConversationLink(Realm realmInstance, ActivityCircle activityCircle, ConversationLink.ConversationLinkMeta conversationLinkMeta) {
        final boolean localTransaction = beginTransaction(realmInstance);

        ConversationLink conversationLink = conversationLinkMeta.toConversationLink();
        realmInstance.insertOrUpdate(conversationLink);

        List<EprivoMessage> messages = new ArrayList<>();
        // Messages are matched by a subject with Re/Fwd prefixes stripped, so every reply and
        // forward in the linked conversation joins the circle.
        messages.addAll(getIMAPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLinkMeta.getSubject()), null, null, true));
        messages.addAll(getSMTPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLinkMeta.getSubject()), null, null, true));
        for (EprivoMessage m : messages) {
            m.setActivityCircleId(activityCircle.getCircleId());
            if (activityCircle.getPrivacySphere() !=  null) {
                m.setPrivacyCircleId(activityCircle.getPrivacySphere().getObjectId());
            }
        }

        activityCircle.getConversationLinks().add(conversationLink);
        if (localTransaction) {
            commitTransaction(realmInstance);
        }
    }

    private void unlinkConversationLink(Realm realmInstance, ActivityCircle activityCircle, ConversationLink conversationLink) {
        final boolean localTransaction = beginTransaction(realmInstance);

        List<EprivoMessage> messages = new ArrayList<>();
        messages.addAll(getIMAPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLink.getSubject()), null, null, true));
        messages.addAll(getSMTPMessageWithReFwdCombinationSubject(realmInstance, EprivoMessageUtils.clearSubjectReFwd(conversationLink.getSubject()), null, null, true));
        for (EprivoMessage message : messages) {
            // Unlinking clears both the activity and privacy circle ids, even on messages that
            // were assigned to the circle by other means.
            message.setActivityCircleId(null);
            message.setPrivacyCircleId(null);
        }

        // The link is removed from the list before deletion, and the list change has to come first
        // because the object becomes invalid once it is deleted from Realm.
        activityCircle.getConversationLinks().remove(conversationLink);
        conversationLink.deleteFromRealm();

        if (localTransaction) {
            commitTransaction(realmInstance);
        }
    }

    public void updateActivityCircleOwnerAndMembers(Realm realm, ActivityCircle activityCircle, ActivityCircle.Metadata metadata) {
        Timber.d("updateActivityCircleOwner() called with: realm = [" + realm + "], activityCircle = [" + activityCircle + "]");
        try {
            for (String account : mUserManager.getUserData().getAllAccounts()) {
                if (!TextUtils.isEmpty(activityCircle.getOwnerHash()) && activityCircle.getOwnerHash().equals(StringUtils.sha256(account))) {
                    activityCircle.setOwnerID(account);
                }
            }
            List<EprivoContactEntry> members = activityCircle.getMembers();
            for (EprivoContactEntry member : members) {
                if (!TextUtils.isEmpty(activityCircle.getOwnerHash()) && activityCircle.getOwnerHash().equals(StringUtils.sha256(member.getEprivoID()))) {
                    activityCircle.setOwnerID(member.getEprivoID());
                }
            }

            if (null != metadata && !CollectionUtils.isEmpty(metadata.getMembers())) {
                long newVersion = metadata.getVersion();
                long existingVersion = activityCircle.getVersion();
                // An equal version still replaces the member list, so metadata with the same
                // version re-applies its members.
                if (newVersion >= existingVersion) {
                    List<Address> addresses = new ArrayList<>();
                    for (String mailbox : metadata.getMembers()) {
                        addresses.add(Address.addressWithMailbox(mailbox));
                    }
                    // The metadata version is passed where the other callers pass a message
                    // timestamp.
                    activityCircle.setMembers(mEprivoContactManager.getContactsFromAddress(realm, addresses, null, false, metadata.getVersion()));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void updateMessageCount(MessageThread messageThread) {
        // Update thread message count by counting the number of messages in the thread
        List<String> messageIDs = new ArrayList<>();
        for (EprivoIMAPMessage eprivoIMAPMessage : messageThread.getImapMessages()) {
            if (!messageIDs.contains(eprivoIMAPMessage.getObjectId())) {
                messageIDs.add(eprivoIMAPMessage.getObjectId());
            }
        }

        for (EprivoSMTPMessage eprivoIMAPMessage : messageThread.getSmtpMessages()) {
            if (!messageIDs.contains(eprivoIMAPMessage.getObjectId())) {
                messageIDs.add(eprivoIMAPMessage.getObjectId());
            }
        }
        messageThread.setMessageCount(messageIDs.size());
    }

    public void removeFromThread(Realm realmInstance, EprivoMessage message) {
        MessageThread messageThread = getMessageThread(realmInstance, message.getThreadId());
        if (null != messageThread) {
            Timber.d("removeFromThread() called with: realmInstance = [" + realmInstance + "], message = [" + message
                       + "]");
            final boolean localTransaction = beginTransaction(realmInstance);

            // A message missing from the SMTP list is assumed to be IMAP, and removing an absent
            // item does nothing.
            if (messageThread.getSmtpMessages().contains(message)) {
                messageThread.getSmtpMessages().remove(message);
            } else {
                messageThread.getImapMessages().remove(message);
            }

            // A thread left with no messages is deleted, and the most-recent pointers and count
            // are skipped because the object is no longer valid.
            if (messageThread.getSmtpMessages().size() == 0 && messageThread.getImapMessages().size() == 0) {
                Timber.d("removeFromThread: delete thread " + messageThread);
                messageThread.deleteFromRealm();
            } else {

                if (message.equals(messageThread.getMostRecentIMAPMessage())) {
                    // The replacement is simply the last item in the list, which counts as most
                    // recent only if the list is kept in date order.
                    EprivoIMAPMessage imapMessage = messageThread.getImapMessages().size() > 0 ? messageThread.getImapMessages().get(messageThread.getImapMessages().size() - 1) : null;
                    messageThread.setMostRecentIMAPMessage(imapMessage);
                } else if (message.equals(messageThread.getMostRecentSMTPMessage())) {
                    EprivoSMTPMessage smtpMessage = messageThread.getSmtpMessages().size() > 0 ? messageThread.getSmtpMessages().get(messageThread.getSmtpMessages().size() - 1) : null;
                    messageThread.setMostRecentSMTPMessage(smtpMessage);
                }

                updateMessageCount(messageThread);

                messageThread.setModifiedAt(new Date());
            }

            if (localTransaction) {
                commitTransaction(realmInstance);
            }
        }
    }

    public void updateMessageWithSender(Realm realmInstance, String senderId, EprivoMessage message) {
        updateMessageWithSender(realmInstance, senderId, message, false);
    }

}
