/*
 * Re-authenticates the signed-in user. It shows a masked ID, takes a password and runs a
 * UserLoginTask that does a Cognito sign-in plus user verification. While the task runs, a loading
 * state disables the input and both buttons. Handler callbacks are posted to the UI thread and, if
 * the dialog is still attached, restore the UI, clear the task and report to the
 * AuthDialogListener. An optional message arrives through the arguments, and in dev mode a long
 * press on the title fills in the password.
 */
package com.ixdavan.eprivo.ui.login.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

public class PasswordAuthDialogFragment extends AuthDialogFragment {


    private static final String EXTRA_MESSAGE = "MESSAGE";
    @BindView(R.id.et_email)
    EditText edtEmail;
    @BindView(R.id.et_password)
    EditText edtPassword;
    @BindView(R.id.tv_message)
    TextView mMessage;
    @BindView(R.id.llLoading)
    LinearLayout llLoading;
    @BindView(R.id.til_password_container)
    TextInputLayout mPasswordTextInputLayout;

    @Inject
    UserManager mUserManager;

    /**
     * Non-null while a login is in flight, which blocks a second submission; it is reset on
     * verification success or on failure.
     */
    private UserLoginTask mUserLoginTask = null;
    private String mMessageString;

    public PasswordAuthDialogFragment() {

    }

    public static PasswordAuthDialogFragment newInstance() {
        return new PasswordAuthDialogFragment();
    }

