/*
 * Sends queued outgoing SMTP messages one at a time. Each message is split into parts, and the
 * status of every part is stored as JSON in the message's sent status, so a later run can resume
 * from the parts that were not yet sent. Control runs from start through sendNextMessage, which
 * picks the first outbox message, then sendMessage, then generateParts, then
 * sendNexEprivoMessagePart. That method hands one pending part to an async task, whose callback
 * calls it again for the next part, or calls sendNextMessage on failure or when all parts are
 * done. The current message's object id and its part list live in fields that every step shares,
 * and each step re-reads the message in a fresh Realm. The class also builds activity-circle
 * messages, such as invitations and shared-file notices, stores them and calls start.
 */
package com.ixdavan.eprivo.business.network.mail.send;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.model.SharedFilesParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.MessageProgressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.notification.EprivoNotificationManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.EprivoMessagesSyncManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.PushSmsRequestAsyncTask;
import com.ixdavan.eprivo.business.network.mail.task.SendEprivoMessagePartTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.message.append.imap.AppendImapMessageOperationParams;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.Progress;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageOptions;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.s3.S3File;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.model.virtualaddresses.VirtualAddressSendRate;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageParser;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/*
 * This class is responsible for:
 *      sending pending outbox EprivoSMTPMessages part by part
 *
 * */
public class OutboxManager extends RealmManager implements MessageProgressManager {
    /**
     * Used as the prefix of the SequenceTask name in sendMessage.
     */
    public static final String TAG = OutboxManager.class.getSimpleName();

    /**
     * Compile-time switch for the banner and success logs written in sendMessage and
     * sendNexEprivoMessagePart.
     */
    public static final boolean LOG = true;

    /**
     * Extra keys put on the prompt intents that sendSMS and sendShareWebAuthCode build and that
     * sendNexEprivoMessagePart broadcasts or attaches to a notification.
     */
    public static final String KEY_WEB_CODE_SHARE_MODE = "KEY_WEB_CODE_SHARE_MODE";
    public static final String KEY_WEB_CODE = "KEY_WEB_CODE";
    public static final String KEY_HEADS_UP_TEXT = "KEY_HEADS_TEXT";

    /**
     * Extra keys under which the inner SMS or share intent is nested inside a prompt intent;
     * sendSMS picks one of the two depending on whether a web authentication code is present.
     */
    public static final String KEY_OUTBOX_WEB_CODE_SHARE_INTENT = "KEY_OUTBOX_WEB_CODE_SHARE_INTENT";
    public static final String KEY_OUTBOX_SMS_REVIEW_INTENT = "OUTBOX_SMS_REVIEW_INTENT";

    /**
     * These dependencies are filled in by the application component in the constructor, so none of
     * them can be used before construction finishes.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    Context mContext;
    @Inject
    EprivoOperationManager mEprivoOperationManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    EprivoNotificationManager mEprivoNotificationManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    /**
     * Not injected; it stays null until setEprivoMessagesSyncManager is called, and stop then
     * skips the post-send sync.
     */
    EprivoMessagesSyncManager mEprivoMessagesSyncManager;

    /**
     * Snapshot of the outbox taken on each sendNextMessage call; only its first element is ever
     * sent.
     */
    private List<EprivoSMTPMessage> mPendingMessages;
    /**
     * Parts of the message being sent. Steps reload it from the stored JSON and change part
     * statuses in place, but a change lasts only once saveMessagePartSentStatus serializes this
     * list back into the message.
     */
    private List<EprivoMessagePart> mMessageParts;

    /**
     * Holds the object id of the message being sent, not its message id token. Callbacks running
     * on other threads use it to look the message up again in their own Realm instead of reusing a
     * Realm object from another thread.
     */
    public String mNextMessageToSendMessageIdToken;
    /**
     * Set by start and cleared by stop; it keeps a second start call from launching a parallel
     * send chain.
     */
    private boolean mIsStarted = false;
    /**
     * Count how many messages are sent successfully.
     * When we reach last message to send if {@link #mNrMessageSentOut} > 0
     * then we start sync since we know that are are new sent messages.
     */
    private int mNrMessageSentOut = 0;

    /**
     * Injection must happen here because the fields above have no other initializer.
     */
    public OutboxManager() {
        EprivoApplication.component().inject(this);
    }

    /**
     * Nothing to set up; all state is reset in start and sendNextMessage.
     */
    @Override
    public void init() {
    }

    /**
     * The sent counter is reset here, so the count that stop reads covers only this run. A call
     * made while a chain is active only logs.
     */
    @Override
    public void start() {
        if (!isRunning()) {
            mIsStarted = true;
            mNrMessageSentOut = 0;
            sendNextMessage();
        } else {
            Timber.d("Outbox manager is already running");
        }
    }

    /**
     * Called when the outbox is empty or Realm is missing. The counter is zeroed before the sync
     * is triggered, so a repeated stop does not sync twice. No sync happens if no sync manager was
     * set, or if the app setting says sync is force-stopped.
     */
    @Override
    public void stop() {
        Timber.d("stop: ");
        mIsStarted = false;
        mContext.sendBroadcast(new Intent("app.outbox.stop"));

        if (mNrMessageSentOut > 0) {
            Timber.d("   Start sync since we sent out " + mNrMessageSentOut + " messages...");
            mNrMessageSentOut = 0;
            if (mEprivoMessagesSyncManager != null &&
                    !EprivoPreferences.getInstance().getAppSetting().isSyncForceStopped()) {
                mEprivoMessagesSyncManager.triggerSync(MessageSyncTrigger.Type.USER);
            }
        }
    }

    @Override
    public boolean isRunning() {
        return mIsStarted;
    }

