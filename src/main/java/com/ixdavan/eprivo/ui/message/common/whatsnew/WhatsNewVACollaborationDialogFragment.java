/*
 * Runs a two-page, full-screen slider of intro screens inside a dialog, with a dot indicator under
 * the pager, a positive button that reads Next or Finish, and a Skip button. onCreate injects the
 * analytics manager, and initUI then builds the pager adapter, hooks a page listener and logs the
 * first page, so injection has to happen before initUI. On each page change the listener logs a
 * once-only analytics event, swaps the button labels and asks the adapter for the new title. The
 * positive button steps forward one page until the last page, where it hands off to the base
 * dialog's handler.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class WhatsNewVACollaborationDialogFragment extends BaseDialogFragment {

    /**
     * Built in initUI and read by the page listener for titles, so it is null until initUI has
     * run.
     */
    private CollaborationScreenSlidePagerAdapter mScreenSlidePagerAdapter;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    CircleIndicator mPageIndicator;

    //Analytics
    @Inject AnalyticsManager mAnalyticsManager;


    public static WhatsNewVACollaborationDialogFragment newInstance() {
        return new WhatsNewVACollaborationDialogFragment();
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

        // The child fragment manager ties the page fragments to this dialog's lifecycle rather
        // than the activity's.
        mScreenSlidePagerAdapter = new CollaborationScreenSlidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mScreenSlidePagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index of the final page, one less than NUM_PAGES; onPositiveButtonClicked uses
                // the same value.
                final int lastIndex = 1;
                // Event names count pages from one while positions count from zero, so selecting
                // position 1 logs PAGE_2_VIEW.
                switch (position) {
                    case 1: {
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
                    // Position 0 logs nothing here; its event is sent once from initUI.
                    default: {

                    }
                }

                // Example: moving to position 1 shows Finish and hides Skip; swiping back to 0
                // restores Next and Skip.
                if (position == lastIndex) {
                    getPositiveButton().setText("Finish");
                    getNeutralButton().setVisibility(View.GONE);
                }
                else {
                    getPositiveButton().setText("Next");
                    getNeutralButton().setVisibility(View.VISIBLE);
                }


                getDialogTitle().setText(mScreenSlidePagerAdapter.getDialogTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener only fires on a change of page, so the page shown first is logged here.
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_1_VIEW);

        // Attached after setAdapter, since the indicator takes its dot count from the pager's
        // adapter.
        mPageIndicator.setViewPager(mViewPager);

        getPositiveButton().setText("Next");
        // Skip is labelled only here; after this the listener changes only its visibility.
        getNeutralButton().setText("Skip");
    }

    @Override
    protected void onPositiveButtonClicked() {
        if (mViewPager.getCurrentItem() == 1) {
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

    @OnClick(R.id.ic_va_info)
    @Optional
    void onVaInfoClicked() {
        EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(),
                "Virtual addresses",
                getString(R.string.more_info_va_expanded),
                getString(R.string.close)).show();
    }


    @Override
    protected int getLayoutResource() {
        // The same layout as the email dialog, which also binds viewpager and indicator from it.
        return R.layout.fragment_whats_new_collaboration_dialog_layout;
    }

    /**
     * This adapter contains collaboration screens only
     */
    private class CollaborationScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Two pages; lastIndex and the check in onPositiveButtonClicked both treat index 1 as the
         * last.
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
                    layoutId = R.layout.fragment_va_col_s0_layout;
                    break;
                }
                case 1: {

                    layoutId = R.layout.fragment_va_email_wn_s1_layout;
                    break;
                }
                default: {
                    layoutId = R.layout.fragment_va_col_s0_layout;
                }
            }

            return CoverGettingStartedFragment.newInstance(layoutId);
        }

        /**
         * Position 1 gives the s1 title and every other position the s0 title; getString here is
         * the enclosing fragment's, so the fragment must be attached.
         */
        public String getDialogTitle(int position) {
            switch (position) {

                case 1: {
                    return getString(R.string.whats_new_va_email_s1_title);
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
