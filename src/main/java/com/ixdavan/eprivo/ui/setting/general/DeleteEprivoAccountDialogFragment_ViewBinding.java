/*
 * Binds the delete-account dialog's views to fields on the fragment and clears them again. The
 * constructor first lets the base binding attach its own views, then looks up five views in the
 * given root by id: two radio buttons, a message text, a content layout and an acknowledgement
 * switch. unbind undoes this in reverse order and may run only once per binding.
 */
package com.ixdavan.eprivo.ui.setting.general;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class DeleteEprivoAccountDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private DeleteEprivoAccountDialogFragment target;

  /**
   * Every lookup throws if the id is absent or the view has another type, and the error text names
   * the field, so a layout change fails here rather than as a later null.
   */
  public DeleteEprivoAccountDialogFragment_ViewBinding(
      DeleteEprivoAccountDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mKeepFoldersRB = Utils.findRequiredViewAsType(source, R.id.rb_keep_folders, "field 'mKeepFoldersRB'", RadioButton.class);
    target.mDeleteFoldersRB = Utils.findRequiredViewAsType(source, R.id.rb_delete_folders, "field 'mDeleteFoldersRB'", RadioButton.class);
    target.mMainMessage = Utils.findRequiredViewAsType(source, R.id.tv_main_message, "field 'mMainMessage'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContent'", LinearLayout.class);
    target.mAcknowledgement = Utils.findRequiredViewAsType(source, R.id.sw_acknowledgement, "field 'mAcknowledgement'", SwitchCompat.class);
  }

  /**
   * Clearing target before the fields makes a second unbind call hit the exception; the base class
   * unbinds last, after this class's own fields.
   */
  @Override
  public void unbind() {
    DeleteEprivoAccountDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeepFoldersRB = null;
    target.mDeleteFoldersRB = null;
    target.mMainMessage = null;
    target.mContent = null;
    target.mAcknowledgement = null;

    super.unbind();
  }
}
