/*
 * Wraps a Google Play BillingClient and turns the purchases it reports into server updates,
 * consumptions and acknowledgements. Static helpers classify product IDs by membership in fixed
 * SKU arrays and build a registration URL. Callers connect through initialize, then pass reported
 * purchases to handlePurchasesAsync. That method runs in the background, posts the purchases as a
 * JSON array to the remote service, syncs the returned user, and stores the JSON in app settings.
 * It then acknowledges new subscriptions and consumes one-time purchases the user record already
 * reflects, reporting through the caller's callback.
 */
package com.ixdavan.eprivo.business.network.billing;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.UpdateUserSettingsResponse;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class EprivoBillingProcessor {
    /**
     * productType values for getSkuList. Any value other than the first two, PRODUCT_TYPE_ALL
     * included, gets the PURCHASABLE_SKUS list.
     */
    public final static String PRODUCT_TYPE_PURCHASES = "PRODUCT_TYPE_PURCHASES";
    public final static String PRODUCT_TYPE_SUBSCRIPTIONS = "PRODUCT_TYPE_SUBSCRIPTIONS";
    public final static String PRODUCT_TYPE_ALL = "PRODUCT_TYPE_ALL";

    /**
     * The two DEPRICATED IDs appear in no fixed array; getSkuList adds them only for local builds.
     */
    public final static String SUBSCRIPTION_INDIVIDUALPLUS_DEPRICATED = "com.ixdavan.eprivo.subscription.individualplus";
    public final static String SUBSCRIPTION_INDIVIDUALPLUS_V1 = "com.ixdavan.eprivo.subscription.individualplus_v1";
    public final static String SUBSCRIPTION_INDIVIDUALPLUS_V2 = "com.ixdavan.eprivo.subscription.individualplus_v2";
    public final static String SUBSCRIPTION_INDIVIDUAL_DEPRICATED = "subscription_individual";

    public final static String SUBSCRIPTION_FAMILYPLUS = "com.ixdavan.eprivo.subscription.familyplus";
    public final static String SUBSCRIPTION_FAMILYPLUS_V2 = "com.ixdavan.eprivo.subscription.familyplus_v2";

    public final static String SUBSCRIPTION_CELEBRITYGOLD = "com.ixdavan.eprivo.subscription.celebritygold";
    public final static String SUBSCRIPTION_CELEBRITYGOLD_V2 = "com.ixdavan.eprivo.subscription.celebritygold_v2";

    public final static String SUBSCRIPTION_CELEBRITYPLATINUM = "com.ixdavan.eprivo.subscriptioncelebrityplatinum";
    public final static String SUBSCRIPTION_CELEBRITYPLATINUM_V2 = "com.ixdavan.eprivo.subscriptioncelebrityplatinum_v2";

    public final static String PURCHASE_UNLOCKFEATURES_INDIVIDUALPLUS = "com.ixdavan.eprivo.unlockfeatures.individualplus";
    public final static String PURCHASE_UNLOCKFEATURES_FAMILYPLUS = "com.ixdavan.eprivo.unlockfeatures.familyplus";

    public final static String PURCHASE_PERPETUAL = "com.ixdavan.eprivo.consumable.perpetual.celebritygold";
    public final static String PURCHASE_ON_DEMAND = "com.ixdavan.eprivo.consumable.oneweek.fullaccess";


    private static final String[] SUBSCRIPTIONS_SKUS = {
        SUBSCRIPTION_INDIVIDUALPLUS_V2,
        SUBSCRIPTION_FAMILYPLUS_V2,
        SUBSCRIPTION_CELEBRITYGOLD_V2,
        SUBSCRIPTION_CELEBRITYPLATINUM_V2
    };

    /**
     * isConsumable tests membership here, so the unlock-feature products count as consumable even
     * though PURCHASABLE_SKUS leaves them out.
     */
    private static final String[] PURCHASES_SKUS = {
        PURCHASE_UNLOCKFEATURES_INDIVIDUALPLUS,
        PURCHASE_UNLOCKFEATURES_FAMILYPLUS,
        PURCHASE_PERPETUAL,
        PURCHASE_ON_DEMAND
    };

    /**
     * The default list from getSkuList: the four v2 subscriptions plus the on-demand and perpetual
     * products.
     */
    private static final String[] PURCHASABLE_SKUS = {
        SUBSCRIPTION_INDIVIDUALPLUS_V2,
        SUBSCRIPTION_FAMILYPLUS_V2,
        SUBSCRIPTION_CELEBRITYGOLD_V2,
        SUBSCRIPTION_CELEBRITYPLATINUM_V2,
        PURCHASE_ON_DEMAND,
        PURCHASE_PERPETUAL
    };


    /**
     * The template is chosen by dev mode. plan gets the SKU, new gets the current epoch
     * milliseconds so each URL differs, and appid gets 0 for the email variant or 1 otherwise. The
     * result then passes through AppConstant.webUrl.
     */
    public static String getRegistrationURL(String sku) {
        String url;
        if (EprivoApplication.isDevModeEnabled()) {
            url = "https://dev.mailservice.example/privateemailregistration2/?iaptype=Android&plan=%s&new=%s&appid=%s";
        }
        else {
            url = "https://www.mailservice.example/privateemailregistration2/?iaptype=Android&plan=%s&new=%s&appid=%s";
        }
        return AppConstant.webUrl(String.format(url, sku, System.currentTimeMillis(), EprivoApplication.isVariantEmail() ? 0 : 1));
    }

    /**
     * A new mutable list is built on each call, so callers can change it without touching the
     * arrays. For local builds, the two old subscription IDs are appended to the subscription and
     * default lists, but not to the purchases list.
     */
    public static ArrayList<String> getSkuList(String productType) {
        ArrayList<String> list;
        switch (productType) {
            case PRODUCT_TYPE_SUBSCRIPTIONS:
                list = new ArrayList<>(Arrays.asList(SUBSCRIPTIONS_SKUS));
                if (EprivoApplication.isLocalBuild()) {
                    list.add(SUBSCRIPTION_INDIVIDUALPLUS_DEPRICATED);
                    list.add(SUBSCRIPTION_INDIVIDUAL_DEPRICATED);
                }
                break;

            case PRODUCT_TYPE_PURCHASES:
                list = new ArrayList<>(Arrays.asList(PURCHASES_SKUS));
                break;

            default:
                list = new ArrayList<>(Arrays.asList(PURCHASABLE_SKUS));
                if (EprivoApplication.isLocalBuild()) {
                    list.add(SUBSCRIPTION_INDIVIDUALPLUS_DEPRICATED);
                    list.add(SUBSCRIPTION_INDIVIDUAL_DEPRICATED);
                }
        }
        return list;
    }

    /**
     * Uses the local-build list too, so the old IDs count as subscriptions only in local builds.
     */
    public static boolean isSubscripion(String sku) {
        return getSkuList(PRODUCT_TYPE_SUBSCRIPTIONS).contains(sku);
    }

    public static boolean isConsumable(String sku) {
        return getSkuList(PRODUCT_TYPE_PURCHASES).contains(sku);
    }

    /**
     * True only if every SKU is consumable; an empty list returns true.
     */
    public static boolean isConsumable(List<String> skus) {
        boolean isConsumable = true;
        for (String sku : skus) {
            if (!isConsumable(sku)) {
                isConsumable = false;
                break;
            }
        }
        return isConsumable;
    }

    @Inject
    Context         mContext;
    @Inject
    UserManager     mUserManager;

    private BillingClient   mBillingClient;

    /**
     * Injection runs first, so mContext and mUserManager are set before the client exists. The
     * listener receives all purchase updates from the client.
     */
    public EprivoBillingProcessor(Context context, String licenseKey, PurchasesUpdatedListener listener) {
        EprivoApplication.component().inject(this);
        mBillingClient = BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build();
    }

    /**
     * BillingClient calls made through getBillingClient or handlePurchasesAsync need the
     * connection that this starts.
     */
    public void initialize(BillingClientStateListener listener) {
        mBillingClient.startConnection(listener);
    }

    public void release() {
        mBillingClient.endConnection();
    }

    public void handlePurchasesAsync(List<Purchase> purchaseList, CallbackSubscriber completionCallback) {
        // Nothing is returned; every outcome reaches completionCallback from the background task.
        RxManager.sDoInBackground(subscriber -> {
            try {
                // A null or empty list means nothing is owned. The stored purchase JSON is cleared
                // and the callback completes without contacting the server.
                if (CollectionUtils.isEmpty(purchaseList)) {
                    // No purchases: clear the stored purchase JSON
                    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                    appSetting.setLastPurchaseJSON(null);
                    EprivoPreferences.getInstance().saveAppSetting(appSetting);
                    completionCallback.onCompleted();
                    return;
                }

                String purchaseJSON = generatePurchaseJSON(purchaseList);
                if (!TextUtils.isEmpty(purchaseJSON)) {
                    // This server call runs synchronously on the background thread. The returned
                    // user is synced before the success flag is checked.
                    UpdateUserSettingsResponse response = RemoteServicesManager.getInstance().updateWithNewPurchase(mUserManager.getUserData(), purchaseJSON);
                    mUserManager.syncUserSettings(response.getLoggedUser());
                    if (response.getSuccess()) {
                        // Save the purchase
                        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                        // The JSON is stored only after the server has accepted it.
                        appSetting.setLastPurchaseJSON(purchaseJSON);
                        EprivoPreferences.getInstance().saveAppSetting(appSetting);

                        SequenceTask consumePurchases = new SequenceTask<>("Consume purchases");
                        for (Purchase purchase : purchaseList) {
                            boolean shouldConsume = false;

                            // A consumable is consumed only once the synced user reflects it:
                            // unlock features need getPaidForUnlockFeatures, and perpetual needs
                            // isPerpetualLicence. Otherwise it stays owned, and a purchase of only
                            // PURCHASE_ON_DEMAND is never marked for consumption here.
                            if (isConsumable(purchase.getSkus())) {
                                shouldConsume = false;
                                if (purchase.getSkus().contains(PURCHASE_UNLOCKFEATURES_FAMILYPLUS) ||
                                        purchase.getSkus().contains(PURCHASE_UNLOCKFEATURES_INDIVIDUALPLUS)) {
                                    if (mUserManager.getUserData().getPaidForUnlockFeatures()) {
                                        shouldConsume = true;
                                    }
                                    else {
                                        completionCallback.onError(new Exception("An unexpected error occurred and the unlock features purchase could not be applied. Please contact support@mailservice.example for assistance."));
                                    }
                                }

                                if (purchase.getSkus().contains(PURCHASE_PERPETUAL) &&
                                        mUserManager.isPerpetualLicence()) {
                                    shouldConsume = true;
                                }
                            }
                            else {
                                // Subscriptions and any other non-consumable SKU are acknowledged
                                // once they are PURCHASED and not yet acknowledged, so pending
                                // purchases are skipped. The toast shows for any response code.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                                        !purchase.isAcknowledged()) {
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.getPurchaseToken())
                                                    .build();
                                    getBillingClient().acknowledgePurchase(acknowledgePurchaseParams,
                                            billingResult -> EToast.showI(mContext, "Subscription acknowledged: " + purchase.getSkus()));
                                }
                            }

                            if (shouldConsume) {
                                // Each consumption becomes a Task in the sequence. It completes
                                // only when consumeAsync reports OK, and otherwise fails with the
                                // response code and debug message.
                                consumePurchases.add(new Task<Purchase>(purchase) {

                                    @Override
                                    protected void doExecute() {
                                        Purchase _purchase = this.getTaskObject();

                                        ConsumeParams consumeParams =
                                                ConsumeParams.newBuilder().setPurchaseToken(_purchase.getPurchaseToken()).build();

                                        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                onCompleted();
                                            }
                                            else {
                                                onError(new Exception("Billing error: " + billingResult.getResponseCode() + " : " + billingResult.getDebugMessage()));
                                            }
                                        };

                                        // consumeAsync returns at once, so the toast below shows
                                        // before the consume result arrives.
                                        EprivoBillingProcessor.this.mBillingClient.consumeAsync(consumeParams, listener);

                                        EToast.showI(mContext, "Purchase consumed: " + _purchase.getSkus());
                                    }
                                });
                            }
                        }
                        // completionCallback receives the outcome from the sequence of consume
                        // tasks.
                        consumePurchases.execute(completionCallback);
                    }
                    else {
                        // The server reported failure, so nothing is stored, acknowledged or
                        // consumed.
                        EToast.showE(mContext, "Sync user response failed during syncing managed purchases");
                        completionCallback.onError(new Exception("Unable to update EPRIVO service with purchase"));
                    }
                }
                else {
                    completionCallback.onError(new Exception("Unable to generate purchase JSON"));
                }
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                completionCallback.onError(e);
            }
        });
    }

    /**
     * Joins each purchase's original Play JSON inside brackets without re-encoding. For example,
     * purchases {a} and {b} give "[{a},{b}]", and an empty list gives "[]".
     */
    public String generatePurchaseJSON(List<Purchase> purchaseList) {
        String managedPurchaseJSON = "";
        for (Purchase purchase : purchaseList) {
            if (!TextUtils.isEmpty(managedPurchaseJSON)) {
                managedPurchaseJSON += ",";
            }
            managedPurchaseJSON += purchase.getOriginalJson();
        }
        return "[" + managedPurchaseJSON + "]";
    }

    /**
     * This is the same client used for acknowledge and consume, so callers share its connection.
     */
    public BillingClient getBillingClient() {
        return mBillingClient;
    }
}
