/*
 * Builds a four-tab search panel (sender, topic, content, files) for one activity circle from a
 * circle id and a JSON-encoded MessageFilter passed in its arguments. onViewCreated parses those
 * arguments, looks up the circle and schedules setupViewPager, which fills a ViewPagerAdapter with
 * pages built from the same id and filter. The sender, topic and files pages report their
 * selections through the single OnSearchListener. New and submitted queries go to the current
 * page, except on the content tab at index 2, where the query is passed to the activity's
 * secondary search and a submit calls onSearchQueryApply. Page indexes 0 to 3 serve as tab
 * identities throughout.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.base.BaseFragment;
import com.ixdavan.eprivo.ui.base.BaseRealmFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscription;

public class AdvancedSearchFragment extends BaseRealmFragment {
    /**
     * Public argument key whose value is MessageFilter.toJson() output; onViewCreated parses it
     * back with Gson.
     */
    public static final String KEY_MESSAGE_FILTER_JSON = "KEY_MESSAGE_FILTER_JSON";
    private static final String TAG = "AdvancedSearchFragment";
    private static final String EXTRA_CIRCLE_ID = "EXTRA_CIRCLE_ID";
    /**
     * Last query from onNewSearchQuery, null until one arrives; it is replayed to each page as it
     * is selected and to the activity's secondary search on the content tab.
     */
    private String mQuery;

    /**
     * messageFilter must not be null because toJson is called on it; the filter travels as a JSON
     * string inside the argument bundle.
     */
    public static AdvancedSearchFragment newInstance(String activityId, MessageFilter messageFilter) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CIRCLE_ID, activityId);
        bundle.putString(KEY_MESSAGE_FILTER_JSON, messageFilter.toJson());
        AdvancedSearchFragment fragment = new AdvancedSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Circle id from the arguments; stays null if the key is absent and is passed unchanged to the
     * store lookup and to every page factory.
     */
    private String mActivityId;
    private ActivityCircle mActivityCircle;
    private View mRootView;
    /**
     * Parsed in onViewCreated when the arguments carry the key, which replaces any value given
     * earlier through setMessageFilter; initUI and the page factories dereference it.
     */
    private MessageFilter mMessageFilter;
    /**
     * Pending pager setup task; onDestroyView cancels it.
     */
    private Subscription mSetupViewPagerSubscription;

    @BindView(R.id.fab_search)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.tab_layout)
    TabLayout mTabs;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mEprivoMessageStoreManager, which onViewCreated reads, so it has to run before the
        // view is created.
        EprivoApplication.component().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and returned again when the view is recreated, so the layout
        // is inflated only once per fragment instance.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.fragment_advanced_search_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Arguments are read before the super call, so the id and filter are already set when the
        // base class's onViewCreated runs.
        if (getArguments() != null) {
            if (getArguments().containsKey(EXTRA_CIRCLE_ID))
                mActivityId = getArguments().getString(EXTRA_CIRCLE_ID);

            if (getArguments().containsKey(KEY_MESSAGE_FILTER_JSON)) {
                String json = getArguments().getString(KEY_MESSAGE_FILTER_JSON);
                mMessageFilter = EprivoUtils.getGson().fromJson(json, MessageFilter.class);
            }

        }
        super.onViewCreated(view, savedInstanceState);
        mActivityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), mActivityId);
        // Pages are attached 200 ms later on the main thread, so mPagerAdapter stays null until
        // then and onNewSearchQuery or onSearchQuerySubmit called earlier would throw. The task is
        // dropped with the view in onDestroyView.
        mSetupViewPagerSubscription = RxManager.executeLaterOnMain(200, TimeUnit.MILLISECONDS, aLong -> setupViewPager(mViewPager));
        mFloatingActionButton.setImageDrawable(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_search)
                .color(UIUtils.getThemeColor(getBaseActivity(), R.attr.icon_color)).sizeDp(5));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels setupViewPager if its 200 ms delay has not yet passed, so it never runs against
        // a destroyed view; the field is set only in onViewCreated.
        mSetupViewPagerSubscription.unsubscribe();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the keyboard as the fragment leaves its activity.
        hideKeyboard();
    }

    /**
     * Builds the four tabs in the same order as the pages in setupViewPager. The sender tab gets a
     * badge when the filter already holds senders and the topic tab when it holds a subtopic,
     * marking which criteria are active; each badge is shifted by -8 dp horizontally.
     */
    @Override
    protected void initUI() {
        TabLayout.Tab senderTab = mTabs.newTab();
        senderTab.setText(getString(R.string.tab_sender));

        if (!CollectionUtils.isEmpty(mMessageFilter.getSenders())) {
            BadgeDrawable badge = senderTab.getOrCreateBadge();
            badge.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.success_bg));
            badge.setHorizontalOffset(UIUtils.dpToPx(-8));
        }
        mTabs.addTab(senderTab);
        TabLayout.Tab topicTab = mTabs.newTab();
        topicTab.setText(getString(R.string.tab_topic));
        if (mMessageFilter.getSubtopic() != null) {
            BadgeDrawable badge = topicTab.getOrCreateBadge();
            badge.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), R.attr.success_bg));
            badge.setHorizontalOffset(UIUtils.dpToPx(-8));
        }
        mTabs.addTab(topicTab);

        TabLayout.Tab contentTab = mTabs.newTab();
        contentTab.setText(getString(R.string.tab_content));
        mTabs.addTab(contentTab);

        TabLayout.Tab attachmentTab = mTabs.newTab()
                .setText(getString(R.string.tab_files));
        mTabs.addTab(attachmentTab);

        // The window background set here is replaced with transparent by onPageSelected once a
        // page is selected.
        mViewPager.setBackgroundColor(UIUtils.getThemeColor(getBaseActivity(), android.R.attr.windowBackground));

    }


    /**
     * Adds the pages in the order of initUI's tabs, so position 0 is sender, 1 topic, 2 content
     * and 3 files, which the index checks in this class rely on. Each page is built from the
     * current mActivityId and mMessageFilter.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager owns the pages, so they go with this fragment.
        mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mPagerAdapter.addFragment(getSenderSearchFragment(), getString(R.string.tab_sender));

        mPagerAdapter.addFragment(getSubtopicFragment(), getString(R.string.tab_topic));
        mPagerAdapter.addFragment(EmptyListFragment.newInstance(), getString(R.string.tab_content));
        mPagerAdapter.addFragment(getResourcesFragment(), getString(R.string.tab_files));
        mTabs.setupWithViewPager(mViewPager);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }


            @Override
            public void onPageSelected(int i) {
                // The adapter keeps the page instances the pager shows, so getItem returns the
                // shown instance each time instead of creating a new page.
                BaseFragment fragment = mPagerAdapter.getItem(i);
                // A newly selected page refreshes itself and receives the latest query, since that
                // query may have arrived while another page was current.
                fragment.updateUI();
                fragment.onNewSearchQuery(mQuery);
                mViewPager.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                // The FAB is shown only on the sender tab and hidden on every other tab.
                mFloatingActionButton.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
                // The content tab's page is an empty list; its query goes to the activity's
                // secondary search, which also receives this tab's touches below.
                if (viewPager.getCurrentItem() == 2) {
                    getBaseActivity().onNewSecondarySearchQuery(mQuery);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // On the content tab, touches are shifted below the tabs and handed to the activity's secondary view
        viewPager.setOnTouchListener((v, event) -> {
            if (viewPager.getCurrentItem() == 2) {
                // The event is shifted in place by the tab height, e.g. a touch at y = 10 with
                // tabs 48 px tall is passed on at y = 58.
                event.offsetLocation(0, this.mTabs.getHeight());
                ((MainActivity) this.getBaseActivity()).handleTouchOnSecondary(v, event);
                // Returning true consumes the event so the pager does not handle it; on other tabs
                // false lets the pager scroll normally.
                return true;
            } else return false;
        });
    }

    /**
     * Files page: a chosen resource is passed to the listener, which is read when the callback
     * fires, so a listener set after setup still receives it.
     */
    private MessageResourcesInActivityListFragment getResourcesFragment() {
        MessageResourcesInActivityListFragment fragment = MessageResourcesInActivityListFragment.newInstance(mActivityId, mMessageFilter);
        fragment.setOnResourceSelectedListener(resource -> {
            if (mOnSearchListener != null) {
                mOnSearchListener.onResrouceSelected(resource);
            }
        });
        return fragment;
    }

    /**
     * Topic page: a selected subtopic is forwarded, and cancelling the page closes the whole
     * search through onClose.
     */
    private TopicListFragment getSubtopicFragment() {
        TopicListFragment fragment = TopicListFragment.newInstance(mActivityId, mMessageFilter);
        fragment.setOnSubtopicSelectedListener(new TopicListFragment.OnSubtopicSelectedListener() {
            @Override
            public void onSubtopicSelected(String subtopic) {
                if (mOnSearchListener != null) {
                    mOnSearchListener.onSubtopicSelected(subtopic);
                }
            }

            @Override
            public void onCancel() {
                if (mOnSearchListener != null) {
                    mOnSearchListener.onClose();
                }
            }
        });
        return fragment;
    }

    /**
     * Sender page: the listener is read through its getter at callback time, with the same null
     * check as the other pages.
     */
    private ActivitySenderListFragment getSenderSearchFragment() {
        ActivitySenderListFragment fragment = ActivitySenderListFragment.newInstance(mActivityId, mMessageFilter);
        fragment.setOnSenderSelectedListener(senderIds -> {
            if (getOnSearchListener() != null) {
                getOnSearchListener().onSenderSelected(senderIds);
            }
        });
        return fragment;
    }

    /**
     * Stores the query for later page changes, then forwards it only to the current page; other
     * pages get it from onPageSelected when shown.
     */
    @Override
    public void onNewSearchQuery(String query) {
        mQuery = query;
        int i = mViewPager.getCurrentItem();
        BaseFragment fragment = mPagerAdapter.getItem(i);
        fragment.onNewSearchQuery(query);
    }

    /**
     * Returns false only when the pager exists and shows the content tab (index 2), whose queries
     * go to the activity's secondary search; before the view is bound it returns true.
     */
    public boolean handleSearchQuery() {
        return (mViewPager == null) || (mViewPager.getCurrentItem() != 2);

    }

    /**
     * On the content tab a submit acts like the FAB and applies the search through the listener;
     * on the other tabs the current page handles it first, then the base class.
     */
    @Override
    public void onSearchQuerySubmit(String query) {
        int i = mViewPager.getCurrentItem();
        if (i != 2) {
            BaseFragment fragment = mPagerAdapter.getItem(i);
            fragment.onSearchQuerySubmit(query);
            super.onSearchQuerySubmit(query);
        } else
            onSearch();
    }

    /**
     * By tab: on 0 (sender) it submits a null query to the sender page; on 2 (content) it asks the
     * listener to apply the search; on 1, 3 or with no pager it closes through onClose. With no
     * listener set, the last two cases do nothing.
     */
    @OnClick(R.id.fab_search)
    void onSearch() {
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            onSearchQuerySubmit(null);
        } else if (mViewPager != null && mViewPager.getCurrentItem() == 2) {
            if (mOnSearchListener != null)
                mOnSearchListener.onSearchQueryApply();
        } else if (mOnSearchListener != null) {
            mOnSearchListener.onClose();
        }
    }

    public OnSearchListener getOnSearchListener() {
        return mOnSearchListener;
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.mOnSearchListener = onSearchListener;
    }

    /**
     * Changes only the field; pages and tabs already built are not updated.
     */
    public void setMessageFilter(MessageFilter messageFilter) {
        this.mMessageFilter = messageFilter;
    }

    private ViewPagerAdapter mPagerAdapter;
    /**
     * Single receiver for every page's selections and for apply and close; while null, those
     * events are dropped.
     */
    private OnSearchListener mOnSearchListener;

    /**
     * One callback per page's selection, plus apply from the content tab and close from the FAB on
     * the topic or files tab or from cancelling the topic page.
     */
    public interface OnSearchListener {
        void onSenderSelected(List<String> senders);

        void onSubtopicSelected(String subtopicId);

        void onResrouceSelected(MessageResource messageResource);

        void onSearchQueryApply();

        void onClose();
    }

    /**
     * Keeps page instances and titles in two parallel lists filled by addFragment; each page needs
     * its entry before the adapter is attached, since getCount reads the page list.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {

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
            // super may return a page instance it already holds rather than the list entry;
            // storing that instance keeps getItem returning the attached page, and the position
            // must already exist in the list.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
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
