/*
 * Runs a three-step guided highlight over an activity's display-mode selector, active/archived
 * toggle and compose button, one after the other. The views must already be in the activity's
 * layout when this is called.
 */
package com.ixdavan.eprivo.ui.view;

import android.app.Activity;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

public class TargetViewHelper {

    public static void showPrivacyCircleSequence(Activity activity) {
        // The inner circle takes the theme's selected-panel color and the outer circle a fixed
        // color, the same for all three steps.
        int steelColor = UIUtils.getThemeColor(activity, R.attr.panelBackgroundSelected);

        int textColor = activity.getColor(R.color.background_3_dark);

        // Targets are shown in the listed order, and start() begins the sequence immediately.
        new TapTargetSequence(activity)
                .targets(
                        TapTarget.forView(activity.findViewById(R.id.tbl_display_mode_selector), "You can switch back anytime to email view.").targetCircleColorInt(steelColor).outerCircleColorInt(textColor).transparentTarget(false).targetRadius(25).drawShadow(true).dimColor(R.color.md_black_1000).tintTarget(false),

                        TapTarget.forView(activity.findViewById(R.id.toggle_button_layout), "Switch between active and archived activities", "Here we can have a more meaningful description which has multiple lines.").targetCircleColorInt(steelColor).outerCircleColorInt(textColor).transparentTarget(false).targetRadius(25).drawShadow(true).dimColor(R.color.md_black_1000).tintTarget(false),
                        TapTarget.forView(activity.findViewById(R.id.ic_compose), "Add new activity", "Here we can have a more meaningful description which has multiple lines.").targetCircleColorInt(steelColor).outerCircleColorInt(textColor).transparentTarget(false).targetRadius(25).drawShadow(true).dimColor(R.color.md_black_1000).tintTarget(false)
                ).start();
    }
}
