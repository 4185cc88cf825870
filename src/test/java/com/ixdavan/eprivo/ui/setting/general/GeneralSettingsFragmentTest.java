package com.ixdavan.eprivo.ui.setting.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsFragmentTest {

    @Before
    public void signIn() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        SettingsTests.signIn();
    }

    /**
     * General settings as the user changes them: a session timeout picked from its list is stored
     * and shown, and "BCC myself" goes to the app and to each account.
     */
    @Test
    public void theChoicesMadeOnTheGeneralPageAreStored() {
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.GENERAL);

        settings.findViewById(R.id.ll_session_timeout).performClick();
        AlertDialog dialog = (AlertDialog) SettingsTests.latestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getChildAt(3), 3, 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsTests.idle();
        assertEquals(60, EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut());
        assertEquals("1 hour", ((TextView) settings.findViewById(R.id.tv_session_timeout)).getText().toString());

        settings.findViewById(R.id.sw_bcc_myslef).performClick();
        assertTrue(EprivoPreferences.getInstance().getAppSetting().isBccMyself());
        assertTrue(EprivoPreferences.getInstance().getCarrierSettings(SettingsTests.ACCOUNT).isBccMyself());
    }

    /** A stored session timeout that the list does not hold is kept when Save is pressed without a choice. */
    @Test
    public void savingWithoutAChoiceKeepsATimeoutThatIsNotListed() {
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        setting.setSessionTimeOut(10);
        EprivoPreferences.getInstance().saveAppSetting(setting);
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.GENERAL);

        settings.findViewById(R.id.ll_session_timeout).performClick();
        ((AlertDialog) SettingsTests.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsTests.idle();

        assertEquals(10, EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut());
    }

    /**
     * Privatising the sender by default needs the all-privacy-features permission, which an
     * expired licence lacks: the switch stays off, nothing is stored and the feature is explained.
     */
    @Test
    public void theSenderIsNotPrivatisedByDefaultWithoutThePermission() {
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.GENERAL);
        SwitchCompat privatizeSender = settings.findViewById(R.id.sw_privatize_sender);

        privatizeSender.performClick();
        SettingsTests.idle();

        assertFalse(privatizeSender.isChecked());
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        assertFalse(setting.getDefaultPrivacyFeatures().isPrivatizeFromAddress());
        assertTrue(SettingsTests.latestDialog().isShowing());
    }
}
