/*
 * Checks that About is reached as the last row of the settings list and that its privacy-policy
 * entry starts a view intent for the vendor's page. The test opens the general page and backs out
 * to the list. It then clicks the final row, builds the started About activity from the captured
 * intent, and clicks the link.
 */
package com.ixdavan.eprivo.ui.setting.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutActivityTest {

    /** The last row of the settings opens "About", whose links open the vendor's pages. */
    @Test
    public void aboutOpensFromTheSettingsAndItsLinksOpenTheirPages() {
        // Debounced clicks are turned back on first, since an earlier test may have left them off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        SettingsTests.signIn();
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.GENERAL);
        settings.onBackPressed();
        SettingsTests.idle();
        ListView rows = settings.findViewById(R.id.lv_settings);
        // The last index is the count minus one; the same value is passed as both position and id.
        int about = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getChildAt(about), about, about);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsAboutActivity.class.getName(), opened.getComponent().getClassName());

        // The About activity is built from the very intent the list started, so it gets the same
        // extras.
        SettingsAboutActivity page = Robolectric.buildActivity(SettingsAboutActivity.class, opened).setup().get();
        page.findViewById(R.id.tv_privacy_policy).performClick();
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.vendor.example/privacy-policy/", link.getDataString());
    }
}
