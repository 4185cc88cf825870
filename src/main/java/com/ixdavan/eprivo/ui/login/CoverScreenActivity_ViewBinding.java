/*
 * Connects the start screen's views to its fields and click handlers. The constructor finds the
 * pager and indicator by ID and wires the sign-in and create-account buttons to their methods. It
 * keeps the two buttons so unbind can later remove their listeners and clear every reference
 * before the base binding unbinds. A missing view throws at lookup time, not on first use.
 */
package com.ixdavan.eprivo.ui.login;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class CoverScreenActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private CoverScreenActivity target;

  private View btnSignInView;

  private View btnCreateAccountView;

  public CoverScreenActivity_ViewBinding(CoverScreenActivity target) {
    // The search root is the window's decor view, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CoverScreenActivity_ViewBinding(final CoverScreenActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_getting_started, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onSignInClicked'");
    btnSignInView = view;
    // A debouncing listener ignores a rapid repeat tap, so a double tap starts the login screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_account, "method 'onCreateAccountClicked'");
    btnCreateAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CoverScreenActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;

    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnCreateAccountView.setOnClickListener(null);
    btnCreateAccountView = null;

    super.unbind();
  }
}
