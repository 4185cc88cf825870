/*
 * Shows the messages of one mailbox in a RecyclerView, backed by a live Realm query, and runs
 * single-message and bulk actions on them. newInstance stores the mailbox name and account ids in
 * the arguments, and onCreate reads them back. initItemList turns them into a RealmResults query
 * through getMessages, hands it to the MessageAdapter and keeps the rows in step through a change
 * listener that maps Realm change sets onto adapter notifications. initRecycleView builds the
 * MultiSelector, the contextual action-mode callback and the adapter, so it must run before
 * anything reads the selection or the adapter. mActionMode, mMultiSelector and mMessageListAdapter
 * are shared by the selection, action, linking and deletion paths, which also use
 * startActivityForResult round trips to link conversations to activity circles.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.ExpireReceivedMessageTask;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.network.mail.task.LinkConversationToActivityTask;
import com.ixdavan.eprivo.business.network.mail.task.UpdateMessageFlagTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseLockActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.BaseListItemFragment;
import com.ixdavan.eprivo.ui.message.MainActivity;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewCollaborationEmailmodeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewDarkModeDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewTrackingMitigationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.message.common.whatsnew.WhatsNewVAEmailDialogFragment;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivitySelectorActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.LinkConversationToActivityFragment;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.ModalMultiSelectorCallback;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.MultiSelector;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.libmailcore.IndexSet;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.thedeanda.lorem.LoremIpsum;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presents the user with the mailbox content regarding messages.
 */
public class MessageListFragment extends BaseListItemFragment implements MessageAdapter.ItemClickListener {
    public static final boolean LOG = false;
    /**
     * Intent extra key written by openActivitySelector and openActivityCreator. onActivityResult
     * reads it back from the result to decide whether onConversationLinked offers to open the
     * activity.
     */
    private static final String EXTRA_OFFER_TO_OPEN = "OFFER_TO_OPEN";
    /**
     * Request codes for the two activity-circle screens. onActivityResult switches on them because
     * each screen returns the activity id under a different extra key: ACTIVITY_CRICLE_ID from the
     * selector and ACTIVITY_ID_TO_EDIT from the creator.
     */
    private final static int REQUEST_SELECT_ACTIVITY = 6568;
    private final static int REQUEST_CREATE_ACTIVITY = 6569;
    @BindView(R.id.rv_mail_list)
    RecyclerView mMessageList;
    @BindView(R.id.tv_list_empty)
    TextView mEmptyText;
    @BindView(R.id.skv_loader)
    SpinKitView mMessageLoader;
    @BindView(R.id.tv_load_more_messages)
    Button mLoadMoreMessages;
    @BindView(R.id.toggle_button_layout)
    TabLayout mToggleButtonLayout;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    RecallMessageManager mRecallMessageManager;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    UserManager mUserManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    Context mAppContext;
    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;
    /**
     * The query result currently shown, which owns the change listener registered in initItemList.
     * unsubscribeMessageList removes that listener and nulls this field before each new query and
     * on destroy, so an old mailbox's results can no longer drive the adapter.
     */
    private RealmResults<EprivoMessage> mMessages;
    /**
     * Wall-clock millis of the last compose launch, read by onComposeClicked. It starts at 0, so
     * the first tap after creation always passes the 5-second check.
     */
    private long mLastComposeStarted;
    private MessageAdapter mMessageListAdapter;
    /**
     * The open contextual action bar, or null when none is shown. Several paths start it lazily,
     * and onDestroyActionMode and updateSelectionModeTitle reset it to null, so code that calls it
     * directly must run only while selection mode is active.
     */
    private ActionMode mActionMode;
    private ModalMultiSelectorCallback mModalMultiSelectorCallback;

    /**
     * Holds the selected adapter positions. It is created in initRecycleView, saved in
     * onSaveInstanceState and restored in onActivityCreated under the TAG key.
     */
    private MultiSelector mMultiSelector;
    /**
     * Token of the highlighted message. It is kept here so the highlight can be reapplied once
     * preinflation finishes and the adapter is attached, which happens after setSelectedMessage
     * may already have run.
     */
    private String mMessageIdSelected;
    private View mRootView;
    /**
     * Set when a query starts. The first change-listener delivery subtracts it from the current
     * time for the dev-mode "Query took" toast.
     */
    private long mMesageQueryStarttime;
    private static final String TAG = MessageListFragment.class.getSimpleName();
    /**
     * Long-press counter for the hidden developer toggle. It starts at 1 and is incremented before
     * the modulo test, so the 4th long press makes it 5 and toggles dev mode; the next toggle
     * comes on the 9th press, when it reaches 10.
     */
    private int mDeveloperCount = 1;
    /**
     * Mailbox name that chooses the query branch in getMessages, the tabs shown and the bulk
     * actions offered. The MAILBOX argument and setMailBox replace the default.
     */
    private String mMailBox = "All Received";

