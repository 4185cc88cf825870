/*
 * A debug screen for exercising in-app billing and licence state. A debug drawer offers buttons
 * that list product details and owned purchases, start purchases for fixed product ids, trigger a
 * purchase sync and show the user's licence info. Output collects as a running log in the result
 * field. Purchases go through buyPlan, which hashes the user's id and passes it with the product
 * id to the inherited buyProduct. Billing callbacks append to the log through logResult, which
 * posts to the UI thread. The reminder-flag summary is rebuilt on each resume and after a reset
 * writes the three flags back to preferences.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseSubscriptionActivity;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.ButtonActionUpdatable;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;

import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

import timber.log.Timber;

public class InAppPurchaseTestActivity extends BaseSubscriptionActivity {
  private final static String TAG = "SampleActivity";

  @Inject
  UserManager mUserManager;

  @BindView(R.id.edt_result)
  EditText mResultEditText;

  @BindView(R.id.tv_reminder_flags)
  TextView mReminderFlags;

  @Override
  protected void injectComponents() {
    // mUserManager must be set by the time initDebugDrawer runs, because getUserInfoText reads it
    // there to build the first button label.
    EprivoApplication.component().inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_inapp_purcahse_layout);
    initDebugDrawer();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Flags can change while the screen is paused, so the summary is re-read from preferences each
    // time the screen returns.
    refreshReminderSummary();
  }

  public void initDebugDrawer() {
    // The info button's label is the user summary; it is rebuilt whenever the button resumes or
    // the drawer opens, and again after a settings sync.
    final ButtonActionUpdatable info = new ButtonActionUpdatable(getUserInfoText()) {
      @Override
      public void onResume() {
        super.onResume();
        updateUI();
      }

      @Override
      public void onOpened() {
        super.onOpened();
        updateUI();
      }
    };
    info.setListener(
        () -> mUserManager.syncUserSettings(new CallbackSubscriber<SyncUserResponse>() {
          @Override
          public void onResult(SyncUserResponse result, Throwable e) {
            info.setName(getUserInfoText());
            info.updateUI();
          }
        })
    );

    final ButtonAction clearLogs = new ButtonAction("Clear logs", () -> onClearLogs());

    final ButtonAction listPlans = new ButtonAction("List all SKUDetails", () -> onListProducts());

    final ButtonAction listSubs = new ButtonAction("List subs. and purchases", () -> listSubsAndPurchases());

    final ButtonAction buyIndividualPlan1 = new ButtonAction("IndividualPlus Depricated", () -> buyPlan("com.ixdavan.eprivo.subscription.individualplus_v2"));

    final ButtonAction buyIndividualPlan = new ButtonAction("IndividualPlus_v2", () -> buyPlan("com.ixdavan.eprivo.subscription.individualplus_v2"));
    final ButtonAction buyFamilyPlan = new ButtonAction("FamilyPlus_v2", () -> buyPlan("com.ixdavan.eprivo.subscription.familyplus_v2"));
    final ButtonAction buyCelebrityGoldPlan = new ButtonAction("CelebrityGold_v2", () -> buyPlan("com.ixdavan.eprivo.subscription.celebritygold_v2"));
    final ButtonAction buyCelebrityPlatinumPlan = new ButtonAction("CelebrityPlatinum_v2", () -> buyPlan("com.ixdavan.eprivo.subscriptioncelebrityplatinum_v2"));


    final ButtonAction consumeAll = new ButtonAction("Consume all", () -> onConsumeAll());

    final ButtonAction buyConsCelebRedhoad = new ButtonAction("Perpetual", () -> buyPlan("com.ixdavan.eprivo.consumable.perpetual.celebritygold"));
    final ButtonAction buyConsOnline = new ButtonAction("On demand", () -> buyPlan("com.ixdavan.eprivo.consumable.oneweek.fullaccess"));

    final ButtonAction buyConsUnlockIndividual = new ButtonAction("Unlock features: Individual", () -> buyPlan("com.ixdavan.eprivo.unlockfeatures.individualplus"));
    final ButtonAction buyConsUnlockFamily = new ButtonAction("Unlock features: Family", () -> buyPlan("com.ixdavan.eprivo.unlockfeatures.individualplus"));

    // The drawer groups the buttons into three sections: general tools, subscriptions and
    // consumables.
    new DebugDrawer.Builder(this)
        .modules(
            new ActionsModule("General", info, clearLogs, listPlans, listSubs),
            new ActionsModule("Subscriptions", buyIndividualPlan1, buyIndividualPlan, buyFamilyPlan, buyCelebrityGoldPlan, buyCelebrityPlatinumPlan),
            new ActionsModule("Consumables", consumeAll, buyConsCelebRedhoad, buyConsOnline, buyConsUnlockIndividual, buyConsUnlockFamily)
        )
        .withTheme(R.style.EprivoTheme)
        .build();
  }

  private String getUserInfoText() {
    String plansExpiration = DateFormatterUtils.format(mUserManager.getUserData().getLicenseExpiration(), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z);
    // "Has PJSON" is true only when the stored last-purchase JSON is neither null nor empty, since
    // TextUtils.isEmpty treats both as empty.
    String autoRal = "User Info:" + mUserManager.getUserData().getEprivoID() + "\nLicense type: " + mUserManager.getUserRoleDisplay() + "\nLicense expiration: " + plansExpiration + "\nAuto renewing: " + mUserManager.getUserData().isAutoRenewingSubscription() + "\nPaid for unlock features: " + mUserManager.getUserData().getPaidForUnlockFeatures() + "\nIap type: " + mUserManager.getUserData().getIapTypeS() + "\nHas PJSON: " + !TextUtils.isEmpty(EprivoPreferences.getInstance().getAppSetting().getLastPurchaseJSON());
    return autoRal;
  }

  private void refreshReminderSummary() {
    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
    String text = "Reminder flags:\n" +
        "    One week shown: " + appSetting.isReminderOneWeekShown() +
        "\n    One day shown: " + appSetting.isReminderOneDayShown() +
        "\n    Expired shown: " + appSetting.isReminderExpiredShown();

    mReminderFlags.setText(text);
  }

  @OnClick(R.id.btn_reset_reminders)
  void onResetReminders() {
    // Clears all three flags and saves the setting before redisplaying, so the summary shows the
    // persisted values.
    AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
    appSetting.setReminderExpiredShown(false);
    appSetting.setReminderOneDayShown(false);
    appSetting.setReminderOneWeekShown(false);
    EprivoPreferences.getInstance().saveAppSetting(appSetting);
    refreshReminderSummary();
  }

  private void buyPlan(String planId) {
    logResult("\n\n");
    logResult("Purchase " + planId);

    // Falls back to the plan id when the hash cannot be computed
    String eprivoId = planId;
    try {
      // The value passed to buyProduct is the Base64 form of the SHA-256 hash of the user's id; if
      // that algorithm is unavailable, the stack trace is printed and the plan id is sent instead.
      eprivoId = StringUtils.base64Ofsha256(mUserManager.getUserData().getEprivoID());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    // buyProduct is inherited, and its outcome is reported outside this method.
    buyProduct(planId, eprivoId);
  }

  @Override
  public int getDefaultTheme() {
    return 0;
  }

  void onListProducts() {
    logResult("\n\n");

    // Each product type is logged as its own block, with one line per entry such as "\n * skuId
    // price"; the two blocks may appear in either order.
    fetchSkuDetails(SkuType.SUBS, (billingResult, list) -> {
      String text = "\nSUBSCRIPTIONS: ";
      for (SkuDetails skuDetails : list) {
        text += "\n * " + skuDetails.getSku() + "  " + skuDetails.getPrice();
      }
      logResult(text);
    });

    fetchSkuDetails(SkuType.INAPP, (billingResult, list) -> {
      String text = "\nCONSUMABLES: ";
      for (SkuDetails skuDetails : list) {
        text += "\n * " + skuDetails.getSku() + "  " + skuDetails.getPrice();
      }
      logResult(text);
    });
  }

  void listSubsAndPurchases() {
    logResult("\n\n");
    // Both queries are asynchronous; a type is logged only when the response code is OK and the
    // list is non-empty, so a failure and an empty result both leave nothing in the log.
    getBillingProcessor().getBillingClient().queryPurchasesAsync(SkuType.SUBS, (billingResult, purchasesList) -> {
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !CollectionUtils.isEmpty(purchasesList)) {
        String text = "\nSUBSCRIPTIONS: ";
        for (Purchase pr : purchasesList) {
          String autoRenewingString = "Unspecified";
          // Any state other than pending or purchased keeps the "Unspecified" label.
          switch (pr.getPurchaseState()) {
            case Purchase.PurchaseState.PENDING:
              autoRenewingString = "Pending";
              break;
            case Purchase.PurchaseState.PURCHASED:
              autoRenewingString = "Purchased";
              break;
          }

          // getSkus returns a list, so its bracketed string form is printed.
          text += "\n * " + pr.getSkus() + " " + autoRenewingString;
          text += "\n   is auto renewing: " + pr.isAutoRenewing();
          text += "\n   purchase token: " + pr.getPurchaseToken();
          text += "\n   order id: " + pr.getOrderId();
        }
        logResult(text);
      }
    });

    getBillingProcessor().getBillingClient().queryPurchasesAsync(SkuType.INAPP, (billingResult, purchasesList) -> {
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !CollectionUtils.isEmpty(purchasesList)) {
        String text = "\nCONSUMABLES: ";
        for (Purchase pr : purchasesList) {
          // Only order ids are shown for one-time products, not their state or token.
          text += "\n * " + pr.getOrderId();
        }
        logResult(text);
      }
    });
  }

  void onConsumeAll() {
    // The sync's result and error go only to the debug log, and the on-screen log is not updated.
    syncPurchasesWithEprivo(new CallbackSubscriber() {
      @Override
      public void onResult(Object result, Throwable e) {
        Timber.d("onResult() called with: result = [" + result + "], e = [" + e + "]");
      }
    });
  }

  void onClearLogs() {
    // Posting to the UI thread lets this run from drawer actions or any background callback.
    RxManager.sRunOnUIThread(() -> mResultEditText.setText(""));
  }

  private void logResult(String text) {
    // Reading and writing happen in one UI-thread runnable, so each call appends a newline plus
    // its text without losing text appended by another callback.
    RxManager.sRunOnUIThread(() -> mResultEditText.setText(mResultEditText.getText() + "\n" + text));
  }
}
