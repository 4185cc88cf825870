/*
 * Holds one user's account record as a plain bean: it extends UserAccount with subscription,
 * license, referral, admin, analytics, logging and contact fields, and most accessors simply read
 * or write a single field. A copy constructor rebuilds a user from another through the setters, so
 * any logic placed in a setter also runs during copying. A few getters derive values rather than
 * just returning them: the signature falls back to a dash, the main-carrier checks compare against
 * the Eprivo ID, getCarrier picks carrier A or B, and one check combines the auto-renew flag with
 * the license expiry. Some flags have two accessor pairs that share one field.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

import android.text.TextUtils;

import com.ixdavan.eprivo.model.carrier.Carrier;

import java.util.List;

public class AWSUser extends UserAccount {

    /**
     * Starts as true, so analytics is on for a new instance until setEnableAnalytics(false) is
     * called.
     */
    private boolean enableAnalytics = true;

    private String phoneNumber;

    /**
     * Read and written by two accessor pairs, isAdmin/setIsAdmin and getAdmin/setAdmin, which act
     * on this one flag.
     */
    private boolean isAdmin;

    private boolean subscribed;

    private String signature;

    /**
     * Compared with System.currentTimeMillis() in isAutoRenewingSubscriptionAndnotExpired, so it
     * is taken as epoch milliseconds; the default 0 always counts as already past there.
     */
    private long licenseExpiration;

    /**
     * Read and written by two accessor pairs, getIsLimitedUser/setIsLimitedUser and
     * getLimitedUser/setLimitedUser, which act on this one flag.
     */
    private boolean isLimitedUser;

    private int referralCount;

    private int referralsRegisteredCount;

    private boolean paidForUnlockFeatures;

    private String contactEmail;

    private boolean paymentPending;

    private String iapTypeS;

    private String referredBy;

    private List<String> linkedAliases;

    private String promotionProgram;

    private boolean isAutoRenewingSubscription;

    private boolean allowLogging;

    private boolean eprivoIdNeedsVerification;
    private long created;

    private String cognitoIdentityID;

    public AWSUser() {
    }

    public AWSUser(AWSUser src) {
        setEprivoID(src.getEprivoID());
        setCarrierA(src.getCarrierA());
        setCarrierB(src.getCarrierB());

        setUsePhysicalSeparation(src.isUsePhysicalSeparation());
        setKeepInInbox(src.isKeepInInbox());
        setFirstName(src.getFirstName());
        setLastName(src.getLastName());
        setSuffix(src.getSuffix());
        setMiddleName(src.getMiddleName());
        setActive(src.isActive());
        setFullName(src.getFullName());
        setRegistrationType(src.getRegistrationType());
        setReferralCode(src.getReferralCode());
        setAllFeaturesTrialExpiration(src.getAllFeaturesTrialExpiration());
        setEnableAnalytics(src.getEnableAnalytics());
        setPhoneNumber(src.getPhoneNumber());
        setIsAdmin(src.isAdmin());
        setSubscribed(src.getSubscribed());
        setSignature(src.getSignature());
        setLicenseExpiration(src.getLicenseExpiration());
        setIsLimitedUser(src.getIsLimitedUser());
        setReferralCount(src.getReferralCount());
        setReferralsRegisteredCount(src.getReferralsRegisteredCount());
        setPaidForUnlockFeatures(src.getPaidForUnlockFeatures());
        setContactEmail(src.getContactEmail());
        setPaymentPending(src.isPaymentPending());
        setIapTypeS(src.getIapTypeS());
        setReferredBy(src.getReferredBy());
        // Passes the same list object, so the copy and the source share one alias list, and a
        // change made through either one shows in both.
        setLinkedAliases(src.getLinkedAliases());
    }

    public long getAllFeaturesTrialExpiration() {
        return allFeaturesTrialExpiration;
    }

    public void setAllFeaturesTrialExpiration(final long allFeaturesTrialExpiration) {
        this.allFeaturesTrialExpiration = allFeaturesTrialExpiration;
    }

    private long allFeaturesTrialExpiration;


    public boolean getEnableAnalytics() {
        return this.enableAnalytics;
    }

    public void setEnableAnalytics(final boolean enableAnalytics) {
        this.enableAnalytics = enableAnalytics;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(final boolean admin) {
        isAdmin = admin;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Changes state on read: a null or whitespace-only signature, such as "  ", is replaced by "-"
     * and stored, so later calls return "-" without checking again.
     */
    public String getSignature() {
        if (signature == null || signature.trim().isEmpty()) {
            signature = "-";
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getLicenseExpiration() {
        return licenseExpiration;
    }

    public void setLicenseExpiration(long licenseExpiration) {
        this.licenseExpiration = licenseExpiration;
    }

    public boolean getIsLimitedUser() {
        return isLimitedUser;
    }

    public void setIsLimitedUser(boolean limitedUser) {
        isLimitedUser = limitedUser;
    }

    public int getReferralCount() {
        return referralCount;
    }

    public void setReferralCount(int referralCount) {
        this.referralCount = referralCount;
    }

    public int getReferralsRegisteredCount() {
        return referralsRegisteredCount;
    }

    public void setReferralsRegisteredCount(int referralsRegisteredCount) {
        this.referralsRegisteredCount = referralsRegisteredCount;
    }

    public boolean getPaidForUnlockFeatures() {
        return paidForUnlockFeatures;
    }

    public void setPaidForUnlockFeatures(boolean paidForUnlockFeatures) {
        this.paidForUnlockFeatures = paidForUnlockFeatures;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public boolean isPaymentPending() {
        return paymentPending;
    }

    public void setPaymentPending(boolean paymentPending) {
        this.paymentPending = paymentPending;
    }

    public String getIapTypeS() {
        return iapTypeS;
    }

    public void setIapTypeS(String iapTypeS) {
        this.iapTypeS = iapTypeS;
    }

    public String getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(String referredBy) {
        this.referredBy = referredBy;
    }

    public List<String> getLinkedAliases() {
        return linkedAliases;
    }

    public void setLinkedAliases(List<String> linkedAliases) {
        this.linkedAliases = linkedAliases;
    }

    /**
     * True only when this user's Eprivo ID is non-empty and equals the carrier's user name. A null
     * carrier or an empty ID gives false.
     */
    public boolean isMainCarrier(Carrier carrier) {
        return !TextUtils.isEmpty(getEprivoID()) && carrier != null && getEprivoID().equals(carrier.getUserName());
    }

    /**
     * Unlike the Carrier overload, a null argument needs no separate check, because equals(null)
     * returns false.
     */
    public boolean isMainCarrier(String carrier) {
        return !TextUtils.isEmpty(getEprivoID()) && getEprivoID().equals(carrier);
    }

    public boolean getLimitedUser() {
        return isLimitedUser;
    }

    public void setLimitedUser(boolean limitedUser) {
        isLimitedUser = limitedUser;
    }

    /**
     * The choice depends only on Carrier.isPrimaryCarrier(account). When it reports false, carrier
     * B is returned, even if that value is empty or null.
     */
    public String getCarrier(final String account) {

        return Carrier.isPrimaryCarrier(account) ? getCarrierA() : getCarrierB();
    }

    public boolean getAdmin() {
        return isAdmin;
    }

    public void setAdmin(final boolean admin) {
        isAdmin = admin;
    }

    public boolean isAutoRenewingSubscription() {
        return isAutoRenewingSubscription;
    }

    /**
     * Both conditions must hold. For example, with the flag true and a licenseExpiration of 0, the
     * time check fails and the result is false.
     */
    public boolean isAutoRenewingSubscriptionAndnotExpired() {
        return isAutoRenewingSubscription && System.currentTimeMillis() < getLicenseExpiration();
    }

    public void setAutoRenewingSubscription(final boolean autoRenewingSubscription) {
        isAutoRenewingSubscription = autoRenewingSubscription;
    }

    public String getPromotionProgram() {
        return promotionProgram;
    }

    public void setPromotionProgram(final String promotionProgram) {
        this.promotionProgram = promotionProgram;
    }

    public boolean isAllowLogging() {
        return allowLogging;
    }

    public void setAllowLogging(final boolean allowLogging) {
        this.allowLogging = allowLogging;
    }

    public boolean isEprivoIdNeedsVerification() {
        return eprivoIdNeedsVerification;
    }

    public void setEprivoIdNeedsVerification(final boolean eprivoIdNeedsVerification) {
        this.eprivoIdNeedsVerification = eprivoIdNeedsVerification;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(final long created) {
        this.created = created;
    }

    public String getCognitoIdentityID() {
        return cognitoIdentityID;
    }

    public void setCognitoIdentityID(String cognitoIdentityID) {
        this.cognitoIdentityID = cognitoIdentityID;
    }
}
