/*
 * Declares the accessor contract for an outgoing SMTP message stored in Realm, with one getter and
 * one setter per persisted field, which the model class and its managed proxy implement. Unlike
 * the archived IMAP record, this one holds direct object links: a parent IMAP message, a parent
 * SMTP message, and lists of referenced IMAP and SMTP messages. Realm updates these links on its
 * own when their targets are deleted. The rest is scalars, strings, dates, contact-entry lists,
 * string lists and one S3Object link. On a managed instance, every setter needs an open write
 * transaction.
 */
package io.realm;

import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.S3Object;

import java.util.Date;

/**
 * Getters appear first and setters after them, each alphabetical, and each getter has a setter of
 * the same type. A new field needs both accessors here, plus the matching field in the model
 * class.
 */
public interface com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxyInterface {
    public String realmGet$action();
    public String realmGet$activityCircleId();
    public boolean realmGet$allowForwarding();
    public RealmList<EprivoContactEntry> realmGet$bccRecipients();
    /**
     * blobDataString, the disambiguation maps, sendOptions and specialFeaturesJson are each held
     * as a single string column. Any structure inside them has to be parsed by the caller, and
     * this interface does no checking.
     */
    public String realmGet$blobDataString();
    public RealmList<EprivoContactEntry> realmGet$ccRecipients();
    public String realmGet$clientMessageID();
    public String realmGet$clientMessageIDA();
    public String realmGet$clientMessageIDB();
    public int realmGet$conversationCount();
    public Date realmGet$createdAt();
    public boolean realmGet$didAddSMS();
    public int realmGet$emailPrivacyWarning();
    public String realmGet$eprivoIndex();
    public String realmGet$eprivoLead();
    public String realmGet$eprivoMac();
    public long realmGet$expireAtTimestamp();
    /**
     * failedSendingToRecipientsList is a single string, not a RealmList, so adding or removing one
     * recipient means rewriting the whole value.
     */
    public String realmGet$failedSendingToRecipientsList();
    public String realmGet$format();
    public String realmGet$fragmentACarrierFolder();
    public String realmGet$fragmentACarrierId();
    public String realmGet$fragmentAPath();
    public long realmGet$fragmentAUID();
    public String realmGet$fragmentBCarrierFolder();
    public String realmGet$fragmentBCarrierId();
    public String realmGet$fragmentBPath();
    public long realmGet$fragmentBUID();
    public boolean realmGet$hasAttachments();
    public String realmGet$headerAPath();
    public String realmGet$headerBPath();
    /**
     * The message being answered is recorded as two strings, an ID and a type. It is not an object
     * link, so deleting that message leaves both strings unchanged.
     */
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
    /**
     * The parent message fields are nullable to-one links; if the parent row is deleted, Realm
     * sets them to null.
     */
    public EprivoIMAPMessage realmGet$parentIMAPMessage();
    /**
     * This field links one SMTP message to another of the same class, so a chain of parents can be
     * followed. Nothing here stops a cycle.
     */
    public EprivoSMTPMessage realmGet$parentSMTPMessage();
    public String realmGet$platform();
    public String realmGet$poolKeyIndex();
    public String realmGet$preprocessedHtmlBody();
    public int realmGet$preprocessedHtmlVersion();
    public String realmGet$privacyCircleId();
    public String realmGet$privacyScheme();
    public boolean realmGet$privatizeFromAddress();
    public boolean realmGet$privatizeMetadata();
    public boolean realmGet$privatizeSubject();
    /**
     * recalledSince and sendDate are nullable Date columns; a null value has to be handled before
     * any comparison.
     */
    public Date realmGet$recalledSince();
    public RealmList<String> realmGet$referencesA();
    public RealmList<String> realmGet$referencesB();
    /**
     * The referenced-message lists hold live links, and Realm removes deleted targets from them.
     * referencesMessageIDs, by contrast, is a separate plain string that isn't kept in sync with
     * these lists.
     */
    public RealmList<EprivoIMAPMessage> realmGet$referencesIMAPMessages();
    public String realmGet$referencesMessageIDs();
    public RealmList<EprivoSMTPMessage> realmGet$referencesSMTPMessages();
    public String realmGet$remoteUserDisambiguationMap();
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
    public RealmList<EprivoContactEntry> realmGet$toRecipients();
    public String realmGet$version();
    public String realmGet$virtualAccountAddress();
    /**
     * On a managed object, each setter writes straight through to storage and throws outside a
     * write transaction. On an unmanaged object, it only changes fields until the object is copied
     * into a Realm.
     */
    public void realmSet$action(String value);
    public void realmSet$activityCircleId(String value);
    public void realmSet$allowForwarding(boolean value);
    public void realmSet$bccRecipients(RealmList<EprivoContactEntry> value);
    public void realmSet$blobDataString(String value);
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
    /**
     * Setting either parent to null removes the link only; the linked message row itself is not
     * deleted.
     */
    public void realmSet$parentIMAPMessage(EprivoIMAPMessage value);
    public void realmSet$parentSMTPMessage(EprivoSMTPMessage value);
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
    public void realmSet$referencesA(RealmList<String> value);
    public void realmSet$referencesB(RealmList<String> value);
    /**
     * Replacing a reference list swaps the whole set of linked messages. Callers who mean to
     * append should change the managed list inside a transaction instead.
     */
    public void realmSet$referencesIMAPMessages(RealmList<EprivoIMAPMessage> value);
    public void realmSet$referencesMessageIDs(String value);
    public void realmSet$referencesSMTPMessages(RealmList<EprivoSMTPMessage> value);
    public void realmSet$remoteUserDisambiguationMap(String value);
    /**
     * Setting s3Object changes only which S3Object row this message links to; any object that was
     * linked before stays in the Realm.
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
    public void realmSet$toRecipients(RealmList<EprivoContactEntry> value);
    public void realmSet$version(String value);
    /**
     * virtualAccountAddress closes both runs, so the accessor for every field appears exactly once
     * as a getter and once as a setter.
     */
    public void realmSet$virtualAccountAddress(String value);
}
