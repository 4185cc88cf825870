package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class AddNewMemberActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private AddNewMemberActivity target;

  private View viewBtnAdd;

  @UiThread
  public AddNewMemberActivity_ViewBinding(AddNewMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewMemberActivity_ViewBinding(final AddNewMemberActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmail'", EditText.class);
    target.mMembersSummary = Utils.findRequiredViewAsType(source, R.id.tv_members_summary, "field 'mMembersSummary'", TextView.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddAddress'");
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddress();
      }
    });
  }

  @Override
  public void unbind() {
    AddNewMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;
    target.mMembersSummary = null;
    target.mTabs = null;
    target.mViewPager = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;

    super.unbind();
  }
}
