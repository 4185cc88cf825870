/*
 * Moves stored IMAP messages into a privatized form and back, driving each one through status
 * values kept in Realm. Privatization is a loop. privatizeNext picks one eligible
 * WAITING_PRIVATIZATION message, privatize marks it PRIVATIZATION_PENDING and runs a
 * PrivatizeReceivedMessageOperation, and every outcome of that operation calls privatizeNext again
 * until nothing is eligible and stop is called. Un-privatization rebuilds the decrypted message,
 * strips its X-Eprivo headers, appends it to an IMAP folder, then deletes the stored message and
 * records the appended copy under the same object id. mLockedMessages is shared by both
 * start/reset and the failure path, and stop reads it to decide whether to request a sync.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.mail.AbstractMessageManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.sync.imap.schedule.EprivoMessageSyncService;
import com.ixdavan.eprivo.business.network.mail.sync.imap.trigger.MessageSyncTrigger;
import com.ixdavan.eprivo.business.network.mail.task.AssembleMessageContentTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteEprivoMessageTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.rx.tasks.Task;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.libmailcore.IMAPAppendMessageOperation;
import com.libmailcore.MailException;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageParser;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class NonEprivoPrivatizationManager extends AbstractMessageManager {

  private static final String TAG = NonEprivoPrivatizationManager.class.getSimpleName();

  @Inject
  UserManager mUserManager;
  @Inject
  Context mContext;
  @Inject
  CarrierManager mCarrierManager;
  @Inject
  FolderSyncStateManager mFolderSyncStateManager;
  @Inject
  EprivoMessageStoreManager mEprivoMessageStoreManager;

  /**
   * Object ids of messages whose privatization failed without the operation acquiring its lock.
   * reset and start clear it, and a non-empty list makes stop request a sync.
   */
  private List<String> mLockedMessages;

  public NonEprivoPrivatizationManager() {
    super();
    EprivoApplication.component().inject(this);
    mLockedMessages = new ArrayList<>();
  }

  /**
   * Works only while the manager is stopped. Messages stuck in PRIVATIZATION_PENDING go back to
   * WAITING_PRIVATIZATION with empty notes, which makes them eligible for privatizeNext again.
   */
  public void reset() {
    if (!isRunning()) {
      Timber.d("reset() called");
      doInBackground((subscriber) -> {
        try (Realm realm = getRealmInstance()) {
          if (realm != null) {
            // The loop runs over a snapshot because changing a message's status would otherwise
            // remove it from the live query result while the loop is still iterating.
            for (EprivoIMAPMessage eprivoIMAPMessage : mEprivoMessageStoreManager
                .getImapMessagesWithStatus(realm, false, IMAPStatus.PRIVATIZATION_PENDING.getName())
                .createSnapshot()) {
              boolean transaction = beginTransaction(realm);
              eprivoIMAPMessage.setNotes("");
              if (eprivoIMAPMessage.getEnumStatus() == IMAPStatus.PRIVATIZATION_PENDING) {
                eprivoIMAPMessage.setStatus(IMAPStatus.WAITING_PRIVATIZATION.getName());
              }
              if (transaction) {
                commitTransaction(realm);
              }
            }
          }
        }
        mLockedMessages.clear();
      }, Schedulers.io());
    }
  }

  /**
   * The loop starts only after the carrier token refresh succeeds. If the refresh fails, stop runs
   * at once and can still request a sync for locked messages.
   */
  @Override public void start() {
    if (!isRunning()) {
      super.start();
      Timber.d("start() called");
      mCarrierManager.refreshToken(new CallbackSubscriber() {
        @Override public void onResult(Object result, Throwable error) {
          if (error == null) {
            doInBackground((subscriber) -> {
              try (Realm realm = getRealmInstance()) {
                if (realm != null) {
                  // UN_PRIVATIZATION_PENDING marks an un-privatization that never finished, so
                  // those messages fall back to TRUST_VERIFIED. Waiting messages get their failure
                  // notes cleared so earlier failures are retried in this run.
                  for (EprivoIMAPMessage eprivoIMAPMessage : mEprivoMessageStoreManager
                      .getImapMessagesWithStatus(realm, false, IMAPStatus.UN_PRIVATIZATION_PENDING.getName(),
                          IMAPStatus.WAITING_PRIVATIZATION.getName())
                      .createSnapshot()) {
                    boolean transaction = beginTransaction(realm);
                    eprivoIMAPMessage.setNotes("");
                    if (eprivoIMAPMessage.getEnumStatus() == IMAPStatus.UN_PRIVATIZATION_PENDING) {
                      eprivoIMAPMessage.setStatus(IMAPStatus.TRUST_VERIFIED.getName());
                    }
                    if (transaction) {
                      commitTransaction(realm);
                    }
                  }
                }
              }
              mLockedMessages.clear();
              // Begins the privatization loop on the background thread that ran the cleanup above.
              privatizeNext();
            }, Schedulers.io());
          } else {
            stop();
          }
        }
      });
    } else {
      Timber.d("Manager is already running: ");
    }
  }

  /**
   * The sync is requested through EprivoMessageSyncService with the USER trigger type's ordinal as
   * the extra.
   */
  @Override public void stop() {
    Timber.d("stop() called");
    super.stop();
    if (mLockedMessages.size() > 0) {
      Timber.d("We found some locked messages, so we trigger a sync: ");
      Intent i = new Intent(mContext, EprivoMessageSyncService.class);
      i.putExtra("EXTRA_TRIGGER_TYPE", MessageSyncTrigger.Type.USER.ordinal());
      mContext.startService(i);
    }
  }

  /**
   * Marks the given messages for privatization and then calls start. If the manager is already
   * running, start only logs, but the running loop still finds the new messages because
   * privatizeNext queries again each time.
   */
  public void privatizeImapMessagesInBackground(List<EprivoMessage> eprivoMessageList) {
    Timber.d("privatizeImapMessagesInBackground() called with: eprivoMessageList = [" + eprivoMessageList + "]");
    if (!CollectionUtils.isEmpty(eprivoMessageList)) {

      // Only object ids cross into the background work. The messages themselves are read again
      // there from that thread's own Realm.
      List<String> objectIds = new ArrayList<>();
      for (EprivoMessage message : eprivoMessageList) {
        objectIds.add(message.getObjectId());
      }

      doInBackground((subscriber) -> {
        try (Realm realm = getRealmInstance()) {
          boolean transaction = beginTransaction(realm);

          for (String messageId : objectIds) {
            EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, messageId);

            // Only messages in a non-private inbox are queued, and the others in the list keep
            // their status.
            if (imapMessage.isNonPrivateInbox()) {
              imapMessage.setStatus(IMAPStatus.WAITING_PRIVATIZATION.getName());
            }
          }

          if (transaction) {
            commitTransaction(realm);
          }
        }
        start();
      }, Schedulers.io());
    }
  }

  /**
   * Chooses the first WAITING_PRIVATIZATION message whose notes and virtual account address are
   * both empty. Example: with three waiting messages where the first has notes "timeout" and the
   * second has a virtual address, the third is privatized. When none qualifies, the loop ends with
   * stop.
   */
  private void privatizeNext() {
    Timber.d("privatizeNext() called");
    // Operation callbacks can arrive after stop, and this check keeps them from restarting work.
    if (isRunning()) {
      try (Realm realm = getRealmInstance()) {

        // A failed attempt writes its error into notes, so that message is skipped for the rest of
        // the run instead of being retried at once.
        EprivoIMAPMessage imapMessage = null;
        for (EprivoIMAPMessage msg : mEprivoMessageStoreManager
            .getImapMessagesWithStatus(realm, false, IMAPStatus.WAITING_PRIVATIZATION.getName())) {
          if (TextUtils.isEmpty(msg.getNotes()) && TextUtils.isEmpty(msg.getVirtualAccountAddress())) {
            imapMessage = msg;
            break;
          }
        }

        if (imapMessage != null) {
          privatize(realm, imapMessage);
        } else {
          stop();
        }
      }
    } else {
      Timber.w("privatizeNext: called but manager was stopped");
    }
  }

  private void privatize(Realm realm, EprivoIMAPMessage message) {
    Timber.d("privatize() called with: message = [" + message + "]");
    try {
      // PRIVATIZATION_PENDING is committed before any work starts, so the message drops out of the
      // waiting query and reset can find it if the run is interrupted.
      boolean transaction = beginTransaction(realm);
      message.setStatus(IMAPStatus.PRIVATIZATION_PENDING.getName());
      if (transaction) {
        commitTransaction(realm);
      }

      Carrier carrier = mCarrierManager.getCarrier(message.getFragmentCarrierId(message.getInvitedOnCarrier()));

      // A null here means fragment A is not on disk. The else branch fetches it and then calls
      // privatize again.
      byte[] data = FileUtils.getRawFileData(message.getFragmentAPath());
      String messageId = message.getObjectId();
      String recipientCarrierName = carrier.getUserName();

      if (data != null) {
        // The result becomes the flag passed to key generation. A single key object is requested,
        // and index 0 is used for both the remote key request and the operation.
        boolean useVirtual =
            PreparePrivatizeDataOperation.couldBeFragmented(mUserManager, mCarrierManager, recipientCarrierName);

        AesKeyObject aesKeyObject = MessageProcessor.getInstance()
            .generateEncryptionKeys(1, useVirtual).getKeyObjects().get(0);

        PrivatizeReceivedMessageOperation operation =
            new PrivatizeReceivedMessageOperation(messageId, data);

        // The sender carrier depends on whether the recipient carrier is the message's carrier A.
        String senderCarrierName =
            message.isCarrierA(recipientCarrierName) ? message.getSenderCarrierA() : message.getSenderCarrierB();

        // The listener is set before startPrivatizationInBackground() is called, so it is in
        // place before the operation reports its result.
        operation.setPrivatizeMessageOperationListener(
            new PrivatizeReceivedMessageOperation.PrivatizeMessageOperationListener() {
          // A lock failure and a privatization failure share one handler.
          @Override public void onMessageWasLocked(String error) {
            onMessagePrivatizationFailed(error);
          }

          // On success the loop simply advances, and this class writes no status of its own here.
          @Override public void onMessagePrivatizationCompleted() {
            Timber.d("onMessagePrivatizationPrepared() called");
            privatizeNext();
          }

          @Override public void onPrivatizationFailed(String error) {
            onMessagePrivatizationFailed(error);
          }

          // The captured realm is closed once privatizeNext returns, which is before this callback
          // runs, so the message is re-read by id from a fresh instance.
          void onMessagePrivatizationFailed(String localError) {
            try (Realm realm = getRealmInstance()) {
              EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, messageId);
              boolean transaction = beginTransaction(realm);
              Timber.e(new Exception("Privatization completed with error: " + localError));
              imapMessage.setStatus(IMAPStatus.WAITING_PRIVATIZATION.getName());
              imapMessage.setFragmented(false);
              // Storing the error as notes keeps privatizeNext from choosing this message again in
              // the same run.
              imapMessage.setNotes(localError);
              // A failure without the lock leaves the message in mLockedMessages, so stop will
              // request a sync.
              if (!operation.isLockAquired()) {
                mLockedMessages.add(messageId);
              }
              if (transaction) {
                commitTransaction(realm);
              }
            }
            // The listener is detached before the loop advances, so this operation can no longer
            // drive the loop.
            operation.setPrivatizeMessageOperationListener(null);
            privatizeNext();
          }
        });

        // The key is requested synchronously on the current thread. An exception thrown here lands
        // in the outer catch, like any other setup failure.
        operation.startPrivatizationInBackground(RemoteServicesManager.getInstance()
            .getKeyToPrivatizeNonEprivoSync(senderCarrierName, operation.getToCarrierA().getUserName(), aesKeyObject,
                message.getMessageIdToken()), aesKeyObject);
      } else {
        // SAVE_ONLY writes the attachment where fragment A is read from. On success privatize is
        // entered again with a freshly read message, and it reads the file once more.
        final FetchEprivoAttachmentTask fetchAttachmentTask = new FetchEprivoAttachmentTask(
            FetchEprivoAttachmentTask.Mode.SAVE_ONLY, recipientCarrierName, message);
        fetchAttachmentTask.setWorkingScheduler(Schedulers.io());
        fetchAttachmentTask
            .execute(new CallbackSubscriber<FetchEprivoAttachmentTask.AttachmentFetchResult>() {
              @Override
              public void onResult(FetchEprivoAttachmentTask.AttachmentFetchResult result, Throwable error) {
                // The fetch result itself is not used, only the saved file, so it is released
                // before branching.
                fetchAttachmentTask.disposeAttachmentFetchResult();
                try (Realm realm1 = getRealmInstance()) {

                  EprivoIMAPMessage localMessage = mEprivoMessageStoreManager.getIMAPMessage(realm1, messageId);
                  if (error == null) {
                    privatize(realm1, localMessage);
                  } else {
                    handleException(realm1, localMessage, new Exception(error));
                    privatizeNext();
                  }
                }
              }
            });
      }
    } catch (Exception ex) {
      // Any failure during setup marks the message, and the loop moves on to the next one.
      handleException(realm, message, ex);
      privatizeNext();
    }
  }

  /**
   * Unlike the operation's failure handler, which sets fragmented to false, this path resets
   * fragmented to the user's physical-separation setting. If the exception has no message, notes
   * become null, and TextUtils.isEmpty treats that as empty, so the message stays eligible for
   * privatizeNext.
   */
  private void handleException(Realm realm, EprivoIMAPMessage message, Exception ex) {
    ex.printStackTrace();
    boolean transaction = beginTransaction(realm);
    message.setFragmented(mUserManager.getUserData().isUsePhysicalSeparation());
    message.setStatus(IMAPStatus.WAITING_PRIVATIZATION.getName());
    message.setNotes(ex.getMessage());
    if (transaction) {
      commitTransaction(realm);
    }
  }

  /**
   * Runs the synchronous work on a separate RxManager's io scheduler. The callback is answered
   * later, from appendAndDeleteMessage or resetStatus.
   */
  public void unPrivatizeMessage(String eprivoMessageToken, byte[] rawData, CallbackSubscriber callbackSubscriber) {
    RxManager rxManager = new RxManager();
    rxManager.doInBackground((s) -> unPrivatizeMessageSync(eprivoMessageToken, rawData, callbackSubscriber),
        Schedulers.io());
  }

  /**
   * Assembles and decrypts each token in sequence using the SSPKESKP scheme, base64-decodes the
   * result and un-privatizes it. callbackSubscriber receives onNext and then onCompleted once per
   * finished message, so a list of several tokens produces several onCompleted calls.
   */
  public void unPrivatizeMessage(final Context context, List<String> messageTokens,
      final CallbackSubscriber<String> callbackSubscriber) {
    SequenceTask sequenceTask = new SequenceTask<>(TAG + ": Fetch message content",
        Schedulers
            .io(),
        Schedulers
            .io());

    for (String eprivoMessageToken : messageTokens) {
      sequenceTask.add(new AssembleMessageContentTask(context, true, eprivoMessageToken));
    }

    sequenceTask.execute(new Subscriber<AssembleMessageContentTask>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        callbackSubscriber.onError(e);
      }

      @Override public void onNext(AssembleMessageContentTask task) {
        if (task.getState() == Task.State.SUCCESS) {
          final String eprivoMessageToken = task.getObjectId();
          ParsedEprivoMessage parsedMessage = task.getParsedEprivoMessage();
          byte[] decryptedData = StringUtils.fromBase64ToArray(
              task.getRebuildResult(context, parsedMessage.getPoolKeyResponse(), eprivoMessageToken, true,
                  EprivoPrivacyScheme.SSPKESKP).getMessageProcessorResponse().getData());
          unPrivatizeMessage(eprivoMessageToken, decryptedData, new CallbackSubscriber() {
            @Override public void onResult(Object result, Throwable error) {
              if (error == null) {
                callbackSubscriber
                    .onNext("Message un-privatized successfully: " + eprivoMessageToken);
              } else {
                callbackSubscriber
                    .onNext("Message un-privatization failed for message with token: " + eprivoMessageToken);
              }
              callbackSubscriber.onCompleted();
            }
          });
        } else {
          // A task that did not reach SUCCESS is reported as a generic read failure, and its own
          // error is not passed on.
          callbackSubscriber.onError(new Exception("Failed to read message"));
        }
      }
    });
  }

  /**
   * Rewrites the decrypted message and resolves the carrier and folder it should return to. The
   * IMAP append is then handed to the UI thread.
   */
  private void unPrivatizeMessageSync(String objectId, byte[] decryptedData, CallbackSubscriber callbackSubscriber) {
    try (Realm realm = getRealmInstance()) {
      EprivoIMAPMessage imapMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, objectId);

      MessageBuilder messageBuilder = MailCoreUtils.parseRawDataToBuilder(decryptedData);

      for (String header : messageBuilder.header().allExtraHeadersNames()) {
        // Only X-Eprivo headers with a non-empty value are removed.
        if (header.contains("X-Eprivo") && !TextUtils.isEmpty(messageBuilder.header().extraHeaderValueForName(header))) {
          messageBuilder.header().removeExtraHeader(header);
        }
      }
      // This header is added after the removal pass, so it survives and carries the current time
      // in milliseconds.
      messageBuilder.header().setExtraHeader("X-Eprivo-MV", String.valueOf(System.currentTimeMillis()));

      decryptedData = messageBuilder.data();
      boolean inTransaction = beginTransaction(realm);
      // If the process stops before the append finishes, start moves this status back to
      // TRUST_VERIFIED.
      imapMessage.setStatus(IMAPStatus.UN_PRIVATIZATION_PENDING.getName());
      if (inTransaction) {
        commitTransaction(realm);
      }

      // Carrier precedence runs from "A", to the invited carrier, to the original carrier.
      // Example: with invited "B" and no original carrier, the id used is
      // getFragmentCarrierId("B").
      String carrierId = "A";
      if (!TextUtils.isEmpty(imapMessage.getInvitedOnCarrier())) {
        carrierId = imapMessage.getInvitedOnCarrier();
      }

      if (!TextUtils.isEmpty(imapMessage.getOriginalCarrier())) {
        carrierId = imapMessage.getOriginalCarrier();
      } else {
        carrierId = imapMessage.getFragmentCarrierId(carrierId);
      }

      Carrier carrierObject = mCarrierManager.getCarrier(carrierId);
      String defaultFolder = mFolderSyncStateManager.getInboxName(carrierObject.getUserName());

      // The original folder is used only if it is set and has a sync state for that carrier.
      // Otherwise the carrier's inbox is used.
      String originalFolder = imapMessage.getOriginalFolder();
      String folder = originalFolder;
      if (TextUtils.isEmpty(originalFolder)
          || mFolderSyncStateManager.getFolderSyncState(carrierId, originalFolder) == null) {
        folder = defaultFolder;
      }

      Date receivedDate = imapMessage.getReceivedDate();
      int msgFlags = imapMessage.getMessageFlags();

      // These effectively final copies exist because the lambda cannot capture the variables that
      // were reassigned above.
      String finalCarrierId = carrierId;
      String finalFolder = folder;

      byte[] finalDecryptedData = decryptedData;
      String finalObjectId = objectId;
      runOnUIThread(() -> {
        appendAndDeleteMessage(finalCarrierId, finalFolder, finalDecryptedData, receivedDate, finalObjectId,
            callbackSubscriber, msgFlags);
      });
    }
  }

  private void appendAndDeleteMessage(final String carrierId, final String folder,
      final byte[] data, Date appendDate, final String objectId,
      final CallbackSubscriber callbackSubscriber, final int flags) {
    Timber.d("appendAndDeleteMessage() called with: carrierId = [" + RegexUtils.emailToHiddenForm(carrierId) +
        "]," +
        " folder = [" + folder + "], data = [" + data + "], appendDate = [" + appendDate + "], objectId = [" +
        objectId +
        "], callbackSubscriber = [" + callbackSubscriber + "]");

    // The append carries the stored message flags and, through setDate, the original received
    // date.
    final IMAPAppendMessageOperation operation =
        mCarrierManager.getImapSession(carrierId).appendMessageOperation(folder, data, flags);
    MailCoreLogHelper.logOperationStart(operation, carrierId, "Folder: " + folder);

    operation.setDate(appendDate);
    operation.start(new OperationCallback() {
      // After a successful append, the stored message is deleted and the appended copy is recorded
      // under the same object id with the UID the server assigned.
      @Override public void succeeded() {
        MailCoreLogHelper.logOperationSucceeded(operation, carrierId, "");

        try (Realm realm = getRealmInstance()) {
          EprivoIMAPMessage imapMessage =
              mEprivoMessageStoreManager.getIMAPMessage(realm, objectId);

          DeleteEprivoMessageTask deleteEprivoMessageTask = new DeleteEprivoMessageTask(imapMessage, true);
          deleteEprivoMessageTask.execute(new CallbackSubscriber<EprivoMessage>() {
            @Override public void onResult(EprivoMessage result, Throwable error) {
              if (error != null) {
                // If the delete fails, the message returns to TRUST_VERIFIED, while the copy
                // already appended on the server stays there.
                resetStatus(objectId);
                callbackSubscriber.onError(error);
              } else {
                doInBackground((subscriber) -> {
                  try (Realm realm1 = getRealmInstance()) {

                    MessageParser messageParser = MessageParser.messageParserWithData(data);
                    boolean inTransaction1 = beginTransaction(realm1);
                    EprivoIMAPMessage message = mEprivoMessageStoreManager.getIMAPMessage(realm1, objectId);
                    mEprivoMessageStoreManager
                        .insertOrUpdateWithMessages(realm1, carrierId, folder, messageParser.header(),
                            false, operation.createdUID(), 0, objectId);

                    // The rewritten message data is saved as the message's attachment for the
                    // target folder.
                    mEprivoMessageStoreManager
                        .saveAttachment(realm1, carrierId, null, message, folder, data);

                    // restore the original message flags
                    FlagUtils.setFlag(message.getMessageFlags(), flags);
                    mEprivoMessageStoreManager.updateMessageFlagSync(realm1, message, flags);

                    if (inTransaction1) {
                      commitTransaction(realm1);
                    }

                    callbackSubscriber.onCompleted();
                    // Periodic sync is postponed by 60000 ms, one minute from now.
                    mFolderSyncStateManager.setStartPeriodicAfter(System.currentTimeMillis() + 60000);
                  }
                }, Schedulers.io());
              }
            }
          });
        }
      }

      @Override public void failed(MailException e) {
        MailCoreLogHelper.logOperationFailed(operation, e, carrierId, e.toString());
        if (e != null) {
          // A failed append also returns the message to TRUST_VERIFIED before the error is passed
          // on.
          resetStatus(objectId);
          callbackSubscriber.onError(e);
        }
      }
    });
  }

  /**
   * Puts the message back to TRUST_VERIFIED on a background thread, the same status start uses for
   * an interrupted un-privatization.
   */
  private void resetStatus(String objectId) {
    doInBackground((subscriber) -> {
      try (Realm realm = getRealmInstance()) {
        boolean inTransaction = beginTransaction(realm);
        mEprivoMessageStoreManager.getIMAPMessage(realm, objectId).setStatus(IMAPStatus.TRUST_VERIFIED.getName());
        if (inTransaction) {
          commitTransaction(realm);
        }
      }
    }, Schedulers.io());
  }
}
