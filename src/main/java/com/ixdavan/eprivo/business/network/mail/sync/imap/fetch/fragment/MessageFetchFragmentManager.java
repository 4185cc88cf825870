/*
 * Downloads pending message fragments for one carrier, one at a time, in a self-chaining loop.
 * start calls onFetchNext, which asks FolderSyncStateManager for the next unfetched (folder, uid)
 * pair, skipping recently fetched keys. It then runs a FetchEprivoAttachmentTask once the carrier
 * token is fresh. onNext deletes the matching PendingDownload, updates timing statistics and
 * notifies the listener. onCompleted and onError each call onFetchNext again until nothing is
 * left, the manager stops, or it is force-locked. A non-empty mMessageFetchInProgressSummary marks
 * a fetch in flight and blocks a second one. Failures are counted per message, and after repeated
 * failures its pending download is deleted or annotated. stateToString renders this state as HTML.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment;

import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.error.EprivoSyncException;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.AbstractSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.PendingDownload;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.libmailcore.MessageHeader;
import com.libmailcore.MessageParser;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

public class MessageFetchFragmentManager extends AbstractSyncManager {

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;

    @Inject
    FolderSyncStateManager mFolderSyncStateManager;

    @Inject
    CarrierManager mCarrierManager;

    /**
     * Carrier user name; every store, folder and carrier lookup in this class is keyed by it.
     */
    private final String mCarrierId;
    /**
     * Refreshed on every onFetchNext call; it is read only for the remaining-count log line in
     * onCompleted.
     */
    private int mNrOfRemainingItems;
    /**
     * Keys of recently fetched pending downloads, passed to getNextUnFetchedMessage as the list to
     * skip. It is capped at 7 entries in onNext and emptied by onSyncCompleted.
     */
    private List<String> mAlreadyFetchedPendingMessages;

    /**
     * Non-empty while a fetch is in flight. It is set in onFetchNext and cleared on completion, on
     * error, when there is no IMAP session, and in the second runWithFreshToken callback.
     */
    private String mMessageFetchInProgressSummary;

    /**
     * Fetch statistics: times in milliseconds, sizes in bytes, speed in bytes per second; all are
     * updated only in onNext.
     */
    private int mAvgFetchTime;
    private int mLastFetchTime;
    private int mTotalNumberOfFetches;
    private long mTotalNumberOfFetchedBytes;
    private long mCurrentFetchTS;
    private int mAvgSpeed;

    private FragmentFetchListener mFrgamentFetchListener;

    /**
     * mMessageWithError is the (folder, uid) pair that last failed, and mErrorCount counts its
     * repeat failures; a count of 2 triggers cleanup of its pending download.
     */
    private int mErrorCount;
    private Pair<String, Long> mMessageWithError;

    private String TAG = "MessageFetchFragmentManager";
    public MessageFetchFragmentManager(Carrier carrier) {
        // The tag combines the hidden form of the user name with a random number from 0 to 999, so
        // two managers for the same account log under different tags.
        TAG = "ESYNC_FETCH_FRAGM._" + TAG + " " + RegexUtils.emailToHiddenForm(carrier.getUserName()) + " " +(int)(Math.random() * 1000);
        // Injection fills the @Inject fields before init, and before anything else that uses them.
        EprivoApplication.component().inject(this);
        mCarrierId = carrier.getUserName();
        init();
    }

    @Override
    public void init() {
        super.init();
        // Each init starts with an empty skip list.
        mAlreadyFetchedPendingMessages = new ArrayList<>();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void start() {
        // Guards against a second start; only the first start kicks off the fetch loop.
        if (!isRunning()) {
            super.start();
            Timber.i("Start");
            onFetchNext();
        } else {
            Timber.d("Already started: " );
        }
    }

    @Override
    public void stop() {
        Timber.i("Stop");
        super.stop();
    }

    @Override
    public void onSyncCompleted() {
        // Emptying the skip list makes recently fetched messages eligible again after a sync
        // completes.
        mAlreadyFetchedPendingMessages.clear();
    }

    @Override
    public String stateToString(String marker, boolean showAll) {

        // All output goes through the single builder in colonString[0].
        final StringBuilder[] colonString = {new StringBuilder("<h5>" + marker + "Fetch fragment State: ").append(
                isRunning() ? "<span style=\"color:green;\">Running</span>" : "<span style=\"color:blue;\">Idle</span>")};
        // With showAll false, the header closes at once and detailed lines follow. With showAll
        // true, only the header is written, and it closes at the end with the pending total.
        if (!showAll) {
            colonString[0].append("</h5>");
        }

        int nrOfPendingMessages = 0;

        // The Realm instance is closed when this block ends, after all counts are read.
        try (Realm realm = getRealmInstance()) {

            // With no carrier for this id, no counts or statistics are written.
            Carrier carrier = mCarrierManager.getCarrier(mCarrierId);

            if (carrier != null) {

                if (!showAll) {
                    colonString[0].append("<br>")
                            .append(marker)
                            .append("&nbsp;&nbsp;Remaining: ")
                            .append(mEprivoMessageStoreManager.getAllPendingDownoads(realm, mCarrierId, false).size()); //TODO add error pendings
                }


                // For each folder in the sync state pool, the call with false gives the pending
                // count and the call with true gives the count shown as "err".
                for (String currentFolder : mFolderSyncStateManager.getFolderSyncStatePool(mCarrierId).keySet()) {
                    int nrOfCurrentFolder = mEprivoMessageStoreManager.getPendingDownload(realm, mCarrierId, currentFolder, false).size();
                    int nrExOfCurrentFolder = mEprivoMessageStoreManager.getPendingDownload(realm, mCarrierId, currentFolder, true).size();

                    // Only the non-error counts go into the PD total shown in the showAll header.
                    nrOfPendingMessages += nrOfCurrentFolder;

                    if (!showAll) {
                        colonString[0].append("<br>")
                                .append(marker)
                                .append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
                                .append(currentFolder)
                                .append(" pend: ")
                                .append(nrOfCurrentFolder)
                                .append(", err: ")
                                .append(nrExOfCurrentFolder);
                    }

                }

                if (!showAll) {
                    colonString[0].append("<br>")
                            .append(marker)
                            .append("&nbsp;&nbsp;Last fetch time: ")
                            .append(mLastFetchTime)
                            .append("ms");

                    colonString[0].append("<br>")
                            .append(marker)
                            .append("&nbsp;&nbsp;Avg  fetch time: ")
                            .append(mAvgFetchTime)
                            .append("ms");

                    colonString[0].append("<br>")
                            .append(marker)
                            .append("&nbsp;&nbsp;Total nr. fetches: ")
                            .append(mTotalNumberOfFetches);


                    colonString[0].append("<br>")
                            .append(marker)
                            .append("&nbsp;&nbsp;Total fetched size : ")
                            .append(FileUtils.readableFileSize(mTotalNumberOfFetchedBytes));

                    // mAvgSpeed is in bytes, so "/s" yields a readable rate.
                    colonString[0].append("<br>")
                            .append(marker)
                            .append("&nbsp;&nbsp;Fetch speed: ")
                            .append(FileUtils.readableFileSize(mAvgSpeed)).append("/s");
                }
            }


        }

        // The in-progress line appears only while a fetch is running. It adds the current and
        // total progress of the last task, if one exists.
        if (!TextUtils.isEmpty(mMessageFetchInProgressSummary) && !showAll) {
            colonString[0].append("<br>")
                    .append(marker)
                    .append("&nbsp;&nbsp;In progress: ")
                    .append(mMessageFetchInProgressSummary)
                    .append(mFetchEprivoAttachmentTask != null ? "<br>&nbsp;&nbsp;" + marker + "&nbsp;&nbsp;" +FileUtils.readableFileSize(mFetchEprivoAttachmentTask.getCurrentProgress())+ "/" + FileUtils.readableFileSize(mFetchEprivoAttachmentTask.getTotalProgress()) : "");
        }

        // Closes the compact header opened above, adding the summed pending count.
        if (showAll) {
            colonString[0].append(" (PD: ")
                    .append(nrOfPendingMessages)
                    .append(")</h5>");
        }

        return colonString[0].toString();

    }


    /**
     * Most recently created task. It stays set after completion and feeds the progress line in
     * stateToString.
     */
    private FetchEprivoAttachmentTask mFetchEprivoAttachmentTask;



    private void onFetchNext() {

        // Only one fetch may be in flight; callers that arrive while the summary is set are
        // ignored.
        if (!TextUtils.isEmpty(mMessageFetchInProgressSummary)) {
            Timber.w("onFetchNext another message fetch in progress: " + mMessageFetchInProgressSummary);
            return;
        }

        // The pair holds the folder in first and the uid in second, as the summary string shows.
        Pair<String, Long> nextMessageToFetch =
                mFolderSyncStateManager.getNextUnFetchedMessage(mCarrierId, mEprivoMessageStoreManager, mAlreadyFetchedPendingMessages);

        try (Realm realm = getRealmInstance()) {
            // Counted on every step, even when nothing is left to fetch.
            mNrOfRemainingItems = mEprivoMessageStoreManager.getAllPendingDownoads(realm, mCarrierId, false).size();
        }

        if (nextMessageToFetch == null) {
            Timber.d("    Nothing to fetch    : ");
            // An empty queue ends the loop; a later start begins it again.
            stop();
        } else {
            Timber.d("    Next message : " + nextMessageToFetch);
             // create a task with type, folder and uid. Then execute()

            mCurrentFetchTS = System.currentTimeMillis();
            // Setting the summary here blocks reentry before the asynchronous token step runs.
            mMessageFetchInProgressSummary = "Uid: " + nextMessageToFetch.second + " folder " + nextMessageToFetch.first;


            Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
            // The first lambda runs the fetch. The second clears the summary and stops, so the
            // manager is never left marked busy.
            mCarrierManager.runWithFreshToken(carrier, () -> {
                //verificare erori trasmissione fara de failed totale
                if (mMessageWithError != null && !mMessageWithError.equals(nextMessageToFetch)) {

                    Timber.d("reset error count");
                    //viene dintr-un alt messaj
                    mMessageWithError = null;
                    mErrorCount = 0;
                }

                // With no IMAP session nothing is fetched; the summary is cleared and the manager
                // stops, so a later start can fetch again.
                if (mCarrierManager.getImapSession(mCarrierManager.getCarrier(mCarrierId)) != null) {



                    // The last argument is true unless the folder is the carrier's sent folder;
                    // the same flag is used for the token lookup on errors.
                    mFetchEprivoAttachmentTask = new FetchEprivoAttachmentTask(FetchEprivoAttachmentTask.Mode.SAVE_AND_UPDATE_HEADERS, mCarrierId, nextMessageToFetch.first, nextMessageToFetch.second, !mFolderSyncStateManager.isSentFolder(mCarrierId,nextMessageToFetch.first));

                    mFetchEprivoAttachmentTask.execute(new Subscriber<FetchEprivoAttachmentTask.AttachmentFetchResult>() {
                        @Override
                        public void onCompleted() {

                            // The summary must be cleared before chaining, or onFetchNext would
                            // treat the finished fetch as still running and return.
                            mMessageFetchInProgressSummary = null;
                            if (!isForceLocked() && MessageFetchFragmentManager.this.isRunning()) {
                                Timber.d("on fetch completed: " + mTotalNumberOfFetches);
                                Timber.d("on fetch remaining: " + (mNrOfRemainingItems - 1));
                                onFetchNext();
                            } else {
                                stop();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d("onError: " + e + " Folder: " + nextMessageToFetch.first + " uid " + nextMessageToFetch.second);
                            e.printStackTrace();



                            // error type 3000: the message is in the wrong folder
                            if (e instanceof EprivoSyncException && ((EprivoSyncException)e).getType() == 3000) {
                                // para skip next times
                                mErrorCount = 2;
                                // Setting the count to 2 reaches the cleanup threshold
                                // immediately, so the pending download for a misplaced message is
                                // handled at once rather than retried.
                                mMessageFetchInProgressSummary = null;
                                Timber.d("Skipping message because it is in wrong folder: ");
                            } else {
                                mMessageFetchInProgressSummary = null;
                                // The first failure of a message records it with count 0, the
                                // second gives 1 and the third gives 2, which reaches the
                                // threshold. This matches the "Tried 3 times" note.
                                if (mMessageWithError != null && nextMessageToFetch.equals(mMessageWithError)) {
                                    if (nextMessageToFetch.equals(mMessageWithError)) {
                                        mErrorCount++;
                                    }
                                } else {
                                    mMessageWithError = nextMessageToFetch;
                                    mErrorCount = 0;
                                }
                            }

                            // Cleanup and the next step of the loop both run inside
                            // doInBackground, on a freshly opened Realm instance.
                            doInBackground(asyncBackgroundTaskRealm -> {
                                if (mErrorCount >= 2) {
                                    try (Realm realm = getRealmInstance()) {
                                        PendingDownload pdToRemove = mEprivoMessageStoreManager.getPendingDownload(realm, mCarrierId, nextMessageToFetch.first, nextMessageToFetch.second);
                                        if (pdToRemove != null) {

                                            // The commit is made only when this call opened the
                                            // transaction.
                                            boolean isTransactionStarted = beginTransaction(realm);
                                            // Error types 1000 and 3000 delete the pending
                                            // download without further checks.
                                            if (e instanceof EprivoSyncException && ((((EprivoSyncException)e).getType() == 1000 ||
                                                    ((EprivoSyncException)e).getType() == 3000))) {
                                                Timber.d("Pending download deleted: " + pdToRemove);
                                                pdToRemove.deleteFromRealm();
                                            } else {
                                                Timber.w("onError: downloading message. Tried 3 times.");
                                                // For other errors the note is set first, then the
                                                // stored raw data is parsed to read the
                                                // X-Eprivo-Token header.
                                                pdToRemove.setNotes("Error: downloading message. Tried 3 times.");
                                                try {

                                                    MessageParser messageParser = MessageParser.messageParserWithData(pdToRemove.getData());
                                                    MessageHeader header = messageParser.header();
                                                    String token = header.extraHeaderValueForName("X-Eprivo-Token");

                                                    // With a token, the pending download is deleted only
                                                    // if the stored message is IMAP with status DELETED
                                                    // or EXPIRED, or SMTP with status DELETED. Otherwise
                                                    // it is kept with the note.
                                                    if (!TextUtils.isEmpty(token)) {

                                                        token = token.trim();

                                                        EprivoMessage collidedMessage = mEprivoMessageStoreManager.getMessage(realm, token, !mFolderSyncStateManager.isSentFolder(mCarrierId,nextMessageToFetch.first));

                                                        if (EprivoMessageUtils.isIMAP(collidedMessage)) {

                                                            Timber.w("onError: we have an IMAP message " + collidedMessage + " which can be associated with  " + pdToRemove);

                                                            if (collidedMessage.getEnumStatus() == IMAPStatus.DELETED || collidedMessage.getEnumStatus() == IMAPStatus.EXPIRED) {
                                                                // we have a message in storage
                                                                Timber.w("We can delete  " + pdToRemove);
                                                                pdToRemove.deleteFromRealm();
                                                            }

                                                        }  else if (EprivoMessageUtils.isSMTP(collidedMessage)) {
                                                            Timber.w("onError: we have an SMTP message " + collidedMessage + " which can be associated with  " + pdToRemove);

                                                            if (collidedMessage.getEnumStatus() == SMTPStatus.DELETED) {
                                                                // we have a message in storage
                                                                Timber.w("We can delete  " + pdToRemove);
                                                                pdToRemove.deleteFromRealm();
                                                            }
                                                        }

                                                    } else {
                                                        // A message with no token header has nothing to
                                                        // match against, so its pending download is deleted.
                                                        pdToRemove.deleteFromRealm();
                                                    }

                                                } catch (Exception reqParseException) {
                                                    // A parse failure leaves the note set and the record
                                                    // in place; the transaction is still committed
                                                    // below.
                                                    reqParseException.printStackTrace();
                                                }

                                            }

                                            if (isTransactionStarted) commitTransaction(realm);

                                        }
                                    }
                                } else {
                                    Timber.d("onError Retry: " + mErrorCount);
                                }

                                // Like onCompleted, this path continues only while running and
                                // not force-locked.
                                if (!isForceLocked() && MessageFetchFragmentManager.this.isRunning()) {
                                    onFetchNext();
                                } else {
                                    stop();
                                }
                            });

                        }

                        @Override
                        public void onNext(FetchEprivoAttachmentTask.AttachmentFetchResult attachmentFetchResult) {
                            Timber.i("Fetched " + attachmentFetchResult);

                            mFetchEprivoAttachmentTask.disposeAttachmentFetchResult();

                            try (Realm realm = getRealmInstance()) {


                               // The pending download for the fetched pair is deleted in its own
                               // transaction; a failure here is only printed and does not stop the
                               // loop.
                               PendingDownload pd = mEprivoMessageStoreManager.getPendingDownload(realm, mCarrierId, nextMessageToFetch.first, nextMessageToFetch.second);


                                if (pd != null) {
                                    try {
                                        Timber.d("PendingDownload is removed " + pd);

                                        boolean isTransactionStarted = beginTransaction(realm);
                                        pd.deleteFromRealm();
                                        if (isTransactionStarted) commitTransaction(realm);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();;
                                    }
                                }

                            }

                            // The key is recorded without duplicates so the next query skips it.
                            if (!mAlreadyFetchedPendingMessages.contains(attachmentFetchResult.getPendingDownloadKey())) {
                                mAlreadyFetchedPendingMessages.add(attachmentFetchResult.getPendingDownloadKey());
                            }

                            // Only the 7 newest keys are kept: adding an eighth drops the oldest,
                            // at index 0.
                            if (mAlreadyFetchedPendingMessages.size() > 7) {
                                mAlreadyFetchedPendingMessages.remove(0);
                            }

                            if (mFrgamentFetchListener != null) {
                                mFrgamentFetchListener.onNewFragmentFetched(attachmentFetchResult);
                            }

                            try {
                                mLastFetchTime = (int) (System.currentTimeMillis() - mCurrentFetchTS);
                                // Running average using the pre-increment. With 2 earlier fetches
                                // averaging 300 ms and a new one of 600 ms, the result is
                                // (2*300+600)/3 = 400, and the count becomes 3. Integer division
                                // truncates.
                                mAvgFetchTime = (mTotalNumberOfFetches * mAvgFetchTime  + mLastFetchTime) / ++mTotalNumberOfFetches;
                                mTotalNumberOfFetchedBytes = mTotalNumberOfFetchedBytes + attachmentFetchResult.getData().length;
                                // Total bytes divided by about the total seconds spent: 1,200,000
                                // bytes over 3 fetches averaging 400 ms gives 1,200,000/(3*0.4) =
                                // 1,000,000 B/s. An average of 0 ms makes the float quotient
                                // infinite, and the int cast then gives Integer.MAX_VALUE.
                                mAvgSpeed = (int) (mTotalNumberOfFetchedBytes/ (mTotalNumberOfFetches * (mAvgFetchTime/1000f)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                } else {
                    mMessageFetchInProgressSummary = null;
                    stop();
                }
            }, () -> {
                // Same cleanup as the no-session branch, so a later start can fetch again.
                mMessageFetchInProgressSummary = null;
                stop();
            });


        }

    }

    public boolean hasUnfetchedFragments() {
        // Uses the same query and skip list as onFetchNext, but a force-locked manager always
        // reports nothing to fetch.
        return !isForceLocked() &&
               mFolderSyncStateManager.getNextUnFetchedMessage(mCarrierId, mEprivoMessageStoreManager, mAlreadyFetchedPendingMessages) != null;
    }

    public interface FragmentFetchListener {
        /**
         * Called once for each successfully fetched fragment, after its pending download has been
         * deleted.
         */
        void onNewFragmentFetched(FetchEprivoAttachmentTask.AttachmentFetchResult fragment);

    }

    public void setFragmentFetchListener(FragmentFetchListener frgamentFetchListener) {
        // Only one listener is held; passing null stops notifications, since onNext checks for
        // null.
        mFrgamentFetchListener = frgamentFetchListener;
    }
}
