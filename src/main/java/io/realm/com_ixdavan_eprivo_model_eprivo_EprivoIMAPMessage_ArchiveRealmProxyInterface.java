/*
 * Declares the accessor contract for an archived IMAP message record stored in Realm, with one
 * getter and one setter per persisted field. The model class implements it, so Realm's managed
 * proxy can route every read and write to the backing database row. Getters are grouped first and
 * setters second, each alphabetical, and every getter has a matching setter of the same type.
 * Scalar, string and date fields sit beside to-one links (S3Object, sender), lists of linked
 * EprivoContactEntry objects, and lists of plain strings. On a managed object, the setters must
 * run inside an open write transaction.
 */
package io.realm;

import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.S3Object;

import java.util.Date;

/**
 * The realmGet$ and realmSet$ prefixes contain a dollar sign, so these names can't clash with the
 * model's own getX and setX accessors. Renaming a member here without renaming the persisted field
 * breaks the mapping between accessor and column.
 */
public interface com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessage_ArchiveRealmProxyInterface {
    public String realmGet$activityCircleId();
    public String realmGet$addressedTo();
    /**
     * Boolean, int and long fields are Java primitives, so they never return null; an unset row
     * reads as false or 0.
     */
    public boolean realmGet$allowForwarding();
    public String realmGet$bcc();
    /**
     * Each recipient list holds links to EprivoContactEntry rows rather than copies. If a linked
     * entry is deleted, Realm drops it from the list, so the list size can shrink without any call
     * through this interface.
     */
    public RealmList<EprivoContactEntry> realmGet$bccRecipients();
    public String realmGet$cc();
    public RealmList<EprivoContactEntry> realmGet$ccRecipients();
    public String realmGet$clientMessageID();
    public String realmGet$clientMessageIDA();
    public String realmGet$clientMessageIDB();
    public int realmGet$conversationCount();
    /**
     * Date fields are object types and can return null, so callers must check createdAt,
     * receivedDate and similar dates before comparing or formatting them.
     */
    public Date realmGet$createdAt();
    public boolean realmGet$didAddSMS();
    public int realmGet$emailPrivacyWarning();
    public String realmGet$eprivoIndex();
    public String realmGet$eprivoLead();
    public String realmGet$eprivoMac();
    public long realmGet$expireAtTimestamp();
    public String realmGet$format();
    /**
     * The fragment fields come in matching A and B sets: carrier folder, carrier id, path,
     * received date and UID. Code that updates one side has to touch the matching B or A accessor
     * itself, because nothing here keeps the two sets in step.
     */
    public String realmGet$fragmentACarrierFolder();
    public String realmGet$fragmentACarrierId();
    public String realmGet$fragmentAPath();
    public Date realmGet$fragmentAReceivedDate();
    public long realmGet$fragmentAUID();
    public String realmGet$fragmentBCarrierFolder();
    public String realmGet$fragmentBCarrierId();
    public String realmGet$fragmentBPath();
    public Date realmGet$fragmentBReceivedDate();
    public long realmGet$fragmentBUID();
    public String realmGet$fromDisplayName();
    public boolean realmGet$hasAttachments();
    public String realmGet$headerAPath();
    public String realmGet$headerBPath();
    public String realmGet$inReplyTo();
    public String realmGet$invitedOnCarrier();
    /**
     * The validity flags for fragments A and B and isFragmented are separate columns, and no rule
     * in this interface ties them together.
     */
    public boolean realmGet$isFragmentAValid();
    public boolean realmGet$isFragmentBValid();
    public boolean realmGet$isFragmented();
    public boolean realmGet$isMessageFlaggedDeleted();
    public boolean realmGet$isMessageFlaggedFlag();
    public boolean realmGet$isMessageReadFlag();
    public boolean realmGet$isNonEprivo();
    public int realmGet$messageFlags();
    public String realmGet$messageIdToken();
    public String realmGet$messageOptions();
    public String realmGet$metadataKeyIndex();
    public Date realmGet$modifiedAt();
    public String realmGet$notes();
    public String realmGet$objectId();
    public boolean realmGet$oneTimeView();
    public String realmGet$originalCarrier();
    public String realmGet$originalFolder();
    /**
     * The parent and reference fields of this archive record store object ids as strings, not
     * links. Deleting the referenced IMAP or SMTP message therefore leaves these ids in place, and
     * a lookup by that id can find nothing.
     */
    public String realmGet$parentIMAPMessageObjectId();
    public String realmGet$parentSMTPMessageObjectId();
    public String realmGet$platform();
    public boolean realmGet$policyControl();
    public String realmGet$poolKeyBase64();
    public String realmGet$preprocessedHtmlBody();
    public int realmGet$preprocessedHtmlVersion();
    public String realmGet$privacyCircleId();
    public String realmGet$privacyScheme();
    public boolean realmGet$privatizeFromAddress();
    public boolean realmGet$privatizeMetadata();
    public boolean realmGet$privatizeSubject();
    public Date realmGet$privatizedSince();
    public Date realmGet$receivedDate();
    /**
     * RealmList<String> fields hold primitive string values inside the row, so they carry no links
     * to other objects.
     */
    public RealmList<String> realmGet$referencesA();
    public RealmList<String> realmGet$referencesB();
    public RealmList<String> realmGet$referencesIMAPMessagesObjectIds();
    public RealmList<String> realmGet$referencesSMTPMessagesObjectIds();
    public String realmGet$regularMessageStatusDisplay();
    public String realmGet$replyTo();
    /**
     * The s3Object and sender fields are to-one links to other Realm objects. They return null
     * when no object is linked, or after Realm clears the link because the target was deleted.
     */
    public S3Object realmGet$s3Object();
    public EprivoContactEntry realmGet$sender();
    public String realmGet$senderCarrierA();
    public String realmGet$senderCarrierB();
    public String realmGet$senderEprivoID();
    public String realmGet$sentGroup();
    public String realmGet$status();
    public String realmGet$subject();
    public String realmGet$summary();
    public String realmGet$threadId();
    public String realmGet$to();
    public RealmList<EprivoContactEntry> realmGet$toRecipients();
    public String realmGet$version();
    public String realmGet$virtualAccountAddress();
    /**
     * The setters write straight to the row on a managed object, so Realm throws if no write
     * transaction is open. On an unmanaged instance, they only change the object in memory until
     * it is copied into a Realm.
     */
    public void realmSet$activityCircleId(String value);
    public void realmSet$addressedTo(String value);
    public void realmSet$allowForwarding(boolean value);
    public void realmSet$bcc(String value);
    /**
     * Passing a new list replaces the whole linked set of recipients; it doesn't merge with the
     * entries already stored.
     */
    public void realmSet$bccRecipients(RealmList<EprivoContactEntry> value);
    public void realmSet$cc(String value);
    public void realmSet$ccRecipients(RealmList<EprivoContactEntry> value);
    public void realmSet$clientMessageID(String value);
    public void realmSet$clientMessageIDA(String value);
    public void realmSet$clientMessageIDB(String value);
    public void realmSet$conversationCount(int value);
    public void realmSet$createdAt(Date value);
    public void realmSet$didAddSMS(boolean value);
    public void realmSet$emailPrivacyWarning(int value);
    public void realmSet$eprivoIndex(String value);
    public void realmSet$eprivoLead(String value);
    public void realmSet$eprivoMac(String value);
    public void realmSet$expireAtTimestamp(long value);
    public void realmSet$format(String value);
    public void realmSet$fragmentACarrierFolder(String value);
    public void realmSet$fragmentACarrierId(String value);
    public void realmSet$fragmentAPath(String value);
    public void realmSet$fragmentAReceivedDate(Date value);
    public void realmSet$fragmentAUID(long value);
    public void realmSet$fragmentBCarrierFolder(String value);
    public void realmSet$fragmentBCarrierId(String value);
    public void realmSet$fragmentBPath(String value);
    public void realmSet$fragmentBReceivedDate(Date value);
    public void realmSet$fragmentBUID(long value);
    public void realmSet$fromDisplayName(String value);
    public void realmSet$hasAttachments(boolean value);
    public void realmSet$headerAPath(String value);
    public void realmSet$headerBPath(String value);
    public void realmSet$inReplyTo(String value);
    public void realmSet$invitedOnCarrier(String value);
    public void realmSet$isFragmentAValid(boolean value);
    public void realmSet$isFragmentBValid(boolean value);
    public void realmSet$isFragmented(boolean value);
    public void realmSet$isMessageFlaggedDeleted(boolean value);
    public void realmSet$isMessageFlaggedFlag(boolean value);
    public void realmSet$isMessageReadFlag(boolean value);
    public void realmSet$isNonEprivo(boolean value);
    public void realmSet$messageFlags(int value);
    public void realmSet$messageIdToken(String value);
    public void realmSet$messageOptions(String value);
    public void realmSet$metadataKeyIndex(String value);
    public void realmSet$modifiedAt(Date value);
    public void realmSet$notes(String value);
    public void realmSet$objectId(String value);
    public void realmSet$oneTimeView(boolean value);
    public void realmSet$originalCarrier(String value);
    public void realmSet$originalFolder(String value);
    public void realmSet$parentIMAPMessageObjectId(String value);
    public void realmSet$parentSMTPMessageObjectId(String value);
    public void realmSet$platform(String value);
    public void realmSet$policyControl(boolean value);
    public void realmSet$poolKeyBase64(String value);
    public void realmSet$preprocessedHtmlBody(String value);
    public void realmSet$preprocessedHtmlVersion(int value);
    public void realmSet$privacyCircleId(String value);
    public void realmSet$privacyScheme(String value);
    public void realmSet$privatizeFromAddress(boolean value);
    public void realmSet$privatizeMetadata(boolean value);
    public void realmSet$privatizeSubject(boolean value);
    public void realmSet$privatizedSince(Date value);
    public void realmSet$receivedDate(Date value);
    /**
     * Setting a string list replaces all the stored values at once. Appending one element means
     * reading the list, adding to it, and then either writing it back or editing the managed list
     * in a transaction.
     */
    public void realmSet$referencesA(RealmList<String> value);
    public void realmSet$referencesB(RealmList<String> value);
    public void realmSet$referencesIMAPMessagesObjectIds(RealmList<String> value);
    public void realmSet$referencesSMTPMessagesObjectIds(RealmList<String> value);
    public void realmSet$regularMessageStatusDisplay(String value);
    public void realmSet$replyTo(String value);
    /**
     * Setting s3Object or sender to null removes only the link; the S3Object or EprivoContactEntry
     * row it pointed to stays in the Realm.
     */
    public void realmSet$s3Object(S3Object value);
    public void realmSet$sender(EprivoContactEntry value);
    public void realmSet$senderCarrierA(String value);
    public void realmSet$senderCarrierB(String value);
    public void realmSet$senderEprivoID(String value);
    public void realmSet$sentGroup(String value);
    public void realmSet$status(String value);
    public void realmSet$subject(String value);
    public void realmSet$summary(String value);
    public void realmSet$threadId(String value);
    public void realmSet$to(String value);
    public void realmSet$toRecipients(RealmList<EprivoContactEntry> value);
    public void realmSet$version(String value);
    /**
     * virtualAccountAddress is the last setter, and it mirrors the last getter, which keeps the
     * two alphabetical runs aligned.
     */
    public void realmSet$virtualAccountAddress(String value);
}
