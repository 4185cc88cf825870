/*
 * Builds an HTMLTextView from a layout attribute that holds markup, and checks that the tags are
 * dropped from the shown text and that the bold tag becomes a bold span.
 */
package com.ixdavan.eprivo.utils.ui.text;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTMLTextViewTest {

    @Test
    public void markupGivenAtConstructionIsShownStyled() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "<b>Inbox</b> (2)").build();

        HTMLTextView view = new HTMLTextView(activity, attrs);

        assertEquals("Inbox (2)", view.getText().toString());
        // Offsets 0 to 5 cover "Inbox", the five characters inside the b tag.
        StyleSpan[] bold = ((Spanned) view.getText()).getSpans(0, 5, StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
    }
}
