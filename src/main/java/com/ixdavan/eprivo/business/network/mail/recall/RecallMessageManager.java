/*
 * Recalls sent messages as a loop that restarts itself on the io scheduler, then clears expired
 * messages from the inbox. Each pass sends any RECALL_IN_PROGRESS messages to the recall service
 * and then handles one PENDING_MARK_AS_RECALL message; only when no such message is left does it
 * turn to expired inbox tokens, a path that ends in stop(). The status of each message in Realm is
 * the state shared between passes, so a pass that fails leaves that status for the next start() to
 * pick up. A sent message is recalled by deleting any shared-link S3 object, fetching each
 * fragment, rebuilding it as a "[RECALLED]" copy and appending that copy over IMAP or to S3. The
 * old fragment is deleted only after the append succeeds.
 */
package com.ixdavan.eprivo.business.network.mail.recall;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.AbstractMessageManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessageOperationParams;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.libmailcore.Attachment;
import com.libmailcore.IMAPAppendMessageOperation;
import com.libmailcore.MailException;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageParser;
import com.libmailcore.OperationCallback;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/*
Sends the recall requests for sent messages, replaces their fragments with recalled ones and updates the recall
status in the db. Afterwards it handles the expired messages received in the inbox.
 */
public class RecallMessageManager extends AbstractMessageManager {

    private static final String TAG = "RecallMessageManager";

    @Inject
    EprivoCache mEprivoCache;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    UserManager mUserManager;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    Context mContext;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    public RecallMessageManager() {
        super();

        EprivoApplication.component().inject(this);
    }

