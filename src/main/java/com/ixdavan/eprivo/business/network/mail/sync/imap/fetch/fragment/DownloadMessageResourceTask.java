/*
 * Downloads one message attachment to a temporary file and stores the file path on the saved
 * MessageResource, as a RealmTask with retries. doExecute reloads the resource by id and takes the
 * S3 path when the source is "S3", and the IMAP path otherwise. The IMAP path fetches the part by
 * folder, UID and part id, base64-decodes it and writes it to a file. The S3 path downloads from
 * the resource's URL and, when the URL path ends in ".enc", decrypts the file with a key from a
 * header of the parsed parent message. Success ends in onCompleted, and failures go through the
 * overridden onError, which retries while the retry count is below 4 and cancels any running IMAP
 * fetch.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.SharedFilesParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.GetUrlForSharedFilesRequest;
import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.utils.security.AESCryptHelper;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.libmailcore.IMAPFetchContentOperation;
import com.libmailcore.IMAPSession;
import com.libmailcore.MailException;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import javax.inject.Inject;
import javax.mail.internet.MimeUtility;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DownloadMessageResourceTask extends RealmTask<MessageResource> {
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    Context mContext;
    /**
     * Only the id is kept. Realm objects are tied to the thread whose Realm loaded them, and the
     * work moves between the computation, UI and io threads, so each step loads the resource again
     * by this id.
     */
    private String mMessageResourceObjectId;
    private String mFolder;
    private long mUid;
    private String mPartId;
    /**
     * Copied at construction for getSource. doExecute chooses its path from the source of the
     * freshly loaded resource, not from this field.
     */
    private final String mSource;
    /**
     * The IMAP fetch in flight. It is null before the IMAP path starts and after
     * unsubscribeFetchContentOperation cancels it.
     */
    private IMAPFetchContentOperation mIMAPFetchContentOperation;
    /**
     * Set only on the IMAP path, so it stays null for S3 downloads.
     */
    private String mCarrierId;
    /**
     * Updated only by the IMAP progress listener. S3 progress goes through setProgress instead, so
     * these stay 0 for S3 tasks.
     */
    private long mCurrentProgress;
    private long mTotalProgress;

    public DownloadMessageResourceTask(MessageResource messageResource) {
        super("DownloadMessageResourceTask", null, Schedulers.computation(), Schedulers.immediate());
        EprivoApplication.component().inject(this);
        mMessageResourceObjectId = messageResource.getObjectId();
        mSource = messageResource.getSource();
    }

    @Override
    protected void doExecute() {
        // Start time for the elapsed milliseconds logged when the IMAP fetch succeeds.
        final long startMillis = System.currentTimeMillis();
        final MessageResource messageResource = mEprivoMessageStoreManager.getResource(getRealmInstance(), mMessageResourceObjectId);
        if (null == messageResource) {
            // A missing resource goes through the overridden onError, so it is retried like any
            // other failure until the count reaches 4.
            onError(new Exception("No resource found: " + mMessageResourceObjectId));
            return;
        }
        Timber.d("  start fetching resource " + messageResource);
        final EprivoMessage message = messageResource.getMessage();
        if (message == null) {
            onError(new Exception("Referred message not found."));
            return;
        }
        try {
            // The match is exact and case-sensitive. Null or any other source, "s3" included,
            // takes the IMAP path.
            if ("S3".equals(messageResource.getSource())) {
                handleS3Download(messageResource, message);
            } else {
                handleImapDownload(startMillis, messageResource, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    /**
     * Requires an IMAP session for the carrier, a folder that is not empty, a UID above 0 and a
     * valid carrier. Each missing requirement is reported through onError with its own message.
     */
    private void handleImapDownload(final long startMillis, MessageResource messageResource, EprivoMessage message) {
        mCarrierId = message.getFragmentACarrierId();
        IMAPSession imapSession = mCarrierManager.getImapSession(mCarrierId);
        if (null == imapSession) {
            onError(new Exception(String.format(mContext.getString(R.string.unable_to_download_from_carrier), mCarrierId)));
            return;
        }
        mFolder = message.getFragmentACarrierFolder();
        mUid = message.getFragmentAUID();
        mPartId = messageResource.getPartId();
        // The else branch checks the folder first. For example, an empty folder with UID 0 reports
        // "No folder is available.", not the UID error.
        if (!TextUtils.isEmpty(mFolder) && mUid > 0) {
            Carrier carrier = mCarrierManager.getCarrier(mCarrierId);
            if (carrier.isValid()) {
                // The fetch starts only after the carrier's token has been refreshed, and then on
                // the UI thread. If the token cannot be fetched, the second runnable reports an
                // error, which leads to a retry.
                mCarrierManager.runWithFreshToken(carrier, () -> RxManager.sRunOnUIThread(() -> {
                    mIMAPFetchContentOperation = imapSession.fetchMessageAttachmentByUIDOperation(mFolder,
                            mUid, mPartId, 0);
                    MailCoreLogHelper.logOperationStart(mIMAPFetchContentOperation, mCarrierId, "");
                    mIMAPFetchContentOperation.start(new OperationCallback() {
                        @Override
                        public void succeeded() {
                            Timber.d("        Successful for message in carrier " + RegexUtils.emailToHiddenForm(mCarrierId) + " in folder " + mFolder + " with UID " + mUid + " on " + Thread.currentThread() + " in " + (System.currentTimeMillis() - startMillis) + "ms");
                            MailCoreLogHelper.logOperationSucceeded(mIMAPFetchContentOperation, mCarrierId, "");
                            byte[] data = mIMAPFetchContentOperation.data();
                            // A result that arrives after the task stopped running, for example
                            // after cancel, is dropped without saving.
                            if (isRunning()) {
                                try {
                                    // The part is received as base64 text and is read as UTF-8
                                    // before decoding. If decoding throws, the raw fetched bytes
                                    // are saved as they are.
                                    data = Base64.decode(new String(data, StandardCharsets.UTF_8), Base64.DEFAULT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                handleAttachmentData(data);
                            }
                        }

                        @Override
                        public void failed(MailException error) {
                            MailCoreLogHelper.logOperationFailed(mIMAPFetchContentOperation, error, mCarrierId, "");
                            onError(error);
                        }
                    });
                    // Each update stores the raw byte counts and sets the carrier as the progress
                    // note.
                    mIMAPFetchContentOperation.setProgressListener((currentProgress, maxProgress) -> {
                        Timber.d("      progress: " + FileUtils.readableFileSize(currentProgress) + "/" +
                                FileUtils.readableFileSize(maxProgress) + " for C: " +
                                RegexUtils.emailToHiddenForm(mCarrierId) +
                                " F: " +
                                mFolder +
                                " UID: " +
                                mUid);
                        mCurrentProgress = currentProgress;
                        mTotalProgress = maxProgress;
                        setProgressNote(mCarrierId);
                        // The fraction is computed only when the total is known. For example, 512
                        // of 2048 bytes gives 0.25 with total 2048, while a total of 0 would make
                        // the fraction NaN or infinite.
                        if (maxProgress != 0) {
                            setProgress(new Progress((float) currentProgress / (float) maxProgress, (int) maxProgress));
                        }
                    });
                }), () -> onError(new Exception("Unable to fetch token.")));
            } else {
                onError(new Exception(String.format(mContext.getString(R.string.unable_to_download_from_carrier), mCarrierId)));
            }
        } else {
            if (TextUtils.isEmpty(mFolder)) {
                onError(new Exception("No folder is available."));
            } else {
                onError(new Exception("Fragment uid is 0."));
            }
        }
    }

    private void handleAttachmentData(byte[] data) {
        // Writes the file and updates the resource on an io thread, using a Realm opened there and
        // closed by try-with-resources.
        new RxManager().doInBackground((subscriber) -> {
            try (Realm realm = getRealmInstance()) {
                boolean shouldCommit = beginTransaction(realm);
                MessageResource resource = mEprivoMessageStoreManager.getResource(realm, mMessageResourceObjectId);
                String fileName = resource.getName();
                try {
                    // Decodes MIME encoded-word file names. If decoding throws, the name is used
                    // as stored.
                    fileName = MimeUtility.decodeText(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The random UUID prefix keeps two attachments with the same name from sharing one
                // temporary file. fileNameOnly drops any directory part of the name.
                File file = FileUtils.createTemporaryFile(mContext, UUID.randomUUID().toString() + "_" + fileNameOnly(fileName), false, data);
                resource.setFilePath(file.getAbsolutePath());
                resource.setSize(data.length);
                if (shouldCommit) {
                    commitTransaction(realm);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        }, Schedulers.io(), new CallbackSubscriber<Object>() {
            // Ends the task once the background step has finished, whatever its outcome. A failure
            // inside that step has already been passed to onError.
            @Override
            public void onResult(Object result, Throwable error) {
                onCompleted();
            }
        });
    }

    @Override
    public void cancel() {
        Timber.d("cancel: ");
        super.cancel();
        // Besides the base cancel, stops the IMAP transfer and detaches its progress listener.
        unsubscribeFetchContentOperation();
    }

    private void handleS3Download(final MessageResource messageResource, EprivoMessage message) {
        // With an empty download URL, no work is started and this path calls neither onCompleted
        // nor onError.
        if (!TextUtils.isEmpty(messageResource.getDownloadUrl())) {
            // The id and the IMAP flag are read here as plain values, because the message is a
            // Realm object of this thread and cannot be used inside the background lambda.
            final String originalMessageObjectId = message.getObjectId();
            final boolean imapMessage = EprivoMessageUtils.isIMAP(message);

            RxManager.sDoInBackground((subscriber) -> {
                try (Realm realm = getRealmInstance()) {
                    MessageResource resource = mEprivoMessageStoreManager.getResource(realm, mMessageResourceObjectId);
                    // An empty file is created first, and the download writes into its path.
                    File file = FileUtils.createTemporaryFile(mContext, UUID.randomUUID().toString() + "_" + fileNameOnly(resource.getName()), false, new byte[0]);
                    final String absolutePath = file.getAbsolutePath();
                    try {
                        String url = resource.getUnWrappedDownloadLink();
                        // Progress is forwarded to the UI thread, and the isCancelled check lets
                        // the download stop once the task is cancelled.
                        EprivoException downException = FileUtils.downloadFromUrl(url, absolutePath, resource.getSize(), (progress, note) -> {
                            updateWithProgress(progress);
                        }, () -> isCancelled());
                        // Only a successful download whose URL path ends in ".enc" is decrypted.
                        // In that case the decrypt step writes the path and finishes the task, and
                        // this transaction is not opened.
                        if (null == downException && !TextUtils.isEmpty(url) && Uri.parse(url).getPath().endsWith(".enc")) {
                            decryptContent(originalMessageObjectId, imapMessage, absolutePath);
                        } else {
                            boolean shouldCommit = beginTransaction(realm);
                            try {
                                if (null == downException) {
                                    resource.setFilePath(absolutePath);
                                    onCompleted();
                                } else {
                                    resource.setFilePath(null);
                                    // A count of 0, 1 or 2 becomes 3, and 3 becomes 4. So the URL
                                    // regeneration below runs at most until the count reaches 4,
                                    // and onError then retries or gives up on that same count.
                                    setRetryCount(Math.max(getRetryCount() + 1, 3));
                                    if (getRetryCount() < 4) {
                                        GetUrlForSharedFilesRequest getUrlForSharedFilesRequest = new GetUrlForSharedFilesRequest();
                                        getUrlForSharedFilesRequest.setBucket(resource.getBucket());
                                        getUrlForSharedFilesRequest.setS3Keys(Collections.singletonList(resource.getKey()));
                                        // Requests a new shared URL for the resource's bucket and
                                        // key. This task does not wait for the new URL.
                                        RemoteServicesManager.getInstance().regenerateSharedFilesUrl(getUrlForSharedFilesRequest);
                                    }
                                    onError(downException);
                                }
                            } catch (EprivoNativeException e) {
                                e.printStackTrace();
                                onError(e);
                            }
                            if (shouldCommit) {
                                commitTransaction(realm);
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure clears the file path in its own transaction before the
                        // error is reported.
                        boolean shouldCommit = beginTransaction(realm);
                        resource.setFilePath(null);
                        if (shouldCommit) {
                            commitTransaction(realm);
                        }
                        e.printStackTrace();
                        onError(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            });
        }
    }

    private static String fileNameOnly(String name) {
        // Keeps only the last path element, so "docs/report.pdf" becomes "report.pdf". Null stays
        // null.
        return name == null ? null : new File(name).getName();
    }

    private void updateWithProgress(Progress progress) {
        // Does nothing once the task is cancelled, and applies the progress on the UI thread.
        if (!isCancelled()) RxManager.sRunOnUIThread(() -> {
            setProgress(progress);
        });
    }

    private void decryptContent(final String originalMessageObjectId, boolean imapMessage, final String absolutePath) {
        // Parses the parent message to get the decryption key for the downloaded ".enc" file. Only
        // onMessageParsed acts, and only when the shared-files metadata header is present.
        AssembleMessageContentTask assembleMessageContentTask = new AssembleMessageContentTask(mContext, imapMessage, originalMessageObjectId);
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

            }

            @Override
            public void onMessageParsed(ParsedEprivoMessage parsedEprivoMessage) {
                try {
                    if (parsedEprivoMessage != null && EprivoMessageUtils.hasHeaderSet("X-Eprivo-Shared-Files-Metadata",
                            new ParsedEprivoMessage[]{parsedEprivoMessage})) {
                        RxManager.sDoInBackground((subscriber) -> {
                            try (Realm realm = getRealmInstance()) {
                                boolean shouldCommit = beginTransaction(realm);
                                Exception decryptError = null;
                                try {
                                    MessageResource messageResource = mEprivoMessageStoreManager.getResource(realm, mMessageResourceObjectId);
                                    // The header value is base64 JSON, and the key inside it is
                                    // base64 again. It is decoded to bytes for AESCryptHelper.
                                    SharedFilesParameters sharedFilesParameters = SharedFilesParameters.fromJSON(StringUtils.fromBase64(EprivoMessageUtils.getExtraHeader(parsedEprivoMessage.getHeader(), "X-Eprivo-Shared-Files-Metadata")));
                                    AESCryptHelper cryptHelper = new AESCryptHelper(StringUtils.fromBase64ToArray(sharedFilesParameters.getKey()));
                                    File file = FileUtils.createTemporaryFile(mContext, UUID.randomUUID().toString() + "_" + fileNameOnly(messageResource.getName()), false, new byte[0]);
                                    // The decrypted bytes go to a new temporary file, which
                                    // becomes the resource's path. The encrypted download stays at
                                    // absolutePath.
                                    cryptHelper.getDecryptedMessage(new File(absolutePath), file);
                                    messageResource.setFilePath(file.getPath());
                                    String name = messageResource.getName();
                                    // Drops the ".enc" suffix from the stored name, so
                                    // "report.pdf.enc" becomes "report.pdf".
                                    if (!TextUtils.isEmpty(name) && name.endsWith(".enc")) {
                                        name = name.substring(0, name.length() - ".enc".length());
                                        messageResource.setName(name);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    decryptError = e;
                                }
                                if (shouldCommit) {
                                    commitTransaction(realm);
                                }
                                // Completes only when decryption succeeded; otherwise the error is
                                // passed to onError.
                                if (decryptError != null) {
                                    onError(decryptError);
                                } else {
                                    onCompleted();
                                }
                            }
                        }, null, Schedulers.io());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
        assembleMessageContentTask.execute(new CallbackSubscriber<String>() {
            @Override
            public void onResult(String result, Throwable error) {
                // Only assembly errors are handled here, by passing them to onError. On success
                // the task is finished from onMessageParsed.
                if (error != null) {
                    onError(error);
                }
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        // Any running IMAP fetch is cancelled before either a retry or the final failure.
        unsubscribeFetchContentOperation();
        // Below 4, the error is retried instead of being passed on. The same limit caps the S3
        // retry count.
        if (getRetryCount() < 4) {
            Timber.e(String.format("    Retry (%d/%d)", getRetryCount(), 4));
            onRetry();
        } else {
            Timber.e("    No more retries: " + throwable);
            super.onError(throwable);
        }
    }

    private void unsubscribeFetchContentOperation() {
        // Runs only for an IMAP fetch that is not already cancelled. The listener is cleared first
        // so no more progress arrives, and the null reference makes later calls do nothing.
        if (mIMAPFetchContentOperation != null && !mIMAPFetchContentOperation.isCancelled()) {
            mIMAPFetchContentOperation.setProgressListener(null);
            mIMAPFetchContentOperation.cancel();
            mIMAPFetchContentOperation = null;
        }
    }

    public String getMessageResourceObjectId() {
        return mMessageResourceObjectId;
    }

    public long getCurrentProgress() {
        // Bytes received so far by the IMAP fetch, and 0 for S3 downloads.
        return mCurrentProgress;
    }

    public long getTotalProgress() {
        return mTotalProgress;
    }

    public String getCarrierId() {
        return mCarrierId;
    }

    public String getSource() {
        return mSource;
    }
}
