/*
 * Shows one message conversation in a RecyclerView, loads the key data and content that each
 * visible message needs, and sends per-message actions to managers, dialogs and the host activity.
 * Subclasses supply the layout, the conversation and an anchor message through the abstract
 * methods, and they install the adapter, layout manager and smooth scroller through the setters
 * before scrolling or refresh is used. When scrolling stops or a message expands,
 * fetchContentAroundIndex queues content assembly for nearby uncached messages. fetchPoolKeys
 * batches pool-key requests for the queued messages plus others around the latest message, stores
 * the results in EprivoCache and tells only the visible holders to redraw. The fetch queue, an
 * exclusion list of IDs being assembled and the running tasks are shared between these paths, and
 * onDestroy cancels the tasks.
 */
package com.ixdavan.eprivo.ui.message;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.privatize.NonEprivoPrivatizationManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallMessageManager;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.MessageSummaryFetcher;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.BatchFetchPoolKeyTask;
import com.ixdavan.eprivo.business.network.mail.task.InferMissingFragmentTask;
import com.ixdavan.eprivo.business.network.mail.utils.DebugUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.base.BaseLockFragment;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.detail.MessageConversationAdapter;
import com.ixdavan.eprivo.ui.message.detail.MessageOptionsBottomsheetDialogFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;
import com.ixdavan.eprivo.ui.message.privacycircle.ActivitySelectorActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.MessageResourcesAdapter;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.libmailcore.MessageHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Also receives the display callbacks raised by the message view holders, and the memory-trim
 * callbacks, so it can forward them to the holders that are on screen.
 */
public abstract class BaseMessageConversationFragment extends BaseLockFragment implements ComponentCallbacks2, BaseMessageContentViewHolder.MessageDisplayEventListener {

    /**
     * Request code for the activity-selector screen; onActivityResult only acts on a result that
     * carries this code together with RESULT_OK.
     */
    private static final int REQUEST_SELECT_ACTIVITY = 6562;

    /**
     * Injected fields are filled by the component call in onCreate, so none of them may be used
     * before onCreate has run.
     */
    @Inject
    Context mAppContext;
    @Inject
    RecallMessageManager mRecallMessageManager;
    @Inject
    MessageSummaryFetcher mMessageSummaryFetcher;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    NonEprivoPrivatizationManager mNonEprivoPrivatizationManager;
    @Inject
    UserManager mUserManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    OutboxManager mOutboxManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoNotificationManager mEprivoNotificationManager;

    /**
     * View fields are bound from the layout that getLayoutRes returns; their IDs must exist in
     * every subclass layout.
     */
    @BindView(R.id.rv_message_content_list)
    public RecyclerView mMessageContentList;

    @BindView(R.id.cl_main_container)
    public ConstraintLayout mMainContainer;

    /**
     * Container shown in place of the message list while the screen is locked; setLocked switches
     * between the two.
     */
    @BindView(R.id.ll_lock)
    LinearLayout mLockIcon;
    /**
     * Time in milliseconds of the last handled action click, used for the one-second debounce in
     * onActionClicked; zero lets the next click through at once.
     */
    protected long mLastActionClick;
    private MessageResourcesAdapter mMessageResourcesAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.SmoothScroller mSmoothScroller;
    public MessageConversationAdapter mMessageConversationAdapter;
    /**
     * Starts as an empty filter, so getMessageFilter never returns null unless a caller passes
     * null to the setter.
     */
    private MessageFilter mMessageFilter = new MessageFilter();
    private MessageOperationListener mMessageOperationListener;
    /**
     * Messages waiting for a pool-key batch; fetchPoolKeys reads it, and it is cleared only when a
     * batch completes.
     */
    private List<EprivoMessage> mMessagesToFetch;
    /**
     * Object IDs already handed to a content-assembly run; fetchContentAroundIndex skips them so
     * that repeated scroll stops do not queue the same message twice.
     */
    private List<String> mExcludeMessages;
    /**
     * Holds only the assembler started most recently; each call to fetchContentAroundIndex
     * replaces it.
     */
    private SequenceTask<AssembleMessageContentTask> mConversationAssemblerTask;
    /**
     * Subscriber of the current assembler run, kept so that onDestroy can unsubscribe it.
     */
    private Subscriber<AssembleMessageContentTask> mConesationAssemblerSubscriber;

    /**
     * Inflated once and then reused for every later onCreateView, so the bound views outlive a
     * destroyed view hierarchy.
     */
    private View mRootView;

    /**
     * Most recent pool-key batch; onDestroy cancels it only while it is still running.
     */
    private BatchFetchPoolKeyTask mBatchFetchTask;

    /**
     * Called from initUI after the toolbar is set, and this is where subclasses should load their
     * messages and install the adapter.
     */
    protected abstract void initializeConversation();

    /**
     * Layout inflated by onCreateView; it must contain the list, main container and lock views
     * bound above.
     */
    public abstract int getLayoutRes();

    /**
     * Anchor message for fetchPoolKeys; when it is null, no neighbouring messages are added to a
     * batch.
     */
    public abstract EprivoMessage getLatestMessage();

    /**
     * Used only in the header of getConversationInfo, next to the adapter's own message total.
     */
    public abstract int getConversationCount();

    /**
     * No-op by default; subclasses that have filters override it.
     */
    public void toggleFilters() {
    }

    /**
     * The DI injection must run here before anything touches the injected managers; both working
     * lists are created fresh, so state from an earlier instance never carries over.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EprivoApplication.component().inject(this);
        mMessagesToFetch = new ArrayList<>();
        mExcludeMessages = new ArrayList<>();
    }

    /**
     * The host activity must implement MessageOperationListener, because actions are forwarded to
     * it; the cast runs before super so a wrong host fails at once.
     */
    @Override
    public void onAttach(Context context) {
        Timber.d("onAttach: " + this);
        try {
            this.mMessageOperationListener = (MessageOperationListener) context;
        } catch (ClassCastException e) {
            // Rethrows with a plain message rather than wrapping the original exception, so the
            // original cast detail is lost.
            throw new ClassCastException("A BaseFragment should be attached to BaseActivities");
        }
        super.onAttach(context);
    }

    /**
     * Dropping the listener means later action callbacks skip their listener branches instead of
     * calling into a detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mMessageOperationListener = null;
    }

    /**
     * Takes the activity's current title into the secondary toolbar mode and clears the subtitle
     * before the subclass builds the conversation.
     */
    @Override
    protected void initUI() {
        getBaseActivity().setTitle(BaseActivity.ToolbarDisplayMode.SINGLE_SECONDARY, getBaseActivity().getTitle());
        getBaseActivity().setSubTitle(BaseActivity.ToolbarDisplayMode.SINGLE_SECONDARY, null);
        initializeConversation();
    }

    /**
     * Does nothing unless the fragment is added and the list is bound, so it is safe to call from
     * late callbacks.
     */
    public void refreshVisibleMessages() {
        if (isAdded()) {
            if (mMessageContentList != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mMessageContentList.getLayoutManager();
                // Falls back to position 0 when no layout manager is set yet, which makes the
                // content fetch start from the top of the conversation.
                int firstVisible = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
                fetchContentAroundIndex(firstVisible);
            }
        }
    }

