/*
 * Expires one received IMAP message and queues its recall, unless a recall for the same object id
 * is already scheduled. The constructor stores the id and report flag and triggers field
 * injection. doExecute then updates the message in a Realm transaction, drops it from the cache
 * and submits a recall operation. Along the way it records the message id token and carrier id
 * that the getters return.
 */
package com.ixdavan.eprivo.business.network.mail.recall;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.network.operation.message.recall.RecallOperationParams;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;

import io.realm.Realm;

import java.util.Date;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ExpireReceivedMessageTask extends RealmTask<EprivoIMAPMessage> {

    private static final String TAG = "ExpireReceivedMessageTask";

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    Context mContext;

    @Inject
    EprivoOperationManager mEprivoOperationManager;

    @Inject
    EprivoCache mEprivoCache;

    private String mObjectId;
    private boolean mReport;

    private String mMessageIdToken;
    private String mCarrierId;

    public ExpireReceivedMessageTask(String objectId, boolean report) {
        super(TAG, null, Schedulers.computation(), Schedulers.computation());

        Timber.d("ExpireReceivedMessageTask() called with: objectId = [" + objectId + "], report = [" + report + "]");

        mObjectId = objectId;
        mReport = report;

        // Injection runs inside the constructor, so the @Inject fields are set before doExecute
        // can run.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        // The Realm is closed when this block ends, before onCompleted runs, whether or not any
        // work was done.
        try (Realm realm = getRealmInstance()) {

            // A second task for an id whose recall is already scheduled does nothing, and its
            // token and carrier id getters keep returning null.
            if (mEprivoOperationManager.isOperationScheduled(EprivoOperation.Type.RECALL_IMAP_MESSAGE_OPERATION, mObjectId) == false) {
                EprivoIMAPMessage eprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId);

                if (eprivoIMAPMessage != null) {

                    String imapObjectId = eprivoIMAPMessage.getObjectId();

                    mMessageIdToken = eprivoIMAPMessage.getMessageIdToken();
                    // Prefers the virtual account address; when it is null or empty, the fragment
                    // A carrier id is used instead.
                    mCarrierId = !TextUtils.isEmpty(eprivoIMAPMessage.getVirtualAccountAddress()) ? eprivoIMAPMessage.getVirtualAccountAddress() : eprivoIMAPMessage.getFragmentACarrierId();

                    // Status and modification time change inside one transaction, so both are
                    // committed together before the cache is cleared and the recall is submitted.
                    beginTransaction(realm);
                    eprivoIMAPMessage.setStatusExpired();
                    eprivoIMAPMessage.setModifiedAt(new Date());
                    commitTransaction(realm);

                    mEprivoCache.removeFromCache(eprivoIMAPMessage);

                    RecallOperationParams recallOperationParams = new RecallOperationParams(imapObjectId, true, mReport);

                    EprivoOperation privoOperation = new EprivoOperation(EprivoOperation.Type.RECALL_IMAP_MESSAGE_OPERATION.getType());
                    privoOperation.setOperationParams(recallOperationParams);

                    mEprivoOperationManager.submitOperation(realm, privoOperation, true);
                }
            }
        }

        // Reached on every normal path, including a missing message or an already scheduled
        // recall; an exception thrown in the block skips it.
        onCompleted();
    }

    public String getObjectId() {
        return mObjectId;
    }

    public String getMessageIdToken() {
        return mMessageIdToken;
    }

    public String getCarrierId() {
        return mCarrierId;
    }
}
