/*
 * Static helpers for views that keep no state. They read colours and drawables from the current
 * theme, convert sizes, turn colours to and from hex text, style menu titles and text views, label
 * file-type icons, and show or hide the soft keyboard.
 */
package com.ixdavan.eprivo.ui.view.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.utils.RegexUtils;

import java.util.Locale;

/**
 * Theme, colour, size and keyboard helpers for views.
 */
public final class UIUtils {

    /**
     * Private, so the class cannot be instantiated.
     */
    private UIUtils() {
    }

    /**
     * The colour the current theme gives the attribute.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so an attribute that points at another attribute or a
        // resource is resolved as far as it goes.
        context.getTheme().resolveAttribute(attr, value, true);
        // A direct colour value already holds the ARGB colour in data.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Otherwise the colour resource is loaded by id with the theme; with no resource id, data
        // is returned as it is.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId, context.getTheme()) : value.data;
    }

    /**
     * The drawable resource the current theme gives the attribute.
     */
    public static int getThemeDrawableFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // 0 when the theme gives the attribute no resource.
        return value.resourceId;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not the context's, and rounds to the nearest pixel; for
        // example, 3 dp at density 2.625 is 7.875, which gives 8.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The screen height in dp.
     */
    public static int getHeightDp(Context context) {
        return context.getResources().getConfiguration().screenHeightDp;
    }

    public static boolean isXLargeDisplay(Context context) {
        // Masks out the size bits. XLARGE is the largest size constant here, so the comparison
        // accepts xlarge and any larger value.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * "#RRGGBB" for the colour; a null colour counts as black.
     */
    public static String colorHex(Integer color) {
        // The mask drops the alpha byte; for example, 0xFF336699 gives "#336699", and a null
        // colour gives "#000000".
        return String.format(Locale.US, "#%06X", 0xFFFFFF & (color == null ? 0 : color));
    }

    /**
     * The colour of a "#RRGGBB" value, or 0 when it cannot be read.
     */
    public static int hexToIntColor(String hex) {
        try {
            // Null or empty gives 0 without parsing. parseColor throws IllegalArgumentException
            // for text it cannot read, such as "#12345", and that also gives 0, the same value as
            // transparent black.
            return TextUtils.isEmpty(hex) ? 0 : Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * A colour that stays the same for the same text.
     */
    public static int stringTocolor(String value) {
        // A null value uses hash 0, which gives hue 0. The remainder can be negative, so abs keeps
        // the hue in 0 to 359; for example, hash -725 gives -5 and hue 5. Saturation and value are
        // fixed, so only the hue varies.
        int hash = value == null ? 0 : value.hashCode();
        return Color.HSVToColor(new float[]{Math.abs(hash % 360), 0.35f, 0.95f});
    }

    /**
     * Colours the item's title, in bold when asked.
     */
    public static void colorMenuItemTitle(MenuItem item, int color, boolean bold) {
        // With no item or no title there is nothing to colour, so the item is left unchanged.
        if (item == null || item.getTitle() == null) {
            return;
        }
        // The title is rebuilt from plain text, so any spans it had before are dropped.
        SpannableString title = new SpannableString(item.getTitle().toString());
        title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        item.setTitle(title);
    }

    public static void setAccented(TextView textView, boolean accented, int style, int accentedStyle) {
        // Only swaps the text appearance; both styles are style resource ids.
        TextViewCompat.setTextAppearance(textView, accented ? accentedStyle : style);
    }

    /**
     * Labels the icon with the type of the file, taken from its mime type, e.g. "PDF".
     */
    public static void getFileTypeIconRes(Context context, TextView icon, String mimeType) {
        // Keeps the part after the first slash; for example, "application/pdf" gives "PDF". With
        // no slash, indexOf gives -1, so the whole mime type is used; null or empty gives an empty
        // label.
        String type = TextUtils.isEmpty(mimeType) ? "" : mimeType.substring(mimeType.indexOf('/') + 1);
        icon.setText(type.toUpperCase(Locale.US));
    }

    /**
     * Labels the icon with the extension of the resource's file name, e.g. "PDF".
     */
    public static void getFileTypeIconRes(Context context, TextView icon, MessageResource resource) {
        // The resource must not be null. The label is whatever getFileExtension returns for the
        // name, upper-cased.
        icon.setText(RegexUtils.getFileExtension(resource.getName()).toUpperCase(Locale.US));
    }

    public static void showKeyboard(View view) {
        // Focus comes first, because the input method shows only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then nothing happens.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token, so the view must be attached to a window for the
            // keyboard to be hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
