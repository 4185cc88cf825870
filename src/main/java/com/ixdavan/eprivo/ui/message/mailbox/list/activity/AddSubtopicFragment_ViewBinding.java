/*
 * Connects AddSubtopicFragment's name field to the et_name view found under the given root view,
 * after the base dialog binding's constructor has run, and releases it again in unbind before the
 * base unbind.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class AddSubtopicFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
    private AddSubtopicFragment target;

    public AddSubtopicFragment_ViewBinding(AddSubtopicFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);
    }

    @Override
    public void unbind() {
        AddSubtopicFragment target = this.target;
        // A second unbind call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;

        super.unbind();
    }
}
