/*
 * Looks up the username field, the domain text view and the activate button in the activity's view
 * tree, stores the first two on the activity and routes the button's click and long press to it.
 * unbind reverses this, clearing the fields and listeners, and may be called only once.
 */
package com.ixdavan.eprivo.ui.setup.virtualaddress;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class VirtualAddressSetupActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private VirtualAddressSetupActivity target;

  private View viewActivateVaAccount;

  public VirtualAddressSetupActivity_ViewBinding(VirtualAddressSetupActivity target) {
    // With no explicit source view, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VirtualAddressSetupActivity_ViewBinding(final VirtualAddressSetupActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or has another type, and the quoted text
    // names the field in that error.
    target.mUsernameET = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'mUsernameET'", EditText.class);
    target.mEprivoDomain = Utils.findRequiredViewAsType(source, R.id.tv_eprivo_domain, "field 'mEprivoDomain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_activate_va_account, "method 'onActivatAccount' and method 'onForceActivateAccount'");
    viewActivateVaAccount = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not start onActivatAccount twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActivatAccount();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onForceActivateAccount();
      }
    });
  }

  @Override
  public void unbind() {
    VirtualAddressSetupActivity target = this.target;
    // A second unbind fails because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameET = null;
    target.mEprivoDomain = null;

    // Removing both listeners drops the button's references to the activity, and the base bindings
    // are released last.
    viewActivateVaAccount.setOnClickListener(null);
    viewActivateVaAccount.setOnLongClickListener(null);
    viewActivateVaAccount = null;

    super.unbind();
  }
}
