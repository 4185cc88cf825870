/*
 * Butter Knife-style binding that fills the fragment's two text fields and visit button from its
 * view and sends button clicks to onVisitLink through a debouncing listener. unbind reverses this
 * and then runs the base binding's unbind. Calling unbind a second time throws.
 */
package com.ixdavan.eprivo.utils.ui.text.edittext;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment_ViewBinding;

public class LinkEditDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding
{

    private LinkEditDialogFragment target;
    private View visitLinkView;

    public LinkEditDialogFragment_ViewBinding(LinkEditDialogFragment target, View source)
    {
        super(target, source);
        this.target = target;

        target.mLinkTextET = Utils.findRequiredViewAsType(source, R.id.et_link_text, "field 'mLinkTextET'", EditText.class);
        target.mLinkUrlET = Utils.findRequiredViewAsType(source, R.id.et_link_url, "field 'mLinkUrlET'", EditText.class);
        View view;
        // Fails with the given description if the id is missing or the view is not a Button. The
        // raw view is kept so its listener can be removed later.
        target.mVisitLink = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_visit_link, "field 'mVisitLink' and method 'onVisitLink'"), R.id.btn_visit_link, "field 'mVisitLink'", Button.class);
        visitLinkView = view;
        // The debouncing listener suppresses a repeat click that arrives in quick succession, so a
        // double tap cannot open the URL twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onVisitLink();
            }
        });
    }

    @Override
    public void unbind()
    {
        LinkEditDialogFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {

            // Cleared first, so a later unbind call hits the guard above.
            this.target = null;

            target.mLinkTextET = null;
            target.mLinkUrlET = null;
            target.mVisitLink = null;


            // Detaching the listener stops the button from holding a reference back to the
            // fragment.
            visitLinkView.setOnClickListener(null);
            visitLinkView = null;
            super.unbind();

            return;
        }
    }


}
