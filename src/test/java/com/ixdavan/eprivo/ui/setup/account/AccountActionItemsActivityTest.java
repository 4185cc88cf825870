package com.ixdavan.eprivo.ui.setup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.general.BackupRecoveryPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountActionItemsActivityTest {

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
}
