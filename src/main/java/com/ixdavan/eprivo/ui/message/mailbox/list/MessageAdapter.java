/*
 * Binds the messages of one mailbox to list rows plus an optional footer, and drives the
 * background work the visible rows need. The owner sets the message list, often a live Realm
 * result, then passes a window from getVisibleMessages and a Realm of its thread to the checkIf
 * methods. These queue summary fetches, pool-key batches, status generation and pre-assembly.
 * MessageHolder binds each row, shows the opened-message and multi-select backgrounds, and builds
 * swipe action containers only when a row is swiped. The adapter and its holders share the message
 * list, the opened message, the multi selector and the swipe callback.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import android.content.Context;
import android.content.res.ColorStateList;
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
import butterknife.OnClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessagePreAssembleFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAccountBackupManager;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.enums.RegularMessageStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.common.MessageActionHelper;
import com.ixdavan.eprivo.ui.message.common.MessageOptionsAdapter;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.ui.view.custom.UIUtils;
import com.ixdavan.eprivo.utils.date.formatter.TimeFormatterUtils;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.Extension;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.MultiSelector;
import com.ixdavan.eprivo.utils.ui.recycleview.multiselector.SwappingHolder;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * RecyclerView adapter for the messages of one mailbox. It keeps a single selected ("opened")
 * message apart from the multi-select state, offers swipe actions per row, and starts the
 * background work the visible rows need (summaries, pool keys, statuses, pre-assembly).
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final boolean LOG = false;
    /**
     * View types: a position inside mMessages is a message row, the position equal to its size is
     * the footer.
     */
    private static final int MESSAGE_VIEW = 0;
    private static final int FOOTER_VIEW = 1;
    /**
     * Bind payloads: ALL makes a row rebind fully; BACKGROUND_ONLY lets a row that still shows the
     * same message refresh only its background.
     */
    public enum ChangePayload {ALL, BACKGROUND_ONLY};
    private BaseActivity mBaseActivity;
    private Realm mRealm;
    private Context mContext;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    UserManager mUserManager;
    @Inject
    MessageSummaryFetcher mMessageSummaryFetcher;
    @Inject
    MessagePreAssembleFetcher mMessagePreAssembleFetcher;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    VirtualAccountBackupManager mVirtualAccountBackupManager;

    /**
     * Never null: the constructor and setMessages both fall back to an empty list.
     */
    private List<EprivoMessage> mMessages;
    private String mMailBox;
    /**
     * The opened message, kept apart from the multi selector; updateBackground gives its row the
     * selected colour.
     */
    private EprivoMessage mSelectedEprivoMessage;
    private ItemClickListener mItemClickListener;
    /**
     * The swipe helper and its callback are shared with the list; holders use them to close an
     * open swipe, read its direction and reset it.
     */
    private ItemTouchHelperExtension mItemTouchHelperExtension;
    private MultiSelector mMultiSelector;
    private RecyclerItemTouchHelper mItemTouchHelperCallback;
    /**
     * When set, every row shows its object id; setFiltered rebinds all rows to apply it.
     */
    private boolean mIsFiltered;
    /**
     * Object ids handed to a pool-key batch that has not answered yet, so a scroll does not
     * request the same keys twice.
     */
    private final List<String> mPoolKeysInProgress;

    /**
     * Filled by preinflateViewHolders and drained by onCreateViewHolder; null until the first
     * preinflation finishes.
     */
    private List<MessageHolder> mPreinflatedMessageHolders;

    /**
     * Callbacks from the rows to the owner. onMessageClick returns whether the tapped message
     * becomes the opened one.
     */
    public interface ItemClickListener {
        Context getActivityContext();
        boolean onMessageClick(EprivoMessage eprivoMessage, int position);
        void onMessageLongClicked(EprivoMessage eprivoMessage);
        void onMessageMultiselected(EprivoMessage eprivoMessage);
        void onMessageAction(MessageAction action, EprivoMessage eprivoMessage);
    }

    public MessageAdapter(Context context, BaseActivity baseActivity, Realm realm, ItemTouchHelperExtension itemTouchHelperExtension,
                          MultiSelector multiSelector, RecyclerItemTouchHelper itemTouchHelperCallback) {
        // Injection comes first so the injected managers are ready before any holder is built.
        EprivoApplication.component().inject(this);
        mRealm = realm;
        mContext = context;
        mBaseActivity = baseActivity;
        mItemTouchHelperExtension = itemTouchHelperExtension;
        mItemTouchHelperCallback = itemTouchHelperCallback;
        mMultiSelector = multiSelector;
        mMessages = new ArrayList<>();
        mPoolKeysInProgress = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer is always inflated fresh; only message rows come from the pool.
        if (viewType == FOOTER_VIEW) {
            return new FooterViewHolder(LayoutInflater.from(mBaseActivity).inflate(R.layout.adapter_message_footer_layout, parent, false));
        }
        MessageHolder vh;
        // A holder from the preinflated pool is used while one is left; otherwise one is inflated
        // on the spot.
        if (mPreinflatedMessageHolders == null || mPreinflatedMessageHolders.size() == 0) {
            // With an empty pool the holder is inflated on the calling thread like a plain adapter
            // would.
            vh = new MessageHolder(LayoutInflater.from(mBaseActivity).inflate(R.layout.adapter_message_item_layout, parent, false));
        } else {
            // Holders are taken from the front and removed, so each one from the pool is handed
            // out at most once.
            vh = mPreinflatedMessageHolders.remove(0);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        // The plain bind goes through the payload version with an empty list, which always binds
        // the row fully.
        onBindViewHolder(vh, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List<Object> payloads) {
        // Any exception while binding is printed and swallowed, so the row keeps what it showed
        // before.
        try {
            if (vh instanceof MessageHolder) {
                EprivoMessage eprivoMessage = mMessages.get(position);
                // A row whose message was deleted meanwhile is left as it is; the change listener
                // of the list removes it right after.
                if (mEprivoCache.isValid(eprivoMessage)) {
                    ((MessageHolder) vh).bind(eprivoMessage, payloads);
                }
            } else if (vh instanceof FooterViewHolder) {
                ((FooterViewHolder) vh).bind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int size = mMessages.size();
        // One extra row is the footer, shown while a limit on the shown messages is set.
        if (size > 0 && EprivoPreferences.getInstance().getAppSetting().getLimitNrShownMessages() > 0) size++;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // With 30 messages, position 30 is the footer and positions 0 to 29 are messages.
        return position == mMessages.size() ? FOOTER_VIEW : MESSAGE_VIEW;
    }

    /**
     * The id comes from the object id's hash code; the footer and rows that fail get NO_ID.
     */
    @Override
    public long getItemId(int position) {
        try {
            if (position < mMessages.size() && mEprivoCache.isValid(mMessages.get(position))) {
                // The object id's int hash is widened to long, so the same message keeps the same
                // id across rebinds.
                return mMessages.get(position).getObjectId().hashCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Fills the pool with 40 holders on an io thread, then calls resultSubscriber on the main
     * thread.
     */
    public void preinflateViewHolders(ViewGroup viewGroup, Subscriber resultSubscriber) {
        RxManager rxManager = new RxManager();
        rxManager.doInBackground((AsyncOnSubscribe) -> {
            List<MessageHolder> holders = new ArrayList<>();
            long time = System.currentTimeMillis();
            // All 40 holders are inflated into a local list and the field is set only afterwards,
            // so onCreateViewHolder sees either no pool or the full one.
            for (int i = 0; i < 40; i++) {
                holders.add(new MessageHolder(LayoutInflater.from(mBaseActivity).inflate(R.layout.adapter_message_item_layout, viewGroup, false)));
            }
            mPreinflatedMessageHolders = holders;
            Timber.w("Preinflate: " + (System.currentTimeMillis() - time) + " ms (" + 40 + ")");
            // Only completion is signalled; the subscriber receives no items.
            AsyncOnSubscribe.onCompleted();
        }, Schedulers.io(), resultSubscriber);
    }

    /**
     * The list is kept by reference: a live RealmResults keeps the adapter current, and the owner
     * notifies the changes.
     */
    public void setMessages(RealmResults<EprivoMessage> messages, String mailBox) {
        // A null result becomes an empty list, so later size and get calls never see null.
        mMessages = messages != null ? messages : new ArrayList<>();
        mMailBox = mailBox;
        notifyDataSetChanged();
    }

    public List<EprivoMessage> getMessages() {
        return mMessages;
    }

    /**
     * Returns up to 25 visible messages keyed by position, starting 5 rows before from. For
     * example, from=12 gives positions 7 to 31, cut off at the list size.
     */
    public ArrayMap<Integer, EprivoMessage> getVisibleMessages(int from) {
        ArrayMap<Integer, EprivoMessage> visibleMessages = new ArrayMap<>();
        // Math.max keeps the start at 0 near the top: from=2 starts at 0 and covers positions 0 to
        // 24.
        int start = Math.max(0, from - 5);
        int end = Math.min(start + 25, mMessages.size());
        for (int i = start; i < end; i++) {
            EprivoMessage eprivoMessage = mMessages.get(i);
            // Invalid messages are skipped, so the map can hold fewer than 25 entries and have
            // gaps in its keys.
            if (mEprivoCache.isValid(eprivoMessage)) {
                visibleMessages.put(i, eprivoMessage);
            }
        }
        return visibleMessages;
    }

    /**
     * Collects the uncached private messages around targetIndex that a pool-key batch can take
     * along: up to offsetTop above it, then up to offsetBottom below it. Messages in exclude are
     * skipped.
     */
    public List<EprivoMessage> getSurroundingUncachedMessages(int targetIndex, int offsetTop, int offsetBottom, List<EprivoMessage> exclude) {
        List<EprivoMessage> result = new ArrayList<>();
        try {
            // The upward walk goes from the nearest row outward and stops once offsetTop messages
            // are found or row 0 is passed.
            for (int i = targetIndex - 1; i >= 0 && result.size() < offsetTop; i--) {
                EprivoMessage eprivoMessage = mMessages.get(i);
                if (isPoolKeyNeeded(eprivoMessage) && !exclude.contains(eprivoMessage)) {
                    result.add(eprivoMessage);
                }
            }
            // The count of the upper part is kept so the lower loop limits only its own additions.
            // For example, targetIndex 10 with offsets 3 and 3 gives rows 9, 8, 7 and 11, 12, 13
            // when all of them need keys; the target row itself is never included.
            int top = result.size();
            for (int i = targetIndex + 1; i < mMessages.size() && result.size() - top < offsetBottom; i++) {
                EprivoMessage eprivoMessage = mMessages.get(i);
                if (isPoolKeyNeeded(eprivoMessage) && !exclude.contains(eprivoMessage)) {
                    result.add(eprivoMessage);
                }
            }
        } catch (Exception e) {
            // A failure partway returns the messages collected up to that point.
            e.printStackTrace();
        }
        return result;
    }

    private boolean isPoolKeyNeeded(EprivoMessage eprivoMessage) {
        // A key is needed only for a valid, private, readable message that has no cache entry,
        // looked up with false as the second argument.
        return mEprivoCache.isValid(eprivoMessage) && !eprivoMessage.isNonPrivateMessage()
                && EprivoMessageUtils.isMessageReadable(eprivoMessage)
                && !mEprivoCache.containsCache(eprivoMessage, false);
    }

    /**
     * Starts the summary fetch for the visible regular messages that have none yet. Runs on a
     * background thread with its own Realm, so the messages are looked up again in it.
     */
    public void checkIfSummariesShoudlbeFetched(Realm realm, ArrayMap<Integer, EprivoMessage> visibleMessages) {
        List<EprivoMessage> toFetch = new ArrayList<>();
        // The loop works on the messages as the given Realm holds them, so the checks read values
        // on the caller's thread.
        for (EprivoMessage visible : lookup(realm, visibleMessages)) {
            // Only regular IMAP messages without a summary qualify, voice messages excluded; ids
            // the fetcher is already working on are skipped so they are not started twice.
            if (visible.isNonPrivateMessage() && visible.getSummary() == null && !visible.isVoiceMessage()
                    && EprivoMessageUtils.isIMAP(visible)
                    && !mMessageSummaryFetcher.getMessagesInProgress().contains(visible.getObjectId())) {
                toFetch.add(visible);
            }
        }
        if (toFetch.size() > 0) {
            mMessageSummaryFetcher.startFetchSummaries(toFetch);
        }
    }

    /**
     * Fetches in one batch the pool keys of the visible private messages that are not in the
     * cache; the rows are refreshed once the keys are cached.
     */
    public void checkIfPoolkeysShoudlbeFetched(Realm realm, ArrayMap<Integer, EprivoMessage> visibleMessages) {
        List<EprivoMessage> toFetch = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        for (EprivoMessage visible : lookup(realm, visibleMessages)) {
            // Private messages with no cache entry qualify, unless an earlier batch still holds
            // their id.
            if (!visible.isNonPrivateMessage() && !mEprivoCache.containsCache(visible, false)
                    && !mPoolKeysInProgress.contains(visible.getObjectId())) {
                toFetch.add(visible);
                ids.add(visible.getObjectId());
            }
        }
        if (toFetch.size() > 0) {
            // The ids are marked before the task starts, so a check that runs while the request is
            // out skips them.
            mPoolKeysInProgress.addAll(ids);
            new BatchFetchPoolKeyTask(toFetch).execute(new CallbackSubscriber<List<GetParamsForReadResponse>>() {
                @Override
                public void onResult(List<GetParamsForReadResponse> result, Throwable error) {
                    // This batch's own ids are released whether it succeeded or failed, so failed
                    // keys are requested again on a later check.
                    mPoolKeysInProgress.removeAll(ids);
                    if (error != null) {
                        Timber.e(error, "checkIfPoolkeysShoudlbeFetched: ");
                    }
                    // All rows are redrawn, because the batch may cover rows anywhere in the
                    // window.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Works out and stores the sensitivity status of the visible regular received messages that
     * have none yet.
     */
    public void checkIfStatusesShouldBeGenerated(Realm realm, ArrayMap<Integer, EprivoMessage> visibleMessages) {
        List<IIMAPMessage> toGenerate = new ArrayList<>();
        for (EprivoMessage visible : lookup(realm, visibleMessages)) {
            if (visible.isNonPrivateMessage() && EprivoMessageUtils.isIMAP(visible)
                    && TextUtils.isEmpty(((IIMAPMessage) visible).getRegularMessageStatusDisplay())) {
                toGenerate.add((IIMAPMessage) visible);
            }
        }
        if (toGenerate.size() > 0) {
            // The commit below runs only when this call returned true, so a transaction that was
            // already open on the Realm is not committed here.
            boolean ownTransaction = RealmHelper.beginTransaction(realm);
            for (IIMAPMessage message : toGenerate) {
                RegularMessageStatus status = mEprivoMessageStoreManager.getRegularMessageStatus(realm, message);
                // A message the store gives no status for keeps an empty display and is tried
                // again on the next check.
                if (status != null) {
                    // The status is stored by enum name, which bindPrivacy turns back into a
                    // RegularMessageStatus to pick the icon.
                    message.setRegularMessageStatusDisplay(status.name());
                }
            }
            if (ownTransaction) RealmHelper.commitTransaction(realm);
        }
    }

    /**
     * Queues the pre-assembly of the visible regular messages whose body is not preprocessed yet,
     * so that opening them is fast.
     */
    public void checkIfPreassembleIsNeeded(Realm realm, ArrayMap<Integer, EprivoMessage> visibleMessages) {
        List<EprivoMessage> toAssemble = new ArrayList<>();
        for (EprivoMessage visible : lookup(realm, visibleMessages)) {
            // Regular readable messages qualify when their preprocessed version is not 9 and they
            // have no cache entry, looked up with true as the second argument.
            if (visible.isNonPrivateMessage() && visible.getPreprocessedHtmlVersion() != 9
                    && EprivoMessageUtils.isMessageReadable(visible)
                    && !mEprivoCache.containsCache(visible, true)) {
                toAssemble.add(visible);
            }
        }
        if (toAssemble.size() > 0) {
            mMessagePreAssembleFetcher.preAssemble(toAssemble);
        }
    }

    /**
     * The messages of the map as the given Realm holds them; messages gone meanwhile are left out.
     */
    private List<EprivoMessage> lookup(Realm realm, ArrayMap<Integer, EprivoMessage> visibleMessages) {
        List<EprivoMessage> messages = new ArrayList<>();
        for (EprivoMessage visible : visibleMessages.values()) {
            try {
                EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, visible.getObjectId(), EprivoMessageUtils.isIMAP(visible));
                if (message != null) {
                    messages.add(message);
                }
            } catch (Exception e) {
                // A message whose lookup throws is skipped, so one bad entry does not stop the
                // rest of the window.
                e.printStackTrace();
            }
        }
        return messages;
    }

    /**
     * Searches a window of 20 rows either side of the visible range and refreshes the row of the
     * message if it is there.
     */
    public void onMessageChanged(String objectId, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // For example, visible rows 30 to 40 search rows 10 to 59 of a 100-message list; a message
        // outside that window is not refreshed.
        int start = Math.max(0, firstVisibleItemPosition - 20);
        int end = Math.min(lastVisibleItemPosition + 20, mMessages.size());
        for (int i = start; i < end; i++) {
            EprivoMessage eprivoMessage = mMessages.get(i);
            if (mEprivoCache.isValid(eprivoMessage) && eprivoMessage.getObjectId().equals(objectId)) {
                // Only the first match is refreshed, with the ALL payload so its row rebinds
                // fully.
                notifyItemChanged(i, ChangePayload.ALL);
                return;
            }
        }
    }

    /**
     * Returns null when there is no selection, the selection is not in the list, or it is the last
     * message.
     */
    public String getNextMessageObjectIdAfterSelected() {
        int currentIndex = mMessages.indexOf(mSelectedEprivoMessage);
        if (currentIndex > -1 && currentIndex < mMessages.size() - 1) {
            return mMessages.get(currentIndex + 1).getObjectId();
        } else {
            return null;
        }
    }

    /**
     * An empty or null token clears the selection; an unknown one changes nothing.
     */
    public void selectMessageByToken(String objectId) {
        if (!TextUtils.isEmpty(objectId)) {
            for (EprivoMessage eprivoMessage : mMessages) {
                // The first valid message with the id wins; invalid entries are skipped.
                if (mEprivoCache.isValid(eprivoMessage) && eprivoMessage.getObjectId().equals(objectId)) {
                    selectMessage(eprivoMessage);
                    return;
                }
            }
        } else {
            selectMessage(null);
        }
    }

    /**
     * Only the background of the old and new rows is refreshed.
     */
    private void selectMessage(EprivoMessage eprivoMessage) {
        // The old value is kept so its row can be redrawn without the highlight once the field has
        // changed.
        EprivoMessage previous = mSelectedEprivoMessage;
        mSelectedEprivoMessage = eprivoMessage;
        // A previous message that left the list has no row, so it is not notified.
        if (previous != null && mMessages.contains(previous)) {
            notifyItemChanged(mMessages.indexOf(previous), ChangePayload.BACKGROUND_ONLY);
        }
        if (eprivoMessage != null) {
            notifyItemChanged(mMessages.indexOf(eprivoMessage), ChangePayload.BACKGROUND_ONLY);
        }
    }

    public EprivoMessage getSelectedEprivoMessage() {
        return mSelectedEprivoMessage;
    }

    public void setFiltered(boolean isFiltered) {
        this.mIsFiltered = isFiltered;
        // A full refresh is needed because the flag decides the id line of every row.
        notifyDataSetChanged();
    }

    public boolean isFiltered() {
        return mIsFiltered;
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * The last row while a limit on the shown messages is set: it tells the limit.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_footer_message)
        TextView mFooterMessage;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind() {
            // The limit is read on each bind, so a changed setting shows the next time the footer
            // is bound.
            int limit = EprivoPreferences.getInstance().getAppSetting().getLimitNrShownMessages();
            mFooterMessage.setText(mContext.getString(R.string.list_footer_limited_messages, limit));
        }
    }

    /**
     * Holds one message row. It handles click, long click, the avatar tap and the swipe actions;
     * its background shows the opened message or the multi-select state.
     */
    public class MessageHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener, Extension,
            MessageActionHelper.ActionView, MessageActionHelper.ActionClickedEventListener {
        @BindView(R.id.tv_carrier_label)
        TextView mCarrierLabel;
        @BindView(R.id.carrier_color)
        View mCarrierColor;
        @BindView(R.id.ll_message_selector)
        LinearLayout mMessageSelector;
        @BindView(R.id.avatar)
        ImageView mAvatar;
        @BindView(R.id.progress_bar)
        CircularProgressBar mProgressBar;
        @BindView(R.id.tv_contact)
        TextView mContact;
        @BindView(R.id.tv_date)
        TextView mDate;
        @BindView(R.id.tv_message_subject)
        TextView mSubject;
        @BindView(R.id.tv_message_summary)
        TextView mSummary;
        @BindView(R.id.tv_message_count)
        TextView mMessageCount;
        @BindView(R.id.tv_message_status)
        TextView mMessageStatus;
        @BindView(R.id.tv_message_status_icon)
        ImageView mMessageStatusIcon;
        @BindView(R.id.tv_extra_status_info)
        TextView mExtraStatusInfo;
        @BindView(R.id.tv_message_id)
        TextView mMessageId;
        @BindView(R.id.tv_message_label)
        TextView mLabel;
        @BindView(R.id.ic_sender_status)
        ImageView mSenderStatus;
        @BindView(R.id.message_container)
        ViewGroup mContainer;
        @BindView(R.id.ic_flag)
        ImageView mFlag;
        @BindView(R.id.ic_answered)
        ImageView mAnswered;
        @BindView(R.id.ll_action_layer)
        ViewGroup mActionLayer;
        @BindView(R.id.ic_attachment)
        ImageView mAttachmentIcon;
        @BindView(R.id.gv_special_privacy)
        GridView mSpecialPrivacyGrid;
        @BindView(R.id.iv_sensitivity)
        ImageView mSensitivityIcon;

        private EprivoMessage mEprivoMessage;
        private String mObjectId;
        /**
         * Both backgrounds are built once per holder and swapped by updateBackground.
         */
        private final RippleDrawable mRippleDrawable;
        private final ColorDrawable mSelectedDrawable;

        public MessageHolder(View itemView) {
            super(itemView, mMultiSelector);
            // Pressed and normal states use the same colour, with the window background colour as
            // both mask and content.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{mBaseActivity.getColor(R.color.icon_light), mBaseActivity.getColor(R.color.icon_light)});
            ColorDrawable mask = new ColorDrawable(UIUtils.getThemeColor(mBaseActivity, android.R.attr.windowBackground));
            mRippleDrawable = new RippleDrawable(colorStateList, mask, mask);
            mSelectedDrawable = new ColorDrawable(UIUtils.getThemeColor(mBaseActivity, R.attr.panelBackgroundSelected));
            ButterKnife.bind(this, itemView);
        }

        /**
         * Holders are recycled between messages: all message dependent state is set here. A
         * BACKGROUND_ONLY payload refreshes only the selection background.
         */
        void bind(EprivoMessage eprivoMessage, List<Object> payloads) {
            // sameMessage compares with the id this holder last showed; only then is a
            // background-only refresh enough.
            boolean sameMessage = mEprivoMessage != null && eprivoMessage.getObjectId().equals(mObjectId);
            mEprivoMessage = eprivoMessage;
            mObjectId = eprivoMessage.getObjectId();
            // Any other payload list, or a holder that showed another message, leads to a full
            // rebind.
            if (sameMessage && payloads != null && payloads.size() == 1 && payloads.get(0) == ChangePayload.BACKGROUND_ONLY) {
                updateBackground();
                return;
            }

            // The flag value from the cache drives the unread, flagged, answered and forwarded
            // markers below.
            int flags = mEprivoCache.getFlag(eprivoMessage);
            boolean isImap = EprivoMessageUtils.isIMAP(eprivoMessage);

            // sender (or the recipients of a sent message) and the date
            String contact = mEprivoMessageStoreManager.getHumanReadableSender(mRealm, eprivoMessage, mUserManager);
            BindUtils.bindText(mContact, contact);
            // IMAP messages use the received date, others the send date; both fall back to the
            // message date when that is null, and no date gives an empty text.
            Date date = isImap ? ((IIMAPMessage) eprivoMessage).getReceivedDate() : ((ISMTPMessage) eprivoMessage).getSendDate();
            if (date == null) {
                date = EprivoMessageUtils.getMessageDate(eprivoMessage);
            }
            BindUtils.bindText(mDate, date != null ? TimeFormatterUtils.getTimeAgoShort(mBaseActivity, date.getTime()) : "");
            // The avatar is drawn from the initials of the same contact text shown in the row.
            mAvatar.setImageBitmap(EprivoMessageUIUtils.avatarCacheCreate(mBaseActivity, mEprivoContactManager.getInitialsForName(contact), false, false));

            // an unread received message gets the marker and the accented sender
            boolean unread = isImap && !MailCoreUtils.isPrivateMessageRead(flags);
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows stay
            // aligned.
            BindUtils.setVisibility(mMessageSelector, unread ? View.VISIBLE : View.INVISIBLE);
            UIUtils.setAccented(mContact, unread, R.style.From, R.style.From_Accent);

            String subject = eprivoMessage.getSubject();
            BindUtils.bindText(mSubject, TextUtils.isEmpty(subject) ? mBaseActivity.getString(R.string.no_subject) : subject);
            BindUtils.bindText(mSummary, getSummary(eprivoMessage));

            int conversationCount = eprivoMessage.getConversationCount();
            // The count shows only from 2 up, for example (3); a single message shows nothing and
            // the view is hidden.
            BindUtils.bindText(mMessageCount, conversationCount > 1 ? "(" + conversationCount + ")" : "");
            BindUtils.setVisibility(mMessageCount, conversationCount > 1 ? View.VISIBLE : View.GONE);

            // status icon, label and colour, or the spinner while the message is in transition
            EprivoMessageUIUtils.MessageViewStatus status = EprivoMessageUIUtils.getMessageStatus(mBaseActivity, eprivoMessage);
            // A transitional status shows the spinner in place of the icon; otherwise an icon of
            // -1 hides both.
            if (status.getStatus() != null && status.getStatus().isTransitionalState()) {
                BindUtils.setVisibility(mProgressBar, View.VISIBLE);
                mProgressBar.setIndeterminate(true);
                BindUtils.setVisibility(mMessageStatusIcon, View.GONE);
            } else if (status.getIcRes() != -1) {
                BindUtils.bindImage(mMessageStatusIcon, status.getIcRes());
                BindUtils.setVisibility(mProgressBar, View.GONE);
                BindUtils.setVisibility(mMessageStatusIcon, View.VISIBLE);
            } else {
                BindUtils.setVisibility(mProgressBar, View.GONE);
                BindUtils.setVisibility(mMessageStatusIcon, View.GONE);
            }
            BindUtils.bindText(mMessageStatus, status.getLabel() != null ? status.getLabel() : "");
            mMessageStatus.setTextColor(mBaseActivity.getColor(status.getLabelColorRes()));

            // flags of the message: flagged, answered or forwarded, attachments
            BindUtils.setVisibility(mFlag, MailCoreUtils.isPrivateMessageFlagged(flags) ? View.VISIBLE : View.GONE);
            // Answered wins over forwarded when both flags are set, since only one icon is shown.
            if (MailCoreUtils.isPrivateMessageAnswered(flags)) {
                BindUtils.bindImage(mAnswered, R.drawable.ic_reply_small);
                BindUtils.setVisibility(mAnswered, View.VISIBLE);
            } else if (MailCoreUtils.isPrivateMessageForwarded(flags)) {
                BindUtils.bindImage(mAnswered, R.drawable.ic_forward_small);
                BindUtils.setVisibility(mAnswered, View.VISIBLE);
            } else {
                BindUtils.setVisibility(mAnswered, View.GONE);
            }
            BindUtils.setVisibility(mAttachmentIcon, eprivoMessage.isHasAttachments() ? View.VISIBLE : View.GONE);

            bindAccount(eprivoMessage);
            bindPrivacy(eprivoMessage);

            // the activity the message is linked to
            ActivityCircle activityCircle = TextUtils.isEmpty(eprivoMessage.getActivityCircleId()) ? null
                    : mEprivoMessageStoreManager.getActivityCircle(mRealm, eprivoMessage.getActivityCircleId());
            BindUtils.bindText(mLabel, activityCircle != null ? activityCircle.getSubject() : "");
            BindUtils.setVisibility(mLabel, activityCircle != null ? View.VISIBLE : View.GONE);

            // privatization in progress
            boolean privatizing = mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_LOCKING") != null
                    || mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_FETCH_CONTENT") != null
                    || mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_PRIVATIZE") != null;
            // Any one of the three UI flags being set in the cache marks the row as privatizing.
            BindUtils.bindText(mExtraStatusInfo, privatizing ? mBaseActivity.getString(R.string.privatizing_in_progress) : "");
            BindUtils.setVisibility(mExtraStatusInfo, privatizing ? View.VISIBLE : View.GONE);

            // the object id is shown while message ids are asked for
            BindUtils.bindText(mMessageId, mObjectId);
            BindUtils.setVisibility(mMessageId, isFiltered() ? View.VISIBLE : View.GONE);

            mContainer.setOnClickListener(this);
            mContainer.setOnLongClickListener(this);
            // The translation is reset so a recycled holder does not keep the previous message's
            // swipe offset.
            mContainer.setTranslationX(0);

            updateBackground();
            // Clears the swipe action views left from the previous message; initActionItemsView
            // rebuilds them when the row is swiped.
            mActionLayer.removeAllViews();
        }

        private String getSummary(EprivoMessage eprivoMessage) {
            String summary = eprivoMessage.getSummary();
            // Private messages replace the summary: a voice message text first, then expired IMAP,
            // then a generic text when empty; regular messages keep their own.
            if (!eprivoMessage.isNonPrivateMessage()) {
                if (eprivoMessage.isVoiceMessage()) {
                    summary = mBaseActivity.getString(R.string.voice_message_summary);
                } else if (EprivoMessageUtils.isIMAP(eprivoMessage) && eprivoMessage.isExpired()) {
                    summary = mBaseActivity.getString(R.string.error_message_expired);
                } else if (TextUtils.isEmpty(summary)) {
                    summary = mBaseActivity.getString(R.string.confidential_encrypted_message);
                }
            }
            // A null summary gives an empty line.
            return summary != null ? EprivoMessageUtils.getTrimmedSummary(summary) : "";
        }

        private void bindAccount(EprivoMessage eprivoMessage) {
            // Without settings for the carrier id, the raw id is shown as the label.
            CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(eprivoMessage.getFragmentACarrierId());
            if (carrierSettings != null) {
                BindUtils.bindText(mCarrierLabel, carrierSettings.getLabel());
                mCarrierColor.setBackgroundColor(mEprivoCache.getColor(carrierSettings.getColor(), mBaseActivity.getDefaultTheme()));
            } else {
                BindUtils.bindText(mCarrierLabel, eprivoMessage.getFragmentACarrierId());
            }
        }

        private void bindPrivacy(EprivoMessage eprivoMessage) {
            if (eprivoMessage.isPrivate()) {
                mSpecialPrivacyGrid.setVisibility(View.VISIBLE);
                // The grid adapter is created once per holder and updated in place on rebind.
                if (mSpecialPrivacyGrid.getAdapter() == null) {
                    mSpecialPrivacyGrid.setAdapter(new MessageOptionsAdapter(mBaseActivity, eprivoMessage, 11, true));
                } else {
                    MessageOptionsAdapter adapter = (MessageOptionsAdapter) mSpecialPrivacyGrid.getAdapter();
                    adapter.update(eprivoMessage, 11, false);
                    adapter.notifyDataSetChanged();
                }
            } else {
                mSpecialPrivacyGrid.setVisibility(View.GONE);
            }

            // the sender's trust badge and the sensitivity of regular received mail
            EprivoMessageUIUtils.ContactViewStatus contactStatus = EprivoMessageUtils.isIMAP(eprivoMessage)
                    ? EprivoMessageUIUtils.getContactStatus(mBaseActivity, (IIMAPMessage) eprivoMessage, false) : null;
            // Only IMAP messages get a contact status; others always hide the badge.
            if (contactStatus != null && contactStatus.getIcRes() != -1) {
                BindUtils.bindImage(mSenderStatus, contactStatus.getIcRes());
                BindUtils.setVisibility(mSenderStatus, View.VISIBLE);
            } else {
                BindUtils.setVisibility(mSenderStatus, View.GONE);
            }

            // The icon shows only for regular inbox IMAP mail, with the setting on and a status
            // already stored by checkIfStatusesShouldBeGenerated.
            boolean showSensitivity = eprivoMessage.isNonPrivateInbox() && EprivoMessageUtils.isIMAP(eprivoMessage)
                    && EprivoPreferences.getInstance().getAppSetting().isShowPrivacySensitivity()
                    && !TextUtils.isEmpty(((IIMAPMessage) eprivoMessage).getRegularMessageStatusDisplay());
            if (showSensitivity) {
                RegularMessageStatus status = RegularMessageStatus.fromStatus(((IIMAPMessage) eprivoMessage).getRegularMessageStatusDisplay());
                BindUtils.bindImage(mSensitivityIcon, UIUtils.getThemeDrawableFromAttr(mBaseActivity, status.getIconRes()));
            }
            BindUtils.setVisibility(mSensitivityIcon, showSensitivity ? View.VISIBLE : View.GONE);
        }

        private boolean isSelected() {
            // Multi-select state is looked up by adapter position, so it follows the position
            // rather than the message.
            return mMultiSelector != null && mMultiSelector.isSelectable() && mMultiSelector.isSelected(getAdapterPosition(), 0L);
        }

        private void updateBackground() {
            // The opened message wins over multi-select: its row always gets the selected colour;
            // other rows get it only when multi-selected, else the ripple.
            if (mEprivoMessage != null && mSelectedEprivoMessage != null && mEprivoCache.isValid(mSelectedEprivoMessage)
                    && mObjectId != null && mObjectId.equals(mSelectedEprivoMessage.getObjectId())) {
                mContainer.setBackground(mSelectedDrawable);
            } else {
                mContainer.setBackground(!isSelected() ? mRippleDrawable : mSelectedDrawable);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Any open swipe is closed first, and the swipe status is reset once it has
                // closed.
                mItemTouchHelperExtension.closeOpened(() -> mItemTouchHelperCallback.resetSwipeStatus());
                // A swiped row or a tap in selection mode changes the selection instead of opening
                // the message.
                if (mItemTouchHelperCallback.isSwiped(mObjectId) || mMultiSelector != null && mMultiSelector.tapSelection(this)) {
                    updateBackground();
                    if (getItemClickListener() != null) {
                        getItemClickListener().onMessageMultiselected(mEprivoMessage);
                    }
                } else if (getItemClickListener() != null) {
                    if (getItemClickListener().onMessageClick(mEprivoMessage, getAdapterPosition())) {
                        selectMessage(mEprivoMessage);
                    }
                }
            } catch (Exception e) {
                // Exceptions from the listener are printed and the click is dropped.
                e.printStackTrace();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (getItemClickListener() != null) {
                getItemClickListener().onMessageLongClicked(mEprivoMessage);
                // isSelectable is checked after the listener runs, so a listener that turns
                // selection mode on gets this row selected at once; the long click is consumed
                // either way.
                if (mMultiSelector != null && mMultiSelector.isSelectable()) {
                    mMultiSelector.setSelected(this, true);
                    updateBackground();
                    getItemClickListener().onMessageMultiselected(mEprivoMessage);
                }
            }
            return true;
        }

        /**
         * A tap on the avatar selects the message: it starts the selection mode when it is off,
         * otherwise it toggles the row.
         */
        @OnClick(R.id.avatar)
        void onAvatarClicked(View view) {
            if (mMultiSelector == null || getItemClickListener() == null) {
                return;
            }
            if (!mMultiSelector.isSelectable()) {
                // Reuses the long click path, which lets the listener start selection mode and
                // selects this row.
                onLongClick(view);
            } else {
                mMultiSelector.tapSelection(this);
                updateBackground();
                getItemClickListener().onMessageMultiselected(mEprivoMessage);
            }
        }

        @Override
        public ViewGroup getContainer() {
            return mContainer;
        }

        @Override
        public float getActionWidth() {
            // Half the layer, because it holds two equal-weight containers, left and right.
            return mActionLayer.getWidth() / 2;
        }

        @Override
        public String getObjectId() {
            return mObjectId;
        }

        @Override
        public boolean isMultiselectionEnabled() {
            return mMultiSelector != null && mMultiSelector.isSelectable();
        }

        private boolean isSpamFolder() {
            // The unified spam mailbox counts as spam for every message; otherwise the folder
            // state of the message's carrier and folder decides.
            return "Unified Spam".equals(mMailBox) || mFolderSyncStateManager.isSpamFolder(mEprivoMessage.getFragmentACarrierId(), mEprivoMessage.getFragmentACarrierFolder());
        }

        private List<MessageAction> getPermittedActions(boolean left) {
            // An invalid message has no actions, so both swipe directions are disabled for it.
            if (!mEprivoCache.isValid(mEprivoMessage)) {
                return new ArrayList<>();
            }
            return MessageActionHelper.getPermittedActions(mEprivoMessage, mEprivoCache.getFlag(mEprivoMessage), isSpamFolder(), left);
        }

        @Override
        public boolean isLeftActionEnabled() {
            return getPermittedActions(true).size() > 0;
        }

        @Override
        public boolean isRightActionEnabled() {
            return getPermittedActions(false).size() > 0;
        }

        @Override
        public void initActionItemsView() {
            // Built at most once per bind: the layer is empty after bind and after an action, and
            // an invalid message gets no containers.
            if (mActionLayer.getChildCount() == 0 && mEprivoCache.isValid(mEprivoMessage)) {
                // The left container shows when the row is swiped to the end, the right one when
                // swiped to the start.
                MessageActionContainer l = new MessageActionContainer(mBaseActivity, mEprivoMessage, getPermittedActions(true), 32);
                l.setActionClickedEventListener(this);
                // Zero width with weight 1 on both containers splits the layer in half, which
                // getActionWidth relies on.
                l.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mActionLayer.addView(l);
                MessageActionContainer r = new MessageActionContainer(mBaseActivity, mEprivoMessage, getPermittedActions(false), 16);
                r.setActionClickedEventListener(this);
                r.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mActionLayer.addView(r);
                // The layer is tagged with the object id it was built for.
                mActionLayer.setTag(R.id.objectId, mObjectId);
            }
        }

        @Override
        public void onActionClicked(EprivoMessage eprivoMessage, MessageAction action, int actionOrientation) {
            Timber.d("onActionClicked() called with: eprivoMessage = [" + eprivoMessage + "], action = [" + action + "], actionOrientation = [" + actionOrientation + "]");
            // An action fires only if its side matches the current swipe direction. The swipe is
            // closed either way.
            if (eprivoMessage != null && getItemClickListener() != null && mItemTouchHelperCallback.getDirection() == actionOrientation) {
                getItemClickListener().onMessageAction(action, eprivoMessage);
            }
            // The layer is emptied after closing, so the next swipe rebuilds the containers for
            // the message's current state.
            mItemTouchHelperExtension.closeOpened(() -> {
                mItemTouchHelperCallback.resetSwipeStatus();
                mActionLayer.removeAllViews();
            });
        }
    }
}