    /**
     * Inflating with a null parent keeps the view free of the container's layout params; because
     * the view is cached, the same hierarchy and adapter-less list come back after a view rebuild.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //Single view at all.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), null);
        }

        return mRootView;
    }

    /**
     * True once onCreateView has inflated the root, even if the view was destroyed since, because
     * the cached view is never cleared.
     */
    public boolean isViewInitialized() {
        return mRootView != null;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the retained RecyclerView release its holders, since the
        // cached root view is kept across view rebuilds.
        mMessageContentList.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * Teardown runs in the order batch fetch, adapter, assembler subscriber, assembler task, so
     * that no callback reaches a destroyed adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // A finished task is left alone; only one still running is cancelled and released.
        if (mBatchFetchTask != null && mBatchFetchTask.isRunning()) {
            mBatchFetchTask.cancel();
            mBatchFetchTask = null;
        }

        if (mMessageConversationAdapter != null) {
            mMessageConversationAdapter.destroy();
            mMessageConversationAdapter = null;
        }

        // The subscriber is unsubscribed before the task is cancelled, so results arriving during
        // cancellation are not delivered.
        if (mConesationAssemblerSubscriber != null && !mConesationAssemblerSubscriber.isUnsubscribed()) {
            mConesationAssemblerSubscriber.unsubscribe();
            mConesationAssemblerSubscriber = null;
        }

        if (mConversationAssemblerTask != null) {
            mConversationAssemblerTask.cancel();
        }


        mMessageOperationListener = null;

    }

    /**
     * Uses the application context, so the layout manager holds no reference to the activity.
     */
    protected LinearLayoutManager createLinearLayoutManager() {
        return new LinearLayoutManager(mAppContext);
    }