    public static PasswordAuthDialogFragment newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE, message);
        PasswordAuthDialogFragment fragment = new PasswordAuthDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message is optional: newInstance() without arguments leaves it null, and initUI then
        // hides the message view.
        if (getArguments() != null && getArguments().containsKey(EXTRA_MESSAGE)) {
            mMessageString = getArguments().getString(EXTRA_MESSAGE);
        }
        EprivoApplication.component().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_password_authentication_layout;
    }

    @Override
    protected void initUI() {
        // super.initUI sets the title, the outside-touch rule and the cancel label; the positive
        // label is overwritten with login after it, so the order matters.
        super.initUI();
        getPositiveButton().setText(R.string.lbl_login);
        getDialogTitle().setOnLongClickListener(v -> onAutofill());
        LocalAWSUser localAWSUser = mUserManager.getUserData();
        // Shown masked and disabled, because the dialog only re-authenticates the stored user;
        // sign-in uses the unmasked ID read again from UserManager.
        edtEmail.setText(RegexUtils.emailToHiddenForm(localAWSUser.getEprivoID()));
        edtEmail.setEnabled(false);
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the password clears the previous error.
                showError(null);
            }
        });

        if (!TextUtils.isEmpty(mMessageString)) {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(mMessageString);
        } else {
            mMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Disables both buttons, so the dialog cannot be resubmitted or cancelled through them while
     * the login runs.
     */
    private void initLoadingUI() {
        showError(null);
        llLoading.setVisibility(View.VISIBLE);
        edtPassword.setEnabled(false);
        getPositiveButton().setEnabled(false);
        getNegativeButton().setEnabled(false);
    }

    /**
     * Undoes initLoadingUI and also clears the error, so any error must be shown after this call,
     * as onAuthFailed does.
     */
    private void initCompleteLoadingUI() {
        mPasswordTextInputLayout.setError(null);
        llLoading.setVisibility(View.GONE);
        edtPassword.setEnabled(true);
        getPositiveButton().setEnabled(true);
        getNegativeButton().setEnabled(true);
    }

    private void showError(String message) {
        mPasswordTextInputLayout.setError(message);
    }

    @Override
    protected void onPositiveButtonClicked() {
        if (getPasswordEntered().isEmpty()) {
            showError("Password cannot be empty!");
            return;
        }
        // The minimum length is measured on the raw text: 7 characters are rejected, 8 pass.
        if (edtPassword.getText().toString().length() < 8) {
            showError("Invalid Password!");
            return;
        }
        // When a task is already running, the click is ignored.
        if (mUserLoginTask == null) {
            final String email;
            final String password;
            initLoadingUI();
            LocalAWSUser localAWSUser = mUserManager.getUserData();
            email = localAWSUser.getEprivoID();
            password = edtPassword.getText().toString().trim();
            // In the handler, onSuccess leads to onAuthSuccessful, onAWSSuccess leads to
            // onUserVerifiedSuccessful, and onFailure leads to onAuthFailed.
            mUserLoginTask = new UserLoginTask(email, UserLoginTask.AuthMode.COGNITO_AND_USER_VERIFICATION, AnalyticsManager.LoginMethod.PASSWORD, new EprivoAuthenticationHandler() {
                @Override
                public void onPreAuthtentication() {

                }

                @Override
                public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice newDevice) {
                    onAuthSuccessful();
                }

                @Override
                public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                    // A request for more details, an MFA code or a challenge counts as a failure
                    // with an empty message; the continuation is never answered.
                    onAuthFailed("");
                }

                @Override
                public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                    onAuthFailed("");
                }

                @Override
                public void authenticationChallenge(ChallengeContinuation continuation) {
                    onAuthFailed("");
                }

                @Override
                public void onAWSSuccess(LocalAWSUser localAWSUser) {
                    onUserVerifiedSuccessful();
                }

                @Override
                public void onAWSFailed(String errorMessage) {

                }

                @Override
                public void onUserNotVerified(CognitoUser user) {

                }

                @Override
                public void onWaitingToGeneratePrivateKey() {

                }

                @Override
                public void onFailure(Exception exception) {
                    // getString needs an attached fragment, so the failure is reported only while
                    // the dialog is added.
                    if (isAdded())
                        onAuthFailed(getString(R.string.error_invalid_credentials));
                }
            });
            // The result arrives later through the handler above.
            mUserLoginTask.login(password);
        }
    }

    public String getPasswordEntered() {
        return edtPassword.getText().toString();
    }

    /**
     * Reports success with true only; it neither dismisses nor leaves the loading state, and it
     * does not clear mUserLoginTask.
     */
    private void onAuthSuccessful() {
        // Posted to the UI thread so views can be touched; the isAdded check covers a dialog that
        // went away in the meantime.
        getBaseActivity().runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            if (getAuthDialogListener() != null) {
                getAuthDialogListener().onAuthenticationSuccessful(true);
            }
        });
    }

    private void onUserVerifiedSuccessful() {
        getBaseActivity().runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            initCompleteLoadingUI();
            mUserLoginTask = null;
            if (getAuthDialogListener() != null) {
                // Dismisses only when a listener exists; with none, the dialog stays open with
                // input re-enabled.
                dismiss();
                getAuthDialogListener().onUserVerifiedSuccessfully();
            }
        });
    }

    private void onAuthFailed(String errorMessage) {
        getBaseActivity().runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            initCompleteLoadingUI();
            mUserLoginTask = null;
            // Comes after initCompleteLoadingUI because that call clears the error.
            showError(errorMessage);
            if (getAuthDialogListener() != null) {
                getAuthDialogListener().onAuthenticationFailed();
            }
        });
    }

    @Override
    protected void onNegativeButtonClicked() {
        // Cancel runs the base handling first, then notifies the listener.
        super.onNegativeButtonClicked();
        if (getAuthDialogListener() != null) {
            getAuthDialogListener().onCancelClick();
        }
    }

    /**
     * Bound to a long press on the title in initUI. It acts only in dev mode and uses a fixed
     * fallback text when no password is stored. It returns false, so the long press is not
     * consumed.
     */
    boolean onAutofill() {
        if (EprivoApplication.isDevModeEnabled()) {
            String devPassword = EprivoDeveloperAccountManager.getEprivoPasswordForAccount(mUserManager.getUserData().getEprivoID());
            if (!TextUtils.isEmpty(devPassword)) {
                edtPassword.setText(devPassword);
            } else {
                edtPassword.setText("DEV_PASSWORD_PLACEHOLDER");
            }
        }
        return false;
    }

}
