/*
 * Shows a dialog that lets the user keep the current theme or switch it. Close applies no change.
 * The negative button applies theme 2 and the neutral button applies theme 1, after their base
 * handlers run. switchTheme saves the new value in the app settings and recreates the activity
 * only when it differs from the activity's default theme.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;

import timber.log.Timber;

public class WhatsNewDarkModeDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_message)
    TextView mMessage;

    public static WhatsNewDarkModeDialogFragment newInstance() {
        return new WhatsNewDarkModeDialogFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);

        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        setHorizontalButtons(false);
        getDialogTitle().setText(R.string.whats_new_dark_title);

        mMessage.setText(R.string.whats_new_dark_mode);

        getPositiveButton().setText("Close");
        getNegativeButton().setText("Use system default");
        getNeutralButton().setText("Use dark mode");
    }

    private void switchTheme(int theme) {
        // Equal themes skip both the save and the recreate. For example, if the default theme is
        // already 1, the neutral button only runs its base handler.
        if (getBaseActivity().getDefaultTheme() != theme) {
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            appSetting.setTheme(theme);
            // The setting is stored before recreate, so the stored value is already updated when
            // the activity is rebuilt.
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
            getBaseActivity().recreate();
        }
    }

    @Override
    protected void onNegativeButtonClicked() {
        super.onPositiveButtonClicked();
        switchTheme(2);
    }

    @Override
    protected void onNeutralButtonClicked() {
        super.onNeutralButtonClicked();
        switchTheme(1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_whats_new_dialog_layout;
    }

}
