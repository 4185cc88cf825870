package com.ixdavan.eprivo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.ui.message.MainActivity;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.open;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.waitUntil;

/**
 * What the sign-in and session tests share: the local backend, and signing in on the login screen
 * as the cover screen opens it.
 */
public final class SignInTests {

    private SignInTests() {
    }

    /** Starts the backend for the app, as SignedInUser does. */
    public static void startBackend(BackendServer backend) throws Exception {
        SignedInUser.useBackend(backend.start(0));
    }

    /** The login screen as the cover screen opens it, the ID and password typed, "Log in" tapped. */
    public static LoginActivity typeAndLogIn(String eprivoId, String password) {
        LoginActivity login = open(LoginActivity.class, LoginActivity.buildAuthenticationModeIntent(RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.et_eprivo_id)).setText(eprivoId);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs in and returns the main screen's intent that the login screen started. */
    public static Intent signIn(String eprivoId, String password) {
        LoginActivity login = typeAndLogIn(eprivoId, password);
        waitUntil(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }
}
