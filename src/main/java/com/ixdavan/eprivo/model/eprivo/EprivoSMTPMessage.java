/*
 * Persists one outgoing mail message as a Realm object and exposes it through the EprivoMessage
 * and ISMTPMessage views, plus Parcelable so Android components can pass it between them. All
 * state lives in plain fields that are read and written only by realmGet$/realmSet$ pairs, which a
 * managed Realm proxy overrides so that access goes to the database. The public getters and
 * setters wrap those pairs, and some add normalization: subject cleanup, thread id trimming and
 * null-to-empty conversion. Status, send mode, format and privacy scheme are stored as raw strings
 * and parsed into enums whenever a query method needs them. The integer message flags and two
 * cached booleans are kept in step by setMessageFlags, and matchesFlag checks that they agree.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Holds two parallel sets of fragment fields, A and B, each with its own carrier id, carrier
 * folder, UID, file path, header path and validity flag. The role-keyed methods choose between the
 * two sets by the exact strings "A" and "B".
 */
public class EprivoSMTPMessage extends RealmObject implements Parcelable, EprivoMessage, ISMTPMessage,
        com_ixdavan_eprivo_model_eprivo_EprivoSMTPMessageRealmProxyInterface {

    /**
     * Also appended to the object id inside getHash, so changing this value changes every hash the
     * class returns.
     */
    private static final String TAG = "EprivoSMTPMessage";

    /**
     * objectId is both indexed and the primary key. equals and getHash depend on it alone, and
     * hasMatchWith uses it as one of its candidates. The no-arg constructor starts it at the empty
     * string until a caller assigns the real id.
     */
    @Index
    @PrimaryKey
    private String objectId;
    private String version;
    private EprivoIMAPMessage parentIMAPMessage;
    private EprivoSMTPMessage parentSMTPMessage;
    private RealmList<EprivoIMAPMessage> referencesIMAPMessages;
    private RealmList<EprivoSMTPMessage> referencesSMTPMessages;
    private String inResponseToMessageType;
    /**
     * Indexed so that queries can filter or sort on it. getDate returns this value, and it stays
     * null until it is assigned.
     */
    @Index
    private Date sendDate;
    /**
     * Raw status text. isRecalled, isDeleted, isDraft, isProcessing, isPrivate and
     * isNonPrivateMessage each match it against SMTPStatus on every call; no enum is stored.
     */
    private String status;
    private String sentStatus;
    private String failedSendingToRecipientsList;
    private String subject;
    private Date recalledSince;
    /**
     * When false, getMessageFragmentSignature reports only fragment A.
     */
    private boolean isFragmented;
    private String messageOptions;
    private String nonEprivoLinkParams;
    private boolean isNonEprivo;
    private String originalEmailFilePath;
    private String originalFolder;
    private String threadId;
    private String originalCarrier;
    private String messageIdToken;
    private String poolKeyIndex;
    private String platform;
    private String fragmentAPath;
    private String headerAPath;
    private boolean isFragmentAValid;
    private String fragmentACarrierFolder;
    private String fragmentACarrierId;
    /**
     * Zero until assigned. isVirtualBackedUp requires a positive value here, and getFragmentUid
     * returns the same zero for unknown roles.
     */
    private long fragmentAUID;
    private String fragmentBPath;
    private String headerBPath;
    private boolean isFragmentBValid;
    private String fragmentBCarrierFolder;
    private String fragmentBCarrierId;
    private long fragmentBUID;
    private String blobDataString;
    private String sessionIVBase64GroupA;
    private boolean hasAttachments;
    private Date createdAt;
    private Date modifiedAt;
    private String format;
    /**
     * Both per-fragment reference lists start as empty lists, not null, in the no-arg constructor.
     */
    private RealmList<String> referencesA;
    private RealmList<String> referencesB;
    /**
     * Read and written only through the personal note accessors, just as didAddSMS is reached
     * through isDidAddPersonalNote and setDidAddPersonalNote.
     */
    private String smsText;
    private String eprivoLead;
    private String eprivoIndex;
    private String eprivoMac;
    private boolean didAddSMS;
    private String referencesMessageIDs;
    private String inResponseToMessageID;
    /**
     * Milliseconds that isExpired compares with System.currentTimeMillis. Zero means the message
     * never expires.
     */
    private long expireAtTimestamp;
    private boolean allowForwarding;
    private boolean oneTimeView;
    private boolean privatizeMetadata;
    private boolean privatizeSubject;
    private boolean privatizeFromAddress;
    /**
     * No constructor initializes the three recipient lists, so they remain null on a fresh
     * unmanaged instance until they are set.
     */
    private RealmList<EprivoContactEntry> toRecipients;
    private RealmList<EprivoContactEntry> ccRecipients;
    private RealmList<EprivoContactEntry> bccRecipients;
    private String action;
    private String specialFeaturesJson;
    private String sendOptions;
    private String summary;
    private String privacyCircleId;
    private String activityCircleId;
    private String sendMode;
    private S3Object s3Object;
    private String notes;
    /**
     * Raw scheme name. getPrivacyScheme maps it to EprivoPrivacyScheme and falls back to LEGACY,
     * while getPrivacySchemeRaw returns it unchanged.
     */
    private String privacyScheme;
    private String clientMessageID;
    private String virtualAccountAddress;

    private int emailPrivacyWarning;
    private int conversationCount;
    private String preprocessedHtmlBody;
    private int preprocessedHtmlVersion;
    /**
     * Cached copies of the flagged and deleted tests on messageFlags. setMessageFlags refreshes
     * both, so that matchesFlag can compare the cached values against freshly derived ones.
     */
    private boolean isMessageFlaggedFlag;
    private boolean isMessageFlaggedDeleted;
    private String inviteeList;
    private String localUserDisambiguationMap;
    private String remoteUserDisambiguationMap;
    private String clientMessageIDA;
    private String clientMessageIDB;
    /**
     * Integer that isFlagSet tests through FlagUtils. The private-message query methods test it
     * with the values 2, 4, 8 and 64.
     */
    private int messageFlags;

    /**
     * Concatenates a header line and the per-contact lines for each list, in To, Cc, Bcc order. An
     * empty list contributes only its header, so three empty lists give "To:\nCc:\nBcc:\n". Each
     * contact's config id is compared with sendConfigId, so passing a different id marks every
     * configured contact as invalid.
     */
    public static String getRecipientConfigSummary(String sendConfigId,
                                                   @NonNull List<EprivoContactEntry> to,
                                                   @NonNull List<EprivoContactEntry> cc,
                                                   @NonNull List<EprivoContactEntry> bcc) {
        String summary = "To:\n" + getContactSummary(sendConfigId, to);
        summary += "Cc:\n" + getContactSummary(sendConfigId, cc);
        summary += "Bcc:\n" + getContactSummary(sendConfigId, bcc);

        return summary;
    }

    /**
     * Emits one indented line per contact, each ending in a newline. For a matching config, the
     * carrier A value gets "*" when the contact is an alias. It is then followed by ", " plus
     * carrier B when physical separation is on, or by " (NPS)" when it is off. For example, a
     * non-alias contact with carrier A X, a matching config and separation off yields "    X
     * (NPS)\n".
     */
    private static String getContactSummary(@NonNull String sendConfigId, @NonNull List<EprivoContactEntry> contactEntryList) {
        String summary = "";
        for (EprivoContactEntry contactEntry : contactEntryList) {
            // A contact without a send config is reported as missing whatever sendConfigId is.
            if (contactEntry.getSendConfig() == null) {
                summary += "    " + contactEntry.getCarrierA() + " missing config.";
            } else {
                // The equals call is made on sendConfigId, so this branch needs it non-null, as
                // the annotation states.
                if (sendConfigId.equals(contactEntry.getSendConfig().getObjectId())) {
                    summary += "    " + contactEntry.getCarrierA() + (contactEntry.isAlias() ? "*" : "") + (contactEntry.getSendConfig().isUsePhysicalSeparation() ? ", " + contactEntry.getCarrierB() : " (NPS)");
                } else {
                    summary += "    " + contactEntry.getCarrierA() + " invalid config.";
                }
            }
            summary += "\n";
        }

        return summary;
    }

    /**
     * Sets defaults through the public setters. String fields start empty rather than null,
     * allowForwarding starts true, dates start null and numeric fields start at zero. Fields not
     * listed here, such as version, format, sendMode and the recipient lists, keep their Java
     * defaults.
     */
    public EprivoSMTPMessage() {
        // When Realm creates the instance as a RealmObjectProxy, the object context has to be
        // injected before any accessor below runs, because the proxy accessors depend on that
        // context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setObjectId("");
        setAllowForwarding(true);
        setBlobDataString("");
        setClientMessageIDA("");
        setClientMessageIDB("");
        setReferencesA(new RealmList<String>());
        setReferencesB(new RealmList<String>());
        setCreatedAt(null);
        setFailedSendingToRecipientsList("");
        setExpireAtTimestamp(0);
        setFragmentACarrierFolder("");
        setFragmentAPath("");
        setFragmentAUID(0);
        setFragmentBCarrierFolder("");
        setFragmentBPath("");
        setFragmentBUID(0);
        setHasAttachments(false);
        setInResponseToMessageID("");
        setInviteeList("");
        setLocalUserDisambiguationMap("");
        setModifiedAt(null);
        setNotes("");
        setOneTimeView(false);
        setOriginalEmailFilePath("");
        setPoolKeyIndex("");
        setPrivatizeFromAddress(false);
        setPrivatizeMetadata(false);
        setPrivatizeSubject(false);
        setReferencesMessageIDs("");
        setRemoteUserDisambiguationMap("");
        setSendDate(null);
        setSentStatus("");
        setSessionIVBase64GroupA("");
        setStatus("");
        // Writes the field directly, so this empty default skips the StringUtils.cleanup that
        // setSubject applies.
        realmSet$subject("");
        setAction("");
    }

    /**
     * Builds a new outgoing record keyed by msgHash. this() first applies all defaults. The record
     * then gets status SENT, a creation time of now and the cleaned subject. The later setObjectId
     * overwrites the empty id that this() stored.
     */
    public EprivoSMTPMessage(@NonNull String msgHash, @NonNull String subject) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        Timber.d("New SMTP message " + msgHash + " created.");
        setStatus(SMTPStatus.SENT.toString());
        setCreatedAt(new Date());
        setObjectId(msgHash);
        setSubject(subject);
    }

    /**
     * Nothing such as a file descriptor is written to the parcel, so zero is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies every privacy choice from the feature set onto the message and also stores the set's
     * JSON form, so the booleans and specialFeaturesJson describe the same settings. The metadata
     * flag is taken from isPrivatizeAllMetadata.
     */
    @Override
    public void initWith(@NonNull MessagePrivacyFeatures privacyFeatures) {
        setOneTimeView(privacyFeatures.isOneTimeView());
        setAllowForwarding(privacyFeatures.isAllowForwarding());
        setExpireAtTimestamp(privacyFeatures.getExpireAt());
        setPrivatizeFromAddress(privacyFeatures.isPrivatizeFromAddress());
        setPrivatizeSubject(privacyFeatures.isPrivatizeSubject());
        setPrivatizeMetadata(privacyFeatures.isPrivatizeAllMetadata());
        setSpecialFeaturesJson(privacyFeatures.toJson());
    }

    /**
     * Maps role "A" or "B" to the matching UID. An empty role or any other string gives 0, which
     * is also the value of an unassigned UID, so callers cannot tell those cases apart from the
     * result.
     */
    @Override
    public long getFragmentUid(@NonNull String carrierRole) {
        if (!TextUtils.isEmpty(carrierRole)) {
            switch (carrierRole) {
                case "A":
                    return getFragmentAUID();
                case "B":
                    return getFragmentBUID();
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Unlike getFragmentUid, there is no empty check first; an empty or unknown role falls through
     * to the default and returns the empty string.
     */
    @Override
    public String getFragmentCarrierFolder(@NonNull String role) {
        switch (role) {
            case "A":
                return getFragmentACarrierFolder();
            case "B":
                return getFragmentBCarrierFolder();
            default:
                return "";
        }
    }

    /**
     * Same role dispatch as getFragmentCarrierFolder, returning the empty string for any role
     * other than "A" and "B".
     */
    @Override
    public String getFragmentCarrierId(@NonNull String role) {
        switch (role) {
            case "A":
                return getFragmentACarrierId();
            case "B":
                return getFragmentBCarrierId();
            default:
                return "";
        }
    }

    /**
     * A null or empty id is never treated as carrier A, even when fragmentACarrierId is itself
     * empty.
     */
    @Override
    public boolean isCarrierA(String carrierId) {
        return !TextUtils.isEmpty(carrierId) && carrierId.equals(this.getFragmentACarrierId());
    }

    @Override
    public boolean isCarrierB(@NonNull String carrierId) {
        return !TextUtils.isEmpty(carrierId) && carrierId.equals(this.getFragmentBCarrierId());
    }

    /**
     * Checks only carrier A. Any id that does not match it is reported as "B", including an empty
     * id or one that matches neither fragment.
     */
    @Override
    public String getCarrierRole(@NonNull String carrierId) {
        return !TextUtils.isEmpty(carrierId) && carrierId.equals(this.getFragmentACarrierId()) ? "A" : "B";
    }

    /**
     * Debug text with the object id, both UIDs, the status, the two fragment dev summaries and the
     * message id token. The subject appears only when dev mode is enabled.
     */
    @Override
    public String toString() {
        return "SMTP [" + getObjectId() +
                " A: " +
                getFragmentAUID() +
                " B: " +
                getFragmentBUID() +
                "] " +
                (EprivoApplication.isDevModeEnabled() ? "Sub: " + getSubject() : "") +
                " | " + getStatus() + " | " +
                EprivoMessageUtils.getDevSummaryFragmentA(this) +
                EprivoMessageUtils.getDevSummaryFragmentB(this) +
                " T: " + getMessageIdToken();
    }

    /**
     * Equality rests only on objectId, so two instances with different content but the same id are
     * equal. If the comparison throws, for example on a null id on this side, the stack trace is
     * printed and the result stays false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean areEqual = false;
        try {
            if (obj != null && obj instanceof EprivoSMTPMessage) {
                EprivoSMTPMessage compareMsg = (EprivoSMTPMessage) obj;
                areEqual = this.getObjectId().equals(compareMsg.getObjectId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areEqual;
    }

    /**
     * Recall is allowed while the message has not expired and its parsed send mode is anything
     * other than NOT_PRIVATE.
     */
    @Override
    public boolean canBeRecalled() {
        return !isExpired() && !isSendModeNotPrivate();
    }

    /**
     * A zero timestamp means no expiry. Example: with the clock at 2,000, an expireAt of 1,000
     * gives true, while 3,000 or 0 gives false.
     */
    @Override
    public boolean isExpired() {
        return getExpireAtTimestamp() != 0 && getExpireAtTimestamp() < System.currentTimeMillis();
    }

    @Override
    public boolean isRecalled() {
        return SMTPStatus.RECALLED == getEnumStatus();
    }

    /**
     * True when either the status string or the deleted flag in messageFlags says so. Clearing
     * only one of the two leaves the message reported as deleted.
     */
    @Override
    public boolean isDeleted() {
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.DELETED) || isPrivateMessageDeleted();
    }

    /**
     * Both draft statuses count as a draft.
     */
    @Override
    public boolean isDraft() {
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.DRAFT, SMTPStatus.DRAFT_AC);
    }

    /**
     * Both processing and pending-send count as in progress.
     */
    @Override
    public boolean isProcessing() {
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.PROCESSING, SMTPStatus.PENDING_SEND);
    }

    /**
     * Both the index and the MAC must be non-empty. The lead value is not checked.
     */
    @Override
    public boolean isPreparedDataForAuth() {
        return !TextUtils.isEmpty(getEprivoIndex()) && !TextUtils.isEmpty(getEprivoMac());
    }

    /**
     * Parses the stored format on every call; only AUDIO counts as a voice message.
     */
    @Override
    public boolean isVoiceMessage() {
        return SendFormat.fromString(getFormat()) == SendFormat.AUDIO;
    }

    /**
     * Hashes objectId with TAG appended, so for objectId "abc" the input is
     * "abcEprivoSMTPMessage". If SHA-256 is unavailable, the stack trace is printed and the empty
     * string is returned.
     */
    @Override
    public String getHash() {
        try {
            return StringUtils.sha256(getObjectId() + TAG);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Constant type tag; every instance returns "SMTP".
     */
    @Override
    public String getType() {
        return "SMTP";
    }

    /**
     * Decided only from the virtual account address, using EprivoMessageUtils.
     */
    @Override
    public boolean isVirtual() {
        return EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress());
    }

    /**
     * All three conditions must hold: the account address is virtual, fragment A's carrier id is
     * not virtual, and fragment A has a positive UID. A virtual account whose A UID is still 0 is
     * therefore not backed up.
     */
    @Override
    public boolean isVirtualBackedUp() {
        return EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress()) && !EprivoMessageUtils.isVirtualAddress(this.getFragmentACarrierId()) && this.getFragmentAUID() > 0;
    }

    /**
     * Turns a null stored token into the empty string, so getValidMessageID and hasMatchWith never
     * get null from this getter.
     */
    @Override
    public String getMessageIdToken() {
        return !TextUtils.isEmpty(realmGet$messageIdToken()) ? realmGet$messageIdToken() : "";
    }

    @Override
    public void setMessageIdToken(String messageIdToken) {
        realmSet$messageIdToken(messageIdToken);
    }

    @Override
    public String getFragmentACarrierId() {
        return realmGet$fragmentACarrierId();
    }

    @Override
    public void setFragmentACarrierId(String fragmentACarrierId) {
        realmSet$fragmentACarrierId(fragmentACarrierId);
    }

    @Override
    public String getFragmentBCarrierId() {
        return realmGet$fragmentBCarrierId();
    }

    @Override
    public void setFragmentBCarrierId(String fragmentBCarrierId) {
        realmSet$fragmentBCarrierId(fragmentBCarrierId);
    }

    @Override
    public String getObjectId() {
        return realmGet$objectId();
    }

    public void setObjectId(String objectId) {
        realmSet$objectId(objectId);
    }

    public String getBlobDataString() {
        return realmGet$blobDataString();
    }

    public void setBlobDataString(String blobDataString) {
        realmSet$blobDataString(blobDataString);
    }

    @Override
    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    @Override
    public String getOriginalFolder() {
        return realmGet$originalFolder();
    }

    @Override
    public void setOriginalFolder(String originalFolder) {
        realmSet$originalFolder(originalFolder);
    }

    @Override
    public String getOriginalCarrier() {
        return realmGet$originalCarrier();
    }

    @Override
    public void setOriginalCarrier(String originalCarrier) {
        realmSet$originalCarrier(originalCarrier);
    }

    public String getFailedSendingToRecipientsList() {
        return realmGet$failedSendingToRecipientsList();
    }

    public void setFailedSendingToRecipientsList(String failedSendingToRecipientsList) {
        realmSet$failedSendingToRecipientsList(failedSendingToRecipientsList);
    }

    @Override
    public String getFragmentACarrierFolder() {
        return realmGet$fragmentACarrierFolder();
    }

    @Override
    public void setFragmentACarrierFolder(String fragmentACarrierFolder) {
        realmSet$fragmentACarrierFolder(fragmentACarrierFolder);
    }

    @Override
    public String getFragmentAPath() {
        return realmGet$fragmentAPath();
    }

    @Override
    public void setFragmentAPath(String fragmentAPath) {
        realmSet$fragmentAPath(fragmentAPath);
    }

    @Override
    public String getHeaderAPath() {
        return realmGet$headerAPath();
    }

    @Override
    public void setHeaderAPath(String headerAPath) {
        realmSet$headerAPath(headerAPath);
    }

    @Override
    public String getHeaderBPath() {
        return realmGet$headerBPath();
    }

    @Override
    public void setHeaderBPath(String headerBPath) {
        realmSet$headerBPath(headerBPath);
    }

    @Override
    public long getFragmentAUID() {
        return realmGet$fragmentAUID();
    }

    @Override
    public void setFragmentAUID(long fragmentAUID) {
        realmSet$fragmentAUID(fragmentAUID);
    }

    @Override
    public String getFragmentBCarrierFolder() {
        return realmGet$fragmentBCarrierFolder();
    }

    @Override
    public void setFragmentBCarrierFolder(String fragmentBCarrierFolder) {
        realmSet$fragmentBCarrierFolder(fragmentBCarrierFolder);
    }

    @Override
    public String getFragmentBPath() {
        return realmGet$fragmentBPath();
    }

    @Override
    public void setFragmentBPath(String fragmentBPath) {
        realmSet$fragmentBPath(fragmentBPath);
    }

    @Override
    public long getFragmentBUID() {
        return realmGet$fragmentBUID();
    }

    @Override
    public void setFragmentBUID(long fragmentBUID) {
        realmSet$fragmentBUID(fragmentBUID);
    }

    @Override
    public boolean isHasAttachments() {
        return realmGet$hasAttachments();
    }

    @Override
    public void setHasAttachments(boolean hasAttachments) {
        realmSet$hasAttachments(hasAttachments);
    }

    public String getInResponseToMessageID() {
        return realmGet$inResponseToMessageID();
    }

    @Override
    public void setInResponseToMessageID(String inResponseToMessageID) {
        realmSet$inResponseToMessageID(inResponseToMessageID);
    }

    public String getInviteeList() {
        return realmGet$inviteeList();
    }

    public void setInviteeList(String inviteeList) {
        realmSet$inviteeList(inviteeList);
    }

    public String getLocalUserDisambiguationMap() {
        return realmGet$localUserDisambiguationMap();
    }

    public void setLocalUserDisambiguationMap(String localUserDisambiguationMap) {
        realmSet$localUserDisambiguationMap(localUserDisambiguationMap);
    }

    @Override
    public Date getModifiedAt() {
        return realmGet$modifiedAt();
    }

    @Override
    public void setModifiedAt(Date modifiedAt) {
        realmSet$modifiedAt(modifiedAt);
    }

    @Override
    public String getNotes() {
        return realmGet$notes();
    }

    @Override
    public void setNotes(String notes) {
        realmSet$notes(notes);
    }

    @Override
    public String getOriginalEmailFilePath() {
        return realmGet$originalEmailFilePath();
    }

    public void setOriginalEmailFilePath(String originalEmailFilePath) {
        realmSet$originalEmailFilePath(originalEmailFilePath);
    }

    public String getPoolKeyIndex() {
        return realmGet$poolKeyIndex();
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        realmSet$poolKeyIndex(poolKeyIndex);
    }

    public String getReferencesMessageIDs() {
        return realmGet$referencesMessageIDs();
    }

    public void setReferencesMessageIDs(String referencesMessageIDs) {
        realmSet$referencesMessageIDs(referencesMessageIDs);
    }

    public String getRemoteUserDisambiguationMap() {
        return realmGet$remoteUserDisambiguationMap();
    }

    public void setRemoteUserDisambiguationMap(String remoteUserDisambiguationMap) {
        realmSet$remoteUserDisambiguationMap(remoteUserDisambiguationMap);
    }

    @Override
    public Date getSendDate() {
        return realmGet$sendDate();
    }

    @Override
    public void setSendDate(Date sendDate) {
        realmSet$sendDate(sendDate);
    }

    @Override
    public String getSentStatus() {
        return realmGet$sentStatus();
    }

    public void setSentStatus(String sentStatus) {
        realmSet$sentStatus(sentStatus);
    }

    public String getSessionIVBase64GroupA() {
        return realmGet$sessionIVBase64GroupA();
    }

    public void setSessionIVBase64GroupA(String sessionIVBase64GroupA) {
        realmSet$sessionIVBase64GroupA(sessionIVBase64GroupA);
    }

    @Override
    public String getStatus() {
        return realmGet$status();
    }

    /**
     * Parses the raw status on each call. isRecalled compares the result by identity.
     */
    @Override
    public SMTPStatus getEnumStatus() {
        return SMTPStatus.fromString(getStatus());
    }

    @Override
    public void setStatus(String status) {
        realmSet$status(status);
    }

    /**
     * A null stored subject reads as the empty string.
     */
    @Override
    public String getSubject() {
        return !TextUtils.isEmpty(realmGet$subject()) ? realmGet$subject() : "";
    }

    /**
     * Every assignment made through this setter passes through StringUtils.cleanup before it is
     * stored. Writing through realmSet$subject bypasses that step.
     */
    @Override
    public void setSubject(String subject) {
        realmSet$subject(StringUtils.cleanup(subject));
    }

    /**
     * Restores only blobDataString, matching writeToParcel. This constructor does not call this(),
     * so every other field keeps its Java default: strings and dates are null, numbers are zero
     * and allowForwarding is false, unlike with the no-arg constructor.
     */
    public EprivoSMTPMessage(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setBlobDataString(in.readString());
    }

    /**
     * Writes a single string. Any field added here must be read back in the same order in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$blobDataString());
    }

    /**
     * Android uses this to rebuild instances from a parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EprivoSMTPMessage> CREATOR = new Parcelable.Creator<EprivoSMTPMessage>() {
        @Override
        public EprivoSMTPMessage createFromParcel(Parcel in) {
            return new EprivoSMTPMessage(in);
        }

        @Override
        public EprivoSMTPMessage[] newArray(int size) {
            return new EprivoSMTPMessage[size];
        }
    };
    
    @Override
    public boolean isPrivatizeFromAddress() {
        return realmGet$privatizeFromAddress();
    }

    @Override
    public void setPrivatizeFromAddress(boolean privatizeFromAddress) {
        realmSet$privatizeFromAddress(privatizeFromAddress);
    }

    @Override
    public boolean isPrivatizeMetadata() {
        return realmGet$privatizeMetadata();
    }

    @Override
    public void setPrivatizeMetadata(boolean privatizeMetadata) {
        realmSet$privatizeMetadata(privatizeMetadata);
    }

    @Override
    public boolean isPrivatizeSubject() {
        return realmGet$privatizeSubject();
    }

    @Override
    public void setPrivatizeSubject(boolean privatizeSubject) {
        realmSet$privatizeSubject(privatizeSubject);
    }

    @Override
    public boolean isAllowForwarding() {
        return realmGet$allowForwarding();
    }

    @Override
    public void setAllowForwarding(boolean allowForwarding) {
        realmSet$allowForwarding(allowForwarding);
    }

    @Override
    public long getExpireAtTimestamp() {
        return realmGet$expireAtTimestamp();
    }

    @Override
    public void setExpireAtTimestamp(long expireAtTimestamp) {
        realmSet$expireAtTimestamp(expireAtTimestamp);
    }

    @Override
    public boolean isOneTimeView() {
        return realmGet$oneTimeView();
    }

    @Override
    public void setOneTimeView(boolean oneTimeView) {
        realmSet$oneTimeView(oneTimeView);
    }

    @Override
    public RealmList<EprivoContactEntry> getToRecipients() {
        return realmGet$toRecipients();
    }

    @Override
    public void setToRecipients(RealmList<EprivoContactEntry> toRecipients) {
        realmSet$toRecipients(toRecipients);
    }

    @Override
    public RealmList<EprivoContactEntry> getCcRecipients() {
        return realmGet$ccRecipients();
    }

    @Override
    public void setCcRecipients(RealmList<EprivoContactEntry> ccRecipients) {
        realmSet$ccRecipients(ccRecipients);
    }

    @Override
    public RealmList<EprivoContactEntry> getBccRecipients() {
        return realmGet$bccRecipients();
    }

    @Override
    public void setBccRecipients(RealmList<EprivoContactEntry> bccRecipients) {
        realmSet$bccRecipients(bccRecipients);
    }

    @Override
    public EprivoIMAPMessage getParentIMAPMessage() {
        return realmGet$parentIMAPMessage();
    }

    @Override
    public void setParentIMAPMessage(EprivoIMAPMessage parentIMAPMessage) {
        realmSet$parentIMAPMessage(parentIMAPMessage);
    }

    @Override
    public EprivoSMTPMessage getParentSMTPMessage() {
        return realmGet$parentSMTPMessage();
    }

    @Override
    public void setParentSMTPMessage(EprivoSMTPMessage parentSMTPMessage) {
        realmSet$parentSMTPMessage(parentSMTPMessage);
    }

    @Override
    public RealmList<EprivoIMAPMessage> getReferencesIMAPMessages() {
        return realmGet$referencesIMAPMessages();
    }

    @Override
    public void setReferencesIMAPMessages(RealmList<EprivoIMAPMessage> referencesIMAPMessages) {
        realmSet$referencesIMAPMessages(referencesIMAPMessages);
    }

    @Override
    public RealmList<EprivoSMTPMessage> getReferencesSMTPMessages() {
        return realmGet$referencesSMTPMessages();
    }

    @Override
    public void setReferencesSMTPMessages(RealmList<EprivoSMTPMessage> referencesSMTPMessages) {
        realmSet$referencesSMTPMessages(referencesSMTPMessages);
    }

    public String getInResponseToMessageType() {
        return realmGet$inResponseToMessageType();
    }

    public void setInResponseToMessageType(String inResponseToMessageType) {
        realmSet$inResponseToMessageType(inResponseToMessageType);
    }

    /**
     * Constant false for this class, whatever the stored fields hold.
     */
    @Override
    public boolean isNonPrivateInbox() {
        return false;
    }

    @Override
    public boolean isNonEprivo() {
        return realmGet$isNonEprivo();
    }

    @Override
    public void setNonEprivo(boolean nonEprivo) {
        realmSet$isNonEprivo(nonEprivo);
    }

    /**
     * Backed by the didAddSMS field, so database queries on this value must use the stored field
     * name rather than the accessor name.
     */
    @Override
    public boolean isDidAddPersonalNote() {
        return realmGet$didAddSMS();
    }

    @Override
    public void setDidAddPersonalNote(boolean didAddPersonalNote) {
        realmSet$didAddSMS(didAddPersonalNote);
    }

    @Override
    public String getEprivoIndex() {
        return realmGet$eprivoIndex();
    }

    @Override
    public void setEprivoIndex(String eprivoIndex) {
        realmSet$eprivoIndex(eprivoIndex);
    }

    @Override
    public String getEprivoLead() {
        return realmGet$eprivoLead();
    }

    @Override
    public void setEprivoLead(String eprivoLead) {
        realmSet$eprivoLead(eprivoLead);
    }

    @Override
    public String getEprivoMac() {
        return realmGet$eprivoMac();
    }

    @Override
    public void setEprivoMac(String epMac) {
        realmSet$eprivoMac(epMac);
    }

    /**
     * Backed by the smsText field.
     */
    @Override
    public String getPersonalNoteText() {
        return realmGet$smsText();
    }

    @Override
    public void setPersonalNoteText(String personalNoteText) {
        realmSet$smsText(personalNoteText);
    }

    @Override
    public boolean isFragmentAValid() {
        return realmGet$isFragmentAValid();
    }

    @Override
    public void setFragmentAValid(boolean fragmentAValid) {
        realmSet$isFragmentAValid(fragmentAValid);
    }

    @Override
    public boolean isFragmentBValid() {
        return realmGet$isFragmentBValid();
    }

    @Override
    public void setFragmentBValid(boolean fragmentBValid) {
        realmSet$isFragmentBValid(fragmentBValid);
    }

    @Override
    public String getAction() {
        return realmGet$action();
    }

    public void setAction(String action) {
        realmSet$action(action);
    }

    public String getSpecialFeaturesJson() {
        return realmGet$specialFeaturesJson();
    }

    public void setSpecialFeaturesJson(String specialFeaturesJson) {
        realmSet$specialFeaturesJson(specialFeaturesJson);
    }

    @Override
    public Date getRecalledSince() {
        return realmGet$recalledSince();
    }

    @Override
    public void setRecalledSince(Date recalledSince) {
        realmSet$recalledSince(recalledSince);
    }

    @Override
    public boolean isFragmented() {
        return realmGet$isFragmented();
    }

    @Override
    public void setFragmented(boolean fragmented) {
        realmSet$isFragmented(fragmented);
    }

    @Override
    public String getVersion() {
        return realmGet$version();
    }

    @Override
    public void setVersion(String version) {
        realmSet$version(version);
    }

    /**
     * Starts from LEGACY, scans every scheme and keeps the last one whose name equals the raw
     * value. A null, empty or unknown raw value therefore yields LEGACY. The comparison uses
     * String.equals, so it is case-sensitive.
     */
    @Override
    public EprivoPrivacyScheme getPrivacyScheme() {
        EprivoPrivacyScheme privacyScheme = EprivoPrivacyScheme.LEGACY;
        for (EprivoPrivacyScheme ps : EprivoPrivacyScheme.values()) {
            if (ps.getSchemeName().equals(realmGet$privacyScheme())) {
                privacyScheme = ps;
            }
        }
        return privacyScheme;
    }

    @Override
    public String getPrivacySchemeRaw() {
        return realmGet$privacyScheme();
    }

    @Override
    public void setPrivacyScheme(String privacyScheme) {
        realmSet$privacyScheme(privacyScheme);
    }

    @Override
    public String getThreadId() {
        return realmGet$threadId();
    }

    /**
     * Null or empty input is ignored and the previous thread id is kept. Otherwise surrounding
     * whitespace is removed, so " t1 " is stored as "t1". The value is logged at debug level
     * before the check.
     */
    @Override
    public void setThreadId(String threadId) {
        Timber.d("setThreadId() called with: threadId = [" + threadId + "]");
        if (!TextUtils.isEmpty(threadId)) {
            realmSet$threadId(threadId.trim());
        }
    }

    @Override
    public String getPlatform() {
        return realmGet$platform();
    }

    @Override
    public void setPlatform(String platform) {
        realmSet$platform(platform);
    }

    /**
     * Only NON_PRIVATE_SENT matches. This test reads the status and is independent of sendMode,
     * which isSendModeNotPrivate checks.
     */
    @Override
    public boolean isNonPrivateMessage() {
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.NON_PRIVATE_SENT);
    }

    /**
     * SENT and RECALLED both count, so a recalled message is still reported as private.
     */
    @Override
    public boolean isPrivate() {
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.SENT, SMTPStatus.RECALLED);
    }

    /**
     * Constant false; no field is consulted.
     */
    @Override
    public boolean isPrivateMessageRead() {
        return false;
    }

    public String getSendMode() {
        return realmGet$sendMode();
    }

    @Override
    public void setSendMode(String sendMode) {
        realmSet$sendMode(sendMode);
    }

    /**
     * Parses the raw sendMode on each call. canBeRecalled depends on the result.
     */
    @Override
    public boolean isSendModeNotPrivate() {
        return SendMode.fromString(getSendMode()) == SendMode.NOT_PRIVATE;
    }

    /**
     * Prefers clientMessageIDA, then clientMessageID, then the message id token. Example: with A
     * empty, client id "c1" and token "t", the result is "c1". When all three are empty the result
     * is the empty string, because getMessageIdToken never returns null.
     */
    @Override
    public String getValidMessageID() {
        if (!TextUtils.isEmpty(getClientMessageIDA())) {
            return getClientMessageIDA();
        } else if (!TextUtils.isEmpty(getClientMessageID())) {
            return getClientMessageID();
        } else {
            return getMessageIdToken();
        }
    }

    @Override
    public String getClientMessageID() {
        return realmGet$clientMessageID();
    }

    /**
     * Compares the value against five identifiers: the client id, both per-fragment client ids,
     * the token and objectId. An empty or null value never matches, so the empty defaults from the
     * no-arg constructor cannot match one another.
     */
    @Override
    public boolean hasMatchWith(@NonNull String value) {
        return !TextUtils.isEmpty(value) && (value.equals(getClientMessageID())
                || value.equals(getClientMessageIDA())
                || value.equals(getClientMessageIDB())
                || value.equals(getMessageIdToken())
                || value.equals(getObjectId()));
    }

    @Override
    public void setClientMessageID(String clientMessageID) {
        realmSet$clientMessageID(clientMessageID);
    }

    @Override
    public String getClientMessageIDA() {
        return realmGet$clientMessageIDA();
    }

    @Override
    public void setClientMessageIDA(String clientMessageIDA) {
        realmSet$clientMessageIDA(clientMessageIDA);
    }

    @Override
    public RealmList<String> getReferencesA() {
        return realmGet$referencesA();
    }

    @Override
    public void setReferencesA(RealmList<String> referencesA) {
        realmSet$referencesA(referencesA);
    }

    @Override
    public String getClientMessageIDB() {
        return realmGet$clientMessageIDB();
    }

    @Override
    public void setClientMessageIDB(String clientMessageIDB) {
        realmSet$clientMessageIDB(clientMessageIDB);
    }

    @Override
    public RealmList<String> getReferencesB() {
        return realmGet$referencesB();
    }

    @Override
    public void setReferencesB(RealmList<String> referencesB) {
        realmSet$referencesB(referencesB);
    }

    @Override
    public String getSendOptions() {
        return realmGet$sendOptions();
    }

    public void setSendOptions(String sendOptions) {
        realmSet$sendOptions(sendOptions);
    }

    @Override
    public String getNonEprivoLinkParams() {
        return realmGet$nonEprivoLinkParams();
    }

    @Override
    public void setNonEprivoLinkParams(String nonEprivoLinkParams) {
        realmSet$nonEprivoLinkParams(nonEprivoLinkParams);
    }

    @Override
    public String getFormat() {
        return realmGet$format();
    }

    @Override
    public void setFormat(String format) {
        realmSet$format(format);
    }

    /**
     * Describes the fragment files by size, reading each whole file to get its length; fragment B
     * is included only when isFragmented is true. Example: a fragmented message with a 120-byte A
     * file and no B file gives "A: Length 120\nB: No fragment". If an exception occurs before the
     * A part is built, the placeholder text is returned; if it occurs during the B part, only the
     * A part is returned.
     */
    @Override
    public String getMessageFragmentSignature() {
        String signature = "Exception on hash";
        try {
            signature = "A: " + (FileUtils.isExistingFile(getFragmentAPath()) ? "Length " + FileUtils.getRawFileData(getFragmentAPath()).length : "No fragment");
            if (isFragmented()) {
                signature += "\nB: " + (FileUtils.isExistingFile(getFragmentBPath()) ? "Length " + FileUtils.getRawFileData(getFragmentBPath()).length : "No fragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    @Override
    public String getSummary() {
        return realmGet$summary();
    }

    @Override
    public void setSummary(String summary) {
        realmSet$summary(summary);
    }

    /**
     * Stores null rather than the empty string, so a later getSummary returns null.
     */
    @Override
    public void clearSummary() {
        realmSet$summary(null);
    }

    /**
     * Returns the send date, which is null until it is assigned.
     */
    @Override
    public Date getDate() {
        return getSendDate();
    }

    @Override
    public int getConversationCount() {
        return realmGet$conversationCount();
    }

    @Override
    public void setConversationCount(int conversationCount) {
        realmSet$conversationCount(conversationCount);
    }

    /**
     * True only when the stored flags equal the given value and both cached booleans agree with
     * what isFlagSet derives from those flags. A write through realmSet$messageFlags that skips
     * setMessageFlags can make this false even when the flags are equal.
     */
    @Override
    public boolean matchesFlag(int flag) {
        return getMessageFlags() == flag
                && this.isPrivateMessageFlagged() == isMessageFlaggedFlag()
                && this.isPrivateMessageDeleted() == isMessageFlaggedDeleted();
    }

    @Override
    public int getMessageFlags() {
        return realmGet$messageFlags();
    }

    /**
     * Stores the flags first and then recomputes the two cached booleans from them. Reversing that
     * order would cache values derived from the old flags.
     */
    @Override
    public void setMessageFlags(int messageFlags) {
        Timber.d("setMessageFlags() called with: messageFlags = [" + messageFlags + "]");
        realmSet$messageFlags(messageFlags);
        this.setMessageFlaggedFlag(this.isPrivateMessageFlagged());
        this.setMessageFlaggedDeleted(this.isPrivateMessageDeleted());
    }

    @Override
    public boolean isMessageFlaggedFlag() {
        return realmGet$isMessageFlaggedFlag();
    }

    @Override
    public void setMessageFlaggedFlag(boolean messageFlaggedFlag) {
        realmSet$isMessageFlaggedFlag(messageFlaggedFlag);
    }

    @Override
    public boolean isMessageFlaggedDeleted() {
        return realmGet$isMessageFlaggedDeleted();
    }

    @Override
    public void setMessageFlaggedDeleted(boolean messageFlaggedDeleted) {
        realmSet$isMessageFlaggedDeleted(messageFlaggedDeleted);
    }

    /**
     * Tests the value 8 in messageFlags through isFlagSet. isDeleted and setMessageFlags both rely
     * on this result.
     */
    @Override
    public boolean isPrivateMessageDeleted() {
        return isFlagSet(8);
    }

    /**
     * Tests the value 4 through isFlagSet. setMessageFlags copies the result into
     * isMessageFlaggedFlag.
     */
    @Override
    public boolean isPrivateMessageFlagged() {
        return isFlagSet(4);
    }

    /**
     * Tests the value 2 through isFlagSet. No cached copy is kept for this one.
     */
    @Override
    public boolean isPrivateMessageAnswered() {
        return isFlagSet(2);
    }

    /**
     * Tests the value 64 through isFlagSet. No cached copy is kept for this one.
     */
    @Override
    public boolean isPrivateMessageForwarded() {
        return isFlagSet(64);
    }

    /**
     * Each of the four flag queries above goes through here. It reads the current messageFlags on
     * every call and leaves the test itself to FlagUtils.
     */
    @Override
    public boolean isFlagSet(int flag) {
        return FlagUtils.isFlagSet(getMessageFlags(), flag);
    }

    @Override
    public String getPreprocessedHtmlBody() {
        return realmGet$preprocessedHtmlBody();
    }

    @Override
    public void setPreprocessedHtmlBody(String preprocessedHtmlBody) {
        realmSet$preprocessedHtmlBody(preprocessedHtmlBody);
    }

    @Override
    public int getPreprocessedHtmlVersion() {
        return realmGet$preprocessedHtmlVersion();
    }

    @Override
    public void setPreprocessedHtmlVersion(int preprocessedHtmlVersion) {
        realmSet$preprocessedHtmlVersion(preprocessedHtmlVersion);
    }

    @Override
    public String getPrivacyCircleId() {
        return realmGet$privacyCircleId();
    }

    @Override
    public void setPrivacyCircleId(String privacyCircleId) {
        realmSet$privacyCircleId(privacyCircleId);
    }

    @Override
    public String getActivityCircleId() {
        return realmGet$activityCircleId();
    }

    @Override
    public void setActivityCircleId(String activityCircleId) {
        realmSet$activityCircleId(activityCircleId);
    }

    @Override
    public int getEmailPrivacyWarning() {
        return realmGet$emailPrivacyWarning();
    }

    @Override
    public void setEmailPrivacyWarning(int emailPrivacyWarning) {
        realmSet$emailPrivacyWarning(emailPrivacyWarning);
    }

    @Override
    public String getMessageOptions() {
        return realmGet$messageOptions();
    }

    @Override
    public void setMessageOptions(String messageOptions) {
        realmSet$messageOptions(messageOptions);
    }

    @Override
    public S3Object getS3Object() {
        return realmGet$s3Object();
    }

    @Override
    public void setS3Object(S3Object s3Object) {
        realmSet$s3Object(s3Object);
    }

    @Override
    public String getVirtualAccountAddress() {
        return realmGet$virtualAccountAddress();
    }

    @Override
    public void setVirtualAccountAddress(String virtualAccountAddress) {
        realmSet$virtualAccountAddress(virtualAccountAddress);
    }

    /**
     * The realmGet$ methods below are the only code that reads the fields directly. A managed
     * Realm proxy overrides them to read from the database, so the public getters above work on
     * both managed and unmanaged instances.
     */
    @Override
    public String realmGet$action() {
        return action;
    }

    @Override
    public String realmGet$activityCircleId() {
        return activityCircleId;
    }

    @Override
    public boolean realmGet$allowForwarding() {
        return allowForwarding;
    }

    /**
     * Returns a raw RealmList to match the proxy interface signature. The typed getter hands it
     * back through an unchecked conversion.
     */
    @Override
    public RealmList realmGet$bccRecipients() {
        return bccRecipients;
    }

    @Override
    public String realmGet$blobDataString() {
        return blobDataString;
    }

    @Override
    public RealmList realmGet$ccRecipients() {
        return ccRecipients;
    }

    @Override
    public String realmGet$clientMessageID() {
        return clientMessageID;
    }

    @Override
    public String realmGet$clientMessageIDA() {
        return clientMessageIDA;
    }

    @Override
    public String realmGet$clientMessageIDB() {
        return clientMessageIDB;
    }

    @Override
    public int realmGet$conversationCount() {
        return conversationCount;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    /**
     * Read by isDidAddPersonalNote.
     */
    @Override
    public boolean realmGet$didAddSMS() {
        return didAddSMS;
    }

    @Override
    public int realmGet$emailPrivacyWarning() {
        return emailPrivacyWarning;
    }

    @Override
    public String realmGet$eprivoIndex() {
        return eprivoIndex;
    }

    @Override
    public String realmGet$eprivoLead() {
        return eprivoLead;
    }

    @Override
    public String realmGet$eprivoMac() {
        return eprivoMac;
    }

    @Override
    public long realmGet$expireAtTimestamp() {
        return expireAtTimestamp;
    }

    @Override
    public String realmGet$failedSendingToRecipientsList() {
        return failedSendingToRecipientsList;
    }

    @Override
    public String realmGet$format() {
        return format;
    }

    @Override
    public String realmGet$fragmentACarrierFolder() {
        return fragmentACarrierFolder;
    }

    @Override
    public String realmGet$fragmentACarrierId() {
        return fragmentACarrierId;
    }

    @Override
    public String realmGet$fragmentAPath() {
        return fragmentAPath;
    }

    @Override
    public long realmGet$fragmentAUID() {
        return fragmentAUID;
    }

    @Override
    public String realmGet$fragmentBCarrierFolder() {
        return fragmentBCarrierFolder;
    }

    @Override
    public String realmGet$fragmentBCarrierId() {
        return fragmentBCarrierId;
    }

    @Override
    public String realmGet$fragmentBPath() {
        return fragmentBPath;
    }

    @Override
    public long realmGet$fragmentBUID() {
        return fragmentBUID;
    }

    @Override
    public boolean realmGet$hasAttachments() {
        return hasAttachments;
    }

    @Override
    public String realmGet$headerAPath() {
        return headerAPath;
    }

    @Override
    public String realmGet$headerBPath() {
        return headerBPath;
    }

    @Override
    public String realmGet$inResponseToMessageID() {
        return inResponseToMessageID;
    }

    @Override
    public String realmGet$inResponseToMessageType() {
        return inResponseToMessageType;
    }

    @Override
    public String realmGet$inviteeList() {
        return inviteeList;
    }

    @Override
    public boolean realmGet$isFragmentAValid() {
        return isFragmentAValid;
    }

    @Override
    public boolean realmGet$isFragmentBValid() {
        return isFragmentBValid;
    }

    @Override
    public boolean realmGet$isFragmented() {
        return isFragmented;
    }

    @Override
    public boolean realmGet$isMessageFlaggedDeleted() {
        return isMessageFlaggedDeleted;
    }

    @Override
    public boolean realmGet$isMessageFlaggedFlag() {
        return isMessageFlaggedFlag;
    }

    @Override
    public boolean realmGet$isNonEprivo() {
        return isNonEprivo;
    }

    @Override
    public String realmGet$localUserDisambiguationMap() {
        return localUserDisambiguationMap;
    }

    @Override
    public int realmGet$messageFlags() {
        return messageFlags;
    }

    /**
     * Raw value, which may be null; getMessageIdToken substitutes the empty string.
     */
    @Override
    public String realmGet$messageIdToken() {
        return messageIdToken;
    }

    @Override
    public String realmGet$messageOptions() {
        return messageOptions;
    }

    @Override
    public Date realmGet$modifiedAt() {
        return modifiedAt;
    }

    @Override
    public String realmGet$nonEprivoLinkParams() {
        return nonEprivoLinkParams;
    }

    @Override
    public String realmGet$notes() {
        return notes;
    }

    @Override
    public String realmGet$objectId() {
        return objectId;
    }

    @Override
    public boolean realmGet$oneTimeView() {
        return oneTimeView;
    }

    @Override
    public String realmGet$originalCarrier() {
        return originalCarrier;
    }

    @Override
    public String realmGet$originalEmailFilePath() {
        return originalEmailFilePath;
    }

    @Override
    public String realmGet$originalFolder() {
        return originalFolder;
    }

    @Override
    public EprivoIMAPMessage realmGet$parentIMAPMessage() {
        return parentIMAPMessage;
    }

    @Override
    public EprivoSMTPMessage realmGet$parentSMTPMessage() {
        return parentSMTPMessage;
    }

    @Override
    public String realmGet$platform() {
        return platform;
    }

    @Override
    public String realmGet$poolKeyIndex() {
        return poolKeyIndex;
    }

    @Override
    public String realmGet$preprocessedHtmlBody() {
        return preprocessedHtmlBody;
    }

    @Override
    public int realmGet$preprocessedHtmlVersion() {
        return preprocessedHtmlVersion;
    }

    @Override
    public String realmGet$privacyCircleId() {
        return privacyCircleId;
    }

    /**
     * Raw text that getPrivacyScheme parses and getPrivacySchemeRaw returns as is.
     */
    @Override
    public String realmGet$privacyScheme() {
        return privacyScheme;
    }

    @Override
    public boolean realmGet$privatizeFromAddress() {
        return privatizeFromAddress;
    }

    @Override
    public boolean realmGet$privatizeMetadata() {
        return privatizeMetadata;
    }

    @Override
    public boolean realmGet$privatizeSubject() {
        return privatizeSubject;
    }

    @Override
    public Date realmGet$recalledSince() {
        return recalledSince;
    }

    @Override
    public RealmList realmGet$referencesA() {
        return referencesA;
    }

    @Override
    public RealmList realmGet$referencesB() {
        return referencesB;
    }

    @Override
    public RealmList realmGet$referencesIMAPMessages() {
        return referencesIMAPMessages;
    }

    @Override
    public String realmGet$referencesMessageIDs() {
        return referencesMessageIDs;
    }

    @Override
    public RealmList realmGet$referencesSMTPMessages() {
        return referencesSMTPMessages;
    }

    @Override
    public String realmGet$remoteUserDisambiguationMap() {
        return remoteUserDisambiguationMap;
    }

    @Override
    public S3Object realmGet$s3Object() {
        return s3Object;
    }

    @Override
    public Date realmGet$sendDate() {
        return sendDate;
    }

    @Override
    public String realmGet$sendMode() {
        return sendMode;
    }

    @Override
    public String realmGet$sendOptions() {
        return sendOptions;
    }

    @Override
    public String realmGet$sentStatus() {
        return sentStatus;
    }

    @Override
    public String realmGet$sessionIVBase64GroupA() {
        return sessionIVBase64GroupA;
    }

    /**
     * Read by getPersonalNoteText.
     */
    @Override
    public String realmGet$smsText() {
        return smsText;
    }

    @Override
    public String realmGet$specialFeaturesJson() {
        return specialFeaturesJson;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    /**
     * May return null; getSubject maps that to the empty string.
     */
    @Override
    public String realmGet$subject() {
        return subject;
    }

    @Override
    public String realmGet$summary() {
        return summary;
    }

    @Override
    public String realmGet$threadId() {
        return threadId;
    }

    @Override
    public RealmList realmGet$toRecipients() {
        return toRecipients;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public String realmGet$virtualAccountAddress() {
        return virtualAccountAddress;
    }

    /**
     * The realmSet$ methods below assign fields with no validation, and on a managed proxy they
     * write to the database. Normalization exists only in the public setters, so calling these
     * directly skips it.
     */
    @Override
    public void realmSet$action(String action) {
        this.action = action;
    }

    @Override
    public void realmSet$activityCircleId(String activityCircleId) {
        this.activityCircleId = activityCircleId;
    }

    @Override
    public void realmSet$allowForwarding(boolean allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    @Override
    public void realmSet$bccRecipients(RealmList bccRecipients) {
        this.bccRecipients = bccRecipients;
    }

    @Override
    public void realmSet$blobDataString(String blobDataString) {
        this.blobDataString = blobDataString;
    }

    @Override
    public void realmSet$ccRecipients(RealmList ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    @Override
    public void realmSet$clientMessageID(String clientMessageID) {
        this.clientMessageID = clientMessageID;
    }

    @Override
    public void realmSet$clientMessageIDA(String clientMessageIDA) {
        this.clientMessageIDA = clientMessageIDA;
    }

    @Override
    public void realmSet$clientMessageIDB(String clientMessageIDB) {
        this.clientMessageIDB = clientMessageIDB;
    }

    @Override
    public void realmSet$conversationCount(int conversationCount) {
        this.conversationCount = conversationCount;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Written by setDidAddPersonalNote.
     */
    @Override
    public void realmSet$didAddSMS(boolean didAddSMS) {
        this.didAddSMS = didAddSMS;
    }

    @Override
    public void realmSet$emailPrivacyWarning(int emailPrivacyWarning) {
        this.emailPrivacyWarning = emailPrivacyWarning;
    }

    @Override
    public void realmSet$eprivoIndex(String eprivoIndex) {
        this.eprivoIndex = eprivoIndex;
    }

    @Override
    public void realmSet$eprivoLead(String eprivoLead) {
        this.eprivoLead = eprivoLead;
    }

    @Override
    public void realmSet$eprivoMac(String eprivoMac) {
        this.eprivoMac = eprivoMac;
    }

    /**
     * Zero disables expiry in isExpired.
     */
    @Override
    public void realmSet$expireAtTimestamp(long expireAtTimestamp) {
        this.expireAtTimestamp = expireAtTimestamp;
    }

    @Override
    public void realmSet$failedSendingToRecipientsList(String failedSendingToRecipientsList) {
        this.failedSendingToRecipientsList = failedSendingToRecipientsList;
    }

    @Override
    public void realmSet$format(String format) {
        this.format = format;
    }

    @Override
    public void realmSet$fragmentACarrierFolder(String fragmentACarrierFolder) {
        this.fragmentACarrierFolder = fragmentACarrierFolder;
    }

    @Override
    public void realmSet$fragmentACarrierId(String fragmentACarrierId) {
        this.fragmentACarrierId = fragmentACarrierId;
    }

    @Override
    public void realmSet$fragmentAPath(String fragmentAPath) {
        this.fragmentAPath = fragmentAPath;
    }

    @Override
    public void realmSet$fragmentAUID(long fragmentAUID) {
        this.fragmentAUID = fragmentAUID;
    }

    @Override
    public void realmSet$fragmentBCarrierFolder(String fragmentBCarrierFolder) {
        this.fragmentBCarrierFolder = fragmentBCarrierFolder;
    }

    @Override
    public void realmSet$fragmentBCarrierId(String fragmentBCarrierId) {
        this.fragmentBCarrierId = fragmentBCarrierId;
    }

    @Override
    public void realmSet$fragmentBPath(String fragmentBPath) {
        this.fragmentBPath = fragmentBPath;
    }

    @Override
    public void realmSet$fragmentBUID(long fragmentBUID) {
        this.fragmentBUID = fragmentBUID;
    }

    @Override
    public void realmSet$hasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    @Override
    public void realmSet$headerAPath(String headerAPath) {
        this.headerAPath = headerAPath;
    }

    @Override
    public void realmSet$headerBPath(String headerBPath) {
        this.headerBPath = headerBPath;
    }

    @Override
    public void realmSet$inResponseToMessageID(String inResponseToMessageID) {
        this.inResponseToMessageID = inResponseToMessageID;
    }

    @Override
    public void realmSet$inResponseToMessageType(String inResponseToMessageType) {
        this.inResponseToMessageType = inResponseToMessageType;
    }

    @Override
    public void realmSet$inviteeList(String inviteeList) {
        this.inviteeList = inviteeList;
    }

    @Override
    public void realmSet$isFragmentAValid(boolean isFragmentAValid) {
        this.isFragmentAValid = isFragmentAValid;
    }

    @Override
    public void realmSet$isFragmentBValid(boolean isFragmentBValid) {
        this.isFragmentBValid = isFragmentBValid;
    }

    @Override
    public void realmSet$isFragmented(boolean isFragmented) {
        this.isFragmented = isFragmented;
    }

    @Override
    public void realmSet$isMessageFlaggedDeleted(boolean isMessageFlaggedDeleted) {
        this.isMessageFlaggedDeleted = isMessageFlaggedDeleted;
    }

    @Override
    public void realmSet$isMessageFlaggedFlag(boolean isMessageFlaggedFlag) {
        this.isMessageFlaggedFlag = isMessageFlaggedFlag;
    }

    @Override
    public void realmSet$isNonEprivo(boolean isNonEprivo) {
        this.isNonEprivo = isNonEprivo;
    }

    @Override
    public void realmSet$localUserDisambiguationMap(String localUserDisambiguationMap) {
        this.localUserDisambiguationMap = localUserDisambiguationMap;
    }

    /**
     * Does not refresh the cached flagged and deleted booleans; only setMessageFlags does that.
     */
    @Override
    public void realmSet$messageFlags(int messageFlags) {
        this.messageFlags = messageFlags;
    }

    @Override
    public void realmSet$messageIdToken(String messageIdToken) {
        this.messageIdToken = messageIdToken;
    }

    @Override
    public void realmSet$messageOptions(String messageOptions) {
        this.messageOptions = messageOptions;
    }

    @Override
    public void realmSet$modifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    @Override
    public void realmSet$nonEprivoLinkParams(String nonEprivoLinkParams) {
        this.nonEprivoLinkParams = nonEprivoLinkParams;
    }

    @Override
    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    /**
     * Changes the identity used by equals, getHash and hasMatchWith.
     */
    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void realmSet$oneTimeView(boolean oneTimeView) {
        this.oneTimeView = oneTimeView;
    }

    @Override
    public void realmSet$originalCarrier(String originalCarrier) {
        this.originalCarrier = originalCarrier;
    }

    @Override
    public void realmSet$originalEmailFilePath(String originalEmailFilePath) {
        this.originalEmailFilePath = originalEmailFilePath;
    }

    @Override
    public void realmSet$originalFolder(String originalFolder) {
        this.originalFolder = originalFolder;
    }

    @Override
    public void realmSet$parentIMAPMessage(EprivoIMAPMessage parentIMAPMessage) {
        this.parentIMAPMessage = parentIMAPMessage;
    }

    @Override
    public void realmSet$parentSMTPMessage(EprivoSMTPMessage parentSMTPMessage) {
        this.parentSMTPMessage = parentSMTPMessage;
    }

    @Override
    public void realmSet$platform(String platform) {
        this.platform = platform;
    }

    @Override
    public void realmSet$poolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    @Override
    public void realmSet$preprocessedHtmlBody(String preprocessedHtmlBody) {
        this.preprocessedHtmlBody = preprocessedHtmlBody;
    }

    @Override
    public void realmSet$preprocessedHtmlVersion(int preprocessedHtmlVersion) {
        this.preprocessedHtmlVersion = preprocessedHtmlVersion;
    }

    @Override
    public void realmSet$privacyCircleId(String privacyCircleId) {
        this.privacyCircleId = privacyCircleId;
    }

    @Override
    public void realmSet$privacyScheme(String privacyScheme) {
        this.privacyScheme = privacyScheme;
    }

    @Override
    public void realmSet$privatizeFromAddress(boolean privatizeFromAddress) {
        this.privatizeFromAddress = privatizeFromAddress;
    }

    @Override
    public void realmSet$privatizeMetadata(boolean privatizeMetadata) {
        this.privatizeMetadata = privatizeMetadata;
    }

    @Override
    public void realmSet$privatizeSubject(boolean privatizeSubject) {
        this.privatizeSubject = privatizeSubject;
    }

    @Override
    public void realmSet$recalledSince(Date recalledSince) {
        this.recalledSince = recalledSince;
    }

    /**
     * Assigning null here replaces the empty-list default that the no-arg constructor sets.
     */
    @Override
    public void realmSet$referencesA(RealmList referencesA) {
        this.referencesA = referencesA;
    }

    @Override
    public void realmSet$referencesB(RealmList referencesB) {
        this.referencesB = referencesB;
    }

    @Override
    public void realmSet$referencesIMAPMessages(RealmList referencesIMAPMessages) {
        this.referencesIMAPMessages = referencesIMAPMessages;
    }

    @Override
    public void realmSet$referencesMessageIDs(String referencesMessageIDs) {
        this.referencesMessageIDs = referencesMessageIDs;
    }

    @Override
    public void realmSet$referencesSMTPMessages(RealmList referencesSMTPMessages) {
        this.referencesSMTPMessages = referencesSMTPMessages;
    }

    @Override
    public void realmSet$remoteUserDisambiguationMap(String remoteUserDisambiguationMap) {
        this.remoteUserDisambiguationMap = remoteUserDisambiguationMap;
    }

    @Override
    public void realmSet$s3Object(S3Object s3Object) {
        this.s3Object = s3Object;
    }

    @Override
    public void realmSet$sendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    @Override
    public void realmSet$sendMode(String sendMode) {
        this.sendMode = sendMode;
    }

    @Override
    public void realmSet$sendOptions(String sendOptions) {
        this.sendOptions = sendOptions;
    }

    @Override
    public void realmSet$sentStatus(String sentStatus) {
        this.sentStatus = sentStatus;
    }

    @Override
    public void realmSet$sessionIVBase64GroupA(String sessionIVBase64GroupA) {
        this.sessionIVBase64GroupA = sessionIVBase64GroupA;
    }

    /**
     * Written by setPersonalNoteText.
     */
    @Override
    public void realmSet$smsText(String smsText) {
        this.smsText = smsText;
    }

    @Override
    public void realmSet$specialFeaturesJson(String specialFeaturesJson) {
        this.specialFeaturesJson = specialFeaturesJson;
    }

    /**
     * The status query methods re-read this value on each call, so a write here shows up in them
     * at once.
     */
    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    /**
     * Stores the value as given, without the cleanup that setSubject applies. The no-arg
     * constructor uses it for the empty default.
     */
    @Override
    public void realmSet$subject(String subject) {
        this.subject = subject;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    /**
     * Accepts null, empty or untrimmed values, which setThreadId would ignore or trim.
     */
    @Override
    public void realmSet$threadId(String threadId) {
        this.threadId = threadId;
    }

    @Override
    public void realmSet$toRecipients(RealmList toRecipients) {
        this.toRecipients = toRecipients;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    @Override
    public void realmSet$virtualAccountAddress(String virtualAccountAddress) {
        this.virtualAccountAddress = virtualAccountAddress;
    }
}
