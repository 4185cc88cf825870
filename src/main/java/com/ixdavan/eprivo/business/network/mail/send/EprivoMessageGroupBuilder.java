/*
 * Turns one outgoing message record into the list of mail parts that are handed on for sending.
 * buildMessageParts runs four steps in a fixed order. First it checks and syncs the recipients.
 * Then it sorts recipients into typed groups and asks the remote service for per-group sender
 * parameters, using freshly generated AES keys. Next it privatizes the message body into spool
 * files, one per group and carrier role. Last it wraps each spool file into a MailCore message
 * written to a temporary file. Fields filled by early steps (spool directories, link parameters,
 * web code, iteration count, send options) are read by the later ones, so the steps cannot be
 * reordered or called on their own.
 */
package com.ixdavan.eprivo.business.network.mail.send;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.AWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.request.SenderKeyRequestParameters;
import com.ixdavan.eprivo.business.network.aws.service.model.response.BatchKeyResponse;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SenderKeyResponseParameters;
import com.ixdavan.eprivo.business.network.aws.service.s3.S3Helper;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.storage.EprivoMessageStoreManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.network.mail.utils.ExtraHeaderUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.AesKeyGenerationResponse;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageHeader;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import timber.log.Timber;

/**
 * Extends RealmManager for its transaction helpers and getRealmInstance. An instance holds
 * per-build state, so a new builder should be used for each message.
 */
public class EprivoMessageGroupBuilder extends RealmManager {

    public static final boolean LOG = false;
    public static final String TAG = "EprivoMessageGroupBuilder";

    public static final int NO_PHYSICAL_SEPARATION_AFTER_EPRIVO_REC = 10;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    UserManager mUserManager;
    @Inject
    EprivoMessageStoreManager mEprivoMessageStoreManager;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    Context mContext;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    CognitoHelper mCognitoHelper;
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    /**
     * Realm used for contact, message and activity-circle lookups, and for writing fragment paths
     * back onto the SMTP message; it is only set by the two-argument constructor.
     */
    private Realm mRealm;
    private EprivoSMTPMessage mEprivoSMTPMessage;
    /**
     * Absolute spool directories for fragment A and fragment B files. They are assigned in
     * privatizeMessageGroups, read by the part builders, and used again by the cleanup in
     * buildMessageParts.
     */
    private String mSpoolDirA;
    private String mSpoolDirB;
    /**
     * Becomes true when any To, Cc or Bcc recipient ID equals the fragment-A carrier ID. While it
     * stays false, every fragment and plain message gets the X-Eprivo-ASPD header set to "1".
     */
    private boolean mIsSenderRecipientToo = false;
    /**
     * Starts as the construction time. buildMessageParts replaces it with the message's numeric
     * version, and it is then written into the MV header and the activity-circle metadata.
     */
    private long mBuildVersion;
    private boolean mGenerateOnlySentVersion = false;
    /**
     * Parsed only in prepareMessageGroups, and only for a private message with non-empty send
     * options. When it stays null, buildMessageFragmentData skips the In-Reply-To header.
     */
    private MessageSendOptions mMessageSendOptions;
    /**
     * Keeps the last non-null link parameters seen across the groups' sender responses. Once set,
     * the sent-folder fragments get the Wac and Web-Object-Path headers, and the personal-note and
     * invitation bodies receive the parameters.
     */
    private NonEprivoLinkParameters mNonEprivoLinkParameters;
    /**
     * The password and iteration count come from the password-based privatize call in
     * requestSenderSideParams. They are copied into the link parameters in privatizeMessageGroups,
     * so they stay empty or zero when no invitee upload happened.
     */
    private String mWebAuthenticationCode;
    private int mAESIterations;

    public EprivoMessageGroupBuilder() {
        mBuildVersion = System.currentTimeMillis();
        EprivoApplication.component().inject(this);
    }

    /**
     * Chains to the default constructor so injection still happens, then binds the Realm and the
     * message that buildMessageParts needs.
     */
    public EprivoMessageGroupBuilder(Realm realm, EprivoSMTPMessage EprivoSMTPMessage) {
        this();

        this.mRealm = realm;
        this.mEprivoSMTPMessage = EprivoSMTPMessage;
    }

    /**
     * Runs the whole pipeline and returns one part per outgoing mail, including the sent-folder
     * copies. An EprivoNativeException from any step is printed and rethrown unchanged.
     */
    public List<EprivoMessagePart> buildMessageParts() throws EprivoNativeException {
        Timber.d("buildMessageParts() called for message " + mEprivoSMTPMessage);

        List<EprivoMessageGroup> messageGroups = new ArrayList<>();
        try {
            try {
                // A null or non-numeric version makes parseLong throw, so the clock time becomes
                // the build version instead.
                mBuildVersion = Long.parseLong(mEprivoSMTPMessage.getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mBuildVersion = System.currentTimeMillis();
            }

            // The order below is required. Groups need the synced recipients, privatizing needs
            // each group's AES key and sender response, and wrapping needs the spool files written
            // by privatizing.
            updateRecipients(SendMode.PRIVATE.name().equals(mEprivoSMTPMessage.getSendMode()));
            messageGroups = prepareMessageGroups();
            requestSenderSideParams(messageGroups);
            privatizeMessageGroups(messageGroups);

            List<EprivoMessagePart> messageParts = buildMessageParts(messageGroups);
            Timber.w("   (build message took: " + (System.currentTimeMillis() - mBuildVersion) + " ms)");

            return messageParts;
        } catch (EprivoNativeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The spool files are deleted only after every part has been built, because the part
            // builders read them back from disk. The finally block also removes them after a
            // failure. If preparing the groups threw, the list is still the initial empty one and
            // nothing is deleted.
            for (EprivoMessageGroup group : messageGroups) {

                FileUtils.deleteFile(mSpoolDirA + "/" + group.getFileName("A"));
                FileUtils.deleteFile(mSpoolDirB + "/" + group.getFileName("B"));
            }
        }
    }

    /**
     * Flattens To, Cc and Bcc into one list of IDs and records whether the sender is among them.
     * For a private send it rejects an empty recipient list with INVALID_INPUT before syncing the
     * addresses through the contact manager; a non-private send skips both the check and the sync.
     */
    private void updateRecipients(boolean isPrivate) throws EprivoNativeException {
        Timber.d("    Updating recipients");
        long startTime = System.currentTimeMillis();

        List<EprivoContactEntry> contactEntries = new ArrayList<>();
        contactEntries.addAll(mEprivoSMTPMessage.getToRecipients());
        contactEntries.addAll(mEprivoSMTPMessage.getCcRecipients());
        contactEntries.addAll(mEprivoSMTPMessage.getBccRecipients());

        List<String> recipients = new ArrayList<>();
        for (EprivoContactEntry aev : contactEntries) {
            recipients.add(aev.getEprivoID());
            if (mEprivoSMTPMessage.getFragmentACarrierId().equals(aev.getEprivoID())) {
                mIsSenderRecipientToo = true;
            }
        }

        if (isPrivate) {
            if (recipients.size() <= 0) {
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "Message has no recipients");
            }
            mEprivoContactManager.syncAddresses("A",
                    MailCoreUtils.VersionedAddress.fromHeader(recipients), 2, true, mEprivoMessageStoreManager);
        }

        Timber.w("           (took : " + (System.currentTimeMillis() - startTime) + " ms)");
    }

