/*
 * Wires the circle-creation dialog's views into its fields with Butter Knife, on top of the base
 * dialog bindings. The constructor looks up the category spinner, the name field, the
 * selected-color image and the members layout in the inflated source view. It also attaches a
 * debounced click handler that forwards taps on the members layout to onViewMembers. unbind
 * reverses this: it clears the fields and the listener, then hands off to the base binding. It may
 * be called only once.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class CreateCircleDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {

    private CreateCircleDialogFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same members-layout view it was
     * set on.
     */
    private View view;

    public CreateCircleDialogFragment_ViewBinding(CreateCircleDialogFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mCategorySpinner = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'mCategorySpinner'", Spinner.class);
        target.mCircleName = Utils.findRequiredViewAsType(source, R.id.et_sphere_name, "field 'mCircleName'", EditText.class);
        target.mSelectedColorBtn = Utils.findRequiredViewAsType(source, R.id.btn_selected_color, "field 'mSelectedColorBtn'", ImageView.class);
        // Looked up once as a plain View because the same view serves both the field and the click
        // handler; the cast on the next line throws if the layout holds a different widget type.
        view = Utils.findRequiredView(source, R.id.ll_view_membrs, "field 'mViewMembersLayout' and method 'onViewMembers'");
        target.mViewMembersLayout = Utils.castView(view, R.id.ll_view_membrs, "field 'mViewMembersLayout'", LinearLayout.class);
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewMembers();
            }
        });

    }

    @Override
    public void unbind() {
        CreateCircleDialogFragment target = this.target;

        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCategorySpinner = null;
        target.mCircleName = null;
        target.mSelectedColorBtn = null;
        target.mViewMembersLayout = null;

        view.setOnClickListener(null);
        view = null;

        // The base binding is released last, after this class has cleared its own fields.
        super.unbind();
    }
}
