/*
 * Persists one received message as a Realm object. It holds bookkeeping for up to two carrier
 * fragments, A and B, each with a UID, folder, carrier id, local path and received date. It also
 * holds the ids used to match carrier mail, sender and recipient data, a status string and an
 * IMAP-style flag mask. Every public getter and setter goes through the realmGet$/realmSet$ pair
 * for its field, so a Realm proxy can stand in for the plain fields. Some setters add logging,
 * trimming or cleanup that the raw pairs skip. setMessageFlags keeps three cached booleans in step
 * with the mask, and equals treats only valid, managed instances with the same objectId as equal.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import timber.log.Timber;

/**
 * Implements EprivoMessage, IIMAPMessage and the Realm proxy interface, so the many
 * override-marked methods serve callers that see the message only through those interfaces.
 */
public class EprivoIMAPMessage extends RealmObject implements EprivoMessage, IIMAPMessage,
        com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessageRealmProxyInterface {
    /**
     * Besides naming the class, this value is appended to the objectId in getHash, so changing it
     * changes every hash this class produces.
     */
    private static final String TAG = "EprivoIMAPMessage";

    /**
     * objectId is the Realm primary key and is indexed. Its public-facing setter is private and is
     * called only from the two-argument constructor.
     */
    @Index
    @PrimaryKey
    private String objectId;

    private String version;
    private EprivoContactEntry sender;

    /**
     * Indexed so queries that filter or sort on received date can use it; getDate returns this
     * value, which no constructor sets.
     */
    @Index
    private Date receivedDate;

    private String subject;
    /**
     * Stored as a string and interpreted through IMAPStatus.matchesWithAny in the private,
     * expired, deleted and non-private checks; getEnumStatus converts it back to the enum.
     */
    private String status;
    private String regularMessageStatusDisplay;

    private S3Object s3Object;

    /**
     * Optional links to a parent message of either kind. The constructor initialises the two
     * reference lists below as empty but leaves both parent links null.
     */
    private EprivoIMAPMessage parentIMAPMessage;
    private EprivoSMTPMessage parentSMTPMessage;
    private RealmList<EprivoIMAPMessage> referencesIMAPMessages;

    private RealmList<EprivoSMTPMessage> referencesSMTPMessages;

    /* External references through Email */
    private RealmList<String> referencesA;
    /**
     * Each carrier fragment keeps its own list of reference ids, and the constructor starts both
     * lists empty rather than null.
     */
    private RealmList<String> referencesB;

    private String clientMessageID;  /* Eprivo Client generated clientMessageID - used for matching carrier email */
    /**
     * Per-fragment client message ids. getValidMessageID prefers the A id, and hasMatchWith
     * compares against both.
     */
    private String clientMessageIDA;
    private String clientMessageIDB;
    private String inReplyTo;   /* External Email client In-Reply-To */

    /**
     * The per-fragment sender addresses are what isPrivatized inspects for the privatized domain.
     */
    private String senderEprivoID;
    private String senderCarrierA;
    private String senderCarrierB;

    private String format; /* Message Format (Audio | Text) */
    /**
     * Stored as a scheme name string. getPrivacyScheme maps it back to an enum and falls back to
     * LEGACY for unknown names.
     */
    private String privacyScheme;
    /**
     * eprivoIndex and eprivoMac must both be non-empty for isPreparedDataForAuth to return true.
     */
    private String eprivoIndex;
    private String eprivoLead;
    private String eprivoMac;
    private String poolKeyBase64;
    /**
     * A non-empty metadataKeyIndex is one of the three conditions isPrivatized requires.
     */
    private String metadataKeyIndex;
    /**
     * When false, isPrivatized ignores the B sender, and getMessageFragmentSignature hashes
     * fragment A only.
     */
    private boolean isFragmented;         /* fragmented or not */
    private RealmList<EprivoContactEntry> toRecipients;
    private RealmList<EprivoContactEntry> ccRecipients;
    private RealmList<EprivoContactEntry> bccRecipients;
    /**
     * setThreadId stores a trimmed value and ignores null or empty input, so this keeps its
     * previous value in that case.
     */
    private String threadId;
    private String to;
    private String addressedTo;
    private String cc;
    private String bcc;
    private String replyTo;
    private String sentGroup;
    /**
     * Flag mask tested through FlagUtils with the values the isPrivateMessage* methods use: 1
     * read, 2 answered, 4 flagged, 8 deleted and 64 forwarded.
     */
    private int messageFlags;
    /**
     * getInvitedOnCarrier reads a null or empty value here as "A".
     */
    private String invitedOnCarrier;

    private String originalFolder;
    private String originalCarrier;

    /**
     * Checked with EprivoMessageUtils.isVirtualAddress by both isVirtual and isVirtualBackedUp.
     */
    private String virtualAccountAddress;

    private String messageOptions;
    private String preprocessedHtmlBody;
    private int emailPrivacyWarning;
    private int preprocessedHtmlVersion;
    private String platform;
    private String fromDisplayName;

    /**
     * Local file path of fragment A. getMessageFragmentSignature reads and hashes this file when
     * it exists.
     */
    private String fragmentAPath;

    /**
     * getCarrierRole compares a carrier id against this A id before the B id, so the A side wins
     * when both are equal.
     */
    private String fragmentACarrierId;
    private String fragmentACarrierFolder;
    private Date fragmentAReceivedDate;

    private String headerAPath;
    private String headerBPath;

    private String fragmentBCarrierId;
    private String fragmentBCarrierFolder;
    private String fragmentBPath;
    private Date fragmentBReceivedDate;

    /**
     * Carrier UID of fragment A. It is 0 from the constructor, and isVirtualBackedUp requires it
     * to be above 0.
     */
    private long fragmentAUID;

    /**
     * Carrier UID of fragment B, returned by getFragmentUid for role "B".
     */
    private long fragmentBUID;

    private boolean hasAttachments;
    private Date createdAt;
    private Date modifiedAt;
    private String summary;
    private Date privatizedSince;
    private long expireAtTimestamp;

    /**
     * Cached copies of the read, flagged and deleted checks on messageFlags, refreshed together by
     * setMessageFlags. matchesFlag verifies that they still agree with the mask.
     */
    private boolean isMessageReadFlag;

    private boolean isMessageFlaggedFlag;

    private boolean isMessageFlaggedDeleted;

    private int conversationCount;

    private String notes;

    private boolean isNonEprivo;
    private String privacyCircleId;
    private String activityCircleId;

    private boolean allowForwarding;

    private boolean isFragmentAValid;
    private boolean isFragmentBValid;
    /**
     * Exposed through isDidAddPersonalNote and setDidAddPersonalNote despite the field name.
     */
    private boolean didAddSMS;
    private boolean oneTimeView;
    /**
     * getMessageIdToken returns "" in place of null. The token is the last fallback in
     * getValidMessageID and, when present, feeds the masked subject set on expiry.
     */
    private String messageIdToken;
    private boolean privatizeMetadata;
    private boolean privatizeSubject;
    private boolean privatizeFromAddress;

    private boolean policyControl;

    /**
     * Static form that works on any mask, for callers holding a flag value without a message
     * object. The four helpers below route through it to FlagUtils.
     */
    public static boolean isFlagSet(int mask, int flag) {
        return FlagUtils.isFlagSet(mask, flag);
    }

    /**
     * Uses the same flag constants as the instance checks further down; changing a value here
     * without changing its instance twin would make the two disagree.
     */
    public static boolean isPrivateMessageRead(int mask) {
        return isFlagSet(mask, 1);
    }

    public static boolean isPrivateMessageFlagged(int mask) {
        return isFlagSet(mask, 4);
    }

    public static boolean isPrivateMessageAnswered(int mask) {
        return isFlagSet(mask, 2);
    }

    public static boolean isPrivateMessageForwarded(int mask) {
        return isFlagSet(mask, 64);
    }


    /**
     * Sets every default through the raw realmSet$ methods. When the instance is a
     * RealmObjectProxy, realm$injectObjectContext runs before any field is written.
     */
    public EprivoIMAPMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults are written straight to the fields, without the setters' side effects
        realmSet$privacyScheme(EprivoPrivacyScheme.SSPKESKP.getSchemeName());
        // objectId starts empty; the two-argument constructor then assigns the real id.
        realmSet$objectId("");
        realmSet$allowForwarding(true);
        realmSet$clientMessageIDA("");
        realmSet$clientMessageIDB("");
        // The reference string lists start as empty RealmLists, so getReferencesA and
        // getReferencesB return a list on a fresh object. The to, cc and bcc recipient lists are
        // not initialised here and stay null.
        realmSet$referencesA(new RealmList<>());
        realmSet$referencesB(new RealmList<>());
        // createdAt stays null here; the two-argument constructor stamps it with the current time.
        realmSet$createdAt(null);
        realmSet$eprivoIndex("");
        realmSet$eprivoLead("");
        realmSet$fragmentACarrierFolder("");
        realmSet$fragmentACarrierId("");
        realmSet$fragmentBCarrierId("");
        realmSet$fragmentAPath("");
        realmSet$fragmentAReceivedDate(null);
        // Both UIDs start at 0, which isVirtualBackedUp reads as not backed up because it needs a
        // UID above 0.
        realmSet$fragmentAUID(0L);
        realmSet$fragmentBCarrierFolder("");
        realmSet$fragmentBPath("");
        realmSet$fragmentBReceivedDate(null);
        realmSet$fragmentBUID(0L);
        realmSet$hasAttachments(false);
        realmSet$isFragmented(false);
        realmSet$metadataKeyIndex("");
        realmSet$modifiedAt(null);
        realmSet$notes("");
        realmSet$policyControl(false);
        realmSet$poolKeyBase64("");
        // New messages start with a flag mask of 1, which isPrivateMessageRead treats as read.
        // The derived read boolean is written to match, and the flagged and deleted booleans
        // stay false, as the mask implies.
        realmSet$messageFlags(1);
        realmSet$isMessageReadFlag(true);
        realmSet$senderCarrierA("");
        realmSet$senderCarrierB("");
        realmSet$senderEprivoID("");
        realmSet$status("");
        realmSet$subject("");
        // The IMAP and SMTP message reference lists also start empty, while parentIMAPMessage and
        // parentSMTPMessage remain null.
        realmSet$referencesIMAPMessages(new RealmList<>());
        realmSet$referencesSMTPMessages(new RealmList<>());
    }

    /**
     * Builds a new message from an id and a subject. It runs the no-argument constructor for
     * defaults, then chooses the starting status from the id and records the creation time.
     */
    public EprivoIMAPMessage(
            String uniqueID,
            String subject) {
        // Defaults are applied first, so the setters below overwrite them rather than the other
        // way round.
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        Timber.d("New IMAP message: %s created.", uniqueID);
        // An id that EprivoMessageUtils reports as privatized or expired starts at
        // DOWNLOAD_PENDING. Any other id starts at TRUST_PENDING, which isPrivate already counts
        // as private.
        IMAPStatus initialStatus = EprivoMessageUtils.isMessagePrivatizedOrExpired(uniqueID) ? IMAPStatus.DOWNLOAD_PENDING : IMAPStatus.TRUST_PENDING;
        // The enum's toString form is what gets stored, and setStatus also logs the change.
        setStatus(initialStatus.toString());
        setCreatedAt(new Date());
        setObjectId(uniqueID);
        // setSubject passes the subject through StringUtils.cleanup before storing, so the stored
        // subject may differ from the argument.
        setSubject(subject);
    }

    /**
     * Maps the literal roles "A" and "B" to the matching fragment UID; null, empty or any other
     * role yields 0. For example, with fragmentBUID 42, getFragmentUid("B") returns 42, while
     * getFragmentUid("b") returns 0 because the switch is case-sensitive.
     */
    @Override
    public long getFragmentUid(String carrierRole) {
        long uid = 0;
        if (!TextUtils.isEmpty(carrierRole)) {
            switch (carrierRole) {
                case "A":
                    uid = getFragmentAUID();
                    break;
                case "B":
                    uid = getFragmentBUID();
                    break;
            }
        }

        return uid;
    }

    /**
     * Uses the same literal role mapping for folders. An unmatched or empty role returns "".
     */
    @Override
    public String getFragmentCarrierFolder(String carrierRole) {
        String carrierFolder = "";
        if (!TextUtils.isEmpty(carrierRole)) {
            switch (carrierRole) {
                case "A":
                    carrierFolder = getFragmentACarrierFolder();
                    break;
                case "B":
                    carrierFolder = getFragmentBCarrierFolder();
                    break;
            }
        }
        return carrierFolder;
    }

    /**
     * Unlike the two methods above, this one leaves role recognition to Carrier.isPrimaryCarrier
     * and Carrier.isAssistantCarrier instead of matching "A" and "B" literally. A role neither
     * check accepts gives "".
     */
    @Override
    public String getFragmentCarrierId(String carrierRole) {
        String carrierID = "";
        if (!TextUtils.isEmpty(carrierRole)) {
            if (Carrier.isPrimaryCarrier(carrierRole)) {
                carrierID = getFragmentACarrierId();
            } else if (Carrier.isAssistantCarrier(carrierRole)) {
                carrierID = getFragmentBCarrierId();
            }
        }
        return carrierID;
    }

    /**
     * Reverse lookup from a carrier id to its role. Fragment A's id is tested first, so when both
     * fragments share one carrier id the answer is "A". An empty id, or one matching neither
     * fragment, returns null.
     */
    @Override
    public String getCarrierRole(String carrierId) {
        String carrierRole = null;
        if (!TextUtils.isEmpty(carrierId)) {
            if (carrierId.equals(getFragmentACarrierId())) {
                carrierRole = "A";
            } else if (carrierId.equals(getFragmentBCarrierId())) {
                carrierRole = "B";
            }
        }

        return carrierRole;
    }

    /**
     * The role passed on is null when the id matches neither fragment, and
     * Carrier.isPrimaryCarrier then decides the result.
     */
    @Override
    public boolean isCarrierA(String carrierId) {
        return Carrier.isPrimaryCarrier(getCarrierRole(carrierId));
    }

    /**
     * An id shared by both fragments gets role "A" from getCarrierRole, and this B check is judged
     * on that role.
     */
    @Override
    public boolean isCarrierB(String carrierId) {
        return Carrier.isAssistantCarrier(getCarrierRole(carrierId));
    }

    /**
     * Builds a one-line debug summary with the id, both UIDs, status, per-fragment summaries from
     * EprivoMessageUtils, the flag mask and the id token. The subject is included only when dev
     * mode is enabled.
     */
    @Override
    public String toString() {

        return "IMAP [" +
                getObjectId() +
                " A: " +
                getFragmentAUID() +
                " B: " +
                getFragmentBUID() +
                "] " +
                (EprivoApplication.isDevModeEnabled() ? "Sub: " + getSubject() : "") +
                " | " +
                getStatus() +
                " | " +
                EprivoMessageUtils.getDevSummaryFragmentA(this) +
                EprivoMessageUtils.getDevSummaryFragmentB(this) +
                "F: " +
                getMessageFlags() +
                " T: " +
                getMessageIdToken();
    }

    /**
     * Equality requires both sides to be valid and managed by Realm with equal objectIds, so an
     * unmanaged instance is not equal even to itself. An invalid or unmanaged argument returns
     * false early, and any other type fails the instanceof test.
     */
    @Override
    public boolean equals(Object compareTo) {
        if (compareTo instanceof RealmObject) {
            RealmObject comparedIMAPMessage = (RealmObject) compareTo;
            if (!comparedIMAPMessage.isValid() || !comparedIMAPMessage.isManaged()) {
                return false;
            }
        }

        return isValid() && isManaged() && compareTo instanceof EprivoIMAPMessage && getObjectId().equals(((EprivoIMAPMessage) compareTo).getObjectId());
    }

    @Override
    public boolean isPrivatized() {
        // privatizedA requires a non-empty A sender that contains "@privatized.mail.example".
        boolean privatizedA = !TextUtils.isEmpty(getSenderCarrierA()) && getSenderCarrierA().contains("@privatized.mail.example");
        // Because && binds tighter than ?:, privatizedB is true for any unfragmented message. For
        // a fragmented one it is true only when the B sender is non-empty and contains the domain.
        // Example: an empty senderCarrierB gives false when fragmented and true when not.
        boolean privatizedB = isFragmented() &&
                (TextUtils.isEmpty(getSenderCarrierB()) || !getSenderCarrierB().contains("@privatized.mail.example")) ? false : true;
        boolean hasMetadata = !TextUtils.isEmpty(getMetadataKeyIndex());

        return hasMetadata && privatizedA && privatizedB;
    }

    /**
     * Marks the message EXPIRED and, when an id token exists, replaces the subject with a masked
     * one that MessageBuildUtils builds from that token. Exceptions are printed and swallowed, so
     * the status can already read EXPIRED even if masking failed.
     */
    @Override
    public void setStatusExpired() {
        try {
            setStatus(IMAPStatus.EXPIRED.getName());

            if (!TextUtils.isEmpty(getMessageIdToken())) {
                setSubject(MessageBuildUtils.getMaskedSubject("", getMessageIdToken(), true, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNonPrivateInbox() {
        return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.NON_PRIVATE_INBOX);
    }

    /**
     * A message counts as deleted either by its DELETED status or by flag 8 in the mask, so it can
     * be deleted here while its status says otherwise.
     */
    @Override
    public boolean isDeleted() {
        return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.DELETED) || isPrivateMessageDeleted();
    }

    /**
     * Covers the non-private inbox status plus the two statuses that come before privatization
     * completes.
     */
    @Override
    public boolean isNonPrivateMessage() {
        // waiting and pending
        return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.NON_PRIVATE_INBOX, IMAPStatus.WAITING_PRIVATIZATION, IMAPStatus.PRIVATIZATION_PENDING);
    }

    /**
     * Both verified and pending trust count as private, so a message built with the TRUST_PENDING
     * start is private from creation.
     */
    @Override
    public boolean isPrivate() {
        return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.TRUST_VERIFIED, IMAPStatus.TRUST_PENDING);
    }

    /**
     * Reads the stored mask, not the cached booleans, so these checks reflect every mask write,
     * including raw realmSet$messageFlags calls.
     */
    @Override
    public boolean isFlagSet(int flag) {
        return FlagUtils.isFlagSet(getMessageFlags(), flag);
    }

    @Override
    public boolean isPrivateMessageRead() {
        return isFlagSet(1);
    }

    @Override
    public boolean isPrivateMessageDeleted() {
        return isFlagSet(8);
    }

    @Override
    public boolean isPrivateMessageFlagged() {
        return isFlagSet(4);
    }

    @Override
    public boolean isPrivateMessageAnswered() {
        return isFlagSet(2);
    }

    @Override
    public boolean isPrivateMessageForwarded() {
        return isFlagSet(64);
    }

    /**
     * Both values are needed; either one null or empty returns false.
     */
    @Override
    public boolean isPreparedDataForAuth() {
        return !TextUtils.isEmpty(getEprivoIndex()) && !TextUtils.isEmpty(getEprivoMac());
    }

    /**
     * SendFormat.fromString decides how an unknown or null format string is treated; only an AUDIO
     * result makes this true.
     */
    @Override
    public boolean isVoiceMessage() {
        return SendFormat.fromString(getFormat()) == SendFormat.AUDIO;
    }

    /**
     * Hashes the objectId followed by TAG with SHA-256 through StringUtils; for objectId "m1" the
     * input is "m1EprivoIMAPMessage". If the algorithm is unavailable, the exception is printed
     * and "" is returned.
     */
    @Override
    public String getHash() {
        String resultValue = "";
        try {
            resultValue = StringUtils.sha256(getObjectId() + TAG);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    @Override
    public boolean isVirtual() {
        return EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress());
    }

    /**
     * Requires the account address to be virtual while fragment A sits on a carrier whose id is
     * not virtual and has a UID above 0. A fresh message, whose fragmentAUID is 0, therefore gives
     * false.
     */
    @Override
    public boolean isVirtualBackedUp() {
        return EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress()) &&
                !EprivoMessageUtils.isVirtualAddress(getFragmentACarrierId()) && getFragmentAUID() > 0;
    }

    /**
     * Normalises a null token to "", which lets hasMatchWith, setStatusExpired and
     * getValidMessageID use it without null checks.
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
    public boolean isAllowForwarding() {
        return realmGet$allowForwarding();
    }

    @Override
    public void setAllowForwarding(boolean allowForwarding) {
        realmSet$allowForwarding(allowForwarding);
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

    /**
     * Returns the first non-empty value among clientMessageIDA, clientMessageID and the id token.
     * Example: with IDA empty and clientMessageID "abc", the result is "abc". With both empty it
     * is the token, or "" when that is missing too.
     */
    @Override
    public String getValidMessageID() {
        String validID = "";
        if (!TextUtils.isEmpty(getClientMessageIDA())) {
            validID = getClientMessageIDA();
        } else if (!TextUtils.isEmpty(getClientMessageID())) {
            validID = getClientMessageID();
        } else {
            validID = getMessageIdToken();
        }

        return validID;
    }

    /**
     * Gets client message id
     *
     * @return the client message id
     */
    @Override
    public String getClientMessageID() {
        return realmGet$clientMessageID();
    }

    /**
     * Returns true when the search value equals any of the three client ids, the id token or the
     * objectId. Null or empty input returns false first, so the constructor's empty-string
     * defaults can never produce a match.
     */
    @Override
    public boolean hasMatchWith(String searchedValue) {
        boolean matches = false;
        if (!TextUtils.isEmpty(searchedValue)) {
            matches = searchedValue.equals(getClientMessageID()) ||
                    searchedValue.equals(getClientMessageIDA()) || searchedValue.equals(getClientMessageIDB())
                    || searchedValue.equals(getMessageIdToken()) || searchedValue.equals(getObjectId());
        }
        return matches;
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
    public String getInReplyTo() {
        return realmGet$inReplyTo();
    }

    @Override
    public void setInReplyTo(String inReplyTo) {
        realmSet$inReplyTo(inReplyTo);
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
    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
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
    public void setEprivoMac(String eprivoMac) {
        realmSet$eprivoMac(eprivoMac);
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
        Timber.d("setFragmentAPath() called with: fragmentAPath = [" + fragmentAPath + "]");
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
    public Date getFragmentAReceivedDate() {
        return realmGet$fragmentAReceivedDate();
    }

    @Override
    public void setFragmentAReceivedDate(Date fragmentAReceivedDate) {
        realmSet$fragmentAReceivedDate(fragmentAReceivedDate);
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
    public Date getFragmentBReceivedDate() {
        return realmGet$fragmentBReceivedDate();
    }

    @Override
    public void setFragmentBReceivedDate(Date fragmentBReceivedDate) {
        realmSet$fragmentBReceivedDate(fragmentBReceivedDate);
    }

    @Override
    public boolean isHasAttachments() {
        return realmGet$hasAttachments();
    }

    @Override
    public void setHasAttachments(boolean hasAttachments) {
        realmSet$hasAttachments(hasAttachments);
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
        Timber.d("setNotes() called with: notes = [" + notes + "]");
        realmSet$notes(notes);
    }

    @Override
    public boolean isPolicyControl() {
        return realmGet$policyControl();
    }

    @Override
    public void setPolicyControl(boolean policyControl) {
        realmSet$policyControl(policyControl);
    }

    @Override
    public String getPoolKeyBase64() {
        return realmGet$poolKeyBase64();
    }

    @Override
    public void setPoolKeyBase64(String poolKeyBase64) {
        realmSet$poolKeyBase64(poolKeyBase64);
    }

    @Override
    public String getSenderCarrierA() {
        return realmGet$senderCarrierA();
    }

    @Override
    public void setSenderCarrierA(String senderCarrierA) {
        realmSet$senderCarrierA(senderCarrierA);
    }

    @Override
    public String getSenderEprivoID() {
        return realmGet$senderEprivoID();
    }

    @Override
    public void setSenderEprivoID(String senderEprivoID) {
        realmSet$senderEprivoID(senderEprivoID);
    }

    @Override
    public String getStatus() {
        return realmGet$status();
    }

    /**
     * IMAPStatus.fromString decides the result for a stored string that names no known status.
     */
    @Override
    public IMAPStatus getEnumStatus() {
        return IMAPStatus.fromString(getStatus());
    }

    /**
     * Each status write through this setter is logged, while realmSet$status stores silently.
     */
    @Override
    public void setStatus(String status) {
        Timber.d("setStatus() called with: status = [" + status + "]");
        realmSet$status(status);
    }

    /**
     * Never returns null: a null or empty stored subject reads as "".
     */
    @Override
    public String getSubject() {
        return !TextUtils.isEmpty(realmGet$subject()) ? realmGet$subject() : "";
    }

    /**
     * Input goes through StringUtils.cleanup before storage, a step realmSet$subject skips.
     */
    @Override
    public void setSubject(String subject) {
        realmSet$subject(StringUtils.cleanup(subject));
    }

    @Override
    public String getObjectId() {
        return realmGet$objectId();
    }

    /**
     * The two-argument constructor is the only caller in this class.
     */
    private void setObjectId(String objectId) {
        realmSet$objectId(objectId);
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
    public String getSenderCarrierB() {
        return realmGet$senderCarrierB();
    }

    @Override
    public void setSenderCarrierB(String senderCarrierB) {
        realmSet$senderCarrierB(senderCarrierB);
    }

    @Override
    public String getMetadataKeyIndex() {
        return realmGet$metadataKeyIndex();
    }

    @Override
    public void setMetadataKeyIndex(String metadataKeyIndex) {
        realmSet$metadataKeyIndex(metadataKeyIndex);
    }

    @Override
    public Date getReceivedDate() {
        return realmGet$receivedDate();
    }

    @Override
    public void setReceivedDate(Date receivedDate) {
        Timber.d("setReceivedDate() called with: receivedDate = [" + receivedDate + "]");
        realmSet$receivedDate(receivedDate);
    }

    @Override
    public void setSender(EprivoContactEntry sender) {
        realmSet$sender(sender);
    }

    @Override
    public EprivoContactEntry getSender() {
        return realmGet$sender();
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

    /**
     * Falls back to "A" when no carrier was recorded, so callers always get a role string.
     */
    @Override
    public String getInvitedOnCarrier() {
        return !TextUtils.isEmpty(realmGet$invitedOnCarrier()) ? realmGet$invitedOnCarrier() : "A";
    }

    @Override
    public void setInvitedOnCarrier(String invitedOnCarrier) {
        realmSet$invitedOnCarrier(invitedOnCarrier);
    }

    @Override
    public int getMessageFlags() {
        return realmGet$messageFlags();
    }

    /**
     * Stores the mask, then recomputes the cached read, flagged and deleted booleans from it. The
     * order matters because the isPrivateMessage* checks read the mask just written. Writing the
     * mask through realmSet$messageFlags instead leaves the booleans stale until this method runs
     * again.
     */
    @Override
    public void setMessageFlags(int messageFlags) {
        Timber.d("setMessageFlags() called with: messageFlags = [" + messageFlags + "]");
        realmSet$messageFlags(messageFlags);
        setMessageReadFlag(isPrivateMessageRead());
        setMessageFlaggedFlag(isPrivateMessageFlagged());
        setMessageFlaggedDeleted(isPrivateMessageDeleted());
    }

    /**
     * Cached read state kept in step by setMessageFlags. Its named setter is private, so among the
     * public setters only a new mask changes it.
     */
    public boolean isMessageReadFlag() {
        return realmGet$isMessageReadFlag();
    }

    private void setMessageReadFlag(boolean read) {
        Timber.d("setRead() called with: read = [" + read + "]");
        realmSet$isMessageReadFlag(read);
    }

    @Override
    public boolean isMessageFlaggedFlag() {
        return realmGet$isMessageFlaggedFlag();
    }

    @Override
    public boolean isMessageFlaggedDeleted() {
        return realmGet$isMessageFlaggedDeleted();
    }

    /**
     * The flagged and deleted caches, unlike the read cache, have public setters that can make
     * them disagree with the mask, and matchesFlag then returns false.
     */
    @Override
    public void setMessageFlaggedDeleted(boolean messageFlaggedDeleted) {
        Timber.d("setMessageFlaggedDeleted() called with: messageFlaggedDeleted = [" + messageFlaggedDeleted + "]");
        realmSet$isMessageFlaggedDeleted(messageFlaggedDeleted);
    }

    @Override
    public void setMessageFlaggedFlag(boolean messageFlaggedFlag) {
        Timber.d("setMessageFlaggedFlag() called with: messageFlaggedFlag = [" + messageFlaggedFlag + "]");
        realmSet$isMessageFlaggedFlag(messageFlaggedFlag);
    }

    /**
     * True only when the stored mask equals the argument and each cached boolean equals its check
     * on the mask. Example: right after setMessageFlags(m), matchesFlag(m) is true. Any other
     * argument, or flipping one cached boolean through its public setter, makes it false.
     */
    @Override
    public boolean matchesFlag(int highRegularMessageFlag) {
        return
                getMessageFlags() == highRegularMessageFlag &&
                        isPrivateMessageRead() == isMessageReadFlag() &&
                        isPrivateMessageFlagged() == isMessageFlaggedFlag() &&
                        isPrivateMessageDeleted() == isMessageFlaggedDeleted();
    }

    @Override
    public boolean isNonEprivo() {
        return realmGet$isNonEprivo();
    }

    @Override
    public void setNonEprivo(boolean nonEprivo) {
        realmSet$isNonEprivo(nonEprivo);
    }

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

    /**
     * The fragment validity flags are plain stored booleans; nothing in this class derives them
     * from files or carriers.
     */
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
    public Date getPrivatizedSince() {
        return realmGet$privatizedSince();
    }

    @Override
    public void setPrivatizedSince(Date privatizedSince) {
        realmSet$privatizedSince(privatizedSince);
    }

    @Override
    public boolean isOneTimeView() {
        return realmGet$oneTimeView();
    }

    @Override
    public void setOneTimeView(boolean oneTimeView) {
        realmSet$oneTimeView(oneTimeView);
    }

    /**
     * Named for a personal note but backed by the didAddSMS field.
     */
    @Override
    public boolean isDidAddPersonalNote() {
        return realmGet$didAddSMS();
    }

    @Override
    public void setDidAddPersonalNote(boolean didAddSMS) {
        realmSet$didAddSMS(didAddSMS);
    }

    /**
     * Stored as a raw long; isExpired and the other checks here never compare it with the clock.
     */
    @Override
    public long getExpireAtTimestamp() {
        return realmGet$expireAtTimestamp();
    }

    @Override
    public void setExpireAtTimestamp(long expireAtTimestamp) {
        realmSet$expireAtTimestamp(expireAtTimestamp);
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
     * Scans every scheme and keeps the last one whose name equals the stored string. If none
     * matches, LEGACY is returned rather than null. The constructor stores the SSPKESKP name, so a
     * fresh message reports that scheme.
     */
    @Override
    public EprivoPrivacyScheme getPrivacyScheme() {
        EprivoPrivacyScheme privacyScheme = EprivoPrivacyScheme.LEGACY;
        for (EprivoPrivacyScheme scheme : EprivoPrivacyScheme.values()) {
            if (scheme.getSchemeName().equals(realmGet$privacyScheme())) {
                privacyScheme = scheme;
            }
        }
        return privacyScheme;
    }

    /**
     * Returns the stored string as it is, without the LEGACY fallback getPrivacyScheme applies.
     */
    @Override
    public String getPrivacySchemeRaw() {
        return realmGet$privacyScheme();
    }

    @Override
    public void setPrivacyScheme(String privacyScheme) {
        realmSet$privacyScheme(privacyScheme);
    }

    @Override
    public String getAddressedTo() {
        return realmGet$addressedTo();
    }

    @Override
    public void setAddressedTo(String addressedTo) {
        realmSet$addressedTo(addressedTo);
    }

    @Override
    public String getThreadId() {
        return realmGet$threadId();
    }

    /**
     * Null or empty input is ignored and leaves the previous thread id in place. Other input is
     * trimmed, so "  t1 " is stored as "t1" and an all-space value becomes "".
     */
    @Override
    public void setThreadId(String threadId) {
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

    @Override
    public String getFromDisplayName() {
        return realmGet$fromDisplayName();
    }

    @Override
    public void setFromDisplayName(String fromDisplayName) {
        realmSet$fromDisplayName(fromDisplayName);
    }

    @Override
    public String getRegularMessageStatusDisplay() {
        return realmGet$regularMessageStatusDisplay();
    }

    @Override
    public void setRegularMessageStatusDisplay(String regularMessageStatusDisplay) {
        realmSet$regularMessageStatusDisplay(regularMessageStatusDisplay);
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
     * Builds a debug string with "A: " followed by the SHA-256 of fragment A's file, plus a "B: "
     * line only for fragmented messages. "No fragment" stands in for a missing file. If anything
     * throws, the result is whatever was assigned so far, or "Exception on hash" when the A part
     * failed.
     */
    @Override
    public String getMessageFragmentSignature() {
        String signature = "Exception on hash";
        try {
            // new String(bytes) decodes the file with the platform default charset, so the hash
            // covers that decoded text rather than the raw bytes.
            signature = "A: " + (FileUtils.isExistingFile(getFragmentAPath()) ? StringUtils.sha256(new String(FileUtils.getRawFileData(getFragmentAPath()))) : "No fragment");

            if (isFragmented()) {
                signature = signature +
                        "\n" +
                        "B: " + (FileUtils.isExistingFile(getFragmentBPath()) ? StringUtils.sha256(new String(FileUtils.getRawFileData(getFragmentBPath()))) : "No fragment");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return signature;
    }

    @Override
    public String getSummary() {
        return realmGet$summary();
    }

    /**
     * Null or empty input is stored as "". Other text is encoded with the platform default charset
     * and decoded as UTF-8 before storing.
     */
    @Override
    public void setSummary(String summary) {
        String validUtf8 = !TextUtils.isEmpty(summary) ? new String(summary.getBytes(), StandardCharsets.UTF_8) : "";
        realmSet$summary(validUtf8);
    }

    /**
     * Stores null, which getSummary then returns, whereas setSummary never stores null.
     */
    @Override
    public void clearSummary() {
        realmSet$summary(null);
    }

    /**
     * Checks the status only. expireAtTimestamp is not consulted, so the message stays unexpired
     * here until EXPIRED is written, for example by setStatusExpired.
     */
    @Override
    public boolean isExpired() {
        return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.EXPIRED);
    }

    @Override
    public String getSentGroup() {
        return realmGet$sentGroup();
    }

    @Override
    public void setSentGroup(String sentGroup) {
        realmSet$sentGroup(sentGroup);
    }

    /**
     * The interface date of this message is its received date, which stays null until
     * setReceivedDate is called.
     */
    @Override
    public Date getDate() {
        return getReceivedDate();
    }

    /**
     * Received IMAP messages report fixed answers here: never a draft and, below, never
     * processing.
     */
    @Override
    public boolean isDraft() {
        return false;
    }

    @Override
    public boolean isProcessing() {
        return false;
    }

    /**
     * Constant type tag that sets this message kind apart from other implementations behind the
     * same interface.
     */
    @Override
    public String getType() {
        return "IMAP";
    }

    @Override
    public int getConversationCount() {
        return realmGet$conversationCount();
    }

    @Override
    public void setConversationCount(int conversationCount) {
        realmSet$conversationCount(conversationCount);
    }

    @Override
    public String getTo() {
        return realmGet$to();
    }

    @Override
    public void setTo(String to) {
        realmSet$to(to);
    }

    @Override
    public String getCc() {
        return realmGet$cc();
    }

    @Override
    public void setCc(String cc) {
        realmSet$cc(cc);
    }

    @Override
    public String getBcc() {
        return realmGet$bcc();
    }

    @Override
    public void setBcc(String bcc) {
        realmSet$bcc(bcc);
    }

    @Override
    public String getReplyTo() {
        return realmGet$replyTo();
    }

    @Override
    public void setReplyTo(String replyTo) {
        realmSet$replyTo(replyTo);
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
    public int getEmailPrivacyWarning() {
        return realmGet$emailPrivacyWarning();
    }

    @Override
    public void setEmailPrivacyWarning(int emailPrivacyWarning) {
        realmSet$emailPrivacyWarning(emailPrivacyWarning);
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
    public String getMessageOptions() {
        return realmGet$messageOptions();
    }

    @Override
    public void setMessageOptions(String messageOptions) {
        realmSet$messageOptions(messageOptions);
    }

    /**
     * No constructor sets the recipient lists, so these may return null on a new message.
     */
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
     * From here on, each realmGet$/realmSet$ pair reads or writes its field directly. None of them
     * adds the logging, trimming, cleanup or flag syncing that the public setters add, and a Realm
     * proxy can replace them with its own storage.
     */
    @Override
    public RealmList realmGet$toRecipients() {
        return this.toRecipients;
    }

    @Override
    public void realmSet$toRecipients(RealmList toRecipients) {
        this.toRecipients = toRecipients;
    }

    @Override
    public RealmList realmGet$ccRecipients() {
        return this.ccRecipients;
    }

    @Override
    public void realmSet$ccRecipients(RealmList ccRecipients) {
        this.ccRecipients = ccRecipients;
    }

    @Override
    public RealmList realmGet$referencesA() {
        return this.referencesA;
    }

    @Override
    public void realmSet$referencesA(RealmList referencesA) {
        this.referencesA = referencesA;
    }

    @Override
    public RealmList realmGet$referencesB() {
        return this.referencesB;
    }

    @Override
    public void realmSet$referencesB(RealmList referencesB) {
        this.referencesB = referencesB;
    }

    @Override
    public String realmGet$subject() {
        return this.subject;
    }

    /**
     * Stores the subject without StringUtils.cleanup.
     */
    @Override
    public void realmSet$subject(String subject) {
        this.subject = subject;
    }

    @Override
    public String realmGet$objectId() {
        return this.objectId;
    }

    /**
     * Both constructors write the primary key through this method, the second one by way of
     * setObjectId.
     */
    @Override
    public void realmSet$objectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public long realmGet$fragmentAUID() {
        return this.fragmentAUID;
    }

    @Override
    public void realmSet$fragmentAUID(long fragmentAUID) {
        this.fragmentAUID = fragmentAUID;
    }

    @Override
    public long realmGet$fragmentBUID() {
        return this.fragmentBUID;
    }

    @Override
    public void realmSet$fragmentBUID(long fragmentBUID) {
        this.fragmentBUID = fragmentBUID;
    }

    @Override
    public String realmGet$senderCarrierB() {
        return this.senderCarrierB;
    }

    @Override
    public void realmSet$senderCarrierB(String senderCarrierB) {
        this.senderCarrierB = senderCarrierB;
    }

    @Override
    public String realmGet$headerAPath() {
        return this.headerAPath;
    }

    @Override
    public void realmSet$headerAPath(String headerAPath) {
        this.headerAPath = headerAPath;
    }

    @Override
    public String realmGet$headerBPath() {
        return this.headerBPath;
    }

    @Override
    public void realmSet$headerBPath(String headerBPath) {
        this.headerBPath = headerBPath;
    }

    @Override
    public String realmGet$metadataKeyIndex() {
        return this.metadataKeyIndex;
    }

    @Override
    public void realmSet$metadataKeyIndex(String metadataKeyIndex) {
        this.metadataKeyIndex = metadataKeyIndex;
    }

    @Override
    public Date realmGet$receivedDate() {
        return this.receivedDate;
    }

    @Override
    public void realmSet$receivedDate(Date receivedDate) {
        this.receivedDate = receivedDate;
    }

    @Override
    public void realmSet$sender(EprivoContactEntry sender) {
        this.sender = sender;
    }

    @Override
    public EprivoContactEntry realmGet$sender() {
        return this.sender;
    }

    @Override
    public EprivoIMAPMessage realmGet$parentIMAPMessage() {
        return this.parentIMAPMessage;
    }

    @Override
    public void realmSet$parentIMAPMessage(EprivoIMAPMessage parentIMAPMessage) {
        this.parentIMAPMessage = parentIMAPMessage;
    }

    @Override
    public EprivoSMTPMessage realmGet$parentSMTPMessage() {
        return this.parentSMTPMessage;
    }

    @Override
    public void realmSet$parentSMTPMessage(EprivoSMTPMessage parentSMTPMessage) {
        this.parentSMTPMessage = parentSMTPMessage;
    }

    @Override
    public RealmList realmGet$referencesIMAPMessages() {
        return this.referencesIMAPMessages;
    }

    @Override
    public void realmSet$referencesIMAPMessages(RealmList referencesIMAPMessages) {
        this.referencesIMAPMessages = referencesIMAPMessages;
    }

    @Override
    public RealmList realmGet$referencesSMTPMessages() {
        return this.referencesSMTPMessages;
    }

    @Override
    public void realmSet$referencesSMTPMessages(RealmList referencesSMTPMessages) {
        this.referencesSMTPMessages = referencesSMTPMessages;
    }

    @Override
    public String realmGet$status() {
        return this.status;
    }

    /**
     * Writes the status without the log line that setStatus emits.
     */
    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$regularMessageStatusDisplay() {
        return this.regularMessageStatusDisplay;
    }

    @Override
    public void realmSet$regularMessageStatusDisplay(String regularMessageStatusDisplay) {
        this.regularMessageStatusDisplay = regularMessageStatusDisplay;
    }

    @Override
    public String realmGet$privacyScheme() {
        return this.privacyScheme;
    }

    /**
     * Accepts any string; getPrivacyScheme reads unknown names back as LEGACY.
     */
    @Override
    public void realmSet$privacyScheme(String privacyScheme) {
        this.privacyScheme = privacyScheme;
    }

    @Override
    public String realmGet$to() {
        return this.to;
    }

    @Override
    public void realmSet$to(String to) {
        this.to = to;
    }

    @Override
    public String realmGet$addressedTo() {
        return this.addressedTo;
    }

    @Override
    public void realmSet$addressedTo(String addressedTo) {
        this.addressedTo = addressedTo;
    }

    @Override
    public String realmGet$cc() {
        return this.cc;
    }

    @Override
    public void realmSet$cc(String cc) {
        this.cc = cc;
    }

    @Override
    public String realmGet$bcc() {
        return this.bcc;
    }

    @Override
    public void realmSet$bcc(String bcc) {
        this.bcc = bcc;
    }

    @Override
    public String realmGet$replyTo() {
        return this.replyTo;
    }

    @Override
    public void realmSet$replyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    @Override
    public int realmGet$conversationCount() {
        return this.conversationCount;
    }

    @Override
    public void realmSet$conversationCount(int conversationCount) {
        this.conversationCount = conversationCount;
    }

    @Override
    public String realmGet$threadId() {
        return this.threadId;
    }

    /**
     * No trimming or empty check here, unlike setThreadId.
     */
    @Override
    public void realmSet$threadId(String threadId) {
        this.threadId = threadId;
    }

    @Override
    public String realmGet$platform() {
        return this.platform;
    }

    @Override
    public void realmSet$platform(String platform) {
        this.platform = platform;
    }

    @Override
    public String realmGet$fromDisplayName() {
        return this.fromDisplayName;
    }

    @Override
    public void realmSet$fromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    @Override
    public String realmGet$format() {
        return this.format;
    }

    @Override
    public void realmSet$format(String format) {
        this.format = format;
    }

    @Override
    public String realmGet$messageOptions() {
        return this.messageOptions;
    }

    @Override
    public void realmSet$messageOptions(String messageOptions) {
        this.messageOptions = messageOptions;
    }

    @Override
    public String realmGet$senderCarrierA() {
        return this.senderCarrierA;
    }

    @Override
    public void realmSet$senderCarrierA(String senderCarrierA) {
        this.senderCarrierA = senderCarrierA;
    }

    @Override
    public void realmSet$senderEprivoID(String senderEprivoID) {
        this.senderEprivoID = senderEprivoID;
    }

    @Override
    public String realmGet$senderEprivoID() {
        return this.senderEprivoID;
    }

    @Override
    public String realmGet$eprivoIndex() {
        return this.eprivoIndex;
    }

    @Override
    public void realmSet$eprivoIndex(String eprivoIndex) {
        this.eprivoIndex = eprivoIndex;
    }

    @Override
    public String realmGet$eprivoLead() {
        return this.eprivoLead;
    }

    @Override
    public void realmSet$eprivoLead(String eprivoLead) {
        this.eprivoLead = eprivoLead;
    }

    @Override
    public String realmGet$eprivoMac() {
        return this.eprivoMac;
    }

    @Override
    public void realmSet$eprivoMac(String eprivoMac) {
        this.eprivoMac = eprivoMac;
    }

    @Override
    public String realmGet$clientMessageIDB() {
        return this.clientMessageIDB;
    }

    @Override
    public void realmSet$clientMessageIDB(String clientMessageIDB) {
        this.clientMessageIDB = clientMessageIDB;
    }

    @Override
    public String realmGet$clientMessageIDA() {
        return this.clientMessageIDA;
    }

    @Override
    public void realmSet$clientMessageIDA(String clientMessageIDA) {
        this.clientMessageIDA = clientMessageIDA;
    }

    @Override
    public String realmGet$clientMessageID() {
        return this.clientMessageID;
    }

    @Override
    public void realmSet$clientMessageID(String clientMessageID) {
        this.clientMessageID = clientMessageID;
    }

    @Override
    public String realmGet$inReplyTo() {
        return this.inReplyTo;
    }

    @Override
    public void realmSet$inReplyTo(String inReplyTo) {
        this.inReplyTo = inReplyTo;
    }

    @Override
    public String realmGet$poolKeyBase64() {
        return this.poolKeyBase64;
    }

    @Override
    public void realmSet$poolKeyBase64(String poolKeyBase64) {
        this.poolKeyBase64 = poolKeyBase64;
    }

    /**
     * Read by isPrivatized and getMessageFragmentSignature to decide whether fragment B counts.
     */
    @Override
    public boolean realmGet$isFragmented() {
        return this.isFragmented;
    }

    @Override
    public void realmSet$isFragmented(boolean isFragmented) {
        this.isFragmented = isFragmented;
    }

    @Override
    public String realmGet$fragmentACarrierFolder() {
        return this.fragmentACarrierFolder;
    }

    @Override
    public void realmSet$fragmentACarrierFolder(String fragmentACarrierFolder) {
        this.fragmentACarrierFolder = fragmentACarrierFolder;
    }

    /**
     * Compared first in getCarrierRole, so a shared id resolves to role "A".
     */
    @Override
    public String realmGet$fragmentACarrierId() {
        return this.fragmentACarrierId;
    }

    @Override
    public void realmSet$fragmentACarrierId(String fragmentACarrierId) {
        this.fragmentACarrierId = fragmentACarrierId;
    }

    @Override
    public String realmGet$fragmentBCarrierId() {
        return this.fragmentBCarrierId;
    }

    @Override
    public void realmSet$fragmentBCarrierId(String fragmentBCarrierId) {
        this.fragmentBCarrierId = fragmentBCarrierId;
    }

    @Override
    public String realmGet$originalFolder() {
        return this.originalFolder;
    }

    @Override
    public void realmSet$originalFolder(String originalFolder) {
        this.originalFolder = originalFolder;
    }

    @Override
    public String realmGet$originalCarrier() {
        return this.originalCarrier;
    }

    @Override
    public void realmSet$originalCarrier(String originalCarrier) {
        this.originalCarrier = originalCarrier;
    }

    @Override
    public String realmGet$virtualAccountAddress() {
        return this.virtualAccountAddress;
    }

    @Override
    public void realmSet$virtualAccountAddress(String virtualAccountAddress) {
        this.virtualAccountAddress = virtualAccountAddress;
    }

    @Override
    public String realmGet$fragmentBCarrierFolder() {
        return this.fragmentBCarrierFolder;
    }

    @Override
    public void realmSet$fragmentBCarrierFolder(String fragmentBCarrierFolder) {
        this.fragmentBCarrierFolder = fragmentBCarrierFolder;
    }

    @Override
    public String realmGet$preprocessedHtmlBody() {
        return this.preprocessedHtmlBody;
    }

    @Override
    public void realmSet$preprocessedHtmlBody(String preprocessedHtmlBody) {
        this.preprocessedHtmlBody = preprocessedHtmlBody;
    }

    @Override
    public String realmGet$fragmentAPath() {
        return this.fragmentAPath;
    }

    @Override
    public void realmSet$fragmentAPath(String fragmentAPath) {
        this.fragmentAPath = fragmentAPath;
    }

    @Override
    public String realmGet$fragmentBPath() {
        return this.fragmentBPath;
    }

    @Override
    public void realmSet$fragmentBPath(String fragmentBPath) {
        this.fragmentBPath = fragmentBPath;
    }

    @Override
    public boolean realmGet$hasAttachments() {
        return this.hasAttachments;
    }

    @Override
    public void realmSet$hasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    @Override
    public Date realmGet$fragmentAReceivedDate() {
        return this.fragmentAReceivedDate;
    }

    @Override
    public void realmSet$fragmentAReceivedDate(Date fragmentAReceivedDate) {
        this.fragmentAReceivedDate = fragmentAReceivedDate;
    }

    @Override
    public Date realmGet$fragmentBReceivedDate() {
        return this.fragmentBReceivedDate;
    }

    @Override
    public void realmSet$fragmentBReceivedDate(Date fragmentBReceivedDate) {
        this.fragmentBReceivedDate = fragmentBReceivedDate;
    }

    @Override
    public Date realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date realmGet$modifiedAt() {
        return this.modifiedAt;
    }

    @Override
    public void realmSet$modifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    @Override
    public int realmGet$messageFlags() {
        return this.messageFlags;
    }

    /**
     * Writes the mask alone and leaves the cached read, flagged and deleted booleans as they were.
     * For this reason the constructor writes isMessageReadFlag itself.
     */
    @Override
    public void realmSet$messageFlags(int messageFlags) {
        this.messageFlags = messageFlags;
    }

    @Override
    public String realmGet$summary() {
        return this.summary;
    }

    /**
     * Stores the summary as given, without the charset round trip or the empty-to-"" rule in
     * setSummary.
     */
    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    @Override
    public String realmGet$notes() {
        return this.notes;
    }

    @Override
    public void realmSet$notes(String notes) {
        this.notes = notes;
    }

    @Override
    public Date realmGet$privatizedSince() {
        return this.privatizedSince;
    }

    @Override
    public void realmSet$privatizedSince(Date privatizedSince) {
        this.privatizedSince = privatizedSince;
    }

    @Override
    public RealmList realmGet$bccRecipients() {
        return this.bccRecipients;
    }

    @Override
    public void realmSet$bccRecipients(RealmList bccRecipients) {
        this.bccRecipients = bccRecipients;
    }

    @Override
    public int realmGet$emailPrivacyWarning() {
        return this.emailPrivacyWarning;
    }

    @Override
    public void realmSet$emailPrivacyWarning(int emailPrivacyWarning) {
        this.emailPrivacyWarning = emailPrivacyWarning;
    }

    @Override
    public int realmGet$preprocessedHtmlVersion() {
        return this.preprocessedHtmlVersion;
    }

    @Override
    public void realmSet$preprocessedHtmlVersion(int preprocessedHtmlVersion) {
        this.preprocessedHtmlVersion = preprocessedHtmlVersion;
    }

    @Override
    public boolean realmGet$isNonEprivo() {
        return this.isNonEprivo;
    }

    @Override
    public void realmSet$isNonEprivo(boolean isNonEprivo) {
        this.isNonEprivo = isNonEprivo;
    }

    @Override
    public S3Object realmGet$s3Object() {
        return this.s3Object;
    }

    @Override
    public void realmSet$s3Object(S3Object s3Object) {
        this.s3Object = s3Object;
    }

    @Override
    public String realmGet$sentGroup() {
        return this.sentGroup;
    }

    @Override
    public void realmSet$sentGroup(String sentGroup) {
        this.sentGroup = sentGroup;
    }

    /**
     * May return null, whereas getInvitedOnCarrier substitutes "A".
     */
    @Override
    public String realmGet$invitedOnCarrier() {
        return this.invitedOnCarrier;
    }

    @Override
    public void realmSet$invitedOnCarrier(String invitedOnCarrier) {
        this.invitedOnCarrier = invitedOnCarrier;
    }

    @Override
    public boolean realmGet$allowForwarding() {
        return this.allowForwarding;
    }

    @Override
    public void realmSet$allowForwarding(boolean allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    @Override
    public boolean realmGet$isFragmentAValid() {
        return this.isFragmentAValid;
    }

    @Override
    public void realmSet$isFragmentAValid(boolean isFragmentAValid) {
        this.isFragmentAValid = isFragmentAValid;
    }

    @Override
    public boolean realmGet$isFragmentBValid() {
        return this.isFragmentBValid;
    }

    @Override
    public void realmSet$isFragmentBValid(boolean isFragmentBValid) {
        this.isFragmentBValid = isFragmentBValid;
    }

    /**
     * Backing store for isDidAddPersonalNote.
     */
    @Override
    public boolean realmGet$didAddSMS() {
        return this.didAddSMS;
    }

    @Override
    public void realmSet$didAddSMS(boolean didAddSMS) {
        this.didAddSMS = didAddSMS;
    }

    @Override
    public boolean realmGet$oneTimeView() {
        return this.oneTimeView;
    }

    @Override
    public void realmSet$oneTimeView(boolean oneTimeView) {
        this.oneTimeView = oneTimeView;
    }

    @Override
    public long realmGet$expireAtTimestamp() {
        return this.expireAtTimestamp;
    }

    @Override
    public void realmSet$expireAtTimestamp(long expireAtTimestamp) {
        this.expireAtTimestamp = expireAtTimestamp;
    }

    @Override
    public boolean realmGet$isMessageReadFlag() {
        return this.isMessageReadFlag;
    }

    /**
     * A direct write here can put the read cache out of step with messageFlags until
     * setMessageFlags rewrites it.
     */
    @Override
    public void realmSet$isMessageReadFlag(boolean isMessageReadFlag) {
        this.isMessageReadFlag = isMessageReadFlag;
    }

    @Override
    public boolean realmGet$isMessageFlaggedFlag() {
        return this.isMessageFlaggedFlag;
    }

    @Override
    public void realmSet$isMessageFlaggedFlag(boolean isMessageFlaggedFlag) {
        this.isMessageFlaggedFlag = isMessageFlaggedFlag;
    }

    @Override
    public boolean realmGet$isMessageFlaggedDeleted() {
        return this.isMessageFlaggedDeleted;
    }

    @Override
    public void realmSet$isMessageFlaggedDeleted(boolean isMessageFlaggedDeleted) {
        this.isMessageFlaggedDeleted = isMessageFlaggedDeleted;
    }

    /**
     * Raw token, possibly null; getMessageIdToken turns null into "".
     */
    @Override
    public String realmGet$messageIdToken() {
        return this.messageIdToken;
    }

    @Override
    public void realmSet$messageIdToken(String messageIdToken) {
        this.messageIdToken = messageIdToken;
    }

    @Override
    public boolean realmGet$privatizeMetadata() {
        return this.privatizeMetadata;
    }

    @Override
    public void realmSet$privatizeMetadata(boolean privatizeMetadata) {
        this.privatizeMetadata = privatizeMetadata;
    }

    @Override
    public boolean realmGet$privatizeSubject() {
        return this.privatizeSubject;
    }

    @Override
    public void realmSet$privatizeSubject(boolean privatizeSubject) {
        this.privatizeSubject = privatizeSubject;
    }

    @Override
    public boolean realmGet$privatizeFromAddress() {
        return this.privatizeFromAddress;
    }

    @Override
    public void realmSet$privatizeFromAddress(boolean privatizeFromAddress) {
        this.privatizeFromAddress = privatizeFromAddress;
    }

    @Override
    public String realmGet$version() {
        return this.version;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    @Override
    public String realmGet$privacyCircleId() {
        return this.privacyCircleId;
    }

    @Override
    public void realmSet$privacyCircleId(String privacyCircleId) {
        this.privacyCircleId = privacyCircleId;
    }

    @Override
    public String realmGet$activityCircleId() {
        return this.activityCircleId;
    }

    @Override
    public void realmSet$activityCircleId(String activityCircleId) {
        this.activityCircleId = activityCircleId;
    }

    /**
     * policyControl starts false from the no-argument constructor, and this pair reads and writes
     * it with no other effect.
     */
    @Override
    public boolean realmGet$policyControl() {
        return this.policyControl;
    }

    @Override
    public void realmSet$policyControl(boolean policyControl) {
        this.policyControl = policyControl;
    }
}