    /**
     * Creates all six typed groups with the same message token and lets MessageBuildUtils spread
     * the recipients across them. Only some groups are returned. The sent-folder group is always
     * first, and the other groups are added only when more than the sent copy is wanted.
     */
    private List<EprivoMessageGroup> prepareMessageGroups() {
        Timber.d("    Prepare message groups");
        long startTime = System.currentTimeMillis();

        String messageToken = mEprivoSMTPMessage.getMessageIdToken();

        EprivoMessageGroup groupA = new EprivoMessageGroup(EprivoMessageGroup.GroupType.A, messageToken);
        EprivoMessageGroup groupB = new EprivoMessageGroup(EprivoMessageGroup.GroupType.B, messageToken);
        EprivoMessageGroup groupC = new EprivoMessageGroup(EprivoMessageGroup.GroupType.NO_PHYSICAL_SEPARATION, messageToken);
        EprivoMessageGroup groupD = new EprivoMessageGroup(EprivoMessageGroup.GroupType.SENT_FOLDER, messageToken);
        EprivoMessageGroup groupE = new EprivoMessageGroup(EprivoMessageGroup.GroupType.NOT_PRIVATE, messageToken);
        EprivoMessageGroup groupF = new EprivoMessageGroup(EprivoMessageGroup.GroupType.PERSONAL_NOTE, messageToken);

        MessageBuildUtils.fillGroupsWithRecipients(mEprivoSMTPMessage, groupA, groupB, groupC, groupD, groupE, groupF);

        List<EprivoMessageGroup> groups = new ArrayList<>();
        // The sent-folder group is added before the check below, so even a sent-only build
        // produces the sender's own copy.
        groups.add(groupD);

        if (!isGenerateOnlySentVersion()) {

            groups.add(groupA);
            groups.add(groupB);
            groups.add(groupC);

            // A non-private send adds the NOT_PRIVATE group. Otherwise, the send options decide
            // whether a PERSONAL_NOTE group is added; both groups are never added together.
            if (mEprivoSMTPMessage.isSendModeNotPrivate()) {

                groups.add(groupE);

            } else if (!TextUtils.isEmpty(mEprivoSMTPMessage.getSendOptions())) {

                // A side effect here: the parsed options are kept in a field for the later
                // In-Reply-To lookup, and this is the only place that field is set.
                mMessageSendOptions = MessageSendOptions.fromJSON(mEprivoSMTPMessage.getSendOptions());

                if (mMessageSendOptions != null && "SHARE_EMAIL".equals(mMessageSendOptions.getPersonalnoteShareMode())) {
                    groups.add(groupF);
                }

            }

        }

        Timber.w("           (took : " + (System.currentTimeMillis() - startTime) + " ms)");

        return groups;
    }

