/*
 * Binds the username dialog's four name EditText fields from a root view and clears them on
 * unbind. The parent binding handles the base dialog's views. No listeners are attached here, so
 * unbind only nulls fields.
 */
package com.ixdavan.eprivo.ui.setting.account;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class EditUsernameDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding
{
    private EditUsernameDialogFragment target;

    public EditUsernameDialogFragment_ViewBinding(EditUsernameDialogFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // Each lookup throws if the layout lacks the id or the view is not an EditText.
        target.mFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mFirstName'", EditText.class);
        target.mMiddleName = Utils.findRequiredViewAsType(source, R.id.et_middle_name, "field 'mMiddleName'", EditText.class);
        target.mLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mLastName'", EditText.class);
        target.mSuffix = Utils.findRequiredViewAsType(source, R.id.et_suffix, "field 'mSuffix'", EditText.class);
    }

    @Override
    public void unbind()
    {
        EditUsernameDialogFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFirstName = null;
        target.mMiddleName = null;
        target.mLastName = null;
        target.mSuffix = null;

        super.unbind();
    }
}
