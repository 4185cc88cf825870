/*
 * Removes the stored copy of a virtual-address message. It loads the message named by the params'
 * object id, deletes that message's key from its bucket through VirtualAddressManager, then clears
 * the message's S3 reference and notes in a local Realm transaction. A missing message, or one
 * without an S3 object, still completes the operation. Any exception, including one from the
 * remote delete, is reported through onError.
 */
package com.ixdavan.eprivo.business.network.operation.message.delete.va;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.network.operation.message.MessageOperationParams;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.S3Object;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DeleteVirtualMessagePlugin extends AbstractOperationPlugin {

    @Inject
    VirtualAddressManager mVirtualAddressManager;

    private MessageOperationParams mParams;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    public DeleteVirtualMessagePlugin() {
        // Fields are injected in the constructor, so the application component must exist before
        // the plugin is created.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        super.doExecute();

        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), MessageOperationParams.class);

        try (Realm realm = getRealmInstance()) {
            EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, mParams.getObjectId());
            if (message != null) {
                S3Object s3Object = message.getS3Object();
                if (s3Object != null) {
                    // The delete call takes a map from bucket to keys; here it holds one bucket
                    // with a single key.
                    Map<String, List<String>> oldKeyMap = new HashMap<>();

                    List<String> keyList = new ArrayList<>();
                    keyList.add(s3Object.getS3Key());
                    oldKeyMap.put(s3Object.getS3Bucket(), keyList);

                    mVirtualAddressManager.deleteMessages(oldKeyMap);

                    // The local fields are cleared only after the remote delete has returned
                    // without throwing, so a failed delete leaves the message's S3 reference in
                    // place. The commit happens only when beginTransaction returned true.
                    boolean f = beginTransaction(realm);

                    message.setS3Object(null);
                    message.setNotes(null);

                    if (f) {
                        commitTransaction(realm);
                    }
                }
            }
            onCompleted();
        } catch (Exception e) {
            onError(e);
        }
    }
}
