/*
 * Encrypts an activity's attachments when a key can be derived from the link password, uploads
 * them to S3 in parallel, then asks the backend for presigned links and queues one notification
 * email to the activity members. doExecute parses the params, derives the key, builds one
 * UploadFileToS3Task per file and starts the ParallelTask; its onCompleted schedules
 * sendSummaryEmails on an io thread. sendSummaryEmails reads the finished tasks, calls the
 * backend, merges the returned URLs into header metadata, hands the email to the outbox and
 * records a resource per file. mParams, mBucket and the key response are set in doExecute and read
 * by the summary step, so that step must run after doExecute.
 */
package com.ixdavan.eprivo.business.network.operation.collaboration.s3;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.services.s3.model.S3Object;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.SharedFilesParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ShareFilesCloudS3Request;
import com.ixdavan.eprivo.business.network.aws.service.model.request.ShareFilesCloudS3Response;
import com.ixdavan.eprivo.business.network.aws.service.s3.UploadFileToS3Task;
import com.ixdavan.eprivo.business.network.mail.send.OutboxManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.OperationState;
import com.ixdavan.eprivo.business.rx.tasks.ParallelTask;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.business.utils.security.AESCryptHelper;
import com.ixdavan.eprivo.business.utils.security.Aes256KeyGenerationResponse;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.s3.S3FilesWrapper;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Share the files to the s3 cloud
 * by uploading them, then query the backend
 * for presigned s3 url links to each file,
 * then send a copy of the presigned link
 * to each member of this activity
 *
 * VIA EMAIL
 */

public class ShareFilesInActivityPlugin extends AbstractOperationPlugin {
    final private static String TAG = ShareFilesInActivityPlugin.class.getSimpleName();

    /**
     * Set at the start of doExecute and read by the progress callbacks, sendSummaryEmails and
     * getParams; null until doExecute runs.
     */
    private ShareFilesInActivityParams mParams;
    /**
     * Chosen once in doExecute and reused for every upload task, the backend request, the metadata
     * wrapper and the stored resources, so all of them name the same bucket.
     */
    private String mBucket;
    private String mAes256Key;
    /**
     * Kept so cancel can stop the uploads and so sendSummaryEmails can read each finished task's
     * S3 object afterward.
     */
    private ParallelTask<UploadFileToS3Task> mParallelTask;
    /**
     * Null when no key response was parsed; the files are then uploaded as they are, and the
     * shared-files metadata carries a null key and salt.
     */
    private Aes256KeyGenerationResponse mAes256KeyGenerationResponse;

    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    Context mContext;
    @Inject
    CognitoHelper mCognitoHelper;
    @Inject
    OutboxManager mOutboxManager;

    public ShareFilesInActivityPlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        Timber.d("doExecute: %s", this.toString());
        Timber.d("   metadata: %s", getMetadataRaw());

        // get params from extras
        mParams = ShareFilesInActivityParams.getParsedParams(getParamsRaw());

        final String activityCircleID = mParams.getActivityId();
        final List<ParsedEprivoMessage.Attachment> files = mParams.getFiles();

        // Each progress update is turned into an OperationState carrying the task's details note
        // and pushed to this operation's observers before the parent handling runs.
        mParallelTask = new ParallelTask<UploadFileToS3Task>("S3 FileUploads") {
            @Override
            public void onProgressUpdate(Progress progress, String details) {
                OperationState state = OperationState.newState(mParams);
                state.setProgress(progress);
                state.setNote(details);
                ShareFilesInActivityPlugin.this.onNext(state);

                super.onProgressUpdate(progress, details);
            }
        };

        // Also reports progress through the listener, this time with a fixed "Upload" note.
        mParallelTask
                .setProgressUpdateListener((progress, details) -> {
                    OperationState state = OperationState.newState(mParams);
                    state.setNote("Upload");
                    state.setProgress(progress);
                    onNext(state);
                });

        // dev and beta builds use their own bucket
        mBucket = EprivoApplication.isDevOrBetaVersion() ? "eprivo-user-files-dev" : "eprivo-user-files";

        // create unique AES key from params
        mAes256Key = MessageProcessor.getInstance().getAes256Key(
                mParams.getNonEprivoLinkParameters().getPassword(),
                mParams.getNonEprivoLinkParameters().getIterationCount(), 0, 0
        );

        // wrap the response to a usable object
        mAes256KeyGenerationResponse = EprivoUtils.getGson().fromJson(mAes256Key, Aes256KeyGenerationResponse.class);

