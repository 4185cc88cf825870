/*
 * Assembles the readable content of one stored message, named by its object id and by whether it
 * is IMAP or SMTP, as a Realm-backed Rx task that emits status strings. doExecute runs
 * assembleContent, which re-reads the message and picks one path. It may parse a local file
 * directly, fetch a pool key and rebuild (decrypt) the content, download missing fragments in
 * parallel and re-enter itself, fetch S3-stored content, or start inferring a missing fragment.
 * Each stage re-fetches the message in a Realm instance it opens itself, records a State, and
 * reports through onNext, onCompleted or onError. Parsed results are cached and handed to an
 * optional AssembleStateListener, header-derived fields are written back inside a transaction, and
 * IMAP messages with privatized metadata may then start a privatization operation.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.PolicySettings;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.network.error.VirtualMessageException;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PrivatizeReceivedMessageOperation;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.sync.s3.VirtualAddressAccountSyncManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.RebuildMessageOperation;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.tasks.ParallelTask;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.MessageStatus;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.s3.S3FilesWrapper;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.ui.message.utils.EprivoMessageUIUtils;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.TimeUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.libmailcore.MessageHeader;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * A RealmTask whose emitted values are user-facing status strings taken from resources. The
 * assembled result itself is not emitted; it is delivered through AssembleStateListener and the
 * getters. The task keeps mutable stage fields that are written from background callbacks as the
 * stages proceed.
 */
public class AssembleMessageContentTask extends RealmTask<String> {
    private static final String TAG = AssembleMessageContentTask.class.getSimpleName();
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    /**
     * Current stage. assembleContent reads it to decide whether to refresh Realm and whether a
     * download may start, and assembleWithPoolKey reads it to skip the message update while a
     * download is running.
     */
    private State mAssembleState;
    /**
     * Last pool key response, either read from the cache or stored by assembleWithPoolKey. On a
     * later entry into authenticateAndFetchPoolKey, a successful value here lets assembly continue
     * without a new server call.
     */
    private GetParamsForReadResponse mPoolKeyResponse;
    /**
     * Created only on the first inferFragment call; while it is non-null, further inferFragment
     * calls do nothing, so at most one inference runs per task.
     */
    private InferMissingFragmentTask mInferMissingFragmentTask;
    /**
     * Defaults to AUTO_ASSEMBLE. PRE_ASSEMBLE skips the privatization and referral steps after
     * decryption, and WAIT_FOR_POOL_KEY stops authenticateAndFetchPoolKey from calling the server.
     * The download completion callback resets the mode to AUTO_ASSEMBLE before it re-enters
     * assembly.
     */
    private AssembleMessageContentTask.Mode mAssembleMode = Mode.AUTO_ASSEMBLE;
    /**
     * Set to true only after verifyMessageStatus has passed and the rebuild is about to start.
     */
    private boolean isPoolKeyFetched;
    private ParsedEprivoMessage mParsedEprivoMessage;
    /**
     * Timing notes are appended only when dev mode is enabled, for example "\nParsed in: 42 ms".
     */
    private String mDevSummary = "";
    private Context mContext;
    private PrivatizeMessageListener mPrivatizeMessageOperationListener;
    //Keep reference to download progress in the case the observer was not yet attached.
    private Progress mDownloadProgress;
    /**
     * Holds the note of the latest progress update only while the download runs a single fragment
     * task; with two fragment tasks it is null, since one note would describe just one of them.
     */
    private String mDownloadProgressNote;
    private boolean mIsImapMessage;
    /**
     * The token given to the constructor. It keys message re-fetches, the cache entries and the
     * lookup of scheduled privatization operations.
     */
    private String mObjectId;
    /**
     * Taken at construction and used only to report the elapsed authentication time in the dev
     * summary.
     */
    private long mCreationTime;
    /**
     * Decides whether messages on a virtual-address carrier are privatized, using the backup
     * variant of the operation, or skipped.
     */
    private boolean mAutoBackup;

    /**
     * Kept so that cancel can detach its progress listener and cancel the downloads.
     */
    private ParallelTask<FetchEprivoAttachmentTask> mFragmentDownloadTask;
    private Subscriber<FetchEprivoAttachmentTask> mDownloadTaskSubscriber;
    private AssembleStateListener mAssembleStateListener;
    /**
     * Error code carried by the EprivoException that the IMAP update raises when the pool key
     * response reports no success.
     */
    public static final int EXCEPTION_UNABLE_TO_AUTHENTICATE = 10001;

    /**
     * Work is scheduled on the io scheduler and observed on the Android main thread. Injection
     * runs before any injected field is used, and the creation time taken here is later used for
     * the authentication timing.
     */
    public AssembleMessageContentTask(Context context, boolean isImapMessage, String token) {
        super(TAG, null, Schedulers.io(), AndroidSchedulers.mainThread());
        Timber.d("AssembleMessageContentTask() called with: context = [" + context + "], isImapMessage = [" + isImapMessage + "], objectId = [" + token + "]");
        EprivoApplication.component().inject(this);
        this.mContext = context;
        this.mIsImapMessage = isImapMessage;
        this.mObjectId = token;
        setAssembleState(State.INITIALIZING);
        mCreationTime = System.currentTimeMillis();
    }

    @Override
    protected void doExecute() {
        assembleContent();
    }

