/*
 * JUnit rule and shared helpers for tests that need a signed-in user. before starts BackendServer
 * on a port the OS picks and sets AppConstant.BACKEND_ENDPOINT to its address; after stops the
 * server and clears the endpoint. The sign-in helpers run UserLoginTask, or drive the login
 * screen, and then block in waitUntil. waitUntil pumps the main looper, so callbacks posted there
 * are delivered while it waits. The session resets clear SDK statics, so the next sign-in builds
 * new clients against this test's backend.
 */
package com.ixdavan.eprivo.business.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoDeviceHelper;
import com.amazonaws.internal.keyvaluestore.AWSKeyValueStore;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.CircleTests;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import device.Device;

/**
 * The backend stand-in on a free port, with the app's clients pointed at it, and a seed user signed
 * in with a password as the sign-in screen does it: at the backend, on the login screen or on the
 * device. The one fixture of the tests that sign in, and the one wait of the tests for work on
 * other threads; what earlier tests left in statics TestEprivoApplication drops, and what a test's
 * app started it stops.
 */
public class SignedInUser extends ExternalResource {
    public final BackendServer backend = new BackendServer();

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the OS choose a free port, and start returns the address that becomes the
        // endpoint.
        useBackend(backend.start(0));
    }

    @Override
    protected void after() {
        backend.stop();
        // Clearing the endpoint keeps a later test from calling a server that has stopped.
        AppConstant.BACKEND_ENDPOINT = "";
    }

    /**
     * Points the app at the backend at that address, before it builds its AWS clients (the first
     * sign-in or service call), and forgets earlier sessions.
     */
    public static void useBackend(String url) {
        AppConstant.BACKEND_ENDPOINT = url;
        // With lazy loading on, this call creates the application if it does not exist yet, so
        // onCreate runs only after the endpoint has been set.
        RuntimeEnvironment.getApplication();
        forgetEarlierSessions();
    }

    /**
     * As dropEarlierSessions, and the lambda client, a process-wide singleton injected by an earlier
     * test's application, gets this test's helpers, whose session the sign-in sets. Called once the
     * application is created and pointed at its backend.
     */
    public static void forgetEarlierSessions() {
        dropEarlierSessions();
        // The lambda helper singleton is injected again from this test's component; this needs the
        // application to exist, which useBackend ensures by creating it first.
        EprivoApplication.component().inject(AwsLambdaHelper.getInstance());
    }

    /**
     * The service client, the AWS SDK's in-memory token store and its device stores (kept with an
     * earlier test's application) are statics of the tests' class loader and outlive a test: an
     * earlier session or device (known to an earlier backend) is dropped, as a new install of the
     * app has none. TestEprivoApplication calls it for each test.
     */
    public static void dropEarlierSessions() {
        // Setting the instance to null drops the service client kept from an earlier test.
        RemoteServicesManager.setInstance(null);
        // cacheFactory is read by name as a map of maps; each inner map is emptied but the outer
        // one is kept, so the store objects it holds remain in place with no entries.
        Map<?, ? extends Map<?, ?>> stores = ReflectionHelpers.getStaticField(AWSKeyValueStore.class, "cacheFactory");
        for (Map<?, ?> store : stores.values()) store.clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(CognitoDeviceHelper.class, "awsKeyValueStoreMap").clear();
    }

    /**
     * Signs the seed user in at the backend the app uses (useBackend first), as the login screen
     * does; another user signed in earlier in the test is dropped first, as on a new install.
     */
    public LocalAWSUser signIn(String eprivoId, String password) {
        return signInAtBackend(eprivoId, password);
    }

    /** As signIn, for the tests that point the app at a backend with useBackend. */
    public static LocalAWSUser signInAtBackend(String eprivoId, String password) {
        forgetEarlierSessions();
        // done holds the first outcome: the user on success, or a marker string, a message or an
        // exception from any other ending callback. The callbacks that set nothing are steps the
        // flow passes through.
        AtomicReference<Object> done = new AtomicReference<>();
        new UserLoginTask(eprivoId, UserLoginTask.AuthMode.COGNITO_AND_USER_VERIFICATION, AnalyticsManager.LoginMethod.PASSWORD,
                new EprivoAuthenticationHandler() {
                    @Override public void onPreAuthtentication() { }
                    @Override public void onSuccess(CognitoUserSession session, CognitoDevice device) { }
                    // A request for details, an MFA code or a challenge means the password flow
                    // stopped. The marker string ends the wait and becomes the assertion's failure
                    // message.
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
        // String.valueOf turns the outcome into the failure message, for example "mfa" or the
        // exception's text.
        assertTrue(String.valueOf(done.get()), done.get() instanceof LocalAWSUser);
        return (LocalAWSUser) done.get();
    }

    /** The login screen as the cover screen opens it, the ID and password typed, "Log in" tapped. */
    public static LoginActivity typeAndLogIn(String eprivoId, String password) {
        LoginActivity login = CircleTests.open(LoginActivity.class, LoginActivity.buildAuthenticationModeIntent(RuntimeEnvironment.getApplication()));
        ((EditText) login.findViewById(R.id.et_eprivo_id)).setText(eprivoId);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // performClick only starts the sign-in; the result comes later, which is why
        // signInOnLoginScreen waits after calling this.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Signs in on the login screen (typeAndLogIn); the screen once it has finished, the main
     * screen's intent the next it started.
     */
    public static LoginActivity signInOnLoginScreen(String eprivoId, String password) {
        LoginActivity login = typeAndLogIn(eprivoId, password);
        // The screen finishing marks the end of the sign-in; the activity it started then shows
        // whether it reached the main screen.
        waitUntil(login::isFinishing);
        // peekNextStartedActivity leaves the intent queued, so the caller can still take it.
        assertEquals(MainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        return login;
    }

    /** Signs in on the device from its cover screen, as a user does, up to the main screen. */
    public static void signIn(Device device, String eprivoId, String password) {
        // The device plays its steps as strings, in order: tap sign-in on the cover screen, type
        // both fields, tap log in, then wait until the main screen shows.
        device.play("click:btn_sign_in");
        device.play("type:et_eprivo_id=" + eprivoId);
        device.play("type:et_password=" + password);
        device.play("click:btn_login");
        device.play("until:MainActivity");
    }

    /**
     * Runs the main looper until the condition holds, while the work on other threads goes on (40
     * s at most: a sign-in proves the password and makes keys, mail goes through the mail server).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end) {
            // Idling runs everything queued on the main looper before each check, and the 10 ms
            // sleep between rounds gives other threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the wait as an assertion instead of returning early with the
                // condition unmet.
                throw new AssertionError(e);
            }
        }
        // Reaching the deadline fails the test; the method never returns with the condition false.
        throw new AssertionError("condition not reached");
    }
}
