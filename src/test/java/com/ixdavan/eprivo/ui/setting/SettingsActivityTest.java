package com.ixdavan.eprivo.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static final String ACCOUNT = "alice@mail.example";

    /**
     * An account's settings as the drawer opens them: the account page at once, the server
     * settings it started saved through it, and back to the list of settings and accounts, where
     * an account not fully set up says so.
     */
    @Test
    public void anAccountPageOpensAtOnceAndTakesTheResultsOfTheScreensItStarts() {
        SettingsActivity holder = new SettingsActivity();
        EprivoApplication.component().inject(holder);
        holder.mUserManager.getUserData().setEprivoID(ACCOUNT);
        holder.mUserManager.getUserData().setCarrierA(ACCOUNT);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, new ArrayList<>(Collections.singletonList(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_SELECTED.ordinal())))
                .putExtra(SettingsActivity.EXTRA_CARRIER_ID, ACCOUNT);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertTrue(page instanceof CarrierSettingsFragment);
        assertEquals(settings.getString(R.string.carrier_settings), settings.getTitle().toString());

        Carrier edited = new Carrier(ACCOUNT, "Alice-pass-1");
        edited.getMailConfig().setImapHostName("imap.changed.example");
        settings.onActivityResult(CarrierSettingsFragment.REQUEST_CODE_CARRIER_SERVER_SETTINGS, Activity.RESULT_OK,
                AccountSetupBaseActivity.addCarrierToIntent(new Intent(), edited));
        assertEquals("imap.changed.example", settings.mCarrierManager.getCarrier(ACCOUNT).getMailConfig().getImapHostName());

        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertTrue(page instanceof SettingsAccountListFragment);
        assertEquals(settings.getString(R.string.settings_title), settings.getTitle().toString());
        ListView rows = settings.findViewById(R.id.lv_settings);
        // its outgoing server is still missing
        assertEquals(ACCOUNT + " (" + settings.getString(R.string.action_required) + ")", rows.getAdapter().getItem(1));
    }
}
