/*
 * Shows a live list of activity circles read from Realm through the current message filter, and
 * turns each Realm change set into RecyclerView notifications. onCreate reads the arguments, and
 * initRecycleView must build the multi-selector, the action-mode callback and the adapter before
 * initItemList runs the query and attaches the change listener. A long press starts a contextual
 * action mode over the selected rows, which can archive, unarchive, mark read or assign circles to
 * a privacy circle. A second screen creates new circles, and its result comes back through
 * onActivityResult. The listener on mActivityCircles is removed before each new query and in
 * onDestroy, so only one query's callbacks drive the adapter at a time.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationEmailmodeDialogFragment;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageAdapter;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.share.ShareSelectorActivity;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.ModalMultiSelectorCallback;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.MultiSelector;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.libmailcore.IndexSet;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Acts as the adapter's click listener, so row clicks, long clicks, multi-select toggles, swipe
 * actions and per-message actions from the adapter all arrive in the callback methods below.
 */
public class ActivityCircleListFragment extends BaseListItemFragment implements ActivityCircleAdapter.ItemClickListener {

    public static final boolean LOG = false;

    /**
     * Argument key that newInstance uses to store the id of the circle to highlight.
     */
    public static final String KEY_CIRCLE_SELECTED = "KEY_CIRCLE_SELECTED";
    private static final String TAG = ActivityCircleListFragment.class.getSimpleName();
    /**
     * Request code that tells onActivityResult the privacy-circle picker started from the action
     * mode has returned.
     */
    private static final int PRIVACY_SPHERE_SELECTION = 27592;
    /**
     * Request code that tells onActivityResult the circle-creation screen started by the compose
     * button has returned.
     */
    private static final int REQUEST_CREATE_ACTIVITY = 659;
    /**
     * One key serves both ways: it carries the selected circle ids to the picker and reads them
     * back from its result.
     */
    private static final String EXTRA_SELECTED_ACTIVITIES = "SELECTED_ACTIVITIES";
    /**
     * Counts long presses on the compose button for the hidden developer toggle. It starts at 1
     * and is pre-incremented, so the fourth press reaches 5 and toggles the mode, and the ninth
     * press reaches 10 and toggles it again.
     */
    private int mDeveloperCount = 1;
    @BindView(R.id.rv_mail_list)
    RecyclerView mActivityCircleList;
    @BindView(R.id.ic_compose)
    ImageView mComposeButton;
    @BindView((R.id.tv_filter_label))
    TextView mFilterLabel;
    @BindView(R.id.ic_last_synced)
    TextView mIconLastSynced;
    @BindView(R.id.skv_loader)
    SpinKitView mMessageLoader;
    @BindView(R.id.tv_other_info)
    TextView mOtherInfo;
    @BindView(R.id.tv_last_synced_carrier)
    TextView mLastSyncedCarrier;
    @BindView(R.id.tv_filter_by_prefix)
    TextView mFilterByPrefix;
    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;
    @BindView(R.id.srl_mail_list_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.toggle_button_layout)
    TabLayout mToggleButtonLayout;
    @Inject
    SessionManager mSessionManager;
    @Inject
    Context mAppContext;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    RecallMessageManager mRecallMessageManager;
    /**
     * Id of the circle to highlight. It is kept here so it can still be applied to the adapter
     * once the adapter exists and is attached.
     */
    private String mActivityCircleIdSelected;
    /**
     * Live Realm results driving the adapter. The field is non-null only while a change listener
     * is attached, and unsubscribeMessageList resets it to null.
     */
    private RealmResults<ActivityCircle> mActivityCircles;
    private long mQueryStarttime;
    /**
     * Becomes true once initItemList gets past its Realm and isAdded checks. Filter calls that
     * arrive earlier are ignored.
     */
    private boolean mIsInitalized;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    /**
     * Time of the last accepted compose tap, used for the five-second debounce in
     * onComposeClicked.
     */
    private long mLastComposeStarted;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    UserManager mUserManager;

    /**
     * Tracks the selected row positions. initRecycleView creates it, and the save/restore and
     * action-mode code all read it afterwards.
     */
    private MultiSelector mMultiSelector;
    private ModalMultiSelectorCallback mModalMultiSelectorCallback;
    /**
     * Non-null only while the contextual action bar is shown. It is cleared when the last
     * selection goes away or when a long press ends selection mode.
     */
    private ActionMode mActionMode;
    /**
     * Cached root view, so a later onCreateView returns the same inflated layout instead of
     * inflating it again.
     */
    private View mRootView;
    /**
     * Start time of the current query. In developer mode the first change notification reports the
     * elapsed time as a toast.
     */
    private long mMesageQueryStarttime;
    private ActivityCircleAdapter mActivityCircleAdapter;

    public ActivityCircleListFragment() {
    }

