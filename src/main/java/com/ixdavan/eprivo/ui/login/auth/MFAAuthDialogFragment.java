/*
 * Collects a six-digit MFA code for a pending Cognito sign-in. The continuation is handed in
 * through newInstance and kept only in a field, not in the arguments. Typing the sixth character
 * locks the field; one second later the code is given to the continuation, the sign-in resumes and
 * the dialog dismisses itself. The positive button closes the dialog and reports a cancel, and the
 * missing-code link opens a recovery page for the current user's ID.
 */
package com.ixdavan.eprivo.ui.login.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.user.UserManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class MFAAuthDialogFragment extends AuthDialogFragment {


    public static final int CODE_COUNT = 6;
    @BindView(R.id.et_mfa_code)
    EditText mEditText;
    @BindView(R.id.tv_missing_code)
    TextView mMissingCode;
    @Inject
    UserManager mUserManager;
    @BindView(R.id.tvError)
    TextView tvError;

    private MultiFactorAuthenticationContinuation mContinuation;

    public static MFAAuthDialogFragment newInstance(MultiFactorAuthenticationContinuation continuation) {
        MFAAuthDialogFragment fragment = new MFAAuthDialogFragment();
        fragment.setContinuation(continuation);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public void updateUI() {
    }


    @Override
    protected void initUI() {
        // Does not call super.initUI, so the parent's "use password instead" label is never
        // applied; this dialog sets its own title and close button instead.
        getDialog().setCanceledOnTouchOutside(false);
        getDialogTitle().setText(R.string.enter_code);
        getPositiveButton().setText(getString(R.string.close).toUpperCase(Locale.US));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the full code is typed, submit it after a short delay
                if (s.length() == 6) {
                    // Disabling the field keeps the code from changing during the delay and
                    // prevents a second six-character submission.
                    mEditText.setEnabled(false);
                    RxManager.executeLaterOnMain(1, TimeUnit.SECONDS, empty -> {
                        try {
                            // If the dialog was closed within that second, nothing is submitted.
                            if (isAdded()) {
                                // Read after the delay; since the field is disabled, it still
                                // holds the six typed characters.
                                mContinuation.setMfaCode(s.toString());
                                // Resumes the Cognito flow with the code, then closes this dialog.
                                mContinuation.continueTask();
                                dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        // The u tags underline the text so it looks like a link.
        mMissingCode.setText(Html.fromHtml("<u>" + getString(R.string.don_t_have_the_authenticator_app) + "</u>"));

    }

    @Override
    protected void onPositiveButtonClicked() {
        // Close runs the base handling first, then reports to the listener as a cancel.
        super.onPositiveButtonClicked();
        if (getAuthDialogListener() != null) {
            getAuthDialogListener().onCancelClick();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_passcode_authentication_layout;
    }

    public void setContinuation(MultiFactorAuthenticationContinuation continuation) {
        mContinuation = continuation;
    }

    @OnClick(R.id.tv_missing_code)
    void onMissingCodeClicked() {
        // The current user's ID is inserted as a query parameter of the recovery page address.
        String url = String.format("https://www.securemail.example/lost-mfa-device/?eprivoid=%s", mUserManager.getUserData().getEprivoID());
        getBaseActivity().navigateToURL(url);
    }


}
