/*
 * A formatting toolbar that drives a RichEditorView. Construction inflates the buttons and binds
 * their handlers. Clicks map to editor commands, and long presses show a toast naming each action.
 * bindEditor must be called before the toolbar does anything: clicks before it are ignored, and
 * setHint before it fails on the null editor. Links take two steps. The link button asks the
 * editor for its selection with REQUEST_LINK, and the editor answers through onSelectionResult,
 * which opens LinkEditDialogFragment. Tapping an existing link goes through onLinkClicked instead.
 */
package com.ixdavan.eprivo.utils.ui.text.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.base.BaseActivity;

import org.jsoup.nodes.Element;

import timber.log.Timber;

public class RichTextControlView extends LinearLayout
{
    private static final String TAG = RichTextControlView.class.getSimpleName();
    /**
     * Sent with getSelectionOrParentHtml and checked in onSelectionResult; results with any other
     * code are ignored.
     */
    public static final int REQUEST_LINK = 123124;

    private boolean mIsInitialized;
    /**
     * Null until bindEditor runs.
     */
    RichEditorView mEditor;

    public RichTextControlView(Context context)
    {
        super(context);
        initUI();
    }

    public RichTextControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initUI();
    }

    public RichTextControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initUI();
    }


    private void initUI()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view as root, so the buttons become children that ButterKnife.bind
        // can find.
        inflater.inflate(R.layout.knife_rich_text_view_control_layout, this);
        ButterKnife.bind(this);
        mIsInitialized = true;
        updateUI();
    }




    /**
     * The editor is stored before setHint runs because setHint reads it. Calling this again
     * replaces the editor and its internal listener.
     */
    public void bindEditor(RichEditorView editorView, String hint)
    {

        mEditor = editorView;
        mEditor.setEditorFontSize(18);

        setHint(hint);
        mEditor.setPadding(16, 16, 16, 16);
        mEditor.setContentEditorInternalEventListener(new RichEditorView.ContentEditorInternalEventListener()
        {

           @Override
           public void onLinkClicked(Element element, String href, String text)
           {
               // Copied because the inner onLinkEdited parameter also named text hides this one.
               // Removal targets the link's original text, not any edited text.
               final String finalText = text;

               LinkEditDialogFragment editLinkDialogFragment = LinkEditDialogFragment.newInstance(text, href);
               editLinkDialogFragment.setLinkEditedListener(new LinkEditDialogFragment.LinkEditedListener()
               {
                   @Override
                   public void onLinkEdited(String url, String text)
                   {
                       // insertLink receives the values as edited in the dialog.
                       mEditor.insertLink(url, text);
                   }

                   @Override
                   public void onLinkRemove()
                   {
                       mEditor.removeLink(finalText);
                   }
               });

                // The dialog is shown only when the editor's context is a BaseActivity; otherwise
                // the tap does nothing.
                if (getRichEditor().getContext() instanceof BaseActivity)
                {
                    ((BaseActivity)getRichEditor().getContext()).showDialog(editLinkDialogFragment);
                }

           }

           @Override
           public void onSelectionResult(int requestCode, String result, boolean isSelectionEmpty)
           {
                if(requestCode == REQUEST_LINK)
                {
                    String linkText = isSelectionEmpty?null:result;
                    LinkEditDialogFragment editLinkDialogFragment = LinkEditDialogFragment.newInstance(linkText, null);
                    editLinkDialogFragment.setLinkEditedListener(new LinkEditDialogFragment.LinkEditedListener()
                    {
                        @Override
                        public void onLinkEdited(String url, String text)
                        {
                            mEditor.insertLink(url, text);
                        }

                        // Nothing to remove, since this dialog creates a new link.
                        @Override
                        public void onLinkRemove()
                        {}
                    });

                    if (getRichEditor().getContext() instanceof BaseActivity)
                    {
                        ((BaseActivity)getRichEditor().getContext()).showDialog(editLinkDialogFragment);
                    }
                }
           }
       });

        mEditor.setOnDecorationChangeListener((text, types) ->
         {
             Timber.d( "onStateChangeListener() called with: text = [undisclosed], types = []");
             for(RichEditorView.Type type:types)
             {
                 switch (type)
                 {
                     case BOLD:
                         break;
                     case ITALIC:
                         break;
                     case UNDERLINE:
                         break;
                 }
             }
         });

    } // bindEditor

    /**
     * Requires bindEditor first.
     */
    public void setHint(String hint)
    {
        mEditor.setPlaceholder(hint);
    }

    /**
     * Only the link button works in two steps; its result arrives later through onSelectionResult.
     */
    @OnClick({R.id.bold, R.id.underline, R.id.italic, R.id.clear, R.id.undo, R.id.redo, R.id.link})
    void onEditorOptionSelected(View v)
    {
        // Buttons stay inert until an editor is bound.
        if (mEditor != null)
        {
            switch (v.getId())
            {
                case R.id.bold:
                    mEditor.setBold();
                    break;
                case R.id.clear:
                    mEditor.removeFormat();
                    break;
                case R.id.italic:
                    mEditor.setItalic();
                    break;
                case R.id.link:
                    mEditor.getSelectionOrParentHtml(REQUEST_LINK);
                    break;
                case R.id.redo:
                    mEditor.redo();
                    break;
                case R.id.underline:
                    mEditor.setUnderline();
                    break;
                case R.id.undo:
                    mEditor.undo();
                    break;
            }
        }
    }

    /**
     * Unlike clicks, this does not need a bound editor.
     */
    @OnLongClick({R.id.bold, R.id.underline, R.id.italic,  R.id.clear, R.id.undo, R.id.redo})
    boolean onEditorOptionsLongClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bold:
                Toast.makeText(getContext(), R.string.toast_bold, Toast.LENGTH_SHORT).show();
                break;
            case R.id.clear:
                Toast.makeText(getContext(), R.string.toast_format_clear, Toast.LENGTH_SHORT).show();
                break;
            case R.id.italic:
                Toast.makeText(getContext(), R.string.toast_italic, Toast.LENGTH_SHORT).show();
                break;
            case R.id.link:
                Toast.makeText(getContext(), R.string.toast_link, Toast.LENGTH_SHORT).show();
                break;
            case R.id.redo:
                Toast.makeText(getContext(), R.string.toast_redo, Toast.LENGTH_SHORT).show();
                break;
            case R.id.underline:
                Toast.makeText(getContext(), R.string.toast_underline, Toast.LENGTH_SHORT).show();
                break;
            case R.id.undo:
                Toast.makeText(getContext(), R.string.toast_undo, Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning true consumes the long press, so it does not also count as a click.
        return true;
    }



    public RichEditorView getRichEditor()
    {
        return mEditor;
    }


    /**
     * Has no body; initUI calls it after binding.
     */
    public void updateUI()
    {
    }
}
