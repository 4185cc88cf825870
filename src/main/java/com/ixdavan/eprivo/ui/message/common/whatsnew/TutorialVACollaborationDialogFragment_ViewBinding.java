/*
 * Looks up the ViewPager and CircleIndicator of TutorialVACollaborationDialogFragment in an
 * inflated view and later releases them. The constructor lets the base binding handle the
 * inherited views first, then fills the two fields. unbind clears these fields before calling the
 * base unbind.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class TutorialVACollaborationDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private TutorialVACollaborationDialogFragment target;

  @UiThread
  public TutorialVACollaborationDialogFragment_ViewBinding(TutorialVACollaborationDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when an id is missing or has
    // the wrong type, so a layout without these ids fails at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    TutorialVACollaborationDialogFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;

    super.unbind();
  }
}