    /**
     * Stores the account ids under CARRIER_ID and the mailbox name under MAILBOX. Because they
     * live in the arguments Bundle, a recreated fragment reads back the same selection in
     * onCreate.
     */
    public static MessageListFragment newInstance(ArrayList<String> filteredAccountIds, String mailbox) {
        Bundle args = new Bundle();
        args.putStringArrayList("CARRIER_ID", filteredAccountIds);
        args.putString("MAILBOX", mailbox);

        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first: every @Inject field is null until this call returns, and
        // later lifecycle methods use them.
        EprivoApplication.component().inject(this);

        // Each key is checked on its own. A missing key leaves that value unchanged, so a fragment
        // created without MAILBOX stays on "All Received".
        if (getArguments() != null) {
            if (getArguments().containsKey("MAILBOX")) {
                mMailBox = getArguments().getString("MAILBOX");
            }
            if (getArguments().containsKey("CARRIER_ID")) {
                mAccountsSelected = getArguments().getStringArrayList("CARRIER_ID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mRootView and returned again on later calls. When the
        // view is recreated, the same hierarchy and its bound widgets come back instead of a new
        // layout. Passing null as the parent means no layout params are taken from the container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_message_list_layout, null);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // The Realm listener is detached before the base teardown so a late change notification
        // cannot reach adapter code of a destroyed fragment.
        unsubscribeMessageList();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mMultiSelector exists only after initRecycleView has run. If it has, the saved selection
        // is restored from the TAG bundle. If selection mode was active, the action mode is
        // restarted with clear-on-prepare turned off, so the restored selections survive the first
        // onPrepareActionMode.
        if (mMultiSelector != null) {
            if (savedInstanceState != null) {
                Bundle bundle = savedInstanceState.getBundle(TAG);
                mMultiSelector.restoreSelectionStates(bundle);
            }

            if (mMultiSelector.isSelectable()) {
                if (mModalMultiSelectorCallback != null) {
                    mModalMultiSelectorCallback.setClearOnPrepare(false);
                    mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mModalMultiSelectorCallback);
                }
                updateSelectionModeTitle();
                // Every visible holder is repainted so the restored selection state shows without
                // waiting for a rebind.
                mMultiSelector.refreshAllHolders();
            }

        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The selection goes into its own bundle under TAG, the same key onActivityCreated reads.
        // This needs initRecycleView to have created mMultiSelector.
        outState.putBundle(TAG, mMultiSelector.saveSelectionStates());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void updateUIControls(boolean notifyKeyboardListener) {
        // A local reference to the tab layout. The method returns early while the fragment is
        // detached or before the view is bound, so the rest can assume both exist.
        final TabLayout tabLayout = mToggleButtonLayout;
        if (!isAdded() || tabLayout == null) {
            return;
        }
        super.updateUIControls(notifyKeyboardListener);
        // set the tab visibility
        boolean showTab = "Unified Inbox".equals(mMailBox)
                || "Unified Sent".equals(mMailBox)
                || "Flagged".equals(mMailBox)
                || "All Sent".equals(mMailBox)
                || "All Received".equals(mMailBox);
        if (mAccountsSelected != null && mAccountsSelected.size() == 1) {
            showTab = !EprivoMessageUtils.isVirtualAddress(mAccountsSelected.get(0)) && showTab;
        }
        // Tabs become visible only when the caller passes notifyKeyboardListener as true. Any
        // other combination falls through to the else branch and hides them.
        if (showTab && notifyKeyboardListener) {
            tabLayout.setVisibility(View.VISIBLE);
            // Tabs and the listener are added only while the layout has no tabs, so repeated calls
            // to this method do not duplicate them or stack several listeners.
            if (tabLayout.getTabCount() == 0) {
                tabLayout.addTab(tabLayout.newTab().setText("All"));
                tabLayout.addTab(tabLayout.newTab().setText("Private"));
                tabLayout.addTab(tabLayout.newTab().setText("Not Private"));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (isAdded()) {
                            // The handler works on a clone of the current filter and sets its
                            // privacy from the tab index: 1 gives PRIVATE_WITH_PRIVATIZED, 2 gives
                            // NOT_PRIVATE, and anything else gives ALL. It then passes the clone
                            // to onFilterMenuItemClicked.
                            MessageFilter filter = getMessageFilter().clone();
                            switch (tabLayout.getSelectedTabPosition()) {
                                case 1:
                                    filter.setPrivacy(MessageFilter.Privacy.PRIVATE_WITH_PRIVATIZED);
                                    break;
                                case 2:
                                    filter.setPrivacy(MessageFilter.Privacy.NOT_PRIVATE);
                                    break;
                                default:
                                    filter.setPrivacy(MessageFilter.Privacy.ALL);
                            }
                            onFilterMenuItemClicked(filter, false);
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
                MessageFilter filterCloned = getMessageFilter();
                // Reverse of the tab listener's mapping. PRIVATE and PRIVATE_WITH_PRIVATIZED both
                // map to tab 1, NOT_PRIVATE maps to tab 2, and every other privacy stays on tab 0.
                // Selecting a tab that is not already selected calls onTabSelected, which
                // reapplies the filter; reselecting goes to the empty onTabReselected.
                int position = 0;
                switch (filterCloned.getPrivacy()) {
                    case PRIVATE:
                    case PRIVATE_WITH_PRIVATIZED:
                        position = 1;
                        break;
                    case NOT_PRIVATE:
                        position = 2;
                        break;
                }

                // getTabAt returns null for an index without a tab, so the lookup is guarded
                // before selecting.
                if (tabLayout.getTabAt(position) != null) {
                    tabLayout.getTabAt(position).select();
                }
            }
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initRecycleView() {
        Timber.d("initRecycleView: ");
        // Overrides setSelected so that any selection change starts the action mode lazily when
        // none is open, then invalidates it. The invalidation makes onPrepareActionMode rebuild
        // the menu for the new selection.
        mMultiSelector = new MultiSelector() {
            @Override
            public void setSelected(int selectableViewHolder, long itemId, boolean isSelected) {
                super.setSelected(selectableViewHolder, itemId, isSelected);
                if (mActionMode == null) {
                    mActionMode =
                            ((AppCompatActivity) getActivity()).startSupportActionMode(mModalMultiSelectorCallback);
                }
                mActionMode.invalidate();
            }
        };
        mModalMultiSelectorCallback = new ModalMultiSelectorCallback(mMultiSelector) {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // The menu is inflated before the base callback runs, so the items already exist
                // when the base class sets up its own state.
                getActivity().getMenuInflater().inflate(R.menu.message_multiselect_menu, menu);
                super.onCreateActionMode(actionMode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                // The read state is computed before the isAdded check. It drives both the icon and
                // the title of the seen/unseen toggle below.
                boolean isAllRead = isAllSelectedRead();
                if (!isAdded()) {
                    return false;
                }
                MenuItem delete = menu.findItem(R.id.action_delete);
                delete.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_trash)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                // handle seen counters
                MenuItem seenUnseen = menu.findItem(R.id.action_swap_seen_flag);
                // When every selected message is read, the toggle offers "mark unread"; otherwise
                // it offers "mark read". For example, two selected IMAP messages with one of them
                // unread give isAllRead false, so the toggle shows "mark read". The toggle is
                // hidden in mailboxes where markReadAllowed is false.
                boolean useSeenUnseen = MainActivity.MessageListActionHeper.markReadAllowed(mMailBox);
                if (useSeenUnseen) {
                    int icon = isAllRead ? R.drawable.ic_message_unread : R.drawable.ic_action_message_read;
                    int title = isAllRead ? R.string.mark_unread : R.string.mark_read;
                    seenUnseen.setTitle(title);
                    seenUnseen.setIcon(icon);
                    seenUnseen.setVisible(true);
                } else {
                    seenUnseen.setVisible(false);
                }

                MenuItem recall = menu.findItem(R.id.action_recall);
                // Recall is offered only in the "Sent" mailbox, and only when at least one
                // selected SMTP message reports canBeRecalled.
                if (mMailBox.equals("Sent") && getMessagesToBeRecalled().size() > 0) {
                    recall.setVisible(true);
                } else {
                    recall.setVisible(false);
                }

                // handle privatize
                boolean hasMessagesToPrivatize = false;
                // Privatize is offered only in these four mailboxes, and only when at least one
                // selected message is in the non-private inbox. The spam item below reuses the
                // same flag.
                if (("Non-Private Inbox".equals(mMailBox)
                        || "All Received".equals(mMailBox)
                        || "Unified Inbox".equals(mMailBox)
                        || "Flagged".equals(mMailBox))
                        && getNonEprivoMessagesToPrivatize().size() > 0) {
                    hasMessagesToPrivatize = true;
                }

                MenuItem privatizeMessages = menu.findItem(R.id.action_privatize_messages);
                privatizeMessages.setVisible(hasMessagesToPrivatize);

                // If any selected message already has an activity circle id, the item becomes
                // "unlink" with the broken-chain icon; otherwise it is "link". onActionItemClicked
                // checks the linked set first in the same way, so the label matches what a tap
                // does.
                boolean hasPublicMessagesLinkedToActivity = getMessages(true).size() > 0;
                // handle link to activity
                MenuItem addToActivity = menu.findItem(R.id.action_add_remove_from_activity);
                FontAwesome.Icon icon = hasPublicMessagesLinkedToActivity ? FontAwesome.Icon.faw_chain_broken : FontAwesome.Icon.faw_link;
                addToActivity.setIcon(new IconicsDrawable(getContext(), icon)
                        .actionBar()
                        .colorRes(R.color.textColorPrimaryInverse));
                addToActivity.setTitle(hasPublicMessagesLinkedToActivity ? R.string.unlink_from_activity : R.string.link_to_activity);
                // handle spam
                MenuItem spam = menu.findItem(R.id.action_spam);
                spam.setVisible(hasMessagesToPrivatize);

                // From here on, most items are developer tools shown only in dev mode. A few are
                // further limited to "Non-Private Inbox" or to mailboxes that allow marking read.
                // Refetch-headers is the exception and is visible in every mailbox.
                MenuItem invalidateMessages = menu.findItem(R.id.action_invalidate_fragments);
                invalidateMessages.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_times_circle_o)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                invalidateMessages.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem refetch = menu.findItem(R.id.action_refetch_headers);
                refetch.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_arrow_circle_o_down)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                refetch.setVisible(true);

                MenuItem selectAll = menu.findItem(R.id.action_select_all);
                selectAll.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_check_square)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                selectAll.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem customAction = menu.findItem(R.id.action_run_custom_action);
                customAction.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code_fork)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                customAction.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem recal = menu.findItem(R.id.action_recalc_sensitivity);
                recal.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code_fork)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                recal.setVisible(EprivoApplication.isDevModeEnabled() && mMailBox.equals("Non-Private Inbox"));

                MenuItem deleteSensitivity = menu.findItem(R.id.action_delete_sensitivity);
                deleteSensitivity.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code_fork)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                deleteSensitivity.setVisible(EprivoApplication.isDevModeEnabled() && mMailBox.equals("Non-Private Inbox"));

                MenuItem actionTrustVerify = menu.findItem(R.id.action_trust_verify_messagey);
                actionTrustVerify.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code_fork)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                actionTrustVerify.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem deletePrimaryFromStore = menu.findItem(R.id.action_delete_primary);
                deletePrimaryFromStore.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code_fork)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                deletePrimaryFromStore.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem deleteAssistantOnly = menu.findItem(R.id.action_delete_assitant);
                deleteAssistantOnly.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_code_fork)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                deleteAssistantOnly.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem unprivatizeMessages = menu.findItem(R.id.action_unprivatize_messages);
                unprivatizeMessages.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem unlockMessages = menu.findItem(R.id.action_bulk_unlock);
                unlockMessages.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_unlock)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                unlockMessages.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem archiveMessage = menu.findItem(R.id.action_archive_message);
                archiveMessage.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_unlock)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                archiveMessage.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem expireImap = menu.findItem(R.id.action_expire_imap);
                expireImap.setVisible(EprivoApplication.isDevModeEnabled() && MainActivity.MessageListActionHeper.markReadAllowed(mMailBox));

                MenuItem resetStatus = menu.findItem(R.id.action_reset_status);
                resetStatus.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_retweet)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                resetStatus.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem generateCopies = menu.findItem(R.id.action_generate_copies);
                generateCopies.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_retweet)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                generateCopies.setVisible(EprivoApplication.isDevModeEnabled());

                MenuItem deleteRandomGenerated = menu.findItem(R.id.action_delete_rangen);
                deleteRandomGenerated.setIcon(new IconicsDrawable(getContext(), FontAwesome.Icon.faw_retweet)
                        .actionBar().colorRes(R.color.textColorPrimaryInverse));
                deleteRandomGenerated.setVisible(EprivoApplication.isDevModeEnabled());
                return super.onPrepareActionMode(actionMode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                Timber.d("onActionItemClicked() called with: actionMode = [" + actionMode + "], menuItem = [" + menuItem + "]");

                // Returns false while detached. The whole switch is wrapped in a try block: an
                // exception is printed and false is returned, and since each case finishes the
                // action mode only after its work, a failing case leaves the mode open.
                if (!isAdded()) {
                    return false;
                }
                try {
                    switch (menuItem.getItemId()) {
                        case R.id.action_spam:
                            // Spam handling collects only IMAP messages that are non-private.
                            // Selected positions are read straight from the adapter's current
                            // list, so they must still match the rows shown.
                            List<IIMAPMessage> selectedMessages = new ArrayList<>();
                            for (Integer pos : mMultiSelector.getSelectedPositions()) {
                                EprivoMessage message = mMessageListAdapter.getMessages().get(pos);
                                if (EprivoMessageUtils.isIMAP(message) && message.isNonPrivateMessage()) {
                                    selectedMessages.add((IIMAPMessage) message);
                                }
                            }
                            markMessagesAsSpam(selectedMessages);
                            mMultiSelector.clearSelections();
                            mMessageListAdapter.notifyDataSetChanged();
                            mActionMode.finish();
                            break;
                        case R.id.action_delete:
                            // Deletes just the selected messages. The false flag sets this apart
                            // from startDeleteAllMessages, which passes the whole result set with
                            // true.
                            List<EprivoMessage> messagesToDelete = new ArrayList<>();
                            for (Integer pos : mMultiSelector.getSelectedPositions()) {
                                messagesToDelete.add(mMessageListAdapter.getMessages().get(pos));
                            }
                            startDeleteMessages(messagesToDelete, false);
                            mMultiSelector.clearSelections();
                            mMessageListAdapter.notifyDataSetChanged();
                            mActionMode.finish();
                            return true;
                        case R.id.action_swap_seen_flag:
                            // The direction is the inverse of isAllSelectedRead, the same rule
                            // that chose the toggle's title in onPrepareActionMode. A selection
                            // that is all read becomes unread, and any other selection becomes
                            // read.
                            boolean markRead = !isAllSelectedRead();

                            List<EprivoMessage> messages = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messages.add(mMessageListAdapter.getMessages().get(position));
                            }

                            // The selected messages are grouped into index sets keyed by carrier
                            // and folder using the "A" argument. The groups are passed with the
                            // messages to setAsyncMessagesReadState.
                            Map<Pair<String, String>, IndexSet> carrierAndFOlderBasedIndexSets =
                                    mEprivoMessageStoreManager.groupIndexSetsByCarrierAndFolder("A", messages);

                            setAsyncMessagesReadState(markRead, messages, carrierAndFOlderBasedIndexSets);

                            // The wait toast, the cleared selection and the closed action mode all
                            // happen right after the request is handed off; none of them waits for
                            // the read-state change to finish.
                            Toast.makeText(getContext(), R.string.please_wait, Toast.LENGTH_SHORT).show();
                            mMultiSelector.clearSelections();
                            mMessageListAdapter.notifyDataSetChanged();
                            mActionMode.finish();

                            return true;

                        case R.id.action_add_remove_from_activity: {
                            // Unlinking takes priority. If any selected message has an activity,
                            // only those are unlinked and the rest are left alone; for example,
                            // three selected with one linked unlinks that one only. The link path
                            // keeps the action mode open, and onConversationLinked closes it
                            // later.
                            if (getMessages(true).size() > 0) { // should be removed
                                removeFromActivity();
                                mActionMode.finish();
                            } else if (getMessages(false).size() > 0) { // should be added
                                List<EprivoMessage> eprivoMessageList = getMessages(false);
                                List<String> ids = new ArrayList<>();
                                for (EprivoMessage message : eprivoMessageList) {
                                    ids.add(message.getObjectId());
                                }
                                linkConversationToActivity(ids, true);
                            }
                        }
                        break;
                        case R.id.action_invalidate_fragments:
                            List<EprivoMessage> messagesSelected = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messagesSelected.add(mMessageListAdapter.getMessages().get(position));
                            }
                            // Developer reset: clears fragment validity, paths, notes, summary,
                            // conversation count and references in one transaction. The cache is
                            // then cleared so rows cannot keep showing the old values.
                            beginTransaction(getRealm());
                            for (EprivoMessage eprivoMessage : messagesSelected) {
                                eprivoMessage.setFragmentAValid(false);
                                eprivoMessage.setFragmentBValid(false);
                                eprivoMessage.setNotes("");
                                eprivoMessage.clearSummary();
                                eprivoMessage.setConversationCount(0);
                                eprivoMessage.setReferencesIMAPMessages(null);
                                eprivoMessage.setReferencesSMTPMessages(null);
                                eprivoMessage.setHeaderAPath("");
                                eprivoMessage.setHeaderBPath("");
                                eprivoMessage.setFragmentAPath("");
                                eprivoMessage.setFragmentBPath("");
                            }
                            commitTransaction(getRealm());
                            mEprivoCache.clearCache();
                            EToast.showI(getContext(), String.format("#%d messages and the cache is cleared.", messagesSelected.size()));
                            mActionMode.finish();
                            break;
                        case R.id.action_trust_verify_messagey:
                            List<EprivoMessage> toFetch = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                toFetch.add(mMessageListAdapter.getMessages().get(position));
                            }
                            new BatchFetchPoolKeyTask(toFetch).execute(new CallbackSubscriber<List<GetParamsForReadResponse>>() {
                                @Override
                                public void onResult(List<GetParamsForReadResponse> batchResponse, Throwable throwable) {
                                    EToast.debug(getContext(), "Batch verify messages: " + toFetch.size(), Toast.LENGTH_SHORT).show();
                                }
                            });
                            mActionMode.finish();
                            return true;
                        case R.id.action_refetch_headers:
                            // For each selected message, the UID of every side whose carrier is
                            // valid is queued for a forced fetch. The local record is then deleted
                            // so the next sync rebuilds it.
                            List<EprivoMessage> messageFilteredOut = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messageFilteredOut.add(mMessageListAdapter.getMessages().get(position));
                            }
                            for (EprivoMessage message : messageFilteredOut) {
                                Carrier carrierA = mCarrierManager.getCarrier(message.getFragmentACarrierId());
                                if (carrierA.isValid()) {
                                    mEprivoMessagesSyncManager.forceAddUidToFetch(
                                            carrierA, message.getFragmentACarrierFolder(),
                                            IndexSet.indexSetWithIndex(message.getFragmentAUID()));
                                }
                                Carrier carrierB = mCarrierManager.getCarrier(message.getFragmentBCarrierId());
                                if (carrierB.isValid()) {
                                    mEprivoMessagesSyncManager.forceAddUidToFetch(
                                            carrierB, message.getFragmentBCarrierFolder(),
                                            IndexSet.indexSetWithIndex(message.getFragmentBUID()));
                                }
                                // Each deletion commits only if beginTransaction reports it opened
                                // the transaction. One sync is triggered after the loop instead of
                                // once per message.
                                boolean txrunning3 = beginTransaction(getRealm());
                                ((RealmObject) message).deleteFromRealm();
                                if (txrunning3) commitTransaction(getRealm());
                            }
                            mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.TIMER);
                            mActionMode.finish();
                            break;

                        case R.id.action_recalc_sensitivity:
                            // Every selected message is cast to IIMAPMessage. The item is visible
                            // only in "Non-Private Inbox". The regular-status display string is
                            // recomputed for each one inside a single transaction.
                            List<IIMAPMessage> messageRegStatus = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messageRegStatus.add((IIMAPMessage) mMessageListAdapter.getMessages().get(position));
                            }
                            boolean txrunning = beginTransaction(getRealm());
                            for (IIMAPMessage message : messageRegStatus) {
                                message.setRegularMessageStatusDisplay(mEprivoMessageStoreManager.getRegularMessageStatus(getRealm(), message).name());
                            }
                            if (txrunning) commitTransaction(getRealm());
                            mMessageListAdapter.notifyDataSetChanged();
                            mActionMode.finish();
                            return true;
                        case R.id.action_select_all:
                            // Each index is marked without refreshing, and a single
                            // refreshAllHolders follows, so selecting N rows costs one repaint
                            // instead of N.
                            for (int i = 0; i < mMessageListAdapter.getMessages().size(); i++) {
                                mMultiSelector.setSelectedWithoutRefresh(i, true);
                            }
                            mMultiSelector.refreshAllHolders();
                            mMessageListAdapter.notifyDataSetChanged();
                            updateSelectionModeTitle();
                            break;
                        case R.id.action_delete_sensitivity:
                            // Runs on a background thread with its own Realm instance, because
                            // Realm instances are tied to the thread that opened them. It clears
                            // the display status of every IMAP message of the selected accounts,
                            // not just the selected rows.
                            RxManager.sDoInBackground(subscriber -> {
                                try (Realm realm = RealmHelper.getRealmInstance()) {
                                    RealmResults<EprivoIMAPMessage> results = mEprivoMessageStoreManager.getAllImapMessages(realm, mAccountsSelected.toArray(new String[0]));
                                    boolean transactionRunningRemote = beginTransaction(realm);
                                    for (EprivoIMAPMessage message : results) {
                                        message.setRegularMessageStatusDisplay(null);
                                    }
                                    if (transactionRunningRemote) commitTransaction(realm);
                                }
                            });
                            mActionMode.finish();
                            return true;

                        case R.id.action_run_custom_action:
                            // Developer action that blanks the metadata key index of the selected
                            // IMAP messages and leaves other message types unchanged.
                            List<EprivoMessage> messageReset = new ArrayList<>();
                            EToast.debug(getContext(), "reset MKI", Toast.LENGTH_SHORT).show();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messageReset.add(mMessageListAdapter.getMessages().get(position));
                            }
                            beginTransaction(getRealm());
                            for (EprivoMessage message : messageReset) {
                                if (EprivoMessageUtils.isIMAP(message)) {
                                    ((IIMAPMessage) message).setMetadataKeyIndex("");
                                }
                            }
                            commitTransaction(getRealm());
                            mActionMode.finish();
                            break;

                        case R.id.action_reset_status:
                            // The status goes back to its starting value: TRUST_PENDING for IMAP
                            // messages and SENT for SMTP messages.
                            List<EprivoMessage> messagesToReset = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messagesToReset.add(mMessageListAdapter.getMessages().get(position));
                            }
                            beginTransaction(getRealm());
                            for (EprivoMessage message : messagesToReset) {
                                message.setStatus(EprivoMessageUtils.isIMAP(message) ? IMAPStatus.TRUST_PENDING.getName() : SMTPStatus.SENT.getName());
                            }
                            commitTransaction(getRealm());
                            mActionMode.finish();
                            break;

                        case R.id.action_bulk_unlock:
                            // Message id tokens are collected on the main thread. The background
                            // loop then calls removeLockforMessage once per token and emits a
                            // progress string, which onNext shows as the loading text.
                            List<String> messageIds = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messageIds.add(mMessageListAdapter.getMessages().get(position).getMessageIdToken());
                            }
                            getBaseActivity().showLoading("Unlocking " + messageIds.size() + " messages");
                            new RxManager().doInBackground(subscriber -> {
                                        for (int i = 0; i < messageIds.size(); i++) {
                                            String messageToUnlock = messageIds.get(i);
                                            // The first failure calls onError and returns, so the
                                            // remaining tokens are not tried. For example, with
                                            // three tokens where the second fails, the progress
                                            // shows (1/3) and (2/3), then the error toast, and the
                                            // third token is never sent.
                                            try {
                                                subscriber.onNext(String.format("Removing lock for %s (%d/%d)", messageToUnlock, i + 1, messageIds.size()));
                                                Response response = RemoteServicesManager.getInstance().removeLockforMessage(messageToUnlock);
                                                Timber.d(String.format("Unlocking %s (%d/%d) successful = %s", messageToUnlock, i + 1, messageIds.size(), "" + response.getSuccess()));

                                            } catch (EprivoNativeException e) {
                                                e.printStackTrace();
                                                subscriber.onError(e);
                                                return;
                                            }
                                        }
                                        subscriber.onCompleted();
                                    }, new Subscriber<String>() {
                                        @Override
                                        public void onCompleted() {
                                            getBaseActivity().dismissLoading();
                                            EToast.debug(getContext(), "All messages were unlocked", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            getBaseActivity().dismissLoading();
                                            EToast.debug(getContext(), "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(String s) {
                                            getBaseActivity().showLoading(s);
                                        }
                                    }
                            );
                            break;
                        case R.id.action_delete_primary:
                            // For fragmented messages only, this status reset also clears every
                            // fragment-A field and zeroes the UID. The cache is cleared afterwards
                            // so rows stop showing the removed part.
                            List<EprivoMessage> messagesPrimary = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messagesPrimary.add(mMessageListAdapter.getMessages().get(position));
                            }
                            beginTransaction(getRealm());
                            for (EprivoMessage message : messagesPrimary) {
                                if (message.isFragmented()) {
                                    message.setStatus(EprivoMessageUtils.isIMAP(message) ? IMAPStatus.TRUST_PENDING.getName() : SMTPStatus.SENT.getName());
                                    message.setFragmentAUID(0L);
                                    message.setFragmentACarrierFolder(null);
                                    message.setFragmentACarrierId(null);
                                    message.setFragmentAPath(null);
                                }
                            }
                            commitTransaction(getRealm());
                            mActionMode.finish();
                            mEprivoCache.clearCache();
                            break;

                        // Same as the previous case for fragment B: status reset, B fields cleared
                        // and UID zeroed, for fragmented messages only.
                        case R.id.action_delete_assitant:
                            List<EprivoMessage> messagesAssistant = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                messagesAssistant.add(mMessageListAdapter.getMessages().get(position));
                            }
                            beginTransaction(getRealm());
                            for (EprivoMessage message : messagesAssistant) {
                                if (message.isFragmented()) {
                                    message.setStatus(EprivoMessageUtils.isIMAP(message) ? IMAPStatus.TRUST_PENDING.getName() : SMTPStatus.SENT.getName());
                                    message.setFragmentBUID(0L);
                                    message.setFragmentBCarrierFolder(null);
                                    message.setFragmentBCarrierId(null);
                                    message.setFragmentBPath(null);
                                }
                            }
                            commitTransaction(getRealm());
                            mEprivoCache.clearCache();
                            mActionMode.finish();
                            break;

                        case R.id.action_archive_message:
                            // Only object ids cross into the background thread. Each message is
                            // read again from the background Realm, because managed Realm objects
                            // cannot be used on another thread. Any message that is not IMAP is
                            // treated as SMTP when archived.
                            List<String> archive = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                archive.add(mMessageListAdapter.getMessages().get(position).getObjectId());
                            }
                            RxManager.sDoInBackground(subscriber -> {
                                try (Realm realm = RealmHelper.getRealmInstance()) {
                                    boolean transactionRunningRemote = beginTransaction(realm);
                                    for (String objectId : archive) {
                                        final EprivoMessage item = mEprivoMessageStoreManager.getMessage(realm, objectId);
                                        if (EprivoMessageUtils.isIMAP(item)) {
                                            mEprivoMessageStoreManager.archiveIMAPMessageContent(realm, (EprivoIMAPMessage) item);
                                        } else {
                                            mEprivoMessageStoreManager.archiveSMTPMessageContent(realm, (EprivoSMTPMessage) item);
                                        }
                                    }
                                    if (transactionRunningRemote) commitTransaction(realm);
                                }
                            });
                            mActionMode.finish();
                            return true;
                        case R.id.action_recall:
                            // The recall list is computed once, before the dialog is built, and
                            // the confirm action recalls that captured list. The dialog factory
                            // may return null, in which case nothing is shown. The two lambdas
                            // open the unlock-features screen or the subscription-expired dialog.
                            List<ISMTPMessage> messagesToBeRecalled = getMessagesToBeRecalled();
                            AlertDialog.Builder dialog = EprivoAlertDialogFactory.buildRecallMessageDialog(getBaseActivity(), messagesToBeRecalled, new Action1<List<ISMTPMessage>>() {
                                @Override
                                public void call(List<ISMTPMessage> messages) {
                                    mRecallMessageManager.recallMessages(messagesToBeRecalled);
                                    mMultiSelector.clearSelections();
                                    mMessageListAdapter.notifyDataSetChanged();
                                    mActionMode.finish();
                                }
                            }, mUserManager, () -> purchaseUnlockFeatures(), () -> getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance()));
                            if (dialog != null)
                                dialog.show();
                            return true;
                        case R.id.action_expire_imap:
                            // One ExpireReceivedMessageTask per selected message is run in order
                            // through a SequenceTask. The debug toast is shown on the result
                            // whether or not an error was reported.
                            List<EprivoMessage> imapMessagesToExpire = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                imapMessagesToExpire.add(mMessageListAdapter.getMessages().get(position));
                            }
                            List tasks = new ArrayList<>();

                            for (EprivoMessage message : imapMessagesToExpire) {
                                tasks.add(new ExpireReceivedMessageTask(message.getObjectId(), false));
                            }
                            new SequenceTask<>(tasks).execute(new CallbackSubscriber() {

                                @Override
                                public void onResult(Object bundle, Throwable throwable) {
                                    EToast.debug(getContext(), "Recalled", Toast.LENGTH_SHORT).show();
                                }
                            });
                            mActionMode.finish();
                            break;
                        case R.id.action_privatize_messages:
                            // Only the selected messages that are in the non-private inbox are
                            // privatized, the same subset that made the item visible.
                            List<EprivoMessage> messagesToPrivatize = getNonEprivoMessagesToPrivatize();
                            privatizeMessages(messagesToPrivatize);
                            mActionMode.finish();
                            break;
                        case R.id.action_unprivatize_messages:
                            List<String> unprivatizeIds = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                EprivoMessage eprivoMessage = mMessageListAdapter.getMessages().get(position);
                                unprivatizeIds.add(eprivoMessage.getObjectId());
                            }

                            // Sends the selected object ids for unprivatizing. The resulting hash
                            // is only logged.
                            mNonEprivoPrivatizationManager.unPrivatizeMessage(getContext(), unprivatizeIds, new CallbackSubscriber<String>() {
                                @Override
                                public void onResult(String hash, Throwable throwable) {
                                    Timber.d("*    " + hash);
                                }
                            });
                            mActionMode.finish();
                            break;
                        case R.id.action_generate_copies:
                            // Stress-data generator: 100 rounds, each a single transaction, create
                            // 1000 clones per selected id. With 2 selected that is 2 × 1000 × 100
                            // = 200,000 rows. Clone ids are the original id, the round index,
                            // "RANGEN" and the inner index, for example "abc3RANGEN17".
                            List<String> itemsToClone = new ArrayList<>();
                            for (Integer position : mMultiSelector.getSelectedPositions()) {
                                itemsToClone.add(mMessageListAdapter.getMessages().get(position).getObjectId());
                            }
                            RxManager.sDoInBackground(subscriber -> {
                                try (Realm realm = RealmHelper.getRealmInstance()) {
                                    for (int index = 0; index < 100; index++) {
                                        boolean transationRunning = beginTransaction(realm);
                                        for (String objectId : itemsToClone) {
                                            for (int a = 0; a < 1000; a++) {
                                                EprivoIMAPMessage imapMessageOriginal = mEprivoMessageStoreManager.getIMAPMessage(realm, objectId);
                                                EprivoIMAPMessage imapMessageClone = new EprivoIMAPMessage(
                                                        imapMessageOriginal.getObjectId() + index + "RANGEN" + a, "");
                                                mEprivoMessageStoreManager.copyMessageContent(realm, imapMessageOriginal, imapMessageClone, true);
                                                final String s = a + " RANGEN " + LoremIpsum.getInstance().getWords(10);
                                                imapMessageClone.setSubject(s);
                                                // Received dates are spread at random over the last
                                                // 1095 days. Subject and summary are filler words,
                                                // flags are random and the status is copied from the
                                                // original.
                                                imapMessageClone.setReceivedDate(new Date(System.currentTimeMillis() - (long) (Math.random() * TimeUnit.DAYS.toMillis(1095))));
                                                imapMessageClone.setSummary(LoremIpsum.getInstance().getWords(20));
                                                imapMessageClone.setMessageFlags(MailCoreUtils.getRandomFlag());
                                                imapMessageClone.setStatus(imapMessageOriginal.getStatus());
                                                realm.copyToRealmOrUpdate(imapMessageClone);
                                                Timber.d("Message generated: " + s);
                                            }
                                        }
                                        if (transationRunning) commitTransaction(realm);
                                    }
                                }
                            });
                            mActionMode.finish();
                            return true;
                        case R.id.action_delete_rangen:
                            // Removes every IMAP message of the selected accounts whose object id
                            // contains "RANGEN", the marker the generator puts in its clone ids.
                            // This is not limited to the selected rows.
                            RxManager.sDoInBackground(subscriber -> {
                                try (Realm realm = RealmHelper.getRealmInstance()) {
                                    RealmResults<EprivoIMAPMessage> allImapMessages = mEprivoMessageStoreManager.getAllImapMessages(realm, mAccountsSelected.toArray(new String[0]));
                                    boolean transationRunning = beginTransaction(realm);
                                    for (EprivoIMAPMessage eprivoIMAPMessage : allImapMessages) {
                                        if (eprivoIMAPMessage.getObjectId().contains("RANGEN")) {
                                            eprivoIMAPMessage.deleteFromRealm();
                                        }
                                    }
                                    if (transationRunning) commitTransaction(realm);
                                }
                            });
                            mActionMode.finish();
                            return true;
                        default:
                            break;
                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Positions are bounds-checked against the adapter list, so a selection left over from
            // a longer list is skipped instead of throwing. Only messages in the non-private inbox
            // are returned.
            private List<EprivoMessage> getNonEprivoMessagesToPrivatize() {
                List<EprivoMessage> messagesToPrivatize = new ArrayList<>();
                for (Integer position : mMultiSelector.getSelectedPositions()) {
                    Timber.d(" position getNonEprivoMessagesToPrivatize " + position);
                    if (position > -1 && position < mMessageListAdapter.getMessages().size()) {
                        EprivoMessage eprivoMessage = mMessageListAdapter.getMessages().get(position);
                        if (eprivoMessage.isNonPrivateInbox()) {
                            messagesToPrivatize.add(eprivoMessage);
                        }
                    }
                }
                return messagesToPrivatize;
            }

            private void removeFromActivity() {
                // Ids are taken on the main thread and the transaction runs asynchronously on a
                // Realm background thread. Both the activity circle id and the privacy circle id
                // are cleared for each message.
                final List<EprivoMessage> messages = getMessages(true);
                final List<String> ids = mEprivoMessageStoreManager.extractObjectIs(messages);
                getRealm().executeTransactionAsync(realm -> {
                    for (String id : ids) {
                        EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, id);
                        message.setActivityCircleId(null);
                        message.setPrivacyCircleId(null);
                    }
                });
            }

            // Collects only SMTP messages that report canBeRecalled. A selection of IMAP messages
            // alone gives an empty list.
            private List<ISMTPMessage> getMessagesToBeRecalled() {
                List<ISMTPMessage> messagesToRecall = new ArrayList<>();
                for (Integer position : mMultiSelector.getSelectedPositions()) {
                    EprivoMessage message = mMessageListAdapter.getMessages().get(position);
                    if (EprivoMessageUtils.isSMTP(message) && ((ISMTPMessage) message).canBeRecalled()) {
                        messagesToRecall.add((ISMTPMessage) message);
                    }
                }
                return messagesToRecall;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                super.onDestroyActionMode(actionMode);
                mActionMode = null;
                mMultiSelector.clearSelections();
                mMessageListAdapter.notifyDataSetChanged();
            }

        };

        // The same touch-helper callback drives the swipe extension attached to the list and is
        // also passed to the adapter, so both share one swipe state.
        RecyclerItemTouchHelper recyclerItemTouchHelper = new RecyclerItemTouchHelper();
        ItemTouchHelperExtension itemTouchHelperExtension = new ItemTouchHelperExtension(recyclerItemTouchHelper);
        itemTouchHelperExtension.attachToRecyclerView(mMessageList);
        mMessageListAdapter = new MessageAdapter(mAppContext, getBaseActivity(), getRealm(), itemTouchHelperExtension, mMultiSelector, recyclerItemTouchHelper);
        mMessageListAdapter.setItemClickListener(this);
        // Stable ids let RecyclerView match rows across full notifyDataSetChanged calls instead of
        // rebinding every row as new.
        mMessageListAdapter.setHasStableIds(true);
        // The adapter is attached only once view holders have been preinflated, and only if the
        // fragment is still added. The selected token is reapplied there, because an earlier
        // selectMessageByToken ran before the adapter was on the list.
        mMessageListAdapter.preinflateViewHolders(mMessageList, new CallbackSubscriber() {
            @Override
            public void onResult(Object bundle, Throwable throwable) {
                if (isAdded()) {
                    mMessageList.setAdapter(mMessageListAdapter);

                    if (!TextUtils.isEmpty(mMessageIdSelected)) {
                        mMessageListAdapter.selectMessageByToken(mMessageIdSelected);
                    }
                }
            }
        });
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        // Predictive item animations are turned off on this layout manager.
        mMessageList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        mMessageList.setHasFixedSize(true);
        mMessageList.addItemDecoration(divider);

        // Keeps up to 30 off-screen row views cached so scrolling back reuses them without
        // rebinding.
        mMessageList.setItemViewCacheSize(30);
        mMessageList.setDrawingCacheEnabled(true);
        mMessageList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mMessageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (!isAdded() || mMessageList == null) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                Timber.d("onScrollStateChanged() called with: recyclerView = [" + recyclerView + "], newState = [" + newState + "]");
                // Background checks run only when scrolling has stopped, so flinging through the
                // list does not start lookups for rows just passing by.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleMessages();
                }

                try {
                    if (isAdded()) {
                        // At the bottom of the list (canScrollVertically(1) is false), every inbox
                        // folder of every selected account is checked for headers still to fetch.
                        // The button appears only if some are pending and the mailbox is not one
                        // of the six excluded ones.
                        if (!recyclerView.canScrollVertically(1) && mAccountsSelected.size() > 0) {
                            boolean moreSyncPending = false;
                            for (String accountId : mAccountsSelected) {
                                List<String> folders = mFolderSyncStateManager.getInboxFolders(accountId);
                                for (String folder : folders) {
                                    if (mEprivoMessagesSyncManager.hasMoreHeadersToFetch(accountId, folder)) {
                                        moreSyncPending = true;
                                    }
                                }
                            }

                            String accountId = mAccountsSelected.get(0);
                            mFolderSyncStateManager.getInboxFolders(accountId);

                            boolean visibleForAllReceived = !"Archived Received".equals(mMailBox)
                                    && !"Archived Sent".equals(mMailBox)
                                    && !"Dev. Orphan IMAP".equals(mMailBox)
                                    && !"Dev. Orphan SMTP".equals(mMailBox)
                                    && !"Local Drafts".equals(mMailBox)
                                    && !"Unified Outbox".equals(mMailBox);
                            moreSyncPending = moreSyncPending && visibleForAllReceived;
                            if (moreSyncPending) {
                                mLoadMoreMessages.setVisibility(View.VISIBLE);
                                // A tap starts a sync and hides the button at once. The change
                                // listener also hides it when new rows are inserted.
                                mLoadMoreMessages.setOnClickListener(v -> {
                                    triggerSync();
                                    mLoadMoreMessages.setVisibility(View.GONE);
                                });
                            } else {
                                mLoadMoreMessages.setVisibility(View.GONE);
                            }
                        } else {
                            mLoadMoreMessages.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (!TextUtils.isEmpty(mMessageIdSelected)) {
            mMessageListAdapter.selectMessageByToken(mMessageIdSelected);
        }

    }

    /**
     * Splits the selection by activity link: with true it returns the selected messages that have
     * a non-empty activity circle id, and with false those without one. For example, a selection
     * of rows 0, 2 and 5 where only row 2 is linked gives [2] for true and [0, 5] for false.
     * Positions outside the list are skipped.
     */
    public List<EprivoMessage> getMessages(boolean hasActivity) {
        List<EprivoMessage> messages = new ArrayList<>();
        for (Integer position : mMultiSelector.getSelectedPositions()) {
            Timber.d(" position getNonEprivoMessagesToPrivatize " + position);
            if (position > -1 && position < mMessageListAdapter.getMessages().size()) {
                EprivoMessage eprivoMessage = mMessageListAdapter.getMessages().get(position);
                if (hasActivity && !TextUtils.isEmpty(eprivoMessage.getActivityCircleId())) {
                    messages.add(eprivoMessage);
                } else if (!hasActivity && TextUtils.isEmpty(eprivoMessage.getActivityCircleId())) {
                    messages.add(eprivoMessage);
                }
            }
        }

        return messages;
    }

    @Override
    public void handleSelectMessages() {
        // Turns on selection mode and repaints the rows. The action mode is started with the
        // "select messages" title only when none is open and an activity is attached, and it is
        // then invalidated so its menu matches the empty selection.
        super.handleSelectMessages();
        if (mMultiSelector != null && mMessageListAdapter != null) {
            mMultiSelector.setSelectable(true);
            mMessageListAdapter.notifyDataSetChanged();
            if (mActionMode == null && getActivity() != null) {
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mModalMultiSelectorCallback);
                mActionMode.setTitle(getString(R.string.select_messages));
            }
            if (mActionMode != null) {
                mActionMode.invalidate();
            }
        }
    }

    private void refreshVisibleMessages() {
        // Runs only while the activity is visible and the fragment is added. If no layout manager
        // is set, the first visible index falls back to 0.
        if (BaseActivity.isVisible() && isAdded() && mMessageList != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mMessageList.getLayoutManager();
            int firstVisibleIndex = 0;
            if (layoutManager != null) {
                firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            }
            // The visible-message map is captured on the main thread. The summary, pool-key,
            // status and preassembly checks then run on the io scheduler with a Realm that the try
            // block closes.
            ArrayMap<Integer, EprivoMessage> visibleMessages = mMessageListAdapter.getVisibleMessages(firstVisibleIndex);
            RxManager.sDoInBackground(subscriber -> {
                        try (Realm lookupRealm = RealmHelper.getRealmInstance()) {
                            mMessageListAdapter.checkIfSummariesShoudlbeFetched(lookupRealm, visibleMessages);
                            mMessageListAdapter.checkIfPoolkeysShoudlbeFetched(lookupRealm, visibleMessages);
                            mMessageListAdapter.checkIfStatusesShouldBeGenerated(lookupRealm, visibleMessages);
                            mMessageListAdapter.checkIfPreassembleIsNeeded(lookupRealm, visibleMessages);
                        }
                    }
                    , null, Schedulers.io());
        }
    }

    /**
     * Records the query start time for the dev-mode timing toast. Orphans are included and
     * tracking is on; the unchecked cast narrows the wildcard result to
     * RealmResults<EprivoMessage>.
     */
    private RealmResults<EprivoMessage> getCachedMessages(Realm realm, String mailBox, String... messageCarrierIds) {
        mMesageQueryStarttime = System.currentTimeMillis();
        return (RealmResults<EprivoMessage>) getMessages(realm, true, true, mailBox, messageCarrierIds);
    }

    /**
     * Maps the mailbox name to a store query; mailBox must not be null, since switching on a null
     * String throws NullPointerException. Some branches use the user's current filter, some force
     * a privacy value onto it, and others build a new filter that keeps only the search
     * constraints, so tab and flag choices do not apply there.
     */
    private RealmResults<? extends EprivoMessage> getMessages(Realm realm, boolean includeOrphans, boolean track, String mailBox, String... messageCarrierIds) {
        switch (mailBox) {
            case "Inbox":
                return mEprivoMessageStoreManager.getInboxMessages(realm,
                        includeOrphans, track, getMessageFilter().with(MessageFilter.Privacy.PRIVATE), messageCarrierIds);
            case "Non-Private Inbox":
                // The folder list comes from the session's selected carrier, not from
                // messageCarrierIds.
                List<String> folders = mFolderSyncStateManager.getInboxFolders(mSessionManager.getSelectedCarrier(), false);
                return mEprivoMessageStoreManager.getNonPrivateInboxMessages(folders, realm,
                        includeOrphans, track, getMessageFilter().with(MessageFilter.Privacy.NOT_PRIVATE), messageCarrierIds);
            case "All Received":
                return mEprivoMessageStoreManager.getInboxMessages(realm,
                        includeOrphans, track, getMessageFilter(), messageCarrierIds);
            case "Unified Inbox":
                // The "Unified" inbox, archive, trash and spam queries, and "Flagged", pass an
                // extra true that "All Received" does not.
                return mEprivoMessageStoreManager.getInboxMessages(realm,
                        includeOrphans, track, true, getMessageFilter(), messageCarrierIds);
            case "Unified Sent":
                return mEprivoMessageStoreManager.getSentMessages(realm,
                        includeOrphans, track, getMessageFilter(), messageCarrierIds);
            case "All Sent":
                return mEprivoMessageStoreManager.getSentMessages(realm,
                        includeOrphans, track, getMessageFilter(), messageCarrierIds);
            case "Regular Sent":
                // "Regular Sent" and "Sent" ignore the user's filter entirely and build one fixed
                // to NOT_PRIVATE or PRIVATE.
                return mEprivoMessageStoreManager.getSentMessages(realm,
                        includeOrphans, track, MessageFilter.newInstance(MessageFilter.Privacy.NOT_PRIVATE), messageCarrierIds);
            case "Sent":
                return mEprivoMessageStoreManager.getSentMessages(realm,
                        includeOrphans, track, MessageFilter.newInstance(MessageFilter.Privacy.PRIVATE), messageCarrierIds);
            case "Archived Received":
                return mEprivoMessageStoreManager.getArchivedInboxMessages(realm,
                        includeOrphans, track, true, getMessageFilter(), messageCarrierIds);
            case "Archived Sent":
                return mEprivoMessageStoreManager.getArchivedSentMessages(realm,
                        includeOrphans, track, getMessageFilter(), messageCarrierIds);
            case "Unified Drafts":
                return mEprivoMessageStoreManager.getDraftMessages(realm,
                        includeOrphans, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), messageCarrierIds);
            case "Unified Outbox":
                return mEprivoMessageStoreManager.getOutboxMessages(realm,
                        includeOrphans, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), messageCarrierIds);
            case "Unified Trash":
                return mEprivoMessageStoreManager.getTrashMessages(realm,
                        includeOrphans, track, true, getMessageFilter(), messageCarrierIds);
            case "Unified Spam":
                return mEprivoMessageStoreManager.getSpamMessages(realm,
                        includeOrphans, track, true, getMessageFilter(), messageCarrierIds);
            case "Flagged":
                return mEprivoMessageStoreManager.getInboxMessages(realm, includeOrphans, track, true, getMessageFilter().with(MessageFilter.Flag.FLAGGED), messageCarrierIds);
            case "Local Drafts":
                return mEprivoMessageStoreManager.getDraftMessages(realm, includeOrphans, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), messageCarrierIds);
            case "Recalled":
                return mEprivoMessageStoreManager.getRecalledMessages(realm,
                        includeOrphans, track, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), messageCarrierIds);
            case "Expired":
                return mEprivoMessageStoreManager.getExpiredSent(realm, includeOrphans, track, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), messageCarrierIds);
            case "Dev. Orphan IMAP":
                return mEprivoMessageStoreManager.getOrphanImapMessages(realm, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), includeOrphans);
            case "Dev. Orphan SMTP":
                return mEprivoMessageStoreManager.getOrphanSmtpMessages(realm, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), includeOrphans);
            case "Non-Eprivo":
                return mEprivoMessageStoreManager.getPrivatizedNonEprivoMessages(realm,
                        includeOrphans, track, getMessageFilter().with(MessageFilter.Privacy.ALL), messageCarrierIds);
            default:
                // any other mailbox name is treated as a carrier folder
                return mEprivoMessageStoreManager.getNonPrivateInboxMessages(Collections.singletonList(mailBox), realm,
                        includeOrphans, track, MessageFilter.newInstance(getMessageFilter().getSearchConstrains()), messageCarrierIds);
        }
    }

    /**
     * Initializes the contents into the recycle view.
     */
    @Override
    protected void initItemList() {
        // Rebuilds the list for the current mailbox and accounts. It returns early while detached
        // or when no Realm is available, so mIsInitalized is set only on a real load.
        Timber.d("initMailBox: " + mMailBox);
        super.initItemList();
        final Realm realm = getRealm();
        if (!isAdded() || realm == null) {
            return;
        }
        mIsInitalized = true;
        // The previous result's listener is removed before the new query, so a mailbox switch
        // cannot leave two listeners notifying the same adapter.
        unsubscribeMessageList();
        // The filter is reloaded before the query, because getMessages reads getMessageFilter for
        // most mailboxes.
        getMessageFilter().reload();
        final String[] mailBoxesSelected = mAccountsSelected.toArray(new String[0]);
        RealmResults<EprivoMessage> messages = getCachedMessages(realm, mMailBox, mailBoxesSelected);
        if (messages != null) {
            // The empty text is hidden and the loader is set from the first, possibly not yet
            // loaded, result size. The loader covers an empty list until the change listener
            // reports real data.
            showEmptyText(View.GONE);
            mMessageLoader.setVisibility((messages.size() == 0) ? View.VISIBLE : View.GONE);
            mMessages = messages;
        }

        // Filter state is updated after mMessages is assigned. Only the query itself runs before
        // it.
        updateFilterState(true);

        if (mMessages != null) {
            try {
                // On each delivery the listener adjusts the caches and the empty text, then picks
                // how to notify the adapter: a delayed full refresh during heavy sync, a full
                // refresh while the empty text shows, or range-by-range notifications.
                mMessages.addChangeListener((messages1, changeSet) -> {
                    Timber.d("initMailBox() called " + messages1.size() + " cs# "
                            + changeSet.getChanges().length + " ac: " + mMessageListAdapter.getItemCount());
                    onItemListChanged();
                    // A visible loader marks the first delivery for this query: it is hidden, the
                    // query time is shown in dev mode, and the whole property cache is cleared. On
                    // later deliveries with fewer than 10 results, only those messages' entries
                    // are removed.
                    if (mMessageLoader.getVisibility() == View.VISIBLE) {
                        mMessageLoader.setVisibility(View.GONE);
                        if (EprivoApplication.isDevModeEnabled()) {
                            String msg = "Query took: " + (System.currentTimeMillis() - mMesageQueryStarttime) + " ms";
                            EToast.debug(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                        mEprivoCache.clearPropertyCache();
                    } else if (messages1.size() < 10) {
                        for (EprivoMessage message : messages1) {
                            mEprivoCache.removeFromPropertyCache(message.getObjectId());
                        }
                    }

                    if (messages1.size() == 0) {
                        showEmptyText(View.VISIBLE);
                    }

                    // Any insertion hides the "load more" button, since the new rows are what it
                    // was asking for.
                    if (changeSet.getInsertions().length > 0) {
                        mLoadMoreMessages.setVisibility(View.GONE);
                    }

                    // With more than 10 changed rows while a sync is running, the per-range
                    // notifications are skipped and one full refresh is scheduled on the main
                    // thread 5 seconds later. It runs only if the fragment is still added.
                    if (changeSet.getChanges().length > 10 && mEprivoMessagesSyncManager.isSyncRunning()) {
                        Timber.d("Full update in 5 seconds: ");
                        RxManager.executeLaterOnMain(5, TimeUnit.SECONDS, aLong -> {
                            Timber.d("Full update: ");
                            if (isAdded()) {
                                mMessageListAdapter.notifyDataSetChanged();
                                if (getMessageListSelectionListener() != null)
                                    getMessageListSelectionListener().onItemsUpdated(mMailBox);
                            }
                        });

                    } else if (mEmptyText != null && mEmptyText.getVisibility() == View.VISIBLE) {
                        // While the empty text is visible, the rows are refreshed in full, and the
                        // empty text is hidden once any results exist.
                        showEmptyText(mMessages.size() > 0 ? View.GONE : View.VISIBLE);
                        mMessageListAdapter.notifyDataSetChanged();
                    } else if (changeSet == null) {
                        // The first time async returns with an null changeset.
                        mMessageListAdapter.notifyDataSetChanged();
                    } else {
                        // deletions are notified from the end so the earlier ranges keep their indexes
                        OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
                        for (int i = deletions.length - 1; i >= 0; i--) {
                            OrderedCollectionChangeSet.Range range = deletions[i];
                            mMessageListAdapter.notifyItemRangeRemoved(range.startIndex, range.length);
                        }
                        OrderedCollectionChangeSet.Range[] insertions = changeSet.getInsertionRanges();
                        // If new rows arrive at index 0 while the user is within the first five
                        // rows, the list jumps to the top. For example, a user at row 3 sees a new
                        // message at the top, while a user at row 20 keeps their place.
                        for (OrderedCollectionChangeSet.Range range : insertions) {
                            mMessageListAdapter.notifyItemRangeInserted(range.startIndex, range.length);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mMessageList.getLayoutManager();
                            int firstItem = layoutManager.findFirstVisibleItemPosition();
                            if (range.startIndex == 0 && firstItem < 5) {
                                mMessageList.scrollToPosition(0);
                            }
                        }
                        OrderedCollectionChangeSet.Range[] modifications = changeSet.getChangeRanges();
                        for (OrderedCollectionChangeSet.Range range : modifications) {
                            // Changed ranges carry the ALL payload, so the adapter can update
                            // bound rows through its payload path.
                            mMessageListAdapter.notifyItemRangeChanged(range.startIndex, range.length, MessageAdapter.ChangePayload.ALL);
                        }

                        if (getMessageListSelectionListener() != null)
                            getMessageListSelectionListener().onItemsUpdated(mMailBox);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter receives the results only after the listener is registered. The list is
            // then scrolled to the top and the visible rows are checked for missing data.
            mMessageListAdapter.setMessages(mMessages, mMailBox);
            mMessageList.getLayoutManager().scrollToPosition(0);
            refreshVisibleMessages();
        }

        updateCarrierStatus();
        mMultiSelector.refreshAllHolders();
    }

    @Override
    protected void onItemListchangedDebounce() {
        super.onItemListchangedDebounce();
        // After the debounced change callback, the visible rows are checked again for summaries,
        // keys, statuses and preassembly.
        refreshVisibleMessages();
    }

    private void unsubscribeMessageList() {
        if (mMessages != null) {
            mMessages.removeAllChangeListeners();
            mMessages = null;
        }
    }

    /**
     * Selects the email message identified by its token.
     *
     * @param eprivoMessageToken - token of the message
     */
    @Override
    public void setSelectedMessage(String eprivoMessageToken) {
        // The token is stored even when the adapter does not exist yet, so initRecycleView and the
        // preinflation callback can apply it later. Passing null clears the highlight.
        this.mMessageIdSelected = eprivoMessageToken;
        if (mMessageListAdapter != null) {
            mMessageListAdapter.selectMessageByToken(eprivoMessageToken);
        }
    }

    @OnClick(R.id.fab_add_message)
    void onComposeClicked() {
        // ignore repeated taps within 5 seconds
        if (System.currentTimeMillis() - mLastComposeStarted > TimeUnit.SECONDS.toMillis(5)) {
            mLastComposeStarted = System.currentTimeMillis();
            startActivity(new Intent(getContext(), MessageComposeActivity.class));
        }
    }

    @Override
    public boolean onMessageClick(EprivoMessage eprivoMessage, int position) {
        boolean markLoaded;
        // A message cannot be opened if it is null, if it is DELETING (checked as IMAP or SMTP
        // according to its type), or if its status parses as SMTP PROCESSING, a check applied to
        // every message type.
        if (eprivoMessage == null || (((EprivoMessageUtils.isIMAP(eprivoMessage))
                ? (IMAPStatus.fromString(eprivoMessage.getStatus()) == IMAPStatus.DELETING)
                : (SMTPStatus.fromString(eprivoMessage.getStatus()) == SMTPStatus.DELETING)) ||
                (SMTPStatus.fromString(eprivoMessage.getStatus()) == SMTPStatus.PROCESSING))) {
            markLoaded = false;
        } else {
            markLoaded = true;
        }

        if (markLoaded) {
            if (getMessageListSelectionListener() != null) {
                getMessageListSelectionListener().onMessageSelected(mMailBox, eprivoMessage.getObjectId());
            }
        } else {
            Timber.e("onMessageClick: Message cannot be opened" + eprivoMessage);
        }

        // The result reports whether the open was passed to the selection listener. It is also
        // true when no listener is set.
        return markLoaded;
    }

    /**
     * Returns a list of surrounding messages, but filters out the already cached ones from the list returned.
     *
     * @param eprivoMessage - the message around which we expand
     * @param sliceSize     - the number of items to include from the message selected
     * @return list of messages to fetch the content
     */
    @Override
    public List<EprivoMessage> getUnfetchedMessagesAround(EprivoMessage eprivoMessage, int sliceSize, List<EprivoMessage> futuredMessagesToFetch) {
        // The slice is split by integer division: a third before the message and the rest after.
        // For example, sliceSize 10 gives 3 before and 7 after. A message not in the list gives an
        // empty list.
        List<EprivoMessage> list = mMessageListAdapter.getMessages();
        if (list != null && list.contains(eprivoMessage)) {
            int messageIndexInList = list.indexOf(eprivoMessage);
            int front = sliceSize / 3;
            int rear = sliceSize - front;
            return mMessageListAdapter.getSurroundingUncachedMessages(messageIndexInList, front, rear, futuredMessagesToFetch);
        }
        return Collections.emptyList();
    }

    @Override
    public void onMessageMultiselected(EprivoMessage eprivoMessage) {
        if (mActionMode != null) {
            updateSelectionModeTitle();
        }
    }

    /**
     * Needs mActionMode to be open. With one or more selected, the title is formatted with the
     * count and the menu is invalidated; with none, the mode is finished and reset to null.
     */
    private void updateSelectionModeTitle() {
        Timber.d("updateSelectionModeTitle: ");
        int selected = mMultiSelector.getSelectedPositions().size();
        if (selected > 0) {
            mActionMode.setTitle(MessageFormat.format(getString(R.string.multiselection_title), selected));
            mActionMode.invalidate();
        } else {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    @Override
    public void onMessageLongClicked(EprivoMessage eprivoMessage) {
        // A long press starts the action mode if selection mode is off. If it is already on and a
        // mode is open, the press closes it instead, which clears the selection through
        // onDestroyActionMode.
        if (!mMultiSelector.isSelectable()) {
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mModalMultiSelectorCallback);
        } else if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }


    @Override
    public void onMessageAction(MessageAction action, EprivoMessage eprivoMessage) {
        // Actions are ignored for messages the cache does not report as valid. The cached flag
        // value gives the current read and flagged state.
        if (mEprivoCache.isValid(eprivoMessage)) {
            int status = mEprivoCache.getFlag(eprivoMessage);
            Timber.d("onMessageAction() called with: action = [" + action + "], eprivoMessage = ["
                    + eprivoMessage.getObjectId() + "] flag: " + status);
            switch (action) {
                case EDIT:
                    startActivity(MessageComposeActivity.getEditIntent(getContext(), eprivoMessage));
                    break;
                case DELETE:
                    deleteMessage(eprivoMessage);
                    break;
                case MARK_READ:
                case MARK_UNREAD:
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        // MARK_READ and MARK_UNREAD behave the same: the new state is the inverse
                        // of the cached read bit, so the action name does not set the direction.
                        // The value 1 is passed with the read check and 4 with the flagged check.
                        mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, !MailCoreUtils.isPrivateMessageRead(status), 1);
                    }
                    break;
                case FLAG:
                case UN_FLAG:
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, !MailCoreUtils.isPrivateMessageFlagged(status), 4);
                    }
                    break;
                case RECALL:
                    if (EprivoMessageUtils.isSMTP(eprivoMessage)) {
                        onRecallMessage((ISMTPMessage) eprivoMessage);
                    }
                    break;
                case PRIVATIZE:
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        onPrivatizeMessage((IIMAPMessage) eprivoMessage);
                    }
                    break;
                case MOVE:
                    onMoveMessage(eprivoMessage);
                    break;
                case MARK_AS_SPAM:
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        markMessagesAsSpam(Collections.singletonList((IIMAPMessage) eprivoMessage));
                    }
                    break;
                case UN_PRIVATIZE:
                    // Unprivatizing needs the PERMISSION_PRIVATIZE_NON_EPRIVO permission and a
                    // confirmation dialog. Without the permission, the subscription-expired dialog
                    // is shown instead.
                    if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_NON_EPRIVO")) {
                        EprivoAlertDialogFactory.buildUnprivatizeDialog(getContext(), () -> {
                            if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                                mNonEprivoPrivatizationManager.unPrivatizeMessage(getContext(), Collections.singletonList(eprivoMessage.getObjectId()), new CallbackSubscriber<String>() {
                                    @Override
                                    public void onResult(String hash, Throwable throwable) {
                                        Timber.d("*    " + hash);
                                    }
                                });
                            }
                        }).show();
                    } else {
                        getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void onRecallMessage(ISMTPMessage smtpMessage) {
        // The list stays empty when the message cannot be recalled. The dialog factory is still
        // called with it, and it may return null, in which case nothing is shown.
        List<ISMTPMessage> singleMessageList = new ArrayList<>();
        if (smtpMessage.canBeRecalled()) {
            singleMessageList.add(smtpMessage);
        }

        AlertDialog.Builder dialog = EprivoAlertDialogFactory.buildRecallMessageDialog(getBaseActivity(), singleMessageList, new Action1<List<ISMTPMessage>>() {
            @Override
            public void call(List<ISMTPMessage> toRecall) {
                mRecallMessageManager.recallMessages(singleMessageList);
            }
        }, mUserManager, () -> purchaseUnlockFeatures(), () -> getBaseActivity().showDialog(SubscriptionExpirationDialogFragment.newInstance()));
        if (dialog != null) {
            dialog.show();
        }
    }

    private void onPrivatizeMessage(IIMAPMessage eprivoMessage) {
        privatizeMessages(Collections.singletonList(eprivoMessage));
    }

    @Override
    protected void preMessageDeleted(EprivoMessage eprivoMessageToBeDeleted) {
        String selectedMessageId = null;
        // In two-pane mode the next message after the selected one is looked up so the detail pane
        // moves on. In single-pane mode the id stays null and the selection is cleared.
        if (getBaseActivity() instanceof MainActivity && !((MainActivity) getBaseActivity()).isSinglePaneMode()) {
            selectedMessageId = mMessageListAdapter.getNextMessageObjectIdAfterSelected();
        }

        // Only when the deleted message is the one selected does the selection move. The listener
        // gets a null mailbox when no next message exists.
        if (mMessageListAdapter.getSelectedEprivoMessage() != null && mMessageListAdapter.getSelectedEprivoMessage().equals(eprivoMessageToBeDeleted)) {
            setSelectedMessage(selectedMessageId);
            if (getMessageListSelectionListener() != null) {
                getMessageListSelectionListener().onMessageSelected(TextUtils.isEmpty(selectedMessageId) ? null : mMailBox, selectedMessageId);
            }
        }
    }

    @Override
    protected void confirmMessageToDelete(List<EprivoMessage> eprivoMessages, Action1<List<EprivoMessage>> doNext) {
        // Drafts get their own dialog wording through the isDraft flag; every other mailbox uses
        // the standard delete dialog.
        boolean isDraft = "Local Drafts".equals(mMailBox) || "Unified Drafts".equals(mMailBox);
        AlertDialog.Builder dialog = EprivoAlertDialogFactory.buildDeleteMessageDialog(getContext(),
                mUserManager.getUserData(), eprivoMessages, doNext, isDraft);
        dialog.show();
    }

    @Override
    public void markMessagesAsSpam(List<IIMAPMessage> messages) {
        // Object ids are grouped per fragment-A carrier without duplicates. Messages with no
        // carrier id are dropped, and the cache must report each message as valid. For example,
        // three messages on carriers X, X and Y give two move requests: two ids to X's spam folder
        // and one to Y's.
        HashMap<String, List<String>> messagesPerCarrier = new HashMap<>();
        for (EprivoMessage eprivoMessage : messages) {
            if (mEprivoCache.isValid(eprivoMessage)) {
                String selectedMessageId = null;
                if (getBaseActivity() instanceof MainActivity && !((MainActivity) getBaseActivity()).isSinglePaneMode()) {
                    selectedMessageId = mMessageListAdapter.getNextMessageObjectIdAfterSelected();
                }

                // As in preMessageDeleted, the selection moves off a message that is about to
                // leave this mailbox.
                if (mMessageListAdapter.getSelectedEprivoMessage() != null && mMessageListAdapter.getSelectedEprivoMessage().equals(eprivoMessage)) {
                    setSelectedMessage(selectedMessageId);
                    if (getMessageListSelectionListener() != null) {
                        getMessageListSelectionListener().onMessageSelected(TextUtils.isEmpty(selectedMessageId) ? null : mMailBox, selectedMessageId);
                    }
                }
                String carrier = eprivoMessage == null ? null : eprivoMessage.getFragmentACarrierId();
                if (!TextUtils.isEmpty(carrier)) {
                    if (!messagesPerCarrier.containsKey(carrier)) {
                        messagesPerCarrier.put(carrier, new ArrayList<>());
                    }
                    List<String> tokens = messagesPerCarrier.get(carrier);
                    if (!tokens.contains(eprivoMessage.getObjectId())) {
                        tokens.add(eprivoMessage.getObjectId());
                    }
                }
            }
        }

        for (String carrier : messagesPerCarrier.keySet()) {
            List<String> tokens = messagesPerCarrier.get(carrier);
            if (getMessageOperationListener() != null) {
                getMessageOperationListener().onMoveRequestedToFolder(tokens, carrier, mCarrierManager.getCarrier(carrier).getMailConfig().getSpamFolder(), true);
            }
        }
    }

    @Override
    public void startDeleteAllMessages() {
        // Passes the live query result and the true flag, so the whole mailbox is deleted rather
        // than a selection.
        startDeleteMessages(mMessages, true);
    }

    @Override
    public void cancelSelectionForMessage(EprivoMessage eprivoMessage) {
        // The selection is cleared and the listener told to show nothing, but only if this message
        // is the one currently selected.
        if (mMessageListAdapter.getSelectedEprivoMessage() != null && mMessageListAdapter.getSelectedEprivoMessage().equals(eprivoMessage)) {
            setSelectedMessage(null);
            if (getMessageListSelectionListener() != null) {
                getMessageListSelectionListener().onMessageSelected(null, null);
            }
        }
    }

    @Override
    public void markAllMessagesRead() {
        // Runs the query again on a background Realm, without orphans and without tracking, so a
        // one-off read does not set up listening.
        getBaseActivity().showLoading(R.string.please_wait);
        RxManager.sDoInBackground(subscriber -> {
            try (Realm localRealm = RealmHelper.getRealmInstance()) {
                Timber.d("markAll IMAP messages read: ");
                RealmResults<EprivoMessage> messageList = (RealmResults<EprivoMessage>) getMessages(localRealm, false, false, mMailBox, mAccountsSelected.toArray(new String[0]));
                List<EprivoMessage> messagesToUpdateFlags = new ArrayList<>();
                boolean txrunningFetchP1 = beginTransaction(localRealm);
                for (EprivoMessage eprivoMessage : messageList) {
                    // Unread IMAP messages without an S3 object are collected for the server-side
                    // read update. Those with an S3 object get their flag computed and stored
                    // locally in the same transaction.
                    if (EprivoMessageUtils.isIMAP(eprivoMessage) && !eprivoMessage.isPrivateMessageRead()) {
                        if (eprivoMessage.getS3Object() == null) {
                            messagesToUpdateFlags.add(eprivoMessage);
                        } else {
                            int flag = UpdateMessageFlagTask.getFlag(eprivoMessage.getMessageFlags(), true, 1);
                            mEprivoMessageStoreManager.updateMessageFlagSync(localRealm, eprivoMessage, flag);
                        }
                    }
                }
                if (txrunningFetchP1) commitTransaction(localRealm);

                // After the commit, the collected messages are grouped by carrier and folder and
                // marked read. The S3-backed messages are then grouped and their folder flag
                // updated with the value 1.
                Map<Pair<String, String>, IndexSet> groupedIndexSets = mEprivoMessageStoreManager.groupIndexSetsByCarrierAndFolder("A", messagesToUpdateFlags);
                setAsyncMessagesReadState(true, messagesToUpdateFlags, groupedIndexSets);

                Timber.d("markAll S3 based messages read: ");
                Map<String, List<String>> ids = mEprivoMessageStoreManager.groupS3BasedMessagestBasedOnCarrierAndFolder(messageList);
                mVirtualAddressManager.updateFolderFlag(ids, 1);
            }
            getBaseActivity().dismissLoading();
        });
    }

    @Override
    public boolean messageWorkFilterAllowed() {
        // The work filter is allowed only in "Unified Inbox" and "Unified Sent".
        return "Unified Inbox".equals(mMailBox) || "Unified Sent".equals(mMailBox);
    }

    @Override
    public boolean messageFilterIsAllowed() {
        return MainActivity.MessageListActionHeper.markReadAllowed(mMailBox);
    }


    /**
     * True only when every selected message is IMAP and read. Any SMTP message in the selection
     * makes it false, and an empty selection gives true. A position that throws is logged and does
     * not change the result.
     */
    private boolean isAllSelectedRead() {
        boolean allRead = true;
        for (Integer pos : mMultiSelector.getSelectedPositions()) {
            EprivoMessage msgSelected = null;
            try {
                msgSelected = mMessageListAdapter.getMessages().get(pos);
                allRead &=
                        (EprivoMessageUtils.isIMAP(msgSelected)
                                && msgSelected.isPrivateMessageRead());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return allRead;
    }


    @Override
    public void onStopped() {
        // Posted to the UI thread because it touches the refresh indicator and the adapter. It
        // does nothing if the fragment was detached in the meantime.
        getBaseActivity().runOnUiThread(() -> {
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mMessageListAdapter.notifyDataSetChanged();
                updateUI();
            }
        });
    }

    @OnClick(R.id.tv_info)
    void onInfoClicked() {
        // Locks the app again, but only when the hosting activity is a lock activity that is
        // currently unlocked.
        if (isAdded() && getBaseActivity() instanceof BaseLockActivity && ((BaseLockActivity) getBaseActivity()).isUnlocked()) {
            ((BaseLockActivity) getBaseActivity()).lockApp(false);
        }
    }

    @OnLongClick(2131362166)
    boolean onLongClickMailboxInfo(View view) {
        // In dev mode, offers a popup of hidden tools whose item ids select the case below. The
        // long click is consumed whether or not dev mode is on.
        if (EprivoApplication.isDevModeEnabled()) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(getBaseActivity(), R.style.EprivoPopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, view);
            popup.setGravity(Gravity.END);

            Menu menu = popup.getMenu();
            menu.add(0, -2, 0, "Show backup carrier reminder");
            menu.add(0, -1, 0, "Force first time start");
            menu.add(0, 0, 0, "Action Items");
            menu.add(0, 1, 0, "What's new Email");
            menu.add(0, 2, 0, "Tutorial Email");
            menu.add(0, 3, 0, "What's new Collaboration");
            menu.add(0, 4, 0, "Tutorial Collaboration");
            menu.add(1, 5, 0, "What's New Collaboration (Old)");
            menu.add(1, 6, 0, "What's New Collaboration in Email mode (Old)");
            menu.add(2, 7, 0, "What's New Tracking Mitigation (Old)");
            menu.add(2, 8, 0, "What's New Dark Mode (Old)");
            menu.add(2, 8, 0, "What's New Dark Mode (Old)");
            popup.setOnMenuItemClickListener(menuItem -> {
                switch (menuItem.getItemId()) {
                    case -2:
                        // Sets the backup-carrier reminder timestamp to 0, then asks MainActivity
                        // to check its reminders again.
                        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
                        appSetting.setVirtualAddressBackupCarrierShowTS(0);
                        if (getBaseActivity() instanceof MainActivity) {
                            ((MainActivity) getBaseActivity()).checkReminders();
                        }
                        break;
                    case -1:
                        // Marks the tutorial as unseen and saves the setting before asking
                        // MainActivity to check what's new again, so the check sees the reset
                        // value.
                        appSetting = EprivoPreferences.getInstance().getAppSetting();
                        appSetting.setTutorialSeen(false);
                        EprivoPreferences.getInstance().saveAppSetting(appSetting);
                        if (getBaseActivity() instanceof MainActivity) {
                            ((MainActivity) getBaseActivity()).checkWhatsNew();
                        }
                        break;
                    case 0:
                        startActivity(new Intent(getBaseActivity(), AccountActionItemsActivity.class));
                        break;
                    case 1:
                        WhatsNewVAEmailDialogFragment whatsNew = WhatsNewVAEmailDialogFragment.newInstance();
                        getBaseActivity().showDialog(whatsNew);
                        break;
                    case 2:
                        TutorialVAEmailDialogFragment tutorial = TutorialVAEmailDialogFragment.newInstance();
                        getBaseActivity().showDialog(tutorial);
                        break;
                    case 3:
                        WhatsNewVACollaborationDialogFragment whatsNewCollaboration = WhatsNewVACollaborationDialogFragment.newInstance();
                        getBaseActivity().showDialog(whatsNewCollaboration);
                        break;
                    case 4:
                        TutorialVACollaborationDialogFragment tutorialCollaboration = TutorialVACollaborationDialogFragment.newInstance();
                        getBaseActivity().showDialog(tutorialCollaboration);
                        break;
                    case 5:
                        WhatsNewCollaborationDialogFragment whatsNewCollaborationOld = WhatsNewCollaborationDialogFragment.newInstance();
                        getBaseActivity().showDialog(whatsNewCollaborationOld);
                        break;
                    case 6:
                        WhatsNewCollaborationEmailmodeDialogFragment whatsNewCollaborationOldEmail = WhatsNewCollaborationEmailmodeDialogFragment.newInstance();
                        getBaseActivity().showDialog(whatsNewCollaborationOldEmail);
                        break;
                    case 7:
                        WhatsNewTrackingMitigationDialogFragment whatsTracking = WhatsNewTrackingMitigationDialogFragment.newInstance();
                        getBaseActivity().showDialog(whatsTracking);
                        break;
                    case 8:
                        WhatsNewDarkModeDialogFragment whatsNewDarkModel = WhatsNewDarkModeDialogFragment.newInstance();
                        getBaseActivity().showDialog(whatsNewDarkModel);
                        break;
                }
                return true;
            });
            popup.show();
        }
        return true;
    }

    @OnLongClick(R.id.fab_add_message)
    boolean onHiddenDevOptionclicked() {
        // Only trusted users advance the counter. Every fifth count flips dev mode, rebuilds the
        // UI and the debug drawer, and tells the selection listener to refresh.
        if (mUserManager.getUserData() != null && mUserManager.getUserData().isTrustedUser()) {
            mDeveloperCount++;
            if (mDeveloperCount % 5 == 0) {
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


    private void purchaseUnlockFeatures() {
        try {
            // Opens settings with the UNLOCK_FEATURES extra. Any exception while starting it is
            // printed and ignored.
            Intent intent = new Intent(getContext(), SettingsActivity.class);
            intent.putExtra("UNLOCK_FEATURES", true);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageChanged(String messageId) {
        Timber.d("onMessageChanged() called with: objectId = [" + messageId + "]");
        if (mMessageList != null) {
            // The visible range falls back to 0..0 if no layout manager is set. The adapter uses
            // the range to decide how to handle the change.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mMessageList.getLayoutManager();
            int firstVisibleIndex = 0;
            if (layoutManager != null) {
                firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            }
            int lastVisibleIndex = 0;
            if (layoutManager != null) {
                lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            }
            mMessageListAdapter.onMessageChanged(messageId, firstVisibleIndex, lastVisibleIndex);
        }
    }

    @Override
    public void linkConversationToActivity(List<String> messageIds, boolean offer) {
        // The dialog gets its own copy of the ids. Its two callbacks lead to creating a new
        // activity or choosing an existing one, and the offer flag is passed along to both.
        final LinkConversationToActivityFragment dialog = LinkConversationToActivityFragment.newInstance(new ArrayList<>(messageIds));
        dialog.setOnLinkOptionsListener(new LinkConversationToActivityFragment.OnLinkOptionsListsner() {
            @Override
            public void onCreateNewActivity(List<String> messageIds) {
                openActivityCreator(messageIds, offer);
            }

            @Override
            public void onLinkToActivity(List<String> messageIds) {
                openActivitySelector(messageIds, offer);
            }
        });
        getBaseActivity().showDialog(dialog);
    }

    private void openActivitySelector(List<String> messageIds, boolean offer) {
        ArrayList<String> toLinkObjectIds = new ArrayList<>(messageIds);
        final Intent intent = new Intent(getContext(), ActivitySelectorActivity.class);
        // Both the ids and the offer-to-open flag are sent to the selector, which returns them in
        // its result for onActivityResult to read back.
        intent.putStringArrayListExtra("EXTRA_OBJECT_IDS", toLinkObjectIds);
        intent.putExtra(EXTRA_OFFER_TO_OPEN, true);
        startActivityForResult(intent, REQUEST_SELECT_ACTIVITY);
    }

    private void openActivityCreator(List<String> messageIds, boolean offer) {
        final Intent intent = new Intent(getContext(), EditActivityCircleActivity.class);
        intent.putStringArrayListExtra("EXTRA_OBJECT_ID", new ArrayList<>(messageIds));
        // The creator returns the ids under EXTRA_OBJECT_ID, singular, unlike the selector's
        // EXTRA_OBJECT_IDS. onActivityResult reads the matching key for each request code.
        intent.putExtra("DO_NOT_REQUIRE_MEMBERS", true); // do not require to add members while creating the activity
        intent.putExtra(EXTRA_OFFER_TO_OPEN, true);
        startActivityForResult(intent, REQUEST_CREATE_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_ACTIVITY: {
                // Results other than RESULT_OK are ignored. On success a loading indicator is
                // shown, and onConversationLinked dismisses it once linking ends.
                if (Activity.RESULT_OK == resultCode) {
                    getBaseActivity().showLoading(R.string.please_wait);
                    final String activityId = data.getStringExtra("ACTIVITY_CRICLE_ID");
                    final ArrayList<String> objectIdsToLink = data.getStringArrayListExtra("EXTRA_OBJECT_IDS");
                    final boolean offerToOpen = data.getBooleanExtra(EXTRA_OFFER_TO_OPEN, false);
                    linktoActivity(activityId, objectIdsToLink, offerToOpen);
                }
                break;
            }
            case REQUEST_CREATE_ACTIVITY: {
                if (Activity.RESULT_OK == resultCode) {
                    getBaseActivity().showLoading(R.string.please_wait);
                    final String activityId = data.getStringExtra("ACTIVITY_ID_TO_EDIT");
                    final ArrayList<String> objectIdsToLink = data.getStringArrayListExtra("EXTRA_OBJECT_ID");
                    final boolean offerToOpen = data.getBooleanExtra(EXTRA_OFFER_TO_OPEN, false);
                    linktoActivity(activityId, objectIdsToLink, offerToOpen);
                }
                break;
            }
        }
    }


    private void linktoActivity(final String activityId, final List<String> objectIdsToLink, final boolean offerToOpen) {
        if (!CollectionUtils.isEmpty(objectIdsToLink)) {
            // One LinkConversationToActivityTask per message is run in sequence. count is a
            // one-element array so the anonymous subscriber can add up the moved-message counts
            // reported by each task.
            final SequenceTask<LinkConversationToActivityTask> task = new SequenceTask<>("LinkConversationToActivityTask");
            for (String messageId : objectIdsToLink) {
                task.add(new LinkConversationToActivityTask(messageId, activityId, false));
            }
            final int[] count = {0};
            task.execute(new Subscriber<LinkConversationToActivityTask>() {
                @Override
                public void onCompleted() {
                    // On completion and on error alike, the first id is passed as the conversation
                    // to open. On error the offer flag is forced to true, but the error dialog
                    // branch in onConversationLinked takes priority.
                    onConversationLinked(objectIdsToLink.get(0), activityId, count[0], offerToOpen, null);
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getContext(), "Error linking activity: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    onConversationLinked(objectIdsToLink.get(0), activityId, count[0], true, e);
                }

                @Override
                public void onNext(LinkConversationToActivityTask linkConversationToActivityTask) {
                    count[0] += linkConversationToActivityTask.getNumMessagesMoved();
                }
            });
        }
    }

    private void onConversationLinked(String messageToOpen, String activityId, int count, boolean offerToOpen, Throwable e) {
        // Shows an error dialog if linking failed, or offers to open the activity's conversation
        // on success. In both cases it closes any open action mode and dismisses the loading
        // indicator.
        if (e != null) {
            final AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            builder.setTitle("Error linking the conversation");
            builder.setMessage("An error has occurred during linking the conversation: " + e.getMessage());
            builder.setPositiveButton(R.string.close, null);
            builder.show();
        } else if (offerToOpen) {
            final ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealm(), activityId);
            final AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
            builder.setTitle("Conversation linked successfully!");
            builder.setMessage("The conversation selected was linked successfully to activity: " + activityCircle.getSubject() + ". Would you like to open this activity?");
            builder.setPositiveButton(R.string.open, (dialogInterface, i) -> {
                // Opening goes through onMessageClick with position 0, so the same checks decide
                // whether the message can be opened.
                onMessageClick(mEprivoMessageStoreManager.getMessage(getRealm(), messageToOpen), 0);
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
        if (mActionMode != null) {
            mActionMode.finish();
        }
        getBaseActivity().dismissLoading();
    }

    @Override
    public boolean setMailBox(String mailBox) {
        // Does nothing and returns false while detached or when the name is unchanged. Otherwise
        // the new name is also written into the arguments, so a recreated fragment opens the same
        // mailbox.
        if (isAdded() && !mailBox.equals(mMailBox)) {
            mMailBox = mailBox;
            getArguments().putString("MAILBOX", mMailBox);
            // The list is reloaded only if the view already exists; otherwise the normal creation
            // path loads it. A user-triggered sync is started in both cases.
            if (isCreated()) {
                setSelectedMessage(null);
                initItemList();
            }
            mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.USER);
            return true;
        }
        return false;
    }

    @Override
    public void updateCarrierStatus() {
        super.updateCarrierStatus();
        final String no_messages_text;
        // The sync counts as refreshing if the sync manager reports it running or the swipe
        // indicator is spinning. Either one selects the "sync started" text.
        boolean isRefreshing = (mEprivoMessagesSyncManager.isSyncRunning(false) ||
                ((mSwipeRefreshLayout != null) && mSwipeRefreshLayout.isRefreshing()));
        if (newAccountSetupNeeded()) {
            no_messages_text = getString(R.string.create_account_empty_text);
        } else {
            // Account setup text wins over everything else. Otherwise, while refreshing and
            // outside the two local mailboxes, the sync-started text is used, with its own wording
            // for "Unified Inbox". For example, "Local Drafts" during a sync still shows the plain
            // "no messages" text.
            no_messages_text = (isRefreshing && !"Local Drafts".equals(mMailBox) && !"Unified Outbox".equals(mMailBox)) ?
                    getString(("Unified Inbox".equals(mMailBox)) ? R.string.no_messages_sync_started_unified_inbox : R.string.no_messages_sync_started) :
                    getString(R.string.no_messages);
        }
        mEmptyText.setText(no_messages_text);
    }

    @Override
    public void setShowMessageIds(boolean showMessageIds) {
        mMessageListAdapter.setFiltered(showMessageIds);
    }

    @Override
    public boolean getShowMessageIds() {
        return mMessageListAdapter.isFiltered();
    }
}