        for (ParsedEprivoMessage.Attachment file : files) {
            // encrypt into a temporary file when a key was generated,
            // otherwise upload the original file
            String filePath = file.getFilePath();
            final String filename = file.getName();

            // The two timestamps bracket only the encryption step, for the log line below.
            final long dateObtained = System.currentTimeMillis();
            if (mAes256KeyGenerationResponse != null) {
                try {
                    // The temporary file starts empty and receives the ciphertext.
                    File tmpFile = FileUtils.createTemporaryFile(mContext, filename, new byte[0]);
                    AESCryptHelper aesHelper = new AESCryptHelper(
                            StringUtils.fromBase64ToArray(mAes256KeyGenerationResponse.getKey()),
                            StringUtils.fromBase64ToArray(mAes256KeyGenerationResponse.getIv()),
                            StringUtils.fromBase64ToArray(mAes256KeyGenerationResponse.getSalt())
                    );
                    aesHelper.getEncryptedMessage(
                            new File(filePath),
                            tmpFile
                    );

                    // From here on the upload reads the encrypted copy, while file.getFilePath()
                    // still gives the original path.
                    filePath = tmpFile.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any encryption failure ends the operation before mParallelTask.execute, so
                    // no upload starts.
                    onError(e);
                    return;
                }
            }
            final long dateFinished = System.currentTimeMillis();
            Timber.w("Encryption took  :  -> : " + (dateFinished - dateObtained) + " ms");

            // object key made of the identity id, the activity id and the file name
            final String remoteObjectKey = String.format("shared/%s/%s/%s.enc",
                    mCognitoHelper.getAWSCredentialsProvider().getIdentityId(),
                    activityCircleID,
                    filename); // filename

            // The task uploads to a key such as shared/<identity>/A1/report.pdf.enc for activity
            // A1 and file report.pdf.
            final UploadFileToS3Task task =
                    new UploadFileToS3Task(
                            file.getFilePath(), // needed to map the parts
                            filePath, // used to read the file data
                            mBucket,
                            remoteObjectKey,
                            filename,
                            mAes256KeyGenerationResponse,
                            mParams.getNonEprivoLinkParameters());
            // Tasks are only queued here; nothing is uploaded until execute is called.
            mParallelTask.add(task);
        }

