/*
 * Keeps an activity behind a session lock. An injected session manager times the session, and when
 * it expires the activity marks itself locked, shows a covering layer and removes dialogs.
 * Re-authentication uses biometrics, the system lock-screen credential or a password dialog,
 * chosen from the app settings. Biometric or credential success then starts a login through
 * UserLoginTask, whose callbacks come back through the authentication handler methods here, and a
 * successful login restarts the session timer and unlocks. Lock changes reach subclasses through
 * onLockStateChanged and one optional external listener, and in developer mode a picker can fill
 * login fields from stored test credentials.
 */
package com.ixdavan.eprivo.ui.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.auth.AuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.ixdavan.eprivo.utils.device.AndroidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BaseLockActivity extends BaseActivity
        implements SessionManager.SessionEventListener, EprivoAuthenticationHandler, AuthDialogFragment.AuthDialogListener {

    /**
     * Public so other screens can start an activity for result with it; in onActivityResult its
     * result code alone decides the unlocked state, with no login.
     */
    public static final int REQUEST_CODE_AUTHENTICATE_DEVICE = 4320;

    /**
     * Request code for the system credential confirmation screen; its result goes to
     * onDeviceAuthSuccessful or onDeviceAuthCanceled.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 4310;

    private static final String TAG = "BaseLockActivity";

    @Inject
    UserManager mUserManager;

    @Inject
    SessionManager mSessionManager;

    @BindView(R.id.ll_lock_layer)
    LinearLayout mLockLayer;

    private UserLoginTask mUserLoginTask;

    private AuthDialogFragment mAuthDialogFragment;

    private KeyguardManager mKeyguardManager;

    /**
     * Current lock state; setUnlocked is its only writer, and onUserInteraction reads it so that
     * touches on a locked screen do not extend the session.
     */
    private boolean isUnlocked;
    private BiometricManager mBiometricManager;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    @Inject
    AnalyticsManager mAnalyticsManager;

    /**
     * Single optional observer of lock changes; setting a new one replaces the old, and null means
     * nobody is told.
     */
    public LockStateChangedListener mLockStateChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because the session manager is used on the next line;
        // registering here and removing in onDestroy ties the listener to the activity's lifetime.
        EprivoApplication.component().inject(this);
        mSessionManager.addSessionEventListener(this);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        mBiometricManager = BiometricManager.from(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mSessionManager.setCurrentActivity(this);
        // On each return to the foreground, a live session is extended and the activity unlocked,
        // while an expired one is handed back to the session manager with auto-start set, unless a
        // subclass opted out through autoStartLoginOnSessionExpire.
        if (!mSessionManager.isExpired()) {
            mSessionManager.restartSessionTimer();
            if (!isUnlocked()) {
                setUnlocked(true);
            }
        } else {
            if (autoStartLoginOnSessionExpire()) {
                Timber.d("onResume -> session is expired");
                mSessionManager.expireSessionTimer(this, true);
            }
        }
    }

    protected void updateUI() {
    }

    protected void initUI() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSessionManager.removeSessionEventListener(this);
        // Cancels a login still running when the activity is destroyed and drops the reference.
        if (mUserLoginTask != null) {
            Timber.d("onDestroy:  Cancel login task ");
            mUserLoginTask.cancel();
            mUserLoginTask = null;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Only an unlocked session is extended by touches; while locked, the timer is left alone.
        if (isUnlocked()) {
            mSessionManager.restartSessionTimer();
        }
    }

    /**
     * Stores the listener before locking, then asks the session manager to expire the session with
     * the auto-start argument set to true.
     */
    public void startDeviceAuthentication(LockStateChangedListener lockStateChangedListener) {
        setLockStateChangedListener(lockStateChangedListener);

        lockApp(true);
    }

    protected void startDeviceAuthentication() {
        Timber.d("showUserSessionProtectionDialog: ");

        // Returns without any prompt when the stored user's personal data is not valid, leaving
        // the lock state unchanged.
        if (!mUserManager.getUserData().isPersonalDataValid()) {
            Timber.d("showUserSessionProtectionDialog prevented");
            return;
        }

        final AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();

        // Order of preference: biometrics when enabled in settings and the biometric check returns
        // zero, then the system credential screen when enabled and the keyguard is secure,
        // otherwise the password dialog. For example, fingerprint off and credentials on with a
        // PIN set leads to the credential screen.
        if (appSetting.isEnableFingerprint() && mBiometricManager.canAuthenticate() == 0) {
            showBiometricsAuthenticationScreen();
        } else if (appSetting.isDeviceCredentialsConfirm() && mKeyguardManager.isKeyguardSecure()) {
            showDeviceCredentailsScreen();
        } else {
            showAuthDialog(PasswordAuthDialogFragment.newInstance());
        }
    }


    protected void showDeviceCredentailsScreen() {
        // Prints a stack trace tagged with whether the activity is visible, for diagnostics;
        // nothing is thrown.
        new Exception("MARKER - showDeviceCredentailsScreen is foreground: " + BaseActivity.isVisible())
                .printStackTrace();
        // Only changes the description text, which mentions biometrics too when they are
        // available.
        final boolean showBiometrics = mBiometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;

        final Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.unlock_your_device_title),
                getString(showBiometrics ? R.string.unlock_your_device_description_biometrics_and_device_creentials
                        : R.string.unlock_your_device_description));
        // The keyguard can return no intent, in which case nothing starts and no result callback
        // follows.
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }

    protected void showBiometricsAuthenticationScreen() {
        new Exception("MARKER - showBiometricsAuthenticationScreen is foreground: " + BaseActivity.isVisible())
                .printStackTrace();

        // Callbacks run on the main thread through the main executor. Errors, including the user
        // pressing the negative button, and rejected attempts both go to onDeviceAuthCanceled,
        // which does nothing here unless a subclass overrides it.
        biometricPrompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, final CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        onDeviceAuthCanceled();
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        onDeviceAuthSuccessful();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        onDeviceAuthCanceled();
                    }
                });

        final boolean showBiometrics = mBiometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;

        // With device credentials disallowed the builder requires negative button text, hence the
        // cancel label; confirmation is not required, so a passive biometric succeeds without an
        // extra tap.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.unlock_your_device_title))
                .setDeviceCredentialAllowed(false)
                .setConfirmationRequired(false)
                .setNegativeButtonText(getString(R.string.cancel))
                .setSubtitle(getString(showBiometrics ? R.string.unlock_your_device_description_fingerprint :
                        R.string.unlock_your_device_description))
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                onDeviceAuthSuccessful();
            } else {
                onDeviceAuthCanceled();
            }
        } else if (requestCode == REQUEST_CODE_AUTHENTICATE_DEVICE) {
            // Any result other than RESULT_OK, a cancel included, marks the activity locked.
            setUnlocked(resultCode == RESULT_OK);
        }
    }

    /**
     * Hook for subclasses; the base class ignores cancelled or failed device authentication, so
     * the lock state stays as it was.
     */
    protected void onDeviceAuthCanceled() {

    }

    /**
     * Device-level success alone does not unlock: it starts a server login without a password, and
     * only onAWSSuccess sets the unlocked state.
     */
    protected void onDeviceAuthSuccessful() {
        unlockApp(false);
    }

    protected void showAuthDialog(AuthDialogFragment authDialogFragment) {
        this.mAuthDialogFragment = authDialogFragment;
        showDialog(mAuthDialogFragment);
    }

    @Override
    public void onAuthenticationSuccessful(boolean alreadyauthenticated) {
        unlockApp(alreadyauthenticated);
    }

    @Override
    public void onAuthenticationFailed() {
        Timber.e("Authentication failed");
        dismissLoading();
        // Reports the failure as an exception to onFailure, which hides loading again and logs;
        // the lock state does not change.
        onFailure(new Exception("On cancel clicked"));
    }

    @Override
    public void onPasswordAuthRequested() {
        showAuthDialog(PasswordAuthDialogFragment.newInstance());
    }

    @Override
    public void onCancelClick() {
        Timber.d("onCancelClick: ");
        dismissLoading();
    }

    private void unlockApp(boolean alreadyauthenticated) {
        Timber.d("unlockApp() called with: alreadyAuthenticated = [" + alreadyauthenticated + "]");
        final LocalAWSUser awsUser = mUserManager.getUserData();

        // When already authenticated, the network login is skipped and onAWSSuccess unlocks at
        // once.
        if (!alreadyauthenticated) {
            loginUser(awsUser.getEprivoID());
        } else {
            onAWSSuccess(awsUser);
        }
    }

    protected void loginUser(String eprivoID) {
        loginUser(eprivoID, "", UserLoginTask.AuthMode.COGNITO_AND_ASYNC_USER_VERIFICATION);
    }

    protected boolean loginUser(String eprivoID, String password, UserLoginTask.AuthMode authMode) {
        // Without a connection it shows a dialog and returns false before any loading indicator or
        // task exists; true means a login task was started, not that it succeeded.
        if (!AndroidUtils.hasNetworkConnection(this)) {
            final AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(this,
                    getString(R.string.no_network_connection_title), getString(R.string.no_network_connection_message),
                    getString(R.string.close)).create();
            alertDialog.show();
            return false;
        }
        showLoading(R.string.authenticating_with_eprivo_service);

        // An empty password marks the login as device-credential based for analytics and selects
        // login() without a password below; loginUser(id) passes "" and so takes that path.
        final AnalyticsManager.LoginMethod loginMethod = TextUtils.isEmpty(password)
                ? AnalyticsManager.LoginMethod.DEVICE_CREDENTIALS
                : AnalyticsManager.LoginMethod.PASSWORD;

        // The stored reference is what onDestroy cancels; this activity is passed as the handler
        // that receives the task's callbacks.
        mUserLoginTask = new UserLoginTask(eprivoID, authMode, loginMethod, this);

        if (!TextUtils.isEmpty(password))
            mUserLoginTask.login(password);
        else
            mUserLoginTask.login();
        return true;
    }

    @Override
    public void onPreAuthtentication() {

    }

    @Override
    public void onWaitingToGeneratePrivateKey() {
        showLoading("Generating private key...");
    }

    @Override
    public void onUserNotVerified(final CognitoUser cognitoUser) {
        dismissLoading();
        // Limits resends to one per five minutes: with the last email sent two minutes ago the
        // difference is 120000 ms, below 300000, so only an informative dialog appears; at six
        // minutes the resend dialog appears instead.
        if (System.currentTimeMillis() - EprivoPreferences.getInstance().getLastEmailVerificationSentTimestamp() < TimeUnit.MINUTES.toMillis(5)) {
            // The relative text is built from the moment five minutes after the last send and
            // lowercased to fit into the message.
            String betweenLatestEmailAndNow = TimeFormatterUtils.getSecondsAgo(this, EprivoPreferences.getInstance().getLastEmailVerificationSentTimestamp() +
                    TimeUnit.MINUTES.toMillis(5));
            final AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(this,
                    getString(R.string.user_not_verified_title), String.format(getString(R.string.user_not_verified_message_5mins), cognitoUser.getUserId(),
                            DateFormatterUtils.format(EprivoPreferences.getInstance().getLastEmailVerificationSentTimestamp(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA),
                            betweenLatestEmailAndNow.toLowerCase()),
                    getString(R.string.close)).create();
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(
                    new ContextThemeWrapper(this,
                            R.style.EprivoTheme_Light));
            builder.setTitle(R.string.user_not_verified_title);
            builder.setMessage(R.string.user_not_verified_message);
            builder.setPositiveButton(R.string.resend, (dialog, which) -> {
                // With a null user the resend button only closes the dialog.
                if (cognitoUser != null) {
                    // RxManager runs the resend in the background and bridges the Cognito
                    // verification callbacks into subscriber events; the result callback then
                    // receives either a delivery result or an error.
                    new RxManager().doInBackground(subscriber -> cognitoUser.resendConfirmationCode(new VerificationHandler() {
                        @Override
                        public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                            subscriber.onNext(verificationCodeDeliveryMedium);
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            subscriber.onError(exception);
                        }
                    }), new CallbackSubscriber<CognitoUserCodeDeliveryDetails>() {
                        @Override
                        public void onResult(CognitoUserCodeDeliveryDetails result, Throwable error) {
                            if (result != null) {
                                Toast.makeText(BaseLockActivity.this, String.format(BaseLockActivity.this.getString(R.string.resend_verification_code_success),
                                        result.getDeliveryMedium().toLowerCase(), result.getDestination()), Toast.LENGTH_SHORT).show();
                                // A successful resend restarts the five-minute window checked
                                // above.
                                EprivoPreferences.getInstance().setLastEmailVerificationSentTimestamp(System.currentTimeMillis());
                            } else {
                                Toast.makeText(BaseLockActivity.this, R.string.resend_verification_code_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();

        }
    }

    @Override
    public void onAWSSuccess(LocalAWSUser awsUser) {
        dismissLoading();
        Timber.d("onAWSSuccess() called with: awsUser = [" + awsUser + "]");
        // Every successful path ends here: loading is hidden, the session timer restarts and the
        // activity unlocks, which hides the lock layer and notifies listeners.
        mSessionManager.restartSessionTimer();
        setUnlocked(true);
    }

    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        // Only logs; unlocking waits for onAWSSuccess.
        Timber.d("onSuccess() called with: userSession = [" + userSession + "], newDevice = [" + newDevice + "]");
    }


    @Override
    public void onAWSFailed(String exceptionMessage) {
        // Only hides loading and logs; the activity stays locked.
        Timber.d("onAWSFailed() called with: message = [" + exceptionMessage + "]");
        dismissLoading();
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        // This callback and the two below only log; this class resumes no continuation.
        Timber.d("getAuthenticationDetails() called with: authenticationContinuation = [" + authenticationContinuation + "], userId = [" + userId + "]");
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        Timber.d("getMFACode() called with: continuation = [" + continuation + "]");
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        Timber.d("authenticationChallenge() called with: continuation = [" + continuation + "]");
    }

    @Override
    public void onFailure(Exception e) {
        // Shared failure path for the handler and for onAuthenticationFailed: it only hides
        // loading, leaving the lock state as it is.
        Timber.d("onFailure() called with: exception = [" + e + "]");
        dismissLoading();
    }

    @Override
    public void onUserVerifiedSuccessfully() {

    }

    public void lockApp(final boolean autoStartAuthe) {
        Timber.d("lockApp() called with: autoStartAuthe = [" + autoStartAuthe + "]");
        // Locking goes through the session manager instead of setUnlocked directly; the flag is
        // passed on unchanged as its auto-start argument.
        mSessionManager.expireSessionTimer(this, autoStartAuthe);
    }


    @Override
    public void onSessionStarted() {
    }

    private void notifyLockedStateChangedListener() {

        // Passes locked, the inverse of isUnlocked, so it must run after the flag has been
        // updated.
        if (mLockStateChangedListener != null) {
            mLockStateChangedListener.onLocked(!isUnlocked());
        }
    }

    @Override
    public void onSessionExpired() {
        // Expiry reported by the session manager locks the activity.
        setUnlocked(false);
    }

    @Override
    public void onSessionTimerTick(final int remainingTime, final int totalExpireTime) {

    }

    protected boolean autoStartLoginOnSessionExpire() {
        // Default true; a subclass returning false is not expired on resume and never shows the
        // lock layer, though its lock flag still changes.
        return true;
    }

    protected void onLockStateChanged(final boolean unlocked) {

    }

    protected void fillWithDevCarrierCredentials(final EditText inputEmail, EditText inputPassword) {

        // Outside developer mode it returns without showing anything.
        if (!EprivoApplication.isDevModeEnabled()) {
            return;
        }

        if (EprivoApplication.isDevModeEnabled()) {

            List<EprivoDeveloperAccountManager.CarrierCredentials> carrierCredentials = new ArrayList<>();
            // Each account adds up to two entries, carrier A and B, each only when present with a
            // non-empty password.
            for (EprivoDeveloperAccountManager.Account account : EprivoDeveloperAccountManager.Account.values()) {
                EprivoDeveloperAccountManager.CarrierCredentials carrierCredentialsA = account.getCredentials().getCarrierACred();
                if (carrierCredentialsA != null && !TextUtils.isEmpty(carrierCredentialsA.getPassword())) {
                    carrierCredentials.add(carrierCredentialsA);
                }
                EprivoDeveloperAccountManager.CarrierCredentials carrierCredentialsB = account.getCredentials().getCarrierBCred();
                if (carrierCredentialsB != null && !TextUtils.isEmpty(carrierCredentialsB.getPassword())){
                    carrierCredentials.add(carrierCredentialsB);
                }
            }

            // Sorted by email with String.compareTo, which is case-sensitive, so uppercase letters
            // order before lowercase ones.
            Collections.sort(carrierCredentials, (o1, o2) -> o1.getEmailAddress().compareTo(o2.getEmailAddress()));

            ArrayAdapter<EprivoDeveloperAccountManager.CarrierCredentials> adapter = new ArrayAdapter<EprivoDeveloperAccountManager.CarrierCredentials>(this,
                    R.layout.account_choose_layout) {

                class ViewHolder {
                    public TextView tvEmail;
                    public TextView tvCarrierA;
                    public TextView tvCarrierB;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = convertView;
                    ViewHolder holder;
                    // Inflates a row and caches its child views in a holder the first time;
                    // recycled rows take the holder back from the view tag.
                    if (convertView == null) {
                        LayoutInflater vi;
                        vi = getLayoutInflater();
                        v = vi.inflate(R.layout.account_choose_layout, null, true);
                        holder = new ViewHolder();

                        holder.tvEmail = v.findViewById(R.id.tv_eprivo_id);
                        holder.tvCarrierA = (TextView) v.findViewById(R.id.tv_carrier_a);
                        holder.tvCarrierB = (TextView) v.findViewById(R.id.tv_carrier_b);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    EprivoDeveloperAccountManager.CarrierCredentials carrierCredentials = getItem(position);

                    if (carrierCredentials != null) {
                        holder.tvEmail.setText(carrierCredentials.getEmailAddress());
                        // A row shows the email and the password in the carrier-A slot, and the
                        // carrier-B slot is always hidden because each entry holds one credential.
                        holder.tvCarrierA.setText(carrierCredentials.getPassword());
                        holder.tvCarrierB.setVisibility(View.GONE);
                    }

                    return v;
                }

            };

            adapter.addAll(carrierCredentials);

            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.EprivoTheme_Light);
            builder.setTitle("Select the account to use");
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            });

            builder.setAdapter(adapter, (DialogInterface dialog, int which) -> {
                EprivoDeveloperAccountManager.CarrierCredentials selected = adapter.getItem(which);
                String email = selected.getEmailAddress();
                // A disabled email field keeps its text, so only the password is filled in.
                if (inputEmail.isEnabled()) {
                    inputEmail.setText(email);
                }
                inputPassword.setText(selected.getPassword());
            });

            final android.app.AlertDialog builderDialog = builder.create();
            // Divider styling needs the dialog's ListView, so the dialog is created before it is
            // shown; the divider is one pixel high.
            ListView listView = builderDialog.getListView();
            listView.setDivider(new ColorDrawable(Color.GRAY));
            listView.setDividerHeight(1);
            builderDialog.show();
        }


    }

    public void setLockStateChangedListener(LockStateChangedListener lockStateChangedListener) {
        // Replaces any earlier listener.
        mLockStateChangedListener = lockStateChangedListener;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    private void setUnlocked(boolean unlocked) {
        // The layer is null before views are bound or after unbinding; the flag update and
        // notifications still run.
        if (mLockLayer != null) {
            // Visible only when locking and the subclass allows auto-start: unlocked false with
            // the default true gives VISIBLE, every other case GONE.
            mLockLayer.setVisibility(autoStartLoginOnSessionExpire() && !unlocked ? View.VISIBLE : View.GONE);
            // Setting a click listener makes the layer clickable, so taps land on it and are only
            // logged instead of reaching the views underneath.
            mLockLayer.setOnClickListener(v -> Timber.d("Locked"));
        }
        Timber.d("setUnlocked: " + unlocked);
        // Set before the notifications below, which read isUnlocked.
        isUnlocked = unlocked;
        if (!unlocked) {
            // Locking also calls removeDialog; unlocking leaves dialogs as they are.
            removeDialog();
        }

        notifyLockedStateChangedListener();
        // The subclass hook runs after the external listener.
        onLockStateChanged(unlocked);

    }

    /**
     * Receives true when the activity locks and false when it unlocks, once per setUnlocked call,
     * even if the state did not change.
     */
    public interface LockStateChangedListener {
        void onLocked(boolean locked);
    }

    public KeyguardManager getKeyguardManager() {
        return mKeyguardManager;
    }

    public AnalyticsManager getAnalyticsManager() {
        return mAnalyticsManager;
    }
}
