/*
 * Appends a locally saved message fragment to a carrier's IMAP folder, then records the result in
 * the local Realm store. doExecute parses the params, reads the fragment bytes and starts the
 * append on the UI thread. On success it moves to a background thread, stores the server-assigned
 * UID through updateWithParams when the params ask for an update, and completes. If the server
 * reports error 11 or 17, createFolder makes the folder and reruns doExecute from the raw params.
 * updateWithParams relies on getMessage, which parses the file, inserts or updates the record and
 * may move the fragment file, before it fills fragment slot A or B.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.imap;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreLogHelper;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.libmailcore.IMAPAppendMessageOperation;
import com.libmailcore.MailException;
import com.libmailcore.MessageParser;
import com.libmailcore.OperationCallback;

import io.realm.Realm;

import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class AppendMessagePlugin extends AbstractOperationPlugin {
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    CarrierManager mCarrierManager;
    /**
     * Rebuilt from the raw JSON on every doExecute, so changes made to it, such as the new UID or
     * a moved path, do not carry over into a retry after folder creation.
     */
    private AppendImapMessageOperationParams mParams;

    public AppendMessagePlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        super.doExecute();
        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), AppendImapMessageOperationParams.class);

        RxManager.sRunOnUIThread(()-> {
            try {
                byte[] data = FileUtils.getRawFileData(mParams.getPathToFragment());
                // When no bytes come back for the fragment path, the operation completes without
                // an append and without an error.
                if (data != null) {
                    final IMAPAppendMessageOperation op = mCarrierManager.getImapSession(mParams.getCarrierId()).appendMessageOperation(mParams.getFolderName(), data, mParams.getFlags());

                    MailCoreLogHelper.logOperationStart(op, mParams.getCarrierId(), "Folder: " + mParams.getFolderName());

                    // The date from the params is set before start so that it goes into the append
                    // request.
                    op.setDate(mParams.getAppendDate());
                    op.start(new OperationCallback() {
                        @Override
                        public void succeeded() {
                            MailCoreLogHelper.logOperationSucceeded(op, mParams.getCarrierId(), "Folder: " + mParams.getFolderName());
                            // Read here, before switching threads, so the background work uses the
                            // UID from this append.
                            final long createdUID = op.createdUID();
                            Timber.i("    Completed: " + op.createdUID()+ " with params: "+mParams);
                            RxManager.sDoInBackground(subscriber -> {
                                // The UID is only stored in the params when an update is
                                // requested, because updateWithParams writes it into the fragment
                                // slot.
                                if (mParams.isUpdateMessage()) {
                                    mParams.setNewUID(createdUID);
                                    updateWithParams();
                                }
                                onCompleted();
                            });
                        }

                        @Override
                        public void failed(MailException error) {
                            MailCoreLogHelper.logOperationFailed(op, error, mParams.getCarrierId(), error.getMessage());
                            // error codes 11 and 17 are handled as a missing target folder
                            if (error.errorCode() == 11 || error.errorCode() == 17)  {
                                Timber.w("    Folder is missing.");
                                // After the folder is made, the whole append starts again from
                                // doExecute, so each further 11 or 17 failure leads to another
                                // folder creation and retry.
                                createFolder();
                            } else {
                                Timber.e("    Append failed: " + error.getLocalizedMessage());
                                onError(new Exception("MailCompose:appendFragmentData:"+error.getLocalizedMessage()));
                            }
                        }
                    });
                } else {
                    Timber.e("Data is null: ");
                    onCompleted();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        });
    }

    /**
     * Creates the folder named in the params on the same carrier. On success it reruns doExecute,
     * which re-reads the params and the fragment; on failure it reports a MailException carrying
     * the server's error code.
     */
    private void createFolder() {
        Timber.i("    Creating sent folder.");
        mCarrierManager.getImapSession(mParams.getCarrierId()).createFolderOperation(mParams.getFolderName()).start(new OperationCallback() {
            @Override
            public void succeeded() {
                doExecute();
            }

            @Override
            public void failed(MailException error) {
                onError(new MailException("MailCompose:appendFragmentData:"+error.getLocalizedMessage(),error.errorCode()));
            }
        });
    }


    /**
     * Commits only when beginTransaction returned true. The role in the params wins; when it is
     * empty, the message's own role for this carrier decides. A primary role fills slot A and
     * applies the params flags, and any other role fills slot B. Example: an empty params role and
     * a message that lists this carrier as primary gives slot A.
     */
    private void updateWithParams() {
        Timber.d("updateWithParams: "+ mParams);
        try (Realm realm = getRealmInstance()) {
            boolean isInTransaction = beginTransaction(realm);

            // Must run first, because it may move the fragment file and update the params path,
            // which the slot fields below then store.
            EprivoMessage message = getMessage(realm);
            if (message != null) {
                String role = !TextUtils.isEmpty(mParams.getRole()) ? mParams.getRole() : message.getCarrierRole(mParams.getCarrierId());
                if (Carrier.isPrimaryCarrier(role)) {
                    message.setFragmentACarrierId(mParams.getCarrierId());
                    message.setFragmentAUID(mParams.getNewUID());
                    message.setFragmentACarrierFolder(mParams.getFolderName());
                    message.setFragmentAPath(mParams.getPathToFragment());
                    mEprivoMessageStoreManager.updateMessageFlagSync(realm, message, mParams.getFlags());
                } else {
                    message.setFragmentBCarrierId(mParams.getCarrierId());
                    message.setFragmentBUID(mParams.getNewUID());
                    message.setFragmentBCarrierFolder(mParams.getFolderName());
                    message.setFragmentBPath(mParams.getPathToFragment());
                }

                // For IMAP messages the flags are written again from the message's own flags,
                // after the primary branch has already applied the params flags.
                if (EprivoMessageUtils.isIMAP(message)) {
                    mEprivoMessageStoreManager.updateMessageFlagSync(realm, message, message.getMessageFlags());

                     if (!TextUtils.isEmpty(mParams.getNewSender())) {
                         // This check uses the same role worked out above, including the
                         // fallback role.
                         if (Carrier.isPrimaryCarrier(role)) {
                             ((IIMAPMessage) message).setSenderCarrierA(mParams.getNewSender());
                         } else {
                             ((IIMAPMessage) message).setSenderCarrierB(mParams.getNewSender());
                         }
                     }
                }
                // Headers are refreshed only when both fragment checks pass; otherwise the record
                // keeps its current headers.
                if (EprivoMessageUtils.hasFragmentsReady(message) && EprivoMessageUtils.hasValidFragments(message)) {
                    mEprivoMessageStoreManager.updateEprivoMessageHeaders(realm, message,  null);
                }
                message.setModifiedAt(new Date());
            } else {
               // A null message still reaches the commit below when a transaction was begun, so
               // nothing is rolled back.
               onError(new Exception("Message data is missing "));
            }
            if (isInTransaction) {
                commitTransaction(realm);
            }
        }
    }


    /**
     * Returns null when the fragment file yields no bytes. Otherwise it parses the bytes and saves
     * the message through the store manager, using the new UID from the params.
     */
    private EprivoMessage getMessage(Realm realm) {
        byte[] rawData = FileUtils.getRawFileData(mParams.getPathToFragment());
        EprivoMessage message = null;
        if (rawData != null) {
            MessageParser messageParser = MailCoreUtils.parseRawData(rawData);

            String objId = null;
            // An existing record id is passed only when the params force an override or the stored
            // message is an SMTP message that is still processing; otherwise a null object id goes
            // to the store manager.
            if (!TextUtils.isEmpty(mParams.getObjectId())) {
                EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, mParams.getObjectId());
                if (mParams.isForceOverrideMessage() || (EprivoMessageUtils.isSMTP(eprivoMessage) && eprivoMessage.isProcessing())) {
                    objId = mParams.getObjectId();
                }
            }

            message = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm,mParams.getCarrierId(), mParams.getFolderName(), messageParser.header(), !mParams.isImap(), mParams.getNewUID(), 0, objId);
            // Non-Eprivo messages store the raw bytes. For all others the content extracted from
            // the parsed message is stored, falling back to the raw bytes when none is found.
            byte[] attachmentData = !message.isNonEprivo() ? EprivoMessageUtils.getAttachmentDataFromContentData(messageParser) : rawData;
            attachmentData = attachmentData == null ? rawData : attachmentData;
            String path = mEprivoMessageStoreManager.saveAttachment(realm,mParams.getCarrierId(), null, message, mParams.getFolderName(), attachmentData);
            // When the saved copy lands at a different path, the old file is deleted and the
            // params point at the saved path from then on.
            if (!path.equals(mParams.getPathToFragment())) {
                FileUtils.deleteFile(mParams.getPathToFragment());
                mParams.setPathToFragment(path);
            }
        }
        return message;
    }
}
