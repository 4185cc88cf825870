// Stand-in for the Play Store's billing service (package com.android.vending), which the billing
// library binds to: it lists the app's products with prices and answers unpaid. It reports no
// purchase, a purchase flow ends cancelled, and only a test's addPurchase puts a purchase in it.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The billing library 5.1.0 talks to the store through its AIDL interface {@code zze} (the
 * store's IInAppBillingService); each method below says which call it answers.
 */
public class InAppBillingService extends Binder implements zze {

    private static final String PACKAGE = "com.android.vending";
    private static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String INAPP = "inapp";
    private static final String SUBS = "subs";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int FEATURE_NOT_SUPPORTED = -2;

    /** The app's products as its store listing holds them: id, type, title, price in micros, period. */
    private static final Object[][] PRODUCTS = {
            {"com.ixdavan.eprivo.subscription.individualplus_v2", SUBS, "Individual Plus", 29_990_000L, "P1Y"},
            {"com.ixdavan.eprivo.subscription.familyplus_v2", SUBS, "Family Plus", 49_990_000L, "P1Y"},
            {"com.ixdavan.eprivo.subscription.celebritygold_v2", SUBS, "Celebrity Gold", 99_990_000L, "P1Y"},
            {"com.ixdavan.eprivo.subscriptioncelebrityplatinum_v2", SUBS, "Celebrity Platinum", 199_990_000L, "P1Y"},
            {"com.ixdavan.eprivo.subscription.individualplus", SUBS, "Individual Plus (2019)", 19_990_000L, "P1Y"},
            {"subscription_individual", SUBS, "Individual", 9_990_000L, "P1Y"},
            {"com.ixdavan.eprivo.unlockfeatures.individualplus", INAPP, "Unlock features: Individual", 14_990_000L, null},
            {"com.ixdavan.eprivo.unlockfeatures.familyplus", INAPP, "Unlock features: Family", 24_990_000L, null},
            {"com.ixdavan.eprivo.consumable.perpetual.celebritygold", INAPP, "Perpetual Celebrity Gold", 299_990_000L, null},
            {"com.ixdavan.eprivo.consumable.oneweek.fullaccess", INAPP, "One week full access", 2_990_000L, null},
    };

    private final List<JSONObject> mPurchases = new ArrayList<>();
    private final String mAppPackage;

