/*
 * Stores an archived sent message as a Realm record keyed by its object id. The record holds
 * status strings, recipients, privacy settings and two delivery fragments, which are addressed by
 * the role letters "A" and "B". Status, send-mode and format strings are turned into enums only
 * when asked. Predicates such as isDraft, isDeleted and canBeRecalled come from those strings, the
 * expiry timestamp and the messageFlags bit set. setMessageFlags keeps two cached booleans in step
 * with that bit set, and matchesFlag relies on them agreeing. Parcel transfer carries only the
 * blob data string, so every other field is lost across a parcel.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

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

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class EprivoSMTPMessage_Archive extends RealmObject implements Parcelable, EprivoMessage, ISMTPMessage {
    /**
     * The simple class name, appended to the object id before hashing in getHash, so renaming the
     * class changes every hash this class produces.
     */
    private static final String TAG = EprivoSMTPMessage_Archive.class.getSimpleName();

    /**
     * Realm primary key, also used alone by equals and hasMatchWith; the no-argument constructor
     * leaves it as "", so each record needs a distinct id set before it is stored next to another
     * one.
     */
    @Index
    @PrimaryKey
    private String objectId;
    /**
     * Returned by getDate as the message date; it stays null until set, because both constructors
     * leave it unset.
     */
    @Index
    private Date sendDate;
    /**
     * Holds an SMTPStatus name as text; getEnumStatus parses it, and the is-predicates test it
     * with SMTPStatus.matchesWithAny, so an unknown string matches none of them.
     */
    private String status;
    private int conversationCount;
    /**
     * Nullable cache; clearSummary resets it to null rather than to "", so callers must treat null
     * as empty.
     */
    @Nullable
    private String summary;
    private Date createdAt;
    private Date modifiedAt;
    private String inResponseToMessageID;
    private String inviteeList;
    private String platform;

    private String privacyCircleId;
    private String activityCircleId;

    // Private delivery fragments
    private String originalFolder;
    private String originalCarrier;
    /**
     * Decides whether getMessageFragmentSignature also hashes fragment B; when false, only the A
     * line is reported.
     */
    private boolean isFragmented;

    /**
     * File paths read by getMessageFragmentSignature; the constructor sets both to "", which the
     * signature code treats through FileUtils.isExistingFile.
     */
    @Nullable
    private String fragmentAPath;
    @Nullable
    private String fragmentBPath;

    /**
     * None of the three recipient lists is created by the constructors, so each is null until a
     * setter supplies one.
     */
    private RealmList<EprivoContactEntry> ccRecipients;
    private RealmList<EprivoContactEntry> bccRecipients;
    private RealmList<EprivoContactEntry> toRecipients;

    private String to;
    private String cc;
    private String bcc;
    private String failedSendingToRecipientsList;

    /**
     * Both UIDs default to 0, which getFragmentUid also returns for an unknown role, so 0 cannot
     * tell an unset UID from a bad role.
     */
    private long fragmentBUID;
    private long fragmentAUID;

    private String fragmentACarrierFolder;
    private String fragmentBCarrierFolder;
    /**
     * Compared by isCarrierA, isCarrierB and getCarrierRole to map a carrier id to its fragment
     * role.
     */
    private String fragmentACarrierId;
    private String fragmentBCarrierId;

    /**
     * The three client ids and messageIdToken are each checked by hasMatchWith, and
     * getValidMessageID picks among them in a fixed order.
     */
    private String clientMessageID;
    private String clientMessageIDA;
    private String clientMessageIDB;

    /**
     * The no-argument constructor starts both as empty RealmLists, unlike the other RealmList
     * fields, which start null.
     */
    private RealmList<String> referencesA;
    private RealmList<String> referencesB;

    private String sessionIVBase64GroupA;

    /**
     * Stored raw; getMessageIdToken turns null or "" into "", so readers never see null.
     */
    private String messageIdToken;

    /*
    Disambiguation map info
     */
    private String localUserDisambiguationMap;
    private String remoteUserDisambiguationMap;

    /**
     * These id lists and the two parent id strings hold the thread links; the object-link
     * accessors further down keep nothing.
     */
    private RealmList<String> referencesIMAPMessagesObjectIds;
    private RealmList<String> referencesSMTPMessagesObjectIds;

    private String inResponseToMessageType;
    private boolean isNonEprivo;

    /**
     * isPreparedDataForAuth needs both eprivoIndex and eprivoMac to be non-empty; eprivoLead is
     * not checked.
     */
    private String eprivoIndex;
    private String eprivoLead;
    private String eprivoMac;

    /**
     * Read and written through the personal-note accessors, getPersonalNoteText and
     * isDidAddPersonalNote, not through names matching the fields.
     */
    private String smsText;
    private boolean didAddSMS;
    private boolean isFragmentAValid;
    private boolean isFragmentBValid;

    /*
        Delivery Pool management
     */
    @Nullable
    private String poolKeyIndex;

    private boolean hasAttachments;
    /**
     * Cached copies of two bits of messageFlags, rewritten by every setMessageFlags call.
     */
    private boolean isMessageFlaggedFlag;
    private boolean isMessageFlaggedDeleted;

    /**
     * isRecalled reads only the status, not this date.
     */
    private Date recalledSince;

    /*
        Privacy Features
     */
    private boolean oneTimeView;
    /**
     * The only privacy switch that the no-argument constructor turns on; initWith overwrites it
     * with the feature set's value.
     */
    private boolean allowForwarding;
    private boolean privatizeFromAddress;
    private boolean privatizeSubject;
    private boolean privatizeMetadata;
    private String privacyScheme;
    /**
     * Milliseconds, compared with System.currentTimeMillis in isExpired; 0 means the message never
     * expires.
     */
    private long expireAtTimestamp;
    /**
     * Filled by initWith with the whole feature set as JSON, alongside the separate boolean
     * columns.
     */
    private String specialFeaturesJson;

    /**
     * Only replaced by non-empty input, and always trimmed; see setThreadId.
     */
    private String threadId;
    private String sendMode;
    private String blobDataString;

    @Nullable
    private String originalEmailFilePath;

    private String version;
    private String nonEprivoLinkParams;

    /**
     * Parsed by SendFormat.fromString in isVoiceMessage.
     */
    private String format;

    @Nullable
    private String notes;

    private String replyTo;
    private String referencesMessageIDs;

    @Nullable
    private String action;

    @Nullable
    private String headerAPath;
    @Nullable
    private String headerBPath;

    @Nullable
    private String preprocessedHtmlBody;
    private int preprocessedHtmlVersion;

    @Nullable
    private String parentIMAPMessageObjectId;
    @Nullable
    private String parentSMTPMessageObjectId;

    private int emailPrivacyWarning;

    private String sendOptions;

    private String sentStatus;

    /**
     * Bit set read by isFlagSet; bit values 2, 4, 8 and 64 back the answered, flagged, deleted and
     * forwarded predicates below.
     */
    private int messageFlags;

    private String messageOptions;

    private S3Object s3Object;

    private String virtualAccountAddress;

    /**
     * Realm builds objects through this public no-argument constructor. Most strings start as "",
     * allowForwarding starts true, and the dates start null. Fields not named here, such as the
     * recipient lists, carrier ids, clientMessageID and sendMode, keep Java defaults of null, 0 or
     * false.
     */
    public EprivoSMTPMessage_Archive() {
        setObjectId("");

        setAllowForwarding(true);
        setBlobDataString("");

        setClientMessageIDA("");
        setClientMessageIDB("");
        setReferencesA(new RealmList<>());
        setReferencesB(new RealmList<>());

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
        // Assigned directly rather than through setSubject, so StringUtils.cleanup is not run on
        // the empty default.
        this.subject = "";
        setAction("");
    }

    /**
     * Runs the defaults first, then marks the message SENT and stamps createdAt with the current
     * time, so the chained this() must stay the first step. The subject passes through setSubject
     * and its cleanup.
     */
    public EprivoSMTPMessage_Archive(String objId, String subject) {
        this();
        Timber.d("New SMTP message " + objId + " created.");

        setStatus(SMTPStatus.SENT.toString());
        setCreatedAt(new Date());
        setObjectId(objId);
        setSubject(subject);
    }

    /**
     * Builds a plain-text report of the three recipient groups, each heading followed by one line
     * per contact from getContactSummary. With all lists empty the result is exactly
     * "To:\nCc:\nBcc:\n". A null list fails in the for-each loop.
     */
    public static String getRecipientConfigSummary(String emailConfigId, List<EprivoContactEntry> toRecipients, List<EprivoContactEntry> ccRecipients, List<EprivoContactEntry> bccRecipients) {
        String summary = "";

        summary += "To:\n";
        summary += getContactSummary(emailConfigId, toRecipients);

        summary += "Cc:\n";
        summary += getContactSummary(emailConfigId, ccRecipients);

        summary += "Bcc:\n";
        summary += getContactSummary(emailConfigId, bccRecipients);


        return summary;
    }

    /**
     * Writes one line per contact, indented by four spaces. The contact is checked against the
     * given send-configuration id.
     */
    private static String getContactSummary(String emailConfigId, List<EprivoContactEntry> contactEntries) {
        String summary = "";

        for (EprivoContactEntry contactEntry : contactEntries ) {
            // A contact without a send configuration still gets a line, marked "missing config.",
            // so every entry appears once.
            if (contactEntry.getSendConfig() != null ) {
                // emailConfigId must not be null once a contact has a configuration, or this
                // equals call throws.
                if ( emailConfigId.equals(contactEntry.getSendConfig().getObjectId())) {
                    // For a matching alias contact with physical separation, carrierA "x" and
                    // carrierB "y" produce "    x*, y"; without separation the same contact gives
                    // "    x* (NPS)".
                    summary += "    " + contactEntry.getCarrierA();
                    if ( contactEntry.isAlias() ) {
                        summary += "*";
                    }

                    if ( contactEntry.getSendConfig().isUsePhysicalSeparation() ) {
                        summary += ", " + contactEntry.getCarrierB();
                    } else {
                        summary += " (NPS)";
                    }
                } else {
                    // A configuration that belongs to another email setup is reported as "invalid
                    // config." after carrier A.
                    summary += "    " + contactEntry.getCarrierA() + " invalid config.";
                }
            } else {
                summary += "    " + contactEntry.getCarrierA() + " missing config.";
            }

            summary += "\n";
        }

        return summary;
    }

    /**
     * Two archives are equal only when their object ids are equal. Other fields, and objects of
     * other classes, play no part.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj != null) {
                if (obj instanceof EprivoSMTPMessage_Archive) {
                    EprivoSMTPMessage_Archive m = (EprivoSMTPMessage_Archive) obj;
                    // A null object id on this side throws here; the catch prints the trace and
                    // the method falls through to false.
                    if (this.getObjectId().equals(m.getObjectId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void initWith(MessagePrivacyFeatures privacyFeatures) {
        setOneTimeView(privacyFeatures.isOneTimeView());
        setAllowForwarding(privacyFeatures.isAllowForwarding());

        setExpireAtTimestamp(privacyFeatures.getExpireAt());
        setPrivatizeFromAddress(privacyFeatures.isPrivatizeFromAddress());
        setPrivatizeSubject(privacyFeatures.isPrivatizeSubject());
        setPrivatizeMetadata(privacyFeatures.isPrivatizeAllMetadata());
        setSpecialFeaturesJson(privacyFeatures.toJson());
    }

    @Override
    public boolean canBeRecalled() {
        return ! isExpired() && ! isSendModeNotPrivate();
    }

    /**
     * With expireAtTimestamp 1000 and a clock of 2000, the result is true; with 0 it is always
     * false, however late it is.
     */
    public boolean isExpired() {
        return getExpireAtTimestamp() != 0 && getExpireAtTimestamp() < System.currentTimeMillis();
    }

    public boolean isRecalled() {
        return SMTPStatus.RECALLED == getEnumStatus();
    }

    @Override
    public boolean isDeleted() {
        // Deleted either by status or by bit 8 of messageFlags, so clearing only one of the two
        // leaves the message deleted.
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.DELETED) || isPrivateMessageDeleted();
    }

    @Override
    public boolean isDraft() {
        // Both draft statuses, DRAFT and DRAFT_AC, count as a draft.
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.DRAFT, SMTPStatus.DRAFT_AC);
    }

    @Override
    public boolean isProcessing() {
        // PENDING_SEND counts as processing as well as PROCESSING.
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.PROCESSING, SMTPStatus.PENDING_SEND);
    }

    @Override
    public boolean isPreparedDataForAuth() {
        return ! TextUtils.isEmpty(getEprivoIndex()) && ! TextUtils.isEmpty(getEprivoMac());
    }

    @Override
    public boolean isVoiceMessage() {
        return SendFormat.fromString(getFormat()) == SendFormat.AUDIO;
    }

    @Override
    public String getHash() {
        // Hashes the object id with TAG appended; if SHA-256 is unavailable it prints the trace
        // and returns "".
        try {
            return StringUtils.sha256(getObjectId() + TAG);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public long getFragmentUid(String role) {
        if ( ! TextUtils.isEmpty(role)) {
            switch (role) {
                case "A":
                    return getFragmentAUID();
                case "B":
                    return getFragmentBUID();
            }
        }

        return 0;
    }

    @Override
    public String getFragmentCarrierFolder(String role) {
        switch (role) {
            case "A":
                return getFragmentACarrierFolder();
            case "B":
                return getFragmentBCarrierFolder();
        }

        return "";
    }

    @Override
    public String getFragmentCarrierId(String role) {
        switch (role) {
            case "A":
                return getFragmentACarrierId();
            case "B":
                return getFragmentBCarrierId();
        }

        return "";
    }

    @Override
    public boolean isCarrierA(String carrierId) {
        return ! TextUtils.isEmpty(carrierId) && carrierId.equals(getFragmentACarrierId());
    }

    @Override
    public boolean isCarrierB(String carrierId) {
        return ! TextUtils.isEmpty(carrierId) && carrierId.equals(getFragmentBCarrierId());
    }

    @Override
    public String getCarrierRole(String carrierId) {
        return ! TextUtils.isEmpty(carrierId) && carrierId.equals(getFragmentACarrierId()) ? "A" : "B";
    }

    @Override
    public boolean isVirtual() {
        return EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress());
    }

    @Override
    public boolean isVirtualBackedUp() {
        return (
            EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress())
            && ! EprivoMessageUtils.isVirtualAddress(getFragmentACarrierId())
            && getFragmentAUID() > 0
        );
    }

    @Override
    public String toString() {
        return "SMTP [" + getObjectId()
            + " A: "
            + getFragmentAUID()
            + " B: "
            + getFragmentBUID()
            + "] "
            + (EprivoApplication.isDevModeEnabled() ? "Sub: " + getSubject() : "")
            + " | "
            + getStatus()
            + " | "
            + EprivoMessageUtils.getDevSummaryFragmentA(this)
            + EprivoMessageUtils.getDevSummaryFragmentB(this)
        ;
    }

    @Override
    public String getMessageIdToken() {
        return ! TextUtils.isEmpty(messageIdToken) ? messageIdToken : "";
    }

    @Override
    public void setMessageIdToken(String messageIdToken) {
        this.messageIdToken = messageIdToken;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getBlobDataString() {
        return blobDataString;
    }

    public void setBlobDataString(String blobDataString) {
        this.blobDataString = blobDataString;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getOriginalFolder() {
        return originalFolder;
    }

    public void setOriginalFolder(String originalFolder) {
        this.originalFolder = originalFolder;
    }

    public String getOriginalCarrier() {
        return originalCarrier;
    }

    public void setOriginalCarrier(String originalCarrier) {
        this.originalCarrier = originalCarrier;
    }

    public String getFailedSendingToRecipientsList() {
        return failedSendingToRecipientsList;
    }

    public void setFailedSendingToRecipientsList(String failedSendingToRecipientsList) {
        this.failedSendingToRecipientsList = failedSendingToRecipientsList;
    }

    public String getFragmentACarrierId() {
        return fragmentACarrierId;
    }

    public void setFragmentACarrierId(String fragmentACarrierId) {
        this.fragmentACarrierId = fragmentACarrierId;
    }

    public String getFragmentBCarrierId() {
        return fragmentBCarrierId;
    }

    public void setFragmentBCarrierId(String fragmentBCarrierId) {
        this.fragmentBCarrierId = fragmentBCarrierId;
    }

    public String getFragmentACarrierFolder() {
        return fragmentACarrierFolder;
    }

    public void setFragmentACarrierFolder(String fragmentACarrierFolder) {
        this.fragmentACarrierFolder = fragmentACarrierFolder;
    }

    public String getFragmentAPath() {
        return fragmentAPath;
    }

    public void setFragmentAPath(String fragmentAPath) {
        this.fragmentAPath = fragmentAPath;
    }

    public String getHeaderAPath() {
        return headerAPath;
    }

    public void setHeaderAPath(String headerAPath) {
        this.headerAPath = headerAPath;
    }

    public String getHeaderBPath() {
        return headerBPath;
    }

    public void setHeaderBPath(String headerBPath) {
        this.headerBPath = headerBPath;
    }

    public long getFragmentAUID() {
        return fragmentAUID;
    }

    public void setFragmentAUID(long fragmentAUID) {
        this.fragmentAUID = fragmentAUID;
    }

    public String getFragmentBCarrierFolder() {
        return fragmentBCarrierFolder;
    }

    public void setFragmentBCarrierFolder(String fragmentBCarrierFolder) {
        this.fragmentBCarrierFolder = fragmentBCarrierFolder;
    }

    public String getFragmentBPath() {
        return fragmentBPath;
    }

    public void setFragmentBPath(String fragmentBPath) {
        this.fragmentBPath = fragmentBPath;
    }

    public long getFragmentBUID() {
        return fragmentBUID;
    }

    public void setFragmentBUID(long fragmentBUID) {
        this.fragmentBUID = fragmentBUID;
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public String getInResponseToMessageID() {
        return inResponseToMessageID;
    }

    public void setInResponseToMessageID(String inResponseToMessageID) {
        this.inResponseToMessageID = inResponseToMessageID;
    }

    public String getInviteeList() {
        return inviteeList;
    }

    public void setInviteeList(String inviteeList) {
        this.inviteeList = inviteeList;
    }

    public String getLocalUserDisambiguationMap() {
        return localUserDisambiguationMap;
    }

    public void setLocalUserDisambiguationMap(String localUserDisambiguationMap) {
        this.localUserDisambiguationMap = localUserDisambiguationMap;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getOriginalEmailFilePath() {
        return originalEmailFilePath;
    }

    public void setOriginalEmailFilePath(String originalEmailFilePath) {
        this.originalEmailFilePath = originalEmailFilePath;
    }

    public String getPoolKeyIndex() {
        return poolKeyIndex;
    }

    public void setPoolKeyIndex(String poolKeyIndex) {
        this.poolKeyIndex = poolKeyIndex;
    }

    public String getReferencesMessageIDs() {
        return referencesMessageIDs;
    }

    public void setReferencesMessageIDs(String referencesMessageIDs) {
        this.referencesMessageIDs = referencesMessageIDs;
    }

    public String getRemoteUserDisambiguationMap() {
        return remoteUserDisambiguationMap;
    }

    public void setRemoteUserDisambiguationMap(String remoteUserDisambiguationMap) {
        this.remoteUserDisambiguationMap = remoteUserDisambiguationMap;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public String getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(String sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getSessionIVBase64GroupA() {
        return sessionIVBase64GroupA;
    }

    public void setSessionIVBase64GroupA(String sessionIVBase64GroupA) {
        this.sessionIVBase64GroupA = sessionIVBase64GroupA;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubject() {
        // Never returns null: a null subject reads as "".
        return subject != null ? subject : "";
    }

    public void setSubject(String subject) {
        // Every subject set through here is cleaned by StringUtils.cleanup before storing.
        this.subject = StringUtils.cleanup(subject);
    }

    private String subject;

    /*****************************************************************************
     * Parcelable implementation
     *****************************************************************************/
    public EprivoSMTPMessage_Archive(Parcel in) {
        // Does not chain to this(), so every field except the blob keeps Java defaults (null, 0,
        // false) instead of the no-argument constructor's values.
        setBlobDataString(in.readString());
    }

    @Override
    public int describeContents() {
        // Returns 0, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, which the Parcel constructor reads back in the same order;
        // adding a field means changing both places together.
        dest.writeString(getBlobDataString());
    }

    /**
     * Required by Parcelable; builds instances through the Parcel constructor, so they carry only
     * the blob data.
     */
    public static final Creator<EprivoSMTPMessage_Archive> CREATOR = new Creator<EprivoSMTPMessage_Archive>() {
        @Override
        public EprivoSMTPMessage_Archive createFromParcel(Parcel in) {
            return new EprivoSMTPMessage_Archive(in);
        }

        @Override
        public EprivoSMTPMessage_Archive[] newArray(int size) {
            return new EprivoSMTPMessage_Archive[size];
        }
    };

    public boolean isPrivatizeFromAddress() {
        return privatizeFromAddress;
    }

    public void setPrivatizeFromAddress(boolean privatizeFromAddress) {
        this.privatizeFromAddress = privatizeFromAddress;
    }

    public boolean isPrivatizeMetadata() {
        return privatizeMetadata;
    }

    public void setPrivatizeMetadata(boolean privatizeMetadata) {
        this.privatizeMetadata = privatizeMetadata;
    }

    public boolean isPrivatizeSubject() {
        return privatizeSubject;
    }

    public void setPrivatizeSubject(boolean privatizeSubject) {
        this.privatizeSubject = privatizeSubject;
    }

    public boolean isAllowForwarding() {
        return allowForwarding;
    }

    public void setAllowForwarding(boolean allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    public long getExpireAtTimestamp() {
        return expireAtTimestamp;
    }

    public void setExpireAtTimestamp(long expireAtTimestamp) {
        this.expireAtTimestamp = expireAtTimestamp;
    }

    public boolean isOneTimeView() {
        return oneTimeView;
    }

    public void setOneTimeView(boolean oneTimeView) {
        this.oneTimeView = oneTimeView;
    }

    public RealmList<EprivoContactEntry> getToRecipients() {
        return toRecipients;
    }

    public void setToRecipients(RealmList<EprivoContactEntry> toRecipients) {
        this.toRecipients = toRecipients;
    }

    public RealmList<EprivoContactEntry> getCcRecipients() {
        return ccRecipients;
    }

    public void setCcRecipients(RealmList<EprivoContactEntry> ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    public RealmList<EprivoContactEntry> getBccRecipients() {
        return bccRecipients;
    }

    public void setBccRecipients(RealmList<EprivoContactEntry> bccRecipients) {
        this.bccRecipients = bccRecipients;
    }

    public RealmList<String> getReferencesIMAPMessagesObjectIds() {
        return referencesIMAPMessagesObjectIds;
    }

    public void setReferencesIMAPMessagesObjectIds(RealmList<String> referencesIMAPMessagesObjectIds) {
        this.referencesIMAPMessagesObjectIds = referencesIMAPMessagesObjectIds;
    }

    public RealmList<String> getReferencesSMTPMessagesObjectIds() {
        return referencesSMTPMessagesObjectIds;
    }

    public void setReferencesSMTPMessagesObjectIds(RealmList<String> referencesSMTPMessagesObjectIds) {
        this.referencesSMTPMessagesObjectIds = referencesSMTPMessagesObjectIds;
    }


    /**
     * The parent and reference object-link accessors keep no state; setters ignore their argument
     * and getters return null, so links are kept only through the object id fields.
     */
    public void setParentIMAPMessage(@Nullable EprivoIMAPMessage parentIMAPMessage) {
        // no-op
    }

    public void setParentSMTPMessage(@Nullable EprivoSMTPMessage parentSMTPMessage) {
        // no-op
    }

    public EprivoIMAPMessage getParentIMAPMessage() {
        // no-op
        return null;
    }

    public EprivoSMTPMessage getParentSMTPMessage() {
        // no-op
        return null;
    }

    public RealmList<EprivoIMAPMessage> getReferencesIMAPMessages() {
        // no-op
        return null;
    }

    public void setReferencesIMAPMessages(RealmList<EprivoIMAPMessage> referencesIMAPMessages) {
        // no-op
    }

    public RealmList<EprivoSMTPMessage> getReferencesSMTPMessages() {
        // no-op
        return null;
    }

    public void setReferencesSMTPMessages(RealmList<EprivoSMTPMessage> referencesSMTPMessages) {
        // no-op
    }

    public String getInResponseToMessageType() {
        return inResponseToMessageType;
    }

    public void setInResponseToMessageType(String inResponseToMessageType) {
        this.inResponseToMessageType = inResponseToMessageType;
    }

    public boolean isDidAddPersonalNote() {
        // Backed by the didAddSMS column.
        return didAddSMS;
    }

    public void setDidAddPersonalNote(boolean didAddPersonalNote) {
        this.didAddSMS = didAddPersonalNote;
    }

    public String getEprivoIndex() {
        return eprivoIndex;
    }

    public void setEprivoIndex(String eprivoIndex) {
        this.eprivoIndex = eprivoIndex;
    }

    public String getEprivoLead() {
        return eprivoLead;
    }

    public void setEprivoLead(String eprivoLead) {
        this.eprivoLead = eprivoLead;
    }

    public String getEprivoMac() {
        return eprivoMac;
    }

    public void setEprivoMac(String eprivoMac) {
        this.eprivoMac = eprivoMac;
    }

    public String getPersonalNoteText() {
        // Backed by the smsText column.
        return smsText;
    }

    public void setPersonalNoteText(String personalNoteText) {
        this.smsText = personalNoteText;
    }

    public boolean isFragmentAValid() {
        return isFragmentAValid;
    }

    public void setFragmentAValid(boolean fragmentAValid) {
        isFragmentAValid = fragmentAValid;
    }

    public boolean isFragmentBValid() {
        return isFragmentBValid;
    }

    public void setFragmentBValid(boolean fragmentBValid) {
        isFragmentBValid = fragmentBValid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSpecialFeaturesJson() {
        return specialFeaturesJson;
    }

    public void setSpecialFeaturesJson(String specialFeaturesJson) {
        this.specialFeaturesJson = specialFeaturesJson;
    }

    public Date getRecalledSince() {
        return recalledSince;
    }

    public void setRecalledSince(Date recalledSince) {
        this.recalledSince = recalledSince;
    }

    public boolean isFragmented() {
        return isFragmented;
    }

    public void setFragmented(boolean fragmented) {
        isFragmented = fragmented;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public EprivoPrivacyScheme getPrivacyScheme() {
        // Picks the enum whose scheme name equals the stored string, starting from LEGACY. The
        // loop has no break, so if two names matched, the last one in values() would win. A null
        // or unknown stored name yields LEGACY.
        EprivoPrivacyScheme privacyScheme = EprivoPrivacyScheme.LEGACY;
        for (EprivoPrivacyScheme scheme : EprivoPrivacyScheme.values()) {
            if ( scheme.getSchemeName().equals(this.privacyScheme) ) {
                privacyScheme = scheme;
            }
        }

        return privacyScheme;
    }

    public String getPrivacySchemeRaw() {
        // Returns the stored text unchanged, including null, unlike getPrivacyScheme, which never
        // yields null.
        return privacyScheme;
    }

    public void setPrivacyScheme(String scheme) {
        this.privacyScheme = scheme;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        // Logs the raw input before any filtering.
        Timber.d("setThreadId() called with: threadId = [" + threadId + "]");

        // Null or "" is ignored, so this setter cannot clear an existing thread id; other values
        // are stored trimmed, so " t1 " becomes "t1".
        if ( ! TextUtils.isEmpty(threadId)) {
            this.threadId = threadId.trim();
        }
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public SMTPStatus getEnumStatus() {
        // Parses the stored status; isRecalled compares this result with RECALLED.
        return SMTPStatus.fromString(getStatus());
    }

    @Override
    public boolean isNonPrivateMessage() {
        // Only NON_PRIVATE_SENT counts as non-private here.
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.NON_PRIVATE_SENT);
    }

    @Override
    public boolean isNonPrivateInbox() {
        // Always false for this class, whatever its fields hold.
        return false;
    }

    @Override
    public boolean isPrivate() {
        // Private means a status of SENT or RECALLED; a draft or deleted message is not private.
        return SMTPStatus.matchesWithAny(getStatus(), SMTPStatus.SENT, SMTPStatus.RECALLED);
    }

    @Override
    public String getType() {
        return "SMTP";
    }

    public String getSendMode() {
        return sendMode;
    }

    public void setSendMode(String sendMode) {
        this.sendMode = sendMode;
    }

    public boolean isNonEprivo() {
        return isNonEprivo;
    }

    public void setNonEprivo(boolean nonEprivo) {
        isNonEprivo = nonEprivo;
    }

    public boolean isSendModeNotPrivate() {
        // Parses the stored send mode and compares it with NOT_PRIVATE; canBeRecalled depends on
        // this.
        return SendMode.fromString(getSendMode()) == SendMode.NOT_PRIVATE ;
    }

    public String getValidMessageID() {
        // Tries clientMessageIDA first, then clientMessageID, and finally the token. Because
        // getMessageIdToken turns null into "", the result is never null.
        return ! TextUtils.isEmpty(getClientMessageIDA())
            ? getClientMessageIDA()
            : (
                ! TextUtils.isEmpty(getClientMessageID())
                    ? getClientMessageID()
                    : getMessageIdToken()
            );
    }

    @Override
    public String getClientMessageID() {
        return clientMessageID;
    }

    @Override
    public boolean hasMatchWith(String messageId) {
        // An empty or null id never matches. Any other id matches if it equals one of the three
        // client ids, the token or the object id.
        return (
            ! TextUtils.isEmpty(messageId)
            && (
                messageId.equals(getClientMessageID())
                || messageId.equals(getClientMessageIDA())
                || messageId.equals(getClientMessageIDB())
                || messageId.equals(getMessageIdToken())
                || messageId.equals(getObjectId())
            )
        );
    }

    public void setClientMessageID(String clientMessageID) {
        this.clientMessageID = clientMessageID;
    }

    public String getClientMessageIDA() {
        return clientMessageIDA;
    }

    public void setClientMessageIDA(String clientMessageIDA) {
        this.clientMessageIDA = clientMessageIDA;
    }

    public RealmList<String> getReferencesA() {
        return referencesA;
    }

    public void setReferencesA(RealmList<String> referencesA) {
        this.referencesA = referencesA;
    }

    public String getClientMessageIDB() {
        return clientMessageIDB;
    }

    public void setClientMessageIDB(String clientMessageIDB) {
        this.clientMessageIDB = clientMessageIDB;
    }

    public RealmList<String> getReferencesB() {
        return referencesB;
    }

    public void setReferencesB(RealmList<String> referencesB) {
        this.referencesB = referencesB;
    }

    public String getSendOptions() {
        return sendOptions;
    }

    public void setSendOptions(String sendOptions) {
        this.sendOptions = sendOptions;
    }

    public String getNonEprivoLinkParams() {
        return nonEprivoLinkParams;
    }

    public void setNonEprivoLinkParams(String nonEprivoLinkParams) {
        this.nonEprivoLinkParams = nonEprivoLinkParams;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getMessageFragmentSignature() {
        // Kept as the result only if an exception is thrown before the A line is built.
        String result = "Exception on hash";

        try {
            // Hashes the raw file text of fragment A with SHA-256, or writes "No fragment" if the
            // file does not exist.
            result = "A: " + (
                FileUtils.isExistingFile(getFragmentAPath())
                    ? StringUtils.sha256(new String(FileUtils.getRawFileData(getFragmentAPath())))
                    : "No fragment"
            );

            // If hashing B throws, the catch leaves the already-built A line as the result.
            if ( isFragmented() ) {
                result += "\nB: " + (
                    FileUtils.isExistingFile(getFragmentBPath())
                        ? StringUtils.sha256(new String(FileUtils.getRawFileData(getFragmentBPath())))
                        : "No fragment"
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Nullable
    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setSummary(@Nullable String summary) {
        this.summary = summary;
    }

    @Override
    public void clearSummary() {
        this.summary = null;
    }

    @Override
    public Date getDate() {
        // The message date is the send date, so it is null until a send date is set.
        return getSendDate();
    }

    @Override
    public int getConversationCount() {
        return conversationCount;
    }

    @Override
    public void setConversationCount(int conversationCount) {
        this.conversationCount = conversationCount;
    }

    @Override
    public boolean matchesFlag(int flag) {
        // Requires the exact flag value and also that both cached booleans agree with their bits.
        // A record whose flags were written by a path other than setMessageFlags can therefore
        // fail to match even when the flag values are equal.
        return getMessageFlags() == flag && isPrivateMessageFlagged() == isMessageFlaggedFlag() && isPrivateMessageDeleted() == isMessageFlaggedDeleted();
    }

    public int getMessageFlags() {
        return messageFlags;
    }

    public void setMessageFlags(int messageFlags) {
        Timber.d("setMessageFlags() called with: messageFlags = [" + messageFlags + "]");

        // The field must be assigned before the two derived setters run, because
        // isPrivateMessageFlagged and isPrivateMessageDeleted read the new value through
        // getMessageFlags.
        this.messageFlags = messageFlags;

        setMessageFlaggedFlag(isPrivateMessageFlagged());
        setMessageFlaggedDeleted(isPrivateMessageDeleted());
    }

    public boolean isMessageFlaggedFlag() {
        return isMessageFlaggedFlag;
    }

    public void setMessageFlaggedFlag(boolean messageFlaggedFlag) {
        isMessageFlaggedFlag = messageFlaggedFlag;
    }

    public boolean isMessageFlaggedDeleted() {
        return isMessageFlaggedDeleted;
    }

    public void setMessageFlaggedDeleted(boolean messageFlaggedDeleted) {
        isMessageFlaggedDeleted = messageFlaggedDeleted;
    }

    public boolean isPrivateMessageDeleted() {
        // Tests bit value 8; isDeleted and the cached isMessageFlaggedDeleted both depend on it.
        return isFlagSet(8);
    }

    public boolean isPrivateMessageFlagged() {
        // Tests bit value 4, which setMessageFlags copies into isMessageFlaggedFlag.
        return isFlagSet(4);
    }

    public boolean isPrivateMessageRead() {
        // Always false for this class, whatever bits are set.
        return false;
    }

    public boolean isPrivateMessageAnswered() {
        return isFlagSet(2);
    }

    public boolean isPrivateMessageForwarded() {
        return isFlagSet(64);
    }

    @Override
    public boolean isFlagSet(int flag) {
        // Every bit predicate above goes through this FlagUtils check on the stored flags.
        return FlagUtils.isFlagSet(getMessageFlags(), flag);
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public String getParentIMAPMessageObjectId() {
        return parentIMAPMessageObjectId;
    }

    public void setParentIMAPMessageObjectId(String parentIMAPMessageObjectId) {
        this.parentIMAPMessageObjectId = parentIMAPMessageObjectId;
    }

    public String getParentSMTPMessageObjectId() {
        return parentSMTPMessageObjectId;
    }

    public void setParentSMTPMessageObjectId(String parentSMTPMessageObjectId) {
        this.parentSMTPMessageObjectId = parentSMTPMessageObjectId;
    }

    @Nullable
    @Override
    public String getPreprocessedHtmlBody() {
        return preprocessedHtmlBody;
    }

    @Override
    public void setPreprocessedHtmlBody(@Nullable String preprocessedHtmlBody) {
        this.preprocessedHtmlBody = preprocessedHtmlBody;
    }

    @Override
    public int getPreprocessedHtmlVersion() {
        return preprocessedHtmlVersion;
    }

    @Override
    public void setPreprocessedHtmlVersion(int preprocessedHtmlVersion) {
        this.preprocessedHtmlVersion = preprocessedHtmlVersion;
    }

    public String getPrivacyCircleId() {
        return privacyCircleId;
    }

    public void setPrivacyCircleId(String privacyCircleId) {
        this.privacyCircleId = privacyCircleId;
    }

    public String getActivityCircleId() {
        return activityCircleId;
    }

    public void setActivityCircleId(String activityCircleId) {
        this.activityCircleId = activityCircleId;
    }

    @Override
    public int getEmailPrivacyWarning() {
        return emailPrivacyWarning;
    }

    @Override
    public void setEmailPrivacyWarning(int emailPrivacyWarning) {
        this.emailPrivacyWarning = emailPrivacyWarning;
    }

    public String getMessageOptions() {
        return messageOptions;
    }

    public void setMessageOptions(String messageOptions) {
        this.messageOptions = messageOptions;
    }

    public S3Object getS3Object() {
        return s3Object;
    }

    public void setS3Object(S3Object s3Object) {
        this.s3Object = s3Object;
    }

    @Override
    public String getVirtualAccountAddress() {
        return virtualAccountAddress;
    }

    @Override
    public void setVirtualAccountAddress(String virtualAccountAddress) {
        this.virtualAccountAddress = virtualAccountAddress;
    }
}
