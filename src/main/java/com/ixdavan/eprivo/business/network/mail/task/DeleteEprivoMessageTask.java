/*
 * Deletes stored messages by object id, sending each message found down one of three paths. A
 * message whose fragment A carrier is a virtual address and that has an S3 object is deleted from
 * S3, and a flag changeset is sent. A non-draft message, or any message when the task is for IMAP
 * messages, is deleted per carrier and folder through a SequenceTask of
 * DeleteMessageFromCarrierTask. Every other message is only removed locally. Each path ends in
 * handleDeletedMessage, which clears the cache, the thread and contact links, deletes the Realm
 * object and completes the task. The legacy offline flag skips the DELETING status mark and the
 * local removal.
 */
package com.ixdavan.eprivo.business.network.mail.task;

import android.content.Context;
import android.util.Pair;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.IndexSet;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DeleteEprivoMessageTask extends RealmTask<EprivoMessage> {

    private static final String TAG = DeleteEprivoMessageTask.class.getSimpleName();

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    EprivoContactManager mEprivoContactManager;

    @Inject
    UserManager mUserManager;

    @Inject
    EprivoOperationManager mEprivoOperationManager;

    @Inject
    EprivoCache mEprivoCache;

    @Inject
    Context mContext;

    @Inject
    VirtualAddressManager mVirtualAddressManager;

    /**
     * Stays null when the single-message constructor gets a null or invalid message, so doExecute
     * then completes at once without touching Realm.
     */
    private List<String> mObjectIds;
    /**
     * Passed to every getMessage lookup, and chooses between the IMAP and SMTP DELETING status
     * names in markMessageIsDeleting.
     */
    private boolean mIsIMAPMessage;

    /**
     * When true, the DELETING mark and local removal are both skipped, yet onCompleted is still
     * reached through handleDeletedMessage.
     */
    @Deprecated
    private boolean mDeleteOnlyOnCarriersLegacy;
    /**
     * Defaults to true; when false, virtual address deletion builds an empty changeset list
     * instead of one item per message.
     */
    private boolean mAddFlagUpdate = true;

    /**
     * The message is read here, on the caller's thread, so it must still be a valid Realm object
     * at that moment; only its object id and IMAP kind are kept.
     */
    public DeleteEprivoMessageTask(EprivoMessage message) {
        super(TAG, null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());
        Timber.d("DeleteEprivoMessageTask: ");
        // Injection must run before doExecute, because every manager field is null until this call
        // fills it.
        EprivoApplication.component().inject(this);
        if (message != null && message.isValid()) {
            mObjectIds = Collections.singletonList(message.getObjectId());
            mIsIMAPMessage = EprivoMessageUtils.isIMAP(message);
        }
    }

    public DeleteEprivoMessageTask(List<String> objectId, boolean isIMAPMessage) {
        super(TAG, null, AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread());

        Timber.d("DeleteEprivoMessageTask() called with: objectId = [" + objectId + "], isIMAPMessage = [" + isIMAPMessage + "]");

        EprivoApplication.component().inject(this);
        // The caller's list is held by reference, so changes made to it before execution change
        // which ids are deleted.
        mObjectIds = objectId;

        mIsIMAPMessage = isIMAPMessage;
    }

    @Deprecated
    public DeleteEprivoMessageTask(EprivoMessage message, boolean offlineOnly) {
        this(message);
        mDeleteOnlyOnCarriersLegacy = offlineOnly;
    }

    @Override
    protected void doExecute() {
        // A null or empty id list completes the task at once.
        if (CollectionUtils.isEmpty(mObjectIds)) {
            onCompleted();
            return;
        }
        // The helpers read message fields while this instance is still open; the background work
        // gets only bucket names, keys and ids.
        try (Realm realm = getRealmInstance()) {
            boolean handled = false;

            List<EprivoMessage> imapMessages = new ArrayList<>();
            List<EprivoMessage> vaMessages = new ArrayList<>();
            List<String> messagesToDelete = new ArrayList<>();

            for (String objectId : mObjectIds) {
                EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, objectId, mIsIMAPMessage);
                // An id with no stored message is skipped; if every id is missing, the !handled
                // check below completes the task.
                if (message == null) {
                    continue;
                }
                boolean messageHandled = false;
                String carrierId = message.getFragmentACarrierId();
                // For example, a message with a virtual address carrier but no S3 object matches
                // neither branch, so it ends up in messagesToDelete for local-only removal.
                if (EprivoMessageUtils.isVirtualAddress(carrierId)) {
                    if (message.getS3Object() != null) {
                        vaMessages.add(message);
                        messageHandled = true;
                    }
                } else if (message.isDraft() == false || mIsIMAPMessage) {
                    imapMessages.add(message);
                    messageHandled = true;
                }
                if (!messageHandled) {
                    messagesToDelete.add(message.getObjectId());
                }
            }

            if (CollectionUtils.isEmpty(imapMessages) == false) {
                deleteImapMessages(imapMessages);
                handled = true;
            }

            if (CollectionUtils.isEmpty(vaMessages) == false) {
                deleteVaMessages(vaMessages);
                handled = true;
            }

            if (CollectionUtils.isEmpty(messagesToDelete) == false) {
                handleDeletedMessage(messagesToDelete);
                handled = true;
            }

            // Reached only when all three lists are empty, because each helper completes the task
            // itself.
            if (!handled) {
                onCompleted();
            }
        }
    }

    /**
     * Builds a bucket-to-keys map. Two messages in bucket b1 with keys k1 and k2, plus one in b2
     * with key k3, give {b1: [k1, k2], b2: [k3]}.
     */
    private void deleteVaMessages(List<EprivoMessage> messages) {
        Timber.d("deleteVaMessages: ");
        Map<String, List<String>> messagesToDelete = new HashMap<>();
        List<String> messageObjectIds = new ArrayList<>();
        // Raw list, because it only carries whatever getChangesetItem returns through to
        // updateMessageFlag.
        List changesetItems = new ArrayList<>();
        for (EprivoMessage message : messages) {
            if (!messagesToDelete.containsKey(message.getS3Object().getS3Bucket())) {
                messagesToDelete.put(message.getS3Object().getS3Bucket(), new ArrayList<String>());
            }
            messagesToDelete.get(message.getS3Object().getS3Bucket()).add(message.getS3Object().getS3Key());
            messageObjectIds.add(message.getObjectId());
            if (mAddFlagUpdate) {
                // 8 is the "deleted" message flag
                changesetItems.add(mVirtualAddressManager.getChangesetItem(
                        message.getMessageIdToken(),
                        message.getFragmentACarrierFolder(),
                        8));
            }
        }

        RxManager.sDoInBackground(subscriber -> {
            try {
                Timber.d("Deleting va message " + messagesToDelete);
                try {
                    mVirtualAddressManager.deleteMessages(messagesToDelete);
                    Timber.d("    On fragments deleted ");
                } catch (AmazonS3Exception e) {
                    e.printStackTrace();
                }
                handleDeletedMessage(messageObjectIds);
                mVirtualAddressManager.updateMessageFlag(changesetItems);
            } catch (Exception error) {
                error.printStackTrace();
                onError(error);
                handleDeletedMessage(messageObjectIds);
            }
        });
    }

    /**
     * Each distinct carrier and folder pair from the "A" and "B" groupings becomes one
     * DeleteMessageFromCarrierTask, always with the Gmail trash-move handling turned on.
     */
    private void deleteImapMessages(List<EprivoMessage> messages) {
        Timber.d("Deleting IMAP message " + messages);

        Map<Pair<String, String>, IndexSet> messagesSetsA = mEprivoMessageStoreManager.groupIndexSetsByCarrierAndFolder("A", messages);
        Map<Pair<String, String>, IndexSet> messagesSetsB = mEprivoMessageStoreManager.groupIndexSetsByCarrierAndFolder("B", messages);

        SequenceTask<DeleteMessageFromCarrierTask> task = new SequenceTask<>(TAG, Schedulers.io(), Schedulers.io());
        if (mDeleteOnlyOnCarriersLegacy == false) {
            // Runs in the background on the io scheduler, so it can overlap the carrier deletions
            // queued below.
            markMessageIsDeleting();
        }
        for (Pair<String, String> carrierAndFolder : messagesSetsA.keySet()) {
            task.add(new DeleteMessageFromCarrierTask(carrierAndFolder.first, carrierAndFolder.second, messagesSetsA.get(carrierAndFolder), true));
        }
        for (Pair<String, String> carrierAndFolder : messagesSetsB.keySet()) {
            task.add(new DeleteMessageFromCarrierTask(carrierAndFolder.first, carrierAndFolder.second, messagesSetsB.get(carrierAndFolder), true));
        }

        task.setFinishOnError(true);
        task.execute(new Subscriber<DeleteMessageFromCarrierTask>() {
            @Override
            public void onCompleted() {
                Timber.d("    On fragments deleted ");
                // Local removal runs over the task's full id list on the io scheduler, once the
                // sequence completes.
                new RxManager().doInBackground(subscriber -> handleDeletedMessage(mObjectIds), Schedulers.io());
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "onError: ");
                // Forwards the failure to this task; local removal does not run on this path.
                DeleteEprivoMessageTask.this.onError(e);
            }

            @Override
            public void onNext(DeleteMessageFromCarrierTask deleteMessageTask) {
                Timber.d("onNext() called with: deleteMessageTask = [" + deleteMessageTask + "]");
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        Timber.d("onRetry() called");
    }

    /**
     * Sets each found message to the DELETING status in one transaction, and records the new
     * status in EprivoCache under PROPERTY_STATUS.
     */
    private void markMessageIsDeleting() {
        Timber.d("markMessageIsDeleting() called");
        new RxManager().doInBackground(subscriber -> {
            try (Realm realm = getRealmInstance()) {
                beginTransaction(realm);
                for (String messageId : mObjectIds) {
                    EprivoMessage m = mEprivoMessageStoreManager.getMessage(realm, messageId, mIsIMAPMessage);
                    if (m != null) {
                        m.setStatus(mIsIMAPMessage ? IMAPStatus.DELETING.getName() : SMTPStatus.DELETING.getName());
                        mEprivoCache.cacheProperty(messageId, "PROPERTY_STATUS", m.getStatus());
                    }
                }
                commitTransaction(realm);
            }
        }, Schedulers.io());
    }

    private void handleDeletedMessage(List<String> objectIds) {
        Timber.d("handleDeletedMessage() called");
        if (mDeleteOnlyOnCarriersLegacy == false) {
            try (Realm realm = getRealmInstance()) {
                // The commit below runs only when this call began the transaction, as reported by
                // beginTransaction.
                boolean transactionStarted = beginTransaction(realm);
                for (String objectId : objectIds) {
                    EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, objectId, mIsIMAPMessage);
                    if (message != null) {
                        // Cache, thread and contact cleanup come before deleteFromRealm, since a
                        // Realm object's fields can no longer be read once it is deleted.
                        mEprivoCache.removeFromCache(message);
                        mEprivoMessageStoreManager.removeFromThread(realm, message);
                        mEprivoContactManager.handleMessageRemoved(realm, message);
                        message.deleteFromRealm();
                    }
                }
                if (transactionStarted) {
                    commitTransaction(realm);
                }
            }
        }
        // Called after local removal or, with the legacy flag set, without it.
        onCompleted();
    }

    public boolean isAddFlagUpdate() {
        return mAddFlagUpdate;
    }

    public void setAddFlagUpdate(boolean addFlagUpdate) {
        mAddFlagUpdate = addFlagUpdate;
    }
}
