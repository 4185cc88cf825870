/*
 * Persists a received message, as a Realm object, that can be split into an A and a B fragment,
 * each with its own carrier, folder, UID, file path and received date. The constructors seed
 * defaults, and the two-argument form also stamps the creation time, the id, a cleaned subject and
 * an initial status. Behaviour methods derive answers from the stored fields: carrier ids map to
 * the role "A" or "B", status predicates compare the stored status string with IMAPStatus values,
 * and flag predicates test bits of the messageFlags integer. setMessageFlags writes that bitmask
 * and then refreshes cached read, flagged and deleted booleans, which matchesFlag compares back
 * against it. Every public accessor goes through a realmGet$/realmSet$ pair, so a Realm proxy can
 * redirect reads and writes to the database when the object is managed.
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
import io.realm.com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessage_ArchiveRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import timber.log.Timber;

/**
 * Implements the Realm proxy interface so that the realmGet$/realmSet$ pairs at the end of the
 * class are the single path to each field; on an unmanaged instance they read and write the plain
 * fields.
 */
public class EprivoIMAPMessage_Archive extends RealmObject implements EprivoMessage, IIMAPMessage,
        com_ixdavan_eprivo_model_eprivo_EprivoIMAPMessage_ArchiveRealmProxyInterface {

  /**
   * Besides naming the class, this value is appended to the object id inside getHash, so changing
   * it changes every hash this class produces.
   */
  private static final String TAG = "EprivoIMAPMessage_Archive";



  /**
   * Static form of the flag test, usable on a raw flags integer without an instance. The bit test
   * itself is done by FlagUtils.
   */
  public static boolean isFlagSet(int messageFlags, int flag) {
    return FlagUtils.isFlagSet(messageFlags, flag);
  }


  /**
   * Bit value 1 is treated as "read" here and in the instance method isPrivateMessageRead, so both
   * must keep the same constant.
   */
  public static boolean isPrivateMessageRead(int messageFlags) {
    return isFlagSet(messageFlags, 1);
  }

  /**
   * Bit value 4 means "flagged", matching the instance check isPrivateMessageFlagged.
   */
  public static boolean isPrivateMessageFlagged(int messageFlags) {
    return isFlagSet(messageFlags, 4);
  }

  /**
   * Bit value 2 means "answered", matching the instance check isPrivateMessageAnswered.
   */
  public static boolean isPrivateMessageAnswered(int messageFlags) {
    return isFlagSet(messageFlags, 2);
  }

  /**
   * Bit value 64 means "forwarded". The deleted bit (8) has no static helper and is only tested
   * through the instance method isPrivateMessageDeleted.
   */
  public static boolean isPrivateMessageForwarded(int messageFlags) {
    return isFlagSet(messageFlags, 64);
  }

  /**
   * Primary key, which Realm also indexes. The no-argument constructor sets it to "" and only the
   * private setObjectId changes it afterwards; equals, getHash, hasMatchWith and toString all read
   * it.
   */
  @PrimaryKey
  @Index
  private String objectId;

  /**
   * The per-fragment folder pair; getFragmentCarrierFolder picks one of the two by role string.
   */
  private String fragmentACarrierFolder;
  private String fragmentBCarrierFolder;

  /**
   * The carrier ids holding each fragment. getCarrierRole compares an incoming id against these to
   * decide whether it is role "A" or "B".
   */
  private String fragmentACarrierId;
  private String fragmentBCarrierId;

  /**
   * Sender addresses per fragment carrier. isPrivatized requires the A address, and the B address
   * when fragmented, to contain the privatized domain suffix.
   */
  private String senderCarrierA;
  private String senderCarrierB;

  private String senderEprivoID;
  /**
   * Local file paths of the fragment contents, which getMessageFragmentSignature hashes when the
   * files exist.
   */
  private String fragmentAPath;
  private String fragmentBPath;

  /**
   * Header paths get no default in the constructor, so they stay null until set.
   */
  private String headerAPath;
  private String headerBPath;

  private EprivoContactEntry sender;
  private String subject;
  /**
   * Bitmask of message flags; bits 1, 2, 4, 8 and 64 are read as read, answered, flagged, deleted
   * and forwarded by the predicates below.
   */
  private int messageFlags;
  /**
   * Cached booleans mirroring bits of messageFlags. setMessageFlags keeps them in step, and
   * matchesFlag checks that they still agree with the bitmask.
   */
  private boolean isMessageReadFlag;
  private boolean isMessageFlaggedFlag;
  private boolean isMessageFlaggedDeleted;
  private boolean hasAttachments;

  //Privatization and Validation
  private boolean isFragmentAValid;
  private boolean isFragmentBValid;

  /**
   * Exposed to callers as the "personal note" flag through isDidAddPersonalNote and
   * setDidAddPersonalNote.
   */
  private boolean didAddSMS;
  private long expireAtTimestamp;
  private boolean allowForwarding;
  private boolean policyControl;


  /**
   * Indexed for queries on arrival time; getDate returns this value.
   */
  @Index
  private Date receivedDate;
  private Date createdAt;
  private Date modifiedAt;

  /**
   * isPreparedDataForAuth requires both eprivoIndex and eprivoMac to be non-empty; eprivoLead is
   * not part of that check.
   */
  private String eprivoIndex;
  private String eprivoLead;
  private String eprivoMac;
  /**
   * Stored as a string and compared against IMAPStatus values by the status predicates, so any
   * casing or spelling rules come from IMAPStatus.matchesWithAny.
   */
  private String status; //Current message status (Inbox, Deleted, ...)


  /**
   * UIDs of each fragment on its carrier. 0 is the constructor default and is also what
   * getFragmentUid returns for an unknown role; isVirtualBackedUp requires the A UID to be above
   * 0.
   */
  private long fragmentAUID;
  private long fragmentBUID;
  private Date fragmentAReceivedDate;
  private Date fragmentBReceivedDate;
  private String notes;

  private String originalFolder; //Original received folder on the carrier
  private String originalCarrier; //Original received carrier
  /**
   * Parents and references are kept only as object id strings, not as Realm links, so the setters
   * below copy ids out of the given messages.
   */
  private String parentIMAPMessageObjectId;
  private String parentSMTPMessageObjectId;

  /**
   * isPrivatized returns false whenever this is empty, regardless of the sender carriers.
   */
  private String metadataKeyIndex;  //Metadata key index
  private String poolKeyBase64;

  /**
   * Message ids: getValidMessageID prefers the A id, then the plain id, then the id token, and
   * hasMatchWith compares a candidate against every one of them.
   */
  private String clientMessageID;
  private String clientMessageIDA;
  private String clientMessageIDB;
  private String inReplyTo;

  /**
   * Reference lists per fragment; the constructor gives each a fresh empty list so getters do not
   * return null on a new object.
   */
  private RealmList<String> referencesA;
  private RealmList<String> referencesB;
  private RealmList<String> referencesIMAPMessagesObjectIds;
  private RealmList<String> referencesSMTPMessagesObjectIds;


  /**
   * Stored plain; no method in this class derives it from other fields.
   */
  private boolean isNonEprivo;

  private String invitedOnCarrier; // Read as A when empty

  /**
   * Privatization choices stored as plain booleans; nothing in this class combines them.
   */
  private boolean privatizeSubject;
  private boolean privatizeFromAddress;
  private boolean privatizeMetadata;

  //Privatization Time
  private Date privatizedSince;

  private boolean isFragmented;


  /**
   * setThreadId stores a trimmed value and ignores empty input, so an existing thread id cannot be
   * cleared through it.
   */
  private String threadId;

  private boolean oneTimeView;

  /**
   * Held as the scheme's name string. The constructor stores the SSPKESKP name; getPrivacyScheme
   * maps it back to an enum, falling back to LEGACY.
   */
  private String privacyScheme;
  private String version;

  private String addressedTo;

  /**
   * Read through getMessageIdToken, which turns null into "". A non-empty token also drives
   * subject masking in setStatusExpired.
   */
  private String messageIdToken;

  private String platform;


  private String fromDisplayName;

  private String regularMessageStatusDisplay;

  /**
   * Parsed by SendFormat.fromString in isVoiceMessage; only AUDIO counts as a voice message.
   */
  private String format;
  /**
   * setSummary stores "" for empty input while clearSummary stores null, so the two states differ.
   */
  private String summary;


  private String sentGroup;

  private int conversationCount;

  private String to;
  private String cc;
  private String bcc;
  private String replyTo;

  /**
   * A cached HTML body; its version number is stored beside it in preprocessedHtmlVersion.
   */
  private String preprocessedHtmlBody;
  private int preprocessedHtmlVersion;

  private int emailPrivacyWarning;

  private String privacyCircleId;
  private String activityCircleId;

  //Message Options
  private String messageOptions;

  private RealmList<EprivoContactEntry> toRecipients;
  private RealmList<EprivoContactEntry> ccRecipients;
  private RealmList<EprivoContactEntry> bccRecipients;

  private S3Object s3Object;
  /**
   * isVirtual and isVirtualBackedUp test this address with EprivoMessageUtils.isVirtualAddress.
   */
  private String virtualAccountAddress;

  /**
   * Seeds defaults so that string fields read as "" and reference lists exist; dates stay null.
   * headers, flags booleans and recipient lists are not seeded.
   */
  public EprivoIMAPMessage_Archive() {
    // On a managed proxy instance the Realm object context is injected first, so the realmSet$
    // calls below go through the proxy's accessors.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // A new message defaults to the SSPKESKP scheme; getPrivacyScheme maps this name back to the
    // enum.
    realmSet$privacyScheme(EprivoPrivacyScheme.SSPKESKP.getSchemeName());
    // The empty id is only a starting value; the two-argument constructor replaces it through
    // setObjectId.
    realmSet$objectId("");
    // Forwarding is allowed by default and only a later setAllowForwarding(false) turns it off.
    realmSet$allowForwarding(true);

    realmSet$clientMessageIDA("");
    realmSet$clientMessageIDB("");
    realmSet$referencesA(new RealmList<>());
    realmSet$referencesB(new RealmList<>());

    realmSet$createdAt(null);
    realmSet$eprivoIndex("");
    realmSet$eprivoLead("");
    realmSet$fragmentACarrierFolder("");
    realmSet$fragmentACarrierId("");
    realmSet$fragmentBCarrierId("");
    realmSet$fragmentAPath("");
    realmSet$fragmentAReceivedDate(null);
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
    // The raw setter is used here, so the cached read, flagged and deleted booleans keep their
    // default false even though bit 1 is set; matchesFlag(1) is false until setMessageFlags runs.
    realmSet$messageFlags(1);
    realmSet$senderCarrierA("");
    realmSet$senderCarrierB("");
    realmSet$senderEprivoID("");
    realmSet$status("");
    realmSet$subject("");

    realmSet$referencesIMAPMessagesObjectIds(new RealmList<>());
    realmSet$referencesSMTPMessagesObjectIds(new RealmList<>());
  }

  /**
   * Builds a new message with an id and subject on top of the defaults. Call order matters: this()
   * seeds defaults first, and the setters below then overwrite status, creation time, id and
   * subject.
   */
  public EprivoIMAPMessage_Archive(String obid, String subject) {
    this();
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    Timber.d("New IMAP message: " + obid + " created.");
    // Chooses the initial status from the id alone: DOWNLOAD_PENDING when EprivoMessageUtils
    // reports the id as privatized or expired, otherwise TRUST_PENDING.
    setStatus(EprivoMessageUtils.isMessagePrivatizedOrExpired(obid) ? IMAPStatus.DOWNLOAD_PENDING.toString() : IMAPStatus.TRUST_PENDING.toString());
    // createdAt is stamped only here; the no-argument constructor leaves it null.
    setCreatedAt(new Date());
    setObjectId(obid);
    // Goes through setSubject, so the subject is cleaned by StringUtils.cleanup before storage.
    setSubject(subject);
  }


  /**
   * Maps a role string to its fragment UID. "A" gives fragmentAUID, "B" gives fragmentBUID, and
   * null, "" or any other string gives 0; for example getFragmentUid("C") returns 0, the same as
   * an unset UID.
   */
  public long getFragmentUid(String fragmentRole) {
    long uid = 0;
    if (!TextUtils.isEmpty(fragmentRole)) {
      switch (fragmentRole) {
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
   * Same role lookup as getFragmentUid but for folders; null, empty or an unknown role returns ""
   * rather than null.
   */
  public String getFragmentCarrierFolder(String fragmentRole) {

    String carrierFolder = "";

    if (!TextUtils.isEmpty(fragmentRole)) {
      switch (fragmentRole) {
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
   * Unlike getCarrierRole, this takes the value handed to Carrier.isPrimaryCarrier and
   * Carrier.isAssistantCarrier and returns the matching fragment carrier id; when neither test
   * holds, or the input is empty, the result is "".
   */
  public String getFragmentCarrierId(String carrierId) {

    String fragmentCarrierId = "";

    if (!TextUtils.isEmpty(carrierId)) {

      if (Carrier.isPrimaryCarrier(carrierId)) {
        fragmentCarrierId = getFragmentACarrierId();
      } else if (Carrier.isAssistantCarrier(carrierId)) {
        fragmentCarrierId = getFragmentBCarrierId();
      }
    }

    return fragmentCarrierId;
  }

  /**
   * Returns "A" when carrierId equals the A carrier id, else "B" when it equals the B carrier id,
   * else null. If both stored ids are equal, "A" wins because it is tested first.
   */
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
   * Passes the role from getCarrierRole, possibly null, into Carrier.isPrimaryCarrier, so an id
   * that matches neither fragment depends on how Carrier treats null.
   */
  @Override
  public boolean isCarrierA(String carrierId) {
    return Carrier.isPrimaryCarrier(getCarrierRole(carrierId));
  }

  /**
   * Mirror of isCarrierA for the assistant role.
   */
  @Override
  public boolean isCarrierB(String carrierId) {
    return Carrier.isAssistantCarrier(getCarrierRole(carrierId));
  }


  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("IMAP [");
    sb.append(getObjectId());
    sb.append(" A: ").append(getFragmentAUID());
    sb.append(" B: ").append(getFragmentBUID()).append("] ");
    sb.append(EprivoApplication.isDevModeEnabled() ? "Sub: " + getSubject() : "");
    sb.append(" | ").append(getStatus());
    sb.append(" | ").append(EprivoMessageUtils.getDevSummaryFragmentA(this)).append(EprivoMessageUtils.getDevSummaryFragmentB(this));
    return sb.toString();

  }

  @Override
  public boolean equals(Object other) {
    return other != null
            && other instanceof EprivoIMAPMessage_Archive
            && getObjectId().equals(((EprivoIMAPMessage_Archive) other).getObjectId());
  }


  @Override
  public boolean isPrivatized() {

    boolean correctCarrierA = !TextUtils.isEmpty(getSenderCarrierA()) && getSenderCarrierA().contains("@privatized.eprivo.com");

    // Starts as true so that an unfragmented message passes the B check without looking at
    // senderCarrierB.
    boolean correctCarrierB = true;
    //Checking for the B only if the message is fragmented
    if (isFragmented()) {
      correctCarrierB = !TextUtils.isEmpty(getSenderCarrierB()) && getSenderCarrierB().contains("@privatized.eprivo.com");
    }

    return !TextUtils.isEmpty(getMetadataKeyIndex()) && correctCarrierA && correctCarrierB;
  }

  @Override
  public void setStatusExpired() {
    try {
      setStatus(IMAPStatus.EXPIRED.getName());
      if( !TextUtils.isEmpty(getMessageIdToken()) ) {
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

  @Override
  public boolean isDeleted() {
    return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.DELETED) || isPrivateMessageDeleted();
  }

  @Override
  public boolean isNonPrivateMessage() {
    return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.NON_PRIVATE_INBOX, IMAPStatus.WAITING_PRIVATIZATION,
            IMAPStatus.PRIVATIZATION_PENDING);
  }

  @Override
  public boolean isPrivate() {
    return IMAPStatus.matchesWithAny(getStatus(), IMAPStatus.TRUST_VERIFIED, IMAPStatus.TRUST_PENDING);
  }

  /**
   * Instance form that reads the stored bitmask; the named predicates below all route through
   * here.
   */
  public boolean isFlagSet(int flag) {
    return isFlagSet(getMessageFlags(), flag);
  }

  @Override
  public boolean isPrivateMessageRead() {
    return isFlagSet(1);
  }

  /**
   * Bit value 8 means "deleted"; setMessageFlags copies this into isMessageFlaggedDeleted.
   */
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


  @Override
  public boolean isPreparedDataForAuth() {
    //Checking for prepared data for authorization.
    return !TextUtils.isEmpty(getEprivoIndex()) && !TextUtils.isEmpty(getEprivoMac());
  }

  @Override
  public boolean isVoiceMessage() {

    return SendFormat.fromString(getFormat()) == SendFormat.AUDIO;

  }

  @Override
  public String getHash() {
    try {
      return StringUtils.sha256(getObjectId() + TAG);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return "";
  }

  @Override
  public boolean isVirtual() {
    return EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress());
  }

  @Override
  public boolean isVirtualBackedUp() {
    return EprivoMessageUtils.isVirtualAddress(getVirtualAccountAddress())
            && !EprivoMessageUtils.isVirtualAddress(getFragmentACarrierId()) && getFragmentAUID() > 0;

  }

  @Override
  public String getMessageIdToken() {
    return !TextUtils.isEmpty(realmGet$messageIdToken()) ?  realmGet$messageIdToken() : "";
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

  @Override
  public boolean hasMatchWith(String mid) {
    return !TextUtils.isEmpty(mid) &&
            (mid.equals(getClientMessageID()) || mid.equals(getClientMessageIDA()) ||
                    mid.equals(getClientMessageIDB()) || mid.equals(getMessageIdToken()) || mid.equals(getObjectId()));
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
  public void setParentIMAPMessage(EprivoIMAPMessage parentIMAPMessage) {
    if (parentIMAPMessage != null) {
      realmSet$parentIMAPMessageObjectId(parentIMAPMessage.getObjectId());
    }
  }

  @Override
  public void setParentSMTPMessage(EprivoSMTPMessage parentSMTPMessage) {
    if (parentSMTPMessage != null) {
      realmSet$parentSMTPMessageObjectId(parentSMTPMessage.getObjectId());
    }
  }

  @Override
  public void setReferencesIMAPMessages(RealmList<EprivoIMAPMessage> references) {
    realmSet$referencesIMAPMessagesObjectIds(null);
  }

  @Override
  public void setReferencesSMTPMessages(RealmList<EprivoSMTPMessage> references) {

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
  public void setFragmentACarrierFolder(String carrierFolder) {
    realmSet$fragmentACarrierFolder(carrierFolder);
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
  public void setFragmentBCarrierFolder(String carrierFolder) {
    realmSet$fragmentBCarrierFolder(carrierFolder);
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
  public String getInvitedOnCarrier() {
    return !TextUtils.isEmpty(realmGet$invitedOnCarrier()) ? realmGet$invitedOnCarrier() : "A";
  }

  @Override
  public void setInvitedOnCarrier(String invitedOnCarrier) {
    realmSet$invitedOnCarrier(invitedOnCarrier);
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

  @Override
  public IMAPStatus getEnumStatus() {
    return IMAPStatus.fromString(getStatus());
  }

  @Override
  public void setStatus(String status) {
    Timber.d("setStatus() called with: status = [" + status + "]");
    realmSet$status(status);
  }

  @Override
  public String getSubject() {
    return !TextUtils.isEmpty(realmGet$subject()) ? realmGet$subject() : "";
  }

  @Override
  public void setSubject(String subject) {
    realmSet$subject(StringUtils.cleanup(subject));
  }

  @Override
  public String getObjectId() {
    return realmGet$objectId();
  }

  /**
   * Private so that the primary key is only set during construction.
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
    realmSet$receivedDate(receivedDate);
  }

  @Override
  public EprivoContactEntry getSender() {
    return realmGet$sender();
  }

  @Override
  public void setSender(EprivoContactEntry sender) {
    realmSet$sender(sender);
  }

  @Override
  public int getMessageFlags() {
    return realmGet$messageFlags();
  }

  @Override
  public void setMessageFlags(int messageFlags) {
    Timber.d("setMessageFlags() called with: messageFlags = [" + messageFlags + "]");
    realmSet$messageFlags(messageFlags);
    setMessageReadFlag(isPrivateMessageRead());
    setMessageFlaggedFlag(isPrivateMessageFlagged());
    setMessageFlaggedDeleted(isPrivateMessageDeleted());
  }

  public boolean isMessageReadFlag() {
    return realmGet$isMessageReadFlag();
  }

  /**
   * Private so that the read cache changes only through setMessageFlags, unlike the flagged and
   * deleted caches, which have public setters.
   */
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

  @Override
  public boolean matchesFlag(int messageFlags) {
    return getMessageFlags() == messageFlags
            && isPrivateMessageRead() == isMessageReadFlag()
            && isPrivateMessageFlagged() == isMessageFlaggedFlag()
            && isPrivateMessageDeleted() == isMessageFlaggedDeleted();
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

  @Override
  public boolean isDidAddPersonalNote() {
    return realmGet$didAddSMS();
  }

  @Override
  public void setDidAddPersonalNote(boolean didAddPersonalNote) {
    realmSet$didAddSMS(didAddPersonalNote);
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
  public String getVersion() {
    return realmGet$version();
  }

  @Override
  public void setVersion(String version) {
    realmSet$version(version);
  }

  @Override
  public EprivoPrivacyScheme getPrivacyScheme() {
    EprivoPrivacyScheme scheme = EprivoPrivacyScheme.LEGACY;

    for(EprivoPrivacyScheme schemeTest : EprivoPrivacyScheme.values()){
      if(schemeTest.getSchemeName().equals(realmGet$privacyScheme())){
        scheme = schemeTest;
      }
    }

    return scheme;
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

  @Override
  public String getMessageFragmentSignature() {

    String signatureSum = "Exception on hash";
    try {
      // File bytes are turned into a String with the platform default charset before hashing, so
      // the digest depends on that decoding.
      signatureSum = "A: " + (FileUtils.isExistingFile(getFragmentAPath()) ?
              StringUtils.sha256(new String(FileUtils.getRawFileData(getFragmentAPath()))) : "No fragment");


      signatureSum += isFragmented() ? "\nB: " + (FileUtils.isExistingFile(getFragmentBPath()) ?
              StringUtils.sha256(new String(FileUtils.getRawFileData(getFragmentBPath()))) : "No fragment") : "";

    } catch (Exception e) {
      e.printStackTrace();
    }
    return signatureSum;
  }

  @Override
  public String getSummary() {
    return realmGet$summary();
  }

  @Override
  public void setSummary(String summary) {
    // ensure summary is always a utf-8 decoded string
    realmSet$summary(!TextUtils.isEmpty(summary) ? new String(summary.getBytes(), StandardCharsets.UTF_8) : "");
  }

  @Override
  public void clearSummary() {
    realmSet$summary(null);
  }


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

  @Override
  public Date getDate() {
    return getReceivedDate();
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

  public String getVirtualAccountAddress() {
    return realmGet$virtualAccountAddress();
  }

  @Override
  public void setVirtualAccountAddress(String virtualAccountAddress) {
    realmSet$virtualAccountAddress(virtualAccountAddress);
  }

  @Override
  public boolean isDraft() {
    return false;
  }

  @Override
  public EprivoIMAPMessage getParentIMAPMessage() {
    return null;
  }

  @Override
  public EprivoSMTPMessage getParentSMTPMessage() {
    return null;
  }

  @Override
  public RealmList<EprivoIMAPMessage> getReferencesIMAPMessages() {
    return null;
  }

  @Override
  public RealmList<EprivoSMTPMessage> getReferencesSMTPMessages() {
    return null;
  }

  @Override
  public boolean isProcessing() {
    return false;
  }



  @Override
  public String getType() {
    return "IMAP";
  }


  /**
   * Realm field accessors: on an unmanaged object each reads the plain field, while a Realm proxy
   * subclass overrides them to read from the database, so other code should use these rather than
   * the fields.
   */
  @Override
  public String realmGet$activityCircleId() {
    return this.activityCircleId;
  }

  @Override
  public String realmGet$addressedTo() {
    return this.addressedTo;
  }

  @Override
  public boolean realmGet$allowForwarding() {
    return this.allowForwarding;
  }

  @Override
  public String realmGet$bcc() {
    return this.bcc;
  }

  /**
   * List accessors use raw RealmList types to match the proxy interface; the public getters above
   * add the element types.
   */
  @Override
  public RealmList realmGet$bccRecipients() {
    return this.bccRecipients;
  }

  @Override
  public String realmGet$cc() {
    return this.cc;
  }

  @Override
  public RealmList realmGet$ccRecipients() {
    return this.ccRecipients;
  }

  @Override
  public String realmGet$clientMessageID() {
    return this.clientMessageID;
  }

  @Override
  public String realmGet$clientMessageIDA() {
    return this.clientMessageIDA;
  }

  @Override
  public String realmGet$clientMessageIDB() {
    return this.clientMessageIDB;
  }

  @Override
  public int realmGet$conversationCount() {
    return this.conversationCount;
  }

  @Override
  public Date realmGet$createdAt() {
    return this.createdAt;
  }

  @Override
  public boolean realmGet$didAddSMS() {
    return this.didAddSMS;
  }

  @Override
  public int realmGet$emailPrivacyWarning() {
    return this.emailPrivacyWarning;
  }

  @Override
  public String realmGet$eprivoIndex() {
    return this.eprivoIndex;
  }

  @Override
  public String realmGet$eprivoLead() {
    return this.eprivoLead;
  }

  @Override
  public String realmGet$eprivoMac() {
    return this.eprivoMac;
  }

  @Override
  public long realmGet$expireAtTimestamp() {
    return this.expireAtTimestamp;
  }

  @Override
  public String realmGet$format() {
    return this.format;
  }

  @Override
  public String realmGet$fragmentACarrierFolder() {
    return this.fragmentACarrierFolder;
  }

  @Override
  public String realmGet$fragmentACarrierId() {
    return this.fragmentACarrierId;
  }

  @Override
  public String realmGet$fragmentAPath() {
    return this.fragmentAPath;
  }

  @Override
  public Date realmGet$fragmentAReceivedDate() {
    return this.fragmentAReceivedDate;
  }

  @Override
  public long realmGet$fragmentAUID() {
    return this.fragmentAUID;
  }

  @Override
  public String realmGet$fragmentBCarrierFolder() {
    return this.fragmentBCarrierFolder;
  }

  @Override
  public String realmGet$fragmentBCarrierId() {
    return this.fragmentBCarrierId;
  }

  @Override
  public String realmGet$fragmentBPath() {
    return this.fragmentBPath;
  }

  @Override
  public Date realmGet$fragmentBReceivedDate() {
    return this.fragmentBReceivedDate;
  }

  @Override
  public long realmGet$fragmentBUID() {
    return this.fragmentBUID;
  }

  @Override
  public String realmGet$fromDisplayName() {
    return this.fromDisplayName;
  }

  @Override
  public boolean realmGet$hasAttachments() {
    return this.hasAttachments;
  }

  @Override
  public String realmGet$headerAPath() {
    return this.headerAPath;
  }

  @Override
  public String realmGet$headerBPath() {
    return this.headerBPath;
  }

  @Override
  public String realmGet$inReplyTo() {
    return this.inReplyTo;
  }

  @Override
  public String realmGet$invitedOnCarrier() {
    return this.invitedOnCarrier;
  }

  @Override
  public boolean realmGet$isFragmentAValid() {
    return this.isFragmentAValid;
  }

  @Override
  public boolean realmGet$isFragmentBValid() {
    return this.isFragmentBValid;
  }

  @Override
  public boolean realmGet$isFragmented() {
    return this.isFragmented;
  }

  @Override
  public boolean realmGet$isMessageFlaggedDeleted() {
    return this.isMessageFlaggedDeleted;
  }

  @Override
  public boolean realmGet$isMessageFlaggedFlag() {
    return this.isMessageFlaggedFlag;
  }

  @Override
  public boolean realmGet$isMessageReadFlag() {
    return this.isMessageReadFlag;
  }

  @Override
  public boolean realmGet$isNonEprivo() {
    return this.isNonEprivo;
  }

  /**
   * Raw bitmask read; predicates go through getMessageFlags, which calls this.
   */
  @Override
  public int realmGet$messageFlags() {
    return this.messageFlags;
  }

  @Override
  public String realmGet$messageIdToken() {
    return this.messageIdToken;
  }

  @Override
  public String realmGet$messageOptions() {
    return this.messageOptions;
  }

  @Override
  public String realmGet$metadataKeyIndex() {
    return this.metadataKeyIndex;
  }

  @Override
  public Date realmGet$modifiedAt() {
    return this.modifiedAt;
  }

  @Override
  public String realmGet$notes() {
    return this.notes;
  }

  /**
   * Primary key read; returns null only if the field was never set, since the constructor seeds
   * "".
   */
  @Override
  public String realmGet$objectId() {
    return this.objectId;
  }

  @Override
  public boolean realmGet$oneTimeView() {
    return this.oneTimeView;
  }

  @Override
  public String realmGet$originalCarrier() {
    return this.originalCarrier;
  }

  @Override
  public String realmGet$originalFolder() {
    return this.originalFolder;
  }

  @Override
  public String realmGet$parentIMAPMessageObjectId() {
    return this.parentIMAPMessageObjectId;
  }

  @Override
  public String realmGet$parentSMTPMessageObjectId() {
    return this.parentSMTPMessageObjectId;
  }

  @Override
  public String realmGet$platform() {
    return this.platform;
  }

  @Override
  public boolean realmGet$policyControl() {
    return this.policyControl;
  }

  @Override
  public String realmGet$poolKeyBase64() {
    return this.poolKeyBase64;
  }

  @Override
  public String realmGet$preprocessedHtmlBody() {
    return this.preprocessedHtmlBody;
  }

  @Override
  public int realmGet$preprocessedHtmlVersion() {
    return this.preprocessedHtmlVersion;
  }

  @Override
  public String realmGet$privacyCircleId() {
    return this.privacyCircleId;
  }

  /**
   * Raw scheme name, which getPrivacyScheme and getPrivacySchemeRaw both read.
   */
  @Override
  public String realmGet$privacyScheme() {
    return this.privacyScheme;
  }

  @Override
  public boolean realmGet$privatizeFromAddress() {
    return this.privatizeFromAddress;
  }

  @Override
  public boolean realmGet$privatizeMetadata() {
    return this.privatizeMetadata;
  }

  @Override
  public boolean realmGet$privatizeSubject() {
    return this.privatizeSubject;
  }

  @Override
  public Date realmGet$privatizedSince() {
    return this.privatizedSince;
  }

  @Override
  public Date realmGet$receivedDate() {
    return this.receivedDate;
  }

  @Override
  public RealmList realmGet$referencesA() {
    return this.referencesA;
  }

  @Override
  public RealmList realmGet$referencesB() {
    return this.referencesB;
  }

  @Override
  public RealmList realmGet$referencesIMAPMessagesObjectIds() {
    return this.referencesIMAPMessagesObjectIds;
  }

  @Override
  public RealmList realmGet$referencesSMTPMessagesObjectIds() {
    return this.referencesSMTPMessagesObjectIds;
  }

  @Override
  public String realmGet$regularMessageStatusDisplay() {
    return this.regularMessageStatusDisplay;
  }

  @Override
  public String realmGet$replyTo() {
    return this.replyTo;
  }

  @Override
  public S3Object realmGet$s3Object() {
    return this.s3Object;
  }

  @Override
  public EprivoContactEntry realmGet$sender() {
    return this.sender;
  }

  @Override
  public String realmGet$senderCarrierA() {
    return this.senderCarrierA;
  }

  @Override
  public String realmGet$senderCarrierB() {
    return this.senderCarrierB;
  }

  @Override
  public String realmGet$senderEprivoID() {
    return this.senderEprivoID;
  }

  @Override
  public String realmGet$sentGroup() {
    return this.sentGroup;
  }

  @Override
  public String realmGet$status() {
    return this.status;
  }

  @Override
  public String realmGet$subject() {
    return this.subject;
  }

  @Override
  public String realmGet$summary() {
    return this.summary;
  }

  @Override
  public String realmGet$threadId() {
    return this.threadId;
  }

  @Override
  public String realmGet$to() {
    return this.to;
  }

  @Override
  public RealmList realmGet$toRecipients() {
    return this.toRecipients;
  }

  @Override
  public String realmGet$version() {
    return this.version;
  }

  @Override
  public String realmGet$virtualAccountAddress() {
    return this.virtualAccountAddress;
  }

  /**
   * Realm field mutators: on an unmanaged object each writes the plain field, while a managed
   * proxy overrides them to write to the database, which needs a Realm write transaction.
   */
  @Override
  public void realmSet$activityCircleId(String value) {
    this.activityCircleId = value;
  }

  @Override
  public void realmSet$addressedTo(String value) {
    this.addressedTo = value;
  }

  @Override
  public void realmSet$allowForwarding(boolean value) {
    this.allowForwarding = value;
  }

  @Override
  public void realmSet$bcc(String value) {
    this.bcc = value;
  }

  @Override
  public void realmSet$bccRecipients(RealmList value) {
    this.bccRecipients = value;
  }

  @Override
  public void realmSet$cc(String value) {
    this.cc = value;
  }

  @Override
  public void realmSet$ccRecipients(RealmList value) {
    this.ccRecipients = value;
  }

  @Override
  public void realmSet$clientMessageID(String value) {
    this.clientMessageID = value;
  }

  @Override
  public void realmSet$clientMessageIDA(String value) {
    this.clientMessageIDA = value;
  }

  @Override
  public void realmSet$clientMessageIDB(String value) {
    this.clientMessageIDB = value;
  }

  @Override
  public void realmSet$conversationCount(int value) {
    this.conversationCount = value;
  }

  @Override
  public void realmSet$createdAt(Date value) {
    this.createdAt = value;
  }

  @Override
  public void realmSet$didAddSMS(boolean value) {
    this.didAddSMS = value;
  }

  @Override
  public void realmSet$emailPrivacyWarning(int value) {
    this.emailPrivacyWarning = value;
  }

  @Override
  public void realmSet$eprivoIndex(String value) {
    this.eprivoIndex = value;
  }

  @Override
  public void realmSet$eprivoLead(String value) {
    this.eprivoLead = value;
  }

  @Override
  public void realmSet$eprivoMac(String value) {
    this.eprivoMac = value;
  }

  @Override
  public void realmSet$expireAtTimestamp(long value) {
    this.expireAtTimestamp = value;
  }

  @Override
  public void realmSet$format(String value) {
    this.format = value;
  }

  @Override
  public void realmSet$fragmentACarrierFolder(String value) {
    this.fragmentACarrierFolder = value;
  }

  @Override
  public void realmSet$fragmentACarrierId(String value) {
    this.fragmentACarrierId = value;
  }

  @Override
  public void realmSet$fragmentAPath(String value) {
    this.fragmentAPath = value;
  }

  @Override
  public void realmSet$fragmentAReceivedDate(Date value) {
    this.fragmentAReceivedDate = value;
  }

  @Override
  public void realmSet$fragmentAUID(long value) {
    this.fragmentAUID = value;
  }

  @Override
  public void realmSet$fragmentBCarrierFolder(String value) {
    this.fragmentBCarrierFolder = value;
  }

  @Override
  public void realmSet$fragmentBCarrierId(String value) {
    this.fragmentBCarrierId = value;
  }

  @Override
  public void realmSet$fragmentBPath(String value) {
    this.fragmentBPath = value;
  }

  @Override
  public void realmSet$fragmentBReceivedDate(Date value) {
    this.fragmentBReceivedDate = value;
  }

  @Override
  public void realmSet$fragmentBUID(long value) {
    this.fragmentBUID = value;
  }

  @Override
  public void realmSet$fromDisplayName(String value) {
    this.fromDisplayName = value;
  }

  @Override
  public void realmSet$hasAttachments(boolean value) {
    this.hasAttachments = value;
  }

  @Override
  public void realmSet$headerAPath(String value) {
    this.headerAPath = value;
  }

  @Override
  public void realmSet$headerBPath(String value) {
    this.headerBPath = value;
  }

  @Override
  public void realmSet$inReplyTo(String value) {
    this.inReplyTo = value;
  }

  @Override
  public void realmSet$invitedOnCarrier(String value) {
    this.invitedOnCarrier = value;
  }

  @Override
  public void realmSet$isFragmentAValid(boolean value) {
    this.isFragmentAValid = value;
  }

  @Override
  public void realmSet$isFragmentBValid(boolean value) {
    this.isFragmentBValid = value;
  }

  @Override
  public void realmSet$isFragmented(boolean value) {
    this.isFragmented = value;
  }

  @Override
  public void realmSet$isMessageFlaggedDeleted(boolean value) {
    this.isMessageFlaggedDeleted = value;
  }

  @Override
  public void realmSet$isMessageFlaggedFlag(boolean value) {
    this.isMessageFlaggedFlag = value;
  }

    @Override
    public void realmSet$isMessageReadFlag(boolean value) {
        this.isMessageReadFlag = value;
    }


  @Override
  public void realmSet$isNonEprivo(boolean value) {
    this.isNonEprivo = value;
  }

  /**
   * Raw write with no side effects; only setMessageFlags also refreshes the cached read, flagged
   * and deleted booleans.
   */
  @Override
  public void realmSet$messageFlags(int value) {
    this.messageFlags = value;
  }

  @Override
  public void realmSet$messageIdToken(String value) {
    this.messageIdToken = value;
  }

  @Override
  public void realmSet$messageOptions(String value) {
    this.messageOptions = value;
  }

  @Override
  public void realmSet$metadataKeyIndex(String value) {
    this.metadataKeyIndex = value;
  }

  @Override
  public void realmSet$modifiedAt(Date value) {
    this.modifiedAt = value;
  }

  @Override
  public void realmSet$notes(String value) {
    this.notes = value;
  }

  /**
   * Writes the primary key directly; the constructors are the only callers shown, through
   * setObjectId and the default "".
   */
  @Override
  public void realmSet$objectId(String value) {
    this.objectId = value;
  }

  @Override
  public void realmSet$oneTimeView(boolean value) {
    this.oneTimeView = value;
  }

  @Override
  public void realmSet$originalCarrier(String value) {
    this.originalCarrier = value;
  }

  @Override
  public void realmSet$originalFolder(String value) {
    this.originalFolder = value;
  }

  @Override
  public void realmSet$parentIMAPMessageObjectId(String value) {
    this.parentIMAPMessageObjectId = value;
  }

  @Override
  public void realmSet$parentSMTPMessageObjectId(String value) {
    this.parentSMTPMessageObjectId = value;
  }

  @Override
  public void realmSet$platform(String value) {
    this.platform = value;
  }

  @Override
  public void realmSet$policyControl(boolean value) {
    this.policyControl = value;
  }

  @Override
  public void realmSet$poolKeyBase64(String value) {
    this.poolKeyBase64 = value;
  }

  @Override
  public void realmSet$preprocessedHtmlBody(String value) {
    this.preprocessedHtmlBody = value;
  }

  @Override
  public void realmSet$preprocessedHtmlVersion(int value) {
    this.preprocessedHtmlVersion = value;
  }

  @Override
  public void realmSet$privacyCircleId(String value) {
    this.privacyCircleId = value;
  }

  /**
   * Stores any string; getPrivacyScheme maps values it does not recognise to LEGACY.
   */
  @Override
  public void realmSet$privacyScheme(String value) {
    this.privacyScheme = value;
  }

  @Override
  public void realmSet$privatizeFromAddress(boolean value) {
    this.privatizeFromAddress = value;
  }

  @Override
  public void realmSet$privatizeMetadata(boolean value) {
    this.privatizeMetadata = value;
  }

  @Override
  public void realmSet$privatizeSubject(boolean value) {
    this.privatizeSubject = value;
  }

  @Override
  public void realmSet$privatizedSince(Date value) {
    this.privatizedSince = value;
  }

  @Override
  public void realmSet$receivedDate(Date value) {
    this.receivedDate = value;
  }

  @Override
  public void realmSet$referencesA(RealmList value) {
    this.referencesA = value;
  }

  @Override
  public void realmSet$referencesB(RealmList value) {
    this.referencesB = value;
  }

  @Override
  public void realmSet$referencesIMAPMessagesObjectIds(RealmList value) {
    this.referencesIMAPMessagesObjectIds = value;
  }

  @Override
  public void realmSet$referencesSMTPMessagesObjectIds(RealmList value) {
    this.referencesSMTPMessagesObjectIds = value;
  }

  @Override
  public void realmSet$regularMessageStatusDisplay(String value) {
    this.regularMessageStatusDisplay = value;
  }

  @Override
  public void realmSet$replyTo(String value) {
    this.replyTo = value;
  }

  @Override
  public void realmSet$s3Object(S3Object value) {
    this.s3Object = value;
  }

  @Override
  public void realmSet$sender(EprivoContactEntry value) {
    this.sender = value;
  }

  @Override
  public void realmSet$senderCarrierA(String value) {
    this.senderCarrierA = value;
  }

  @Override
  public void realmSet$senderCarrierB(String value) {
    this.senderCarrierB = value;
  }

  @Override
  public void realmSet$senderEprivoID(String value) {
    this.senderEprivoID = value;
  }

  @Override
  public void realmSet$sentGroup(String value) {
    this.sentGroup = value;
  }

  /**
   * Raw write without the debug log that setStatus adds.
   */
  @Override
  public void realmSet$status(String value) {
    this.status = value;
  }

  /**
   * Raw write that skips the cleanup setSubject applies, so values stored here are kept exactly as
   * given.
   */
  @Override
  public void realmSet$subject(String value) {
    this.subject = value;
  }

  /**
   * Raw write used by both setSummary and clearSummary, and the only path that can store null.
   */
  @Override
  public void realmSet$summary(String value) {
    this.summary = value;
  }

  @Override
  public void realmSet$threadId(String value) {
    this.threadId = value;
  }

  @Override
  public void realmSet$to(String value) {
    this.to = value;
  }

  @Override
  public void realmSet$toRecipients(RealmList value) {
    this.toRecipients = value;
  }

  @Override
  public void realmSet$version(String value) {
    this.version = value;
  }

  @Override
  public void realmSet$virtualAccountAddress(String value) {
    this.virtualAccountAddress = value;
  }
}
