/*
 * Encrypts a local message fragment with the default public key, uploads it to the carrier's S3
 * bucket and records the uploaded object on the local Realm message. doExecute parses the JSON
 * params and encrypts the file into a sibling ".enc" file. It then parses the plain fragment for
 * headers and uploads the encrypted copy with metadata and a delivered tag. On success,
 * updateWithParams stores the object through getMessage and fills the fragment A or B fields. The
 * params and the parser are shared through fields, so doExecute must set both before
 * updateWithParams runs.
 */
package com.ixdavan.eprivo.business.network.operation.message.append.va;

import android.text.TextUtils;

import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.ObjectTagging;
import com.amazonaws.services.s3.model.Tag;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.network.operation.AbstractOperationPlugin;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.business.utils.security.AesRsaHybridCryptHelper;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.libmailcore.MessageParser;

import io.realm.Realm;

import java.io.File;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class AppendVAMessagePlugin extends AbstractOperationPlugin {

    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    EprivoKeyStore mEprivoKeyStore;
    /**
     * Set at the start of each doExecute. getMessage may replace its fragment path.
     */
    private AppendVAMessageOperationParams mParams;
    /**
     * Parsed fragment, set in doExecute before the upload. getMessage reads its data.
     */
    private MessageParser mMessageParser;

    public AppendVAMessagePlugin() {
        EprivoApplication.component().inject(this);
    }

    @Override
    protected void doExecute() {
        super.doExecute();
        mParams = EprivoUtils.getGson().fromJson(getParamsRaw(), AppendVAMessageOperationParams.class);
        PublicKey publicKey = mEprivoKeyStore.getDefaultPublicKey();
        // Without a key nothing can be encrypted, so the operation fails before touching any file.
        if (publicKey == null) {
            onError(new Exception("Default public key is not present"));
            return;
        }
        String fragmentPath = mParams.getPathToFragment();
        // The encrypted copy sits next to the fragment, so "/x/frag" becomes "/x/frag.enc". Only
        // that copy is uploaded.
        String encryptedFragmentPath = mParams.getPathToFragment() + ".enc";
        try {
            final File rawAesEncryptedFile = new File(fragmentPath);
            final File pkAesEncryptedFile = new File(encryptedFragmentPath);
            AesRsaHybridCryptHelper.encrypt(
                    publicKey,
                    rawAesEncryptedFile,
                    pkAesEncryptedFile
            );

            // The name is the current millis, a dash, 8 random characters and then the suffix. For
            // example, time 1000, random "Ab3dE9xZ" and an empty suffix give
            // "1000-Ab3dE9xZ.eml.pkenc", or "1000-Ab3dE9xZ.eprivo.eml.pkenc" when privatized.
            String objectName = String.format(
                    mParams.isPrivatized() ? "%d-%s%s.eprivo.eml.pkenc" : "%d-%s%s.eml.pkenc",
                    System.currentTimeMillis(),
                    StringUtils.generateRandom_a_z_A_Z_0_9_String(8),
                    mParams.getSuffix());
            String key = mVirtualAddressManager.getKey(mParams.getCarrierId(), mParams.getFolderName(), objectName);
            String bucket = mVirtualAddressManager.getBucket(mParams.getCarrierId());

            // Parses the unencrypted fragment so its header can go into the object metadata along
            // with the default public key id.
            mMessageParser = MailCoreUtils.parseRawData(FileUtils.getRawFileData(mParams.getPathToFragment()));
            ObjectMetadata metadata = mVirtualAddressManager.generateObjectMetadata(mEprivoKeyStore.getDefaultPublicKeyId(), mMessageParser.header());
            ArrayList<Tag> tags = new ArrayList<>();
            tags.add(new Tag("delivered", "1"));
            ObjectTagging objectTagging = new ObjectTagging(tags);
            // A null result from upload counts as failure. Only a non-null result leads to the
            // local update.
            if (mVirtualAddressManager.upload(
                    mParams.getCarrierId(),
                    pkAesEncryptedFile,
                    key,
                    metadata,
                    objectTagging
            ) != null) {
                updateWithParams(bucket, key, metadata);
                onCompleted();
            } else {
                onError(new Exception("Unable to upload file to s3"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            File file = new File(fragmentPath);
            if (!file.exists()) {
                Timber.d("File which should be appended does not exist.");
                onCompleted();
            } else {
                onError(e);
            }
        }
    }

    /**
     * Runs inside one Realm transaction and commits only if this call opened it.
     * try-with-resources closes the Realm on exit.
     */
    private void updateWithParams(String bucket, String key, ObjectMetadata metadata) {
        Timber.d("updateWithParams: " + mParams);
        try (Realm realm = getRealmInstance()) {
            boolean needToCommit = beginTransaction(realm);
            EprivoMessage message = getMessage(realm, bucket, key, metadata);
            if (message != null) {
                // An explicit role in the params wins. Otherwise the message's stored role for
                // this carrier decides between fragment A and B.
                String role = !TextUtils.isEmpty(mParams.getRole()) ?
                        mParams.getRole() :
                        message.getCarrierRole(mParams.getCarrierId());
                if (Carrier.isPrimaryCarrier(role)) {
                    message.setFragmentACarrierId(mParams.getCarrierId());
                    message.setFragmentACarrierFolder(mParams.getFolderName());
                    // getMessage has already run, so this path is the one saveAttachment returned.
                    message.setFragmentAPath(mParams.getPathToFragment());
                } else {
                    message.setFragmentBCarrierId(mParams.getCarrierId());
                    message.setFragmentBCarrierFolder(mParams.getFolderName());
                    message.setFragmentBPath(mParams.getPathToFragment());
                }
                // IMAP messages get flag 1 set through FlagUtils. A new sender, if given, goes to
                // the A or B side named by the params' role.
                if (EprivoMessageUtils.isIMAP(message)) {
                    mEprivoMessageStoreManager.updateMessageFlagSync(
                            realm,
                            message,
                            FlagUtils.setFlag(message.getMessageFlags(), 1));
                    if (!TextUtils.isEmpty(mParams.getNewSender())) {
                        if (Carrier.isPrimaryCarrier(mParams.getRole())) {
                            ((IIMAPMessage) message).setSenderCarrierA(mParams.getNewSender());
                        } else {
                            ((IIMAPMessage) message).setSenderCarrierB(mParams.getNewSender());
                        }
                    }
                }
                // Headers are refreshed only when the fragments are both ready and valid.
                if (EprivoMessageUtils.hasFragmentsReady(message) && EprivoMessageUtils.hasValidFragments(message)) {
                    mEprivoMessageStoreManager.updateEprivoMessageHeaders(realm, message, null);
                }
                message.setModifiedAt(new Date());
            } else {
                onError(new Exception("Message data is missing "));
            }
            if (needToCommit) {
                commitTransaction(realm);
            }
        }
    }

    /**
     * Upserts the stored message for the uploaded object and saves the parsed fragment data as its
     * attachment.
     */
    private EprivoMessage getMessage(Realm realm, String bucket, String key, ObjectMetadata metadata) {
        String messageId = null;
        // An existing message id is passed on only when that message is SMTP and still processing.
        // Otherwise null is passed.
        if (!TextUtils.isEmpty(mParams.getObjectId())) {
            EprivoMessage message = mEprivoMessageStoreManager.getMessage(realm, mParams.getObjectId());
            if (EprivoMessageUtils.isSMTP(message) && message.isProcessing()) {
                messageId = mParams.getObjectId();
            }
        }
        EprivoMessage msg = mEprivoMessageStoreManager.insertOrUpdateWithMessages(realm,
                mParams.getCarrierId(), mParams.getFolderName(), bucket, key, metadata, !mParams.isImap(), messageId);
        byte[] userMessage = mMessageParser.data();
        String filePath = mEprivoMessageStoreManager.saveAttachment(realm, mParams.getCarrierId(), null, msg, mParams.getFolderName(), userMessage);
        // When the fragment was stored elsewhere, the old file is deleted and the params point at
        // the new path. updateWithParams then records that new path.
        if (!filePath.equals(mParams.getPathToFragment())) {
            FileUtils.deleteFile(mParams.getPathToFragment());
            mParams.setPathToFragment(filePath);
        }
        return msg;
    }
}
