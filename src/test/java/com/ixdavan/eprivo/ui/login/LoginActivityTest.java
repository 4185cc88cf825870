package com.ixdavan.eprivo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.login.auth.MFAAuthDialogFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.closeAll;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.idle;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.open;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.waitUntil;

/**
 * Signing in on the login screen against the local backend, as the cover screen's "Log in" opens
 * it: the password, the SMS code step, a refused password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final BackendServer mBackend = new BackendServer();

    @Before
    public void startBackend() throws Exception {
        AppConstant.BACKEND_ENDPOINT = mBackend.start(0);
        // as in a new process, the app's process-wide helpers hold no sign-in of an earlier test
        RemoteServicesManager.setInstance(null);
        EprivoApplication.component().inject(AwsLambdaHelper.getInstance());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopBackend() {
        closeAll();
        mBackend.stop();
        AppConstant.BACKEND_ENDPOINT = "";
    }

    @Test
    public void aUserSignsInAndTheMainScreenOpensWithTheAccount() {
        LoginActivity login = signIn("alice@mail.example", "Alice-pass-1");

        waitUntil(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("alice@mail.example", login.mUserManager.getUserData().getEprivoID());
        assertEquals("Alice", login.mUserManager.getUserData().getFirstName());
        assertTrue(login.mUserManager.getUserData().isPersonalDataValid());
        assertTrue(login.mSessionManager.isUserLoggedIn());
    }

    /** Carol's account asks for the code sent to her phone after the password. */
    @Test
    public void theSmsCodeSentAfterThePasswordSignsIn() {
        LoginActivity login = signIn("carol@mail.example", "Carol-pass-1");

        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG_FRAGMENT) instanceof MFAAuthDialogFragment);
        Fragment codeDialog = login.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG_FRAGMENT);
        ((EditText) codeDialog.getView().findViewById(R.id.et_mfa_code)).setText(mBackend.lastCode());

        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("carol@mail.example", login.mUserManager.getUserData().getEprivoID());
    }

    /** A wrong password is refused with the server's reason, and the reset page is offered. */
    @Test
    public void aWrongPasswordIsRefusedAndThePasswordResetOffered() {
        LoginActivity login = signIn("alice@mail.example", "not-her-password");

        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) != null
                && login.getString(R.string.authentication_failed).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString()));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) refused.findViewById(android.R.id.message)).getText().toString().startsWith("Invalid username or password."));
        assertFalse(login.isFinishing());
        assertFalse(login.mUserManager.getUserData().isPersonalDataValid());

        refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(AppConstant.BACKEND_ENDPOINT + "/web/reset-password/", page.getDataString());
    }

    /** The login screen as the cover screen opens it, the ID and password typed, "Log in" tapped. */
    private LoginActivity signIn(String eprivoId, String password) {
        LoginActivity login = open(LoginActivity.class, LoginActivity.buildAuthenticationModeIntent(RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.et_eprivo_id)).setText(eprivoId);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }
}
