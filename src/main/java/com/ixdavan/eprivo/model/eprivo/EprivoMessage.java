/*
 * Declares the shared contract for the app's stored messages; IIMAPMessage adds sender and
 * received-date members, and ISMTPMessage adds send and recall members. Most members come as
 * get/set pairs built around a message split into two fragments, A and B, each with its own
 * carrier id, UID, folder, header and fragment paths, client message ID and validity flag.
 * Carrier-keyed methods such as getFragmentUid, getCarrierRole and getFragmentCarrierFolder take a
 * carrier string instead of a fragment letter. Collections are Realm RealmLists, and the final two
 * methods have the same signatures as RealmObject's isValid and deleteFromRealm, so a Realm model
 * class can satisfy them through inheritance.
 */
package com.ixdavan.eprivo.model.eprivo;

import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.MessageStatus;

import io.realm.RealmList;

import java.util.Date;

public interface EprivoMessage {

    String getObjectId();

    int getEmailPrivacyWarning();

    String getOriginalCarrier();

    void setOriginalCarrier(String carrier);

    String getOriginalFolder();

    void setOriginalFolder(String folder);

    /**
     * The carrier-keyed counterpart of getFragmentAUID and getFragmentBUID: the caller passes a
     * carrier string instead of choosing fragment A or B.
     */
    long getFragmentUid(String carrier);

    String getCarrierRole(String carrier);

    /**
     * Flags are exposed both as a packed int (setMessageFlags, getMessageFlags, isFlagSet,
     * matchesFlag) and through the separate boolean accessors below, and each implementation
     * decides how the two views stay in step.
     */
    boolean isFlagSet(int flag);

    void setMessageFlags(int flags);

    int getMessageFlags();

    void setMessageFlaggedFlag(boolean value);

    void setMessageFlaggedDeleted(boolean value);

    void setPrivatizeSubject(boolean value);

    void setPrivatizeFromAddress(boolean value);

    void setPrivatizeMetadata(boolean value);

    boolean isMessageFlaggedFlag();

    boolean isMessageFlaggedDeleted();

    boolean isPrivatizeSubject();

    boolean isPrivatizeFromAddress();

    boolean isPrivatizeMetadata();

    /**
     * References come in A and B variants, following the same suffix pairing as the fragment
     * fields.
     */
    RealmList<String> getReferencesA();

    void setReferencesA(RealmList<String> references);

    RealmList<String> getReferencesB();

    void setReferencesB(RealmList<String> references);

    boolean isFragmented();

    void setFragmented(boolean value);

    String getFragmentACarrierId();

    void setFragmentACarrierId(String value);

    long getFragmentAUID();

    void setFragmentAUID(long value);

    String getFragmentACarrierFolder();

    void setFragmentACarrierFolder(String value);

    String getClientMessageIDA();

    String getFragmentBCarrierId();

    void setFragmentBCarrierId(String value);

    long getFragmentBUID();

    void setFragmentBUID(long value);

    String getFragmentBCarrierFolder();

    void setFragmentBCarrierFolder(String value);

    void setClientMessageIDA(String value);

    String getClientMessageIDB();

    void setClientMessageIDB(String value);

    /**
     * The recipient lists hold EprivoContactEntry objects, and each setter replaces a whole list.
     */
    RealmList<EprivoContactEntry> getToRecipients();

    void setToRecipients(RealmList<EprivoContactEntry> value);

    RealmList<EprivoContactEntry> getCcRecipients();

    void setCcRecipients(RealmList<EprivoContactEntry> value);

    RealmList<EprivoContactEntry> getBccRecipients();

    void setBccRecipients(RealmList<EprivoContactEntry> value);

    boolean isNonPrivateMessage();

    boolean isNonEprivo();

    void setNonEprivo(boolean flag);

    /**
     * The status is read and written as a string here, while getEnumStatus gives the same concept
     * as a MessageStatus.
     */
    String getStatus();

    void setStatus(String value);

    /**
     * Returns the typed EprivoPrivacyScheme, while setPrivacyScheme takes a raw string and
     * getPrivacySchemeRaw returns it.
     */
    EprivoPrivacyScheme getPrivacyScheme();

    void setPrivacyCircleId(String value);

    boolean isDraft();

    boolean isDeleted();

    boolean isPrivate();

    boolean isNonPrivateInbox();

    boolean isProcessing();

    boolean isPreparedDataForAuth();

    boolean isVirtual();

