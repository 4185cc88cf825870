/*
 * ButterKnife binding for a plan row. The constructor looks up seven views by id in the row and
 * assigns them to the holder's fields, and unbind releases them again. Each binder serves a single
 * target and can be cleared only once.
 */
package com.ixdavan.eprivo.ui.billing;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class PlansAdapter$PlanHolder_ViewBinding implements Unbinder {
  private PlansAdapter.PlanHolder target;

  @UiThread
  public PlansAdapter$PlanHolder_ViewBinding(PlansAdapter.PlanHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so the layout and the field types must stay in step.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'mNotes'", TextView.class);
    target.mTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms_and_conditions, "field 'mTerms'", TextView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'mPrivacyPolicy'", TextView.class);
    target.mDescriptionWebView = Utils.findRequiredViewAsType(source, R.id.wv_description, "field 'mDescriptionWebView'", WebView.class);
    target.mCardContent = Utils.findRequiredViewAsType(source, R.id.rl_card_content, "field 'mCardContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlansAdapter.PlanHolder target = this.target;
    // The target is cleared before the fields, which makes a second unbind throw instead of
    // repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSummary = null;
    target.mNotes = null;
    target.mTerms = null;
    target.mPrivacyPolicy = null;
    target.mDescriptionWebView = null;
    target.mCardContent = null;
  }
}
