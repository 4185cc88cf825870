/*
 * Runs sign-in for both a first-time user, who types an ID and password, and a registered user,
 * who unlocks again with device credentials, biometrics or a password. It also takes files, text,
 * mailto data and notification taps handed to the app. onCreate picks the path. A registered user
 * with a live session goes straight to handleIfAuthenticated; everyone else gets the layout, with
 * flags read from saved state or launch extras. A login runs through the Cognito callbacks
 * overridden here until handleUserAuthenticationSuccessful does session setup on an io thread,
 * then either opens MainActivity or finishes with RESULT_OK. Inbound data is turned by the
 * parameterless handleIntent into extras on this activity's own intent, and those extras are
 * forwarded to MainActivity. mForcePasswordAuth and mStartDeviceAuth are shared by most methods
 * and are saved across recreation.
 */
package com.ixdavan.eprivo.ui.login;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.biometric.BiometricManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmStore;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager;
import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager.Account;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.billing.PlanDescription;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.eprivo.file.component.Header;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.MessageParser;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Login activity.
 */
public class LoginActivity extends BaseInjectableRealmActivity {

    /**
     * When true, onCreate copies it into mStartDeviceAuth, so the device-credential prompt opens
     * once as soon as the auth options are shown; onSaveInstanceState writes it back under the
     * same key.
     */
    public static final String KEY_AUTO_START_AUTHENTICATION = "KEY_AUTO_START_AUTHENTICATION";
    /**
     * Read into mForcePasswordAuth in onCreate and written back by onSaveInstanceState, so a
     * rotated screen keeps showing the password form instead of returning to the biometric and
     * device options.
     */
    public static final String KEY_FORCE_PASSWORD_AUTH = "FORCE_PASSWORD_AUTH";
    /**
     * Only the presence of this extra is checked, through hasExtra in isInAuthenticationMode. Its
     * boolean value is ignored, so even a false value switches on authenticator mode.
     */
    private static final String KEY_HANDLE_AS_AUTHENTICATOR = "KEY_HANDLE_AS_AUTHENTICATOR";
    /**
     * Read in onCreate; when true the action bar is hidden so the screen behaves as a lock screen
     * over the app.
     */
    private static final String KEY_HANDLE_AS_LOCK_SCREEN = "KEY_HANDLE_AS_LOCK_SCREEN";
    /**
     * Marks a bundle as the result of a registration. handleBundle only looks at the "eprivoid",
     * "password" and "verification" keys when this key is present. onActivityResult adds it before
     * passing the returned extras on.
     */
    public static final String KEY_REGISTRATION_SUCCESSFUL_REDIRECT = "KEY_REGISTRATION_SUCCESSFUL";
    /**
     * Checked by handleBundle, which then runs handleIfAuthenticated. The parameterless
     * handleIntent also treats its presence as an intent that must be forwarded to MainActivity.
     */
    public static final String KEY_SOURCE_NOTIFICATION = "SOURCE_NOTIFICATION";
    /**
     * Request code for the registration web view opened from the "Create account" button in
     * onFailure; onActivityResult matches results against it.
     */
    private static final int KEY_REQUEST_REGISTER = 200;
    //UI
    public static final int CLICK_TIMEOUT_TRESHOLD = (int) TimeUnit.SECONDS.toMillis(1);
    /**
     * Set to true in onStart and back to false in onStop, so it reflects whether an instance is
     * currently visible; being static, it is shared by every instance.
     */
    public static boolean sIsActivityStarted;
    @BindView(R.id.ic_logo) ImageView mLogo;
    @BindView(R.id.ll_first_time_setup_links) LinearLayout mFirstTimeSetupLinks;
    @BindView(R.id.ll_user_credentials_container) LinearLayout mUserCredentialsContainer;
    @BindView(R.id.et_eprivo_id) EditText mEdtEprivoID;
    @BindView(R.id.ic_eprivo_id_info) TextView mEdtEprivoIDInfo;
    @BindView(R.id.til_password_container) TextInputLayout mTILPasswordContainer;
    @BindView(R.id.et_password) EditText mEdtPassword;
    @BindView(R.id.tv_forgot_password) TextView mForgotPassword;
    @BindView(R.id.tv_contact_support) TextView mContactSupport;
    @BindView(R.id.tv_terms_and_conditions) TextView mTermsAndConditions;
    @BindView(R.id.tv_privacy_policy) TextView mPrivacyPolicy;
    @BindView(R.id.tv_send_logs) TextView mSendLogs;
    @BindView(R.id.tv_logged_in_user) TextView mLoggedInUser;
    @BindView(R.id.btn_login) Button mBtnLogin;
    @BindView(R.id.btn_back_to_device_credentials) Button mCancelButton;
    @BindView(R.id.til_username_container) TextInputLayout mTILUsernameContainer;
    @BindView(R.id.ll_authenticate_button_container) LinearLayout mAuthenticateButtonContainer;
    @BindView(R.id.ll_auth_options_container) LinearLayout mAuthOptionsContainer;
    @BindView(R.id.ll_device_authentication) LinearLayout mDeviceAuthentication;
    @BindView(R.id.ll_fingerprint_authentication) LinearLayout mFingerPrintAuthentication;
    @Inject CognitoHelper mCognitoHelper;
    @Inject SessionManager mSessionManager;
    @Inject FolderSyncStateManager mFolderSyncSateManager;
    @Inject CarrierManager mCarrierManager;
    @Inject RealmStore mRealmStore;
    @Inject AnalyticsManager mAnalyticsManager;
    @Inject EprivoContactManager mEprivoContactManager;
    @Inject EprivoKeyStore mEprivoKeyStore;
    @Inject EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject OutboxManager mOutboxManager;
    @Inject UserManager mUserManager;
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    /**
     * Time in milliseconds of the last accepted tap on an auth option. Starting at 0 makes the
     * very first tap always pass the threshold check.
     */
    private long mLastSelectedAuthMethod = 0;
    /**
     * One-shot request to open the device-credential prompt. It is cleared right after the prompt
     * is started and in onDeviceAuthCanceled, so each later onResume does not reopen it.
     */
    private boolean mStartDeviceAuth = false;
    //dev mode
    private int mTestAccountCounter = 0;
    //type of login
    private boolean mUserAutoLogin;
    /**
     * When true, a registered user sees the password form instead of the biometric and device
     * options. initAuthHelpers also sets it whenever no other mechanism is available.
     */
    private boolean mForcePasswordAuth;
    private boolean mHandleAsLockScreen;
    @BindView(R.id.ll_password_authentication) LinearLayout mPasswordAuthentication;


