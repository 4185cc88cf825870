/*
 * Connects the views of the conversation layout to the fragment's fields and click handlers, on
 * top of what BaseMessageConversationFragment_ViewBinding binds. The constructor looks up each
 * required view in source and casts it to the field's type. For clickable views it attaches a
 * DebouncingOnClickListener that calls the matching fragment method and keeps the view in a field
 * of this object. unbind reverses all of this: it nulls the fragment's fields, detaches each
 * listener, and then lets the base class clear its bindings.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment_ViewBinding;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.QuickMessagingView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ActivityMessagesConversationFragment_ViewBinding extends BaseMessageConversationFragment_ViewBinding {
  /**
   * Set to null by unbind, which makes it the guard against unbinding twice.
   */
  private ActivityMessagesConversationFragment target;

  private View view7f0a035a;

  private View view7f0a05c0;

  private View view7f0a0368;

  private View view7f0a022a;

  private View view7f0a0287;

  private View view7f0a0289;

  public ActivityMessagesConversationFragment_ViewBinding(
      final ActivityMessagesConversationFragment target, View source) {
    // The base class binds its views first, so its fields are already set before these lookups
    // run.
    super(target, source);

    this.target = target;

    View view;
    // Throws if source has no view with this id. The quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.fab_scrolld_down, "field 'mScrollDownButton' and method 'onScrollDown'");
    // castView throws if the found view is not a FloatingActionButton.
    target.mScrollDownButton = Utils.castView(view, R.id.fab_scrolld_down, "field 'mScrollDownButton'", FloatingActionButton.class);
    // The view is held here so unbind can remove its listener. The close icons have no fragment
    // field, so this is the only reference to them.
    view7f0a022a = view;
    // The debouncing listener collapses rapid repeat clicks, so a quick double tap normally calls
    // onScrollDown only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollDown();
      }
    });
    target.mScrollDownButtonLayout = Utils.findRequiredViewAsType(source, R.id.scrolld_down_layout, "field 'mScrollDownButtonLayout'", RelativeLayout.class);
    target.mUnreadIndicatorFab = Utils.findRequiredViewAsType(source, R.id.ic_ac_badge_fab, "field 'mUnreadIndicatorFab'", FloatingActionButton.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.tv_warning_text, "field 'mInfoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info_panel_container, "field 'mInfoPanelContainer' and method 'onInfoPanelContainer'");
    target.mInfoPanelContainer = Utils.castView(view, R.id.ll_info_panel_container, "field 'mInfoPanelContainer'", LinearLayout.class);
    view7f0a0368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoPanelContainer();
      }
    });
    target.mQuickMessagingView = Utils.findRequiredViewAsType(source, R.id.quick_messaging_view, "field 'mQuickMessagingView'", QuickMessagingView.class);
    target.mEditorContainer = Utils.findRequiredViewAsType(source, R.id.ll_editor_container, "field 'mEditorContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_filter_container, "field 'mFilterContainer' and method 'onFilterContainerClicked'");
    target.mFilterContainer = Utils.castView(view, R.id.ll_filter_container, "field 'mFilterContainer'", ViewGroup.class);
    view7f0a035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterContainerClicked();
      }
    });
    target.mFilterLabel = Utils.findRequiredViewAsType(source, R.id.tv_filter_label, "field 'mFilterLabel'", TextView.class);
    target.mFilterByPrefix = Utils.findRequiredViewAsType(source, R.id.tv_filter_by_prefix, "field 'mFilterByPrefix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_subtopic, "field 'mFilterSubtopic' and method 'onOpenSubtopicFilter'");
    target.mFilterSubtopic = Utils.castView(view, R.id.tv_filter_subtopic, "field 'mFilterSubtopic'", TextView.class);
    view7f0a05c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSubtopicFilter();
      }
    });
    target.mNoMessages = Utils.findRequiredViewAsType(source, R.id.tv_no_messages, "field 'mNoMessages'", TextView.class);
    // Bound only to a method: ic_close sets no fragment field, just the onRemoveFilter click.
    view = Utils.findRequiredView(source, R.id.ic_close, "method 'onRemoveFilter'");
    view7f0a0287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_close_info, "method 'onCloseInfoPanel'");
    view7f0a0289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseInfoPanel();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMessagesConversationFragment target = this.target;
    // A second unbind fails fast here instead of calling setOnClickListener on views already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollDownButton = null;
    target.mScrollDownButtonLayout = null;
    target.mUnreadIndicatorFab = null;
    target.mInfoText = null;
    target.mInfoPanelContainer = null;
    target.mQuickMessagingView = null;
    target.mEditorContainer = null;
    target.mFilterContainer = null;
    target.mFilterLabel = null;
    target.mFilterByPrefix = null;
    target.mFilterSubtopic = null;
    target.mNoMessages = null;

    // Clearing each listener drops the anonymous classes that hold the fragment, so the views no
    // longer reach it.
    view7f0a022a.setOnClickListener(null);
    view7f0a022a = null;
    view7f0a0368.setOnClickListener(null);
    view7f0a0368 = null;
    view7f0a035a.setOnClickListener(null);
    view7f0a035a = null;
    view7f0a05c0.setOnClickListener(null);
    view7f0a05c0 = null;
    view7f0a0287.setOnClickListener(null);
    view7f0a0287 = null;
    view7f0a0289.setOnClickListener(null);
    view7f0a0289 = null;

    // The base class clears its own fields last, after this class's fields are gone.
    super.unbind();
  }
}
