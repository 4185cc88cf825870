/*
 * Drawer row for a mailbox, built from a privacy sphere label and a mailbox type. It can indent
 * itself with a left margin and can show an info icon that opens a mailbox info dialog. withIndent
 * and withInfo only set flags that bindView reads, so they take effect at the next bind. Equality
 * adds the mailbox type and the label to the superclass comparison.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.util.List;
import java.util.Objects;

public class MailboxItem extends PrimaryDrawerItem {
    private Context mContext;
    private boolean mIndent;
    private boolean mInfo;
    private String mMailbox;
    private String mLabel;

    public MailboxItem(String privacySphere, String mailboxType, Context context) {
        super();
        mLabel = privacySphere;
        mContext = context;
        EprivoApplication.component().inject(this);
        mMailbox = mailboxType;
    }

    @Override
    public void bindView(final AbstractBadgeableDrawerItem.ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        // This value becomes the left margin when the row is indented.
        final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.padding_default);

        // Only margin-capable layout params can carry margins; with any other params type the
        // margins are left as they are.
        if (viewHolder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            if (mIndent) {
                layoutParams.setMargins(padding, 0, 0, 0);
            } else {
                // The margin is reset explicitly because drawer rows reuse views, and a view last
                // bound to an indented item would otherwise keep its padding.
                layoutParams.setMargins(0, 0, 0, 0);
            }
            // Asks for a new layout pass so the changed margins take effect.
            viewHolder.itemView.requestLayout();
        }
        ImageView viewById = viewHolder.itemView.findViewById(R.id.ic_mailbox_info);
        if (viewById != null) {
            viewById.setOnClickListener(v -> {
                // The dialog is built when the icon is clicked, from the item's current mailbox
                // type and label; if the factory returns null, nothing is shown.
                AlertDialog.Builder builder = EprivoAlertDialogFactory.buildMailboxInfoDialog(mContext, mMailbox, mLabel, true);
                if (builder != null) {
                    builder.show();
                }
            });

            // Visibility is set on every bind for the same reuse reason as the margins.
            viewById.setVisibility(mInfo ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public String toString() {
        return getName() + " " + mIndent;
    }

    public MailboxItem withIndent(boolean enable) {
        this.mIndent = enable;
        return this;
    }

    public MailboxItem withInfo(boolean enable) {
        this.mInfo = enable;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_mailbox_item_primary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailboxItem)) return false;
        if (!super.equals(o)) return false;
        MailboxItem that = (MailboxItem) o;
        // Two items that are equal at the superclass level still differ if they belong to
        // different mailbox types or labels.
        return  Objects.equals(mMailbox, that.mMailbox) && Objects.equals(mLabel, that.mLabel);
    }
}