    /**
     * Chooses the next stage from the freshly read message, in this order: missing message,
     * expired IMAP message, fragments already present, S3-stored content, draft, and finally
     * download or inference. The download completion callback calls it again once the fragments
     * are saved.
     */
    private void assembleContent() {
        Timber.d("MCVL -> assembleContent ");
        // The Realm is closed when this method returns; asynchronous stages started from here open
        // their own instance instead of using this one.
        try (Realm realm = getRealmInstance()) {
            EprivoMessage message = reFetchMessage(realm);
            Timber.d("MCVL -> assembleMessage " + message);
            if (message == null) {
                //try to re-fetch the message again.
                realm.refresh();
                message = reFetchMessage(realm);
                Timber.e(new Exception(), "MCVL -> assembleMessage was refetched because it was null " + message);
            }
            if (message == null) {
                onError(new Exception(mContext.getString(R.string.error_message_not_found)));
            } else if (EprivoMessageUtils.isIMAP(message) && IMAPStatus.fromString(message.getStatus()) == IMAPStatus.EXPIRED) {
                onError(new Exception(mContext.getString(R.string.error_message_expired)));
            } else {
                //refresh only if we are sure already downloaded the message (+fragments) and is already ready for assembly.
                if (getAssembleState() == State.DOWNLOAD_CONTENT) {
                    // Without this refresh, hasFragmentsReady could read a snapshot from before
                    // the download saved the fragments; since state is DOWNLOAD_CONTENT, no later
                    // branch would then act.
                    realm.refresh();
                }
                if (EprivoMessageUtils.hasFragmentsReady(message)) {
                    // Non-private messages and PKIRSAES messages are parsed straight from the
                    // saved file and need no pool key. Every other scheme goes through
                    // authentication and rebuild.
                    if ((message.isNonPrivateMessage() || message.getPrivacyScheme() == EprivoPrivacyScheme.PKIRSAES)) {
                        handleNonEprivoContent();
                        onCompleted();
                    } else {
                        authenticateAndFetchPoolKey(message);
                    }
                } else if (message.getS3Object() != null && TextUtils.isEmpty(message.getFragmentAPath())) {
                    //content is stored on S3: fetch it if the key is known, otherwise report why it can't be read.
                    boolean handled = false;
                    String password = message.getS3Object().getEncryptionKey();
                    // When the encryption key is not in the local key store, user settings are
                    // synced and each PKI key pair whose key id equals the S3 key reports error
                    // 1000 if it carries backup-encrypted private key data, or 2000 if it does
                    // not. Error 3000 is reported when no key pair matches.
                    if (!mEprivoKeyStore.hasKey(password)) {
                        try {
                            for (PkiKeyPair keyPair : RemoteServicesManager.getInstance().syncUserSettingsSync(false, true).getPkiKeysToSave()) {
                                if (message.getS3Object().getEncryptionKey().equals(keyPair.getKeyId())) {
                                    if (keyPair.getBackupEncryptedPrivateKeyData() != null) {
                                        onError(new VirtualMessageException(1000, mContext.getString(R.string.error_va_password_needed)));
                                    } else {
                                        onError(new VirtualMessageException(2000, mContext.getString(R.string.error_va_password_needed)));
                                    }
                                    handled = true;
                                }
                            }
                            if (!handled) {
                                onError(new VirtualMessageException(3000, mContext.getString(R.string.error_va_unknown_error)));
                            }
                        } catch (EprivoNativeException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    } else {
                        // When the key is held locally, fetching is handed to
                        // VirtualAddressAccountSyncManager together with this open Realm and
                        // message.
                        new VirtualAddressAccountSyncManager().fetchContent(realm, message);
                    }
                } else if (message.isDraft()) {
                    // A draft whose fragments are not ready is reported as missing; no download or
                    // inference is tried.
                    onError(new Exception(mContext.getString(R.string.error_fragment_is_missing_draft)));
                } else if (getAssembleState() != State.DOWNLOAD_CONTENT) {
                    if (EprivoMessageUtils.hasUIDsReady(message)) {
                        downloadContent(message);
                    } else {
                        // Without carrier UIDs the missing fragment is named: A is checked first,
                        // and B only when A has a UID. For example, a fragmented message with
                        // fragment A UID 0 gets the primary carrier label and inference for "A".
                        // An unfragmented message gets an empty label and no inference.
                        String fragment = "";
                        if (message.isFragmented()) {
                            if (message.getFragmentAUID() == 0L) {
                                fragment = mContext.getString(R.string.primary_carrier_label);
                                inferFragment("A");
                            } else if (message.isFragmented() && message.getFragmentBUID() == 0L) {
                                fragment = mContext.getString(R.string.assistant_carrier_label);
                                inferFragment("B");
                            }
                        }
                        // The error is reported even when inference has just started; inference
                        // progress reaches the listener through its own callbacks.
                        onError(new Exception(String.format(mContext.getString(R.string.error_fragment_is_missing), fragment)));
                    }
                }
            }
        }
    }

    /**
     * Runs assembleContent again on the io scheduler, so the Realm it opens belongs to that
     * background thread.
     */
    private void reassemble() {
        RxManager.sDoInBackground(subscriber -> assembleContent(), null, Schedulers.io());
    }

    /**
     * Starts InferMissingFragmentTask for the given role ("A" or "B" in this class) at most once.
     * Its errors are forwarded both to this task's onError and to the listener, and its progress
     * strings go to the listener. The state and the started callback are set after execute is
     * called.
     */
    public void inferFragment(String role) {
        Timber.d("inferFragment() called with: role = [" + role + "]");
        if (mInferMissingFragmentTask == null) {
            mInferMissingFragmentTask = new InferMissingFragmentTask(mObjectId, mIsImapMessage, role);
            mInferMissingFragmentTask.execute(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    Timber.d("onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.d("onError() called with: e = [" + e + "]");
                    AssembleMessageContentTask.this.onError(e);
                    if (getAssembleStateListener() != null) {
                        getAssembleStateListener().onInferMissingMessageFailed();
                    }
                }

                @Override
                public void onNext(String s) {
                    Timber.d("onNext() called with: s = [" + s + "]");
                    if (getAssembleStateListener() != null) {
                        getAssembleStateListener().onInferMissingMessageProgressUpdate(s);
                    }

                }
            });
            setAssembleState(State.INFER_FRAGMENT);
            if (getAssembleStateListener() != null) {
                getAssembleStateListener().onInferMissingMessageStarted();
            }
        }

    }

