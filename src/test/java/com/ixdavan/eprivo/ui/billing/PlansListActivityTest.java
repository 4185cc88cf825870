/*
 * Checks the plan list and the subscription dialog against a store installed in the test process.
 * The first test builds PlansListActivity from an intent, waits for its rows, taps one and checks
 * that the activity, the dialogs and the licence all stay as they were. The second opens settings
 * on the subscription dialog, watches a price field, and checks on which looper the refreshed
 * price arrives. Work that finishes on the billing library's thread is awaited by polling, with
 * SignedInUser.waitUntil or with repeated idle calls.
 */
package com.ixdavan.eprivo.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The application starts after the backend is set, so the app's AWS clients are pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlansListActivityTest {

    /**
     * As a JUnit rule it is applied around each test method of this class.
     */
    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * Renewing, behind the subscription dialog's admin check: the store's yearly plans are listed,
     * and buying one ends at the store unpaid, so the screen stays and the licence stays expired.
     */
    @Test
    public void theYearlyPlansAreListedAndABuyEndsUnpaid() throws InterruptedException {
        // The returned UserManager is kept so the licence state can be read after the purchase
        // attempt.
        UserManager userManager = SettingsTests.signIn();
        // The billing service goes onto the application before the activity is built, because
        // setup() below runs the activity's creation at once.
        InAppBillingService.install(RuntimeEnvironment.getApplication());
        // The extras choose renew mode, the yearly list and the account, and PlansListActivity
        // reads them when it is created.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlansListActivity.class)
                .putExtra(PlansListActivity.EXTRA_MODE, PlansListActivity.RENEW)
                .putExtra(PlansListActivity.EXTRA_LIST, PlansListActivity.YEARLY_SUBSCRIPTIONS)
                .putExtra(PlansListActivity.EXTRA_EPRIVO_ID, SettingsTests.ACCOUNT);
        // setup() drives create, start and resume, but the list fills asynchronously afterwards,
        // hence the wait that follows.
        PlansListActivity plans = Robolectric.buildActivity(PlansListActivity.class, intent).setup().get();
        RecyclerView list = plans.findViewById(R.id.rv_sku_list);
        // The adapter must hold four plans, and at least one row must have been laid out, since
        // the height check and the click both need a real child view.
        SignedInUser.waitUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        // the plan's description takes its text's height
        assertTrue(list.getChildAt(0).findViewById(R.id.wv_description).getHeight() > 0);

        // Tapping the first row starts the purchase of that plan.
        list.getChildAt(0).performClick();
        // the store's answer comes back through the billing library's thread
        for (int i = 0; i < 50; i++) {
            SettingsTests.idle();
            Thread.sleep(20);
        }

        // An unpaid end must neither finish the screen nor leave a dialog showing; having no
        // dialog at all also passes.
        assertFalse(plans.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(userManager.isLicenseExpired());
    }

    /**
     * The subscription dialog, refreshed from the service, offers the purchase to a user who holds
     * her own plan and so is its admin, her trial having ended.
     */
    @Test
    public void theSubscriptionDialogOffersThePurchaseToThePlansAdmin() throws Exception {
        SettingsTests.signIn("Alice-pass-1");
        // Opening settings with the SUBSCRIPTION code shows SubscriptionExpirationDialogFragment
        // as one of the activity's fragments.
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.SUBSCRIPTION);
        DialogFragment dialog = null;
        // The dialog is found by its type among the attached fragments; if several match, the last
        // one wins.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubscriptionExpirationDialogFragment) dialog = (DialogFragment) fragment;
        }

        // The dialog's decor view is the root of its window, so findViewById on it reaches the
        // dialog's own rows.
        View shown = dialog.getDialog().getWindow().getDecorView();
        // Refresh is clicked only once its button is enabled and the billing client reports ready,
        // so the price request goes to a connected client.
        SignedInUser.waitUntil(() -> shown.findViewById(R.id.btn_refresh).isEnabled() && settings.getBillingProcessor().getBillingClient().isReady());
        // refreshed, the dialog asks the store for its prices again: the answer comes on the
        // billing library's thread, the shown row takes it on the main one
        AtomicReference<Boolean> priceOnMain = new AtomicReference<>();
        ((TextView) shown.findViewById(R.id.tv_subscription_min_price)).addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged is used; the other two callbacks are there because TextWatcher
            // requires them.
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Empty text is ignored so that clearing the field does not count as the price,
                // and compareAndSet keeps only the first non-empty update's thread.
                if (s.length() > 0) priceOnMain.compareAndSet(null, Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // This click starts the new price request whose answer the watcher records.
        shown.findViewById(R.id.btn_refresh).performClick();
        // Waits until a non-empty price has been written from either thread; the next line then
        // decides which thread it was.
        SignedInUser.waitUntil(() -> priceOnMain.get() != null);
        assertTrue("price set off the main thread", priceOnMain.get());
        AppConstant.BACKEND_ENDPOINT = "";
        // The trial-expired message together with visible purchase options is what the plan's
        // admin must be shown.
        assertEquals(settings.getString(R.string.trial_expired_message),
                ((TextView) shown.findViewById(R.id.tv_info_text)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_purchase_options_container).getVisibility());
    }
}
