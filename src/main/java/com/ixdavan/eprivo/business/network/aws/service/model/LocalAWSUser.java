/*
 * Extends the AWS user record with device push data (stored endpoint ARN, endpoint list,
 * registration token), contact flags (deleted, group, ambiguous phone number), activity dates and
 * a list of linked UserAccount settings. There are three ways to build one: blank defaults, a copy
 * of another AWSUser, or a contact entry. Most lookups run through getAllUserAccounts, which puts
 * this user first and then the linked settings, so on any tie this user's own fields win. The
 * address lists are rebuilt on every call from the Eprivo ID and carrier fields of all accounts,
 * then filtered and sorted, so changing the linked list affects them right away.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class LocalAWSUser extends AWSUser implements Serializable {

    private static final String TAG = LocalAWSUser.class.getSimpleName();


    public final static long PERPETUAL_LICENSE_EXPIRATION_TIMESTAMP = 9999999999999L;

    private String mGcmRegistrationToken;

    /**
     * Counts as registered only when endpointIsRegistered finds this ARN in endpointARNs.
     */
    private String mStoredEndpointArn;

    private String applicationArn;

    private List<String> endpointARNs;
    /**
     * Starts as an empty list so the loops in this class can iterate without a null check. Passing
     * null to the setter removes that guarantee.
     */
    private List<UserAccount> linkedUserSettings = new ArrayList<>();
    private List<String> expiredMessageIds;
    private Boolean deleted;
    private Boolean isPhoneNumberAmbiguous;
    private String groupName;
    private Boolean isGroupEmailID;

    private Date lastSent;
    private Date lastReceived;
    /**
     * A boolean primitive: it is false for instances built by the copy or contact constructors
     * unless they copy it, and true for the default constructor.
     */
    private boolean expired;

    private String subscriptionError;

    /**
     * Gives every string field "" instead of null, so string work in other methods does not meet
     * null. Carrier A is copied from the Eprivo ID, which is still "" at that point. The new user
     * also starts as admin and subscribed, but expired, with a license expiration of 0.
     */
    public LocalAWSUser() {
        setEprivoID("");
        setPhoneNumber("");
        setRegistrationType("");
        setFullName("");
        setFirstName("");
        setMiddleName("");
        setLastName("");
        setSuffix("");

        setCarrierA(getEprivoID());
        setCarrierB("");
        setIsAdmin(true);
        setSubscribed(true);
        setLicenseExpiration(0L);
        setUsePhysicalSeparation(true);
        setIsLimitedUser(false);
        setReferralCode("");
        setReferralCount(0);
        setReferralsRegisteredCount(0);
        setPaidForUnlockFeatures(false);
        setContactEmail("");
        this.deleted = false;
        this.isPhoneNumberAmbiguous = false;
        this.groupName = "";
        this.isGroupEmailID = false;
        this.expired = true;
        this.subscriptionError = "";
        setLinkedUserSettings(new ArrayList<>());
    }

    public LocalAWSUser(final AWSUser src) {

        // Copies the base fields first. The extra fields below are copied only when src is also a
        // LocalAWSUser. For a plain AWSUser, deleted, groupName and the other object fields stay
        // null, expired stays false, and linkedUserSettings stays an empty list.
        super(src);

        if (src instanceof LocalAWSUser) {
            LocalAWSUser localAWSUser = (LocalAWSUser) src;
            this.deleted = localAWSUser.getDeleted();
            this.expiredMessageIds = localAWSUser.getExpiredMessageIds();
            this.isPhoneNumberAmbiguous = localAWSUser.getIsPhoneNumberAmbiguous();
            this.groupName = localAWSUser.getGroupName();
            this.isGroupEmailID = localAWSUser.getIsGroupEmailID();
            this.lastSent = localAWSUser.getLastSent();
            this.lastReceived = localAWSUser.getLastReceived();
            // Lists and dates are copied by reference, so this object and the source share the
            // same linked settings, expired IDs and Date objects.
            this.linkedUserSettings = localAWSUser.getLinkedUserSettings();
            this.expired = localAWSUser.isExpired();
        }
    }

    /**
     * Does not call the default constructor, so fields not set here, such as the group fields and
     * expired, keep their Java defaults instead of the "" and false values set there.
     */
    public LocalAWSUser(final EprivoContactEntry contactEntry) {

        setEprivoID(contactEntry.getEprivoID());
        setPhoneNumber(contactEntry.getPhoneNumber());
        setFullName(contactEntry.getFullName());
        setFirstName(contactEntry.getFirstName());
        setMiddleName(contactEntry.getMiddleName());
        setLastName(contactEntry.getLastName());
        setSuffix(contactEntry.getSuffix());
        setCarrierA(contactEntry.getCarrierA());
        setCarrierB(contactEntry.getCarrierB());
        setIsPhoneNumberAmbiguous(contactEntry.getPhoneNumberAmbiguous());
        setDeleted(contactEntry.getHasBeendeleted());
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public boolean endpointIsRegistered() {

        boolean result = false;

        // Both checks must pass before contains is called: with an empty stored ARN, or a null or
        // empty endpoint list, the result stays false.
        if (!TextUtils.isEmpty(getStoredEndpointArn())
                && !CollectionUtils.isEmpty(getEndpointARNs())) {
            result = getEndpointARNs().contains(getStoredEndpointArn());
        }

        return result;
    }

    public List<String> getExpiredMessageIds() {
        return expiredMessageIds;
    }

    public void setExpiredMessageIds(List<String> expiredMessageIds) {
        this.expiredMessageIds = expiredMessageIds;
    }

    public Boolean getIsPhoneNumberAmbiguous() {
        return isPhoneNumberAmbiguous;
    }

    public void setIsPhoneNumberAmbiguous(Boolean phoneNumberAmbiguous) {
        isPhoneNumberAmbiguous = phoneNumberAmbiguous;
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

    public void setIsGroupEmailID(Boolean groupEmailID) {
        isGroupEmailID = groupEmailID;
    }

    public Date getLastSent() {
        return lastSent;
    }

    public void setLastSent(final Date lastSent) {
        this.lastSent = lastSent;
    }

    public Date getLastReceived() {
        return lastReceived;
    }

    public void setLastReceived(final Date lastReceived) {
        this.lastReceived = lastReceived;
    }


    /**
     * Builds one human-readable line, using "-" for an empty carrier A or B, then adds one block
     * for each linked account.
     */
    public String getAccountsSummary() {

        String result = "EPRIVO ID " + getEprivoID();
        result += "    Primary: " + (!TextUtils.isEmpty(getCarrierA()) ? getCarrierA() : "-");
        result += "    Assistant: " + (!TextUtils.isEmpty(getCarrierB()) ? getCarrierB() : "-");
        result += "    Use PS: " + isUsePhysicalSeparation();
        result += "    Keep in Inbox: " + isKeepInInbox();


        if (getLinkedUserSettings().size() > 0) {
            result += "Linked accounts: " + isKeepInInbox();
            for (UserAccount userAccount : getLinkedUserSettings()) {
                result += "  * Primary" + userAccount.getCarrierA();
                result += "    Assistant: " + (!TextUtils.isEmpty(userAccount.getCarrierB()) ? userAccount.getCarrierB() : "-");
                result += "    Use PS: " + userAccount.isUsePhysicalSeparation();
                result += "    Keep in Inbox: " + userAccount.isKeepInInbox();
            }
        }

        return result;
    }

    public boolean isTrustedUser() {
        return EprivoDeveloperAccountManager.isTrustedAccount(getEprivoID());
    }

    /**
     * Matches "android" or "ios" anywhere in the lowercased ARN. Gives false when endpointARNs was
     * never set.
     */
    public boolean hasSMSCapableDeviceRegistered() {

        boolean mobileDevice = false;
        if (getEndpointARNs() == null) {
            return false;
        }

        // Empty or null entries are skipped, and the loop stops at the first ARN that matches.
        for (String s : getEndpointARNs()) {
            if (!TextUtils.isEmpty(s)
                    && (s.toLowerCase().contains("android")
                    || s.toLowerCase().contains("ios"))) {
                mobileDevice = true;
                break;
            }
        }

        return mobileDevice;

    }

    public List<String> getEndpointARNs() {
        return endpointARNs;
    }

    public void setEndpointARNs(List<String> endpointARNs) {
        this.endpointARNs = endpointARNs;
    }

    /**
     * Valid means both the Eprivo ID and carrier A are non-empty. In dev mode an invalid result
     * prints a stack trace with this object's JSON as a marker; nothing is thrown and the result
     * does not change.
     */
    public Boolean isPersonalDataValid() {

        boolean result = (!TextUtils.isEmpty(getEprivoID())) && (!TextUtils.isEmpty(getCarrierA()));

        if (EprivoApplication.isDevModeEnabled() && !result) {
            Exception e = new Exception("Marker: user data is not valid > " + this.toJSON());
            e.printStackTrace();
        }

        return result;
    }

    public String getGcmRegistrationToken() {
        return mGcmRegistrationToken;
    }

    public void setGcmRegistrationToken(String mGcmRegistrationToken) {
        this.mGcmRegistrationToken = mGcmRegistrationToken;
    }

    public String getStoredEndpointArn() {
        return mStoredEndpointArn;
    }

    public void setStoredEndpointArn(String mStoredEndpointArn) {
        this.mStoredEndpointArn = mStoredEndpointArn;
    }

    public String getApplicationArn() {
        return applicationArn;
    }

    public void setApplicationArn(final String arn) {
        applicationArn = arn;
    }

    @Override
    public String getFirstName() {
        // Maps null or "" to "" so callers can concatenate the name parts without a null check;
        // the middle and last name overrides do the same.
        return !TextUtils.isEmpty(super.getFirstName()) ? super.getFirstName() : "";
    }

    @Override
    public String getMiddleName() {
        return !TextUtils.isEmpty(super.getMiddleName()) ? super.getMiddleName() : "";
    }

    @Override
    public String getLastName() {
        return !TextUtils.isEmpty(super.getLastName()) ? super.getLastName() : "";
    }

    public List<String> getAllAccounts() {
        return getAllAccounts(true);
    }

    /**
     * Starts from all accounts, carrier B included, and removes every address that
     * EprivoMessageUtils does not classify as virtual.
     */
    public List<String> getAllVirtualAccounts() {
        final List<String> result = getAllAccounts(true);
        CollectionUtils.remove(result, new CollectionUtils.Predicate<String>() {
            @Override
            public boolean verify(String input) {
                return !EprivoMessageUtils.isVirtualAddress(input);
            }
        });
        return result;
    }

    public List<String> getAllVirtualDevAccounts() {
        final List<String> result = getAllAccounts(true);
        CollectionUtils.remove(result, new CollectionUtils.Predicate<String>() {
            @Override
            public boolean verify(String input) {
                return !EprivoMessageUtils.isVirtualDevAddress(input);
            }
        });
        return result;
    }

    /**
     * Builds on getAllVirtualAccounts, then also removes the dev addresses, so what is left are
     * virtual addresses that are not dev ones.
     */
    public List<String> getAllVirtualLiveAccounts() {
        final List<String> result = getAllVirtualAccounts();
        CollectionUtils.remove(result, new CollectionUtils.Predicate<String>() {
            @Override
            public boolean verify(String input) {
                return EprivoMessageUtils.isVirtualDevAddress(input);
            }
        });
        return result;
    }

    /**
     * The steps run in this order. The Eprivo ID is added first. Carrier B follows when included
     * and non-empty. Each linked account then adds its carrier A, unless it is already present or
     * is a Telegram account, and its carrier B when included, non-empty and not yet present.
     * Example: ID "me", B "b", one linked account with A "l" and B "b" gives [me, b, l], because
     * the second "b" is skipped. Empty or null entries are then removed, and the list is sorted.
     */
    public List<String> getAllAccounts(boolean includeEmailB) {
        List<String> result = new ArrayList<>();
        result.add(getEprivoID());

        if (includeEmailB) {
            if (!TextUtils.isEmpty(getCarrierB())) {
                result.add(getCarrierB());
            }
        }

        for (UserAccount linkedUser : getLinkedUserSettings()) {
            if (!result.contains(linkedUser.getCarrierA()) && !EprivoMessageUtils.isTelegramAccount(linkedUser.getCarrierA())) {
                result.add(linkedUser.getCarrierA());
            }

            if (includeEmailB) {
                if (!TextUtils.isEmpty(linkedUser.getCarrierB()) && !result.contains(linkedUser.getCarrierB())) {
                    result.add(linkedUser.getCarrierB());
                }
            }
        }
        CollectionUtils.remove(result, new CollectionUtils.Predicate<String>() {
            @Override
            public boolean verify(String input) {
                return TextUtils.isEmpty(input);
            }
        });

        // The comparator returns 1 whenever either argument equals this user's carrier A; for all
        // other pairs it uses natural String order.
        Collections.sort(result, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (getCarrierA().equals(o1) || getCarrierA().equals(o2)) {
                    return 1;
                }

                return o1.compareTo(o2);
            }
        });

        return result;
    }

    /**
     * Rebuilds the full list on each call, carrier B included. The user's own Eprivo ID and
     * assistant address therefore also count as linked.
     */
    public boolean isLinkedAccount(String email) {
        return getAllAccounts(true).contains(email);
    }

    /**
     * Collects, without repeats, the carrier B values of this user and of each linked account for
     * which CarrierType.isCombinationValid accepts the pair (bcarrier, candidate). It then sorts
     * them with the same comparator used for getAllAccounts.
     */
    public List<String> getMatchingAssistantCarrier(String bcarrier) {

        List<String> candidatesForMerge = new ArrayList<>();

        if (!TextUtils.isEmpty(getCarrierB()) && CarrierType.isCombinationValid(bcarrier, getCarrierB())) {
            candidatesForMerge.add(getCarrierB());
        }

        for (UserAccount user : getLinkedUserSettings()) {
            if (!TextUtils.isEmpty(user.getCarrierB())) {
                if (!candidatesForMerge.contains(user.getCarrierB()) && CarrierType.isCombinationValid(bcarrier, user.getCarrierB())) {
                    candidatesForMerge.add(user.getCarrierB());
                }
            }
        }

        Collections.sort(candidatesForMerge, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (getCarrierA().equals(o1) || getCarrierA().equals(o2)) {
                    return 1;
                }

                return o1.compareTo(o2);
            }
        });

        return candidatesForMerge;
    }

    public List<String> getMatchingBackupCarrier(String a) {
        List<String> candidatesForMerge = new ArrayList<>();
        // This user's carrier A is added first with no validity check, so it is always in the
        // result. Only the linked carrier A values are filtered by CarrierType.isCombinationValid
        // against a.
        candidatesForMerge.add(getCarrierA());
        for (UserAccount user : getLinkedUserSettings()) {
            if (!TextUtils.isEmpty(user.getCarrierA())) {
                if (!candidatesForMerge.contains(user.getCarrierA()) && CarrierType.isCombinationValid(a, user.getCarrierA())) {
                    candidatesForMerge.add(user.getCarrierA());
                }
            }
        }

        Collections.sort(candidatesForMerge, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (getCarrierA().equals(o1) || getCarrierA().equals(o2)) {
                    return 1;
                }

                return o1.compareTo(o2);
            }
        });

        return candidatesForMerge;
    }

    /**
     * If a or b is empty, the answer is true. Otherwise there must be an account whose Eprivo ID
     * is a and whose carrier B is exactly b. Example: matches("x", "") is true, and matches("x",
     * "y") is false when no account has ID "x".
     */
    public boolean matches(final String a, final String b) {
        boolean match = true;
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            UserAccount userAccount = getUserAccountWithPrimary(a);
            match = userAccount != null && b.equals(userAccount.getCarrierB());
        }
        return match;
    }

    /**
     * This user comes first. A linked entry is added only if no entry already in the list is equal
     * to it, so a linked copy equal to this user is not added twice.
     */
    public List<UserAccount> getAllUserAccounts() {
        List<UserAccount> result = new ArrayList<>();
        result.add(this);
        for (UserAccount userAccount : getLinkedUserSettings()) {
            if (!result.contains(userAccount)) {
                result.add(userAccount);
            }
        }
        return result;
    }

    /**
     * Returns the first account, searching this user first, whose carrier B equals a; empty input
     * or no match gives null.
     */
    public UserAccount getPrimaryAccountForAssistant(final String a) {
        if (!TextUtils.isEmpty(a)) {

            for (UserAccount userAccount : getAllUserAccounts()) {
                if (a.equals(userAccount.getCarrierB())) {
                    return userAccount;
                }
            }
        }
        return null;
    }

    /**
     * Matches q against each account's Eprivo ID, not its carrier fields; the first hit wins, and
     * empty input or no match gives null.
     */
    public UserAccount getUserAccountWithPrimary(final String q) {
        if (!TextUtils.isEmpty(q)) {

            for (UserAccount userAccount : getAllUserAccounts()) {
                if (userAccount.getEprivoID().equals(q)) {
                    return userAccount;
                }
            }
        }
        return null;
    }

    /**
     * Like getUserAccountWithPrimary, but q may also match an account's carrier B; within each
     * account both tests are made before moving to the next account.
     */
    public UserAccount getUserAccount(final String q) {
        if (!TextUtils.isEmpty(q)) {

            for (UserAccount userAccount : getAllUserAccounts()) {
                if (userAccount.getEprivoID().equals(q) || q.equals(userAccount.getCarrierB())) {
                    return userAccount;
                }
            }
        }
        return null;
    }

    /**
     * Works on a copy, so the linked settings list is not changed. It keeps only the accounts
     * whose carrier B equals a.
     */
    public List<UserAccount> getAllAccountsForAssistant(final String a) {
        List<UserAccount> result = new ArrayList<>(getAllUserAccounts());
        CollectionUtils.remove(result, new CollectionUtils.Predicate<UserAccount>() {
            @Override
            public boolean verify(final UserAccount input) {
                return !a.equals(input.getCarrierB());
            }
        });

        return result;
    }

    public boolean isPrimaryCarrier(final Carrier carrier) {
        return carrier != null && "A".equals(getCarrierRole(carrier.getUserName()));
    }

    /**
     * Returns "A" when the name equals an account's Eprivo ID, "B" when it equals an account's
     * carrier B, and null for empty input or no match. Accounts are checked in order, each for A
     * before B. So if this user's ID is "x" and a linked account's carrier B is also "x", the
     * result is "A".
     */
    public String getCarrierRole(final String carrierName) {
        String result = null;
        if (!TextUtils.isEmpty(carrierName)) {
            for (UserAccount userAccount : getAllUserAccounts()) {
                if (carrierName.equals(userAccount.getEprivoID())) {
                    result = "A";
                    break;
                }

                if (carrierName.equals(userAccount.getCarrierB())) {
                    result = "B";
                    break;
                }
            }
        }

        return result;
    }

    public List<UserAccount> getLinkedUserSettings() {
        return linkedUserSettings;
    }

    public void setLinkedUserSettings(List<UserAccount> linkedUsers) {
        this.linkedUserSettings = linkedUsers;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setExpired(final Boolean expired) {
        this.expired = expired;
    }

    public String getSubscriptionError() {
        return subscriptionError;
    }

    public void setSubscriptionError(final String subscriptionError) {
        this.subscriptionError = subscriptionError;
    }
}
