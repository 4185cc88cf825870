/*
 * Carries the result of a user sync on top of the base Response fields: the logged-in user, linked
 * accounts, group members, endpoint ARNs, expired message IDs and PKI keys. The no-argument
 * constructor fills defaults for some collections and stamps the current time. The copy
 * constructor takes only the base fields, so objects built each way start with different fields
 * null. Callers read and replace each field through getters and setters, and collections are
 * stored and returned by reference.
 */
package com.ixdavan.eprivo.business.network.aws.service.model.response;

import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncUserResponse extends Response {

    private boolean isPermanentlyDisabled;


    private String iapReceipt;
    private String iapValidationError;
    private String applicationArn;

    private boolean expired;
    private AWSUser loggedUser;
    /**
     * Starts as an empty list under both constructors, because the field initializer runs before
     * either constructor body.
     */
    private List<UserAccount> linkedUserSettings = new ArrayList<>();
    private List<AWSUser> groupMembers;
    private List<String> endpointARNs;
    private long currentTimeStamp;
    private Set<String> expiredMessageIDs;
    private List<PkiKeyPair> serverKeyIDs;
    private String defaultPkiKeyID;
    private List<PkiKeyPair> pkiKeysToSave;

    /**
     * Gives endpointARNs and expiredMessageIDs empty collections, expired false, applicationArn an
     * empty string and currentTimeStamp the device clock in milliseconds since the epoch.
     * groupMembers, serverKeyIDs, pkiKeysToSave, loggedUser and the other strings stay null.
     */
    public SyncUserResponse() {
        super();
        endpointARNs = new ArrayList<>();
        expiredMessageIDs = new HashSet<>();
        expired = false;
        currentTimeStamp = new Date().getTime();
        applicationArn = "";
    }

    /**
     * Copies only the base Response fields. Unlike the no-argument constructor, it leaves
     * endpointARNs, expiredMessageIDs and applicationArn null and currentTimeStamp at 0, so
     * callers of objects built this way must not assume those defaults.
     */
    public SyncUserResponse(Response response) {
        super();
        this.action = response.getAction();
        this.eprivoID = response.getEprivoID();
        this.result = response.getResult();
        this.success = response.getSuccess();
        this.exception = response.getException();
        this.userState = response.getUserState();
    }

    @Override
    public String toString() {
        // Prints only action, success and exception, so the user, keys and other sync payload do
        // not appear in log output.
        return "SyncUserResponse{" +
                "action='" + action + '\'' +
                ", success=" + success +
                ", exception='" + exception + '\'' +
                '}';
    }

    public List<String> getEndpointARNs() {
        return endpointARNs;
    }

    public void setEndpointARNs(List<String> endpointARNs) {
        this.endpointARNs = endpointARNs;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }


    public AWSUser getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(AWSUser loggedUser) {
        this.loggedUser = loggedUser;
    }

    public Set<String> getExpiredMessageIDs() {
        return expiredMessageIDs;
    }

    public void setExpiredMessageIDs(Set<String> expiredMessageIDs) {
        this.expiredMessageIDs = expiredMessageIDs;
    }

    public String getApplicationArn() {
        return applicationArn;
    }

    public void setApplicationArn(String applicationArn) {
        this.applicationArn = applicationArn;
    }

    /**
     * Boxes the primitive expired field, so this never returns null; it reads the same value as
     * isExpired.
     */
    public Boolean getExpired() {
        return expired;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    /**
     * The wildcard return type lets callers read AWSUser elements but not add to the list through
     * this reference.
     */
    public List<? extends AWSUser> getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(List<AWSUser> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public String getIapReceipt() {
        return iapReceipt;
    }

    public void setIapReceipt(String iapReceipt) {
        this.iapReceipt = iapReceipt;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public List<UserAccount> getLinkedUserSettings() {
        return linkedUserSettings;
    }

    public void setLinkedUserSettings(List<UserAccount> linkedUserSettings) {
        this.linkedUserSettings = linkedUserSettings;
    }

    public String getIapValidationError() {
        return iapValidationError;
    }

    public void setIapValidationError(String iapValidationError) {
        this.iapValidationError = iapValidationError;
    }

    public List<PkiKeyPair> getServerKeyIDs() {
        return serverKeyIDs;
    }

    public void setServerKeyIDs(List<PkiKeyPair> serverKeyIDs) {
        this.serverKeyIDs = serverKeyIDs;
    }

    public List<PkiKeyPair> getPkiKeysToSave() {
        return pkiKeysToSave;
    }

    public void setPkiKeysToSave(List<PkiKeyPair> pkiKeysToSave) {
        this.pkiKeysToSave = pkiKeysToSave;
    }

    public String getDefaultPkiKeyID() {
        return defaultPkiKeyID;
    }

    public void setDefaultPkiKeyID(String defaultPkiKeyID) {
        this.defaultPkiKeyID = defaultPkiKeyID;
    }

    public boolean isPermanentlyDisabled() {
        return isPermanentlyDisabled;
    }
}