    /**
     * Looks up the message by the expected kind, then falls back to a plain IMAP lookup without
     * the extra flag. It can still return null, which every caller besides assembleContent
     * dereferences directly.
     */
    private EprivoMessage reFetchMessage(Realm realm) {
        EprivoMessage message;
        if (mIsImapMessage) {
            message = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId, true);
        } else {
            message = mEprivoMessageStoreManager.getSMTPMessage(realm, mObjectId, true);
        }
        if (message == null) {
            Timber.e("Message was not found isImap = [" + mIsImapMessage + "], token = [" + mObjectId + "]");
            message = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);
        }
        return message;
    }

    /**
     * Downloads only the fragments not yet saved: A when not ready, and B only for fragmented
     * messages whose B is not ready. Once all succeed, private messages re-enter assembleContent,
     * which now refreshes Realm because state is DOWNLOAD_CONTENT. Non-private messages are parsed
     * directly in the background and completed.
     */
    private void downloadContent(EprivoMessage message) {
        Timber.d("MCVL -> downloadContent: ");
        setAssembleState(State.DOWNLOAD_CONTENT);
        onNext(mContext.getString(R.string.message_downloading_message));
        // Computed now, while the message's Realm is open; the completion callback runs later and
        // reads only this boolean.
        boolean needsAssembly = !message.isNonPrivateMessage();

        mFragmentDownloadTask = new ParallelTask<FetchEprivoAttachmentTask>("Fetch attachments", Schedulers.io(), AndroidSchedulers.mainThread()) {
            @Override
            public void onProgressUpdate(Progress p, String messageItemID) {
                p.setWeight(1); //every fragment download counts equally in the overall progress
                super.onProgressUpdate(p, messageItemID);
            }
        };

        if (!EprivoMessageUtils.fragmentAReady(message)) {
            FetchEprivoAttachmentTask fragmentATask = new FetchEprivoAttachmentTask(FetchEprivoAttachmentTask.Mode.SAVE_AND_UPDATE_HEADERS, message.getFragmentACarrierId(), message);
            fragmentATask.setWorkingScheduler(Schedulers.io());
            mFragmentDownloadTask.add(fragmentATask);
        }
        if (message.isFragmented() && !EprivoMessageUtils.fragmentBReady(message)) {
            FetchEprivoAttachmentTask fragmentBTask = new FetchEprivoAttachmentTask(FetchEprivoAttachmentTask.Mode.SAVE_AND_UPDATE_HEADERS, message.getFragmentBCarrierId(), message);
            fragmentBTask.setWorkingScheduler(Schedulers.io());
            mFragmentDownloadTask.add(fragmentBTask);
        }
        // A failure in either fragment download ends the whole parallel task, after up to 5
        // retries.
        mFragmentDownloadTask.setFinishOnError(true);
        mFragmentDownloadTask.setRetryCount(5);

        // Each finished fetch result is disposed as it arrives. A failure sets
        // ERROR_DOWNLOADCONTENT_FAILED and reports the download error text after the localized
        // prefix.
        mDownloadTaskSubscriber = new Subscriber<FetchEprivoAttachmentTask>() {
            @Override
            public void onCompleted() {
                Timber.d("  on download completed: ");
                if (needsAssembly) {
                    // The mode is reset before re-entry so that the rebuild that follows runs the
                    // full process, including privatization.
                    mAssembleMode = Mode.AUTO_ASSEMBLE;
                    assembleContent();
                } else {
                    // The non-private path parses on the io scheduler and then completes this task
                    // directly, without passing through assembleContent again.
                    new RxManager().doInBackground(subscriber -> {
                        handleNonEprivoContent();
                        AssembleMessageContentTask.this.onCompleted();
                    }, Schedulers.io());
                }
            }

            @Override
            public void onError(Throwable e) {
                setAssembleState(State.ERROR_DOWNLOADCONTENT_FAILED);
                AssembleMessageContentTask.this.onError(new Exception(mContext.getString(R.string.unable_to_download_message) + ": " + e.getMessage()));
            }

            @Override
            public void onNext(FetchEprivoAttachmentTask fetchEprivoAttachmentTask) {
                Timber.d("onNext() called with: fetchEprivoAttachmentTask = [" + fetchEprivoAttachmentTask + "]");
                fetchEprivoAttachmentTask.disposeAttachmentFetchResult();
            }
        };

        // The progress listener is set after execute, so early updates may be missed. The stored
        // progress and note let observers read the latest values later through getDownloadProgress
        // and getDownloadProgressNote.
        mFragmentDownloadTask.execute(mDownloadTaskSubscriber);
        mFragmentDownloadTask.setProgressUpdateListener((progress, note) -> {
            mDownloadProgress = progress;
            mDownloadProgressNote = mFragmentDownloadTask.getTasks().size() == 1 ? note : null;
            // The same status string is emitted on every update; observers are expected to read
            // the numbers from getDownloadProgress.
            AssembleMessageContentTask.this.onNext(mContext.getString(R.string.message_downloading_message));
        });
        // Emits the status once after setup, so an observer sees the download stage before any
        // progress arrives.
        AssembleMessageContentTask.this.onNext(mContext.getString(R.string.message_downloading_message));
    }

    /**
     * Parses the saved MIME file for messages that need no decryption, then writes header-derived
     * fields back to the message. It refreshes Realm first so a file path saved by another thread
     * is visible.
     */
    private void handleNonEprivoContent() {
        try (Realm realm = getRealmInstance()) {
            long startTime = System.currentTimeMillis();
            realm.refresh();
            Log.w("BSZ", "refresh realm: " + (System.currentTimeMillis() - startTime) + " ms");
            startTime = System.currentTimeMillis();
            EprivoMessage message = reFetchMessage(realm);
            Log.w("BSZ", "refetch message: " + (System.currentTimeMillis() - startTime) + " ms");
            try {
                startTime = System.currentTimeMillis();
                String filePath = message.getFragmentAPath();
                // SMTP drafts and messages still processing are read from the original email file
                // instead of fragment A.
                if (EprivoMessageUtils.isSMTP(message) && (message.isDraft() || message.isProcessing())) {
                    filePath = ((ISMTPMessage) message).getOriginalEmailFilePath();
                }
                // Parsing keeps the HTML body and writes attachments to temp files; setting the
                // result also stores it in the cache.
                setParsedEprivoMessage(ParsedEprivoMessage.from(filePath, ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.TEMP_FILE));
                if (getAssembleStateListener() != null) {
                    getAssembleStateListener().onMessageParsed(mParsedEprivoMessage);
                    // The listener receives the raw file bytes read again from the same path,
                    // right after the parsed form.
                    getAssembleStateListener().onMessageAssembled(FileUtils.getRawFileData(filePath));
                }

                if (EprivoApplication.isDevModeEnabled()) {
                    Timber.d("MCVL ->  Parsed in: " + (System.currentTimeMillis() - startTime) + " ms");
                    mDevSummary += "\nParsed in: " + (System.currentTimeMillis() - startTime) + " ms";
                }

                startTime = System.currentTimeMillis();
                // beginTransaction reports whether this call opened the transaction, and the
                // commit happens only in that case.
                boolean hasTransaction = beginTransaction(realm);
                updateParsedMessage(realm, message, mParsedEprivoMessage);
                if (hasTransaction) {
                    commitTransaction(realm);
                }
                Log.w("BSZ", "refresh message: " + (System.currentTimeMillis() - startTime) + " ms");
            } catch (Exception e) {
                e.printStackTrace();
                // On any parse or update failure, the stored fragment A path is cleared inside a
                // transaction before the error is reported.
                boolean hasTransaction = beginTransaction(realm);
                message.setFragmentAPath("");
                if (hasTransaction) {
                    commitTransaction(realm);
                }
                onError(e);
            }
        }
    }

    /**
     * Enters FETCH_POOL_KEY and looks for a pool key response in the cache, which overrides any
     * response held here. A successful response goes straight to assembleWithPoolKey. Otherwise,
     * in AUTO_ASSEMBLE or PRE_ASSEMBLE mode, a batch fetch for just this message runs on a
     * background thread. In WAIT_FOR_POOL_KEY mode nothing is fetched, and assembly waits for an
     * outside call to assembleWithPoolKey.
     */
    private void authenticateAndFetchPoolKey(EprivoMessage message) {
        Timber.d("MCVL -> authenticateAndFetchPoolKey: ");
        setAssembleState(State.FETCH_POOL_KEY);
        onNext(mContext.getString(R.string.authenticating_sender));

        ParsedEprivoMessage cachedMessage = mEprivoCache.getFromCache(message, false);
        if (cachedMessage != null) {
            Timber.d("    cached pool key found");
            mPoolKeyResponse = cachedMessage.getPoolKeyResponse();
        }

        if (mPoolKeyResponse != null && mPoolKeyResponse.getSuccess()) {
            assembleWithPoolKey(mPoolKeyResponse);
        } else if (mAssembleMode == Mode.AUTO_ASSEMBLE || mAssembleMode == Mode.PRE_ASSEMBLE) {
            BatchFetchPoolKeyTask task = new BatchFetchPoolKeyTask(Collections.singletonList(message));
            RxManager.sDoInBackground(subscriber -> {
                List<GetParamsForReadResponse> paramsForReadResponses = null;
                try {
                    paramsForReadResponses = task.fetchSync();
                    // One message was requested, so exactly one response is expected; any other
                    // count is reported with the list's text.
                    if (paramsForReadResponses.size() == 1) {
                        if (paramsForReadResponses.get(0).getSuccess()) {
                            setAssembleState(State.POOL_KEY_FETCHED);
                            assembleWithPoolKey(paramsForReadResponses.get(0));
                        } else {
                            onError(new Exception(paramsForReadResponses.get(0).getResult()));
                        }
                    } else {
                        onError(new Exception("Error: " + paramsForReadResponses));
                    }

                } catch (EprivoNativeException e) {
                    e.printStackTrace();
                    // A native failure during the fetch is replaced by a fixed message; the
                    // original exception is only printed.
                    onError(new Exception("Invalid EPRIVO server response."));
                }
            });
        }
    }

    /**
     * Entry point for a pool key response, whether fetched here or supplied from outside. On the
     * io scheduler it stores the response and, unless a download is running, updates the IMAP or
     * SMTP message, which may then lead to the rebuild. During a download only the response is
     * stored, so the later re-entry into authenticateAndFetchPoolKey can reuse it.
     */
    public void assembleWithPoolKey(GetParamsForReadResponse response) {
        Timber.d("assembleWithPoolKey: " + response);
        if (EprivoApplication.isDevModeEnabled()) {
            mDevSummary += "\nAuthenticated in: " + (System.currentTimeMillis() - mCreationTime) + " ms";
        }

        new RxManager().doInBackground(subscriber -> {
            mPoolKeyResponse = response;
            if (mAssembleState != State.DOWNLOAD_CONTENT) {
                if (mIsImapMessage) {
                    updateImapMessagefromPoolKeyResponse(response);
                } else {
                    updateSmtpMessageFromPoolKeyResponse(response);
                }
            }
        }, Schedulers.io());
    }

    /**
     * Applies the server's policy to an IMAP message within one transaction, provided the response
     * is present and its unique id matches the message's object id. There are three outcomes:
     * authentication failure, a still-valid message whose flags are synced before the rebuild
     * starts, or expiry.
     */
    private void updateImapMessagefromPoolKeyResponse(GetParamsForReadResponse response) {
        Timber.d("MCVL -> updateImapMessagefromPoolKeyResponse called with response [" + response + "]");
        boolean modified = false;
        try (Realm realm = getRealmInstance()) {
            EprivoMessage message = reFetchMessage(realm);
            beginTransaction(realm);
            if (response != null && EprivoMessageUtils.isIMAP(message) && message.getObjectId().equals(response.getUniqueID())) {
                IIMAPMessage imapMessage = (IIMAPMessage) message;
                MessagePrivacyFeatures features = new MessagePrivacyFeatures(response.getPolicySettings() != null ? response.getPolicySettings() : new PolicySettings());
                if (!response.getSuccess()) {
                    setAssembleState(State.ERROR_AUTHROIZATION_FAILED);
                    onError(new EprivoException(EXCEPTION_UNABLE_TO_AUTHENTICATE, response.getResult()));
                    imapMessage.setNotes(response.getResult());
                } else if (!response.getMessageExpired() && (features.getExpireAt() == 0 || features.getExpireAt() >= response.getCurrentTimeStamp())) {
                    if (imapMessage.isPrivatizeSubject() != features.isPrivatizeSubject()) {
                        imapMessage.setPrivatizeSubject(features.isPrivatizeSubject());
                        modified = true;
                    }
                    if (imapMessage.isPrivatizeFromAddress() != features.isPrivatizeFromAddress()) {
                        imapMessage.setPrivatizeFromAddress(features.isPrivatizeFromAddress());
                        modified = true;
                    }
                    if (imapMessage.isPrivatizeMetadata() != features.isPrivatizeAllMetadata()) {
                        imapMessage.setPrivatizeMetadata(features.isPrivatizeAllMetadata());
                        modified = true;
                    }
                    // Forwarding, expiry and one-time-view are copied here only when the sender is
                    // a linked account of the user, and these changes do not mark the message
                    // modified.
                    if (mUserManager.getUserData().isLinkedAccount(imapMessage.getSenderEprivoID())) {
                        if (features.isAllowForwarding() != imapMessage.isAllowForwarding()) {
                            imapMessage.setAllowForwarding(features.isAllowForwarding());
                        }
                        if (features.getExpireAt() != imapMessage.getExpireAtTimestamp()) {
                            imapMessage.setExpireAtTimestamp(features.getExpireAt());
                        }
                        if (features.isOneTimeView() != imapMessage.isOneTimeView()) {
                            imapMessage.setOneTimeView(features.isOneTimeView());
                        }
                    }
                    if (!imapMessage.getStatus().equals(IMAPStatus.TRUST_VERIFIED.toString())) {
                        imapMessage.setStatus(IMAPStatus.TRUST_VERIFIED.toString());
                        modified = true;
                    }
                    if (imapMessage.isPolicyControl() != response.getPolicyControl()) {
                        imapMessage.setPolicyControl(response.getPolicyControl());
                        modified = true;
                    }
                    if (imapMessage.isAllowForwarding() != features.isAllowForwarding()) {
                        imapMessage.setAllowForwarding(features.isAllowForwarding());
                        modified = true;
                    }
                    // A metadata key index in the response is always stored and counts as a
                    // modification, even when it equals the stored value.
                    if (response.getMetadataKeyIndex() != null) {
                        imapMessage.setMetadataKeyIndex(response.getMetadataKeyIndex());
                        modified = true;
                    }
                    // The modification date is bumped only when one of the tracked fields changed.
                    if (modified) {
                        imapMessage.setModifiedAt(new Date());
                    }
                    // The rebuild starts only after the stored status and deletion flag pass
                    // verifyMessageStatus.
                    if (verifyMessageStatus(message)) {
                        isPoolKeyFetched = true;
                        startRebuildMessageOperation(response);
                    }
                } else {
                    // The expire call is made only if the message is not already EXPIRED, and the
                    // error is reported either way.
                    if (imapMessage.getEnumStatus() != IMAPStatus.EXPIRED) {
                        mEprivoMessageStoreManager.expireMessage(imapMessage);
                    }
                    onError(new Exception(mContext.getString(R.string.error_message_expired)));
                }
            } else {
                onError(new Exception(mContext.getString(R.string.error_unknown)));
            }
            commitTransaction(realm);
        }
    }

    /**
     * Copies the server's policy onto an SMTP message in one transaction and then starts the
     * rebuild after status verification. Nothing happens when the response is null or the task is
     * for an IMAP message.
     */
    private void updateSmtpMessageFromPoolKeyResponse(GetParamsForReadResponse response) {
        Timber.d("MCVL -> updateSmtpMessageFromPoolKeyResponse called with response " + response + "]");
        if (response != null && !mIsImapMessage) {
            try (Realm realm = getRealmInstance()) {
                EprivoMessage message = reFetchMessage(realm);
                beginTransaction(realm);
                MessagePrivacyFeatures features = new MessagePrivacyFeatures(response.getPolicySettings() != null ? response.getPolicySettings() : new PolicySettings());
                if (features.isAllowForwarding() != message.isAllowForwarding()) {
                    message.setAllowForwarding(features.isAllowForwarding());
                }
                if (features.getExpireAt() != message.getExpireAtTimestamp()) {
                    message.setExpireAtTimestamp(features.getExpireAt());
                }
                ISMTPMessage smtpMessage = (ISMTPMessage) message;
                if (features.isOneTimeView() != smtpMessage.isOneTimeView()) {
                    smtpMessage.setOneTimeView(features.isOneTimeView());
                }
                if (features.isPrivatizeSubject() != smtpMessage.isPrivatizeSubject()) {
                    smtpMessage.setPrivatizeSubject(features.isPrivatizeSubject());
                }
                if (features.isPrivatizeFromAddress() != smtpMessage.isPrivatizeFromAddress()) {
                    smtpMessage.setPrivatizeFromAddress(features.isPrivatizeFromAddress());
                }
                if (features.isPrivatizeAllMetadata() != smtpMessage.isPrivatizeMetadata()) {
                    smtpMessage.setPrivatizeMetadata(features.isPrivatizeAllMetadata());
                }
                // Privatized metadata implies a privatized subject and sender. For example, policy
                // metadata true with subject false leaves both subject and from-address set to
                // true.
                if (smtpMessage.isPrivatizeMetadata()) {
                    smtpMessage.setPrivatizeSubject(true);
                    smtpMessage.setPrivatizeFromAddress(true);

                }
                if (verifyMessageStatus(message)) {
                    isPoolKeyFetched = true;
                    startRebuildMessageOperation(response);
                }
                commitTransaction(realm);
            }
        }
    }

    /**
     * Enters REBUILD, decrypts with the privacy scheme read from the freshly fetched message, and
     * passes the result on while this Realm is still open.
     */
    private void startRebuildMessageOperation(GetParamsForReadResponse response) {
        Timber.d("MCVL -> startRebuildMessageOperation called with response " + response + "]");
        setAssembleState(State.REBUILD);
        onNext(mContext.getString(R.string.unlocking_and_decrypring_message));
        long startTime = System.currentTimeMillis();
        RebuildMessageOperation.RebuildResult execute = null;
        try (Realm realm = getRealmInstance()) {
            EprivoMessage message = reFetchMessage(realm);
            execute = getRebuildResult(mContext, response, mObjectId, mIsImapMessage, message.getPrivacyScheme());
            if (EprivoApplication.isDevModeEnabled()) {
                mDevSummary += "\nDecrypted in: " + (System.currentTimeMillis() - startTime) + " ms";
            }
            updateMessageWithRebuiltData(execute, response);
        }
    }

    /**
     * Builds a new RebuildMessageOperation for each call and returns its synchronous result, which
     * may be null.
     */
    public RebuildMessageOperation.RebuildResult getRebuildResult(Context context, GetParamsForReadResponse response, String objectId, boolean isIMAP, EprivoPrivacyScheme privacyScheme) {
        return new RebuildMessageOperation(context, response, objectId, isIMAP, privacyScheme).build();
    }

    /**
     * Turns the decrypted data into a parsed message and applies it. It fails when the result is
     * missing or unsuccessful, and stops on expiry or empty data. Outside PRE_ASSEMBLE it decides
     * on privatization and referral, then writes header fields back and completes after the Realm
     * is closed.
     */
    void updateMessageWithRebuiltData(RebuildMessageOperation.RebuildResult result, GetParamsForReadResponse response) {
        Timber.d("MCVL -> updateMessageWithRebuiltData() called with: "
                + System.lineSeparator() + "    result = [" + result + "]"
                + System.lineSeparator() + "    response = [" + response + "]");
        if (result == null || !result.getMessageProcessorResponse().getSuccess()) {
            onError(new Exception(result != null ? result.getMessageProcessorResponse().getResult() : "Unable to decrypt content."));
        } else {
            String data = result.getMessageProcessorResponse().getData();
            boolean messageExpired = result.isDidExpire();
            try (Realm realm = getRealmInstance()) {
                EprivoMessage message = reFetchMessage(realm);
                long startTime = System.currentTimeMillis();
                MessagePrivacyFeatures features = new MessagePrivacyFeatures(response.getPolicySettings() != null? response.getPolicySettings() : new PolicySettings());
                // The processor returns Base64 text; the decoded bytes are both parsed here and
                // handed to the listener as the assembled data.
                byte[] bytes = StringUtils.fromBase64ToArray(data);
                ParsedEprivoMessage parsedMessage = ParsedEprivoMessage.from(response, bytes, ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.TEMP_FILE);
                // Caching happens only on a successful response that is either within its validity
                // window or marked one-time view. For example, current 500 and expiration 600 is
                // cached, while 700 without one-time view is not; the listener still gets the
                // parsed message in both cases.
                if (response.getSuccess() && ((response.getCurrentTimeStamp() <= response.getResponseExpirationTimestamp()) || features.isOneTimeView())) {
                    setParsedEprivoMessage(parsedMessage);
                }
                if (getAssembleStateListener() != null) {
                    getAssembleStateListener().onMessageParsed(parsedMessage);
                    getAssembleStateListener().onMessageAssembled(bytes);
                }

                if (EprivoApplication.isDevModeEnabled()) {
                    mDevSummary += "\nParsed in: " + (System.currentTimeMillis() - startTime) + " ms";
                }
                boolean hasTransaction = beginTransaction(realm);
                MessageStatus status = message.getEnumStatus();
                // On expiry the IMAP status is set to expired, the transaction is committed, and
                // the cached copy is removed before the error is reported, so the content is not
                // served again from the cache.
                if (messageExpired) {
                    if (EprivoMessageUtils.isIMAP(message) && status != IMAPStatus.EXPIRED) {
                        ((IIMAPMessage) message).setStatusExpired();
                    }
                    if (hasTransaction) {
                        commitTransaction(realm);
                    }
                    mEprivoCache.removeFromCache(message);

                    onError(new Exception(mContext.getString(R.string.error_message_expired)));
                    return;
                }
                // Empty decrypted data is reported with the processor's own result text after
                // committing any open transaction.
                if (TextUtils.isEmpty(data)) {
                    if (hasTransaction) {
                        commitTransaction(realm);
                    }
                    onError(new Exception(result.getMessageProcessorResponse().getResult()));
                    return;
                }
                if (getAssembleMode() != Mode.PRE_ASSEMBLE) {
                    if (EprivoMessageUtils.isIMAP(message)) {
                        // Privatization applies to IMAP messages with privatized metadata or
                        // sender, a metadata key index present, and a message id token other than
                        // "_". If a privatized or recalled version already exists, the listener
                        // hears completion instead of a second run starting.
                        if ((features.isPrivatizeAllMetadata() || features.isPrivatizeFromAddress()) && response.getMetadataKeyIndex() != null && !response.getMessageIDToken().equals("_")) {
                            IIMAPMessage imapMessage = (IIMAPMessage)message;
                            imapMessage.setMetadataKeyIndex(response.getMetadataKeyIndex());
                            message.setModifiedAt(new Date());
                            if (mEprivoMessageStoreManager.getPrivatizedOrRecalledVersion(realm, message) == null) {
                                startPrivatizeMessageOperation(message, response, result.getMessageProcessorResponse().getKeyObject(), bytes);
                            } else if (getPrivatizeMessageOperationListener() != null) {
                                getPrivatizeMessageOperationListener().onMessagePrivatizationCompleted();
                            }
                        } else {
                            if (getPrivatizeMessageOperationListener() != null) {
                                getPrivatizeMessageOperationListener().onMessagePrivatizationNotNecessary();
                            }
                        }
                        // The referral header is checked only while the user has no referrer yet;
                        // policy features are passed only for private messages.
                        if (TextUtils.isEmpty(mUserManager.getUserData().getReferredBy()) && EprivoMessageUtils.hasHeaderSet("X-Eprivo-Referral", parsedMessage)) {
                            checkAndUpdateReferredBy(parsedMessage, message.isPrivate() ? features : null);
                        }
                    } else {
                        if (getPrivatizeMessageOperationListener() != null) {
                            getPrivatizeMessageOperationListener().onMessagePrivatizationNotNecessary();
                        }
                    }
                }
                updateParsedMessage(realm, message, parsedMessage);
                if (hasTransaction) {
                    commitTransaction(realm);
                }
            }
            onCompleted();
        }
    }

    /**
     * Records the referrer only when the referral token passes the A-Z/0-9 validator, is exactly
     * 16 characters, and the Base64-decoded recipients header contains the user's Eprivo id. The
     * local value is set only after the server reports success, and a native failure is just
     * printed.
     */
    private void checkAndUpdateReferredBy(ParsedEprivoMessage parsedEprivoMessage, MessagePrivacyFeatures messagePrivacyFeatures) {
        Timber.d("checkAndUpdateReferredBy: ");
        String ab64 = StringUtils.fromBase64(EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-NonEprivoRecipients", parsedEprivoMessage));
        String referredByToken = EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-Referral", parsedEprivoMessage);
        if (RegexUtils.validateA_Z_0_9(referredByToken) && referredByToken.length() == 16) {
            if (!TextUtils.isEmpty(ab64) && ab64.contains(mUserManager.getUserData().getEprivoID())) {
                try {
                    if (RemoteServicesManager.getInstance().updateReferredBy(mUserManager.getUserData(), referredByToken, messagePrivacyFeatures).getSuccess()) {
                        mUserManager.getUserData().setReferredBy(referredByToken);
                    }
                } catch (EprivoNativeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes header-derived fields onto the message and related contacts. It must run inside a
     * Realm transaction, since every branch may modify managed objects; both callers begin one
     * first. The sender is the From mailbox, or "" when there is no From header.
     */
    private void updateParsedMessage(Realm realm, EprivoMessage message, ParsedEprivoMessage parsedMessage) {
        MessageHeader header = parsedMessage.getHeader();
        String sender = header.from() != null ? header.from().mailbox() : "";
        EprivoContactEntry contactEntry = mEprivoContactManager.getEprivoContact(realm, sender);
        // For IMAP messages it updates the sender id and the linked contact, and the contact's
        // last-received date except for non-private inbox messages. A display name that differs
        // from the contact's is stored with the header date, and failures there are only printed.
        if (mIsImapMessage) {
            if (!TextUtils.isEmpty(sender)) {
                IIMAPMessage imapMessage = (IIMAPMessage) message;
                if (!sender.equals(imapMessage.getSenderEprivoID())) {
                    imapMessage.setSenderEprivoID(sender);
                }
            }
            if (contactEntry != null) {
                IIMAPMessage imapMessage = (IIMAPMessage) message;
                if (!contactEntry.equals(imapMessage.getSender())) {
                    imapMessage.setSender(contactEntry);
                    if (!message.isNonPrivateInbox()) {
                        contactEntry.setLastReceived(TimeUtils.selectDate(contactEntry.getLastReceived(), imapMessage.getReceivedDate(), true));
                    }
                }
                try {
                    String fName = parsedMessage.getHeader().from().displayName();
                    if (!TextUtils.isEmpty(fName) && !fName.equals(contactEntry.getFullName())) {
                        contactEntry.setFullName(fName, EprivoMessageUtils.getDateFromHeader(parsedMessage.getHeader()).getTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mEprivoMessageStoreManager.updateEprivoIMAPMessageRecipientsFromHeader("A", realm, parsedMessage.getHeader(), (IIMAPMessage) message);
        }
        // Recipients from the header are applied for both message kinds, after the IMAP-specific
        // recipient update.
        mEprivoMessageStoreManager.updateEprivoMessageRecipientsFromHeader("A", realm, parsedMessage.getHeader(), message, false);
        // The avatar is replaced when the contact's stored version is not newer than the header's,
        // so an equal version is saved again. For example, stored 3 and header 3 saves, stored 3
        // and header 2 skips. Each save writes a new randomly named file and evicts the
        // "PC"-prefixed avatar cache entry so the new image is loaded.
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-PC-Profile-Image", parsedMessage) && contactEntry != null) {
            String rawJSON = StringUtils.fromBase64(header.extraHeaderValueForName("X-Eprivo-PC-Profile-Image"));
            try {
                ActivityCircle.ProfileImage profileImage = ActivityCircle.ProfileImage.fromJson(rawJSON);
                if (!TextUtils.isEmpty(profileImage.getBase64Data())) {
                    byte[] imageData = StringUtils.fromBase64ToArray(profileImage.getBase64Data());
                    if (imageData != null) {
                        if (contactEntry.getPCAvatarVersion() <= profileImage.getVersion()) {
                            String path = FileUtils.saveExternalFileData(mContext, "Eprivo/Avatars/",
                                    UUID.randomUUID().toString(), imageData);
                            contactEntry.setPCAvatarPath(path);
                            contactEntry.setPCAvatarVersion(profileImage.getVersion());
                            EprivoMessageUIUtils.avatarCacheRemove("PC" + contactEntry.getEprivoID());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mEprivoMessageStoreManager.updateMessageWithSender(realm, "A", message, true);

        mEprivoMessageStoreManager.handleResourcesFrom(realm, message, parsedMessage);

        // The plain-text body becomes the summary only for non-private messages, and only when it
        // is non-empty and differs.
        if (!message.isPrivate() && !TextUtils.isEmpty(parsedMessage.getBodyPlainText()) && !parsedMessage.getBodyPlainText().equals(message.getSummary())) {
            message.setSummary(parsedMessage.getBodyPlainText());
        }

        if (!TextUtils.isEmpty(header.messageID()) && !header.messageID().equals(message.getClientMessageID())) {
            message.setClientMessageID(header.messageID());
        }

        String subject = StringUtils.cleanup(header.subject());
        // An empty cleaned subject is always written back as "", while a non-empty one is written
        // only when it differs.
        if (TextUtils.isEmpty(subject) || !subject.equals(message.getSubject())) {
            message.setSubject(TextUtils.isEmpty(subject) ? "" : subject);
        }

        boolean hasAttachments = parsedMessage.getAttachments().size() > 0;
        if (hasAttachments != message.isHasAttachments()) {
            message.setHasAttachments(hasAttachments);
        }
        if (header.inReplyTo() != null && header.inReplyTo().size() > 0) {
            // Only the first In-Reply-To id is used to find and link a parent message.
            EprivoMessage parentMessage = mEprivoMessageStoreManager.getMessage(realm, header.inReplyTo().get(0));
            if (parentMessage != null) {
                setParentMessage(message, parentMessage);
            }
        }
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Message-Format", parsedMessage)) {
            String messageFormat = header.extraHeaderValueForName("X-Eprivo-Message-Format");
            if (!messageFormat.equals(message.getFormat())) {
                message.setFormat(messageFormat);
            }
        }

        mEprivoMessageStoreManager.updateMessageWithActivityFromExtraHeaders(realm, message, parsedMessage.getHeader(), null);

        // Both category headers write the same field, so when both are present the activity update
        // category set next replaces the milestone one.
        if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-ActivityCircle-Metadata-MCS", parsedMessage)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Activity-CS", header)) {
            MessageOptions messageOptions = MessageOptions.fromJSON(message.getMessageOptions());
            messageOptions.setMessageCategory("CATEGORY_ACTIVITY_UPDATE");
            message.setMessageOptions(MessageOptions.toJSON(messageOptions));
        }

        // Each S3 file listed in the Base64 JSON header is stored as a resource of the activity
        // circle. The circle id comes from the header, falling back to the message's own id, and
        // nothing is stored when both are null.
        if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Activity-Storage-Metadata", header)) {
            String s3ResourcesJson = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Activity-Storage-Metadata");
            String eprivoMessageActivityId = message.getActivityCircleId();
            String activityCircleId = !TextUtils.isEmpty(EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-ActivityCircle-Id")) ? EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-ActivityCircle-Id") : eprivoMessageActivityId;
            if (activityCircleId != null) {
                S3FilesWrapper s3FilesWrapper = S3FilesWrapper.fromJson(StringUtils.fromBase64(s3ResourcesJson));
                if (!CollectionUtils.isEmpty(s3FilesWrapper.getFiles())) {
                    for (S3File s3File : s3FilesWrapper.getFiles()) {
                        mEprivoMessageStoreManager.createOrUpdateResources(realm, s3File, activityCircleId, s3FilesWrapper.getBucket(), message);
                    }
                }
            }
        }

        // SMTP-only headers: non-Eprivo link parameters, decoded from Base64, and SMS text stored
        // as the personal note.
        if (EprivoMessageUtils.isSMTP(message)) {
            if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-S3-Params-NonEprivo", parsedMessage)) {
                String link = StringUtils.fromBase64(header.extraHeaderValueForName("X-Eprivo-S3-Params-NonEprivo"));
                ISMTPMessage smtpMessage = (ISMTPMessage) message;
                if (TextUtils.isEmpty(smtpMessage.getNonEprivoLinkParams()) || !smtpMessage.getNonEprivoLinkParams().equals(link)) {
                    smtpMessage.setNonEprivoLinkParams(link);
                }
            }
            if (EprivoMessageUtils.hasHeaderSet("X-Eprivo-Sms-Text", parsedMessage)) {
                String smsText = MailCoreUtils.fetchSMSText(parsedMessage.getHeader());
                if (!TextUtils.isEmpty(smsText)) {
                    ISMTPMessage smtpMessage = (ISMTPMessage) message;
                    if (!smsText.equals(smtpMessage.getPersonalNoteText())) {
                        smtpMessage.setPersonalNoteText(smsText);
                    }
                }
            }
        }

        // Any earlier note, such as the authentication failure text the IMAP update stores, is
        // cleared once assembly succeeds.
        if (!TextUtils.isEmpty(message.getNotes())) {
            message.setNotes("");
        }

        // Both the direct-parse path and the rebuild path mark ASSEMBLED here.
        setAssembleState(State.ASSEMBLED);
    }

    /**
     * Links the parent through the IMAP or SMTP relation according to the parent's kind, writing
     * only when the link differs.
     */
    private void setParentMessage(EprivoMessage message, EprivoMessage parentMessage) {
        if (EprivoMessageUtils.isIMAP(parentMessage)) {
            if (!parentMessage.equals(message.getParentIMAPMessage())) {
                message.setParentIMAPMessage((EprivoIMAPMessage) parentMessage);
            }
        } else {
            if (!parentMessage.equals(message.getParentSMTPMessage())) {
                message.setParentSMTPMessage((EprivoSMTPMessage) parentMessage);
            }
        }
    }

    /**
     * Checks, in order, an EXPIRED status, a TIMED_OUT status and the deleted flag; the first
     * match reports its error and returns false. For a timeout the carrier named is B when
     * fragment A has a nonzero UID, otherwise A.
     */
    private boolean verifyMessageStatus(EprivoMessage message) {
        String status = message.getStatus();

        if (status.equals(IMAPStatus.EXPIRED.toString())) {
            onError(new Exception(mContext.getString(R.string.error_message_expired)));
            return false;
        }

        if (status.equals(IMAPStatus.TIMED_OUT.toString())) {
            String carrierName = mCarrierManager.getCarrier(message.getFragmentUid("A") != 0 ? "B" : "A").getUserName();
            onError(new Exception(String.format(mContext.getString(R.string.message_timed_out_error), carrierName, message.getObjectId())));
            return false;
        }

        if (message.isDeleted()) {
            onError(new Exception(String.format(mContext.getString(R.string.deleted_message_warning), DateFormatterUtils.format(message.getModifiedAt(), DateFormatterUtils.DateFormatter.MM_DD__YYYY_H_MM_AA))));
            return false;
        }
        return true;

    }

    /**
     * Starts privatization of a received message unless one is already marked in the UI cache or
     * scheduled for this object id. Messages on a virtual-address carrier are skipped, with a
     * toast, unless auto backup is on, in which case the backup variant tagged with the carrier id
     * is used.
     */
    private void startPrivatizeMessageOperation(EprivoMessage message, GetParamsForReadResponse response, AesKeyObject aesKeyObject, byte[] data) {
        Timber.d("Start privatization ");

        if (EprivoMessageUtils.isVirtualAddress(message.getFragmentACarrierId())) {
            if (!isAutoBackup()) {
                EToast.showD(mContext, "Skip virtual message privatization", Toast.LENGTH_SHORT);
                return;
            }
        }

        //pause the idle sync process; it is resumed if privatization fails.
        mEprivoMessagesSyncManager.pauseIdleProcess();

        if (mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_FETCH_CONTENT") == null &&
                mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_LOCKING") == null &&
                mEprivoCache.getUIFlagCacheValue(mObjectId, "PROPERTY_PRIVATIZATION_PRIVATIZE") == null &&
                !mEprivoOperationManager.isOperationScheduled(EprivoOperation.Type.PRIVATIZE_EPRIVO_MESSAGE_FRAGMENT, mObjectId)) {
            Timber.d("Continue privatization...");
            long startTime = System.currentTimeMillis();

            PrivatizeReceivedMessageOperation operation;

            if (EprivoMessageUtils.isVirtualAddress(message.getFragmentACarrierId()) && isAutoBackup()) {
                List<Pair<String, String>> extraHeaders = new ArrayList<>();
                extraHeaders.add(new Pair<>("X-Eprivo-VPE", message.getFragmentACarrierId()));
                operation = new PrivatizeReceivedMessageOperation(mObjectId, data, "BACKUP_VIRTUAL_EPRIVO_MESSAGE", extraHeaders);
            } else {
                operation = new PrivatizeReceivedMessageOperation(mObjectId, data);
            }
            // The listener is set before the background start, so every callback is passed on.
            operation.setPrivatizeMessageOperationListener(new PrivatizeReceivedMessageOperation.PrivatizeMessageOperationListener() {
                @Override
                public void onMessageWasLocked(String responseMessage) {
                    Timber.w("onMessageWasLocked " + response.getMessageIDToken());
                    if (getPrivatizeMessageOperationListener() != null) {
                        getPrivatizeMessageOperationListener().onMessageWasLocked(responseMessage);
                    }
                }

                @Override
                public void onMessagePrivatizationCompleted() {
                    Timber.d("Message privatization completed " + response.getMessageIDToken());
                    if (getPrivatizeMessageOperationListener() != null) {
                        getPrivatizeMessageOperationListener().onMessagePrivatizationCompleted();
                    }
                    EToast.showD(mContext, "Message privatized successfully!\nTook " + (System.currentTimeMillis() - startTime) + " ms", Toast.LENGTH_SHORT);
                }

                @Override
                public void onPrivatizationFailed(String err) {
                    String s = "Privatization failed: " + err;
                    Timber.d(s);
                    //Resume the idle sync process.
                    mEprivoMessagesSyncManager.resumeIdleProcess();
                    EToast.showD(mContext, s, Toast.LENGTH_SHORT);
                    if (getPrivatizeMessageOperationListener() != null) {
                        getPrivatizeMessageOperationListener().onPrivatizationFailed(err);
                    }
                }
            });
            operation.startPrivatizationInBackground(response, aesKeyObject);
        } else {
            Timber.d("Privatization in progress...");
        }
    }

    /**
     * Cancels the base task, then detaches the progress listener before cancelling the downloads
     * so no further progress reaches this task. The download subscriber is unsubscribed last if it
     * is still subscribed.
     */
    @Override
    public void cancel() {
        Timber.d("cancel() called");
        super.cancel();
        if (mFragmentDownloadTask != null) {
            mFragmentDownloadTask.setProgressUpdateListener(null);
            mFragmentDownloadTask.cancel();
            mFragmentDownloadTask = null;
        }

        if (mDownloadTaskSubscriber != null && !mDownloadTaskSubscriber.isUnsubscribed()) {
            mDownloadTaskSubscriber.unsubscribe();
            mDownloadTaskSubscriber = null;
        }
    }


    @Override
    public void onNext(String s) {
        Timber.d("onNext() called with: o = [" + s + "]");
        super.onNext(s);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public String toString() {
        return "AssembleMessageContentTask for " + getObjectId();
    }

    /*============================Getters/Setters=======================================*/
    public boolean isPoolKeyFetched() {
        return isPoolKeyFetched;
    }

    public State getAssembleState() {
        return mAssembleState;
    }

    /**
     * Private, so the stage can only change through this task's own steps.
     */
    private void setAssembleState(State state) {
        Timber.d("setAssembleState() called with: assembleState = [" + state + "]");
        this.mAssembleState = state;
    }

    public Mode getAssembleMode() {
        return mAssembleMode;
    }

    public void setAssembleMode(Mode assembleMode) {
        this.mAssembleMode = assembleMode;
    }

    public ParsedEprivoMessage getParsedEprivoMessage() {
        return mParsedEprivoMessage;

    }

    /**
     * Stores the parsed message and, when it is non-null, caches its raw data under this object id
     * and message kind.
     */
    private void setParsedEprivoMessage(ParsedEprivoMessage parsedEprivoMessage) {
        this.mParsedEprivoMessage = parsedEprivoMessage;
        if (parsedEprivoMessage != null) {
            mEprivoCache.cacheRawData(mObjectId, mIsImapMessage, parsedEprivoMessage);
        }
    }

    public String getDevSummary() {
        return mDevSummary;
    }

    public String getObjectId() {
        return mObjectId;
    }

    public PrivatizeMessageListener getPrivatizeMessageOperationListener() {
        return mPrivatizeMessageOperationListener;
    }

    public void setPrivatizeMessageOperationListener(PrivatizeMessageListener privatizeMessageOperationListener) {
        this.mPrivatizeMessageOperationListener = privatizeMessageOperationListener;
    }

    public Progress getDownloadProgress() {
        return mDownloadProgress;
    }

    public String getDownloadProgressNote() {
        return mDownloadProgressNote;
    }

    public AssembleStateListener getAssembleStateListener() {
        return mAssembleStateListener;
    }

    public void setAssembleStateListener(AssembleStateListener assembleStateListener) {
        this.mAssembleStateListener = assembleStateListener;
    }

    public boolean isImapMessage() {
        return mIsImapMessage;
    }

    public boolean isAutoBackup() {
        return mAutoBackup;
    }

    public void setAutoBackup(boolean backup) {
        this.mAutoBackup = backup;
    }

    /**
     * Represents the state of the current assemble task.
     */
    public enum State {
        /**
         * Roughly in lifecycle order. INFER_FRAGMENT and the two ERROR_ values are side exits, and
         * ASSEMBLED is set only by updateParsedMessage.
         */
        INITIALIZING, DOWNLOAD_CONTENT, INFER_FRAGMENT, FETCH_POOL_KEY, POOL_KEY_FETCHED, REBUILD, ASSEMBLED, ERROR_DOWNLOADCONTENT_FAILED, ERROR_AUTHROIZATION_FAILED
    }

    /**
     * Represents the assemble mode
     */
    public enum Mode {
        /**
         * Does all assemble process except the privatization
         */
        PRE_ASSEMBLE,
        /**
         * Does the whole assemble process, including the privatization.
         */
        AUTO_ASSEMBLE,

        /**
         * Does not fetch the pool key itself; assembly continues once a pool key response is supplied.
         */
        WAIT_FOR_POOL_KEY
    }

    /**
     * Adds a callback for the case where no privatization is started. It is sent when an IMAP
     * message lacks the privatization conditions, or when the message is not IMAP, and only
     * outside PRE_ASSEMBLE.
     */
    public interface PrivatizeMessageListener extends PrivatizeReceivedMessageOperation.PrivatizeMessageOperationListener {
        void onMessagePrivatizationNotNecessary();
    }

    /**
     * Receives the parsed message followed by the raw assembled bytes on both parse paths. It also
     * receives the start, progress and failure events of missing-fragment inference, and every
     * call here checks for null first.
     */
    public interface AssembleStateListener {
        void onMessageParsed(ParsedEprivoMessage mParsedEprivoMessage);

        void onMessageAssembled(byte[] data);

        void onInferMissingMessageProgressUpdate(String s);

        void onInferMissingMessageStarted();

        void onInferMissingMessageFailed();
    }
}
