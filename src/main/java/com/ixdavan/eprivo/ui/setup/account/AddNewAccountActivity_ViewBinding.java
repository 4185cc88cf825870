/*
 * Binds the add-account activity's views and buttons, following ButterKnife's pattern. The
 * constructor fetches three layout views as typed fields, and fetches the setup button both as a
 * Button field and as a click target. It then wires four buttons to the activity's handlers
 * through debounced listeners. These handlers take no view argument, because each button calls its
 * own method. unbind may run once; it clears the four activity fields, removes the four listeners
 * and then calls the base binding's unbind.
 */
package com.ixdavan.eprivo.ui.setup.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class AddNewAccountActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private AddNewAccountActivity target;

  private View setupEprivoAccountButtonView;

  private View createVirtualView;

  private View addExistingView;

  private View vaInfoView;

  public AddNewAccountActivity_ViewBinding(AddNewAccountActivity target) {
    // The window's decor view is the search root here, so the layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AddNewAccountActivity_ViewBinding(final AddNewAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mAddExistingAccount = Utils.findRequiredViewAsType(source, R.id.ll_add_existing_account, "field 'mAddExistingAccount'", LinearLayout.class);
    target.mSetupEprivoAccountcontainer = Utils.findRequiredViewAsType(source, R.id.ll_setup_eprivo_account_container, "field 'mSetupEprivoAccountcontainer'", LinearLayout.class);
    target.mSetupEprivoAccount = Utils.findRequiredViewAsType(source, R.id.tv_setup_eprivo_account_title, "field 'mSetupEprivoAccount'", TextView.class);
    // The setup button is cast to Button for the activity field, and the uncast view is also kept
    // below so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_setup_eprivo_account, "field 'mSetupEprivoAccountButton' and method 'onSetupEprivoAccount'");
    target.mSetupEprivoAccountButton = Utils.castView(view, R.id.btn_setup_eprivo_account, "field 'mSetupEprivoAccountButton'", Button.class);
    setupEprivoAccountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetupEprivoAccount();
      }
    });
    // The create-virtual, add-existing and info buttons have no activity field, so the references
    // kept by this binding are the only ones unbind can use.
    view = Utils.findRequiredView(source, R.id.btn_create_virtual, "method 'createVirtualAccount'");
    createVirtualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createVirtualAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_existing, "method 'onAddExistingAccount'");
    addExistingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddExistingAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_va_info, "method 'onVAInfo'");
    vaInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVAInfo();
      }
    });
  }

  @Override
  public void unbind() {
    AddNewAccountActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddExistingAccount = null;
    target.mSetupEprivoAccountcontainer = null;
    target.mSetupEprivoAccount = null;
    target.mSetupEprivoAccountButton = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the released activity.
    setupEprivoAccountButtonView.setOnClickListener(null);
    setupEprivoAccountButtonView = null;
    createVirtualView.setOnClickListener(null);
    createVirtualView = null;
    addExistingView.setOnClickListener(null);
    addExistingView = null;
    vaInfoView.setOnClickListener(null);
    vaInfoView = null;

    // The base binding is released only after this level's fields and listeners have been cleared.
    super.unbind();
  }
}
