/*
 * Binds the milestone dialog's name field to mName on top of the base dialog bindings, and clears
 * it again on unbind; a second unbind throws because the target reference is nulled on the first.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.utils;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class EditMilestoneFragment_ViewBinding extends BaseDialogFragment_ViewBinding {

    private EditMilestoneFragment target;

    public EditMilestoneFragment_ViewBinding(EditMilestoneFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks et_name or it is not an EditText, so the field is never null
        // after construction.
        target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);

    }

    @Override
    public void unbind() {
        EditMilestoneFragment target = this.target;

        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;

        super.unbind();
    }
}
