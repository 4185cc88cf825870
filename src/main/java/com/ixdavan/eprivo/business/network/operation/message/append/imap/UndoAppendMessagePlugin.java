/*
 * Reverses an append by deleting the message with the params UID from the carrier folder. Only
 * after that delete succeeds does it clear the matching fragment slot in the local record and
 * delete the local fragment file. A failed delete leaves the local record and file as they were
 * and reports an error.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.imap;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.task.DeleteMessageFromCarrierTask;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.libmailcore.IndexSet;

import io.realm.Realm;

import java.util.Date;

import javax.inject.Inject;

import rx.Subscriber;

import timber.log.Timber;

public class UndoAppendMessagePlugin extends AbstractOperationPlugin {
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    CarrierManager mCarrierManager;
    private AppendImapMessageOperationParams mParams;

    public UndoAppendMessagePlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        super.doExecute();
        // The superclass UID, not the new UID field, selects the message to remove.
        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), AppendImapMessageOperationParams.class);

        RxManager.sRunOnUIThread(()-> {
            DeleteMessageFromCarrierTask task = new DeleteMessageFromCarrierTask(mParams.getCarrierId(), mParams.getFolderName(), IndexSet.indexSetWithIndex(mParams.getUid()), true);
            task.execute(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                    updateWithParams();
                    // The qualified super call reaches the plugin's own completion, because inside
                    // the anonymous Subscriber a bare onCompleted would call the subscriber's own
                    // method.
                    UndoAppendMessagePlugin.super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e,"   Un-Append failed: ");
                    UndoAppendMessagePlugin.super.onError(new Exception("MailCompose:appendFragmentData:"+e.getLocalizedMessage()));
                }

                @Override
                public void onNext(Boolean aBoolean) {

                }
            });
        });
    }
    /**
     * When no record matches the object id and IMAP marker, nothing changes and the file stays.
     * Otherwise the slot picked by role, with the same fallback to the message's own carrier role
     * as in the append plugin, gets UID 0 and a null folder and path. Slot A keeps the params
     * carrier id, while slot B's is set to null.
     */
    private void updateWithParams() {
        Timber.d("updateWithParams: ");
        try (Realm realm = getRealmInstance()) {
            EprivoMessage eprivoMessage = mEprivoMessageStoreManager.getMessage(realm, mParams.getObjectId(), mParams.isImap());
            if (eprivoMessage != null) {
                boolean isInTransaction = beginTransaction(realm);
                String role = !TextUtils.isEmpty(mParams.getRole()) ? mParams.getRole() : eprivoMessage.getCarrierRole(mParams.getCarrierId());
                if (Carrier.isPrimaryCarrier(role)) {
                    eprivoMessage.setFragmentACarrierId(mParams.getCarrierId());
                    eprivoMessage.setFragmentAUID(0);
                    eprivoMessage.setFragmentACarrierFolder(null);
                    eprivoMessage.setFragmentAPath(null);
                    FileUtils.deleteFile(mParams.getPathToFragment());
                } else {
                    eprivoMessage.setFragmentBCarrierId(null);
                    eprivoMessage.setFragmentBUID(0);
                    eprivoMessage.setFragmentBCarrierFolder(null);
                    eprivoMessage.setFragmentBPath(null);
                    FileUtils.deleteFile(mParams.getPathToFragment());

                }
                eprivoMessage.setModifiedAt(new Date());
                // Commits only a transaction that this method began.
                if (isInTransaction) {
                    commitTransaction(realm);
                }
            }
        }
    }
}
