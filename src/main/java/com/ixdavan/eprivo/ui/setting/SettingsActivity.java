/*
 * showSettings replaces the content of the single container with a page, and every page except the
 * root list goes on the back stack. A back-stack listener keeps the title in step with the top
 * page. onSettingsSelected is the one dispatcher from SettingsCode to a page, a dialog or the
 * password flow; both the pages and the launch extras use it. Account re-validation relies on the
 * base class's carrier and session checks, overridden here so the activity stays open on success
 * and on error. mUnlockFeaturesStarted lets the unlock purchase start at most once per launch.
 */
package com.ixdavan.eprivo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.AccountPasswordDialogFragment;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.account.ReferralDetailsFragment;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment;
import com.ixdavan.eprivo.ui.setting.compose.SignatureSettingsFragment;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment;
import com.ixdavan.eprivo.ui.setting.general.GeneralSettingsFragment;
import com.ixdavan.eprivo.ui.setting.privacycircle.PrivacyCircleSettingsFragment;
import com.ixdavan.eprivo.ui.setting.security.ManageTrustedSendersAndDomainsFragment;
import com.ixdavan.eprivo.ui.setting.security.fingerprint.FingerprintDetailsFragment;
import com.ixdavan.eprivo.ui.setting.security.lockscreen.LockScreeDetailsFragment;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Hosts the settings pages, one at a time, starting from the list of settings and accounts. The
 * extras "SETTING_SELECTED" (SettingsCode ordinals, opened in order) and "CARRIER_ID" open a page
 * at once; "UNLOCK_FEATURES" starts the unlock-features purchase once billing is ready. As an
 * account setup screen it also re-validates an account whose password is entered again.
 */
public class SettingsActivity extends AccountSetupBaseActivity implements SettingsBaseFragment.OnSettingsSelectedListener {

    public static final String EXTRA_SETTING_SELECTED = "SETTING_SELECTED";
    public static final String EXTRA_CARRIER_ID = "CARRIER_ID";
    public static final String EXTRA_UNLOCK_FEATURES = "UNLOCK_FEATURES";

    @Inject
    UserManager mUserManager;
    @Inject
    AnalyticsManager mAnalyticsManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    Context mContext;

