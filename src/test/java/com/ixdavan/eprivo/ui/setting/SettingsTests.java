package com.ixdavan.eprivo.ui.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.android.vending.billing.InAppBillingService;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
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

    /**
     * Points the app at the backend, one for all tests that sign in: the AWS SDK keeps the tokens
     * of a sign-in beyond its application, and another server would refuse them.
     */
    public static void useBackend() throws Exception {
        if (sBackend == null) {
            sBackend = new BackendServer();
            sBackend.start(0);
        }
        AppConstant.BACKEND_ENDPOINT = sBackend.url();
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
        RuntimeEnvironment.getApplication();
        // the service manager outlives an application: this test's gets its own
        RemoteServicesManager.setInstance(null);
        AtomicReference<Object> done = new AtomicReference<>();
        new UserLoginTask(ACCOUNT, UserLoginTask.AuthMode.COGNITO_AND_USER_VERIFICATION, AnalyticsManager.LoginMethod.PASSWORD,
                new EprivoAuthenticationHandler() {
                    @Override public void onPreAuthtentication() { }
                    @Override public void onSuccess(CognitoUserSession session, CognitoDevice device) { }
                    @Override public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) { done.set("details"); }
                    @Override public void getMFACode(MultiFactorAuthenticationContinuation continuation) { done.set("mfa"); }
                    @Override public void authenticationChallenge(ChallengeContinuation continuation) { done.set("challenge"); }
                    @Override public void onUserNotVerified(CognitoUser user) { done.set("not verified"); }
                    @Override public void onWaitingToGeneratePrivateKey() { }
                    @Override public void onAWSSuccess(LocalAWSUser user) { done.set(user); }
                    @Override public void onAWSFailed(String message) { done.set(message); }
                    @Override public void onFailure(Exception exception) { done.set(exception); }
                }).login(password);
        waitUntil(() -> done.get() != null);
        assertTrue(String.valueOf(done.get()), done.get() instanceof LocalAWSUser);
        // the session starts as the login screen starts it
        SettingsActivity holder = new SettingsActivity();
        EprivoApplication.component().inject(holder);
        holder.mSessionManager.loginUser((LocalAWSUser) done.get());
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
