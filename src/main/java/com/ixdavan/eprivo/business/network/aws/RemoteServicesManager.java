/*
 * Wraps the remote account service behind one shared object. Most calls first rebuild the
 * Cognito-backed user state through refreshUserStateSync, then send a request through
 * RemoteServiceWrapper with the current UserState, and most pass the reply through
 * checkResponseForErrors. That check and several authentication callbacks can call lockUser, which
 * forces password login and expires the session, but only when the login screen is not already up
 * and the force flag is not yet set. syncUserSettingsSync is the main inbound path: it copies the
 * server's view of the user, linked accounts, keys and group members into UserManager,
 * preferences, the key store and the contact manager. The asynchronous variants run these same
 * blocking calls on the io scheduler through the inherited doInBackground helper.
 */
package com.ixdavan.eprivo.business.network.aws;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArraySet;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.service.RemoteServiceErrors;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.CarrierDomain;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.QueryType;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.aws.service.model.request.DisableVpeAccountsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.GetSmtpCredentialsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.GetUrlForSharedFilesRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ReceiverKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SendVerificationCodeRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SendVipVirtualActivatedEmailRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SenderKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ShareFilesCloudS3Request;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ShareFilesCloudS3Response;
import com.ixdavan.eprivo.business.network.aws.service.model.request.UpdateSettingsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.VerifyEmailLinkCodeRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.response.BatchKeyResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetGroupMembersResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetSmtpCredentialsResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetUrlForSharedFilesResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.OAuthSettingsResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.QueryUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SendVerificationCodeResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.StartTrialResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.device.AndroidUtils;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Shared manager whose dependencies are injected in the constructor. It relies on doInBackground
 * and runOnUIThread, which are not declared here and so come from RxManager.
 */
public class RemoteServicesManager extends RxManager {
    /**
     * Placed in the action field of every failure response built locally: a null server reply, an
     * exception while processing a sync, and a caught failure in the
     * updateUserSettingsOnServiceSync overloads.
     */
    public static final String AUTHENTICATE_ACTION = "com.eprivo.applicationservices.action.AuthenticateUserAction";
    public static final String UPDATE_SETTINGS_ACTION = "com.eprivo.applicationservices.action.UpdateSettingsAction";
    private static final String TAG = RemoteServicesManager.class.getSimpleName();
    private static final String CA_CERT_FILE_NAME = "cacert.pem";
    /**
     * Created when the class loads, so getInstance only builds a new object after setInstance has
     * stored null.
     */
    private static RemoteServicesManager remoteServicesManager = new RemoteServicesManager();

    @Inject Context mContext;
    @Inject CognitoHelper mCognitoHelper;
    @Inject SessionManager mSessionManager;
    @Inject EprivoKeyStore mEprivoKeyStore;
    @Inject RecallMessageManager mRecallMessageManager;
    @Inject UserManager mUserManager;
    @Inject AnalyticsManager mAnalyticsManager;
    @Inject CarrierManager mCarrierManager;
    @Inject EprivoContactManager mEprivoContactManager;
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;

    /**
     * A single worker thread, so contact-sync tasks submitted through getSyncContactExecutor run
     * one at a time in submission order. Nothing in this class shuts it down.
     */
    final ExecutorService mSyncContactExecutor = Executors.newSingleThreadExecutor();

    private RemoteServicesManager() {
        EprivoApplication.component()
                .inject(this);
    }

    /**
     * Returns the shared instance. A new one is built only when the field is null, and that
     * happens only after setInstance(null), because the field is set when the class loads.
     */
    public static RemoteServicesManager getInstance() {
        if (remoteServicesManager == null) {
            remoteServicesManager = new RemoteServicesManager();
        }

        return remoteServicesManager;
    }

    /**
     * Replaces the object returned by getInstance. batchQueryUsersWithEmailAddressSync calls
     * getInstance().queryUserSync rather than this, so a replacement set here also receives those
     * per-address queries.
     */
    public static void setInstance(RemoteServicesManager instance) {
        remoteServicesManager = instance;
    }

