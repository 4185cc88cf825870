/*
 * Connects the account-type chooser's layout views to its fields and its single click handler,
 * following ButterKnife's binding pattern. The constructor looks up each view by id under the
 * source view. It stores five rows as LinearLayout fields and two text views as TextView fields.
 * It gives seven rows a debounced click listener that forwards to onAccountTypeClicked, which
 * receives the clicked view so it can tell the rows apart. The binding keeps its own references to
 * those seven views so unbind can detach their listeners. unbind may run only once; it clears the
 * activity's fields before delegating to the base binding.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class AccountTypeChooserActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, and a null here means the binding has already
   * been released.
   */
  private AccountTypeChooserActivity target;

  /**
   * Each listener-holding view is kept here as well as in the activity field, so unbind can still
   * reach it after nulling the activity's fields.
   */
  private View aolContainerView;

  private View googleContainerView;

  private View iCloudContainerView;

  private View outlookContainerView;

  private View yahooContainerView;

  private View otherView;

  private View microsoft365View;

  public AccountTypeChooserActivity_ViewBinding(AccountTypeChooserActivity target) {
    // With only the activity given, the window's decor view is the search root, so the content
    // view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AccountTypeChooserActivity_ViewBinding(final AccountTypeChooserActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when the id is absent from the layout, and
    // the description string is used in that error message.
    view = Utils.findRequiredView(source, R.id.ll_account_type_aol, "field 'mAolContainer' and method 'onAccountTypeClicked'");
    target.mAolContainer = Utils.castView(view, R.id.ll_account_type_aol, "field 'mAolContainer'", LinearLayout.class);
    aolContainerView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a double tap reaches onAccountTypeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_type_google, "field 'mGoogleContainer' and method 'onAccountTypeClicked'");
    target.mGoogleContainer = Utils.castView(view, R.id.ll_account_type_google, "field 'mGoogleContainer'", LinearLayout.class);
    googleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_type_icloud, "field 'mICloudContainer' and method 'onAccountTypeClicked'");
    target.mICloudContainer = Utils.castView(view, R.id.ll_account_type_icloud, "field 'mICloudContainer'", LinearLayout.class);
    iCloudContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_type_outlook, "field 'mOutlookContainer' and method 'onAccountTypeClicked'");
    target.mOutlookContainer = Utils.castView(view, R.id.ll_account_type_outlook, "field 'mOutlookContainer'", LinearLayout.class);
    outlookContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_type_yahoo, "field 'mYahooContainer' and method 'onAccountTypeClicked'");
    target.mYahooContainer = Utils.castView(view, R.id.ll_account_type_yahoo, "field 'mYahooContainer'", LinearLayout.class);
    yahooContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountTypeClicked(p0);
      }
    });
    // The footer and title are bound only as fields with no listener, so unbind nulls them but has
    // nothing to detach.
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.tv_footer, "field 'mFooter'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // The other and microsoft365 rows are bound only for clicks, with no activity field, so this
    // binding holds the only reference used later in unbind.
    view = Utils.findRequiredView(source, R.id.ll_account_type_other, "method 'onAccountTypeClicked'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountTypeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_type_microsoft365, "method 'onAccountTypeClicked'");
    microsoft365View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountTypeClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountTypeChooserActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAolContainer = null;
    target.mGoogleContainer = null;
    target.mICloudContainer = null;
    target.mOutlookContainer = null;
    target.mYahooContainer = null;
    target.mFooter = null;
    target.mTitle = null;

    // Each listener is cleared before its reference is dropped, so the view no longer holds an
    // anonymous listener that points at the activity.
    aolContainerView.setOnClickListener(null);
    aolContainerView = null;
    googleContainerView.setOnClickListener(null);
    googleContainerView = null;
    iCloudContainerView.setOnClickListener(null);
    iCloudContainerView = null;
    outlookContainerView.setOnClickListener(null);
    outlookContainerView = null;
    yahooContainerView.setOnClickListener(null);
    yahooContainerView = null;
    otherView.setOnClickListener(null);
    otherView = null;
    microsoft365View.setOnClickListener(null);
    microsoft365View = null;

    // The base binding is released last, after this level's fields and listeners.
    super.unbind();
  }
}
