/*
 * Binds the settings ListView of a SettingsAccountListFragment by id from the given root view, and
 * clears it again on unbind.
 */
package com.ixdavan.eprivo.ui.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class SettingsAccountListFragment_ViewBinding implements Unbinder {
  private SettingsAccountListFragment target;

  public SettingsAccountListFragment_ViewBinding(final SettingsAccountListFragment target, View source) {
    this.target = target;

    target.mSettingsList = Utils.findRequiredViewAsType(source, R.id.lv_settings, "field 'mSettingsList'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsAccountListFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsList = null;
  }
}
