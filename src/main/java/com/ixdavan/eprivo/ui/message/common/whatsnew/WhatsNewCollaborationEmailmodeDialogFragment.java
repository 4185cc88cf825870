/*
 * Shows a five-page swipeable dialog about private collaboration in email mode, with an analytics
 * event for each page. The title gains a suffix on any page after the first. The positive button
 * opens a Play Store listing instead of stepping through pages. onCreate injects the
 * AnalyticsManager that initUI, the page listener and both button handlers use. getItOnGoolgePlay
 * runs the same store-opening path as the positive button. onNeutralButtonClicked calls the base
 * handler and then records a cancel event.
 */
package com.ixdavan.eprivo.ui.message.common.whatsnew;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager.Event;
import com.ixdavan.eprivo.ui.base.BaseDialogFragment;
import com.ixdavan.eprivo.ui.login.CoverGettingStartedFragment;

import javax.inject.Inject;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

public class WhatsNewCollaborationEmailmodeDialogFragment extends BaseDialogFragment {
    @Inject
    AnalyticsManager mAnalyticsManager;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    CircleIndicator mPageIndicator;

    private FragmentStatePagerAdapter mScreenSlidePagerAdapter;


    public static WhatsNewCollaborationEmailmodeDialogFragment newInstance() {
        return new WhatsNewCollaborationEmailmodeDialogFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " + this);
        super.onCreate(savedInstanceState);

        // Fills mAnalyticsManager, which every trackOnce call below reads.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void initUI() {
        getDialogTitle().setText(R.string.whats_new);

        mScreenSlidePagerAdapter = new CollaborationScreenSlidePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mScreenSlidePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 records PAGE_2_VIEW. Position 3 records both PAGE_4_VIEW and
                // PAGE_5_VIEW, and position 4 records PAGE_5_VIEW. Position 0 is recorded in
                // initUI instead.
                switch (position) {
                    case 1:
                        mAnalyticsManager.trackOnce(Event.EMAIL_COLLABORATION_WHATSNEW_PAGE_2_VIEW);
                        break;
                    case 2:
                        mAnalyticsManager.trackOnce(Event.EMAIL_COLLABORATION_WHATSNEW_PAGE_3_VIEW);
                        break;
                    case 3:
                        mAnalyticsManager.trackOnce(Event.EMAIL_COLLABORATION_WHATSNEW_PAGE_4_VIEW);
                        mAnalyticsManager.trackOnce(Event.EMAIL_COLLABORATION_WHATSNEW_PAGE_5_VIEW);
                        break;
                    case 4:
                        mAnalyticsManager.trackOnce(Event.EMAIL_COLLABORATION_WHATSNEW_PAGE_5_VIEW);
                        break;
                }

                // This runs on every selection, so going back to page 0 restores the plain title.
                // For example, position 2 shows the whats_new string followed by ": Private
                // Collaboration".
                if (position > 0) {
                    getDialogTitle().setText(getString(R.string.whats_new) + ": " + "Private Collaboration");
                }
                else {
                    getDialogTitle().setText(R.string.whats_new);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Records the first page's event, since the switch has no case for position 0.
        mAnalyticsManager.trackOnce(Event.EMAIL_COLLABORATION_WHATSNEW_PAGE_1_VIEW);

        mPageIndicator.setViewPager(mViewPager);

        // Unlike the four-page dialog, these labels stay the same whatever page is shown.
        getPositiveButton().setText("View on Play Store");
        getNeutralButton().setText("Cancel");
    }

    /**
     * Takes a View so it can act as a click handler. It follows the positive button path,
     * including that path's analytics event.
     */
    public void getItOnGoolgePlay(View view) {
        onPositiveButtonClicked();
    }

    @Override
    protected void onPositiveButtonClicked() {
        mAnalyticsManager.trackOnce(AnalyticsManager.Event.EMAIL_COLLABORATION_WHATSNEW_GOOGLE_PLAY);
        // The referrer value is percent-encoded so that it stays a single query parameter of the
        // market URI.
        Uri uri = Uri.parse("market://details?id=com.ixdavan.eprivo.collaboration&referrer=utm_source%3Dwn_dialog%26utm_medium%3Dandroid_app_email");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(getBaseActivity() instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // This handler does not call the base positive handler, so whatever that handler does is
        // not triggered here.
        getBaseActivity().startActivity(intent);
    }

    @Override
    protected void onNeutralButtonClicked() {
        super.onNeutralButtonClicked();
        // The cancel event is recorded after the base neutral handler has run.
        mAnalyticsManager.trackOnce(Event.EMAIL_COLLABORATION_WHATSNEW_CANCEL);
    }

    @Override
    protected int getBaseLayout() {
        // Only this dialog in these files overrides the base layout; the others keep the one
        // BaseDialogFragment supplies.
        return R.layout.fragment_base_accent_positive_button_dialog_layout;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_whats_new_collaboration_dialog_layout;
    }

    private class CollaborationScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Indexes 0..4 of these five pages line up with the cases in onPageSelected.
         */
        public static final int NUM_PAGES = 5;

        public CollaborationScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int resId;

            // Position 4 reuses the last layout of the four-page collaboration dialog. Any index
            // outside 0..4 falls back to the first layout.
            switch (position) {
                case 0:
                    resId = R.layout.fragment_whatsnew_email_coll_conv_layout;
                    break;
                case 1:
                    resId = R.layout.fragment_whatsnew_email_coll_activities_layout;
                    break;

                case 2:
                    resId = R.layout.fragment_whatsnew_email_coll_settings_layout;
                    break;
                case 3:
                    resId = R.layout.fragment_whatsnew_email_coll_compose_layout;
                    break;
                case 4:
                    resId = R.layout.fragment_whatsnew_coll_s3_layout;
                    break;
                default:
                    resId = R.layout.fragment_whatsnew_email_coll_conv_layout;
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
