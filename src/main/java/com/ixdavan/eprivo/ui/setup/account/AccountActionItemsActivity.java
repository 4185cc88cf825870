/*
 * Shows three setup steps, each as a row with a status text, and works out afresh on every resume
 * whether each step is done. A done step's row is disabled and labelled done. An open row stays
 * clickable and starts the screen that completes the step; two of these clicks also record an
 * analytics event. Returning from that screen triggers onResume again, so the statuses update
 * without any activity result. Done just closes the screen.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.login.VerifyChoseModeAccountActivity;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setup.virtualaddress.VirtualAddressSetupActivity;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The setup steps still open after the first start: verify the ID, create a virtual address, set
 * a backup recovery password. Each open step leads to its screen; a done step is marked done.
 */
public class AccountActionItemsActivity extends BaseLockActivity {

    @BindView(R.id.ll_action_verify_account)
    View mVerifyAccount;
    @BindView(R.id.tv_action_verify_account_status)
    TextView mVerifyAccountStatus;
    @BindView(R.id.ll_action_virtual_address)
    View mVirtualAddress;
    @BindView(R.id.tv_action_virtual_address_status)
    TextView mVirtualAddressStatus;
    @BindView(R.id.ll_action_backup_password)
    View mBackupPassword;
    @BindView(R.id.tv_action_backup_password_status)
    TextView mBackupPasswordStatus;

    @Inject
    UserManager mUserManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
        setTitle(R.string.account_action_items_title);
        setContentView(R.layout.activity_account_action_items_layout);
    }

    /**
     * A step may have been done in its screen meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    protected void updateUI() {
        // The ID is the key for the backup password lookup below and the same value the backup
        // click sends as the carrier id.
        String eprivoId = mUserManager.getUserData().getEprivoID();
        // Verification counts as done once the user data no longer reports that the ID needs
        // verifying.
        showStep(mVerifyAccount, mVerifyAccountStatus, !mUserManager.getUserData().isEprivoIdNeedsVerification());
        // One virtual account is enough to mark the step done; an empty list leaves it open.
        showStep(mVirtualAddress, mVirtualAddressStatus, !mUserManager.getUserData().getAllVirtualAccounts().isEmpty());
        // TextUtils.isEmpty treats both null and "" as not set, so the step stays open until a
        // non-empty password is stored for this ID.
        showStep(mBackupPassword, mBackupPasswordStatus, !TextUtils.isEmpty(EprivoAccountManager.getBackupPassword(getApplicationContext(), eprivoId)));
    }

    private void showStep(View step, TextView status, boolean done) {
        // A disabled view ignores taps, so a finished step cannot be reopened from its row.
        step.setEnabled(!done);
        status.setText(done ? R.string.lbl_done : R.string.action_required);
    }

    @OnClick(R.id.ll_action_verify_account)
    void onVerifyAccount() {
        mAnalyticsManager.track(AnalyticsManager.Event.VA_ACTION_ITEM_VERIFY_USER);
        startActivity(new Intent(this, VerifyChoseModeAccountActivity.class));
    }

    @OnClick(R.id.ll_action_virtual_address)
    void onCreateVirtualAddress() {
        startActivity(new Intent(this, VirtualAddressSetupActivity.class));
    }

    @OnClick(R.id.ll_action_backup_password)
    void onSetBackupPassword() {
        mAnalyticsManager.track(AnalyticsManager.Event.VA_ACTION_ITEM_BACKUP_PASSWORD);
        // The selection travels as enum ordinals, so the value sent depends on the declaration
        // order of SettingsCode; reordering that enum changes which setting this opens.
        ArrayList<Integer> settingSelected = new ArrayList<>();
        settingSelected.add(SettingsActivity.SettingsCode.BACKUP_RECOVERY_PASSWORD.ordinal());
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, settingSelected);
        // The carrier id extra gets the user's Eprivo ID.
        intent.putExtra(SettingsActivity.EXTRA_CARRIER_ID, mUserManager.getUserData().getEprivoID());
        startActivity(intent);
    }

    @OnClick(R.id.btn_done)
    void onDone() {
        finish();
    }
}