    /**
     * Checks membership with the list's equals; any exception from the adapter is printed and
     * treated as not displayed.
     */
    public boolean isMessageAlreadyDisplayed(EprivoMessage eprivoMessage) {
        try {
            return mMessageConversationAdapter != null && !CollectionUtils.isEmpty(mMessageConversationAdapter.getMessages()) && mMessageConversationAdapter.getMessages().contains(eprivoMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A message is skipped when its status means there is nothing readable to fetch: deleted,
     * pending, drafts, failed sends, non-private and timed-out or expired ones. Otherwise it is
     * fetched only if it is not already queued and not cached.
     */
    public boolean isMessageNeededToBeFetched(EprivoMessage eprivoMessage) {
        if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
            IMAPStatus imapStatus = IMAPStatus.fromString(eprivoMessage.getStatus());
            switch (imapStatus) {
                case DELETING:
                case DELETED:
                case TRUST_VERIFYING:
                case NON_PRIVATE_INBOX:
                case TIMED_OUT:
                case EXPIRED:
                    return false;
                default:
                    break;
            }
        } else {
            SMTPStatus smtpStatus = SMTPStatus.fromString(eprivoMessage.getStatus());
            switch (smtpStatus) {
                case DRAFT:
                case DRAFT_AC:
                case FAILED:
                case PENDING_SEND:
                case PROCESSING:
                case NON_PRIVATE_SENT:
                case DELETING:
                case DELETED:
                case NOT_APPLICABLE:
                    return false;
                default:
                    break;

            }
        }

        // Guards against duplicates: a message already in the queue, or already held by the cache,
        // returns false.
        return !mMessagesToFetch.contains(eprivoMessage) && !mEprivoCache.containsCache(eprivoMessage, false);
    }

    /**
     * Hook for subclasses' scroll listeners; it reloads content around the first visible item.
     */
    protected void onScrollStopped() {
        refreshVisibleMessages();
    }

    /**
     * Works on a copy, so the caller's list is left untouched.
     */
    public void fetchSummaries(List<EprivoMessage> urgentList) {
        List<EprivoMessage> summaryMessages = new ArrayList<>(urgentList);
        // Keeps only non-private messages that have no summary yet and are not voice messages; if
        // nothing is left, no fetch starts.
        CollectionUtils.remove(summaryMessages, eprivoMessage -> !eprivoMessage.isNonPrivateMessage() || eprivoMessage.getSummary() != null || eprivoMessage.isVoiceMessage());

        if (!CollectionUtils.isEmpty(summaryMessages)) {
            mMessageSummaryFetcher.startFetchSummaries(summaryMessages);
        }
    }

    /**
     * Splits the queued messages into three groups. Cached ones with a pool key are applied at
     * once, cached ones without a key are skipped, and uncached ones are batched. The batch is
     * then padded with unfetched messages around the latest message.
     */
    public void fetchPoolKeys() {
        List<EprivoMessage> messagesToFetch = new ArrayList<>();

        // With an empty queue, the batch is built only from the neighbours of the latest message
        // further down.
        if (mMessagesToFetch.size() > 0) {
            List<GetParamsForReadResponse> responses = new ArrayList<>();

            // The cache lookup decides the path: a hit is never refetched, even when its pool-key
            // response is null.
            for (EprivoMessage eprivoMessage : mMessagesToFetch) {
                ParsedEprivoMessage cacheMessage = mEprivoCache.getFromCache(eprivoMessage, false);
                if (cacheMessage != null) {
                    if (cacheMessage.getPoolKeyResponse() != null) {
                        responses.add(cacheMessage.getPoolKeyResponse());
                    }
                } else {
                    // Only messages absent from the cache are sent to the server.
                    messagesToFetch.add(eprivoMessage);
                }
            }

            if (responses.size() > 0) {
                updateMessageDeatilsWithPoolKeys(responses);
            }

            // Redraws each visible holder of an uncached message so it can show its loading state
            // before the batch returns.
            for (EprivoMessage eprivoMessage : messagesToFetch) {
                notifyEprivoMessageChanged(eprivoMessage);
            }

            int countToFillUp = 0;
            if (messagesToFetch.size() % 15 > 0) {
                // Ensure that messages can be fetched as a full batch
                countToFillUp = 15 - messagesToFetch.size() % 15;
            }
            // Example: 7 uncached messages give 7 % 15 = 7, so 15 − 7 = 8 neighbours are requested
            // to fill the batch to 15; at 15 or 30 nothing is added.
            if (countToFillUp > 0 && getLatestMessage() != null) {
                List<EprivoMessage> unfetchedMessagesAround = mMessageOperationListener.getUnfetchedMessagesAround(getLatestMessage(), countToFillUp, messagesToFetch, true);
                messagesToFetch.addAll(unfetchedMessagesAround);
            }
        }

        // Runs whether or not the queue was empty, adding up to 30 more unfetched messages around
        // the latest one and excluding those already chosen.
        if (getLatestMessage() != null) {
            List<EprivoMessage> unfetchedMessagesAround = mMessageOperationListener.getUnfetchedMessagesAround(getLatestMessage(), 30, messagesToFetch, false);
            messagesToFetch.addAll(unfetchedMessagesAround);
        }

        // A new batch replaces the field without cancelling an earlier batch that is still
        // running.
        if (messagesToFetch.size() > 0) {
            mBatchFetchTask = new BatchFetchPoolKeyTask(messagesToFetch);
            // After 30 seconds the batch fails, and the failure reaches onError and the timeout
            // handling.
            mBatchFetchTask.setTimeout(30, TimeUnit.SECONDS);
            mBatchFetchTask.execute(new Subscriber<List<GetParamsForReadResponse>>() {
                @Override
                public void onCompleted() {
                    // The queue is cleared only on success; after an error the queued messages
                    // stay for the next call.
                    mMessagesToFetch.clear();
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "onError: ");
                    if (isAdded()) {
                        // Only the messages of this batch are marked, and only in holders that are
                        // visible now.
                        timeoutMessages(messagesToFetch);
                    }
                }

                @Override
                public void onNext(List<GetParamsForReadResponse> getParamsForReadResponses) {
                    if (isAdded()) {
                        // Results are cached and the matching visible holders redrawn, but only
                        // while the fragment is still added.
                        updateMessageDeatilsWithPoolKeys(getParamsForReadResponses);
                    }
                }
            });
        }

    }

    /**
     * Only holders currently on screen are redrawn; an off-screen message picks up the change when
     * it is bound again.
     */
    public void notifyEprivoMessageChanged(EprivoMessage message) {
        // Requires the adapter to be set, because getMessages is called without a null check.
        if (mMessageConversationAdapter.getMessages().contains(message)) {

            for (BaseMessageContentViewHolder baseMessageContentViewHolder : getHolders()) {
                if (baseMessageContentViewHolder != null) {
                    try {
                        if (baseMessageContentViewHolder.getItemView() != null && EprivoMessageUtils.equals(baseMessageContentViewHolder.getItemView().getEprivoMessage(), message)) {
                            baseMessageContentViewHolder.getItemView().updateUI();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Collects one entry for each position from first to last visible. An entry may be null when
     * no holder is bound at that position, so callers must check for null or catch the error.
     */
    protected List<BaseMessageContentViewHolder> getHolders() {
        List<BaseMessageContentViewHolder> holders = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mMessageContentList.getLayoutManager();
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();

        // When nothing is visible both bounds are RecyclerView.NO_POSITION (−1), so the loop runs
        // once and adds whatever the lookup returns for −1.
        for (int i = firstVisible; i <= lastVisible; i++) {
            holders.add((BaseMessageContentViewHolder) mMessageContentList.findViewHolderForAdapterPosition(i));
        }

        return holders;
    }

    /**
     * Compares object IDs rather than message instances, so cached copies and adapter copies still
     * match.
     */
    private void timeoutMessages(List<EprivoMessage> messagesToFetch) {
        Timber.d("timeoutMessages() called with: messagesToFetch = [" + messagesToFetch + "]");
        for (EprivoMessage eprivoMessage : messagesToFetch) {
            for (BaseMessageContentViewHolder baseMessageContentViewHolder : getHolders()) {
                try {
                    // Each holder is wrapped in its own try, so a null holder or a null message
                    // makes only that check fail and the loop goes on.
                    if (baseMessageContentViewHolder.getItemView().getEprivoMessage().getObjectId().equals(eprivoMessage.getObjectId())) {
                        baseMessageContentViewHolder.getItemView().handlePoolKeyFetchTimeout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the keys to the cache first, so that the updateUI calls that follow read the new
     * values.
     */
    public void updateMessageDeatilsWithPoolKeys(List<GetParamsForReadResponse> poolKeys) {
        // Caching happens even if no holder matches, so messages scrolled into view later find
        // their key ready.
        mEprivoCache.cachePoolKeys(poolKeys);
        for (GetParamsForReadResponse poolKey : poolKeys) {
            for (BaseMessageContentViewHolder baseMessageContentViewHolder : getHolders()) {
                try {
                    if (baseMessageContentViewHolder.getItemView().getEprivoMessage() != null && baseMessageContentViewHolder.getItemView().getEprivoMessage().getObjectId().equals(poolKey.getUniqueID())) {
                        baseMessageContentViewHolder.getItemView().updateUI();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The visibility swap needs bound views, so it is skipped while the fragment is not added; the
     * locked flag is still stored by super.
     */
    @Override
    public void setLocked(boolean isLocked) {
        super.setLocked(isLocked);
        if (isAdded()) {
            mMessageContentList.setVisibility(isLocked ? View.GONE : View.VISIBLE);
            mLockIcon.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the memory level on to every visible holder's item view; any failure is printed and
     * ignored.
     */
    @Override
    public void onTrimMemory(int level) {
        Timber.w("onTrimMemory() called with: level = [" + level + "]");
        try {
            if (mMessageConversationAdapter != null) {
                for (BaseMessageContentViewHolder baseMessageContentViewHolder : getHolders()) {
                    if (baseMessageContentViewHolder != null) {
                        baseMessageContentViewHolder.getItemView().onTrimMemory(level);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the whole list only in dev mode, and always returns false, so callers never treat
     * the event as consumed.
     */
    public boolean onForceRefreshRV() {
        if (EprivoApplication.isDevModeEnabled()) {
            EToast.debug(getContext(), "Force refresh RecycleView", 0).show();
            mMessageConversationAdapter.notifyDataSetChanged();
        }
        return false;
    }

    //Callback from viewholders
    @Override
    public void onMessageChanged(String eprivoMessageId) {
        // The adapter resolves the ID to a row; this fragment does no lookup of its own.
        Timber.d("onMessageChanged() called with: objectId = [" + eprivoMessageId + "]");
        mMessageConversationAdapter.onMessageChanged(eprivoMessageId);
    }

    @Override
    public void onMessageReferenceChanged(String eprivoMessageId, boolean isPrivate) {

    }

    /**
     * Picks the first message in adapter order that is validly cached and matches the text, marks
     * its cached detail to open expanded, then scrolls to it smoothly.
     */
    @Override
    public void onSmoothScrollToMessage(String matchText) {
        if (mMessageConversationAdapter != null) {
            for (int i = 0; i < mMessageConversationAdapter.getMessages().size(); i++) {
                EprivoMessage eprivoMessage = mMessageConversationAdapter.getMessages().get(i);
                // The isValid check comes first so that detailCacheGet returns an entry for the
                // message before setForceExpand is called on it.
                if (mEprivoCache.isValid(eprivoMessage) && eprivoMessage.hasMatchWith(matchText)) {
                    mEprivoCache.detailCacheGet(eprivoMessage.getObjectId()).setForceExpand(true);
                    smoothScrollToi(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onMeasureCompleted(EprivoMessage eprivoMessage) {

    }

    /**
     * Same lookup as the smooth variant, but it jumps to the position; the ID is matched through
     * hasMatchWith, the same matcher the text search uses.
     */
    @Override
    public void onScrollToMessage(String eprivoMessageId) {
        if (mMessageConversationAdapter != null) {
            for (int i = 0; i < mMessageConversationAdapter.getMessages().size(); i++) {
                EprivoMessage eprivoMessage = mMessageConversationAdapter.getMessages().get(i);
                if (mEprivoCache.isValid(eprivoMessage) && eprivoMessage.hasMatchWith(eprivoMessageId)) {
                    mEprivoCache.detailCacheGet(eprivoMessage.getObjectId()).setForceExpand(true);
                    scrollToi(i);
                    break;
                }
            }
        }
    }

    /**
     * Needs both the smooth scroller and the layout manager to be set through their setters. The
     * EXPAND payload lets the row redraw without a full rebind.
     */
    protected void smoothScrollToi(int i) {
        mMessageConversationAdapter.notifyItemChanged(i, MessageConversationAdapter.UpdateMode.EXPAND);
        mSmoothScroller.setTargetPosition(i);
        mLinearLayoutManager.startSmoothScroll(mSmoothScroller);

    }

    /**
     * Marks the row expanded first, then jumps straight to it without animation.
     */
    protected void scrollToi(int i) {
        mMessageConversationAdapter.notifyItemChanged(i, MessageConversationAdapter.UpdateMode.EXPAND);
        mLinearLayoutManager.scrollToPosition(i);
    }

    @Override
    public void onMessageNoLongerValid() {
    }

    @Override
    public void onMessageAssembled(String uniqueId, boolean isImap, ParsedEprivoMessage cacheItem) {
    }

    /**
     * Handles one action for one message. A click within one second of the last handled click is
     * dropped before any work. Most listener-based actions are skipped when no activity is
     * attached.
     */
    @Override
    public void onActionClicked(MessageAction messageAction, EprivoMessage eprivoMessage) {
        Timber.d("onActionClicked() called with: messageAction = [" + messageAction + "], eprivoMessage = [" + eprivoMessage + "]");
        String id = eprivoMessage.getObjectId();

        // Example of the debounce: a click at 10,000 ms followed by one at 10,600 ms gives 600 <
        // 1000, so the second click returns early and does not move mLastActionClick.
        long now = System.currentTimeMillis();

        if (now - mLastActionClick < TimeUnit.SECONDS.toMillis(1)) {
            return;
        }

        switch (messageAction) {
            case MOVE:
                if (mMessageOperationListener != null) {
                    mMessageOperationListener.onMoveRequested(eprivoMessage);
                }
                break;

            case MARK_AS_SPAM:
                if (mMessageOperationListener != null) {
                    String carrierId = eprivoMessage.getFragmentACarrierId();
                    // Takes the spam folder from the mail config of the message's fragment-A
                    // carrier, then moves only this message there.
                    String spamFolder = mCarrierManager.getCarrier(carrierId).getMailConfig().getSpamFolder();
                    mMessageOperationListener.onMoveRequestedToFolder(Collections.singletonList(id), carrierId, spamFolder, true);
                }
                break;

            case DELETE:
                deleteMessage(eprivoMessage);
                break;

            case PRIVATIZE:
                List<EprivoMessage> messages = Collections.singletonList(eprivoMessage);
                // Without the privatize permission, the subscription-expired dialog is shown after
                // 500 ms on the main thread instead of the confirm dialog.
                if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_NON_EPRIVO")) {
                    // The raw List cast lets the single-message list be passed where an IMAP list
                    // is expected; privatizing starts only when the dialog confirms.
                    AlertDialog privatizeDialog = EprivoAlertDialogFactory.buildPrivatizeDialog(getBaseActivity(), () -> mNonEprivoPrivatizationManager.privatizeImapMessagesInBackground((List) messages), messages).create();
                    privatizeDialog.show();
                } else {
                    RxManager.executeLaterOnMain(500, TimeUnit.MILLISECONDS, c -> {
                        SubscriptionExpirationDialogFragment subscriptionExpiredDialog = SubscriptionExpirationDialogFragment.newInstance();
                        getBaseActivity().showDialog(subscriptionExpiredDialog);
                    });
                }
                break;

            case UN_PRIVATIZE:
                if (mUserManager.hasPermission("PERMISSION_PRIVATIZE_NON_EPRIVO")) {
                    // The listener is checked when the dialog is confirmed rather than now,
                    // because the activity may have detached in between.
                    AlertDialog unprivatizeDialog = EprivoAlertDialogFactory.buildUnprivatizeDialog(getBaseActivity(), () -> {
                        if (mMessageOperationListener != null) {
                            mMessageOperationListener.onUnprivatizationRequested((IIMAPMessage) eprivoMessage);
                        }
                    }).create();
                    unprivatizeDialog.show();
                } else {
                    RxManager.executeLaterOnMain(500, TimeUnit.MILLISECONDS, c -> {
                        SubscriptionExpirationDialogFragment subscriptionExpiredDialog = SubscriptionExpirationDialogFragment.newInstance();
                        getBaseActivity().showDialog(subscriptionExpiredDialog);
                    });
                }
                break;

            case RESTORE_BACKUP:
                if (mMessageOperationListener != null) {
                    mMessageOperationListener.restoreBackupRequested((IIMAPMessage) eprivoMessage);
                }
                break;

            case GENERATE_UNREAD_NOTIFICATION:
                if (mMessageOperationListener != null) {
                    // Raises a local new-message notification for this one message, choosing the
                    // private or regular path by the message's flag.
                    if (eprivoMessage.isPrivate()) {
                        mEprivoNotificationManager.onNewPrivateMessagesArrived(Collections.singletonList(eprivoMessage.getObjectId()));
                    } else {
                        mEprivoNotificationManager.onNewRegularMessagesArrived(Collections.singletonList(eprivoMessage.getObjectId()));
                    }
                }
                break;

            case DISPLAY_FRAGMENT_A_CONTENT:
                // Shows the message ID as the title and a peek of the stored fragment-A file as
                // the body.
                AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), eprivoMessage.getObjectId(), DebugUtils.peekContent(eprivoMessage.getFragmentAPath()), "Close").create();
                alertDialog.show();
                break;

            case SEARCH_AND_LOG_ALL_HEADERS:
                getBaseActivity().showLoading(R.string.please_wait);
                // A one-element array so the anonymous subscriber can append to the text; each
                // task adds its header logs after a blank line.
                String[] logs = {"Searching result for message " + eprivoMessage + "\n--------------------------------------------------------"};
                SequenceTask<InferMissingFragmentTask> task = new SequenceTask<>("Search and log headers for message");
                task.add(new InferMissingFragmentTask(id, EprivoMessageUtils.isIMAP(eprivoMessage), "A", false, true));
                task.add(new InferMissingFragmentTask(id, EprivoMessageUtils.isIMAP(eprivoMessage), "B", false, true));
                // Setting finish-on-error to false lets the fragment-B search still run when the
                // fragment-A search fails.
                task.setFinishOnError(false);
                task.execute(new Subscriber<InferMissingFragmentTask>() {
                    @Override
                    public void onCompleted() {
                        getBaseActivity().dismissLoading();
                        Timber.d("InferMissingFragmentTask onCompleted() called");
                        String logsToSave = logs[0];
                        Timber.d("On share search results: " + logsToSave);
                        // The collected text is saved as a file named after the message ID; on
                        // error nothing is saved and only the loading indicator closes.
                        getBaseActivity().saveFileAndNotify(id + "_header_search_results.txt", logsToSave.getBytes());
                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseActivity().dismissLoading();
                        Timber.d("InferMissingFragmentTask onError() called with: e = [" + e + "]");
                    }

                    @Override
                    public void onNext(InferMissingFragmentTask inferMissingFragmentTask) {
                        Timber.d("InferMissingFragmentTask onNext() called with: t = [" + inferMissingFragmentTask + "]");
                        // Called once for each finished task, so the file lists the fragment-A and
                        // fragment-B results in run order.
                        logs[0] += "\n\n" + inferMissingFragmentTask.getHeaderLogs();
                    }
                });
                break;

            case REPLY:
                Intent intentReply = MessageComposeActivity.getReplyIntent(getBaseActivity(), eprivoMessage);
                getBaseActivity().startActivity(intentReply);
                break;

            case RESEND:
                // Status goes to PROCESSING inside an async Realm transaction; the outbox starts
                // only in the success callback, after the commit, so it sees the new status.
                getRealm().executeTransactionAsync(realm -> {
                    EprivoSMTPMessage message = mEprivoMessageStoreManager.getSMTPMessage(realm, id);
                    if (message != null) {
                        message.setStatus(SMTPStatus.PROCESSING.getName());
                    }
                }, () -> {
                    mOutboxManager.start();
                });
                break;

            case REPLY_ALL:
                Intent intentReplyAll = MessageComposeActivity.getReplyAllIntent(getBaseActivity(), eprivoMessage);
                getBaseActivity().startActivity(intentReplyAll);
                break;

            case FORWARD:
                // Messages that forbid forwarding get an information dialog and no compose screen.
                if (eprivoMessage.isAllowForwarding()) {
                    if (eprivoMessage.isHasAttachments()) {
                        AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                        builder.setTitle(R.string.include_attachments);
                        // Both buttons open the same forward screen, differing only in whether
                        // attachments are included; neutral cancels with no action.
                        builder.setPositiveButton(R.string.lbl_include_attachments, (dialog1, which1) -> {
                            Intent intentForward = MessageComposeActivity.getForwardIntent(getBaseActivity(), eprivoMessage, true);
                            getBaseActivity().startActivity(intentForward);
                        });

                        builder.setNegativeButton(R.string.lbl_dont_include_attachments, (dialog1, which1) -> {
                            Intent intentForward = MessageComposeActivity.getForwardIntent(getBaseActivity(), eprivoMessage, false);
                            getBaseActivity().startActivity(intentForward);
                        });

                        builder.setNeutralButton(R.string.cancel, null);

                        AlertDialog alertDialog1 = builder.create();
                        alertDialog1.show();
                    } else {
                        Intent intentForward = MessageComposeActivity.getForwardIntent(getBaseActivity(), eprivoMessage, false);
                        getBaseActivity().startActivity(intentForward);
                    }
                } else {
                    AlertDialog.Builder builder = EprivoAlertDialogFactory.newBuilder(getBaseActivity());
                    builder.setTitle(R.string.cannot_forward_message);
                    builder.setMessage(R.string.forward_not_allowed);
                    builder.setPositiveButton(R.string.lbl_ok, null);
                    builder.create().show();
                }
                break;

            // Goes through markMessageAsRead so subclasses can change how reading is recorded;
            // only IMAP messages are updated by the base version.
            case MARK_READ:
                // 1 = seen flag
                markMessageAsRead(eprivoMessage, EprivoMessageUtils.isIMAP(eprivoMessage), true, 1);
                break;

            case MARK_UNREAD:
                if (mMessageOperationListener != null) {
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        // Only IMAP messages carry this flag here; other message types are left
                        // unchanged.
                        mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, false, 1);
                    }
                }
                break;

            case FLAG:
                // 4 = flagged flag
                if (mMessageOperationListener != null) {
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, true, 4);
                    }
                }
                break;

            case UN_FLAG:
                if (mMessageOperationListener != null) {
                    if (EprivoMessageUtils.isIMAP(eprivoMessage)) {
                        mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, false, 4);
                    }
                }
                break;

            case RECALL:
                if (EprivoMessageUtils.isSMTP(eprivoMessage)) {
                    ArrayList<ISMTPMessage> messages1 = new ArrayList<>(Arrays.asList((ISMTPMessage) eprivoMessage));
                    // Only SMTP messages can be recalled. The dialog gets the recall action, a
                    // purchase path and a delayed subscription-expired path for users without the
                    // feature.
                    AlertDialog.Builder builder = EprivoAlertDialogFactory.buildRecallMessageDialog(getBaseActivity(), messages1, smtpMessages -> mRecallMessageManager.recallMessages(messages1), mUserManager, () -> purchaseUnlockFeatures(), () -> {
                        RxManager.executeLaterOnMain(500, TimeUnit.MILLISECONDS, c -> {
                            SubscriptionExpirationDialogFragment subscriptionExpiredDialog = SubscriptionExpirationDialogFragment.newInstance();
                            getBaseActivity().showDialog(subscriptionExpiredDialog);
                        });
                    });

                    // The factory can return no builder, in which case nothing is shown.
                    if (builder != null) {
                        builder.show();
                    }
                }
                break;

            case EDIT:
                Intent intent = MessageComposeActivity.getEditIntent(getBaseActivity(), eprivoMessage);
                getBaseActivity().startActivity(intent);
                break;

            case OTHER:
                // Opens a bottom sheet of the related actions, with this fragment as handler, so a
                // choice there comes back into onActionClicked.
                MessageOptionsBottomsheetDialogFragment dialogFragment = MessageOptionsBottomsheetDialogFragment.newInstance(messageAction.getRelatedActions());
                dialogFragment.setMessageActionHandler(this, eprivoMessage);
                getBaseActivity().showDialog(dialogFragment);
                break;

            case PRINT:
                // Printing needs the parsed message in the cache; if it is not cached, the action
                // silently does nothing.
                ParsedEprivoMessage cacheItem = mEprivoCache.getFromCache(eprivoMessage, true);
                if (cacheItem != null) {
                    createWebPrintJob(cacheItem);
                }
                break;

            case EXTRACT_EML:
                // Assembles the full message in auto mode; the result callback is empty, and the
                // raw bytes arrive through the listener below.
                AssembleMessageContentTask assembleMessageContentTask = new AssembleMessageContentTask(getContext(), EprivoMessageUtils.isIMAP(eprivoMessage), id);
                assembleMessageContentTask.setAssembleMode(AssembleMessageContentTask.Mode.AUTO_ASSEMBLE);
                assembleMessageContentTask.execute(new CallbackSubscriber<String>() {
                    @Override
                    public void onResult(String s, Throwable error) {
                    }
                });


                // Only onMessageAssembled acts; the other stages of the assembly are ignored.
                assembleMessageContentTask.setAssembleStateListener(new AssembleMessageContentTask.AssembleStateListener() {
                    @Override
                    public void onInferMissingMessageStarted() {

                    }

                    @Override
                    public void onInferMissingMessageProgressUpdate(String message) {

                    }

                    @Override
                    public void onInferMissingMessageFailed() {

                    }

                    @Override
                    public void onMessageAssembled(byte[] data) {
                        // The bytes arrive off the UI thread, so the Save/Share dialog is posted
                        // to the UI thread.
                        RxManager.sRunOnUIThread(() -> handledata(data, eprivoMessage));
                    }

                    @Override
                    public void onMessageParsed(ParsedEprivoMessage cacheItem) {

                    }
                });

                break;

            case FORCE_DAY_MODE:

                // Works only when the message's holder is on screen; the call made on its item
                // view is forceDarkMode.
                BaseMessageContentViewHolder baseMessageContentViewHolder = getHolderForMessage(eprivoMessage);
                if (baseMessageContentViewHolder != null) {
                    baseMessageContentViewHolder.getItemView().forceDarkMode();
                }

                break;

            case PC_LINK_TO_ACTIVITY:
                // Runs 500 ms later on the main thread and checks the listener again at that time.
                RxManager.executeLaterOnMain(500, TimeUnit.MILLISECONDS, c -> {
                    if (mMessageOperationListener != null) {
                        mMessageOperationListener.onLinkConversationRequested(Collections.singletonList(eprivoMessage.getObjectId()), false);
                    }
                });
                break;
            case PC_UNINK_FROM_ACTIVITY:
                removeFromActivity(eprivoMessage);
                break;
            default:
                break;
        }

        // OTHER resets the timestamp to zero so the action picked in its bottom sheet is not
        // dropped by the debounce; every other handled action starts a new one-second window.
        mLastActionClick = messageAction == MessageAction.OTHER ? 0 : System.currentTimeMillis();
    }

    /**
     * The base version updates the flag only for IMAP messages and does nothing for SMTP.
     */
    protected void markMessageAsRead(EprivoMessage eprivoMessage, boolean isImap, boolean flagValue, int messageFlag) {
        if (isImap) {
            mEprivoMessageStoreManager.updateMessageFlag(eprivoMessage, flagValue, messageFlag);
        }
    }

    /**
     * Clears both the activity-circle and privacy-circle IDs in an async Realm transaction; each
     * ID must resolve to a stored message, or the setter call fails inside the transaction.
     */
    private void removeFromActivity(EprivoMessage message) {

        List<String> c = Collections.singletonList(message.getObjectId());
        getRealm().executeTransactionAsync(realm -> {
            for (String id : c) {
                EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, id);
                eprivoMessage.setActivityCircleId(null);
                eprivoMessage.setPrivacyCircleId(null);
            }
        });
    }

    /**
     * Sends the message ID under the same extra key that onActivityResult reads back, together
     * with REQUEST_SELECT_ACTIVITY.
     */
    private void openActivitySelector(EprivoMessage eprivoMessage) {

        ArrayList<String> ids = new ArrayList<>(Collections.singleton(eprivoMessage.getObjectId()));

        Intent intent = new Intent(getContext(), ActivitySelectorActivity.class);
        intent.putStringArrayListExtra("EXTRA_OBJECT_IDS", ids);
        startActivityForResult(intent, REQUEST_SELECT_ACTIVITY);
    }

    /**
     * Offers Save, Share or Cancel for the assembled EML bytes; Cancel simply closes the dialog.
     */
    private void handledata(byte[] data, EprivoMessage eprivoMessage) {

        AlertDialog.Builder gbuilder = EprivoAlertDialogFactory.newBuilder(getContext());
        gbuilder.setMessage("What would you like to do?");
        // Button labels are upper-cased with Locale.US so the result does not depend on the device
        // locale.
        gbuilder.setPositiveButton(getContext().getString(R.string.lbl_save).toUpperCase(Locale.US), (dialogInterface, i) -> {
            doHandleEML(data, eprivoMessage, false);
        });
        gbuilder.setNegativeButton(getContext().getString(R.string.share).toUpperCase(Locale.US), (dialogInterface, i) -> {
            doHandleEML(data, eprivoMessage, true);
        });
        gbuilder.setNeutralButton(getContext().getString(R.string.cancel).toUpperCase(Locale.US), null);
        gbuilder.show();

    }

    /**
     * First writes the bytes to the app cache directory under a name made from the subject, then
     * copies that file to public storage once permission is settled.
     */
    private void doHandleEML(byte[] data, EprivoMessage eprivoMessage, boolean isShare) {
        // Example: a subject turned into a file name such as "Report" becomes "Report.eml".
        String titleInput = EprivoMessageUtils.subjectToFilename(eprivoMessage.getSubject()) + ".eml";
        String filePath = FileUtils.saveFileData(FileUtils.getEprivoCacheDir(getContext()).getAbsolutePath() + "/" + titleInput, data);
        ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();
        attachment.setFilePath(filePath);
        attachment.setName(titleInput);

        // Storage permission is requested on the host activity, so getContext must be a
        // FragmentActivity.
        new RxPermissions((FragmentActivity) getContext()).request(AppConstant.RUNTIME_PERMISSIONS_STORAGE).subscribe(granted -> {
            // From Android 10 the download goes through the media store, which needs no storage
            // permission.
            if (!granted && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Toast.makeText(getContext(), R.string.no_permission_to_save_file, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only ActivityNotFoundException from the share launch is caught; other failures in
            // the save calls are not.
            try {
                // Writes a copy into the public download directory, and the media-store write
                // below returns the Uri that sharing uses.
                FileUtils.saveFileData(FileUtils.getPublicDownloadDir().getAbsolutePath() + "/" + attachment.name, attachment.filePath);
                Uri attachmentUri = FileUtils.saveFileDataDownloads(getContext(), FileUtils.getRawFileData(attachment.getFilePath()), attachment.getName(), attachment.mimeType);

                mEprivoNotificationManager.onNotifyDownloadComplete();

                // Sharing is skipped when the media-store write gave no Uri, though the success
                // dialog below is still shown.
                if (isShare && attachmentUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(attachmentUri, "application/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, attachmentUri);
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Get all apps to be able to share to
                    List<ResolveInfo> resInfoList =
                            getContext().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Grants read access on the Uri to each app that can take the share intent, so
                    // whichever app the user picks can open the file.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getContext().grantUriPermission(packageName, attachmentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    startActivity(shareIntent);
                }

                // Shown for both Save and Share once the writes have returned.
                AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(getContext(), "Saved successfully", "Message content saved successfully in EML format.", getContext().getString(R.string.close)).create();
                alertDialog.show();


            } catch (ActivityNotFoundException anf) {
                Timber.e(anf, "onMessageAssembled: ");
            }
        }, t -> {
            Toast.makeText(getContext(), R.string.no_permission_to_save_file, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Returns the first visible holder whose object ID matches, or null when the message is off
     * screen.
     */
    @Nullable
    private BaseMessageContentViewHolder getHolderForMessage(EprivoMessage eprivoMessage) {
        for (BaseMessageContentViewHolder holder : getHolders()) {
            if (holder != null && eprivoMessage.getObjectId().equals(holder.getObjectId())) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Looks up the expanded message's row, closes any row left swiped open, and loads content
     * around that row.
     */
    @Override
    public void onMessageExpanded(String objectId, boolean isImap, boolean isExpanded) {
        Timber.d("onMessageExpanded() called with: objectId = [" + objectId + "], isImap = [" + isImap + "], isExpanded = [" + isExpanded + "]");
        if (mMessageConversationAdapter != null) {
            // The message is reloaded from the store by ID and IMAP kind and then found with
            // indexOf; if it is not in the adapter the index is −1.
            int index = mMessageConversationAdapter.getMessages().indexOf(mEprivoMessageStoreManager.getMessage(getRealm(), objectId, isImap));
            mMessageConversationAdapter.getItemTouchHelperExtension().closeOpened(null);
            fetchContentAroundIndex(index);
        }
    }

    @Override
    public void onReferencesChanged(String uniqueId, boolean isPrivate) {
    }

    /**
     * Queues content assembly for the nearby messages that have too little cached content, running
     * them one after another and continuing past failures.
     */
    public void fetchContentAroundIndex(int index) {
        if (mMessageConversationAdapter != null) {
            // The two counts set how far around the index to look; IDs in mExcludeMessages are
            // left out, so messages already being assembled are not picked again.
            List<EprivoMessage> insuffientContentMessages = mMessageConversationAdapter.getSurroundingUncachedMessages(index, 5, 10, mExcludeMessages);
            // IDs are excluded before the tasks run, so a call made while this run is still going
            // will skip them.
            for (EprivoMessage eprivoMessage : insuffientContentMessages) {
                mExcludeMessages.add(eprivoMessage.getObjectId());
            }

            // Each call makes a new sequence; a run started earlier keeps going, and only this one
            // stays referenced for onDestroy.
            mConversationAssemblerTask = new SequenceTask<>("AssembleConversationTask");
            mConversationAssemblerTask.setFinishOnError(false);

            for (EprivoMessage eprivoMessage : insuffientContentMessages) {
                // Received private messages are skipped when the user lacks read permission. Their
                // IDs stay in the exclusion list, so later calls do not pick them up again.
                if (eprivoMessage.isPrivate() && !mUserManager.hasPermission("PERMISSION_READ_RECEIVED_PRIVATE_MESSAGE") && !EprivoMessageUtils.isSMTP(eprivoMessage)) {
                    continue;
                }
                AssembleMessageContentTask assembleMessageContentTask = new AssembleMessageContentTask(mAppContext, EprivoMessageUtils.isIMAP(eprivoMessage), eprivoMessage.getObjectId());
                mConversationAssemblerTask.add(assembleMessageContentTask);
            }

            // The subscriber is kept in a field so that onDestroy can unsubscribe it.
            mConesationAssemblerSubscriber = new Subscriber<AssembleMessageContentTask>() {
                @Override
                public void onCompleted() {
                    Timber.d("onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(AssembleMessageContentTask assembleMessageContentTask) {
                    Timber.d("onNext() called with: assembleMessageContentTask = [" + assembleMessageContentTask + "]");
                    // Removing the ID once a message is assembled makes it eligible again for
                    // later calls.
                    mExcludeMessages.remove(assembleMessageContentTask.getObjectId());
                }
            };

            // Executes even when no task was added.
            mConversationAssemblerTask.execute(mConesationAssemblerSubscriber);
        }
    }

    /**
     * Simple dialog with an unavailable title, the limited-user text, an upgrade button carrying a
     * link, and a close button.
     */
    private void showOperationNotAvailableDialog() {
        AlertDialog alertDialog = EprivoAlertDialogFactory.buildSimpleDialog(getBaseActivity(), getContext().getString(R.string.unavailable), getContext().getString(R.string.compose_email_limited_user), getContext().getString(R.string.upgrade_subscription), "https://www.vendor.example/?user_action=1&action_name=upgrade", getContext().getString(R.string.close)).create();
        alertDialog.show();
    }

    /**
     * Deletion is left to the host activity; with no listener attached nothing happens.
     */
    private void deleteMessage(EprivoMessage eprivoMessage) {
        Timber.d("deleteMessage: ");
        if (mMessageOperationListener != null) {
            mMessageOperationListener.onMessageDeleteRequested(eprivoMessage);
        }
    }

    /**
     * Opens settings with UNLOCK_FEATURES set; any failure to start it is printed and ignored.
     */
    private void purchaseUnlockFeatures() {
        try {
            Intent intent = new Intent(getBaseActivity(), SettingsActivity.class);
            intent.putExtra("UNLOCK_FEATURES", true);
            getBaseActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a debug dump: one header row, then one comma-separated row per adapter message with
     * tokens, status, dates and fragment A/B locations.
     */
    public String getConversationInfo() {
        String title = "Index (%s), Conversation-token, MIT, Client-message-id, Message-status, Eprivo-Thread-ID, Date, Subject, fragmentAUID, fragmentAFolderPath, fragmentACarrier, fragmentBUID, fragmentBFolderPath, fragmentBCarrier";
        // Example: 3 messages in the adapter and a conversation count of 5 give the header "Index
        // (total: 3; count: 5), Conversation-token, …".
        String result = String.format(title, "total: " + mMessageConversationAdapter.getMessages().size() + "; count: " + getConversationCount());
        for (EprivoMessage message : mMessageConversationAdapter.getMessages()) {
            // indexOf returns the first equal entry, so a message that appears twice reports the
            // same index both times.
            int index = mMessageConversationAdapter.getMessages().indexOf(message);
            String conversationToken = mEprivoMessageStoreManager.getConversationToken(message);
            result += "\n" + String.format("%d, %s, %s, %s, %s, %s, %s, %s, %d, %s, %s, %d, %s, %s",
                    index, conversationToken, message.getMessageIdToken(), message.getClientMessageID(), message.getStatus(), message.getThreadId(), message.getDate(), message.getSubject(),
                    message.getFragmentAUID(), message.getFragmentACarrierFolder(), message.getFragmentACarrierId(), message.getFragmentBUID(), message.getFragmentBPath(), message.getFragmentBCarrierFolder());

        }

        return result;
    }

    /**
     * Opens the shared-files screen, scoped to the activity circle only when the ID is non-empty;
     * otherwise it opens unscoped.
     */
    public void handleBrowseResoruces(String activityCircleId) {
        Intent intent = new Intent(getContext(), SharedFilesInActivityActivity.class);
        if (!TextUtils.isEmpty(activityCircleId)) {
            intent.putExtra("ACTIVITY_CIRCLE_ID", activityCircleId);
        }
        startActivity(intent);
    }

    public void handleUploadSharedFiles(String activityCircleId) {
    }

    /**
     * Renders the header plus the HTML body in an off-screen WebView and starts printing only from
     * the load callback, because the print adapter must be built from loaded content.
     */
    public void createWebPrintJob(ParsedEprivoMessage eprivoMessage) {
        final WebView webView = new WebView(getActivity());
        String htmlBody = eprivoMessage.getBodyHTML();
        // Attachments are passed along with the body so inline content can render in the print.
        MessageBuildUtils.setupWebView(webView.getContext(), webView, getPrintEmailHeader(eprivoMessage) + htmlBody, eprivoMessage.getAttachments(), true, true, false, false, result -> {
            createWebPrintJob(webView, eprivoMessage.getHeader().subject());
            Timber.d("MESSAGE_LOAD:    updateMessageBody finished");
        });
    }

    /**
     * Names the job after the subject, or the no-subject string when the subject is empty, and
     * prints the WebView with default attributes.
     */
    private void createWebPrintJob(WebView webView, String emailSubject) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getBaseActivity().getSystemService(Context.PRINT_SERVICE);

        String jobName;
        if (TextUtils.isEmpty(emailSubject)) {
            jobName = getString(R.string.no_subject);
        } else {
            jobName = emailSubject;
        }

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);

        // The PrintManager takes over the job from here; the returned job is appended to the
        // manager's job list.
        PrintJob printJob = printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder()
                        .build());

        // Save the job object for later status checking
        printManager.getPrintJobs().add(printJob);
    }

    /**
     * Builds the HTML block placed above the printed body: From, Subject, Date, then To and an
     * optional Cc and Bcc.
     */
    private String getPrintEmailHeader(ParsedEprivoMessage eprivoMessage) {
        MessageHeader header = eprivoMessage.getHeader();
        // Decides whether the sender is one of the user's own accounts; only then may the Bcc line
        // be printed.
        boolean isSenderOwnAddress = header.from() != null && mUserManager.getUserData().getUserAccount(header.from().mailbox()) != null;
        // Angle brackets in the formatted addresses are escaped so that addresses like <a@b> print
        // as text instead of being read as tags.
        String htmlHeader = "<b>To: </b>" +
                EprivoMessageUtils.formatAddress(header.to(), ",&nbsp;", "%s &nbsp; %s ")
                        .replaceAll("<", "&lt;")
                        .replaceAll(">", "&gt;") + "<br/>";

        if (!CollectionUtils.isEmpty(header.cc())) {
            htmlHeader += "<b>Cc: </b>" + EprivoMessageUtils.formatAddress(header.cc(), ",&nbsp;", "%s &nbsp; %s ")
                    .replaceAll("<", "&lt;")
                    .replaceAll(">", "&gt;") + "<br/>";
        }
        // Bcc is shown only for mail the user sent, and only when the list is non-empty.
        if (!CollectionUtils.isEmpty(header.bcc()) && isSenderOwnAddress) {
            htmlHeader += "<b>Bcc: </b>" + EprivoMessageUtils.formatAddress(header.bcc(), ",&nbsp;", "%s &nbsp; %s ")
                    .replaceAll("<", "&lt;")
                    .replaceAll(">", "&gt;") + "<br/>";
        }

        // The subject goes through String.valueOf before HTML encoding, so a null subject prints
        // as the text "null" rather than failing.
        String html = String.format("<b>From: </b>%s<br/><b>Subject: </b>%s<br/><div style='text-align: left;'><b>Date: </b>%s<br/>%s <hr/></div>",
                EprivoMessageUtils.formatAddress(Collections.singletonList(header.from()), "", "<b>%s</b> &nbsp; %s ")
                        .replaceAll("<", "&lt;")
                        .replaceAll(">", "&gt;"),
                TextUtils.htmlEncode(String.valueOf(header.subject())),
                DateFormatterUtils.format(EprivoMessageUtils.getDateFromHeader(header), DateFormatterUtils.DateFormatter.EEE_MM_DD__YYYY_H_MM_AA_Z),
                htmlHeader);
        return html;
    }

    /**
     * Handles the activity-selector result by assigning the chosen activity circle and privacy
     * circle to every returned message ID.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Timber.d("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or other results are ignored; on RESULT_OK the intent must carry the object-ID
        // list, because it is looped over without a null check.
        if (requestCode == REQUEST_SELECT_ACTIVITY && Activity.RESULT_OK == resultCode) {
            String activityCircle = intent.getStringExtra("ACTIVITY_CRICLE_ID");
            String enclosingCircle = intent.getStringExtra("PRIVACY_CRICLE_ID");
            ArrayList<String> eprivoMessages = intent.getStringArrayListExtra("EXTRA_OBJECT_IDS");

            // Runs in an async Realm transaction; each ID must resolve to a stored message, or the
            // setter call fails.
            getRealm().executeTransactionAsync(realm -> {
                for (String id : eprivoMessages) {
                    EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, id);
                    eprivoMessage.setActivityCircleId(activityCircle);
                    eprivoMessage.setPrivacyCircleId(enclosingCircle);
                }
            });
        }
    }

    /**
     * The resources adapter is created on first use and reused, with the main container passed as
     * its parent view.
     */
    @Override
    public void onMessageResourceClicked(View view, MessageResource messageResource) {
        // Created lazily because getRealm and the base activity are needed, and these are only
        // ready once the view is up.
        if (mMessageResourcesAdapter == null) {
            mMessageResourcesAdapter = new MessageResourcesAdapter(getBaseActivity(), getRealm(), mMainContainer, null);
        }

        mMessageResourcesAdapter.onAttachmentClicked(messageResource);
    }

    /**
     * Long-press handling is active only in dev mode and needs a non-null view to anchor the
     * item's action.
     */
    @Override
    public void onMessageResourceLongClicked(View view, MessageResource messageResource) {
        if (EprivoApplication.isDevModeEnabled()) {
            if (mMessageResourcesAdapter == null) {
                mMessageResourcesAdapter = new MessageResourcesAdapter(getBaseActivity(), getRealm(), mMainContainer, null);
            }
            if (view != null) {
                mMessageResourcesAdapter.onItemLongClicked(view, messageResource);
            }
        }
    }

    @Override
    public void initWithActions(EprivoMessage eprivoMessage, List<MessageAction> actions) {
    }

    /**
     * Returns the live queue, so callers that add to it feed the next fetchPoolKeys call.
     */
    public List<EprivoMessage> getMessagesToFetch() {
        return mMessagesToFetch;
    }

    /**
     * May be null before a subclass sets it or after onDestroy.
     */
    public MessageConversationAdapter getMessageConversationAdapter() {
        return mMessageConversationAdapter;
    }

    public void setMessageConversationAdapter(MessageConversationAdapter messageConversationAdapter) {
        this.mMessageConversationAdapter = messageConversationAdapter;
    }

    public MessageOperationListener getMessageOperationListener() {
        return mMessageOperationListener;
    }

    /**
     * Set by subclasses; scrollToi and smoothScrollToi need it to be non-null.
     */
    public LinearLayoutManager getLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * Must be set before smoothScrollToi is used; the same scroller is retargeted on each call.
     */
    public RecyclerView.SmoothScroller getSmoothScroller() {
        return mSmoothScroller;
    }

    public void setSmoothScroller(RecyclerView.SmoothScroller smoothScroller) {
        this.mSmoothScroller = smoothScroller;
    }

    /**
     * The filter object is shared, so changes a caller makes to it are seen here.
     */
    public MessageFilter getMessageFilter() {
        return mMessageFilter;
    }

    public void setMessageFilter(MessageFilter messageFilter) {
        this.mMessageFilter = messageFilter;
    }
}