        // upload them all in parallel
        mParallelTask.execute(new Subscriber<UploadFileToS3Task>() {
            // Runs once every task has finished; the summary goes to an io scheduler thread so the
            // synchronous backend call and the Realm work stay off the caller's thread.
            @Override
            public void onCompleted() {
                // do this in a background thread
                RxManager.sDoInBackground(subscriber -> {
                    // send the summary emails to the recipients
                    sendSummaryEmails();
                }, null, Schedulers.io());
            }

            @Override
            public void onError(Throwable e) {
                // Qualified so the failure reaches the operation's own onError instead of
                // recursing into this Subscriber's method.
                ShareFilesInActivityPlugin.this.onError(e);
            }

            // Per-task results are ignored here; sendSummaryEmails reads them back from
            // mParallelTask.
            @Override
            public void onNext(UploadFileToS3Task task) {
            }
        });
    }

    /**
     * cancel the uploads
     */
    @Override
    public void cancel() {
        super.cancel();

        // cancel can run before doExecute has built the task, hence the null check.
        if (mParallelTask != null)
            mParallelTask.cancel();
    }

    /**
     * Requests presigned links for the uploaded files and emails them to the recipients
     */
    private void sendSummaryEmails() {
        Timber.d("sendSummaryEmails() called with: activityIdCreated = [" + mParams.getActivityId() + "], membersList = [" + mParams.getRecipients() + "]");

        // The Realm instance is opened on the background thread and closed when the block ends,
        // after the email is queued and the resources are written; any exception inside is
        // reported through onError.
        try (Realm realm = RealmHelper.getRealmInstance()) {
            // activity info
            ActivityCircle activity = mEprivoMessageStoreManager.getActivityCircle(realm, mParams.getActivityId());
            // The topic is used unless privacy features exist and ask to privatize the subject;
            // for example, with isPrivatizeSubject true and topic "Budget" the subject is "".
            String subject = mParams.getMessagePrivacyFeatures() == null
                    || !mParams.getMessagePrivacyFeatures().isPrivatizeSubject()
                    ? mParams.getTopic() : "";
            final List<S3File> files = new ArrayList<>();

            List<UploadFileToS3Task> tasks = mParallelTask.getTasks();
            for (UploadFileToS3Task t : tasks) {
                // the s3 file just uploaded
                S3Object object = t.getS3Object();
                // Tasks without an S3 object are left out, so the request, headers and resources
                // cover only those files.
                if (object != null) {
                    S3File file = new S3File(object);
                    file.setSize(t.getFileSize());
                    // The task's file ID becomes the name that later matches the backend's
                    // returned files to these entries.
                    file.setName(t.getFileId());
                    file.setPathToFile(t.getOriginalPath());
                    files.add(file);
                }
            }

            // token
            String token = EprivoMessageUtils.generateMessageIdentifierToken();

            // timestamp
            long mv = System.currentTimeMillis();

            // wrapper with the bucket and the uploaded files
            final S3FilesWrapper s3FileWrapper = new S3FilesWrapper();
            s3FileWrapper.setBucket(mBucket);
            s3FileWrapper.setFiles(files);

            // special header data
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Eprivo-System-Notification", "1");
            headers.put("X-Eprivo-ActivityCircle-Id", mParams.getActivityId());
            // The same timestamp and token are passed to appendSharedFilesEmail below.
            headers.put("X-Eprivo-MV", String.valueOf(mv));
            headers.put("X-Eprivo-Token", token);
            headers.put("X-Eprivo-Message-Format", SendFormat.TEXT.getFormat());
            // First encoding of the storage metadata, sent inside the request before any presigned
            // URL is known.
            headers.put("X-Eprivo-Activity-Storage-Metadata",  StringUtils.toBase64(EprivoUtils.getGson().toJson(s3FileWrapper)));

            // create the request body
            final ShareFilesCloudS3Request shareFilesCloudS3Request = new ShareFilesCloudS3Request();
            shareFilesCloudS3Request.setActivityName(activity.getSubject());
            shareFilesCloudS3Request.setSubject(subject);

            // sender
            EprivoContactEntry senderEntry = mEprivoContactManager.getEprivoContact(realm, mParams.getOwner());
            // A missing sender contact leaves the sender unset rather than failing.
            if (senderEntry != null)
                shareFilesCloudS3Request.setSender(new ShareFilesCloudS3Request.Contact(senderEntry.getFullName(), senderEntry.getEprivoID()));

            // recipients
            List<ShareFilesCloudS3Request.Contact> mEprivoRecipients = new ArrayList<>();
            // Recipient IDs without a stored contact are skipped in the request, but the outbox
            // still receives the full ID list below.
            for (String eprivoId : mParams.getRecipients()) {
                EprivoContactEntry destinationEntry = mEprivoContactManager.getEprivoContact(realm, eprivoId);
                if (destinationEntry != null)
                    mEprivoRecipients.add(new ShareFilesCloudS3Request.Contact(destinationEntry.getFullName(), destinationEntry.getEprivoID()));
            }
            shareFilesCloudS3Request.setRecipients(mEprivoRecipients);
            shareFilesCloudS3Request.setBucket(mBucket);
            shareFilesCloudS3Request.setFiles(files);
            shareFilesCloudS3Request.setExtraHeaders(headers);

            // Synchronous backend call; the files it returns supply the presigned URLs.
            ShareFilesCloudS3Response shareFilesCloudS3ResponseBody = RemoteServicesManager.getInstance().shareFilesCloudS3(shareFilesCloudS3Request);

            // Copies each returned presigned URL onto the local entry with the same non-empty
            // name; if the response lists only report.pdf, only report.pdf gets a URL.
            for (S3File s3File : shareFilesCloudS3ResponseBody.getFiles()) {
                for (S3File file : s3FileWrapper.getFiles()) {
                    if (!TextUtils.isEmpty(file.getName()) && file.getName().equals(s3File.getName())) {
                        file.setPresignedS3Url(s3File.getPresignedS3Url());
                    }
                }
            }

            // Overwrites the earlier header so the emailed metadata now includes the presigned
            // URLs.
            headers.put("X-Eprivo-Activity-Storage-Metadata",  StringUtils.toBase64(EprivoUtils.getGson().toJson(s3FileWrapper)));

            // metadata object with the key parameters of the shared files
            SharedFilesParameters sharedFilesParamaters = new SharedFilesParameters();
            // Key and salt fall back to null when no key response exists, while the password and
            // iteration count always come from the link parameters.
            sharedFilesParamaters.setKey(mAes256KeyGenerationResponse != null ? mAes256KeyGenerationResponse.getKey() : null);
            sharedFilesParamaters.setSalt(mAes256KeyGenerationResponse != null ? mAes256KeyGenerationResponse.getSalt() : null);
            sharedFilesParamaters.setPassword(mParams.getNonEprivoLinkParameters().getPassword());
            sharedFilesParamaters.setIterationCount(mParams.getNonEprivoLinkParameters().getIterationCount());

            headers.put("X-Eprivo-Shared-Files-Metadata", StringUtils.toBase64(EprivoUtils.getGson().toJson(sharedFilesParamaters)));

            // queue the notification email
            EprivoSMTPMessage emailMessage = mOutboxManager.appendSharedFilesEmail(
                    realm,
                    mParams.getActivityId(),
                    mParams.getRecipients(),
                    mParams.getOwner(),
                    subject,
                    activity.getSubject(),
                    token,
                    mv,
                    sharedFilesParamaters,
                    shareFilesCloudS3ResponseBody.getFiles(),
                    headers,
                    mParams.isPrivate()
            );

            // create a global resource entry for each file, mapped back to the global activity circle
            if (emailMessage != null) {
                // Resources are recorded only when the outbox returned a message, each one linked
                // to that message and to the activity.
                for (S3File file : s3FileWrapper.getFiles()) {
                    if(file != null) {
                        mEprivoMessageStoreManager.createOrUpdateResources(
                                realm,
                                file,
                                mParams.getActivityId(),
                                mBucket,
                                emailMessage
                        );
                    }
                }
            }

            // done
            OperationState state = OperationState.newState(mParams);
            state.setNote("RESULT_COMPLETED");
            state.setExecutionResult("RESULT_COMPLETED");
            // Progress 1f marks completion just before onCompleted ends the operation.
            state.setProgress(new Progress(1f, 1));
            onNext(state);
            onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    /**
     * @return the params used to start this operation
     */
    public ShareFilesInActivityParams getParams() {
        return mParams;
    }
}
