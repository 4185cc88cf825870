/*
 * Runs a privatization round trip for a message from outside the service. The raw test message is
 * parsed and stored in the inbox, a key is generated and registered with the remote service for
 * it, and PreparePrivatizeDataOperation turns it into fragments. The stored message is deleted
 * again before the result is judged. The fragments are then unwrapped into temporary files, and
 * MessageProcessor rebuilds the original from them with the same key. The outcome goes to
 * onCompleted or onError, and any exception also ends in onError.
 */
package com.ixdavan.eprivo.business.test;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.privatize.PreparePrivatizeDataOperation;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.File;

import javax.inject.Inject;

/**
 * Privatizes a stored message received from outside the service, with a key the service hands
 * out for it, and checks that the fragments produced read back as a message.
 */
public class PrivatizationNonEprivoTestTask extends BusinessLogicTestTask {

    @Inject
    Context mContext;

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    UserManager mUserManager;

    @Inject
    CarrierManager mCarrierManager;

    @Inject
    EprivoCache mEprivoCache;

    public PrivatizationNonEprivoTestTask(String taskName) {
        super(taskName);
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        // The Realm is closed by try-with-resources on every exit, including the early return
        // after a privatization error.
        try (Realm realm = getRealmInstance()) {
            String eprivoId = mUserManager.getUserData().getEprivoID();
            byte[] originalData = FileUtils.getBytesFromRawResource(mContext, R.raw.test_privatize_metadata_original);

            // The plain message is stored in the user's inbox with its raw data as fragment A
            boolean transaction = beginTransaction(realm);
            // Only the parsed header is used afterwards: it is used to store the message and to
            // name the sender mailbox for the key request.
            ParsedEprivoMessage parsedMessage = ParsedEprivoMessage.from(null, originalData, ParsedEprivoMessage.ParseMode.NO_HTML, ParsedEprivoMessage.AttachmentMode.REFERENCE);
            EprivoMessage message = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm, eprivoId, "INBOX", parsedMessage.getHeader(), false, 0, 0);
            mEprivoMessageStoreManager.saveAttachment(realm, eprivoId, null, message, "INBOX", originalData);
            // The commit is tied to the flag that beginTransaction returned; when the flag is
            // false, nothing is committed here.
            if (transaction) {
                commitTransaction(realm);
            }

            // The same usePS flag goes to key generation, the operation, the fragment unpacking
            // and getOriginalMessage, so all of them agree on whether a second fragment exists.
            boolean usePS = PreparePrivatizeDataOperation.couldBeFragmented(mUserManager, mCarrierManager, eprivoId);
            // One key object is requested and the first is taken; this same AesKeyObject encrypts
            // here and decrypts at the end.
            AesKeyObject aesKeyObject = MessageProcessor.getInstance().generateEncryptionKeys(1, usePS).getKeyObjects().get(0);
            // The call is synchronous, so doExecute blocks on it. The sender mailbox and the
            // stored message's ID token tie the key to this message.
            GetParamsForReadResponse readResponse = RemoteServicesManager.getInstance().getKeyToPrivatizeNonEprivoSync(
                    parsedMessage.getHeader().from().mailbox(), eprivoId, aesKeyObject, message.getMessageIdToken());

            // The raw data fills each data argument, except that the second one is null when usePS
            // is false, which matches the single-fragment case.
            PreparePrivatizeDataOperation privatizeOperation = new PreparePrivatizeDataOperation((IIMAPMessage) message, readResponse, aesKeyObject,
                    originalData, usePS ? originalData : null, originalData, mUserManager.getUserData(), usePS, null, "NON_EPRIVO");
            // A null or empty string means success; any other text is the error.
            String errorResult = privatizeOperation.privatizeMessage();

            // The test message is removed whatever the result
            transaction = beginTransaction(realm);
            // The message is removed from the cache and the thread before deleteFromRealm, because
            // a Realm object cannot be used once it is deleted.
            mEprivoCache.removeFromCache(message);
            mEprivoMessageStoreManager.removeFromThread(realm, message);
            ((RealmObject) message).deleteFromRealm();
            if (transaction) {
                commitTransaction(realm);
            }

            // The result is checked only after cleanup, so a failed privatization still leaves no
            // test message behind.
            if (!TextUtils.isEmpty(errorResult)) {
                onError(new Exception(errorResult));
                return;
            }

            String pathA = unpackFragment(privatizeOperation.getFragment1DataToAppend(), "A_frag");
            // Without a second fragment, an empty path is passed for B.
            String pathB = usePS ? unpackFragment(privatizeOperation.getFragment2DataToAppend(), "B_frag") : "";
            // Success here means the fragments were turned back into a message with the key
            // generated above.
            MessageProcessorResponse messageProcessorResponse = MessageProcessor.getInstance().getOriginalMessage(PrivacyScheme.SSPKESKP, usePS, aesKeyObject, pathA, pathB);
            if (messageProcessorResponse.getSuccess()) {
                onCompleted();
            } else {
                onError(new Exception(messageProcessorResponse.getResult()));
            }
        } catch (Exception e) {
            // Any failure, including the network call and the file writes, is printed and reported
            // through onError rather than thrown.
            e.printStackTrace();
            onError(e);
        }
    }

    /**
     * The fragment is wrapped twice: the payload of the inner message is written to a temporary
     * file, since MessageProcessor reads files.
     */
    private String unpackFragment(byte[] fragmentData, String name) throws Exception {
        // getAttachmentDataFromContentData is applied to its own result, so fragmentData must be
        // content whose payload is itself such content.
        byte[] payload = EprivoMessageUtils.getAttachmentDataFromContentData(EprivoMessageUtils.getAttachmentDataFromContentData(fragmentData));
        File file = FileUtils.createTemporaryFile(mContext, name, payload);
        return file.getAbsolutePath();
    }
}
