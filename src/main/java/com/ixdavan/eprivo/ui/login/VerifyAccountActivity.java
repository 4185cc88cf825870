/*
 * Runs the screen that verifies an ID by code. onSendCode asks the server for a code for the
 * signed-in ID and saves the code's expiry and change-after timestamps in AppSetting. onVerify
 * checks the typed code against that saved expiry before sending it to the server. Both server
 * calls go through RxManager.sDoInBackground, and their CallbackSubscriber results dismiss the
 * loading indicator and update the screen. onVerify therefore depends on a send having stored an
 * expiry that has not yet passed. onVerified is the single exit for success on either path.
 */
package com.ixdavan.eprivo.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SendVerificationCodeRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.request.VerifyEmailLinkCodeRequest;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SendVerificationCodeResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;

import javax.inject.Inject;

/**
 * Verifies the signed-in ID with a code: the server sends it to the ID's address, the user enters
 * it here, and once the server accepts it the user's settings are synced again, now verified. The
 * screen ends with RESULT_OK.
 */
public class VerifyAccountActivity extends BaseLockActivity {

    @BindView(R.id.tv_verify_account_message)
    TextView mMessage;
    @BindView(R.id.et_code)
    EditText mCode;

    /**
     * Set by the component's inject call in onCreate; mUserManager is read in initUI and in both
     * click handlers.
     */
    @Inject
    UserManager mUserManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and setContentView both come before initUI, which needs mUserManager and the
        // bound mMessage.
        EprivoApplication.component().inject(this);
        setTitle(R.string.verify_account_title);
        setContentView(R.layout.activity_verify_account_layout);
        initUI();
    }

    @Override
    protected void initUI() {
        // The format string gets the signed-in ID as its only argument.
        mMessage.setText(String.format(getString(R.string.verify_account_code_message), mUserManager.getUserData().getEprivoID()));
    }

    @OnClick(R.id.btn_send_code)
    void onSendCode() {
        // Read before the background block starts, which captures it as an effectively final
        // local.
        String eprivoId = mUserManager.getUserData().getEprivoID();
        showLoading(R.string.sending_verification_link);
        RxManager.sDoInBackground(subscriber -> {
            try {
                SendVerificationCodeRequest request = new SendVerificationCodeRequest();
                // The ID itself is sent in the request's recovery-address field.
                request.setRecoveryEmailAddress(eprivoId);
                SendVerificationCodeResponse response = RemoteServicesManager.getInstance().sendVerificationCode(request);
                // A response whose getSuccess is false becomes an error carrying the server's
                // result text; the return skips onNext, so the callback sees only the error.
                if (!response.getSuccess()) {
                    subscriber.onError(new Exception(response.getResult()));
                    return;
                }
                // an ID the server already counts as verified only needs the settings synced
                if (Boolean.TRUE.equals(response.getNoVerificationNeeded())) {
                    RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
                }
                // Emitted in both cases; the callback, not this block, tells the already-verified
                // case from a newly sent code.
                subscriber.onNext(response);
            } catch (EprivoNativeException e) {
                subscriber.onError(e);
            }
        }, new CallbackSubscriber<SendVerificationCodeResponse>() {
            @Override
            public void onResult(SendVerificationCodeResponse response, Throwable error) {
                dismissLoading();
                // A null response is treated like an error: only a toast is shown and the
                // preferences are left unchanged.
                if (error != null || response == null) {
                    Toast.makeText(VerifyAccountActivity.this, R.string.resend_verification_code_fail, Toast.LENGTH_LONG).show();
                } else if (Boolean.TRUE.equals(response.getNoVerificationNeeded())) {
                    onVerified();
                } else {
                    // The whole AppSetting is read, updated and saved back, and the expiry stored
                    // here is what onVerify later compares with the clock.
                    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                    appSetting.setVerificationCodeExpirationTimestamp(response.getExpirationTimestamp());
                    appSetting.setVerificationCodeAllowedChangeAfterTimestamp(response.getAllowedChangeAfterTimestamp());
                    EprivoPreferences.getInstance().saveAppSetting(appSetting);
                    // The send time is stored as epoch milliseconds.
                    EprivoPreferences.getInstance().setLastEmailVerificationSentTimestamp(System.currentTimeMillis());
                    // The format gets two arguments: the word for e-mail and the address that the
                    // server reports as the destination.
                    Toast.makeText(VerifyAccountActivity.this, String.format(getString(R.string.resend_verification_code_success),
                            getString(R.string.email), response.getDestinationEmail()), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @OnClick(R.id.btn_verify)
    void onVerify() {
        // Trimmed, so a code made only of spaces counts as empty and no request is sent.
        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            mCode.setError(getString(R.string.this_field_is_required));
            return;
        }
        // Assumes the saved expiry is in the same milliseconds as System.currentTimeMillis. For
        // example, an expiry of 1,000 with a current time of 1,001 marks the code as expired, and
        // the server is never asked.
        if (EprivoPreferences.getInstance().getAppSetting().getVerificationCodeExpirationTimestamp() < System.currentTimeMillis()) {
            mCode.setError(getString(R.string.verify_account_code_expired));
            return;
        }
        showLoading(R.string.verifying);
        RxManager.sDoInBackground(subscriber -> {
            try {
                VerifyEmailLinkCodeRequest request = new VerifyEmailLinkCodeRequest();
                request.setCode(code);
                Response response = RemoteServicesManager.getInstance().verifyCode(request);
                if (!response.getSuccess()) {
                    subscriber.onError(new Exception(response.getResult()));
                    return;
                }
                // Synced with the same (true, false) arguments as the no-verification-needed path
                // in onSendCode.
                RemoteServicesManager.getInstance().syncUserSettingsSync(true, false);
            } catch (EprivoNativeException e) {
                subscriber.onError(e);
            }
        }, new CallbackSubscriber<Object>() {
            @Override
            public void onResult(Object result, Throwable error) {
                dismissLoading();
                if (error != null) {
                    // For a rejected code the dialog shows the server's result text, and the typed
                    // code stays in the field for another try.
                    EprivoAlertDialogFactory.buildSimpleDialog(VerifyAccountActivity.this, getString(R.string.unable_to_verify),
                            error.getMessage(), getString(R.string.close)).show();
                } else {
                    onVerified();
                }
            }
        });
    }

    /**
     * Reached from onSendCode when no verification is needed and from onVerify on success.
     * VerifyChoseModeAccountActivity starts this screen for a result and closes itself on the
     * RESULT_OK set here.
     */
    private void onVerified() {
        Toast.makeText(this, R.string.verify_account_verified, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }
}
