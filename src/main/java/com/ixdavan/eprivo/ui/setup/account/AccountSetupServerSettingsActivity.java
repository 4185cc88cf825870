/*
 * Fills an IMAP form and an SMTP form from the selected carrier's mail config, checks every field
 * on Save, writes the values into that config and passes the carrier to verifySessions. The
 * settings come from the intent when it carries them, otherwise from the stored preferences for
 * the carrier's user name. initUI fills empty user names and folders and a missing connection type
 * with defaults. Nothing is written unless every field passes. Because isFinishOnError returns
 * false, a failed server check keeps the form open.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.MailConfig;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;

import javax.inject.Inject;

/**
 * The incoming (IMAP) and outgoing (SMTP) servers of a password account: user names, passwords,
 * hosts, ports, connection security and the inbox and sent folders. Save checks both servers with
 * these settings and then saves the account (onAccountSetupSuccessful), which returns it as
 * RESULT_OK with "CARRIER_ID" and the carrier extras. It sets up a new "Other" account (after the
 * details form) and edits an existing one (account settings, account state).
 */
public class AccountSetupServerSettingsActivity extends AccountSetupBaseActivity {

    /**
     * IMAP reserves INBOX as the name of the primary mailbox; it fills the inbox field when the
     * config has no folder.
     */
    private static final String DEFAULT_INBOX_FOLDER = "INBOX";
    /**
     * Fills the sent field when the config has none; the user can replace it with the server's own
     * folder name.
     */
    private static final String DEFAULT_SENT_FOLDER = "Sent";

    @BindView(R.id.tv_account)
    TextView mAccount;
    @BindView(R.id.et_imap_username)
    EditText mImapUsername;
    @BindView(R.id.et_imap_password)
    EditText mImapPassword;
    @BindView(R.id.et_imap_host)
    EditText mImapHost;
    @BindView(R.id.et_imap_port)
    EditText mImapPort;
    @BindView(R.id.spn_imap_security)
    Spinner mImapSecurity;
    @BindView(R.id.et_inbox_folder)
    EditText mInboxFolder;
    @BindView(R.id.et_sent_folder)
    EditText mSentFolder;
    @BindView(R.id.et_smtp_username)
    EditText mSmtpUsername;
    @BindView(R.id.et_smtp_password)
    EditText mSmtpPassword;
    @BindView(R.id.et_smtp_host)
    EditText mSmtpHost;
    @BindView(R.id.et_smtp_port)
    EditText mSmtpPort;
    @BindView(R.id.spn_smtp_security)
    Spinner mSmtpSecurity;

    @Inject
    UserManager mUserManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing account keeps its own settings; a new one brings them from the details form.
        if (!getIntent().hasExtra(EXTRA_CARRIER_SETTINGS_JSON)) {
            setCarrierSettings(EprivoPreferences.getInstance().getCarrierSettings(getSelectedCarrier().getUserName()));
        }
        setTitle(R.string.edit_server_settings);
        setContentView(R.layout.activity_account_setup_server_settings_layout);
        // initUI fills views of this layout, so it must follow setContentView.
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        Carrier carrier = getSelectedCarrier();
        MailConfig mailConfig = carrier.getMailConfig();
        mAccount.setText(carrier.getUserName());

        // An empty IMAP user name falls back to the account's user name, so the field is rarely
        // blank at first.
        mImapUsername.setText(!TextUtils.isEmpty(mailConfig.getImapUsername()) ? mailConfig.getImapUsername() : carrier.getUserName());
        mImapPassword.setText(carrier.getImapPassword());
        mImapHost.setText(mailConfig.getImapHostName());
        // The port is shown as a number; if the config holds 0, the field shows "0", which Save
        // rejects until it is changed.
        mImapPort.setText(String.valueOf(mailConfig.getImapPort()));
        initSecuritySpinner(mImapSecurity, mailConfig.getImapConnectionType());
        mInboxFolder.setText(!TextUtils.isEmpty(mailConfig.getInboxFolder()) ? mailConfig.getInboxFolder() : DEFAULT_INBOX_FOLDER);
        mSentFolder.setText(!TextUtils.isEmpty(mailConfig.getSentFolder()) ? mailConfig.getSentFolder() : DEFAULT_SENT_FOLDER);