    /**
     * A second call while running only logs, so callers such as startRecallingMarkedMessagesSync
     * can call start() without beginning a second loop; super.start() runs before startRecall(),
     * which checks isRunning().
     */
    @Override
    public void start() {
        if (!isRunning()) {
            super.start();

            startRecall();
        }else {
            Timber.d("Recall manager was already running: ");
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * One pass of the loop; it returns at once when the manager is not running, so a pass reached
     * after stop() does nothing.
     */
    private void startRecall() {
        if (!isRunning()) {
            return;
        }

        // Runs in background
        doInBackground(subscriber -> {
            // A Realm is opened inside the background task because Realm instances are confined to
            // the thread that opened them.
            try (Realm realm = getRealmInstance()){

                // MARK: Recall messages that were already sent

                Timber.d("Check Sent messages to be recalled");

                // PENDING_MARK_AS_RECALL is set only after the service accepted the recall, so
                // these messages still need their fragments replaced; RECALL_IN_PROGRESS messages
                // have not yet been accepted by the service.
                RealmResults<EprivoSMTPMessage> markedSentMessages = mEprivoMessageStoreManager.getSMTPMessageWithStatus(realm, SMTPStatus.PENDING_MARK_AS_RECALL);

                // MARK: Start recalling selected messages
                RealmResults<EprivoSMTPMessage> selectedSentMessagesForRecall = mEprivoMessageStoreManager.getSMTPMessageWithStatus(realm, SMTPStatus.RECALL_IN_PROGRESS);

                // Messages still waiting for the service request go first; if the request fails
                // they keep RECALL_IN_PROGRESS and are sent again on a later pass.
                if (selectedSentMessagesForRecall.size() > 0) {
                    startRecallingMarkedMessagesSync(realm);
                }

                // Only the first pending message is handled in this pass; its completion calls
                // startRecall() again, so messages are processed one at a time until this query is
                // empty and the inbox side runs.
                if (markedSentMessages.size() > 0) {
                    startRecall(markedSentMessages.get(0).getObjectId());
                } else {
                    startHandleRecalledInboxMessages();
                }
            }
        }, Schedulers.io());
    }

    /**
     * Entry point for user-selected sent messages; only their ids are carried into the background
     * task, which re-reads each message from its own Realm.
     */
    public void recallMessages(List<ISMTPMessage> messages) {
        Timber.d("Start recallMessages: " + messages);

        final List<String> messagesId = new ArrayList<>();
        for (ISMTPMessage smtpMessage : messages) {
            messagesId.add(smtpMessage.getObjectId());
        }

        doInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()){

                // All selected messages are marked RECALL_IN_PROGRESS in one transaction, so if
                // the service call below fails they are still found by the next startRecall pass.
                beginTransaction(realm);
                for (String id : messagesId) {
                    mEprivoMessageStoreManager.getSMTPMessage(realm, id).setStatus(SMTPStatus.RECALL_IN_PROGRESS.getName());
                }
                commitTransaction(realm);

                // This method does not check isRunning(); on a successful request the sync call
                // invokes start(), which begins the loop if it is not already running.
                startRecallingMarkedMessagesSync(realm);
            }
        }, Schedulers.io());
    }

    /**
     * Sends one synchronous request for all RECALL_IN_PROGRESS messages, grouped by
     * getRecallMapString into a map of string lists. Only a non-null response whose getSuccess()
     * is true moves them to PENDING_MARK_AS_RECALL. A null or unsuccessful response, or an
     * EprivoNativeException, leaves their status unchanged. Both callers run it on the io
     * scheduler because the request blocks.
     */
    private void startRecallingMarkedMessagesSync(Realm realm) {
        RealmResults<EprivoSMTPMessage> markedSentMessage = mEprivoMessageStoreManager.getSMTPMessageWithStatus(realm, SMTPStatus.RECALL_IN_PROGRESS);
        try {
            Map<String, List<String>> requestMap = EprivoMessageUtils.getRecallMapString(markedSentMessage);
            Response response = RemoteServicesManager.getInstance().requestRecallFromServiceSync(mContext, requestMap);
            if (response != null && response.getSuccess()) {
                // Unlike the other transactions in this class, the commit here is gated on the
                // flag returned by beginTransaction.
                boolean performedTransaction = beginTransaction(realm);
                for (EprivoSMTPMessage smtpMessage : markedSentMessage) {
                    smtpMessage.setStatus(SMTPStatus.PENDING_MARK_AS_RECALL.toString());
                }
                if (performedTransaction) {
                    commitTransaction(realm);
                }

                // From recallMessages this starts the loop; from startRecall the manager is
                // already running, so this call only logs.
                start();
            }
        } catch (EprivoNativeException e) {
            // todo: show error to user
            e.printStackTrace();
        }
    }

    /**
     * Recalls one sent message end to end. Its status and carrier ids are read in a short-lived
     * Realm and a fresh token is obtained for both carriers. A SequenceTask then removes any
     * shared-link S3 object and fetches each fragment. onNext rewrites and appends each fetched
     * fragment, and onCompleted marks the message RECALLED and continues the loop.
     */
    private void startRecall(String messageObjectId) {
        Timber.d("    start recall sent message: " + messageObjectId);

        String carrierAId;
        String carrierBId;

        // Mark message as pending recall
        try (Realm realmInstance = getRealmInstance()) {
            EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realmInstance, messageObjectId);
            beginTransaction(realmInstance);
            smtpMessage.setStatus(SMTPStatus.PENDING_MARK_AS_RECALL.getName());
            commitTransaction(realmInstance);

            // The carrier ids are copied into locals so they stay usable after this Realm closes,
            // by runWithFreshtoken and by the fetch tasks.
            carrierAId = smtpMessage.getFragmentACarrierId();
            carrierBId = smtpMessage.getFragmentBCarrierId();
        }

        mCarrierManager.runWithFreshtoken(new Pair<>(carrierAId, carrierBId), () -> {

            // The message is read again from a new Realm because the one above is already closed.
            try (Realm realmInstance = getRealmInstance()) {
                EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realmInstance, messageObjectId);

                beginTransaction(realmInstance);
                smtpMessage.setStatus(SMTPStatus.PENDING_MARK_AS_RECALL.getName());
                commitTransaction(realmInstance);

                Timber.d("    Fetching the attachment...");

                SequenceTask task = new SequenceTask<>("RecallMessagesTask", Schedulers.io(), Schedulers.io());
                // A one-element array lets the anonymous tasks and the subscriber share a flag
                // they can change, which a captured local boolean cannot be; it is set when
                // removing a shared-link S3 object throws.
                final boolean[] s3RemoveFailed = {false};

                // The params stored on the message choose the path: with an S3 object path the
                // shared-link object is deleted directly; otherwise the next tasks look for the
                // same params in a header of the cached message.
                NonEprivoLinkParameters parameters = NonEprivoLinkParameters.fromJSON(smtpMessage.getNonEprivoLinkParams());

                if (parameters != null && !TextUtils.isEmpty(parameters.getS3ObjectFullPath())) {
                    // Non-Eprivo link sending method
                    task.add(new Task() {
                        @Override
                        protected void doExecute() {
                            try {
                                S3Helper s3helper = new S3Helper();
                                s3helper.remove(parameters.getS3Bucket(), parameters.getS3ObjectFullPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                                s3RemoveFailed[0] = true;
                            }

                            // onCompleted is reached whether or not remove threw, so the sequence
                            // goes on to the fetch tasks; the failure travels only through
                            // s3RemoveFailed.
                            onCompleted();
                        }
                    });
                } else {

                    // Content is assembled only when it is not already cached, because the next
                    // task reads the parsed message from mEprivoCache.
                    if (!mEprivoCache.containsCache(smtpMessage, true)) {
                        task.add(new AssembleMessageContentTask(mContext, false, messageObjectId));
                    }

                    // Get Non-Eprivo s3 parameter for the case that the sent message is a non-Eprivo link if they could be different from the S3Object
                    task.add(new Task() {
                        @Override
                        protected void doExecute() {
                            try {
                                // Errors before the remove call, such as a failed decode, are only
                                // logged and let the recall complete. Anything thrown inside the
                                // inner try around remove sets s3RemoveFailed, including a null
                                // parameters object from fromJSON.
                                ParsedEprivoMessage cachedMessage = mEprivoCache.getFromCache(messageObjectId, false, true);
                                if (cachedMessage != null) {
                                    if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-S3-Params-NonEprivo", cachedMessage)) {
                                        String headerValue = cachedMessage.getHeader().extraHeaderValueForName("X-Eprivo-S3-Params-NonEprivo");
                                        String decodedValue = StringUtils.fromBase64(headerValue);
                                        NonEprivoLinkParameters parameters = NonEprivoLinkParameters.fromJSON(decodedValue);

                                        // Handle Non-Eprivo post recall (when sending Non-Eprivo link) -> Delete the S3 object created when sending the message
                                        S3Helper s3helper = new S3Helper();
                                        try {
                                            s3helper.remove(parameters.getS3Bucket(), parameters.getS3ObjectFullPath());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            s3RemoveFailed[0] = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            onCompleted();
                        }
                    });
                }

                // A fetch task is always added for carrier A, and one for carrier B only when the
                // message is fragmented; both save the data for use in onNext below.
                task.add(new FetchEprivoAttachmentTask(FetchEprivoAttachmentTask.Mode.SAVE_ONLY,
                        carrierAId, smtpMessage));
                if (smtpMessage.isFragmented()) {
                    task.add(new FetchEprivoAttachmentTask(FetchEprivoAttachmentTask.Mode.SAVE_ONLY,
                            carrierBId, smtpMessage));
                }
                task.setFinishOnError(false);
                task.execute(new Subscriber<Task>() {
                    @Override
                    public void onCompleted() {
                        // A leftover shared-link object blocks the recall: the message stays
                        // PENDING_MARK_AS_RECALL and the manager stops, so a later start() picks
                        // it up again.
                        if (s3RemoveFailed[0]) {
                            Timber.e("Recall not completed: shared link object was not removed");
                            stop();
                            return;
                        }
                        // Schedule start again to keep removing recalled messages
                        try (Realm realm = getRealmInstance()) {
                            EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm, messageObjectId);
                            beginTransaction(realm);
                            // The IMAP append started from onNext is posted to the UI thread with
                            // its own callback, so this status change does not wait for it.
                            smtpMessage.setStatus(SMTPStatus.RECALLED.getName());
                            smtpMessage.setRecalledSince(new Date());
                            commitTransaction(realm);

                            // The broadcast carries the object id, and setPackage limits it to
                            // receivers in this app's own package; the cached content of the
                            // message is dropped right after.
                            Intent intent = new Intent("app.message.changed");
                            intent.putExtra("message.object_id", smtpMessage.getObjectId());
                            intent.setPackage(mContext.getPackageName());
                            mContext.sendBroadcast(intent);

                            mEprivoCache.removeFromCache(smtpMessage.getObjectId(), true);
                            Timber.i("Recall completed with success: " + smtpMessage);
                            mAnalyticsManager.track(AnalyticsManager.Event.DID_RECALL);
                        }

                        // Continues with the next PENDING_MARK_AS_RECALL message, or with the
                        // inbox side when none remain.
                        startRecall();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // TODO: remove error message or handle error messages
                        Timber.e("Recall completed with error: " + e.getMessage());
                        // An error stops the manager without changing the status, leaving the
                        // message for a later start().
                        stop();
                    }

                    @Override
                    public void onNext(Task task) {
                        // The S3 and assemble tasks also pass through onNext; only fetch tasks
                        // carry fragment data, so only they are handled.
                        if (task instanceof FetchEprivoAttachmentTask) {

                            try (Realm realm = getRealmInstance()) {
                                EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm, messageObjectId);

                                // TODO - this should be extracted into a separate method to reduce code duplications
                                String carrierId = ((FetchEprivoAttachmentTask) task).getCarrierId();
                                Carrier carrier = mCarrierManager.getCarrier(carrierId);

                                Timber.d("    Attachment fetched successfully for : " + carrier);
                                Timber.d("    Creating new attachment : " + carrier);

                                // The result is read before disposeAttachmentFetchResult is called
                                // on the task, and this local reference is used for the rest of
                                // the block.
                                FetchEprivoAttachmentTask.AttachmentFetchResult result = ((FetchEprivoAttachmentTask) task).getAttachmentFetchResult();
                                ((FetchEprivoAttachmentTask) task).disposeAttachmentFetchResult();

                                // The masked subject gets the "[RECALLED]" prefix and is checked
                                // for an existing one. A null return means the inner attachment
                                // could not be rebuilt, and nothing is appended for this carrier.
                                byte[] data = createMarkedRecalledMessageToAppend(MessageBuildUtils.getMaskedSubject(smtpMessage.getSubject(), smtpMessage.getMessageIdToken(), true, true), result.getData());

                                if (data != null) {
                                    // Virtual-address carriers keep fragments in S3, so the copy
                                    // is uploaded there and the old key deleted; other carriers
                                    // get an IMAP append into the folder the fragment came from.
                                    if (!EprivoMessageUtils.isVirtualAddress(carrierId)) {
                                        // Append new fragment back
                                        appendImapRecalledFragment((FetchEprivoAttachmentTask) task, carrierId, carrier, result, data);
                                    } else {
                                        // VA
                                        appendS3Fragment((FetchEprivoAttachmentTask) task, carrierId, data, smtpMessage.getS3Object().getS3Bucket(), smtpMessage.getS3Object().getS3Key());
                                    }
                                } else {
                                    Timber.e("    Attachment creation failed");
                                }
                            }
                        }
                    }
                });
            }
        }, () -> {
            Timber.e(new Exception("Fetch token failed during recall"), "startRecall: unable to fetch token");
        });
    }

    /**
     * The rebuilt fragment is written to a temporary file named after the message id plus
     * ".content", because the params take a file path. It is appended to the carrier's default
     * sent folder with the "-Recalled" suffix and privatized set. The old key is deleted only in
     * onCompleted, so a failed append leaves the original S3 object in place; errors are only
     * logged.
     */
    private void appendS3Fragment(FetchEprivoAttachmentTask task, String carrierId, byte[] data, String s3Bucket, String s3FragmentKey) {
        String messageId = task.getObjectId();

        File file = FileUtils.createTemporaryFile(mContext, messageId + ".content", data);

        AppendVAMessageOperationParams params = new AppendVAMessageOperationParams(messageId, false,
                file.getAbsolutePath(), carrierId, null,
                mFolderSyncStateManager.getDefaultSentFolder(carrierId));

        EprivoOperation appendOperation = new EprivoOperation(EprivoOperation.Type.APPEND_EPRIVO_VA_MESSAGE_FRAGMENT.getType());
        params.setUpdateMessage(true);
        params.setSuffix("-Recalled");
        params.setPrivatized(true);
        appendOperation.setOperationParams(params);

        try {
            //noinspection unchecked
            EprivoOperation.buildPlugin(appendOperation).execute(new Subscriber() {
                @Override
                public void onCompleted() {
                    Timber.d("    S3 Append done without errors.");

                    // deleteMessages takes a map from bucket to keys; here it holds one entry, the
                    // fragment's bucket mapped to a list with its single old key.
                    HashMap<String, List<String>> objectsToBeDeleted = new HashMap<>();

                    objectsToBeDeleted.put(s3Bucket, Collections.singletonList(s3FragmentKey));
                    mVirtualAddressManager.deleteMessages(objectsToBeDeleted);
               }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "onError: e");
                }

                @Override
                public void onNext(Object o) {
                    // nothing to do
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mail-core append is created and started on the UI thread. It targets the folder of the
     * fetched fragment, and its date is read from the fetched data so the copy keeps the original
     * message date.
     */
    private void appendImapRecalledFragment(FetchEprivoAttachmentTask task,
                                            final String carrierId, final Carrier carrier, final FetchEprivoAttachmentTask.AttachmentFetchResult attachmentFetchResult,
                                            byte[] data) {
        runOnUIThread(() -> {
            Timber.d("    Start to append new attachment for : " + carrier);

            final IMAPAppendMessageOperation operation = task.getIMAPSession().appendMessageOperation(attachmentFetchResult.getFolder(),
                data, 1);
            operation.setDate(EprivoMessageUtils.getDateFromAppendData(attachmentFetchResult.getData()));

            MailCoreLogHelper.logOperationStart(operation, carrierId, "Folder: " + attachmentFetchResult.getFolder());

            operation.start(new OperationCallback() {
                @Override
                public void succeeded() {
                    MailCoreLogHelper.logOperationStart(operation, carrierId, "Folder: " + attachmentFetchResult.getFolder());

                    Timber.d("    Attachment appended successfully : " + carrier);

                    // createdUID is the UID the server gave the appended copy. A failed append
                    // only logs, leaving the old fragment and its stored UID unchanged.
                    onHandleAppendSuccessful(carrier, attachmentFetchResult, operation.createdUID());
                }

                @Override
                public void failed(MailException error) {
                    MailCoreLogHelper.logOperationFailed(operation, error, carrierId, error.toString());

                    Timber.e("    Attachment appended with error: " + error.getMessage());
                }
            });
        });
    }

    /**
     * Deletes the old fragment by its UID in the fetched folder, and only after that succeeds
     * stores createdUID as the fragment A or B UID. The choice depends on whether the carrier's
     * user name matches carrier A. If the delete fails the UID is not updated, and the local
     * message still points at the old UID.
     */
    private void onHandleAppendSuccessful(final Carrier carrier, final FetchEprivoAttachmentTask.AttachmentFetchResult attachmentFetchResult, long createdUID) {
        Timber.d("onHandleAppendSuccessful() called with: carrier = [" + carrier + "], attachmentFetchResult = [" + attachmentFetchResult + "]");
        // - Remove old fragment without attachment
        // - Update the fragment UID of the local sent message
        DeleteMessageFromCarrierTask deleteMessageFromCarrierTask = new DeleteMessageFromCarrierTask(carrier.getUserName(), attachmentFetchResult.getFolder(), attachmentFetchResult.getUid(), true);

        Subscriber<Boolean> subscriber = new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Timber.d("Delete completed: ");
                // done! Recall completed
                doInBackground(subscriber -> {
                    // The Realm write runs in the io background task with its own Realm instance,
                    // and the message is found by the message id in the fetch result.
                    try (Realm realm = getRealmInstance()) {
                        EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm, attachmentFetchResult.getMessageID());
                        beginTransaction(realm);
                        if (smtpMessage.isCarrierA(carrier.getUserName())) {
                            smtpMessage.setFragmentAUID(createdUID);
                        } else {
                            smtpMessage.setFragmentBUID(createdUID);
                        }
                        commitTransaction(realm);
                    }
                }, Schedulers.io());

            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "onError: ");
            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        };

        deleteMessageFromCarrierTask.execute(subscriber);
    }

    /**
     * Turns one fetched outer fragment into its recalled form. The outer header is copied and the
     * inner private data is rebuilt by createAttachmentForMarkedRecalledMessageFragment. The outer
     * message then gets a new subject, a renamed Message-ID, recall headers, generated bodies and
     * the new private.eprivo attachment. Returns null when the inner rebuild yields null.
     */
    private byte[] createMarkedRecalledMessageToAppend(String subject, byte[] data) {
        MessageBuilder builder = new MessageBuilder();

        MessageParser parser = MailCoreUtils.parseRawData(data);

        builder.setHeader(parser.header());

        // An already recalled fragment is returned unchanged rather than null, so the caller still
        // treats it as built.
        if (!TextUtils.isEmpty(subject) && (subject.contains("[RECALLED]"))) {
            // Skip this message.. it's already recalled
            return data;
        }

        byte[] attachmentRaw =  EprivoMessageUtils.getAttachmentDataFromContentData(data);
        // When no attachment data is found inside the fragment, the whole fragment is used as the
        // private payload.
        byte[] privateEprivo = attachmentRaw != null ? attachmentRaw : data;
        byte[] newRawData = createAttachmentForMarkedRecalledMessageFragment(privateEprivo);

        byte[] result = null;
        if (newRawData != null) {
            // Replace subject
            builder.header().setSubject("[RECALLED]" + subject);

            // Removes the Content-Type and Content-Length extra headers copied from the parsed
            // fragment so they are not carried onto the rebuilt body.
            builder.header().removeExtraHeader("Content-Type");
            builder.header().removeExtraHeader("Content-Length");
            String messageId = builder.header().messageID();
            // replaceAll reads "@" as a pattern that matches the literal character, and every
            // occurrence gets the suffix. For example, "id@host" becomes "id-R@host", which gives
            // the copy an id distinct from the original.
            messageId = messageId.replaceAll("@", "-R@");
            builder.header().setMessageID(messageId);

            builder.header().setExtraHeader("X-Eprivo-Recalled", "1");
            // X-Recalled-Since holds System.currentTimeMillis() as a decimal string; the outer and
            // inner headers each read the clock separately, so their values can differ slightly.
            builder.header().setExtraHeader("X-Recalled-Since", "" + System.currentTimeMillis());
            builder.header().setExtraHeader("X-Eprivo-Last-Modified-On-Platform", StringUtils.toBase64("Android"));
            // Both bodies are generated from an empty recipient list with all three flags true;
            // only the header was copied from the fragment, so these are the only bodies the outer
            // message has.
            builder.setHTMLBody(MessageBuildUtils.getEprivoHtmlBody(mContext, new RealmList<>(), true, true, true));
            builder.setTextBody(MessageBuildUtils.getEprivoTextBody(mContext, new RealmList<>(), true, true, true));
            builder.addAttachment(Attachment.attachmentWithData("private.eprivo", newRawData));
            result = builder.data();
        }

        return result;
    }

    /**
     * Rebuilds the inner private message with the same Message-ID renaming and recall headers as
     * the outer one. Only the header and the attachments from getAttachmentFromMessageParser are
     * carried over, and no body is set. Whatever messageBuilderToEprivoFormat returns, null
     * included, decides whether the outer method builds a result.
     */
    private byte[] createAttachmentForMarkedRecalledMessageFragment(byte[] data) {
        MessageBuilder builder = new MessageBuilder();
        MessageParser parser = MailCoreUtils.parseRawData(data);

        builder.setHeader(parser.header());

        // Replace message id
        String messageId = builder.header().messageID();
        messageId = messageId.replaceAll("@", "-R@");
        builder.header().setMessageID(messageId);

        builder.header().setExtraHeader("X-Eprivo-Recalled", "1");
        builder.header().setExtraHeader("X-Recalled-Since", "" + System.currentTimeMillis());
        builder.header().setExtraHeader("X-Eprivo-Last-Modified-On-Platform", StringUtils.toBase64("Android"));

        for (Attachment attachment :  EprivoMessageUtils.getAttachmentFromMessageParser(parser)) {
            builder.addAttachment(attachment);
        }

        return MailCoreUtils.messageBuilderToEprivoFormat(builder);
    }

    /**
     * Last stage of a run. For each expired message-id token in the user data, local inbox copies
     * that are TRUST_VERIFIED or EXPIRED are removed by ExpireReceivedMessageTask. Tokens are
     * collected per key into successfullyRecalledMIT. A null or empty token list stops the manager
     * at once.
     */
    private void startHandleRecalledInboxMessages() {
        Timber.d("Check INBOX messages to be recalled:");

        LocalAWSUser userData = mUserManager.getUserData();
        if (userData.getExpiredMessageIds() != null && userData.getExpiredMessageIds().size() > 0) {
            Timber.d("    #Messages found: " + userData.getExpiredMessageIds().size());

            // Keys are carrier ids, or the user's Eprivo id for tokens with no local copy; values
            // are token lists. For example, token t1 with no local message and token t2 held under
            // carrier c in some other status give {eprivoId: [t1], c: [t2]}.
            final Map<String, List<String>> successfullyRecalledMIT = new HashMap<>();
            // Both scheduler arguments are the main thread, so the expire tasks and the subscriber
            // callbacks below run there.
            SequenceTask<ExpireReceivedMessageTask> removeExpiredMessageTasks = new SequenceTask<>("startHandleRecalledInboxMessages task", AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());

            try (Realm realm = getRealmInstance()){
                for (String mit : userData.getExpiredMessageIds()) {
                    List<EprivoIMAPMessage> localIMAPMessages = mEprivoMessageStoreManager.getAllIMAPMessagesWithToken(realm, mit);
                    // A token with no local message counts as already recalled and is reported
                    // under the user's Eprivo id instead of a carrier id.
                    if (CollectionUtils.isEmpty(localIMAPMessages)) {
                        String userEprivoId = mUserManager.getUserData().getEprivoID();
                        if (successfullyRecalledMIT.get(userEprivoId) == null) {
                            successfullyRecalledMIT.put(userEprivoId, new ArrayList<>());
                        }
                        successfullyRecalledMIT.get(userEprivoId).add(mit);
                    }else {

                        for (EprivoIMAPMessage imapMessage : localIMAPMessages) {
                            if (imapMessage == null) {
                                continue;
                            }

                            // if the message status is expired or verified, call expire
                            IMAPStatus status = IMAPStatus.fromString(imapMessage.getStatus());
                            // Verified or expired copies are reported only after their task
                            // succeeds (see onNext); copies in any other status are reported right
                            // away under carrier A's id without being removed.
                            if (IMAPStatus.TRUST_VERIFIED == status || IMAPStatus.EXPIRED == status) {
                                // Remove expired message
                                ExpireReceivedMessageTask task = new ExpireReceivedMessageTask(imapMessage.getObjectId(), true);
                                removeExpiredMessageTasks.add(task);
                                continue;
                            }

                            if (successfullyRecalledMIT.get(imapMessage.getFragmentACarrierId()) == null) {
                                successfullyRecalledMIT.put(imapMessage.getFragmentACarrierId(), new ArrayList<>());
                            }

                            successfullyRecalledMIT.get(imapMessage.getFragmentACarrierId()).add(imapMessage.getMessageIdToken());
                        }
                    }
                }
            }

            // When the sequence ends, whether it succeeded or failed, the recalled tokens are
            // reported and the manager stops. This ends the run begun in start().
            removeExpiredMessageTasks.execute(new Subscriber<ExpireReceivedMessageTask>() {
                @Override
                public void onCompleted() {
                    Timber.d("On all messages recall started!");
                    reportRecalledInboxMessages(successfullyRecalledMIT);
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e("onError: " + e);
                    e.printStackTrace();
                    reportRecalledInboxMessages(successfullyRecalledMIT);
                }

                @Override
                public void onNext(ExpireReceivedMessageTask trackMessageTask) {
                    // Tokens of failed tasks are left out of the map, so the service is not told
                    // about them in this report.
                    if (trackMessageTask.getState() == Task.State.SUCCESS) {
                        String msg = "Inbox message recalled: " + trackMessageTask.getObjectId();
                        Timber.d("        " + msg);

                        // The task's carrier id is the key; for example, a success for carrier c
                        // appends its token to c's list, and the list is created on first use.
                        if (successfullyRecalledMIT.get(trackMessageTask.getCarrierId()) == null) {
                            successfullyRecalledMIT.put(trackMessageTask.getCarrierId(), new ArrayList<>());
                        }

                        successfullyRecalledMIT.get(trackMessageTask.getCarrierId()).add(trackMessageTask.getMessageIdToken());
                    }
                }
            });

        } else {
            Timber.d("    No more INBOX messages to recall.");
            // With nothing to expire, the run ends here and no report is sent.
            stop();
        }
    }

    /**
     * Tells the service which expired tokens are gone from each carrier, so the next user sync no
     * longer lists them, then stops the manager.
     */
    private void reportRecalledInboxMessages(Map<String, List<String>> recalledMIT) {
        // The report call blocks, so it runs on the io scheduler. stop() runs even when it throws
        // EprivoNativeException, in which case the tokens go unreported this time.
        doInBackground(subscriber -> {
            try {
                RemoteServicesManager.getInstance().didFinishRecall(mContext, recalledMIT);
            } catch (EprivoNativeException e) {
                e.printStackTrace();
            }
            stop();
        }, Schedulers.io());
    }
}
