package com.ixdavan.eprivo.ui.message.privacycircle.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class EditActivityCircleActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  private EditActivityCircleActivity target;

  private View viewLlMembers;

  @UiThread
  public EditActivityCircleActivity_ViewBinding(EditActivityCircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivityCircleActivity_ViewBinding(final EditActivityCircleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'mSubject'", EditText.class);
    target.mFromAccountSpinner = Utils.findRequiredViewAsType(source, R.id.sp_from_account, "field 'mFromAccountSpinner'", Spinner.class);
    target.mPrivacyCircleSpinner = Utils.findRequiredViewAsType(source, R.id.sp_privacy_circle, "field 'mPrivacyCircleSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ll_members, "field 'mMembersContainer' and method 'onMembersClicked'");
    target.mMembersContainer = Utils.castView(view, R.id.ll_members, "field 'mMembersContainer'", LinearLayout.class);
    viewLlMembers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMembersClicked();
      }
    });
    target.mMembersSummary = Utils.findRequiredViewAsType(source, R.id.tv_members_summary, "field 'mMembersSummary'", TextView.class);
    target.mPrivateByDefault = Utils.findRequiredViewAsType(source, R.id.sw_private_by_default, "field 'mPrivateByDefault'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    EditActivityCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubject = null;
    target.mFromAccountSpinner = null;
    target.mPrivacyCircleSpinner = null;
    target.mMembersContainer = null;
    target.mMembersSummary = null;
    target.mPrivateByDefault = null;

    viewLlMembers.setOnClickListener(null);
    viewLlMembers = null;

    super.unbind();
  }
}
