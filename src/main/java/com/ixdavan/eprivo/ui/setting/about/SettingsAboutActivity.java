package com.ixdavan.eprivo.ui.setting.about;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;

import java.util.Calendar;

public class SettingsAboutActivity extends BaseInjectableRealmActivity
{
    private static final String TAG = "SettingsAboutActivity";

    /**
     * These fields are filled when the layout is bound. initUI reads them, so it must run only
     * after setContentView.
     */
    @BindView(R.id.tv_installationID) TextView mInstallationID;
    @BindView(R.id.tv_version) TextView mVersionText;
    @BindView(R.id.tv_terms_and_conditions) TextView mTermsAndConditions;
    @BindView(R.id.tv_third_pary_libs) TextView mThirdPartyLibs;
    @BindView(R.id.tv_privacy_policy) TextView mPrivacyPolicy;
    @BindView(R.id.tv_contact_us) TextView mContactUs;
    @BindView(R.id.tv_copyright) TextView mCopyRight;

    @Override
    protected void injectComponents()
    {
        // Resolves this activity's dependencies through the application component. The base class
        // decides when this hook is called.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must come before initUI, because the bound TextView fields are resolved from this
        // layout.
        setContentView(R.layout.fragment_settings_about_layout);
        setTitle(getString(R.string.about));
        initUI();
    }

    @Override
    protected void initUI()
    {
        /*
         * This section if for updating the version name
         */
        mVersionText.setText(
                String.format("%s%s (%d)", getString(R.string.version), "1.1.37",
                        -1));

        mInstallationID.setText(
                String.format("%s\n%s",
                              "Installation ID:",
                              EprivoPreferences.getInstance().getInstallationID(this)));

        // Html.fromHtml wraps the label in underline tags so it reads as a link. The label is
        // inserted unescaped, so any markup in the string resource would also be interpreted.
        mTermsAndConditions.setText(
                Html.fromHtml("<u>" + getString(R.string.lbl_terms_and_conditions) + "</u>"));

        mPrivacyPolicy.setText(Html.fromHtml("<u>" + getString(R.string.lbl_privacy_policy) + "</u>"));
        mThirdPartyLibs.setText(
                Html.fromHtml("<u>" + getString(R.string.lbl_trhird_party_libs) + "</u>"));
        mContactUs.setText(Html.fromHtml("<u>" + getString(R.string.lbl_contact_us) + "</u>"));

        mCopyRight.setText(String.format(getString(R.string.copyright), Calendar.getInstance().get(Calendar.YEAR)));
    }

    @OnClick(R.id.tv_terms_and_conditions)
    void onTermAndcoditionsClick()
    {
        navigateToURL("https://www.vendor.example/billing-terms-conditions/");
    }

    @OnClick(R.id.tv_third_pary_libs)
    void onThirdPartyLibClick()
    {
        navigateToURL("https://www.vendor.example/third-party-software-licenses/");
    }

    @OnClick(R.id.tv_privacy_policy)
    void onPrivacyPolicyClick()
    {
        navigateToURL("https://www.vendor.example/privacy-policy/");
    }

    @OnClick(R.id.tv_contact_us)
    void onContactUs()
    {
        navigateToURL("https://www.vendor.example/contact/");
    }
}
