/*
 * Models a user account: identity and name parts, carrier values, admin, subscription and
 * limited-user flags, license and trial expirations, referral counts and payment state. Most
 * members are plain accessors, but the full name is a stored, derived value. setFirstName resets
 * it, setMiddleName, setLastName and setSuffix append their part to it, and getFullName rebuilds
 * it from the parts only when it is empty. Because the setters append, the order of calls decides
 * the result: first name first, then middle, last and suffix. getSignature fills in a default when
 * read, and the copy constructor reads through these getters.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

public class AWSUser {

    private static final String TAG = "AWSUser";

    private boolean active;
    private long allFeaturesTrialExpiration;
    /**
     * Defaults to true for a new user, as does keepInInbox; every other boolean flag starts false.
     */
    private boolean enableAnalytics = true;
    private String eprivoID;
    private String registrationType;
    private String phoneNumber;
    /**
     * Cached combination of the name parts, kept up to date by the name setters and rebuilt by
     * getFullName when empty. setFullName replaces it without changing the parts.
     */
    private String fullName;
    private String firstName;
    private String middleName;
    private String lastName;
    private String suffix;
    private String carrierA;
    private String carrierB;
    private boolean isAdmin;
    private boolean subscribed;
    private String signature;
    private long licenseExpiration;
    private boolean usePhysicalSeparation;
    private boolean isLimitedUser;
    private String referralCode;
    private int referralCount;
    private int referralsRegisteredCount;
    private boolean paidForUnlockFeatures;
    private String contactEmail;
    private boolean keepInInbox = true;

    private boolean paymentPending;
    private String iapTypeS;

    public AWSUser() {}

    /**
     * Copy constructor
     *
     * @param user {@link AWSUser} object to copy
     */
    public AWSUser(AWSUser user) {
        // fullName is read through getFullName(), which can rebuild and store the name on
        // the source object.
        active = user.getActive();
        allFeaturesTrialExpiration = user.getAllFeaturesTrialExpiration();
        enableAnalytics = user.getEnableAnalytics();
        eprivoID = user.getEprivoID();
        phoneNumber = user.getPhoneNumber();
        registrationType = user.getRegistrationType();
        fullName = user.getFullName();
        firstName = user.getFirstName();
        middleName = user.getMiddleName();
        lastName = user.getLastName();
        suffix = user.getSuffix();
        carrierA = user.getCarrierA();
        carrierB = user.getCarrierB();
        isAdmin = user.getIsAdmin();
        subscribed = user.getSubscribed();
        // Read through getSignature, so a blank signature on the source becomes "-" on both
        // objects.
        signature = user.getSignature();
        licenseExpiration = user.getLicenseExpiration();
        usePhysicalSeparation = user.getUsePhysicalSeparation();
        isLimitedUser = user.getIsLimitedUser();
        referralCode = user.getReferralCode();
        referralCount = user.getReferralCount();
        referralsRegisteredCount = user.getReferralsRegisteredCount();
        paidForUnlockFeatures = user.getPaidForUnlockFeatures();
        contactEmail = user.getContactEmail();
        keepInInbox = user.getKeepInInbox();
        paymentPending = user.isPaymentPending();
        iapTypeS = user.getIapTypeS();
    }

  /**
   * Case-insensitive substring test on registrationType, so "Plus" or "premium_PLUS" both match.
   * registrationType must be non-null, since toLowerCase is called on it directly.
   */
  public boolean enablePlusfeature() {
        return getRegistrationType().toLowerCase().contains("plus");
  }

    public boolean getActive() {
        return active;
    }

    /**
     * Reads the same field as getIsAdmin, and setAdmin and setIsAdmin both write isAdmin.
     */
    public boolean getAdmin() {
        return isAdmin;
    }

    public long getAllFeaturesTrialExpiration() {
        return allFeaturesTrialExpiration;
    }

    public String getCarrierA() {
        return carrierA;
    }

    public String getCarrierB() {
        return carrierB;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public boolean getEnableAnalytics() {
        return enableAnalytics;
    }

    public String getEprivoID() {
        return eprivoID;
    }

    public String getFirstName() {
        return firstName;
    }

  /**
   * Rebuilds only when fullName is null or empty. It starts from firstName (nothing if null),
   * appends each non-empty middle, last and suffix part after a space, and stores the result. For
   * example, first "Ana", middle null, last "Ruiz" and suffix "Jr" give "Ana Ruiz Jr". Once
   * stored, it changes only through the setters. With every part null it stays "" and is rebuilt
   * on each call.
   */
  public String getFullName() {
      if (fullName == null || fullName.isEmpty()) {
          fullName = "";
          fullName += (firstName == null ? "" : firstName);
          if (middleName != null && !middleName.isEmpty()) {
              fullName += " " + middleName;
          }
          if (lastName != null && !lastName.isEmpty()) {
              fullName += " " + lastName;
          }
          if (suffix != null && !suffix.isEmpty()) {
              fullName += " " + suffix;
          }
      }

      return fullName;
  }

    public String getIapTypeS() {
        return iapTypeS;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public boolean getIsLimitedUser() {
        return isLimitedUser;
    }

    public boolean getKeepInInbox() {
        return keepInInbox;
    }

    public String getLastName() {
        return lastName;
    }

    public long getLicenseExpiration() {
        return licenseExpiration;
    }

    /**
     * Same field as getIsLimitedUser, and setLimitedUser and setIsLimitedUser both write it.
     */
    public boolean getLimitedUser() {
        return isLimitedUser;
    }

    public String getMiddleName() {
        return middleName;
    }

    public boolean getPaidForUnlockFeatures() {
        return paidForUnlockFeatures;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public int getReferralCount() {
        return referralCount;
    }

    public int getReferralsRegisteredCount() {
        return referralsRegisteredCount;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public String getSignature() {
        // A null, empty or whitespace-only signature is replaced by "-" and stored, so this getter
        // changes the object. setSignature can set it blank again.
        if (signature == null || signature.trim().isEmpty()) {
            signature = "-";
        }

        return signature;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean getUsePhysicalSeparation() {
        return usePhysicalSeparation;
    }

    public boolean isPaymentPending() {
        return paymentPending;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAllFeaturesTrialExpiration(long allFeaturesTrialExpiration) {
        this.allFeaturesTrialExpiration = allFeaturesTrialExpiration;
    }

    public void setCarrierA(String carrierA) {
        this.carrierA = carrierA;
    }

    public void setCarrierB(String carrierB) {
        this.carrierB = carrierB;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setEnableAnalytics(boolean enableAnalytics) {
        this.enableAnalytics = enableAnalytics;
    }

    public void setEprivoID(String eprivoID) {
        this.eprivoID = eprivoID;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        // Replaces fullName with the first name alone, dropping any middle, last or suffix already
        // added. setFirstName("Ana"), setMiddleName("B"), setLastName("Ruiz") gives "Ana B Ruiz",
        // but calling setFirstName("Ana") again afterwards leaves "Ana". A null firstName makes
        // fullName null, which getFullName then rebuilds.
        this.fullName = firstName;
    }

    public void setFullName(String fullName) {
        // A null or empty value here makes the next getFullName rebuild the name from the parts.
        this.fullName = fullName;
    }

    public void setIapTypeS(String iapTypeS) {
        this.iapTypeS = iapTypeS;
    }

    public void setIsAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setIsLimitedUser(boolean limitedUser) {
        isLimitedUser = limitedUser;
    }

    public void setKeepInInbox(boolean keepInInbox) {
        this.keepInInbox = keepInInbox;
    }

    /**
     * Adds lastName to fullName instead of rebuilding it, so calling this twice appends the last
     * name twice. A null, empty or "-" value changes only the field. A null fullName, as on a new
     * user whose first name was never set, counts as empty.
     */
    public void setLastName(String lastName) {
      this.lastName = lastName;

      if (lastName != null && !lastName.isEmpty()&& !lastName.equals("-")) {
          if (this.fullName != null && !this.fullName.isEmpty()) {
              // For example, fullName "Ana B" and lastName "Ruiz" give "Ana B Ruiz".
              this.fullName += " " + this.lastName;
          } else {
            // fullName is empty at this point, so it is rebuilt from firstName. A null firstName
            // adds nothing.
            String fullName = this.firstName != null ? this.firstName : "";
            // A middle name that is null, empty or "-" is skipped, so first "Ana", middle "-" and
            // last "Ruiz" give "Ana Ruiz". The suffix is not added on this path.
            if (this.middleName != null && !this.middleName.isEmpty() && !this.middleName.equals("-")) {
                fullName += " " + this.middleName;
            }

            fullName += " " + this.lastName;
            this.fullName = fullName;
          }
      }
    }

    public void setLicenseExpiration(long licenseExpiration) {
        this.licenseExpiration = licenseExpiration;
    }

    public void setLimitedUser(boolean limitedUser) {
        isLimitedUser = limitedUser;
    }

  /**
   * Same append rule as setLastName. If fullName is empty, it becomes firstName + " " +
   * middleName, and a null firstName adds nothing.
   */
  public void setMiddleName(String middleName) {
      this.middleName = middleName;

      if (middleName != null && !middleName.isEmpty() && !middleName.equals("-")) {
          if (this.fullName != null && !this.fullName.isEmpty()) {
              // For example, fullName "Ana" and middle "B" give "Ana B".
              this.fullName = this.fullName + " " + this.middleName;
          } else {
              this.fullName = (this.firstName != null ? this.firstName : "") + " " + this.middleName;
          }
      }
  }

    public void setPaidForUnlockFeatures(boolean paidForUnlockFeatures) {
        this.paidForUnlockFeatures = paidForUnlockFeatures;
    }

    /**
     * Follows the same rule as setLastName. A null, empty or "-" suffix only sets the field. A
     * non-empty fullName gets a space and the suffix appended. Otherwise fullName is rebuilt from
     * firstName, middleName and lastName, skipping middle and last when null, empty or "-", and
     * then the suffix is added.
     */
    public void setSuffix(String suffix) {
      this.suffix = suffix;

      if (suffix != null && !suffix.isEmpty() && !suffix.equals("-")) {
          if (this.fullName != null && !this.fullName.isEmpty()) {
              // For example, "Ana Ruiz" with suffix "Jr" becomes "Ana Ruiz Jr", and calling it
              // again appends another " Jr".
              this.fullName += " " + this.suffix;
          } else {
            String fullName = this.firstName != null ? this.firstName : "";
            if (this.middleName != null && !this.middleName.isEmpty() && !this.middleName.equals("-")) {
                fullName += " " + this.middleName;
            }
            if (this.lastName != null && !this.lastName.isEmpty() && !this.lastName.equals("-")) {
                fullName += " " + this.lastName;
            }

            // For example, an empty fullName with first "Ana", middle "-", last "Ruiz" and suffix
            // "Jr" gives "Ana Ruiz Jr".
            fullName += " " + this.suffix;
            this.fullName = fullName;
          }
      }
    }

    public void setPaymentPending(boolean paymentPending) {
        this.paymentPending = paymentPending;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralCount(int referralCount) {
        this.referralCount = referralCount;
    }

    public void setReferralsRegisteredCount(int referralsRegisteredCount) {
        this.referralsRegisteredCount = referralsRegisteredCount;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setUsePhysicalSeparation(boolean usePhysicalSeparation) {
        this.usePhysicalSeparation = usePhysicalSeparation;
    }
}
