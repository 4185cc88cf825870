/*
 * Coordinates fetching for one carrier through two sub-managers: a header fetcher that works
 * through a pool of folder UIDs, and a fragment fetcher that downloads attachment fragments. On
 * start this object registers as listener of both. New headers or new pool entries try to start
 * fragment fetching, and fetched fragments are forwarded with their carrier to an external
 * MessageFetchListener. Its own running state follows the sub-managers through SyncStateListener:
 * it starts when told either one started, and stops only once header fetching is idle and fragment
 * fetching is finished or blocked. Expected call order is construct, start, stop, destroy.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractMessageFetchManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.MessageFetchFragmentManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.header.MessageFetchHeaderManager;
import com.ixdavan.eprivo.business.network.mail.utils.IndexSetUtils;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.libmailcore.IMAPFolderStatus;
import com.libmailcore.IMAPMessage;
import com.libmailcore.IndexSet;

import io.realm.Realm;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class ImapMessageFetchManager extends AbstractMessageFetchManager implements MessageFetchHeaderManager.MessageFetchListener, MessageFetchFragmentManager.FragmentFetchListener, AbstractSyncManager.SyncStateListener {

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    UserManager mUserManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    private MessageFetchHeaderManager mMessageFetchHeaderManager;
    private MessageFetchFragmentManager mMessageFetchFragmentManager;
    private MessageFetchListener mMessageFetchListener;

    public ImapMessageFetchManager(Carrier carrier) {
        super(carrier);
        // Injection must come before init(), because init reads mCarrierManager to build both
        // sub-managers.
        EprivoApplication.component().inject(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        // Both sub-managers get the carrier looked up by this manager's carrier id, not the object
        // passed to the constructor.
        mMessageFetchHeaderManager = new MessageFetchHeaderManager(mCarrierManager.getCarrier(getCarrierId()));
        mMessageFetchFragmentManager = new MessageFetchFragmentManager(mCarrierManager.getCarrier(getCarrierId()));
    }

    @Override
    public void destroy() {
        super.destroy();
        mMessageFetchFragmentManager.destroy();
        mMessageFetchHeaderManager.destroy();
    }

    @Override
    public void start() {
        super.start();

        Timber.tag(TAG).i("Start: ");

        // Listeners are attached before the header manager starts, so its callbacks reach this
        // object. Only header fetching starts here; fragment fetching starts later from
        // startFetchFragment or onStopped.
        mMessageFetchHeaderManager.setMessageFetchListener(this);
        mMessageFetchHeaderManager.addSyncStateListener(this);

        mMessageFetchFragmentManager.setFragmentFetchListener(this);
        mMessageFetchFragmentManager.addSyncStateListener(this);

        mMessageFetchHeaderManager.start();
    }

    @Override
    public void stop() {
        Timber.tag(TAG).i("Stop: ");

        // Sub-managers are stopped before listeners are detached. This method does not call
        // super.stop(); the base class is stopped only from onStopped.
        mMessageFetchHeaderManager.stop();
        mMessageFetchFragmentManager.stop();

        mMessageFetchHeaderManager.setMessageFetchListener(null);
        mMessageFetchHeaderManager.removeSyncStateListener(this);

        mMessageFetchFragmentManager.setFragmentFetchListener(null);
        mMessageFetchFragmentManager.removeSyncStateListener(this);
    }

    @Override
    public void onSyncCompleted() {
        Timber.tag(TAG).d("onSyncCompleted: ");

        mMessageFetchHeaderManager.onSyncCompleted();
        mMessageFetchFragmentManager.onSyncCompleted();
    }

    /////////////////////////////
    //// Public Methods
    /////////////////////////////


    @Override
    public String stateToString(String indent, boolean showInProgress) {

        // Builds an HTML snippet: green "Running" or blue "Idle", followed by each sub-manager's
        // state indented by two more non-breaking spaces.
        String rowTemplate = "<h4>" + indent + "Fetch State: " + (isRunning() ? "<span style=\"color:green;\">Running</span>" : "<span style=\"color:blue;\">Idle</span>") + "</h4>";
        String state = rowTemplate + "<br>" + mMessageFetchHeaderManager.stateToString(indent + "&nbsp;&nbsp;", showInProgress);
        state += "<br>" + mMessageFetchFragmentManager.stateToString(indent + "&nbsp;&nbsp;", showInProgress);
        return state;
    }

    public void addToFetchPool(String folderName, IndexSet uids, IMAPFolderStatus status, boolean forceRefresh) {
        Timber.tag(TAG).d("    + addToFetchPool to folder " + folderName + " #uids: " + uids.count());
        // The IndexSet is converted to a list for the header pool, and every addition also tries
        // to start fragment fetching.
        mMessageFetchHeaderManager.addToPool(folderName, IndexSetUtils.toList(uids), status, forceRefresh);
        startFetchFragment();
    }

    public void startFetchFragment() {
        //No fetch when forced sync locked
        if (!AbstractSyncManager.isForceLocked() && !mMessageFetchFragmentManager.isRunning() && mMessageFetchFragmentManager.hasUnfetchedFragments()) {
            Timber.tag(TAG).d("addToFetchPool triggers fetch start");
            mMessageFetchFragmentManager.start();
        }
    }

    /////////////////////////////
    //// Implement MessageFetchListener from MessageFetchHeaderManager
    /////////////////////////////
    @Override
    public void onNewMessagesHeaderFetched(String folder, Map<Long, IMAPMessage> messages) {
        Timber.tag(TAG).d("    onNewMessagesHeaderFetched folder: " + folder + " message count: " + messages.size());
        startFetchFragment(); // this also checks if it is not running already
    }

    @Override
    public void onEprivoMessageMoved(String oldFolder, String newFolder, IndexSet missing, Map<Long, Long> uidKeyMapping) {
        // With no listener set, the move event is dropped.
        if (getMessageFetchListener() != null) {
            getMessageFetchListener().onEprivoMessageMoved(oldFolder, newFolder, missing, uidKeyMapping);
        }
    }

    /////////////////////////////
    //// Implement FragmentFetchListener from MessageFetchFragmentManager
    /////////////////////////////

    @Override
    public void onNewFragmentFetched(FetchEprivoAttachmentTask.AttachmentFetchResult fetchResult) {

        Timber.tag(TAG).d("onNewFragmentFetched " + fetchResult.getMessageID());

        if (getMessageFetchListener() != null) {
            // The carrier is looked up again at event time and passed along with the fragment's
            // message id, folder, IMAP flag and raw bytes.
            getMessageFetchListener().onNewFragmentFetched(mCarrierManager.getCarrier(getCarrierId()), fetchResult.getMessageID(), fetchResult.isImapMessage(), fetchResult.getFolder(), fetchResult.getData());
        }
    }

    /////////////////////////////
    //// Implement SyncStateListener
    /////////////////////////////

    @Override
    public void onProgressUpdate(Progress progress, String folderName) {
        // Ignores both arguments and recomputes the overall progress from the current progress of
        // the two sub-managers.
        setProgress(Progress.combine(mMessageFetchHeaderManager.getProgress(), mMessageFetchFragmentManager.getProgress()));
    }

    @Override
    public void onStarted() {
        // Guard so that start notifications from both sub-managers start the base class only once.
        if (!isRunning()) {
            Timber.tag(TAG).d("onStarted triggers start");
            super.start();
        }
    }

    @Override
    public void onStopped() {
        // For a carrier that may not sync, the manager stops at once without looking at pending
        // fragments.
        if (!isAllowedToSync()) {
            super.stop();
            return;
        }
        // While headers are still being fetched, stopping is deferred; the header manager stopping
        // later brings control back here.
        if (mMessageFetchHeaderManager.isRunning()) return;

        doInBackground(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // If no Realm is available, nothing happens and the manager stays running.
                try (Realm realm = getRealmInstance()) {
                    if (realm != null) {


                        long t = System.currentTimeMillis();


                        // The refresh and the pending-download matching happen before the
                        // unfetched check, so that check sees the latest stored state.
                        realm.refresh();
                        mEprivoMessageStoreManager.matchPendingDownloads(realm);

                        boolean hasUnfetched = mMessageFetchFragmentManager.hasUnfetchedFragments();

                        Timber.tag(TAG).d("    onStopped -> hasUnfetched: " + hasUnfetched + " in: " + (System.currentTimeMillis() - t) + " ms on " + Thread.currentThread().getName());

                        // Example: with the force lock set and fragments pending, fetching is not
                        // restarted. The manager then stops only if the fragment fetcher is
                        // already idle.
                        if (!AbstractSyncManager.isForceLocked() && hasUnfetched) {
                            mMessageFetchFragmentManager.start();
                        } else if (!mMessageFetchFragmentManager.isRunning()) {
                            Timber.tag(TAG).d("onStopped");
                            ImapMessageFetchManager.super.stop();
                        }
                    }
                }

            }
        });
    }

    public boolean isAllowedToSync() {
        // With physical separation enabled, every carrier may sync. Otherwise, only carrier ids
        // other than "B" may sync.
        return mUserManager.getUserData().isUsePhysicalSeparation() || !"B".equals(getCarrierId());
    }

    @Override
    public boolean isHeaderFetchRunning() {
        return mMessageFetchHeaderManager.isRunning();
    }

    @Override
    public boolean isFragmentFetchRunning() {
        return mMessageFetchFragmentManager.isRunning();
    }

    public void loadMoreHeader() {
        // The inbox header counter is reset before the header fetch restarts.
        mMessageFetchHeaderManager.resetInboxHeaderCounter();
        mMessageFetchHeaderManager.start();
    }

    /**
     * Receives the events this manager does not handle itself: message moves reported by header
     * fetching, and fragment data from fragment fetching.
     */
    public interface MessageFetchListener {

        void onEprivoMessageMoved(String oldFolder, String newFolder, IndexSet missing, Map<Long, Long> uidKeyMapping);

        void onNewFragmentFetched(Carrier carrier,
                                  final String messageU,
                                  final boolean isImapMessage,
                                  final String folderName,
                                  final byte[] data);
    }

    public MessageFetchListener getMessageFetchListener() {
        return mMessageFetchListener;
    }

    public void setMessageFetchListener(MessageFetchListener messageFetchListener) {
        mMessageFetchListener = messageFetchListener;
    }
}
