/*
 * Binding that wires seven toolbar buttons to RichTextControlView. Six buttons get both a
 * debounced click listener and a long-click listener, and the link button gets only the click
 * listener. The one-argument constructor uses the control view itself as the root for finding
 * buttons. unbind removes every listener and drops the references, and a second call throws.
 */
package com.ixdavan.eprivo.utils.ui.text.edittext;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdavan.eprivo.R;

public class RichTextControlView_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind; unbind uses it as its double-call guard.
     */
    private RichTextControlView target;

    /**
     * Views kept only so unbind can detach their listeners.
     */
    private View boldView;
    private View underlineView;
    private View italicView;
    private View clearView;
    private View undoView;
    private View redoView;
    private View linkView;

    /**
     * The control view is its own source because initUI inflates the buttons into it.
     */
    public RichTextControlView_ViewBinding(RichTextControlView target)
    {
        this(target, target);
    }

    public RichTextControlView_ViewBinding(RichTextControlView target, View source)
    {
        this.target = target;

        View view;
        // Throws, quoting this description, if the id is absent from the source layout.
        view = Utils.findRequiredView(source, R.id.bold, "method \'onEditorOptionSelected\' and method \'onEditorOptionsLongClick\'");
        boldView = view;
        // The debouncing listener ignores a repeat click in quick succession, so one tap cannot
        // run a command such as undo twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onEditorOptionSelected(p0);
            }
        });
        // Passes on the target's result, so the long press is consumed when the target returns
        // true.
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                return target.onEditorOptionsLongClick(p0);
            }
        });

        // Underline, italic, clear, undo and redo repeat the bold wiring exactly, each keeping its
        // view for unbind.
        view = Utils.findRequiredView(source, R.id.underline, "method \'onEditorOptionSelected\' and method \'onEditorOptionsLongClick\'");
        underlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onEditorOptionSelected(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                return target.onEditorOptionsLongClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.italic, "method \'onEditorOptionSelected\' and method \'onEditorOptionsLongClick\'");
        italicView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onEditorOptionSelected(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                return target.onEditorOptionsLongClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.clear, "method \'onEditorOptionSelected\' and method \'onEditorOptionsLongClick\'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onEditorOptionSelected(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                return target.onEditorOptionsLongClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.undo, "method \'onEditorOptionSelected\' and method \'onEditorOptionsLongClick\'");
        undoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onEditorOptionSelected(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                return target.onEditorOptionsLongClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.redo, "method \'onEditorOptionSelected\' and method \'onEditorOptionsLongClick\'");
        redoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onEditorOptionSelected(p0);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View p0)
            {
                return target.onEditorOptionsLongClick(p0);
            }
        });

        // Only a click handler here, so a long press on the link button shows no toast.
        view = Utils.findRequiredView(source, R.id.link, "method \'onEditorOptionSelected\'");
        linkView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onEditorOptionSelected(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second unbind fails here because the first one nulls target.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else
        {

            // Cleared before the views, so the guard holds even if a later step throws.
            this.target = null;

            // Removing both listeners stops the buttons from holding a reference to the control
            // view.
            boldView.setOnClickListener(null);
            boldView.setOnLongClickListener(null);
            boldView = null;

            underlineView.setOnClickListener(null);
            underlineView.setOnLongClickListener(null);
            underlineView = null;

            italicView.setOnClickListener(null);
            italicView.setOnLongClickListener(null);
            italicView = null;

            clearView.setOnClickListener(null);
            clearView.setOnLongClickListener(null);
            clearView = null;

            undoView.setOnClickListener(null);
            undoView.setOnLongClickListener(null);
            undoView = null;

            redoView.setOnClickListener(null);
            redoView.setOnLongClickListener(null);
            redoView = null;

            // Only the click listener is cleared, since the link button never got a long-click
            // listener.
            linkView.setOnClickListener(null);
            linkView = null;
            return;
        }
    }
}