    /**
     * Reports the number of messages returned by the same outbox query as sendNextMessage as the
     * total, with zero done. The size is read before try-with-resources closes the Realm.
     */
    @Override
    public Progress getProgress() {
        try (Realm realm = getRealmInstance()) {
            List<EprivoSMTPMessage> messages = mEprivoMessageStoreManager.getOutboxMessages(realm, false, null);
            return new Progress(messages.size(), 0);
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Entry point of each iteration of the send chain, run on the IO scheduler. It clears the
     * token and the parts from the previous message before looking at the outbox again.
     */
    private void sendNextMessage() {
        doInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()) {
                Timber.d("sendNextMessage: ");
                mNextMessageToSendMessageIdToken = null;
                mMessageParts = null;

                if (realm != null) {
                    long ct = System.currentTimeMillis();
                    // Refreshes so that status changes committed on other threads by earlier steps
                    // are visible to the outbox query below.
                    realm.refresh();
                    Timber.w("refresh realm: " + (System.currentTimeMillis() - ct) + " ms");

                    mPendingMessages = mEprivoMessageStoreManager.getOutboxMessages(realm, false, null);
                    if (mPendingMessages.size() > 0) {
                        // Only the head of the list is handled. The chain continues when that
                        // message finishes or fails, because both paths call sendNextMessage
                        // again.
                        sendMessage(realm, mPendingMessages.get(0));
                    } else {
                        // No more pending messages to be sent
                        stop();
                    }
                } else {
                    // Something went wrong with RealmConfiguration
                    stop();
                }
            }
        }, Schedulers.io());
    }

    /**
     * Either starts a fresh message, whose sent status is empty, or resumes one whose part
     * statuses were stored before. The rate check comes first so that a blocked message never gets
     * a token or a start broadcast.
     */
    private void sendMessage(Realm realm, final EprivoSMTPMessage smtpMessage) {
        if (LOG) {
            Timber.i("----------------------------------");
            Timber.i("Send next message: " + smtpMessage);
            Timber.i("----------------------------------");
        }

        // Messages from a virtual address are limited by the stored send rate. When canSendNew
        // says no, the note gives the retry time as the first send time plus 60 minutes. For
        // example, a first send at 10:00 gives "try again after" 11:00.
        if (EprivoMessageUtils.isVirtualAddress(smtpMessage.getFragmentACarrierId())) {
            VirtualAddressSendRate rate = mEprivoKeyStore.getVASendRate();
            if (rate != null && !rate.canSendNew()) {
                Timber.d("sendMessage() vitual message send limit exceeeded");

                try (Realm rml = getRealmInstance()) {
                    // The commit is paired with the flag returned by beginTransaction, so this
                    // code commits only when that call reports it opened a transaction. The same
                    // pattern is used throughout the class.
                    boolean ts = beginTransaction(rml);
                    smtpMessage.setNotes(mContext.getString(R.string.failed_to_send_message) +
                            ". Reason: Maximum sending rate exceeded." +
                            "Please try again after " + DateFormatterUtils.format(rate.getFirstSendTime()
                            + TimeUnit.MINUTES.toMillis(60L), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS));
                    markMessageAsFailed(rml, smtpMessage);
                    if (ts) commitTransaction(rml);
                }

                // Mark message as failed and process next one
                sendNextMessage();
                // Returning here matters because sendNextMessage only schedules a background task.
                // Without the return, the blocked message would still be sent.
                return;
            }
        }

        // Every later step and callback finds the message through this value.
        mNextMessageToSendMessageIdToken = smtpMessage.getObjectId();

        mContext.sendBroadcast(new Intent("app.outbox.start"));

        // An empty sent status means parts were never generated for this message, so its content
        // must be prepared and split first.
        if (TextUtils.isEmpty(smtpMessage.getSentStatus())) {
            // If the message continues a conversation, the first history message's content is
            // assembled before parts are built, but only when the cache does not already hold it.
            // Otherwise the sequence task gets no work.
            List<EprivoMessage> history = EprivoMessageUtils.getConversationHistoryForMesage(smtpMessage);
            SequenceTask task = new SequenceTask<>(TAG + ": Fetch message content", Schedulers.io(), Schedulers.io());
            if (!CollectionUtils.isEmpty(history)) {
                final EprivoMessage firstMessageInConversationHistory = history.get(0);
                if (!mEprivoCache.containsCache(firstMessageInConversationHistory, true)) {
                    task.add(new AssembleMessageContentTask(mContext, EprivoMessageUtils.isIMAP(firstMessageInConversationHistory), firstMessageInConversationHistory.getObjectId()));
                }
            }

            task.execute(new Subscriber() {
                @Override
                public void onCompleted() {
                    // Part generation is moved back onto a background task instead of running
                    // inside the sequence task's callback.
                    doInBackground(subscriber -> {
                        generateParts();
                    }, Schedulers.io());
                }

                @Override
                public void onError(Throwable e) {
                    // The message is looked up again by the stored object id because this callback
                    // runs outside the Realm passed to sendMessage.
                    try (Realm realm1 = getRealmInstance()) {
                        EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm1, mNextMessageToSendMessageIdToken);
                        markMessageAsFailed(realm1, smtpMessage);
                        sendNextMessage();
                    }
                }

                @Override
                public void onNext(Object o) {

                }
            });
        } else {
            // Reset message part status
            Timber.d("    Reset message part status.");
            // When resuming, every part that is not SENT goes back to PENDING_SEND, including
            // parts left as PROCESSING or FAILED. For example, parts [SENT, PROCESSING, FAILED]
            // become [SENT, PENDING_SEND, PENDING_SEND], so only the last two are sent again. The
            // reset is saved before sending starts.
            mMessageParts = EprivoMessagePart.fromJson(smtpMessage.getSentStatus());
            for (EprivoMessagePart emp : mMessageParts) {
                if (emp.getStatus() != SMTPStatus.SENT) {
                    emp.setStatus(SMTPStatus.PENDING_SEND);
                }
            }
            saveMessagePartSentStatus(realm, smtpMessage);
            sendNexEprivoMessagePart();
        }
    }

    /**
     * Puts the message back to DRAFT status. It shows a notification, built with the object id,
     * only when no BaseActivity is visible. The failure broadcast is limited to this app's package
     * and carries the message id token, not the object id.
     */
    private void markMessageAsFailed(Realm realm, EprivoSMTPMessage smtpMessage) {
        setSmtpMessageStatus(realm, smtpMessage, SMTPStatus.DRAFT);

        if (BaseActivity.isVisible() == false) {
            String text = String.format(mContext.getString(R.string.message_send_failed_body), smtpMessage.getObjectId());
            mEprivoNotificationManager.addMessageNotification(mContext.getString(R.string.failed_to_send_message), text);
        }

        Intent intent = new Intent("app.outbox.failed");
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("message.token", smtpMessage.getMessageIdToken());
        mContext.sendBroadcast(intent);
    }

    /**
     * Loads the current message by its stored object id and builds its parts. It saves them as
     * JSON into the sent status before any part is sent, so an interrupted run resumes through the
     * reset branch of sendMessage instead of rebuilding the parts.
     */
    private void generateParts() {
        try (Realm realm = getRealmInstance()) {
            realm.refresh();

            // The refresh above makes sure this lookup sees the message as last committed by the
            // thread that queued it.
            EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm, mNextMessageToSendMessageIdToken);
            try {
                EprivoMessageGroupBuilder builder = new EprivoMessageGroupBuilder(realm, smtpMessage);

                // Handle SENTONLY smtp message type
                if (!TextUtils.isEmpty(smtpMessage.getSendOptions()) && smtpMessage.getSendOptions().contains("FLAG_SENT_ONLY")) {
                    builder.setGenerateOnlySentVersion(true);
                }

                mMessageParts = builder.buildMessageParts();
                boolean ts = beginTransaction(realm);
                smtpMessage.setSentStatus(EprivoMessagePart.toJson(mMessageParts));
                if (ts) commitTransaction(realm);

                // Sending starts only after the parts have been committed, because the next method
                // reads them back from the stored JSON.
                sendNexEprivoMessagePart();
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                markMessageAsFailed(realm, smtpMessage);

                boolean ts = beginTransaction(realm);
                // The note falls back to the localized "unknown" string when the exception has no
                // description.
                smtpMessage.setNotes(mContext.getString(R.string.failed_to_send_message) + " reason: " + (TextUtils.isEmpty(e.getLocalizedDescription()) ? mContext.getString(R.string.unknown) : e.getLocalizedDescription()));
                if (ts) commitTransaction(realm);

                sendNextMessage();
            }
        }
    }

    /**
     * Reloads the part list from the stored JSON, so persisted state wins over any in-memory copy.
     * The first PENDING_SEND part is sent and the loop stops. A part in any other status does not
     * hold back completion, so when no part is pending the finishing steps run and the chain moves
     * on.
     */
    private void sendNexEprivoMessagePart() {
        try (Realm realm = getRealmInstance()) {
            EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm, mNextMessageToSendMessageIdToken);
            // The message may have been removed while a part was being sent; the chain then skips
            // to the next outbox message.
            if (smtpMessage == null) {
                sendNextMessage();
                return;
            }

            mMessageParts = EprivoMessagePart.fromJson(smtpMessage.getSentStatus());

            boolean sendFinished = true;
            for (EprivoMessagePart part : mMessageParts) {
                if (part.getStatus() == SMTPStatus.PENDING_SEND) {
                    sendEprivoMessagePart(realm, smtpMessage, part);
                    sendFinished = false;
                    break;
                }
            }

            if (sendFinished) {
                // Complete the process
                Timber.d("    All parts are sent successfully updating message.");

                // Start personal note process if needed
                MessageSendOptions sendOptions = MessageSendOptions.fromJSON(smtpMessage.getSendOptions());
                Intent promptIntent = null;
                if (sendOptions != null) {
                    String webAuthCode = null;

                    // A heads-up prompt is built only when a personal-note share mode is set. Its
                    // web authentication code is added only when the invitee list is neither empty
                    // nor the JSON text "[]".
                    if (!TextUtils.isEmpty(sendOptions.getPersonalnoteShareMode())) {

                        if (!TextUtils.isEmpty(smtpMessage.getInviteeList()) && !smtpMessage.getInviteeList().equals("[]")) {
                            webAuthCode = sendOptions.getWebAuthenticationCode();
                        }


                        // Modes other than SHARE_SMS and SHARE_OTHER leave promptIntent null, so
                        // no prompt or notification follows.
                        switch (sendOptions.getPersonalnoteShareMode()) {
                            case "SHARE_SMS": {
                                promptIntent = sendSMS(smtpMessage, webAuthCode);
                                break;
                            }
                            case "SHARE_OTHER": {
                                promptIntent = sendShareWebAuthCode(smtpMessage, webAuthCode);
                                break;
                            }
                        }

                    }


                    if (sendOptions.isInvitationEmail()) {
                        mAnalyticsManager.track(AnalyticsManager.Event.INVITATION_VIA_BUTTON_SENT);
                    }

                    if (promptIntent != null) {

                        // When an activity is visible, the prompt is broadcast at once. Otherwise
                        // it is put inside an action-required notification and flagged so that
                        // opening it broadcasts the prompt.
                        if (BaseActivity.isVisible()) {
                            mContext.sendBroadcast(promptIntent);
                        } else {
                            String notificationTitle = "";
                            String notificationSubTitle = "";
                            switch (sendOptions.getPersonalnoteShareMode()) {
                                case "SHARE_SMS": {
                                    notificationTitle = "Send Heads-up Note as SMS";
                                    notificationSubTitle = "Private email sent successfully. Tap to review and send SMS.";
                                    break;
                                }
                                case "SHARE_OTHER": {
                                    notificationTitle = "Send Heads-up Note using another app";
                                    notificationSubTitle = "Private email sent successfully. Tap to review and send heads-up note.";
                                    break;
                                }
                            }

                            promptIntent.putExtra("app.broadcast_on_open", true);
                            mEprivoNotificationManager.sendMessageSentActionRequiredNotification(
                                    notificationTitle,
                                    notificationSubTitle,
                                    promptIntent
                            );
                        }
                    }

                    // The parent's flag is updated only when the parent is an IMAP message. The
                    // value comes from the send options, and activity messages built in this class
                    // set it to 2.
                    if (!TextUtils.isEmpty(sendOptions.getParentObjectId())) {
                        EprivoMessage parentMessage = mEprivoMessageStoreManager.getMessage(realm, sendOptions.getParentObjectId());
                        if (EprivoMessageUtils.isIMAP(parentMessage)) {
                            mEprivoMessageStoreManager.updateMessageFlag(parentMessage, true, sendOptions.getSetFlagOnParent());
                        }
                    }
                }

                // Privacy is decided by the SENT_FOLDER part. If several exist, the last one wins;
                // if none exists, the message counts as private.
                boolean isPrivateSent = true;
                for (EprivoMessagePart part : mMessageParts) {
                    if (part.getGroupType() == EprivoMessageGroup.GroupType.SENT_FOLDER) {
                        isPrivateSent = part.isPrivatized();
                    }
                }

                // update message
                boolean ts = beginTransaction(realm);

                // A private send clears the decoded headers, the summary and the preprocessed HTML
                // stored with the message and marks it SENT. A non-private send keeps them and is
                // marked NON_PRIVATE_SENT.
                if (isPrivateSent) {
                    // Clear message decoded headers
                    mEprivoMessageStoreManager.updateEprivoMessageHeaders(realm, smtpMessage, null);
                    setSmtpMessageStatus(realm, smtpMessage, SMTPStatus.SENT);
                    smtpMessage.setSummary(null);
                    smtpMessage.setPreprocessedHtmlBody(null);
                    smtpMessage.setPreprocessedHtmlVersion(0);
                } else {
                    setSmtpMessageStatus(realm, smtpMessage, SMTPStatus.NON_PRIVATE_SENT);
                }

                // Counts invitation parts across the whole message. For example, three invitation
                // parts lead to one trackInvitations(3) call.
                int invitationCount = 0;
                for (EprivoMessagePart emp : mMessageParts) {
                    if (emp.isInvitation()) {
                        invitationCount++;
                    }
                }
                if (invitationCount > 0) {
                    mAnalyticsManager.trackInvitations(invitationCount);
                }

                // A successful virtual-address send increments the stored rate counter, creating a
                // counter if none is stored. This is the counter that sendMessage checks before a
                // later send.
                if (EprivoMessageUtils.isVirtualAddress(smtpMessage.getFragmentACarrierId())) {
                    VirtualAddressSendRate rate = mEprivoKeyStore.getVASendRate();
                    if (rate == null) {
                        rate = new VirtualAddressSendRate();
                    }
                    rate.onSendNew();
                    Timber.d("sendNexEprivoMessagePart(): Virtual message send counter incremented to " + rate.getCount() + " until " +
                            DateFormatterUtils.format(rate.getFirstSendTime()
                                    + TimeUnit.MINUTES.toMillis(60L), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS));
                    mEprivoKeyStore.saveVASendRate(rate);
                }

                // Clear the temporary file path, we are finished here.
                FileUtils.deleteFile(smtpMessage.getOriginalEmailFilePath());
                smtpMessage.setOriginalEmailFilePath("");

                if (ts) commitTransaction(realm);
                if (LOG) {
                    Timber.i("Message sent successful: " + smtpMessage);
                }

                // Track message sending
                mAnalyticsManager.trackMessageSent(smtpMessage, new MessagePrivacyFeatures(smtpMessage));

                // Play optional sound
                try {
                    // The sound is played only when the global zen_mode setting is 0, which on
                    // Android means Do Not Disturb is off. A missing setting throws
                    // SettingNotFoundException, which is caught, so no sound plays.
                    int zenMode = Settings.Global.getInt(mContext.getContentResolver(), "zen_mode");

                    if (zenMode == 0) {
                        // do not disturb is off
                        try {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            // The sound is copied from the raw resource into a temporary file
                            // because the player is given a file descriptor.
                            File tmp = FileUtils.createTemporaryFile(mContext, "notification.mp3",
                                    FileUtils.getBytesFromRawResource(mContext, R.raw.message_sent_sound));

                            tmp.deleteOnExit();

                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(new FileInputStream(tmp).getFD());
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // Counted only after every part went out, so stop triggers a sync only when at
                // least one whole message was sent.
                mNrMessageSentOut++;

                // Send next message
                sendNextMessage();
            }
        }
    }

    /**
     * The part is marked PROCESSING and the message status is saved before the task starts. If the
     * app dies mid-send, the stored state shows PROCESSING, which sendMessage resets to
     * PENDING_SEND on the next run.
     */
    private void sendEprivoMessagePart(Realm realm, final EprivoSMTPMessage smtpMessage, final EprivoMessagePart part) {
        part.setStatus(SMTPStatus.PROCESSING);

        // This saves mMessageParts, which must be the list that contains this part. The callbacks
        // below rely on the same list still being in the field when they save it again.
        saveMessagePartSentStatus(realm, smtpMessage);
        setSmtpMessageStatus(realm, smtpMessage, SMTPStatus.PROCESSING);
        Timber.d("    Sending: " + part);
        final SendEprivoMessagePartTask sendRawDataTask = new SendEprivoMessagePartTask(smtpMessage, part);

        sendRawDataTask.execute(new Subscriber<EprivoMessagePart>() {
            @Override
            public void onCompleted() {
                // Runs on the task's callback thread, so it opens its own Realm and refreshes it
                // to see the commits made before sending.
                try (Realm realm1 = RealmHelper.getRealmInstance()) {
                    long ct = System.currentTimeMillis();
                    realm1.refresh();
                    Timber.w("refresh realm: " + (System.currentTimeMillis() - ct) + " ms");

                    Timber.d("    Sending completed for part: %s with MIT %s", part, mNextMessageToSendMessageIdToken);
                    EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm1, mNextMessageToSendMessageIdToken);

                    if (smtpMessage != null) {
                        // Handle SENT Folder - add email addresses to recent list.
                        beginTransaction(realm1);

                        // Recipient contacts get a new last-sent date only for the SENT_FOLDER
                        // part, only when isSendModeNotPrivate returns false, and only when the
                        // task produced a parser. The to, cc and bcc headers are handled in turn
                        // with the same date.
                        if (part.getGroupType() == EprivoMessageGroup.GroupType.SENT_FOLDER) {
                            Timber.d("    Updating recipients");
                            boolean shouldProtectRecipients = smtpMessage.isSendModeNotPrivate();
                            MessageParser messageParser = sendRawDataTask.getMessageParser();
                            if (!shouldProtectRecipients && messageParser != null) {
                                Date currentDate = new Date();
                                long eprivoId = 0;
                                List<EprivoContactEntry> contacts;

                                contacts = mEprivoContactManager.getContactsFromAddress(realm1, messageParser.header().to(), currentDate, true, eprivoId);
                                for (EprivoContactEntry contact : contacts) {
                                    contact.setLastSent(currentDate);
                                }
                                contacts = mEprivoContactManager.getContactsFromAddress(realm1, messageParser.header().cc(), currentDate, true, eprivoId);
                                for (EprivoContactEntry contact : contacts) {
                                    contact.setLastSent(currentDate);
                                }
                                contacts = mEprivoContactManager.getContactsFromAddress(realm1, messageParser.header().bcc(), currentDate, true, eprivoId);
                                for (EprivoContactEntry contact : contacts) {
                                    contact.setLastSent(currentDate);
                                }
                            }
                        }

                        // The status is set on the shared part object, and mMessageParts is then
                        // serialized. This works only because that object is an element of the
                        // list held in the field.
                        part.setStatus(SMTPStatus.SENT);
                        saveMessagePartSentStatus(realm1, smtpMessage);
                        commitTransaction(realm1);
                    }
                    // Re-enters the part loop, which reads back the JSON just committed and sends
                    // the next pending part or finishes the message.
                    sendNexEprivoMessagePart();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                try (Realm realm1 = getRealmInstance()) {
                    EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager.getSMTPMessage(realm1, mNextMessageToSendMessageIdToken);
                    if (smtpMessage == null) {
                        sendNextMessage();
                        return;
                    }
                    int exCode = sendRawDataTask.getExceptionCode();
                    if (exCode == SendEprivoMessagePartTask.FAILED_SEND_ERROR_CODE ||
                            exCode == SendEprivoMessagePartTask.FAILED_APPEND_ERROR_CODE) {
                        part.setStatus(SMTPStatus.FAILED);
                        // Send failed, undo changes.
                        saveMessagePartSentStatus(realm1, smtpMessage);

                        boolean ts = beginTransaction(realm1);
                        Carrier carrier = mCarrierManager.getCarrier(part.getCarrierId());
                        // The note starts with the carrier user name. A Microsoft carrier with an
                        // OutboundSpamException gets the verification text. Otherwise an error
                        // containing "@" is appended on its own line, and any other error follows
                        // " to: " and the part's notes, for example "... carrier to: <part notes>"
                        // then a newline and the error text.
                        String notes = String.format("Failed to send message using %s carrier", carrier.getUserName());

                        String error = "";
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            error = throwable.getMessage();
                        }

                        if (carrier.getCarrierType() != null && carrier.getCarrierType().isMicrosoft() && error.contains("OutboundSpamException")) {
                            notes += String.format(". " + mContext.getString(R.string.outlook_verification_note), carrier.getUserName()) + "\n\n" + error;
                        } else {
                            if (error.contains("@")) {
                                notes += ".\n" + error;
                            } else {
                                notes += " to: " + part.getNotes() + "\n" + error;
                            }
                        }

                        smtpMessage.setNotes(notes);
                        if (ts) commitTransaction(realm1);

                        List<EprivoOperation> operations = new ArrayList<>();

                        // if UID then undo append operation
                        if (smtpMessage.getFragmentAUID() > 0) {
                            AppendImapMessageOperationParams appendA = new AppendImapMessageOperationParams(
                                    smtpMessage.getObjectId(), false, null, null, smtpMessage.getFragmentACarrierId(), "A",
                                    smtpMessage.getFragmentACarrierFolder(), 1);
                            appendA.setUid(smtpMessage.getFragmentAUID());
                            EprivoOperation operationUndoAppendMessageA = new EprivoOperation(EprivoOperation.Type.UNDO_APPEND_EPRIVO_MESSAGE_FRAGMENT.getType());
                            operationUndoAppendMessageA.setOperationParams(appendA);
                            operations.add(operationUndoAppendMessageA);
                        }

                        if (smtpMessage.getFragmentBUID() > 0) {
                            AppendImapMessageOperationParams appendB = new AppendImapMessageOperationParams(
                                    smtpMessage.getObjectId(), false, null, null, smtpMessage.getFragmentBCarrierId(), "B",
                                    smtpMessage.getFragmentBCarrierFolder(), 1);
                            appendB.setUid(smtpMessage.getFragmentBUID());
                            EprivoOperation operationUndoAppendMessageB = new EprivoOperation(EprivoOperation.Type.UNDO_APPEND_EPRIVO_MESSAGE_FRAGMENT.getType());

                            operationUndoAppendMessageB.setOperationParams(appendB);
                            operations.add(operationUndoAppendMessageB);
                        }
                        mEprivoOperationManager.submitOperations(realm1, operations, true);
                    }

                    markMessageAsFailed(realm1, smtpMessage);

                    // Start next message
                    sendNextMessage();
                }
            }

            @Override
            public void onNext(EprivoMessagePart part) {

            }
        });
    }

    /**
     * Builds the SMS text from the headers of the stored raw message and appends the web code when
     * one is given. On devices with telephony it returns a prompt wrapping a ready SMS intent. On
     * others it queues a server push request to the SMS recipients and returns null, so no prompt
     * is shown.
     */
    private Intent sendSMS(EprivoSMTPMessage smtpMessage, String webAuthCode) {
        Timber.d("    Send sms");
        String sms = "";
        Intent promptIntent = null;

        MessageParser mailcoreMsg = MailCoreUtils.getMessageBuilderFromFilePath(smtpMessage.getOriginalEmailFilePath());
        sms = MailCoreUtils.fetchSMSText(mailcoreMsg.header());
        boolean hasWebAuthCode = !TextUtils.isEmpty(webAuthCode);
        // Add web authentication code if available
        if (hasWebAuthCode) {
            sms += mContext.getString(R.string.add_web_athentication_code_message) + " " + webAuthCode;
        }


        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

            Intent smsIntent = MailCoreUtils.buildSMSIntent(sms,
                    mUserManager.getUserData().getPhoneNumber(),
                    mailcoreMsg.header());

            // The action, and the extra key holding the SMS intent, depend on whether a web code
            // is present: with a code the prompt goes through the web-code share flow, without one
            // through SMS review.
            promptIntent = new Intent(hasWebAuthCode ? "app.outbox.web.code.share" : "app.outbox.sms.review");
            promptIntent.setPackage(mContext.getPackageName());
            promptIntent.putExtra(KEY_WEB_CODE_SHARE_MODE, "EXTRA_MODE_CONFIRM_SMS");
            promptIntent.putExtra(hasWebAuthCode ? KEY_OUTBOX_WEB_CODE_SHARE_INTENT : KEY_OUTBOX_SMS_REVIEW_INTENT, smsIntent);
            promptIntent.putExtra(KEY_HEADS_UP_TEXT, sms);

            if (hasWebAuthCode) {
                promptIntent.putExtra(KEY_WEB_CODE, webAuthCode);
            }

        } else {
            List<String> pushRecepients = MailCoreUtils.getSMSRecipients(mailcoreMsg.header());
            new PushSmsRequestAsyncTask(smtpMessage.getObjectId(), sms, pushRecepients).execute();
        }

        return promptIntent;
    }

    /**
     * Builds a plain-text ACTION_SEND intent carrying the heads-up text plus the optional web
     * code, and wraps it in a prompt that uses the web-code share action. The code extra is set
     * even when the code is null or empty.
     */
    private Intent sendShareWebAuthCode(EprivoSMTPMessage smtpMessage, String webAuthCode) {
        Timber.d("sendShareWebAuthCode() called with: smtpMessage = [" + smtpMessage + "], authCode = [" + webAuthCode + "]");

        String message;
        MessageParser mailcoreMsg = MailCoreUtils.getMessageBuilderFromFilePath(smtpMessage.getOriginalEmailFilePath());
        message = MailCoreUtils.fetchSMSText(mailcoreMsg.header());

        // A missing SMS text becomes an empty string, so appending the code never produces the
        // text "null".
        if (TextUtils.isEmpty(message)) {
            message = "";
        }

        // Add web authentication code if available
        if (TextUtils.isEmpty(webAuthCode) == false) {
            message += mContext.getString(R.string.add_web_athentication_code_message) + " " + webAuthCode;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");

        Intent promptIntent = new Intent("app.outbox.web.code.share");
        promptIntent.setPackage(mContext.getPackageName());

        promptIntent.putExtra(KEY_OUTBOX_WEB_CODE_SHARE_INTENT, shareIntent);
        promptIntent.putExtra(KEY_WEB_CODE, webAuthCode);
        promptIntent.putExtra(KEY_WEB_CODE_SHARE_MODE, "EXTRA_MODE_CONFIRM_TEXT_SHARE");
        promptIntent.putExtra(KEY_HEADS_UP_TEXT, message);

        return promptIntent;

    }

    /**
     * Sends a weblink verification email outside the outbox chain. It uses the message found by
     * the mailbox argument and does not touch the shared token or part list. The parts run in
     * sequence, and the caller's subscriber is completed or failed on the main thread.
     */
    public void sendLinkEmailAddressVerification(String mailbox, String firstName, long otp, List<Address> to,
                                                 final CallbackSubscriber<Boolean> subscriber) {
        doInBackground(subscriber1 -> {
            Timber.d("Share weblink: Initialization");
            try (Realm realm1 = getRealmInstance()) {
                final EprivoSMTPMessage smtpMessage = mEprivoMessageStoreManager
                        .getSMTPMessage(realm1, mailbox);
                Timber.d("Share weblink:     Message build");
                EprivoMessageGroupBuilder messageGroupBuilder = new EprivoMessageGroupBuilder();
                List<EprivoMessagePart> parts = messageGroupBuilder.buildWeblinkEmail(
                        smtpMessage,
                        firstName,
                        otp,
                        to);

                SequenceTask<SendEprivoMessagePartTask> task = new SequenceTask<>(
                        "SendVerificationEmail",
                        Schedulers.io(),
                        AndroidSchedulers.mainThread());

                for (EprivoMessagePart emp : parts) {
                    final SendEprivoMessagePartTask sendRawDataTask = new SendEprivoMessagePartTask(smtpMessage, emp);
                    task.add(sendRawDataTask);
                }

                task
                        .execute(new Subscriber<SendEprivoMessagePartTask>() {
                            @Override
                            public void onCompleted() {
                                Timber.d("Share weblink:     Message sent successful");
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.d("Share weblink:     Message send failed: " + e.getMessage());
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(SendEprivoMessagePartTask part) {

                            }
                        });

            }
        });
    }

    /**
     * Builds an invitation for all given members of an activity. It delegates with no summary, no
     * signature, the circle's own privacy default, the current time and a new message id token. It
     * returns null when every recipient is filtered out.
     */
    public EprivoSMTPMessage sendInvitationto(Realm realm, String activityIdCreated, List<String> activityAllMembers, String sendFrom, String activityName) {
        Timber.d("sendInvitationto() called with: activityIdCreated = [" + activityIdCreated + "], membersList = [" + activityAllMembers + "]");
        String subject = "";
        UserAccount userAccount = mUserManager.getUserData().getUserAccount(sendFrom);
        Address senderAddress = new Address();
        senderAddress.setMailbox(sendFrom);

        if (userAccount != null) {
            senderAddress.setDisplayName(userAccount.getFullName());
        }

        // The sender is described as "Full Name (address)" when the account is known, and as the
        // bare address otherwise.
        String senderShortDescription = userAccount != null ? userAccount.getFullName() + " (" + sendFrom + ")" : sendFrom;
        String emailBody = MessageBuildUtils.getCollaborationInvitationBody(mContext, senderShortDescription, activityName);
        // An empty activity name gives "on an activity"; a name such as Plan gives "on \"Plan\"
        // activity".
        subject = senderShortDescription + " has invited you to collaborate privately on " +
                (TextUtils.isEmpty(activityName) ? "an" : "\"" + activityName + "\"") + " activity, using the EPRIVO Private Collaboration app. ";
        EprivoSMTPMessage m = sendMessageInActivity(realm, "CATEGORY_ACTIVITY_INVITATION", activityIdCreated,
                sendFrom, activityAllMembers, null, emailBody, subject, false, false, -1,
                null, new HashMap<>(), null);
        return m;
    }

    /**
     * Builds a shared-files notice as a system notification. The caller's text becomes the summary
     * and plain body, the privacy override and send date are passed through, and an existing
     * message id token may be reused.
     */
    public EprivoSMTPMessage appendSharedFilesEmail(Realm realm, String activityIdCreated, List<String> membersList, String currentEprivoId, String text,
                                                    String activityName, String existingMessageIdToken, long sendDate,
                                                    SharedFilesParameters sharedFilesParams, List<S3File> removedFilesList, Map<String, String> headers, Boolean overridePrivateByDefaultAttributeOfActivity) {
        Timber.d("appendSharedFilesEmail() called with: activityId = [" + activityIdCreated + "], membersList = [" + membersList + "]");
        String subject = "";
        UserAccount userAccount = mUserManager.getUserData().getUserAccount(currentEprivoId);
        Address senderAddress = new Address();
        senderAddress.setMailbox(currentEprivoId);

        if (userAccount != null) {
            senderAddress.setDisplayName(userAccount.getFullName());
        }

        String senderShortDescription = userAccount != null ? userAccount.getFullName() + " (" + currentEprivoId + ")" : currentEprivoId;
        String emailBody = MessageBuildUtils.getCollaborationShareFilesBody(mContext,
                senderShortDescription, activityName, sharedFilesParams, removedFilesList);
        subject = senderShortDescription + " has shared the following files in " +
                (TextUtils.isEmpty(activityName) ? "an" : "\"" + activityName + "\"") + " activity. ";
        EprivoSMTPMessage m = sendMessageInActivity(realm, "CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION", activityIdCreated,
                currentEprivoId, membersList, text, emailBody, subject, false, overridePrivateByDefaultAttributeOfActivity, sendDate,
                existingMessageIdToken, headers, null);
        return m;
    }

    /**
     * Sends a plain activity message. The subject is null, so the circle's subject is used, with
     * the current time, the circle's privacy default and no existing token.
     */
    public EprivoSMTPMessage sendMessageInActivity(Realm realm, String category, String activityId, String currentEprivoId, List<String> membersList, String message,
                                                   boolean avoidActivateProfileSignature, Map<String, String> headers) {
        return sendMessageInActivity(realm, category, activityId, currentEprivoId, membersList, null, message,
                null, false, null, -1, null, headers, null);
    }

    /**
     * Creates and stores a new outgoing SMTP message in an activity circle, then starts the
     * outbox. Errors in the main build are caught and written into the notes, and building goes
     * on, so a message may still be stored with partial data. It returns the stored copy, or null
     * when no recipients remain.
     */
    private EprivoSMTPMessage sendMessageInActivity(Realm realm, String category, String activityId, String currentEprivoId, List<String> membersList, String subject, String message,
                                                    String summary, boolean avoidActivateProfileSignature, Boolean overridePrivateAttributeOfCircle, long sendDate,
                                                    String existingMessageIdToken, Map<String, String> headers, List<String> sendModeFlags) {

        ActivityCircle activityCircle;
        String sender = TextUtils.isEmpty(currentEprivoId) ? "" : currentEprivoId;

        activityCircle = mEprivoMessageStoreManager.getActivityCircle(realm, activityId);

        String guid = EprivoMessageUtils.generateObjectId();
        // A caller-given message id token is kept, so a follow-up can reuse the identity of an
        // earlier message. Otherwise a new token is generated.
        String mit = !TextUtils.isEmpty(existingMessageIdToken) ? existingMessageIdToken : EprivoMessageUtils.generateMessageIdentifierToken();
        EprivoSMTPMessage smtpMessage = new EprivoSMTPMessage();

        // A send date of zero or less, such as the -1 passed by the overloads, means now.
        if (sendDate <= 0) {
            sendDate = System.currentTimeMillis();
        }
        smtpMessage.setStatus(SMTPStatus.PROCESSING.getName());
        smtpMessage.setCreatedAt(new Date(sendDate));
        smtpMessage.setObjectId(guid);
        smtpMessage.setMessageIdToken(mit);

        if (activityCircle.getPrivacySphere() != null) {
            smtpMessage.setPrivacyCircleId(activityCircle.getPrivacySphere().getObjectId());
        }

        smtpMessage.setActivityCircleId(activityId);
        smtpMessage.setAction("ACTION_REPLY_ALL");
        // The version string is the send time in milliseconds.
        smtpMessage.setVersion(String.valueOf(sendDate));

        MessageSendOptions messageSendOptions = new MessageSendOptions();
        messageSendOptions.setSetFlagOnParent(2);
        messageSendOptions.setSendModeFlags(sendModeFlags);

        String subHeader = "";

        List<Attachment> attchmentList = new ArrayList<>();

        Map<String, String> headersAndValues = new HashMap<>();

        String htmlEncodedBody = "";

        UserAccount userAccount = mUserManager.getUserData().getUserAccount(sender);
        Address senderAddress = new Address();
        senderAddress.setMailbox(sender);

        if (userAccount != null) {
            senderAddress.setDisplayName(userAccount.getFullName());
        }

        if (EprivoMessageUtils.isVirtualAddress(sender)) {
            smtpMessage.setVirtualAccountAddress(sender);
        } else {
            smtpMessage.setVirtualAccountAddress(null);
        }

        try {
            boolean isPrivateByDefault = activityCircle.isPrivateByDefault();

            // override private by default setting
            if (overridePrivateAttributeOfCircle != null) {
                isPrivateByDefault = overridePrivateAttributeOfCircle;
            }

            // An explicit subject wins over the circle's subject. Either one is cleaned, and Re
            // and Fwd prefixes are removed.
            smtpMessage.setSubject(EprivoMessageUtils.clearSubjectReFwd(StringUtils.cleanup(TextUtils.isEmpty(subject) ?
                    StringUtils.cleanup(activityCircle.getSubject()) : subject)));
            smtpMessage.setSendDate(new Date(sendDate));
            smtpMessage.setSendMode((isPrivateByDefault ? SendMode.PRIVATE : SendMode.NOT_PRIVATE).name());

            RealmList<EprivoContactEntry> toRecipients = new RealmList<>();
            toRecipients.addAll(activityCircle.getMembers());

            // With no member list, all circle members plus the owner are used, keeping only
            // entries whose sync state is 2. With a list, only members whose id is in it stay; for
            // example, members a, b, c with the list [a, c] leave a and c. The sender is removed
            // afterwards in both cases.
            if (CollectionUtils.isEmpty(membersList)) {
                EprivoContactEntry contactForOwner = mEprivoContactManager.getEprivoContact(realm, activityCircle.getOwnerID());
                if (contactForOwner != null && !toRecipients.contains(contactForOwner)) {
                    toRecipients.add(contactForOwner);
                }

                CollectionUtils.remove(toRecipients, entry -> entry.getSyncState() != 2);
            } else {
                CollectionUtils.remove(toRecipients, entry -> !membersList.contains(entry.getEprivoID()));
            }

            EprivoContactEntry owner = mEprivoContactManager.getEprivoContact(realm, sender);
            // Remove current eprivo user from receipents.
            if (owner != null) {
                toRecipients.remove(owner);
            }

            // Returning here happens before anything is written or queued, so start is not called.
            if (CollectionUtils.isEmpty(toRecipients)) {
                Timber.d("All of the recipients were removed so, there is no point in sending out the update.: ");
                return null;
            }

            smtpMessage.setToRecipients(toRecipients);
            smtpMessage.setCcRecipients(new RealmList<>());
            smtpMessage.setBccRecipients(new RealmList<>());
            // Invitations record every recipient address in the send options.
            if ("CATEGORY_ACTIVITY_INVITATION".equals(category)) {
                messageSendOptions.setInvitationEmail(true);
                List<String> emails = new ArrayList<>();
                for (EprivoContactEntry entry : toRecipients) {
                    emails.add(entry.getEprivoID());
                }
                messageSendOptions.setRecipientsEmailAddresses(emails);
            } else {
                messageSendOptions.setInvitationEmail(false);
            }

            /*
             * Personal note data
             */
            smtpMessage.setDidAddPersonalNote(false);
            smtpMessage.setPersonalNoteText(null);
            messageSendOptions.setPersonalnoteShareMode("");

            messageSendOptions.setSendSMS(false);

            String invetees = "";
            try {
                // Only non-Eprivo contacts with an email address are kept. If any remain, a web
                // code is generated and the default note and share mode are taken from the
                // sender's carrier settings. Any exception leaves the invitee text empty.
                List<Contact> contacts = mEprivoContactManager.toContactListFromEmails(realm, membersList, true);
                CollectionUtils.remove(contacts, contact -> contact.isNonEprivo() == false || TextUtils.isEmpty(contact.getEmail()));
                invetees = Contact.toJson(contacts);

                if (!CollectionUtils.isEmpty(contacts)) {
                    messageSendOptions.generateWebAuthenticationCode();

                    // Get default option from carriersettings from address
                    CarrierSettings carrierSettings = EprivoPreferences.getInstance().getCarrierSettings(sender);
                    smtpMessage.setPersonalNoteText(
                            EprivoPreferences.getInstance().getAppSetting().getDefaultPersonalNote(mContext));
                    messageSendOptions.setPersonalnoteShareMode(carrierSettings.getPersonalNoteShareMode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Invitees are stored only for private messages with a non-empty JSON list.
            // sendNexEprivoMessagePart reads this field to decide whether the web code goes into
            // the heads-up note.
            if (!isPrivateByDefault || TextUtils.isEmpty(invetees)) {
                smtpMessage.setInviteeList("");
            } else {
                smtpMessage.setInviteeList(invetees);
            }
            /*
             * End personal note data
             */

            if ("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION".equals(category)) {
                // System notifications that are private use the default features without
                // forwarding. Other private messages take their features from the circle, and
                // non-private messages get none.
                smtpMessage.initWith(isPrivateByDefault ?
                        MessagePrivacyFeatures.defaultWithNoForwarding() :
                        MessagePrivacyFeatures.noFeatures());
            } else {
                // Normal activity circle message
                smtpMessage.initWith(isPrivateByDefault ?
                        new MessagePrivacyFeatures(activityCircle) :
                        MessagePrivacyFeatures.noFeatures());
            }


            MessageOptions options = MessageOptions.fromJSON(smtpMessage.getMessageOptions());
            options.setMessageCategory(category);

            smtpMessage.setMessageOptions(MessageOptions.toJSON(options));

            // The signature is added only when this flag is true, after the message followed by
            // two line breaks.
            if (avoidActivateProfileSignature) {
                htmlEncodedBody = EprivoMessageUtils.updateSignature(mContext,
                        isPrivateByDefault ? SendMode.PRIVATE : SendMode.NOT_PRIVATE,
                        true,
                        true,
                        message + "<br><br>",
                        mUserManager.isLicenseExpired(),
                        activityCircle.getSignatureHtml());
            } else {
                htmlEncodedBody = message;
            }

            messageSendOptions.setShowSignature(true);

            smtpMessage.setFormat(SendFormat.TEXT.getFormat());

            // A body without a Content-Type meta tag, including an empty body, is wrapped in the
            // styled page.
            if (TextUtils.isEmpty(htmlEncodedBody) || !htmlEncodedBody.contains("<meta http-equiv=\"Content-Type\"")) {
                // Wrap content in a css page
                htmlEncodedBody = MessageBuildUtils.wrapMessageBody(mContext, htmlEncodedBody);
            }

            /*
             * Find history of sent and received messages sorted based on time
             * and reference the latest one as parent message
             */
            MessageFilter filter = new MessageFilter();
            filter.setActivityCircleId(activityCircle.getCircleId());

            List<EprivoMessage> activityMessages = new ArrayList<>();
            activityMessages.addAll(mEprivoMessageStoreManager.getAllSentMessagesInActivityCircle(realm, filter));
            activityMessages.addAll(mEprivoMessageStoreManager.getAllReceivedMessagesInActivityCircle(realm, filter));

            EprivoMessageUtils.sortConversationHistory(activityMessages, true);

            // The object id of the first message after sorting becomes the parent. With no circle
            // messages, no references are set.
            String messageIdToken = CollectionUtils.isEmpty(activityMessages) ? "" : activityMessages.get(0).getObjectId();

            if (!TextUtils.isEmpty(messageIdToken)) {
                // Get message object from db
                EprivoMessage parentMessage = mEprivoMessageStoreManager.getMessage(realm, messageIdToken);

                if (parentMessage != null) {
                    // The parent's reference lists are copied, and the parent itself is then added
                    // to the list that matches its type.
                    if (parentMessage.getReferencesIMAPMessages() != null) {
                        smtpMessage.setReferencesIMAPMessages(new RealmList<>(parentMessage.getReferencesIMAPMessages().toArray(new EprivoIMAPMessage[parentMessage.getReferencesIMAPMessages().size()])));
                    }

                    if (parentMessage.getReferencesSMTPMessages() != null) {
                        smtpMessage.setReferencesSMTPMessages(new RealmList<>(parentMessage.getReferencesSMTPMessages().toArray(new EprivoSMTPMessage[parentMessage.getReferencesSMTPMessages().size()])));
                    }

                    smtpMessage.setInResponseToMessageID(mEprivoMessageStoreManager.getClientIdOrMIT(parentMessage));
                    smtpMessage.setInResponseToMessageType("EprivoIMAPMessage");

                    if (parentMessage instanceof EprivoIMAPMessage) {
                        smtpMessage.getReferencesIMAPMessages().add((EprivoIMAPMessage) parentMessage);
                    } else {
                        smtpMessage.getReferencesSMTPMessages().add((EprivoSMTPMessage) parentMessage);
                    }

                    try {
                        // References A
                        RealmList<String> referencesA = parentMessage.getReferencesA();
                        // References A become the parent's chain plus the parent's valid message
                        // id. For example, [m1, m2] becomes [m1, m2, p]. This is skipped when the
                        // parent has no list.
                        if (referencesA != null) {
                            RealmList<String> refs = new RealmList<>(referencesA.toArray(new String[referencesA.size()]));
                            refs.add(parentMessage.getValidMessageID());
                            smtpMessage.setReferencesA(refs);
                        }

                        // References B
                        // Chain of message MIT from "References B" header is appened with parent MIT
                        RealmList<String> referencesB = parentMessage.getReferencesB();
                        // References B are extended only when the parent's list is non-empty. The
                        // parent's client message id B is used, or its client message id when B is
                        // empty.
                        if (referencesB != null && referencesB.size() > 0) {
                            RealmList<String> refs = new RealmList<>(referencesB.toArray(new String[referencesB.size()]));
                            messageIdToken = !TextUtils.isEmpty(parentMessage.getClientMessageIDB()) ? parentMessage.getClientMessageIDB() : parentMessage.getClientMessageID();
                            refs.add(messageIdToken);
                            smtpMessage.setReferencesB(refs);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // The sent status is set to empty so that sendMessage treats this as a fresh message
            // and generates its parts.
            smtpMessage.setSendOptions(messageSendOptions.toJSON());
            smtpMessage.setSentStatus("");
            smtpMessage.setNotes("");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            smtpMessage.setNotes("Error: " + e.getMessage());
        }

        // Create message builder

        // Find profile picture
        ActivityCircle.ProfileImage pi = null;
        try {
            // The sender's avatar file is embedded as base64, with its version or the current time
            // when the version is 0. Any failure, including a missing contact, leaves the picture
            // out.
            EprivoContactEntry e = mEprivoContactManager.getEprivoContact(realm, sender);
            if (!TextUtils.isEmpty(e.getPCAvatarPath())) {
                byte[] data = FileUtils.getRawFileData(e.getPCAvatarPath());
                pi = new ActivityCircle.ProfileImage();
                pi.setBase64Data(StringUtils.toBase64FromByteArray(data));
                pi.setVersion(e.getPCAvatarVersion() != 0 ? e.getPCAvatarVersion() : System.currentTimeMillis());
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        MessageBuilder messageBuilder = EprivoMessageUtils.buildMailCoreMessage(mContext, senderAddress, subHeader, smtpMessage,
                htmlEncodedBody, Collections.emptyMap(), headersAndValues,
                attchmentList, activityCircle.isPrivateByDefault(),
                messageSendOptions, pi);

        // The circle id and base64 metadata headers are added only when an activity id is given.
        if (!TextUtils.isEmpty(activityId)) {
            messageBuilder.header().setExtraHeader("X-Eprivo-ActivityCircle-Id", activityId);

            // pack metadata
            if (activityCircle != null) {
                ActivityCircle.Metadata m = new ActivityCircle.Metadata(activityCircle, sendDate, false);
                messageBuilder.header().setExtraHeader("X-Eprivo-ActivityCircle-Metadata", StringUtils.toBase64(m.toJSON()));
            }
        }

        // Set text body and summary
        if (!TextUtils.isEmpty(summary)) {
            messageBuilder.setTextBody(summary);
            smtpMessage.setSummary(summary);
        } else {
            smtpMessage.setSummary(messageBuilder.plainTextBodyRendering(false));
        }

        // The headers map must not be null; callers with no headers pass an empty map. These
        // headers are added after the circle headers.
        for (String key : headers.keySet()) {
            messageBuilder.header().setExtraHeader(key, headers.get(key));
        }

        // Start to compose message
        byte[] rfcMessage = MailCoreUtils.messageBuilderToEprivoFormat(messageBuilder);

        // Change local file or create a new one
        if (TextUtils.isEmpty(smtpMessage.getOriginalEmailFilePath())) {
            String targetPath = EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(), senderAddress.mailbox(), "Drafts");
            String targetName = UUID.randomUUID().toString();
            smtpMessage.setOriginalEmailFilePath(FileUtils.saveExternalFileData(mContext, targetPath, targetName, rfcMessage));
        }

        // Write new message
        FileUtils.saveFileData(smtpMessage.getOriginalEmailFilePath(), rfcMessage);
        // Fragment A goes through the sender's own carrier. A second carrier is set for fragment B
        // only when the account uses physical separation.
        smtpMessage.setFragmentACarrierId(sender);

        if (userAccount != null && userAccount.isUsePhysicalSeparation()) {
            smtpMessage.setFragmentBCarrierId(userAccount.getCarrierB());
        }

        boolean ts = beginTransaction(realm);

        try {
            // If the copy fails, the unmanaged object is what gets threaded and returned.
            smtpMessage = realm.copyToRealm(smtpMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ts) commitTransaction(realm);

        mEprivoMessageStoreManager.createOrUpdateThread(realm, smtpMessage);
        // If a chain is already running, start only logs, and the new message waits for a later
        // outbox query in that chain.
        start();
        return smtpMessage;
    }


    /**
     * Serializes the mMessageParts field, not a parameter, so callers must update that list before
     * calling. A null message is ignored.
     */
    private void saveMessagePartSentStatus(Realm realm, EprivoSMTPMessage smtpMessage) {
        if (smtpMessage != null) {
            boolean ts = beginTransaction(realm);
            smtpMessage.setSentStatus(EprivoMessagePart.toJson(mMessageParts));
            if (ts) commitTransaction(realm);
        }
    }

    /**
     * Stores the enum's toString form as the status text, in its own transaction unless one is
     * already open.
     */
    private void setSmtpMessageStatus(Realm realm, EprivoSMTPMessage messageToSave, SMTPStatus status) {
        if (messageToSave != null) {
            Timber.d("    Set message status to: " + status);
            boolean ts = beginTransaction(realm);
            messageToSave.setStatus(status.toString());
            if (ts) commitTransaction(realm);
        }
    }

    public EprivoMessagesSyncManager getEprivoMessagesSyncManager() {
        return mEprivoMessagesSyncManager;
    }

    /**
     * Must be called for stop to trigger a sync after messages were sent.
     */
    public void setEprivoMessagesSyncManager(EprivoMessagesSyncManager eprivoMessagesSyncManager) {
        mEprivoMessagesSyncManager = eprivoMessagesSyncManager;
    }
}
