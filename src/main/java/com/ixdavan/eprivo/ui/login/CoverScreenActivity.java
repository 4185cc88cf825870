/*
 * Drives the signed-out start screen. onCreate injects the two managers, sets the layout and calls
 * initUI, which stops the session timer, fills the pager with the getting-started pages and logs a
 * view event as pages are reached. The sign-in button opens the login screen, and the
 * create-account button shows the privacy disclosure. The disclosure's positive button launches
 * registration for a result. onActivityResult hands a successful result to the login screen, or
 * sends a failed page load to the browser. KEY_REQUEST_REGISTER is what ties the launch to its
 * result.
 */
package com.ixdavan.eprivo.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteConfigHelper;
import com.ixdavan.eprivo.business.network.firebase.remoteconfig.RemoteSettings;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.billing.PlanDescription;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivity;
import com.ixdavan.eprivo.ui.billing.RegistrationWebViewActivityV2;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

/**
 * The signed-out start screen: a few pages about the app, then "Sign in" (the login screen) or
 * "Create account" (the registration web page, once the privacy policy disclosure is accepted). A
 * registration that succeeds signs the new user in.
 */
public class CoverScreenActivity extends BaseLockActivity implements BaseDialogFragment.DialogFragmentListener {

    /**
     * Request code shared by the launch in onPositiveButtonClicked and the check in
     * onActivityResult. Results under any other code only reach super.
     */
    private static final int KEY_REQUEST_REGISTER = 200;
    /**
     * Boolean intent extra. When it is absent it reads as false and no dialog is shown.
     */
    private static final String KEY_FILE_OPEN_REQUEST = "FILE_OPEN_REQUEST";
    /**
     * The one plan used by both registration pages and by the browser fallback. The URLs take its
     * simple ID, and the extra takes the full ID.
     */
    private static final String DEFAULT_PLAN_ID = "com.ixdavan.eprivo.subscription.individualplus_v2";

    @BindView(R.id.vp_getting_started)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mPageIndicator;

