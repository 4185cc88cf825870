/*
 * Binds the subscription-expiration dialog's layout to its fragment, and unbinds it again later.
 * The constructor looks up each required view by id in source and stores it in a fragment field,
 * casting it where the field has a type. For seven clickable views it also installs a listener
 * that calls the matching fragment method. Those seven views are kept in private fields so that
 * unbind can detach their listeners. unbind works once after construction; a second call throws,
 * and the base class clears its own bindings through the super calls.
 */
package com.ixdavan.eprivo.ui.billing;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class SubscriptionExpirationDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  private SubscriptionExpirationDialogFragment target;

  /**
   * Kept only so unbind can remove its listener; the same pattern holds for the six View fields
   * below. Four of them have no matching fragment field at all.
   */
  private View buyExtendFullAccessView;

  private View refreshButtonView;

  private View buyLifetimeAccessView;

  private View buyYearlySubscriptionView;

  private View buyOneWeekPassView;

  private View faqOrganizationalPlanView;

  private View faqAfterExpirationView;

  @UiThread
  public SubscriptionExpirationDialogFragment_ViewBinding(
      final SubscriptionExpirationDialogFragment target, View source) {
    // The base binding runs first and binds whatever the base dialog fragment declares.
    super(target, source);

    this.target = target;

    // Reused holder for each clickable view, which needs both a field assignment and a listener on
    // the same instance.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted description names the field in that error.
    target.mPurchaseOptionsContainer = Utils.findRequiredViewAsType(source, R.id.ll_purchase_options_container, "field 'mPurchaseOptionsContainer'", LinearLayout.class);
    target.mServicesDescription = Utils.findRequiredViewAsType(source, R.id.tv_services_description, "field 'mServicesDescription'", TextView.class);
    target.mFaqContainer = Utils.findRequiredViewAsType(source, R.id.ll_faq_container, "field 'mFaqContainer'", LinearLayout.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.tv_info_text, "field 'mInfoText'", TextView.class);
    // Done in two steps, findRequiredView and then castView, so the one View instance gets both
    // the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.ll_buy_extend_full_access, "field 'mBuyExtendedFullAccess' and method 'onExtendFullAccessForFree'");
    target.mBuyExtendedFullAccess = Utils.castView(view, R.id.ll_buy_extend_full_access, "field 'mBuyExtendedFullAccess'", LinearLayout.class);
    buyExtendFullAccessView = view;
    // The debouncing listener ignores clicks repeated in quick succession, so a double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtendFullAccessForFree();
      }
    });
    target.mPurchaseValidationError = Utils.findRequiredViewAsType(source, R.id.tv_purcahse_validation_error, "field 'mPurchaseValidationError'", TextView.class);
    target.mPurchaseValidationErrorContainer = Utils.findRequiredViewAsType(source, R.id.ll_purchase_validation_error_container, "field 'mPurchaseValidationErrorContainer'", LinearLayout.class);
    // The refresh button is both a field and a click target bound to refreshDataFromServer.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mRefreshButton' and method 'refreshDataFromServer'");
    target.mRefreshButton = Utils.castView(view, R.id.btn_refresh, "field 'mRefreshButton'", Button.class);
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshDataFromServer();
      }
    });
    target.mFeatureActivities = Utils.findRequiredViewAsType(source, R.id.ll_feature_circles_activities, "field 'mFeatureActivities'", LinearLayout.class);
    target.mSubscriptionMinPrice = Utils.findRequiredViewAsType(source, R.id.tv_subscription_min_price, "field 'mSubscriptionMinPrice'", TextView.class);
    target.mLifetimePrice = Utils.findRequiredViewAsType(source, R.id.tv_lifetime_price, "field 'mLifetimePrice'", TextView.class);
    // This view is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_buy_lifetime_access, "method 'onBuyLifetimeAccess'");
    buyLifetimeAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyLifetimeAccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_yearly_subscription, "method 'onBuySubscription'");
    buyYearlySubscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuySubscription();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_one_week_pass, "method 'onOneWeek'");
    buyOneWeekPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneWeek();
      }
    });
    // The FAQ rows are layouts, not buttons, but they take clicks the same way.
    view = Utils.findRequiredView(source, R.id.ll_faq_organizational_plan, "method 'onOrganizationplan'");
    faqOrganizationalPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrganizationplan();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq_after_expiration, "method 'onAfterExpiration'");
    faqAfterExpirationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAfterExpiration();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and then cleared before any field is touched, so a repeated unbind hits
    // the exception.
    SubscriptionExpirationDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this the fragment's view fields are null, so fragment code must not use them once
    // unbound.
    target.mPurchaseOptionsContainer = null;
    target.mServicesDescription = null;
    target.mFaqContainer = null;
    target.mInfoText = null;
    target.mBuyExtendedFullAccess = null;
    target.mPurchaseValidationError = null;
    target.mPurchaseValidationErrorContainer = null;
    target.mRefreshButton = null;
    target.mFeatureActivities = null;
    target.mSubscriptionMinPrice = null;
    target.mLifetimePrice = null;

    // Each anonymous listener captures target, so the listeners are removed to stop the views from
    // holding the fragment.
    buyExtendFullAccessView.setOnClickListener(null);
    buyExtendFullAccessView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    buyLifetimeAccessView.setOnClickListener(null);
    buyLifetimeAccessView = null;
    buyYearlySubscriptionView.setOnClickListener(null);
    buyYearlySubscriptionView = null;
    buyOneWeekPassView.setOnClickListener(null);
    buyOneWeekPassView = null;
    faqOrganizationalPlanView.setOnClickListener(null);
    faqOrganizationalPlanView = null;
    faqAfterExpirationView.setOnClickListener(null);
    faqAfterExpirationView = null;

    // Runs last so that the base binding clears its own fields after this class has finished.
    super.unbind();
  }
}
