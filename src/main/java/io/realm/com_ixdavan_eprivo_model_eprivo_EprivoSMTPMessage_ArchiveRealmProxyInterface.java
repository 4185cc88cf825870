/*
 * Declares the accessor contract Realm uses for the archived SMTP message model. Each persisted
 * field gets a realmGet$ reader and a realmSet$ writer, both using the field's own type. In
 * Realm's scheme the model class implements these methods. Reads and writes then go either to
 * plain fields on an unmanaged object or to the database row of a managed one. Most fields are
 * String, Date, boolean, int or long, while the recipient lists, reference lists and the S3Object
 * link use Realm's own list and object types. The interface holds no state, and call-order rules
 * come from Realm itself, such as writing only inside a transaction.
 */
package io.realm;

import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.S3Object;

import java.util.Date;

/**
 * Each accessor name carries a field name after the dollar sign. Adding or renaming a model field
 * therefore needs a matching realmGet$ and realmSet$ pair here, so the model and its proxy keep
 * agreeing.
 */
public interface com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessage_ArchiveRealmProxyInterface {
    /**
     * Readers come first, sorted alphabetically by field name, followed by the writers in the same
     * order, which makes it easy to check each reader against its writer.
     */
    public String realmGet$action();
    public String realmGet$activityCircleId();
    /**
     * Primitive boolean, int and long fields cannot hold null, so an unset value reads back as
     * false or zero rather than as absent.
     */
    public boolean realmGet$allowForwarding();
    public String realmGet$bcc();
    /**
     * On a managed object this returns a live list of links to contact entries stored in the
     * database, so changing it must happen inside a write transaction; on an unmanaged object it
     * is an ordinary in-memory list.
     */
    public RealmList<EprivoContactEntry> realmGet$bccRecipients();
    public String realmGet$blobDataString();
    public String realmGet$cc();
    public RealmList<EprivoContactEntry> realmGet$ccRecipients();
    public String realmGet$clientMessageID();
    public String realmGet$clientMessageIDA();
    public String realmGet$clientMessageIDB();
    public int realmGet$conversationCount();
    /**
     * Date fields are object references and, unlike the primitive fields, may come back null when
     * nothing was stored, so callers should check before using them.
     */
    public Date realmGet$createdAt();
    public boolean realmGet$didAddSMS();
    public int realmGet$emailPrivacyWarning();
    public String realmGet$eprivoIndex();
    public String realmGet$eprivoLead();
    public String realmGet$eprivoMac();
    public long realmGet$expireAtTimestamp();
    public String realmGet$failedSendingToRecipientsList();
    public String realmGet$format();
    public String realmGet$fragmentACarrierFolder();
    public String realmGet$fragmentACarrierId();
    public String realmGet$fragmentAPath();
    /**
     * The A and B fragment members mirror each other with identical types: carrier folder, id and
     * path as strings, a UID as long, and a validity flag.
     */
    public long realmGet$fragmentAUID();
    public String realmGet$fragmentBCarrierFolder();
    public String realmGet$fragmentBCarrierId();
    public String realmGet$fragmentBPath();
    public long realmGet$fragmentBUID();
    public boolean realmGet$hasAttachments();
    public String realmGet$headerAPath();
    public String realmGet$headerBPath();
    public String realmGet$inResponseToMessageID();
    public String realmGet$inResponseToMessageType();
    public String realmGet$inviteeList();
    public boolean realmGet$isFragmentAValid();
    public boolean realmGet$isFragmentBValid();
    public boolean realmGet$isFragmented();
    public boolean realmGet$isMessageFlaggedDeleted();
    public boolean realmGet$isMessageFlaggedFlag();
    public boolean realmGet$isNonEprivo();
    public String realmGet$localUserDisambiguationMap();
    public int realmGet$messageFlags();
    public String realmGet$messageIdToken();
    public String realmGet$messageOptions();
    public Date realmGet$modifiedAt();
    public String realmGet$nonEprivoLinkParams();
    public String realmGet$notes();
    public String realmGet$objectId();
    public boolean realmGet$oneTimeView();
    public String realmGet$originalCarrier();
    public String realmGet$originalEmailFilePath();
    public String realmGet$originalFolder();
    public String realmGet$parentIMAPMessageObjectId();
    public String realmGet$parentSMTPMessageObjectId();
    public String realmGet$platform();
    public String realmGet$poolKeyIndex();
    public String realmGet$preprocessedHtmlBody();
    public int realmGet$preprocessedHtmlVersion();
    public String realmGet$privacyCircleId();
    public String realmGet$privacyScheme();
    public boolean realmGet$privatizeFromAddress();
    public boolean realmGet$privatizeMetadata();
    public boolean realmGet$privatizeSubject();
    public Date realmGet$recalledSince();
    /**
     * These reference lists hold plain strings rather than links, so each element is stored by
     * value inside the list and has no record of its own.
     */
    public RealmList<String> realmGet$referencesA();
    public RealmList<String> realmGet$referencesB();
    public RealmList<String> realmGet$referencesIMAPMessagesObjectIds();
    public String realmGet$referencesMessageIDs();
    public RealmList<String> realmGet$referencesSMTPMessagesObjectIds();
    public String realmGet$remoteUserDisambiguationMap();
    public String realmGet$replyTo();
    /**
     * Returns a link to a separate S3Object record, not an embedded copy; on a managed object the
     * result is itself managed, or null when no link is set.
     */
    public S3Object realmGet$s3Object();
    public Date realmGet$sendDate();
    public String realmGet$sendMode();
    public String realmGet$sendOptions();
    public String realmGet$sentStatus();
    public String realmGet$sessionIVBase64GroupA();
    public String realmGet$smsText();
    public String realmGet$specialFeaturesJson();
    public String realmGet$status();
    public String realmGet$subject();
    public String realmGet$summary();
    public String realmGet$threadId();
    public String realmGet$to();
    public RealmList<EprivoContactEntry> realmGet$toRecipients();
    public String realmGet$version();
    public String realmGet$virtualAccountAddress();
    /**
     * Writers called on a managed object must run inside a Realm write transaction, or Realm
     * throws; on an unmanaged object they simply assign the field.
     */
    public void realmSet$action(String value);
    public void realmSet$activityCircleId(String value);
    public void realmSet$allowForwarding(boolean value);
    public void realmSet$bcc(String value);
    /**
     * Giving a managed object a list here replaces its stored links with the list's elements, and
     * any unmanaged contact entries in that list are copied into the Realm as part of the write.
     */
    public void realmSet$bccRecipients(RealmList<EprivoContactEntry> value);
    public void realmSet$blobDataString(String value);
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
    public void realmSet$failedSendingToRecipientsList(String value);
    public void realmSet$format(String value);
    public void realmSet$fragmentACarrierFolder(String value);
    public void realmSet$fragmentACarrierId(String value);
    public void realmSet$fragmentAPath(String value);
    public void realmSet$fragmentAUID(long value);
    public void realmSet$fragmentBCarrierFolder(String value);
    public void realmSet$fragmentBCarrierId(String value);
    public void realmSet$fragmentBPath(String value);
    public void realmSet$fragmentBUID(long value);
    public void realmSet$hasAttachments(boolean value);
    public void realmSet$headerAPath(String value);
    public void realmSet$headerBPath(String value);
    public void realmSet$inResponseToMessageID(String value);
    public void realmSet$inResponseToMessageType(String value);
    public void realmSet$inviteeList(String value);
    public void realmSet$isFragmentAValid(boolean value);
    public void realmSet$isFragmentBValid(boolean value);
    public void realmSet$isFragmented(boolean value);
    public void realmSet$isMessageFlaggedDeleted(boolean value);
    public void realmSet$isMessageFlaggedFlag(boolean value);
    public void realmSet$isNonEprivo(boolean value);
    public void realmSet$localUserDisambiguationMap(String value);
    public void realmSet$messageFlags(int value);
    public void realmSet$messageIdToken(String value);
    public void realmSet$messageOptions(String value);
    public void realmSet$modifiedAt(Date value);
    public void realmSet$nonEprivoLinkParams(String value);
    public void realmSet$notes(String value);
    public void realmSet$objectId(String value);
    public void realmSet$oneTimeView(boolean value);
    public void realmSet$originalCarrier(String value);
    public void realmSet$originalEmailFilePath(String value);
    public void realmSet$originalFolder(String value);
    public void realmSet$parentIMAPMessageObjectId(String value);
    public void realmSet$parentSMTPMessageObjectId(String value);
    public void realmSet$platform(String value);
    public void realmSet$poolKeyIndex(String value);
    public void realmSet$preprocessedHtmlBody(String value);
    public void realmSet$preprocessedHtmlVersion(int value);
    public void realmSet$privacyCircleId(String value);
    public void realmSet$privacyScheme(String value);
    public void realmSet$privatizeFromAddress(boolean value);
    public void realmSet$privatizeMetadata(boolean value);
    public void realmSet$privatizeSubject(boolean value);
    public void realmSet$recalledSince(Date value);
    /**
     * On a managed object this overwrites the stored string values with those of the given list
     * rather than appending to them.
     */
    public void realmSet$referencesA(RealmList<String> value);
    public void realmSet$referencesB(RealmList<String> value);
    public void realmSet$referencesIMAPMessagesObjectIds(RealmList<String> value);
    public void realmSet$referencesMessageIDs(String value);
    public void realmSet$referencesSMTPMessagesObjectIds(RealmList<String> value);
    public void realmSet$remoteUserDisambiguationMap(String value);
    public void realmSet$replyTo(String value);
    /**
     * Setting a link on a managed object stores a reference to the given S3Object, and passing
     * null clears the link without deleting the S3Object record itself.
     */
    public void realmSet$s3Object(S3Object value);
    public void realmSet$sendDate(Date value);
    public void realmSet$sendMode(String value);
    public void realmSet$sendOptions(String value);
    public void realmSet$sentStatus(String value);
    public void realmSet$sessionIVBase64GroupA(String value);
    public void realmSet$smsText(String value);
    public void realmSet$specialFeaturesJson(String value);
    public void realmSet$status(String value);
    public void realmSet$subject(String value);
    public void realmSet$summary(String value);
    public void realmSet$threadId(String value);
    public void realmSet$to(String value);
    public void realmSet$toRecipients(RealmList<EprivoContactEntry> value);
    public void realmSet$version(String value);
    /**
     * Like every writer above, this takes the same type its matching reader returns, so a value
     * read through realmGet$virtualAccountAddress can be written back unchanged.
     */
    public void realmSet$virtualAccountAddress(String value);
}
