/*
 * Builds the rewards web screen for a signed-in user and checks the address it loads and that no
 * waiting dialog is left showing. Sign-in comes before the activity is built, and idle() then runs
 * the queued main-looper work, so the page's callbacks have run before the checks.
 */
package com.ixdavan.eprivo.ui.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The application starts after the backend is set, so the app's web addresses lead to it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RewardsWebViewActivityTest {

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /** The rewards page loads, and its wait indicator goes once the page has finished. */
    @Test
    public void theRewardsPageLoadsAndStopsWaiting() {
        SettingsTests.signIn("Alice-pass-1");
        RewardsWebViewActivity rewards = Robolectric.buildActivity(RewardsWebViewActivity.class).setup().get();
        SettingsTests.idle();

        WebView page = rewards.findViewById(R.id.wv_registration);
        // The URL is also the assertion message, so a failure shows the address that was loaded.
        assertTrue(page.getUrl(), page.getUrl().contains("/web/faq/extend-for-free/"));
        // Passes when there is no dialog at all, or when the latest one has been dismissed.
        Dialog shown = SettingsTests.latestDialog();
        assertFalse(shown != null && shown.isShowing());
    }
}
