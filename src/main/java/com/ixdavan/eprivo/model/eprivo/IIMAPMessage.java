/*
 * Extends EprivoMessage with members for messages read over IMAP: the sender entry, its Eprivo ID
 * and display name, To, Cc, Bcc and Reply-To addresses, received dates for the message and for
 * each fragment, privatization and policy-control state, a metadata key index and a base64 pool
 * key. Several EprivoMessage methods are redeclared with @Override, which adds nothing to the
 * contract.
 */
package com.ixdavan.eprivo.model.eprivo;

import java.util.Date;

public interface IIMAPMessage extends EprivoMessage {

    boolean isPolicyControl();

    void setPolicyControl(boolean value);

    boolean isPrivatized();

    void setPrivatizedSince(Date date);

    Date getPrivatizedSince();

    String getInvitedOnCarrier();

    void setInvitedOnCarrier(String carrierType);

    String getSentGroup();

    void setSentGroup(String sentGroup);

    String getSenderCarrierA();

    void setSenderCarrierA(String carrierId);

    String getSenderCarrierB();

    void setSenderCarrierB(String carrierId);

    String getMetadataKeyIndex();

    void setMetadataKeyIndex(String index);

    String getPoolKeyBase64();

    void setPoolKeyBase64(String value);

    @Override
    String getPreprocessedHtmlBody();

    @Override
    void setPreprocessedHtmlBody(String preprocessedHtmlBody);

    @Override
    int getPreprocessedHtmlVersion();

    @Override
    void setPreprocessedHtmlVersion(int version);

    EprivoContactEntry getSender();

    void setSender(EprivoContactEntry sender);

    String getSenderEprivoID();

    void setSenderEprivoID(String senderEprivoID);

    String getFromDisplayName();

    void setFromDisplayName(String fromDisplayName);

    /**
     * The address fields are read as CharSequence but written as String, so a caller that needs a
     * String must call toString.
     */
    CharSequence getTo();

    void setTo(String to);

    CharSequence getCc();

    void setCc(String cc);

    CharSequence getBcc();

    void setBcc(String bcc);

    CharSequence getReplyTo();

    void setReplyTo(String replyTo);

    @Override
    int getEmailPrivacyWarning();

    @Override
    void setEmailPrivacyWarning(int value);

    Date getReceivedDate();

    void setReceivedDate(Date date);

    Date getFragmentAReceivedDate();

    void setFragmentAReceivedDate(Date date);

    Date getFragmentBReceivedDate();

    void setFragmentBReceivedDate(Date date);

    /**
     * setCreatedAt and setStatusExpired are declared here and not in EprivoMessage, so only this
     * interface exposes them.
     */
    void setCreatedAt(Date date);

    void setStatusExpired();

    String getRegularMessageStatusDisplay();

    void setRegularMessageStatusDisplay(String action);

    String getAddressedTo();

    void setAddressedTo(String addressedTo);

    String getInReplyTo();

    void setInReplyTo(String value);

    boolean isValid();
}
