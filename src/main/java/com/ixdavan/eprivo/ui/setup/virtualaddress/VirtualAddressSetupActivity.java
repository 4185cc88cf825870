/*
 * Drives creating a new virtual address from a username typed into one text field plus a fixed
 * domain suffix, and returns the chosen address as the activity result. Tapping the activate
 * button runs a chain: local validation, a background settings sync that must yield a default key
 * (otherwise a password dialog restarts the chain), an availability query, account linking, then
 * requesting SMTP credentials and sending an activation email with retries. Each step shows or
 * dismisses the shared loading indicator and hands off to the next only on success, and each
 * failure ends in an error on the field or a dialog. A debug drawer can switch the domain suffix
 * and jump straight to the last step.
 */
package com.ixdavan.eprivo.ui.setup.virtualaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.request.GetSmtpCredentialsRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SendVipVirtualActivatedEmailRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.response.QueryUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.ixdavan.eprivo.ui.debug.aws.EprivoKeyStoreTestActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.auth.AuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;
import io.palaima.debugdrawer.actions.SwitchAction;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Contains all the UI elements responsible to create and set up new VA accounts
 * Upon successful creation, the new address is selected and returned as the activity result
 *
 */
public class VirtualAddressSetupActivity extends BaseInjectableRealmActivity {

    private static final String TAG = VirtualAddressSetupActivity.class.getSimpleName();

    @Inject
    UserManager mUserManager;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    @Inject
    SessionManager mSessionManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    /**
     * The username field; its text, trimmed and lower-cased, is the local part of every address
     * this screen builds.
     */
    @BindView(R.id.edtEmail) EditText mUsernameET;
    @BindView(R.id.tv_eprivo_domain) TextView mEprivoDomain;

