/*
 * Shows the referral rewards page in a WebView and lets the page's share button open the system
 * share sheet. onCreate injects the user manager, builds the page URL from the user's referral
 * count and code, enables JavaScript, and registers the activity itself as a JavaScript bridge
 * named after the class. After each page finishes loading, a script attaches the share element's
 * clicks to onShareClicked, which sends the referral code as plain text. The back key steps
 * through the web history before it leaves the activity.
 */
package com.ixdavan.eprivo.ui.billing;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.base.BaseActivity;

import javax.inject.Inject;

import timber.log.Timber;

public class RewardsWebViewActivity extends BaseActivity {

    @BindView(R.id.wv_registration)
    WebView mWebView;

    public static final String KEY_URL = "URL";
    private static final String TAG = RewardsWebViewActivity.class.getSimpleName();

    @Inject
    UserManager mUserManager;

    /**
     * Sets up the web view that shows the referral rewards page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before the URL is built, because mUserManager is read just
        // below.
        EprivoApplication.component().inject(this);
        setContentView(R.layout.activity_web_view_layout);
        showActionBar(true);
        setTitle(R.string.promotions_rewards);
        showLoading(R.string.please_wait);

        // %1$s receives the registered referral count and %2$s the referral code; inapp=1 is fixed
        // text.
        String url = String.format("https://www.vendor.example/faq/extend-for-free/?refcount=%1$s&refcode=%2$s&inapp=1",
            mUserManager.getUserData().getReferralsRegisteredCount(), mUserManager.getUserData().getReferralCode());

        mWebView.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed under TAG, the class's simple name, which is the name the script
        // added in onPageFinished calls as window.RewardsWebViewActivity.
        mWebView.addJavascriptInterface(this, TAG);

        mWebView.loadUrl(AppConstant.webUrl(url));

        if (isDark()) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(mWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }

        // Loading the URL here and returning true keeps every followed link inside this WebView
        // instead of passing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including pages reached through links, so the
                // loading indicator is dismissed and the share hook is added again each time.
                dismissLoading();
                // Routes the page's share button to onShareClicked()
                mWebView.loadUrl(
                    "javascript:(document.getElementById('share_referral').addEventListener('click', function() {"
                         + String.format("window.%s.onShareClicked()", TAG) + "}))");
            }
        });
    }

    /**
     * Called by page script through the JavaScript bridge, on the WebView's background thread
     * rather than the main thread.
     */
    @JavascriptInterface
    public void onShareClicked() {
        Timber.d("onSubmitClicked() called");

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The share text resource is a format string that receives the referral code as its first
        // argument.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            String.format(getString(R.string.referral_share_text), mUserManager.getUserData().getReferralCode()));
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, getResources().getText(R.string.share_referral_code));
        startActivity(shareIntent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is nothing to go back to does default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
