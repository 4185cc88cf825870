/*
 * Turns one mail message into one or two privatized wrapper messages ready to be appended to mail
 * carriers. privatizeMessage drives the sequence. initPrivatizationElements fills one or two
 * PrivatizeMessageElement objects from the read response and, for messages that are not
 * non-Eprivo, from headers of the original fragments. privatize runs MessageProcessor over a
 * temporary copy of the message and stores the encrypted output in those elements.
 * generateAppendData then wraps each element in a new MIME message that callers read through the
 * getters. The elements, byte arrays and mError are instance state written in that order, so the
 * getters only hold results after privatizeMessage has returned.
 */
package com.ixdavan.eprivo.business.network.mail.privatize;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.utils.ExtraHeaderUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.PrivatizeMessageUtils;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.EprivoMimeMessage;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.JavaMailUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.PrivatizeMessage.PrivatizeMessageElement;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageHeader;
import com.libmailcore.MessageParser;

import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.inject.Inject;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import timber.log.Timber;

/**
 * One-shot operation: each instance holds the inputs and results for a single message, and the
 * elements and fragment arrays are overwritten as privatizeMessage runs.
 */
public class PreparePrivatizeDataOperation extends RealmManager {

    /**
     * Filled by the component injection in the constructor, like the two fields below; none of
     * them is usable before that call.
     */
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;

    @Inject
    CarrierManager mCarrierManager;
    @Inject
    Context mContext;

    /**
     * Source message whose object id, token, subject, carrier and folder data feed temp file
     * names, headers and wrapper bodies.
     */
    private IIMAPMessage mEprivoIMAPMessage;
    /**
     * Supplies the per-fragment pool key index, metadata key index, sender ID and blob values,
     * plus the policy flag that selects full-metadata privatization.
     */
    private GetParamsForReadResponse mReadResponse;
    private AesKeyObject mKeyObject;
    /**
     * Name/value pairs applied as extra headers both to the rewritten original message and to each
     * wrapper; may be null.
     */
    private List<Pair<String, String>> mExtraHeaders;

    // Temp Result
    private byte[] mFragment1DataToAppend;
    /**
     * Stays null when the message is not physically separate.
     */
    private byte[] mFragment2DataToAppend;

    /**
     * Raw content of each original fragment; each is read for its header blob and used as the
     * wrapper's source when the message is not non-Eprivo.
     */
    private byte[] mOriginalFragment1ContentData;
    private byte[] mOriginalFragment2ContentData;
    /**
     * Whole original message; replaced by the rewritten version when the policy privatizes all
     * metadata.
     */
    private byte[] mOriginalMessageData;

    /**
     * Element 1 has carrier role "A" and element 2 has role "B"; element 2 stays the empty
     * instance from the constructor unless the message is physically separate.
     */
    private PrivatizeMessageElement mElement1;
    private PrivatizeMessageElement mElement2;

    /**
     * Selects the one-fragment or two-fragment path through every step: blob lookup, processor
     * outputs and wrapper creation.
     */
    private boolean mPhysicallySeparate;

    /**
     * The constructor always overwrites this default with the given message type.
     */
    private String mType = "NON_EPRIVO";

    /**
     * Null while every step succeeds; the first failing step sets it, and later steps only fill it
     * when it is still null.
     */
    private String mError;

    /**
     * Decides whether mail sent from fromEmail may be split across two carriers. A missing account
     * is logged with the address in hidden form and yields false. A sender that is itself the
     * account's carrier B yields true at once. Otherwise physical separation must be enabled and
     * carrier B must be a valid carrier.
     */
    public static boolean couldBeFragmented(UserManager userManager, CarrierManager carrierManager, String fromEmail) {
        UserAccount userAccount = userManager.getUserData().getUserAccount(fromEmail);
        if (userAccount == null) {
            Timber.e(new Exception("Account not found: " + RegexUtils.emailToHiddenForm(fromEmail)), "CouldBeFragmented on null account ");
            return false;

        } else {
            if (!TextUtils.isEmpty(userAccount.getCarrierB()) && userAccount.getCarrierB().equals(fromEmail)) {
                return true;
            }
            if (!userAccount.isUsePhysicalSeparation()) {
                return false;
            }
            return carrierManager.getCarrier(userAccount.getCarrierB()).isValid();
        }
    }