    /**
     * Set once the purchase starts, or when the activity is restored from saved state, so
     * onBillingSetupFinished never starts it a second time.
     */
    private boolean mUnlockFeaturesStarted;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_layout);
        // The title is also reset on every back-stack change, so popping a page shows the title of
        // the page below.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateTitle);

        // Only on a fresh start: after recreation the fragment manager restores the pages itself,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            // The root list is kept off the back stack, so back from it leaves the activity.
            showSettings(SettingsAccountListFragment.newInstance(this), false);
            ArrayList<Integer> settingsSelected = getIntent().getIntegerArrayListExtra(EXTRA_SETTING_SELECTED);
            if (settingsSelected != null) {
                for (Integer code : settingsSelected) {
                    // Each ordinal indexes SettingsCode.values(), and an ordinal out of range
                    // throws. Every code gets the same CARRIER_ID. Example: [1, 4] opens the
                    // account page and then the signature page above it.
                    onSettingsSelected(SettingsCode.values()[code], getIntent().getStringExtra(EXTRA_CARRIER_ID));
                }
            }
        } else {
            // A restored activity never starts the purchase from the extra again.
            mUnlockFeaturesStarted = true;
        }
    }

    @Override
    public void onSettingsSelected(SettingsCode code, String carrierId) {
        switch (code) {
            case GENERAL:
                showSettings(GeneralSettingsFragment.newInstance(this), true);
                break;
            case CARRIER_ACCOUNT_SELECTED:
            case SETUP_BACKUP_CARRIER:
                // Both codes open the account page, which receives the ordinal to tell the two
                // apart.
                showSettings(CarrierSettingsFragment.newInstance(this, carrierId, code.ordinal()), true);
                break;
            case CARRIER_ACCOUNT_RE_ENTER_PASSWORD:
                // Shows no page; the password dialog or the OAuth sign-in starts from here.
                reEnterPassword(carrierId);
                break;
            case SIGNATURE:
                showSettings(SignatureSettingsFragment.newInstance(this, carrierId), true);
                break;
            case BACKUP_RECOVERY_PASSWORD:
                showSettings(BackupRecoveryPasswordFragment.newInstance(this, carrierId), true);
                break;
            case MANAGE_TRUSTED_SENDERS_AND_DOMAINS:
                showSettings(ManageTrustedSendersAndDomainsFragment.newInstance(), true);
                break;
            case REFERRALS:
                showSettings(ReferralDetailsFragment.newInstance(this), true);
                break;
            case PRIVACY_CIRCLE:
                showSettings(PrivacyCircleSettingsFragment.newInstance(this), true);
                break;
            case LOCK_SCREEN:
                showSettings(LockScreeDetailsFragment.newInstance(this), true);
                break;
            case FINGERPRINT:
                showSettings(FingerprintDetailsFragment.newInstance(this), true);
                break;
            case SUBSCRIPTION:
                // Shown as a dialog over the current page, so the back stack does not change.
                showDialog(SubscriptionExpirationDialogFragment.newInstance());
                break;
            default:
                // the other codes name the info texts of single settings, which the pages show
                break;
        }
    }

    /**
     * The open account page hands over the account's settings, which a re-validation saves again.
     */
    @Override
    public void onUseCarrierSettings(CarrierSettings settings) {
        setCarrierSettings(settings);
    }

    private void showSettings(SettingsBaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_settings_container, fragment);
        if (addToBackStack) {
            // Entries are named by the page class's simple name.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
        // Set right away; the commit runs later, and the back-stack listener then sets the title
        // again.
        setTitle(fragment.getTitle());
    }

    private void updateTitle() {
        // Only a SettingsBaseFragment has a title; for anything else in the container the title
        // stays as it is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        if (fragment instanceof SettingsBaseFragment) {
            setTitle(((SettingsBaseFragment) fragment).getTitle());
        }
    }

    /**
     * An OAuth account signs in again; a password account gets the new password, and is verified
     * and saved with it.
     */
    private void reEnterPassword(String carrierId) {
        Carrier carrier = mCarrierManager.getCarrier(carrierId);
        // The account's stored settings are set on the base class before either branch, so both
        // continue with them.
        setCarrierSettings(EprivoPreferences.getInstance().getCarrierSettings(carrierId));
        // OAuth accounts go straight to re-validation and never show the password dialog.
        if (carrier.getMailConfig().isUseOAuth()) {
            reValidate(carrierId);
            return;
        }
        AccountPasswordDialogFragment dialog = AccountPasswordDialogFragment.newInstance(carrierId);
        dialog.setOnPasswordSelectedListsner(password -> {
            // The typed password goes onto this carrier object, which becomes the selected carrier
            // before its sessions are checked.
            carrier.setImapPassword(password);
            setSelectedCarrier(carrier);
            verifySessions(carrier, false);
        });
        showDialog(dialog);
    }

    /**
     * A re-validated account is saved and the settings stay open.
     */
    @Override
    public void onAccountSetupSuccessful(Carrier carrier, boolean finishActivity) {
        // The caller's finishActivity is ignored and false is passed on, so the activity always
        // stays open.
        super.onAccountSetupSuccessful(carrier, false);
    }

    @Override
    protected boolean isFinishOnError() {
        // Errors during re-validation do not finish the activity.
        return false;
    }

    /**
     * After the server unlinked the account, its credentials and settings leave this device too,
     * and the account page closes.
     */
    public void onAccountUnlinked(String carrierId) {
        // Credentials, cached credentials and stored settings are removed first; the account page
        // is popped only after that.
        EprivoAccountManager.clearCarrierCredentials(carrierId, this);
        mCarrierManager.invalidateCarrierCredentials(carrierId);
        EprivoPreferences.getInstance().removeCarrierSettings(carrierId);
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Back closes the open page, else the settings; a page may close itself from its background
     * work, so the page is popped through the fragment manager's queue.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    public void purchaseUnlockFeatures() {
        mAnalyticsManager.track(AnalyticsManager.Event.DID_CLICK_PURCHASE_UNLOCK);
        // The family role buys the family product and every other role the individual one;
        // getEprivoID is passed along with the purchase.
        buyProduct(mUserManager.getUserRole().isFamily() ? EprivoBillingProcessor.PURCHASE_UNLOCKFEATURES_FAMILYPLUS : EprivoBillingProcessor.PURCHASE_UNLOCKFEATURES_INDIVIDUALPLUS,
                mUserManager.getUserData().getEprivoID());
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        super.onBillingSetupFinished(billingResult);
        // Needs three things: billing ready, the extra set, and no earlier start. The flag is set
        // before the call, so a repeated setup callback does not buy twice.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && getIntent().getBooleanExtra(EXTRA_UNLOCK_FEATURES, false) && !mUnlockFeaturesStarted) {
            mUnlockFeaturesStarted = true;
            purchaseUnlockFeatures();
        }
    }

    /**
     * The pages start their screens through this activity, so the results go back to the open
     * page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        if (fragment != null) {
            // Only the page currently in the container receives the result; pages lower on the
            // back stack do not.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * What a settings page or a settings info text is about. The ordinals travel in
     * "SETTING_SELECTED".
     */
    public enum SettingsCode {
        /**
         * Codes travel as ordinals, so inserting or reordering entries changes what an ordinal
         * already sent in an intent means.
         */
        GENERAL,
        CARRIER_ACCOUNT_SELECTED,
        CARRIER_ACCOUNT_RE_ENTER_PASSWORD,
        /**
         * This and several later codes have no case in onSettingsSelected and fall to its default
         * branch.
         */
        CARRIER_DETAILS,
        SIGNATURE,
        KEEP_IN_INBOX,
        USE_PHYSICAL_SPEARATION,
        ASSISTANT_CARRIER,
        BACKUP_CARRIER,
        SETUP_BACKUP_CARRIER,
        PRIVATIZE_REGULAR_SENT,
        WEB_AUTHENTICATION_CODE,
        FETCH_FREQUENCY,
        EPRIVO_ID,
        SESSION_TIMEOUT,
        DEVICE_SECURITY,
        LOCK_SCREEN,
        FINGERPRINT,
        RECALCULATE_SENSITIVY,
        SUBSCRIPTION,
        BACKUP_RECOVERY_PASSWORD,
        MANAGE_TRUSTED_SENDERS_AND_DOMAINS,
        REFERRALS,
        PRIVACY_CIRCLE,
        PRIVACY_CIRCLE_INDENT_MESSAGES,
        PRIVACY_CIRCLE_SETTINGS_SYNC,
        PRIVACY_CIRCLE_SHARE_PROFILE_IMAGE
    }
}
