/*
 * Looks up the ViewPager and CircleIndicator of TutorialVAEmailDialogFragment in an inflated view
 * and later releases them. The base binding runs first for the inherited views. unbind clears the
 * two fields before the base ones.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class TutorialVAEmailDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private TutorialVAEmailDialogFragment target;

  @UiThread
  public TutorialVAEmailDialogFragment_ViewBinding(TutorialVAEmailDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Fails with the quoted field description if an id is missing or has the wrong type, so a bad
    // layout fails at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    TutorialVAEmailDialogFragment target = this.target;
    // target is set to null on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;

    super.unbind();
  }
}
