/*
 * Signs a user in through the Cognito user pool and then, depending on AuthMode, checks the user
 * against the app's remote services and syncs or creates PKI keys. A private AuthenticationHandler
 * receives every Cognito callback, rewrites error messages and forwards each event to the
 * EprivoAuthenticationHandler delegate. On success it stores the session and runs verifyUser on an
 * io thread, and verifyUser ends in finishUserVerification or onFail, which hand results back
 * through RxManager.runOnUIThread. cancel() sets a flag that is checked before most delegate
 * notifications. mLoginMethod and mPassword are written by the entry points and read later on
 * background threads.
 */
package com.ixdavan.eprivo.business.network.auth;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.PasswordResetRequiredException;
import com.amazonaws.services.cognitoidentityprovider.model.ResourceNotFoundException;
import com.amazonaws.services.cognitoidentityprovider.model.TooManyFailedAttemptsException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager.LoginMethod;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class UserLoginTask {

    @Inject
    CognitoHelper mCognitoHelper;
    @Inject
    UserManager mUserManager;
    @Inject
    AnalyticsManager mAnalyticsManager;
    @Inject
    Context mContext;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    private final String mUserId;
    /**
     * Set only by cancel(). Work already started keeps running; the flag only stops delegate
     * callbacks and session storage.
     */
    private boolean isCancelled;
    private AuthenticationHandler mLocalAuthenticationHandler;
    /**
     * Starts as the constructor argument and is switched to PASSWORD when Cognito asks for
     * credentials or login(String) is used. It decides the password flag sent to
     * syncUserSettingsSync and the method that trackLogin records.
     */
    private LoginMethod mLoginMethod = LoginMethod.DEVICE_CREDENTIALS;
    private EprivoAuthenticationHandler mEprivoAuthenticationHandlerDelegate;
    private AuthMode mAuthMode;
    /**
     * Stamped by prepareUser and used only to log elapsed milliseconds in the callbacks.
     */
    private long mLoginSyncStarted;
    /**
     * Set only by login(String). When it is empty, verifyUser skips all key syncing and finishes
     * at once.
     */
    private String mPassword;

    /**
     * Injection runs first so that the fields are set before any entry point is called. The single
     * handler built here is shared by loginSync, login() and login(String).
     */
    public UserLoginTask(String userId, AuthMode authMode, LoginMethod loginMethod, EprivoAuthenticationHandler eprivoAuthenticationHandler) {
        EprivoApplication.component().inject(this);

        mUserId = userId.toLowerCase();
        mAuthMode = authMode;
        mLoginMethod = loginMethod;
        mEprivoAuthenticationHandlerDelegate = eprivoAuthenticationHandler;
        mLocalAuthenticationHandler = new AuthenticationHandler() {

            @Override
            public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice cognitoDevice) {
                Timber.d("onSuccess() called with: cognitoUserSession = [" + cognitoUserSession + "], device = [" + cognitoDevice + "] in " + (System.currentTimeMillis() - mLoginSyncStarted) + "ms");
                Timber.d("Session: ");
                if (cognitoDevice != null) {
                    Timber.d("    Access token expiration: " + cognitoUserSession.getAccessToken().getExpiration());
                    Timber.d("    ID token Expiration: " + cognitoUserSession.getIdToken().getExpiration());
                    Timber.d("    ID token IssuedAt: " + cognitoUserSession.getIdToken().getIssuedAt());
                }

                // The session is cached under mUserId before the delegate hears of success.
                // verifyUser is queued only after the delegate's onSuccess returns. In
                // COGNITO_ONLY mode verifyUser does nothing.
                if (!isCancelled) {
                    mCognitoHelper.setCognitoUserSession(mUserId, cognitoUserSession);

                    if (getEprivoAuthenticationHandler() != null)
                        getEprivoAuthenticationHandler().onSuccess(cognitoUserSession, cognitoDevice);
                    new RxManager().doInBackground((Observable.OnSubscribe<Integer>) subscriber -> verifyUser(), Schedulers.io());
                } else {
                    Timber.d("Cancelled: ");
                }
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String username) {
                Timber.d("getAuthenticationDetails() called with: authenticationContinuation = [" + authenticationContinuation + "], username = [" + RegexUtils.emailToHiddenForm(username) + "] in " + (System.currentTimeMillis() - mLoginSyncStarted) + "ms");
                if (!isCancelled) {
                    // A request for credentials means no stored session could be reused, so the
                    // login is treated as password-based from here on.
                    mLoginMethod = LoginMethod.PASSWORD;
                    if (getEprivoAuthenticationHandler() != null)
                        getEprivoAuthenticationHandler().getAuthenticationDetails(authenticationContinuation, username);
                } else {
                    Timber.d("Cancelled: ");
                }
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                Timber.d("getMFACode() called with: multiFactorAuthenticationContinuation = [" + multiFactorAuthenticationContinuation + "]");
                if (!isCancelled) {
                    if (getEprivoAuthenticationHandler() != null)
                        getEprivoAuthenticationHandler().getMFACode(multiFactorAuthenticationContinuation);
                } else {
                    Timber.d("Cancelled: ");
                }
            }

            @Override
            public void onFailure(Exception e) {
                Timber.d("onFailure: in "+(System.currentTimeMillis()-mLoginSyncStarted)+"ms with exception " + e);
                if (!isCancelled) {
                    // An unconfirmed user goes to onUserNotVerified with a fresh CognitoUser for
                    // mUserId, not to onFailure, so the delegate can start confirmation.
                    if (e instanceof UserNotConfirmedException) {
                        if (getEprivoAuthenticationHandler() != null) {
                            CognitoUser cognitoUser = mCognitoHelper.getPool().getUser(mUserId);
                            getEprivoAuthenticationHandler().onUserNotVerified(cognitoUser);
                        }
                    } else if (e instanceof InvalidPasswordException || e instanceof UserNotFoundException) {
                        ((AmazonServiceException) e).setErrorMessage("EPRIVO ID with this email address does not exist. Please check the email address and try again. If this is a linked account, please log in with your EPRIVO ID (the email address you used when you signed up).\n\nIf you do not have an EPRIVO account, then you will need to create your account first.\n\nFor assistance, please contact support@mail.example for help.");
                        if (getEprivoAuthenticationHandler() != null) {
                            getEprivoAuthenticationHandler().onFailure(e);
                        }
                    } else if (e instanceof NotAuthorizedException) {
                        // The server text is matched in lower case: "Incorrect username or
                        // password." gets the short invalid-credentials message, "User is
                        // disabled." gets the disabled message, any other text is kept inside the
                        // wrapped message, and an empty message gets the generic one.
                        String message = e.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            if (message.toLowerCase().contains("incorrect username or password")) {
                                ((AmazonServiceException) e).setErrorMessage("Invalid username or password. Please try again.");
                            } else if (message.toLowerCase().contains("user is disabled")) {
                                ((AmazonServiceException) e).setErrorMessage("Not authorized. User is disabled.\nPlease contact EPRIVO support for help at support@mail.example.");
                            } else {
                                ((AmazonServiceException) e).setErrorMessage(String.format("Not Authorized. %s\nPlease contact EPRIVO support for help at support@mail.example.", message));
                            }
                        } else {
                            ((AmazonServiceException) e).setErrorMessage("Not Authorized. Please contact EPRIVO support at support@mail.example.");
                        }

                        if (getEprivoAuthenticationHandler() != null) {
                            getEprivoAuthenticationHandler().onFailure(e);
                        }
                    } else if (e instanceof CodeMismatchException || e instanceof ExpiredCodeException) {
                        ((AmazonServiceException) e).setErrorMessage("Entered code is invalid. Please try again.");
                        if (getEprivoAuthenticationHandler() != null) {
                            getEprivoAuthenticationHandler().onFailure(e);
                        }
                    } else if (e instanceof PasswordResetRequiredException) {
                        ((AmazonServiceException) e).setErrorMessage("A password reset is required on your account. Please visit www.site.example/reset-password/ to reset your password.");
                        if (getEprivoAuthenticationHandler() != null) {
                            getEprivoAuthenticationHandler().onFailure(e);
                        }
                    } else if (e instanceof ResourceNotFoundException) {
                        ((AmazonServiceException) e).setErrorMessage("The requested resource was not found, or may be experiencing connectivity issues. Please try again after some time.");
                        if (getEprivoAuthenticationHandler() != null) {
                            getEprivoAuthenticationHandler().onFailure(e);
                        }
                    } else if (e instanceof TooManyFailedAttemptsException) {
                        ((AmazonServiceException) e).setErrorMessage("Too many failed attempts. Please try again after some time.");
                        if (getEprivoAuthenticationHandler() != null) {
                            getEprivoAuthenticationHandler().onFailure(e);
                        }
                    } else {
                        // Exception types not listed above reach the delegate with their original
                        // message.
                        if (getEprivoAuthenticationHandler() != null) {
                            getEprivoAuthenticationHandler().onFailure(e);
                        }
                    }

                    // Host-resolution failures are not sent to Crashlytics. Exceptions whose
                    // message is null are not sent either.
                    if (e != null && e.getMessage() != null && !e.getMessage().contains("No address associated with hostname")) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("UserLogin: onFailure", e));
                    }
                } else {
                    Timber.d("Cancelled: ");
                }
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                Timber.d("authenticationChallenge() called with: continuation = [" + continuation + "]");
                if (!isCancelled) {
                    if (getEprivoAuthenticationHandler() != null)
                        getEprivoAuthenticationHandler().authenticationChallenge(continuation);
                } else {
                    Timber.d("Cancelled: ");
                }
            }
        };
    }

    /**
     * Runs getSession on the calling thread. Unlike login(), it always goes through Cognito, even
     * in USER_VERIFICATION_ONLY mode.
     */
    public void loginSync() {
        Timber.d("loginSync() called with authMode " + mAuthMode);
        if (getEprivoAuthenticationHandler() != null)
            getEprivoAuthenticationHandler().onPreAuthtentication();

        prepareUser().getSession(mLocalAuthenticationHandler);
    }

    public void login() {
        Timber.d("login() called with authMode " + mAuthMode);
        // USER_VERIFICATION_ONLY skips Cognito and onPreAuthtentication. prepareUser is not called
        // on that path, so neither the storage-prefix check nor the timer reset happens.
        if (mAuthMode != AuthMode.USER_VERIFICATION_ONLY) {
            if (getEprivoAuthenticationHandler() != null)
                getEprivoAuthenticationHandler().onPreAuthtentication();

            prepareUser().getSessionInBackground(mLocalAuthenticationHandler);
        } else {
            new RxManager().doInBackground((Observable.OnSubscribe<Integer>) subscriber -> verifyUser(), Schedulers.io());
        }
    }

    public void login(String password) {
        // The auth details are built on an io thread, with the installation ID as Cognito
        // validation data. initiateUserAuthentication returns a Runnable, and the subscriber runs
        // it on the main thread.
        new RxManager().execute((Observable.OnSubscribe<Runnable>) subscriber -> {
            final CognitoUser cognitoUser = prepareUser();
            Map<String, String> validationData = new HashMap<>();
            validationData.put("installationID", EprivoPreferences.getInstance().getInstallationID(mContext));
            AuthenticationDetails authenticationDetails = new AuthenticationDetails(mUserId, password, validationData);
            // Both fields are set before the Runnable runs, so the callbacks and verifyUser see a
            // password login.
            mLoginMethod = LoginMethod.PASSWORD;
            mPassword = password;
            subscriber.onNext(cognitoUser.initiateUserAuthentication(authenticationDetails, mLocalAuthenticationHandler, true));
        }, Schedulers.io(), AndroidSchedulers.mainThread(), new CallbackSubscriber<Runnable>() {
            @Override
            public void onResult(Runnable result, Throwable throwable) {
                if (result != null)
                    result.run();
            }
        });
    }

    /**
     * Each Cognito entry point calls this before authenticating. If the storage name derived from
     * mUserId differs from the saved prefix, it saves the new prefix and resets the user data, so
     * a different account starts clean. An empty id skips that check.
     */
    public CognitoUser prepareUser() {
        final CognitoUser cognitoUser = mCognitoHelper.getPool().getUser(mUserId);
        if (!TextUtils.isEmpty(mUserId) && !EprivoUtils.getStorageName(mUserId).equals(EprivoPreferences.getInstance().getLastPrefix())) {
            EprivoPreferences.getInstance().setLastPrefix(mUserId);
            mUserManager.resetUserData();
        }

        mLoginSyncStarted = System.currentTimeMillis();

        return cognitoUser;
    }

    private void verifyUser() {
        try {
            // A null mAuthMode throws NullPointerException at this switch, and the catch below
            // passes it to onFail. Only exceptions thrown directly in this method are caught here.
            switch (mAuthMode) {
                case COGNITO_AND_ASYNC_USER_VERIFICATION:
                    // Unlike the synchronous modes, this path reports onAWSSuccess without a
                    // SyncUserResponse and sends no login to analytics.
                    RemoteServicesManager.getInstance().verifyUserState(mLoginMethod, mPassword);
                    // This path calls onAWSSuccess on the delegate only when one is set and the
                    // task is not cancelled.
                    RxManager.sRunOnUIThread(() -> {
                        if (!isCancelled && getEprivoAuthenticationHandler() != null)
                            getEprivoAuthenticationHandler().onAWSSuccess(mUserManager.getUserData());
                    });
                    break;
                case USER_VERIFICATION_ONLY:
                case COGNITO_AND_USER_VERIFICATION:
                    // The second argument is true only for password logins.
                    final SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(false, mLoginMethod == LoginMethod.PASSWORD);
                    if (!TextUtils.isEmpty(mPassword)) {
                        RxManager.sDoInBackground(subscriber1 -> {
                            // When set, the finish step at the end of this block is skipped,
                            // because the key-generation listener calls finishUserVerification
                            // itself. Each branch therefore finishes exactly once.
                            boolean requiresKeyGeneration = false;
                            List keys = response.getPkiKeysToSave();
                            // Without a default key or keys from the server, a new key has to be generated and uploaded
                            if (TextUtils.isEmpty(response.getDefaultPkiKeyID()) || CollectionUtils.isEmpty(keys)) {
                                final long startTime = System.currentTimeMillis();
                                mEprivoKeyStore.syncKeysFromServer(response.getDefaultPkiKeyID(), keys, mPassword, mUserId);
                                Timber.w("Sync keys took took: " + (System.currentTimeMillis() - startTime) + " ms");
                                // If a default-key generation is already in progress, this login
                                // waits for it through a listener instead of starting another, and
                                // the delegate is told through onWaitingToGeneratePrivateKey.
                                if (!mEprivoKeyStore.isDefaultKeyGenerationInProgress()) {
                                    final long startTime2 = System.currentTimeMillis();
                                    Timber.d("Generate a new key and upload it");
                                    mEprivoKeyStore.generateNewKeyAndUpload(mPassword, mContext);
                                    Timber.w("Generate a new key and upload took: " + (System.currentTimeMillis() - startTime2) + " ms");
                                } else {
                                    Timber.d("Wait for the key");
                                    requiresKeyGeneration = true;
                                    if (getEprivoAuthenticationHandler() != null) {
                                        getEprivoAuthenticationHandler().onWaitingToGeneratePrivateKey();
                                    }

                                    // When the pending generation reports back, a key is generated
                                    // and uploaded, and only then does verification finish.
                                    mEprivoKeyStore.setKeyGenerationListener(result -> {
                                        final long startTime3 = System.currentTimeMillis();
                                        Timber.d("Generate a new key and upload it");
                                        mEprivoKeyStore.generateNewKeyAndUpload(mPassword, mContext);
                                        Timber.w("Generate a new key and upload took: " + (System.currentTimeMillis() - startTime3) + " ms");

                                        finishUserVerification(response);
                                    });
                                }
                            } else {
                                // Keys already exist on the server; sync them without delaying the login
                                RxManager.sDoInBackground(subscriber -> {
                                    final long startTime1 = System.currentTimeMillis();
                                    mEprivoKeyStore.syncKeysFromServer(response.getDefaultPkiKeyID(), keys, mPassword, mUserId);
                                    Timber.w("Sync keys took took: " + (System.currentTimeMillis() - startTime1) + " ms");
                                });
                            }

                            if (!requiresKeyGeneration) {
                                finishUserVerification(response);
                            }
                        });
                    } else {
                        finishUserVerification(response);
                    }
                    break;
                case COGNITO_ONLY:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFail(e);
        }
    }

    /**
     * The login result is sent to analytics before the cancel check, so cancelled logins are still
     * tracked. A failure message is built from the server result if there is one, otherwise from
     * the unexpected_error string followed by the exception text. Any IAP validation error is then
     * appended. For example, an empty result with exception text "timeout" gives unexpected_error
     * + "timeout".
     */
    private void finishUserVerification(SyncUserResponse response) {
        new RxManager().runOnUIThread(() -> {
            try {
                mAnalyticsManager.trackLogin(mLoginMethod, response.getSuccess());
                if (!isCancelled) {
                    // With no delegate set, neither success nor failure is reported, and onFail is
                    // not called.
                    if (getEprivoAuthenticationHandler() != null) {
                        if (response.getSuccess()) {
                            getEprivoAuthenticationHandler().onAWSSuccess(mUserManager.getUserData());
                        } else {
                            String error;
                            if (!TextUtils.isEmpty(response.getResult())) {
                                error = response.getResult();
                            } else {
                                error = mContext.getString(R.string.unexpected_error) + response.getException();
                            }

                            if (!TextUtils.isEmpty(response.getIapValidationError())) {
                                error += "\n\nIap validation error:\n" + response.getIapValidationError();
                            }

                            onFail(new Exception(error));
                        }
                    }
                } else {
                    Timber.d("Cancelled: ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail(e);
            }
        });
    }

    /**
     * Called from verifyUser's catch and from finishUserVerification. It does not check
     * isCancelled. Its only two actions, calling onAWSFailed with the message and recording the
     * exception to Crashlytics, both run through runOnUIThread.
     */
    private void onFail(Exception e) {
        Timber.d("onFail() called with: e = [" + e + "]");
        new RxManager().runOnUIThread(() -> {
            if (getEprivoAuthenticationHandler() != null) {
                getEprivoAuthenticationHandler().onAWSFailed(e.getMessage());
            }

            FirebaseCrashlytics.getInstance().recordException(new Exception("UserLogin: onFail", e));
        });
    }

    /**
     * This does not stop a Cognito request or background work that is already running. It only
     * suppresses later delegate callbacks and session storage.
     */
    public void cancel() {
        isCancelled = true;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Used by the switch in verifyUser. COGNITO_AND_USER_VERIFICATION syncs settings and keys
     * after Cognito, the ASYNC variant calls verifyUserState instead, COGNITO_ONLY stops after
     * Cognito, and USER_VERIFICATION_ONLY makes login() skip Cognito.
     */
    public enum AuthMode {
        COGNITO_AND_USER_VERIFICATION,
        COGNITO_AND_ASYNC_USER_VERIFICATION,
        COGNITO_ONLY,
        USER_VERIFICATION_ONLY
    }

    private EprivoAuthenticationHandler getEprivoAuthenticationHandler() {
        return mEprivoAuthenticationHandlerDelegate;
    }
}
