/*
 * Checks the referrals page. The referral code set on the user data before opening is shown, and
 * the refresh button ends with a completion toast. The toast is waited for because the refresh
 * does not finish within the click.
 */
package com.ixdavan.eprivo.ui.setting.account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReferralDetailsFragmentTest {

    /**
     * The referrals page shows the user's code; a refresh hands the store's purchases (none) to the
     * service and tells the user when it is done.
     */
    @Test
    public void theReferralsPageShowsTheCodeAndRefreshes() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The code is set on the returned UserManager's data before the page opens, so the page
        // already has it when it is created.
        SettingsTests.signIn().getUserData().setReferralCode("ALICE1");
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.REFERRALS);
        assertEquals("ALICE1", ((TextView) settings.findViewById(R.id.tv_referral_code)).getText().toString());

        settings.findViewById(R.id.btn_refresh).performClick();

        // Polls until any toast appears; only then is its text compared.
        SignedInUser.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.refresh_completed), ShadowToast.getTextOfLatestToast());
    }
}
