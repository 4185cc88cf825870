package com.ixdavan.eprivo.ui.setup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountActionItemsActivityTest {

    /**
     * ButterKnife's click debouncing turns clicks back on through a post to the main looper, which
     * an earlier test may have left unrun.
     */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * The setup steps after the first start: each open step leads to its screen (the backup
     * password to its settings page), and a step done there shows as done on return.
     */
    @Test
    public void theOpenStepsLeadToTheirScreensAndShowAsDoneOnceDone() {
        AccountActionItemsActivity holder = new AccountActionItemsActivity();
        EprivoApplication.component().inject(holder);
        holder.mUserManager.getUserData().setEprivoID("alice@mail.example");
        holder.mUserManager.getUserData().setCarrierA("alice@mail.example");
        holder.mUserManager.getUserData().setEprivoIdNeedsVerification(true);
        EprivoAccountManager.saveEprivoIDInformation(EprivoApplication.getInstance(), "alice@mail.example");

        ActivityController<AccountActionItemsActivity> controller = Robolectric.buildActivity(AccountActionItemsActivity.class).setup();
        AccountActionItemsActivity steps = controller.get();
        skipLockScreen(steps);
        String open = steps.getString(R.string.action_required);
        assertEquals(open, ((TextView) steps.findViewById(R.id.tv_action_verify_account_status)).getText().toString());
        assertEquals(open, ((TextView) steps.findViewById(R.id.tv_action_backup_password_status)).getText().toString());

        steps.findViewById(R.id.ll_action_verify_account).performClick();
        assertEquals(VerifyChoseModeAccountActivity.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();

        steps.findViewById(R.id.ll_action_backup_password).performClick();
        Intent backup = shadowOf(steps).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, backup).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container) instanceof BackupRecoveryPasswordFragment);

        EprivoAccountManager.saveBackupPassword(steps, "alice@mail.example", "Backup-pass-1");
        controller.pause().resume();
        assertEquals(steps.getString(R.string.lbl_done), ((TextView) steps.findViewById(R.id.tv_action_backup_password_status)).getText().toString());
        assertFalse(steps.findViewById(R.id.ll_action_backup_password).isEnabled());
    }

    /**
     * The session of this test's user was never started, so the screen asks for the lock screen
     * first; that is not this test's subject.
     */
    public static void skipLockScreen(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }
}