    /**
     * Builds the fragment with the carrier id list under "CARRIER_ID" and the circle id under
     * KEY_CIRCLE_SELECTED. Arguments stored with setArguments survive fragment recreation.
     */
    public static ActivityCircleListFragment newInstance(ArrayList<String> carrierId, String sphereId) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("CARRIER_ID", carrierId);
        bundle.putString(KEY_CIRCLE_SELECTED, sphereId);

        ActivityCircleListFragment fragment = new ActivityCircleListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen before any @Inject field is used, including the managers used
        // later in initItemList.
        EprivoApplication.component().inject(this);

        if (getArguments() != null) {
            // The selected circle id is read only when the arguments also hold a "MAILBOX" key.
            // Without that key the id stays as it was.
            if (getArguments().containsKey("MAILBOX")) {
                mActivityCircleIdSelected = getArguments().getString(KEY_CIRCLE_SELECTED);
            }
            if (getArguments().containsKey("CARRIER_ID")) {
                mAccountsSelected = getArguments().getStringArrayList("CARRIER_ID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_activities_list_layout, null);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removing the Realm listeners first stops change callbacks from reaching views and an
        // adapter that are being torn down.
        unsubscribeMessageList();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Restores the multi-selection after recreation. If the selector is still in selection
        // mode, the action mode is restarted with clear-on-prepare switched off, so preparing it
        // does not wipe the restored positions. The title and holders are then refreshed to match.
        if (mMultiSelector != null) {
            if (savedInstanceState != null)
                mMultiSelector.restoreSelectionStates(savedInstanceState.getBundle(TAG));
            if (mMultiSelector.isSelectable()) {

                if (mModalMultiSelectorCallback != null) {
                    mModalMultiSelectorCallback.setClearOnPrepare(false);
                    mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mModalMultiSelectorCallback);
                }
                updateSelectionModeTitle();

                mMultiSelector.refreshAllHolders();
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selection under TAG, which is the key onActivityCreated reads back. This needs
        // mMultiSelector to exist already, so initRecycleView must have run.
        outState.putBundle(TAG, mMultiSelector.saveSelectionStates());

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The plus icon is resolved from a theme attribute, so it follows the active theme.
        mComposeButton.setImageResource(UIUtils.getThemeDrawableFromAttr(getContext(), R.attr.ic_plus));
    }

    @Override
    public void updateUIControls(boolean toggleMode) {
        // When toggleMode is true, shows an Active/Archived tab bar; when false, hides it. The
        // tabs and their listener are added only while the bar is empty, so repeated calls do not
        // duplicate them.
        super.updateUIControls(toggleMode);

        final TabLayout tabLayout = mToggleButtonLayout;
        if (isAdded() && tabLayout != null) {

            if (toggleMode) {
                tabLayout.setVisibility(View.VISIBLE);
                if (tabLayout.getTabCount() == 0) {
                    tabLayout.addTab(tabLayout.newTab().setText("Active"));
                    tabLayout.addTab(tabLayout.newTab().setText("Archived"));

                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            if (isAdded()) {
                                // The filter is cloned and only the clone's archived flag is set.
                                // The changed clone is then handed to onFilterMenuItemClicked,
                                // which applies it.
                                MessageFilter filterClone = getMessageFilter().clone();
                                filterClone.setArchived(isArchived(tabLayout));
                                ActivityCircleListFragment.this.onFilterMenuItemClicked(filterClone, false);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }

                if (isAdded()) {
                    // Selects the tab that matches the current filter: archived picks index 1,
                    // otherwise index 0. Choosing a different tab this way also fires
                    // onTabSelected.
                    tabLayout.getTabAt(getMessageFilter().isArchived() ? 1 : 0).select();
                }
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Position 1 is "Archived", the second tab added in updateUIControls. Any other position,
     * including -1 when nothing is selected, counts as not archived.
     */
    private boolean isArchived(TabLayout tabLayout) {
        return tabLayout.getSelectedTabPosition() == 1;
    }

    /**
     * Sets up selection, the contextual menu, swipe handling and the adapter. The adapter is
     * attached to the RecyclerView only after its view holders have been pre-inflated.
     */
    public void initRecycleView() {
        Timber.d("initRecycleView: ");

        // Each selection change invalidates the action mode so onPrepareActionMode recomputes the
        // menu. mActionMode must therefore be set before any selection reaches this override.
        mMultiSelector = new MultiSelector() {
            public void setSelected(int position, long id, boolean selected) {
                super.setSelected(position, id, selected);
                mActionMode.invalidate();
            }
        };

        mModalMultiSelectorCallback = new ModalMultiSelectorCallback(mMultiSelector) {

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                MenuInflater inflater = getActivity().getMenuInflater();
                inflater.inflate(R.menu.activity_circle_multiselect_menu, menu);
                super.onCreateActionMode(actionMode, menu);
                return true;
            }

            // Shows Archive only on the Active tab and Unarchive only on the Archived tab, so each
            // selection gets the single action that makes sense for it.
            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                menu.findItem(R.id.action_assign_to_circle).setIcon(R.drawable.ic_sphere);

                //archive
                final MenuItem actionArchiveItem = menu.findItem(R.id.action_archive_activity);
                actionArchiveItem.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_archive).actionBar().colorRes(R.color.textColorPrimaryInverse));
                actionArchiveItem.setVisible(!isArchived(mToggleButtonLayout));
                //unarchive
                final MenuItem actionUnarchiveItem = menu.findItem(R.id.action_unarchive_activity);
                actionUnarchiveItem.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_archive).actionBar().colorRes(R.color.textColorPrimaryInverse));
                actionUnarchiveItem.setVisible(isArchived(mToggleButtonLayout));

                return super.onPrepareActionMode(actionMode,
                        menu);
            }

            // Maps the selected positions to circles in the adapter's list, then runs the chosen
            // action. Every handled action finishes the action mode, and onDestroyActionMode then
            // clears the selection. Any exception is only printed, and the method returns false in
            // every case.
            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                Timber.d("onActionItemClicked() called with: actionMode = [" + actionMode + "], menuItem = [" + menuItem + "]");

                if (!isAdded()) {
                    return false;
                }

                try {
                    int itemId = menuItem.getItemId();

                    List<ActivityCircle> selectedMessages = new ArrayList<>();
                    // The circles are collected before the switch, because finishing the action
                    // mode clears the selected positions.
                    for (Integer index : mMultiSelector.getSelectedPositions()) {
                        selectedMessages.add(mActivityCircleAdapter.getActivityCircles().get(index));
                    }

                    switch (itemId) {
                        case R.id.action_archive_activity:
                            for (ActivityCircle activityCircle : selectedMessages) {
                                archiveCircle(true, activityCircle);
                            }
                            mActionMode.finish();
                            break;

                        case R.id.action_unarchive_activity:
                            for (ActivityCircle activityCircle : selectedMessages) {
                                archiveCircle(false, activityCircle);
                            }
                            mActionMode.finish();
                            break;

                        case R.id.action_mark_all_read:
                            markAllMessagesRead(selectedMessages);
                            mActionMode.finish();
                            break;

                        // Only the circle ids are sent to the picker. The assignment itself
                        // happens in onActivityResult under PRIVACY_SPHERE_SELECTION.
                        case R.id.action_assign_to_circle:
                            ArrayList<String> selectedActivities = new ArrayList<>();

                            for (ActivityCircle activityCircle : selectedMessages) {
                                selectedActivities.add(activityCircle.getCircleId());
                            }

                            Intent i = new Intent(getContext(), SelectPrivacyCircleActivity.class);
                            i.putStringArrayListExtra(EXTRA_SELECTED_ACTIVITIES, selectedActivities);
                            startActivityForResult(i, PRIVACY_SPHERE_SELECTION);
                            mActionMode.finish();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                super.onDestroyActionMode(actionMode);
                mMultiSelector.clearSelections();
                mActivityCircleAdapter.notifyDataSetChanged();
            }

        };

        // The same callback instance goes to the touch helper and to the adapter, so swipe state
        // is shared between them.
        RecyclerItemTouchHelper callback = new RecyclerItemTouchHelper();

        ItemTouchHelperExtension touchHelperExtension = new ItemTouchHelperExtension(callback);
        touchHelperExtension.attachToRecyclerView(mActivityCircleList);

        mActivityCircleAdapter = new ActivityCircleAdapter(mAppContext, getBaseActivity(), getRealm(), touchHelperExtension, mMultiSelector, callback, "MODE_LIST");
        mActivityCircleAdapter.setItemClickListener(this);
        // Stable ids let RecyclerView match holders to rows across the range notifications sent
        // from the Realm change listener.
        mActivityCircleAdapter.setHasStableIds(true);

        //pre-inflate view holders, then attach the adapter
        mActivityCircleAdapter.preinflateViewHolders(mActivityCircleList, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable e) {
                if (isAdded()) {
                    mActivityCircleList.setAdapter(mActivityCircleAdapter);

                    if (!TextUtils.isEmpty(mActivityCircleIdSelected)) {
                        mActivityCircleAdapter.selectActivityCircleById(mActivityCircleIdSelected);
                    }
                }
            }
        });

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        dividerItemDecoration.setDrawable(dividerDrawable);

        // Returning false turns off predictive item animations for this list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };

        mActivityCircleList.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that content changes do not change its own dimensions, so
        // it can skip a full layout pass on updates.
        mActivityCircleList.setHasFixedSize(true);
        mActivityCircleList.addItemDecoration(dividerItemDecoration);
        // Keeps up to 30 off-screen rows bound, so short scrolls back do not rebind them.
        mActivityCircleList.setItemViewCacheSize(30);
        mActivityCircleList.setDrawingCacheEnabled(true);
        mActivityCircleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (!TextUtils.isEmpty(mActivityCircleIdSelected)) {
            mActivityCircleAdapter.selectActivityCircleById(mActivityCircleIdSelected);
        }
    }

