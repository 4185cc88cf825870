/*
 * Lets the user pick which mail provider to set up next. initUI sets the title and footer text by
 * the screen's purpose, hides the providers that cannot be combined with an excluded account, and
 * records that the screen was shown. A tap on a provider row becomes a CarrierType and an
 * analytics event, both handed to startAuthenticationFor in the base activity. A successful
 * REQUEST_VALIDATE_CARRIER result is passed back to the caller and the screen closes.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.model.carrier.CarrierType;

/**
 * Picks the provider of the mail account to set up. OAuth providers sign in from here; iCloud and
 * "Other" go on to the details form. A provider that cannot be paired with the account named by
 * "EXCLUDE_ACCOUNT" (the same company) is not offered. The new account comes back as RESULT_OK
 * with "CARRIER_ID".
 */
public class AccountTypeChooserActivity extends AccountSetupBaseActivity {

    /**
     * Intent extra that holds the e-mail address the new account is checked against. When it is
     * absent or empty, every row keeps the visibility the layout gives it.
     */
    public static final String EXTRA_EXCLUDE_ACCOUNT = "EXCLUDE_ACCOUNT";

    @BindView(R.id.ll_account_type_aol)
    LinearLayout mAolContainer;
    @BindView(R.id.ll_account_type_google)
    LinearLayout mGoogleContainer;
    @BindView(R.id.ll_account_type_icloud)
    LinearLayout mICloudContainer;
    @BindView(R.id.ll_account_type_outlook)
    LinearLayout mOutlookContainer;
    @BindView(R.id.ll_account_type_yahoo)
    LinearLayout mYahooContainer;
    @BindView(R.id.tv_footer)
    TextView mFooter;
    @BindView(R.id.tv_title)
    TextView mTitle;

    /**
     * Fills the injected fields, including mAnalyticsManager, which initUI and
     * onAccountTypeClicked use.
     */
    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.chose_account_type);
        // initUI reads the bound rows and texts, so it runs only after the layout is in place.
        setContentView(R.layout.activity_account_type_chooser_layout);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Any purpose other than the assistant and backup carriers, including ordinary setup, gets
        // the generic title and footer.
        switch (getPurpose()) {
            case ASSISTANT_CARRIER:
                mTitle.setText(R.string.add_assistant_carrier);
                mFooter.setText(R.string.setup_assistant_carrier);
                break;
            case BACKUP_CARRIER:
                mTitle.setText(R.string.add_backup_carrier);
                mFooter.setText(R.string.backup_carrier_description);
                break;
            default:
                mTitle.setText(R.string.email_account_setup);
                mFooter.setText(R.string.carrier_description);
                break;
        }

        String excludedAccount = getIntent().getStringExtra(EXTRA_EXCLUDE_ACCOUNT);
        // Only the five rows listed below are checked. The Microsoft 365 row has no bound
        // container here, so it is never hidden.
        if (!TextUtils.isEmpty(excludedAccount)) {
            // The type worked out from the excluded address is paired with each row's type. A row
            // whose pair is rejected is set to GONE; otherwise it is set to VISIBLE.
            CarrierType excludedType = CarrierType.fromEmail(excludedAccount);
            showIfCombinationValid(mGoogleContainer, excludedType, CarrierType.GMAIL);
            showIfCombinationValid(mYahooContainer, excludedType, CarrierType.YAHOO);
            showIfCombinationValid(mAolContainer, excludedType, CarrierType.AOL);
            showIfCombinationValid(mOutlookContainer, excludedType, CarrierType.OUTLOOK);
            showIfCombinationValid(mICloudContainer, excludedType, CarrierType.ICLOUD);
        }
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.DID_SHOW_NEW_USER_ADD_ACCOUNT);
    }

    /**
     * Sets the row to VISIBLE as well as GONE, so a row that the layout hides is shown again when
     * the pair is valid.
     */
    private void showIfCombinationValid(View container, CarrierType excludedType, CarrierType type) {
        container.setVisibility(CarrierType.isCombinationValid(excludedType, type) ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps the tapped row's id to a provider and an analytics event. Outlook and Microsoft 365
     * report the same Microsoft event, and any id without its own case is treated as OTHER.
     */
    void onAccountTypeClicked(View view) {
        CarrierType carrierType;
        AnalyticsManager.Event event;
        switch (view.getId()) {
            case R.id.ll_account_type_google:
                carrierType = CarrierType.GMAIL;
                event = AnalyticsManager.Event.NEW_USER_SELECTED_GOOGLE;
                break;
            case R.id.ll_account_type_yahoo:
                carrierType = CarrierType.YAHOO;
                event = AnalyticsManager.Event.NEW_USER_SELECTED_YAHOO;
                break;
            case R.id.ll_account_type_aol:
                carrierType = CarrierType.AOL;
                event = AnalyticsManager.Event.NEW_USER_SELECTED_AOL;
                break;
            case R.id.ll_account_type_outlook:
                carrierType = CarrierType.OUTLOOK;
                event = AnalyticsManager.Event.NEW_USER_SELECTED_MICROSOFT;
                break;
            case R.id.ll_account_type_microsoft365:
                carrierType = CarrierType.MS365EXCHANGE;
                event = AnalyticsManager.Event.NEW_USER_SELECTED_MICROSOFT;
                break;
            case R.id.ll_account_type_icloud:
                carrierType = CarrierType.ICLOUD;
                event = AnalyticsManager.Event.NEW_USER_SELECTED_ICLOUD;
                break;
            default:
                carrierType = CarrierType.OTHER;
                event = AnalyticsManager.Event.NEW_USER_SELECTED_OTHER;
                break;
        }
        // The choice is tracked before authentication starts, so it is counted even if sign-in is
        // never finished.
        mAnalyticsManager.track(event);
        // iCloud and Other open the details form; the others sign in here.
        startAuthenticationFor(getAccountToSetup(), carrierType, mAccountToSetupRole, getSaveAssistantCarrierForAccount(), true);
    }

    /**
     * The details form finished the setup: its result is this screen's result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result before this screen's own check.
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful validation closes this screen; a cancelled or failed one leaves the
        // chooser open so the user can pick another provider. The returned data, including
        // CARRIER_ID, is forwarded unchanged.
        if (requestCode == REQUEST_VALIDATE_CARRIER && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