    private InAppBillingService(String appPackage) {
        mAppPackage = appPackage;
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    /** Puts the store on the device, where the billing library's bind finds it. */
    public static InAppBillingService install(Application application) {
        InAppBillingService store = new InAppBillingService(application.getPackageName());
        Intent bind = new Intent(ACTION_BIND).setPackage(PACKAGE);
        ComponentName component = new ComponentName(PACKAGE, InAppBillingService.class.getName());
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = PACKAGE;
        resolveInfo.serviceInfo.name = component.getClassName();
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, resolveInfo);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setComponent(component), component, store);
        return store;
    }

    /** A test's own purchase of a product, not yet acknowledged; @return its purchase token */
    public synchronized String addPurchase(String productId) {
        if (product(productId) == null) {
            throw new IllegalArgumentException("not a product of the app: " + productId);
        }
        String token = UUID.randomUUID().toString();
        mPurchases.add(json("orderId", "GPA.0000-" + token.substring(0, 8), "packageName", mAppPackage,
                "productId", productId, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                "purchaseToken", token, "autoRenewing", SUBS.equals(product(productId)[1]),
                "acknowledged", false));
        return token;
    }

    public synchronized boolean isAcknowledged(String purchaseToken) {
        JSONObject purchase = purchase(purchaseToken);
        return purchase != null && purchase.optBoolean("acknowledged");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** isBillingSupported: every API version, for both product types. */
    @Override
    public int zzr(int apiVersion, String packageName, String type) {
        return OK;
    }

    /** isBillingSupportedExtraParams */
    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    /** getSkuDetails */
    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skus) {
        return zzl(apiVersion, packageName, type, skus, null);
    }

    /** getSkuDetailsExtraParams: the listed products of the type that the query names. */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        // packageName is ignored, so every caller gets this app's listing, whereas the store
        // answers from the listing of the package that asks.
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> wanted = skus.getStringArrayList("ITEM_ID_LIST");
        for (Object[] product : PRODUCTS) {
            if (product[1].equals(type) && wanted != null && wanted.contains((String) product[0])) {
                long micros = (Long) product[3];
                // Prices are always given in US dollars and US formatting, whatever the device's
                // locale, whereas the store gives them in the user's own currency.
                details.add(json("productId", product[0], "type", type, "title", product[2],
                        "name", product[2], "description", product[2],
                        "price", String.format(Locale.US, "$%.2f", micros / 1e6), "price_amount_micros", micros,
                        "price_currency_code", "USD", "skuDetailsToken", "details-" + product[0],
                        "subscriptionPeriod", product[4]).toString());
            }
        }
        Bundle response = response(OK);
        response.putStringArrayList("DETAILS_LIST", details);
        return response;
    }

    /** getPurchases */
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        return zzj(apiVersion, packageName, type, continuationToken, null);
    }

    /** getPurchasesExtraParams: the purchases of that type that a test added. */
    @Override
    public synchronized Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        ArrayList<String> products = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : mPurchases) {
            String productId = purchase.optString("productId");
            if (product(productId)[1].equals(type)) {
                products.add(productId);
                purchases.add(purchase.toString());
                // Each signature is an empty string, whereas the store signs every purchase's data
                // for the app to check with its licensing public key; any such check fails on
                // these.
                signatures.add("");
            }
        }
        // No continuation token is ever returned: every purchase comes in this one answer,
        // whatever continuationToken asks for, whereas the store can page them.
        Bundle response = response(OK);
        response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", products);
        response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return response;
    }

    /** getBuyIntent */
    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return zzg(apiVersion, packageName, sku, type, developerPayload, null);
    }

    /** getBuyIntentExtraParams: no payment can be made here, so the flow ends cancelled. */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return response(product(sku) != null ? USER_CANCELED : ITEM_UNAVAILABLE);
    }

    /** acknowledgePurchase */
    @Override
    public synchronized Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        JSONObject purchase = purchase(purchaseToken);
        if (purchase == null) {
            return response(ITEM_NOT_OWNED);
        }
        json(purchase, "acknowledged", true);
        return response(OK);
    }

    /** consumePurchase */
    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return zze(apiVersion, packageName, purchaseToken, null).getInt("RESPONSE_CODE");
    }

    /** consumePurchaseExtraParams: the purchase leaves the store. */
    @Override
    public synchronized Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        for (Iterator<JSONObject> it = mPurchases.iterator(); it.hasNext(); ) {
            if (it.next().optString("purchaseToken").equals(purchaseToken)) {
                it.remove();
                return response(OK);
            }
        }
        return response(ITEM_NOT_OWNED);
    }

    /** getPurchaseHistory: not offered by this store. */
    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return response(FEATURE_NOT_SUPPORTED);
    }

    /** the subscription price change flow: not offered by this store. */
    @Override
    public Bundle zzm(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
        return response(FEATURE_NOT_SUPPORTED);
    }

    /** in-app messages: this store has none to show. */
    @Override
    public void zzn(int apiVersion, String packageName, Bundle extraParams, zzg callback) {
    }

    private static Object[] product(String productId) {
        for (Object[] product : PRODUCTS) {
            if (product[0].equals(productId)) {
                return product;
            }
        }
        return null;
    }

    private JSONObject purchase(String purchaseToken) {
        for (JSONObject purchase : mPurchases) {
            if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    /** @param keysAndValues keys and values in turn; a null value leaves its key out */
    private static JSONObject json(Object... keysAndValues) {
        return json(new JSONObject(), keysAndValues);
    }

    private static JSONObject json(JSONObject json, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Bundle response(int responseCode) {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", responseCode);
        return response;
    }
}
