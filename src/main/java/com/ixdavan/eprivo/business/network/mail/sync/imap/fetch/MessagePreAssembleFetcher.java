/*
 * Pre-assembles stored messages in the background. Each message id not already in progress becomes
 * an AssembleMessageContentTask in PRE_ASSEMBLE mode, appended to one shared SequenceTask. When a
 * message is parsed, its HTML body is preprocessed off the callback, and for non-private messages
 * the result is saved on the stored record. mMessagesInProgress keeps duplicate ids out across
 * calls. mPreassemblerTask is reused while a run is active, so later calls only append, and the
 * field is cleared when the run completes or fails.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch;

import android.content.Context;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MessagePreAssembleFetcher extends RealmManager {

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    Context mContext;

    /**
     * Null when no run is active; set by the first preAssemble call and reset by the execute
     * subscriber.
     */
    private SequenceTask<AssembleMessageContentTask> mPreassemblerTask;

    /**
     * Ids that are queued or being processed. Access is synchronized on the list, because entries
     * are removed from a background thread.
     */
    private List<String> mMessagesInProgress;

    public MessagePreAssembleFetcher() {
        super();
        EprivoApplication.component().inject(this);
        mMessagesInProgress = new ArrayList<>();
    }

    public void preAssemble(List<EprivoMessage> eprivoMessages) {

        Timber.d("startFetchSummaries() called with: eprivoMessages = [" + eprivoMessages.size() + "]");

        boolean isNewTask = false;
        if (mPreassemblerTask == null) {
            // Work runs on the io scheduler with results observed on the main thread, and the
            // sequence is configured not to finish on error.
            mPreassemblerTask = new SequenceTask<>("Preassembler", Schedulers.io(), AndroidSchedulers.mainThread());
            mPreassemblerTask.setFinishOnError(false);
            isNewTask = true;
        }

        for (EprivoMessage eprivoMessage : eprivoMessages) {
            synchronized (mMessagesInProgress) {
                // Example: calling preAssemble twice with the same message queues it once; the
                // second call skips it until parsing removes the id.
                if (mMessagesInProgress.contains(eprivoMessage.getObjectId())) {
                    continue;
                }
                mMessagesInProgress.add(eprivoMessage.getObjectId());
            }

            boolean voiceMessage = eprivoMessage.isVoiceMessage();

            final AssembleMessageContentTask task = new AssembleMessageContentTask(mContext, EprivoMessageUtils.isIMAP(eprivoMessage), eprivoMessage.getObjectId());
            task.setAssembleMode(AssembleMessageContentTask.Mode.PRE_ASSEMBLE);
            task.setAssembleStateListener(new AssembleMessageContentTask.AssembleStateListener() {
                @Override
                public void onMessageAssembled(byte[] messageData) {

                }

                @Override
                public void onMessageParsed(final ParsedEprivoMessage message) {
                    RxManager.sDoInBackground(new Observable.OnSubscribe<EprivoMessage>() {
                        @Override
                        public void call(Subscriber<? super EprivoMessage> subscriber) {
                            // The HTML is preprocessed inside sDoInBackground rather than on the
                            // callback's thread; the voice flag read earlier is passed through.
                            String preprocessedHtml = MessageBuildUtils.preprocessHTML(mContext, message.getBodyHTML(), message.getAttachments(), true, voiceMessage, false);
                            message.setProcessedBodyHTML(preprocessedHtml);
                            Timber.d("MCVL -> :    Preprocess finsihed for " + task.getObjectId());
                            synchronized (mMessagesInProgress) {
                                // The id is released once the HTML is ready and before it is
                                // saved, so a later call can queue the message again.
                                mMessagesInProgress.remove(task.getObjectId());
                            }

                            try (Realm backgroundRealm = MessagePreAssembleFetcher.this.getRealmInstance()) {
                                // The message is re-read by id in a Realm opened on this
                                // background thread, not taken from the list passed in.
                                EprivoMessage messageToSave = mEprivoMessageStoreManager.getMessage(backgroundRealm, task.getObjectId(), task.isImapMessage());
                                if (messageToSave.isNonPrivateMessage()) {
                                    // The transaction is committed only when beginTransaction
                                    // reports that it opened one.
                                    boolean hasTransaction = beginTransaction(backgroundRealm);
                                    messageToSave.setPreprocessedHtmlBody(preprocessedHtml);
                                    // The fixed version 9 is stored together with the preprocessed
                                    // HTML.
                                    messageToSave.setPreprocessedHtmlVersion(9);
                                    if (hasTransaction) commitTransaction(backgroundRealm);
                                }
                            }

                        }
                    });
                }

                @Override
                public void onInferMissingMessageStarted() {

                }

                @Override
                public void onInferMissingMessageProgressUpdate(String message) {

                }

                @Override
                public void onInferMissingMessageFailed() {

                }
            });
            mPreassemblerTask.add(task);
        }

        // Only the call that created the task executes it; later calls just add to the running
        // sequence.
        if (isNewTask) {
            mPreassemblerTask.execute(new Subscriber<AssembleMessageContentTask>() {
                @Override
                public void onCompleted() {
                    // Clearing the field lets the next preAssemble call create and execute a new
                    // sequence.
                    mPreassemblerTask = null;
                }

                @Override
                public void onError(Throwable e) {
                    mPreassemblerTask = null;
                }

                @Override
                public void onNext(AssembleMessageContentTask assembleMessageContentTask) {

                }
            });
        }
    }
}
