/*
 * Recalls a received IMAP message. It parses the operation's JSON params, marks the stored message
 * expired and drops it from EprivoCache. It then runs a sequence that recalls fragment A from its
 * carrier and, for fragmented messages, deletes fragment B from its own carrier. When that
 * sequence completes, report() sends the message id token to didFinishRecall in the background,
 * and only a successful response completes the operation. A sequence error, a failed response or a
 * native exception ends the operation through onError, while a missing message completes at once
 * with no remote call.
 */
package com.ixdavan.eprivo.business.network.operation.message.recall;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.Response;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.recall.RecallReceivedMessageFragmentTask;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.rx.tasks.SequenceTask;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;

import io.realm.Realm;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

public class RecallIMAPOperationPlugin extends AbstractOperationPlugin {

    private static final String TAG = RecallIMAPOperationPlugin.class.getSimpleName();

    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject Context mContext;
    @Inject CarrierManager mCarrierManager;
    @Inject EprivoCache mEprivoCache;

    /**
     * These three fields are set in doExecute and read later by report(), after the recall
     * sequence has finished.
     */
    private RecallOperationParams mParams;
    private String mMessageIdToken;
    private String mCarrierId;

    public RecallIMAPOperationPlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        Timber.d("doExecute: %s", this.toString());
        Timber.d("   params: %s", getParamsRaw());
        Timber.d("   metadata: %s", getMetadataRaw());

        // Parsed before the Realm opens, so the object id is ready for the lookup below and for
        // report()'s log line.
        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), RecallOperationParams.class);

        try (Realm realm = getRealmInstance()) {
            EprivoIMAPMessage eprivoIMAPMessage = mEprivoMessageStoreManager.getIMAPMessage(realm, mParams.getObjectId());
            if (eprivoIMAPMessage != null) {
                mMessageIdToken = eprivoIMAPMessage.getMessageIdToken();
                // The virtual account address wins when it is non-empty; otherwise fragment A's
                // carrier id is used. Whichever is chosen becomes the key of the map sent in
                // report().
                mCarrierId = !TextUtils.isEmpty(eprivoIMAPMessage.getVirtualAccountAddress())
                            ? eprivoIMAPMessage.getVirtualAccountAddress() : eprivoIMAPMessage.getFragmentACarrierId();

                String objectId = eprivoIMAPMessage.getObjectId();
                boolean isFragmented = eprivoIMAPMessage.isFragmented();
                // The status and modification time change in one short transaction, committed
                // before the cache removal and before any network work starts. The message
                // therefore stays expired locally even if the recall later fails.
                beginTransaction(realm);
                eprivoIMAPMessage.setStatusExpired();
                eprivoIMAPMessage.setModifiedAt(new Date());
                commitTransaction(realm);

                mEprivoCache.removeFromCache(eprivoIMAPMessage);

                SequenceTask task = new SequenceTask(TAG);
                // In this branch fragment A is recalled first, using the carrier looked up by
                // fragment A's carrier id.
                task.add(new RecallReceivedMessageFragmentTask(mCarrierManager.getCarrier(eprivoIMAPMessage.getFragmentACarrierId()), objectId));
                if (isFragmented) {
                    // Fragment B is deleted only for fragmented messages, and its carrier id,
                    // folder and UID are read here while the Realm is still open.
                    task.add(new DeleteMessageFromCarrierTask(eprivoIMAPMessage.getFragmentBCarrierId(),
                            eprivoIMAPMessage.getFragmentBCarrierFolder(),
                            eprivoIMAPMessage.getFragmentBUID(),
                            true));
                }

                // The raw Subscriber ignores onNext items and only reacts to the terminal events;
                // success goes to report() rather than straight to onCompleted.
                task.execute(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Delete from carrier completed ");
                        report();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.d("Error " + e);
                        // The qualified call reaches the plugin's onError rather than this
                        // subscriber's own method.
                        RecallIMAPOperationPlugin.this.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
            } else {
                Timber.d("Message was not found");
                // No report is sent on this path, so report() never runs with the token and
                // carrier id unset.
                onCompleted();
            }
        }
    }

    private void report() {
        Timber.d("report() called for " + mParams.getObjectId());
        RxManager.sDoInBackground(subscriber -> {
            // The map holds a single entry, for example {carrierId: [messageIdToken]}, keyed by
            // the carrier chosen in doExecute.
            Map<String, List<String>> mp = new HashMap<>();
            mp.put(mCarrierId, Collections.singletonList(mMessageIdToken));
            try {
                Response response = RemoteServicesManager.getInstance().didFinishRecall(mContext, mp);
                Timber.d("report response " + response);
                // Each outcome finishes the operation once: success completes it, and failure
                // wraps whatever getException() returns in a new Exception passed to onError.
                if (response.getSuccess()) {
                    onCompleted();
                } else {
                    onError(new Exception(response.getException()));
                }
            } catch (EprivoNativeException e) {
                e.printStackTrace();
                onError(e);
            }
        });
    }
}
