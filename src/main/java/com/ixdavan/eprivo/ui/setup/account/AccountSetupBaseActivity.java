/*
 * Base activity for the mail-account setup screens. It reads the account being set up, its role,
 * its flags, a carrier and the carrier settings from the launching Intent, and then drives
 * authentication: AppAuth OAuth for several carrier types, a Google sign-in helper for GMAIL, or a
 * hand-off to a details or chooser activity for all other types. Control runs
 * startAuthenticationFor, then startOAuthFlow or startGmailFlow, then onAuthenticationCompleted
 * and verifySessions, then onVerificationSuccessful, which may link the account on the server, and
 * finally onAccountSetupSuccessful. That last step saves the carrier, its credentials and its
 * settings, sets the activity result and triggers a sync. The selected carrier and the carrier
 * settings are shared state read by these steps, and onSaveInstanceState writes both back into the
 * Intent so that onCreate can restore them.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.StringDef;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.oauth2.GoogleOAuth2Helper;
import com.ixdavan.eprivo.business.network.auth.oauth2.OAuth2AppAuthHelper;
import com.ixdavan.eprivo.business.network.auth.oauth2.TokenAuthState;
import com.ixdavan.eprivo.business.network.auth.oauth2.YahooProfile;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.network.error.MailException;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.utils.DebugUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.JavaMailUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseSubscriptionActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.libmailcore.Address;
import com.libmailcore.IMAPOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.OperationCallback;
import com.libmailcore.SMTPOperation;
import com.libmailcore.SMTPSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;
import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;

import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public abstract class AccountSetupBaseActivity extends BaseSubscriptionActivity {
    /**
     * Intent contract keys. The carrier JSON is put under EXTRA_CARRIER_JSON, and its token state
     * or passwords go in separate extras that carrierFromIntent attaches to the parsed carrier
     * again.
     */
    public static final String EXTRA_CARRIER_JSON = "CARRIER_JSON";
    public static final String EXTRA_CARRIER_GOOGLE_AUTH_STATE = "EXTRA_CARRIER_GOOGLE_AUTH_STATE";
    public static final String EXTRA_CARRIER_AUTH_STATE = "EXTRA_CARRIER_AUTH_STATE";
    public static final String EXTRA_CARRIER_SETTINGS_JSON = "CARRIER_SETTINGS_JSON";
    public static final String EXTRA_CARRIER_PASSWORD = "EXTRA_CARRIER_PASSWORD";
    public static final String EXTRA_CARRIER_SMTP_PASSWORD = "EXTRA_CARRIER_SMTP_PASSWORD";
    public static final String EXTRA_SETUP_ACCOUNT = "EXTRA_SETUP_ACCOUNT";
    public static final String EXTRA_SETUP_ACCOUNT_ROLE = "EXTRA_SETUP_ACCOUNT_ROLE";
    public static final String EXTRA_SETUP_ACCOUNT_PURPOSE = "EXTRA_SETUP_ACCOUNT_PURPOSE";
    public static final String EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR = "EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR";
    public static final String EXTRA_SETUP_EPRIVO_ACCOUNT = "EXTRA_SETUP_EPRIVO_ACCOUNT";
    public static final String EXTRA_SETUP_FLAG_LINK_ACCOUNT = "EXTRA_SETUP_FLAG_LINK_ACCOUNT";
    public static final String EXTRA_SETUP_FLAG_ALIAS_ACCOUNT = "EXTRA_SETUP_FLAG_ALIAS_ACCOUNT";
    public static final String EXTRA_EDIT_CARRIER_SETTINGS = "EDIT_CARRIER_SETTINGS";
    private static final String TAG = "AccountSetupBaseActivity";
    /**
     * Purpose values, which are also the only values allowed by AccountSetupPurpose.
     * startAuthenticationFor maps role "B" to ASSISTANT_CARRIER and any other role to
     * PRIMARY_CARRIER.
     */
    public static final String PRIMARY_CARRIER = "PRIMARY_CARRIER";
    public static final String ASSISTANT_CARRIER = "ASSISTANT_CARRIER";
    public static final String BACKUP_CARRIER = "BACKUP_CARRIER";
    /**
     * Request code used when startAuthenticationFor hands setup to AccountSetupDetailsActivity or
     * AccountTypeChooserActivity.
     */
    public static final int REQUEST_VALIDATE_CARRIER = 11100;
    /**
     * Compared with an AuthorizationException message; on a match the localized
     * authentication-failed text is shown instead of the raw message.
     */
    public static final String ERROR_ACCESS_DENIED = "access_denied";
    /**
     * Account e-mail taken from EXTRA_SETUP_ACCOUNT. When it is non-empty,
     * isAccountToSetupRestricted is true and startOAuthFlow builds its carrier from this value
     * instead of the carrierId argument.
     */
    protected String mAccountToSetup;
    private Carrier mSelectedCarrier;
    /**
     * Defaults to true, so settings editing counts as required unless the Intent explicitly passes
     * false; see isEditCarrierSettingsRequired.
     */
    private boolean mEditCarrierSettings = true;
    protected boolean mLinkAccount = false;
    private boolean mAliasAccount = false; // if carrier is to be set as alias
    /**
     * Created by startOAuthFlow and disposed and cleared in onDestroy. onNewIntent forwards
     * redirects to it, so it must stay set while an authorization is in progress.
     */
    private OAuth2AppAuthHelper mOAuth2Helper;
    /**
     * Created by startGmailFlow; onActivityResult hands the sign-in result data to it.
     */
    private GoogleOAuth2Helper mGoogleOAuth2Helper;
    @Inject CarrierManager mCarrierManager;
    @Inject SessionManager mSessionManager;
    @Inject UserManager mUserManager;
    @Inject RequestQueue mRequestQueue;
    @Inject AnalyticsManager mAnalyticsManager;
    @Inject EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    /**
     * Pending mailcore check operations, kept so that onDestroy can cancel any that are still
     * running when the activity goes away.
     */
    private IMAPOperation mCheckIMAPAccountOperation;
    private SMTPOperation mCheckSMTPAccountOperation;
    private boolean mIseprivoAccount = false;
    /**
     * Role code, defaulting to "A". onVerificationSuccessful tests it with
     * Carrier.isPrimaryCarrier and Carrier.isAssistantCarrier, and startAuthenticationFor treats
     * "B" as assistant.
     */
    protected String mAccountToSetupRole = "A";
    protected String mPurpose = ASSISTANT_CARRIER;
    /**
     * Primary account ID that an assistant carrier is stored under. For a non-primary role,
     * onVerificationSuccessful fetches the existing account with this primary.
     */
    protected String mSaveAssistantCarrierForAccount;
    /**
     * Settings that travel with the carrier. Whenever the Intent is non-null, onCreate sets this
     * from the Intent or from generated defaults.
     */
    private CarrierSettings mCarrierSettings;

    /**
     * Rebuilds a Carrier from the extras that addCarrierToIntent writes. It returns null when the
     * intent is null or has no carrier JSON. The auth-state extras are optional. A JSONException
     * while parsing them is only printed, so the carrier is still returned with whatever was
     * attached before the failure.
     */
    public static Carrier carrierFromIntent(Intent intent) {
        Carrier carrier = null;
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CARRIER_JSON)) {
                carrier = Carrier.fromJSON(intent.getStringExtra(EXTRA_CARRIER_JSON));
                try {
                    if (intent.hasExtra(EXTRA_CARRIER_GOOGLE_AUTH_STATE)) {
                        carrier.setTokenAuthState(TokenAuthState.fromJSON(intent.getStringExtra(EXTRA_CARRIER_GOOGLE_AUTH_STATE)));
                    }
                    if (intent.hasExtra(EXTRA_CARRIER_AUTH_STATE)) {
                        carrier.setAuthState(AuthState.jsonDeserialize(intent.getStringExtra(EXTRA_CARRIER_AUTH_STATE)));
                    }
                    // a password means a manually configured account
                    if (intent.hasExtra(EXTRA_CARRIER_PASSWORD)) {
                        carrier.setImapPassword(intent.getStringExtra(EXTRA_CARRIER_PASSWORD));
                        // The SMTP password is read only when an IMAP password is present. This
                        // matches addCarrierToIntent, which writes both passwords together for
                        // non-OAuth carriers.
                        if (intent.hasExtra(EXTRA_CARRIER_SMTP_PASSWORD)) {
                            carrier.setSmtpPassword(intent.getStringExtra(EXTRA_CARRIER_SMTP_PASSWORD));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return carrier;
    }

    /**
     * Inverse of carrierFromIntent. An OAuth carrier adds one token extra: the TokenAuthState for
     * GMAIL or the AppAuth AuthState for any other type. A non-OAuth carrier adds both passwords
     * instead. A null intent or carrier leaves the intent untouched, and the same intent is
     * returned so calls can be chained.
     */
    public static Intent addCarrierToIntent(Intent intent, Carrier carrier) {
        if (intent != null && carrier != null) {
            intent.putExtra(EXTRA_CARRIER_JSON, carrier.toJSON());
            if (carrier.getMailConfig().isUseOAuth()) {
                if (carrier.isGmail()) {
                    intent.putExtra(EXTRA_CARRIER_GOOGLE_AUTH_STATE, carrier.getTokenAuthState().toJSON());
                } else {
                    intent.putExtra(EXTRA_CARRIER_AUTH_STATE, carrier.getAuthState().jsonSerializeString());
                }
            } else {
                intent.putExtra(EXTRA_CARRIER_PASSWORD, carrier.getImapPassword());
                intent.putExtra(EXTRA_CARRIER_SMTP_PASSWORD, carrier.getSmtpPassword());
            }
        }
        return intent;
    }

    /**
     * Writes the settings as JSON; a null intent or null settings makes this a no-op.
     */
    public static Intent addCarrierSettingsToIntent(Intent intent, CarrierSettings settings) {
        if (intent != null && settings != null) {
            intent.putExtra(EXTRA_CARRIER_SETTINGS_JSON, settings.toJSON());
        }
        return intent;
    }

    /**
     * Returns null when the extra is absent, which onCreate takes as the signal to generate
     * default settings.
     */
    public static CarrierSettings carrierSettingsFromIntent(Intent intent) {
        CarrierSettings settings = null;
        if (intent != null && intent.hasExtra(EXTRA_CARRIER_SETTINGS_JSON)) {
            settings = CarrierSettings.fromJSON(intent.getStringExtra(EXTRA_CARRIER_SETTINGS_JSON));
        }
        return settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the extras are read because the settings fallback below needs
        // mUserManager.
        EprivoApplication.component().inject(this);

        // Each extra overrides its field only when the key is present, so the field initializers
        // stay in effect for missing keys.
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_SETUP_ACCOUNT)) {
                mAccountToSetup = getIntent().getStringExtra(EXTRA_SETUP_ACCOUNT);
            }
            if (getIntent().hasExtra(EXTRA_SETUP_FLAG_LINK_ACCOUNT)) {
                mLinkAccount = getIntent().getBooleanExtra(EXTRA_SETUP_FLAG_LINK_ACCOUNT, false);
            }
            if (getIntent().hasExtra(EXTRA_SETUP_FLAG_ALIAS_ACCOUNT)) {
                mAliasAccount = getIntent().getBooleanExtra(EXTRA_SETUP_FLAG_ALIAS_ACCOUNT, false);
            }
            if (getIntent().hasExtra(EXTRA_EDIT_CARRIER_SETTINGS)) {
                mEditCarrierSettings = getIntent().getBooleanExtra(EXTRA_EDIT_CARRIER_SETTINGS, true);
            }
            if (getIntent().hasExtra(EXTRA_SETUP_EPRIVO_ACCOUNT)) {
                mIseprivoAccount = getIntent().getBooleanExtra(EXTRA_SETUP_EPRIVO_ACCOUNT, false);
            }
            if (getIntent().hasExtra(EXTRA_SETUP_ACCOUNT_ROLE)) {
                mAccountToSetupRole = getIntent().getStringExtra(EXTRA_SETUP_ACCOUNT_ROLE);
            }
            if (getIntent().hasExtra(EXTRA_SETUP_ACCOUNT_PURPOSE)) {
                mPurpose = getIntent().getStringExtra(EXTRA_SETUP_ACCOUNT_PURPOSE);
            }
            if (getIntent().hasExtra(EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR)) {
                mSaveAssistantCarrierForAccount = getIntent().getStringExtra(EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR);
            }
            // Without a carrier extra, a new Carrier named after mAccountToSetup is created. As a
            // result, getSelectedCarrier is non-null after onCreate whenever the Intent is
            // non-null.
            Carrier carrier = carrierFromIntent(getIntent());
            if (carrier == null) {
                carrier = new Carrier(mAccountToSetup, "");
            }
            setSelectedCarrier(carrier);

            CarrierSettings settings = carrierSettingsFromIntent(getIntent());
            if (settings == null) {
                settings = generateDefaultSettings();
            }
            // Settings restored from the Intent may lack a valid color; one is then generated from
            // the list of all existing accounts.
            if (!settings.hasValidColor()) {
                CarrierSettings.generateDefaultColor(settings, mUserManager.getUserData().getAllAccounts());
            }
            // Only after setSelectedCarrier has run, because generateDefaultSettings reads the
            // selected carrier's user name.
            setCarrierSettings(settings);

        }
    }

    /**
     * Re-reads only the carrier, not the settings. It stores null when the current Intent has no
     * carrier JSON.
     */
    protected void reloadCarrierFromIntent() {
        Carrier carrier = carrierFromIntent(getIntent());
        setSelectedCarrier(carrier);
    }

    /**
     * Keys the defaults by the selected carrier's user name, so mSelectedCarrier must already be
     * set, as onCreate ensures.
     */
    private CarrierSettings generateDefaultSettings() {
        CarrierSettings defaultSettings = new CarrierSettings(getSelectedCarrier().getUserName());
        CarrierSettings.generateDefaultColor(defaultSettings, mUserManager.getUserData().getAllAccounts());
        return defaultSettings;
    }

    /**
     * Builds the UserAccount to save. For a primary role it creates a new account whose ID and
     * carrier A are this carrier, with the name parsed from the settings' full name. For any other
     * role it adds this carrier as carrier B to the existing account whose primary is
     * mSaveAssistantCarrierForAccount. It then either links through the server or goes straight to
     * onAccountSetupSuccessful with finish set to true.
     */
    public void onVerificationSuccessful(final Carrier carrier) {
        UserAccount account;
        if (Carrier.isPrimaryCarrier(mAccountToSetupRole)) {
            account = new UserAccount();
            account.setEprivoID(carrier.getUserName());
            account.setCarrierA(carrier.getUserName());
            account.setFullNameAutoParse(getCarrierSettings().getFullName());
        } else {
            // fetch the primary account from [existing] userData account set and add the carrier
            account = mUserManager.getUserData().getUserAccountWithPrimary(mSaveAssistantCarrierForAccount);
            // Precondition: mSaveAssistantCarrierForAccount names a primary account known to the
            // user data, because the lookup result is used directly.
            account.setCarrierB(carrier.getUserName());
        }

        // Checked only for a primary role. The loop scans getAllAccounts(true) for this carrier's
        // user name, and a match skips the server link even in link mode. For an assistant role
        // this stays false, so link mode always links.
        boolean isAssistantFound = false;
        if (Carrier.isPrimaryCarrier(mAccountToSetupRole)) {
            List<String> allAccounts = mUserManager.getUserData().getAllAccounts(true);
            for (final String accountEmail : allAccounts) {
                String existingCarrierId = accountEmail;
                if (existingCarrierId.equals(carrier.getUserName())) {
                    isAssistantFound = true;
                }
            }
        }

        if (isLinkAccount() && !isAssistantFound) {
            showLoading(R.string.linking_account);
            // The boolean tells the server call whether an assistant carrier is being linked.
            // Setup continues only when there is no error and the response reports success.
            mUserManager.statLinkingAccount(account, Carrier.isAssistantCarrier(mAccountToSetupRole), new CallbackSubscriber<UpdateUserSettingsResponse>() {
                @Override
                public void onResult(UpdateUserSettingsResponse response, Throwable error) {
                    dismissLoading();
                    if (error == null && response.getSuccess()) {
                        onAccountSetupSuccessful(carrier, true);
                    } else {
                        String error_message = "";
                        // Error text comes from the server response when the failure is not a
                        // native exception. For a native exception it comes from the exception's
                        // description, and otherwise from the error message.
                        if (!(error instanceof EprivoNativeException) && response != null) {
                            error_message = response.getResult();
                        } else if (error instanceof EprivoNativeException) {
                            error_message = "\nError: " + ((EprivoNativeException) error).getLocalizedDescription();
                        } else if (error != null) {
                            error_message = "\nError: " + error.getMessage();
                        }
                        EprivoAlertDialogFactory.buildSimpleDialog(AccountSetupBaseActivity.this, getString(R.string.unable_to_link_account), error_message, getString(R.string.close)).show();
                    }
                }
            });
        } else {
            onAccountSetupSuccessful(carrier, true);
        }

    }

    /**
     * Shows a toast for the failure and, when the carrier is known, records an OAuth-fail
     * analytics event with the provider name. A TimeoutException gets a fixed text, an
     * access_denied AuthorizationException gets the localized authentication-failed text, and any
     * other error shows its own message.
     */
    protected void onVerificationFailed(Throwable error, Carrier invalidCarrier) {
        String msg = error.getMessage();
        if (error instanceof TimeoutException) {
            msg = "Verification timed out";
        } else if (error instanceof AuthorizationException && ERROR_ACCESS_DENIED.equals(error.getMessage())) {
            msg = getString(R.string.authentication_failed);
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        if (invalidCarrier != null) {
            Bundle eventProperty = new Bundle();
            eventProperty.putString("Provider", invalidCarrier.getCarrierType().getName());
            mAnalyticsManager.trackOnce(AnalyticsManager.Event.NEW_USER_OAUTH_FAIL, eventProperty);
        }
    }

    /**
     * Failure dialog for the verification paths. It posts to the UI thread so callers on any
     * thread can use it, and it does nothing more once the activity is finishing. The branches are
     * checked in order, and the first match decides which dialog appears.
     */
    public void handleOnVerificationFailed(Throwable error, Carrier invalidCarrier, boolean isSMTPError) {
        AccountSetupBaseActivity.this.runOnUiThread(() -> {
            handleUnlockOrientation();
            if (!isFinishing()) {
                dismissLoading();
                // With no carrier, only a generic dialog with the raw error message is shown, and
                // its single button uses the cancel label.
                if (invalidCarrier == null) {
                    AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(this);
                    alertDialog.setTitle(getString(R.string.unable_to_verify));
                    alertDialog.setMessage(error.getMessage());
                    alertDialog.setPositiveButton(R.string.cancel, null);
                    alertDialog.show();
                    return;
                }

                // The branch is chosen from the selected carrier's type, while the host names in
                // the messages come from invalidCarrier. A missing type falls back to OTHER, so
                // the chain still reaches the generic case.
                Carrier carrier = getSelectedCarrier();
                CarrierType carrierType = carrier.getCarrierType();
                if (carrierType == null) {
                    carrierType = CarrierType.OTHER;
                }

                AlertDialog.Builder alertDialog;
                int smtpErrorResId = R.string.error_smtp_message;
                // An AuthenticationFailedException not flagged as SMTP is tested before any
                // carrier type, so this dialog wins even for ICLOUD or AOL. Its "skip for now"
                // button calls onVerificationSuccessful, which continues setup with the unverified
                // carrier.
                if (!isSMTPError && error instanceof AuthenticationFailedException) {
                    alertDialog = EprivoAlertDialogFactory.newBuilder(this);
                    alertDialog.setTitle(getString(R.string.could_not_connect_to_carrier_server));
                    alertDialog.setMessage(String.format(getString(R.string.error_smtp_message), invalidCarrier.getMailConfig().getSmtpHostName(), error.getMessage()));
                    alertDialog.setPositiveButton(getString(R.string.skip_for_now), (dialog, which) -> onVerificationSuccessful(invalidCarrier));
                    alertDialog.setNegativeButton(R.string.cancel, null);
                    alertDialog.show();

                } else if (carrierType == CarrierType.ICLOUD) {
                    EprivoAlertDialogFactory.buildHtmlSimpleDialog(AccountSetupBaseActivity.this, R.string.icloud_app_specific_pass).show();
                } else if (carrierType == CarrierType.MS365EXCHANGE) {
                    // 10012 is the type createSMTPVerifyTask gives its MailException, so a match
                    // means the SMTP step failed and selects the SMTP note and SMTP host. Any
                    // other error selects the IMAP note and IMAP host.
                    boolean isSmtpError = error instanceof MailException && ((MailException) error).getType() == 10012;
                    String msgErrorNote = getString(isSmtpError ? R.string.ms365_error_note_smtp : R.string.ms365_error_note);
                    msgErrorNote = String.format(msgErrorNote,
                            isSmtpError ? invalidCarrier.getMailConfig().getSmtpHostName() :
                                    invalidCarrier.getMailConfig().getImapHostName(), error.getMessage());
                    EprivoAlertDialogFactory.buildHtmlSimpleDialog(this, msgErrorNote).show();
                } else if (carrierType == CarrierType.AOL) {
                    EprivoAlertDialogFactory.buildHtmlSimpleDialog(this, R.string.aol_allow_less_secure_sign_in).show();
                } else if (carrierType.isMicrosoft()) {
                    EprivoAlertDialogFactory.buildHtmlSimpleDialog(AccountSetupBaseActivity.this, R.string.outlook_error_note).show();
                } else {
                    // Generic case. The text is normalized as in onVerificationFailed. A
                    // javax.mail MessagingException selects the SMTP template and SMTP host, and
                    // anything else selects the IMAP ones. Example: a TimeoutException is not a
                    // MessagingException, so the IMAP template is filled with the IMAP host name
                    // and "Verification timed out".
                    String msg = error.getMessage();
                    if (error instanceof TimeoutException) {
                        msg = "Verification timed out";
                    } else if (error instanceof AuthorizationException && ERROR_ACCESS_DENIED.equals(error.getMessage())) {
                        msg = getString(R.string.authentication_failed);
                    }

                    alertDialog = EprivoAlertDialogFactory.newBuilder(AccountSetupBaseActivity.this);
                    alertDialog.setTitle(getString(R.string.could_not_connect_to_carrier_server));
                    String msgError = getString(error instanceof MessagingException ? smtpErrorResId : R.string.error_imap_message);
                    msgError = String.format(msgError, error instanceof MessagingException ? invalidCarrier.getMailConfig().getSmtpHostName(): invalidCarrier.getMailConfig().getImapHostName(), msg);
                    alertDialog.setMessage(msgError);
                    alertDialog.setNegativeButton(R.string.cancel, null);
                    alertDialog.show();
                }
            }
        });
    }

    private void handleUnlockOrientation() {
    }

    /**
     * Saves the carrier and then its credentials, and only then recreates that carrier's sessions.
     * It unpauses the settings and stores them under the carrier's user name, then persists user
     * data. Finally it sets an OK result carrying CARRIER_ID, the settings and the carrier,
     * triggers a FULL sync for this one carrier, and finishes if asked.
     */
    public void onAccountSetupSuccessful(Carrier carrier, boolean finishActivity) {
        EToast.showI(this, "Validated successfully");
        // Clears any stored error before saving, so the saved carrier no longer holds a previous
        // failure message.
        carrier.setMessageError(null);
        // save carrier
        mCarrierManager.saveCarrier(carrier);

        // also save credentials
        mCarrierManager.saveCarrierCredentials(carrier);

        mCarrierManager.recreateSessionsForCarrier(carrier.getUserName());

        CarrierSettings settings = getCarrierSettings();
        // A carrier that was paused is resumed by a successful setup.
        settings.setPaused(false);
        EprivoPreferences.getInstance().saveCarrierSettings(carrier.getUserName(), settings);
        mUserManager.persistUserData();

        // Runs only when this carrier is the user's main ID and that ID is still flagged as
        // needing verification. The server update is asynchronous, and the rest of this method,
        // including setResult and finish, does not wait for it.
        if (mUserManager.getUserData().getEprivoID().equals(carrier.getUserName()) && mUserManager.getUserData().isEprivoIdNeedsVerification()) {
            showLoading(R.string.please_wait);
            // send confirmation to the server
            RxManager.sDoInBackground(subscriber -> {
                try {
                    LocalAWSUser userData = mUserManager.getUserData();
                    // Rebuilds user settings from the current user data with empty lists and
                    // clears the needs-verification flag before sending.
                    UserSettings userSettings = new UserSettings(userData, userData.getIapTypeS(), userData.getEnableAnalytics(), "", Collections.emptyList(), Collections.emptyList());
                    userSettings.setEprivoIdNeedsVerification(false);
                    UpdateUserSettingsResponse settingsResponse = RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(userSettings);
                    // On success the settings are synced back from the server. A failed update
                    // reaches the subscriber as an error that carries the server's exception text.
                    if (settingsResponse.getSuccess()) {
                        RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
                    } else {
                        subscriber.onError(new Exception("Updating user failed with error: " + settingsResponse.getException()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }, new CallbackSubscriber() {
                @Override
                public void onResult(Object result, Throwable error) {
                    dismissLoading();
                    if (error == null) {
                        onVerificationSuccessful(carrier);
                    } else {
                        EprivoAlertDialogFactory.buildSimpleDialog(AccountSetupBaseActivity.this, "Sending verification code failed", error.getMessage(), getString(R.string.close)).show();
                    }
                }
            });
        }

        // track
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.CARRIER_SETUP_COMPLETED);

        Bundle eventProperty = new Bundle();
        eventProperty.putString("Provider", carrier.getCarrierType().getName());
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.NEW_USER_OAUTH_SUCCESS, eventProperty);

        // The result uses the same extras that carrierFromIntent and carrierSettingsFromIntent
        // read, plus the carrier ID under CARRIER_ID.
        Intent carrierIntent = new Intent();
        carrierIntent.putExtra("CARRIER_ID", carrier.getUserName());
        addCarrierSettingsToIntent(carrierIntent, getCarrierSettings());
        addCarrierToIntent(carrierIntent, carrier);
        setResult(Activity.RESULT_OK, carrierIntent);

        mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.FULL,
                Collections.singletonList(carrier.getUserName()));

        if (finishActivity) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only operations that were not already cancelled are cancelled.
        if (mCheckIMAPAccountOperation != null && !mCheckIMAPAccountOperation.isCancelled()) {
            mCheckIMAPAccountOperation.cancel();
            mCheckIMAPAccountOperation = null;
        }
        if (mCheckSMTPAccountOperation != null && !mCheckSMTPAccountOperation.isCancelled()) {
            mCheckSMTPAccountOperation.cancel();
            mCheckSMTPAccountOperation = null;
        }
        // Clearing the helper also makes the state listener set in startOAuthFlow return early if
        // it fires after destruction.
        if (mOAuth2Helper != null) {
            mOAuth2Helper.dispose();
            mOAuth2Helper = null;
        }
    }

    /**
     * Routes by carrier type. AOL, YAHOO, OUTLOOK, HOTMAIL and MS365EXCHANGE use AppAuth OAuth in
     * place, GMAIL uses Google sign-in, and both of these return true. Every other type opens
     * another activity for a result and returns false. Example: ICLOUD always opens
     * AccountSetupDetailsActivity, while OTHER opens it only when newAccount is true and otherwise
     * opens AccountTypeChooserActivity.
     */
    public boolean startAuthenticationFor(String userName, CarrierType carrierType, String role, String saveAssistantCarrierForAccount, boolean newAccount) {
        // Logs the user name only in hidden form.
        Timber.d("startAuthenticationFor() called with: carrierId = [" + RegexUtils.emailToHiddenForm(userName) + "], carrierType = [" + carrierType + "]");

        switch (carrierType) {
            case AOL:
            case YAHOO:
            case OUTLOOK:
            case HOTMAIL:
            case MS365EXCHANGE:
                startOAuthFlow(userName, carrierType);
                return true;
            case GMAIL:
                startGmailFlow();
                return true;
            default:
                Class targetActivity = AccountTypeChooserActivity.class;
                if (newAccount || carrierType == CarrierType.ICLOUD) {
                    targetActivity = AccountSetupDetailsActivity.class;
                }

                Intent intent = new Intent(this, targetActivity);
                // The selected carrier is attached only when it is valid; the other extras mirror
                // the fields that onCreate reads in the target activity.
                if (getSelectedCarrier().isValid()) {
                    addCarrierToIntent(intent, getSelectedCarrier());
                }
                intent.putExtra(EXTRA_SETUP_ACCOUNT, userName);
                intent.putExtra(EXTRA_SETUP_ACCOUNT_ROLE, role);
                // Role "B" gives the assistant purpose; any other role, including null, gives the
                // primary purpose.
                intent.putExtra(EXTRA_SETUP_ACCOUNT_PURPOSE, "B".equals(role) ? ASSISTANT_CARRIER : PRIMARY_CARRIER);
                intent.putExtra(EXTRA_SETUP_EPRIVO_ACCOUNT, isIseprivoAccount());
                intent.putExtra("EXCLUDE_ACCOUNT", userName);
                intent.putExtra(EXTRA_SETUP_FLAG_LINK_ACCOUNT, isLinkAccount());
                intent.putExtra(EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR, saveAssistantCarrierForAccount);


                startActivityForResult(intent, REQUEST_VALIDATE_CARRIER);
                return false;
        }

    }

    /**
     * Restarts authentication for a stored carrier with its stored role and the ID of the primary
     * account it assists, which is null when there is none. It is never treated as a new account.
     * The stored type is replaced by one derived from the e-mail when it is missing, OTHER, or the
     * carrier is invalid.
     */
    public void reValidate(String userName) {
        String role = mUserManager.getUserData().getCarrierRole(userName);
        UserAccount primaryAccount = mUserManager.getUserData().getPrimaryAccountForAssistant(userName);
        String primaryUserAccountID = primaryAccount != null ? primaryAccount.getEprivoID() : null;
        Carrier carrier = mCarrierManager.getCarrier(userName);
        setSelectedCarrier(carrier);
        CarrierType carrierType = carrier.getCarrierType();
        if (carrierType == null || carrierType == CarrierType.OTHER || !carrier.isValid()) {
            carrierType = CarrierType.fromEmail(userName);
        }
        startAuthenticationFor(userName, carrierType, role, primaryUserAccountID, false);
    }

    /**
     * Prepares an OAuth-enabled carrier, creates the AppAuth helper and starts authorization once
     * the helper's state listener fires. Unrestricted, it starts from a new carrier with the given
     * ID and type and a reset mail config. Restricted, the carrier is named after mAccountToSetup,
     * and its config is reset only if it is not already valid.
     */
    public void startOAuthFlow(final String carrierId, final CarrierType carrierType) {
        showLoading(R.string.please_wait);

        Carrier carrierBase;
        if (!isAccountToSetupRestricted()) {
            carrierBase = mCarrierManager.getCarrier(carrierId);
            carrierBase = new Carrier();
            carrierBase.setCarrierType(carrierType);
            carrierBase.setUserName(carrierId);
            carrierBase.resetMailConfig();
        } else {
            carrierBase = new Carrier(getAccountToSetup(), "");
            carrierBase.setCarrierType(carrierType);
            if (!carrierBase.getMailConfig().isValid(false)) {
                carrierBase.resetMailConfig();
            }
        }
        // Set after any resetMailConfig call, on the config the carrier holds at that point.
        carrierBase.getMailConfig().setUseOAuth(true);
        mOAuth2Helper = new OAuth2AppAuthHelper(this, carrierBase);
        mOAuth2Helper.setAppAuthHelperStateListener(() -> {

            // The listener can fire after onDestroy has cleared the helper, so it stops here in
            // that case.
            if (mOAuth2Helper == null) {
                return;
            }

            // An error goes to analytics and onError, a response leads to background completion,
            // and a callback with neither gets a generic error.
            mOAuth2Helper.authorize(getClass(), (authState, response, error) -> {
                Timber.d("Authentication successful:  %s", authState.isAuthorized());
                final Carrier carrier = mOAuth2Helper.getCarrier();

                if (error != null) {
                    try {
                        if (error instanceof AuthorizationException) {
                            // USER_CANCELED_AUTH_FLOW is tracked as a user cancel, and other
                            // AuthorizationException codes as a programmatic cancel. Errors of
                            // other types are not tracked. Any tracking failure is printed so that
                            // onError still runs.
                            if (error.code == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code) {
                                mAnalyticsManager.trackOAuthCancel(AnalyticsManager.Event.NEW_USER_CANCELED_OAUTH, carrierType);
                            } else {
                                mAnalyticsManager.trackOAuthCancel(AnalyticsManager.Event.NEW_USER_PROG_CANCELED_OAUTH, carrierType);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onError(error);
                } else if (response != null) {
                    showLoading(R.string.please_wait);// Access the Resource Provider
                    RxManager.sDoInBackground(subscriber -> {
                        // With a token response, YAHOO and AOL carriers query a profile endpoint
                        // using the bearer token. The carrier's user name is replaced with the
                        // profile e-mail, and the profile name goes into the settings. Both the
                        // success and failure listeners complete authentication, so a failed
                        // lookup keeps the original user name.
                        if (authState.getLastTokenResponse() != null) {
                            if (carrier.getCarrierType() == CarrierType.YAHOO || carrier.getCarrierType() == CarrierType.AOL) {
                                String url = carrier.getCarrierType() == CarrierType.AOL ? "https://api.login.aol.com/openid/v1/userinfo" :
                                        "https://api.login.yahoo.com/openid/v1/userinfo";
                                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                                        url, response1 -> {
                                    try {
                                        if (!TextUtils.isEmpty(response1)) {
                                            YahooProfile yahooProfile = YahooProfile.fromJSON(response1);
                                            carrier.setUserName(yahooProfile.getEmail());
                                            // Loaded after the user name is replaced, so the
                                            // settings are keyed by the profile e-mail.
                                            CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(carrier.getUserName());
                                            settings.updateWithAuthState(authState);
                                            settings.setFullName(yahooProfile.getName());
                                            setCarrierSettings(settings);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    onAuthenticationCompleted(carrier, authState);


                                }, error1 -> runOnUiThread(() -> onAuthenticationCompleted(carrier, authState))) {
                                    @Override
                                    public Map<String, String> getHeaders() {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("Authorization", "Bearer " + authState.getLastTokenResponse().accessToken);
                                        return params;
                                    }
                                };
                                mRequestQueue.add(stringRequest);
                            } else {
                                onAuthenticationCompleted(carrier, authState);
                            }
                        } else {
                            // Set and refresh account settings if given
                            CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(carrier.getUserName());
                            // Without a token response no profile lookup happens. The settings are
                            // refreshed from the auth state under the current user name, and
                            // completion is posted to the UI thread.
                            settings.updateWithAuthState(authState);
                            setCarrierSettings(settings);
                            runOnUiThread(() -> onAuthenticationCompleted(carrier, authState));
                        }
                    });

                } else {
                    onError(new Exception("Unknown error. Please try again."));
                }
            });
        });

    }

    /**
     * The OAuth redirect arrives here as a new intent, and verifyIntent passes it to the helper's
     * onRedirectionCompleted.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent: ");
        super.onNewIntent(intent);

        verifyIntent(intent);
    }

    private void verifyIntent(Intent intent) {
        // Extras are logged through DebugUtils; a null intent logs null.
        Timber.d("verifyIntent " + (intent != null ? DebugUtils.bundleToString(intent.getExtras()) : null));
        if (mOAuth2Helper != null) {
            mOAuth2Helper.onRedirectionCompleted(intent);
        }
    }

    /**
     * An empty message falls back to a generic text. The activity finishes afterwards when
     * isFinishOnError is true, which is the default.
     */
    private void onError(Exception e) {
        String msg = !TextUtils.isEmpty(e.getMessage()) ? "Error: " + e.getMessage() : "Authentication failed";
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        if (isFinishOnError()) {
            finish();
        }
    }

    /**
     * On a token, background work loads the carrier for the signed-in account and switches it to
     * GMAIL with a reset config. It stores the token with its expiry, saves credentials, puts the
     * refreshed settings into this activity's Intent and continues to verification. With no token,
     * a toast appears only if there is an error, and its text falls back to a generic one when the
     * message is empty.
     */
    public void startGmailFlow() {
        mGoogleOAuth2Helper = new GoogleOAuth2Helper(this);
        mGoogleOAuth2Helper.signIn("ANY_ACCOUNT_ACCEPTED", (acc, token, expiryDate, error) -> {
            if (!TextUtils.isEmpty(token)) {
                RxManager.sDoInBackground(subscriber -> {
                    final Carrier carrier = mCarrierManager.getCarrier(mGoogleOAuth2Helper.getSignInAccount());
                    carrier.setCarrierType(CarrierType.GMAIL);
                    carrier.resetMailConfig();
                    carrier.getTokenAuthState().setNewToken(token, expiryDate);
                    mCarrierManager.saveCarrierCredentials(carrier);
                    // Set and refresh account settings if given
                    CarrierSettings settings = EprivoPreferences.getInstance().getCarrierSettings(carrier.getUserName());
                    settings.updateWithGoogleAuthState(acc);
                    // The settings go into the Intent rather than through setCarrierSettings, so
                    // mCarrierSettings is left unchanged here.
                    addCarrierSettingsToIntent(getIntent(), settings);

                    mGoogleOAuth2Helper.setCarrier(carrier);
                    onAuthenticationCompleted(carrier);
                });
            } else {
                if (error != null) {
                    String msg = error.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "Unknown error on fetching a new token. Please try again.";
                    }
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only request code 3688 is handled. Loading is shown on an OK result, and the data is handed
     * to the Google helper whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in result
        if (requestCode == 3688) {
            if (resultCode == Activity.RESULT_OK) {
                showLoading(getString(R.string.please_wait));
            }
            if (mGoogleOAuth2Helper != null) {
                mGoogleOAuth2Helper.handleSignInResult(data);
            }
        }
    }

    protected void verifyCarrier(final Carrier carrier, boolean skipImap, Subscriber<Task<Carrier>> subscriber) {
        if (RegexUtils.validateEmail(carrier.getMailConfig().getImapUsername()) && carrier.getMailConfig().getImapUsername().equals(carrier.getMailConfig().getSmtpUsername()) &&
                !carrier.getMailConfig().getImapUsername().equals(carrier.getUserName())) {
            EToast.showI(this, "Carrier username is corrected to IMAP host name: ");
            carrier.setUserName(carrier.getMailConfig().getImapUsername());
        }

        List<Task<Carrier>> tasks = new ArrayList<>();
        if (!skipImap) {
            tasks.add(createIMAPVerifyTask(carrier));
        }
        tasks.add(createSMTPVerifyTask(carrier));

        SequenceTask<Carrier> taskProcessor = new SequenceTask<>(tasks);
        taskProcessor.setFinishOnError(true);
        taskProcessor.execute(subscriber);
    }

    /**
     * Same as verifyCarrier, except that SMTP is checked through mailcore. An SMTP failure
     * therefore arrives as a mailcore exception, not as a MailException of type 10012.
     */
    protected void verifyCarrierMailcore(final Carrier carrier, boolean skipImap, Subscriber<Task<Carrier>> subscriber) {
        Timber.d("verifyCarrierMailcore() called with: carrier = [" + carrier + "], skipImap = [" + skipImap + "], subscriber = [" + subscriber + "]");
        if (RegexUtils.validateEmail(carrier.getMailConfig().getImapUsername()) && carrier.getMailConfig().getImapUsername().equals(carrier.getMailConfig().getSmtpUsername()) &&
                !carrier.getMailConfig().getImapUsername().equals(carrier.getUserName())) {
            EToast.showI(this, "Carrier username is corrected to IMAP host name: ");
            carrier.setUserName(carrier.getMailConfig().getImapUsername());
        }

        List<Task<Carrier>> tasks = new ArrayList<>();
        if (!skipImap) {
            tasks.add(createIMAPVerifyTask(carrier));
        }
        tasks.add(createMailcoreSMTPVerifyTask(carrier));

        SequenceTask<Carrier> taskProcessor = new SequenceTask<>(tasks);
        taskProcessor.setFinishOnError(true);
        taskProcessor.execute(subscriber);
    }

    /**
     * Locks orientation for the run. Both terminal events unlock it and dismiss loading before
     * routing to success or onVerificationFailed. onNext is ignored, so only the end of the
     * sequence matters. This path always uses verifyCarrier, with the JavaMail SMTP check.
     */
    protected void verifySessions(final Carrier carrier, boolean skipImap) {

        lockOrientation();
        verifyCarrier(carrier, skipImap, new Subscriber<Task<Carrier>>() {
            @Override
            public void onCompleted() {
                unlockOrientation();
                dismissLoading();
                onVerificationSuccessful(carrier);
            }

            @Override
            public void onError(Throwable e) {
                unlockOrientation();
                dismissLoading();
                onVerificationFailed(e, carrier);
            }

            @Override
            public void onNext(Task<Carrier> carrierTask) {
            }
        });
    }

    /**
     * IMAP check through a mailcore session built from the task's carrier, with both Task
     * schedulers on the main thread. Failure is wrapped as MailException type 10011 with the
     * library message. The operation is stored so onDestroy can cancel it, and the task times out
     * after 30 seconds.
     */
    protected Task<Carrier> createIMAPVerifyTask(Carrier carrier) {
        Task<Carrier> task = new Task<Carrier>(carrier, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
            @Override
            protected void doExecute() {
                showLoading(getString(R.string.validating_email_credentials));
                IMAPSession imapSession = MailCoreUtils.createImapSession(getTaskObject());
                mCheckIMAPAccountOperation = imapSession.checkAccountOperation();
                mCheckIMAPAccountOperation.start(new OperationCallback() {
                    @Override
                    public void succeeded() {
                        Timber.i("IMAP operations are working!");
                        onCompleted();
                    }

                    @Override
                    public void failed(com.libmailcore.MailException exception) {
                        Timber.e("IMAP operations check failed!");
                        MailException error = new MailException(10011, exception.getMessage());
                        onError(error);
                        dismissLoading();
                    }
                });
            }
        };
        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    /**
     * Tries a JavaMail SMTP connection. Any exception becomes MailException type 10012, which the
     * MS365EXCHANGE branch of handleOnVerificationFailed uses to tell an SMTP failure from an IMAP
     * one. The task times out after 30 seconds.
     */
    protected Task<Carrier> createSMTPVerifyTask(Carrier carrier) {
        Task<Carrier> task = new Task<Carrier>(carrier) {
            @Override
            protected void doExecute() {
                showLoading(getString(R.string.validating_email_credentials));
                try {
                    JavaMailUtils.connectSmtpTransport(carrier);
                    onCompleted();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Timber.e("Incorrect username or password.");
                    MailException error = new MailException(10012, exception.getMessage());
                    onError(error);
                    dismissLoading();
                }
            }
        };

        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    /**
     * Same connection check, but the raw exception is passed on. A javax.mail exception such as
     * AuthenticationFailedException therefore reaches handleOnVerificationFailed with its own
     * type, which its SMTP-specific branches test for.
     */
    protected Task<Carrier> createSMTPVerifyTaskSF(Carrier carrier) {
        Task<Carrier> task = new Task<Carrier>(carrier) {
            @Override
            protected void doExecute() {
                showLoading(getString(R.string.validating_email_credentials));
                try {
                    JavaMailUtils.connectSmtpTransport(carrier);
                    onCompleted();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Timber.e("Incorrect username or password.");
                    onError(exception);
                    dismissLoading();
                }
            }
        };
        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    /**
     * Mailcore SMTP check that uses the carrier's user name as the from address. Failure passes
     * the mailcore exception on unchanged. The operation is stored for cancellation in onDestroy,
     * and the task times out after 30 seconds.
     */
    protected Task<Carrier> createMailcoreSMTPVerifyTask(Carrier carrier) {
        Task<Carrier> task = new Task<Carrier>(carrier, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()) {
            @Override
            protected void doExecute() {
                showLoading(getString(R.string.validating_email_credentials));
                SMTPSession smtpSession = MailCoreUtils.createSmtpSession(getTaskObject());
                Address fromAddress = Address.addressWithMailbox(getTaskObject().getUserName());
                mCheckSMTPAccountOperation = smtpSession.checkAccountOperation(fromAddress);
                mCheckSMTPAccountOperation.start(new OperationCallback() {
                    @Override
                    public void succeeded() {
                        Log.i(TAG, "Mailcore SMTP operations are working!");
                        onCompleted();
                    }

                    @Override
                    public void failed(com.libmailcore.MailException exception) {
                        exception.printStackTrace();
                        Log.e(TAG, "Mailcore SMTP operations check failed!" + exception);
                        onError(exception);
                    }
                });
            }
        };
        task.setTimeout(30, TimeUnit.SECONDS);
        return task;
    }

    /**
     * Common end of every authentication path: it always verifies both IMAP and SMTP, and
     * subclasses may override it.
     */
    protected void onAuthenticationCompleted(Carrier carrier) {
        dismissLoading();
        verifySessions(carrier, false);
    }

    /**
     * Stores the AppAuth state on the carrier and saves credentials before verification, so they
     * are persisted even if verification later fails.
     */
    private void onAuthenticationCompleted(Carrier carrier, AuthState authState) {
        carrier.setAuthState(authState);
        mCarrierManager.saveCarrierCredentials(carrier);
        onAuthenticationCompleted(carrier);
    }

    /**
     * Default true, so onError ends the activity; a subclass returns false to stay open.
     */
    protected boolean isFinishOnError() {
        return true;
    }

    /**
     * Writes the current settings and carrier into the activity's Intent, not into outState, so a
     * recreated activity restores them through onCreate's Intent reads. A null selected carrier is
     * skipped by addCarrierToIntent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        addCarrierSettingsToIntent(getIntent(), getCarrierSettings());
        addCarrierToIntent(getIntent(), getSelectedCarrier());
        super.onSaveInstanceState(outState);
    }

    public String getAccountToSetup() {
        return mAccountToSetup;
    }

    protected void setSelectedCarrier(Carrier selectedCarrier) {
        mSelectedCarrier = selectedCarrier;
    }

    public Carrier getSelectedCarrier() {
        return mSelectedCarrier;
    }

    /**
     * Read by startOAuthFlow to decide whether the carrier is built from mAccountToSetup.
     */
    public boolean isAccountToSetupRestricted() {
        return !TextUtils.isEmpty(mAccountToSetup);
    }

    public boolean isLinkAccount() {
        return mLinkAccount;
    }

    /**
     * Editing is required when the Intent asks for it, which is the default, or when no
     * initialized settings are stored yet for this carrier.
     */
    public boolean isEditCarrierSettingsRequired(String carrierId) {
        return mEditCarrierSettings || !EprivoPreferences.getInstance().getCarrierSettings(carrierId).isInitialized();
    }

    public String getSaveAssistantCarrierForAccount() {
        return mSaveAssistantCarrierForAccount;
    }

    public CarrierSettings getCarrierSettings() {
        return mCarrierSettings;
    }

    public void setCarrierSettings(CarrierSettings carrierSettings) {
        mCarrierSettings = carrierSettings;
    }

    /**
     * Source-only annotation that limits string values to the three purpose constants for lint
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PRIMARY_CARRIER, ASSISTANT_CARRIER, BACKUP_CARRIER})
    public @interface AccountSetupPurpose {
    }

    public boolean isAliasAccount() {
        return mAliasAccount;
    }

    public boolean isIseprivoAccount() {
        return mIseprivoAccount;
    }

    public String getPurpose() {
        return mPurpose;
    }
}
