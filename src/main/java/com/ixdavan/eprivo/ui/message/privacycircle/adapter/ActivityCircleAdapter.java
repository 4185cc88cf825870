/*
 * Shows a list of activity circles in a RecyclerView, one row per circle, plus an empty footer row
 * when a shown-messages limit is set. Rows are MessageHolders, taken from a pool of 40 views
 * inflated in the background when one exists and otherwise inflated on demand. Each bind redraws
 * the row from its circle. Selection lives in the adapter and is read back by each holder's
 * updateBackground. Clicks, long clicks, multi-selection and swipe actions go from the holder to
 * an ItemClickListener. The list passed to setActivityCircles is kept by reference and used by
 * every position lookup.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.common.MessageActionHelper;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter;
import com.ixdavan.eprivo.ui.message.mailbox.list.BindUtils;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.actions.ActivityCircleActionContainer;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.actions.ActivityCircleActionHelper;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.Extension;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.MultiSelector;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.SwappingHolder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ActivityCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final boolean LOG = false;
    /**
     * Mode names compared against mMode. Only MODE_LIST shows badges, total counts, creation dates
     * and the unread accent in rows.
     */
    public static final String MODE_LIST = "MODE_LIST";
    private static final int HEADER_VIEW = 2;
    /**
     * View type of the trailing footer row; normal rows use the superclass default type.
     */
    private static final int FOOTER_VIEW = 1;
    public static final String MODE_ACTIVITY_SELECTOR = "MODE_ACTIVITY_SELECTOR";
    public final static int NUMBER_OF_ITEMS = 30;
    private String mMode = MODE_LIST;
    private boolean mShowBadges = true;
    /**
     * Payload sent with selection changes. bind does not read payloads, so such a change still
     * rebinds the whole row.
     */
    public enum ChangePayload {ALL, BACKGROUND_ONLY};
    private BaseActivity mBaseActivity;
    private Realm mRealm;
    private Context mContext;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    MessageSummaryFetcher mMessageSummaryFetcher;
    @Inject
    MessagePreAssembleFetcher mMessagePreAssembleFetcher;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    UserManager mUserManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    /**
     * Backing list, shared by reference with the caller of setActivityCircles. It starts empty so
     * that counts work before any data arrives.
     */
    private List<ActivityCircle> mActivityCircles;
    /**
     * Current selection. When set through selectActivityCircle, mObjectIdSelected follows the
     * circle id of mSelectedActivityCircle; holders compare against mSelectedActivityCircle by
     * identity.
     */
    private String mObjectIdSelected;
    private ActivityCircle mSelectedActivityCircle;
    private MessageFilter mMessageFilter;
    private ItemClickListener mItemClickListener;
    private final int mSecondaryColor;
    private final int mPrimaryColor;
    private ItemTouchHelperExtension mItemTouchHelperExtension;
    private MultiSelector mMultiSelector;
    private RecyclerItemTouchHelper mItemTouchHelperCallback;
    private final int mBackground;
    private final int mPanelBackground;
    private final int mColorAccent;
    private final int mPurpleRes;
    private boolean mIsFiltered;

    /**
     * Pool of ready holders. preinflateViewHolders replaces it whole on an io thread and
     * onCreateViewHolder drains it on the main thread, hence volatile so the new list is seen.
     */
    private volatile List<MessageHolder> mPreinflatedMessageHolders;

    /**
     * Receiver of row events; every call through it is skipped while no listener is set.
     */
    public interface ItemClickListener {
        Context getActivityContext();
        boolean onActivityCircleClick(ActivityCircle activityCircle, int position);
        void onActivityCircleLongClicked(ActivityCircle activityCircle);
        void onActivityCircleMultiselected(ActivityCircle activityCircle);
        void onActivityCircleAction(ActivityCircleAction action, ActivityCircle activityCircle);
    }

    /**
     * Injection runs first so the injected managers are set before anything else. Theme colours
     * are resolved once from baseActivity and shared by all rows.
     */
    public ActivityCircleAdapter(Context context, BaseActivity baseActivity, Realm realm, ItemTouchHelperExtension itemTouchHelperExtension

            , MultiSelector multiSelector, RecyclerItemTouchHelper itemTouchHelperCallback, String mode) {
        EprivoApplication.component().inject(this);
        mRealm = realm;
        mContext = context;
        mMode = mode;
        this.mBaseActivity = baseActivity;
        mItemTouchHelperExtension = itemTouchHelperExtension;
        mItemTouchHelperCallback = itemTouchHelperCallback;
        mMultiSelector = multiSelector;
        mSecondaryColor = UIUtils.getThemeColor(baseActivity, R.attr.textColorSecondary);
        mPrimaryColor = UIUtils.getThemeColor(baseActivity, android.R.attr.textColorPrimary);
        mBackground = UIUtils.getThemeColor(baseActivity, android.R.attr.windowBackground);
        mPanelBackground = UIUtils.getThemeColor(baseActivity, R.attr.panelBackground);
        mColorAccent = UIUtils.getThemeColor(baseActivity, android.R.attr.colorAccent);
        mPurpleRes = UIUtils.getThemeDrawableFromAttr(baseActivity, R.attr.purple);
        mActivityCircles = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer is a bare empty View with no binding.
        if (viewType == FOOTER_VIEW) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        MessageHolder vh;
        // With no pooled holder, the row is inflated here on the calling thread.
        if (mPreinflatedMessageHolders == null || mPreinflatedMessageHolders.size() == 0) {
            long time = System.currentTimeMillis();
            vh = new MessageHolder(LayoutInflater.from(mBaseActivity).inflate(R.layout.adapter_activity_circle_item_contraint_layout, parent, false));
        } else {
            // Takes from the front of the pool. The refill below starts only when exactly 10
            // remain, that is after 30 takes from a full pool of 40. It replaces the list with 40
            // fresh holders instead of adding to it.
            vh = mPreinflatedMessageHolders.remove(0);
            // refill the pool in the background once it runs low
            if (mPreinflatedMessageHolders.size() == 10) {
                // The result callback does nothing, so the refill finishes silently.
                preinflateViewHolders(parent, new CallbackSubscriber() {
                    @Override
                    public void onResult(Object result, Throwable t) {

                    }
                });
            }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        // An exception while binding is printed and swallowed, so the row stays as it was last
        // bound. The footer row is not a MessageHolder and is not bound.
        try {
            if (vh instanceof MessageHolder) {
                ((MessageHolder) vh).bind(getActivityCircles().get(position), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Same as the two-argument version; payloads are passed on, but bind draws every field
         * regardless.
         */
        @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List<Object> payloads) {
        try {
            if (vh instanceof MessageHolder) {
                ((MessageHolder) vh).bind(getActivityCircles().get(position), payloads);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Example: 30 circles with a positive limit setting gives 31 items, position 30 being the
        // footer. With a limit of 0 or less the count is just 30 and there is no footer.
        int size = mActivityCircles.size();
        int limitShownMessages = EprivoPreferences.getInstance().getAppSetting().getLimitNrShownMessages();
        if (limitShownMessages > 0) size++;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last circle is the footer; every other position gets the
        // default type and a MessageHolder.
        if (position == mActivityCircles.size()) {
            return FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }

    /**
     * Inflates 40 rows with the same layout as onCreateViewHolder, without attaching them to
     * viewGroup, then signals completion to resultSubscriber on the io scheduler. Holders still
     * left in the old pool are dropped when the list is replaced.
     */
    public void preinflateViewHolders(ViewGroup viewGroup, Subscriber resultSubscriber) {
        RxManager rxManager = new RxManager();
        rxManager.doInBackground((AsyncOnSubscribe) -> {
            // The list is created and filled on an io thread, and is published to
            // onCreateViewHolder only once it is complete.
            List<MessageHolder> holders = new ArrayList<>();
            long time = System.currentTimeMillis();
            for (int i = 0; i < 40; i++) {
                holders.add(new MessageHolder(LayoutInflater.from(mBaseActivity).inflate(R.layout.adapter_activity_circle_item_contraint_layout, viewGroup, false)));
            }
            mPreinflatedMessageHolders = holders;
            Timber.w("Preinflate: " + (System.currentTimeMillis() - time) + " ms (" + 40 + ")");
            AsyncOnSubscribe.onCompleted();
        }, Schedulers.io(), resultSubscriber);
    }

    /**
     * Returns circle ids for a window that starts 5 rows before from and spans up to 25 rows.
     * Example: from 12 over 100 circles gives indexes 7 to 31, and from 2 gives 0 to 24; near the
     * end the window is cut at the list size.
     */
    public List<String> getVisibleActivityCircles(int from) {
        List<String> activityCircleIds = new ArrayList<>();
        int start = Math.max(0, from - 5);
        int end = Math.min(start + 25, getActivityCircles().size());
        for (int i = start; i < end; i++) {
            ActivityCircle activityCircle = getActivityCircle(i);
            activityCircleIds.add(activityCircle.getCircleId());
        }
        return activityCircleIds;
    }


    /**
     * Looks up each key of visibleMessages, passing its Boolean value through to the store.
     * Collects the ids of non-private IMAP messages whose regular status display is empty.
     */
    public List<String> getMessagesWithNoRegularMessageStatusAfter(Realm realm, ArrayMap<String, Boolean> visibleMessages) {
        List<String> messageStatusIsNull = new ArrayList<>();
        for (String objectId : visibleMessages.keySet()) {
            EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, objectId, visibleMessages.get(objectId));
            if (eprivoMessage.isNonPrivateMessage() && EprivoMessageUtils.isIMAP(eprivoMessage)) {
                if (TextUtils.isEmpty(((IIMAPMessage) eprivoMessage).getRegularMessageStatusDisplay())) {
                    messageStatusIsNull.add(eprivoMessage.getObjectId());
                }
            }
        }
        return messageStatusIsNull;
    }

    /**
     * Searches only 20 rows either side of the visible range; for example, visible rows 30 to 40
     * scan indexes 10 to 59. Returns -1 when the id lies outside that window or is absent.
     */
    public int getPositionIfVisible(String activityCircleId, int firstVisiblePosition, int lastVisiblePosition) {
        int start = Math.max(0, firstVisiblePosition - 20);
        int end = Math.min(lastVisiblePosition + 20, getActivityCircles().size());
        for (int i = start; i < end; i++) {
            ActivityCircle activityCircle = getActivityCircle(i);
            if (activityCircle.getCircleId().equals(activityCircleId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rows outside the search window are not refreshed here; they are only redrawn the next time
     * they are bound.
     */
    public void onMessageChanged(String activityCircleId, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        int position = getPositionIfVisible(activityCircleId, firstVisibleItemPosition, lastVisibleItemPosition);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    public String getNextMessageObjectIdAfterSelected() {
        // indexOf uses equals, so with no selection, or a selection no longer in the list, the
        // index is -1 and null is returned. The last row also yields null.
        int currentIndex = getActivityCircles().indexOf(getSelectedActivityCircle());
        if (currentIndex > -1 && currentIndex < getActivityCircles().size() - 1) {
            return getActivityCircles().get(currentIndex + 1).getCircleId();
        } else {
            return null;
        }
    }

    public void setActivityCircles(List<ActivityCircle> activityCircles) {
        // Stores the caller's list itself and redraws every row. Later changes to that list show
        // up only after a further notify.
        mActivityCircles = activityCircles;
        notifyDataSetChanged();
    }

    public void selectActivityCircleById(String activityCircleId) {
        // A null or empty id clears the selection; an id that matches no circle leaves the current
        // selection as it is.
        if (!TextUtils.isEmpty(activityCircleId)) {
            for (ActivityCircle activityCircle : mActivityCircles) {
                if (activityCircle.getCircleId().equals(activityCircleId)) {
                    selectActivityCircle(activityCircle);
                    return;
                }
            }
        } else {
            selectActivityCircle(null);
        }
    }

    public void selectActivityCircle(ActivityCircle activityCircle) {
        // Refreshes the old and new rows with BACKGROUND_ONLY. The rebinds run after this method
        // returns, so updateBackground reads the new mSelectedActivityCircle.
        ActivityCircle previousActivityCircle = mSelectedActivityCircle;
        // The old row is refreshed only if the cache still considers the previous circle valid.
        boolean wasPreviousSelectedActivityCircleValid = previousActivityCircle != null && mEprivoCache.isValid(previousActivityCircle);
        if (wasPreviousSelectedActivityCircleValid) {
            notifyItemChanged(mActivityCircles.indexOf(previousActivityCircle), ChangePayload.BACKGROUND_ONLY);
        }
        if (activityCircle != null) {
            mSelectedActivityCircle = activityCircle;
            mObjectIdSelected = activityCircle.getCircleId();
            notifyItemChanged(mActivityCircles.indexOf(activityCircle), ChangePayload.BACKGROUND_ONLY);
        } else {
            // When clearing, the old row is refreshed again only if the list still holds it.
            if (mActivityCircles.contains(previousActivityCircle)) {
                notifyItemChanged(mActivityCircles.indexOf(previousActivityCircle), ChangePayload.BACKGROUND_ONLY);
            }
            mSelectedActivityCircle = null;
            mObjectIdSelected = null;
        }
    }


    /**
     * Filtering decides whether dev notes show, so every row is redrawn.
     */
    public void setFiltered(boolean isFiltered) {
        this.mIsFiltered = isFiltered;
        notifyDataSetChanged();
    }

    public boolean isFiltered() {
        return mIsFiltered;
    }

    @Override
    public long getItemId(int position) {
        try {
            String activityCircleId = mActivityCircles.get(position).getCircleId();
            return activityCircleId.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Row view for one circle. It is a swipeable Extension whose action layer holds left and right
     * action containers, a multi-select SwappingHolder, and the click target of its container
     * view.
     */
    public class MessageHolder extends SwappingHolder implements View.OnClickListener, Extension, View.OnLongClickListener, ActivityCircleActionHelper.ActionClickedEventListener, MessageActionHelper.ActionView {
        @BindView(R.id.ll_action_layer)
        ViewGroup mActionLayer;
        @BindView(R.id.message_container)
        ViewGroup mContainer;
        @BindView(R.id.tv_circle_subject)
        TextView mSubject;
        @BindView(R.id.tv_message_status_icon)
        ImageView mMessageStatusIcon;
        @BindView(R.id.gv_special_privacy)
        GridView mSpecialPrivacyGrid;
        @BindView(R.id.btn_sphere_color)
        ImageView mSphereColor;
        @BindView(R.id.tv_sphere_label)
        TextView mSphereLabel;
        @BindView(R.id.tv_dev_notes)
        TextView mDevNotes;
        @BindView(R.id.ic_arrow)
        TextView mTotalCount;
        @BindView(R.id.tv_extra_status_info)
        TextView mStatus;
        @BindView(R.id.ic_badge)
        TextView mBadge;


        /**
         * Circle drawn by the last bind; all click and action callbacks act on it.
         */
        private ActivityCircle mActivityCircle;
        private String mEprivoMessageToken;
        private final int mPrimaryTextColor;
        private View mItemView;
        private final ColorDrawable mColorDrawable;
        /**
         * mRippleDrawable draws unselected rows and mSelectedDrawable selected ones, each holder
         * keeping its own instances.
         */
        private final RippleDrawable mRippleDrawable;
        private final ColorDrawable mSelectedDrawable;


        public MessageHolder(View itemView) {
            super(itemView, mMultiSelector);
            mItemView = itemView;
            // The pressed and default states use the same icon_light colour, and the window
            // background colour serves as both content and mask of the ripple.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {}},
            new int[] {mContext.getColor(R.color.icon_light), mContext.getColor(R.color.icon_light) });
            ColorDrawable mask = new ColorDrawable(UIUtils.getThemeColor(mBaseActivity, android.R.attr.windowBackground));
            mRippleDrawable = new RippleDrawable(colorStateList, mask, mask);
            mColorDrawable = new ColorDrawable(UIUtils.getThemeColor(mBaseActivity, R.attr.panelBackgroundSelected));
            mSelectedDrawable = new ColorDrawable(UIUtils.getThemeColor(mBaseActivity, R.attr.panelBackgroundSelected));
            // Fills the @BindView fields through the binding class; this must run before any bind
            // touches the views.
            ButterKnife.bind(this, itemView);
            mPrimaryTextColor = UIUtils.getThemeColor(mBaseActivity, android.R.attr.textColorPrimary);
        }

        /**
         * Holders are recycled between different circles - all circle dependent state is reset here
         */
        void bind(ActivityCircle activityCircle, List<Object> payloads) {
            long startTime = System.currentTimeMillis();
            mActivityCircle = activityCircle;

            BindUtils.bindText(mSubject, mActivityCircle.getSubject());
            mSubject.setTextColor(mPrimaryTextColor);

            // The subject uses the accent style only for circles with unread messages in list
            // mode.
            UIUtils.setAccented(mSubject, mActivityCircle.getUnreadCount() != 0 && MODE_LIST.equals(mMode) , R.style.From, R.style.From_Accent);

            if (mActivityCircle.isPrivateByDefault()) {
                mMessageStatusIcon.setImageResource(UIUtils.getThemeDrawableFromAttr(mBaseActivity, R.attr.ic_private_message));
                mSpecialPrivacyGrid.setVisibility(View.VISIBLE);
                // The grid adapter is created once per holder and afterwards updated in place for
                // the new circle, after which the grid redraws its cells.
                if (mSpecialPrivacyGrid.getAdapter() == null) {
                    MessageOptionsAdapter adapter = new MessageOptionsAdapter(mBaseActivity, 11, new MessagePrivacyFeatures(activityCircle), false, true);
                    mSpecialPrivacyGrid.setAdapter(adapter);
                } else {
                    MessageOptionsAdapter adapter = (MessageOptionsAdapter) mSpecialPrivacyGrid.getAdapter();
                    adapter.update(activityCircle, 11, false);
                    adapter.notifyDataSetChanged();
                    mSpecialPrivacyGrid.invalidateViews();
                }
            } else {
                mMessageStatusIcon.setImageResource(UIUtils.getThemeDrawableFromAttr(mBaseActivity, R.attr.ic_non_private));
                mSpecialPrivacyGrid.setVisibility(View.GONE);
            }

            PrivacyCircle privacyCircle = mActivityCircle.getPrivacySphere();
            // A name is written only if it is present; a default or missing sphere gets the
            // uncategorized label below instead.
            if (privacyCircle != null) {
                if (!TextUtils.isEmpty(privacyCircle.getName())) {
                    mSphereLabel.setText(privacyCircle.getName());
                }
            }
            // A missing sphere counts as the default one and is tinted with the secondary text
            // colour. Otherwise the cached colour for the sphere's colour value and the activity's
            // default theme is used.
            boolean isDefaultCircle = privacyCircle == null || privacyCircle.isDefault();
            if (!isDefaultCircle) {
                int color = mEprivoCache.getColor(privacyCircle.getColor(), mBaseActivity.getDefaultTheme());
                mSphereColor.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                int colorRes = UIUtils.getThemeColor(mBaseActivity, R.attr.textColorSecondary);
                mSphereColor.setColorFilter(colorRes, PorterDuff.Mode.SRC_ATOP);
                mSphereLabel.setText(mBaseActivity.getString(R.string.uncategorized));
            }

            // Example: 3 unread of 12 in list mode with badges on shows the badge "3" and " (12)"
            // with a leading space. With badges off the badge hides and "(12)" shows without the
            // space. A message count of 0 hides the total.
            if (mActivityCircle.getUnreadCount() > 0 && mShowBadges && MODE_LIST.equals(mMode)) {
                mBadge.setVisibility(View.VISIBLE);
                if (mActivityCircle.getMessageCount() > 0) {
                    mBadge.setText(String.valueOf(mActivityCircle.getUnreadCount()));
                    mTotalCount.setText(" ("+mActivityCircle.getMessageCount()+")");
                    mTotalCount.setVisibility(View.VISIBLE);
                } else {
                    mBadge.setText(String.valueOf(mActivityCircle.getUnreadCount()));
                    mTotalCount.setVisibility(View.GONE);
                }
            } else {
                mTotalCount.setText("("+mActivityCircle.getMessageCount()+")");
                mTotalCount.setVisibility((mActivityCircle.getMessageCount() > 0 && MODE_LIST.equals(mMode)) ? View.VISIBLE : View.GONE);
                mBadge.setVisibility(View.GONE);
            }

            if (mActivityCircle.getCreationDate() != null && MODE_LIST.equals(mMode)) {
                // "Today" means created within the last 24 hours, not on the current calendar day.
                // A circle made 23 hours ago still shows only its time; one made 25 hours ago
                // shows its date.
                boolean today = System.currentTimeMillis() - mActivityCircle.getCreationDate().getTime() < TimeUnit.DAYS.toMillis(1);
                String date = DateFormatterUtils.format(mActivityCircle.getCreationDate().getTime(), today ? DateFormatterUtils.DateFormatter.H_MM_AA : DateFormatterUtils.DateFormatter.MMM_DD_YYYY);
                mStatus.setText(String.format(mContext.getString(R.string.lbl_since), date));
                BindUtils.setVisibility(mStatus, View.VISIBLE);
            } else {
                BindUtils.setVisibility(mStatus, View.GONE);
            }

            // Dev notes appear only in dev mode and only while the adapter is marked filtered.
            if (EprivoApplication.isDevModeEnabled() && isFiltered()) {
                mDevNotes.setVisibility(View.VISIBLE);
                mDevNotes.setText(mActivityCircle.getDevNote());
            } else {
                mDevNotes.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind; the holder itself is the listener and reads
            // mActivityCircle when clicked.
            mContainer.setOnClickListener(this);
            mContainer.setOnLongClickListener(this);

            updateBackground();
            // initActionItemsView builds only when the layer is empty. Clearing the layer here
            // makes it create containers for the new circle instead of reusing the previous
            // circle's.
            mActionLayer.removeAllViews();
        }



        private boolean isSelected() {
            // Multi-selection is checked by adapter position with item id 0.
            return mMultiSelector != null && mMultiSelector.isSelectable() && mMultiSelector.isSelected(getAdapterPosition(), 0L);
        }

        @Override
        public void onClick(View v) {
            Timber.i("MCVL -> onClick: ");

            try {
                // Any open swipe is closed first, and the callback's swipe status is reset once it
                // has closed.
                mItemTouchHelperExtension.closeOpened(() -> mItemTouchHelperCallback.resetSwipeStatus());
                // A swiped row, or a tap consumed by an active multi-selector, counts as a
                // selection toggle. Otherwise the tap opens the circle, passed with its current
                // index in the list.
                if (mItemTouchHelperCallback.isSwiped(mEprivoMessageToken) || mMultiSelector != null && mMultiSelector.tapSelection(this)) {
                    updateBackground();
                    if (ActivityCircleAdapter.this.getItemClickListener() != null) {
                        ActivityCircleAdapter.this.getItemClickListener().onActivityCircleMultiselected(mActivityCircle);
                    }
                } else {
                    if (ActivityCircleAdapter.this.getItemClickListener() != null) {
                        ActivityCircleAdapter.this.getItemClickListener().onActivityCircleClick(mActivityCircle, ActivityCircleAdapter.this.getActivityCircles().indexOf(mActivityCircle));
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and dropped, so a failed click leaves the row unchanged.
                e.printStackTrace();
            }

        }

        private void updateBackground() {
            // Identity comparison: the adapter-wide selection wins over multi-selection. Other
            // rows show the ripple unless they are multi-selected.
            if (mActivityCircle == mSelectedActivityCircle) {
                mContainer.setBackground(mSelectedDrawable);
            } else {
                mContainer.setBackground(!isSelected() ? mRippleDrawable : mSelectedDrawable);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Nothing happens without a listener. With one, the long click is reported; when
            // multi-selection is active, the row is also marked selected and reported as
            // multiselected.
            if (ActivityCircleAdapter.this.getItemClickListener() != null) {
                ActivityCircleAdapter.this.getItemClickListener().onActivityCircleLongClicked(mActivityCircle);

                if (mMultiSelector.isSelectable()) {
                    mMultiSelector.setSelected(this, true);
                    updateBackground();
                    if (ActivityCircleAdapter.this.getItemClickListener() != null) {
                        ActivityCircleAdapter.this.getItemClickListener().onActivityCircleMultiselected(mActivityCircle);
                    }
                }
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        @Override
        public ViewGroup getContainer() {
            return mContainer;
        }

        @Override
        public float getActionWidth() {
            // Half the layer's width, matching the two equal-weight containers added by
            // initActionItemsView.
            return mActionLayer.getWidth()/2;
        }

        @Override
        public String getObjectId() {
            return mEprivoMessageToken;
        }

        @Override
        public boolean isMultiselectionEnabled() {
            return mMultiSelector != null && mMultiSelector.isSelectable();
        }

        @Override
        public boolean isLeftActionEnabled() {
            // The true flag selects the left-side actions and false the right-side ones, the same
            // flags used for the containers in initActionItemsView.
            return ActivityCircleActionHelper.getPermittedActions(mActivityCircle, true).size() > 0;
        }

        @Override
        public boolean isRightActionEnabled() {
            return ActivityCircleActionHelper.getPermittedActions(mActivityCircle, false).size() > 0;
        }

        @Override
        public void initActionItemsView() {
            // Built lazily once after each bind, since bind empties the layer.
            if (mActionLayer.getChildCount() == 0) {
                ActivityCircleActionContainer l = new ActivityCircleActionContainer(mContext, mActivityCircle, ActivityCircleActionHelper.getPermittedActions(mActivityCircle, true), 32);
                l.setActionClickedEventListener(this);
                // Zero width with weight 1 gives both containers an equal share of the layer.
                l.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mActionLayer.addView(l);
                ActivityCircleActionContainer r = new ActivityCircleActionContainer(mContext, mActivityCircle, ActivityCircleActionHelper.getPermittedActions(mActivityCircle, false), 16);
                r.setActionClickedEventListener(this);
                r.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mActionLayer.addView(r);
                // The layer is tagged with the id of the circle it was built for.
                mActionLayer.setTag(R.id.objectId, mActivityCircle.getCircleId());
            }
        }

        public View getItemView() {
            return mItemView;
        }

        @Override
        public void onActionClicked(ActivityCircle eprivoMessage, ActivityCircleAction operation, int actionOrientation) {
            if (eprivoMessage != null) {
                Timber.d("onActionClicked() called with: eprivoMessage = [" + eprivoMessage + "], operation = [" + operation + "], actionOrientation = [" + actionOrientation + "]");
                if (ActivityCircleAdapter.this.getItemClickListener() != null) {
                    // Only an action from the container matching the current swipe direction is
                    // forwarded, and it is forwarded with the holder's circle rather than the
                    // argument.
                    if (mItemTouchHelperCallback.getDirection() == actionOrientation) {
                        ActivityCircleAdapter.this.getItemClickListener().onActivityCircleAction(operation, mActivityCircle);
                    }
                }
                // The swipe is closed whether or not the action was forwarded.
                mItemTouchHelperExtension.closeOpened(() -> mItemTouchHelperCallback.resetSwipeStatus());
            }
        }
    }

    public ActivityCircle getActivityCircle(int position) {
        return mActivityCircles.get(position);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ActivityCircle> getActivityCircles() {
        return mActivityCircles;
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public ActivityCircle getSelectedActivityCircle() {
        return mSelectedActivityCircle;
    }

    /**
     * Unlike selectActivityCircle, this changes neither mObjectIdSelected nor any row; backgrounds
     * update on the next bind.
     */
    public void setSelectedActivityCircle(ActivityCircle selectedActivityCircle) {
        mSelectedActivityCircle = selectedActivityCircle;
    }

    public MessageFilter getMessageFilter() {
        return mMessageFilter;
    }

    public void setMessageFilter(MessageFilter messageFilter) {
        mMessageFilter = messageFilter;
    }

    public boolean isShowBadges() {
        return mShowBadges;
    }

    /**
     * Takes effect only when rows are next bound; no refresh is triggered.
     */
    public void setShowBadges(boolean showBadges) {
        mShowBadges = showBadges;
    }
}
