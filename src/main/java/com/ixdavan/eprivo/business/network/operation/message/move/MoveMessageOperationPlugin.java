/*
 * Moves messages to another folder as a queued operation, choosing a path by carrier id. For an
 * IMAP carrier, the uids from the token map go to a single MessageMoveTask, and on completion the
 * returned old-to-new uid mapping is written into the local messages. For a virtual address, each
 * token's S3 object is moved in the background and its new key is saved locally. mPendingMoves and
 * mFinished let the many background results end the operation with at most one onCompleted or
 * onError.
 */
package com.ixdavan.eprivo.business.network.operation.message.move;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.MessageMoveTask;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.S3Object;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.IndexSet;

import io.realm.Realm;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class MoveMessageOperationPlugin extends AbstractOperationPlugin {

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    private MoveMessageOperationParams mParams;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    /**
     * Counts the moves still outstanding, plus one guard that is held until every move has been
     * started.
     */
    private final AtomicInteger mPendingMoves = new AtomicInteger();
    /**
     * Set by the first terminal result; later results find it already true and report nothing.
     */
    private final AtomicBoolean mFinished = new AtomicBoolean();

    public MoveMessageOperationPlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        Timber.d("doExecute: %s", toString());
        Timber.d("   params: %s", getParamsRaw());
        Timber.d("   metadata: %s", getMetadataRaw());


        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), MoveMessageOperationParams.class);

        if (EprivoMessageUtils.isVirtualAddress(mParams.getCarrierId())) {
            moveVirtual();
        } else {
            moveImap();
        }
    }

    private void moveImap() {
        Timber.d("moveImap() called");
        IndexSet uids = IndexSet.indexSet();

        if (!CollectionUtils.isEmpty(mParams.getObjectIdMapping())) {
            for (Long uid : mParams.getObjectIdMapping().values()) {
                uids.addIndex(uid);
            }
        }

        // With no uids to move, nothing is sent and the operation completes at once.
        if (uids.count() > 0) {
            final MessageMoveTask moveTask = new MessageMoveTask(mParams.getCarrierId(), mParams.getFolderName(),
                    mParams.getDestinationFolder(), uids);
            moveTask.setNotifyScheduler(Schedulers.computation());

            moveTask.execute(new Subscriber() {
                @Override
                public void onCompleted() {
                    // The mapping goes from old uid to the uid in the destination folder. Without
                    // a mapping the local records stay unchanged, but the operation still
                    // completes.
                    Map<Long, Long> uidMapping = moveTask.getUidMapping();
                    Timber.d("onCompleted() called " + uidMapping);

                    if (uidMapping != null) {
                        updateMessageWithId(uidMapping);
                    }

                    MoveMessageOperationPlugin.this.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "onError: ");
                    MoveMessageOperationPlugin.this.onError(e);
                }

                @Override
                public void onNext(Object moveTask) {

                }
            });
        } else {
            onCompleted();
        }
    }

    /**
     * Writes the new uids into the local messages in one transaction. For each token it reads the
     * old uid from the params map and looks it up in uidMapping. When a new uid is found, it sets
     * the uid and folder of fragment A if this carrier is the message's primary carrier, and of
     * fragment B otherwise. Example: token t with old uid 17, and a mapping of 17 to 42 on the
     * primary carrier, gives fragmentAUID 42 in the destination folder. Tokens with no local
     * message, no old uid or no new uid are skipped.
     */
    private void updateMessageWithId(Map<Long, Long> uidMapping) {
        try (Realm realm = getRealmInstance()) {
            boolean f = beginTransaction(realm);

            Iterator<String> tokenIterator = mParams.getObjectIdMapping().keySet().iterator();
            EprivoMessage message;

            while (tokenIterator.hasNext()) {
                String token = tokenIterator.next();

                try {
                    if (mParams.getObjectIdMapping() != null) {
                        Long oldUid = mParams.getObjectIdMapping().get(token);
                        message = mEprivoMessageStoreManager.getMessage(realm, token, mParams.isImap());

                        if (message == null || oldUid == null) {
                            continue;
                        }

                        Long newUid = uidMapping.get(oldUid);

                        if (newUid != null) {
                            if (Carrier.isPrimaryCarrier(message.getCarrierRole(mParams.getCarrierId()))) {
                                message.setFragmentAUID(newUid);
                                message.setFragmentACarrierFolder(mParams.getDestinationFolder());
                            } else {
                                message.setFragmentBUID(newUid);
                                message.setFragmentBCarrierFolder(mParams.getDestinationFolder());
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure is rethrown unchecked and leaves the loop before the commit. The
                    // realm is still closed, and the caller's onCompleted then never reaches the
                    // plugin.
                    throw new RuntimeException(e);
                }
            }

            if (f) {
                commitTransaction(realm);
            }
        }
    }

    /**
     * Starts a background move for each token, then releases the guard count. Example with two
     * tokens: the count goes from 1 to 3 while the loop runs, the two moves bring it back to 1 in
     * either order, and the closing call takes it to 0 and completes. With an empty token list,
     * the closing call alone completes the operation.
     */
    private void moveVirtual() {
        try (Realm realm = getRealmInstance()) {
            // Each token starts its own background move; the operation finishes once for all of them.
            mFinished.set(false);
            mPendingMoves.set(1);
            for (String token : mParams.getMessageIdTokens()) {
                mPendingMoves.incrementAndGet();
                moveVirtual(mEprivoMessageStoreManager.getMessage(realm, token, mParams.isImap()));
            }
        }
        // Runs after the realm is closed, so the guard is dropped only once every move has been
        // started.
        onVirtualMoveDone(null);
    }

    /**
     * The first error ends the operation at once without touching the count. Each success
     * decrements the count, and only the one that reaches zero completes the operation, unless an
     * error has already finished it.
     */
    private void onVirtualMoveDone(Throwable error) {
        if (error != null) {
            if (!mFinished.getAndSet(true)) {
                onError(error);
            }
        } else if (mPendingMoves.decrementAndGet() == 0 && !mFinished.getAndSet(true)) {
            onCompleted();
        }
    }

    private void moveVirtual(EprivoMessage message) {
        Timber.d("moveVirtual() called with: message = [" + message + "]");
        // A token with no local message gives null here.
        if (message == null) {
            // This error ends the operation at once, although the loop still starts moves for the
            // remaining tokens.
            onVirtualMoveDone(new Exception("No message found"));
            return;
        }
        S3Object s3Object = message.getS3Object();

        if (s3Object == null || TextUtils.isEmpty(s3Object.getS3Key())) {
            onVirtualMoveDone(new Exception("No S3 Object found"));
            return;
        }
        // Plain values are copied out of the Realm objects because their realm is closed after the
        // loop, while the move runs on another thread.
        final String token = message.getObjectId();
        final String s3Bucket = s3Object.getS3Bucket();
        final String oldKey = s3Object.getS3Key();

        RxManager.sDoInBackground(subscriber -> {
            String newKey = mVirtualAddressManager.getMoveMessageToFolderKey(s3Bucket, oldKey,
                    mParams.getCarrierId(), mParams.getDestinationFolder());
            // Writes the new key to the message being moved only.
            updateMessageWithKey(token, newKey);
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object responseData, Throwable error) {
                // The error passed here decides between counting down and failing the operation.
                onVirtualMoveDone(error);
            }
        });
    }

    /**
     * Sets the key and pushes the message flags to the destination folder for the token's
     * message.
     */
    private void updateMessageWithKey(final String token, final String key) {
        // Opens its own realm because it runs on the move's background thread.
        try (Realm realm = getRealmInstance()) {
            boolean f = beginTransaction(realm);

            EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, token, mParams.isImap());

            if (message != null) {
                S3Object s3Object = message.getS3Object();

                // Without an S3 object only the key update is skipped; the flags are still pushed.
                if (s3Object != null) {
                    s3Object.setS3Key(key);
                }

                mVirtualAddressManager.updateMessageFlag(message.getMessageIdToken(),
                        mParams.getDestinationFolder(), message.getMessageFlags());
            }

            if (f) {
                commitTransaction(realm);
            }
        }
    }
}
