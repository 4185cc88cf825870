package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import io.realm.Realm;
import io.realm.RealmList;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoMessageStoreManager extends RealmManager {

    @Inject
    EprivoCache mEprivoCache;

    /**
     * Copies message content from one IMAP record to another in place. Because fragment paths can
     * be moved off the source, the source can be changed as well as the target.
     */
    public void copyMessageContent(Realm realm, IIMAPMessage fromMessage, IIMAPMessage toMessage, boolean keepSubjectAndSender){
        Timber.d("copyMessageContent() called with: " + System.lineSeparator() +
                        "    realm = [" + realm + "]" + System.lineSeparator() +
                        "    fromMessage = [" + fromMessage + "]" + System.lineSeparator() +
                        "    toMessage = [" + toMessage + "]" + System.lineSeparator() +
                        "    keepSubjectAndSender = [" + keepSubjectAndSender + "]");

        // beginTransaction reports whether this call opened the transaction. Only then is it
        // committed here, so a caller that already holds a transaction keeps control of when it
        // commits.
        boolean hasInitialTransaction = beginTransaction(realm);

        // Fragment file paths move rather than copy, so afterwards at most one record points at a
        // given file. If the source has no path, the target's path is cleared. If the target has
        // none, it takes the source path and the source is emptied. For example, "a.bin" on the
        // source and "" on the target ends as "" and "a.bin". If both hold the same path, only the
        // source is cleared. If the paths differ, the target keeps its own path and
        // FileUtils.replaceContent gets the target path first and the source path second.
        if (TextUtils.isEmpty(fromMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath(fromMessage.getFragmentAPath());
            fromMessage.setFragmentAPath("");
        } else if (toMessage.getFragmentAPath().equals(fromMessage.getFragmentAPath())){
            fromMessage.setFragmentAPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentAPath(), fromMessage.getFragmentAPath());
        }

        // Same ownership rules as fragment A, applied to the B file.
        if (TextUtils.isEmpty(fromMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath(fromMessage.getFragmentBPath());
            fromMessage.setFragmentBPath("");
        } else if (toMessage.getFragmentBPath().equals(fromMessage.getFragmentBPath())) {
            fromMessage.setFragmentBPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentBPath(), fromMessage.getFragmentBPath());
        }

        toMessage.setMessageIdToken(fromMessage.getMessageIdToken());

        toMessage.setFragmentACarrierFolder(fromMessage.getFragmentACarrierFolder());
        toMessage.setFragmentBCarrierFolder(fromMessage.getFragmentBCarrierFolder());
        toMessage.setFragmentACarrierId(fromMessage.getFragmentACarrierId());
        toMessage.setFragmentBCarrierId(fromMessage.getFragmentBCarrierId());
        toMessage.setFragmentAUID(fromMessage.getFragmentAUID());
        toMessage.setFragmentBUID(fromMessage.getFragmentBUID());

        toMessage.setEprivoMac(fromMessage.getEprivoMac());
        toMessage.setMetadataKeyIndex(fromMessage.getMetadataKeyIndex());
        toMessage.setEprivoIndex(fromMessage.getEprivoIndex());
        toMessage.setEprivoLead(fromMessage.getEprivoLead());
        toMessage.setFragmented(fromMessage.isFragmented());
        toMessage.setReceivedDate(fromMessage.getReceivedDate());

        // Received dates are copied only when the source has one, so a date already on the target
        // is not overwritten with null.
        if (fromMessage.getFragmentAReceivedDate() != null)
            toMessage.setFragmentAReceivedDate(fromMessage.getFragmentAReceivedDate());

        if (fromMessage.getFragmentBReceivedDate() != null)
            toMessage.setFragmentBReceivedDate(fromMessage.getFragmentBReceivedDate());

        toMessage.setVersion(fromMessage.getVersion());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setFragmentAValid(fromMessage.isFragmentAValid());
        toMessage.setFragmentBValid(fromMessage.isFragmentBValid());
        toMessage.setThreadId(fromMessage.getThreadId());
        toMessage.setClientMessageID(fromMessage.getClientMessageID());
        toMessage.setClientMessageIDA(fromMessage.getClientMessageIDA());
        toMessage.setClientMessageIDB(fromMessage.getClientMessageIDB());
        toMessage.setOriginalFolder(fromMessage.getOriginalFolder());
        toMessage.setOriginalCarrier(fromMessage.getOriginalCarrier());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setHasAttachments(fromMessage.isHasAttachments());
        toMessage.setInReplyTo(fromMessage.getInReplyTo());

        toMessage.setAddressedTo(fromMessage.getAddressedTo());
        toMessage.setFromDisplayName(fromMessage.getFromDisplayName());

        toMessage.setSentGroup(fromMessage.getSentGroup());

        toMessage.setAllowForwarding(fromMessage.isAllowForwarding());
        toMessage.setOneTimeView(fromMessage.isOneTimeView());
        toMessage.setDidAddPersonalNote(fromMessage.isDidAddPersonalNote());
        toMessage.setExpireAtTimestamp(fromMessage.getExpireAtTimestamp());

        toMessage.setPrivatizeFromAddress(fromMessage.isPrivatizeFromAddress());
        toMessage.setPrivatizeMetadata(fromMessage.isPrivatizeMetadata());
        toMessage.setPrivatizeSubject(fromMessage.isPrivatizeSubject());
        toMessage.setNonEprivo(fromMessage.isNonEprivo());
        // The scheme is stored by its enum constant name, so renaming a constant changes what is
        // persisted. A null scheme on the source throws here.
        toMessage.setPrivacyScheme(fromMessage.getPrivacyScheme().name());
        toMessage.setPrivatizedSince(fromMessage.getPrivatizedSince());

        toMessage.setInvitedOnCarrier(fromMessage.getInvitedOnCarrier());
        toMessage.setModifiedAt(fromMessage.getModifiedAt());

        toMessage.setNotes(fromMessage.getNotes());

        toMessage.setPoolKeyBase64(fromMessage.getPoolKeyBase64());
        toMessage.setMessageFlags(fromMessage.getMessageFlags());

        toMessage.setFormat(fromMessage.getFormat());

        toMessage.setSender(fromMessage.getSender());

        toMessage.setParentIMAPMessage(fromMessage.getParentIMAPMessage());
        toMessage.setParentSMTPMessage(fromMessage.getParentSMTPMessage());

        toMessage.setReferencesA(fromMessage.getReferencesA());
        toMessage.setReferencesB(fromMessage.getReferencesB());

        // The target gets a new RealmList holding the same referenced messages, not the source's
        // list instance, so later edits to one list do not change the other.
        toMessage.setReferencesIMAPMessages(new RealmList<>(fromMessage.getReferencesIMAPMessages().toArray(new EprivoIMAPMessage[fromMessage.getReferencesIMAPMessages().size()])));

        toMessage.setReferencesSMTPMessages(new RealmList<>(fromMessage.getReferencesSMTPMessages().toArray(new EprivoSMTPMessage[fromMessage.getReferencesSMTPMessages().size()])));

        // Unconfidential sender carriers
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierA())) {
            toMessage.setSenderCarrierA(fromMessage.getSenderCarrierA());
        }
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierB())) {
            toMessage.setSenderCarrierB(fromMessage.getSenderCarrierB());
        }

        // When keepSubjectAndSender is true, the target keeps its own subject and sender ID and
        // only the other fields are replaced.
        if (!keepSubjectAndSender) {
            toMessage.setSubject(fromMessage.getSubject());
            toMessage.setSenderEprivoID(fromMessage.getSenderEprivoID());
        }

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }
    }

    /**
     * Moves an IMAP message into the archive table and removes the live record, all in one
     * transaction when this call opens it. The returned object is the unmanaged archive built
     * here, not the managed copy that copyToRealmOrUpdate returns.
     */
    public EprivoIMAPMessage_Archive archiveIMAPMessageContent(Realm realm, EprivoIMAPMessage fromMessage){
        Timber.d("archiveMessageContent() called with: realm = [" + realm + "], fromMessage = [" + fromMessage + "]");

        boolean hasInitialTransaction = beginTransaction(realm);

        EprivoIMAPMessage_Archive archiveMessage = new EprivoIMAPMessage_Archive(fromMessage.getObjectId(), fromMessage.getSubject());

        cloneImap(fromMessage, archiveMessage);

        realm.copyToRealmOrUpdate(archiveMessage);

        mEprivoCache.removeFromCache(fromMessage);
        // Cache and thread cleanup run before deleteFromRealm because the managed object can no
        // longer be read once it is deleted.
        removeFromThread(realm, fromMessage);
        fromMessage.deleteFromRealm();

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }

        return archiveMessage;
    }


    /**
     * Rebuilds a live IMAP message from an archived one under the same object ID. The archive
     * record is deleted only when deleteArchiveMessage is true, so by default both copies exist
     * afterwards.
     */
    public EprivoIMAPMessage unArchiveIMAPMessageContent(Realm realm, EprivoIMAPMessage_Archive fromMessage,
                                                         boolean deleteArchiveMessage){
        Timber.d("archiveMessageContent() called with: realm = [" + realm + "], fromMessage = [" + fromMessage + "]");

        boolean hasInitialTransaction = beginTransaction(realm);

        EprivoIMAPMessage archiveMessage = new EprivoIMAPMessage(fromMessage.getObjectId(), fromMessage.getSubject());

        cloneImap(fromMessage, archiveMessage);

        // copyToRealmOrUpdate overwrites any live record with the same primary key instead of
        // adding a duplicate.
        realm.copyToRealmOrUpdate(archiveMessage);

        // Deleting the archive happens after the copy, so its fields have been read before it
        // becomes invalid.
        if (deleteArchiveMessage) {
            fromMessage.deleteFromRealm();
        }

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }

        return archiveMessage;
    }

    /**
     * Shared by archive and unarchive through the IIMAPMessage interface. It differs from
     * copyMessageContent in that subject, sender ID, status and message options are always copied,
     * and the reference message lists are not.
     */
    private void cloneImap(IIMAPMessage fromMessage, IIMAPMessage toMessage) {
        // Same fragment path ownership rules as copyMessageContent. A newly constructed target has
        // no paths, so in practice the source path moves over and the source is cleared.
        if (TextUtils.isEmpty(fromMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath(fromMessage.getFragmentAPath());
            fromMessage.setFragmentAPath("");
        } else if (toMessage.getFragmentAPath().equals(fromMessage.getFragmentAPath())){
            fromMessage.setFragmentAPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentAPath(), fromMessage.getFragmentAPath());
        }

        if (TextUtils.isEmpty(fromMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath(fromMessage.getFragmentBPath());
            fromMessage.setFragmentBPath("");
        } else if (toMessage.getFragmentBPath().equals(fromMessage.getFragmentBPath())) {
            fromMessage.setFragmentBPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentBPath(), fromMessage.getFragmentBPath());
        }

        toMessage.setMessageIdToken(fromMessage.getMessageIdToken());

        toMessage.setFragmentACarrierFolder(fromMessage.getFragmentACarrierFolder());
        toMessage.setFragmentBCarrierFolder(fromMessage.getFragmentBCarrierFolder());
        toMessage.setFragmentACarrierId(fromMessage.getFragmentACarrierId());
        toMessage.setFragmentBCarrierId(fromMessage.getFragmentBCarrierId());
        toMessage.setFragmentAUID(fromMessage.getFragmentAUID());
        toMessage.setFragmentBUID(fromMessage.getFragmentBUID());

        toMessage.setEprivoMac(fromMessage.getEprivoMac());
        toMessage.setMetadataKeyIndex(fromMessage.getMetadataKeyIndex());
        toMessage.setEprivoIndex(fromMessage.getEprivoIndex());
        toMessage.setEprivoLead(fromMessage.getEprivoLead());
        toMessage.setFragmented(fromMessage.isFragmented());
        toMessage.setReceivedDate(fromMessage.getReceivedDate());
        toMessage.setMessageOptions(fromMessage.getMessageOptions());

        // Only dates that are present are copied, leaving the target's defaults otherwise.
        if (fromMessage.getFragmentAReceivedDate() != null)
            toMessage.setFragmentAReceivedDate(fromMessage.getFragmentAReceivedDate());

        if (fromMessage.getFragmentBReceivedDate() != null)
            toMessage.setFragmentBReceivedDate(fromMessage.getFragmentBReceivedDate());

        toMessage.setVersion(fromMessage.getVersion());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setFragmentAValid(fromMessage.isFragmentAValid());
        toMessage.setFragmentBValid(fromMessage.isFragmentBValid());
        toMessage.setThreadId(fromMessage.getThreadId());
        toMessage.setClientMessageID(fromMessage.getClientMessageID());
        toMessage.setClientMessageIDA(fromMessage.getClientMessageIDA());
        toMessage.setClientMessageIDB(fromMessage.getClientMessageIDB());
        toMessage.setOriginalFolder(fromMessage.getOriginalFolder());
        toMessage.setOriginalCarrier(fromMessage.getOriginalCarrier());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setHasAttachments(fromMessage.isHasAttachments());
        toMessage.setInReplyTo(fromMessage.getInReplyTo());

        toMessage.setAddressedTo(fromMessage.getAddressedTo());
        toMessage.setFromDisplayName(fromMessage.getFromDisplayName());

        toMessage.setSentGroup(fromMessage.getSentGroup());

        toMessage.setAllowForwarding(fromMessage.isAllowForwarding());
        toMessage.setOneTimeView(fromMessage.isOneTimeView());
        toMessage.setDidAddPersonalNote(fromMessage.isDidAddPersonalNote());
        toMessage.setExpireAtTimestamp(fromMessage.getExpireAtTimestamp());

        toMessage.setPrivatizeFromAddress(fromMessage.isPrivatizeFromAddress());
        toMessage.setPrivatizeMetadata(fromMessage.isPrivatizeMetadata());
        toMessage.setPrivatizeSubject(fromMessage.isPrivatizeSubject());
        toMessage.setNonEprivo(fromMessage.isNonEprivo());
        toMessage.setPrivacyScheme(fromMessage.getPrivacyScheme().name());
        toMessage.setPrivatizedSince(fromMessage.getPrivatizedSince());

        toMessage.setInvitedOnCarrier(fromMessage.getInvitedOnCarrier());
        toMessage.setModifiedAt(fromMessage.getModifiedAt());

        toMessage.setNotes(fromMessage.getNotes());

        toMessage.setPoolKeyBase64(fromMessage.getPoolKeyBase64());
        toMessage.setMessageFlags(fromMessage.getMessageFlags());

        toMessage.setFormat(fromMessage.getFormat());

        toMessage.setSender(fromMessage.getSender());

        toMessage.setParentIMAPMessage(fromMessage.getParentIMAPMessage());
        toMessage.setParentSMTPMessage(fromMessage.getParentSMTPMessage());

        toMessage.setReferencesA(fromMessage.getReferencesA());
        toMessage.setReferencesB(fromMessage.getReferencesB());

        // Unconfidential sender carriers
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierA())) {
            toMessage.setSenderCarrierA(fromMessage.getSenderCarrierA());
        }
        if (!EprivoMessageUtils.isSenderConfidential(fromMessage.getSenderCarrierB())) {
            toMessage.setSenderCarrierB(fromMessage.getSenderCarrierB());
        }

        toMessage.setSubject(fromMessage.getSubject());
        toMessage.setSenderEprivoID(fromMessage.getSenderEprivoID());
        toMessage.setStatus(fromMessage.getStatus());
    }

    /**
     * Moves an SMTP message into the archive table and deletes the live record. Unlike the IMAP
     * path, no cache or thread cleanup is done here.
     */
    public EprivoSMTPMessage_Archive archiveSMTPMessageContent(Realm realm, EprivoSMTPMessage fromMessage){
        Timber.d("archiveMessageContent() called with: realm = [" + realm + "], fromMessage = [" + fromMessage + "]");

        boolean hasInitialTransaction = beginTransaction(realm);

        EprivoSMTPMessage_Archive archiveMessage = new EprivoSMTPMessage_Archive(fromMessage.getObjectId(), fromMessage.getSubject());

        cloneSmtpMessage(fromMessage, archiveMessage);

        realm.copyToRealmOrUpdate(archiveMessage);

        fromMessage.deleteFromRealm();

        if (hasInitialTransaction) {
            commitTransaction(realm);
        }

        return archiveMessage;
    }

    /**
     * Copies the SMTP-specific fields plus the shared message fields into the archive. Received
     * dates, metadata key index, sender carriers and sender ID are not part of this copy.
     */
    private void cloneSmtpMessage(EprivoSMTPMessage fromMessage, EprivoSMTPMessage_Archive toMessage) {
        // Fragment paths move from the live message to the archive under the same rules as the
        // IMAP clone.
        if (TextUtils.isEmpty(fromMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentAPath())) {
            toMessage.setFragmentAPath(fromMessage.getFragmentAPath());
            fromMessage.setFragmentAPath("");
        } else if (toMessage.getFragmentAPath().equals(fromMessage.getFragmentAPath())){
            fromMessage.setFragmentAPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentAPath(), fromMessage.getFragmentAPath());
        }

        if (TextUtils.isEmpty(fromMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath("");
        } else if (TextUtils.isEmpty(toMessage.getFragmentBPath())) {
            toMessage.setFragmentBPath(fromMessage.getFragmentBPath());
            fromMessage.setFragmentBPath("");
        } else if (toMessage.getFragmentBPath().equals(fromMessage.getFragmentBPath())) {
            fromMessage.setFragmentBPath("");
        } else {
            FileUtils.replaceContent(toMessage.getFragmentBPath(), fromMessage.getFragmentBPath());
        }

        // Add smtp fields
        toMessage.setBlobDataString(fromMessage.getBlobDataString());
        toMessage.setSendMode(fromMessage.getSendMode());
        toMessage.setFormat(fromMessage.getFormat());
        toMessage.setSendOptions(fromMessage.getSendOptions());
        toMessage.setSpecialFeaturesJson(fromMessage.getSpecialFeaturesJson());
        toMessage.setNonEprivoLinkParams(fromMessage.getNonEprivoLinkParams());
        toMessage.setFailedSendingToRecipientsList(fromMessage.getFailedSendingToRecipientsList());
        toMessage.setInResponseToMessageID(fromMessage.getInResponseToMessageID());
        toMessage.setInResponseToMessageType(fromMessage.getInResponseToMessageType());
        toMessage.setInviteeList(fromMessage.getInviteeList());
        toMessage.setLocalUserDisambiguationMap(fromMessage.getLocalUserDisambiguationMap());
        toMessage.setOriginalEmailFilePath(fromMessage.getOriginalEmailFilePath());
        toMessage.setPoolKeyIndex(fromMessage.getPoolKeyIndex());
        toMessage.setReferencesMessageIDs(fromMessage.getReferencesMessageIDs());
        toMessage.setRemoteUserDisambiguationMap(fromMessage.getRemoteUserDisambiguationMap());
        toMessage.setSendDate(fromMessage.getSendDate());
        toMessage.setSentStatus(fromMessage.getSentStatus());
        toMessage.setSessionIVBase64GroupA(fromMessage.getSessionIVBase64GroupA());
        toMessage.setRecalledSince(fromMessage.getRecalledSince());
        toMessage.setAction(fromMessage.getAction());

        toMessage.setMessageIdToken(fromMessage.getMessageIdToken());

        toMessage.setFragmentACarrierFolder(fromMessage.getFragmentACarrierFolder());
        toMessage.setFragmentBCarrierFolder(fromMessage.getFragmentBCarrierFolder());
        toMessage.setFragmentACarrierId(fromMessage.getFragmentACarrierId());
        toMessage.setFragmentBCarrierId(fromMessage.getFragmentBCarrierId());
        toMessage.setFragmentAUID(fromMessage.getFragmentAUID());
        toMessage.setFragmentBUID(fromMessage.getFragmentBUID());

        toMessage.setEprivoMac(fromMessage.getEprivoMac());
        toMessage.setEprivoIndex(fromMessage.getEprivoIndex());
        toMessage.setEprivoLead(fromMessage.getEprivoLead());
        toMessage.setFragmented(fromMessage.isFragmented());
        toMessage.setMessageOptions(fromMessage.getMessageOptions());

        toMessage.setVersion(fromMessage.getVersion());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setFragmentAValid(fromMessage.isFragmentAValid());
        toMessage.setFragmentBValid(fromMessage.isFragmentBValid());
        toMessage.setThreadId(fromMessage.getThreadId());
        toMessage.setClientMessageID(fromMessage.getClientMessageID());
        toMessage.setClientMessageIDA(fromMessage.getClientMessageIDA());
        toMessage.setClientMessageIDB(fromMessage.getClientMessageIDB());
        toMessage.setOriginalFolder(fromMessage.getOriginalFolder());
        toMessage.setOriginalCarrier(fromMessage.getOriginalCarrier());
        toMessage.setCreatedAt(fromMessage.getCreatedAt());

        toMessage.setHasAttachments(fromMessage.isHasAttachments());

        toMessage.setAllowForwarding(fromMessage.isAllowForwarding());
        toMessage.setOneTimeView(fromMessage.isOneTimeView());
        toMessage.setDidAddPersonalNote(fromMessage.isDidAddPersonalNote());
        toMessage.setExpireAtTimestamp(fromMessage.getExpireAtTimestamp());

        toMessage.setPrivatizeFromAddress(fromMessage.isPrivatizeFromAddress());
        toMessage.setPrivatizeMetadata(fromMessage.isPrivatizeMetadata());
        toMessage.setPrivatizeSubject(fromMessage.isPrivatizeSubject());
        toMessage.setNonEprivo(fromMessage.isNonEprivo());
        toMessage.setPrivacyScheme(fromMessage.getPrivacyScheme().name());

        toMessage.setModifiedAt(fromMessage.getModifiedAt());

        toMessage.setNotes(fromMessage.getNotes());

        toMessage.setMessageFlags(fromMessage.getMessageFlags());

        toMessage.setFormat(fromMessage.getFormat());

        // Recipient lists are rebuilt as new RealmLists holding the same contact entries, so the
        // archive does not share list instances with the message that is about to be deleted.
        toMessage.setToRecipients(new RealmList<>(fromMessage.getToRecipients().toArray(new EprivoContactEntry[fromMessage.getToRecipients().size()])));
        toMessage.setCcRecipients(new RealmList<>(fromMessage.getCcRecipients().toArray(new EprivoContactEntry[fromMessage.getCcRecipients().size()])));
        toMessage.setBccRecipients(new RealmList<>(fromMessage.getBccRecipients().toArray(new EprivoContactEntry[fromMessage.getBccRecipients().size()])));

        toMessage.setParentIMAPMessage(fromMessage.getParentIMAPMessage());
        toMessage.setParentSMTPMessage(fromMessage.getParentSMTPMessage());

        toMessage.setReferencesA(fromMessage.getReferencesA());
        toMessage.setReferencesB(fromMessage.getReferencesB());

        // Referenced messages are kept as links to the same records, not as copies of them.
        toMessage.setReferencesIMAPMessages(new RealmList<>(fromMessage.getReferencesIMAPMessages().toArray(new EprivoIMAPMessage[fromMessage.getReferencesIMAPMessages().size()])));

        toMessage.setReferencesSMTPMessages(new RealmList<>(fromMessage.getReferencesSMTPMessages().toArray(new EprivoSMTPMessage[fromMessage.getReferencesSMTPMessages().size()])));

        toMessage.setSubject(fromMessage.getSubject());
        toMessage.setStatus(fromMessage.getStatus());
    }

    /**
     * Builds the text for a heads-up message for the SMTP message with the given ID. The personal
     * note is used if there is one. When link parameters exist and there is no note, a fixed
     * string plus the password is used instead. The result is empty when there is neither a note
     * nor link parameters.
     */
    public String generateHeadsUpMessage(Context context, Realm realm, String messageID, boolean shouldAddPassword) {
        EprivoSMTPMessage smtpMessage = getSMTPMessage(realm, messageID);
        // fromJSON can return null, and that null means no non-Eprivo link, so no password text is
        // added.
        NonEprivoLinkParameters nonEprivoLinkParameters = NonEprivoLinkParameters.fromJSON(smtpMessage.getNonEprivoLinkParams());

        String headsUpMessage = "";
        if (!TextUtils.isEmpty(smtpMessage.getPersonalNoteText())) {
            headsUpMessage = smtpMessage.getPersonalNoteText();
        }

        if (nonEprivoLinkParameters != null) {
            if (TextUtils.isEmpty(headsUpMessage)) {
                headsUpMessage = context.getString(R.string.resend_web_athentication_code_message) + " " + nonEprivoLinkParameters.getPassword();
            } else {
                headsUpMessage = smtpMessage.getPersonalNoteText();
            }

            // The password is appended only when it is not already in the text, so a note that
            // already contains it is left unchanged. The appended string follows the existing text
            // directly, with no separator added here.
            if (shouldAddPassword && !headsUpMessage.contains(nonEprivoLinkParameters.getPassword())) {
                headsUpMessage += context.getString(R.string.add_web_athentication_code_message) + " " + nonEprivoLinkParameters.getPassword();
            }
        }

        return headsUpMessage;
    }

}