    /**
     * Only stores state; no parsing or file work happens until privatizeMessage is called.
     */
    public PreparePrivatizeDataOperation(IIMAPMessage message,
                                         GetParamsForReadResponse readResponse,
                                         AesKeyObject keyObject,
                                         byte[] originalFragment1ContentData,
                                         byte[] originalFragment2ContentData,
                                         byte[] originalMessageData,
                                         LocalAWSUser awsUser,
                                         boolean physicallySeparate,
                                         List<Pair<String, String>> extraHeaders, String messageType) {
        // The key object is logged as "-"; the byte arrays appear only as Java array identities,
        // not their contents.
        Timber.d("PreparePrivatizeDataOperation() called with: " + System.lineSeparator() +
                "    message = [" + message + "]" + System.lineSeparator() +
                "    readResponse = [" + readResponse + "]" + System.lineSeparator() +
                "    keyObject = [-]" + System.lineSeparator() +
                "    originalFragment1ContentData = [" + originalFragment1ContentData + "]" + System.lineSeparator() +
                "    originalFragment2ContentData = [" + originalFragment2ContentData + "]" + System.lineSeparator() +
                "    originalMessageData = [" + originalMessageData + "]");

        // Must run first so the injected context and managers exist before any later method uses
        // them.
        EprivoApplication.component().inject(this);
        // Setup outer data
        mReadResponse = readResponse;
        mOriginalFragment1ContentData = originalFragment1ContentData;
        mOriginalFragment2ContentData = originalFragment2ContentData;
        mOriginalMessageData = originalMessageData;
        mKeyObject = keyObject;
        mExtraHeaders = extraHeaders;
        mEprivoIMAPMessage = message;
        mAwsUser = awsUser;
        mType = messageType;
        mPhysicallySeparate = physicallySeparate;

        // Empty placeholders keep getElement1 and getElement2 non-null even if privatizeMessage
        // fails early.
        mElement1 = new PrivatizeMessageElement();
        mElement2 = new PrivatizeMessageElement();
    }

    // Returns Error
    public String privatizeMessage() throws Exception {
        // Extract details
        if (!initPrivatizationElements()) {
            return mError;
        }

        if (!privatize()) {
            return mError;
        }

        Timber.d("    Message locked. Staring privatization");
        // Runs only after both earlier steps reported success, because the wrappers embed the
        // encrypted data that privatize put into the elements.
        generateAppendData();
        return mError;
    }

    /**
     * Index 0 of each split read response value belongs to fragment 1 and index 1 to fragment 2.
     * When the message is not non-Eprivo, the blob must come from the original fragment's headers
     * and an empty result aborts. For non-Eprivo messages the blob is always taken from the read
     * response instead.
     */
    private boolean initPrivatizationElements() throws IOException, MessagingException {
        Timber.d("initPrivatizationElements() called");
        String b64Blob = isNonEprivo() ? "" : verifyAndReturnBlob(mOriginalFragment1ContentData, "1");
        if (!isNonEprivo() && TextUtils.isEmpty(b64Blob)) {
            return false;
        }
        // The fallback to the read response blob is reached only for non-Eprivo messages, since
        // the check above already rejected an empty header blob for other messages.
        String f1BlobData = TextUtils.isEmpty(b64Blob) ? PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getBlob(), 0, mPhysicallySeparate) : b64Blob;

