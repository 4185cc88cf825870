/*
 * Shows the page behind the loading indicator. Every navigation the page makes passes through
 * onRegistrationPageLoading, which lets ordinary addresses load and ends the screen on the
 * callback address; onPageFinished or onReceivedError removes the indicator. The back key steps
 * through the page's own history first and leaves the screen, logged as a cancel, only when there
 * is none.
 */
package com.ixdavan.eprivo.ui.billing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;

import javax.inject.Inject;

/**
 * The older sign-up web page (extra "URL"), opened instead of RegistrationWebViewActivityV2 when
 * the remote settings ask for the legacy registration. The page ends by opening the app's sign-up
 * callback address, whose query (eprivoid, password, verification) becomes the RESULT_OK extras,
 * together with the plan passed in as "SKU_DETAILS". A page that cannot be loaded gives
 * RESULT_CANCELED with "error.web_view", so the caller can open it in the browser.
 */
public class RegistrationWebViewActivity extends BaseLockActivity {

    public static final String KEY_URL = "URL";
    public static final String KEY_SKU_DETAILS = "SKU_DETAILS";

    @BindView(R.id.wv_registration)
    WebView mRegistrationWebView;

    @Inject
    AnalyticsManager mAnalyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before mAnalyticsManager is first used at the end of onCreate.
        EprivoApplication.component().inject(this);
        setContentView(R.layout.activity_web_view_layout);
        setTitle(R.string.create_account);
        // The indicator stays until the first page finishes or fails to load.
        showLoading(R.string.please_wait);

        mRegistrationWebView.getSettings().setJavaScriptEnabled(true);
        mRegistrationWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the callback address itself; false
                // lets it load the page as usual.
                return onRegistrationPageLoading(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissLoading();
                Intent data = new Intent();
                // The error description is the only extra, under a literal key that the caller has
                // to match.
                data.putExtra("error.web_view", description);
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
        mRegistrationWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
        mAnalyticsManager.track(AnalyticsManager.Event.OPENED_SIGN_UP_FORM);
    }

    /**
     * True when the address is the sign-up callback, which ends this screen with the new account.
     */
    boolean onRegistrationPageLoading(String url) {
        // A null address or any other address is left to the WebView, so only the callback ends
        // the screen.
        if (url == null || !url.startsWith(AppConstant.EPRIVO_WEB_REGISTRATION_CONFIRMATION_CALLBACK)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent data = new Intent();
        // Every query name becomes a String extra: a callback ending in ?a=1&b=2 gives extras
        // a="1" and b="2", and a name repeated in the query keeps only its first value.
        for (String key : uri.getQueryParameterNames()) {
            data.putExtra(key, uri.getQueryParameter(key));
        }
        // The plan passed in is returned unchanged beside the query values, null if the caller
        // gave none.
        data.putExtra(KEY_SKU_DETAILS, getIntent().getStringExtra(KEY_SKU_DETAILS));
        mAnalyticsManager.track(AnalyticsManager.Event.NEW_USER_SUBMITTED_SIGNUP);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRegistrationWebView.canGoBack()) {
                mRegistrationWebView.goBack();
                return true;
            }
            // Back with no page history falls through to the default handling, which leaves the
            // screen without result data.
            mAnalyticsManager.track(AnalyticsManager.Event.CANCELED_ON_SIGN_UP);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean autoStartLoginOnSessionExpire() {
        return false;
    }
}
