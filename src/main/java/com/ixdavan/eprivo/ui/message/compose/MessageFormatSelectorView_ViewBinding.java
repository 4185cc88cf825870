/*
 * Binds the six view fields of MessageFormatSelectorView from a root view and sends clicks on the
 * text and voice containers to onFormatChanged. The clicked view is passed along so that its id
 * picks the format. The two containers are also kept here so unbind can detach their listeners.
 * unbind may run only once, and a second call throws.
 */
package com.ixdavan.eprivo.ui.message.compose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class MessageFormatSelectorView_ViewBinding implements Unbinder {
  private MessageFormatSelectorView target;

  private View textFormatView;

  private View voiceFormatView;

  /**
   * The selector view is its own root, since its layout is inflated into itself.
   */
  public MessageFormatSelectorView_ViewBinding(MessageFormatSelectorView target) {
    this(target, target);
  }

  public MessageFormatSelectorView_ViewBinding(final MessageFormatSelectorView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_text_format, "field 'mTextFormat' and method 'onFormatChanged'");
    target.mTextFormat = Utils.castView(view, R.id.ll_text_format, "field 'mTextFormat'", LinearLayout.class);
    textFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormatChanged(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice_format, "field 'mVoiceFormat' and method 'onFormatChanged'");
    target.mVoiceFormat = Utils.castView(view, R.id.ll_voice_format, "field 'mVoiceFormat'", LinearLayout.class);
    voiceFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormatChanged(p0);
      }
    });
    target.mTextFormatIcon = Utils.findRequiredViewAsType(source, R.id.ic_text_format, "field 'mTextFormatIcon'", TextView.class);
    target.mVoiceFormatIcon = Utils.findRequiredViewAsType(source, R.id.ic_voice_format, "field 'mVoiceFormatIcon'", TextView.class);
    target.mTextLabel = Utils.findRequiredViewAsType(source, R.id.tv_text_format_label, "field 'mTextLabel'", TextView.class);
    target.mVoiceLabel = Utils.findRequiredViewAsType(source, R.id.tv_voice_format_label, "field 'mVoiceLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageFormatSelectorView target = this.target;
    // Clearing target first makes a repeated unbind throw. This binding has no base class, so
    // nothing runs after the listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextFormat = null;
    target.mVoiceFormat = null;
    target.mTextFormatIcon = null;
    target.mVoiceFormatIcon = null;
    target.mTextLabel = null;
    target.mVoiceLabel = null;

    textFormatView.setOnClickListener(null);
    textFormatView = null;
    voiceFormatView.setOnClickListener(null);
    voiceFormatView = null;
  }
}
