/*
 * Shows one opened message and the other messages of its conversation in a list. onCreate injects
 * dependencies and reads the object id from the arguments. initializeConversation builds the
 * adapter, layout manager and scroll handling once and then calls fetchConversation, which loads
 * the message, fills the adapter, starts the key fetch and scrolls to it. updateWithNewMessage
 * stores a new object id and repeats the fetch only when the id changed and the list is already
 * set up. getLatestMessage returns what fetchConversation last loaded, or null after a failed
 * load.
 */
package com.ixdavan.eprivo.ui.message.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.session.SessionManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.BaseMessageConversationFragment;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The conversation of a message opened from the mail list: the message with the messages it
 * refers to, oldest first, the opened one expanded.
 */
public class EprivoMessageConversationFragment extends BaseMessageConversationFragment {
    /**
     * Argument keys; the mailbox is written to the arguments but only the object id is read back
     * in this class.
     */
    private static final String KEY_MAILBOX = "MAILBOX";
    private static final String KEY_OBJECT_ID = "OBJECT_ID";

    @BindView(R.id.message_options_view)
    MessageOptionsContainerView mMessageOptionsView;

    @Inject
    EprivoCache mEprivoCache;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    SessionManager mSessionManager;
    @Inject
    Context mAppContext;

    private String mObjectId;
    private EprivoMessage mEprivoMessage;

    public static EprivoMessageConversationFragment newInstance(String mailbox, String objectId) {
        Bundle args = new Bundle();
        args.putString(KEY_MAILBOX, mailbox);
        args.putString(KEY_OBJECT_ID, objectId);
        EprivoMessageConversationFragment fragment = new EprivoMessageConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so the injected managers are ready before any
        // later lifecycle step uses them.
        EprivoApplication.component().inject(this);
        if (getArguments() != null) {
            mObjectId = getArguments().getString(KEY_OBJECT_ID);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_eprivo_message_conversation_layout;
    }

    @Override
    protected void initializeConversation() {
        // The locked state follows the session expiry on every call, even when the adapter already
        // exists.
        setLocked(mSessionManager.isExpired());
        // The adapter and list setup run only on the first call; later calls reuse them and only
        // reload the data.
        if (mMessageConversationAdapter == null) {
            final RecyclerItemTouchHelper swipeDismissListener = new RecyclerItemTouchHelper();
            final ItemTouchHelperExtension callback = new ItemTouchHelperExtension(swipeDismissListener);
            // The same callback and listener are attached to the list and handed to the adapter,
            // so both see one swipe state.
            callback.attachToRecyclerView(mMessageContentList);
            setMessageConversationAdapter(new MessageConversationAdapter(mAppContext, getBaseActivity(), getRealm(), getMessageOperationListener(), this, callback, swipeDismissListener));
            // Stable ids let the list keep row state across the notifyDataSetChanged that every
            // reload sends.
            mMessageConversationAdapter.setHasStableIds(true);

            setLinearLayoutManager(createLinearLayoutManager());
            setSmoothScroller(new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    // Smooth scrolls put the target row at the top of the list instead of just
                    // bringing it into view.
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            });
            mMessageContentList.setLayoutManager(getLinearLayoutManager());
            mMessageContentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Only the idle state calls onScrollStopped, so that work runs once when a
                        // scroll ends, not on every scroll step.
                        onScrollStopped();
                    }
                }
            });
            mMessageContentList.setAdapter(mMessageConversationAdapter);
        }
        fetchConversation();
    }

    /**
     * Shows the conversation of another message in this fragment.
     */
    public void updateWithNewMessage(String mailbox, String objectId) {
        Timber.d("updateWithNewMessage() called with: mailbox = [" + mailbox + "], objectId = [" + objectId + "]");
        // TextUtils.equals treats two nulls as equal, so going from no id to no id does not count
        // as a change.
        boolean hasChanged = !TextUtils.equals(mObjectId, objectId);
        mObjectId = objectId;
        // The arguments are updated too, so onCreate of a re-created fragment reads the new object
        // id.
        if (getArguments() != null) {
            getArguments().putString(KEY_MAILBOX, mailbox);
            getArguments().putString(KEY_OBJECT_ID, objectId);
        }
        // When the view or adapter is not ready yet, the id is only stored; initializeConversation
        // fetches it later.
        if (hasChanged && isViewInitialized() && mMessageConversationAdapter != null) {
            fetchConversation();
        }
    }

    /**
     * Loads the opened message and the messages it refers to into the adapter, then starts the
     * pool-key and content fetches for them and scrolls to the opened message.
     */
    private void fetchConversation() {
        // A fragment that is not attached returns before getString and getBaseActivity are
        // reached.
        if (!isAdded()) {
            return;
        }
        mEprivoMessage = mEprivoMessageStoreManager.getMessage(getRealm(), mObjectId);
        if (!mEprivoCache.isValid(mEprivoMessage)) {
            Timber.e("fetchConversation: no message " + mObjectId);
            mEprivoMessage = null;
            return;
        }

        List<EprivoMessage> conversation = EprivoMessageUtils.getConversationHistoryForMesage(mEprivoMessage);
        // The history may leave out the message itself, so it is added before sorting to make sure
        // the opened one has a row.
        if (!conversation.contains(mEprivoMessage)) {
            conversation.add(mEprivoMessage);
        }
        // The opened message is sorted together with its history, which is why its index is looked
        // up only after sorting.
        EprivoMessageUtils.sortConversationHistory(conversation, false);

        for (EprivoMessage message : conversation) {
            // Only valid messages that isMessageNeededToBeFetched accepts go into the shared list
            // of messages to fetch.
            if (mEprivoCache.isValid(message) && isMessageNeededToBeFetched(message)) {
                getMessagesToFetch().add(message);
            }
        }

        // The opened message is shown expanded; the others stay as the cache keeps them.
        mEprivoCache.detailCacheGet(mEprivoMessage.getObjectId()).setForceExpand(true);

        // The adapter's own list is cleared and refilled rather than replaced, so any reference to
        // that list stays current.
        mMessageConversationAdapter.getMessages().clear();
        mMessageConversationAdapter.getMessages().addAll(conversation);
        mMessageConversationAdapter.notifyDataSetChanged();

        String subject = mEprivoMessage.getSubject();
        // An empty or null subject shows the no-subject text as the title.
        getBaseActivity().setTitle(BaseActivity.ToolbarDisplayMode.SINGLE_SECONDARY,
                TextUtils.isEmpty(subject) ? getString(R.string.no_subject) : subject);

        fetchPoolKeys();
        // The opened message was added above, so indexOf finds it; Math.max still keeps the
        // position at 0 or more.
        int index = conversation.indexOf(mEprivoMessage);
        getLinearLayoutManager().scrollToPosition(Math.max(index, 0));
        onMessageExpanded(mEprivoMessage.getObjectId(), EprivoMessageUtils.isIMAP(mEprivoMessage), true);
    }

    @Override
    public EprivoMessage getLatestMessage() {
        return mEprivoMessage;
    }

    @Override
    public int getConversationCount() {
        return mMessageConversationAdapter != null ? mMessageConversationAdapter.getItemCount() : 0;
    }
}
