/*
 * Small view setters that tolerate a null view and skip updates when the view already shows the
 * requested value. The int variants track the last resource id in the view tag.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressWarnings("UnusedDeclaration")
public class BindUtils {

    public static void bindText(TextView textView, String text) {
        if (textView == null)
            return;
        // The text is set only when the current text differs from the new string.
        if (!textView.getText().equals(text))
            textView.setText(text);
    }

    // The view tag remembers the last bound resource id so unchanged views are not updated again
    public static void bindText(TextView textView, int resourceId) {
        if (textView == null)
            return;
        // The tag must be unset or hold an Integer. Any other tag object makes this cast throw.
        // Example: a tag of 5 and a resourceId of 5 skips the update.
        if (textView.getTag() == null || (int) textView.getTag() != resourceId) {
            textView.setText(resourceId);
            textView.setTag(resourceId);
        }
    }

    public static void bindImage(ImageView imageView, int resourceId) {
        if (imageView == null)
            return;
        // This uses the same tag rule as the text variant, so one view should not be bound through
        // both methods.
        if (imageView.getTag() == null || (int) imageView.getTag() != resourceId) {
            imageView.setImageResource(resourceId);
            imageView.setTag(resourceId);
        }
    }

    /**
     * Returns true only when the visibility actually changed. A null view, or one already at the
     * requested state, returns false.
     */
    public static boolean setVisibility(View view, int visibility) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            return true;
        }
        return false;
    }
}
