/*
 * Shows a full-screen dialog tutorial of seven swipeable pages, each a CoverGettingStartedFragment
 * built from its own email tutorial layout, with a circle indicator following the pager. It reuses
 * the collaboration dialog's outer layout. initUI attaches the inner adapter and a page-change
 * listener. That listener logs analytics for some pages, switches Next and Finish, hides Skip on
 * the last page and retitles the dialog. The positive button steps forward until position 6, where
 * the click goes to the base handling. Skip first asks for confirmation.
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

public class TutorialVAEmailDialogFragment extends BaseDialogFragment {

    /**
     * Assigned by the view binding companion from R.id.viewpager and set back to null on unbind.
     */
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mPageIndicator;
    /**
     * Supplied through the inject call in onCreate and dereferenced by initUI and the page
     * listener.
     */
    @Inject
    AnalyticsManager mAnalyticsManager;
    /**
     * Created in initUI; the listener reads titles from it on every later selection.
     */
    private CollaborationScreenSlidePagerAdapter mScreenSlidePagerAdapter;

    public TutorialVAEmailDialogFragment() {
    }

    public static TutorialVAEmailDialogFragment newInstance() {
        return new TutorialVAEmailDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);
        setFullscreen(true);
        // Fills mAnalyticsManager, which initUI uses right away to log the first page.
        EprivoApplication.component().inject(this);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_whats_new_collaboration_dialog_layout;
    }

    @Override
    protected void initUI() {
        // The starting page's title, the same string the adapter returns for position 0.
        getDialogTitle().setText(R.string.tutorial_va_email_s0_title);

        // The child fragment manager makes the page fragments belong to this dialog fragment.
        mScreenSlidePagerAdapter = new CollaborationScreenSlidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mScreenSlidePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 1 to 3 log an event here; page one is logged in initUI, and
                // positions 4 to 6 log nothing.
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
                // With NUM_PAGES at 7, only position 6 is last: it shows Finish and hides Skip.
                // Earlier pages restore Next and Skip.
                boolean last = position == CollaborationScreenSlidePagerAdapter.NUM_PAGES - 1;
                if (last) {
                    getPositiveButton().setText("Finish");
                    getNeutralButton().setVisibility(View.GONE);
                } else {
                    getPositiveButton().setText("Next");
                    getNeutralButton().setVisibility(View.VISIBLE);
                }
                // For example, position 2 gives whats_new_va_email_s2_title, while position 0
                // falls to the default tutorial title.
                getDialogTitle().setText(mScreenSlidePagerAdapter.getDialogTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page-one view is logged here, because the listener handles only selections made
        // after setup.
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.COLLABORATION_WHATSNEW_PAGE_1_VIEW);
        // Attached after setAdapter so the indicator can draw seven dots.
        mPageIndicator.setViewPager(mViewPager);

        getPositiveButton().setText("Next");
        getNeutralButton().setText("Skip");
    }


    @Override
    protected void onPositiveButtonClicked() {
        // Position 6 is the last of the 7 pages, so the click there goes to the base handling.
        // Elsewhere it advances by one, which triggers onPageSelected to refresh the buttons and
        // title.
        if (mViewPager.getCurrentItem() == 6) {
            super.onPositiveButtonClicked();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    @Override
    protected void onNeutralButtonClicked() {
        // Only the alert's Close button reaches the base neutral handling; dismissing the alert
        // keeps the tutorial open.
        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getContext());
        builder.setTitle("Skip tutorial");
        builder.setMessage("You may view this tutorial anytime from the main menu in this app.");
        builder.setPositiveButton(getString(R.string.close), (dialog, which) -> {
            // The qualified super reaches the fragment's base class from inside the lambda.
            TutorialVAEmailDialogFragment.super.onNeutralButtonClicked();
        });
        builder.show();
    }

    /**
     * Inner, non-static, so titles come from the fragment's getString and need the fragment to be
     * attached.
     */
    private class CollaborationScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public static final int NUM_PAGES = 7;

        public CollaborationScreenSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0, and any position outside 1 to 6, keeps this first layout.
            int layoutId = R.layout.fragment_va_email_tut_s0_layout;
            switch (position) {
                case 1:
                    layoutId = R.layout.fragment_va_email_tut_s1_layout;
                    break;
                case 2:
                    layoutId = R.layout.fragment_va_email_tut_s2_layout;
                    break;
                case 3:
                    layoutId = R.layout.fragment_va_email_tut_s3_layout;
                    break;
                case 4:
                    layoutId = R.layout.fragment_va_email_tut_s4_layout;
                    break;
                case 5:
                    layoutId = R.layout.fragment_va_email_tut_s5_layout;
                    break;
                case 6:
                    layoutId = R.layout.fragment_va_email_tut_s6_layout;
                    break;
            }
            return CoverGettingStartedFragment.newInstance(layoutId);
        }

        /**
         * Position 0 and any unlisted position return the tutorial_va_email_s0_title string.
         */
        public String getDialogTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.whats_new_va_email_s1_title);
                case 2:
                    return getString(R.string.whats_new_va_email_s2_title);
                case 3:
                    return getString(R.string.whats_new_va_email_s3_title);
                case 4:
                    return getString(R.string.whats_new_va_email_s4_title);
                case 5:
                    return getString(R.string.whats_new_va_email_s5_title);
                case 6:
                    return getString(R.string.whats_new_va_email_s6_title);
                default:
                    return getString(R.string.tutorial_va_email_s0_title);
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}
