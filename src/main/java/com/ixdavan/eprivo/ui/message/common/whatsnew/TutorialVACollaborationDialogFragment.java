/*
 * Shows a full-screen dialog tutorial of ten swipeable pages, each a CoverGettingStartedFragment
 * built from its own layout, with a circle indicator following the pager. initUI attaches the
 * inner adapter to the ViewPager and adds a page-change listener. On each selection that listener
 * logs analytics for some pages, switches the positive button between Next and Finish, hides Skip
 * on the final page and retitles the dialog from the adapter. The positive button moves forward
 * one page until the last page, where the click goes to the base dialog's handling. Skip asks for
 * confirmation before passing the click to the base neutral handling.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class TutorialVACollaborationDialogFragment extends BaseDialogFragment {

    /**
     * Assigned by the view binding companion from R.id.viewpager and set back to null on unbind.
     */
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mPageIndicator;
    /**
     * Supplied through the inject call in onCreate; initUI and the page listener both dereference
     * it.
     */
    @Inject
    AnalyticsManager mAnalyticsManager;

    /**
     * Created in initUI; the page listener reads titles from it, so it must exist before any later
     * page is selected.
     */
    private CollaborationScreenSlidePagerAdapter mScreenSlidePagerAdapter;

    public TutorialVACollaborationDialogFragment() {
    }

    public static TutorialVACollaborationDialogFragment newInstance() {
        return new TutorialVACollaborationDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);
        setFullscreen(true);
        // Injection fills mAnalyticsManager, which initUI uses right away to log the first page.
        EprivoApplication.component().inject(this);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_whats_new_collaboration_dialog_layout;
    }

    @Override
    protected void initUI() {
        // The starting page's title is set here, and it matches the adapter's default title for
        // position 0.
        getDialogTitle().setText(R.string.tutorial_va_collaboration_s0_title);

        // The child fragment manager makes the page fragments belong to this dialog fragment
        // rather than to the hosting activity.
        mScreenSlidePagerAdapter = new CollaborationScreenSlidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mScreenSlidePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 1 to 3 log an event here; page one is logged in initUI, and
                // positions 4 to 9 log nothing.
                switch (position) {
                    case 1:
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_2_VIEW);
                        break;
                    case 2:
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_3_VIEW);
                        break;
                    case 3:
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_4_VIEW);
                        break;
                }
                // With NUM_PAGES at 10, only position 9 is last, so it shows Finish and hides
                // Skip. Every earlier page restores Next and Skip, so swiping back from the end
                // undoes the change.
                boolean last = position == CollaborationScreenSlidePagerAdapter.NUM_PAGES - 1;
                if (last) {
                    getPositiveButton().setText("Finish");
                    getNeutralButton().setVisibility(View.GONE);
                } else {
                    getPositiveButton().setText("Next");
                    getNeutralButton().setVisibility(View.VISIBLE);
                }
                // For example, position 3 gives tutorial_va_collaboration_s3_title, while position
                // 0 falls to the default s0 title.
                getDialogTitle().setText(mScreenSlidePagerAdapter.getDialogTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page-one view is logged here rather than in the listener, because the listener
        // handles only selections made after setup.
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_1_VIEW);
        // Attached after setAdapter so the indicator can draw one dot per page, ten in all.
        mPageIndicator.setViewPager(mViewPager);

        getPositiveButton().setText("Next");
        getNeutralButton().setText("Skip");
    }


    @Override
    protected void onPositiveButtonClicked() {
        // Position 9 is the last of the adapter's 10 pages; there the click goes to the base
        // handling. On any other page it advances by one, which also fires onPageSelected to
        // update the buttons and title.
        if (mViewPager.getCurrentItem() == 9) {
            super.onPositiveButtonClicked();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    protected void onNeutralButtonClicked() {
        // Skipping needs confirmation: only the alert's Close button reaches the base neutral
        // handling, and dismissing the alert leaves the tutorial open.
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
        builder.setTitle("Skip tutorial");
        builder.setMessage("You may view this tutorial anytime from the main menu in this app.");
        builder.setPositiveButton(getString(R.string.close), (dialog, which) -> {
            // The qualified super reaches the fragment's base class from inside the lambda.
            TutorialVACollaborationDialogFragment.super.onNeutralButtonClicked();
        });
        builder.show();
    }

    /**
     * A non-static inner class, so getDialogTitle can call the fragment's getString; titles need
     * the fragment to be attached.
     */
    private class CollaborationScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Used by getCount and by the listener's last-page check.
         */
        public static final int NUM_PAGES = 10;

        public CollaborationScreenSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0, and any position outside 1 to 9, keeps this first-page layout.
            int layoutId = R.layout.fragment_va_col_tut_s0_layout;
            switch (position) {
                case 1:
                    layoutId = R.layout.fragment_va_col_tut_s1_create_activity_layout;
                    break;
                case 2:
                    layoutId = R.layout.fragment_va_col_tut_s2_virtual_addresses_layout;
                    break;
                case 3:
                    layoutId = R.layout.fragment_va_col_tut_send_private_message_layout;
                    break;
                case 4:
                    layoutId = R.layout.fragment_va_col_tut_s_share_files_layout;
                    break;
                case 5:
                    layoutId = R.layout.fragment_va_col_tut_s_milestones_layout;
                    break;
                case 6:
                    layoutId = R.layout.fragment_va_col_tut_s_privatize_layout;
                    break;
                case 7:
                    layoutId = R.layout.fragment_va_col_tut_s_recall_layout;
                    break;
                case 8:
                    layoutId = R.layout.fragment_va_col_tut_switch_between_modes_layout;
                    break;
                case 9:
                    layoutId = R.layout.fragment_va_col_tut_final_layout;
                    break;
            }
            return CoverGettingStartedFragment.newInstance(layoutId);
        }

        /**
         * Maps a pager position to its title string; 0 and any unlisted position use the s0 title.
         */
        public String getDialogTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.tutorial_va_collaboration_s1_title);
                case 2:
                    return getString(R.string.tutorial_va_collaboration_s2_title);
                case 3:
                    return getString(R.string.tutorial_va_collaboration_s3_title);
                case 4:
                    return getString(R.string.tutorial_va_collaboration_s4_title);
                case 5:
                    return getString(R.string.tutorial_va_collaboration_s5_title);
                case 6:
                    return getString(R.string.tutorial_va_collaboration_s6_title);
                case 7:
                    return getString(R.string.tutorial_va_collaboration_s7_title);
                case 8:
                    return getString(R.string.tutorial_va_collaboration_s9_title);
                case 9:
                    return getString(R.string.tutorial_va_collaboration_s10_title);
                default:
                    return getString(R.string.tutorial_va_collaboration_s0_title);
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}
