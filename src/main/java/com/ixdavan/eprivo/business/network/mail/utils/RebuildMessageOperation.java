/*
 * Restores an original message from its stored encrypted fragments, using the parameters returned
 * for reading. The constructor injects the message store, loads the stored IMAP or SMTP message
 * record from Realm and copies out its fragment paths, lead and fragmented flag. build then
 * extracts the encrypted payload from each fragment file and hands it to MessageProcessor under
 * the chosen privacy scheme. Problems found while reading fragments are recorded in mError and
 * mDidExpire rather than thrown, and build returns them with the processor response in a
 * RebuildResult.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.eprivo.file.component.Header;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;
import com.libmailcore.MessageHeader;

import io.realm.Realm;

import javax.inject.Inject;

import timber.log.Timber;

public class RebuildMessageOperation {

    private static final String TAG = "RebuildMessageOperation";
    /**
     * Filled by injection at the start of the constructor, before it is used to look up the
     * message.
     */
    @Inject EprivoMessageStoreManager mEprivoMessageStoreManager;
    private Context mContext;
    private String mObjectId;
    private  EprivoPrivacyScheme mPrivacyScheme;
    private GetParamsForReadResponse mResponse;

    private boolean mIsFragmented;
    private String mFragmentAPath;
    private String mFragmentBPath;
    private String mEprivoLead;

    /**
     * Reset to empty in the constructor, then set when a fragment file is missing or its headers
     * fail the checks.
     */
    private String mError;
    private Boolean mDidExpire;


    public RebuildMessageOperation(Context c, GetParamsForReadResponse response, String objectId, boolean isImap, EprivoPrivacyScheme privacyScheme) {
        EprivoApplication.component().inject(this);

        mContext = c;
        mObjectId = objectId;
        mPrivacyScheme = privacyScheme;
        mResponse = response;

        // Only strings and a boolean are copied out of the record, so nothing depends on the Realm
        // instance once try-with-resources closes it.
        try(Realm realm = RealmHelper.getRealmInstance()){

            EprivoMessage eprivoMessage = isImap
                    ?mEprivoMessageStoreManager.getIMAPMessage(realm, mObjectId)
                    :mEprivoMessageStoreManager.getSMTPMessage(realm, mObjectId);


            mIsFragmented = eprivoMessage.isFragmented();
            mFragmentAPath = eprivoMessage.getFragmentAPath();
            mFragmentBPath = eprivoMessage.getFragmentBPath();
            mEprivoLead = eprivoMessage.getEprivoLead();


            Timber.d(TAG + ": " + eprivoMessage);

            mError = "";
            mDidExpire = false;
        }
    }


    /**
     * Exceptions thrown while reading fragments reach the catch here and give null. A decryption
     * failure is caught inside decryptMessage instead, so the result then holds a null response
     * plus any error or expiry recorded earlier.
     */
    public RebuildResult build() {

        try {

            MessageProcessorResponse originalMessage = decryptMessage();
            Timber.d("    Message decrypted");

            return new RebuildResult(originalMessage, mDidExpire, mError);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private MessageProcessorResponse decryptMessage() {

        // Fragment B is read only for fragmented messages, and an empty string is passed on
        // otherwise. Either value is also empty when extraction fails, and the processor receives
        // it as it is.
        String encryptedDataA = extractEncryptedDataFromAttachment(mFragmentAPath);
        String encryptedDataB = mIsFragmented ? extractEncryptedDataFromAttachment(mFragmentBPath) : "";


        MessageProcessorResponse messageProcessorResponse;
        try {
            if (mPrivacyScheme != EprivoPrivacyScheme.LEGACY) {

                // Missing session keys are stored as empty strings on the response before the
                // keyed call.
                if (TextUtils.isEmpty(mResponse.getSessionKeyPrime1())) {
                    mResponse.setSessionKeyPrime1("");
                }
                if (TextUtils.isEmpty(mResponse.getSessionKeyPrime2())) {
                    mResponse.setSessionKeyPrime2("");
                }

                // The app's scheme maps to the library enum by name. A name with no matching
                // constant makes valueOf throw, and the catch below turns that into null.
                PrivacyScheme privacyScheme = PrivacyScheme.valueOf(mPrivacyScheme.getSchemeName());

                messageProcessorResponse = MessageProcessor.getInstance().getOriginalMessage(
                        privacyScheme, mIsFragmented, mResponse.getKeyObject(), encryptedDataA, encryptedDataB
                );

            } else {

                messageProcessorResponse = MessageProcessor.getInstance().getOriginalMessageLegacy(
                        mIsFragmented, mEprivoLead, mResponse.getPoolKey(), encryptedDataA, encryptedDataB
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally{
            FileUtils.deleteTempFile(mContext,encryptedDataA);
            FileUtils.deleteTempFile(mContext,encryptedDataB);
        }

        return messageProcessorResponse;
    }

    /**
     * Returns the path of the temp file that holds the fragment's single attachment, or an empty
     * string when the file is missing or checkExtractEncryptedData rejects it. If that attachment
     * is itself in Eprivo format it is parsed again the same way, so the innermost attachment that
     * is not in Eprivo format is returned.
     */
    private String extractEncryptedDataFromAttachment(String fragment) {
        String templateData;
        if (FileUtils.isExistingFile(fragment)) {

            ParsedEprivoMessage parseEprivoMessage = ParsedEprivoMessage.from(fragment, ParsedEprivoMessage.ParseMode.NO_HTML, ParsedEprivoMessage.AttachmentMode.TEMP_FILE);

            if (checkExtractEncryptedData(parseEprivoMessage)) {

                ParsedEprivoMessage.Attachment attachment = parseEprivoMessage.getAttachments().get(0);

                String dataTempFile = attachment.filePath;
                // Nested Eprivo payloads are unwrapped recursively
                if (Header.isEprivoFormat(FileUtils.getRawFileData(dataTempFile))) {
                    // The warning toast is skipped when the fragment A path contains eprivovip.
                    if(!mFragmentAPath.contains("eprivovip")){
                        EToast.showE(mContext,"Fragment data is incorrectly saved");
                    }
                    templateData = extractEncryptedDataFromAttachment(dataTempFile);
                } else {

                    templateData = dataTempFile;
                }
            } else {
                templateData = "";
            }
        } else {
            mError = "Cannot display Eprivo message with ID %@. The message may be corrupted.";
            templateData = "";
        }

        return templateData;
    }

    /**
     * The checks run in order and stop at the first failure: a header exists, the sender and the
     * four X-Eprivo id headers are present, there is no expiry flag, and there is exactly one
     * attachment. An X-Eprivo-Expired value of exactly 1 sets mDidExpire but leaves mError
     * unchanged, and any other value is ignored.
     */
    private boolean checkExtractEncryptedData(ParsedEprivoMessage parseEprivoMessage) {

        MessageHeader messageHeader = parseEprivoMessage.getHeader();

        if (messageHeader == null) {
            mError = "Invalid headers in Eprivo message with ID " + mObjectId + ". The message may be corrupted";
            return false;
        }

        if (messageHeader.from() == null
                || messageHeader.extraHeaderValueForName("X-Eprivo-Fid") == null
                || messageHeader.extraHeaderValueForName("X-Eprivo-Index") == null
                || messageHeader.extraHeaderValueForName("X-Eprivo-Token") == null
                || messageHeader.extraHeaderValueForName("X-Eprivo-Carrier-ID") == null) {

            mError = "Invalid headers in Eprivo message with ID " + mObjectId + ". The message may be corrupted";
            return false;
        }

        if (messageHeader.extraHeaderValueForName("X-Eprivo-Expired") != null) {
            if (messageHeader.extraHeaderValueForName("X-Eprivo-Expired").equals("1")) {
                mDidExpire = true;
                return false;
            }
        }

        if (parseEprivoMessage.getAttachments().size() != 1) {
            mError = "Invalid headers in Eprivo message with ID " + mObjectId + ". The message may be corrupted";
            return false;
        }

        return true;
    }


    /**
     * An inner class rather than a static one, so each instance is tied to a
     * RebuildMessageOperation. It holds the response, expiry flag and error as they were when
     * build ran.
     */
    public class RebuildResult {

        private MessageProcessorResponse mMessageProcessorResponse;
        private boolean mDidExpire;
        private String mError;

        public RebuildResult(MessageProcessorResponse messageProcessorResponse, boolean didExpire, String error){
            mMessageProcessorResponse = messageProcessorResponse;
            mDidExpire=  didExpire;
            mError = error;

        }

        public MessageProcessorResponse getMessageProcessorResponse() {
            return mMessageProcessorResponse;
        }

        public boolean isDidExpire() {
            return mDidExpire;
        }

        public String getError() {
            return mError;
        }
    }
}
