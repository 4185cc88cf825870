/*
 * Shows a dialog that tells the user when their trial or service access ends and, for some users,
 * offers ways to buy more. initUI chooses the title, message, button texts and whether purchase
 * controls appear from the user's license data, and asks a BaseSubscriptionActivity host for
 * subscription and one-time prices. The buy buttons open PlansListActivity, and any activity
 * started through this fragment sets mPurchaseStarted so the next onResume refreshes.
 * refreshDataFromServer syncs purchases, then user settings, then rebuilds the UI, and
 * mIsRefreshing blocks the buy buttons while that runs.
 */
package com.ixdavan.eprivo.ui.billing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.base.BaseSubscriptionActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;

import javax.inject.Inject;

import timber.log.Timber;

public class SubscriptionExpirationDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_info_text)
    TextView mInfoText;

    @Inject
    UserManager mUserManager;

    private long mLocalLicenseExpirationTime;
    /**
     * Set by every startActivity call made through this fragment; cleared by onResume once it has
     * started a refresh.
     */
    private boolean mPurchaseStarted;

    @BindView(R.id.tv_services_description)
    TextView mServicesDescription;

    @BindView(R.id.ll_purchase_options_container)
    LinearLayout mPurchaseOptionsContainer;

    @BindView(R.id.ll_faq_container)
    LinearLayout mFaqContainer;

    @BindView(R.id.ll_buy_extend_full_access)
    LinearLayout mBuyExtendedFullAccess;

    @BindView(R.id.btn_refresh)
    Button mRefreshButton;

    @BindView(R.id.ll_feature_circles_activities)
    LinearLayout mFeatureActivities;

    @BindView(R.id.tv_subscription_min_price)
    TextView mSubscriptionMinPrice;

    @BindView(R.id.tv_lifetime_price)
    TextView mLifetimePrice;

    @BindView(R.id.ll_purchase_validation_error_container)
    LinearLayout mPurchaseValidationErrorContainer;

    @BindView(R.id.tv_purcahse_validation_error)
    TextView mPurchaseValidationError;

    /**
     * True from the start of a refresh until the sync reply arrives with the fragment still
     * attached; while it is set, the buy buttons do nothing.
     */
    private boolean mIsRefreshing;

    public static SubscriptionExpirationDialogFragment newInstance() {
        return new SubscriptionExpirationDialogFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);

        EprivoApplication.component().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also true on the first resume, so an expired or auto-renewing user triggers a server
        // refresh as soon as the dialog appears.
        if (mPurchaseStarted || mUserManager.getUserData().isExpired() || mUserManager.getUserData().isAutoRenewingSubscription()) {
            refreshDataFromServer();
            mPurchaseStarted = false;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_subscription_expiration_dialog_layout;
    }

    /**
     * Sets all of the data to its appropriate view.
     */
    @Override
    protected void initUI() {
        setHorizontalButtons(false);

        // Purchase controls can stay visible only for an admin: every non-admin branch below
        // clears this flag, and so do a perpetual licence and an auto-renewing subscription that
        // has not yet expired.
        boolean showPurchaseControls = true;
        LocalAWSUser user = mUserManager.getUserData();

        String expirationDateText = DateFormatterUtils.format(user.getLicenseExpiration(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA);
        mLocalLicenseExpirationTime = user.getLicenseExpiration();

        // An expiration exactly equal to the all-features trial expiration is treated as a free
        // trial, and only then is the free extension offer shown.
        if (user.getLicenseExpiration() == user.getAllFeaturesTrialExpiration()) {
            mBuyExtendedFullAccess.setVisibility(View.VISIBLE);
            getDialogTitle().setText(R.string.free_trial);

            // Expiry is judged by the device clock; an expiration of 1000 ms with the clock at
            // 2000 ms counts as expired.
            if (System.currentTimeMillis() > user.getLicenseExpiration()) {
                if (user.isAdmin()) {
                    mInfoText.setText(getContext().getString(R.string.trial_expired_message));
                } else {
                    mInfoText.setText(getContext().getString(R.string.trial_expired_message_non_admin));
                    showPurchaseControls = false;
                }
            } else {
                if (user.isAdmin()) {
                    mInfoText.setText(String.format(
                            getContext().getString(R.string.trial_will_expire_message),
                            expirationDateText));
                } else {
                    mInfoText.setText(String.format(
                            getContext().getString(R.string.service_will_expire_message_non_admin),
                            expirationDateText));
                    showPurchaseControls = false;
                }
            }
        } else {
            getDialogTitle().setText(R.string.eprivo_service_access);

            if (!user.isAutoRenewingSubscription()) {
                // A perpetual licence is checked before the expired and pending cases and always
                // hides purchase controls.
                if (mUserManager.isPerpetualLicence()) {
                    showPurchaseControls = false;
                    mInfoText.setText(getContext().getString(R.string.perpetual_licence_expiration_message));
                } else if (System.currentTimeMillis() > user.getLicenseExpiration()) {
                    if (user.isAdmin()) {
                        mInfoText.setText(getContext().getString(R.string.service_expired));
                    } else {
                        mInfoText.setText(getContext().getString(R.string.trial_expired_message_non_admin));
                        showPurchaseControls = false;
                    }
                } else {
                    if (user.isAdmin()) {
                        mInfoText.setText(String.format(
                                getContext().getString(R.string.service_will_expire_message),
                                expirationDateText));
                    } else {
                        mInfoText.setText(String.format(
                                getContext().getString(R.string.service_will_expire_message_non_admin),
                                expirationDateText));
                        showPurchaseControls = false;
                    }
                }
            } else {
                // Only auto-renewing subscriptions relabel the negative button, whose handler
                // opens the store page for the recorded purchase type.
                getNegativeButton().setText(R.string.manage_subscription);
                if (System.currentTimeMillis() > user.getLicenseExpiration()) {
                    if (user.isAdmin()) {
                        mInfoText.setText(getContext().getString(R.string.service_expired));
                    } else {
                        mInfoText.setText(getContext().getString(R.string.trial_expired_message_non_admin));
                        showPurchaseControls = false;
                    }
                } else {
                    // An active auto-renewing subscription hides purchase controls for admins too;
                    // admins see the registration type and renewal date instead.
                    if (!user.isAdmin()) {
                        mInfoText.setText(String.format(
                                getContext().getString(R.string.service_will_expire_message_non_admin),
                                expirationDateText));
                    } else {
                        mInfoText.setText(String.format(
                                getContext().getString(R.string.subscription_will_renew_after),
                                user.getRegistrationType(), expirationDateText));
                    }
                    showPurchaseControls = false;
                }
            }
        }

        // The collaboration variant also shows the feature activity list.
        if (EprivoApplication.isVariantCollaboration()) {
            mFeatureActivities.setVisibility(View.VISIBLE);
        }

        // Prices are requested only when the host is a BaseSubscriptionActivity; otherwise both
        // price views are left as they are.
        if (getBaseActivity() instanceof BaseSubscriptionActivity) {
            // Cleared first so a price from an earlier initUI is not shown while the new query is
            // pending.
            mSubscriptionMinPrice.setText("");
            ((BaseSubscriptionActivity) getBaseActivity()).fetchSkuDetails(BillingClient.SkuType.SUBS, (billingResult, list) -> {
                // The callback comes on the billing library's thread, so the price is set on the
                // main thread. It can arrive after the dialog is detached; it is ignored then, and
                // also when the list is null or empty.
                if (!isAdded() || CollectionUtils.isEmpty(list)) {
                    return;
                }

                // Keeps the cheapest subscription by micros: given 19990000 and 9990000, the
                // 9990000 one wins, and because the comparison is strict a tie keeps the earlier
                // item.
                SkuDetails minOption = null;
                for (SkuDetails skuDetails : list) {
                    if (minOption == null || minOption.getPriceAmountMicros() > skuDetails.getPriceAmountMicros()) {
                        minOption = skuDetails;
                    }
                }

                if (minOption!= null) {
                    // The displayed price is the store's formatted string; the prefix and the
                    // /year suffix are fixed text.
                    String price = "Starting at " + minOption.getPrice() + "/year";
                    RxManager.sRunOnUIThread(() -> mSubscriptionMinPrice.setText(price));
                }
            });

            mLifetimePrice.setText("");
            ((BaseSubscriptionActivity) getBaseActivity()).fetchSkuDetails(BillingClient.SkuType.INAPP, (billingResult, list) -> {
                if (!isAdded() || CollectionUtils.isEmpty(list)) {
                    return;
                }

                // Only the one-time product with this exact SKU id supplies the lifetime price; if
                // none matches, the view stays empty.
                for (SkuDetails skuDetails : list) {
                    if (skuDetails.getSku().equals("com.ixdavan.eprivo.consumable.perpetual.celebritygold")) {
                        RxManager.sRunOnUIThread(() -> mLifetimePrice.setText(skuDetails.getPrice() + " (one-time purchase)"));
                    }
                }
            });
        }

        // The FAQ section uses the same visibility as the purchase options.
        mPurchaseOptionsContainer.setVisibility(showPurchaseControls ? View.VISIBLE : View.GONE);
        mFaqContainer.setVisibility(showPurchaseControls ? View.VISIBLE : View.GONE);

        mServicesDescription.setText(showPurchaseControls ? R.string.services_description_not_purchased : R.string.services_description_purchased);

        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        // The stored purchase validation error is shown only when it is non-empty.
        if (!TextUtils.isEmpty(appSetting.getPurchaseValidationError())) {
            mPurchaseValidationError.setText(appSetting.getPurchaseValidationError());
            mPurchaseValidationErrorContainer.setVisibility(View.VISIBLE);
        }

        getPositiveButton().setText(R.string.close);
    }

    @OnClick(R.id.btn_buy_lifetime_access)
    void onBuyLifetimeAccess() {
        // Ignored while a refresh is running.
        if (mIsRefreshing) {
            return;
        }

        // The three buy buttons differ only in the LIST extra (2 here, 1 for subscription, 3 for
        // one week); going through the overridden startActivity marks a purchase as started.
        Intent intent = new Intent(getContext(), PlansListActivity.class);
        intent.putExtra("EXTRA_EPRIVO_ID", mUserManager.getUserData().getEprivoID());
        intent.putExtra("MODE", 1);
        intent.putExtra("LIST", 2);
        startActivity(intent);
    }

    @OnClick(R.id.btn_buy_subscription)
    void onBuySubscription() {
        if (mIsRefreshing) {
            return;
        }

        Intent intent = new Intent(getContext(), PlansListActivity.class);
        intent.putExtra("EXTRA_EPRIVO_ID", mUserManager.getUserData().getEprivoID());
        intent.putExtra("MODE", 1);
        intent.putExtra("LIST", 1);
        startActivity(intent);
    }

    @OnClick(R.id.btn_buy_one_week)
    void onOneWeek() {
        if (mIsRefreshing) {
            return;
        }

        Intent intent = new Intent(getContext(), PlansListActivity.class);
        intent.putExtra("EXTRA_EPRIVO_ID", mUserManager.getUserData().getEprivoID());
        intent.putExtra("MODE", 1);
        intent.putExtra("LIST", 3);
        startActivity(intent);
    }

    /**
     * The flag is set only after the launch returns normally, so a launch that throws leaves it
     * unchanged; the rewards page and store links set it as well.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        mPurchaseStarted = true;
    }

    @OnClick(R.id.btn_extend_full_access_for_free)
    void onExtendFullAccessForFree() {
        // Unlike the buy buttons, this one is not blocked during a refresh.
        startActivity(new Intent(getContext(), RewardsWebViewActivity.class));
    }

    @Override
    protected void onNegativeButtonClicked() {
        String url;
        // With no IAP type recorded nothing happens; "Android" and any unrecognised type go to the
        // Play Store subscriptions URL.
        String iapType = mUserManager.getUserData().getIapTypeS();
        if (!TextUtils.isEmpty(iapType)) {
            switch (iapType) {
                case "Web":
                    url = "https://www.vendor.example/login/";
                    break;
                case "iOS":
                    url = "https://apps.apple.com/account/subscriptions";
                    break;
                case "Android":
                default:
                    // The sku parameter is formatted as empty; only the package is filled in.
                    url = String.format("https://play.google.com/store/account/subscriptions?sku=%1$s&package=%2$s", "", "com.ixdavan.eprivo.collaboration");
                    break;
            }

            // The launch can fail, for example when no app handles the URL; the error is printed
            // and the dialog stays open.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @OnClick(R.id.btn_organisation_plan)
    void onOrganizationplan() {
        EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), getContext().getString(R.string.organization_title), getContext().getString(R.string.organization_info), getContext().getString(R.string.close)).show();
    }

    @OnClick(R.id.btn_after_expiration)
    void onAfterExpiration() {
        EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), getContext().getString(R.string.faq_after_expiration), getContext().getString(R.string.after_expiration_info), getContext().getString(R.string.close)).show();
    }

    @OnClick(R.id.btn_refresh)
    void refreshDataFromServer() {
        // The button stays disabled and relabelled until the sync reply arrives.
        mRefreshButton.setEnabled(false);
        mRefreshButton.setText(R.string.refreshing);
        mIsRefreshing = true;

        if (getBaseActivity() instanceof BaseSubscriptionActivity) {
            ((BaseSubscriptionActivity) getBaseActivity()).syncPurchasesWithEprivo(new CallbackSubscriber() {
                @Override
                public void onResult(Object obj, Throwable aThrowable) {
                    // User settings are synced after the purchase sync whatever its result or
                    // error, so the UI is rebuilt from the latest server user data.
                    mUserManager.syncUserSettings(new CallbackSubscriber<SyncUserResponse>() {
                        @Override
                        public void onResult(SyncUserResponse syncUserResponse, Throwable aThrowable) {
                            // The reply can arrive after the dialog is detached or its views are
                            // released; it is then dropped without touching any view.
                            if (!isAdded() || mRefreshButton == null) {
                                return;
                            }
                            mIsRefreshing = false;
                            mRefreshButton.setText(R.string.refresh);
                            mRefreshButton.setEnabled(true);
                            // Rebuilding reruns every initUI step, including both price queries.
                            initUI();

                            // The host activity is also told to update its own controls from the
                            // new data.
                            if (getBaseActivity() instanceof BaseSubscriptionActivity) {
                                ((BaseSubscriptionActivity) getBaseActivity()).updateUIControls();
                            }
                        }
                    });
                }
            });
        }
    }
}
