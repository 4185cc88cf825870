/*
 * Wraps one EprivoBillingProcessor created in onCreate and released in onDestroy; every other
 * method reaches the store's BillingClient through it, so each is only valid in between.
 * buyProduct looks the product up, then starts the store's flow on the main thread. The store's
 * answer returns through onPurchasesUpdated, which hands accepted purchases to the processor and
 * then calls updateUIControls. syncPurchasesWithEprivo chains two store queries before a single
 * hand-off to the processor.
 */
package com.ixdavan.eprivo.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Activity base that holds the Play billing connection: lists the products, starts a purchase and
 * hands the purchases to the Eprivo service through {@link EprivoBillingProcessor}.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseSubscriptionActivity extends BaseInjectableRealmActivity implements PurchasesUpdatedListener, BillingClientStateListener {

    private EprivoBillingProcessor mBillingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every method below uses mBillingProcessor without a null check, so it must be created
        // here before any of them is called.
        mBillingProcessor = new EprivoBillingProcessor(this, null, this);
        mBillingProcessor.initialize(this);
    }

    @Override
    protected void onDestroy() {
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
        }
        super.onDestroy();
    }

    public EprivoBillingProcessor getBillingProcessor() {
        return mBillingProcessor;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Setup results are only logged; nothing here waits for the connection or reconnects after
        // onBillingServiceDisconnected.
        Timber.d("onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    @Override
    public void onBillingServiceDisconnected() {
        Timber.d("onBillingServiceDisconnected");
    }

    /**
     * New purchases are handed to the Eprivo service; the controls are refreshed when it answers.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Timber.d("onPurchasesUpdated: " + billingResult.getResponseCode());
        // Only an OK response with a list reaches the service. Any other code, such as a user
        // cancel or the ITEM_UNAVAILABLE made up by buyProduct, and a null list are only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            mBillingProcessor.handlePurchasesAsync(purchases, new CallbackSubscriber<AWSUser>() {
                @Override
                public void onResult(AWSUser result, Throwable error) {
                    // The refresh is posted to the main thread and runs whether or not the service
                    // call failed; result and error are not looked at.
                    RxManager.sRunOnUIThread(() -> updateUIControls());
                }
            });
        }
    }

    /**
     * Lists the products of {@code skuType} ({@link BillingClient.SkuType}) that the app sells.
     */
    public void fetchSkuDetails(String skuType, SkuDetailsResponseListener listener) {
        // SkuType.SUBS picks the app's subscription list; any other type, such as INAPP, picks its
        // one-time product list, and skuType is also sent as the query type.
        String productType = BillingClient.SkuType.SUBS.equals(skuType)
                ? EprivoBillingProcessor.PRODUCT_TYPE_SUBSCRIPTIONS : EprivoBillingProcessor.PRODUCT_TYPE_PURCHASES;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(EprivoBillingProcessor.getSkuList(productType))
                .setType(skuType)
                .build();
        mBillingProcessor.getBillingClient().querySkuDetailsAsync(params, listener);
    }

    /**
     * Starts the store's purchase flow for {@code sku}, for the account {@code eprivoId}; the
     * result comes to {@link #onPurchasesUpdated}.
     */
    public void buyProduct(String sku, String eprivoId) {
        // The type is worked out from the SKU itself: a subscription SKU is queried as SUBS,
        // anything else as INAPP.
        String skuType = EprivoBillingProcessor.isSubscripion(sku) ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(skuType)
                .build();
        mBillingProcessor.getBillingClient().querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            // A failed lookup goes through onPurchasesUpdated with a null list, so it is only
            // logged. An OK answer with no details becomes ITEM_UNAVAILABLE so the log shows why,
            // while an error code is passed on as it is.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                onPurchasesUpdated(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        ? BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build()
                        : billingResult, null);
                return;
            }
            SkuDetails skuDetails = skuDetailsList.get(0);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(eprivoId)
                    .build();
            // The flow is started on the main thread with this activity as its host, and eprivoId
            // goes with the purchase as its account id.
            RxManager.sRunOnUIThread(() -> mBillingProcessor.getBillingClient().launchBillingFlow(this, flowParams));
        });
    }

    /**
     * Hands every purchase the store holds for this user (subscriptions and one-time products) to
     * the Eprivo service; the callback hears on the main thread.
     */
    public void syncPurchasesWithEprivo(CallbackSubscriber<AWSUser> callback) {
        BillingClient billingClient = mBillingProcessor.getBillingClient();
        // Both callbacks share one list. The INAPP query starts only inside the SUBS callback, so
        // by the time the list is handed over both answers have been added and nothing else writes
        // to it.
        List<Purchase> purchases = new ArrayList<>();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
            // A failed query just adds nothing: if SUBS fails and INAPP returns two purchases, the
            // service is still called with those two.
            if (subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchases.addAll(subs);
            }
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inappResult, inapp) -> {
                if (inappResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchases.addAll(inapp);
                }
                // the screens that asked update their views with the answer
                mBillingProcessor.handlePurchasesAsync(purchases, new CallbackSubscriber<AWSUser>() {
                    @Override
                    public void onResult(AWSUser result, Throwable error) {
                        // The caller's callback is posted to the main thread with the service's
                        // result and error unchanged.
                        RxManager.sRunOnUIThread(() -> callback.onResult(result, error));
                    }
                });
            });
        });
    }

    /**
     * Shows what the user's plan allows; subclasses refresh their own controls.
     */
    public void updateUIControls() {
    }
}
