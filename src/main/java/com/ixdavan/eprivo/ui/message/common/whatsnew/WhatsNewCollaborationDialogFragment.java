/*
 * Shows a four-page swipeable dialog that introduces collaboration, records an analytics event for
 * each page viewed, and turns the positive button into a Next/Finish stepper. onCreate injects the
 * AnalyticsManager that initUI and the page listener use. initUI wires the adapter, the page
 * listener and the indicator to the same ViewPager. onPositiveButtonClicked reads the pager's
 * current item to decide between moving to the next page and passing the click to the base class
 * handler. The literal 3 used there and in the listener must stay equal to the adapter's NUM_PAGES
 * minus one.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager.Event;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class WhatsNewCollaborationDialogFragment extends BaseDialogFragment {
    @Inject
    AnalyticsManager mAnalyticsManager;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    CircleIndicator mPageIndicator;

    /**
     * Built once in initUI. It creates a new page fragment for each position the pager asks for.
     */
    private FragmentStatePagerAdapter mScreenSlidePagerAdapter;


    public static WhatsNewCollaborationDialogFragment newInstance() {
        return new WhatsNewCollaborationDialogFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);

        // Fills mAnalyticsManager. This must have run before any trackOnce call in initUI or the
        // page listener, or those calls read a null field.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        getDialogTitle().setText(R.string.welcome_to_eprivo_col);

        // The child fragment manager is used because the page fragments live inside this dialog
        // fragment, not directly in the activity.
        mScreenSlidePagerAdapter = new CollaborationScreenSlidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mScreenSlidePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based and event names are one-based. For example, swiping
                // from page 0 to page 1 gives position 1 and records PAGE_2_VIEW. Position 0 has
                // no case here; its event is recorded in initUI.
                switch (position) {
                    case 1:
                        mAnalyticsManager.trackOnce(Event.COLLABORATION_WHATSNEW_PAGE_2_VIEW);
                        break;
                    case 2:
                        mAnalyticsManager.trackOnce(Event.COLLABORATION_WHATSNEW_PAGE_3_VIEW);
                        break;
                    case 3:
                        mAnalyticsManager.trackOnce(Event.COLLABORATION_WHATSNEW_PAGE_4_VIEW);
                        break;
                }

                // This runs on every selection, so returning from page 3 to page 2 sets the label
                // back to Next.
                boolean isFinishedPage = position == 3;
                getPositiveButton().setText(isFinishedPage ? "Finish" : "Next");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Records the first page's view here, because the listener's switch has no case for
        // position 0.
        mAnalyticsManager.trackOnce(Event.COLLABORATION_WHATSNEW_PAGE_1_VIEW);

        // Bound after setAdapter so the indicator's dots follow the same pager and adapter.
        mPageIndicator.setViewPager(mViewPager);

        // This is the label for page 0; the listener replaces it on later selections.
        getPositiveButton().setText("Next");
        getNeutralButton().setText("Skip");
    }

    @Override
    protected void onPositiveButtonClicked() {
        // Index 3 is the last of NUM_PAGES = 4, and only there does the click reach the base
        // handler. For example, a click on page 1 moves the pager to page 2 instead.
        if (mViewPager.getCurrentItem() == 3) {
            super.onPositiveButtonClicked();
        }
        else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    protected void onNeutralButtonClicked() {
        super.onNeutralButtonClicked();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_whats_new_collaboration_dialog_layout;
    }

    /**
     * A simple pager adapter that shows the 4 collaboration pages in sequence.
     */
    private class CollaborationScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must stay one more than the highest index checked in onPageSelected and
         * onPositiveButtonClicked, which is 3.
         */
        public static final int NUM_PAGES = 4;

        public CollaborationScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int resId;

            // Each position maps to its own layout, shown through CoverGettingStartedFragment. The
            // default branch falls back to the first layout for any index outside 0..3, although
            // getCount keeps the pager within that range.
            switch (position) {
                case 0:
                    resId = R.layout.fragment_whatsnew_coll_s0_layout;
                    break;
                case 1:
                    resId = R.layout.fragment_whatsnew_coll_s1_layout;
                    break;
                case 2:
                    resId = R.layout.fragment_whatsnew_coll_s2_layout;
                    break;
                case 3:
                    resId = R.layout.fragment_whatsnew_coll_s3_layout;
                    break;
                default:
                    resId = R.layout.fragment_whatsnew_coll_s0_layout;
                    break;
            }

            return CoverGettingStartedFragment.newInstance(resId);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}
