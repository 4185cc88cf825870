package com.ixdavan.eprivo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.ixdavan.eprivo.business.network.SignedInUser.signInOnLoginScreen;
import static com.ixdavan.eprivo.business.network.SignedInUser.typeAndLogIn;
import static com.ixdavan.eprivo.business.network.SignedInUser.waitUntil;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.closeAll;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.idle;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.open;

/**
 * Signing in on the login screen against the local backend, as the cover screen's "Log in" opens
 * it (the password, the SMS code step, a refused password), and unlocking it after a timeout.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginActivityTest {

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    @After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void aUserSignsInAndTheMainScreenOpensWithTheAccount() {
        LoginActivity login = signInOnLoginScreen("alice@mail.example", "Alice-pass-1");

        assertEquals("com.ixdavan.eprivo.ui.message.MainActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("alice@mail.example", login.mUserManager.getUserData().getEprivoID());
        assertEquals("Alice", login.mUserManager.getUserData().getFirstName());
        assertTrue(login.mUserManager.getUserData().isPersonalDataValid());
        assertTrue(login.mSessionManager.isUserLoggedIn());
        // the service already holds the identity she signs in with, so the sign-in pushes none
        assertEquals(login.mCognitoHelper.getAWSCredentialsProvider().getCachedIdentityId(), login.mUserManager.getUserData().getCognitoIdentityID());
    }

    /** The first sign-in on the device starts the session timer, whose ticks count the session down. */
    @Test
    public void theFirstSignInStartsTheSessionTimer() {
        LoginActivity login = signInOnLoginScreen("alice@mail.example", "Alice-pass-1");

        waitUntil(() -> login.mSessionManager.getRemainingTime() > 0);
    }

    /** The new account's password that the registration hands on signs in and is written to no log. */
    @Test
    public void theRegistrationsPasswordIsNotLogged() {
        Intent redirect = LoginActivity.buildAuthenticationModeIntent(RuntimeEnvironment.getApplication())
                .putExtra("eprivoid", "alice@mail.example").putExtra("password", "Alice-pass-1")
                .putExtra(LoginActivity.KEY_REGISTRATION_SUCCESSFUL_REDIRECT, true);
        LoginActivity login = open(LoginActivity.class, redirect);

        waitUntil(login::isFinishing);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("handleIntent() called")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Alice-pass-1")));
    }

    /** Text shared to the login screen while it is open goes on to the main screen with the sign-in. */
    @Test
    public void textSharedToTheOpenLoginScreenReachesTheMainScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.buildAuthenticationModeIntent(RuntimeEnvironment.getApplication())).setup();
        LoginActivity login = controller.get();
        try {
            controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "A note worth keeping"));
            ((EditText) login.findViewById(R.id.et_eprivo_id)).setText("alice@mail.example");
            ((EditText) login.findViewById(R.id.et_password)).setText("Alice-pass-1");
            login.findViewById(R.id.btn_login).performClick();

            waitUntil(login::isFinishing);
            assertEquals("A note worth keeping", shadowOf(login).getNextStartedActivity().getStringExtra("KEY_BODY"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Carol's account asks for the code sent to her phone after the password. */
    @Test
    public void theSmsCodeSentAfterThePasswordSignsIn() {
        LoginActivity login = typeAndLogIn("carol@mail.example", "Carol-pass-1");

        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG_FRAGMENT) instanceof MFAAuthDialogFragment);
        Fragment codeDialog = login.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG_FRAGMENT);
        ((EditText) codeDialog.getView().findViewById(R.id.et_mfa_code)).setText(mUser.backend.lastCode());

        waitUntil(login::isFinishing);
        assertEquals("com.ixdavan.eprivo.ui.message.MainActivity", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("carol@mail.example", login.mUserManager.getUserData().getEprivoID());
    }

    /** A wrong password is refused with the app's reason, and the reset page is offered. */
    @Test
    public void aWrongPasswordIsRefusedAndThePasswordResetOffered() {
        LoginActivity login = typeAndLogIn("alice@mail.example", "not-her-password");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) != null
                && login.getString(R.string.authentication_failed).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString()));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) refused.findViewById(android.R.id.message)).getText().toString().startsWith("Invalid username or password."));
        assertFalse(login.isFinishing());
        assertFalse(login.mUserManager.getUserData().isPersonalDataValid());

        refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(AppConstant.BACKEND_ENDPOINT + "/web/reset-password/", shadowOf(login).getNextStartedActivity().getDataString());
    }

    /**
     * The session times out while a screen is open: the session timer locks it and opens the
     * login screen as its lock (password, fingerprint or device credentials), whose success
     * unlocks the screen again.
     */
    @Test
    public void aScreenIsLockedWhenTheSessionTimesOutAndUnlockedByTheLoginScreen() {
        signInOnLoginScreen("alice@mail.example", "Alice-pass-1");
        VerifyAccountActivity screen = open(VerifyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), VerifyAccountActivity.class));
        assertTrue(screen.isUnlocked());

        // the user's last activity was the session timeout ago: the timer's next tick locks the screen
        screen.mSessionManager.setLastSessionActivity(System.currentTimeMillis()
                - TimeUnit.MINUTES.toMillis(EprivoPreferences.getInstance().getAppSetting().getSessionTimeOut()));
        waitUntil(() -> !screen.isUnlocked());
        IntentForResult lock = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(BaseLockActivity.REQUEST_CODE_AUTHENTICATE_DEVICE, lock.requestCode);
        assertEquals(LoginActivity.buildLockModeIntent(screen, true).getExtras().keySet(), lock.intent.getExtras().keySet());

        // the lock screen's password option, then the password: the main looper settles between
        LoginActivity login = open(LoginActivity.class, lock.intent);
        login.findViewById(R.id.ll_password_authentication).performClick();
        for (int task = 0; task < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        ((EditText) login.findViewById(R.id.et_password)).setText("Alice-pass-1");
        login.findViewById(R.id.btn_authenticate).performClick();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        shadowOf(screen).receiveResult(lock.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(screen.isUnlocked());
    }
}
