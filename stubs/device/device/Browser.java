// The device's web browser (another app on a phone): it opens the http and https addresses that
// apps hand to it in a web view under an address bar, and hands an address of any other scheme (an
// app's redirect, as an OAuth provider's page sends back) to the app that takes it, then closes.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Browser extends Activity {

    static final String PACKAGE = "device.browser";

    /**
     * A plain TextView that only shows the address, whereas a browser's address bar can be typed
     * into.
     */
    private TextView mAddress;

    /** Puts the browser on the device: the activity that views http and https addresses. */
    static void install(Application application) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 1;
        info.signatures = new android.content.pm.Signature[]{PlayServices.PLATFORM_KEY};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        shadowOf(application.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(PACKAGE, Browser.class.getName());
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The back key is not handled, so it closes the activity instead of going back through the
     * page's history as a browser does.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(0xffffffff);
        mAddress = new TextView(this);
        mAddress.setSingleLine(true);
        mAddress.setTextColor(0xff202124);
        mAddress.setBackgroundColor(0xffe8eaed);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        mAddress.setPadding(padding, padding, padding, padding);
        screen.addView(mAddress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WebView page = new WebView(this);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri address = request.getUrl();
                if ("http".equals(address.getScheme()) || "https".equals(address.getScheme())) return false;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, address).addCategory(Intent.CATEGORY_BROWSABLE)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                } catch (ActivityNotFoundException e) {
                    mAddress.setText("No app opens " + address);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                mAddress.setText(url);
            }
        });
        screen.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        setTitle("Browser");
        page.loadUrl(getIntent().getDataString());
    }
}