        String poolKeyIndexFragment1 = PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getPoolKeyIndex(), 0, mPhysicallySeparate);
        String metadataKeyIndexFragment1 = PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getMetadataKeyIndex(), 0, mPhysicallySeparate);
        String senderEprivoIDFragment1 = PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getSenderEprivoID(), 0, mPhysicallySeparate);

        mElement1 = PrivatizeMessageUtils.getPrivatizeMessageElementFromOriginalContentData("A", mPhysicallySeparate, poolKeyIndexFragment1, f1BlobData);
        mElement1.setMetadataKeyIndexFragment(metadataKeyIndexFragment1);
        mElement1.setEncryptedSenderIDFragment(senderEprivoIDFragment1);

        if (mPhysicallySeparate) {
            // Without a second fragment the blob of fragment 1 is reused
            if (mEprivoIMAPMessage.isFragmented()) {
                // When the message is not fragmented, b64Blob still holds fragment 1's value here,
                // so fragment 2 reuses it.
                b64Blob = isNonEprivo() ? "" : verifyAndReturnBlob(mOriginalFragment2ContentData, "2");
            }
            if (!isNonEprivo() && TextUtils.isEmpty(b64Blob)) {
                return false;
            }
            String f2BlobData = TextUtils.isEmpty(b64Blob) ? PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getBlob(), 1, mPhysicallySeparate) : b64Blob;

            String poolKeyIndexFragment2 = PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getPoolKeyIndex(), 1, mPhysicallySeparate);
            String metadataKeyIndexFragment2 = PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getMetadataKeyIndex(), 1, mPhysicallySeparate);
            String senderEprivoIDFragment2 = PrivatizeMessageUtils.getSplitFragmentValueForKey(mReadResponse.getSenderEprivoID(), 1, mPhysicallySeparate);
            mElement2 = PrivatizeMessageUtils.getPrivatizeMessageElementFromOriginalContentData("B", mPhysicallySeparate, poolKeyIndexFragment2, f2BlobData);
            mElement2.setMetadataKeyIndexFragment(metadataKeyIndexFragment2);
            mElement2.setEncryptedSenderIDFragment(senderEprivoIDFragment2);
        }
        return true;
    }

    /**
     * A message counts as non-Eprivo if it says so itself or if its type is a system folder
     * message or a backup virtual non-Eprivo message; the type strings must match exactly.
     */
    private boolean isNonEprivo() {
        return mEprivoIMAPMessage.isNonEprivo()
                || "SYSTEM_FOLDER".equals(mType)
                || "BACKUP_VIRTUAL_NON_EPRIVO_MESSAGE".equals(mType);
    }

    /**
     * Encrypts mOriginalMessageData with the SSPKESKP scheme and stores the output bytes in the
     * elements. Returns the processor's success flag; any exception is caught and reported as
     * false.
     */
    private boolean privatize() {
        // Create tmp file and privatize it
        try {
            if (mReadResponse != null && mReadResponse.getPolicySettings() != null &&
                    mReadResponse.getPolicySettings().getPrivatizeAllMetadata()) {
                // On failure this returns null after setting a specific mError. The mError null
                // checks below then keep that message rather than replacing it with the generic
                // one.
                mOriginalMessageData = updatedOriginalMessageDataforPrivateMessage();
            }

            // The processor works on file paths, so the message bytes are first written to a
            // temporary file named after the object id.
            String inputPath = FileUtils.createTemporaryFile(mContext, mEprivoIMAPMessage.getObjectId() + ".content", mOriginalMessageData).getAbsolutePath();

            MessageProcessorResponse response;
            if (!mPhysicallySeparate) {
                // Service temp files
                String outputFileName = "message." + mEprivoIMAPMessage.getObjectId() + ".enc.eprivo";
                // The output file is created up front, holding the original bytes, so the
                // processor can be given its directory and name; its contents are read back after
                // the call.
                File outputFile = FileUtils.createTemporaryFile(mContext, outputFileName, mOriginalMessageData);

                response = MessageProcessor.getInstance().doPrivatize(PrivacyScheme.SSPKESKP,
                        mPhysicallySeparate,
                        mKeyObject,
                        inputPath,
                        outputFile.getParent(),
                        "",
                        outputFile.getName(),
                        "");
                // Only one output exists on this path, so only element 1 receives encrypted data
                // and element 2 stays empty.
                mElement1.setFragmentEprivoData(FileUtils.getRawFileData(outputFile.getPath()));

            } else {
                // Service temp files
                String outputFileName = "message." + FileUtils.sanitizeFilePath(mEprivoIMAPMessage.getObjectId()) + ".1.eprivo";
                String outputFile2Name = "message." + FileUtils.sanitizeFilePath(mEprivoIMAPMessage.getObjectId()) + ".2.eprivo";
                String cachePath = FileUtils.getEprivoCacheDir(mContext).getAbsolutePath();
                response = MessageProcessor.getInstance().doPrivatize(PrivacyScheme.SSPKESKP,
                        mPhysicallySeparate,
                        mKeyObject,
                        inputPath,
                        cachePath,
                        cachePath,
                        outputFileName,
                        outputFile2Name);

                // The processor writes the two halves to cachePath under the names passed above,
                // and the same names are read back here, so they must stay in step.
                mElement1.setFragmentEprivoData(FileUtils.getRawFileData(cachePath + "/" + outputFileName));
                mElement2.setFragmentEprivoData(FileUtils.getRawFileData(cachePath + "/" + outputFile2Name));
            }

            FileUtils.deleteTempFile(mContext, inputPath);
            // The input temp file is deleted only on the success path. An exception thrown earlier
            // skips this delete and makes privatize() return false with mError set.
            if (!response.getSuccess() && mError == null) {
                mError = "Could not privatize message";
            }
            return response.getSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            // Failure
            if (mError == null) {
                mError = "Could not privatize message";
            }
            return false;
        }
    }

    private LocalAWSUser mAwsUser;

    /**
     * Builds a replacement for the original message whose extra header carries the encoded
     * original headers. For non-Eprivo messages, fragment 1 content is used as the first header
     * source unless the message was invited on the primary carrier, and fragment 2 content is used
     * as the second unless it was invited on the assistant carrier. In every other case the whole
     * message is used. An empty encoding sets mError and returns null.
     */
    private byte[] updatedOriginalMessageDataforPrivateMessage() {
        Timber.d("updatedOriginalMessageDataforPrivateMessage: ");
        // Create custom X-Eprivo-Raw-Metadata header
        byte[] messageData1 = (isNonEprivo() && !Carrier.isPrimaryCarrier(mEprivoIMAPMessage.getInvitedOnCarrier())) ? mOriginalFragment1ContentData : mOriginalMessageData;
        byte[] messageData2 = (isNonEprivo() && !Carrier.isAssistantCarrier(mEprivoIMAPMessage.getInvitedOnCarrier())) ? mOriginalFragment2ContentData : mOriginalMessageData;
        String encodedOriginalHeaders = PrivatizeMessageUtils.encodeOriginalHeadersForPrivatizedMetadata(mAwsUser,
                messageData1, messageData2);

        if (encodedOriginalHeaders.equals("")) {
            mError = "Invalid message. Could not read given message data";
            return null;
        }


        MessageBuilder builder = new MessageBuilder();
        MessageParser messageParser = MailCoreUtils.parseRawData(mOriginalMessageData);
        // Copy headers from original message
        builder.setHeader(messageParser.header());

        // The old body's content type and length are dropped so they are not carried over onto the
        // new body the builder generates.
        builder.header().removeExtraHeader("Content-Type");
        builder.header().removeExtraHeader("Content-Length");

        builder.header().setExtraHeader("X-Eprivo-Raw-Metadata", encodedOriginalHeaders);

        // Extra headers are set after the raw metadata header, so a pair with that same name would
        // replace it.
        if (mExtraHeaders != null) {
            for (Pair<String, String> pair : mExtraHeaders) {
                builder.header().setExtraHeader(pair.first, pair.second);
            }
        }
        // Set content
        ParsedEprivoMessage parsedMessage = ParsedEprivoMessage.from(null, mOriginalMessageData, ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.REFERENCE);
        builder.setHTMLBody(parsedMessage.getBodyHTML());
        if (!TextUtils.isEmpty(parsedMessage.getBodyPlainText())) {
            builder.setTextBody(parsedMessage.getBodyPlainText());
        }

        // Keep main message attachments in same message
        for (Attachment attachment : EprivoMessageUtils.getAttachmentFromMessageParser(messageParser)) {
            builder.addAttachment(attachment);
        }


        return MailCoreUtils.messageBuilderToEprivoFormat(builder);
    }

    /**
     * Both wrappers share one version string taken from the current time in milliseconds. Their
     * X-Eprivo-MV headers, message ids and attachment file names therefore match, and each element
     * records that version.
     */
    private void generateAppendData() throws UnsupportedEncodingException, MessagingException {
        String version = String.valueOf(System.currentTimeMillis());
        mFragment1DataToAppend = createWrapperWithPrivatizedHeaders(getOriginalData(mOriginalFragment1ContentData),
                mElement1,
                version);

        mFragment2DataToAppend = mPhysicallySeparate ?
                createWrapperWithPrivatizedHeaders(getOriginalData(mOriginalFragment2ContentData),
                        mElement2,
                        version) : null;
    }

    /**
     * Non-Eprivo messages have no separate fragment content, so the whole original message is the
     * source for both wrappers.
     */
    private byte[] getOriginalData(byte[] rawData) {
        return isNonEprivo() ? mOriginalMessageData : rawData;
    }

    /**
     * Returns the X-Eprivo-Mac header value of the message attached to rawData, which serves as
     * the fragment's blob. If no attachment data is found it returns an empty string without
     * setting mError. If any of the five required headers is missing, or the attachment has no
     * inner attachment data, it sets mError naming the fragment and returns an empty string.
     */
    private String verifyAndReturnBlob(byte[] rawData, String fragmentName) throws MessagingException, IOException {
        // Data
        byte[] firstAttachmentData = EprivoMessageUtils.getAttachmentDataFromContentData(rawData);

        if (firstAttachmentData == null) {
            return "";
        }

        EprivoMimeMessage firstAttachmentMessage = JavaMailUtils.parseRawData(null, firstAttachmentData);
        Map<String, String> headers = JavaMailUtils.extractHeader(firstAttachmentMessage);

        // Validation
        if (headers.get("X-Eprivo-Token") == null
                || headers.get("X-Eprivo-Carrier-ID") == null
                || headers.get("X-Eprivo-Fid") == null
                || headers.get("X-Eprivo-Index") == null
                || headers.get("X-Eprivo-Mac") == null
        ) {
            mError = String.format("Could not read eprivo headers from original fragment content data for fragment %s", fragmentName);
            return "";
        }
        // Extract
        if (EprivoMessageUtils.getAttachmentDataFromContentDataJM(firstAttachmentMessage) == null) {
            mError = String.format("Could not read eprivo headers from original fragment content data for fragment %s", fragmentName);
            return "";
        }
        return headers.get("X-Eprivo-Mac");
    }

    /**
     * Creates the privatized wrapper message for a fragment.
     *
     * @param originalRawData Content data of MIME format
     * @return raw data of the wrapper message
     */
    private byte[] createWrapperWithPrivatizedHeaders(byte[] originalRawData,
                                                      PrivatizeMessageElement element,
                                                      String newVersion)
            throws MessagingException, UnsupportedEncodingException {
        // Headers are set on the builder in a fixed order. The branch below sets the base headers,
        // and the headers after it always overwrite message id and From. Extra headers then
        // override earlier values of the same name, and the platform header is applied once more
        // at the end.
        Timber.d("createFragmentWithPrivatizedHeaders: v" + newVersion);
        // Extract from original data
        MessageParser messageParser = MailCoreUtils.parseRawData(originalRawData);
        // Create new message

        MessageBuilder builder = new MessageBuilder();
        String fakeHeaderId = String.format("%s-%s-%s@mail.example", mEprivoIMAPMessage.getMessageIdToken().replaceAll("\\.", "-"), element.getCarrierRole(), element.getFragmentIDFragment() + "-" + newVersion);

        // For non-Eprivo messages, or when the policy privatizes all metadata, the headers are
        // built fresh: only To, the received date, a masked subject and the privatization headers
        // are set. Otherwise the original headers are copied as they are.
        if (isNonEprivo() || (mReadResponse.getPolicySettings() != null
                && mReadResponse.getPolicySettings().getPrivatizeAllMetadata())) {
            // 2: From & to headers
            builder.header().removeExtraHeader("Content-Type");
            builder.header().removeExtraHeader("Content-Length");
            builder.header().setTo(messageParser.header().to());
            if (mEprivoIMAPMessage.getReceivedDate() != null)
                builder.header().setDate(mEprivoIMAPMessage.getReceivedDate());

            // 3: Subject
            builder.header().setSubject(MessageBuildUtils.getMaskedSubject(mEprivoIMAPMessage.getSubject(), mEprivoIMAPMessage.getMessageIdToken(), true, true));

            // 2: Main headers so other stack modules knows about module
            builder.header().setExtraHeader("X-Eprivo-Fid", ExtraHeaderUtils.getTrimString(element.getFragmentIDFragment()));
            builder.header().setExtraHeader("X-Eprivo-Scheme", EprivoPrivacyScheme.SSPKESKP.getSchemeName());
            builder.header().setExtraHeader("X-Eprivo-Token", ExtraHeaderUtils.getTrimString(mEprivoIMAPMessage.getMessageIdToken()));
            if (!TextUtils.isEmpty(mEprivoIMAPMessage.getThreadId()))
                builder.header().setExtraHeader("X-Eprivo-Thread-Id", ExtraHeaderUtils.getTrimString(mEprivoIMAPMessage.getThreadId()));
            if (!TextUtils.isEmpty(mEprivoIMAPMessage.getActivityCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Id", mEprivoIMAPMessage.getActivityCircleId());
            }
            if (!TextUtils.isEmpty(mEprivoIMAPMessage.getPrivacyCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-PrivacySphere-Id", mEprivoIMAPMessage.getPrivacyCircleId());
            }

            // 7: SSPKESKP headers
            builder.header().setExtraHeader("X-Eprivo-Mac", ExtraHeaderUtils.getTrimString(element.getBlobDataFragment()));
            builder.header().setExtraHeader("X-Eprivo-Index", ExtraHeaderUtils.getTrimString(element.getPoolKeyIndex()));
            builder.header().setExtraHeader("X-Eprivo-Carrier-ID", ExtraHeaderUtils.getTrimString(element.getCarrierRole()));

        } else {
            // Keep the original headers
            builder.setHeader(messageParser.header());
        }
        // Apply message id
        builder.header().setMessageID(fakeHeaderId);
        // 1: From - fixed confidential sender
        builder.header().setFrom(Address.addressWithDisplayName("Confidential (Eprivo)", "confidential_sender@privatized.mail.example"));

        builder.header().setExtraHeader("X-Eprivo-Enc-From", element.getEncryptedSenderIDFragment() + "@privatized.mail.example");
        builder.header().setExtraHeader("X-Eprivo-Metadata-Index", ExtraHeaderUtils.getTrimString(element.getMetadataKeyIndexFragment()));

        // Same version value as the element records below and as the attachment file name uses.
        builder.header().setExtraHeader("X-Eprivo-MV", newVersion);
        // Update platform name in this case we are on Android environment
        builder.header().setExtraHeader("X-Eprivo-Last-Modified-On-Platform", StringUtils.toBase64("Android"));

        // Applied after the built-in headers, so a pair with the same name replaces the value set
        // above.
        if (mExtraHeaders != null) {
            for (Pair<String, String> pair : mExtraHeaders) {
                builder.header().setExtraHeader(pair.first, pair.second);
            }
        }

        // Non-Eprivo messages are marked as privately archived, with the carrier they came from
        // and the privatization version.
        if (isNonEprivo()) {
            builder.header().setExtraHeader("X-Eprivo-Private-Archive", "1");
            builder.header().setExtraHeader("X-Privatized-From-Carrier", mEprivoIMAPMessage.getInvitedOnCarrier());
            // Origin carrier and folder are recorded only for a real, non-virtual fragment A
            // carrier.
            if (!EprivoMessageUtils.isVirtualAddress(mEprivoIMAPMessage.getFragmentACarrierId())) {
                String oritinalFolder = mEprivoIMAPMessage.getFragmentACarrierFolder();
                // When the message sits in the carrier's private archive folder, the inbox name is
                // recorded as the origin folder instead.
                if (mCarrierManager.getPrivateArchiveName(mEprivoIMAPMessage.getFragmentACarrierId()).equals(oritinalFolder)) {
                    oritinalFolder = mCarrierManager.getInboxName(mEprivoIMAPMessage.getFragmentACarrierId());
                }
                builder.header().setExtraHeader("X-Eprivo-OCE", mEprivoIMAPMessage.getFragmentACarrierId());
                builder.header().setExtraHeader("X-Eprivo-OF", oritinalFolder);
            }
            builder.header().setExtraHeader("X-Privatized-Since", newVersion);


        }
        // Set again after the extra headers so this value is the final one even if an extra header
        // used the same name.
        builder.header().setExtraHeader("X-Eprivo-Last-Modified-On-Platform", StringUtils.toBase64("Android"));

        // 8: save version
        element.setVersion(newVersion);

        Multipart mpMixed = new MimeMultipart("alternative");
        boolean isSystemMessage = "SYSTEM_FOLDER".equals(mType);

        MimeBodyPart mpHtml = new MimeBodyPart();
        mpHtml.setContent(isSystemMessage ? MessageBuildUtils.getEprivoSystemHtmlBody(mContext) :
                MessageBuildUtils.getEprivoHtmlBody(mContext, new RealmList<>(), false, true, true), "text/html; charset=utf-8");
        mpMixed.addBodyPart(mpHtml);
        MimeBodyPart mpText = new MimeBodyPart();
        mpText.setContent(isSystemMessage ? MessageBuildUtils.getEprivoSystemHtmlBody(mContext) :
                MessageBuildUtils.getEprivoTextBody(mContext, new RealmList<>(), false, true, true), "text/plain; charset=utf-8");
        mpMixed.addBodyPart(mpText);
        MimeBodyPart mpMime = new MimeBodyPart();
        mpMime.setContent(mpMixed);

        // Dots in the object id become dashes. For object id "x.y", fragment id "f1" and version
        // "12345" the name is "message-x-y-f1-12345.eprivo".
        String fragmentFileName = String.format("message-%s-%s-%s%s",
                mEprivoIMAPMessage.getObjectId().replaceAll("\\.", "-"), ExtraHeaderUtils.getTrimString(element.getFragmentIDFragment()), newVersion, ".eprivo");
        // The inner message reuses this wrapper's headers, so it must be built after all headers
        // above have been set.
        byte[] attachmentData = preparePrivatizedAttachment(builder.header(),
                element.getEncryptedSenderIDFragment(),
                fragmentFileName,
                element.getFragmentEprivoData());
        // Adding attachment
        MimeBodyPart mbpMessage = new MimeBodyPart();
        Multipart mp2 = new MimeMultipart();
        mbpMessage.setDataHandler(new DataHandler(new ByteArrayDataSource(attachmentData, "application/octet-stream")));
        mbpMessage.setFileName("private.eprivo");
        mp2.addBodyPart(mbpMessage);
        MimeBodyPart mbp2 = new MimeBodyPart();
        mbp2.setContent(mp2);

        // The wrapper's visible bodies are placeholder HTML and text built from the context;
        // system folder messages use the system HTML body for both.
        builder.setHTMLBody(isSystemMessage ? MessageBuildUtils.getEprivoSystemHtmlBody(mContext) :
                MessageBuildUtils.getEprivoHtmlBody(mContext, new RealmList<>(), false, true, true));
        builder.setTextBody(isSystemMessage ? MessageBuildUtils.getEprivoSystemHtmlBody(mContext) :
                MessageBuildUtils.getEprivoTextBody(mContext, new RealmList<>(), false, true, true));
        // The inner message travels as an attachment named "private.eprivo"; builder.data() then
        // serializes headers, bodies and attachment into the bytes returned.
        builder.addAttachment(Attachment.attachmentWithData("private.eprivo", attachmentData));
        byte[] messageBuilderData = builder.data();

        return messageBuilderData;
    }

    /**
     * Wraps the encrypted fragment file in an inner message that carries the wrapper's headers.
     * Its From shows the encrypted sender ID at the privatized domain. Content type, length,
     * Received, Subject and Return-Path headers are removed before it is converted.
     */
    private byte[] preparePrivatizedAttachment(MessageHeader wrapperHeader,
                                               String encryptedSenderEmailAddress,
                                               String fragmentFileName,
                                               byte[] fragmentFileData) {
        // The header, sender and file data are logged as "-"; only the file name is shown.
        Timber.d("preparePrivatizedAttachment() called with: wrapperHeader = [" + "-" + "], encryptedSenderEmailAddress = [" + "-" + "], fragmentFileName = [" + fragmentFileName + "], fragmentFileData = [" + "-" + "]");
        // 3.1 Attachment part
        MessageBuilder internalBuilder = new MessageBuilder();
        // Common fract
        internalBuilder.setHeader(wrapperHeader);
        // Attachment
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(Attachment.attachmentWithData(fragmentFileName, fragmentFileData));
        internalBuilder.setAttachments(attachments);
        // Custom from
        internalBuilder.header().setFrom(Address.addressWithDisplayName(
                "Confidential (Eprivo)",
                encryptedSenderEmailAddress + "@privatized.mail.example"));
        // Remove some headers
        internalBuilder.header().removeExtraHeader("Content-Type");
        internalBuilder.header().removeExtraHeader("Content-Length");
        internalBuilder.header().removeExtraHeader("Received");
        internalBuilder.header().removeExtraHeader("Subject");
        internalBuilder.header().removeExtraHeader("Return-Path");

        return MailCoreUtils.messageBuilderToEprivoFormat(internalBuilder);
    }

    /**
     * Returns privatized mail of fragment 1
     *
     * @return byte array of privatized mail
     */
    public byte[] getFragment1DataToAppend() {
        // Null until generateAppendData has run, which happens only when both earlier steps of
        // privatizeMessage succeed.
        return mFragment1DataToAppend;
    }

    /**
     * Returns privatized mail of fragment 2
     *
     * @return byte array of privatized mail
     */
    public byte[] getFragment2DataToAppend() {
        // Also null when the message is not physically separate.
        return mFragment2DataToAppend;
    }

    /**
     * Holds the fragment's key indexes, sender ID, encrypted data and version once
     * privatizeMessage has run.
     */
    public PrivatizeMessageElement getElement1() {
        return mElement1;
    }

    public PrivatizeMessageElement getElement2() {
        // Stays the empty placeholder from the constructor unless the message is physically
        // separate.
        return mElement2;
    }

    public boolean isPhysicallySeparate() {
        return mPhysicallySeparate;
    }
}
