/*
 * Binds the views and click handlers of a BackupRecoveryPasswordFragment from an inflated view
 * tree, and clears them again in unbind. The constructor looks up each view by id, assigns it to a
 * field on the target and attaches listeners. The two views that carry listeners are also kept
 * here, so unbind can detach them after the target's fields are nulled. A binding can be unbound
 * only once, because a second call finds target null and throws.
 */
package com.ixdavan.eprivo.ui.setting.general;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.google.android.material.textfield.TextInputLayout;

public class BackupRecoveryPasswordFragment_ViewBinding implements Unbinder {
  private BackupRecoveryPasswordFragment target;

  private View view7f0a0115;

  private View view7f0a0140;

  /**
   * Every lookup uses a required-view helper, so a layout that lacks any of these ids fails here
   * with an error naming the field or method, rather than leaving a null field behind.
   */
  public BackupRecoveryPasswordFragment_ViewBinding(final BackupRecoveryPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_learn_more, "field 'mLearnMore' and method 'onLearnMore'");
    target.mLearnMore = Utils.castView(view, R.id.btn_learn_more, "field 'mLearnMore'", TextView.class);
    view7f0a0115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnMore();
      }
    });
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEditText'", EditText.class);
    target.mTIL = Utils.findRequiredViewAsType(source, R.id.til_password_container, "field 'mTIL'", TextInputLayout.class);
    // The save button gets no field on the target. It is reachable only through this local view
    // and the stored reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave' and method 'onDevOption'");
    view7f0a0140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    // The long-click result comes straight from onDevOption, so that method decides whether the
    // long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onDevOption();
      }
    });
  }

  @Override
  public void unbind() {
    BackupRecoveryPasswordFragment target = this.target;
    // Nulling target before clearing the fields makes any repeat call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mInfoTextView = null;
    target.mLearnMore = null;
    target.mPasswordEditText = null;
    target.mTIL = null;

    view7f0a0115.setOnClickListener(null);
    view7f0a0115 = null;
    view7f0a0140.setOnClickListener(null);
    view7f0a0140.setOnLongClickListener(null);
    view7f0a0140 = null;
  }
}
