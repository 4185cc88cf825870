/*
 * Extends the account model with more settings: identity and purchase values, an analytics flag,
 * endpoint ARNs to add and remove, linked accounts, and PKI key pairs to add or delete. toJSON is
 * inherited, and Gson serializes the runtime class, so its output carries these fields next to the
 * account fields. The constructor used decides whether the lists start null, empty or as supplied
 * by the caller.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;

import java.util.Collections;
import java.util.List;

public class UserSettings extends UserAccount {
    private String cognitoIdentityID;
    private String iapType;
    private Boolean eprivoIdNeedsVerification;
    private String iOSReceipt;

    private boolean enableAnalytics;
    private String addEndpointARN;
    /**
     * addEndpointARN, removeEndpointARNs and linkedUserSettings have no setter, so a constructor
     * is the only shown way to set them.
     */
    private List<String> removeEndpointARNs;
    private List<UserAccount> linkedUserSettings;
    /**
     * Public, though accessors also exist. The no-argument and copying constructors leave both
     * lists null.
     */
    public List<PkiKeyPair> addPkiKeys;
    public List<PkiKeyPair> deletePkiKeys;


    /**
     * Leaves every list null, unlike the single-account constructor.
     */
    public UserSettings() {
    }

    public UserSettings(UserAccount userAccount) {
        super(userAccount);

        // Collections.emptyList() is immutable, so adding to either list throws
        // UnsupportedOperationException.
        linkedUserSettings = Collections.emptyList();
        removeEndpointARNs = Collections.emptyList();
        addEndpointARN = "";
    }

    public UserSettings(UserAccount userAccount, String iapType, boolean enableAnalytics, String addEndpointARN, List<String> removeEndpointARN, List<UserAccount> linkedUserSettings) {
        super(userAccount);

        this.iapType = iapType;
        this.enableAnalytics = enableAnalytics;
        this.addEndpointARN = addEndpointARN;
        // The lists are kept by reference, so later changes the caller makes to them show up here.
        this.removeEndpointARNs = removeEndpointARN;
        this.linkedUserSettings = linkedUserSettings;
    }

    public UserSettings(String carrierB, String iapType, boolean keepInInbox,
                        boolean usePhysicalSeparation, boolean enableAnalytics, String addEndpointARN,
                        List<String> removeEndpointARN, List<UserAccount> linkedUserSettings) {
        // The ID and carrierA stay null, so equals on this object returns false, and isPrimary
        // throws until setEprivoID is called.
        super();
        this.setCarrierB(carrierB);
        this.setUsePhysicalSeparation(usePhysicalSeparation);
        this.setKeepInInbox(keepInInbox);

        this.iapType = iapType;
        this.enableAnalytics = enableAnalytics;
        this.addEndpointARN = addEndpointARN;
        this.removeEndpointARNs = removeEndpointARN;
        this.linkedUserSettings = linkedUserSettings;
    }

    public boolean getEnableAnalytics() {
        return enableAnalytics;
    }

    public void setEnableAnalytics(boolean enableAnalytics) {
        this.enableAnalytics = enableAnalytics;
    }

    public String getAddEndpointARN() {
        return addEndpointARN;
    }

    public List<String> getRemoveEndpointARNs() {
        return removeEndpointARNs;
    }

    public List<UserAccount> getLinkedUserSettings() {
        return linkedUserSettings;
    }

    public String getIapType() {
        return iapType;
    }

    public void setIapType(String iapType) {
        this.iapType = iapType;
    }

    public String getiOSReceipt() {
        return iOSReceipt;
    }

    public void setiOSReceipt(String iOSReceipt) {
        this.iOSReceipt = iOSReceipt;
    }

    public List<PkiKeyPair> getAddPkiKeys() {
        return addPkiKeys;
    }

    public void setAddPkiKeys(List<PkiKeyPair> addPkiKeys) {
        this.addPkiKeys = addPkiKeys;
    }

    public List<PkiKeyPair> getDeletePkiKeys() {
        return deletePkiKeys;
    }

    public void setDeletePkiKeys(List<PkiKeyPair> deletePkiKeys) {
        this.deletePkiKeys = deletePkiKeys;
    }

    public Boolean getEprivoIdNeedsVerification() {
        return eprivoIdNeedsVerification;
    }

    public void setEprivoIdNeedsVerification(Boolean eprivoIdNeedsVerification) {
        this.eprivoIdNeedsVerification = eprivoIdNeedsVerification;
    }

    public String getCognitoIdentityID() {
        return cognitoIdentityID;
    }

    public void setCognitoIdentityID(String cognitoIdentityID) {
        this.cognitoIdentityID = cognitoIdentityID;
    }
}
