/*
 * Declares the realmGet$/realmSet$ accessor pair for every persisted field of EprivoIMAPMessage,
 * which Realm's proxy implements so each call reads or writes the stored object. Fields fall into
 * parallel A and B sets (UIDs, carrier ids, client message ids, paths, received dates, validity
 * flags, reference lists, folders), message options and privacy switches, text and header fields,
 * and links to other model objects. Object and list accessors connect this message to
 * EprivoSMTPMessage, EprivoIMAPMessage, EprivoContactEntry and S3Object rows. On a managed object
 * every setter has to run inside a Realm write transaction.
 */
package io.realm;

import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.S3Object;

import java.util.Date;

public interface com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxyInterface {
    /**
     * UIDs are long primitives, so an unset UID still reads back as a number, never null. Code
     * that must tell an absent UID from a real one cannot rely on null here.
     */
    public long realmGet$fragmentAUID();
    public void realmSet$fragmentAUID(long value);
    public long realmGet$fragmentBUID();
    public void realmSet$fragmentBUID(long value);
    public String realmGet$objectId();
    public void realmSet$objectId(String value);
    public String realmGet$fragmentACarrierId();
    public void realmSet$fragmentACarrierId(String value);
    public String realmGet$fragmentBCarrierId();
    public void realmSet$fragmentBCarrierId(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    public String realmGet$platform();
    public void realmSet$platform(String value);
    public String realmGet$format();
    public void realmSet$format(String value);
    /**
     * clientMessageID sits beside the per-fragment clientMessageIDA and clientMessageIDB. The
     * interface holds all three independently and does not derive one from the others.
     */
    public String realmGet$clientMessageID();
    public void realmSet$clientMessageID(String value);
    public String realmGet$clientMessageIDA();
    public void realmSet$clientMessageIDA(String value);
    public String realmGet$clientMessageIDB();
    public void realmSet$clientMessageIDB(String value);
    /**
     * messageFlags is stored as one int, and any meaning of its values is applied by callers, not
     * here.
     */
    public int realmGet$messageFlags();
    public void realmSet$messageFlags(int value);
    public String realmGet$privacyCircleId();
    public void realmSet$privacyCircleId(String value);
    public String realmGet$activityCircleId();
    public void realmSet$activityCircleId(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$eprivoIndex();
    public void realmSet$eprivoIndex(String value);
    /**
     * Fragment and header paths are plain Strings for each of the A and B sides, stored separately
     * from the UIDs and carrier ids above.
     */
    public String realmGet$fragmentAPath();
    public void realmSet$fragmentAPath(String value);
    public String realmGet$headerAPath();
    public void realmSet$headerAPath(String value);
    public String realmGet$fragmentBPath();
    public void realmSet$fragmentBPath(String value);
    public String realmGet$headerBPath();
    public void realmSet$headerBPath(String value);
    public String realmGet$eprivoLead();
    public void realmSet$eprivoLead(String value);
    public String realmGet$privacyScheme();
    public void realmSet$privacyScheme(String value);
    public String realmGet$metadataKeyIndex();
    public void realmSet$metadataKeyIndex(String value);
    public String realmGet$eprivoMac();
    public void realmSet$eprivoMac(String value);
    public String realmGet$messageOptions();
    public void realmSet$messageOptions(String value);
    public String realmGet$poolKeyBase64();
    public void realmSet$poolKeyBase64(String value);
    public String realmGet$originalCarrier();
    public void realmSet$originalCarrier(String value);
    public String realmGet$originalFolder();
    public void realmSet$originalFolder(String value);
    /**
     * Received dates are Date objects and may be null, while the matching validity flags below are
     * booleans that always hold true or false.
     */
    public Date realmGet$fragmentAReceivedDate();
    public void realmSet$fragmentAReceivedDate(Date value);
    public Date realmGet$fragmentBReceivedDate();
    public void realmSet$fragmentBReceivedDate(Date value);
    public boolean realmGet$isFragmentAValid();
    public void realmSet$isFragmentAValid(boolean value);
    public boolean realmGet$isFragmentBValid();
    public void realmSet$isFragmentBValid(boolean value);
    /**
     * allowForwarding, oneTimeView, policyControl and isFragmented are independent booleans, and
     * nothing here enforces any combination of them.
     */
    public boolean realmGet$allowForwarding();
    public void realmSet$allowForwarding(boolean value);
    public boolean realmGet$oneTimeView();
    public void realmSet$oneTimeView(boolean value);
    public boolean realmGet$policyControl();
    public void realmSet$policyControl(boolean value);
    public boolean realmGet$isFragmented();
    public void realmSet$isFragmented(boolean value);
    /**
     * parentSMTPMessage and parentIMAPMessage are single links to other model objects.
     * parentIMAPMessage points at the same EprivoIMAPMessage type, so a message can link to
     * another message of its own kind.
     */
    public EprivoSMTPMessage realmGet$parentSMTPMessage();
    public void realmSet$parentSMTPMessage(EprivoSMTPMessage value);
    public EprivoIMAPMessage realmGet$parentIMAPMessage();
    public void realmSet$parentIMAPMessage(EprivoIMAPMessage value);
    public String realmGet$senderEprivoID();
    public void realmSet$senderEprivoID(String value);
    public String realmGet$virtualAccountAddress();
    public void realmSet$virtualAccountAddress(String value);
    /**
     * expireAtTimestamp is a long rather than a Date, unlike privatizedSince and the other date
     * fields.
     */
    public long realmGet$expireAtTimestamp();
    public void realmSet$expireAtTimestamp(long value);
    public String realmGet$invitedOnCarrier();
    public void realmSet$invitedOnCarrier(String value);
    public int realmGet$emailPrivacyWarning();
    public void realmSet$emailPrivacyWarning(int value);
    /**
     * The three privatize booleans and privatizedSince are read and written separately, and
     * setting one does not touch the others.
     */
    public boolean realmGet$privatizeFromAddress();
    public void realmSet$privatizeFromAddress(boolean value);
    public boolean realmGet$privatizeMetadata();
    public void realmSet$privatizeMetadata(boolean value);
    public boolean realmGet$privatizeSubject();
    public void realmSet$privatizeSubject(boolean value);
    public Date realmGet$privatizedSince();
    public void realmSet$privatizedSince(Date value);
    /**
     * s3Object is a link to an S3Object row and may be null when no object is attached.
     */
    public S3Object realmGet$s3Object();
    public void realmSet$s3Object(S3Object value);
    public boolean realmGet$hasAttachments();
    public void realmSet$hasAttachments(boolean value);
    /**
     * preprocessedHtmlBody is paired with an int preprocessedHtmlVersion. The interface stores
     * both but does not compare them.
     */
    public String realmGet$preprocessedHtmlBody();
    public void realmSet$preprocessedHtmlBody(String value);
    public int realmGet$preprocessedHtmlVersion();
    public void realmSet$preprocessedHtmlVersion(int value);
    public String realmGet$summary();
    public void realmSet$summary(String value);
    public String realmGet$replyTo();
    public void realmSet$replyTo(String value);
    /**
     * sender is one EprivoContactEntry link, while toRecipients, ccRecipients and bccRecipients
     * are RealmLists of contacts. On a managed object the getters return the stored lists, so
     * adding to them inside a write transaction changes the database directly.
     */
    public EprivoContactEntry realmGet$sender();
    public void realmSet$sender(EprivoContactEntry value);
    public io.realm.RealmList<EprivoContactEntry> realmGet$toRecipients();
    public void realmSet$toRecipients(io.realm.RealmList<EprivoContactEntry> value);
    public io.realm.RealmList<EprivoContactEntry> realmGet$ccRecipients();
    public void realmSet$ccRecipients(io.realm.RealmList<EprivoContactEntry> value);
    public io.realm.RealmList<EprivoContactEntry> realmGet$bccRecipients();
    public void realmSet$bccRecipients(io.realm.RealmList<EprivoContactEntry> value);
    /**
     * to, cc, bcc and fromDisplayName keep address text as plain Strings alongside the contact
     * lists above. The two forms are stored independently.
     */
    public String realmGet$fromDisplayName();
    public void realmSet$fromDisplayName(String value);
    public String realmGet$to();
    public void realmSet$to(String value);
    public String realmGet$cc();
    public void realmSet$cc(String value);
    public String realmGet$bcc();
    public void realmSet$bcc(String value);
    public String realmGet$subject();
    public void realmSet$subject(String value);
    public Date realmGet$receivedDate();
    public void realmSet$receivedDate(Date value);
    public String realmGet$addressedTo();
    public void realmSet$addressedTo(String value);
    public String realmGet$inReplyTo();
    public void realmSet$inReplyTo(String value);
    public String realmGet$messageIdToken();
    public void realmSet$messageIdToken(String value);
    public boolean realmGet$didAddSMS();
    public void realmSet$didAddSMS(boolean value);
    public String realmGet$threadId();
    public void realmSet$threadId(String value);
    public boolean realmGet$isNonEprivo();
    public void realmSet$isNonEprivo(boolean value);
    /**
     * referencesA and referencesB are lists of Strings for the two sides. referencesIMAPMessages
     * and referencesSMTPMessages hold direct links to message objects of each kind.
     */
    public io.realm.RealmList<String> realmGet$referencesA();
    public void realmSet$referencesA(io.realm.RealmList<String> value);
    public io.realm.RealmList<String> realmGet$referencesB();
    public void realmSet$referencesB(io.realm.RealmList<String> value);
    public io.realm.RealmList<EprivoIMAPMessage> realmGet$referencesIMAPMessages();
    public void realmSet$referencesIMAPMessages(io.realm.RealmList<EprivoIMAPMessage> value);
    public io.realm.RealmList<EprivoSMTPMessage> realmGet$referencesSMTPMessages();
    public void realmSet$referencesSMTPMessages(io.realm.RealmList<EprivoSMTPMessage> value);
    /**
     * createdAt and modifiedAt are stored Dates, and neither accessor updates the other or sets
     * itself automatically.
     */
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$modifiedAt();
    public void realmSet$modifiedAt(Date value);
    public int realmGet$conversationCount();
    public void realmSet$conversationCount(int value);
    public String realmGet$notes();
    public void realmSet$notes(String value);
    public String realmGet$senderCarrierA();
    public void realmSet$senderCarrierA(String value);
    public String realmGet$senderCarrierB();
    public void realmSet$senderCarrierB(String value);
    /**
     * The three isMessage flags are separate booleans, each with its own getter and setter.
     */
    public boolean realmGet$isMessageFlaggedDeleted();
    public void realmSet$isMessageFlaggedDeleted(boolean value);
    public boolean realmGet$isMessageReadFlag();
    public void realmSet$isMessageReadFlag(boolean value);
    public boolean realmGet$isMessageFlaggedFlag();
    public void realmSet$isMessageFlaggedFlag(boolean value);
    /**
     * Each fragment also has its own carrier folder String, independent of originalFolder above.
     */
    public String realmGet$fragmentACarrierFolder();
    public void realmSet$fragmentACarrierFolder(String value);
    public String realmGet$fragmentBCarrierFolder();
    public void realmSet$fragmentBCarrierFolder(String value);
    /**
     * regularMessageStatusDisplay and sentGroup are free String fields with no format enforced by
     * this interface.
     */
    public String realmGet$regularMessageStatusDisplay();
    public void realmSet$regularMessageStatusDisplay(String value);
    public String realmGet$sentGroup();
    public void realmSet$sentGroup(String value);
}
