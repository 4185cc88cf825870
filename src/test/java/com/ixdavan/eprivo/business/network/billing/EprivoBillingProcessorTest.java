package com.ixdavan.eprivo.business.network.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.android.vending.billing.InAppBillingService;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.business.network.auth.EprivoAuthenticationHandler;
import com.ixdavan.eprivo.business.network.auth.UserLoginTask;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.BackendServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The application starts after the backend, so the app's AWS clients are pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EprivoBillingProcessorTest {

    private final BackendServer mBackend = new BackendServer();
    private InAppBillingService mStore;
    private EprivoBillingProcessor mProcessor;

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Before
    public void connect() throws Exception {
        AppConstant.BACKEND_ENDPOINT = mBackend.start(0);
        Application application = RuntimeEnvironment.getApplication();
        mStore = InAppBillingService.install(application);
        mProcessor = new EprivoBillingProcessor(application, null, (billingResult, purchases) -> { });
        AtomicReference<BillingResult> setup = new AtomicReference<>();
        mProcessor.initialize(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setup.set(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        assertEquals(BillingClient.BillingResponseCode.OK, await(setup).getResponseCode());
    }

    @After
    public void stopBackend() {
        mBackend.stop();
        AppConstant.BACKEND_ENDPOINT = "";
    }

    private List<Purchase> ownedSubscriptions() throws InterruptedException {
        AtomicReference<List<Purchase>> owned = new AtomicReference<>();
        mProcessor.getBillingClient().queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchases) -> owned.set(purchases));
        return await(owned);
    }

    private Throwable handle(List<Purchase> purchases) throws InterruptedException {
        AtomicReference<Throwable> done = new AtomicReference<>();
        mProcessor.handlePurchasesAsync(purchases, new CallbackSubscriber<Object>() {
            @Override
            public void onResult(Object result, Throwable error) {
                done.set(error != null ? error : new Throwable("none"));
            }
        });
        return await(done);
    }

    private void signIn(String eprivoId, String password) throws InterruptedException {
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
        Object result = await(done);
        assertTrue(String.valueOf(result), result instanceof LocalAWSUser);
    }

    /** A purchase the store holds goes to the service, which refuses its receipt: it stays unacknowledged. */
    @Test
    public void aPurchaseIsRefusedByTheServiceAndNotAcknowledged() throws Exception {
        signIn("alice@mail.example", "Alice-pass-1");
        String token = mStore.addPurchase(EprivoBillingProcessor.SUBSCRIPTION_FAMILYPLUS_V2);

        List<Purchase> owned = ownedSubscriptions();
        assertEquals(token, owned.get(0).getPurchaseToken());
        assertEquals("Unable to update EPRIVO service with purchase", handle(owned).getMessage());
        assertFalse(mStore.isAcknowledged(token));
        assertTrue(mProcessor.mUserManager.isLicenseExpired());
    }

    /** The store reports no purchase: the purchase the app kept is dropped. */
    @Test
    public void noPurchaseClearsTheKeptOne() throws Exception {
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        setting.setLastPurchaseJSON("[{\"productId\":\"com.ixdavan.eprivo.subscription.familyplus_v2\"}]");
        EprivoPreferences.getInstance().saveAppSetting(setting);

        List<Purchase> owned = ownedSubscriptions();
        assertTrue(owned.isEmpty());
        assertEquals("none", handle(owned).getMessage());
        assertEquals("", EprivoPreferences.getInstance().getAppSetting().getLastPurchaseJSON());
    }
}
