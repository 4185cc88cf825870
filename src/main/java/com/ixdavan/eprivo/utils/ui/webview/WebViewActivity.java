/*
 * Shows a web page whose address comes in the launching intent under KEY_URL, keeping a loading
 * indicator up until a page finishes. Links followed inside the page load in the same view, and
 * Back walks the view's history before closing the activity.
 */
package com.ixdavan.eprivo.utils.ui.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    public static final String KEY_URL = "URL";

    @BindView(R.id.wv_registration)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EprivoApplication.component().inject(this);
        setContentView(R.layout.activity_web_view_layout);

        showActionBar(false);

        showLoading(R.string.please_wait);

        // Without the KEY_URL extra nothing is loaded and the loading indicator shown above is
        // never dismissed.
        if (getIntent().hasExtra(KEY_URL)) {
            String url = getIntent().getStringExtra(KEY_URL);
            // JavaScript is switched on before the first load so that page's scripts run too.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(url);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link here and returning true keeps navigation inside this view
                    // instead of handing the address to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);
    }
}
