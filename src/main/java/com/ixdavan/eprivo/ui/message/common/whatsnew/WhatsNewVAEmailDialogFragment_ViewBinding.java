/*
 * Binds the pager and indicator of a WhatsNewVAEmailDialogFragment from a source View after the
 * base binding has set up its own views. On unbind it clears both fields before the base unbind
 * runs.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

import me.relex.circleindicator.CircleIndicator;

public class WhatsNewVAEmailDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private WhatsNewVAEmailDialogFragment target;

  public WhatsNewVAEmailDialogFragment_ViewBinding(WhatsNewVAEmailDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    WhatsNewVAEmailDialogFragment target = this.target;
    // target is set to null on the first unbind, so a repeated call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicator = null;

    super.unbind();
  }
}