    /**
     * Selects which domain suffix getVaDomain returns; it starts false and only the debug drawer
     * switch changes it, so it affects every address built afterwards.
     */
    private boolean mDebugmodeOn = false;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    // ---------------------------------------------------------------------------------------------
    // Activity life cycle
    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(com.ixdavan.eprivo.R.string.setup_vitrual_address_title));
        setContentView(com.ixdavan.eprivo.R.layout.activity_va_setup_layout);

        initUI();
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.VA_CREATE_NEW_OPENED);
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Showing the keyboard after 500 ms and requesting focus after 1000 ms run as separate
        // delayed tasks; each checks isFinishing so views of an activity that is closing are not
        // touched.
        RxManager.executeLaterOnMain(500, TimeUnit.MILLISECONDS, ignore -> {
            if(!isFinishing()) {
                UIUtils.showKeyboard(mUsernameET);
            }
        });
        RxManager.executeLaterOnMain(1000, TimeUnit.MILLISECONDS, ignore -> {
            if(!isFinishing()) {
                mUsernameET.setFocusableInTouchMode(true);
                mUsernameET.requestFocus();
            }
        });

        initDevDrawer();
        updateUI();
    }

    @Override
    public void onPause () {
        super.onPause();
        // Hides the keyboard opened in initUI so it does not stay up once the screen is paused.
        UIUtils.hideKeyboard(mUsernameET);
    }

    @Override
    protected void updateUI() {
        super.updateUI();

        // Refreshes the visible suffix, which is why the debug switch calls updateUI after
        // flipping mDebugmodeOn.
        mEprivoDomain.setText(getVaDomain());
    }

    /**
     * Builds the debug drawer; its first button calls verifyVirtualAddress directly, skipping
     * validation, the key check, the availability check and linking.
     */
    private void initDevDrawer() {
        ButtonAction smtpCredentials = new ButtonAction("Get SMTP credentials", () -> {
            String virtualAddressEmail = getVirtualAddress();
            verifyVirtualAddress(virtualAddressEmail);
        });

        SwitchAction environmentSwitcher = new SwitchAction("Switch mode", debugModeEnabled -> {
            // if checked enable debug mode
            mDebugmodeOn = debugModeEnabled;
            updateUI();
        }) {
            @Override
            public void onOpened() {
                // Resyncs the switch with the field each time the drawer opens, so it shows the
                // current mode.
                setChecked(mDebugmodeOn);
            }
        };

        ButtonAction keyStoreManagerAction = new ButtonAction("Eprivo key manager",
                () -> {
                        startActivity(new Intent(VirtualAddressSetupActivity.this, EprivoKeyStoreTestActivity.class));
                });

        new DebugDrawer.Builder(this)
                .modules(new ActionsModule("Quick Actions", smtpCredentials, environmentSwitcher, keyStoreManagerAction))
                .withTheme(R.style.EprivoTheme)
                .build();
    }

    // ---------------------------------------------------------------------------------------------
    // UI events
    // ---------------------------------------------------------------------------------------------

    @OnClick(com.ixdavan.eprivo.R.id.btn_activate_va_account)
    void onActivatAccount () {
        // Nothing happens unless validate passes; validate itself puts the error message on the
        // field.
        if(validate()) {
            showLoading(getString(R.string.please_wait));

            // The background block reports an error only when the synced settings lack a default
            // key ID or have no keys to save, or when the native call throws
            // EprivoNativeException.
            RxManager.sDoInBackground(subscriber -> {
                try {
                    SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                    if (TextUtils.isEmpty(response.getDefaultPkiKeyID()) || CollectionUtils.isEmpty(response.getPkiKeysToSave())) {
                        subscriber.onError(new EprivoException(getString(R.string.no_default_key_found)));
                    }
                } catch (EprivoNativeException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }, new CallbackSubscriber() {
                @Override
                public void onResult(Object result, Throwable exception) {
                    Timber.d("onResult() called with: result = [" + result + "], e = [" + exception + "]");
                    dismissLoading();

                    if (exception != null) {
                        if (!TextUtils.isEmpty(exception.getMessage())) {
                            // The missing-key case is recognised by comparing the message text
                            // with the same string resource used at the throw site, so both must
                            // keep using that resource for the password dialog to appear.
                            if (exception.getMessage().equals(getString(R.string.no_default_key_found))) {

                                // The dialog cannot be dismissed by back or outside taps, and only
                                // a successful user verification acts: it calls onActivatAccount
                                // again, restarting the chain from validation.
                                final AuthDialogFragment authDialogFragment = PasswordAuthDialogFragment.newInstance();
                                authDialogFragment.setCancelable(false);
                                authDialogFragment.setAuthDialogListener(new AuthDialogFragment.AuthDialogListener() {
                                    @Override public void onPasswordAuthRequested() {}
                                    @Override public void onAuthenticationSuccessful(boolean success) {}
                                    @Override
                                    public void onUserVerifiedSuccessfully() {
                                        onActivatAccount();
                                    }
                                    @Override
                                    public void onAuthenticationFailed() {}
                                    @Override
                                    public void onCancelClick() {}
                                });
                                showDialog(authDialogFragment);
                            } else {
                                EprivoAlertDialogFactory.buildSimpleDialog(VirtualAddressSetupActivity.this, "Error", "Please try again. If this issue persists, please contact support@company.example for assistance.\n\nDetails: " + exception.getMessage(), "Close").show();
                            }
                        } else {
                            EprivoAlertDialogFactory.buildSimpleDialog(VirtualAddressSetupActivity.this, "Error", "Unknown error occurred. Please try again. If this issue persists, please contact support@company.example for assistance", "Close").show();
                        }
                    } else {
                        // Reached only when the sync produced no error.
                        checkAccountAvailability();
                    }
                }
            });
        }
    }

    private void checkAccountAvailability() {
        showLoading(getString(R.string.checking_availablility));
        // The address is re-read from the field here rather than passed in from the earlier steps.
        mUserManager.isEmailAlreadyRegistered(getVirtualAddress(), null, false, new CallbackSubscriber<QueryUserResponse>() {
            @Override
            public void onResult(QueryUserResponse result, Throwable exception) {
                // If the activity is finishing the callback returns early, leaving dismissLoading
                // uncalled as well.
                if(isFinishing()) {
                    return;
                }

                dismissLoading();

                if (exception == null) {
                    // this email is exist, check if it's linked to the account or not
                    // if it was obtained using reserved eprivo key -> 'limited user' flag then it's ok to continue

                    boolean isLimitedUsers = true;
                    // Matches owned by the current user's carrier are ignored; for every other
                    // match the flag is ANDed with its limited flag. Example: one match with the
                    // same carrier and one foreign match with limited false gives false, so the
                    // field shows already registered. An empty match list leaves the flag true and
                    // activation proceeds.
                    for(AWSUser user : result.getMatchedUsers()) {
                        if(!user.getCarrierA().equals(mUserManager.getUserData().getCarrierA())) {
                            // this email is a part of another account, only allow it if that user is limited
                            isLimitedUsers &= user.getIsLimitedUser();
                        }
                    }

                    if(!isLimitedUsers) {
                        mUsernameET.setError(getString(R.string.error_va_already_registered));
                    } else {
                        // this account is currently owned by a 'limitedUser'
                        // go ahead now and link it to the account
                        activateAccount(getVirtualAddress());
                    }
                } else {
                    // address is reserved
                    // playing safe here, may need to be checked later if it makes sense to show all errors here
                    mUsernameET.setError(getString(R.string.error_va_already_registered));
                }
            }
        });
    }


    /**
     * Links the address to the current account as an EprivoID; the loading indicator stays up on
     * success because verifyVirtualAddress takes it over.
     */
    private void activateAccount(String virtualAddress) {
        Timber.d("doActivateAccount() called with: virtualAddress = [" + virtualAddress + "]");
        UserAccount userAccount = new UserAccount();
        userAccount.setEprivoID(virtualAddress);

        showLoading(R.string.activate_account);
        mUserManager.statLinkingAccount(userAccount, false, new CallbackSubscriber<UpdateUserSettingsResponse>() {
            @Override
            public void onResult(UpdateUserSettingsResponse response, Throwable exception) {
                // Success needs a non-null response, a true success flag and no exception;
                // anything else is shown as an error dialog.
                if (response != null && response.getSuccess() && exception == null) {
                    Timber.d(virtualAddress + " activated successfully!");
                    verifyVirtualAddress(virtualAddress);
                } else {
                    dismissLoading();
                    String message;
                    if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                        message = exception.getMessage();
                    } else if (response != null && !TextUtils.isEmpty(response.getException())) {
                        message = response.getResult();
                    } else {
                        message = "Unknown error.";
                    }
                    VirtualAddressSetupActivity.this.onError(message, virtualAddress);
                }
            }
        });
    }

    /**
     * Dismisses the loading indicator and shows a dialog with the message plus a fixed contact
     * line.
     */
    private void onError(String message, String virtualAddress) {
        dismissLoading();
        EprivoAlertDialogFactory.buildSimpleDialog(this, "Unable to activate virtual address", message + "\n\nPlease contact support@company.example for assistance.", "Close").show();
    }

    /**
     * In dev mode a long press skips straight to verification with the current field text. It
     * always returns true, marking the long press as handled.
     */
    @OnLongClick(com.ixdavan.eprivo.R.id.btn_activate_va_account)
    boolean onForceActivateAccount() {
        if (EprivoApplication.isDevModeEnabled()) {
            String virtualAddressEmail = getVirtualAddress();
            verifyVirtualAddress(virtualAddressEmail);
        }
        return true;
    }


    /**
     * Requests SMTP credentials for the address and, if that call succeeds, sends the activation
     * email; on completion the activity result is set, on final failure an error dialog appears.
     */
    private void verifyVirtualAddress(final String virtualAddress) {

        showLoading(R.string.activate_account);

        new Task<Boolean>() {

            @Override
            protected void doExecute() {
                try {
                    GetSmtpCredentialsRequest request = new GetSmtpCredentialsRequest();
                    request.setFromAddress(virtualAddress);
                    // The activation email is sent only after the credentials call succeeds, and
                    // its result is logged, not checked.
                    if (RemoteServicesManager.getInstance().getSmtpCredentials(request).getSuccess()) {
                        Timber.d("smtp credentials successfully requested: ");
                        SendVipVirtualActivatedEmailRequest req = new SendVipVirtualActivatedEmailRequest(virtualAddress);
                        Timber.d("Virtual address activation sent " + RemoteServicesManager.getInstance().sendVirtualAddressActivatedEmail(req));
                        onCompleted();
                    } else {
                        onError(new Exception("Unable to request for SMTP credentials."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable t) {
                // While getRetryCount() is below 4 an error triggers onRetry instead of being
                // passed on; from 4 on it goes to super.onError and so reaches the subscriber
                // below as the exception.
                if (getRetryCount() < 4) {
                    Timber.e(String.format("    Retry (%d/%d)", getRetryCount(), 4));
                    onRetry();
                } else {
                    Timber.e("    No more retries: " + t);
                    super.onError(t);
                }
            }
        }.execute(new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable exception) {
                dismissLoading();

                if(exception == null) {
                    onAddressSuccessfullyValidated();
                } else {
                    VirtualAddressSetupActivity.this.onError(exception.getMessage(), virtualAddress);
                }
            }
        });
    }

    /**
     * Puts the address into the launching intent under CARRIER_ID, makes it the selected carrier
     * and returns RESULT_OK before finishing. The address is read from the field again at this
     * point.
     */
    private void onAddressSuccessfullyValidated() {
        Toast.makeText(VirtualAddressSetupActivity.this, "Virtual address activated successfully", Toast.LENGTH_SHORT).show();
        Intent intent = getIntent();
        intent.putExtra("CARRIER_ID", getVirtualAddress());
        mSessionManager.setSelectedCarrier(getVirtualAddress());

        // activation event
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.VA_CREATED);

        setResult(Activity.RESULT_OK, intent);
        dismissLoading();
        finish();
    }

    // ---------------------------------------------------------------------------------------------
    // Business logic
    // ---------------------------------------------------------------------------------------------

    private String getVirtualAddress() {
        // Example: username " Ab1 " becomes "ab1" and the suffix for the current mode is appended.
        return getUsername() + getVaDomain();
    }

    private String getUsername() {
        // Trimming and lower-casing with Locale.ROOT keeps the result independent of the device
        // locale, so the same input always gives the same address.
        return mUsernameET.getText().toString().trim().toLowerCase(Locale.ROOT);
    }

    private String getVaDomain() {
        return mDebugmodeOn ? "@dev.eprivovip.com" : "@eprivovip.com";
    }

    /**
     * Checks run in this order and stop at the first failure, each setting its own error on the
     * field: at least 3 characters after trimming, no leading '.', '_' or '-', the full address
     * passing the email pattern, then the allowed-username check.
     */
    private boolean validate () {
        String username = getUsername();

        if(getUsername().length() < 3) {
            mUsernameET.setError(getString(R.string.error_va_too_short));
            return false;
        } else if(getUsername().startsWith(".") || getUsername().startsWith("_") || getUsername().startsWith("-")) {
            mUsernameET.setError(getString(R.string.error_va_invalid_key_start));
            return false;
        } else if(!RegexUtils.validateEPRIVOEmail(getVirtualAddress())) {
            mUsernameET.setError(getString(R.string.error_va_invalid_key));
            return false;
        } else if(!EprivoUtils.isUsernameAllowed(username)) {
            mUsernameET.setError(getString(R.string.error_va_is_banned));
            return false;
        }

        return !TextUtils.isEmpty(username);

    }
}