    /**
     * Builds the lock-screen intent. With startAuth true, initAuthHelpers opens the
     * device-credential prompt as soon as the options panel is shown.
     */
    public static Intent buildLockModeIntent(@NonNull Context context, boolean startAuth) {
        Timber.d("buildLockModeIntent() called with: context = [" + context + "], autoStartAuth = [" + startAuth + "]");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_HANDLE_AS_LOCK_SCREEN, true);
        intent.putExtra(KEY_AUTO_START_AUTHENTICATION, startAuth);
        return intent;
    }

    /**
     * Builds an intent for authenticator mode. After a successful login in this mode, MainActivity
     * is started with the task cleared instead of this activity only finishing.
     */
    public static Intent buildAuthenticationModeIntent(@NonNull Context context) {
        Timber.d("buildAuthenticationModeIntent() called with: context = [" + context + "]");

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_HANDLE_AS_AUTHENTICATOR, true);
        return intent;
    }

    /**
     * Builds an intent with no mode flags. After success the activity just finishes with
     * RESULT_OK, unless the parameterless handleIntent finds data to forward to MainActivity.
     */
    public static Intent buildDefaultIntent(@NonNull Context context) {
        Timber.d("buildAuthenticationModeIntent() called with: context = [" + context + "]");

        return new Intent(context, LoginActivity.class);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A registered user with an unexpired session skips the layout completely.
        // handleIfAuthenticated then runs the background setup and finishes this activity.
        if (isAreadyRegistered() && !mSessionManager.isExpired()) {
            handleIfAuthenticated();
        } else {
            setContentView(R.layout.activity_login_layout);
            getToolbar().setBackgroundColor(UIUtils.getThemeColor(this, android.R.attr.windowBackground));

            //fall back to the launch extras when there is no saved state
            if (savedInstanceState == null) {
                // On a fresh launch the flags come from the launch extras. When there is saved
                // state, only the saved values are used and the extras are not read.
                savedInstanceState = getIntent().getExtras();
            }

            if (savedInstanceState != null) {
                mForcePasswordAuth = savedInstanceState.getBoolean(KEY_FORCE_PASSWORD_AUTH);
                mStartDeviceAuth = savedInstanceState.getBoolean(KEY_AUTO_START_AUTHENTICATION);
                mHandleAsLockScreen = savedInstanceState.getBoolean(KEY_HANDLE_AS_LOCK_SCREEN);
            }
            showActionBar(!mHandleAsLockScreen);
            // initUI must run before handleBundle, because handleBundle writes into the ID and
            // password fields and may start a login through onLoginClick.
            initUI();
            if (savedInstanceState != null) {
                handleBundle(savedInstanceState);
            }
        }
        // Runs on both branches, so the key store starts loading even when the activity is about
        // to finish straight away.
        mEprivoKeyStore.initAsync();
    }

    /**
     * With a null state the home/up button is disabled. Otherwise a new MaterialMenuDrawable,
     * tinted with the theme's primary text color, is made on every call and installed as the up
     * indicator.
     */
    @Override public void setHomeButtonAs(@Nullable MaterialMenuDrawable.IconState iconState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            if (iconState != null) {

                mMaterialMenuDrawable = new MaterialMenuDrawable(this, UIUtils.getThemeColor(this, android.R.attr.textColorPrimary), MaterialMenuDrawable.Stroke.THIN);
                mMaterialMenuDrawable.setIconState(iconState);
                actionBar.setHomeAsUpIndicator(mMaterialMenuDrawable);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    private void handleBundle(@NonNull Bundle data) {
        String eprivoID = "";
        if (data.containsKey(LoginActivity.KEY_REGISTRATION_SUCCESSFUL_REDIRECT)) {
            if (data.containsKey("eprivoid")) {
                eprivoID = data.getString("eprivoid");
                mEdtEprivoID.setText(eprivoID);
            }


            // A registration result that carries the password logs in immediately with the filled
            // fields. mUserAutoLogin then tags the following analytics events as new-user ones.
            if (data.containsKey("password")) {
                String password = data.getString("password");
                mEdtPassword.setText(password);
                mUserAutoLogin = true;
                onLoginClick();
            } else {

                // Without a password, the user is asked to type it and told the registration
                // worked. A "verification" value of "0" gives the plain success message, and "1"
                // gives the message that also asks for email verification.
                mEdtPassword.requestFocus();
                //verification == 0 means the email is already verified
                boolean isEmailVerified = false;
                if (data.containsKey("verification")) {
                    // A non-numeric "verification" string makes Integer.parseInt throw a
                    // NumberFormatException, which this method does not catch.
                    isEmailVerified = Integer.parseInt(data.getString("verification")) == 0;
                }

                String title = getString(R.string.registration_successful);
                @StringRes int messageRes = isEmailVerified ? R.string.registration_successful_message : R.string.registration_successful_message_with_verification;
                // The ID is HTML-escaped because the message is parsed with Html.fromHtml below.
                // An ID containing "<" or "&" is therefore shown literally instead of being read
                // as markup.
                String message = String.format(getString(messageRes), TextUtils.htmlEncode(eprivoID == null ? "" : eprivoID));
                AlertDialog.Builder mBuilder = EprivoAlertDialogFactory.newBuilder(new ContextThemeWrapper(this, com.ixdavan.eprivo.R.style.EprivoTheme_Light));
                mBuilder.setTitle(title);
                android.text.Spanned htmlMessage = android.text.Html.fromHtml(message);

                mBuilder.setMessage(htmlMessage);
                mBuilder.setPositiveButton(R.string.lbl_ok, null);
                mBuilder.show();
            }
            // The timestamp is stored for every registration redirect, whether or not the login
            // was started automatically.
            EprivoPreferences.getInstance().setLastEmailVerificationSentTimestamp(System.currentTimeMillis());
        }

        // Checked on its own, not only inside the registration branch, so a notification tap also
        // starts the session check.
        if (data.containsKey(LoginActivity.KEY_SOURCE_NOTIFICATION)) {
            handleIfAuthenticated();
        }
    }

    @Override public void onBackPressed() {
        // For a registered user, back sends the whole task to the background instead of finishing
        // this screen, so the login screen stays on top of the task.
        if (isAreadyRegistered()) {
            moveTaskToBack(true);

        } else {
            super.onBackPressed();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as onBackPressed for the hardware back key; returning true consumes the
        // event so super never sees it.
        if (isAreadyRegistered() && keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Overridden with an empty body and no super call, so user interaction on this screen runs
     * nothing.
     */
    @Override public void onUserInteraction() {

    }

    @Override protected void onStart() {
        super.onStart();
        sIsActivityStarted = true;

        // Refreshes the UI on every start, not only when the activity is created.
        updateUI();
    }

    @Override protected void onResume() {
        super.onResume();
        // For a registered user the available auth options are checked again on each resume. A
        // lock or fingerprint removed in system settings is then hidden, and its setting switched
        // off, by the availability checks.
        if (isAreadyRegistered()) {
            initAuthHelpers();
        }
    }

    @Override protected void onStop() {
        sIsActivityStarted = false;
        super.onStop();

    }

    @Override protected void injectComponents() {
        // Fills the @Inject fields from the application component.
        EprivoApplication.component().inject(this);
    }

    @Override protected boolean autoStartLoginOnSessionExpire() {
        // Returns false for this screen, which is itself where login happens.
        return false;
    }

    @Override protected void initUI() {

        // The link labels are wrapped in <u> and parsed as HTML so they show underlined.
        mForgotPassword.setText(android.text.Html.fromHtml("<u>" + getString(com.ixdavan.eprivo.R.string.lbl_forgot_your_password) + "</u>"));
        mTermsAndConditions.setText(android.text.Html.fromHtml("<u>" + getString(com.ixdavan.eprivo.R.string.lbl_terms_and_conditions) + "</u>"));

        mContactSupport.setText(android.text.Html.fromHtml("<u>" + getString(R.string.lbl_contact_support) + "</u>"));
        mPrivacyPolicy.setText(android.text.Html.fromHtml("<u>" + getString(R.string.lbl_privacy_policy) + "</u>"));
        // The logs link stays hidden unless file logging is enabled in the debug settings.
        if (EprivoPreferences.getInstance().getDebugSettings().isFileLogginEnabled()) {
            mSendLogs.setText(android.text.Html.fromHtml("<u>" + getString(R.string.download_logs) + "</u>"));
            mSendLogs.setVisibility(View.VISIBLE);
        }
        // The session timer is stopped while the login screen is showing.
        mSessionManager.stopSessionTimer();
        this.mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing in the password clears any validation error left on its container.
                LoginActivity.this.mTILPasswordContainer.setError(null);
            }

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void afterTextChanged(Editable editable) {
            }
        });
        // Enter or D-pad center submits straight through doStartLogin, which skips the registered
        // check in onLoginClick. For a registered user, Enter therefore logs in again instead of
        // opening the logout dialog.
        mEdtPassword.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DPAD_CENTER)) {
                doStartLogin();
                return true;
            }
            return false;
        });
        // Chooses between the first-time layout and the registered-user layout before the launch
        // intent is looked at.
        initLoginUI();
        Intent intent = getIntent();
        handleIntent(intent);
    }


    @Override protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent() called with: intent = [" + intent + "]");
        super.onNewIntent(intent);
        // setIntent must come before handleIntent, because the parameterless handleIntent and the
        // helpers it calls read getIntent() and must see the new extras, not the old ones.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Checks if some of the incoming intents was for the app
     *
     * @param intent intent to be handled
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();
            // Since && binds tighter than ||, this is true when there is data, or for SEND with a
            // type, or for SEND_MULTIPLE with a type.
            if (intent.getData() != null || Intent.ACTION_SEND.equals(action) && type != null || Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                // The storage permission is asked for before any file is read.
                // handleIfAuthenticated runs in the callback once the user answers.
                RxPermissions rxPermissions = new RxPermissions(this);
                //the authentication flow continues whether or not the permission was granted
                rxPermissions.request(AppConstant.RUNTIME_PERMISSIONS_STORAGE).subscribe(granted -> handleIfAuthenticated());

                Bundle extras = intent.getExtras();
                // With this extra the session check also runs at once. It therefore runs once now
                // and once more when the permission answer arrives.
                if (extras != null && extras.containsKey("HANDLE_LOCAL_INTENT")) {
                    //this single function decides of authentication process
                    handleIfAuthenticated();
                }
            }

        }
    }

    /**
     * Check if the user has been already logged in
     *
     * @return true if a valid session was found and the main view is being opened
     */
    private boolean handleIfAuthenticated() {
        // Returns true only when a registered user has an unexpired session and navigation to the
        // next screen has begun. An expired session shows the device prompt, and an unregistered
        // user only has an opened file examined.
        Timber.d("handleIfAuthenticated() called");

        boolean result;

        if (isAreadyRegistered()) {
            Timber.d("Already authenticated");
            //yeah it's valid ! we should redirect to the main page
            long lastSessionActivity = EprivoAccountManager.getSessionStart(this, mUserManager.getUserData().getEprivoID());
            mSessionManager.setLastSessionActivity(lastSessionActivity);

            if (!mSessionManager.isExpired()) {

                AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                // The timeout setting is in minutes, so 15 becomes 900000 ms. If the last activity
                // was 10 minutes ago, 300000 ms are left and the toast shows 300 s.
                int sessionTimeout = appSetting.getSessionTimeOut() * 60 * 1000;
                long timeLeftInSession = lastSessionActivity + sessionTimeout - System.currentTimeMillis();
                EToast.showI(this, "Valid session found with " + (int) (timeLeftInSession / 1000) + " s");

                // The stored user data is passed on directly, with no network login, because the
                // session is still valid.
                handleUserAuthenticationSuccessful(mUserManager.getUserData());
                result = true;
            } else {
                // An expired session shows the device-credential prompt here. The one-shot flag is
                // cleared so initAuthHelpers does not open it a second time.
                startDeviceAuthentication();
                mStartDeviceAuth = false;
                result = false;
            }
        } else {
            result = false;

            if (getIntent() != null) {
                try {
                    // The parameterless handleIntent runs first for its side effects, which may
                    // already store the message and add extras. After that, the file behind the
                    // data URI is read again here.
                    if (handleIntent() && getIntent().getData() != null) {
                        // The whole stream is read into memory before the 20 MB check.
                        byte[] data = FileUtils.getRawFileData(getContentResolver().openInputStream(getIntent().getData()));

                        //20 MB limit
                        if (data.length < 20971520L) {
                            // Only a file in the app's own format that has a non-empty token
                            // header leads to the cover screen; any other file is left alone.
                            if (Header.isEprivoFormat(data)) {
                                MessageParser analyzer = MailCoreUtils.parseRawData(data);
                                String token = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Token", analyzer);
                                if (!TextUtils.isEmpty(token)) {
                                    //we have buffered data we start with the auth process
                                    Intent toLogin = CoverScreenActivity.buildLogoutIntent(this);
                                    // The cover screen gets FILE_OPEN_REQUEST, and this activity
                                    // finishes so that the cover screen handles the file.
                                    toLogin.putExtra("FILE_OPEN_REQUEST", true);
                                    startActivity(toLogin);
                                    finish();
                                    overridePendingTransition(com.ixdavan.eprivo.R.anim.show, com.ixdavan.eprivo.R.anim.show);
                                }
                            }
                        } else {
                            Toast.makeText(this, com.ixdavan.eprivo.R.string.files_too_big, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Any failure while opening or parsing the file only shows a toast; the result
                    // stays false.
                    e.printStackTrace();
                    Toast.makeText(this, com.ixdavan.eprivo.R.string.unable_to_handle_file, Toast.LENGTH_SHORT).show();
                }
            }
        }

        return result;


    }

    private void initLoginUI() {
        Timber.d("initLoginUI() called");
        // The layout variant depends only on whether valid personal data is stored, not on the
        // session state.
        if (isAreadyRegistered()) {
            initAlreadySetup();
        } else {
            initFirstTimeSetupUI();
        }
    }

    private boolean isAreadyRegistered() {
        // Evaluated again on every call, so a logout or new login done elsewhere is picked up on
        // the next check.
        return mUserManager.getUserData().isPersonalDataValid();
    }

    private void initFirstTimeSetupUI() {
        // Any leftover session is logged out before the credentials form is shown. The ID field is
        // emptied and the keyboard is asked to appear.
        mSessionManager.logoutUser();
        mAuthOptionsContainer.setVisibility(View.GONE);
        mLoggedInUser.setVisibility(View.GONE);
        mUserCredentialsContainer.setVisibility(View.VISIBLE);
        mFirstTimeSetupLinks.setVisibility(View.VISIBLE);
        mAuthenticateButtonContainer.setVisibility(View.GONE);
        mEdtEprivoID.setText("");
        mBtnLogin.setText(com.ixdavan.eprivo.R.string.lbl_login);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initAlreadySetup() {
        Timber.d("initAlreadySetup() called");
        // The ID field is hidden but still filled with the full stored ID, because
        // getEprivoIdOfUser reads it when logging in. The label shows only the masked form.
        mEdtEprivoIDInfo.setVisibility(View.GONE);
        mTILUsernameContainer.setVisibility(View.GONE);
        mEdtEprivoID.setText(mUserManager.getUserData().getEprivoID());
        mLoggedInUser.setText(getString(R.string.lbl_logged_in_as) + " " + getMaskedEprivoId());
        mLoggedInUser.setVisibility(View.VISIBLE);
        initAuthHelpers();
    }

    private String getMaskedEprivoId() {
        // The masked form is also used by getEprivoIdOfUser to recognise a field holding this
        // display value.
        return RegexUtils.emailToHiddenForm(mUserManager.getUserData().getEprivoID());
    }

    private void initAuthHelpers() {
        Timber.d("initAuthHelpers() called");
        // When the layout views are not bound there is nothing to show. This happens on the
        // onCreate path that skipped setContentView, while onResume still calls this method.
        if (mDeviceAuthentication == null) {
            return;
        }
        // Counts the non-password mechanisms that are available, from 0 to 2. It stays 0 when
        // password login is forced.
        int authMechod = 0;
        AppSetting aps = EprivoPreferences.getInstance().getAppSetting();

        // When password login is forced, a stored error is shown once and then cleared and saved,
        // so it does not appear again on the next resume.
        if (aps.isForcePasswordBasedLogin()) {
            Timber.d("Password based auth is forced");
            mForcePasswordAuth = true;
            if (!TextUtils.isEmpty(aps.getPasswordBasedLoginError())) {
                EprivoAlertDialogFactory.buildSimpleDialog(this, "", aps.getPasswordBasedLoginError(), getString(com.ixdavan.eprivo.R.string.close)).show();
                aps.setPasswordBasedLoginError("");
                EprivoPreferences.getInstance().saveAppSetting(aps);
            }
        } else {

            // Each check may also switch its setting off permanently when the device no longer
            // supports it.
            if (checkDeviceCredentialsAvailablity()) {
                Timber.i("Device auth is enabled!");
                authMechod++;
                mDeviceAuthentication.setVisibility(View.VISIBLE);
            } else {
                mDeviceAuthentication.setVisibility(View.GONE);
            }
            if (checkFingerprint()) {
                Timber.i("Fingerprint is available!");
                authMechod++;
                mFingerPrintAuthentication.setVisibility(View.VISIBLE);
            } else {
                Timber.w("Fingerprint authentication is not available!");
                mFingerPrintAuthentication.setVisibility(View.GONE);
            }
        }
        // The button back to the device options only makes sense when at least one such option
        // exists.
        mCancelButton.setVisibility(authMechod == 0 ? View.GONE : View.VISIBLE);
        // For example, with fingerprint available, device credentials off and no forced password,
        // the count is 1 and the options panel is shown instead of the password form.
        if (authMechod > 0 && !mForcePasswordAuth) {
            mUserCredentialsContainer.setVisibility(View.GONE);
            mFirstTimeSetupLinks.setVisibility(View.GONE);
            mAuthOptionsContainer.setVisibility(View.VISIBLE);
            mPasswordAuthentication.setVisibility(View.VISIBLE);
            mAuthenticateButtonContainer.setVisibility(View.GONE);
            // A pending one-shot request opens the device prompt now, and the flag is cleared so
            // later resumes skip it.
            if (mStartDeviceAuth) {
                startDeviceAuthentication();
                mStartDeviceAuth = false;
            }
        } else {
            // The password form is shown, either because the user picked it or because no other
            // mechanism exists. In both cases the flag is set to true.
            mUserCredentialsContainer.setVisibility(View.VISIBLE);
            mAuthenticateButtonContainer.setVisibility(View.VISIBLE);
            mFirstTimeSetupLinks.setVisibility(View.GONE);
            mAuthOptionsContainer.setVisibility(View.GONE);
            mEdtPassword.requestFocus();
            mForcePasswordAuth = true;
        }
        // For a registered user the main button reads "logout", and onLoginClick then opens the
        // logout dialog instead of logging in.
        mBtnLogin.setText(com.ixdavan.eprivo.R.string.logout);

    }

    private boolean checkDeviceCredentialsAvailablity() {
        AppSetting aps = EprivoPreferences.getInstance().getAppSetting();
        boolean result = aps.isDeviceCredentialsConfirm();
        // If the setting is on but the keyguard is not secure, meaning no screen lock is set, the
        // setting is switched off and saved, so it stays off after a lock is added later.
        if (result && (!getKeyguardManager().isKeyguardSecure())) {
            result = false;
            aps.setEnabledDeviceCredentialsConfirm(false);
            EprivoPreferences.getInstance().saveAppSetting(aps);
        }
        return result;
    }

    private boolean checkFingerprint() {
        AppSetting aps = EprivoPreferences.getInstance().getAppSetting();
        boolean result = aps.isEnableFingerprint();
        BiometricManager manager = BiometricManager.from(this);
        // Any result from canAuthenticate other than BIOMETRIC_SUCCESS, such as no hardware or
        // nothing enrolled, switches the fingerprint setting off and saves it.
        if (result && manager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
            result = false;
            aps.setEnableFingerprint(false);
            EprivoPreferences.getInstance().saveAppSetting(aps);
        }
        return result;
    }

    @OnClick(R.id.ll_fingerprint_authentication) void onFingerprintAuthRequested() {
        // Taps at 5000 ms and 5600 ms differ by 600, which is not above 1000, so the second tap is
        // ignored and its time is not recorded.
        if (System.currentTimeMillis() - mLastSelectedAuthMethod > CLICK_TIMEOUT_TRESHOLD) {
            mLastSelectedAuthMethod = System.currentTimeMillis();
            showBiometricsAuthenticationScreen();
        }
    }

    @OnClick(R.id.btn_login) public void onLoginClick() {

        // An unregistered user logs in. A registered user gets the logout dialog, which is told
        // whether the outbox is still sending and runs logoutAndBackToCoverScreen on confirm.
        if (!isAreadyRegistered()) {
            doStartLogin();
        } else {
            //reapply logout
            EprivoAlertDialogFactory.buildLogoutDialog(LoginActivity.this, mOutboxManager.isRunning(), false, this::logoutAndBackToCoverScreen).show();
        }
    }

    public void doStartLogin() {
        boolean isInputValid = validateInput();
        if (isInputValid) {
            // A registered user logs in with the async user-verification mode and a new user with
            // the full verification mode. The orientation is locked only when loginUser reports a
            // start, and onAWSFailed and onFailure unlock it.
            if (loginUser(getEprivoIdOfUser(), getPasswordEntered(), isAreadyRegistered() ? UserLoginTask.AuthMode.COGNITO_AND_ASYNC_USER_VERIFICATION : UserLoginTask.AuthMode.COGNITO_AND_USER_VERIFICATION)) {
                lockOrientation();
            }
        }
    }

    @OnClick(R.id.btn_authenticate) public void onAuthenticateClick() {
        Timber.d("onAuthenticateClick() called");
        // The authenticate button acts only in password mode for a registered user.
        if (isAreadyRegistered() && mForcePasswordAuth) {
            doStartLogin();
        }
    }

    @Override public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        Timber.d("getAuthenticationDetails() called with: authenticationContinuation = [" + authenticationContinuation + "], userId = [" + RegexUtils.emailToHiddenForm(userId) + "]");
        // A non-fatal exception is recorded with the masked user ID so that each credential
        // request shows up in crash reporting.
        FirebaseCrashlytics.getInstance().recordException(new Exception("getAuthenticationDetails() called with: authenticationContinuation = [" + authenticationContinuation + "], userId = [" + RegexUtils.emailToHiddenForm(userId) + "]"));
        dismissLoading();

        //get primary credentials
        String eprivoPassword = getPasswordEntered();
        // The typed password is used together with an installationID entry in the validation-data
        // map, and the Cognito task is then continued.
        if (!TextUtils.isEmpty(eprivoPassword)) {
            Map<String, String> map = new HashMap<>();
            map.put("installationID", EprivoPreferences.getInstance().getInstallationID(this));
            authenticationContinuation.setAuthenticationDetails(new AuthenticationDetails(getEprivoIdOfUser(), eprivoPassword, map));
            authenticationContinuation.continueTask();
        } else {
            // With no typed password there are no credentials to give, so the user is switched to
            // password login with no error message.
            forcePasswordBasedAuth(null);
        }
    }

    @Override public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
        super.getMFACode(multiFactorAuthenticationContinuation);

        //show Dialog
        MFAAuthDialogFragment dialogFragment = MFAAuthDialogFragment.newInstance(multiFactorAuthenticationContinuation);
        // The dialog receives the MFA continuation and is responsible for continuing it with the
        // code.
        showAuthDialog(dialogFragment);
    }

    @Override public void onAWSSuccess(LocalAWSUser awsUser) {
        super.onAWSSuccess(awsUser);
        // Tracked once, and only for logins started automatically after registration.
        if (mUserAutoLogin) {
            mAnalyticsManager.trackOnce(AnalyticsManager.Event.NEW_USER_DID_LOGIN);
        }
        // The loading indicator stays up until the background setup's callback dismisses it.
        showLoading(R.string.please_wait);
        handleUserAuthenticationSuccessful(awsUser);

    }

    @Override public void onAWSFailed(String message) {
        super.onAWSFailed(message);
        Timber.e("onAWSFailed: %s", message);
        if (mUserAutoLogin) {
            mAnalyticsManager.trackOnce(AnalyticsManager.Event.NEW_USER_LOGIN_FAIL);
        }
        // Errors that require locking the session switch the user to password login. Any other
        // error is treated as a connection problem and shown in a dialog and a toast.
        if (SessionManager.shouldLockSession(message)) {
            forcePasswordBasedAuth(message);
        } else {

            AlertDialog.Builder dialog = EprivoAlertDialogFactory.buildSimpleDialog(this, getString(R.string.error), getString(com.ixdavan.eprivo.R.string.connection_error), getString(com.ixdavan.eprivo.R.string.close));
            dialog.show();
            Toast.makeText(this, message + "\nPlease contact EPRIVO Support if this issue persists.", Toast.LENGTH_SHORT).show();
        }
        // The orientation locked by doStartLogin is released on every failure.
        unlockOrientation();

    }

    private void forcePasswordBasedAuth(@Nullable String serviceError) {
        Timber.d("forcePasswordBasedAuth() called with: message = [" + serviceError + "]");
        AppSetting aps = EprivoPreferences.getInstance().getAppSetting();
        // The forced flag and the error are saved so they survive restarts.
        // handleUserAuthenticationSuccessful clears the flag, and initAuthHelpers clears the error
        // after showing it.
        aps.setForcePasswordBasedLogin(true);
        aps.setPasswordBasedLoginError(serviceError);
        EprivoPreferences.getInstance().saveAppSetting(aps);
        // A null service error is saved as is and shows no dialog.
        if (!TextUtils.isEmpty(aps.getPasswordBasedLoginError())) {
            EprivoAlertDialogFactory.buildSimpleDialog(this, "", aps.getPasswordBasedLoginError(), getString(com.ixdavan.eprivo.R.string.close)).show();
        }

        // When the setting is permanently disabled, the user is logged out instead of being
        // offered the password form.
        if (!aps.isPermanentlyDisabled()) {
            mForcePasswordAuth = true;
            if (isAreadyRegistered()) {
                initLoginUI();
            }
        } else {
            mSessionManager.logoutUser();
        }
    }

    @Override public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice newDevice) {
        super.onSuccess(cognitoUserSession, newDevice);
        // Only the loading text is changed here, while work continues after the Cognito session
        // has been obtained.
        showLoading(R.string.verifying_device_access);
    }

    @Override public void onFailure(Exception exception) {
        super.onFailure(exception);
        Timber.d("onFailure: " + (exception != null ? exception.getMessage() : ""));
        unlockOrientation();
        // A failure that requires locking the session logs the user out, but not when password
        // mode is already active.
        if (SessionManager.shouldLockSession(exception.getMessage()) && !mForcePasswordAuth) {
            mSessionManager.logoutUser();
        }

        // The generic message is used unless the exception is an AmazonServiceException, whose own
        // error message is shown instead.
        String message = getString(R.string.error_invalid_credentials);
        boolean userNotFound = exception instanceof UserNotFoundException;
        // UserNotFoundException is an AmazonServiceException, which makes the cast below valid.
        // This case also gets a "Create account" button.
        if (userNotFound) {
            message = ((AmazonServiceException) exception).getErrorMessage();
        } else if (exception instanceof AmazonServiceException) {
            message = ((AmazonServiceException) exception).getErrorMessage();
            // The support note is added only when the message does not already mention support, so
            // it never appears twice.
            if (!message.contains("EPRIVO support")) //simple workaround to avoid constant
                message += "\n\nPlease contact EPRIVO Support if this issue persists.";
        }
        AlertDialog.Builder builder = EprivoAlertDialogFactory.buildSimpleDialog(this, getString(R.string.authentication_failed), message, getString(com.ixdavan.eprivo.R.string.close));
        if (userNotFound) {
            // Opens registration for one fixed plan; the result returns through onActivityResult
            // under KEY_REQUEST_REGISTER.
            builder.setNeutralButton("Create account", (dialogInterface, i) -> { //TODO: localize
                Intent intent = new Intent(this, RegistrationWebViewActivityV2.class);

                PlanDescription plan = PlanDescription.fromPlanId("com.ixdavan.eprivo.subscription.individualplus_v2");

                intent.putExtra("URL", generateRegistrationURL(plan));
                intent.putExtra("SKU_DETAILS", plan.getPlanId());
                startActivityForResult(intent, KEY_REQUEST_REGISTER);
                mAnalyticsManager.track(AnalyticsManager.Event.DID_CLICK_NEW_USER_INVALID_LOGIN);
            });
            mAnalyticsManager.track(AnalyticsManager.Event.EXISTING_USER_USER_DOES_NOT_EXIST);
        } else if (message.contains("password")) {
            // Any remaining message containing "password", such as an incorrect username or
            // password message, also gets a button that opens the password reset page.
            builder.setNeutralButton("Forgot/reset password...", (dialogInterface, i) -> onForgotPasswordClick());
        }
        builder.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_REQUEST_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned extras, such as "eprivoid", "password" and "verification", are
                // merged with the registration flag so that handleBundle treats them like a
                // registration redirect and may log in automatically.
                Bundle bundle = new Bundle();
                bundle.putBoolean(KEY_REGISTRATION_SUCCESSFUL_REDIRECT, true);
                bundle.putAll(data.getExtras());
                handleBundle(bundle);
                mAnalyticsManager.track(AnalyticsManager.Event.REGISTRATION);
                mAnalyticsManager.track(AnalyticsManager.Event.REGISTRATION_ON_INVALID_LOGIN);
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    // A web-view error on cancel falls back to opening the same registration URL
                    // through navigateToURL.
                    if (data != null && data.hasExtra("error.web_view")) {
                        PlanDescription plan = PlanDescription.fromPlanId("com.ixdavan.eprivo.subscription.individualplus_v2");
                        navigateToURL(generateRegistrationURL(plan));
                    }
                }
            }
        }
    }

    /**
     * Navigate to main view
     *
     * @param awsUser user logged in
     */
    private void handleUserAuthenticationSuccessful(final LocalAWSUser awsUser) {
        Timber.d("onAuthenticationSuccessful: " + awsUser);
        // The keyboard is hidden only when the password field exists, since the fast path in
        // onCreate never inflates the layout.
        if (this.mEdtPassword != null) {
            UIUtils.hideKeyboard(this.mEdtPassword);
        }

        // The setup runs on Schedulers.io. It logs in the session, clears the forced-password
        // flag, saves a carrier found in the intent and warms up the folder sync pools.
        RxManager.sDoInBackground(subscriber -> {
            long timestamp = System.currentTimeMillis();
            mSessionManager.loginUser(awsUser);
            AppSetting aps = EprivoPreferences.getInstance().getAppSetting();
            aps.setForcePasswordBasedLogin(false);
            EprivoPreferences.getInstance().saveAppSetting(aps);
            //this will work only if the carrier comes along with the intent
            Carrier carrier = AccountSetupBaseActivity.carrierFromIntent(getIntent());
            // A carrier is saved only when one came with the intent and is valid; in that case its
            // credentials are stored as well.
            if (carrier != null && carrier.isValid()) {
                mCarrierManager.saveCarrier(carrier);
                mCarrierManager.saveCarrierCredentials(carrier);
            }

            //fill in sync state
            for (String allAccount : mUserManager.getUserData().getAllAccounts()) {
                // Called only for its side effect of creating the pool for each account; the
                // return value is not used.
                mFolderSyncSateManager.getFolderSyncStatePool(allAccount);//is initializing
            }
            Timber.w("Login init: " + (System.currentTimeMillis() - timestamp) + " ms");

        }, new CallbackSubscriber() {
            @Override public void onResult(Object result, Throwable ex) {
                // The Throwable passed in is not inspected, so the flow below runs whether or not
                // the background work failed.
                dismissLoading();


                initRealm();
                boolean handledIntent = false;
                // The parameterless handleIntent runs only when a Realm is open, because storing
                // an opened message file writes to it.
                if (getIntent() != null && getRealm() != null)
                    handledIntent = handleIntent();


                // MainActivity is opened in authenticator mode, or when the intent carried data to
                // hand over. Otherwise the caller just receives RESULT_OK.
                if (isInAuthenticationMode() || handledIntent) {
                    Intent mainActivityIntent = new Intent(LoginActivity.this, MainActivity.class);
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The extras are copied after handleIntent has added keys such as
                    // KEY_ATTACHMENT, KEY_BODY or message.object_id, so MainActivity receives
                    // them.
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        mainActivityIntent.putExtras(getIntent().getExtras());
                    }
                    // Lifecycle callbacks are registered just before MainActivity starts.
                    EprivoApplication.getInstance().registerActivityLifecycleCallbacks();
                    startActivity(mainActivityIntent);
                    overridePendingTransition(com.ixdavan.eprivo.R.anim.show, com.ixdavan.eprivo.R.anim.show);
                    if (mUserAutoLogin) {
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.NEW_USER_MAIN_VIEW);

                    }
                    // A sync is triggered as a user action whenever MainActivity is opened from
                    // here.
                    mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.USER);
                }
                // The result is OK and the activity finishes on both branches.
                setResult(Activity.RESULT_OK);
                LoginActivity.this.finish();
            }
        }, Schedulers.io());


    }

    @Override public void finish() {
        super.finish();

    }

    private boolean isInAuthenticationMode() {
        // Only checks whether the extra is present; see KEY_HANDLE_AS_AUTHENTICATOR.
        return getIntent().hasExtra(KEY_HANDLE_AS_AUTHENTICATOR);
    }

    private void logoutAndBackToCoverScreen() {
        // The session is ended before the cover screen starts, so the cover screen opens logged
        // out.
        mSessionManager.logoutUser();
        startActivity(CoverScreenActivity.buildLogoutIntent(this));
        this.finish();
        this.overridePendingTransition(com.ixdavan.eprivo.R.anim.show, com.ixdavan.eprivo.R.anim.show);
    }

    @OnClick(R.id.ll_device_authentication) void onDeviceAuthenticationRequested() {
        // Uses the same 1000 ms debounce as the fingerprint option. Both the setting and the
        // secure keyguard are checked again at tap time.
        if (System.currentTimeMillis() - mLastSelectedAuthMethod > CLICK_TIMEOUT_TRESHOLD) {
            mLastSelectedAuthMethod = System.currentTimeMillis();
            AppSetting aps = EprivoPreferences.getInstance().getAppSetting();
            if (aps.isDeviceCredentialsConfirm() && getKeyguardManager().isKeyguardSecure()) {
                showDeviceCredentailsScreen();
            }
            //nothing in else since will not be visible the control
        }
    }

    @OnClick(R.id.btn_back_to_device_credentials) void onBAcktoDeviceCredentials() {
        // Rebuilds the options panel. initAuthHelpers sets the flag back to true if no other
        // mechanism is available.
        mForcePasswordAuth = false;
        initAuthHelpers();
    }

    @OnClick(R.id.ll_password_authentication) @Override public void onPasswordAuthRequested() {
        // Switches to the password form through the same rebuild.
        mForcePasswordAuth = true;
        initAuthHelpers();
    }

    @OnClick(R.id.tv_forgot_password) public void onForgotPasswordClick() {
        // Opens the password reset page through navigateToURL.
        navigateToURL("https://www.securemail.example/reset-password/");

    }

    @OnClick(R.id.tv_contact_support) public void onContactSupportClick() {
        navigateToURL("https://www.securemail.example/contact/");
    }

    @OnClick(R.id.tv_terms_and_conditions) public void onTermsAnsConditions() {
        navigateToURL("https://www.securemail.example/billing-terms-conditions/");
    }

    @OnClick(R.id.tv_privacy_policy) public void onPrivacyPolicy() {
        navigateToURL("https://www.securemail.example/privacy-policy/");
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // Only these two flags are saved; onCreate reads them back from the bundle.
        outState.putBoolean(KEY_FORCE_PASSWORD_AUTH, mForcePasswordAuth);
        outState.putBoolean(KEY_AUTO_START_AUTHENTICATION, mStartDeviceAuth);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onDeviceAuthCanceled() {
        super.onDeviceAuthCanceled();
        // A cancelled prompt must not reopen by itself on the next initAuthHelpers.
        mStartDeviceAuth = false;
    }

    /**
     * Validate eprivo ID/Password
     */
    private boolean validateInput() {
        // The checks stop at the first failure, so only one error shows at a time. The password is
        // measured after trimming, so "  abc1234 " counts as 7 characters and fails the
        // 8-character minimum.
        this.mEdtPassword.setError(null);
        this.mEdtEprivoID.setError(null);
        this.mTILPasswordContainer.setEndIconVisible(true);
        if (TextUtils.isEmpty(getEprivoIdOfUser())) {
            this.mEdtEprivoID.setError(getString(R.string.error_eprivo_id));
            return false;
        }

        if (!RegexUtils.validateEmail(getEprivoIdOfUser())) {
            this.mEdtEprivoID.setError(getString(com.ixdavan.eprivo.R.string.error_eprivo_id_format));
            return false;
        }

        if (TextUtils.isEmpty(getPasswordEntered())) {
            this.mTILPasswordContainer.setError(getString(R.string.error_msg_password));
            return false;
        }
        if (getPasswordEntered().length() < 8) {
            this.mTILPasswordContainer.setError(getString(com.ixdavan.eprivo.R.string.error_msg_password_char_length));
            return false;
        }
        return true;
    }

    /**
     * Where are we comming from
     */
    private boolean handleIntent() {
        // Returns true when the intent carries something for MainActivity. It also writes extras
        // onto this activity's intent, which handleUserAuthenticationSuccessful later forwards.
        boolean result = false;
        try {
            //get the intent
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            Bundle bundle = intent.getExtras();
            Uri data = getIntent().getData();
            StringBuilder logMessage = new StringBuilder("handleIntent() called \n").append("    action: ").append(action).append("\n").append("    type: ").append(type);
            if (data != null) logMessage.append("\n    data: ").append(data.toString());
            // The copy keeps the password out of the log while the real extras stay untouched.
            if (bundle != null) {
                // The password that a registration hands on is left out of the log.
                Bundle loggedExtras = new Bundle(bundle);
                loggedExtras.remove("password");
                logMessage.append("\n").append(StringUtils.bundleToString(loggedExtras, "with extra", "    "));
            }

            Timber.d(logMessage.toString());
            if (bundle != null) {
                // These keys mark intents that already carry what MainActivity needs. They are
                // checked before the action, so no file is read for them.
                if (bundle.containsKey("HANDLE_LOCAL_INTENT")) {
                    return true;
                }
                if (bundle.containsKey(LoginActivity.KEY_SOURCE_NOTIFICATION)) {
                    return true;
                }
                if (bundle.containsKey("message.object_id") || bundle.containsKey("message.object_ids")) {
                    return true;
                }

            }
            // An empty or null action leaves the result false.
            if (!TextUtils.isEmpty(action)) {

                switch (action) {
                    case Intent.ACTION_VIEW: {
                        if (data != null) {
                            // The size comes from the URI's metadata, before any reading.
                            // handleDataFromIntent checks the real byte length again.
                            long size = FileUtils.getFileSizeFromURI(getContentResolver(), data);
                            //20 MB limit
                            if (size < 20971520L) {
                                // A FileNotFoundException from opening the stream falls to the
                                // catch below, leaving the result false.
                                result = handleDataFromIntent();
                            } else {
                                Toast.makeText(this, com.ixdavan.eprivo.R.string.files_too_big, Toast.LENGTH_SHORT).show();
                                result = false;
                            }
                        }
                        break;
                    }
                    case Intent.ACTION_SEND: {
                        // A SEND without a type does nothing and the result stays false.
                        if (!TextUtils.isEmpty(type)) {
                            // For plain text, EXTRA_TEXT wins and clip data is used only when it
                            // is empty.
                            if ("text/plain".equals(type)) {
                                if (!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
                                    result = handleSendText(intent.getStringExtra(Intent.EXTRA_TEXT));
                                } else if (getIntent().getClipData() != null) {
                                    result = handleClipData();
                                }
                            } else if ("vnd.android.cursor.item/email".equals(type)) {
                                //attempting to handle mailto
                                if (intent.hasExtra(Intent.EXTRA_EMAIL)) {
                                    // Only the first address is used; a missing or empty array
                                    // gives "".
                                    String[] mailTo = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
                                    String emailAddress = mailTo == null || mailTo.length <= 0 ? "" : mailTo[0];
                                    String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                                    result = handleMailto(emailAddress, subject);
                                }
                            } else {
                                // Any other type is treated as a single attached stream. A missing
                                // stream gives a null entry that handleURI skips, so the result is
                                // true with an empty attachment list.
                                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                                result = handleURI(Collections.singletonList(uri));

                            }
                        }
                        break;
                    }
                    case Intent.ACTION_SEND_MULTIPLE: {
                        // Every URI in the list is passed to handleURI, which applies one shared
                        // 20 MB limit.
                        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        result = handleURI(uris);
                        break;
                    }
                }

            }

        } catch (FileNotFoundException e) {
            // Only a failure to open the data stream is caught here.
            e.printStackTrace();
        }
        return result;
    }

    private boolean handleClipData() {
        // URIs are collected in item order. The first item with HTML or plain text wins and
        // returns at once, dropping any URIs gathered before it; for example, items [uri, text]
        // keep only the text.
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < getIntent().getClipData().getItemCount(); i++) {
            ClipData.Item item = getIntent().getClipData().getItemAt(i);
            if (!TextUtils.isEmpty(item.getHtmlText())) {
                return handleSendText(item.getHtmlText());
            } else {
                if (!TextUtils.isEmpty(item.getText())) {
                    return handleSendText(item.getText().toString());
                }
                if (item.getUri() != null) {
                    uris.add(item.getUri());
                }
            }
        }

        // Reached only when no item had text; all collected URIs become attachments.
        return handleURI(uris);
    }

    private boolean handleDataFromIntent() throws FileNotFoundException {
        // The whole file is read. Here the limit is checked with ">", so a file of exactly 20 MB
        // is still accepted.
        byte[] data = FileUtils.getRawFileData(getContentResolver().openInputStream(getIntent().getData()));
        if (data.length > 20971520L) { //do not go above 20 MB to avoid any issue
            Toast.makeText(this, com.ixdavan.eprivo.R.string.files_too_big, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A file in the app's own format must have both a token header and a file ID to be
        // imported. A file missing either one gets a toast and false.
        if (Header.isEprivoFormat(data)) {
            MessageParser analyzer = MailCoreUtils.parseRawData(data);
            String token = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Token", analyzer);
            // The file ID becomes the ID of the saved attachment below.
            String fileID = EprivoMessageUtils.getExtraHeader(analyzer.header(), "X-Eprivo-Fid");
            if (!TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(fileID)) {
                    // The sent flag decides whether the stored message counts as sent or received.
                    boolean sent = EprivoMessageUtils.isHeaderSetToOne(analyzer.header(), "X-Eprivo-SentMessage");
                    // The header is stored as a new or updated message first, because the
                    // attachment and the header update below need the resulting object.
                    EprivoMessage eprivoMessage = mEprivoMessageStoreManager.insertOrUpdateWithMessages(getRealm(), null, null, analyzer.header(), sent, -1L, 0, null);

                    // The raw file bytes themselves are stored as the attachment under the file
                    // ID.
                    mEprivoMessageStoreManager.saveAttachment(getRealm(), null, fileID, eprivoMessage, null, data);
                    mEprivoMessageStoreManager.updateEprivoMessageHeaders(getRealm(), eprivoMessage, "A");

                    // For IMAP messages, the addresses in the header are synced to the contacts in
                    // the background.
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        //sync with address book
                        List<MailCoreUtils.VersionedAddress> addresses = MailCoreUtils.VersionedAddress.fromHeader(analyzer.header(), false);
                        mEprivoContactManager.syncAddressesInBackground("A", addresses, 2, false, mEprivoMessageStoreManager);
                    }

                    //add the current eprivo id and return true
                    getIntent().putExtra("message.object_id", eprivoMessage.getObjectId());
                    // The object id and IMAP flag added to the intent are what MainActivity later
                    // uses to open the imported message.
                    getIntent().putExtra("message.is_imap", EprivoMessageUtils.isIMAP(eprivoMessage));
                    return true;
                } else {
                    Toast.makeText(this, R.string.not_valid_message_body, Toast.LENGTH_LONG).show();
                    return false;

                }
            } else {
                Toast.makeText(this, R.string.not_valid_message_body, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            // A file in any other format is offered as a plain attachment instead.
            Uri data1 = getIntent().getData();
            if (data1 != null)
                return handleURI(Collections.singletonList(data1));
        }
        return false;
    }

    private boolean handleURI(List<Uri> uris) {
        // Each readable URI becomes an attachment backed by a temporary copy of its bytes.
        List<ParsedEprivoMessage.Attachment> sAttachments = new ArrayList<>();
        // The running byte total across all URIs is checked against one shared 20 MB limit.
        long total = 0;

        for (Uri uri : uris) {
            // Null URIs are skipped, so an empty or all-null list still returns true with an empty
            // list.
            if (uri != null) {
                try {
                    byte[] rawFileData = FileUtils.getRawFileData(getContentResolver().openInputStream(uri));
                    // For two files of 12 MB and 9 MB, the total reaches 21 MB on the second one,
                    // so the method returns false and no extra is set, although the first
                    // temporary file was already written.
                    total += rawFileData.length;
                    //20 MB limit for all attachments together
                    if (total < 20971520L) {

                        // The name and size come from the URI's metadata, while the file path
                        // points to the temporary copy.
                        ParsedEprivoMessage.Attachment sAttachment = new ParsedEprivoMessage.Attachment();
                        FileUtils.FileDetail fileDetail = FileUtils.getFileDetailFromUri(this, uri);
                        sAttachment.filePath = FileUtils.createTemporaryFile(this, "attachment", rawFileData).getAbsolutePath();
                        sAttachment.name = fileDetail.fileName;
                        sAttachment.size = (int) fileDetail.fileSize;
                        sAttachments.add(sAttachment);
                    } else {
                        Toast.makeText(this, com.ixdavan.eprivo.R.string.files_too_big, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (Exception e) {
                    // Any failure while reading or copying one URI rejects the whole batch.
                    e.printStackTrace();
                    return false;
                }
            }

        }

        // The list is stored as Gson JSON under KEY_ATTACHMENT for MainActivity.
        getIntent().putExtra("KEY_ATTACHMENT", EprivoUtils.getGson().toJson(sAttachments));
        return true;

    }

    private boolean handleSendText(String body) {
        // Empty text is not forwarded, so the caller gets false.
        if (!TextUtils.isEmpty(body)) {
            getIntent().putExtra("KEY_BODY", body);
            return true;
        }
        return false;
    }

    private boolean handleMailto(String email, String subject) {
        // Missing parts become empty strings, so an intent with neither gives "mailto:?subject=".
        if (TextUtils.isEmpty(email)) email = "";
        if (TextUtils.isEmpty(subject)) subject = "";
        getIntent().putExtra("MESSAGE_MAILTO", "mailto:" + email + "?subject=" + subject);
        return true;
    }

    private String getPasswordEntered() {
        // Leading and trailing spaces are removed, so they never count as part of the password.
        return mEdtPassword.getText().toString().trim();
    }

    private String getEprivoIdOfUser() {
        // Reads the field as typed, without surrounding spaces.
        String value = mEdtEprivoID.getText().toString().trim();
        String maskedEprivoId = getMaskedEprivoId();

        // If a registered user's field holds exactly the masked display form, the full stored ID
        // is returned; in every other case the typed text is returned unchanged.
        return isAreadyRegistered() && maskedEprivoId.equals(value) ? mUserManager.getUserData().getEprivoID() : value;
    }

    /**
     * Auto fill the two fields
     */
    @OnLongClick(R.id.ic_logo) boolean onAutofill() {

        // Long-pressing the logo has three uses. A local build turns on dev mode. Repeated presses
        // while the ID field hashes to a fixed SHA-256 digest turn it on or off. In dev mode, an
        // account picker fills in test credentials. The long click is always consumed.
        try {
            if (AppConstant.IS_LOCAL_BUILD && !EprivoApplication.isDevModeEnabled()) {
                enableDevMode(true);

            } else if ("1b77de954034b9c634bebb17bbd1bf7e04b33edd7f9fa219973ebdcd09c283c2".equals(StringUtils.sha256(mEdtEprivoID.getText().toString()))) {
                // test sender
                mTestAccountCounter++;
                // Presses one to four only count; the fifth turns dev mode on, and enableDevMode
                // resets the counter. When dev mode is already on, any matching press turns it
                // off.
                if (!EprivoPreferences.getInstance().isDevModeEnabled() && mTestAccountCounter >= 5) {
                    enableDevMode(true);
                } else if (EprivoPreferences.getInstance().isDevModeEnabled()) {
                    enableDevMode(false);
                }
                return true;
            } else if (EprivoApplication.isDevModeEnabled()) {

                //select the account
                List<Account> accounts = new ArrayList<>();
                // The picker lists every developer account.
                accounts.addAll(Arrays.asList(Account.values()));

                // Sorted by ID with String.compareTo, which is case-sensitive.
                Collections.sort(accounts, (o1, o2) -> o1.getCredentials().getEprivoId().compareTo(o2.getCredentials().getEprivoId()));
                // A custom row shows the ID and up to two carrier addresses for each account.
                ArrayAdapter<Account> adapter = new ArrayAdapter<Account>(this, R.layout.account_choose_layout) {
                    @NonNull @Override public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                        ViewHolder holder;
                        // Rows are reused through a holder stored in the view tag, so the lookups
                        // by id run only when a row is first inflated.
                        if (convertView == null) {
                            convertView = getLayoutInflater().inflate(R.layout.account_choose_layout, null, true);
                            holder = new ViewHolder();
                            holder.tvEmail = convertView.findViewById(R.id.tv_eprivo_id);
                            holder.tvCarrierA = convertView.findViewById(R.id.tv_carrier_a);
                            holder.tvCarrierB = convertView.findViewById(R.id.tv_carrier_b);
                            convertView.setTag(holder);


                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        // A null item leaves the row's old content as it was.
                        final Account account = getItem(position);
                        if (account != null) {

                            holder.tvEmail.setText(account.getCredentials().getEprivoId());

                            // A carrier line is shown only when that carrier has credentials with
                            // a non-empty address; otherwise it is hidden so a reused row shows no
                            // stale text.
                            if (account.getCredentials().getCarrierACred() != null && !TextUtils.isEmpty(account.getCredentials().getCarrierACred().getEmailAddress())) {
                                holder.tvCarrierA.setText(account.getCredentials().getCarrierACred().getEmailAddress());
                                holder.tvCarrierA.setVisibility(View.VISIBLE);
                            } else {
                                holder.tvCarrierA.setVisibility(View.GONE);
                            }
                            if (account.getCredentials().getCarrierBCred() != null && !TextUtils.isEmpty(account.getCredentials().getCarrierBCred().getEmailAddress())) {
                                holder.tvCarrierB.setText(account.getCredentials().getCarrierBCred().getEmailAddress());
                                holder.tvCarrierB.setVisibility(View.VISIBLE);
                            } else {
                                holder.tvCarrierB.setVisibility(View.GONE);
                            }
                        }

                        return convertView;
                    }

                    class ViewHolder {
                        public TextView tvCarrierA;
                        public TextView tvCarrierB;
                        public TextView tvEmail;
                    }
                };
                adapter.addAll(accounts);

                android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this, R.style.EprivoTheme_Light);
                dialog.setTitle("Select the account to use");

                dialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
                // Picking an account only fills the two fields; the login still has to be started
                // by the user.
                dialog.setAdapter(adapter, (dialogInterface, i) -> {
                    Account account = adapter.getItem(i);
                    mEdtEprivoID.setText(account.getCredentials().getEprivoId());
                    mEdtPassword.setText(account.getCredentials().getPassword());
                });

                android.app.AlertDialog alertDialog = dialog.create();
                ListView listView = alertDialog.getListView();
                // A gray divider one pixel high, since setDividerHeight takes pixels.
                listView.setDivider(new ColorDrawable(Color.GRAY));
                listView.setDividerHeight(1);
                alertDialog.show();
                return true;
            }
        } catch (NoSuchAlgorithmException e) {
            // A failure to compute SHA-256 is only printed, and the long click is still consumed.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Fast login for dev build
     *
     * @return always true, the long click is consumed
     */
    @OnLongClick(R.id.ll_fingerprint_authentication) boolean onFastLogin() {
        // In dev mode, authentication is reported as successful right away without any credential
        // check.
        if (EprivoApplication.isDevModeEnabled()) {
            onAuthenticationSuccessful(true);
        }
        return true;
    }

    @OnLongClick(R.id.ll_password_authentication) boolean onRequireAuthenticationDetails() {
        // In dev mode, this runs the credential-request path with no continuation. With an empty
        // password field that ends in forcePasswordBasedAuth.
        if (EprivoApplication.isDevModeEnabled()) {
            getAuthenticationDetails(null, null);
        }
        return true;
    }

    private void enableDevMode(boolean enableDevMode) {
        Timber.d("enableDevMode() called with: enableDevMode = [" + enableDevMode + "]");
        // Saves the flag, resets the press counter and clears the ID field so the digest no longer
        // matches.
        EprivoPreferences.getInstance().setDevModeEnabled(this, enableDevMode);
        mTestAccountCounter = 0;
        mEdtEprivoID.setText("");
        EToast.debug(this, "Dev. mode " + (enableDevMode ? "enabled" : "disabled"), Toast.LENGTH_SHORT).show();

    }

    /**
     * Delete all fields (for dev purpose only)
     */
    @OnLongClick(R.id.btn_login) boolean onLogoutAndDelete() {
        if (EprivoApplication.isDevModeEnabled()) {
            // Every account, fetched with getAllAccounts(true), has its carrier credentials
            // invalidated and removed from the account store before the user state and settings
            // are wiped.
            for (String email : mUserManager.getUserData().getAllAccounts(true)) {
                mCarrierManager.invalidateCarrierCredentials(email);
                EprivoAccountManager.clearCarrierCredentials(email, this);
            }
            // The user data is persisted after the carrier credentials are cleared and before the
            // user state and settings are wiped and the user is logged out.
            mUserManager.persistUserData();
            EprivoPreferences.getInstance().clearUserState();
            EprivoPreferences.getInstance().removeAppSettings();
            logoutAndBackToCoverScreen();
        }

        return true;
    }

    /**
     * Overwrite the password
     *
     * @return always true, the long click is consumed
     */
    @OnLongClick(R.id.btn_authenticate) public boolean onAuthenticateLongClick() {
        if (EprivoApplication.isDevModeEnabled()) {
            // Only a trusted developer account gets its password filled in, and the login is not
            // started.
            String eprivoID = mUserManager.getUserData().getEprivoID();
            if (EprivoDeveloperAccountManager.isTrustedAccount(eprivoID)) {
                String password = EprivoDeveloperAccountManager.getEprivoPasswordForAccount(eprivoID);
                mEdtPassword.setText(password);
            }
        }
        return true;
    }

    @OnClick(R.id.ic_eprivo_id_info) void onEprivoIdInfo() {
        EprivoAlertDialogFactory.buildSimpleDialog(this, "Eprivo ID", "Enter the email address you secured when you created your account with EPRIVO service. This is your EPRIVO ID.", getString(com.ixdavan.eprivo.R.string.close)).show();
    }

    @OnClick(R.id.ic_password_info) void onPasswordInfo() {
        EprivoAlertDialogFactory.buildSimpleDialog(this, getString(R.string.lbl_eprivo_password), "Enter the password for your EPRIVO account.", getString(com.ixdavan.eprivo.R.string.close)).show();
    }

    /**
     * Build generic registration URL
     *
     * @param plan plan to register for
     * @return the registration URL for the plan
     */
    private String generateRegistrationURL(PlanDescription plan) {
        // The billing processor builds the URL from the plan's simple ID.
        return EprivoBillingProcessor.getRegistrationURL(plan.getSimplePlanID());
    }

    @OnClick(R.id.tv_send_logs) void onSendLogs() {
        // Reachable only when file logging is on, because initUI shows this link only then.
        onSendMessageLogs(false, false, "", null, mUserManager);
    }
}
