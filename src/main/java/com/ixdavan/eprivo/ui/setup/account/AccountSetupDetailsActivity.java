/*
 * Turns an address, a password and sometimes a display name into a carrier and routes it on Next.
 * Input is checked first; a bad address or an empty password marks its field and stops. The built
 * carrier becomes the selected one. OAuth configs hand off to the provider sign-in. Otherwise the
 * carrier settings are marked initialized, and an OTHER carrier goes to the server settings screen
 * for a result while any other type is checked directly with verifySessions. A result of OK from
 * that screen closes this one with the same data.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.RegexUtils;

import javax.inject.Inject;

/**
 * The address, password and name of a mail account that signs in with a password. A provider the
 * app knows (iCloud) is verified at once; any other domain ("Other") goes on to the server
 * settings. An address of an OAuth provider signs in with that provider instead. The new account
 * comes back as RESULT_OK with "CARRIER_ID".
 */
public class AccountSetupDetailsActivity extends AccountSetupBaseActivity {

    @BindView(R.id.til_full_name)
    TextInputLayout mFullNameContainer;
    @BindView(R.id.et_full_name)
    EditText mFullName;
    @BindView(R.id.et_email)
    EditText mEmail;
    @BindView(R.id.et_password)
    EditText mPassword;

    @Inject
    UserManager mUserManager;
    @Inject
    AnalyticsManager mAnalyticsManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    EprivoCache mEprivoCache;

    @Override
    protected void injectComponents() {
        // The base class calls this so injection happens at the point it chooses rather than in
        // this onCreate.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.email_account_setup);
        setContentView(R.layout.activity_account_setup_details_layout);
        // initUI writes into fields of this layout, so it runs only after setContentView.
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // For a restricted setup, the address is fixed to the account being set up and cannot be
        // edited.
        if (isAccountToSetupRestricted()) {
            mEmail.setText(getAccountToSetup());
            mEmail.setEnabled(false);
        }
        // The name is prefilled even when its container is hidden; it is only read back while
        // visible.
        mFullName.setText(getCarrierSettings().getFullName());
        // Whether the name field appears depends on isEditCarrierSettingsRequired for the account
        // being set up; onNextClicked checks the same visibility before saving the name.
        mFullNameContainer.setVisibility(isEditCarrierSettingsRequired(getAccountToSetup()) ? View.VISIBLE : View.GONE);
        // trackOnce records the setup start just once, not each time this form is shown.
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.CARRIER_SETUP_STARTED);
    }

    @OnClick(R.id.btn_next)
    void onNextClicked() {
        // The address is trimmed but the password is not, so leading or trailing spaces in a
        // password are kept as typed.
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (!RegexUtils.validateEmail(email)) {
            // The error text includes the trimmed address so the user sees exactly what was
            // rejected.
            mEmail.setError(String.format(getString(R.string.error_invalid_address), email));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.password_empty_error));
            return;
        }

        // Which branch runs below is decided by the mail config and carrier type the new Carrier
        // reports for this address.
        Carrier carrier = new Carrier(email, password);
        // The carrier is stored as selected before branching, so the OAuth, server-settings and
        // verification paths all work on it.
        setSelectedCarrier(carrier);
        if (carrier.getMailConfig().isUseOAuth()) {
            // The early return leaves the carrier settings untouched on the OAuth path.
            startAuthenticationFor(email, carrier.getCarrierType(), mAccountToSetupRole, getSaveAssistantCarrierForAccount(), true);
            return;
        }

        CarrierSettings settings = getCarrierSettings();
        // A hidden name field would still hold the prefilled value; checking visibility keeps the
        // stored name unchanged in that case.
        if (mFullNameContainer.getVisibility() == View.VISIBLE) {
            settings.setFullName(mFullName.getText().toString().trim());
        }
        settings.setInitialized(true);

        if (carrier.getCarrierType() == CarrierType.OTHER) {
            Intent intent = new Intent(this, AccountSetupServerSettingsActivity.class);
            // putExtras copies all of this screen's extras. The carrier and settings added after
            // it overwrite any extras with the same name.
            intent.putExtras(getIntent());
            addCarrierToIntent(intent, carrier);
            addCarrierSettingsToIntent(intent, settings);
            startActivityForResult(intent, REQUEST_VALIDATE_CARRIER);
        } else {
            verifySessions(carrier, false);
        }
    }

    /**
     * The server settings finished the setup: their result is this screen's result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed server setup leaves this form open for another try.
        if (requestCode == REQUEST_VALIDATE_CARRIER && resultCode == RESULT_OK) {
            // The result data is passed through unchanged, so the caller gets the same account id
            // as from a direct setup.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * A failed check leaves the form open to correct it.
     */
    @Override
    protected boolean isFinishOnError() {
        return false;
    }

    /**
     * The failure is explained for the provider, with the host that refused.
     */
    @Override
    protected void onVerificationFailed(Throwable error, Carrier invalidCarrier) {
        unlockOrientation();
        handleOnVerificationFailed(error, invalidCarrier, false);
    }
}
