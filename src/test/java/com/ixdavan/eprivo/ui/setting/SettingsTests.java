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
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * What the settings tests share: a signed-in user, a settings page opened as its row opens it,
 * and waiting for work on background threads.
 */
public final class SettingsTests {

    public static final String ACCOUNT = "alice@mail.example";

    private static BackendServer sBackend;

    private SettingsTests() {
    }

    /** Points the app at a backend of its own, as SignedInUser does; the earlier test's is stopped. */
    public static void useBackend() throws Exception {
        if (sBackend != null) {
            sBackend.stop();
        }
        sBackend = new BackendServer();
        SignedInUser.useBackend(sBackend.start(0));
    }

    /** The user's data as sign-in stores it, without the backend. */
    public static UserManager signIn() {
        RuntimeEnvironment.getApplication();
        SettingsActivity holder = new SettingsActivity();
        EprivoApplication.component().inject(holder);
        holder.mUserManager.getUserData().setEprivoID(ACCOUNT);
        holder.mUserManager.getUserData().setCarrierA(ACCOUNT);
        return holder.mUserManager;
    }

    /** Signs the user in at the backend (useBackend first), as the login screen does. */
    public static void signIn(String password) {
        LocalAWSUser user = SignedInUser.signInAtBackend(ACCOUNT, password);
        // the session starts as the login screen starts it
        SettingsActivity holder = new SettingsActivity();
        EprivoApplication.component().inject(holder);
        holder.mSessionManager.loginUser(user);
    }

    /** The settings screen with the page of the code open, as the page's row opens it. */
    public static SettingsActivity open(SettingsActivity.SettingsCode code) {
        InAppBillingService.install(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_SETTING_SELECTED, new ArrayList<>(Collections.singletonList(code.ordinal())));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    public static Fragment page(SettingsActivity settings) {
        return settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }
}
