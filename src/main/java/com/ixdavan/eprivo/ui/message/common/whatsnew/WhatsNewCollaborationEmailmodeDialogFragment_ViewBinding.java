/*
 * Looks up the email-mode collaboration dialog's pager and page indicator in its inflated view,
 * after the base binding handles the shared dialog views. It nulls both on unbind so the fragment
 * no longer holds those views.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class WhatsNewCollaborationEmailmodeDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WhatsNewCollaborationEmailmodeDialogFragment target;

  @UiThread
  public WhatsNewCollaborationEmailmodeDialogFragment_ViewBinding(
      WhatsNewCollaborationEmailmodeDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if the layout lacks the id or the view found there has a different type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    WhatsNewCollaborationEmailmodeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind fail the check above.
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;

    super.unbind();
  }
}
