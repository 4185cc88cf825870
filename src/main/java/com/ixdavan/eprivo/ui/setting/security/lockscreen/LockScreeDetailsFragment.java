/*
 * Shows a switch for unlocking the app with the device screen lock, plus a note, and keeps the
 * switch in step with whether the keyguard is secure right now. newInstance sets the title, and
 * onCreate injects dependencies. onCreateView inflates the layout whose views
 * LockScreeDetailsFragment_ViewBinding assigns to the fields. Each onResume calls updateUI, which
 * reads KeyguardManager and passes the switch to initalizeSwitch with a getter and a setter for
 * the stored flag.
 */
package com.ixdavan.eprivo.ui.setting.security.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;

/**
 * Unlocking the app with the device screen lock. It can be turned on only while the device has a
 * secure screen lock.
 */
public class LockScreeDetailsFragment extends SettingsBaseFragment {

    @BindView(R.id.sw_enable_device_lock_screen)
    SwitchCompat mEnableDeviceLockScreen;
    @BindView(R.id.tv_device_lock_screen_note)
    TextView mNote;

    /**
     * The title comes from the passed context because the fragment has no context of its own
     * before it is attached.
     */
    public static LockScreeDetailsFragment newInstance(Context context) {
        LockScreeDetailsFragment fragment = new LockScreeDetailsFragment();
        fragment.setTitle(context.getString(R.string.device_credentials_label));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_screen_details_layout, container, false);
    }

    @Override
    protected void initUI() {
    }

    /**
     * The screen lock may have been set or removed in the device settings meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void updateUI() {
        // isKeyguardSecure is true for a PIN, pattern or password (or a locked SIM). A swipe-only
        // lock or no lock gives false, which disables the switch and shows the note.
        boolean secure = ((KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
        mEnableDeviceLockScreen.setEnabled(secure);
        mNote.setVisibility(secure ? View.GONE : View.VISIBLE);
        // The getter is ANDed with secure, so the switch shows off while the device has no secure
        // lock, whatever the stored flag holds.
        initalizeSwitch(mEnableDeviceLockScreen, setting -> secure && setting.isDeviceCredentialsConfirm(),
                (setting, enabled) -> setting.setEnabledDeviceCredentialsConfirm(enabled));
    }
}
