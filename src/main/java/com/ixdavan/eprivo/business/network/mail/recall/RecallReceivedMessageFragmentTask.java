/*
 * Recalls one received message fragment for one carrier account and reports the outcome through
 * the RealmTask callbacks onCompleted or onError. For a virtual address it deletes the stored S3
 * object, evicts the message from the cache and clears its S3 reference. For a regular IMAP
 * account it first fetches the fragment's attachment. It then rebuilds the message as an expired
 * placeholder with fixed sender and recipients, deletes the old fragment from its folder and
 * appends the placeholder in its place. Finally it marks the message expired and stores the new
 * UID. The IMAP steps run strictly one after another through callbacks, and the fields mFolder,
 * mFragmentUid and mEprivoIMAPMessage carry state from step to step.
 */
package com.ixdavan.eprivo.business.network.mail.recall;

import android.content.Context;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.fetch.fragment.FetchEprivoAttachmentTask;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.S3Object;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.IMAPAppendMessageOperation;
import com.libmailcore.MailException;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageHeader;
import com.libmailcore.MessageParser;
import com.libmailcore.OperationCallback;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RecallReceivedMessageFragmentTask extends RealmTask<Carrier> {
  /**
   * Instance tag: the constructor appends the carrier user name and a random whole number from 0
   * to 999 to tell parallel tasks apart.
   */
  private String TAG = "RecallReceivedMessageFragmentTask";

  @Inject CarrierManager mCarrierManager;

  @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;

  @Inject Context mContext;

  @Inject EprivoCache mEprivoCache;

  @Inject VirtualAddressManager mVirtualAddressManager;

  private Carrier mCarrier;

  private String mObjectId;

  /**
   * Set in recallReceivedImap and read later by doDeleteOperation and doMessageAppendOperation, so
   * those two must only run after it is set.
   */
  private String mFolder;

  private long mFragmentUid;

  /**
   * Reloaded inside every Realm the task opens, because a Realm object cannot be used after the
   * Realm it came from is closed.
   */
  private EprivoIMAPMessage mEprivoIMAPMessage;

  /**
   * Holds the builder of the outer replacement message. The local variable of the same name in
   * createAttachmentForRecalledMessage shadows it and leaves this field untouched.
   */
  private MessageBuilder mMessageBuilder;

  public RecallReceivedMessageFragmentTask(Carrier carrier, String objectId) {
    super("RecallReceivedMessageFragmentTask", carrier,
        Schedulers.computation(), Schedulers.computation());
    Timber.d("RecallReceivedMessageFragmentTask() called with: carrier = [" +
        carrier + "], eprivoToken = [" + objectId + "]");
    TAG += " " + carrier.getUserName()
        + " " + (int) (Math.random() * 1000);
    // Fills the @Inject fields before any later method reads them. The carrier must not be null,
    // because getUserName is called on it just above.
    EprivoApplication.component().inject(this);
    mObjectId = objectId;
    mCarrier = carrier;
  }

  @Override protected void doExecute() {
    // The carrier user name decides the path: a virtual address takes the S3 path, and any other
    // account takes the IMAP fragment path.
    if (!EprivoMessageUtils.isVirtualAddress(mCarrier.getUserName())) {
      recallReceivedImap();
    } else {
      recallReceivedVirtual();
    }
  }

  private void recallReceivedVirtual() {
    try (Realm realm = getRealmInstance()) {
      // The inner catch turns any failure into onError and skips onCompleted, so this path reports
      // exactly one outcome. The outer try-with-resources still closes the Realm either way.
      try {
        mEprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);
        S3Object s3Object = mEprivoIMAPMessage.getS3Object();
        mVirtualAddressManager.deleteObject(s3Object);

        mEprivoCache.removeFromCache(mEprivoIMAPMessage);

        // beginTransaction reports whether this call opened the transaction. The commit is made
        // only in that case, so a transaction that was already open is left for its owner to
        // commit.
        boolean isOpenedByUs = beginTransaction(realm);
        mEprivoIMAPMessage.setS3Object(null);
        if (isOpenedByUs)
          commitTransaction(realm);

        onCompleted();
      } catch (Exception exception) {
        exception.printStackTrace();
        onError(exception);
      }
    }
  }

  private void recallReceivedImap() {
    Timber.d("recallReceivedImap() called");
    try (Realm realm = getRealmInstance()) {
      mEprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);
      // Folder and UID follow the carrier role. If this account is carrier A, the A folder and A
      // fragment UID are used; otherwise the B ones are.
      mFolder = mEprivoIMAPMessage.isCarrierA(mCarrier.getUserName()) ?
          mEprivoIMAPMessage.getFragmentACarrierFolder()
          : mEprivoIMAPMessage.getFragmentBCarrierFolder();

      mFragmentUid = mEprivoIMAPMessage
          .getFragmentUid(mEprivoIMAPMessage.getCarrierRole(mCarrier.getUserName()));
      Timber.d("Fetch attachment: " + mEprivoIMAPMessage);
      FetchEprivoAttachmentTask task = new FetchEprivoAttachmentTask(
          FetchEprivoAttachmentTask.Mode.SAVE_ONLY,
          mCarrier.getUserName(), mEprivoIMAPMessage);
      task.execute(new Subscriber<FetchEprivoAttachmentTask.AttachmentFetchResult>() {
        // The fetch's completion is ignored on purpose: the task itself completes only at the end
        // of the append chain.
        @Override public void onCompleted() {
        }

        @Override public void onError(Throwable e) {
          RecallReceivedMessageFragmentTask.this.onError(e);
        }

        @Override public void onNext(
            FetchEprivoAttachmentTask.AttachmentFetchResult attachmentFetchResult) {
          Timber.d("onNext() called with: attachmentFetchResult = ["
                  + attachmentFetchResult
              + "]");
          task.disposeAttachmentFetchResult();

          // A fresh Realm is opened because this callback may run on another thread, and the Realm
          // opened in recallReceivedImap has already been closed by its try block.
          try (Realm localRealm = getRealmInstance()) {
            mEprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(localRealm, mObjectId);
            // Carrier A maps to "1" and any other role to "2". The value only reaches the log line
            // and the error text.
            String messageId = mEprivoIMAPMessage.isCarrierA(mCarrier.getUserName()) ? "1" : "2";
            byte[] data = attachmentFetchResult.getData();
            // Without data nothing is deleted or appended, so the original fragment stays on the
            // server.
            if (data == null) {
              RecallReceivedMessageFragmentTask.this.onError(
                  new Exception("while creating recalled fragment"
                  + messageId
                  + "content for message with message ID"
                  + mEprivoIMAPMessage.getObjectId()));
              return;
            }
            byte[]
                dataToDelete =
                createRecalledMessageToAppend(data, mEprivoIMAPMessage.getMessageIdToken(), messageId,
                    mEprivoIMAPMessage.getReceivedDate());
            // The delete starts only once a replacement exists. A build that returns null
            // therefore leaves the old fragment in place.
            if (dataToDelete != null) {
              doDeleteOperation(dataToDelete);
            } else {
              RecallReceivedMessageFragmentTask.this.onError(
                  new Exception("while creating recalled fragment"
                      + messageId
                      + "content for message with message ID"
                    + mEprivoIMAPMessage.getObjectId()));
            }
          }
        }
      });
    }
  }

  /**
   * The append starts only from onCompleted, after the delete has finished. A failed delete
   * reports onError and nothing is appended. The Boolean passed to onNext is ignored.
   */
  private void doDeleteOperation(byte[] data) {
    Timber.d("doDeleteOperation: ");
    DeleteMessageFromCarrierTask deleteMessageFromCarrierTask =
        new DeleteMessageFromCarrierTask(mCarrier.getUserName(), mFolder, mFragmentUid, true);
    deleteMessageFromCarrierTask.execute(new Subscriber<Boolean>() {
      @Override public void onCompleted() {
        doMessageAppendOperation(data);
      }

      @Override public void onError(Throwable e) {
        RecallReceivedMessageFragmentTask.this.onError(e);
      }

      @Override public void onNext(Boolean aBoolean) {

      }
    });
  }

  private void doMessageAppendOperation(byte[] data) {
    // The date is read from the data to be appended and then set on the append operation, so the
    // new copy carries that date rather than the time of the append.
    Date receivedDate = EprivoMessageUtils.getDateFromAppendData(data);
    Timber.d(
        "doMessageAppendOperation() called with: data = [" + data + "] on " + receivedDate);

    IMAPAppendMessageOperation
        operation =
        mCarrierManager.getImapSession(mCarrier).appendMessageOperation(mFolder, data, 1);

    MailCoreLogHelper.logOperationStart(operation, mCarrier.getUserName(), "Folder: " + mFolder);
    operation.setDate(receivedDate);
    operation.start(new OperationCallback() {
      @Override public void succeeded() {
        MailCoreLogHelper.logOperationSucceeded(operation, mCarrier.getUserName(), "");
        // The Realm update is moved onto the io scheduler through RxManager instead of running
        // inside the append callback.
        new RxManager().doInBackground(subscriber -> {
          try(Realm localRealm = getRealmInstance()) {
            mEprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(localRealm, mObjectId);
            // Inside one transaction, the message is marked expired and the new UID goes into the
            // A or B slot. The slot is chosen by the same role test that picked the folder
            // earlier.
            beginTransaction(localRealm);
            mEprivoIMAPMessage.setStatusExpired();
            if (mEprivoIMAPMessage.isCarrierA(mCarrier.getUserName())) {
              mEprivoIMAPMessage.setFragmentAUID(operation.createdUID());
            } else {
              mEprivoIMAPMessage.setFragmentBUID(operation.createdUID());
            }

            commitTransaction(localRealm);

            // The cache is evicted after the commit, so the next read loads the expired state.
            mEprivoCache.removeFromCache(mEprivoIMAPMessage);
          }
          // Resolves to the task's own onCompleted, since OperationCallback has none. It runs
          // after the Realm has been closed.
          onCompleted();
        }, Schedulers.io());
      }

      // The old fragment has already been deleted by this point, so a failed append leaves no copy
      // of the fragment in the folder.
      @Override public void failed(MailException e) {
        MailCoreLogHelper.logOperationFailed(operation, e, mCarrier.getUserName(), e.toString());
        onError(e);
      }
    });
  }

  /**
   * Builds the outer replacement message around an inner part made by
   * createAttachmentForRecalledMessage. Returns null when no inner content is produced, and the
   * caller treats null as an error.
   */
  private byte[] createRecalledMessageToAppend(byte[] oldData, String messageIDToken,
      String messageId, Date originalReceivedDate) {
    Timber.d(
        "createRecalledMessageToAppend() called with: originalMessageData = [" + oldData + "], messageIDToken = ["
            + messageIDToken
            + "], connectionID = ["
            + messageId
            + "]");
    // If the old content holds an embedded attachment, that attachment supplies the inner header.
    // Otherwise the whole raw data is parsed instead.
    byte[] oldAttachment = EprivoMessageUtils.getAttachmentDataFromContentData(oldData);
    MessageParser oldMessageParser = MailCoreUtils.parseRawData(oldAttachment == null ?
        oldData : oldAttachment);
    String newSubject = MessageBuildUtils.getMaskedSubject("", messageIDToken, true, true);
    byte[] newContent =
        createAttachmentForRecalledMessage(oldMessageParser, originalReceivedDate, newSubject);
    mMessageBuilder = new MessageBuilder();
    // The outer header is parsed separately from the full old data, not from the embedded
    // attachment used for the inner part.
    MessageParser oldParser = MailCoreUtils.parseRawData(oldData);
    MessageHeader header = oldParser.header();
    mMessageBuilder.setHeader(header);

    byte[] newMessage = null;
    if (newContent != null) {

      // Removed because the copied values describe the old body, not the body built here.
      mMessageBuilder.header().removeExtraHeader("Content-Type");
      mMessageBuilder.header().removeExtraHeader("Content-Length");
      // replaceAll changes every "@" in the ID, so "abc@host" becomes "abc-E@host" and the new ID
      // differs from the original.
      mMessageBuilder.header()
          .setMessageID(mMessageBuilder.header().messageID().replaceAll("@", "-E@"));
      mMessageBuilder.header().setSubject(newSubject);

      // The original sender and recipients are replaced with fixed placeholder addresses, and Cc
      // and Bcc are emptied, so the recalled copy names none of the original people.
      mMessageBuilder.header()
          .setFrom(Address.addressWithDisplayName("Confidential",
              "confidential_sender@privatized.securemail.example"));
      mMessageBuilder.header()
          .setTo(Collections.singletonList(Address.addressWithDisplayName("Confidential",
              "undisclosed@privatized.securemail.example")));
      mMessageBuilder.header().setCc(Collections.<Address>emptyList());
      mMessageBuilder.header().setBcc(Collections.<Address>emptyList());

      // The expired markers are set, and both the received date and the Date header take the
      // original received date.
      mMessageBuilder.header().setExtraHeader("X-Eprivo-Expired", "1");
      mMessageBuilder.header().setReceivedDate(originalReceivedDate);
      mMessageBuilder.header().setExtraHeader("X-Eprivo-Mac", "expired");
      mMessageBuilder.header().setExtraHeader("X-Eprivo-Index", "expired");
      mMessageBuilder.header().setDate(originalReceivedDate);
      mMessageBuilder.header()
          .setExtraHeader("X-Eprivo-Last-Modified-On-Platform",
              StringUtils.toBase64("Android"));

      // Both bodies come from shared helpers, each given an empty list.
      mMessageBuilder.setHTMLBody(MessageBuildUtils.getEprivoHtmlBody(mContext,
          new RealmList<>(), false, true, true));
      mMessageBuilder.setTextBody(MessageBuildUtils.getEprivoTextBody(mContext,
          new RealmList<>(), false, true, true));
      // The inner message built earlier is attached under a fixed file name.
      Attachment newAttachment = Attachment.attachmentWithData("private.eprivo", newContent);
      mMessageBuilder.addAttachment(newAttachment);
      newMessage = mMessageBuilder.data();
    }
    return newMessage;
  }

  /**
   * Applies the same ID, subject, address and marker rewrites to the inner header. Unlike the
   * outer message, its To display name is "Undisclosed recipients", no Date header is set and no
   * bodies are added. The builder is converted to bytes by a MailCoreUtils helper. The local
   * builder shadows the field of the same name.
   */
  private byte[] createAttachmentForRecalledMessage(MessageParser messageParser,
      Date originalReceivedDate,
      String subject) {
    Timber.d("createAttachmentForRecalledMessage() called with: messageParser = [" +
        messageParser + "]");
    MessageBuilder mMessageBuilder = new MessageBuilder();
    MessageHeader header = messageParser.header();
    mMessageBuilder.setHeader(header);
    mMessageBuilder.header()
        .setMessageID(mMessageBuilder.header().messageID().replaceAll("@", "-E@"));
    mMessageBuilder.header().setSubject(subject);

    mMessageBuilder.header()
        .setFrom(Address.addressWithDisplayName("Confidential",
            "confidential_sender@privatized.securemail.example"));
    mMessageBuilder.header()
        .setTo(Collections.singletonList(Address.addressWithDisplayName("Undisclosed recipients",
            "undisclosed@privatized.securemail.example")));
    mMessageBuilder.header().setCc(Collections.<Address>emptyList());
    mMessageBuilder.header().setBcc(Collections.<Address>emptyList());
    mMessageBuilder.header().setReceivedDate(originalReceivedDate);
    mMessageBuilder.header().setExtraHeader("X-Eprivo-Expired", "1");
    mMessageBuilder.header().setExtraHeader("X-Eprivo-Mac", "expired");
    mMessageBuilder.header().setExtraHeader("X-Eprivo-Index", "expired");
    mMessageBuilder.header()
        .setExtraHeader("X-Eprivo-Last-Modified-On-Platform",
            StringUtils.toBase64("Android"));
    return MailCoreUtils.messageBuilderToEprivoFormat(mMessageBuilder);
  }
}