        mSmtpUsername.setText(!TextUtils.isEmpty(mailConfig.getSmtpUsername()) ? mailConfig.getSmtpUsername() : carrier.getUserName());
        // With no SMTP password of its own, this shows the IMAP one, matching the save rule that
        // stores null when the two are equal.
        mSmtpPassword.setText(carrier.getSmtpOrImapPassword());
        mSmtpHost.setText(mailConfig.getSmtpHostName());
        mSmtpPort.setText(String.valueOf(mailConfig.getSmtpPort()));
        initSecuritySpinner(mSmtpSecurity, mailConfig.getSmtpConnectionType());
    }

    private void initSecuritySpinner(Spinner spinner, MailConfig.ConnectionType connectionType) {
        // The spinner holds the ConnectionType values themselves, and the adapter labels them with
        // their toString.
        ArrayAdapter<MailConfig.ConnectionType> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, MailConfig.ConnectionType.asList());
        spinner.setAdapter(adapter);
        // A config with no connection type starts on TLS.
        spinner.setSelection(adapter.getPosition(connectionType != null ? connectionType : MailConfig.ConnectionType.TLS));
    }

    @OnClick(R.id.btn_save)
    void onSaveClicked() {
        // The checks short-circuit, so only the first bad field gets an error. For example, with
        // both the IMAP host and port empty, only the host is marked; the port is marked on the
        // next Save.
        if (!isFilled(mImapUsername) || !isFilled(mImapPassword) || !isFilled(mImapHost) || !isPort(mImapPort)
                || !isFilled(mInboxFolder) || !isFilled(mSentFolder)
                || !isFilled(mSmtpUsername) || !isFilled(mSmtpPassword) || !isFilled(mSmtpHost) || !isPort(mSmtpPort)) {
            return;
        }

        Carrier carrier = getSelectedCarrier();
        MailConfig mailConfig = carrier.getMailConfig();
        // Saving this form always switches the account to password sign-in, even if its config
        // used OAuth before.
        mailConfig.setUseOAuth(false);
        mailConfig.setImapUsername(mImapUsername.getText().toString().trim());
        mailConfig.setImapHostName(mImapHost.getText().toString().trim());
        // parseInt cannot fail here because isPort already parsed the same trimmed text.
        mailConfig.setImapPort(Integer.parseInt(mImapPort.getText().toString().trim()));
        // The cast holds because the adapter was built only from ConnectionType values.
        mailConfig.setImapConnectionType((MailConfig.ConnectionType) mImapSecurity.getSelectedItem());
        mailConfig.setInboxFolder(mInboxFolder.getText().toString().trim());
        mailConfig.setSentFolder(mSentFolder.getText().toString().trim());
        mailConfig.setSmtpUsername(mSmtpUsername.getText().toString().trim());
        mailConfig.setSmtpHostName(mSmtpHost.getText().toString().trim());
        mailConfig.setSmtpPort(Integer.parseInt(mSmtpPort.getText().toString().trim()));
        mailConfig.setSmtpConnectionType((MailConfig.ConnectionType) mSmtpSecurity.getSelectedItem());

        // Passwords are taken untrimmed, unlike every other field.
        String imapPassword = mImapPassword.getText().toString();
        String smtpPassword = mSmtpPassword.getText().toString();
        carrier.setImapPassword(imapPassword);
        // An SMTP password of its own is kept only when it differs; otherwise SMTP uses the IMAP one.
        carrier.setSmtpPassword(smtpPassword.equals(imapPassword) ? null : smtpPassword);

        // The servers are checked only after the config and passwords are written, so verification
        // sees exactly what the form holds.
        verifySessions(carrier, false);
    }

    private boolean isFilled(EditText field) {
        // Whitespace-only text counts as empty, because the text is trimmed before the check.
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            field.setError(getString(R.string.this_field_is_required));
            return false;
        }
        return true;
    }

    private boolean isPort(EditText field) {
        // An empty field gets only the required-field error and returns before any parsing.
        if (!isFilled(field)) {
            return false;
        }
        try {
            int port = Integer.parseInt(field.getText().toString().trim());
            // Valid ports are 1 to 65535; for example, 0 and 65536 both fall through to the error
            // below.
            if (port > 0 && port <= 65535) {
                return true;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        // Both an out-of-range number and text that is not a number, such as "abc", end here with
        // the invalid-port error.
        field.setError(getString(R.string.error_invalid_port));
        return false;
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