    /**
     * Hands out AES keys to the groups, then sends one batch request with a parameter item for
     * each non-empty group that needs encryption. Each returned item is matched to its group by
     * group-type ordinal. For the NO_PHYSICAL_SEPARATION group with invitees, it also
     * password-privatizes the message and uploads it to S3 before the request is sent.
     */
    private void requestSenderSideParams(List<EprivoMessageGroup> messageGroups) throws EprivoNativeException {
        Timber.d("    Request sender side params");
        long startTime = System.currentTimeMillis();

        // 3 for one time view
        AesKeyGenerationResponse eprivoGeneratedKeys = MessageProcessor.getInstance().generateEncryptionKeys(mEprivoSMTPMessage.isOneTimeView() ? 3 : 2, true);

        // 2 for one time view
        AesKeyGenerationResponse publicKeys = MessageProcessor.getInstance().generateEncryptionKeys(mEprivoSMTPMessage.isOneTimeView() ? 2 : 1, false);

        // A failure of either key generation aborts with OPERATION_ERROR before any group receives
        // a key.
        if (!eprivoGeneratedKeys.getSuccess() || !publicKeys.getSuccess()) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, eprivoGeneratedKeys.getException());
        }

        // Key index example, not one-time view: the generated list holds 2 keys and the public
        // list holds 1. A takes generated[0], B generated[1], C public[0], and the sent group
        // reuses generated[0] or public[0]. In one-time view the lists hold 3 and 2 keys, so the
        // sent group gets its own generated[2] or public[1]. NOT_PRIVATE and PERSONAL_NOTE get no
        // key.
        for (EprivoMessageGroup group : messageGroups) {
            switch (group.getGroupType()) {
                case A:
                    group.setAesKey(eprivoGeneratedKeys.getKeyObjects().get(0));
                    group.setUsePhysicalSeparation(true);
                    break;
                case B:
                    group.setAesKey(eprivoGeneratedKeys.getKeyObjects().get(1));
                    group.setUsePhysicalSeparation(true);
                    break;
                case NO_PHYSICAL_SEPARATION:
                    group.setAesKey(publicKeys.getKeyObjects().get(0));
                    group.setUsePhysicalSeparation(false);
                    break;
                case SENT_FOLDER:

                    // The sent copy follows the primary account's physical-separation setting. A
                    // null account falls through to the public key with no separation.
                    UserAccount mainSenderCarrier = mUserManager.getUserData().getUserAccountWithPrimary(mEprivoSMTPMessage.getFragmentACarrierId());

                    if (mainSenderCarrier != null && mainSenderCarrier.isUsePhysicalSeparation()) {

                        group.setAesKey(eprivoGeneratedKeys.getKeyObjects().get(!mEprivoSMTPMessage.isOneTimeView() ? 0 : 2));
                        group.setUsePhysicalSeparation(true);

                    } else {

                        group.setAesKey(publicKeys.getKeyObjects().get(mEprivoSMTPMessage.isOneTimeView() ? 1 : 0));
                        group.setUsePhysicalSeparation(false);

                    }

                    break;
            }
        }

        // Only encrypted groups with recipients are sent to the service, so an empty request list
        // skips the network call entirely.
        List<SenderKeyRequestParameters> requestParams = new ArrayList<>();

        for (EprivoMessageGroup group : messageGroups) {
            if (requiresEncryption(group) && !group.isEmpty()) {
                List<String> inviteeAddresses = group.getInviteeAddresses();

                // Invitees whose contact already has a positive last-sent timestamp are removed
                // from this address list, so each request carries only the ones not invited
                // before.
                CollectionUtils.remove(inviteeAddresses, invitee -> {

                    EprivoContactEntry userContact = mEprivoContactManager.getEprivoContact(mRealm, invitee);
                    boolean canInvite = userContact != null && userContact.getLastSentTS() > 0;
                    if (canInvite)
                        Timber.d("Invitee is " + invitee + " is filtered out since the number of sent invitations to this user is: " + userContact.getSentCount());
                    return canInvite;

                });

                // The group-type ordinal goes out as the group ID and is later used to match the
                // response, so reordering the GroupType constants changes the IDs sent.
                SenderKeyRequestParameters requestItem = new SenderKeyRequestParameters(
                        mEprivoSMTPMessage.getFragmentACarrierId(),
                        false,
                        group.getGroupType() == EprivoMessageGroup.GroupType.SENT_FOLDER,
                        group.getGroupType().ordinal(),
                        EprivoPrivacyScheme.SSPKESKP,
                        group.getMessageToken(),
                        group.getRecipients(),
                        inviteeAddresses,
                        new MessagePrivacyFeatures(mEprivoSMTPMessage).toPolicySettings(),
                        group.getAesKey());

                // Only the NO_PHYSICAL_SEPARATION group with at least one invitee prepares the
                // password-protected copy. The raw original file is parsed here, and a parse
                // failure aborts with SENDER_FAILED_TO_CREATE_FRAGMENTS.
                if (group.getGroupType() == EprivoMessageGroup.GroupType.NO_PHYSICAL_SEPARATION && !group.isEmpty() && group.getInvitees().size() > 0) {
                    byte[] originalEmailData = FileUtils.getRawFileData(mEprivoSMTPMessage.getOriginalEmailFilePath());
                    MessageBuilder builder = MailCoreUtils.parseRawDataToBuilder(originalEmailData);

                    if (builder != null) {
                        MessageSendOptions options = MessageSendOptions.fromJSON(mEprivoSMTPMessage.getSendOptions());
                        // Conversation history is appended only when the options carry non-empty
                        // history HTML that is marked editable; the body is then re-sanitized and
                        // reset before privatizing.
                        boolean isAttachingConversationHistory = options != null && !TextUtils.isEmpty(options.getHistoryHtml()) && options.isHistoryEditable();

                        if (isAttachingConversationHistory) {
                            String historyHtml = StringUtils.removeUTFCharacters(options.getHistoryHtml());
                            Document document = Jsoup.parse(builder.htmlRendering(MailCoreUtils.createRendererCallback()));
                            Element bodyElement = document.selectFirst("body");
                            bodyElement.append(historyHtml);
                            MessageBuildUtils.getSanitizeDocument(document, false);
                            builder.setHTMLBody(document.html());
                        }

                        // The web authentication code comes from the send options. A random
                        // 12-character code is used only when no options could be parsed.
                        mWebAuthenticationCode = options != null ? options.getWebAuthenticationCode() : StringUtils.generateRandom_a_z_A_Z_0_9_String(12);
                        // An empty temp file named after the group's fragment-A file is created to
                        // receive the privatized output.
                        File file = FileUtils.createTemporaryFile(mContext, group.getFileName("A"), new byte[0]);

                        // Only the iteration count from the response is kept. It travels with the
                        // web code into the link parameters in privatizeMessageGroups.
                        mAESIterations = MessageProcessor.getInstance()
                                .doPrivatize(mWebAuthenticationCode, 100000, 9999, 100000, StringUtils.decodeUTF8(builder.data()), file.getAbsolutePath())
                                .getIterations();

                        // Dev and beta builds upload to a separate bucket. The object key is
                        // namespaced by the Cognito identity ID and the group's fragment-A file
                        // name.
                        String bucketName = EprivoApplication.isDevOrBetaVersion() ? "eprivo-user-files-dev" : "eprivo-user-files";
                        String keyName = String.format("noneprivoemails/%s/%s", mCognitoHelper.getAWSCredentialsProvider().getIdentityId(), group.getFileName("A"));

                        new S3Helper().upload(file, bucketName, keyName, null, null);
                        // The uploaded object key is attached to this group's request item only,
                        // so the service can refer to the uploaded copy.
                        requestItem.setNonEprivoS3ObjectKey(keyName);
                    } else {
                        throw new EprivoNativeException(EprivoNativeFunctionErrorCode.SENDER_FAILED_TO_CREATE_FRAGMENTS, "The message has no content");
                    }
                }

                requestParams.add(requestItem);
            }
        }


        // Any failed item, or a failed batch, throws OPERATION_ERROR. So either every requested
        // group gets its sender response, or the build stops.
        if (requestParams.size() > 0) {
            BatchKeyResponse batchResponse = RemoteServicesManager.getInstance().batchGetParametersForSending(requestParams);

            if (batchResponse.getSuccess()) {
                for (SenderKeyResponseParameters mSenderKeyResponse : batchResponse.getSenderBatchItems()) {
                    if (mSenderKeyResponse.getSuccess()) {
                        for (EprivoMessageGroup mMessageGroup : messageGroups) {
                            // The group ID returned by the service is compared with each group's
                            // type ordinal, the same value that was sent in the request.
                            if (mSenderKeyResponse.getGroupID() == mMessageGroup.getGroupType().ordinal()) {
                                mMessageGroup.setSenderKeyResponseParam(mSenderKeyResponse);
                            }
                        }
                    } else {
                        throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, mSenderKeyResponse.getResult());
                    }
                }
            } else {
                throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, eprivoGeneratedKeys.getException());
            }
        }

        Timber.w("           (took : " + (System.currentTimeMillis() - startTime) + " ms)");
    }

    /**
     * Builds the base message once: it adds link, invitee and referral headers, appends history
     * when needed, sanitizes, and writes the result to a temp file. Then it either privatizes that
     * file into the spool directories for encrypted groups, or copies a plain version into spool A
     * for unencrypted ones. For a non-private voice message, the plain copy gets a rebuilt body
     * plus the audio attachment.
     */
    private void privatizeMessageGroups(List<EprivoMessageGroup> messageGroups) throws EprivoNativeException {
        Timber.d("    Start privatizing message.");
        long startTime = System.currentTimeMillis();

        String currentUserEprivoId = mUserManager.getUserData().getEprivoID();
        String carrierId = mEprivoSMTPMessage.getFragmentACarrierId();
        String carrierBId = mEprivoSMTPMessage.getFragmentBCarrierId();

        // The spool paths are keyed by the user's ID and each fragment's carrier ID, so fragments
        // A and B can sit under different carrier folders.
        String spoolDir_A_Path = String.format("Eprivo/%s/%s/%s", currentUserEprivoId, carrierId, "SpoolA");
        String spoolDir_B_Path = String.format("Eprivo/%s/%s/%s", currentUserEprivoId, carrierBId, "SpoolB");

        mSpoolDirA = FileUtils.getFilesDirPath(mContext, spoolDir_A_Path);
        mSpoolDirB = FileUtils.getFilesDirPath(mContext, spoolDir_B_Path);

        String originalMessageFilePath = mEprivoSMTPMessage.getOriginalEmailFilePath();
        // When there is no original file but an S3 object exists, the fragment-A path is used as
        // the source instead.
        if (TextUtils.isEmpty(originalMessageFilePath) && mEprivoSMTPMessage.getS3Object() != null) {
            originalMessageFilePath = mEprivoSMTPMessage.getFragmentAPath();
        }
        MessageSendOptions sendOptions = !TextUtils.isEmpty(mEprivoSMTPMessage.getSendOptions()) ? MessageSendOptions.fromJSON(mEprivoSMTPMessage.getSendOptions()) : null;
        final String action = mEprivoSMTPMessage.getAction();
        boolean isForward = !TextUtils.isEmpty(action) && "ACTION_FORWARD".equals(action);
        // isReply also counts forwards, so for non-private sends the history condition below
        // covers forward, reply and reply-all.
        boolean isReply = !TextUtils.isEmpty(action) && (
                "ACTION_FORWARD".equals(action) || "ACTION_REPLY_ALL".equals(action) || "ACTION_REPLY".equals(action)
        );

        // A missing or zero-length source aborts with INVALID_INPUT before any spool file is
        // written.
        byte[] originalEmailData = FileUtils.getRawFileData(originalMessageFilePath);
        if (originalEmailData == null || originalEmailData.length == 0) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT, "Message has no data");
        }

        MessageBuilder builder = MailCoreUtils.parseRawDataToBuilder(originalEmailData);

        NonEprivoLinkParameters linkParameters;

        for (EprivoMessageGroup group : messageGroups) {

            // Groups without a sender response, such as NOT_PRIVATE and PERSONAL_NOTE, give null
            // here and leave the header untouched.
            linkParameters = group.getSenderKeyResponseParam() != null ? group.getSenderKeyResponseParam().getNonEprivoLinkParameters() : null;

            // The web code and iteration count from requestSenderSideParams are written into the
            // link parameters before they are serialized. The Base64 JSON is set as a header on
            // the shared builder, so it is part of the body that gets privatized.
            if (linkParameters != null) {
                mNonEprivoLinkParameters = linkParameters;
                linkParameters.setPassword(mWebAuthenticationCode);
                linkParameters.setIterationCount(mAESIterations);

                String raw = linkParameters.toJSON();
                String encoded = StringUtils.toBase64(raw);
                builder.header().setExtraHeader("X-Eprivo-S3-Params-NonEprivo", encoded);
            }

            // The filtered invitee address list is stored as Base64 JSON in a header, under the
            // same condition that triggered the upload earlier.
            if (group.getGroupType() == EprivoMessageGroup.GroupType.NO_PHYSICAL_SEPARATION && !group.isEmpty() && group.getInvitees().size() > 0) {

                String inviteeAddressesJson = EprivoUtils.getGson().toJson(group.getInviteeAddresses());
                String encoded = StringUtils.toBase64(inviteeAddressesJson);
                builder.header().setExtraHeader("X-Eprivo-NonEprivoRecipients", encoded);
            }
        }

        builder.header().setExtraHeader("X-Eprivo-Referral", mUserManager.getUserData().getReferralCode());
        Document document = Jsoup.parse(builder.htmlRendering(MailCoreUtils.createRendererCallback()));
        Element bodyElement = document.selectFirst("body");

        // History is appended for any forward, or for a non-private reply. A private reply keeps
        // its body as written.
        if (isForward || (mEprivoSMTPMessage.isSendModeNotPrivate() && isReply)) {

            Timber.i("    Message is a forwarded message. Appending message history_script");
            String historyHtml = "";

            // Editable history HTML from the options wins. Otherwise the parent message is looked
            // up and formatted as history; if neither exists, an empty string is appended.
            boolean isAttachingConversationHistory = sendOptions != null && !TextUtils.isEmpty(sendOptions.getHistoryHtml()) && sendOptions.isHistoryEditable();

            if (isAttachingConversationHistory) {
                historyHtml = StringUtils.removeUTFCharacters(sendOptions.getHistoryHtml());
            } else if (sendOptions != null && !TextUtils.isEmpty(sendOptions.getParentObjectId())) {
                EprivoMessage parentMessage = mEprivoMessageStoreManager.getMessage(mRealm, sendOptions.getParentObjectId(), sendOptions.getParentIsImap());
                if (parentMessage != null) {
                    historyHtml = mEprivoMessageStoreManager.getMessageAsFormattedHistory(mRealm,
                            parentMessage, true,
                            isForward, false, false, mEprivoSMTPMessage.isSendModeNotPrivate(),
                            mUserManager.hasPermission("PERMISSION_READ_RECEIVED_PRIVATE_MESSAGE"),
                            !TextUtils.isEmpty(mEprivoSMTPMessage.getActivityCircleId()));
                }
            }

            bodyElement.append(historyHtml);
        }

        // The body is sanitized and reset whether or not history was added, so every group starts
        // from the same sanitized HTML.
        MessageBuildUtils.getSanitizeDocument(document, false);
        builder.setHTMLBody(document.html());

        final String name = UUID.randomUUID().toString();
        // baseMessagePath points at the shared input for the encrypted groups; carrierAMessagePath
        // starts as that same file.
        byte[] data = MailCoreUtils.messageBuilderToEprivoFormat(builder);

        File file = FileUtils.createTemporaryFile(mContext, name, data);
        String baseMessagePath = file != null ? file.getAbsolutePath() : "";
        String carrierAMessageFilePath = baseMessagePath;
        // Only a non-private voice message with a recorded file path takes this branch. It
        // replaces the body with the voice template plus the typed text (or the signature when
        // there is no text), and attaches the recording as voice-email.m4a.
        if (mEprivoSMTPMessage.isSendModeNotPrivate()
                && mEprivoSMTPMessage.isVoiceMessage()
                && sendOptions != null
                && !TextUtils.isEmpty(sendOptions.getPathToVoiceRecord())) {

            String voiceTemplate = FileUtils.readRawFilecontent(mContext, R.raw.voice_regular_message_template);

            String htmlWebLinkBody = voiceTemplate.replace("EPRIVO_SERVER_HOME", "https://www.securemail.example")
                    .replace("EPRIVO_DOWNLOAD_PAGE", "https://www.securemail.example/download/");

            String textBody = bodyElement.select("div#eprivotextdiv").html();

            htmlWebLinkBody += !TextUtils.isEmpty(textBody)
                    ? "<br><br>" + textBody
                    : "<br><br>" + mUserManager.generateSignatureWrapper(mEprivoSMTPMessage.getFragmentACarrierId());

            builder.setHTMLBody(htmlWebLinkBody);

            builder.addAttachment(Attachment.attachmentWithData("voice-email.m4a", FileUtils.getRawFileData(sendOptions.getPathToVoiceRecord())));
            data = MailCoreUtils.messageBuilderToEprivoFormat(builder);
            file = FileUtils.createTemporaryFile(mContext, name, data);
            // Only the plain copy switches to the voice version; encrypted groups keep privatizing
            // baseMessagePath. If the second temp file can't be created, the earlier path is kept.
            carrierAMessageFilePath = file != null ? file.getAbsolutePath() : carrierAMessageFilePath;
        }

        // Encrypted non-empty groups are privatized into spool A and spool B under their group
        // file names. An exception during this becomes SENDER_FAILED_TO_CREATE_FRAGMENTS.
        for (EprivoMessageGroup group : messageGroups) {

            if (requiresEncryption(group)) {
                if (!group.isEmpty()) {
                    Timber.d("        Privatizing group: " + group);
                    MessageProcessorResponse mResponse = null;
                    try {
                        mResponse = MessageProcessor.getInstance().doPrivatize(
                                PrivacyScheme.SSPKESKP,
                                group.isUsePhysicalSeparation(),
                                group.getAesKey(), baseMessagePath, mSpoolDirA, mSpoolDirB,
                                group.getFileName("A"), group.getFileName("B")
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new EprivoNativeException(EprivoNativeFunctionErrorCode.SENDER_FAILED_TO_CREATE_FRAGMENTS, e.getMessage());
                    }

                    if (mResponse.getSuccess()) {
                        Timber.d("        Successful");
                    } else {
                        Timber.e("        Failed");
                    }
                }
            } else {
                // Unencrypted groups get the plain message stored at their spool-A file, which
                // buildNotPrivateMessage parses later.
                FileUtils.saveFileData(mSpoolDirA + "/" + group.getFileName("A"), carrierAMessageFilePath);
            }
        }

        Timber.w("           (took : " + (System.currentTimeMillis() - startTime) + " ms)");
    }

    /**
     * Maps each group to zero, one or two message parts, picking the sending carrier and part type
     * per group type. A separated sent copy's fragment B goes through carrier B only when the
     * primary account uses physical separation.
     */
    private List<EprivoMessagePart> buildMessageParts(List<EprivoMessageGroup> messageGroups) {
        Timber.d("buildMessageParts() called with: messageGroups = [" + messageGroups.size() + "]");
        long startTime = System.currentTimeMillis();

        List<EprivoMessagePart> messageParts = new ArrayList<>();

        Carrier carrierA = mCarrierManager.getCarrier(mEprivoSMTPMessage.getFragmentACarrierId());
        Carrier carrierB = mCarrierManager.getCarrier(mEprivoSMTPMessage.getFragmentBCarrierId());

        // A null primary account means "no physical separation" everywhere below, so fragment B of
        // the A and B groups is routed through carrier A.
        UserAccount mainSenderCarrier = mUserManager.getUserData().getUserAccountWithPrimary(mEprivoSMTPMessage.getFragmentACarrierId());

        for (EprivoMessageGroup group : messageGroups) {
            EprivoMessagePart mMessagePart;

            switch (group.getGroupType()) {
                // Groups A and B each give two parts, one per fragment role. Since their keys
                // always set physical separation, the fragment IDs are 1-2 and 2-2.
                case A:
                    if (!group.isEmpty()) {
                        mMessagePart = buildMaiCoreMessageForGroup(carrierA, "A", group, MessagePartType.REGULAR_PRIVATE);
                        messageParts.add(mMessagePart);

                        mMessagePart = buildMaiCoreMessageForGroup(mainSenderCarrier != null && mainSenderCarrier.isUsePhysicalSeparation() ? carrierB : carrierA, "B", group, MessagePartType.REGULAR_PRIVATE);
                        messageParts.add(mMessagePart);
                    }

                    break;

                case B:
                    if (!group.isEmpty()) {
                        mMessagePart = buildMaiCoreMessageForGroup(carrierA, "A", group, MessagePartType.REGULAR_PRIVATE);
                        messageParts.add(mMessagePart);

                        mMessagePart = buildMaiCoreMessageForGroup(mainSenderCarrier != null && mainSenderCarrier.isUsePhysicalSeparation() ? carrierB : carrierA, "B", group, MessagePartType.REGULAR_PRIVATE);
                        messageParts.add(mMessagePart);
                    }

                    break;

                // Recipients who are not invitees get the regular private part. Invitees get a
                // separate INVITATION part built from a clone with each invitee added as a To
                // recipient; a group can produce both.
                case NO_PHYSICAL_SEPARATION:
                    if (group.hasNonInviteeRecipients()) {
                        mMessagePart = buildMaiCoreMessageForGroup(carrierA, "A", group, MessagePartType.REGULAR_PRIVATE);
                        messageParts.add(mMessagePart);
                    }

                    if (!CollectionUtils.isEmpty(group.getInvitees())) {

                        EprivoMessageGroup invitationGroup = group.clone();

                        for (AWSUser invitee : group.getInvitees()) {
                            invitationGroup.addToRecipient(invitee);
                        }

                        mMessagePart = buildMaiCoreMessageForGroup(carrierA, "A", invitationGroup, MessagePartType.INVITATION);
                        messageParts.add(mMessagePart);
                    }

                    break;

                // The sent copy is always produced. It is private when privatizeRegularSentEmails
                // allows it, and a second fragment-B part via carrier B is added only for a
                // private copy on a physically separated primary account.
                case SENT_FOLDER:
                    boolean shouldPrivatizeRegularSentEmails = privatizeRegularSentEmails();

                    mMessagePart = buildMaiCoreMessageForGroup(carrierA, "A", group, shouldPrivatizeRegularSentEmails ? MessagePartType.REGULAR_PRIVATE : MessagePartType.NOT_PRIVATE);
                    messageParts.add(mMessagePart);

                    if (shouldPrivatizeRegularSentEmails) {
                        if (mainSenderCarrier != null && mainSenderCarrier.isUsePhysicalSeparation()) {
                            mMessagePart = buildMaiCoreMessageForGroup(carrierB, "B", group, MessagePartType.REGULAR_PRIVATE);
                            messageParts.add(mMessagePart);
                        }
                    }

                    break;

                case NOT_PRIVATE:
                    mMessagePart = buildMaiCoreMessageForGroup(carrierA, "A", group, MessagePartType.NOT_PRIVATE);
                    messageParts.add(mMessagePart);

                    break;

                case PERSONAL_NOTE:
                    mMessagePart = buildMaiCoreMessageForGroup(carrierA, "A", group, MessagePartType.PERSONAL_NOTE);
                    messageParts.add(mMessagePart);
                    break;
            }
        }

        Timber.w("           (took : " + (System.currentTimeMillis() - startTime) + " ms)");

        return messageParts;
    }

    /**
     * Returns false when there is no primary account for carrier A. Otherwise it returns true for
     * any private send; for a non-private send it returns true only when the carrier setting asks
     * for private sent copies, or when the primary account is virtual.
     */
    private boolean privatizeRegularSentEmails() {
        CarrierSettings currentCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mEprivoSMTPMessage.getFragmentACarrierId());
        UserAccount mainCarrier = mUserManager.getUserData().getUserAccountWithPrimary(mEprivoSMTPMessage.getFragmentACarrierId());

        if (mainCarrier == null) {
            return false;
        }

        // Short-circuiting means the carrier settings are read only for non-private sends.
        return !mEprivoSMTPMessage.isSendModeNotPrivate()
                ||
                currentCarrierSettings.isPrivatizeRegularSentEmails() || mCarrierManager.isVirtual(mainCarrier);
    }

    /**
     * Builds one plain web-link mail per given recipient, each addressed to that recipient alone.
     * All of them share one Message-ID made from the message token, the build version and a LINK
     * suffix. The given message replaces the builder's current message, and the build version is
     * whatever value this instance holds at call time.
     */
    List<EprivoMessagePart> buildWeblinkEmail(
            EprivoSMTPMessage message,
            String absoluteUrl,
            long expiration,
            List<Address> toRecipients
    ) {
        List<EprivoMessagePart> messageParts = new ArrayList<>();

        this.mEprivoSMTPMessage = message;

        Carrier carrierA = mCarrierManager.getCarrier(mEprivoSMTPMessage.getFragmentACarrierId());
        CarrierSettings currentCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(mEprivoSMTPMessage.getFragmentACarrierId());

        String messageToken = mEprivoSMTPMessage.getMessageIdToken() + "." + mBuildVersion;
        // Example: token "t1" with build version 42 produces the token "t1.42" and the Message-ID
        // "t1.42-LINK-1-1" at the fixed mail domain.
        String messageId = messageToken + "-LINK-1-1" + "@securemail.example";

        for (Address recipient : toRecipients) {

            MessageBuilder builder = new MessageBuilder();
            builder.header().setMessageID(messageId);
            builder.header().setExtraHeader("X-Eprivo-Thread-Id", mEprivoSMTPMessage.getThreadId());
            builder.header().setExtraHeader("X-Eprivo-Token", messageToken);
            builder.header().setExtraHeader("X-Eprivo-SentMessage", "0");
            builder.header().setExtraHeader("X-Eprivo-MV", String.valueOf(mBuildVersion));
            builder.header().setExtraHeader("X-Eprivo-Sent-Platform", StringUtils.toBase64("Android"));
            builder.header().setExtraHeader("X-Eprivo-Build-Info", StringUtils.toBase64(EprivoUtils.getBuildInfo(mContext)));

            if (!TextUtils.isEmpty(mEprivoSMTPMessage.getActivityCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Id", mEprivoSMTPMessage.getActivityCircleId());
                // When the circle ID is set but no circle is found, only the ID header is written
                // and the metadata header is skipped.
                ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealmInstance(), mEprivoSMTPMessage.getActivityCircleId());

                if (activityCircle != null) {
                    ActivityCircle.Metadata metadata = new ActivityCircle.Metadata(activityCircle, mBuildVersion, true);
                    String json = metadata.toJSON();
                    builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Metadata", StringUtils.toBase64(json));
                }

            }

            if (!TextUtils.isEmpty(mEprivoSMTPMessage.getPrivacyCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-PrivacySphere-Id", mEprivoSMTPMessage.getPrivacyCircleId());
            }

            builder.header().setTo(Collections.singletonList(recipient));
            String senderName = currentCarrierSettings.getFullName();
            builder.header().setFrom(Address.addressWithDisplayName(senderName, carrierA.getUserName()));
            builder.header().setSubject(EprivoMessageUtils.cleanSubjectFromTags(mContext, EprivoMessageUtils.cleanSubjectFromTags(mContext, mEprivoSMTPMessage.getSubject())));

            builder.setHTMLBody(MessageBuildUtils.getResendWeblinkBody(mContext, absoluteUrl, expiration));
            byte[] messageData = builder.data();
            File tempFile = FileUtils.createTemporaryFile(mContext, UUID.randomUUID().toString(), messageData);
            String mTemporaryPath = tempFile.getAbsolutePath();

            // Each part is typed NOT_PRIVATE, is not marked as an invitation, and carries the link
            // URL as its last argument.
            messageParts.add(new EprivoMessagePart(carrierA.getUserName(), messageToken, EprivoMessageGroup.GroupType.NOT_PRIVATE, mTemporaryPath, false, absoluteUrl));
        }

        return messageParts;
    }

    /**
     * Builds the raw bytes for one part, writes them to a new UUID-named temp file, and wraps the
     * path with the carrier user name, token, group type and a comma-joined recipient list.
     * NOT_PRIVATE parts are built from the spool copy; all other types go through the fragment
     * builder.
     */
    private EprivoMessagePart buildMaiCoreMessageForGroup(
            Carrier carrier,
            String toCarrierRole,
            EprivoMessageGroup group,
            MessagePartType messagePartType
    ) {

        byte[] data;
        // Example: a separated group sent to role "A" gets fragment ID "1-2" and to role "B" gets
        // "2-2". A group without separation gets "1-1" whatever its role.
        String fragmentID = group.isUsePhysicalSeparation() ? (toCarrierRole.equals("A") ? "1-2" : "2-2") : "1-1";

        if (messagePartType != MessagePartType.NOT_PRIVATE) {
            data = buildMessageFragmentData(carrier, toCarrierRole, group,
                    group.getGroupType() == EprivoMessageGroup.GroupType.SENT_FOLDER, fragmentID, messagePartType);
        } else {
            data = buildNotPrivateMessage(toCarrierRole, group);
        }


        // Example: recipients with carrier-A addresses a@x and b@y give the string "a@x, b@y". The
        // separator is added only before the second and later entries.
        String recipients = "";
        for (AWSUser aev : group.getRecipients()) {
            if (!TextUtils.isEmpty(recipients)) {
                recipients += ", ";
            }
            recipients += aev.getCarrierA();
        }

        String name = UUID.randomUUID().toString();
        File tempFile = FileUtils.createTemporaryFile(mContext, name, data);
        String mTemporaryPath = tempFile.getAbsolutePath();

        EprivoMessagePart messagePart = new EprivoMessagePart(carrier.getUserName(), group.getMessageToken(),
                group.getGroupType(), mTemporaryPath, messagePartType == MessagePartType.INVITATION, recipients);
        // Every part type except NOT_PRIVATE, including invitations and personal notes, is flagged
        // as privatized.
        messagePart.setPrivatized(!(messagePartType == MessagePartType.NOT_PRIVATE));

        Timber.d("    MessagePart built from Carrier " + carrier.getUserName() + " to Carrier " + toCarrierRole + " (group: " + group + ")");
        return messagePart;
    }

    /**
     * Re-reads the group's plain spool-A file, stamps the token, sent flag, carrier role, thread
     * and circle headers, and sets a Message-ID. Returns null when the spool file can't be parsed
     * into a builder.
     */
    private byte[] buildNotPrivateMessage(String toCarrierRole, EprivoMessageGroup group) {

        boolean isSentFolderMessage = group.getGroupType() == EprivoMessageGroup.GroupType.SENT_FOLDER;

        byte[] originalEmailData;

        originalEmailData = FileUtils.getRawFileData(mSpoolDirA + "/" + group.getFileName("A"));
        // Dots in the token become hyphens, for example "ab.cd" turns into "ab-cd". The sent copy
        // then gets "ab-cd-1-1-SENT", and any other group gets "ab-cd-<type>-1-1", each at the
        // fixed mail domain.
        String messageId = mEprivoSMTPMessage.getMessageIdToken().replaceAll("\\.", "-");


        MessageBuilder builder = MailCoreUtils.parseRawDataToBuilder(originalEmailData);

        if (builder != null) {
            builder.header().setExtraHeader("X-Eprivo-Token", mEprivoSMTPMessage.getMessageIdToken());
            builder.header().setExtraHeader("X-Eprivo-SentMessage", !isSentFolderMessage ? "0" : "1");
            builder.header().setExtraHeader("X-Eprivo-Carrier-ID", toCarrierRole);
            builder.header().setExtraHeader("X-Eprivo-Thread-Id", mEprivoSMTPMessage.getThreadId());

            if (!TextUtils.isEmpty(mEprivoSMTPMessage.getActivityCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Id", mEprivoSMTPMessage.getActivityCircleId());
                ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealmInstance(), mEprivoSMTPMessage.getActivityCircleId());

                if (activityCircle != null) {
                    ActivityCircle.Metadata metadata = new ActivityCircle.Metadata(activityCircle, mBuildVersion, false);
                    String json = metadata.toJSON();
                    builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Metadata", StringUtils.toBase64(json));
                }

            }

            if (!TextUtils.isEmpty(mEprivoSMTPMessage.getPrivacyCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-PrivacySphere-Id", mEprivoSMTPMessage.getPrivacyCircleId());
            }

            messageId = isSentFolderMessage ? messageId + "-" + "1-1" + "-SENT" + "@securemail.example"
                    : messageId + "-" + EprivoMessageGroup.GroupType.NOT_PRIVATE.getType() + "-" + "1-1" + "@securemail.example";

            if (!mIsSenderRecipientToo) {
                builder.header().setExtraHeader("X-Eprivo-ASPD", "1");
            }

            builder.header().setMessageID(messageId);
            return builder.data();
        }

        return null;
    }

    /**
     * Builds the outer mail for a private, invitation or personal-note part: sender, Message-ID,
     * threading references, fragment headers (skipped for personal notes), a masked subject,
     * addresses and a body chosen by part type. Except for personal notes, it attaches the inner
     * fragment message as private.eprivo. For sent-folder parts it also saves the fragment locally
     * and records the path on the SMTP message.
     */
    private byte[] buildMessageFragmentData(
            Carrier fromCarrier,
            String toCarrierRole,
            EprivoMessageGroup group,
            boolean isSentFolderMessage,
            String fragmentID,
            MessagePartType messagePartType
    ) {

        Timber.d("buildMessageFragmentData() called with: fromCarrier = [" + fromCarrier
                + "], toCarrierRole = [" + toCarrierRole + "], group = [" + group
                + "], isSentFolderMessage = [" + isSentFolderMessage
                + "], fragmentID = [" + fragmentID + "], messagePartType = [" + messagePartType + "]");

        MessageBuilder builder = new MessageBuilder();
        // The settings are looked up by the carrier's user name. A saved contact entry with a
        // non-empty full name then overrides the display name from those settings.
        CarrierSettings currentCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(fromCarrier.getUserName());

        String senderName = currentCarrierSettings.getFullName();

        EprivoContactEntry mContactEntry = mEprivoContactManager.getEprivoContact(mRealm, currentCarrierSettings.getCarrierId());
        if (mContactEntry != null && !TextUtils.isEmpty(mContactEntry.getFullName())) {
            senderName = mContactEntry.getFullName();
        }

        builder.header().setFrom(Address.addressWithDisplayName(senderName, currentCarrierSettings.getCarrierId()));

        String messageId = mEprivoSMTPMessage.getMessageIdToken().replaceAll("\\.", "-");
        // Example: token "ab.cd" for a group-A part with fragment ID "1-2" gives "ab-cd-<type
        // initial>-1-2" at the fixed mail domain; sent-folder parts drop the type initial and end
        // in "-SENT" instead.
        messageId = isSentFolderMessage ? messageId + "-" + fragmentID + "-SENT@securemail.example"
                : messageId + "-" + getMessageTypeInitial(group, messagePartType) + "-" + fragmentID + "@securemail.example";

        // Any exception while collecting references is printed and ignored. The message is then
        // built without the remaining reference headers instead of failing.
        try {
            if (mMessageSendOptions != null && !TextUtils.isEmpty(mMessageSendOptions.getParentObjectId())) {
                EprivoMessage parentMessage = mEprivoMessageStoreManager.getMessage(mRealm, mMessageSendOptions.getParentObjectId(), mMessageSendOptions.getParentIsImap());

                // In-Reply-To gets the parent's ID as seen by this carrier side. If the parent is
                // not found, addReference swallows the error and the list stays empty.
                List<String> references = new ArrayList<>();
                addReference(fromCarrier, references, parentMessage);

                builder.header().setInReplyTo(references);
            }

            List<String> references = new ArrayList<>();

            List<EprivoMessage> messageHistory = EprivoMessageUtils.getConversationHistoryForMesage(mEprivoSMTPMessage);
            for (EprivoMessage m : messageHistory) {
                addReference(fromCarrier, references, m);
            }

            // The stored preceding references for the sending carrier are resolved to local
            // messages where possible. Unknown IDs are kept as written, and duplicates are
            // skipped.
            List<String> precedingMessageReferences = mEprivoSMTPMessage.isCarrierA(fromCarrier.getUserName()) ? mEprivoSMTPMessage.getReferencesA() : mEprivoSMTPMessage.getReferencesB();

            for (String rec : precedingMessageReferences) {
                EprivoMessage m = mEprivoMessageStoreManager.getMessageWithMessageId(mRealm, rec);

                if (m != null) {
                    addReference(fromCarrier, references, m);
                } else {
                    if (!references.contains(rec)) {
                        references.add(rec);
                    }
                }
            }

            if (references.size() > 0) {
                Timber.d("Log references start last " + 50 + ": ");
                // Only the newest 50 references are kept. Example: with 60 collected IDs, entries
                // 10 to 59 remain, in their original order.
                if (references.size() > 50) {
                    // Keep only the last 50 references
                    references = references.subList(references.size() - 50, references.size());
                }

                for (int h = 0; h < references.size(); h++) {

                    Timber.d("Reference last " + 50 + " " + h + ": |" + references.get(h) + "|");
                }
                Timber.d("Log references finish last " + 50 + ": ");

                builder.header().setReferences(references);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.header().setMessageID(messageId);

        boolean isPersonalNote = group.getGroupType() == EprivoMessageGroup.GroupType.PERSONAL_NOTE;
        boolean isInvitation = messagePartType == MessagePartType.INVITATION;


        // Personal notes leave out all fragment headers, since they carry no privatized
        // attachment.
        if (!isPersonalNote) {
            builder.header().setExtraHeader("X-Eprivo-Fid", fragmentID);
            builder.header().setExtraHeader("X-Eprivo-Scheme", EprivoPrivacyScheme.SSPKESKP.getSchemeName());
            builder.header().setExtraHeader("X-Eprivo-Token", mEprivoSMTPMessage.getMessageIdToken());
            builder.header().setExtraHeader("X-Eprivo-Thread-Id", mEprivoSMTPMessage.getThreadId());

            if (!mIsSenderRecipientToo) {
                builder.header().setExtraHeader("X-Eprivo-ASPD", "1");
            }

            if (isSentFolderMessage) {
                builder.header().setExtraHeader("X-Eprivo-Sent-Platform", StringUtils.toBase64("Android"));
                builder.header().setExtraHeader("X-Eprivo-Message-Format", mEprivoSMTPMessage.getFormat());

                if (fromCarrier.isVirtualAddress()) {
                    builder.header().setExtraHeader("X-Eprivo-VPE", fromCarrier.getUserName());
                }

                // When link parameters exist, sent copies carry a masked, Base64 JSON form built
                // with the Cognito identity ID.
                if (mNonEprivoLinkParameters != null) {
                    builder.header().setExtraHeader("X-Eprivo-Wac", "1");
                    String raw2 = mNonEprivoLinkParameters.getMaskedJson(mCognitoHelper.getAWSCredentialsProvider().getIdentityId());
                    String encoded2 = StringUtils.toBase64(raw2);
                    builder.header().setExtraHeader("X-Eprivo-Web-Object-Path", encoded2);
                }
            }

            if (isSentFolderMessage && mEprivoSMTPMessage.isSendModeNotPrivate()) {
                builder.header().setExtraHeader("X-Eprivo-Sent-Plain", "1");
            }

            // Separated groups put only this carrier role's part of the blob and pool key in the
            // headers; other groups put the whole value.
            builder.header().setExtraHeader("X-Eprivo-Mac", group.isUsePhysicalSeparation() ? group.getBlobPart(toCarrierRole) : group.getBlobData());
            builder.header().setExtraHeader("X-Eprivo-Index", group.isUsePhysicalSeparation() ? group.getPoolKeyPart(toCarrierRole) : group.getPoolKey());
            builder.header().setExtraHeader("X-Eprivo-SentMessage", isSentFolderMessage ? "1" : "0");
            builder.header().setExtraHeader("X-Eprivo-Carrier-ID", toCarrierRole);

            if (!TextUtils.isEmpty(mEprivoSMTPMessage.getActivityCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Id", mEprivoSMTPMessage.getActivityCircleId());
                ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealmInstance(), mEprivoSMTPMessage.getActivityCircleId());

                if (activityCircle != null) {
                    ActivityCircle.Metadata metadata = new ActivityCircle.Metadata(activityCircle, mBuildVersion, true);
                    String json = metadata.toJSON();
                    builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Metadata", StringUtils.toBase64(json));
                }

            }

            if (!TextUtils.isEmpty(mEprivoSMTPMessage.getPrivacyCircleId())) {
                builder.header().setExtraHeader("X-Eprivo-PrivacySphere-Id", mEprivoSMTPMessage.getPrivacyCircleId());
            }


            // A plain substring test on the message options string sets the system-notification
            // header.
            if (!TextUtils.isEmpty(mEprivoSMTPMessage.getMessageOptions()) && mEprivoSMTPMessage.getMessageOptions().contains("CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION")) {
                builder.header().setExtraHeader("X-Eprivo-System-Notification", "1");
            }
        }

        UserAccount userAccount = mUserManager.getUserData().getUserAccount(currentCarrierSettings.getCarrierId());

        // The subject is masked according to the message's privatize-subject flag; the last
        // argument is false only for personal notes.
        builder.header().setSubject(MessageBuildUtils.getMaskedSubject(mEprivoSMTPMessage.getSubject(),
                mEprivoSMTPMessage.getMessageIdToken(), mEprivoSMTPMessage.isPrivatizeSubject(), !isPersonalNote));

        // Addresses are resolved for the target carrier role, with the group's invitees passed
        // along. Cc and Bcc are set only when the group has recipients of that kind.
        builder.header().setTo(MessageBuildUtils.getAddressFrom(toCarrierRole, group.getToRecipients(), group.getInvitees(),
                messagePartType == MessagePartType.PERSONAL_NOTE));

        if (group.getCcRecipients().size() > 0) {
            builder.header().setCc(MessageBuildUtils.getAddressFrom(toCarrierRole, group.getCcRecipients(), group.getInvitees(),
                    messagePartType == MessagePartType.PERSONAL_NOTE));
        }

        if (group.getBccRecipients().size() > 0) {
            builder.header().setBcc(MessageBuildUtils.getAddressFrom(toCarrierRole, group.getBccRecipients(), group.getInvitees(),
                    messagePartType == MessagePartType.PERSONAL_NOTE));
        }

        RealmList<EprivoContactEntry> toRecipients = mEprivoSMTPMessage.getToRecipients();

        String htmlBody;
        String textBody;

        switch (messagePartType) {
            case PERSONAL_NOTE:
                // NOT_PRIVATE has no case here because buildMaiCoreMessageForGroup never sends
                // that type to this method.
                builder.setHTMLBody(MessageBuildUtils.getInviteNoticeBody(mContext,
                        mEprivoSMTPMessage.getPersonalNoteText(),
                        "<br><br>" + mUserManager.generateSignatureWrapper(mEprivoSMTPMessage.getFragmentACarrierId()),
                        mNonEprivoLinkParameters));

                // The personal note reuses the masked subject that was just set and appends "-
                // Heads Up".
                builder.header().setSubject(String.format("%s %s", builder.header().subject(), "- Heads Up"));
                break;

            case REGULAR_PRIVATE:
                // The from address is hidden in the body only when there is exactly one To
                // recipient and the message asks for a private from address.
                htmlBody = MessageBuildUtils.getEprivoHtmlBody(mContext, toRecipients, isSentFolderMessage,
                        mEprivoSMTPMessage.getToRecipients().size() == 1 && mEprivoSMTPMessage.isPrivatizeFromAddress(),
                        mEprivoSMTPMessage.isPrivatizeMetadata());
                textBody = MessageBuildUtils.getEprivoTextBody(mContext, toRecipients, isSentFolderMessage,
                        mEprivoSMTPMessage.getToRecipients().size() == 1 && mEprivoSMTPMessage.isPrivatizeFromAddress(),
                        mEprivoSMTPMessage.isPrivatizeMetadata());

                builder.setHTMLBody(htmlBody);
                builder.setTextBody(textBody);
                break;

            case INVITATION:
                // The invitation uses the account for this carrier, or the user data object when
                // no account matches; its referral code and role shape the bodies.
                UserAccount account = (userAccount != null) ? userAccount : mUserManager.getUserData();
                textBody = MessageBuildUtils.getNoneprivoTextBody(
                        mContext,
                        currentCarrierSettings.getCarrierId(),
                        account.getReferralCode(),
                        mEprivoSMTPMessage.getPersonalNoteText()
                );

                boolean isOrganizationOrCelebrity = account.getRole().isOrganization() || account.getRole().isCelebrity();

                // If building the HTML invitation fails, the plain-text body is used as the HTML
                // body too.
                try {
                    htmlBody = MessageBuildUtils.getNoneprivoHtmlBody(
                            mContext,
                            currentCarrierSettings.getCarrierId(),
                            account.getReferralCode(),
                            isOrganizationOrCelebrity,
                            mNonEprivoLinkParameters
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                    htmlBody = textBody;
                }


                builder.setHTMLBody(htmlBody);
                builder.setTextBody(textBody);
                break;

        }

        // The fragment file for this role is wrapped as an inner message and attached as
        // private.eprivo.
        if (!isPersonalNote) {
            byte[] wrapperData = formatFragmentFileAsAttachment(fromCarrier, toCarrierRole, group,
                    isSentFolderMessage, fragmentID, isInvitation);

            builder.setAttachments(MessageBuildUtils.getWrapperDataAttachment("private.eprivo", wrapperData));

            // The sent-folder copy stores the fragment for its carrier side. Virtual-address
            // carriers keep the full outer message, and others keep only the wrapper bytes.
            if (group.getGroupType() == EprivoMessageGroup.GroupType.SENT_FOLDER) {
                Timber.d("    Save fragment data for carrierRole: " + toCarrierRole);
                // for sent folder message we need to save fragment A and B separated by carrier
                try {

                    String fragmentIdPath = saveSentData(fromCarrier,
                            EprivoMessageUtils.isVirtualAddress(fromCarrier.getUserName()) ? builder.data() : wrapperData);

                    // The fragment path goes to the A or B field depending on which carrier sent
                    // it, along with the fragmentation flag and the link parameters. The commit
                    // happens only when beginTransaction reported true, and any error here is
                    // printed and does not stop the part from being built.
                    boolean transactionAlreadyStarted = beginTransaction(mRealm);
                    if (mEprivoSMTPMessage.isCarrierA(fromCarrier.getUserName())) {
                        mEprivoSMTPMessage.setFragmentAPath(fragmentIdPath);
                    } else {
                        mEprivoSMTPMessage.setFragmentBPath(fragmentIdPath);
                    }

                    mEprivoSMTPMessage.setFragmented(group.isUsePhysicalSeparation());
                    if (mNonEprivoLinkParameters != null) {
                        mEprivoSMTPMessage.setNonEprivoLinkParams(mNonEprivoLinkParameters.toJSON());
                    }
                    if (transactionAlreadyStarted) {
                        commitTransaction(mRealm);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return builder.data();
    }

    /**
     * Adds the message's ID as seen by this carrier side, falling back to its generic client ID
     * when that is empty. Empty IDs and duplicates are skipped, and any exception, such as a null
     * message, is only printed.
     */
    private void addReference(Carrier fromCarrier, List<String> result, EprivoMessage message) {
        try {
            String messageId = mEprivoSMTPMessage.isCarrierA(fromCarrier.getUserName()) ? message.getClientMessageIDA() : message.getClientMessageIDB();

            if (TextUtils.isEmpty(messageId)) {
                messageId = message.getClientMessageID();
            }
            if (!TextUtils.isEmpty(messageId) && !result.contains(messageId)) {
                result.add(messageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the bytes in external storage, under a path built from the user ID, the carrier and
     * that carrier's default Sent folder, with a file name taken from the message object ID.
     * Returns the saved file path.
     */
    private String saveSentData(Carrier fromCarrier, byte[] wrapperData) {
        String mPath = EprivoMessageUtils.generateAttachmentPath(mUserManager.getUserData().getEprivoID(),
                fromCarrier.getUserName(),
                mFolderSyncStateManager.getDefaultSentFolder(fromCarrier.getUserName()));

        String mFileName = EprivoMessageUtils.generateAttachmentName(mEprivoSMTPMessage.getObjectId(), "", true);

        return FileUtils.saveExternalFileData(mContext, mPath, mFileName, wrapperData);
    }

    /**
     * Invitations use "I" and personal notes use "IN". Every other part type falls back to the
     * group type's own code.
     */
    private String getMessageTypeInitial(
            EprivoMessageGroup group,
            MessagePartType messagePartType
    ) {

        switch (messagePartType) {
            case INVITATION:
                return "I";
            case PERSONAL_NOTE:
                return "IN";
        }

        return group.getGroupType().getType();
    }

    /**
     * Builds the inner message that carries the privatized fragment file as its attachment. It
     * repeats the fragment, token, thread, circle and ASPD headers, and for sent copies adds
     * platform, special-features, format, virtual-address and web-link headers. The spool file is
     * read according to the carrier role.
     */
    private byte[] formatFragmentFileAsAttachment(Carrier fromCarrier,
                                                  String toCarrierRole,
                                                  EprivoMessageGroup group,
                                                  boolean isSentFolderMessage,
                                                  String fragmentID,
                                                  boolean isInvitation) {
        Timber.d("formatFragmentFileAsAttachment() called with: fromCarrier = [" + fromCarrier + "], toCarrierRole = [" + toCarrierRole + "], group = [" + group + "], isSentFolderMessage = [" + isSentFolderMessage + "], fragmentID = [" + fragmentID + "], isInvitation = [" + isInvitation + "]");

        String messageId = mEprivoSMTPMessage.getMessageIdToken().replaceAll("\\.", "-");
        // Example: token "ab.cd", role "B" and fragment "2-2" give "ab-cd-B-2-2" at the fixed mail
        // domain.
        messageId = String.format("%s-%s-%s@securemail.example", messageId, toCarrierRole, fragmentID, isSentFolderMessage ? "-SENT" : "");

        MessageBuilder builder = new MessageBuilder();
        CarrierSettings currentCarrierSettings = EprivoPreferences.getInstance().getCarrierSettings(fromCarrier.getUserName());

        builder.header().setMessageID(messageId);
        builder.header().setFrom(MessageBuildUtils.getAddressFromEmail(currentCarrierSettings));

        // Only invitation wrappers are addressed; the wrapper for any other part has no To header.
        if (isInvitation) {
            builder.header().setTo(MessageBuildUtils.getAddressFrom(toCarrierRole, group.getToRecipients(), group.getInvitees(), false));
        }

        builder.header().setExtraHeader("X-Eprivo-Scheme", EprivoPrivacyScheme.SSPKESKP.getSchemeName());
        builder.header().setExtraHeader("X-Eprivo-Fid", fragmentID);
        builder.header().setExtraHeader("X-Eprivo-Token", mEprivoSMTPMessage.getMessageIdToken());
        builder.header().setExtraHeader("X-Eprivo-Thread-Id", mEprivoSMTPMessage.getThreadId());
        builder.header().setExtraHeader("X-Eprivo-Mac", group.isUsePhysicalSeparation() ? group.getBlobPart(toCarrierRole) : group.getBlobData());
        builder.header().setExtraHeader("X-Eprivo-Index", group.isUsePhysicalSeparation() ? group.getPoolKeyPart(toCarrierRole) : group.getPoolKey());
        builder.header().setExtraHeader("X-Eprivo-SentMessage", isSentFolderMessage ? "1" : "0");
        builder.header().setExtraHeader("X-Eprivo-Carrier-ID", toCarrierRole);
        // Has-Sms is "1" only when the message records that a personal note was added.
        builder.header().setExtraHeader("X-Eprivo-Has-Sms", mEprivoSMTPMessage.isDidAddPersonalNote() ? "1" : "0");
        UserAccount userAccount = mUserManager.getUserData().getUserAccount(currentCarrierSettings.getCarrierId());

        if (!TextUtils.isEmpty(mEprivoSMTPMessage.getActivityCircleId())) {
            builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Id", mEprivoSMTPMessage.getActivityCircleId());
            ActivityCircle activityCircle = mEprivoMessageStoreManager.getActivityCircle(getRealmInstance(), mEprivoSMTPMessage.getActivityCircleId());

            if (activityCircle != null) {
                ActivityCircle.Metadata metadata = new ActivityCircle.Metadata(activityCircle, mBuildVersion, true);
                String json = metadata.toJSON();
                builder.header().setExtraHeader("X-Eprivo-ActivityCircle-Metadata", StringUtils.toBase64(json));
            }

        }

        if (!TextUtils.isEmpty(mEprivoSMTPMessage.getPrivacyCircleId())) {
            builder.header().setExtraHeader("X-Eprivo-PrivacySphere-Id", mEprivoSMTPMessage.getPrivacyCircleId());
        }

        if (!mIsSenderRecipientToo) {
            builder.header().setExtraHeader("X-Eprivo-ASPD", "1");
        }

        if (isSentFolderMessage) {
            if (mCarrierManager.isVirtual(userAccount)) {
                builder.header().setExtraHeader("X-Eprivo-VPE", userAccount.getCarrierA());
            }

            builder.header().setExtraHeader("X-Eprivo-Sent-Platform", StringUtils.toBase64("Android"));

            String specialFeatures = mEprivoSMTPMessage.getSpecialFeaturesJson();
            // When the message has no special-features JSON, an explicit no-features JSON is
            // encoded instead, so sent copies always carry the header.
            if (TextUtils.isEmpty(specialFeatures)) {
                specialFeatures = MessagePrivacyFeatures.noFeatures().toJson();
            }

            builder.header().setExtraHeader("X-Eprivo-SpecialFeatures", ExtraHeaderUtils.base64Encode(specialFeatures));
            builder.header().setExtraHeader("X-Eprivo-Message-Format", mEprivoSMTPMessage.getFormat());

            if (mNonEprivoLinkParameters != null) {
                builder.header().setExtraHeader("X-Eprivo-Wac", "1");
                String raw2 = mNonEprivoLinkParameters.getMaskedJson(mCognitoHelper.getAWSCredentialsProvider().getIdentityId());
                String encoded2 = StringUtils.toBase64(raw2);
                builder.header().setExtraHeader("X-Eprivo-Web-Object-Path", encoded2);
            }

            if (mEprivoSMTPMessage.isSendModeNotPrivate()) {
                builder.header().setExtraHeader("X-Eprivo-Sent-Plain", "1");
            }

        }

        // Roles that Carrier treats as primary read from spool A, and others from spool B; the
        // file name is the group's file for that role. The attachment is named from the object ID
        // with dots turned into hyphens and the fragment ID, for example "message-o-1-1-2.eprivo".
        byte[] fileData = FileUtils.getByteDataFromFileFullPath(
                (Carrier.isPrimaryCarrier(toCarrierRole) ? mSpoolDirA : mSpoolDirB) + "/" + group.getFileName(toCarrierRole));
        builder.setAttachments(MessageBuildUtils.getWrapperDataAttachment(
                String.format("message-%s-%s%s", mEprivoSMTPMessage.getObjectId().replaceAll("\\.", "-"), fragmentID, ".eprivo"),
                fileData
        ));

        // The local contacts-metadata header is stripped before serializing, so it never goes out
        // inside the fragment wrapper.
        removeLocalExtraHeaders(builder.header());

        return MailCoreUtils.messageBuilderToEprivoFormat(builder);
    }

    /**
     * Does nothing for a null header.
     */
    private void removeLocalExtraHeaders(MessageHeader header) {
        if (header != null) {
            header.removeExtraHeader("X-Eprivo-Local-Contacts-Metadata");
        }
    }

    /**
     * Groups A, B and NO_PHYSICAL_SEPARATION are always encrypted, while PERSONAL_NOTE and
     * NOT_PRIVATE never are. The sent-folder group follows privatizeRegularSentEmails.
     */
    private boolean requiresEncryption(EprivoMessageGroup group) {
        switch (group.getGroupType()) {
            case SENT_FOLDER:
                return privatizeRegularSentEmails();
            case PERSONAL_NOTE:
            case NOT_PRIVATE:
                return false;
        }

        return true;
    }

    /**
     * Must be set before buildMessageParts. When it is true, prepareMessageGroups returns only the
     * sent-folder group.
     */
    public void setGenerateOnlySentVersion(boolean mGenerateOnlySentVersion) {
        this.mGenerateOnlySentVersion = mGenerateOnlySentVersion;
    }

    public boolean isGenerateOnlySentVersion() {
        return mGenerateOnlySentVersion;
    }

    /**
     * Part kinds chosen in buildMessageParts. NOT_PRIVATE is built from the plain spool copy, and
     * the other kinds are built as wrapped fragment messages.
     */
    private enum MessagePartType {
        REGULAR_PRIVATE,
        NOT_PRIVATE,
        INVITATION,
        PERSONAL_NOTE,
        INVITATION_PASSWORD_BASED_ENCRYPTION
    }

}
