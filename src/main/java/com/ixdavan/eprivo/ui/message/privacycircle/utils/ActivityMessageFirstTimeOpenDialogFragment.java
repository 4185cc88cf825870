/*
 * An informational dialog with a close button and a button that turns off automatic opening in the
 * activities mode. That button saves the change in the app settings before the base class handles
 * the click.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.utils;

import android.os.Bundle;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

import timber.log.Timber;

/**
 * Shown once, the first time a message of an activity is opened in the activities view on its own.
 * It explains why, and lets the user keep such messages in the e-mail view from now on.
 */
public class ActivityMessageFirstTimeOpenDialogFragment extends BaseDialogFragment {

    public static ActivityMessageFirstTimeOpenDialogFragment newInstance() {
        return new ActivityMessageFirstTimeOpenDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logs the instance on each creation, before the base class's onCreate runs.
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);

        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        setHorizontalButtons(false);
        getDialogTitle().setText("Opened in the activities view");

        // The positive button has no override here, so it only gets the base class's click
        // handling.
        getPositiveButton().setText(R.string.close);
        getNeutralButton().setText("Keep them in the e-mail view");
    }

    /**
     * Turns off the automatic opening; the same setting is in the activity settings.
     */
    @Override
    protected void onNeutralButtonClicked() {
        // The whole AppSetting is read, changed and saved back; the save writes the changed object
        // to the preferences.
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        appSetting.setAutomaticallyOpenInACMode(false);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
        super.onNeutralButtonClicked();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_activity_message_first_time_open_layout;
    }
}
