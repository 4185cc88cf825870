/*
 * Binds the collaboration dialog's ViewPager and CircleIndicator from its inflated view, after the
 * base dialog binding handles the shared views. It nulls both fields again on unbind.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class WhatsNewCollaborationDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WhatsNewCollaborationDialogFragment target;

  @UiThread
  public WhatsNewCollaborationDialogFragment_ViewBinding(WhatsNewCollaborationDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so
    // the layout must contain both viewpager and indicator.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    WhatsNewCollaborationDialogFragment target = this.target;
    // A second unbind is rejected because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;

    super.unbind();
  }
}
