/*
 * Connects S3FileShareActivity's fields to views in its layout and routes taps on five views to
 * activity methods. The base binding runs first for the base activity's views. Then each view is
 * looked up by id, cast to the field's type and, where clickable, given a debouncing click
 * listener that calls the target method. unbind reverses this: it nulls the fields, removes the
 * listeners, then runs the base unbind.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.s3upload;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseLockActivity_ViewBinding;

public class S3FileShareActivity_ViewBinding extends BaseLockActivity_ViewBinding {
  /**
   * Kept so that unbind can clear the fields; it is null afterwards, which makes a second unbind
   * throw.
   */
  private S3FileShareActivity target;

  /**
   * Views that received listeners are held separately so that unbind can detach the listeners
   * after the fields are nulled.
   */
  private View addFilesView;
  private View groupSelectorView;
  private View uploadButtonView;
  private View subtopicSelectorView;
  private View privatizeHelpView;

  public S3FileShareActivity_ViewBinding(S3FileShareActivity target) {
    // With one argument, the activity window's decor view is the root searched, so the content
    // view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public S3FileShareActivity_ViewBinding(S3FileShareActivity target, View source) {
    // The superclass binds the base activity's views first, and its unbind is called last.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.ll_add_selected_files, "field 'mAddselectedFiles' and method 'onAttachmentRequested'");
    target.mAddselectedFiles = Utils.castView(view, R.id.ll_add_selected_files, "field 'mAddselectedFiles'", LinearLayout.class);
    addFilesView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the first, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentRequested();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_selector, "field 'mGroupSelector' and method 'onGroupSelectorSelected'");
    target.mGroupSelector = Utils.castView(view, R.id.tv_group_selector, "field 'mGroupSelector'", TextView.class);
    groupSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupSelectorSelected();
      }
    });
    target.mMembersSummary = Utils.findRequiredViewAsType(source, R.id.tv_members_summary, "field 'mMembersSummary'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload_button, "field 'mUploadButton' and method 'onUploadFiles'");
    target.mUploadButton = Utils.castView(view, R.id.btn_upload_button, "field 'mUploadButton'", Button.class);
    uploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subtopic_selector, "field 'mSubtopicSelector' and method 'onOpenSubtopicFilter'");
    target.mSubtopicSelector = Utils.castView(view, R.id.tv_subtopic_selector, "field 'mSubtopicSelector'", TextView.class);
    subtopicSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSubtopicFilter();
      }
    });
    target.mNoResources = Utils.findRequiredViewAsType(source, R.id.tv_no_resrouces, "field 'mNoResources'", TextView.class);
    target.mNoResourcesCaption = Utils.findRequiredViewAsType(source, R.id.tv_no_resrouces_caption, "field 'mNoResourcesCaption'", TextView.class);
    target.mSendModeIsPrivatized = Utils.findRequiredViewAsType(source, R.id.sw_privatize, "field 'mSendModeIsPrivatized'", SwitchCompat.class);
    // This help icon has no field; it is bound only for its click handler, so only its listener is
    // released in unbind.
    view = Utils.findRequiredView(source, R.id.ic_privatize_help, "method 'onPrivatizeInfo'");
    privatizeHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivatizeInfo();
      }
    });
  }

  @Override
  public void unbind() {
    S3FileShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddselectedFiles = null;
    target.mRecyclerView = null;
    target.mGroupSelector = null;
    target.mMembersSummary = null;
    target.mUploadButton = null;
    target.mSubtopicSelector = null;
    target.mNoResources = null;
    target.mNoResourcesCaption = null;
    target.mSendModeIsPrivatized = null;

    // Detaching the listeners drops their references to the activity, so a view that outlives the
    // binding cannot call into it.
    addFilesView.setOnClickListener(null);
    addFilesView = null;
    groupSelectorView.setOnClickListener(null);
    groupSelectorView = null;
    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    subtopicSelectorView.setOnClickListener(null);
    subtopicSelectorView = null;
    privatizeHelpView.setOnClickListener(null);
    privatizeHelpView = null;

    super.unbind();
  }
}
