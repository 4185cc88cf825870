/*
 * Drawer row that shows a label for one mailbox, can be indented, and can show an info icon that
 * opens a mailbox info dialog. The constructor stores the label, mailbox and context. withIndent
 * and withInfo only set flags, so they must be called before the row is bound, because bindView
 * reads them to set the left margin and the icon's visibility. Equality compares mailbox and label
 * on top of the parent's checks.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.List;
import java.util.Objects;

public class ButtonItem extends PrimaryDrawerItem {
    private String mLabel;
    private boolean mIndent;
    private boolean mInfo;
    private String mMailbox;

    private Context mContext;

    public ButtonItem(String s, String mailbox, Context context){
        mLabel = s;
        mContext = context;

        EprivoApplication.component().inject(this);

        mMailbox = mailbox;
    }

    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);

        int padding_default = mContext.getResources().getDimensionPixelSize(R.dimen.padding_default);
        View view = viewHolder.itemView;

        // Margins can only be set when the parent gives margin-aware layout params; otherwise the
        // indent flag has no effect. Both branches set all four margins, so a recycled view that
        // was indented before loses its old margin.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            if(mIndent) {
                lp.setMargins(padding_default, 0, 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }

            view.requestLayout();
        }

        ImageView iv = view.findViewById(R.id.ic_mailbox_info);

        // The inflated layout may not contain the info icon. The click listener reads mMailbox and
        // mLabel when it fires, and a null builder from the factory means no dialog is shown.
        if(iv != null){
            iv.setOnClickListener(view1 -> {
                AlertDialog.Builder dlg = EprivoAlertDialogFactory.buildMailboxInfoDialog(mContext, mMailbox, mLabel, true);
                if(dlg != null){
                    dlg.show();
                }
            });

            iv.setVisibility(mInfo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String toString(){
        return getName() + " " + mIndent;
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return R.layout.material_drawer_button_item_primary;
    }

    @Override
    public int getType() {
        return R.id.material_drawer_item_secondary;
    }

    public ButtonItem withIndent(boolean indent){
        mIndent = indent;
        return this;
    }

    public ButtonItem withInfo(boolean info){
        mInfo = info;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ButtonItem)) return false;
        // The parent's equality must hold as well, so two rows with the same mailbox and label can
        // still be unequal if the parent state differs.
        if (!super.equals(o)) return false;

        ButtonItem that = (ButtonItem) o;

        return Objects.equals(mMailbox, that.mMailbox) &&
                Objects.equals(mLabel, that.mLabel);
    }
}
