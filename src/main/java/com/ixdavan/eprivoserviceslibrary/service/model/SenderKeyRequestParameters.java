/*
 * Bundles what a sender sends when asking for a message key. This covers the group, the scheme,
 * the message token, the recipients and invitees, the policy settings and the two session key
 * primes. The constructor stores every argument as given, and the lists and PolicySettings are
 * stored by reference, not copied. The one conversion is that a missing AesKeyObject becomes two
 * empty-string primes. The accessors then read and replace these fields directly.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;

import java.util.List;

public class SenderKeyRequestParameters {

    /**
     * Both flags are boxed and kept as passed, so either one can be null.
     */
    private Boolean requestToRead;
    private Boolean isSentFolder;
    /**
     * A primitive int, so it is 0 unless set. No sentinel value for a missing group is defined
     * here.
     */
    private int groupID;
    /**
     * Unlike EprivoMessageParameters, a null scheme is not replaced with LEGACY.
     */
    private PrivacyScheme scheme;
    private String messageIDToken;
    /**
     * Holds the caller's list itself, so a later change to that list shows up here as well.
     */
    private List<AWSUser> recipients;
    private List<String> invitees;
    private PolicySettings policySettings;

    private String sessionKeyPrime1;
    private String sessionKeyPrime2;

    /**
     * isSentFolderMsg fills isSentFolder. No argument is checked for null except sessionKeyData.
     */
    public SenderKeyRequestParameters(Boolean requestToRead, Boolean isSentFolderMsg, int groupID, PrivacyScheme scheme, String messageIDToken, List<AWSUser> recipients, List<String> invitees, PolicySettings policySettings, AesKeyObject sessionKeyData) {
        this.requestToRead = requestToRead;
        this.isSentFolder = isSentFolderMsg;
        this.groupID = groupID;
        this.scheme = scheme;
        this.messageIDToken = messageIDToken;
        this.recipients = recipients;
        this.invitees = invitees;
        this.policySettings = policySettings;
        // A null sessionKeyData gives "" for both primes. EprivoMessageParameters gives null
        // instead, so code that checks for missing primes must handle both forms.
        this.sessionKeyPrime1 = sessionKeyData == null ? "" : sessionKeyData.getSessionKeyPrime1();
        this.sessionKeyPrime2 = sessionKeyData != null ? sessionKeyData.getSessionKeyPrime2() : "";
    }

    public int getGroupID() {
        return this.groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public List<String> getInvitees() {
        return this.invitees;
    }

    public void setInvitees(List<String> invitees) {
        this.invitees = invitees;
    }

    public String getMessageIDToken() {
        return this.messageIDToken;
    }

    public void setMessageIDToken(String messageIDToken) {
        this.messageIDToken = messageIDToken;
    }

    public PolicySettings getPolicySettings() {
        return this.policySettings;
    }

    public void setPolicySettings(PolicySettings policySettings) {
        this.policySettings = policySettings;
    }

    public List<AWSUser> getRecipients() {
        return this.recipients;
    }

    public void setRecipients(List<AWSUser> recipients) {
        this.recipients = recipients;
    }

    public Boolean getRequestToRead() {
        return this.requestToRead;
    }

    public void setRequestToRead(Boolean requestToRead) {
        this.requestToRead = requestToRead;
    }

    public PrivacyScheme getScheme() {
        return this.scheme;
    }

    public void setScheme(PrivacyScheme scheme) {
        this.scheme = scheme;
    }

    public Boolean getSentFolder() {
        return this.isSentFolder;
    }

    public void setSentFolder(Boolean sentFolder) {
        this.isSentFolder = sentFolder;
    }

    public String getSessionKeyPrime1() {
        return this.sessionKeyPrime1;
    }

    public void setSessionKeyPrime1(String sessionKeyPrime1) {
        this.sessionKeyPrime1 = sessionKeyPrime1;
    }

    public String getSessionKeyPrime2() {
        return this.sessionKeyPrime2;
    }

    public void setSessionKeyPrime2(String sessionKeyPrime2) {
        this.sessionKeyPrime2 = sessionKeyPrime2;
    }
}
