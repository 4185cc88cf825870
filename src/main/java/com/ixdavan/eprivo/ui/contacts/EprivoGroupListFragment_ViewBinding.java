/*
 * Attaches the fragment's expandable list, message text and section container to views found by id
 * under the given root, and nulls them on unbind. initUI and adapter installation read these
 * fields, so binding must come first; a missing or wrongly typed view throws here, and a repeated
 * unbind throws.
 */
package com.ixdavan.eprivo.ui.contacts;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class EprivoGroupListFragment_ViewBinding implements Unbinder {
  private EprivoGroupListFragment target;

  public EprivoGroupListFragment_ViewBinding(EprivoGroupListFragment target, View source) {
    this.target = target;

    target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mExpandableListView'", ExpandableListView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mMessage'", TextView.class);
    target.mSectionContainer = Utils.findRequiredViewAsType(source, R.id.ll_section_container, "field 'mSectionContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    EprivoGroupListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandableListView = null;
    target.mMessage = null;
    target.mSectionContainer = null;
  }
}
