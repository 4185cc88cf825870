/*
 * Connects AboutNonPrivateInboxActivity's view fields to views in its layout and routes button
 * taps to onAskContactPermission. Each lookup fails at bind time if the id is missing or the view
 * has the wrong type. unbind reverses every assignment and click listener and may run only once.
 */
package com.ixdavan.eprivo.ui.message.mailbox;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class AboutNonPrivateInboxActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private AboutNonPrivateInboxActivity target;

  private View mRecalculateView;

  @UiThread
  public AboutNonPrivateInboxActivity_ViewBinding(AboutNonPrivateInboxActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole inflated
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutNonPrivateInboxActivity_ViewBinding(final AboutNonPrivateInboxActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessageText'", TextView.class);
    target.mRecommendationContainer = Utils.findRequiredViewAsType(source, R.id.ll_recommendation_container, "field 'mRecommendationContainer'", LinearLayout.class);
    View view;
    // One lookup serves both the button field and the click handler, so the same view is cast and
    // also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_ask_contact_permission, "field 'mRecalculate' and method 'onAskContactPermission'");
    target.mRecalculate = Utils.castView(view, R.id.btn_ask_contact_permission, "field 'mRecalculate'", Button.class);
    mRecalculateView = view;
    // The debouncing listener drops a further click that arrives before the current one has been
    // handled, so one tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAskContactPermission();
      }
    });
  }

  @Override
  public void unbind() {
    AboutNonPrivateInboxActivity target = this.target;
    // A second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageText = null;
    target.mRecommendationContainer = null;
    target.mRecalculate = null;

    // Removing the listener drops the view's reference to the activity through the click callback.
    mRecalculateView.setOnClickListener(null);
    mRecalculateView = null;

    super.unbind();
  }
}