    @Inject
    SessionManager mSessionManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    /**
     * The screen after a logout or an account deletion: it starts a new task, so nothing of the
     * signed-in session stays behind it.
     */
    public static Intent buildLogoutIntent(@NonNull Context context) {
        Intent intent = new Intent(context, CoverScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initUI, which uses mSessionManager and mAnalyticsManager
        // straight away; without it both fields would still be null there.
        EprivoApplication.component().inject(this);
        setContentView(R.layout.activity_cover_screen_layout);
        showActionBar(false);
        initUI();
    }

    @Override
    protected void initUI() {
        // Nobody is signed in here: the session timer would lock this screen once it ticks.
        mSessionManager.stopSessionTimer();
        mViewPager.setAdapter(new GettingStartedPagerAdapter(getSupportFragmentManager()));
        // Position 0 has no case in the switch below. Its event is logged once, after the listener
        // is attached.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 1:
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.INTRO_PAGE_2_VIEW);
                        break;
                    case 2:
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.INTRO_PAGE_3_VIEW);
                        break;
                    case 3:
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.INTRO_PAGE_4_VIEW);
                        break;
                }
            }
        });
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.INTRO_PAGE_1_VIEW);
        mPageIndicator.setViewPager(mViewPager);

        // An .eprivo file opened before anyone signed in on this device lands here.
        if (getIntent().getBooleanExtra(KEY_FILE_OPEN_REQUEST, false)) {
            EprivoAlertDialogFactory.buildSimpleDialog(this, getString(R.string.cover_file_open_title),
                    getString(R.string.cover_file_open_message), getString(R.string.close)).show();
        }
    }

    @OnClick(R.id.btn_sign_in)
    void onSignInClicked() {
        mAnalyticsManager.track(AnalyticsManager.Event.EXISTING_USER_LOGIN_CLICKED);
        // Without extras, this is the plain sign-in path. The post-registration path in
        // onActivityResult builds the same intent and adds the registration result to it.
        startActivity(LoginActivity.buildAuthenticationModeIntent(this));
    }

    @OnClick(R.id.btn_create_account)
    void onCreateAccountClicked() {
        mAnalyticsManager.track(AnalyticsManager.Event.DID_CLICK_NEW_USER);
        // Registration does not start here. This activity is the dialog listener, and the launch
        // happens in onPositiveButtonClicked.
        showDialog(PrivacyPolicyDisclosureDialogFragment.newInstance());
    }

    /**
     * The disclosure was accepted: the registration page opens, the older one when the remote
     * settings (none until a fetch brings them) ask for it.
     */
    @Override
    public void onPositiveButtonClicked() {
        PlanDescription plan = PlanDescription.fromPlanId(DEFAULT_PLAN_ID);
        RemoteSettings remoteSettings = RemoteConfigHelper.getRemoteSettings();
        Intent intent;
        // A null settings object falls through to the newer page, so the legacy page is used only
        // when settings exist and ask for it.
        if (remoteSettings != null && remoteSettings.isUseLegacyRegistration()) {
            intent = new Intent(this, RegistrationWebViewActivity.class);
            // The format string gets three values: the simple plan ID, the current time in
            // milliseconds and an app ID picked by the email variant flag. Dev mode swaps in the
            // test URL template.
            intent.putExtra("URL", AppConstant.webUrl(String.format(EprivoApplication.isDevModeEnabled() ? AppConstant.EPRIVO_WEB_REGISTRATION_URL_TEST : AppConstant.EPRIVO_WEB_REGISTRATION_URL,
                    plan.getSimplePlanID(), System.currentTimeMillis(), EprivoApplication.isVariantEmail() ? AppConstant.APP_ID_EMAIL : AppConstant.APP_ID_COLLABORATION)));
        } else {
            intent = new Intent(this, RegistrationWebViewActivityV2.class);
            intent.putExtra("URL", EprivoBillingProcessor.getRegistrationURL(plan.getSimplePlanID()));
        }
        // Both branches send the full plan ID under the same key, so the registration screen gets
        // the same plan whichever page it shows.
        intent.putExtra("SKU_DETAILS", plan.getPlanId());
        // Launched for a result, so the new account's details come back through onActivityResult
        // under KEY_REQUEST_REGISTER.
        startActivityForResult(intent, KEY_REQUEST_REGISTER);
    }

    /**
     * Declining the disclosure does nothing, and the user stays on the pager.
     */
    @Override
    public void onNegativeButtonClicked() {
    }

    @Override
    public void onNeutralButtonClicked() {
    }

    /**
     * The new ID, its password and its verification state go to the login screen, which signs in
     * with them (LoginActivity.handleBundle) and then opens the main screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KEY_REQUEST_REGISTER) {
            // Success needs both RESULT_OK and data; an OK with null data starts nothing. A cancel
            // without the error extra also leaves the user here.
            if (resultCode == Activity.RESULT_OK && data != null) {
                mAnalyticsManager.track(AnalyticsManager.Event.REGISTRATION);
                Intent login = LoginActivity.buildAuthenticationModeIntent(this);
                // Every extra of the registration result is copied first, and then the redirect
                // flag is added on top, so that flag wins if the result carried the same key.
                login.putExtras(data);
                login.putExtra(LoginActivity.KEY_REGISTRATION_SUCCESSFUL_REDIRECT, true);
                startActivity(login);
            } else if (data != null && data.hasExtra("error.web_view")) {
                // The page could not be shown here: the browser gets it.
                navigateToURL(EprivoBillingProcessor.getRegistrationURL(PlanDescription.fromPlanId(DEFAULT_PLAN_ID).getSimplePlanID()));
            }
        }
    }

    @Override
    protected boolean autoStartLoginOnSessionExpire() {
        // Returning false keeps the base class from starting the login screen when a session
        // expires, since nobody is signed in on this screen.
        return false;
    }

    /**
     * The four getting-started pages.
     */
    private static class GettingStartedPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Array order is page order, so positions 1 to 3 here match the analytics cases in initUI.
         */
        private static final int[] PAGES = {
                R.layout.fragment_cover_getting_started_s0_layout,
                R.layout.fragment_cover_getting_started_s1_layout,
                R.layout.fragment_cover_getting_started_s2_layout,
                R.layout.fragment_cover_getting_started_s3_layout
        };

        GettingStartedPagerAdapter(FragmentManager fragmentManager) {
            // With this behavior only the visible page fragment is resumed; the pages beside it
            // stay at started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions below getCount, so the array index stays in range.
            // Each call builds a new fragment from the layout at that position.
            return CoverGettingStartedFragment.newInstance(PAGES[position]);
        }

        @Override
        public int getCount() {
            return PAGES.length;
        }
    }
}
