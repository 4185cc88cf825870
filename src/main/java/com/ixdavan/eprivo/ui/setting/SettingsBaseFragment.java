/*
 * Base for the settings pages; it binds SwitchCompat toggles to settings kept in
 * EprivoPreferences. Each initalize method detaches the old listener, shows the stored value
 * through the getter, and then attaches a listener. On every toggle that listener reloads the
 * settings object, applies the new value through the setter and saves it back. Account switches
 * built with notify set also mark the host activity's result as RESULT_OK. showPrivacyInfo opens a
 * dialog whose action starts the plans screen in renew mode.
 */
package com.ixdavan.eprivo.ui.setting;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseRealmFragment;
import com.ixdavan.eprivo.ui.billing.PlansListActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Base of the settings pages: ties switches to the stored app, debug and per-account settings,
 * and shows the privacy features' info.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class SettingsBaseFragment extends BaseRealmFragment {

    /**
     * Implemented by the activity that hosts the settings pages.
     */
    public interface OnSettingsSelectedListener {
        void onSettingsSelected(SettingsActivity.SettingsCode code, String carrierId);

        void onUseCarrierSettings(CarrierSettings settings);
    }

    // Null until setTitle is called; nothing else here sets it.
    private String mTitle;

    /**
     * The page's title, which the settings screen shows while the page is open.
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Shows the app setting read by {@code getter} and stores every change through {@code setter}.
     */
    protected void initalizeSwitch(SwitchCompat switchCompat, Function<AppSetting, Boolean> getter, BiConsumer<AppSetting, Boolean> setter) {
        // Removing the listener first matters because setChecked fires a change listener when the
        // state changes. Otherwise showing the stored value could run a stale listener and save
        // again.
        switchCompat.setOnCheckedChangeListener(null);
        // The getter returns a boxed Boolean, so a null result throws when it is unboxed for
        // setChecked.
        switchCompat.setChecked(getter.apply(EprivoPreferences.getInstance().getAppSetting()));
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The settings are fetched again at toggle time rather than reusing the object read
            // for display. The save therefore starts from whatever getAppSetting returns at that
            // moment.
            AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
            setter.accept(setting, isChecked);
            EprivoPreferences.getInstance().saveAppSetting(setting);
        });
    }

    /**
     * As {@link #initalizeSwitch(SwitchCompat, Function, BiConsumer)}, for a debug setting.
     */
    protected void initalizeDebugSwitch(SwitchCompat switchCompat, Function<AppDebugSetting, Boolean> getter, BiConsumer<AppDebugSetting, Boolean> setter) {
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(getter.apply(EprivoPreferences.getInstance().getDebugSettings()));
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppDebugSetting setting = EprivoPreferences.getInstance().getDebugSettings();
            setter.accept(setting, isChecked);
            EprivoPreferences.getInstance().saveAppDebugSetting(setting);
        });
    }

    // Same as the overload below with notify false: changes are saved, but the activity result is
    // left alone.
    protected void initalizeSwitch(SwitchCompat switchCompat, String carrierId, Function<CarrierSettings, Boolean> getter, BiConsumer<CarrierSettings, Boolean> setter) {
        initalizeSwitch(switchCompat, carrierId, false, getter, setter);
    }

    /**
     * Shows the account's setting read by {@code getter} and stores every change through
     * {@code setter}.
     *
     * @param notify whether a change is also reported to the screen that opened the settings
     */
    protected void initalizeSwitch(SwitchCompat switchCompat, String carrierId, boolean notify, Function<CarrierSettings, Boolean> getter, BiConsumer<CarrierSettings, Boolean> setter) {
        switchCompat.setOnCheckedChangeListener(null);
        // The carrierId is captured by the listener, so every later toggle reads and writes that
        // same account's settings.
        switchCompat.setChecked(getter.apply(EprivoPreferences.getInstance().getCarrierSettings(carrierId)));
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            CarrierSettings setting = EprivoPreferences.getInstance().getCarrierSettings(carrierId);
            setter.accept(setting, isChecked);
            EprivoPreferences.getInstance().saveCarrierSettings(carrierId, setting);
            // The save has already happened by this point, so the notification is reported only
            // after the stored value changed.
            if (notify) {
                notifySettingsChanged();
            }
        });
    }

    /**
     * Tells the screen that opened the settings that they changed.
     */
    protected void notifySettingsChanged() {
        // getActivity() is null once the fragment is detached; a late toggle then saves its value
        // but sets no result.
        if (getActivity() != null) {
            // The result is only ever set to OK here, never reset. One notifying change keeps it
            // OK even if the switch is later turned back.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Explains the privacy feature named {@code what}; the dialog may offer the plans.
     */
    protected void showPrivacyInfo(UserManager userManager, String what) {
        // userManager.getUserData() is read when the dialog's action runs, not when the dialog is
        // built. The plans screen then gets the current eprivo ID and the RENEW mode.
        EprivoAlertDialogFactory.buildPrivacyFeaturesInfoDialog(getBaseActivity(), what, userManager, false,
                () -> startActivity(new Intent(getContext(), PlansListActivity.class)
                        .putExtra(PlansListActivity.EXTRA_EPRIVO_ID, userManager.getUserData().getEprivoID())
                        .putExtra(PlansListActivity.EXTRA_MODE, PlansListActivity.RENEW))).show();
    }
}
