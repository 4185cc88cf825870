/*
 * Shows a fingerprint-unlock switch and a note, and keeps the switch in step with whether the
 * device can authenticate with biometrics right now. newInstance sets the title, and onCreate
 * injects dependencies. The layout comes from onCreateView, and
 * FingerprintDetailsFragment_ViewBinding fills its switch and note fields. Each onResume calls
 * updateUI, which reads the device state and hands the switch to initalizeSwitch with a getter and
 * a setter for the stored flag.
 */
package com.ixdavan.eprivo.ui.setting.security.fingerprint;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.setting.SettingsBaseFragment;

/**
 * Unlocking the app with a fingerprint. It can be turned on only while the device has one
 * enrolled.
 */
public class FingerprintDetailsFragment extends SettingsBaseFragment {

    @BindView(R.id.sw_enable_fingerprint)
    SwitchCompat mEnableFingerprint;
    @BindView(R.id.tv_fingerprint_note)
    TextView mNote;

    /**
     * The title is read from the given context because the new fragment is not attached to
     * anything yet.
     */
    public static FingerprintDetailsFragment newInstance(Context context) {
        FingerprintDetailsFragment fragment = new FingerprintDetailsFragment();
        fragment.setTitle(context.getString(R.string.fingerprint_label));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before any view exists, so injected members are
        // set before updateUI first runs in onResume.
        EprivoApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fingerprint_details_layout, container, false);
    }

    @Override
    protected void initUI() {
    }

    /**
     * A fingerprint may have been enrolled or removed in the device settings meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void updateUI() {
        // Only BIOMETRIC_SUCCESS counts as available; every error code, such as no hardware or
        // nothing enrolled, disables the switch and shows the note.
        boolean available = BiometricManager.from(getContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        mEnableFingerprint.setEnabled(available);
        mNote.setVisibility(available ? View.GONE : View.VISIBLE);
        // The getter is ANDed with available, so the switch shows off while nothing is enrolled
        // even if the stored flag is on; the getter itself never changes that flag.
        initalizeSwitch(mEnableFingerprint, setting -> available && setting.isEnableFingerprint(),
                (setting, enabled) -> setting.setEnableFingerprint(enabled));
    }
}
