/*
 * Lets the user choose how the signed-in ID is verified and finishes with RESULT_OK when either
 * route succeeds. The code route starts VerifyAccountActivity for a result under
 * REQUEST_VERIFY_BY_CODE. The sign-in route looks up the stored carrier for the ID and passes its
 * details to the base class's startAuthenticationFor. In onActivityResult, an OK result under
 * either REQUEST_VERIFY_BY_CODE or the base class's REQUEST_VALIDATE_CARRIER counts as success.
 */
package com.ixdavan.eprivo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;

import javax.inject.Inject;

/**
 * Two ways to verify the signed-in ID: a code sent to its address (VerifyAccountActivity), or
 * signing in to its mailbox, which sets the ID's mail account up and tells the server the ID is
 * verified (onAccountSetupSuccessful).
 */
public class VerifyChoseModeAccountActivity extends AccountSetupBaseActivity {

    /**
     * Used only to recognise VerifyAccountActivity's result in onActivityResult.
     */
    private static final int REQUEST_VERIFY_BY_CODE = 5687;

    @BindView(R.id.tv_verify_account_message)
    TextView mMessage;

    @Inject
    UserManager mUserManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    /**
     * Injection happens in this hook from the base class, so onCreate here does not call inject
     * itself.
     */
    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.verify_account_title);
        setContentView(R.layout.activity_verify_chose_mode_layout);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Runs after super.initUI and fills the only bound text, using the signed-in ID as the
        // format's single argument.
        mMessage.setText(String.format(getString(R.string.verify_account_chose_mode_message), mUserManager.getUserData().getEprivoID()));
    }

    @OnClick(R.id.btn_verify_by_code)
    void onVerifyByCode() {
        startActivityForResult(new Intent(this, VerifyAccountActivity.class), REQUEST_VERIFY_BY_CODE);
    }

    @OnClick(R.id.btn_verify_by_sign_in)
    void onVerifyBySignIn() {
        // The carrier is looked up by the ID. Its user name is passed both as the first and as the
        // fourth argument of startAuthenticationFor.
        Carrier carrier = mCarrierManager.getCarrier(mUserManager.getUserData().getEprivoID());
        startAuthenticationFor(carrier.getUserName(), carrier.getCarrierType(), "A", carrier.getUserName(), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so the base class can handle its own requests. Any result other than
        // RESULT_OK, such as a cancel, leaves this screen open for another choice.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_VERIFY_BY_CODE || requestCode == REQUEST_VALIDATE_CARRIER)) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
