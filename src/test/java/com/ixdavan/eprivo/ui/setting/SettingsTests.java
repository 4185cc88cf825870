/*
 * Holds helpers the settings tests share. There are two ways to sign in: one only writes the user
 * data held by the injected UserManager, and the other signs in at the backend and starts a
 * session. Other helpers open the settings screen on one page and reach that page, the latest
 * dialog and the main looper. Each sign-in injects a throwaway SettingsActivity just to get the
 * app's managers.
 */
package com.ixdavan.eprivo.ui.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.vending.billing.InAppBillingService;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the settings tests share: a signed-in user, and a settings page opened as its row opens
 * it.
 */
public final class SettingsTests {

    public static final String ACCOUNT = "alice@mail.example";

    private SettingsTests() {
    }

    /** The user's data as sign-in stores it, without the backend. */
    public static UserManager signIn() {
        // The call makes Robolectric create the application, so component() is ready below; this
        // matters when the application is loaded lazily.
        RuntimeEnvironment.getApplication();
        SettingsActivity holder = new SettingsActivity();
        EprivoApplication.component().inject(holder);
        holder.mUserManager.getUserData().setEprivoID(ACCOUNT);
        holder.mUserManager.getUserData().setCarrierA(ACCOUNT);
        // The UserManager is returned so callers can set more user data, such as a referral code.
        return holder.mUserManager;
    }

    /** Signs the user in at the backend (SignedInUser first), as the login screen does. */
    public static void signIn(String password) {
        LocalAWSUser user = SignedInUser.signInAtBackend(ACCOUNT, password);
        // the session starts as the login screen starts it
        SettingsActivity holder = new SettingsActivity();
        EprivoApplication.component().inject(holder);
        holder.mSessionManager.loginUser(user);
    }

    /** The settings screen with the page of the code open, as the page's row opens it. */
    public static SettingsActivity open(SettingsActivity.SettingsCode code) {
        // Installed on the application before the activity is built, so it is in place when the
        // page starts.
        InAppBillingService.install(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, new ArrayList<>(Collections.singletonList(code.ordinal())));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Idling commits the page's fragment transaction before the caller looks the page up.
        idle();
        return settings;
    }

    /**
     * The page is whatever fragment sits in the settings container, or null when none does.
     */
    public static Fragment page(SettingsActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
