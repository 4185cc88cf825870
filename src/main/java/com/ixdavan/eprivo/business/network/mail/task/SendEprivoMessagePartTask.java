/*
 * Sends one part of a message through the carrier's SMTP server, or, for sent-folder parts, stores
 * the part's raw file in a sent folder by running an append operation. doExecute first refreshes
 * the carrier's token unless it is a virtual address. doSendPart then routes by group type to
 * sendMessage or appendFragmentData. Both read the fragment file from disk and run on an io
 * background thread. Send failures reach the overridden onError, which retries with exponential
 * backoff, while append failures are queued with the operation manager and the task still
 * completes. mExceptionCode and mMessageParser are left for callers to read afterwards.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroup;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessagePart;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.EprivoMimeMessage;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.JavaMailUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.message.MessageOperationParams;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendImapMessageOperationParams;
import com.ixdavan.eprivo.business.network.operation.message.append.va.AppendVAMessageOperationParams;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.logging.AndroidLogPrintStream;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.MessageParser;
import com.sun.mail.smtp.SMTPSendFailedException;

import io.realm.Realm;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.mail.Address;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SendEprivoMessagePartTask extends RealmTask<EprivoMessagePart> {

    public static final String TAG = SendEprivoMessagePartTask.class.getSimpleName();
    /**
     * Default sent folder of the part's carrier, resolved once in the constructor. The append uses
     * it unless the part switches to an IMAP backup carrier.
     */
    private String mSentFolderName;
    private EprivoMessagePart mEprivoMessagePart;
    private final String mObjectId;
    /**
     * Assigned only by the append path, so it stays null for parts sent over SMTP or whose
     * fragment file could not be read.
     */
    private MessageParser mMessageParser;
    /**
     * Stays at -1 until a send failure sets it to FAILED_SEND_ERROR_CODE.
     */
    private int mExceptionCode = -1;

    public static int FAILED_SEND_ERROR_CODE = 10;
    public static int FAILED_APPEND_ERROR_CODE = 11;

    @Inject UserManager mUserManager;
    @Inject CarrierManager mCarrierManager;
    @Inject EprivoOperationManager mEprivoOperationManager;
    @Inject FolderSyncStateManager mFolderSyncStateManager;

    public SendEprivoMessagePartTask(EprivoSMTPMessage message, EprivoMessagePart eprivoMessagePart) {
        super(TAG, eprivoMessagePart, AndroidSchedulers.mainThread(), Schedulers.io());

        Timber.i("Preparing to send message Group: " + eprivoMessagePart.getGroupType() + " for carrier " + eprivoMessagePart.getCarrierId());
        // Injection has to happen before the folder lookup below, which reads the injected
        // FolderSyncStateManager; the log line above uses only the argument.
        EprivoApplication.component().inject(this);

        mObjectId = message.getObjectId();
        this.mEprivoMessagePart = eprivoMessagePart;
        mSentFolderName = mFolderSyncStateManager.getDefaultSentFolder(eprivoMessagePart.getCarrierId());
    }

    @Override
    protected void doExecute() {
        final Carrier carrier = mCarrierManager.getCarrier(mEprivoMessagePart.getCarrierId());
        // Virtual-address carriers skip the token refresh. For other carriers the send starts only
        // once runWithFreshToken succeeds, and a refresh failure goes to onError as an
        // OPERATION_ERROR, so it is retried like a send error.
        if (carrier.isVirtualAddress()) {
            doSendPart();

        } else {
            mCarrierManager.runWithFreshToken(carrier,
                    this::doSendPart,
                    () -> onError(new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR,
                            "Unable to fetch refresh token for " + carrier.getUserName()
                    ))
            );
        }
    }

    private void doSendPart() {
        // Send the message part
        if (mEprivoMessagePart.getGroupType() == EprivoMessageGroup.GroupType.SENT_FOLDER) {
            appendFragmentData();

        } else {
            sendMessage(mEprivoMessagePart);
        }
    }

    private void sendMessage(EprivoMessagePart message) {
        new RxManager().doInBackground(subscriber -> {
            try {

                Carrier carrier = mCarrierManager.getCarrier(message.getCarrierId());
                if (carrier.isVirtualAddress()) {
                    // For virtual-address carriers the SMTP password is requested synchronously
                    // before the session and credentials below are read.
                    mCarrierManager.requestVPEStmpPasswordSync(carrier);
                }

                // Prepare message parser:
                byte[] data = FileUtils.getRawFileData(message.getPathToFragment());

                // A missing or unreadable fragment file fails through onError and is retried,
                // whereas the append path completes in the same case.
                if (data == null) {
                    onError(new Exception("Invalid message data."));
                    return;
                }

                // The raw data is parsed twice. MailCore supplies the header and Message-ID used
                // for logging, and JavaMail rebuilds a MimeMessage from the parser's data for
                // Transport.
                MessageParser messageParser = MailCoreUtils.parseRawData(data);

                // Send the message:
                Timber.i("    Send message");

                Timber.d("    Extras: for " + messageParser.header().messageID());

                for (String headerName : messageParser.header().allExtraHeadersNames()) {
                    Timber.d("        " + headerName + "  -> " + messageParser.header().extraHeaderValueForName(headerName));
                }

                // Retrieve the SMTP session:
                Session smtpSession = mCarrierManager.getSmtpSession(message.getCarrierId());

                // Parse the message:
                EprivoMimeMessage eprivoMimeMessage = JavaMailUtils.parseRawData(smtpSession, messageParser.data());
                // Carries over the Message-ID that the MailCore parser read from the fragment.
                eprivoMimeMessage.setMessageId(messageParser.header().messageID());

                // TextUtils.isEmpty covers both null and empty, so a blank configured SMTP
                // username falls back to the carrier's user name.
                Carrier senderCarrier = carrier;

                // Prepare credentials:
                String smtpUsername = !TextUtils.isEmpty(senderCarrier.getMailConfig().getSmtpUsername()) ?
                        senderCarrier.getMailConfig().getSmtpUsername() :
                        senderCarrier.getUserName();
                // OAuth and virtual-address carriers authenticate with the access token; all
                // others use the stored SMTP or IMAP password.
                String smtpPassword = senderCarrier.getMailConfig().isUseOAuth() || senderCarrier.isVirtualAddress() ?
                        senderCarrier.getAccessToken() :
                        senderCarrier.getSmtpOrImapPassword();

                // Set up debug logs:
                smtpSession.setDebugOut(new AndroidLogPrintStream("JavaMail -> Connection logs"));
                // The debug stream is always attached, but protocol traces are written to it only
                // in dev mode.
                smtpSession.setDebug(EprivoApplication.isDevModeEnabled());

                if (carrier.isVirtualAddress()) {
                    Timber.i("    Sending with credentials (" + smtpUsername + ")");
                }

                // Send:
                Transport.send(eprivoMimeMessage, smtpUsername, smtpPassword);

                Timber.i("    Message sent");
                // The task completes only when Transport.send returns without throwing.
                onCompleted();

            } catch (Exception e) {

                Timber.e("    Send failed." + e.getLocalizedMessage());

                FirebaseCrashlytics.getInstance().recordException(e);

                e.printStackTrace();
                // Every caught send failure marks the code, whatever the exception type.
                mExceptionCode = FAILED_SEND_ERROR_CODE;

                // When there is a cause, the error passed on is a new plain Exception holding the
                // cause's cleaned message and, for SendFailedException, one extra line per invalid
                // address. onError then finds no SMTP return code and treats it as code 0.
                if (e.getCause() != null) {
                    String errorMessage = "Error: " + StringUtils.cleanup(e.getCause().getMessage());

                    if (e instanceof SendFailedException) {
                        // Reading the invalid addresses is guarded on its own, so a failure there
                        // still lets the built message reach onError.
                        try {
                            if (((SendFailedException) e).getInvalidAddresses() != null) {
                                Address[] failedErrors = ((SendFailedException) e).getInvalidAddresses();
                                for (Address failedError : failedErrors) {
                                    errorMessage += "\n  - " + failedError;
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }
                    }

                    onError(new Exception(errorMessage));
                } else {
                    onError(e);
                }
            }
        }
        , Schedulers.io());
    }

    /**
     * Builds an append operation that points at the fragment file and executes its plugin on an io
     * thread. Success completes the task, and any failure hands the operation to
     * handleAppendError.
     */
    private void appendFragmentData() {
        RxManager.sDoInBackground(backgroundSubscriber -> {
            // We need to append message to the folder:
            String messageFilePath = mEprivoMessagePart.getPathToFragment();
            byte[] data = FileUtils.getRawFileData(messageFilePath);

            if (data != null) {
                mMessageParser = MailCoreUtils.parseRawData(data);

                // Resolve the message's owner carrier:
                String carrierIdToUse = mEprivoMessagePart.getCarrierId();
                Carrier senderCarrier = mCarrierManager.getCarrier(mEprivoMessagePart.getCarrierId());

                String sentFolderForSending = mSentFolderName;

                boolean useVirtualOperation = senderCarrier.isVirtualAddress();
                UserAccount userAccount = mUserManager.getUserData().getUserAccount(mEprivoMessagePart.getCarrierId());

                // A virtual-address carrier with IMAP backup enabled switches to a plain IMAP
                // append, but only when the backup carrier is valid. The carrier ID then becomes
                // the backup address derived from the Eprivo ID, and the folder becomes that
                // address's default sent folder.
                if (useVirtualOperation && userAccount.isEnableImapBackupForVpe()) {

                    // Check if the imap backup has a valid carrier:
                    Carrier backupCarrier = mCarrierManager.getCarrier(userAccount.getBackupEmailAddress(
                            mUserManager.getUserData().getEprivoID()
                    ));

                    if (backupCarrier.isValid()) {
                        useVirtualOperation = false;
                        carrierIdToUse = userAccount.getBackupEmailAddress(
                                mUserManager.getUserData().getEprivoID());

                        sentFolderForSending = mFolderSyncStateManager.getDefaultSentFolder(carrierIdToUse);
                    }
                }

                // This operation uses the original message from disk, being it long messages or regular ones:
                EprivoOperation eprivoOperation = new EprivoOperation(
                        (!useVirtualOperation ?
                                EprivoOperation.Type.APPEND_EPRIVO_MESSAGE_FRAGMENT :
                                EprivoOperation.Type.APPEND_EPRIVO_VA_MESSAGE_FRAGMENT).getType());

                // Both kinds of params get the task's message object ID and the fragment path, not
                // the bytes. The IMAP params also carry a date read from the append data and a
                // trailing 1, which the VA params do not.
                MessageOperationParams operationParams = !useVirtualOperation ?
                        new AppendImapMessageOperationParams(
                                mObjectId,
                                false,
                                messageFilePath,
                                EprivoMessageUtils.getDateFromAppendData(data),
                                carrierIdToUse,
                                null,
                                sentFolderForSending,
                                1) :
                        new AppendVAMessageOperationParams(
                                mObjectId,
                                false,
                                messageFilePath,
                                carrierIdToUse,
                                null,
                                sentFolderForSending
                        );
                operationParams.setUpdateMessage(true);
                operationParams.setPrivatized(mEprivoMessagePart.isPrivatized());
                eprivoOperation.setOperationParams(operationParams);

                try {
                    // The anonymous Subscriber ignores onNext, so only completion or error drives
                    // the task. Exceptions thrown while building or starting the plugin take the
                    // same error path as an asynchronous error.
                    EprivoOperation.buildPlugin(eprivoOperation).execute(
                            new Subscriber() {
                                @Override
                                public void onCompleted() {
                                    Timber.d("    Append done without errors.");
                                    SendEprivoMessagePartTask.this.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    handleAppendError(e, eprivoOperation);
                                }

                                @Override
                                public void onNext(Object o) {

                                }
                            }
                    );

                } catch (Exception e) {
                    e.printStackTrace();
                    handleAppendError(e, eprivoOperation);
                }

            } else {
                Timber.d("Data is null with path: " + messageFilePath);
                new Exception("Invalid message data during sending.").printStackTrace();

                // A missing fragment file ends the task as completed, leaving only a log line and
                // a printed stack trace.
                onCompleted();
            }
        }, null, Schedulers.io());
    }

    /**
     * Append failures never fail the task. The operation is submitted to the operation manager
     * inside a Realm that try-with-resources closes, and then the task completes.
     */
    private void handleAppendError(Throwable e, EprivoOperation operationToQueue) {
        Timber.e(e, "    onError: Error appending fragment");

        try (Realm realm = getRealmInstance()) {
            mEprivoOperationManager.submitOperation(realm, operationToQueue, true);
        }

        onCompleted();
    }

    /**
     * Overrides the base error path so that failures are retried before being reported. Only
     * SMTPSendFailedException carries a return code; any other error counts as code 0 and is
     * retried, while 552 is never retried.
     */
    @Override
    public void onError(Throwable error) {
        int code;

        if (error instanceof SMTPSendFailedException) {
            code = ((SMTPSendFailedException) error).getReturnCode();
        } else {
            code = 0;
        }
        boolean doRetry = code != 552;

        if (getRetryCount() < 4 && doRetry) {
            // The delay doubles with each attempt: retry counts 0, 1, 2 and 3 wait 500, 1000, 2000
            // and 4000 ms. At a count of 4 the error is passed to the base class instead.
            int retryInMs = (int) (500 * Math.pow(2, getRetryCount()));
            Timber.e(String.format("    Retry (%d/%d) with delay %dms", getRetryCount(), 4, retryInMs));

            // The delay runs on the main thread, and the new attempt itself is left to the base
            // class's onRetry.
            RxManager.executeLaterOnMain(retryInMs, TimeUnit.MILLISECONDS, delay -> onRetry());
        } else {
            Timber.e("    No more retries: " + error);
            super.onError(error);
            mExceptionCode = FAILED_SEND_ERROR_CODE;
        }
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }

    public MessageParser getMessageParser() {
        return mMessageParser;
    }
}
