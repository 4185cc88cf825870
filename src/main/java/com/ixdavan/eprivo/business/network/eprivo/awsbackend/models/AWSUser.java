/*
 * Extends the base user record with client-side state: deletion and carrier-setup flags, group
 * data, expired message IDs, last sent and received dates, push registration values (token,
 * endpoint ARNs, application ARN) and a list of other accounts. Three constructors fill it. The
 * no-arg one lays down empty or preset defaults. The copy constructor takes any base user and also
 * copies the extra fields when the source is this subclass. The third builds the user from a
 * contact entry. Name getters here turn null into an empty string, which also changes what the
 * base copy constructor reads, and helper checks derive device capability, trust and completeness
 * from stored fields.
 */
package com.ixdavan.eprivo.business.network.eprivo.awsbackend.models;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class AWSUser extends com.ixdavan.eprivo.business.network.eprivo.awsbackend.service.model.AWSUser implements Serializable {

  private static final String TAG = AWSUser.class.getSimpleName();

  private Boolean deleted;
  private Boolean carrierSetupDone;
  private Boolean isPhoneNumberAmbiguous;
  private String groupName;
  private Boolean isGroupEmailID;
  private List<String> expiredMessageIds;
  private Date lastSent;
  private Date lastReceived;

  private String mGcmRegistrationToken;
  private String mStoredEndpointArn;
  private List<String> endpointARNs;
  private String applicationArn;

  private List<String> mOtherAccounts;

  public AWSUser() {
    super();
    // Names are set in the order full, first, middle, last, suffix because the base setFirstName
    // overwrites the full name and the later setters append to it; with every part empty the full
    // name ends as "".
    setEprivoID("");
    setPhoneNumber("");
    setRegistrationType("");
    setFullName("");
    setFirstName("");
    setMiddleName("");
    setLastName("");
    setSuffix("");
    // The ID was just set to "", so carrier A starts empty as well.
    setCarrierA(getEprivoID());
    setCarrierB("");
    setIsAdmin(true);
    setSubscribed(true);
    carrierSetupDone = false;
    setLicenseExpiration(0);
    setUsePhysicalSeparation(true);
    setIsLimitedUser(false);
    setReferralCode("");
    setReferralCount(0);
    setReferralsRegisteredCount(0);
    setPaidForUnlockFeatures(false);
    setContactEmail("");

    deleted = false;
    isPhoneNumberAmbiguous = false;
    groupName = "";
    isGroupEmailID = false;
    // A fresh list, so getOtherAccounts is non-null for objects built by this constructor and by
    // the copy constructor.
    setOtherAccounts(new ArrayList<String>());
  }

  public AWSUser(com.ixdavan.eprivo.business.network.eprivo.awsbackend.service.model.AWSUser user) {
    // this() runs first, so any field not copied below keeps its default. The name setters rebuild
    // the full name: setFirstName replaces the copied full name, then middle, last and suffix are
    // appended when not empty or "-"; e.g. first "Ann", middle "-", last "Lee" and no suffix give
    // "Ann Lee".
    this();
    setEprivoID(user.getEprivoID());
    setPhoneNumber(user.getPhoneNumber());
    setRegistrationType(user.getRegistrationType());
    setFullName(user.getFullName());
    setFirstName(user.getFirstName());
    setMiddleName(user.getMiddleName());
    setLastName(user.getLastName());
    setSuffix(user.getSuffix());
    setCarrierA(user.getCarrierA());
    setCarrierB(user.getCarrierB());
    setIsAdmin(user.getIsAdmin());
    setSubscribed(user.getSubscribed());
    setLicenseExpiration(user.getLicenseExpiration());
    setUsePhysicalSeparation(user.getUsePhysicalSeparation());
    setIsLimitedUser(user.getIsLimitedUser());
    setReferralCode(user.getReferralCode());
    setReferralCount(user.getReferralCount());
    setReferralsRegisteredCount(user.getReferralsRegisteredCount());
    setPaidForUnlockFeatures(user.getPaidForUnlockFeatures());

    setContactEmail(user.getContactEmail());

    // Only these seven extra fields are copied; the push registration values keep their defaults
    // and other accounts stays the new empty list. The expired IDs list is the source's own list
    // object, shared rather than duplicated.
    if (user instanceof AWSUser) {
      AWSUser otherAWSUser = (AWSUser) user;
      this.deleted = otherAWSUser.getDeleted();
      this.carrierSetupDone = otherAWSUser.getCarrierSetupDone();
      this.expiredMessageIds = otherAWSUser.getExpiredMessageIds();

      this.isPhoneNumberAmbiguous = otherAWSUser.getIsPhoneNumberAmbiguous();
      this.groupName = otherAWSUser.getGroupName();
      this.isGroupEmailID = otherAWSUser.getIsGroupEmailID();

      this.lastSent = otherAWSUser.getLastSent();
      this.lastReceived = otherAWSUser.getLastReceived();
    }
  }

  /**
   * There is no this() call, so only the implicit base constructor runs and fields not set here
   * stay at Java defaults: carrierSetupDone, isGroupEmailID and the other accounts list are null.
   * The full name is built from the name parts as in the copy constructor.
   */
  public AWSUser(EprivoContactEntry entry) {
    setEprivoID(entry.getEprivoID());
    setPhoneNumber(entry.getPhoneNumber());
    setFullName(entry.getFullName());
    setFirstName(entry.getFirstName());
    setMiddleName(entry.getMiddleName());
    setLastName(entry.getLastName());
    setSuffix(entry.getSuffix());
    setCarrierA(entry.getCarrierA());
    setCarrierB(entry.getCarrierB());

    setIsPhoneNumberAmbiguous(entry.getPhoneNumberAmbiguous());
    setDeleted(entry.getHasBeendeleted());
  }

  public boolean isTrustedUser() {
    return EprivoDeveloperAccountManager.isTrustedAccount(getEprivoID());
  }

  /**
   * True when any non-empty endpoint ARN contains "android" or "ios" ignoring case, stopping at
   * the first match; a null list or no match gives false.
   */
  public boolean hasSMSCapableDeviceRegistered() {
    boolean isSMSCapableDeviceRegistered = false;
    if (getEndpointARNs() == null) {
      return false;
    }

    for (String endpointARN : getEndpointARNs()) {
      if (!TextUtils.isEmpty(endpointARN)) {
        if (endpointARN.toLowerCase().contains("android")
                || endpointARN.toLowerCase().contains("ios")) {
          isSMSCapableDeviceRegistered = true;
          break;
        }
      }
    }

    return isSMSCapableDeviceRegistered;
  }

  public Boolean getDeleted() {
    return deleted;
  }

  public void setDeleted(Boolean deleted) {
    this.deleted = deleted;
  }

  /**
   * Null for objects built from a contact entry, since that constructor never sets it.
   */
  public Boolean getCarrierSetupDone() {
    return carrierSetupDone;
  }

  public void setCarrierSetupDone(Boolean carrierSetupDone) {
    this.carrierSetupDone = carrierSetupDone;
  }

  public Boolean getIsPhoneNumberAmbiguous() {
    return isPhoneNumberAmbiguous;
  }

  public void setIsPhoneNumberAmbiguous(Boolean isPhoneNumberAmbiguous) {
    this.isPhoneNumberAmbiguous = isPhoneNumberAmbiguous;
  }

  /**
   * Eprivo ID, phone number and carrier A must all be non-empty, so a default-constructed user
   * fails because all three start as "".
   */
  public Boolean isPersonalDataValid() {
    return !TextUtils.isEmpty(this.getEprivoID())
            && !TextUtils.isEmpty(this.getPhoneNumber())
            && !TextUtils.isEmpty(this.getCarrierA());
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public Boolean getIsGroupEmailID() {
    return isGroupEmailID;
  }

  public void setIsGroupEmailID(Boolean isGroupEmailID) {
    this.isGroupEmailID = isGroupEmailID;
  }

  public List<String> getExpiredMessageIds() {
    return expiredMessageIds;
  }

  public void setExpiredMessageIds(List<String> expiredMessageIds) {
    this.expiredMessageIds = expiredMessageIds;
  }

  public Date getLastSent() {
    return lastSent;
  }

  public void setLastSent(Date lastSent) {
    this.lastSent = lastSent;
  }

  public Date getLastReceived() {
    return lastReceived;
  }

  public void setLastReceived(Date lastReceived) {
    this.lastReceived = lastReceived;
  }

  public String getGcmRegistrationToken() {
    return mGcmRegistrationToken;
  }

  public void setGcmRegistrationToken(String token) {
    mGcmRegistrationToken = token;
  }

  public String getStoredEndpointArn() {
    return mStoredEndpointArn;
  }

  public void setStoredEndpointArn(String endpointArn) {
    mStoredEndpointArn = endpointArn;
  }

  public List<String> getEndpointARNs() {
    return endpointARNs;
  }

  public void setEndpointARNs(List<String> endpointARNs) {
    this.endpointARNs = endpointARNs;
  }

  public String getApplicationArn() {
    return applicationArn;
  }

  public void setApplicationArn(String applicationArn) {
    this.applicationArn = applicationArn;
  }

  /**
   * Null or empty becomes "", so callers and the base copy constructor never read null here; the
   * first and middle name overrides below follow the same rule.
   */
  @Override
  public String getLastName() {
    return !TextUtils.isEmpty(super.getLastName()) ? super.getLastName() : "";
  }

  @Override
  public String getFirstName() {
    return !TextUtils.isEmpty(super.getFirstName()) ? super.getFirstName() : "";
  }

  @Override
  public String getMiddleName() {
    return !TextUtils.isEmpty(super.getMiddleName()) ? super.getMiddleName() : "";
  }

  public List<String> getOtherAccounts() {
    return mOtherAccounts;
  }

  public void setOtherAccounts(List<String> otherAccounts) {
    mOtherAccounts = otherAccounts;
  }

}
