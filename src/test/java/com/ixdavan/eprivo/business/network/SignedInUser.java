package com.ixdavan.eprivo.business.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.lambda.AwsLambdaHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import backend.BackendServer;

/**
 * The backend stand-in on a free port, with the app's clients pointed at it, and a seed user signed
 * in with a password as the sign-in screen does it. The one fixture of the tests that sign in; what
 * earlier tests left in statics TestEprivoApplication drops.
 */
public class SignedInUser extends ExternalResource {
    public final BackendServer backend = new BackendServer();

    @Override
    protected void before() throws Throwable {
        useBackend(backend.start(0));
    }

    @Override
    protected void after() {
        backend.stop();
        AppConstant.BACKEND_ENDPOINT = "";
    }

    /**
     * Points the app at the backend at that address, before it builds its AWS clients (the first
     * sign-in or service call), and forgets earlier sessions.
     */
    public static void useBackend(String url) {
        AppConstant.BACKEND_ENDPOINT = url;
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
        EprivoApplication.component().inject(AwsLambdaHelper.getInstance());
    }

    /**
     * The service client, the AWS SDK's in-memory token store and its device stores (kept with an
     * earlier test's application) are statics of the tests' class loader and outlive a test: an
     * earlier session or device (known to an earlier backend) is dropped, as a new install of the
     * app has none. TestEprivoApplication calls it for each test.
     */
    public static void dropEarlierSessions() {
        RemoteServicesManager.setInstance(null);
        Map<?, ? extends Map<?, ?>> stores = ReflectionHelpers.getStaticField(AWSKeyValueStore.class, "cacheFactory");
        for (Map<?, ?> store : stores.values()) store.clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(CognitoDeviceHelper.class, "awsKeyValueStoreMap").clear();
    }

    public LocalAWSUser signIn(String eprivoId, String password) {
        return signInAtBackend(eprivoId, password);
    }

    /** Signs the seed user in at the backend the app uses (useBackend first), as the login screen does. */
    public static LocalAWSUser signInAtBackend(String eprivoId, String password) {
        AtomicReference<Object> done = new AtomicReference<>();
        new UserLoginTask(eprivoId, UserLoginTask.AuthMode.COGNITO_AND_USER_VERIFICATION, AnalyticsManager.LoginMethod.PASSWORD,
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
        Object result = await(done::get);
        assertTrue(String.valueOf(result), result instanceof LocalAWSUser);
        return (LocalAWSUser) result;
    }

    /** Runs the main looper until the value is there (10 s at most). */
    public static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return value.get();
    }
}
