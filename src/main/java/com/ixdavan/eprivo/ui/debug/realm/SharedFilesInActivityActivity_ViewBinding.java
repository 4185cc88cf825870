/*
 * Butter Knife binding for SharedFilesInActivityActivity that looks up the RecyclerView and the
 * empty-state text view. It wires no click handlers, since row taps go through the adapter's
 * holders. unbind nulls both fields before releasing the base binding.
 */
package com.ixdavan.eprivo.ui.debug.realm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class SharedFilesInActivityActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private SharedFilesInActivityActivity target;

  @UiThread
  public SharedFilesInActivityActivity_ViewBinding(SharedFilesInActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharedFilesInActivityActivity_ViewBinding(final SharedFilesInActivityActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required: a layout missing recycler or tv_message makes the lookup throw at
    // bind time, naming the field.
    target.mResources = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mResources'", RecyclerView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SharedFilesInActivityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResources = null;
    target.mMessage = null;

    super.unbind();
  }
}
