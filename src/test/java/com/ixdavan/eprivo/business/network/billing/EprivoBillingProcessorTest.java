/*
 * Billing tests against an in-app billing service installed into the Robolectric application.
 * connect installs it, builds EprivoBillingProcessor and waits for setup to report OK.
 * ownedSubscriptions and handle turn the asynchronous client and processor callbacks into plain
 * results through await, which polls with SignedInUser.waitUntil. One test hands an owned purchase
 * to the service and checks that the refusal leaves it unacknowledged and the licence expired. The
 * other checks that an empty purchase list clears the kept purchase JSON.
 */
package com.ixdavan.eprivo.business.network.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The application starts after the backend is set, so the app's AWS clients are pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EprivoBillingProcessorTest {

    @Rule
    public final SignedInUser mUser = new SignedInUser();

    private InAppBillingService mStore;
    private EprivoBillingProcessor mProcessor;

    /**
     * The wait ends only once the reference is non-null, and fails after waitUntil's 40 s limit.
     */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        SignedInUser.waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Before
    public void connect() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        mStore = InAppBillingService.install(application);
        // The purchases listener does nothing; the tests read purchases by querying instead.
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
        // Any setup response other than OK fails the test before its body runs.
        assertEquals(BillingClient.BillingResponseCode.OK, await(setup).getResponseCode());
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
                // Success is stored as a Throwable with message "none", so await always receives a
                // non-null value and the tests compare messages in both cases.
                done.set(error != null ? error : new Throwable("none"));
            }
        });
        return await(done);
    }

    /** A purchase the store holds goes to the service, which refuses its receipt: it stays unacknowledged. */
    @Test
    public void aPurchaseIsRefusedByTheServiceAndNotAcknowledged() throws Exception {
        SettingsTests.signIn("Alice-pass-1");
        String token = mStore.addPurchase(EprivoBillingProcessor.SUBSCRIPTION_FAMILYPLUS_V2);

        List<Purchase> owned = ownedSubscriptions();
        // The token from addPurchase matches the first owned purchase, so the query sees what the
        // store holds.
        assertEquals(token, owned.get(0).getPurchaseToken());
        assertEquals("Unable to update EPRIVO service with purchase", handle(owned).getMessage());
        assertFalse(mStore.isAcknowledged(token));
        // The refusal also leaves the licence expired, since the service accepted no receipt.
        assertTrue(mProcessor.mUserManager.isLicenseExpired());
    }

    /** The store reports no purchase: the purchase the app kept is dropped. */
    @Test
    public void noPurchaseClearsTheKeptOne() throws Exception {
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        // A kept purchase is seeded directly in the settings; with no owned subscriptions,
        // handling should succeed and set the field to the empty string.
        setting.setLastPurchaseJSON("[{\"productId\":\"com.ixdavan.eprivo.subscription.familyplus_v2\"}]");
        EprivoPreferences.getInstance().saveAppSetting(setting);

        List<Purchase> owned = ownedSubscriptions();
        assertTrue(owned.isEmpty());
        assertEquals("none", handle(owned).getMessage());
        assertEquals("", EprivoPreferences.getInstance().getAppSetting().getLastPurchaseJSON());
    }
}
