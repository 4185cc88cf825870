/*
 * Replaces a stored message on its carrier with an anonymized copy. doExecute builds a new MIME
 * message from the parsed header, the anonymized HTML and the original attachments.
 * doMessageAppendOperation appends that message to the fragment A carrier folder from the UI
 * thread, and its success callback keeps the operation and bytes in volatile fields and calls
 * doDeleteOperation, which removes the old message by its fragment A UID. When that delete
 * completes, updateData runs on the IO scheduler, stores the new UID and bytes, and signals
 * completion. Each step starts only after the previous one succeeds, and a failure at any step
 * goes to onError, so the later steps never run.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import android.content.Context;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.libmailcore.IMAPAppendMessageOperation;
import com.libmailcore.MailException;
import com.libmailcore.MessageBuilder;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class UploadAnonymizedHtmlTask extends RealmTask<String> {

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;


    @Inject
    Context mContext;

    /**
     * Per-instance log tag made of the object id plus a random number from 0 to 999, so log lines
     * of two tasks for the same message can be told apart.
     */
    private String TAG = "UploadAnonymizedHtmlTask";
    private Carrier mCarrier;
    /**
     * UID of the message on the carrier before this task runs; doDeleteOperation uses it to remove
     * that old copy.
     */
    private final long mFragmentAUID;
    private final ParsedEprivoMessage mParsedEprivoMessage;
    private final String mAnonymizedHtml;
    /**
     * Replaced in updateData by a copy loaded in that method's own Realm, since Realm objects
     * cannot be used on another thread.
     */
    private IIMAPMessage mEprivoIMAPMessage;
    private String mObjectId;
    private String mFolder;
    private String mCarrierId;
    /**
     * Set in the append success callback and read later in updateData on an IO thread; volatile
     * makes those writes visible across the two threads.
     */
    private volatile IMAPAppendMessageOperation mAppendOperation;
    private volatile byte[] mAppendedData;

    public UploadAnonymizedHtmlTask(ParsedEprivoMessage parsedEprivoMessage, String anonymizedHtml, IIMAPMessage eprivoMessage) {
        super("UploadAnonymizedHtmlTask", eprivoMessage.getObjectId(), Schedulers.computation(), Schedulers.computation());
        TAG = TAG + " " + eprivoMessage.getObjectId() + " " + (int) (Math.random() * 1000);
        EprivoApplication.component().inject(this);
        Timber.d("UploadAnonymizedHtmlTask() called with: parsedEprivoMessage = [" + parsedEprivoMessage + "], anonymizedHtml = [" + "Undisclosed" + "], objectId = [" + eprivoMessage.getObjectId() + "]");

        mObjectId = eprivoMessage.getObjectId();
        mParsedEprivoMessage = parsedEprivoMessage;
        mAnonymizedHtml = anonymizedHtml;
        mEprivoIMAPMessage = eprivoMessage;
        mFolder = mEprivoIMAPMessage.getFragmentACarrierFolder();
        mCarrierId = mEprivoIMAPMessage.getFragmentACarrierId();
        mFragmentAUID = eprivoMessage.getFragmentAUID();
        mCarrier = mCarrierManager.getCarrier(mCarrierId);
    }

    @Override
    protected void doExecute() {
        try {
            Timber.tag(TAG).d("Prepare new message data: ");
            MessageBuilder builder = new MessageBuilder();
            builder.setHeader(mParsedEprivoMessage.getHeader());
            // The copied header may still carry the old body's content type and length; removing
            // them keeps those values out of the new message.
            builder.header().removeExtraHeader("Content-Type");
            builder.header().removeExtraHeader("Content-Length");
            builder.header().setExtraHeader("X-Eprivo-Anonymized", "1");
            builder.header().setExtraHeader("X-Eprivo-Anonymized-Since", String.valueOf(System.currentTimeMillis()));
            builder.setHTMLBody(mAnonymizedHtml);

            Iterator<ParsedEprivoMessage.Attachment> iterator = mParsedEprivoMessage.getAttachments().iterator();
            while (iterator.hasNext()) {
                builder.addAttachment(ParsedEprivoMessage.toMailcoreAttachment(iterator.next()));
            }

            // The append date comes from the original Date header, so the new copy keeps the old
            // message's date rather than the upload time.
            doMessageAppendOperation(builder.data(), EprivoMessageUtils.getDateFromHeader(mParsedEprivoMessage.getHeader()));
        } catch (Exception e) {
            onError(e);
        }
    }

    private void doMessageAppendOperation(byte[] data, Date date) {
        // The IMAP append is created and started on the UI thread, and its callbacks drive the
        // rest of the chain.
        RxManager.sRunOnUIThread(() -> {
            Timber.tag(TAG).d("doMessageAppendOperation() called with: data = [" + data + "] on " + date);

            // Upload the anonymized message to the fragment A carrier folder
            IMAPAppendMessageOperation operation = mCarrierManager.getImapSession(mCarrier).appendMessageOperation(mFolder, data, 1);
            MailCoreLogHelper.logOperationStart(operation, mCarrier.getUserName(), "Folder: " + mFolder);
            operation.setDate(date);


            operation.start(new OperationCallback() {
                @Override
                public void succeeded() {
                    MailCoreLogHelper.logOperationSucceeded(operation, mCarrier.getUserName(), "");
                    // Keeps the operation for its created UID and the exact uploaded bytes, both
                    // of which updateData later stores.
                    mAppendOperation = operation;
                    mAppendedData = data;
                    doDeleteOperation();
                }

                @Override
                public void failed(MailException error) {
                    MailCoreLogHelper.logOperationFailed(operation, error, mCarrier.getUserName(), error.toString());
                    // On a failed append the old message is left in place, because the delete is
                    // never started.
                    UploadAnonymizedHtmlTask.this.onError(error);
                }
            });
        });
    }

    private void doDeleteOperation() {
        Timber.d("doDeleteOperation: ");

        // Runs only after the append succeeded, so the old copy is removed only once the new one
        // exists in the same folder.
        DeleteMessageFromCarrierTask deleteMessageFromCarrierTask = new DeleteMessageFromCarrierTask(mCarrier.getUserName(), mFolder, mFragmentAUID, true);

        deleteMessageFromCarrierTask.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                Timber.d("Delete onCompleted() called");
                // The database update runs on the IO scheduler once the delete has finished.
                new RxManager().doInBackground(subscriber -> UploadAnonymizedHtmlTask.this.updateData(mAppendOperation, mAppendedData), Schedulers.io());
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("Delete onError() called");
                // A failed delete also fails this task, and the database keeps the old UID because
                // updateData never runs.
                UploadAnonymizedHtmlTask.this.onError(e);
            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * Reloads the message by object id in a fresh Realm, then records the new UID and saves the
     * uploaded bytes to the matching local fragment file inside one transaction.
     */
    private void updateData(IMAPAppendMessageOperation operation, byte[] data) {
        try (Realm realm = getRealmInstance()) {
            // Update the new ID in IIMAPMessage database
            mEprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);


            beginTransaction(realm);
            // Uses the carrier's user name to decide which fragment this carrier holds; the new
            // UID and file go to fragment A or fragment B accordingly.
            if (mEprivoIMAPMessage.isCarrierA(mCarrier.getUserName())) {
                mEprivoIMAPMessage.setFragmentAUID(operation.createdUID());
                FileUtils.saveFileData(mEprivoIMAPMessage.getFragmentAPath(), data);
            } else {
                mEprivoIMAPMessage.setFragmentBUID(operation.createdUID());
                FileUtils.saveFileData(mEprivoIMAPMessage.getFragmentBPath(), data);
            }
            commitTransaction(realm);
        }

        onCompleted();
    }

}