    /**
     * Builds a multi-line debug dump of the authentication details and the user pool. Identifiers
     * go through maskIfNotDevelString; OsInfo and RegionId are appended unmasked.
     */
    private static String userStateToString(UserState userState) {
        String ret = "User state: " + userState;
        try {
            ret += "\n  - Auh details ";
            ret += "\n      EprivoID " + RegexUtils.maskIfNotDevelString(userState.getAuthenticationDetails().getEprivoID());
            ret += "\n      Hostname " + RegexUtils.maskIfNotDevelString(userState.getAuthenticationDetails().getHostname());
            ret += "\n      InstallationID " + RegexUtils.maskIfNotDevelString(userState.getAuthenticationDetails().getInstallationID());
            ret += "\n      OsInfo " + userState.getAuthenticationDetails().getOsInfo();
            ret += "\n  - User pool ";
            ret += "\n      IdentityPoolId " + RegexUtils.maskIfNotDevelString(userState.getUserPool().getIdentityPoolId());
            ret += "\n      AccountId " + RegexUtils.maskIfNotDevelString(userState.getUserPool().getAccountId());
            ret += "\n      ClientId " + RegexUtils.maskIfNotDevelString(userState.getUserPool().getClientId());
            ret += "\n      ClientSecret " + RegexUtils.maskIfNotDevelString(userState.getUserPool().getClientSecret());
            ret += "\n      RegionId " + userState.getUserPool().getRegionId();
            ret += "\n      UserPoolId " + RegexUtils.maskIfNotDevelString(userState.getUserPool().getUserPoolId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns true if the user state was refreshed; otherwise throws.
     */
    public boolean refreshUserStateSync() throws EprivoNativeException {
        // The stored EprivoID identifies whose Cognito state resumeUserState restores before the
        // login task runs.
        String eprivoID = mUserManager.getUserData()
                .getEprivoID();
        mCognitoHelper.resumeUserState(eprivoID);

        // A one-element array lets the anonymous handler record an error, because it can only
        // capture effectively final locals. The check after loginSync reads whatever the handler
        // has stored by then.
        EprivoNativeException[] exception = {null};
        // COGNITO_ONLY mode with device credentials and no password, so prompts for details, MFA
        // or a challenge cannot be answered here. Those callbacks lock the user and record an
        // error instead.
        new UserLoginTask(eprivoID, UserLoginTask.AuthMode.COGNITO_ONLY, AnalyticsManager.LoginMethod.DEVICE_CREDENTIALS, new EprivoAuthenticationHandler() {
            @Override
            public void onPreAuthtentication() {

            }

            @Override
            public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {

            }

            @Override
            public void onAWSSuccess(LocalAWSUser awsUser) {

            }

            @Override
            public void onAWSFailed(String errorMessage) {

            }

            // An unverified user is locked, but no exception is recorded, so the method still
            // returns true in this case.
            @Override
            public void onUserNotVerified(CognitoUser user) {
                lockUser();
            }

            @Override
            public void onWaitingToGeneratePrivateKey() {

            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String s) {
                // The lock comes before the exception is stored, so the force-password flag is
                // already set when the caller sees the throw.
                lockUser();
                Timber.d("getAuthenticationDetails() called with: authenticationContinuation = [" + authenticationContinuation + "], userId = [" + s + "]");
                exception[0] = new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR,
                        "Authentication detail required.");
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                lockUser();
                exception[0] = new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, "MFA required.");

            }

            @Override
            public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
                lockUser();
                exception[0] = new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR,
                        "Challenge required.");
            }

            // A plain failure records an error but does not lock the user, unlike the prompt
            // callbacks above.
            @Override
            public void onFailure(Exception e) {
                exception[0] = new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR,
                        "Challenge required.");
            }
        }).loginSync();

        // The stored error is rethrown on the caller's thread. The updateUserSettingsOnServiceSync
        // overloads catch it and turn it into a failure response; most other callers let it
        // propagate.
        if (exception[0] != null) {
            throw exception[0];
        }

        return true;
    }

    /**
     * Runs a verification-only login and returns nothing. Its only visible effects are the toast
     * and possibly locking the user, driven by onAWSFailed and onUserNotVerified.
     */
    public void verifyUserState(AnalyticsManager.LoginMethod loginMethod, String userPassword) {
        String eprivoID = mUserManager.getUserData()
                .getEprivoID();
        mCognitoHelper.resumeUserState(eprivoID);

        // Here only onAWSFailed and onUserNotVerified act; challenge, MFA and failure callbacks
        // are ignored and leave the session as it is.
        final UserLoginTask userLoginTask = new UserLoginTask(eprivoID, UserLoginTask.AuthMode.USER_VERIFICATION_ONLY, loginMethod, new EprivoAuthenticationHandler() {
            @Override
            public void onPreAuthtentication() {

            }

            @Override
            public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {

            }

            @Override
            public void onAWSSuccess(LocalAWSUser awsUser) {

            }

            @Override
            public void onAWSFailed(String errorMessage) {
                Timber.d("onAWSFailed() called with: message = [" + errorMessage + "]");
                // Only messages that SessionManager.shouldLockSession accepts show a toast and
                // lock; any other AWS failure is only logged.
                if (SessionManager.shouldLockSession(errorMessage)) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT)
                            .show();
                    lockUser();
                }
            }

            @Override
            public void onUserNotVerified(CognitoUser user) {
                lockUser();
            }

            @Override
            public void onWaitingToGeneratePrivateKey() {

            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String s) {

            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {

            }

            @Override
            public void authenticationChallenge(ChallengeContinuation challengeContinuation) {

            }

            @Override
            public void onFailure(Exception exception) {

            }
        });

        // A non-empty password goes to login(password); null or empty uses the no-argument login.
        if (!TextUtils.isEmpty(userPassword)) {
            userLoginTask.login(userPassword);
        } else {
            userLoginTask.login();
        }
    }

    /**
     * Forces the next login to use a password. The printed stack trace records in the log which
     * path triggered the lock; nothing is thrown.
     */
    private void lockUser() {
        Timber.d("lockUser() called");
        new Exception("Lock state").printStackTrace();

        AppSetting appSetting = EprivoPreferences.getInstance()
                .getAppSetting();
        // While LoginActivity is already started nothing changes. Otherwise the work happens only
        // when the flag is still false, so repeated calls after the first do nothing until
        // something clears the flag.
        if (!LoginActivity.sIsActivityStarted) {
            if (!appSetting.isForcePasswordBasedLogin()) {
                // The flag is saved before the UI work is posted, so it is persisted even if the
                // broadcast and the timer expiry run later.
                appSetting.setForcePasswordBasedLogin(true);
                EprivoPreferences.getInstance()
                        .saveAppSetting(appSetting);
                // The broadcast and the session-timer expiry go to the UI thread through
                // runOnUIThread. The expiry call passes false.
                runOnUIThread(() -> {
                    mContext.sendBroadcast(new Intent("carrier.updated"));
                    mSessionManager.expireSessionTimer(mContext, false);
                });
            }
        } else {
            Timber.d("lockUser -> Login activity is already shown");
        }
    }

    /**
     * Returns the same response object, so callers can wrap a wrapper call directly. When
     * RemoteServiceErrors finds no error the response is untouched.
     */
    private <T extends Response> T checkResponseForErrors(T response) {
        RemoteServiceErrors.Error error = RemoteServiceErrors.getError(response);
        if (error != null) {
            // Errors that do not allow alternate login save their message as the password-based
            // login error and lock the user; other errors only rewrite the result.
            if (!error.isAllowAlternateLogin()) {
                AppSetting appSetting = EprivoPreferences.getInstance()
                        .getAppSetting();
                appSetting.setPasswordBasedLoginError(error.getMessage());
                EprivoPreferences.getInstance()
                        .saveAppSetting(appSetting);
                Timber.d("checkResponseForErrors: " + error + " response " + response);
                lockUser();
            }

            // For every detected error the server's result text is replaced by the mapped error
            // message, so callers show that message.
            response.setResult(error.getMessage());
        }

        return response;
    }

    /**
     * Refreshes the user state when asked, then pulls the full account state from the server and
     * spreads it over local stores. On an early failure it returns before touching any local
     * state.
     */
    public SyncUserResponse syncUserSettingsSync(boolean refreshUSerState, boolean passwordAuthenticated) throws EprivoNativeException {
        Timber.d("syncUserSettingsSync() called with: refreshUSerState = [" + refreshUSerState + "], passwordAuthenticated = [" + passwordAuthenticated + "]");
        if (refreshUSerState) {
            refreshUserStateSync();
        }

        String lastPurchaseJSON = EprivoPreferences.getInstance()
                .getAppSetting()
                .getLastPurchaseJSON();

        // The third argument is always the literal "-". A missing purchase JSON is sent as an
        // empty string, and the device time zone id comes from AndroidUtils.
        SyncUserResponse syncResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .syncUserSettings(mCognitoHelper.getUserState(), passwordAuthenticated, "-", TextUtils.isEmpty(lastPurchaseJSON) ? "" : lastPurchaseJSON, AndroidUtils.getTimezoneId()));

        // A null reply becomes a local failure carrying AUTHENTICATE_ACTION.
        if (syncResponse == null) {
            syncResponse = new SyncUserResponse();
            syncResponse.setResult("Invalid server response. Found null.");
            syncResponse.setSuccess(false);
            syncResponse.setAction(AUTHENTICATE_ACTION);
            return syncResponse;
        } else {
            // A server failure is returned as is. The only local change is a saved
            // permanently-disabled flag when the server reports it.
            if (!syncResponse.getSuccess()) {
                if (syncResponse.isPermanentlyDisabled()) {
                    AppSetting appSetting = EprivoPreferences.getInstance()
                            .getAppSetting();
                    appSetting.setPermanentlyDisabled(true);
                    EprivoPreferences.getInstance()
                            .saveAppSetting(appSetting);
                }
                return syncResponse;
            }
        }

        AWSUser loggedAWSUser = syncResponse.getLoggedUser();
        // resetUserData runs before getUserData, so localAWSUser is the freshly reset record that
        // the lines below fill in. It is saved by persistUserData later on.
        mUserManager.resetUserData();
        LocalAWSUser localAWSUser = mUserManager.getUserData();

        if (loggedAWSUser != null) {
            // When the server has no Cognito identity for the user, or a different one from the
            // local credentials provider, the local identity is pushed back through the
            // UpdateSettingsRequest overload. That overload refreshes the user state again.
            if (TextUtils.isEmpty(loggedAWSUser.getCognitoIdentityID()) || !loggedAWSUser.getCognitoIdentityID()
                    .equals(mCognitoHelper.getAWSCredentialsProvider()
                            .getIdentityId())) {
                UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest();
                String identityId = mCognitoHelper.getAWSCredentialsProvider()
                        .getIdentityId();
                // An empty local identity sends nothing; otherwise the update is sent and a
                // non-fatal exception is recorded in Crashlytics.
                if (!TextUtils.isEmpty(identityId)) {
                    UserSettings userSettings = new UserSettings();
                    userSettings.setCognitoIdentityID(identityId);
                    updateSettingsRequest.setUserSettings(userSettings);
                    updateSettingsRequest.init(mCognitoHelper.getUserState());

                    updateUserSettingsOnServiceSync(updateSettingsRequest);
                    FirebaseCrashlytics.getInstance()
                            .recordException(new Exception("Cognito Id was missing, and we needed to update it."));
                }
            }

            String eprivoID = loggedAWSUser.getEprivoID();
            localAWSUser.setEprivoID(eprivoID);
            localAWSUser.setExpired(syncResponse.getExpired());
            localAWSUser.setIapTypeS(loggedAWSUser.getIapTypeS());
            // The subscription error is copied from the result text only when the server marks the
            // user expired.
            if (syncResponse.getExpired()) {
                localAWSUser.setSubscriptionError(syncResponse.getResult());
            }

            localAWSUser.setPhoneNumber(loggedAWSUser.getPhoneNumber());

            // Drop linked accounts on the privacy domains for these variants
            if (EprivoApplication.isVariantEmail() || EprivoApplication.isVariantCollaboration()) {
                // Removes in place every linked account whose EprivoID ends with one of the two
                // privacy-domain suffixes. Null accounts and null ids are kept.
                CollectionUtils.remove(syncResponse.getLinkedUserSettings(), linkedAccount -> {
                    if (linkedAccount != null && linkedAccount.getEprivoID() != null && (
                            linkedAccount.getEprivoID()
                                            .endsWith("@privacy.vendor.example")
                                    || linkedAccount.getEprivoID()
                                    .endsWith("@dev.privacy.vendor.example"))) {
                        return true;
                    } else {
                        return false;
                    }
                });
            }
            // Disabled or removed linked accounts
            for (UserAccount leftAccount : mUserManager.handleAccountsSync(syncResponse.getLinkedUserSettings())) {
                mEprivoMessageStoreManager.removeAccount(leftAccount.getCarrierA());
                mEprivoMessageStoreManager.removeAccount(leftAccount.getCarrierB());
            }

            // The filtered list is stored, so the removed privacy-domain accounts also disappear
            // from the local user.
            localAWSUser.setLinkedUserSettings(syncResponse.getLinkedUserSettings());

            try {
                mUserManager.syncUserSettings(loggedAWSUser);
                // When the server's carrier A differs from the username of the local carrier for
                // this EprivoID, the local carrier is renamed and saved.
                if (!TextUtils.isEmpty(loggedAWSUser.getCarrierA()) && !loggedAWSUser.getCarrierA()
                        .equals(mCarrierManager.getCarrier(eprivoID)
                                .getUserName())) {
                    mCarrierManager.getCarrier(eprivoID)
                            .updateWithUsername(loggedAWSUser.getCarrierA());
                    mCarrierManager.saveCarrier(mCarrierManager.getCarrier(eprivoID));
                }
            } catch (Exception e) {
                e.printStackTrace();
                syncResponse = new SyncUserResponse();
                syncResponse.setResult("FAILED to process server response. " + e.getLocalizedMessage());
                syncResponse.setSuccess(false);
                syncResponse.setAction(AUTHENTICATE_ACTION);
                return syncResponse;
            }

            AppSetting appSetting = EprivoPreferences.getInstance()
                    .getAppSetting();
            appSetting.setAllowLogging(loggedAWSUser.isAllowLogging());
            // An empty validation error is stored as null, so a present error always has text.
            appSetting.setPurchaseValidationError(!TextUtils.isEmpty(syncResponse.getIapValidationError()) ? syncResponse.getIapValidationError() : null);

            // When no trial response is stored, one is created with success true. Its expiry and
            // server time are then overwritten from this sync.
            StartTrialResponse trialResponse = appSetting.getTrialResponse();
            if (trialResponse == null) {
                trialResponse = new StartTrialResponse();
                trialResponse.setSuccess(true);
                appSetting.setTrialResponse(trialResponse);
            }
            trialResponse.setTrialExpiration(loggedAWSUser.getAllFeaturesTrialExpiration());
            trialResponse.setCurrentTimeStamp(syncResponse.getCurrentTimeStamp());

            EprivoPreferences.getInstance()
                    .saveAppSetting(appSetting);

            FirebaseCrashlytics.getInstance()
                    .setCustomKey("LICENSE_EXPIRATION", loggedAWSUser.getLicenseExpiration());
        }
        // Runs even when the server sent no logged user. A null list of expired ids becomes an
        // empty copy, so readers never see null.
        if (syncResponse.getExpiredMessageIDs() != null) {
            localAWSUser.setExpiredMessageIds(new ArrayList<>(syncResponse.getExpiredMessageIDs()));
        } else {
            localAWSUser.setExpiredMessageIds(new ArrayList<>());
        }

        localAWSUser.setEndpointARNs(syncResponse.getEndpointARNs());
        localAWSUser.setApplicationArn(syncResponse.getApplicationArn());

        // The user data is saved before the recall manager starts, so that manager sees the
        // updated record.
        mUserManager.persistUserData();

        mRecallMessageManager.start();

        // The full name of the primary account and of each linked account is copied into that
        // account's CarrierSettings.
        CarrierSettings carrierSettings = EprivoPreferences.getInstance()
                .getCarrierSettings(localAWSUser.getEprivoID());

        carrierSettings.setFullName(localAWSUser.getFullName());
        EprivoPreferences.getInstance()
                .saveCarrierSettings(localAWSUser.getEprivoID(), carrierSettings);

        for (UserAccount userAccount : localAWSUser.getLinkedUserSettings()) {
            CarrierSettings linkedCarrierSettings = EprivoPreferences.getInstance()
                    .getCarrierSettings(userAccount.getEprivoID());
            linkedCarrierSettings.setFullName(userAccount.getFullName());
            EprivoPreferences.getInstance()
                    .saveCarrierSettings(userAccount.getEprivoID(), linkedCarrierSettings);
        }

        List<PkiKeyPair> pkiKeysToSave = syncResponse.getPkiKeysToSave();
        // The key store receives the default key id and the server's keys for the primary
        // EprivoID; the third argument is null.
        mEprivoKeyStore.syncKeysFromServer(syncResponse.getDefaultPkiKeyID(), pkiKeysToSave, null, localAWSUser.getEprivoID());

        // Group members are applied only when the list is non-empty. The celebrity permission is
        // passed along as a flag.
        if (syncResponse.getGroupMembers() != null && !syncResponse.getGroupMembers()
                .isEmpty()) {
            mEprivoContactManager.updateGroup(syncResponse.getGroupMembers(), mUserManager.hasPermission("PERMISSION_CELEBRITY_USER"));
        }

        return syncResponse;
    }

    /**
     * Does not refresh the user state first. Any exception yields null instead of a response,
     * while a returned error can still lock the user through checkResponseForErrors.
     */
    public OAuthSettingsResponse queryOAuthSettingsAnonymousSync(CarrierDomain domain) {
        Timber.d("syncUserSettingsSync: ");
        OAuthSettingsResponse syncResponse = null;

        try {
            syncResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .queryOAuthSettingsAnonymous(mCognitoHelper.getUserState(), domain));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return syncResponse;
    }

    /**
     * Sends the user with the endpoint ARN to add and those to remove, plus an empty
     * linked-account list. A null added ARN is sent as an empty string.
     */
    public UpdateUserSettingsResponse updateUserSettingsOnServiceSync(LocalAWSUser awsUser, String addedEndpointArn, List<String> removedEndpointArns) {
        Timber.d("updateUserSettingsOnServiceSync: " + awsUser + "\n     Add endpoint ARN: " + addedEndpointArn + "\n     Remove endpoint ARN: " +
                removedEndpointArns);
        if (addedEndpointArn == null) {
            addedEndpointArn = "";
        }

        // Created before the try, so the catch always has an object to fill with the failure and
        // AUTHENTICATE_ACTION, including when refreshUserStateSync throws.
        UpdateUserSettingsResponse response = new UpdateUserSettingsResponse();
        try {
            refreshUserStateSync();
            UserSettings userSettings = new UserSettings(awsUser, awsUser.getIapTypeS(), awsUser.getEnableAnalytics(), addedEndpointArn, removedEndpointArns, Collections.emptyList());
            response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .updateSettings(mCognitoHelper.getUserState(), userSettings));
        } catch (Exception e) {
            e.printStackTrace();
            response.setResult(e.getMessage());
            response.setSuccess(false);
            response.setAction(AUTHENTICATE_ACTION);
        }

        return response;
    }

    /**
     * Same failure handling as the overload above, but the caller's UserSettings are sent
     * unchanged.
     */
    public UpdateUserSettingsResponse updateUserSettingsOnServiceSync(UserSettings userSettings) {
        UpdateUserSettingsResponse response = new UpdateUserSettingsResponse();
        try {
            refreshUserStateSync();

            response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .updateSettings(mCognitoHelper.getUserState(), userSettings));
        } catch (Exception e) {
            e.printStackTrace();
            response.setResult(e.getMessage());
            response.setSuccess(false);
            response.setAction(AUTHENTICATE_ACTION);
        }

        return response;
    }

    /**
     * Used by syncUserSettingsSync to push a missing Cognito identity. The request must already be
     * initialised with the user state.
     */
    public UpdateUserSettingsResponse updateUserSettingsOnServiceSync(UpdateSettingsRequest updateSettingsRequest) {
        UpdateUserSettingsResponse response = new UpdateUserSettingsResponse();
        try {
            refreshUserStateSync();
            response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .updateSettings(mCognitoHelper.getUserState(), updateSettingsRequest));
        } catch (Exception e) {
            e.printStackTrace();
            response.setResult(e.getMessage());
            response.setSuccess(false);
            response.setAction(AUTHENTICATE_ACTION);
        }

        return response;
    }

    /**
     * Changes the caller's linked-account list in place before sending. Example: with linked [a],
     * linking a again only replaces its carrier B; linking b appends it and adds b to the linked
     * aliases; linking the user's own id changes nothing.
     */
    public UpdateUserSettingsResponse linkAccount(LocalAWSUser user, UserAccount newUserAccount) throws EprivoNativeException {
        refreshUserStateSync();
        List<UserAccount> linkedUserSettings = user.getLinkedUserSettings();
        boolean updated = false;
        for (UserAccount account : linkedUserSettings) {
            // Existing one is being updated
            if (account.getEprivoID()
                    .equals(newUserAccount.getEprivoID())) {
                account.setCarrierB(newUserAccount.getCarrierB());
                updated = true;
            }
        }
        // A new address is one that matched no linked account and is not the user's primary
        // EprivoID.
        boolean newAddress = !updated && !user.getEprivoID()
                .equals(newUserAccount.getEprivoID());
        if (newAddress) {
            linkedUserSettings.add(newUserAccount);
        }

        UserSettings userSettings = new UserSettings(user, user.getIapTypeS(), user.getEnableAnalytics(), "", Collections.emptyList(), linkedUserSettings);
        UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest();
        updateSettingsRequest.init(mCognitoHelper.getUserState());
        updateSettingsRequest.setUserSettings(userSettings);
        if (newAddress) {
            updateSettingsRequest.setAddToLinkedAliases(Collections.singleton(newUserAccount.getEprivoID()));
        }

        // The reply is not passed through checkResponseForErrors, so server errors neither lock
        // the user nor rewrite the result.
        return RemoteServiceWrapper.getInstance()
                .updateSettings(mCognitoHelper.getUserState(), updateSettingsRequest);
    }

    /**
     * Sends the user's current settings and linked accounts without any local change. Like
     * linkAccount, it skips checkResponseForErrors.
     */
    public UpdateUserSettingsResponse updateUserSettings(LocalAWSUser user) throws EprivoNativeException {
        refreshUserStateSync();
        List<UserAccount> linkedUserSettings = user.getLinkedUserSettings();
        UserSettings userSettings = new UserSettings(user, user.getIapTypeS(), user.getEnableAnalytics(), "", Collections.emptyList(), linkedUserSettings);
        UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest();
        updateSettingsRequest.init(mCognitoHelper.getUserState());
        updateSettingsRequest.setUserSettings(userSettings);
        return RemoteServiceWrapper.getInstance()
                .updateSettings(mCognitoHelper.getUserState(), updateSettingsRequest);
    }

    /**
     * Removes the given accounts from the caller's list, matching with UserAccount equality, and
     * collects their ids into the aliases the server should unlink.
     */
    public UpdateUserSettingsResponse unlinkAccount(LocalAWSUser user, List<UserAccount> userAccts) throws EprivoNativeException {
        Timber.d("unlinkAccount() called with: user = [" + user + "], accounts = [" + userAccts + "]");
        refreshUserStateSync();
        List<UserAccount> linkedAccounts = user.getLinkedUserSettings();
        Set<String> removeFromLinkedAliases = new ArraySet<>();
        for (UserAccount account : userAccts) {
            linkedAccounts.remove(account);
            removeFromLinkedAliases.add(account.getEprivoID());
        }

        UserSettings userSettings = new UserSettings(user.getCarrierB(), user.getIapTypeS(), user.isKeepInInbox(), user.isUsePhysicalSeparation(), user.getEnableAnalytics(), "",
                Collections.emptyList(), linkedAccounts);

        // The parent contact's sync state is reset to 0 before the server call, so it stays reset
        // even if the request fails. The transaction is committed only when this call opened it.
        try (Realm realm = RealmHelper.getRealmInstance()) {
            boolean beginTransactionStarted = RealmHelper.beginTransaction(realm);
            // Reset the parent contact's sync state
            mEprivoContactManager.getEprivoContact(realm, user.getEprivoID())
                    .setSyncState(0);

            if (beginTransactionStarted) {
                RealmHelper.commitTransaction(realm);
            }
        }

        UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest();
        updateSettingsRequest.init(mCognitoHelper.getUserState());
        updateSettingsRequest.setRemoveLinkedAliases(removeFromLinkedAliases);
        updateSettingsRequest.setUserSettings(userSettings);

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .updateSettings(mCognitoHelper.getUserState(), updateSettingsRequest));
    }

    /**
     * The referral is tracked in analytics only when the server reports success after error
     * mapping.
     */
    public UpdateUserSettingsResponse updateReferredBy(LocalAWSUser user, String referredBy, MessagePrivacyFeatures features) throws EprivoNativeException {
        refreshUserStateSync();
        UserSettings userSettings = new UserSettings(user.getCarrierB(), user.getIapTypeS(), user.isKeepInInbox(), user.isUsePhysicalSeparation(), user.getEnableAnalytics(), "",
                Collections.emptyList(), user.getLinkedUserSettings());

        UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest();
        updateSettingsRequest.init(mCognitoHelper.getUserState());
        updateSettingsRequest.setUserSettings(userSettings);
        updateSettingsRequest.setReferredBy(referredBy);

        UpdateUserSettingsResponse updateUserSettingsResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .updateSettings(mCognitoHelper.getUserState(), updateSettingsRequest));

        if (updateUserSettingsResponse.getSuccess()) {
            mAnalyticsManager.trackReferral(features);
        }

        return updateUserSettingsResponse;
    }

    /**
     * The purchase string goes into the receipt field, with IapType set to "Android", alongside
     * the user's current settings.
     */
    public UpdateUserSettingsResponse updateWithNewPurchase(LocalAWSUser user, String newPurchase) throws EprivoNativeException {
        refreshUserStateSync();
        UserSettings userSettings = new UserSettings(user.getCarrierB(), user.getIapTypeS(), user.isKeepInInbox(), user.isUsePhysicalSeparation(), user.getEnableAnalytics(), "",
                Collections.emptyList(), user.getLinkedUserSettings());
        userSettings.setiOSReceipt(newPurchase);
        userSettings.setIapType("Android");

        UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest();
        updateSettingsRequest.init(mCognitoHelper.getUserState());
        updateSettingsRequest.setUserSettings(userSettings);

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .updateSettings(mCognitoHelper.getUserState(), updateSettingsRequest));
    }

    /**
     * Any exception, including a failed refresh, returns null instead of a failure response.
     */
    public Response registerSNSSync(String deviceToken, String appName, String applicationId) {
        try {
            refreshUserStateSync();
            Response response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .registerForPushNotifications(mCognitoHelper.getUserState(), deviceToken, appName, applicationId));
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Response pushSMSReqSync(String senderUniqueID, String applicationId, String messageId, String subject, List<String> receivers, String sender) {
        try {
            refreshUserStateSync();

            // A null or empty receiver list is sent as a single empty string.
            if (CollectionUtils.isEmpty(receivers)) {
                receivers = Collections.singletonList("");
            }

            Response response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .pushSMS(mCognitoHelper.getUserState(), senderUniqueID, applicationId, messageId, subject, receivers, sender));

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up users by address. On a local build, addresses containing example.com return an
     * empty list before any network call.
     */
    public List<AWSUser> queryUserSync(String email, String carrierLabel, boolean returnActiveOnly) throws EprivoNativeException {
        if (EprivoApplication.isLocalBuild() && email.contains("example.com")) {
            Timber.d("queryUserSync return empty for example.com ");
            return new ArrayList<>();
        }

        Timber.d("queryUserSync called with: emailAddress = [" + RegexUtils.emailToHiddenForm(email) + "], carrierRole = [" + carrierLabel + "], onlyReturnActiveUsers = [" + returnActiveOnly +
                "]");
        refreshUserStateSync();

        // The empty-address check comes after the refresh, so a refresh failure is thrown before
        // this error.
        if (email == null || email.isEmpty()) {
            Timber.w("queryUserSync(): Cannot look up contact with empty Carrier email ID. Skipping.");
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, mContext.getResources()
                    .getString(R.string.error_emptyEmailAddressForRemoteQuery));
        }

        QueryType queryType = QueryType.EPRIVO_ID;
        // A null or empty label means "A". "A" queries by EprivoID; any other label queries by
        // carrier B.
        String carrierRole = carrierLabel != null && !carrierLabel.isEmpty() ? carrierLabel : "A";
        UserState userState = mCognitoHelper.getUserState();

        if (carrierRole.equals("A")) {
            queryType = QueryType.EPRIVO_ID;
        } else {
            queryType = QueryType.CARRIER_B;
        }

        Timber.d("queryUser(): \n\n" + userStateToString(userState) + "\n\n" + "Query type " + queryType + "\n" + "Email " + RegexUtils.emailToHiddenForm(email));

        QueryUserResponse queryUserResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .queryUser(userState, queryType, email));

        // A null match list is replaced by an empty one, so the filtering and size checks below
        // never see null.
        if (queryUserResponse.getMatchedUsers() == null) {
            queryUserResponse.setMatchedUsers(new ArrayList<>());
        }

        List<AWSUser> matchedUserList = queryUserResponse.getMatchedUsers();

        // With returnActiveOnly, inactive matches are dropped before the fallback check. An
        // address whose only matches are inactive therefore still falls through to the carrier B
        // query.
        if (returnActiveOnly) {
            List<AWSUser> filteredList = new ArrayList<>();

            for (AWSUser awsUser : matchedUserList) {
                if (awsUser.isActive()) {
                    filteredList.add(awsUser);
                }
            }

            matchedUserList = filteredList;
        }

        // The fallback happens only when no label was given. It calls itself with "B", which is a
        // non-empty label, so it recurses at most once. Example: no label and no carrier A match,
        // so the method returns the carrier B result, which may be empty.
        if (matchedUserList.size() == 0 && (carrierLabel == null || carrierLabel.isEmpty())) {
            //If we didn't find any Carrier A with this email, check to see if this is a Carrier B
            matchedUserList = queryUserSync(email, "B", returnActiveOnly);
        }

        return matchedUserList;
    }

    /**
     * An empty address is reported to the subscriber at once, without scheduling work. Otherwise
     * the query runs on the io scheduler.
     */
    public void queryUserWithEmailAddress(final String emailAddress, final String carrierLabel, Boolean returnActiveOnly, Subscriber<QueryUserResponse> subscriber) {
        Timber.d("queryUserWithEmailAddress: " + emailAddress + " for carrier " + carrierLabel);
        if (emailAddress == null || emailAddress.isEmpty()) {
            subscriber.onError(new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, mContext.getResources()
                    .getString(R.string.error_emptyEmailAddressForRemoteQuery)));
            return;
        }

        doInBackground(subscriber1 -> {
            try {
                refreshUserStateSync();

                // The address is lowercased with Locale.US before the query. queryUserSync
                // refreshes the user state again.
                List<AWSUser> matchedUserList = queryUserSync(emailAddress.toLowerCase(Locale.US), carrierLabel, returnActiveOnly);

                QueryUserResponse queryUserResponse = new QueryUserResponse();
                queryUserResponse.setCount(matchedUserList.size());
                queryUserResponse.setSuccess(true);
                queryUserResponse.setMatchedUsers(matchedUserList);

                // Count and success are set locally from the list. Only EprivoNativeException
                // reaches onError.
                subscriber1.onNext(queryUserResponse);
            } catch (EprivoNativeException e) {
                subscriber1.onError(e);
            }
        }, Schedulers.io(), subscriber);
    }

    /**
     * Asks the server to start the all-features trial and records an analytics event when the
     * reply reports success.
     */
    public void queryTrialPeriod(Subscriber<StartTrialResponse> subscriber) {
        Timber.d("queryUserUnlockFeaturesParameters: ");
        doInBackground(subscriber1 -> {
            try {
                refreshUserStateSync();

                StartTrialResponse startTrialResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                        .startAllFeaturesTrial(mCognitoHelper.getUserState()));
                if (startTrialResponse.getSuccess()) {
                    mAnalyticsManager.track(AnalyticsManager.Event.DID_START_ALL_FEATURES_TRIAL);
                }
                subscriber1.onNext(startTrialResponse);
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                subscriber1.onError(e);
            }
        }, Schedulers.io(), subscriber);
    }

    /**
     * Queries each address separately and merges the matches. An empty input returns success
     * without refreshing the user state.
     */
    public QueryUserResponse batchQueryUsersWithEmailAddressSync(List<String> emailAddresses, Map<String, String> carrierLabelMap, Boolean returnActiveOnly) throws EprivoNativeException {
        Timber.d("batchQueryUsersWithEmailAddressSync: " + emailAddresses);
        QueryUserResponse queryUserResponse = new QueryUserResponse();
        queryUserResponse.setMatchedUsers(new ArrayList<>());
        queryUserResponse.setCount(0);
        if (emailAddresses.size() == 0) {
            Timber.i("batchQueryUsersWithPhoneNumbers():: Input array was empty. Nothing to do");
            queryUserResponse.setSuccess(true);
            return queryUserResponse;
        }

        refreshUserStateSync();

        for (String emailAddress : emailAddresses) {
            // Empty strings are skipped. A missing label defaults to "A", so queryUserSync's
            // carrier B fallback never runs for these addresses.
            if (!emailAddress.isEmpty()) {
                try {
                    String carrierLabel = carrierLabelMap.get(emailAddress) == null ? "A" : carrierLabelMap.get(emailAddress);
                    List<AWSUser> response = getInstance().queryUserSync(emailAddress, carrierLabel, returnActiveOnly);

                    queryUserResponse.getMatchedUsers()
                            .addAll(response);
                } catch (EprivoNativeException e) {
                    e.printStackTrace();
                }
            }
        }

        // Success means at least one match. Example: three addresses, one failing, the others
        // matching one and zero users, gives count 1 and success true.
        queryUserResponse.setSuccess(queryUserResponse.getMatchedUsers()
                .size() != 0);
        queryUserResponse.setCount(queryUserResponse.getMatchedUsers()
                .size());

        return queryUserResponse;
    }

    public QueryUserResponse queryUserWithPhoneNumberSync(String phoneNumber) throws EprivoNativeException {
        refreshUserStateSync();

        QueryUserResponse queryUserResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .queryUser(mCognitoHelper.getUserState(), QueryType.PHONE_NUMBER, phoneNumber));

        return queryUserResponse;
    }

    /**
     * Does not refresh the user state. onNext is called only when the request succeeds; an
     * exception is only printed, so the subscriber then receives nothing.
     */
    public void getFamilyMembersDetailsSync(CallbackSubscriber<GetGroupMembersResponse> callbackSubscriber) {
        try {
            GetGroupMembersResponse groupMembersResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .getPlanMembers(mCognitoHelper.getUserState()));
            callbackSubscriber.onNext(groupMembersResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches read parameters for every request, resubmitting the items the server left
     * unprocessed. The random number from 0 to 999 only tags this call's log lines.
     */
    public BatchKeyResponse batchGetPoolKeyForReceiverProcessingSync(List<ReceiverKeyRequestParameters> request) throws EprivoNativeException {
        int nextBatchNumber = (int) (Math.random() * 1000);
        Timber.d("Req: " + nextBatchNumber + " Batch get pool key started for #" + request.size() + " messages ");

        refreshUserStateSync();
        BatchKeyResponse responseAccumulated = new BatchKeyResponse();
        responseAccumulated.setRxBatchItems(new ArrayList<>());
        responseAccumulated.setUnprocessedRxBatchItems(new ArrayList<>());

        // The empty-input check comes after the refresh, so a refresh failure still throws for an
        // empty request.
        if (request.size() == 0) {
            Timber.w("batchGetPoolKeyForReceiverProcessingSync(): Empty input request parameters. Nothing to do.");
            responseAccumulated.setSuccess(true);
            return responseAccumulated;
        }

        // Loops until at least as many items are collected as were requested, or until the server
        // leaves nothing unprocessed.
        while (responseAccumulated.getRxBatchItems()
                .size() < request.size()) {
            List<ReceiverKeyRequestParameters> batch = responseAccumulated.getUnprocessedRxBatchItems();
            // The first pass sends the whole request, and later passes send only the leftovers.
            // Example: 10 requested, 6 returned and 4 unprocessed; the next pass sends those 4,
            // and after 4 more come back the loop ends with 10.
            if (batch == null || batch.size() == 0) {
                batch = request;
            } else {
                // The accumulator gets a fresh list rather than a cleared one, so batch keeps
                // pointing at the leftovers being sent while new leftovers collect separately.
                responseAccumulated.setUnprocessedRxBatchItems(new ArrayList<>());
            }
            Timber.d("Req: " + nextBatchNumber + "     Fetch next batch #" + batch.size() + " messages ");

            BatchKeyResponse batchResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                    .batchGetParametersForReading(mCognitoHelper.getUserState(), batch));

            Timber.d("Req: " + nextBatchNumber + "     Fetched #" + batch.size() + " messages ");
            // Success, result, user state and timestamp are overwritten on each pass, so they
            // reflect only the last batch.
            responseAccumulated.setSuccess(batchResponse.getSuccess());
            responseAccumulated.setUserState(batchResponse.getUserState());
            responseAccumulated.setResult(batchResponse.getResult());
            responseAccumulated.setCurrentTimeStamp(batchResponse.getCurrentTimeStamp());

            for (GetParamsForReadResponse pr : batchResponse.getRxBatchItems()) {
                // Each item gets the timestamp of the batch that returned it.
                pr.setCurrentTimeStamp(batchResponse.getCurrentTimeStamp());
                responseAccumulated.getRxBatchItems()
                        .add(pr);
            }

            responseAccumulated.getUnprocessedRxBatchItems()
                    .addAll(batchResponse.getUnprocessedRxBatchItems());

            if (responseAccumulated.getUnprocessedRxBatchItems() == null || responseAccumulated.getUnprocessedRxBatchItems()
                    .size() == 0) {
                break;
            }
        }

        Timber.d("Req: " + nextBatchNumber + " Fetched finished");
        return responseAccumulated;
    }

    /**
     * Always requests the SSPKESKP scheme for the non-Eprivo recipient, passing the raw AES key
     * and the digest through.
     */
    public GetParamsForReadResponse getKeyToPrivatizeNonEprivoSync(String nonEprivoId, String carrierA, AesKeyObject rawAesKey, String digestBase64) throws EprivoNativeException {
        refreshUserStateSync();

        GetParamsForReadResponse paramsForReadResponse = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .getKeyToPrivatizeNonEprivoSync(mCognitoHelper.getUserState(), EprivoPrivacyScheme.SSPKESKP, nonEprivoId, carrierA, rawAesKey, digestBase64));

        return paramsForReadResponse;
    }

    public BatchKeyResponse batchGetParametersForSending(List<SenderKeyRequestParameters> request) throws EprivoNativeException {
        refreshUserStateSync();
        BatchKeyResponse response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .batchGetParametersForSending(mCognitoHelper.getUserState(), request));

        return response;
    }

    /**
     * Error mapping applies as usual. The isDevModeEnabled result is discarded, so that call does
     * not change the return value.
     */
    public Response lockMessage(String tokenIdentifier) throws EprivoNativeException {
        Timber.d("lockMessage() called with: messageIdToken = [" + tokenIdentifier + "]");
        refreshUserStateSync();
        Response response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .lockMessage(mCognitoHelper.getUserState(), tokenIdentifier));
        EprivoApplication.isDevModeEnabled();
        return response;
    }

    public Response removeLockforMessage(String messageIdToken) throws EprivoNativeException {
        Timber.d("removeLockForMessage() called with: messageIdToken = [" + messageIdToken + "]");
        refreshUserStateSync();
        Response response = checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .removeLockForMessage(mCognitoHelper.getUserState(), messageIdToken));

        return response;
    }

    public Response markOTVAsRead(String eprivoHeaderJson, String receiver, String sender) throws EprivoNativeException {
        refreshUserStateSync();
        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .markOTVAsRead(mCognitoHelper.getUserState(), eprivoHeaderJson, receiver, sender));
    }

    /**
     * Refreshes before the empty check. A non-empty request needs a stored EprivoID and a phone
     * number that is still non-empty after removing special characters; otherwise it fails with
     * the invalid-credentials message.
     */
    public Response requestRecallFromServiceSync(Context context, Map<String, List<String>> messagesToRecall) throws EprivoNativeException {
        refreshUserStateSync();

        if (messagesToRecall.isEmpty()) {
            Timber.d("requestRecallFromServiceSync(): Nothing to do. Input was empty.");
            Response response = new Response();
            response.setSuccess(true);
            return response;
        }

        LocalAWSUser localAWSUser = mUserManager.getUserData();
        String yourCarrierId = localAWSUser.getEprivoID() == null ? "" : localAWSUser.getEprivoID();
        String phoneNumber = localAWSUser.getPhoneNumber() != null ? localAWSUser.getPhoneNumber() : "";
        String yourPhoneNumber = EprivoUtils.removeSpecialChars(phoneNumber);

        if (yourCarrierId.isEmpty() || yourPhoneNumber.isEmpty()) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, context.getResources()
                    .getString(R.string.error_invalid_credentials));
        }

        // The messages go into the will-recall map; the did-recall map is sent empty.
        return updateRecalledMessagesSync(messagesToRecall, new HashMap<>());
    }

    /**
     * Unlike requestRecallFromServiceSync, an empty input returns before any refresh. The refresh
     * happens inside updateRecalledMessagesSync.
     */
    public Response didFinishRecall(Context context, Map<String, List<String>> recallMessageRxIds) throws EprivoNativeException {
        if (recallMessageRxIds.size() == 0) {
            Timber.d("requestRecallFromServiceSync(): Nothing to do. Input was empty.");
            Response response = new Response();
            response.setSuccess(true);
            return response;
        }

        LocalAWSUser localAWSUser = mUserManager.getUserData();
        String yourCarrierId = localAWSUser.getEprivoID() == null ? "" : localAWSUser.getEprivoID();
        String phoneNumber = localAWSUser.getPhoneNumber() != null ? localAWSUser.getPhoneNumber() : "";
        String yourPhoneNumber = EprivoUtils.removeSpecialChars(phoneNumber);

        if (yourCarrierId.isEmpty() || yourPhoneNumber.isEmpty()) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, context.getResources()
                    .getString(R.string.error_invalid_credentials));
        }

        return updateRecalledMessagesSync(new HashMap<>(), recallMessageRxIds);
    }

    /**
     * Converts each receiver's list of finished ids into a map of id to true. Example: r1 with
     * [m1, m2] becomes r1 with {m1: true, m2: true}; duplicate ids collapse. Will-recall entries
     * are sent unchanged.
     */
    private Response updateRecalledMessagesSync(Map<String, List<String>> willRecallMessages, Map<String, List<String>> didRecallMessages) throws EprivoNativeException {
        refreshUserStateSync();

        Map<String, Map<String, Boolean>> recallMessages = new HashMap<>();

        for (String receiver : didRecallMessages.keySet()) {
            List<String> rxIds = didRecallMessages.get(receiver);
            Map<String, Boolean> rxRecallMap = new HashMap<>();
            for (String rxId : rxIds) {
                rxRecallMap.put(rxId, true);
            }
            recallMessages.put(receiver, rxRecallMap);
        }

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .updateRecalledMessageEntries(mCognitoHelper.getUserState(), willRecallMessages, recallMessages));
    }

    /**
     * Like the request methods below, it initialises the caller's request with the freshly
     * refreshed user state, then sends that same state to the wrapper.
     */
    public ShareFilesCloudS3Response shareFilesCloudS3(ShareFilesCloudS3Request request) throws EprivoNativeException {
        refreshUserStateSync();

        request.init(mCognitoHelper.getUserState());

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .shareFilesCloudS3(mCognitoHelper.getUserState(), request));
    }

    /**
     * The request is initialised in place with the current user state after the refresh and before
     * sending.
     */
    public GetUrlForSharedFilesResponse regenerateSharedFilesUrl(GetUrlForSharedFilesRequest request) throws EprivoNativeException {
        refreshUserStateSync();

        request.init(mCognitoHelper.getUserState());

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .regenerateSharedFilesUrl(mCognitoHelper.getUserState(), request));
    }

    /**
     * Refresh failures propagate as EprivoNativeException; server errors come back as a mapped
     * result and may lock the user.
     */
    public SendVerificationCodeResponse sendVerificationCode(SendVerificationCodeRequest request) throws EprivoNativeException {
        refreshUserStateSync();

        request.init(mCognitoHelper.getUserState());

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .sendVerificationCode(mCognitoHelper.getUserState(), request));
    }

    /**
     * Sends the verification code after the same refresh and initialisation steps.
     */
    public Response verifyCode(VerifyEmailLinkCodeRequest request) throws EprivoNativeException {
        refreshUserStateSync();

        request.init(mCognitoHelper.getUserState());

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .verifyCode(mCognitoHelper.getUserState(), request));
    }

    /**
     * Sends the activation notice after the same refresh and initialisation steps.
     */
    public Response sendVirtualAddressActivatedEmail(SendVipVirtualActivatedEmailRequest request) throws EprivoNativeException {
        refreshUserStateSync();

        request.init(mCognitoHelper.getUserState());

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .sendVirtualAddressActivatedEmail(mCognitoHelper.getUserState(), request));
    }

    public GetSmtpCredentialsResponse getSmtpCredentials(GetSmtpCredentialsRequest request) throws EprivoNativeException {
        refreshUserStateSync();

        // A valid From address chooses the environment: a virtual dev address forces dev, any
        // other valid address forces production. A missing or invalid address sets neither flag.
        if (request != null && RegexUtils.validateEmail(request.getFromAddress())) {

            if (EprivoMessageUtils.isVirtualDevAddress(request.getFromAddress())) {
                request.setForceUseDev(true);
            } else {
                request.setForceUseProduction(true);
            }
        }

        request.init(mCognitoHelper.getUserState());

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .getSmtpCredentials(mCognitoHelper.getUserState(), request));
    }

    /**
     * Initialises the request with the current user state and maps server errors like the other
     * request methods.
     */
    public Response disableAllVPEAccounts(DisableVpeAccountsRequest request) throws EprivoNativeException {
        refreshUserStateSync();

        request.init(mCognitoHelper.getUserState());

        return checkResponseForErrors(RemoteServiceWrapper.getInstance()
                .disableAllVPEAccounts(mCognitoHelper.getUserState(), request));
    }

    /**
     * Exposes the single-thread executor so contact-sync work from other classes runs one task at
     * a time.
     */
    public ExecutorService getSyncContactExecutor() {
        return mSyncContactExecutor;
    }
}
