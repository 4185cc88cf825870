/*
 * Drawer row for a single privacy circle. When the row has a circle, a long press on the row or a
 * tap on its ellipsis icon opens a popup menu. From the menu the user can delete the circle after
 * a confirmation dialog, edit it in CreateCircleDialogFragment shown through the activity, or, in
 * local builds only, delete every circle. The injected message store manager carries out the Realm
 * deletions, the injected context supplies resources and the icon, and the activity themes the
 * popup and hosts the dialogs. Equality and hashing are keyed on the circle's object id.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Drawer item showing a privacy circle, with a popup menu to edit or delete it.
 */
public class PrivacyCircleDrawerItem extends AbstractBadgeableDrawerItem<PrivacyCircleDrawerItem> {
    /**
     * Item ids that the menu click listener switches on; each menu entry needs a distinct value.
     */
    private static final int MENU_DELETE = 1000;
    private static final int MENU_EDIT = 1001;
    private static final int MENU_DELETE_ALL = 1002;
    protected PrivacyCircle mPrivacyCircle;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    Context mContext;
    private BaseActivity mActivity;

    public PrivacyCircleDrawerItem(BaseActivity activity, PrivacyCircle privacyCircle) {
        // Injection runs first so that mContext and the store manager are set before any bind or
        // menu action uses them.
        EprivoApplication.component().inject(this);
        mPrivacyCircle = privacyCircle;
        mActivity = activity;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        View itemView = viewHolder.itemView;
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Margins are always zeroed, so this row never indents.
            marginLayoutParams.setMargins(0, 0, 0, 0);
            itemView.requestLayout();
        }
        // Without a circle, the row gets no long-press menu; the menu actions below all
        // dereference mPrivacyCircle.
        if (mPrivacyCircle != null) {
            itemView.setOnLongClickListener(v -> {
                showPopup(itemView);
                return true;
            });
        }
        ImageView viewById = itemView.findViewById(R.id.ic_mailbox_info);

        if (viewById != null) {
            if (mPrivacyCircle != null) {
                // Replaces the layout's info icon with a 15dp vertical ellipsis tinted with the
                // item's own color.
                viewById.setImageDrawable(new IconicsDrawable(mContext, FontAwesome.Icon.faw_ellipsis_v).sizeDp(15).color(getColor(mContext)));
                // The tapped icon itself becomes the popup's anchor.
                viewById.setOnClickListener(this::showPopup);
                viewById.setVisibility(View.VISIBLE);
            } else {
                viewById.setVisibility(View.GONE);
            }
        }

    }

    private void showPopup(View v) {
        // Wraps the activity in the popup style so the menu takes that theme instead of the
        // activity's default.
        ContextThemeWrapper ctw = new ContextThemeWrapper(mActivity, R.style.EprivoPopupMenu);
        PopupMenu popup = new PopupMenu(ctw, v);
        popup.setGravity(Gravity.END);
        Menu menu = popup.getMenu();
        menu.add(0, MENU_DELETE, 0, "Delete circle");
        menu.add(0, MENU_EDIT, 0, "Edit circle");
        // The bulk delete entry is only offered when EprivoApplication reports a local build.
        if (EprivoApplication.isLocalBuild()) {
            menu.add(0, MENU_DELETE_ALL, 0, "*Delete all");
        }

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case MENU_DELETE:
                    AlertDialog.Builder alertDialog = EprivoAlertDialogFactory.newBuilder(mActivity);
                    alertDialog.setTitle(Html.fromHtml(mContext.getString(R.string.delete) + " " + mPrivacyCircle.getName()));
                    alertDialog.setMessage(Html.fromHtml(mContext.getString(R.string.delete_spehere_message)));
                    alertDialog.setPositiveButton(R.string.delete, (dialog, which) -> {
                        // A Realm instance is opened just for this delete and is closed when the
                        // try block ends.
                        try (Realm realm = RealmHelper.getRealmInstance()) {
                            mEprivoMessageStoreManager.deletePrivacyCircle(realm, mPrivacyCircle.getObjectId());
                        }
                    });
                    alertDialog.setNegativeButton(R.string.cancel, null);
                    alertDialog.show();

                    break;
                case MENU_EDIT:
                    // The dialog receives only the object id and loads the circle itself.
                    CreateCircleDialogFragment createCircleDialogFragment = CreateCircleDialogFragment.newInstance(mPrivacyCircle.getObjectId());
                    mActivity.showDialog(createCircleDialogFragment);
                    break;

                case MENU_DELETE_ALL:
                    try (Realm realm = RealmHelper.getRealmInstance()) {
                        // Runs asynchronously with the Realm instance passed to the lambda, not
                        // the outer one. The outer instance is closed once the transaction has
                        // been scheduled. All circles are fetched and deleted by id inside one
                        // transaction.
                        realm.executeTransactionAsync(instance -> {
                            if (instance != null) {
                                List<PrivacyCircle> allPrivacyCircles = mEprivoMessageStoreManager.getAllPrivacyCircles(instance, false, null, new MessageFilter());
                                for (PrivacyCircle privacyCircle : allPrivacyCircles) {
                                    mEprivoMessageStoreManager.deletePrivacyCircle(instance, privacyCircle.getObjectId());
                                }
                            }
                        });
                    }

                    break;
            }

            // Every click counts as handled, including ids that match no case.
            return true;
        });

        popup.show();
    }

    @Override
    public String toString() {
        return getName().toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PrivacyCircleDrawerItem)) return false;
        PrivacyCircleDrawerItem that = (PrivacyCircleDrawerItem) o;
        // Two items without circles are equal regardless of the superclass comparison.
        if (getPrivacySphere() == null && that.getPrivacySphere() == null) return true;
        if (!super.equals(o)) {
            return false;
        }
        // If exactly one side has a circle, the items are not equal.
        if (getPrivacySphere() == null || that.getPrivacySphere() == null) {
            return false;
        }
        String id1 = getPrivacySphere().getObjectId();
        String id2 = that.getPrivacySphere().getObjectId();
        return Objects.equals(id1, id2);
    }

    @Override
    public int hashCode() {
        // The fixed integer is used when there is no circle, so all circle-less items share the
        // same second hash component.
        return Objects.hash(super.hashCode(), getPrivacySphere() != null ? getPrivacySphere().getObjectId() : -1229436674);
    }

    public PrivacyCircle getPrivacySphere() {
        return mPrivacyCircle;
    }
}
