/*
 * A text view that, whichever of its constructors runs, parses its starting text as HTML and shows
 * the styled result in place of the raw markup.
 */
package com.ixdavan.eprivo.utils.ui.text;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HTMLTextView extends AppCompatTextView
{
    public HTMLTextView(Context context)
    {
        super(context);
        init();
    }

    public HTMLTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HTMLTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init()
    {
        // Only text present at construction is converted, such as text from layout attributes;
        // later setText calls show markup as typed, and toString drops any spans already on the
        // text.
        setText(Html.fromHtml(getText().toString()));
    }

}
