/*
 * Expandable drawer header for the privacy circle section, with a button to add a new circle.
 * bindView makes sure it has this class's ViewHolder. It then shows or hides the add button and
 * the arrow according to two flags, and routes clicks to an OnSectionClickedListener. The add
 * button requests a new circle, while the name and icon report a section click. When no listener
 * is set, those clicks do nothing.
 */
package com.ixdavan.eprivo.ui.drawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;

import java.util.List;

import javax.inject.Inject;

/**
 * Expandable drawer section for privacy circles, with a button to add a new circle.
 */
public class PrivacyCircleSectionDrawerItem extends ExpandableDrawerItem {
    @Inject
    Context mContext;

    @Inject
    SessionManager mSessionManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    private BaseActivity mActivity;
    private boolean mShowArrow = true;
    private boolean mShowAdd = true;
    private OnSectionClickedListener mOnSectionClickedListener;

    /**
     * Instantiates a new Section drawer item.
     */
    public PrivacyCircleSectionDrawerItem(BaseActivity activity) {
        super();
        mActivity = activity;
        EprivoApplication.component().inject(this);
    }

    @Override
    public void bindView(ExpandableDrawerItem.ViewHolder holder, List payloads) {
        // If the library passes a base holder, a new holder is built over the same item view so
        // that the cast below succeeds and the extra views are looked up.
        if (!(holder instanceof PrivacyCircleSectionDrawerItem.ViewHolder)) {
            holder = getViewHolder(holder.itemView);
        }
        super.bindView(holder, payloads);
        PrivacyCircleSectionDrawerItem.ViewHolder viewHolder = (PrivacyCircleSectionDrawerItem.ViewHolder) holder;
        viewHolder.addCircle.setVisibility(mShowAdd ? View.VISIBLE : View.GONE);
        // These listeners replace any click handling the base item put on the same views, so the
        // listener decides what a tap does.
        viewHolder.addCircle.setOnClickListener(v -> {
            addNewSphere();
        });
        viewHolder.getName().setOnClickListener(v -> {
            expandArrowClicked();
        });
        viewHolder.getIcon().setOnClickListener(v -> {
            expandArrowClicked();
        });
        // Hiding the container removes the expand arrow from the layout entirely, not only from
        // view.
        viewHolder.arrowContainer.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
        viewHolder.arrowContainer.setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
    }

    private void addNewSphere() {
        if (mOnSectionClickedListener != null) {
            mOnSectionClickedListener.onNewPrivacySphereRequested();

        }
    }

    private void expandArrowClicked() {
        if (mOnSectionClickedListener != null) {
            mOnSectionClickedListener.onSectionClicked();

        }
    }

    /**
     * Overriding this makes the library create this class's holder, so the conversion in bindView
     * is normally not needed.
     */
    @Override
    public ExpandableDrawerItem.ViewHolder getViewHolder(View v) {
        return new PrivacyCircleSectionDrawerItem.ViewHolder(v);
    }

    public OnSectionClickedListener getOnSectionClickedListener() {
        return mOnSectionClickedListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_folder_section_expandable;
    }


    /**
     * These setters return nothing, so they cannot be chained, and they only affect the next bind.
     */
    public void withShowArrow(boolean mShowArrow) {
        this.mShowArrow = mShowArrow;
    }

    public void withShowAdd(boolean mShowAdd) {
        this.mShowAdd = mShowAdd;
    }

    public void setOnSectionClickedListener(OnSectionClickedListener onSectionClickedListener) {
        this.mOnSectionClickedListener = onSectionClickedListener;
    }

    /**
     * Callbacks for the section's own clicks: onSectionClicked for a tap on the name or icon, and
     * onNewPrivacySphereRequested for the add button.
     */
    public interface OnSectionClickedListener {
        void onSectionClicked();

        void onNewPrivacySphereRequested();
    }

    public static class ViewHolder extends ExpandableDrawerItem.ViewHolder {
        public TextView addCircle;
        public LinearLayout arrowContainer;

        /**
         * Expose the base holder's name and icon views so bindView can attach listeners to them.
         */
        public TextView getName() {
            return this.name;
        }

        public ImageView getIcon() {
            return this.icon;
        }

        public ViewHolder(View view) {
            super(view);
            // The views are cast without null checks, so the layout must contain both ids or
            // setText throws a NullPointerException when the holder is created.
            addCircle = (TextView) view.findViewById(R.id.btn_add_folder);
            addCircle.setText(R.string.faw_plus_circle);
            arrowContainer = (LinearLayout) view.findViewById(R.id.material_drawer_arrow_container);
        }
    }
}
