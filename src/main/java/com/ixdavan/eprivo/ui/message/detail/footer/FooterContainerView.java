/*
 * Keeps an ordered list of notification views and rebuilds three containers from it every time the
 * list or the expanded state changes. Warnings go to an error container that is always shown when
 * it has any. Every other notification adds a small icon to a summary row and its full view to a
 * notifications container. Collapsed, the icon row and a show-details link appear; expanded, the
 * full notifications and a hide-details link appear instead. The add methods, clear and both click
 * handlers all end by calling updateUI.
 */
package com.ixdavan.eprivo.ui.message.detail.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdavan.eprivo.R;

import java.util.ArrayList;
import java.util.List;

public class FooterContainerView extends LinearLayout {
    /**
     * False until initUI has inflated and bound the layout, so updateUI does nothing before the
     * bound fields exist.
     */
    private boolean mIsInitialized;

    public FooterContainerView(Context context) {
        super(context);
        initUI();
    }

    public FooterContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public FooterContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * Source of truth for updateUI; list order is display order within each container.
     */
    private List<FooterNotificationView> mFooterContainerViews;

    private void initUI(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.footer_container_view_layout, this);
        ButterKnife.bind(this);
        mFooterContainerViews = new ArrayList<>();
        mIsInitialized = true;
        updateUI();
    }

    public void updateUI(){
        if(!mIsInitialized)
            return;
        // Each call rebuilds from scratch, and the notification views must leave their old parent
        // first, since Android's addView throws for a child that already has one.
        mSummaryContainer.removeAllViews();
        mNotificationsContainer.removeAllViews();
        mErrorContainer.removeAllViews();
        // once a warning has been placed, following notifications show their divider as well
        boolean containsErrors = mExpanded;
        // Starting from mExpanded means that, when expanded, every non-warning shows its divider.
        // Collapsed with [INFO, WARNING, INFO], the first INFO shows none, the WARNING none, and
        // the second INFO shows one.
        for(FooterNotificationView footerNotificationView: mFooterContainerViews){
            if(footerNotificationView.getType()!= FooterNotificationView.Type.WARNING) {
                ImageView imageView = new ImageView(getContext());
                // The dimension is converted to whole pixels by truncation.
                int padding =  (int) getResources().getDimension(R.dimen.padding_tiny);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setImageDrawable(footerNotificationView.getIconDrawable());
                footerNotificationView.setShowDivider(containsErrors);
                mSummaryContainer.addView(imageView);
                mNotificationsContainer.addView(footerNotificationView);
            }else {
                footerNotificationView.setShowDivider(false);
                mErrorContainer.addView(footerNotificationView);
                containsErrors = true;
            }
        }
        // The divider is shown when expanded or once any warning has been placed.
        mDivider.setVisibility(mExpanded || containsErrors? View.VISIBLE: View.GONE);
        mNotificationsContainer.setVisibility(mExpanded  ? View.VISIBLE : View.GONE);
        mHideDetails.setVisibility(mExpanded? View.VISIBLE: View.GONE);
        mSummaryContainer.setVisibility(mExpanded ?  View.GONE : View.VISIBLE);
        // Offered only when collapsed and at least one non-warning exists; a list holding only
        // warnings never shows it.
        mShowDetails.setVisibility(!mExpanded && mNotificationsContainer.getChildCount() > 0  ? View.VISIBLE : View.GONE);
        mErrorContainer.setVisibility(mErrorContainer.getChildCount() > 0 ? View.VISIBLE: View.GONE);

    }

    @BindView(R.id.tv_hide_details)
    TextView mHideDetails;
    @BindView(R.id.tv_show_details)
    TextView mShowDetails;

    @BindView(R.id.ll_notification_summary_container)
    LinearLayout mSummaryContainer;

    @BindView(R.id.ll_notifcation_container)
    LinearLayout mNotificationsContainer;

    @BindView(R.id.ll_error_container)
    LinearLayout mErrorContainer;
    @BindView(R.id.divider)
    View mDivider;
    /**
     * Defaults to false, so the footer starts collapsed.
     */
    private boolean mExpanded;

    public void clear(){
        mFooterContainerViews.clear();
        updateUI();
    }

    public void add(int position, FooterNotificationView footerNotificationView) {
        // A position past the end appends instead of throwing; a negative position still throws
        // IndexOutOfBoundsException from ArrayList.add.
        position = Math.min(mFooterContainerViews.size(), position);
        mFooterContainerViews.add(position, footerNotificationView);
        updateUI();
    }

    public int size() {
        return mFooterContainerViews.size();
    }

    public void add(FooterNotificationView footerNotificationView) {
        mFooterContainerViews.add(footerNotificationView);
        updateUI();
    }

    @OnClick(R.id.tv_show_details)
    void onShowDetails(){
        mExpanded = true;
        updateUI();
    }

    @OnClick(R.id.tv_hide_details)
    void onHideDetails(){

        mExpanded = false;
        updateUI();
    }
}
