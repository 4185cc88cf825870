/*
 * Connects DebugMainActivity to its layout. It looks up checkboxes, spinners, text views, a
 * WebView and buttons by resource id, stores them in the activity's fields, and attaches click
 * handlers that call the activity's methods. The buttons that get listeners are also kept in
 * fields of this binding, because unbind needs them to detach those listeners. The superclass
 * binding is built before this class's bindings and released after them.
 */
package com.ixdavan.eprivo.ui.debug;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class DebugMainActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private DebugMainActivity target;

  /**
   * Each of these six fields holds one clickable view so unbind can remove its listener; the last
   * four of those views have no field in the activity.
   */
  private View view2131296417;

  private View view2131296423;

  private View view2131296282;

  private View view2131296580;

  private View view2131296637;

  private View view2131296422;

  /**
   * Binds against the activity's window decor view, so the content view must already be set or the
   * required lookups fail.
   */
  public DebugMainActivity_ViewBinding(DebugMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DebugMainActivity_ViewBinding(final DebugMainActivity target, View source) {
    // The BaseLockActivity binding runs first, so its fields are bound before this class's own
    // lookups.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.mIsAdmin = Utils.findRequiredViewAsType(source, R.id.cb_is_admin, "field 'mIsAdmin'", CheckBox.class);
    target.mShowJSNotifications = Utils.findRequiredViewAsType(source, R.id.cb_show_js_notifications, "field 'mShowJSNotifications'", CheckBox.class);
    target.mPoolkeyFetchEnabled = Utils.findRequiredViewAsType(source, R.id.cb_poolkey_fetch_enabled, "field 'mPoolkeyFetchEnabled'", CheckBox.class);
    target.mBuildInfo = Utils.findRequiredViewAsType(source, R.id.tv_build_info, "field 'mBuildInfo'", TextView.class);
    target.mServiceState = Utils.findRequiredViewAsType(source, R.id.ww_service_state, "field 'mServiceState'", WebView.class);
    target.mRoleSpinner = Utils.findRequiredViewAsType(source, R.id.sp_user_role, "field 'mRoleSpinner'", Spinner.class);
    target.mCreationDateSpinner = Utils.findRequiredViewAsType(source, R.id.sp_creation_date, "field 'mCreationDateSpinner'", Spinner.class);
    target.mVASendLimitSpinner = Utils.findRequiredViewAsType(source, R.id.sp_virtual_address_limit, "field 'mVASendLimitSpinner'", Spinner.class);
    target.mLambdaSpinner = Utils.findRequiredViewAsType(source, R.id.sp_lambda, "field 'mLambdaSpinner'", Spinner.class);
    // A button that has both a field and a handler is found once, cast for the field, kept for
    // unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_loop, "field 'mLoopButton' and method 'onLoopSync'");
    target.mLoopButton = Utils.castView(view, R.id.btn_loop, "field 'mLoopButton'", Button.class);
    view2131296417 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it, so
    // a rapid double tap reaches onLoopSync once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoopSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_loop, "field 'mStatusLoopButton' and method 'onStatusLoopSync'");
    target.mStatusLoopButton = Utils.castView(view, R.id.btn_status_loop, "field 'mStatusLoopButton'", Button.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusLoopSync();
      }
    });
    target.mRatingSummary = Utils.findRequiredViewAsType(source, R.id.tv_rating_summary, "field 'mRatingSummary'", TextView.class);
    target.mRatingRemoteConfig = Utils.findRequiredViewAsType(source, R.id.tv_rating_remote_config, "field 'mRatingRemoteConfig'", TextView.class);
    // These four buttons have handlers but no activity field, so only this binding keeps a
    // reference to them.
    view = Utils.findRequiredView(source, R.id.btn_rate_test, "method 'onExecuteinIO'");
    view2131296282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExecuteinIO();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate_test_inap, "method 'onExecuteinIOInapp'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExecuteinIOInapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_rate_test, "method 'onResetRate'");
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_crash_test, "method 'onCrash'");
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrash();
      }
    });
  }

  @Override
  public void unbind() {
    DebugMainActivity target = this.target;
    // A second unbind fails at once instead of calling setOnClickListener on fields already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIsAdmin = null;
    target.mShowJSNotifications = null;
    target.mPoolkeyFetchEnabled = null;
    target.mBuildInfo = null;
    target.mServiceState = null;
    target.mRoleSpinner = null;
    target.mCreationDateSpinner = null;
    target.mVASendLimitSpinner = null;
    target.mLambdaSpinner = null;
    target.mLoopButton = null;
    target.mStatusLoopButton = null;
    target.mRatingSummary = null;
    target.mRatingRemoteConfig = null;

    // Each anonymous listener holds the activity, so clearing them stops the views from keeping it
    // reachable.
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296282.setOnClickListener(null);
    view2131296282 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;

    // The superclass releases its own bindings last, after this class has cleared everything it
    // set.
    super.unbind();
  }
}
