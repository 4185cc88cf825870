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
import com.amazonaws.internal.keyvaluestore.AWSKeyValueStore;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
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
 * The backend stand-in on a free port, with the app's clients pointed at it before the application
 * starts (tests using it run with a lazy application), and a seed user signed in with a password as
 * the sign-in screen does it.
 */
public class SignedInUser extends ExternalResource {
    public final BackendServer backend = new BackendServer();

    @Override
    protected void before() throws Throwable {
        AppConstant.BACKEND_ENDPOINT = backend.start(0);
        RuntimeEnvironment.getApplication();
        forgetEarlierSessions();
    }

    @Override
    protected void after() {
        backend.stop();
        AppConstant.BACKEND_ENDPOINT = "";
    }

    /**
     * The service client and the AWS SDK's in-memory token store are statics of the tests' class
     * loader and outlive a test: an earlier test's session (signed by an earlier backend) is
     * forgotten, as a new install of the app has none. Called once the application is created.
     */
    public static void forgetEarlierSessions() {
        RemoteServicesManager.setInstance(null);
        Map<?, ? extends Map<?, ?>> stores = ReflectionHelpers.getStaticField(AWSKeyValueStore.class, "cacheFactory");
        for (Map<?, ?> store : stores.values()) store.clear();
    }

    public LocalAWSUser signIn(String eprivoId, String password) {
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
