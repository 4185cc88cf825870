/*
 * Shows a two-tab share picker: a ViewPager holds an activity-list fragment and a composer
 * fragment, a TabLayout mirrors the pager, and a toolbar SearchView feeds the selected tab.
 * onCreate sets up the toolbar and calls initUI, which fills the pager adapter before linking the
 * tabs. Search text goes through onNewSearchQuery, which stores it and filters only the list
 * fragment. Switching pages calls updateUI on the newly shown fragment, and onResume rebuilds the
 * options menu, so a new search view is inflated.
 */
package com.ixdavan.eprivo.ui.message.share;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.ui.base.BaseFragment;
import com.ixdavan.eprivo.ui.base.BaseInjectableRealmActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ShareSelectorActivity extends BaseInjectableRealmActivity {

    public static final String EXTRA_PRIVACY_CRICLE_ID = "PRIVACY_CRICLE_ID";
    public static final String EXTRA_ACTIVITY_CRICLE_ID = "ACTIVITY_CRICLE_ID";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tab_layout)
    TabLayout mTabs;
    private SearchView mSearchView;
    /**
     * Latest search text; null until the first query event, and an empty string after the search
     * view is closed.
     */
    private String mQueryText;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    @Inject
    UserManager mUserManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_layout, R.layout.activity_contacts_toolbar_layout, MaterialMenuDrawable.IconState.ARROW);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran just before;
        // the up arrow then appears on the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.share_in);
        setupViewPager(mViewPager);
        // Must follow setupViewPager, because setupWithViewPager reads the adapter's count and
        // page titles to build the tabs. Here that gives two tabs, Collaboration and Email.
        mTabs.setupWithViewPager(mViewPager);
    }

    private void setupViewPager(ViewPager viewPager) {

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Adding order fixes page positions: 0 is the activity list and 1 is the composer. Each
        // title goes in the same call as its fragment.
        mPagerAdapter.addFragment(ShareInActivityListFragment.newInstance(), "Collaboration");
        mPagerAdapter.addFragment(ShareInComposerFragment.newInstance(), "Email");
        // Both pages are added before the adapter is attached, so the pager sees a count of two
        // from the start.
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Called on every page change so the newly shown fragment refreshes; the adapter
                // returns the instance the pager shows, so state kept on it is not lost.
                mPagerAdapter.getItem(position).updateUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                onNewSearchQuery(s);
                return true;
            }
        });
        mSearchView.setOnSearchClickListener(view -> {
            getTitleContainer().setVisibility(View.GONE);
            mSearchView.requestFocus();
        });
        mSearchView.setOnCloseListener(() -> {
            getTitleContainer().setVisibility(View.VISIBLE);
            onNewSearchQuery("");
            // Returning true below makes SearchView skip its default close handling. Rebuilding
            // the menu runs onCreateOptionsMenu again with a new search view instead.
            invalidateOptionsMenu();
            return true;
        });

        return true;
    }


    @Override
    public void onNewSearchQuery(String text) {
        // Stored before the tab check, so getQueryText returns the latest text even while the
        // Email tab is selected and nothing is filtered.
        mQueryText = text;
        int position = mTabs.getSelectedTabPosition();
        BaseFragment fragment = mPagerAdapter.getItem(position);
        if (fragment != null && fragment instanceof ShareInActivityListFragment) {
            ((ShareInActivityListFragment) fragment).filter(text);
        }
    }

    public String getQueryText() {
        return mQueryText;
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment adds one entry to each and
     * instantiateItem only replaces a fragment entry, so an index is always valid in both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<BaseFragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment the FragmentManager already holds for this
            // position, such as one restored after the activity was recreated. It calls getItem
            // only when none exists.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            // Overwriting the entry makes getItem return the attached fragment rather than the
            // unattached instance built in setupViewPager, so updateUI and filter reach the page
            // on screen.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(BaseFragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
