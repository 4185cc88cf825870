/*
 * Shows the same two-page, full-screen slider as the collaboration dialog, but uses email intro
 * layouts for both pages and a longer title table. onCreate injects the analytics manager before
 * initUI builds the adapter, attaches a page listener and logs page one. The listener logs a
 * once-only event per page, swaps Next and Finish, shows or hides Skip, and then sets the title
 * that the adapter gives for the position. onPositiveButtonClicked steps forward until the second
 * page, where it hands off to the base dialog.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class WhatsNewVAEmailDialogFragment extends BaseDialogFragment {

    /**
     * Created in initUI; the page listener reads titles from it, so it must exist before any page
     * change.
     */
    private CollaborationScreenSlidePagerAdapter mScreenSlidePagerAdapter;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    CircleIndicator mPageIndicator;

    //Analytics
    @Inject
    AnalyticsManager mAnalyticsManager;

    public static WhatsNewVAEmailDialogFragment newInstance() {
        return new WhatsNewVAEmailDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);
        setFullscreen(true);

        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        getDialogTitle().setText(R.string.whats_new_va_email_s0_title);

        // The child fragment manager keeps the page fragments scoped to this dialog.
        mScreenSlidePagerAdapter = new CollaborationScreenSlidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mScreenSlidePagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Serves both as a case label and as the last-page test; it can be a label because
                // it is a final local set to a constant.
                final int secondPage = 1;
                switch (position) {
                    // Position 1 logs PAGE_2_VIEW, since event names count pages from one.
                    case secondPage: {
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_2_VIEW);
                        break;
                    }
                    case 2: {
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_3_VIEW);
                        break;
                    }
                    case 3: {
                        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_4_VIEW);
                        break;
                    }
                    // Position 0 is logged once in initUI, not here.
                    default: {

                    }
                }

                // On position 1 the positive button becomes Finish and Skip is hidden; any other
                // position restores Next and Skip.
                if (position == secondPage) {
                    getPositiveButton().setText("Finish");
                    getNeutralButton().setVisibility(View.GONE);
                }
                else {
                    getPositiveButton().setText("Next");
                    getNeutralButton().setVisibility(View.VISIBLE);
                }


                // The title comes from the adapter; position 0 yields the s0 title that was set at
                // start.
                getDialogTitle().setText(mScreenSlidePagerAdapter.getDialogTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Logged directly, because onPageSelected is not called for the page shown first.
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_1_VIEW);

        // Set after setAdapter so the indicator can read the page count.
        mPageIndicator.setViewPager(mViewPager);

        getPositiveButton().setText("Next");
        getNeutralButton().setText("Skip");
    }

    @Override
    protected void onPositiveButtonClicked() {
        //If lastview
        final int secondPage = 1;
        // Pressing on page 0 advances to page 1; pressing on page 1 goes to the base handler.
        if (mViewPager.getCurrentItem() == secondPage) {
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
     * This adapter contains collaboration screens only
     */
    private class CollaborationScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Two pages; secondPage in both the listener and onPositiveButtonClicked is index 1, the
         * last page.
         */
        public static final int NUM_PAGES = 2;

        public CollaborationScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int layoutId;
            switch (position) {
                case 0: {//start from 0
                    layoutId = R.layout.fragment_va_email_wn_s0_layout;
                    break;
                }
                case 1: {
                    layoutId = R.layout.fragment_va_email_wn_s1_layout;
                    break;
                }
                default: {
                    layoutId = R.layout.fragment_va_email_wn_s0_layout;
                }
            }

            return CoverGettingStartedFragment.newInstance(layoutId);
        }

        /**
         * Maps a position to its title string, and any position without its own case gets the s0
         * title; getString belongs to the enclosing fragment.
         */
        public String getDialogTitle(int position) {
            switch (position) {
                case 1: {
                    return getString(R.string.whats_new_va_email_s1_title);
                }
                case 2: {
                    return getString(R.string.whats_new_va_email_s2_title);
                }
                case 3: {
                    return getString(R.string.whats_new_va_email_s3_title);
                }
                case 4: {
                    return getString(R.string.whats_new_va_email_s4_title);
                }
                case 5: {
                    return getString(R.string.whats_new_va_email_s5_title);
                }
                case 6: {
                    return getString(R.string.whats_new_va_email_s6_title);
                }
                default: {
                    return getString(R.string.whats_new_va_email_s0_title);
                }
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