    /**
     * Asks the adapter to process the circles starting at the first visible row. It falls back to
     * position 0 when there is no layout manager, and it does nothing unless the base activity is
     * visible and the fragment is added.
     */
    private void refreshVisibleActivityCircles() {

        if (BaseActivity.isVisible() && isAdded() && mActivityCircleList != null) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mActivityCircleList.getLayoutManager());
            int firstMessagePosition = 0;
            if (linearLayoutManager != null) {
                firstMessagePosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
            mActivityCircleAdapter.getVisibleActivityCircles(firstMessagePosition);
        }
    }

    /**
     * Records the query start time, then asks the store for every activity circle that matches the
     * current message filter.
     */
    private RealmResults<ActivityCircle> getCachedMessages(final Realm realm, final String... accountIds) {
        mMesageQueryStarttime = System.currentTimeMillis();
        return mEprivoMessageStoreManager.getAllActivityCircles(realm, true, null, getMessageFilter());
    }

    /**
     * Runs the query for the current filter and swaps the adapter onto the new results. It returns
     * early if the fragment is detached or no Realm is available, in which case mIsInitalized
     * stays false.
     */
    protected void initItemList() {
        Timber.d("initItemList: ");
        super.initItemList();

        final Realm realm = getRealm();
        if (!isAdded() || realm == null) {
            return;
        }

        mIsInitalized = true;

        // The old results lose their listener before a new query, so two result sets never drive
        // the same adapter.
        unsubscribeMessageList();
        getMessageFilter().reload();

        final RealmResults<ActivityCircle> messages = getCachedMessages(realm, mAccountsSelected.toArray(new String[]{}));

        if (messages != null) {
            showEmptyText(View.GONE);
            // The loader stays visible while the result is empty and is hidden on the first change
            // notification.
            mMessageLoader.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);

            mActivityCircles = messages;
        }

        updateFilterState(true);

        if (mActivityCircles != null) {

            try {
                // Realm calls this on every change to the results. The first call ends the loading
                // state. After that, each call picks one of four update styles: a delayed full
                // refresh, an empty-state refresh, a plain full refresh, or range notifications.
                mActivityCircles.addChangeListener((result, changeSet) -> {
                    Timber.d("initMailBox() called " + result.size() + " cs# " + changeSet.getChanges().length + " ac: " + mActivityCircleAdapter.getItemCount());

                    onItemListChanged();

                    // Only the first notification after a query finds the loader visible, so the
                    // timing toast and the property-cache clear happen once per query.
                    if (mMessageLoader.getVisibility() == View.VISIBLE) {
                        mMessageLoader.setVisibility(View.GONE);

                        if (EprivoApplication.isDevModeEnabled()) {
                            String string = "Query took: " + (System.currentTimeMillis() - mMesageQueryStarttime) + " ms";
                            EToast.debug(getContext(), string, Toast.LENGTH_SHORT).show();
                        }

                        mEprivoCache.clearPropertyCache();
                    }

                    if (result.size() == 0) {
                        showEmptyText(View.VISIBLE);
                    }

                    // During a sync, a change set with more than 10 entries is not animated row by
                    // row. A single full refresh is scheduled 5 seconds later instead; for
                    // example, 40 changed rows during a sync produce one notifyDataSetChanged
                    // after the delay.
                    if (changeSet.getChanges().length > 10 && mEprivoMessagesSyncManager.isSyncRunning()) {
                        Timber.d("Full update in 5 seconds: ");
                        RxManager.executeLaterOnMain(5, TimeUnit.SECONDS, unused -> {
                            Timber.d("Full update: ");
                            if (isAdded()) {
                                mActivityCircleAdapter.notifyDataSetChanged();
                                onItemsUpdated();
                            }
                        });
                    } else if (mEmptyText != null && mEmptyText.getVisibility() == View.VISIBLE) {
                        // While the empty text is showing, its visibility and the add-account
                        // button are recomputed from the new size, and the whole list is redrawn.
                        showEmptyText(this.mActivityCircles.size() > 0 ? View.GONE : View.VISIBLE);

                        mAddAccount.setVisibility(this.mActivityCircles.size() > 0 ? View.GONE : View.VISIBLE);

                        mActivityCircleAdapter.notifyDataSetChanged();
                    } else if (changeSet == null) {
                        // not a diff, update everything
                        mActivityCircleAdapter.notifyDataSetChanged();
                    } else {
                        // diff update
                        // handle deletions
                        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
                        // Deletion ranges are applied from last to first, so removing an earlier
                        // range does not shift the indices of a later one. For example, ranges
                        // starting at 2 and 7 remove the block at 7 first.
                        for (int i = deletions.length - 1; i >= 0; i--) {
                            OrderedCollectionChangeSet.Range range = deletions[i];
                            mActivityCircleAdapter.notifyItemRangeRemoved(range.startIndex, range.length);
                        }
                        // handle insertions
                        OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
                        for (OrderedCollectionChangeSet.Range range : insertions) {
                            mActivityCircleAdapter.notifyItemRangeInserted(range.startIndex, range.length);

                            int firstMessagePosition = ((LinearLayoutManager) mActivityCircleList.getLayoutManager()).findFirstVisibleItemPosition();
                            // New rows at the top scroll the list back to position 0 only when the
                            // user is already near the top, meaning the first visible row is below
                            // 5. Someone reading further down is not pulled away.
                            if (range.startIndex == 0 && firstMessagePosition < 5) {
                                mActivityCircleList.scrollToPosition(0);
                            }
                        }
                        // handle change
                        OrderedCollectionChangeSet.Range[] changes = changeSet.getChangeRanges();
                        for (OrderedCollectionChangeSet.Range range : changes) {
                            // Changed rows get the ALL payload, so the adapter can rebind them in
                            // place instead of recreating them.
                            mActivityCircleAdapter.notifyItemRangeChanged(range.startIndex, range.length, MessageAdapter.ChangePayload.ALL);
                        }
                        onItemsUpdated();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hands the live results to the adapter, scrolls to the top and refreshes the visible
            // rows for the new query.
            mActivityCircleAdapter.setActivityCircles(mActivityCircles);
            mActivityCircleList.getLayoutManager().scrollToPosition(0);
            refreshVisibleActivityCircles();
        }

        updateCarrierStatus();

        // Rebinds all holders so their selected state matches the selector after the data swap.
        mMultiSelector.refreshAllHolders();
    }

    /**
     * Tells the selection listener that the list changed, passing the currently selected circle
     * id, if one is set.
     */
    private void onItemsUpdated() {
        if (mMessageListSelectionListener != null) {
            mMessageListSelectionListener.onItemsUpdated(mActivityCircleIdSelected);
        }
    }

    /**
     * Switches between unread-only and all messages for the given privacy circle, then applies the
     * filter. Calls made before initItemList has completed are dropped.
     */
    public void setShowOnlyUnreadMessages(boolean showOnlyUnreadMessages, String privacyCircleId) {
        if (!mIsInitalized) {
            return;
        }
        Timber.d("setShowOnlyUnreadMessages() called with: showOnlyUnreadMessages = [" + showOnlyUnreadMessages + "]");

        getMessageFilter().setRead(showOnlyUnreadMessages ? MessageFilter.Read.UNREAD : MessageFilter.Read.ALL);
        getMessageFilter().setPrivacyCircleId(privacyCircleId);
        updateFilter();
    }

    /**
     * Removes every listener on the current results and drops the reference. It is safe to call
     * repeatedly, because later calls find null and do nothing.
     */
    private void unsubscribeMessageList() {
        if (mActivityCircles != null) {
            mActivityCircles.removeAllChangeListeners();
            mActivityCircles = null;
        }
    }

    /**
     * Stores the id and applies it at once if the adapter exists. Otherwise initRecycleView
     * applies it when the adapter is built.
     */
    public void setSelectedActivity(String activityId) {
        mActivityCircleIdSelected = activityId;
        if (mActivityCircleAdapter != null) {
            mActivityCircleAdapter.selectActivityCircleById(activityId);
        }
    }

    @OnClick(R.id.ic_compose)
    void onComposeClicked() {

        // Without the create-activity permission the subscription-expired dialog is shown instead.
        // Otherwise a tap opens the editor at most once per five seconds: taps at 0 s and 6 s open
        // it, while a tap at 3 s is ignored.
        if (mUserManager.hasPermission("PERMISSION_PRIVACY_CIRLE_CREATE_ACTIVITY")) {
            if (System.currentTimeMillis() - mLastComposeStarted > TimeUnit.SECONDS.toMillis(5)) {
                mLastComposeStarted = System.currentTimeMillis();

                startActivityForResult(new Intent(getContext(), EditActivityCircleActivity.class), REQUEST_CREATE_ACTIVITY);
            }
        } else {
            handleSubscriptionExpired();
        }
    }

    /**
     * A created circle is looked up by the returned id and then treated as clicked at position 0.
     * A privacy-circle pick assigns that circle to every selected activity in one background
     * write. In both cases nothing happens unless the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Timber.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CREATE_ACTIVITY) {
            if (Activity.RESULT_OK == resultCode) {
                String createdActivityId = data.getStringExtra("ACTIVITY_ID_TO_EDIT");
                onActivityCircleClick(mEprivoMessageStoreManager.getActivityCircle(getRealm(), createdActivityId), 0);
            }
        } else if (requestCode == PRIVACY_SPHERE_SELECTION) {
            if (Activity.RESULT_OK == resultCode) {
                final String privacyCircleId = data.getStringExtra("SPHERE_ID");
                final ArrayList<String> activityCircles = data.getStringArrayListExtra(EXTRA_SELECTED_ACTIVITIES);
                RxManager.sDoInBackground((subscriber) -> {
                    Realm backroundRealm = RealmHelper.getRealmInstance();
                    // The background thread uses its own Realm instance, and try-with-resources
                    // closes it when the block ends.
                    try (Realm realm = backroundRealm) {
                        // beginTransaction reports whether it actually opened a transaction, and
                        // the commit runs only in that case.
                        boolean transactionStarted = beginTransaction(realm);
                        PrivacyCircle circle = mEprivoMessageStoreManager.getPrivacyCircle(realm, privacyCircleId);

                        for (String activityId : activityCircles) {
                            ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, activityId);
                            activityCircle.setPrivacySphere(circle);
                        }

                        if (transactionStarted) {
                            commitTransaction(realm);
                        }
                    }
                });

            }
        }
    }

    private void handleSubscriptionExpired() {
        getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
    }

    /**
     * Forwards the clicked circle to the selection listener, if one is set, and always reports the
     * click as handled.
     */
    public boolean onActivityCircleClick(ActivityCircle activityCircle, int itemPosition) {

        if(getMessageListSelectionListener() !=null) {
            getMessageListSelectionListener().onActivityCircleSelected(activityCircle);
        }

        return true;
    }

    /**
     * Handles swipe and row actions: ARCHIVE and UN_ARCHIVE set the archived flag, and DELETE
     * marks the circle deleted.
     */
    @Override
    public void onActivityCircleAction(ActivityCircleAction action, ActivityCircle activityCircle) {
        switch (action) {

            case ARCHIVE:
                archiveCircle(true, activityCircle);
                break;
            case UN_ARCHIVE:
                archiveCircle(false, activityCircle);
                break;
            case DELETE:
                deleteCircle(true, activityCircle);
                break;
        }
    }

    /**
     * Only the id is read on the calling thread. The circle is then fetched again inside the async
     * transaction, because Realm objects cannot cross threads. The version is stamped with the
     * current time, and the settings-sync flag is saved so the change is picked up for syncing.
     */
    private void archiveCircle(boolean archive, final ActivityCircle activityCircle) {
        Timber.d("archiveCircle() called with: archive = [" + archive + "], activityCircle = [" + activityCircle + "]");
        String activityCircleId = activityCircle.getCircleId();
        getRealm().executeTransactionAsync(realm -> {
            ActivityCircle backgroundActivity = mEprivoMessageStoreManager.getActivityCircle(realm, activityCircleId);
            backgroundActivity.setArchived(archive);
            backgroundActivity.setVersion(System.currentTimeMillis());

            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            appSetting.setSyncSettingsToSystemFolder(true);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        });
    }

    /**
     * Sets the deleted flag in an async transaction, using the same id-refetch pattern as
     * archiveCircle.
     */
    private void deleteCircle(boolean delete, final ActivityCircle activityCircle) {
        Timber.d("deleteCircle() called with: delete = [" + delete + "], activityCircle = [" + activityCircle + "]");
        String activityCircleId = activityCircle.getCircleId();
        getRealm().executeTransactionAsync(realm -> {
            ActivityCircle backgroundActivity = mEprivoMessageStoreManager.getActivityCircle(realm, activityCircleId);
            backgroundActivity.setDeleted(delete);
        });
    }

    /**
     * A long press toggles selection mode: outside it, the action mode starts; inside it, the mode
     * is finished and cleared.
     */
    @Override
    public void onActivityCircleLongClicked(ActivityCircle activityCircle) {
        if (!mMultiSelector.isSelectable()) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mModalMultiSelectorCallback);
            return;
        } else {
            if (mActionMode != null) {
                mActionMode.finish();
                mActionMode = null;
            }
        }
    }

    /**
     * Refreshes the title only while an action mode exists, because updateSelectionModeTitle uses
     * mActionMode directly.
     */
    @Override
    public void onActivityCircleMultiselected(ActivityCircle activityCircle) {
        if (mActionMode != null)
            updateSelectionModeTitle();
    }

    /**
     * With n selected rows, the title is the multiselection string formatted with n; for example,
     * 3 selections fill the placeholder with 3. With zero selections, the action mode is finished
     * and cleared instead.
     */
    private void updateSelectionModeTitle() {
        Timber.d("updateSelectionModeTitle: ");
        int size = mMultiSelector.getSelectedPositions().size();
        if (size > 0) {
            mActionMode.setTitle(MessageFormat.format(getString(R.string.multiselection_title), size));
            mActionMode.invalidate();
        } else {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Message actions are ignored unless the cache still considers the message valid. The cached
     * flag value is read once and used by the read and flag toggles below.
     */
    @Override
    public void onMessageAction(MessageAction action, EprivoMessage eprivoMessage) {

        if (!mEprivoCache.isValid(eprivoMessage)) {
            return;
        }

        int flag = mEprivoCache.getFlag(eprivoMessage);

        Timber.d("onMessageAction() called with: action = [" + action + "], eprivoMessage = [" + eprivoMessage.getObjectId() + "] flag: " + flag);

        switch (action) {
            case MOVE:
                onMoveMessage(eprivoMessage);
                break;
            case PRIVATIZE:
                if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                    onPrivatizeMessage((IIMAPMessage) eprivoMessage);
                }
                break;
            case RECALL:
                if (EprivoMessageUtils.isSMTP(eprivoMessage)) {
                    onRecallMessage((ISMTPMessage) eprivoMessage);
                }
                break;
            case EDIT:
                startActivity(MessageComposeActivity.getEditIntent(getContext(), eprivoMessage));
                break;

            case MARK_UNREAD:
            // Both read cases invert the current read state taken from the flag, so one branch
            // serves MARK_READ and MARK_UNREAD alike. The same applies to the flag cases below.
            case MARK_READ:
                if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                    mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, !MailCoreUtils.isPrivateMessageRead(flag), 1);
                }
                break;

            case UN_FLAG:
            case FLAG:
                if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                    mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, !MailCoreUtils.isPrivateMessageFlagged(flag), 4);
                }
                break;

            case DELETE:
                deleteMessage(eprivoMessage);
                break;

            case UN_PRIVATIZE:
                // Without the privatize permission the subscription-expired dialog is shown. With
                // it, the confirmation dialog un-privatizes IMAP messages only, and the callback
                // just logs the result.
                if(mUserManager.hasPermission("PERMISSION_PRIVATIZE_NON_EPRIVO")) {
                    EprivoAlertDialogFactory.buildUnprivatizeDialog(getContext(), () -> {
                        if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                            mNonEprivoPrivatizationManager.unPrivatizeMessage(getContext(), Collections.singletonList(eprivoMessage.getObjectId()), new CallbackSubscriber<String>() {
                                @Override
                                public void onResult(String result, Throwable e) {
                                    Timber.d("*    " + result);
                                }
                            });
                        }
                    }).show();
                } else {
                    getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
                }

                break;
            case MARK_AS_SPAM:
                if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                    markMessagesAsSpam(Collections.singletonList((IIMAPMessage) eprivoMessage));
                }
                break;
        }
    }

    /**
     * The recall list holds the message only if it can be recalled, otherwise it is empty. The
     * factory may return no dialog, in which case nothing is shown. The three lambdas handle
     * confirming the recall, buying unlock features and an expired subscription.
     */
    private void onRecallMessage(ISMTPMessage eprivoMessage) {
        List<ISMTPMessage> recallableMessages = new ArrayList<>();
        if (eprivoMessage.canBeRecalled()) {
            recallableMessages.add(eprivoMessage);
        }

        AlertDialog.Builder recallMessageDialog = EprivoAlertDialogFactory.buildRecallMessageDialog(getBaseActivity(), recallableMessages, messages -> {
            mRecallMessageManager.recallMessages(recallableMessages);
        }, mUserManager, () -> {
            purchaseUnlockFeatures();
        }, () -> {
            getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
        });

        if (recallMessageDialog != null) {
            recallMessageDialog.show();
        }
    }

    private void onPrivatizeMessage(IIMAPMessage iimapMessage) {
        privatizeMessages(Collections.singletonList(iimapMessage));
    }

    /**
     * Runs on the UI thread because it touches views: it stops the refresh spinner, redraws all
     * rows and updates the UI, but only if the fragment is still added.
     */
    public void onStopped() {
        getBaseActivity().runOnUiThread(() -> {
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mActivityCircleAdapter.notifyDataSetChanged();
                updateUI();
            }
        });
    }

    /**
     * Locks the app again, but only when the host is a lock-capable activity that is currently
     * unlocked.
     */
    void onInfoClicked() {
        if (isAdded() && getBaseActivity() instanceof BaseLockActivity && ((BaseLockActivity) getBaseActivity()).isUnlocked()) {

            ((BaseLockActivity) getBaseActivity()).lockApp(false);
        }
    }

    /**
     * In developer mode, a long press on the info text opens the collaboration dialog and then the
     * share selector. The press is reported as consumed either way.
     */
    @OnLongClick(R.id.tv_other_info)
    boolean onLongClickMailboxInfo() {

        if (EprivoApplication.isDevModeEnabled()) {
            WhatsNewCollaborationEmailmodeDialogFragment newFragment = WhatsNewCollaborationEmailmodeDialogFragment.newInstance();
            getBaseActivity().showDialog(newFragment);

            startActivity(new Intent(getContext(), ShareSelectorActivity.class));
        }
        return true;
    }

    @OnLongClick(R.id.ic_compose)
    boolean onHiddenDevOptionclicked() {

        // Only trusted users count presses. Every fifth count flips developer mode, redraws,
        // rebuilds the debug drawer and asks the listener for a UI update.
        if (mUserManager.getUserData() != null && mUserManager.getUserData().isTrustedUser()) {
            if (++mDeveloperCount % 5 == 0) {
                boolean enabled = !EprivoPreferences.getInstance().isDevModeEnabled();
                EprivoPreferences.getInstance().setDevModeEnabled(getContext(), enabled);

                updateUI();

                ((MainActivity) getBaseActivity()).initDebugDrawer();

                getMessageListSelectionListener().onUpdateUIRequested();

                EToast.debug(getContext(), "Development mode " + (enabled ? "Enabled" : "Disabled"), Toast.LENGTH_SHORT).show();
            }
        }

        return true;
    }

    /**
     * Opens the settings screen with the UNLOCK_FEATURES extra set. Any failure to start it is
     * only printed.
     */
    private void purchaseUnlockFeatures() {
        try {
            Intent intent = new Intent(getContext(), SettingsActivity.class);
            intent.putExtra("UNLOCK_FEATURES", true);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the visible row range to the adapter, so it can refresh the changed message only if
     * it falls within the rows on screen. Both positions stay 0 when there is no layout manager.
     */
    @Override
    public void onMessageChanged(String messageId) {
        Timber.d("onMessageChanged() called with: objectId = [" + messageId + "]");

        int firstPosition = 0;
        int lastItemPosition = 0;
        if (isAdded() && mActivityCircleList != null) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) mActivityCircleList.getLayoutManager());
            if (linearLayoutManager != null) {
                firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }

            if (linearLayoutManager != null) {
                lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }

            mActivityCircleAdapter.onMessageChanged(messageId, firstPosition, lastItemPosition);
        }
    }

    @OnClick(R.id.btn_close_filter)
    void onCloseFilter() {

        getMessageFilter().setRead(MessageFilter.Read.ALL);
        getMessageFilter().setType(MessageFilter.Type.ALL);
        getMessageFilter().setRead(MessageFilter.Read.ALL);
        getMessageFilter().setFlag(MessageFilter.Flag.ALL);
        updateFilter();

        mMessageFilterCB.setChecked(false);
        getBaseActivity().updateWorkFilterState(false);
    }

    @Override
    public boolean messageWorkFilterAllowed() {
        // The work filter is offered only when the current filter has no privacy sphere id.
        return TextUtils.isEmpty(getMessageFilter().getPrivacySpehereId());
    }

    @Override
    public void updateCarrierStatus() {
        super.updateCarrierStatus();

        // The empty text says a sync has started while either the sync manager or the
        // swipe-refresh spinner is active; otherwise it shows the plain no-circles text.
        boolean synching = mEprivoMessagesSyncManager.isSyncRunning(false) || (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing());
        mEmptyText.setText(getString(synching ? R.string.no_circles_sync_started : R.string.no_circles));
    }

    @Override
    protected String getSynchronizingText() {
        // Both synchronizing texts return the same string for this list.
        return getString(R.string.synchronizing_ac);
    }

    @Override
    protected String getSyncronizingOtherFolders() {
        return getString(R.string.synchronizing_ac);
    }

    @Override
    public void setShowMessageIds(boolean showMessageIds) {
        // The message-id display setting maps directly onto the adapter's filtered flag, and
        // getShowMessageIds reads the same flag back.
        mActivityCircleAdapter.setFiltered(showMessageIds);
    }

    @Override
    public boolean getShowMessageIds() {
        return mActivityCircleAdapter.isFiltered();
    }

    @Override
    public boolean messageFilterIsAllowed() {
        return true;
    }

    @Override
    public void onFilterContainerClicked() {
    }

    /**
     * If the adapter's selected circle equals the given message, the selection is cleared and the
     * listener is told that nothing is selected.
     */
    protected void cancelSelectionForMessage(EprivoMessage eprivoMessage) {
        if(mActivityCircleAdapter.getSelectedActivityCircle() != null && mActivityCircleAdapter.getSelectedActivityCircle().equals(eprivoMessage)) {
            setSelectedMessage(null);

            if(getMessageListSelectionListener() != null) {
                getMessageListSelectionListener().onMessageSelected(null, null);
            }
        }
    }

    /**
     * Marks read the messages of every circle in the current results.
     */
    @Override
    public void markAllMessagesRead() {
        markAllMessagesRead(mActivityCircles);
    }

    /**
     * For each circle with unread messages, a fresh filter limited to that circle's unread
     * received messages collects its messages; circles with no unread count are skipped, so unread
     * counts of 3, 0 and 2 run two queries. The messages are then grouped into index sets by
     * carrier and folder and marked read asynchronously.
     */
    public void markAllMessagesRead(List<ActivityCircle> activityCircles) {
        List<EprivoMessage> messagesToMarkRead = new ArrayList<>();

        for (ActivityCircle activityCircle : activityCircles) {
            if (activityCircle.getUnreadCount() > 0) {
                MessageFilter messageFilterClone = new MessageFilter();
                messageFilterClone.setActivityCircleId(activityCircle.getCircleId());
                messageFilterClone.setRead(MessageFilter.Read.UNREAD);
                messagesToMarkRead.addAll(mEprivoMessageStoreManager.getAllReceivedMessagesInActivityCircle(getRealm(), messageFilterClone));
            }
        }

        Map<Pair<String, String>, IndexSet> deletionIndexByCarrier = mEprivoMessageStoreManager.groupIndexSetsByCarrierAndFolder("A", messagesToMarkRead);
        setAsyncMessagesReadState(true, messagesToMarkRead, deletionIndexByCarrier);
    }
}
