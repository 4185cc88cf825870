/*
 * Moves a batch of stored messages to one destination folder. It rewrites each message's folder,
 * UID sign and modification time in a single Realm transaction, then queues remote move
 * operations. Messages are grouped by carrier id and by the folder they left, so one
 * MESSAGE_MOVE_TASK operation is submitted per carrier and source-folder pair. Each operation
 * carries a map from object ids to the UIDs those messages had before the move. The local write is
 * committed before any operation is submitted, and completion is signalled after the submission
 * loops finish.
 */
package com.ixdavan.eprivo.business.network.operation.message.move;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.operation.EprivoOperation;
import com.ixdavan.eprivo.business.network.operation.EprivoOperationManager;
import com.ixdavan.eprivo.business.rx.tasks.RealmTask;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import io.realm.Realm;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class MoveMessageWithOperationTask extends RealmTask<EprivoIMAPMessage> {

    private static final String TAG = MoveMessageWithOperationTask.class.getSimpleName();
    /**
     * Passed both to the message lookup and to every submitted operation, so the lookups and
     * operations of one task share the same flag.
     */
    private final boolean mIsImap;
    private List<String> mTokens;
    private String mDestinationFolder;

    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject EprivoOperationManager mEprivoOperationManager;

    public MoveMessageWithOperationTask(List<String> tokens, boolean isImap, String destinationFolder) {
        super(TAG, null, Schedulers.computation(), Schedulers.computation());
        mTokens = tokens;
        mIsImap = isImap;
        mDestinationFolder = destinationFolder;

        // Fills the two @Inject managers that doExecute depends on, so injection has to happen
        // here before the task runs.
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        // carrier id -> source folder -> (object id -> original UID)
        Map<String, Map<String, Map<String, Long>>> mMovingMessages = new HashMap<>();
        try (Realm realm = getRealmInstance()) {
            // All local changes below happen inside this one transaction, so the whole batch is
            // committed together before any operation exists.
            beginTransaction(realm);

            for(String id : mTokens) {
                // Tokens with no stored message are skipped without error and produce no
                // operation.
                EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, id, mIsImap);
                if(message != null) {
                    // The original folder, carrier and UID are read before the setters below
                    // overwrite them, because the submitted operation needs the pre-move values.
                    String carrierFolder = message.getFragmentACarrierFolder();
                    String carrier = message.getFragmentACarrierId();
                    long uid = message.getFragmentAUID();

                    message.setFragmentACarrierFolder(mDestinationFolder);
                    // Only positive UIDs are flipped: a UID of 42 becomes -42, while 0 or an
                    // already negative UID is left unchanged.
                    if(message.getFragmentAUID() > 0) {
                        message.setFragmentAUID(-message.getFragmentAUID());
                    }

                    message.setModifiedAt(new Date());

                    // A message with an empty or null carrier id is still moved locally but gets
                    // no remote operation. A null source folder is a valid HashMap key and forms
                    // its own group.
                    if(!TextUtils.isEmpty(carrier)) {
                        if(!mMovingMessages.containsKey(carrier)) {
                            mMovingMessages.put(carrier, new HashMap<>());
                        }
                        Map<String, Map<String, Long>> carrierMessages = mMovingMessages.get(carrier);

                        if(!carrierMessages.containsKey(carrierFolder)) {
                            carrierMessages.put(carrierFolder, new HashMap<>());
                        }
                        Map<String, Long> folderMessage = carrierMessages.get(carrierFolder);

                        // Only the first UID seen for an object id is kept, because a later pass
                        // over the same message may read the already negated value, such as -42
                        // instead of 42.
                        if(!folderMessage.containsKey(message.getObjectId())) {
                            folderMessage.put(message.getObjectId(), uid);
                        }
                    }
                }
            }

            commitTransaction(realm);

            // The Realm instance is still open here because these loops run inside the
            // try-with-resources block, and it is handed to each submission.
            for(String carrier : mMovingMessages.keySet()) {
                Map<String, Map<String, Long>> carrierMessages = mMovingMessages.get(carrier);
                if(!CollectionUtils.isEmpty(carrierMessages)) {
                    for (String folder : carrierMessages.keySet()) {
                        Map<String, Long> folderMessage = carrierMessages.get(folder);

                        EprivoOperation op;
                        // Each carrier and folder pair yields one operation. For example, three
                        // messages from one carrier, two from folder A and one from folder B, give
                        // two operations whose maps hold two entries and one entry.
                        MoveMessageOperationParams param = new MoveMessageOperationParams(folderMessage, mIsImap, carrier, folder, mDestinationFolder);
                        op = new EprivoOperation(EprivoOperation.Type.MESSAGE_MOVE_TASK.getType());
                        op.setOperationParams(param);

                        mEprivoOperationManager.submitOperation(realm, op, true);
                    }
                }
            }

            onCompleted();
        }
    }
}
