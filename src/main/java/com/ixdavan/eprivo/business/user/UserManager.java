/*
 * Keeps the signed-in user's account record, loaded from EprivoPreferences when the object is
 * built, and answers licence, trial and permission questions from it. Server data enters through
 * syncUserSettings(AWSUser), which copies fields into the shared mUserData; persistUserData then
 * writes that record back to preferences. The background methods run remote calls through
 * RxManager and report to the subscriber they are given. Linked-account changes are sent to the
 * server and then followed by a full settings sync. Most methods read mUserData without a null
 * check, so they expect a stored user record to exist.
 */
package com.ixdavan.eprivo.business.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.QueryUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.StartTrialResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.permission.EprivoPermissionManager;
import com.ixdavan.eprivo.model.PrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.utils.device.AndroidUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class UserManager {

    public static String KEY_PASSWORD = "password";
    private Context mContext;
    private EprivoPermissionManager mEprivoPermissionManager;
    /**
     * Cached user record, null when nothing is stored. reloadUserData replaces it, and
     * syncUserSettings changes it in place.
     */
    private LocalAWSUser mUserData;

    /**
     * Set by the injection call at the start of the constructor, so it is ready before
     * reloadUserData uses it.
     */
    @Inject
    CognitoHelper mCognitoHelper;

    public UserManager(Context context) {
        // Injection must come first because reloadUserData, called below, uses mCognitoHelper.
        EprivoApplication.component().inject(this);
        mContext = context;
        mEprivoPermissionManager = new EprivoPermissionManager();
        reloadUserData();
    }

    /**
     * Re-reads the user from preferences and, when one exists, passes its ID to CognitoHelper to
     * resume that user's state. A null result leaves mUserData null and skips the resume.
     */
    private void reloadUserData() {
        Timber.d("reloadUserData() called");
        mUserData = EprivoPreferences.getInstance().getUserDetails();
        if (mUserData != null) {
            mCognitoHelper.resumeUserState(mUserData.getEprivoID());
        }
    }

    /**
     * Only clears the stored state and does not touch mUserData, so the in-memory record stays
     * until resetUserData reloads it.
     */
    public void logoutUser() {
        Timber.d("logoutUser() called");
        EprivoPreferences.getInstance().clearUserState();
    }

    public void resetUserData() {
        Timber.d("resetUserData() called");
        reloadUserData();
    }

    /**
     * Builds a full name only when none is set. The other parts are added only after a first name
     * is present. For example, first "Ann", empty middle, last "Lee" and suffix "Jr" give "Ann Lee
     * Jr". A missing first name yields an empty full name whatever the other parts are.
     */
    public void persistUserData() {
        if (TextUtils.isEmpty(mUserData.getFullName())) {
            // building full name
            String userName = "";
            if (!TextUtils.isEmpty(mUserData.getFirstName())) {
                userName += mUserData.getFirstName();
                if (!TextUtils.isEmpty(mUserData.getMiddleName())) {
                    userName += " " + mUserData.getMiddleName();
                }
                if (!TextUtils.isEmpty(mUserData.getLastName())) {
                    userName += " " + mUserData.getLastName();
                }
                if (!TextUtils.isEmpty(mUserData.getSuffix())) {
                    userName += " " + mUserData.getSuffix();
                }
            }
            mUserData.setFullName(userName);
        }
        EprivoPreferences.getInstance().saveUserDetails(mContext, mUserData);
    }

    /**
     * A null user is ignored. Otherwise the server values overwrite the cached record field by
     * field, and the result is persisted.
     */
    public void syncUserSettings(AWSUser user) {
        if (user != null) {
            mUserData.setFirstName(user.getFirstName());
            mUserData.setMiddleName(user.getMiddleName());
            mUserData.setLastName(user.getLastName());
            mUserData.setSuffix(user.getSuffix());
            mUserData.setEprivoID(user.getEprivoID());
            mUserData.setPhoneNumber(user.getPhoneNumber());
            mUserData.setContactEmail(user.getContactEmail());
            mUserData.setSignature(user.getSignature());
            mUserData.setIsAdmin(user.isAdmin());
            mUserData.setIsLimitedUser(user.getIsLimitedUser());
            mUserData.setLicenseExpiration(user.getLicenseExpiration());
            mUserData.setAllFeaturesTrialExpiration(user.getAllFeaturesTrialExpiration());
            mUserData.setAutoRenewingSubscription(user.isAutoRenewingSubscription());
            mUserData.setPromotionProgram(user.getPromotionProgram());
            mUserData.setRegistrationType(user.getRegistrationType());
            mUserData.setSubscribed(user.getSubscribed());
            mUserData.setUsePhysicalSeparation(user.isUsePhysicalSeparation());
            mUserData.setReferralCode(user.getReferralCode());
            mUserData.setReferralCount(user.getReferralCount());
            mUserData.setReferralsRegisteredCount(user.getReferralsRegisteredCount());
            mUserData.setPaidForUnlockFeatures(user.getPaidForUnlockFeatures());
            mUserData.setKeepInInbox(user.isKeepInInbox());
            mUserData.setReferredBy(user.getReferredBy());
            mUserData.setLinkedAliases(user.getLinkedAliases());
            mUserData.setEprivoIdNeedsVerification(user.isEprivoIdNeedsVerification());
            mUserData.setCreated(user.getCreated());
            mUserData.setCognitoIdentityID(user.getCognitoIdentityID());
            // Carrier A is replaced only when the server value is non-empty, is not "-", and
            // differs ignoring case from the local value. A blank or "-" from the server therefore
            // keeps the local carrier. Carrier B, by contrast, is always taken as sent.
            if (!TextUtils.isEmpty(user.getCarrierA()) && !user.getCarrierA().equals("-") &&
                    (mUserData.getCarrierA() == null || !mUserData.getCarrierA().equalsIgnoreCase(user.getCarrierA()))) {
                    mUserData.setCarrierA(user.getCarrierA());
            }

            mUserData.setCarrierB(user.getCarrierB());

            EprivoPreferences.getInstance().checkIfDidUnlockFeatures(user);
            persistUserData();
        }
    }

    /**
     * While the user has an unexpired auto-renewing subscription, no sync runs and the listener
     * receives nothing.
     */
    public void resyncUserSettingsIfNeeded(Subscriber<SyncUserResponse> listener) {
        if (!getUserData().isAutoRenewingSubscriptionAndnotExpired()) {
            syncUserSettings(listener);
        }
    }

    public void syncUserSettings(Subscriber<SyncUserResponse> listener) {
        Timber.d("updateUserSettings() called with: subscriber = [" + listener + "]");
        // The sync runs on the io scheduler. If it throws EprivoNativeException, the exception is
        // printed and passed to the listener's onError.
        RxManager.sDoInBackground(subscriber -> {
            try {
                SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
                Timber.d("   updateUserSettings() finished with  [" + response + "]");
                // A null subscriber means the response is fetched but discarded.
                if (subscriber != null) {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                if (subscriber != null) {
                    subscriber.onError(e);
                }
            }
        }, listener, Schedulers.io());
    }

    public void isEmailAlreadyRegistered(String emailAddress, String password, boolean includeAliases, Subscriber<QueryUserResponse> subscriber) {
        RemoteServicesManager.getInstance().queryUserWithEmailAddress(emailAddress, password, includeAliases, subscriber);
    }

    /**
     * Unlike syncUserSettings(Subscriber), this also copies the returned logged user into the
     * local record and persists it. It then emits only the success flag.
     */
    public void forceReauthenticateUser(Subscriber<Boolean> listener) {
        RxManager rxManager = new RxManager();
        rxManager.doInBackground(subscriber -> {
            try {
                SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
                // syncUserSettings(AWSUser) ignores a null logged user, so the record is left
                // unchanged in that case.
                syncUserSettings(response.getLoggedUser());
                subscriber.onNext(response.getSuccess());
                subscriber.onCompleted();
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }, listener);
    }

    public void requestTrialPeriod(Subscriber<StartTrialResponse> listener) {
        RemoteServicesManager.getInstance().queryTrialPeriod(listener);
    }

    public Role getUserRole() {
        return mEprivoPermissionManager.getUserRole(this);
    }

    /**
     * Trial states win over the role name. Otherwise the role name gets a suffix: first for a
     * perpetual licence, then for an auto-renewing subscription. Only when neither applies and the
     * licence time has passed is the whole text replaced with the expired message.
     */
    public String getUserRoleDisplay() {
        if (isOnTrial()) {
            return "Free Trial";
        } else if (isTrialExpired()) {
            return "Trial Expired (tap for purchase options)";
        } else {
            String text = mEprivoPermissionManager.getUserRole(this).getName();
            if (isPerpetualLicence()) {
                text += " (lifetime access)";
            } else if (mUserData.isAutoRenewingSubscriptionAndnotExpired()) {
                text += " (auto renewing subscription)";
            } else if (isLicenseExpired()) {
                text = "Expired (tap for purchase options)";
            }
            return text;
        }

    }

    public boolean hasPermission(String permission) {
        return mEprivoPermissionManager.hasPermission(permission, this);
    }

    /**
     * SMTP, non-private and non-Eprivo messages are readable without any permission. Only private
     * Eprivo messages need the read permission.
     */
    public boolean hasPermissionToRead(EprivoMessage eprivoMessage) {
        return EprivoMessageUtils.isSMTP(eprivoMessage) || !eprivoMessage.isPrivate() || eprivoMessage.isNonEprivo() || hasPermission("PERMISSION_READ_RECEIVED_PRIVATE_MESSAGE");
    }

    /**
     * Compares current wall-clock milliseconds with the stored expiration. An equal value still
     * counts as not expired.
     */
    public boolean isLicenseExpired() {
        return System.currentTimeMillis() > getUserData().getLicenseExpiration();
    }

    /**
     * Only an exact match with this value counts, so any other far-future expiration is treated as
     * an ordinary licence.
     */
    public boolean isPerpetualLicence() {
        return getUserData().getLicenseExpiration() == 9999999999999L;
    }

    /**
     * False for perpetual licences and for celebrity or organization roles. Every other user is
     * reported as having features that expire.
     */
    public boolean isWillAllFeatureExpire() {
        if (isPerpetualLicence() || Role.isCelebrity(getUserRole().getName()) || Role.isOrganization(getUserRole().getName())) {
            return false;
        }
        return true;
    }

    /**
     * A trial is detected when the trial and licence expirations are identical. For example, both
     * at 1000 with current time 900 gives on trial, while current time 1100 gives trial expired.
     * Different values make both this and isTrialExpired false.
     */
    public boolean isOnTrial() {
        return getUserData().getAllFeaturesTrialExpiration() == getUserData().getLicenseExpiration() && !isAllFeaturesTrialExpired();
    }

    public boolean isTrialExpired() {
        return getUserData().getAllFeaturesTrialExpiration() == getUserData().getLicenseExpiration() && isAllFeaturesTrialExpired();
    }

    public boolean isAllFeaturesTrialExpired() {
        return System.currentTimeMillis() > getUserData().getAllFeaturesTrialExpiration();
    }

    /**
     * Changes and returns the same object. Forwarding and subject flags keep their given values.
     * Sender and metadata privatization stay on only if the user holds the matching permission;
     * otherwise they are forced to false.
     */
    public PrivacyFeatures updatePrivacyFeatures(PrivacyFeatures privacyFeatures) {
        privacyFeatures.setAllowForwarding(privacyFeatures.isAllowForwarding());
        privacyFeatures.setPrivatizeSubject(privacyFeatures.isPrivatizeSubject());
        privacyFeatures.setPrivatizeFromAddress(hasPermission("PERMISSION_PRIVATIZE_SENDER") && privacyFeatures.isPrivatizeFromAddress());
        privacyFeatures.setPrivatizeAllMetadata(hasPermission("PERMISSION_PRIVATIZE_METADATA") && privacyFeatures.isPrivatizeAllMetadata());
        return privacyFeatures;
    }

    /**
     * Null or empty IDs never match, and the comparison is case-sensitive.
     */
    public boolean isLocalUser(String eprivoID) {
        return !TextUtils.isEmpty(eprivoID) && eprivoID.equals(getUserData().getEprivoID());
    }

    /**
     * True if this device has telephony, or if the account reports an SMS-capable device
     * registered.
     */
    public boolean canCurrentUserSendSMS() {
        return AndroidUtils.hasTelephonyFeature(mContext) || getUserData().hasSMSCapableDeviceRegistered();
    }

    /**
     * Links the account on the server unless it is already among the user's accounts. When adding
     * as assistant, the link is made anyway. A full sync follows in every case. The subscriber
     * receives the link response, or null when no link call was made.
     */
    public void statLinkingAccount(UserAccount account, boolean isAssistant, CallbackSubscriber<UpdateUserSettingsResponse> subscriber) {
        Timber.d("statLinkingAccount() called with: account = [" + account + "], assistant = [" + isAssistant + "]");
        RxManager rxManager = new RxManager();
        rxManager.doInBackground(sub -> {
            try {
                boolean alreadyRegistered = false;
                for (String existingUserEprivoIDs : getUserData().getAllAccounts(true)) {
                    if (existingUserEprivoIDs.equals(account.getEprivoID())) {
                        alreadyRegistered = true;
                    }
                }
                UpdateUserSettingsResponse updateUserSettingsResponse = null;
                if (!alreadyRegistered || isAssistant) {
                    updateUserSettingsResponse = RemoteServicesManager.getInstance().linkAccount(getUserData(), account);
                }
                RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
                sub.onNext(updateUserSettingsResponse);
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                sub.onError(e);
            }
        }, subscriber);
    }

    /**
     * Unlinks the stored account for the ID, or a bare UserAccount built from the ID if none is
     * stored. A primary account using physical separation also unlinks its carrier B account.
     * Otherwise the primary owning this assistant has physical separation set to false on the
     * returned object before the remote call. A full sync follows, and the response is passed on.
     */
    public void statUnLinkingAccount(String eprivoID, CallbackSubscriber<UpdateUserSettingsResponse> subscriber) {
        RxManager rxManager = new RxManager();
        rxManager.doInBackground(sub -> {
            try {
                List<UserAccount> accountsToUnlink = new ArrayList<>();
                UserAccount accountToUnlink = getUserData().getUserAccountWithPrimary(eprivoID);
                if (accountToUnlink == null) {
                    accountToUnlink = new UserAccount(eprivoID);
                }
                accountsToUnlink.add(accountToUnlink);
                if (accountToUnlink.isPrimary() && accountToUnlink.isUsePhysicalSeparation()) {
                    accountsToUnlink.add(new UserAccount(accountToUnlink.getCarrierB()));

                } else {
                    UserAccount primary = getUserData().getPrimaryAccountForAssistant(eprivoID);
                    if (primary != null) {
                        primary.setUsePhysicalSeparation(false);
                    }
                }
                UpdateUserSettingsResponse response = RemoteServicesManager.getInstance().unlinkAccount(getUserData(), accountsToUnlink);
                RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
                sub.onNext(response);
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                sub.onError(e);
            }
        }, subscriber);
    }

    /**
     * True when fromAddress is the ID of an account listed for toAddress, or equals that account's
     * backup email for the current user. Empty input returns false, and any exception is printed
     * and also returns false.
     */
    public boolean isAccountCombinationValid(String fromAddress, String toAddress) {
        try {
            if (TextUtils.isEmpty(fromAddress) || TextUtils.isEmpty(toAddress)) {
                return false;
            }

            List<UserAccount> list = getUserData().getAllAccountsForAssistant(toAddress);
            for (UserAccount model : list) {
                if (model.getEprivoID().equals(fromAddress)
                        || (!TextUtils.isEmpty(model.getBackupEmailAddress(getUserData().getEprivoID()))
                        && model.getBackupEmailAddress(getUserData().getEprivoID()).equals(fromAddress))
                ) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reconciles local linked accounts with a remote list, using equals for identity and isSame
     * for content. Local accounts missing remotely are removed and returned. The summary marks
     * changed accounts ⟲, new remote ones ➕ and removed ones ➖. New remote accounts are only
     * reported, not added here.
     */
    public List<UserAccount> handleAccountsSync(List<UserAccount> otherAccounts) {
        List<UserAccount> accountsToRemove = new ArrayList<>();
        String messageInfo = "";
        for (UserAccount existingAccount : getUserData().getLinkedUserSettings()) {
            if (!otherAccounts.contains(existingAccount)) {
                accountsToRemove.add(existingAccount);
            } else {
                for (UserAccount remotelyAccount : otherAccounts) {
                    if (remotelyAccount.equals(existingAccount) && !remotelyAccount.isSame(existingAccount)) {
                        messageInfo += "\n⟲" + remotelyAccount.getEprivoID();
                    }
                }
            }
        }

        for (UserAccount remoteAccount : otherAccounts) {
            if (!getUserData().getLinkedUserSettings().contains(remoteAccount)) {
                messageInfo += "\n➕ " + remoteAccount.getEprivoID();
            }
        }

        // Removal waits until both scans finish, so the linked list is not changed while being
        // iterated and the ➕ check still sees the old list.
        for (UserAccount deletedAccount : accountsToRemove) {
            removeAccount(deletedAccount);
            messageInfo += "\n➖ " + deletedAccount.getEprivoID();
        }

        // Any change sends the carrier.updated broadcast. The toast appears only in dev mode.
        if (!TextUtils.isEmpty(messageInfo)) {
            if (EprivoApplication.isDevModeEnabled()) {
                EToast.showD(mContext, "Accounts update: " + messageInfo, Toast.LENGTH_SHORT);
            }
            mContext.sendBroadcast(new Intent("carrier.updated"));
        }

        return accountsToRemove;
    }

    /**
     * Drops the account from the linked settings list and drops its ID from the alias list.
     */
    private void removeAccount(UserAccount account) {
        getUserData().getLinkedUserSettings().remove(account);
        getUserData().getLinkedAliases().remove(account.getEprivoID());
    }

    /**
     * Uses the carrier's own signature HTML if set, else the app-wide one. A non-empty result is
     * wrapped in a div with id generated_signature; an empty fallback is returned unwrapped.
     */
    public String generateSignatureWrapper(String carrierID) {
        String signature = "";
        CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(carrierID);
        if (!TextUtils.isEmpty(carrierSettings.getSignatureHtml())) {
            signature = carrierSettings.getSignatureHtml();
        } else {
            signature = EprivoPreferences.getInstance().getAppSetting().getSignatureHtml();
        }

        if (!TextUtils.isEmpty(signature)) {
            signature = "<div id='generated_signature'>" + signature + "</div>";
        }

        return signature;
    }

    public LocalAWSUser getUserData() {
        return mUserData;
    }

}
