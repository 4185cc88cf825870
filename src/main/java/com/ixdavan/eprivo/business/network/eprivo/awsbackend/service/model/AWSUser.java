/*
 * Holds a user record as plain fields with getters and setters, plus a copy constructor, a static
 * helper that collects IDs from a list and a check on the registration type. The full name is
 * derived state. setFirstName resets it to the first name, setMiddleName, setLastName and
 * setSuffix append their part, and getFullName rebuilds and stores it from the parts when it is
 * empty. The name setters must therefore run first, middle, last, suffix to yield "First Middle
 * Last Suffix". Admin and limited-user flags each have two accessor pairs over one field, and
 * getSignature writes a "-" placeholder when the field is blank.
 */
package com.ixdavan.eprivo.business.network.eprivo.awsbackend.service.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AWSUser {

    private boolean active;
    /**
     * Starts true and is not copied by the copy constructor, so every copy also starts with true;
     * enableAnalytics also starts true but is copied.
     */
    private boolean keepInInbox = true;
    private long allFeaturesTrialExpiration;
    private boolean enableAnalytics = true;

    private String eprivoID;
    private String phoneNumber;
    private String registrationType;
    private String fullName;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String carrierA;
    private String carrierB;
    private boolean isAdmin;
    private boolean subscribed;

    private boolean isLimitedUser;

    private String signature;
    private String contactEmail;

    private long licenseExpiration;
    private boolean usePhysicalSeparation;

    private String referralCode;
    private int referralCount;
    private int referralsRegisteredCount;
    private boolean paidForUnlockFeatures;
    private boolean paymentPending;
    private String iapTypeS;
    private String referredBy;

    private List<String> linkedAliases;

    public AWSUser() {

    }

    // Collects the non-empty eprivo IDs of the given users.
    public static List<String> extractEprivoID(List<? extends AWSUser> awsUsers) {
        List<String> eprivoIDs = new ArrayList<>();
        // Order and duplicates are kept, and null or empty IDs are skipped. A null list or a null
        // element throws NullPointerException.
        for (AWSUser awsUser : awsUsers) {
            if(!TextUtils.isEmpty(awsUser.getEprivoID())) {
                eprivoIDs.add(awsUser.getEprivoID());
            }
        }

        return eprivoIDs;
    }

    /**
     * Reads through getters, so subclass overrides apply; e.g. a null first name arrives as ""
     * from the subclass. Fields are assigned directly, which bypasses the appending name setters.
     * keepInInbox and linkedAliases are not copied and keep their defaults.
     */
    public AWSUser(AWSUser other) {
        active = other.getActive();
        allFeaturesTrialExpiration = other.getAllFeaturesTrialExpiration();

        enableAnalytics = other.getEnableAnalytics();

        eprivoID = other.getEprivoID();
        phoneNumber = other.getPhoneNumber();
        registrationType = other.getRegistrationType();
        // getFullName rebuilds the source's full name when it is empty and stores it on the source
        // too.
        fullName = other.getFullName();
        firstName = other.getFirstName();
        middleName = other.getMiddleName();
        lastName = other.getLastName();
        suffix = other.getSuffix();
        carrierA = other.getCarrierA();
        carrierB = other.getCarrierB();
        isAdmin = other.getIsAdmin();
        subscribed = other.getSubscribed();
        // getSignature also writes "-" into the source when its signature is blank, so the copy
        // then holds "-".
        signature = other.getSignature();
        licenseExpiration = other.getLicenseExpiration();
        usePhysicalSeparation = other.getUsePhysicalSeparation();
        isLimitedUser = other.getIsLimitedUser();
        referralCode = other.getReferralCode();
        referralCount = other.getReferralCount();
        referralsRegisteredCount = other.getReferralsRegisteredCount();

        paidForUnlockFeatures = other.getPaidForUnlockFeatures();

        contactEmail = other.getContactEmail();
        paymentPending = other.isPaymentPending();
        iapTypeS = other.getIapTypeS();
        referredBy = other.getReferredBy();
    }

    /**
     * Case-insensitive substring check, so "Plus" or "business_plus" both give true. It needs a
     * non-null registration type, or it throws NullPointerException.
     */
    public boolean enablePlusfeature() {
        boolean has = getRegistrationType().toLowerCase().contains("plus");
        return has;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getAllFeaturesTrialExpiration() {
        return allFeaturesTrialExpiration;
    }

    public void setAllFeaturesTrialExpiration(long allFeaturesTrialExpiration) {
        this.allFeaturesTrialExpiration = allFeaturesTrialExpiration;
    }

    public boolean getEnableAnalytics() {
        return enableAnalytics;
    }

    public void setEnableAnalytics(boolean enableAnalytics) {
        this.enableAnalytics = enableAnalytics;
    }

    /**
     * Same field as getIsLimitedUser and setIsLimitedUser; both pairs read and write
     * isLimitedUser.
     */
    public boolean getLimitedUser() {
        return isLimitedUser;
    }

    public void setLimitedUser(boolean limitedUser) {
        isLimitedUser = limitedUser;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean getKeepInInbox() {
        return keepInInbox;
    }

    public void setKeepInInbox(boolean keepInInbox) {
        this.keepInInbox = keepInInbox;
    }

    /**
     * Rebuilds only when the field is null or empty, joining the non-empty parts with single
     * spaces and storing the result. Unlike the setters, a "-" part is kept here. With a null
     * first name the result starts with a space: last "Lee" alone gives " Lee". If every part is
     * empty it returns "" and rebuilds again on the next call.
     */
    public String getFullName() {
        if (fullName == null || fullName.isEmpty()) {
            fullName = "";
            fullName = firstName != null ? firstName : "";
            if (middleName != null && !middleName.isEmpty()) {
                fullName = fullName + " " + middleName;
            }

            if (lastName != null && !lastName.isEmpty()) {
                fullName = fullName + " " + lastName;
            }

            if (suffix != null && !suffix.isEmpty()) {
                fullName = fullName + " " + suffix;
            }
        }

        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        // Replaces the whole full name, dropping anything set through setFullName or earlier name
        // setters; a null first name leaves the full name null.
        this.firstName = firstName;
        this.fullName = firstName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String email) {
        this.contactEmail = email;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getEprivoID() {
        return eprivoID;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;

        // The middle name is not empty and it is not a dash
        if (middleName != null && !middleName.isEmpty() && !middleName.equals("-")) {
            // Appends to the current full name, so calling it twice adds the middle name twice.
            // With an empty full name it starts from the first name: a null first name and middle
            // "B" give " B".
            if (!TextUtils.isEmpty(this.fullName)) {
                this.fullName = this.fullName + " " + middleName;
            } else {
                this.fullName = (firstName != null ? firstName : "") + " " + middleName;
            }
        }
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;

        // The last name is not empty and it is not a dash
        if (lastName != null && !lastName.isEmpty() && !lastName.equals("-")) {
            // Appends rather than replaces: full name "Ann Lee" followed by setLastName("Ray")
            // gives "Ann Lee Ray". When the full name is empty it is rebuilt from the first name
            // and any middle name that is not empty or "-".
            if (!TextUtils.isEmpty(this.fullName)) {
                this.fullName = this.fullName + " " + lastName;
            } else {
                this.fullName = firstName != null ? firstName : "";
                if (this.middleName != null && !this.middleName.isEmpty() && !this.middleName.equals("-")) {
                    this.fullName = this.fullName + " " + this.middleName;
                }

                this.fullName = this.fullName + " " + lastName;
            }
        }
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {

        this.suffix = suffix;

        // The suffix is not empty and it is not a dash
        if (suffix != null && !suffix.isEmpty() && !suffix.equals("-")) {
            // Same pattern as setLastName: append to a non-empty full name, or else rebuild from
            // first, middle and last (skipping empty or "-" parts) before adding the suffix. For
            // example, first "Ann", last "Lee", an empty full name and suffix "Jr" give "Ann Lee
            // Jr".
            if (!TextUtils.isEmpty(this.fullName)) {
                this.fullName = this.fullName + " " + suffix;
            } else {
                this.fullName = firstName != null ? firstName : "";
                if (this.middleName != null && !this.middleName.isEmpty() && !this.middleName.equals("-")) {
                    this.fullName = this.fullName + " " + this.middleName;
                }

                if (this.lastName != null && !this.lastName.isEmpty() && !this.lastName.equals("-")) {
                    this.fullName = this.fullName + " " + this.lastName;
                }

                this.fullName = this.fullName + " " + suffix;
            }
        }
    }

    public long getLicenseExpiration() {
        return licenseExpiration;
    }

    public String getCarrierA() {
        return carrierA;
    }

    public void setCarrierA(String carrierA) {
        this.carrierA = carrierA;
    }

    public String getCarrierB() {
        return carrierB;
    }

    public void setCarrierB(String carrierB) {
        this.carrierB = carrierB;
    }

    public String getSignature() {
        // A null or whitespace-only signature is replaced by "-" and stored, so this getter never
        // returns null or blank.
        if (signature == null || signature.trim().isEmpty()) {
            signature = "-";
        }

        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Reads and writes the same field as getIsAdmin and setIsAdmin.
     */
    public boolean getAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setLicenseExpiration(long licenseExpiration) {
        this.licenseExpiration = licenseExpiration;
    }

    public boolean getUsePhysicalSeparation() {
        return usePhysicalSeparation;
    }

    public void setUsePhysicalSeparation(boolean usePhysicalSeparation) {
        this.usePhysicalSeparation = usePhysicalSeparation;
    }

    public boolean getIsLimitedUser() {
        return isLimitedUser;
    }

    public void setIsLimitedUser(boolean isLimitedUser) {
        this.isLimitedUser = isLimitedUser;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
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
}
