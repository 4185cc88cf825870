/*
 * Shows the list of purchasable plans and drives the purchase flow. onCreate reads the mode, plan
 * list and ID from the launching intent and shows a loading state. When billing setup reports OK,
 * onBillingSetupFinished fetches subscription or in-app SKU details, narrows in-app lists to one
 * product, and hands them to the adapter on the UI thread. A plan click may first ask for
 * confirmation, then either opens the registration web view (REGISTER) or starts a purchase
 * directly (RENEW). After a successful registration, onActivityResult refetches subscriptions and
 * buys the chosen SKU, and onPurchasesUpdated closes the screen with RESULT_OK on success.
 */
package com.ixdavan.eprivo.ui.billing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.billing.EprivoBillingProcessor;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.base.BaseSubscriptionActivity;
import com.ixdavan.eprivo.ui.debug.aws.InAppPurchaseTestActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.CalendarUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PlansListActivity extends BaseSubscriptionActivity implements PlansAdapter.ItemClickListener {
    /**
     * Intent extra holding a Mode value; when it is absent, onCreate falls back to REGISTER.
     */
    public static final String EXTRA_MODE = "MODE";
    public static final int REGISTER = 0;
    public static final int RENEW = 1;
    /**
     * Intent extra holding a PlanList value; when it is absent, onCreate falls back to
     * YEARLY_SUBSCRIPTIONS, the only value that loads subscription SKUs.
     */
    public static final String EXTRA_LIST = "LIST";
    public static final int YEARLY_SUBSCRIPTIONS = 1;
    public static final int PERPETUAL = 2;
    public static final int ON_DEMAND = 3;
    /**
     * Ties the registration web view's result back to onActivityResult.
     */
    private static final int REGISTRATION_REQUESTCODE = 400;
    /**
     * Intent extra read into mEprivoID and passed to buyProduct in RENEW mode; it is null when the
     * extra is missing.
     */
    public static final String EXTRA_EPRIVO_ID = "EXTRA_EPRIVO_ID";
    @Inject
    UserManager mUserManager;
    @BindView(R.id.rv_sku_list)
    RecyclerView mSkuList;
    @BindView(R.id.ll_welcome)
    LinearLayout mWelcomeScreen;
    private PlansAdapter mPlansAdapter;
    private int mMode;
    private int mList;
    private String mEprivoID;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans_list_layout);
        mMode = getIntent().getIntExtra(EXTRA_MODE, REGISTER);
        mList = getIntent().getIntExtra(EXTRA_LIST, YEARLY_SUBSCRIPTIONS);
        mEprivoID = getIntent().getStringExtra(EXTRA_EPRIVO_ID);
        // Both in-app lists (PERPETUAL and ON_DEMAND) share the purchase-options title.
        if (mList != YEARLY_SUBSCRIPTIONS) {
            setTitle(getString(R.string.purchase_options));
        } else {
            setTitle(getString(R.string.select_subscription));
        }

        // The loading indicator stays up until updateList dismisses it, which happens only once a
        // non-null SKU list arrives.
        showLoading(R.string.please_wait);

        initUI();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        super.onBillingSetupFinished(billingResult);
        // Only a successful setup starts the fetch; this method handles no other response code, so
        // the loading view is left as is.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // YEARLY_SUBSCRIPTIONS fetches SUBS details, while PERPETUAL and ON_DEMAND fetch INAPP
            // details.
            fetchSkuDetails(mList == YEARLY_SUBSCRIPTIONS ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP, ((billingResult13, skuDetailsList) -> {
                if (skuDetailsList != null) {
                    if (mList != YEARLY_SUBSCRIPTIONS) {
                        // keep only the product that belongs to the selected plan list
                        CollectionUtils.remove(skuDetailsList, skuDetails -> {
                            // A SKU is dropped when this returns true, so with PERPETUAL every SKU
                            // except the perpetual one goes; any other list value removes nothing.
                            if (mList == PERPETUAL) {
                                return !skuDetails.getSku().equals("com.ixdavan.eprivo.consumable.perpetual.celebritygold");
                            } else if (mList == ON_DEMAND) {
                                return !skuDetails.getSku().equals("com.ixdavan.eprivo.consumable.oneweek.fullaccess");
                            } else {
                                return false;
                            }
                        });
                    }
                    updateList(skuDetailsList);
                } else {
                    // A null list ends the screen after the user taps OK, returning RESULT_OK with
                    // the original launching intent.
                    final AlertDialog.Builder dialog = EprivoAlertDialogFactory.newBuilder(this);
                    dialog.setTitle("Error");
                    dialog.setMessage("Unable to load the list of subscription plans. Please try again later.");
                    dialog.setPositiveButton(R.string.lbl_ok, (dialog1, which) -> {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    });
                    dialog.show();
                }
            }));
        }
    }

    private void updateList(List<SkuDetails> skuDetailsList) {
        // The loading view and the adapter are touched only through sRunOnUIThread, because view
        // updates must run on the UI thread.
        RxManager.sRunOnUIThread(() -> {
            dismissLoading();
            mPlansAdapter.setPlansDetails(skuDetailsList);
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The adapter receives the mode as well as the click listener set on the next line.
        mPlansAdapter = new PlansAdapter(this, mMode);
        mPlansAdapter.setItemClickListener(this);

        mSkuList.setAdapter(mPlansAdapter);
        mSkuList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });

        // The debug drawer, whose button opens the in-app purchase test screen, is built only in
        // dev mode.
        if (EprivoApplication.isDevModeEnabled()) {
            initDebugDrawer();
        }
    }

    private void initDebugDrawer() {
        final ButtonAction iapButtonAction = new ButtonAction("Inapp testing",
                () -> startActivity(new Intent(this, InAppPurchaseTestActivity.class)));

        new DebugDrawer.Builder(this).modules(new ActionsModule(iapButtonAction))
                .withTheme(R.style.EprivoTheme).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPlanClick(SkuDetails skuDetails, PlanDescription planDescription, int position) {
        final LocalAWSUser userData = mUserManager.getUserData();
        // Confirmation is asked only when more than 30 days of access remain: an expiration 45
        // days ahead shows the dialog, while one 20 days ahead goes straight to handlePlanClicked;
        // an expiration in the past gives a negative difference and also skips the dialog.
        if (userData.getLicenseExpiration() - (System.currentTimeMillis()) > TimeUnit.DAYS.toMillis(30)) {
            DateFormatterUtils.format(userData.getLicenseExpiration(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA);
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Confirm Subscription Purchase");
            // The %d placeholder receives the day count from now to the licence expiration as
            // computed by CalendarUtils.
            dialog.setMessage(String.format("You currently have %d days left in your service access. " +
                    "If you choose to " +
                    "purchase a subscription now, the new subscription period will start immediately and you " +
                    "will forfeit any remaining period on your current service access.\n\nDo you want to continue with the subscription purchase?", CalendarUtils.getDayCount(System.currentTimeMillis(), userData.getLicenseExpiration())));
            dialog.setPositiveButton(getString(R.string.lbl_continue), (dialog1, which) -> {
                handlePlanClicked(skuDetails, planDescription);
            });
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.show();
        } else {
            handlePlanClicked(skuDetails, planDescription);
        }
        // Returns true in both branches, whether the purchase proceeds now, waits on the dialog,
        // or is cancelled.
        return true;
    }


    private void handlePlanClicked(SkuDetails skuDetails, PlanDescription planDescription) {
        // REGISTER opens the registration web view with the plan's URL and SKU and waits for its
        // result; RENEW buys at once with the ID from the launching intent; any other mode value
        // does nothing.
        switch (mMode) {
            case REGISTER:
                final Intent intent = new Intent(PlansListActivity.this, RegistrationWebViewActivityV2.class);
                intent.putExtra("URL", generateRegistrationURL(planDescription));
                intent.putExtra("SKU_DETAILS", skuDetails.getSku());
                startActivityForResult(intent, REGISTRATION_REQUESTCODE);
                break;
            case RENEW:
                buyProduct(skuDetails.getSku(), mEprivoID);
                break;
        }
    }

    private String generateRegistrationURL(PlanDescription planDescription) {
        // The registration URL is built from the plan's simple ID alone.
        return EprivoBillingProcessor.getRegistrationURL(planDescription.getSimplePlanID());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful registration continues; the plan list is swapped for the welcome view
        // while subscriptions are fetched again.
        if (requestCode == REGISTRATION_REQUESTCODE && resultCode == RESULT_OK) {
            mWelcomeScreen.setVisibility(View.VISIBLE);
            mSkuList.setVisibility(View.GONE);
            // SUBS is always fetched here, so the SKU chosen during registration is matched
            // against subscription details only.
            fetchSkuDetails(BillingClient.SkuType.SUBS, ((billingResult, list) -> {
                SkuDetails selectedSkuDetails = null;
                String eprivoID = null;
                // Any exception during the lookup, such as a null list, is printed and leaves
                // selectedSkuDetails null, so no purchase starts.
                try {
                    String selectedSkuDetailsString = intent.getStringExtra("SKU_DETAILS");
                    eprivoID = intent.getStringExtra("eprivoid");
                    // If several entries share the SKU, the last match is kept.
                    for (SkuDetails skuDetails : list) {
                        if (skuDetails.getSku().equals(selectedSkuDetailsString)) {
                            selectedSkuDetails = skuDetails;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each extra from the registration result is copied as a string onto this
                // activity's own intent, which onPurchasesUpdated later returns through setResult.
                for (String key : intent.getExtras().keySet()) {
                    getIntent().putExtra(key, intent.getStringExtra(key));
                }
                if (selectedSkuDetails != null) {
                    // The ID used here comes from the registration result's eprivoid extra, not
                    // from EXTRA_EPRIVO_ID.
                    buyProduct(selectedSkuDetails.getSku(), eprivoID);
                }
            }));
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        super.onPurchasesUpdated(billingResult, purchases);
        // Success needs both an OK code and a non-null purchase list; the caller then gets this
        // activity's intent, including any extras copied in after registration.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // don't do anything
        } else {
            // handle any other error codes.
            EprivoAlertDialogFactory .buildSimpleDialog(this, getString(R.string.purchase_failed), getString(R.string.purchase_failed_message), "OK").show();
        }
    }

    @Override
    protected boolean autoStartLoginOnSessionExpire() {
        return false;
    }

    /**
     * Allowed values for EXTRA_MODE; with SOURCE retention the check exists only at compile time.
     */
    @IntDef({REGISTER, RENEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Allowed values for EXTRA_LIST, checked only at compile time.
     */
    @IntDef({YEARLY_SUBSCRIPTIONS, PERPETUAL, ON_DEMAND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlanList {

    }
}
