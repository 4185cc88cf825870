/*
 * Holds the parameters for one sent message in a batch pool key request: sender, recipients,
 * invitees, policy settings and the two session key primes. The constructor sets every field
 * except nonEprivoS3ObjectKey, which stays null until its setter is called. Unlike
 * ReceiverKeyRequestParameters it has no @SerializedName annotations, so its field names are the
 * JSON keys when Gson serializes it. It also applies no default for a null scheme.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.request;

import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.PolicySettings;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;

import java.util.List;

/**
 * A data model class containing parameters for a pool key request for a sent message
 */
public class SenderKeyRequestParameters {

    private String senderEprivoID;

    private List<AWSUser> recipients;

    private List<String> invitees;

    private Boolean requestToRead;

    private EprivoPrivacyScheme scheme;

    private PolicySettings policySettings;

    /**
     * The constructor does not take this value; only setNonEprivoS3ObjectKey fills it.
     */
    private String nonEprivoS3ObjectKey;

    private Boolean isSentFolder;

    private String sessionKeyPrime1;

    private String sessionKeyPrime2;

    private int groupID;

    private String messageIDToken;

    public SenderKeyRequestParameters(String senderEprivoID, Boolean requestToRead,
                                      Boolean isSentFolder, int groupID, EprivoPrivacyScheme scheme, String messageIDToken, List<AWSUser> recipients, List<String> invitees, PolicySettings policySettings, AesKeyObject aesKeyObject) {

        this.senderEprivoID = senderEprivoID;
        // requestToRead and isSentFolder are boxed and copied without defaults, so either may be
        // null.
        this.requestToRead = requestToRead;
        this.isSentFolder = isSentFolder;
        this.groupID = groupID;
        // Stored as given, so a null scheme stays null here rather than becoming LEGACY as it does
        // in ReceiverKeyRequestParameters.
        this.scheme = scheme;
        this.messageIDToken = messageIDToken;
        // The recipient and invitee lists are stored by reference, so later changes the caller
        // makes to those lists show through this object.
        this.recipients = recipients;
        this.invitees = invitees;
        this.policySettings = policySettings;
        // With no AesKeyObject, both primes become empty strings rather than null. The two
        // ternaries test null in opposite order but apply the same rule.
        this.sessionKeyPrime1 = aesKeyObject == null ? "" : aesKeyObject.getSessionKeyPrime1();
        this.sessionKeyPrime2 = aesKeyObject != null ? aesKeyObject.getSessionKeyPrime2() : "";
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getMessageIDToken() {
        return messageIDToken;
    }

    public void setMessageIDToken(String messageIDToken) {
        this.messageIDToken = messageIDToken;
    }

    public List<AWSUser> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<AWSUser> recipients) {
        this.recipients = recipients;
    }

    public List<String> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<String> invitees) {
        this.invitees = invitees;
    }

    public PolicySettings getPolicySettings() {
        return policySettings;
    }

    public void setPolicySettings(PolicySettings policySettings) {
        this.policySettings = policySettings;
    }

    public String getSessionKeyPrime1() {
        return sessionKeyPrime1;
    }

    public void setSessionKeyPrime1(String sessionKeyPrime1) {
        this.sessionKeyPrime1 = sessionKeyPrime1;
    }

    public String getSessionKeyPrime2() {
        return sessionKeyPrime2;
    }

    public void setSessionKeyPrime2(String sessionKeyPrime2) {
        this.sessionKeyPrime2 = sessionKeyPrime2;
    }

    public Boolean getRequestToRead() {
        return requestToRead;
    }

    public void setRequestToRead(Boolean requestToRead) {
        this.requestToRead = requestToRead;
    }

    public EprivoPrivacyScheme getScheme() {
        return scheme;
    }

    public void setScheme(EprivoPrivacyScheme scheme) {
        this.scheme = scheme;
    }

    /**
     * Returns the boxed sentFolder flag, which is null if the constructor was given null.
     */
    public Boolean getSentFolder() {
        return isSentFolder;
    }

    public void setSentFolder(Boolean sentFolder) {
        isSentFolder = sentFolder;
    }

    public String getNonEprivoS3ObjectKey() {
        return nonEprivoS3ObjectKey;
    }

    public void setNonEprivoS3ObjectKey(String nonEprivoS3ObjectKey) {
        this.nonEprivoS3ObjectKey = nonEprivoS3ObjectKey;
    }


    public String getSenderEprivoID() {
        return senderEprivoID;
    }

    public void setSenderEprivoID(String senderEprivoID) {
        this.senderEprivoID = senderEprivoID;
    }
}
