package com.ixdavan.eprivo.ui.setting.privacycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.message.privacycircle.CircleTests;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy-circle settings page as the settings screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyCircleSettingsFragmentTest {

    private static final String OWNER = "alice@example.com";

    @After
    public void tearDown() {
        CircleTests.closeAll();
    }

    /**
     * The page lists the user's accounts for their circle profile picture, and its switches are
     * stored settings: indenting messages turned off stays off.
     */
    @Test
    public void thePageListsTheAccountsAndStoresTheIndentSwitch() {
        PrivacyCircleSettingsFragment holder = new PrivacyCircleSettingsFragment();
        EprivoApplication.component().inject(holder);
        CircleTests.signIn(holder.mUserManager, OWNER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, new ArrayList<>(List.of(SettingsActivity.SettingsCode.PRIVACY_CIRCLE.ordinal())));
        SettingsActivity settings = CircleTests.open(SettingsActivity.class, intent);
        CircleTests.idle();
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertTrue(page instanceof PrivacyCircleSettingsFragment);

        SignedInUser.waitUntil(() -> ((ViewGroup) page.getView().findViewById(R.id.ll_profile_images_container)).getChildCount() == 1);
        ViewGroup account = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.ll_profile_images_container)).getChildAt(0);
        assertEquals(OWNER, ((TextView) account.findViewById(R.id.tv_account)).getText().toString());

        SwitchCompat indent = page.getView().findViewById(R.id.sw_show_messages_full_width);
        boolean before = EprivoPreferences.getInstance().getAppSetting().isPCEnableMessageIndenting();
        assertEquals(before, indent.isChecked());
        indent.performClick();
        assertEquals(!before, EprivoPreferences.getInstance().getAppSetting().isPCEnableMessageIndenting());
    }
}
