/*
 * Extends the library section header with two extras, both applied in bindView after the base
 * binding: an optional info icon that opens a supplied dialog, and a switch that hides the
 * divider. It inflates its own section layout.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ixdavan.eprivo.R;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;

import java.util.List;

public class EprivoSectionDrawerItem extends SectionDrawerItem {

    private boolean mInfo;
    private AlertDialog mDialog;
    /**
     * The divider stays visible unless withShowDivider(false) is called.
     */
    private boolean mShowDivider = true;

    @Override
    public void bindView(SectionDrawerItem.ViewHolder view, List payloads) {
        super.bindView(view, payloads);

        View itemView = view.itemView;

        ImageView info = itemView.findViewById(R.id.ic_mailbox_info);
        // Both lookups are null-checked, so a layout without the info icon or the divider still
        // binds.
        if (info != null) {
            info.setOnClickListener(v -> {
                // When the info icon is shown but no dialog was given, a tap does nothing.
                if (null != mDialog) {
                    mDialog.show();
                }
            });
            info.setVisibility(mInfo ? View.VISIBLE : View.GONE);
        }

        View divider = itemView.findViewById(R.id.material_drawer_divider);
        if (divider != null) {
            divider.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the info icon, which opens the given dialog when clicked
     */
    public EprivoSectionDrawerItem withInfo(boolean info, AlertDialog alertDialog) {
        mInfo = info;
        mDialog = alertDialog;
        return this;
    }

    public EprivoSectionDrawerItem withShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_section;
    }
}