    void setVirtualAccountAddress(String address);

    String getVirtualAccountAddress();

    boolean isVirtualBackedUp();

    String getType();

    boolean isVoiceMessage();

    String getFragmentCarrierId(String carrier);

    void setFragmentAValid(boolean value);

    void setFragmentBValid(boolean value);

    boolean isDidAddPersonalNote();

    void setDidAddPersonalNote(boolean flag);

    String getPlatform();

    void setPlatform(String platform);

    boolean isCarrierA(String carrier);

    boolean isCarrierB(String carrier);

    String getFragmentCarrierFolder(String carrier);

    Date getCreatedAt();

    Date getModifiedAt();

    void setModifiedAt(Date date);

    Date getDate();

    String getHash();

    boolean hasMatchWith(String messageIdOrReferences);

    String getSummary();

    void setSummary(String summary);

    void clearSummary();

    String getSubject();

    void setSubject(String subject);

    int getConversationCount();

    void setConversationCount(int count);

    String getEprivoIndex();

    void setEprivoIndex(String index);

    String getMessageIdToken();

    void setMessageIdToken(String token);

    String getValidMessageID();

    int getPreprocessedHtmlVersion();

    void setPreprocessedHtmlVersion(int version);

    String getPreprocessedHtmlBody();

    void setPreprocessedHtmlBody(String preprocessedHtmlBody);

    String getVersion();

    void setVersion(String version);

    boolean isOneTimeView();

    void setOneTimeView(boolean oneTimeView);

    String getHeaderAPath();

    void setHeaderAPath(String path);

    String getHeaderBPath();

    void setHeaderBPath(String path);

    String getFragmentAPath();

    void setFragmentAPath(String path);

    String getFragmentBPath();

    void setFragmentBPath(String path);

    boolean isFragmentAValid();

    boolean isFragmentBValid();

    void setEmailPrivacyWarning(int value);

    S3Object getS3Object();

    void setS3Object(S3Object s3Object);

    String getEprivoMac();

    void setEprivoMac(String value);

    String getEprivoLead();

    void setEprivoLead(String value);

    MessageStatus getEnumStatus();

    EprivoIMAPMessage getParentIMAPMessage();

    void setParentIMAPMessage(EprivoIMAPMessage parentIMAPMessage);

    EprivoSMTPMessage getParentSMTPMessage();

    void setParentSMTPMessage(EprivoSMTPMessage parentSMTPMessage);

    String getActivityCircleId();

    void setActivityCircleId(String activityCircleId);

    String getMessageFragmentSignature();

    String getPrivacyCircleId();

    /**
     * The expiry is stored as a long timestamp, and isExpired is the derived check callers use.
     */
    long getExpireAtTimestamp();

    void setExpireAtTimestamp(long expireAtTimestamp);

    boolean isExpired();

    String getPrivacySchemeRaw();

    void setPrivacyScheme(String privacy_scheme);

    String getMessageOptions();

    void setMessageOptions(String messageOptions);

    boolean matchesFlag(int flag);

    String getNotes();

    void setNotes(String notes);

    /**
     * Besides the string references, related messages are kept as typed lists of IMAP and SMTP
     * message objects.
     */
    RealmList<EprivoIMAPMessage> getReferencesIMAPMessages();

    void setReferencesIMAPMessages(RealmList<EprivoIMAPMessage> referencesMessages);

    RealmList<EprivoSMTPMessage> getReferencesSMTPMessages();

    void setReferencesSMTPMessages(RealmList<EprivoSMTPMessage> referencesSMTPMessages);

    boolean isAllowForwarding();

    void setAllowForwarding(boolean value);

    boolean isPrivateMessageRead();

    boolean isPrivateMessageFlagged();

    boolean isPrivateMessageDeleted();

    boolean isPrivateMessageForwarded();

    boolean isPrivateMessageAnswered();

    boolean isHasAttachments();

    void setHasAttachments(boolean hasAttachments);

    /**
     * These three pairs carry a public modifier that interface methods have implicitly, so they
     * behave the same as the rest.
     */
    public String getClientMessageID();
    public void setClientMessageID(String value);

    public String getFormat();
    public void setFormat(String value);

    public String getThreadId();
    public void setThreadId(String value);

    boolean isValid();

    /**
     * For an implementation that is a RealmObject, isValid returns false after this call and later
     * field access throws, so callers must drop the instance afterwards.
     */
    void deleteFromRealm();
}
