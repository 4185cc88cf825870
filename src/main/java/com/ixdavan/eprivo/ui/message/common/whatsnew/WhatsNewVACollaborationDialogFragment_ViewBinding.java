/*
 * Links a WhatsNewVACollaborationDialogFragment to views found under a source View and undoes the
 * link on unbind. The constructor lets the base binding run first, then looks up the pager and
 * indicator, which must exist, and wires the info icon only if the layout has one. unbind clears
 * these fields and the listener, then calls the base unbind.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class WhatsNewVACollaborationDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WhatsNewVACollaborationDialogFragment target;

  /**
   * Non-null only when the icon was found, so unbind knows whether a listener must be detached.
   */
  private View vaInfoView;

  public WhatsNewVACollaborationDialogFragment_ViewBinding(
      final WhatsNewVACollaborationDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CircleIndicator.class);
    View view;
    view = source.findViewById(R.id.ic_va_info);
    if (view != null) {
      vaInfoView = view;
      // The debouncing listener drops taps that follow too closely on one another before calling
      // onVaInfoClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onVaInfoClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    WhatsNewVACollaborationDialogFragment target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;

    if (vaInfoView != null) {
      vaInfoView.setOnClickListener(null);
      vaInfoView = null;
    }

    super.unbind();
  }
}
