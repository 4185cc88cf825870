/*
 * Exercises the settings screen under Robolectric in three flows. The first opens straight onto an
 * account's page and feeds it a server-settings result. The second switches screen-lock unlocking
 * after device authentication. The third renames the account holder at the backend so the new name
 * survives a logout. SignedInUser runs as a rule around each test, and enableClicks resets
 * ButterKnife's debounce flag first. The main looper is idled by hand after any step that commits
 * fragments or posts work, so lookups see the resulting page.
 */
package com.ixdavan.eprivo.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.setting.carrier.CarrierSettingsFragment;
import com.ixdavan.eprivo.ui.setting.security.lockscreen.LockScreeDetailsFragment;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * One address serves as both the user's id and the carrier, so the carrier page and the list
     * row refer to the same account.
     */
    private static final String ACCOUNT = "alice@mail.example";

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * ButterKnife's click debouncing turns clicks back on through a post to the main looper, which
     * an earlier test may have left unrun.
     */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * An account's settings as the drawer opens them: the account page at once, the server
     * settings it started saved through it, and back to the list of settings and accounts, where
     * an account not fully set up says so.
     */
    @Test
    public void anAccountPageOpensAtOnceAndTakesTheResultsOfTheScreensItStarts() {
        signIn();
        // The extras mirror the drawer: the chosen setting codes go as ordinals in a list, plus
        // the carrier id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, new ArrayList<>(Collections.singletonList(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_SELECTED.ordinal())))
                .putExtra(SettingsActivity.EXTRA_CARRIER_ID, ACCOUNT);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Idling runs the fragment transactions the activity posted, so the container holds the
        // page when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertTrue(page instanceof CarrierSettingsFragment);
        assertEquals(settings.getString(R.string.carrier_settings), settings.getTitle().toString());

        Carrier edited = new Carrier(ACCOUNT, "Alice-pass-1");
        edited.getMailConfig().setImapHostName("imap.changed.example");
        // The result goes straight to onActivityResult with the page's server-settings request
        // code, carrying the edited carrier packed by addCarrierToIntent.
        settings.onActivityResult(CarrierSettingsFragment.REQUEST_CODE_CARRIER_SERVER_SETTINGS, Activity.RESULT_OK,
                AccountSetupBaseActivity.addCarrierToIntent(new Intent(), edited));
        // The carrier manager now returns the changed IMAP host, so the result was saved.
        assertEquals("imap.changed.example", settings.mCarrierManager.getCarrier(ACCOUNT).getMailConfig().getImapHostName());

        // Going back from the account page returns to the list, and the title changes with it.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertTrue(page instanceof SettingsAccountListFragment);
        assertEquals(settings.getString(R.string.settings_title), settings.getTitle().toString());
        // Row 1 is the account's row; its label adds the action-required text in parentheses.
        ListView rows = settings.findViewById(R.id.lv_settings);
        // its outgoing server is still missing
        assertEquals(ACCOUNT + " (" + settings.getString(R.string.action_required) + ")", rows.getAdapter().getItem(1));
    }

    /**
     * General settings, "device lock screen": the user proves it is them first, then the page
     * turns unlocking with the screen lock off and on (on at first); only while the device has a
     * secure screen lock.
     */
    @Test
    public void theScreenLockUnlockIsSwitchedAfterTheUserAuthenticated() {
        signIn();
        // The keyguard starts insecure, so the page first shows the switch disabled with its note.
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(false);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Choosing GENERAL opens the general page directly, without going through the list.
        settings.onSettingsSelected(SettingsActivity.SettingsCode.GENERAL, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the lock screen asked for by this never-started session is not the one looked at below
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }
        // Clicking the lock-screen row starts authentication first, not the detail page.
        settings.findViewById(R.id.ll_enable_device_lock_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        IntentForResult authentication = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), authentication.intent.getComponent().getClassName());
        assertEquals(BaseLockActivity.REQUEST_CODE_AUTHENTICATE_DEVICE, authentication.requestCode);
        // RESULT_OK for that request stands for a successful authentication and lets the page
        // open.
        shadowOf(settings).receiveResult(authentication.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertTrue(page instanceof LockScreeDetailsFragment);

        SwitchCompat unlockWithScreenLock = settings.findViewById(R.id.sw_enable_device_lock_screen);
        // With no secure lock the switch is disabled and unchecked, and the note is visible.
        assertFalse(unlockWithScreenLock.isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_device_lock_screen_note).getVisibility());

        assertFalse(unlockWithScreenLock.isChecked());

        shadowOf(keyguard).setIsKeyguardSecure(true);
        // onResume is called directly so the page reads the keyguard state again after it turned
        // secure. The switch then becomes enabled and checked, matching the setting's initial on
        // state.
        page.onResume();
        assertTrue(unlockWithScreenLock.isEnabled());
        assertTrue(unlockWithScreenLock.isChecked());
        // Each click flips the stored device-credentials setting: off after the first click, on
        // again after the second.
        unlockWithScreenLock.performClick();
        assertFalse(EprivoPreferences.getInstance().getAppSetting().isDeviceCredentialsConfirm());
        unlockWithScreenLock.performClick();
        assertTrue(EprivoPreferences.getInstance().getAppSetting().isDeviceCredentialsConfirm());
    }

    /**
     * The account holder renamed on the account page, after the user was synced again as the main
     * screen does, keeps the new name at the service through a logout. The application starts
     * after the backend is set, so the app's AWS clients are pointed at it.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void theAccountHoldersNewNameOutlivesALogout() throws Exception {
        // Signs in at the backend and starts a session, which this test needs instead of the
        // local-only signIn below.
        SettingsTests.signIn("Alice-pass-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, new ArrayList<>(Collections.singletonList(SettingsActivity.SettingsCode.CARRIER_ACCOUNT_SELECTED.ordinal())))
                .putExtra(SettingsActivity.EXTRA_CARRIER_ID, ACCOUNT);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The sync runs asynchronously. The flag is set whether it succeeds or fails, and
        // waitUntil polls it so the rename starts only after the sync has finished.
        AtomicBoolean synced = new AtomicBoolean();
        settings.mUserManager.syncUserSettings(new CallbackSubscriber<SyncUserResponse>() {
            @Override
            public void onResult(SyncUserResponse response, Throwable error) {
                synced.set(true);
            }
        });
        SignedInUser.waitUntil(synced::get);

        // The edit icon opens the rename dialog; idling lets it show before it is fetched.
        settings.findViewById(R.id.ic_edit_username).performClick();
        SettingsTests.idle();
        Dialog rename = SettingsTests.latestDialog();
        ((EditText) rename.findViewById(R.id.et_last_name)).setText("Archer-Smith");
        rename.findViewById(R.id.btn_postive_button).performClick();
        // Waiting for the dialog to close makes the logout come after the rename was handled.
        SignedInUser.waitUntil(() -> !rename.isShowing());
        settings.mSessionManager.logoutUser();

        // A fresh sign-in at the backend reads the stored last name, apart from any local state.
        String lastName = SignedInUser.signInAtBackend(ACCOUNT, "Alice-pass-1").getLastName();
        // The shared static endpoint is reset before the assertion, so later tests do not inherit
        // it even when this check fails.
        AppConstant.BACKEND_ENDPOINT = "";
        assertEquals("Archer-Smith", lastName);
    }

    /**
     * Puts the account into the injected user data without touching the backend, so screens see a
     * signed-in user. The bare SettingsActivity only serves as an injection target and is never
     * started.
     */
    private static void signIn() {
        SettingsActivity holder = new SettingsActivity();
        EprivoApplication.component().inject(holder);
        holder.mUserManager.getUserData().setEprivoID(ACCOUNT);
        holder.mUserManager.getUserData().setCarrierA(ACCOUNT);
    }
}
