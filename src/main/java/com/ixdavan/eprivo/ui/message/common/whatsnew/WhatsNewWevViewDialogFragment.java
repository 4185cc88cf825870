/*
 * Shows a what's-new dialog whose body is an HTML page, read from a raw resource and rendered in a
 * WebView, with a single positive button labelled Close. onCreate injects through the application
 * component, and initUI turns off horizontal buttons, sets the title and label, and then loads the
 * page.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.utils.FileUtils;

import timber.log.Timber;

/**
 * Dialog fragment showing the what's new content in a web view
 */
public class WhatsNewWevViewDialogFragment extends BaseDialogFragment {
    @BindView(R.id.wv_content)
    WebView mContent;


    public static WhatsNewWevViewDialogFragment newInstance() {
        return new WhatsNewWevViewDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        setHorizontalButtons(false);

        getDialogTitle().setText(R.string.whats_new);

        getPositiveButton().setText("Close");

        // Reads the raw resource into one string for the web view.
        String html = FileUtils.readRawFilecontent(getContext(), R.raw.non_eprivo_template);
        // With a null base URL the HTML loads with no origin to resolve relative links against,
        // and it is declared as UTF-8 text/html.
        mContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_whats_new_webview_dialog_layout;
    }
}
