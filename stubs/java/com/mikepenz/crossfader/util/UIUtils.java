// Stand-in for crossfader's UIUtils (com.mikepenz.crossfader, not served).
package com.mikepenz.crossfader.util;

import android.content.Context;
import android.util.TypedValue;

public class UIUtils {

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
