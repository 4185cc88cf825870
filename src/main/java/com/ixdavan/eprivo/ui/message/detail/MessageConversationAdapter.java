/*
 * Shows one conversation's messages in a RecyclerView, one expandable content container per
 * message, each with a swipe action layer. View holders come from a pool that
 * preinflateViewHolders fills on an io thread. When the pool is empty or destroyed,
 * onCreateViewHolder builds a holder on the spot. A message is bound only while the injected cache
 * reports it valid, and that cache's per-message UI state decides forced expansion. The inner
 * holder builds its action buttons lazily and tags the action layer, so a reused holder clears
 * buttons that belong to another message. destroy() drops the pool and the listeners.
 */
package com.ixdavan.eprivo.ui.message.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.BaseMessageContentViewHolder;
import com.ixdavan.eprivo.ui.message.common.MessageActionHelper;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageActionContainer;
import com.ixdavan.eprivo.ui.message.mailbox.list.RecyclerItemTouchHelper;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;
import com.ixdavan.eprivo.ui.message.operation.MessageOperationListener;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.ui.recycleview.itemtouchhelperextension.ItemTouchHelperExtension;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MessageConversationAdapter extends RecyclerView.Adapter<BaseMessageContentViewHolder> {
    public static final boolean LOG = true;
    private static final String TAG = "MessageConversationAdapter";

    protected Context mContext;
    protected BaseActivity mBaseActivity;
    protected Realm mRealm;

    /**
     * Pool threshold: each preinflation builds 10 * 3 / 2 = 15 holders, and onCreateViewHolder
     * starts the next batch once the pool has shrunk to exactly 10, i.e. after 5 holders of a
     * fresh batch are used.
     */
    public static final int NUMBER_OF_ITEMS = 10;

    protected List<EprivoMessage> mMessages;
    protected MessageOperationListener mMessageOperationListener;
    protected ItemTouchHelperExtension mItemTouchHelperExtension;
    protected RecyclerItemTouchHelper mItemTouchHelperCallback;

    public enum UpdateMode {
        EXPAND,
    }
    protected BaseMessageContentViewHolder.MessageDisplayEventListener mActionClickListner;

    /**
     * Filled by the members injector during the constructor's inject call; they are
     * package-visible so that injector can assign them directly.
     */
    @Inject EprivoCache mEprivoCache;
    @Inject FolderSyncStateManager mFolderSyncStateManager;

    /**
     * Holders built ahead of time; set to null by destroy(), which both stops pool use and makes
     * pending preinflation results be discarded.
     */
    private List<BaseMessageContentViewHolder> mPreinflatedMessageHolders;

    public MessageConversationAdapter(Context context,
                                      BaseActivity baseActivity,
                                      Realm realm,
                                      MessageOperationListener messageOperationListener,
                                      BaseMessageContentViewHolder.MessageDisplayEventListener actionClickListner,
                                      ItemTouchHelperExtension itemTouchHelperExtension,
                                      RecyclerItemTouchHelper ItemTouchHelperCallback) {
        mActionClickListner = actionClickListner;
        // Injection must run before any bind, because binding and the holder methods read
        // mEprivoCache and mFolderSyncStateManager.
        EprivoApplication.component().inject(this);
        mBaseActivity = baseActivity;
        mMessageOperationListener = messageOperationListener;
        mRealm = realm;
        mContext = context;
        mItemTouchHelperExtension = itemTouchHelperExtension;
        mItemTouchHelperCallback = ItemTouchHelperCallback;
        // Starts empty so getItemCount returns 0 until setMessages supplies a list.
        mMessages = new ArrayList<>();
        mPreinflatedMessageHolders = new ArrayList<>();
    }

    @NonNull
    @Override
    public BaseMessageContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    BaseMessageContentViewHolder viewHolder = null;
    long drp = System.currentTimeMillis();
        // A null pool (after destroy) or an empty one falls back to building the holder
        // synchronously on the calling thread, and the build time is logged.
        if (mPreinflatedMessageHolders == null || mPreinflatedMessageHolders.size() == 0) {
            viewHolder = getMessageDetailHolder();
Timber.w( "vh: " + (System.currentTimeMillis() - drp) + " ms");
        }
        else {
            // Takes the oldest pooled holder; removal shrinks the pool that the size check below
            // tests.
            viewHolder = mPreinflatedMessageHolders.remove(0);

            // trigger next preinflation.
            if (mPreinflatedMessageHolders.size() == NUMBER_OF_ITEMS) {
                preinflateViewHolders(parent, new CallbackSubscriber() {
                    @Override
                    public void onResult(Object result, Throwable e) {
                        Timber.w( "Another preinflation is done: ");
                    }
                });
            }
        }
        return viewHolder;
    }

    /**
     * Builds NUMBER_OF_ITEMS * 3 / 2 holders on an io thread and calls callback when done. The
     * views are constructed off the main thread. The new list replaces the pool on the main thread
     * only while the pool is non-null, so after destroy() the built holders are dropped.
     */
    public void preinflateViewHolders(ViewGroup parent, Subscriber callback) {
        new RxManager().doInBackground((subscriber) -> {
            List<BaseMessageContentViewHolder> holders = new ArrayList<>();
            long drp = System.currentTimeMillis();
            for (int i = 0; i < NUMBER_OF_ITEMS * 3 / 2; i++) {
                BaseMessageContentViewHolder vh = getMessageDetailHolder();
                holders.add(vh);
            }
            // The swap is posted to the parent's main-thread queue so the pool is only reassigned
            // on the thread where onCreateViewHolder reads it; the null check keeps a destroyed
            // adapter's pool null.
            parent.post(() -> {
                if (mPreinflatedMessageHolders != null) {
                    mPreinflatedMessageHolders = holders;
                }
            });
            Timber.w( "Preinflate: " + (System.currentTimeMillis() - drp) + " ms (" + (NUMBER_OF_ITEMS * 3 / 2) + ")");
            // Completion is signalled right after posting, so the callback can run before the
            // posted swap has taken effect.
            subscriber.onCompleted();
        }, Schedulers.io(), callback);
    }

    /**
     * Called both on the main thread and, from preinflation, on an io thread; each call builds a
     * new container bound to the adapter's context, activity and operation listener.
     */
    protected BaseMessageContentViewHolder getMessageDetailHolder() {
        MessageContentContainerView messageContentContainerView = new MessageContentContainerView(mContext, mBaseActivity, mMessageOperationListener);
        return new MessageDetailHolder(messageContentContainerView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMessageContentViewHolder viewHolder, int position) {
        // An invalid message (per the cache) is not bound at all, so the holder keeps whatever it
        // showed before.
        final EprivoMessage eprivoMessage = getMessages().get(position);

        if (mEprivoCache.isValid(eprivoMessage)) {
            // disable payloads in conversation mode.
            viewHolder.bind(mRealm, eprivoMessage, null);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMessageContentViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // RecyclerView calls this overload for every bind; an empty payload list means a full
        // rebind, and the list is passed through to bind unchanged.
        final EprivoMessage eprivoMessage = getMessages().get(position);

        if (mEprivoCache.isValid(eprivoMessage)) {
            viewHolder.bind(mRealm, eprivoMessage, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against setMessages having been given null.
        return mMessages != null ? mMessages.size() : 0;
    }

    public void setMessages(List<EprivoMessage> messages) {
        // The caller's list is kept by reference, so later changes to it are seen by getItemCount
        // and getMessage; notifyDataSetChanged rebinds every visible item.
        mMessages = messages;
        notifyDataSetChanged();
    }

    public void insertMessage(EprivoMessage eprivoMessage) {

    }


    public void duplicateMessage(EprivoMessage eprivoMessage) {

    }

    public void deleteMessages(List<EprivoMessage> messages) {

    }

    public void destroy() {
        // After this, onCreateViewHolder builds holders directly. onActionClicked and onClick
        // check mItemTouchHelperCallback before using it, and onActionClicked also checks
        // mActionClickListner.
        mPreinflatedMessageHolders = null;
        mMessageOperationListener = null;
        mItemTouchHelperCallback = null;
        mItemTouchHelperExtension = null;
        mActionClickListner = null;
    }

    public ItemTouchHelperExtension getItemTouchHelperExtension() {
        return mItemTouchHelperExtension;
    }

    public void onMessageChanged(String messageObjectId) {
        // Each message whose object id matches is rebound by position; the null payload requests a
        // full rebind rather than a partial one.
        for (EprivoMessage eprivoMessage : mMessages) {
            if (eprivoMessage.getObjectId().equals(messageObjectId)) {
                notifyItemChanged(getMessages().indexOf(eprivoMessage), null);
            }
        }
    }

    /**
     * Both indices are inclusive; negative indices are skipped because getMessage would throw on
     * them, and indices past the end yield null and are skipped. Example: (-1, 2) over 5 messages
     * returns those at 0, 1 and 2.
     */
    public List<EprivoMessage> getMessagesBetweenIndices(int index1, int index2) {
        List<EprivoMessage> result = new ArrayList<>();
        for (int i = index1; i < index2 + 1; i++) {
            if (i >= 0) {
                EprivoMessage message = getMessage(i);
                if (message != null) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    /**
     * Collects readable, non-excluded messages near targetIndex that have no cache entry: first up
     * to offsetTop scanning upward from targetIndex - 1, then more scanning downward from
     * targetIndex + 1. Messages are in scan order, nearest first in each direction.
     */
    public List<EprivoMessage> getSurroundingUncachedMessages(int targetIndex,
                                                              int offsetTop,
                                                              int offsetBottom,
                                                              List<String> excludeMessages) {

        Timber.d("getSurroundingUncachedMessages() called with: " + System.lineSeparator()
                + "    position = [" + targetIndex + "]" + System.lineSeparator()
                + "    top = [" + offsetTop + "]" + System.lineSeparator()
                + "    bottom = [" + offsetBottom + "]" + System.lineSeparator()
                + "    excludeMessages = [" + excludeMessages + "]");

        int ptr = 0;
        List<EprivoMessage> result = new ArrayList<>();
        // For targetIndex 0 or below, ptr stays 0, so the upward scan examines index 0, which is
        // the target itself when targetIndex is 0.
        if (targetIndex > 0) {
            ptr = targetIndex - 1;
        }

        // Any exception, such as a null excludeMessages, is printed and the messages collected so
        // far are returned.
        try {

            for (int i = ptr; i >= 0; i--) {
                // Stops the upward scan once offsetTop messages are found; fewer may be found if
                // the top of the list is reached.
                if (result.size() < offsetTop) {
                    EprivoMessage eprivoMessage = getMessage(i);
                    // ignore hidden messages
                    if (eprivoMessage != null
                            && EprivoMessageUtils.isMessageReadable(eprivoMessage)
                            && !excludeMessages.contains(eprivoMessage.getObjectId())
                            && !mEprivoCache.containsCache(eprivoMessage, true)) {
                        result.add(eprivoMessage);
                    }
                }
                else {
                    break;
                }
            }

            for (int i = targetIndex + 1; i < getItemCount(); i++) {
                // The downward limit counts the whole result and uses <=, so it keeps adding until
                // size reaches offsetTop + offsetBottom + 1. Example: top 2, bottom 3, two found
                // above: up to four more are added below, six in all.
                if (result.size() <= offsetTop + offsetBottom) {

                    EprivoMessage eprivoMessage = getMessage(i);
                    // ignore hidden messages
                    if (eprivoMessage != null
                            && EprivoMessageUtils.isMessageReadable(eprivoMessage)
                            && !excludeMessages.contains(eprivoMessage.getObjectId())
                            && !mEprivoCache.containsCache(eprivoMessage, true)) {
                        result.add(eprivoMessage);
                    }
                }
                else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the hash of the message's object id string; a null or cache-invalid
        // message gets NO_ID.
        return mMessages.get(position) != null && mEprivoCache.isValid(mMessages.get(position)) ? mMessages.get(position).getObjectId().hashCode() : RecyclerView.NO_ID;
    }

    public EprivoMessage getMessage(int position) {
        // Positions at or past the end return null; a negative position still reaches List.get and
        // throws.
        return mMessages.size() > position ? mMessages.get(position) : null;
    }

    public List<EprivoMessage> getMessages() {
        return mMessages;
    }

    /************************************************************************************************
     *  MessageDetailHolder
     */

    public class MessageDetailHolder extends BaseMessageContentViewHolder implements
            MessageActionHelper.ActionClickedEventListener,
            MessageActionHelper.ActionView,
            View.OnClickListener,
            ItemTouchHelperExtension.ItemTouchExtensionProvider {

        /**
         * Cast once in the constructor; an itemView that is not a BaseContentContainer fails here
         * with ClassCastException.
         */
        private final BaseContentContainer mItemView;
        private EprivoMessage mEprivoMessage;
        /**
         * Recorded at bind time for getObjectId; null until the first bind.
         */
        private String mObjectId;

        public MessageDetailHolder(View itemView) {
            super(itemView);
            mItemView = (BaseContentContainer) itemView;
        }

        @Override
        public void bind(Realm realm, EprivoMessage eprivoMessage, List<Object> updateMode) {

            Timber.d("bind() called with: eprivoMessage");
            mEprivoMessage = eprivoMessage;
            mObjectId = mEprivoMessage.getObjectId();

            // Re-set on every bind, so a holder picks up the adapter's current listener, which is
            // null after destroy().
            mItemView.setMessageDisplayEventListener(mActionClickListner);

            EprivoCache.MessageDetailUIState state = mEprivoCache.detailCacheGet(mEprivoMessage.getObjectId());
            // Expansion is forced only when the cache holds a UI state for this id with its force
            // flag set; with no state nothing is forced.
            boolean shouldExpand = state != null && state.isForceExpand();

            // contains all layout changing needs.
            mItemView.updateWithMessage(realm, eprivoMessage, getAdapterPosition(), getItemCount(), shouldExpand);

            // The isExpanded check means switchExpand runs only when the container is not yet
            // expanded; an already expanded holder is left as is.
            if (shouldExpand && !mItemView.isExpanded()) {
                mItemView.switchExpand();
            }

            mItemView.setHeaderClickListener(this);

            //
            // Action Layer
            //

            ViewGroup actionLayer = mItemView.getActionLayer();

            if (actionLayer != null) {

                // The tags record the id, status and flag the current buttons were built for. If
                // any recorded value differs from the newly bound message, the buttons are removed
                // so initActionItemsView rebuilds them, since it only builds into an empty layer.
                // An untagged layer is left alone. Because && binds tighter than ||, each null
                // check pairs with its own comparison.
                if (null != actionLayer.getTag(R.id.objectId) && !mEprivoMessage.getObjectId().equals(actionLayer.getTag(R.id.objectId))
                        || null != actionLayer.getTag(R.id.messageStatus) && !mEprivoMessage.getStatus().equals(actionLayer.getTag(R.id.messageStatus))
                        || null != actionLayer.getTag(R.id.ic_flag) && mEprivoCache.getFlag(mEprivoMessage) != (int)actionLayer.getTag(R.id.ic_flag)
                ) {
                    actionLayer.removeAllViews();
                }
            }

        }

        @Override
        public BaseContentContainer getItemView() {
            return mItemView;
        }

        @Override
        public void onActionClicked(EprivoMessage eprivoMessage, MessageAction messageAction, int actionOrientation) {

            Timber.d("onActionClicked() called with: " + "message = [" + eprivoMessage + "], operation = [" + messageAction + "], actionOrientation = [" + actionOrientation + "]");

            // The action is forwarded only when the swipe direction currently held by the touch
            // callback equals the orientation of the container that raised it.
            if (mItemTouchHelperCallback != null
                    && mItemTouchHelperCallback.getDirection() == actionOrientation
                    && mActionClickListner != null) {
                mActionClickListner.onActionClicked(messageAction, eprivoMessage);
            }
            // The open swipe is closed whether or not the action was forwarded; once it is closed,
            // the swipe state is reset and the buttons removed, so the next swipe rebuilds them
            // from the message's current state.
            mItemTouchHelperExtension.closeOpened(() -> {
                // close action layer
                mItemTouchHelperCallback.resetSwipeStatus();
                if (mItemView != null && mItemView.getActionLayer() != null) {
                    mItemView.getActionLayer().removeAllViews();
                }
            });
        }

        @Override
        public void initActionItemsView() {

            // No buttons are built for a message the cache no longer reports valid.
            if (!mEprivoCache.isValid(mEprivoMessage)) {
                return;
            }

            // init actions layer
            ViewGroup actionLayer = mItemView.getActionLayer();
            if (actionLayer != null) {
                // Builds only into an empty layer, which bind empties whenever the tags are stale.
                // The two containers take the permitted actions for the true and false variants;
                // each has zero width and weight 1, so in a horizontal LinearLayout they share the
                // width equally.
                if (actionLayer.getChildCount() == 0) {
                    boolean isSpamFolder = mFolderSyncStateManager.isSpamFolder(mEprivoMessage.getFragmentACarrierId(), mEprivoMessage.getFragmentACarrierFolder());
                    // Add operation buttons container
                    MessageActionContainer actionButtonContainer1 = new MessageActionContainer(mContext, mEprivoMessage,
                            MessageActionHelper.getPermittedActions(mEprivoMessage, mEprivoCache.getFlag(mEprivoMessage), isSpamFolder, true),
                            32);
                    actionButtonContainer1.setActionClickedEventListener(MessageDetailHolder.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    actionButtonContainer1.setLayoutParams(layoutParams);

                    actionLayer.addView(actionButtonContainer1);

                    MessageActionContainer actionButtonContainer2 = new MessageActionContainer(mContext, mEprivoMessage,
                            MessageActionHelper.getPermittedActions(mEprivoMessage, mEprivoCache.getFlag(mEprivoMessage), isSpamFolder, false),
                            16);
                    actionButtonContainer2.setActionClickedEventListener(MessageDetailHolder.this);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    actionButtonContainer2.setLayoutParams(layoutParams2);
                    actionLayer.addView(actionButtonContainer2);

                    // set tag
                    actionLayer.setTag(R.id.objectId, mEprivoMessage.getObjectId());
                    actionLayer.setTag(R.id.messageStatus, mEprivoMessage.getStatus());
                    actionLayer.setTag(R.id.ic_flag, mEprivoCache.getFlag(mEprivoMessage));
                }
            }
        }

        @Override
        public ViewGroup getFrontView() {
            return getContainer();
        }

        @Override
        public boolean isLeftActionEnabled() {
            // Left swipe is allowed only while the item is collapsed, the message is valid and the
            // true-variant action list, the one the first container shows, is non-empty.
            boolean showLeftSwipeAction = !mItemView.isExpanded() && mEprivoCache.isValid(mEprivoMessage)
                    && MessageActionHelper.getPermittedActions(mEprivoMessage, mEprivoCache.getFlag(mEprivoMessage),
                    mFolderSyncStateManager.isSpamFolder(mEprivoMessage.getFragmentACarrierId(), mEprivoMessage.getFragmentACarrierFolder()), true).size() > 0;

            return showLeftSwipeAction;
        }

        @Override
        public boolean isRightActionEnabled() {
            // Same test as isLeftActionEnabled, but with the false-variant action list, the one
            // the second container shows.
            boolean showRightSwipeAction = !mItemView.isExpanded() && mEprivoCache.isValid(mEprivoMessage)
                    && MessageActionHelper.getPermittedActions(mEprivoMessage, mEprivoCache.getFlag(mEprivoMessage),
                    mFolderSyncStateManager.isSpamFolder(mEprivoMessage.getFragmentACarrierId(), mEprivoMessage.getFragmentACarrierFolder()), false).size() > 0;

            return showRightSwipeAction;
        }

        @Override
        public boolean isMultiselectionEnabled() {
            return false;
        }

        @Override
        public String getObjectId() {
            return mObjectId;
        }

        @Override
        public ViewGroup getContainer() {
            return mItemView.getMessageContainer();
        }

        @Override
        public float getActionWidth() {
            // Half the layer width, matching one of the two equal containers; the int division
            // happens before the float conversion, e.g. width 301 gives 150f. It is 0 when there
            // is no action layer.
            return mItemView.getActionLayer() != null ? mItemView.getActionLayer().getWidth() / 2 : 0f;
        }

        @Override
        public void onClick(View v) {
            // close all actions
            try {
                // A header click closes any open swipe and resets its state; the null checks make
                // clicks after destroy() a no-op.
                if (mItemTouchHelperExtension != null && mItemTouchHelperCallback != null) {
                    mItemTouchHelperExtension.closeOpened(() -> {
                        mItemTouchHelperCallback.resetSwipeStatus();
                    });
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
