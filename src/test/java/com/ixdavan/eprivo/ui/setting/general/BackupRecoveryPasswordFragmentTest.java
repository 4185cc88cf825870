/*
 * Checks the backup recovery password page. A weak password raises an invalid-password dialog and
 * stores nothing. A strong one is stored for the account, sets the remote-backup flag and returns
 * to the settings list. Each test signs in at the backend in a before step that also resets click
 * debouncing, while the SignedInUser rule wraps the test.
 */
package com.ixdavan.eprivo.ui.setting.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.setting.SettingsAccountListFragment;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** The application starts after the backend is set, so the app's AWS clients are pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BackupRecoveryPasswordFragmentTest {

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * Rules wrap before methods, so this runs once the rule has set the backend, and the sign-in
     * at the backend reaches it.
     */
    @Before
    public void signIn() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        SettingsTests.signIn("Alice-pass-1");
    }

    /**
     * A backup password too weak is refused; a strong one protects the keys at the service, is
     * kept on the device, and the page closes; the settings know at once that the service holds
     * one.
     */
    @Test
    public void aStrongBackupPasswordIsSavedAndThePageCloses() {
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.BACKUP_RECOVERY_PASSWORD);
        EditText password = settings.findViewById(R.id.et_password);

        // This password counts as too weak: the dialog title and the absent stored password below
        // show it was refused.
        password.setText("backup-pass");
        settings.findViewById(R.id.btn_save).performClick();
        SettingsTests.idle();
        assertEquals("Invalid password", ((TextView) SettingsTests.latestDialog().findViewById(R.id.alertTitle)).getText().toString());
        // Null means nothing was saved for the account.
        assertNull(EprivoAccountManager.getBackupPassword(settings, SettingsTests.ACCOUNT));

        password.setText("Backup.Pass1");
        settings.findViewById(R.id.btn_save).performClick();
        // The save reaches the service asynchronously. The swap back to the account list marks it
        // as done, so the checks wait for that swap.
        SignedInUser.waitUntil(() -> SettingsTests.page(settings) instanceof SettingsAccountListFragment);
        assertEquals("Backup.Pass1", EprivoAccountManager.getBackupPassword(settings, SettingsTests.ACCOUNT));
        // The flag is already set in the preferences, without another sync.
        assertTrue(EprivoPreferences.getInstance().getAppSetting().isHasRemoteBackupPassword());
    }
}
