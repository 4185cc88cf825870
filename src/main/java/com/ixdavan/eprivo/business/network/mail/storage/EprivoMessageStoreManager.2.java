package com.ixdavan.eprivo.business.network.mail.storage;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.services.s3.model.ObjectMetadata;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.database.RealmManager;
import com.ixdavan.eprivo.business.network.aws.service.cognito.CognitoHelper;
import com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters;
import com.ixdavan.eprivo.business.network.aws.service.s3.VirtualAddressManager;
import com.ixdavan.eprivo.business.network.error.EprivoErrorLogsManager;
import com.ixdavan.eprivo.business.network.mail.utils.ExtraHeaderUtils;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.user.contact.EprivoContactManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.S3Object;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendFormat;
import com.ixdavan.eprivo.model.s3.MessageMetadata;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.TimeUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.zalvafen.MessageHeader;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Persists mail metadata from S3 objects and IMAP headers into Realm. Every public write method
 * opens a transaction only when none is active and commits only the one it opened.
 */
public class EprivoMessageStoreManager extends RealmManager {

    private static final String TAG;

    @Inject
    Context mContext;
    @Inject
    EprivoErrorLogsManager mEprivoErrorLogsManager;
    @Inject
    CognitoHelper mCognitoHelper;
    @Inject
    EprivoContactManager mEprivoContactManager;
    @Inject
    VirtualAddressManager mVirtualAddressManager;
    @Inject
    UserManager mUserManager;

    /**
     * Creates or updates the stored message described by the given S3 object metadata.
     *
     * @return the created or updated message, or null when the metadata holds no eml header
     */
    public EprivoMessage insertOrUpdateWithMessages(Realm realm, String email, String vFolder, String s3Bucket,
                                                    String s3Key, ObjectMetadata metaData,
                                                    final boolean isSentMessage, final String objectIdToUpdate) {
        Timber.d("insertOrUpdateWithMessages() called with: " + System.lineSeparator() +
                "    realm = [" + realm + "]" + System.lineSeparator() +
                "    carrierId = [" + email + "]" + System.lineSeparator() +
                "    folder = [" + vFolder + "]" + System.lineSeparator() +
                "    bucket = [" + s3Bucket + "]" + System.lineSeparator() +
                "    key = [" + s3Key + "]" + System.lineSeparator() +
                "    metadata = [" + metaData + "]" + System.lineSeparator() +
                "    isSentMessage = [" + isSentMessage + "]" + System.lineSeparator() +
                "    objectIdToUpdate = [" + objectIdToUpdate + "]");

        EprivoMessage result = null;
        // This is true only when this call opened the transaction. The commit further down depends
        // on it, so a caller's outer transaction is never committed from here.
        boolean externalTransaction = beginTransaction(realm);
        String subject = EprivoMessageUtils.cleanSubjectFromTags(mContext, metaData.getUserMetaDataOf("subject"));
        String kid = metaData.getUserMetaDataOf("kid");

        // When the eml-header metadata is missing or unparsable, nothing is written and null is
        // returned. A transaction opened here is still committed.
        MessageMetadata.Header headerMeta = MessageMetadata.fromJSON(metaData.getUserMetaDataOf("eml-header"));
        if (headerMeta != null) {
            long version = headerMeta.getVersion();
            String timeStamp = String.valueOf(version);
            // An empty fid is stored as null, so the later checks treat a missing and an empty
            // fragment id the same way.
            String fid = (TextUtils.isEmpty(headerMeta.getFid())) ? null : headerMeta.getFid();

            // Without a stored token, a token is derived from the Message-ID and the version. That
            // keeps repeated imports of the same non-Eprivo mail pointing at one record.
            String messageIdToken =
                    !TextUtils.isEmpty(headerMeta.getMessageIdToken()) ?
                            headerMeta.getMessageIdToken() :
                            EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(headerMeta.getMessageId(), version);

            EprivoMessage message = null;
            String newObjectId = null;

            // With an empty email no matching is attempted, so a new object id is always
            // generated.
            if (!TextUtils.isEmpty(email)) {
                if (!TextUtils.isEmpty(objectIdToUpdate)) {
                    newObjectId = objectIdToUpdate;
                } else {
                    // first look for a message stored under the same key,
                    // then for messages with the same messageIdToken
                    List<? extends EprivoMessage> messagesWithKey =
                            getAllVAMessageWithKey(realm, s3Key);
                    if (!CollectionUtils.isEmpty(messagesWithKey)) {
                        // The first message with the same S3 key wins. Any further matches are
                        // only logged and are left untouched.
                        newObjectId = messagesWithKey.get(0).getObjectId();
                        if (messagesWithKey.size() > 1) {
                            Timber.e("More than one match found for key : " + s3Key);
                            for (EprivoMessage eprivoMessage : messagesWithKey) {
                                Timber.e("    Math: " + eprivoMessage);
                            }
                        }
                    }
                    if (TextUtils.isEmpty(newObjectId)) {
                        RealmResults<? extends EprivoMessage> messages =
                                getAllMessagesWithToken(realm, messageIdToken, !isSentMessage);

                        for (EprivoMessage mes : messages) {
                            // A stored message without a version counts as the same timestamp.
                            // Otherwise the version must equal this header's version as a string.
                            boolean sameTS = TextUtils.isEmpty(mes.getVersion()) || (timeStamp != null && timeStamp.equals(mes.getVersion()));
                            if (mes.isFragmented()) {
                                // A fid of "1-1" means an unfragmented message. "2-2" selects
                                // carrier role B, and any other non-empty fid selects role A.
                                if (!TextUtils.isEmpty(fid) && !"1-1".equals(fid) && mes.isFragmented()) {
                                    String carrierRole = "A";
                                    if ("2-2".equals(fid)) {
                                        carrierRole = "B";
                                    }

                                    // Only the first matching fragment sets the id. Later
                                    // candidates in the loop are ignored.
                                    if (TextUtils.isEmpty(newObjectId)) {
                                        boolean firstTimeAddingA = TextUtils.isEmpty(mes.getFragmentCarrierId(carrierRole));
                                        boolean isSameEmail = email.equals(mes.getFragmentCarrierId(carrierRole));
                                        // The same private fragment on the assistant side with an
                                        // identical timestamp is accepted again, even from another
                                        // email.
                                        boolean isPrivateMessageReceivedTwice = sameTS && Carrier.isAssistantCarrier(carrierRole);
                                        if (firstTimeAddingA || isSameEmail || isPrivateMessageReceivedTwice) {
                                            // a missing carrier on either side is accepted without checking the account combination
                                            String carrierAId = !Carrier.isPrimaryCarrier(carrierRole) ? mes.getFragmentACarrierId() : email;
                                            String carrierBId = !Carrier.isAssistantCarrier(carrierRole) ? mes.getFragmentBCarrierId() : email;
                                            // The account combination is checked only when both
                                            // carrier ids are known.
                                            if (TextUtils.isEmpty(carrierAId) || TextUtils.isEmpty(carrierBId) || mUserManager.isAccountCombinationValid(carrierAId, carrierBId)) {
                                                Timber.d(String.format("      MATCH: Privatized Fragment %s version of an EPRIVO message found: %s matching %s with %s", carrierRole, mes.getObjectId(), carrierAId, carrierBId));
                                                newObjectId = mes.getObjectId();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A non-fragmented message matches only when its carrier A is this
                                // email. Its direction must also agree: IMAP for received mail,
                                // SMTP for sent mail.
                                if (TextUtils.isEmpty(newObjectId) && (TextUtils.isEmpty(fid) || "1-1".equals(fid)) && email.equals(mes.getFragmentACarrierId())) {
                                    if ((EprivoMessageUtils.isIMAP(mes) && !isSentMessage) || (EprivoMessageUtils.isSMTP(mes) && isSentMessage)) {
                                        Timber.d("      MATCH: Non private version found: " + mes.getObjectId());

                                        newObjectId = mes.getObjectId();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(newObjectId)) {
                newObjectId = EprivoMessageUtils.generateObjectId();
            }

            if (!isSentMessage) {
                message = getIMAPMessage(realm, newObjectId);

                IIMAPMessage imapMessage = (IIMAPMessage) message;
                if (imapMessage == null) {
                    imapMessage = realm.copyToRealm(
                            new EprivoIMAPMessage(newObjectId, subject)
                    );
                    message = imapMessage;

                    if (!TextUtils.isEmpty(messageIdToken)) {
                        imapMessage.setMessageIdToken(messageIdToken);
                    }

                    // The header version is used as epoch milliseconds for the received date. The
                    // send date on the SMTP branch uses it the same way.
                    imapMessage.setReceivedDate(new Date(version));

                    Timber.tag(TAG + " " + RegexUtils.emailToHiddenForm(email)).d("IMAPMessage " + newObjectId + " is created");
                }

                // An existing sender is replaced unless the new sender is confidential. An empty
                // sender is always filled.
                if (TextUtils.isEmpty(imapMessage.getSenderCarrierA()) || !EprivoMessageUtils.isSenderConfidential(headerMeta.getFrom())) {
                    imapMessage.setSenderCarrierA(headerMeta.getFrom());
                }

                imapMessage.setOriginalCarrier(email);
                // Flags are recomputed from zero on every call. Any flags already on the message
                // are not carried into the changeset.
                int previousMessageFlags = 0;
                imapMessage.setMessageFlags(mVirtualAddressManager.applyChangesetOn(version, previousMessageFlags, messageIdToken));
            } else {
                // A potential parent is looked up first. The plain SMTP lookup by id is only the
                // fallback.
                ISMTPMessage smtpMessage = (ISMTPMessage) searchForPotentialParent(realm, newObjectId, false);
                message = smtpMessage;

                if (message == null) {
                    smtpMessage = getSMTPMessage(realm, newObjectId);
                    message = smtpMessage;
                }

                if (smtpMessage == null) {
                    EprivoSMTPMessage eprivoSMTPMessage = new EprivoSMTPMessage(newObjectId, subject);
                    if (!TextUtils.isEmpty(timeStamp)) {
                        eprivoSMTPMessage.setVersion(timeStamp);
                    }

                    if (!TextUtils.isEmpty(messageIdToken)) {
                        eprivoSMTPMessage.setMessageIdToken(messageIdToken);
                    }

                    eprivoSMTPMessage.setSendDate(new Date(version));
                    smtpMessage = realm.copyToRealm(eprivoSMTPMessage);
                    message = smtpMessage;

                    Timber.tag(TAG + " " + RegexUtils.emailToHiddenForm(email)).d("SMTPMessage " + newObjectId + " is created");
                }
                // The version is overwritten on every call, including for a message that already
                // existed.
                smtpMessage.setVersion(timeStamp);
            }

            // Every .pkenc key gets the PKI scheme. The next check then further divides these
            // keys.
            if (s3Key.endsWith(".pkenc")) {
                message.setPrivacyScheme(EprivoPrivacyScheme.PKIRSAES.getSchemeName());
            }

            // keys ending in eml.pkenc but not in eprivo.eml.pkenc are stored as trusted non-Eprivo messages
            if (!s3Key.endsWith("eprivo.eml.pkenc") && s3Key.endsWith("eml.pkenc")) {
                message.setNonEprivo(true);
                message.setStatus(IMAPStatus.TRUST_VERIFIED.getName());
            }

            S3Object s3Object = message.getS3Object();
            // The S3 object is created once and then reused. Its random UUID is only its own Realm
            // id.
            if (s3Object == null) {
                S3Object s3Obj = new S3Object();
                s3Obj.setObjectId(UUID.randomUUID().toString());
                s3Object = realm.copyToRealm(s3Obj);
            }

            // set entity
            s3Object.setFolder(vFolder);
            s3Object.setEmailAddress(email);
            s3Object.setHeaderJSON(EprivoUtils.getGson().toJson(headerMeta));

            // When the message moves to a different key, the cached fragment A path is cleared so
            // the content is fetched again from the new key.
            if (!TextUtils.isEmpty(s3Object.getS3Key()) && !s3Object.getS3Key().equals(s3Key)) {
                Timber.d("      Keys don't match for message: " + message.getObjectId() + " so we have to remove the content");
                message.setFragmentAPath(null);
            }

            s3Object.setS3Key(s3Key);
            s3Object.setS3Bucket(s3Bucket);
            s3Object.setEncryptionKey(kid);
            s3Object.setLastModified(new Date());

            message.setS3Object(s3Object);
            message.setSubject(subject);

            // Carrier A is always set to this email and folder, whichever fragment role matched
            // above.
            message.setFragmentACarrierId(email);
            message.setFragmentACarrierFolder(vFolder);

            result = message;
        }

        if (externalTransaction) {
            commitTransaction(realm);
        }
        return result;
    }

    /**
     * A null or empty subject becomes "". If tag cleaning fails, the uncleaned subject is
     * returned, and the failure is logged remotely only in dev mode.
     */
    private String fetchSubject(String email, MessageHeader header) {
        String subject = (!TextUtils.isEmpty(header.subject())) ? header.subject() : "";

        try {
            subject = EprivoMessageUtils.cleanSubjectFromTags(mContext, subject);
        } catch (Exception e) {
            e.printStackTrace();
            if (EprivoApplication.isDevModeEnabled()) {
                mEprivoErrorLogsManager.log("ERROR", "Carrier " + email + ": " + "store message header (subject) for message " + header, e.toString());
            }
        }

        return subject;
    }

    private ISMTPMessage updateSMTPMessage(String email, Realm realm, String vFolder, MessageHeader header, ISMTPMessage parentMessage, long uidHeader) {
        String carrierRole = parentMessage.getCarrierRole(email);
        // All three values at their sentinels (null, null, -1) mark a call with no mailbox
        // context. Such a call is never skipped and is never treated as non-private.
        boolean emptyCall = email == null && vFolder == null && uidHeader == -1;
        // An update is skipped when the same folder already holds a newer uid. For example, a
        // stored uid of -12 against an incoming 10 is skipped because the absolute value is used.
        // Virtual addresses are never skipped.
        boolean uidHeaderObsolete = !EprivoMessageUtils.isVirtualAddress(email) && !emptyCall &&
                !TextUtils.isEmpty(vFolder) && vFolder.equals(parentMessage.getFragmentCarrierFolder(carrierRole)) &&
                (Math.abs(parentMessage.getFragmentUid(carrierRole)) > uidHeader);

        if (!uidHeaderObsolete) {
            Timber.d("updateSMTPMessage: folderName" + vFolder + " message: " + parentMessage.getObjectId());
            boolean externalTransaction = beginTransaction(realm);

            // The token header replaces the stored token after trimming.
            if (EprivoMessageUtils.hasHeaderSetForAny("X-Eprivo-Token", header)) {
                String deletionToken = header.extraHeaderValueForName("X-Eprivo-Token");
                parentMessage.setMessageIdToken(deletionToken.trim());
            }

            // Headers that fail Eprivo validation take the non-private path, which resets
            // fragmentation and fills side A only.
            if (!emptyCall && !EprivoMessageUtils.isValidEprivoMessage(header, true, true)) {
                // A message still being processed keeps its status. The same rule applies on the
                // sent path below.
                if (!parentMessage.isProcessing()) {
                    parentMessage.setStatus(SMTPStatus.NON_PRIVATE_SENT.getName());
                }
                parentMessage.setNonEprivo(true);

                if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Message-Format")) {
                    parentMessage.setFormat(header.extraHeaderValueForName("X-Eprivo-Message-Format"));
                } else {
                    parentMessage.setFormat(SendFormat.TEXT.getFormat());
                }

                parentMessage.setFragmented(false);

                // for an non privatized message public side goes to A
                parentMessage.setFragmentACarrierId(email);
                parentMessage.setFragmentAUID(uidHeader);
                parentMessage.setFragmentACarrierFolder(vFolder);
                // Thread id precedence: the explicit header first, then the first References
                // entry, then the message's own token. The value is Base64 encoded except when it
                // comes from the header.
                String threadId = EprivoMessageUtils.getExtraHeader(header, "X-Eprivo-Thread-Id");
                if (!TextUtils.isEmpty(threadId)) {
                    parentMessage.setThreadId(threadId);
                } else {
                    try {
                        List<String> refs = header.references();
                        if (refs != null && refs.size() > 0) {
                            // References containing this marker are already tokens and are used as
                            // they are. Others are turned into a token with the header timestamp
                            // first.
                            String headerMIDPrivatizedSymbol = "@masked.vendor.example";
                            String originalMessageIdToken = refs.get(0).trim();
                            if (!originalMessageIdToken.contains(headerMIDPrivatizedSymbol)) {
                                long extractedVersion = EprivoMessageUtils.getTSFromHeader(header);
                                originalMessageIdToken =
                                        EprivoMessageUtils.generateNonEprivoMessageIdentifierToken(originalMessageIdToken, extractedVersion);
                            }
                            threadId = StringUtils.toBase64(originalMessageIdToken);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The thread id is written again here in trimmed form. This overrides the
                // untrimmed header value set just above.
                parentMessage.setThreadId(ExtraHeaderUtils.getTrimString(
                        TextUtils.isEmpty(threadId) ? StringUtils.toBase64(parentMessage.getMessageIdToken()) : threadId)
                );
            } else {
                parentMessage.setNonEprivo(false);

                // Link parameters are built only once. Existing ones are kept on later syncs.
                if (EprivoMessageUtils.isHeaderSetToOne(header, "X-Eprivo-Wac") && TextUtils.isEmpty(parentMessage.getNonEprivoLinkParams())) {
                    NonEprivoLinkParameters nonEprivoLinkParameters = new NonEprivoLinkParameters();

                    try {
                        if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Web-Object-Path")) {
                            String path = header.extraHeaderValueForName("X-Eprivo-Web-Object-Path");
                            NonEprivoLinkParameters keyEncoded = NonEprivoLinkParameters.fromJSON(StringUtils.fromBase64(path));
                            // When parsing yields null, the default empty parameters are kept.
                            nonEprivoLinkParameters = keyEncoded != null ? keyEncoded : nonEprivoLinkParameters;
                            // replace the [cid] placeholder with the current AWS Cognito identity ID
                            nonEprivoLinkParameters.setS3ObjectFullPath(nonEprivoLinkParameters.getS3ObjectFullPath().replace("[cid]", mCognitoHelper.getAWSCredentialsProvider().getIdentityId()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parentMessage.setNonEprivoLinkParams(nonEprivoLinkParameters.toJSON());
                }

                if (EprivoMessageUtils.isHeaderSet(header, "X-Eprivo-Message-Format")) {
                    parentMessage.setFormat(header.extraHeaderValueForName("X-Eprivo-Message-Format"));
                } else {
                    parentMessage.setFormat(SendFormat.TEXT.getFormat());
                }

                // Without a fid header the message counts as "1-1". An unknown fid leaves every
                // fragment field unchanged.
                String fid = "1-1";
                String fidHeader = header.extraHeaderValueForName("X-Eprivo-Fid");
                if (!TextUtils.isEmpty(fidHeader)) {
                    fid = fidHeader.trim();
                }

                switch (fid) {
                    case "1-1":
                    case "1-2":
                        // "1-2" is the fragmented A side and "1-1" is the unfragmented case. Both
                        // write side A.
                        parentMessage.setFragmented(!fid.equals("1-1"));
                        parentMessage.setFragmentACarrierId(email);
                        parentMessage.setFragmentAUID(uidHeader);
                        parentMessage.setFragmentACarrierFolder(vFolder);
                        break;
                    case "2-2":
                        parentMessage.setFragmented(true);
                        parentMessage.setFragmentBCarrierId(email);
                        parentMessage.setFragmentBUID(uidHeader);
                        parentMessage.setFragmentBCarrierFolder(vFolder);
                        break;
                    default:
                        break;
                }

                if (EprivoMessageUtils.isHeaderSetToOne(header, "X-Eprivo-Recalled")) {
                    try {
                        // The status is set before the date parse. A malformed X-Recalled-Since
                        // therefore still leaves the message recalled, just without a recall date.
                        parentMessage.setStatus(SMTPStatus.RECALLED.toString());
                        parentMessage.setNotes(""); // makes sure to remove any notes

                        // Any email that is not carrier A invalidates fragment B.
                        if (parentMessage.isCarrierA(email)) {
                            parentMessage.setFragmentAValid(false);
                        } else {
                            parentMessage.setFragmentBValid(false);
                        }

                        String recalledSinceHeader = header.extraHeaderValueForName("X-Recalled-Since");
                        if (!TextUtils.isEmpty(recalledSinceHeader)) {
                            // The header is read as epoch milliseconds.
                            Date recalledSince = new Date(Long.parseLong(recalledSinceHeader));
                            parentMessage.setRecalledSince(recalledSince);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!parentMessage.isProcessing()) {
                        parentMessage.setStatus(SMTPStatus.SENT.toString());
                    }
                    parentMessage.setNonEprivo(false);
                }
            }
            // Recipients are always replaced here, but only on the role that this email holds.
            updateEprivoMessageRecipientsFromHeader(parentMessage.getCarrierRole(email), realm, header, parentMessage, true);
            // The date is chosen by TimeUtils.selectDate from the stored value and the header
            // value, so a later header does not simply overwrite it.
            parentMessage.setSendDate(TimeUtils.selectDate(parentMessage.getSendDate(), EprivoMessageUtils.getDateFromHeader(header), false));

            parentMessage.setModifiedAt(new Date());

            // The client Message-ID is stored on the side this email occupies. Every non-A email
            // goes to side B.
            if (parentMessage.isCarrierA(email)) {
                parentMessage.setClientMessageIDA(header.messageID());
            } else {
                parentMessage.setClientMessageIDB(header.messageID());
            }

            // Only the first In-Reply-To entry is kept.
            if (!CollectionUtils.isEmpty(header.inReplyTo())) {
                parentMessage.setInResponseToMessageID(header.inReplyTo().get(0));
            }
            if (externalTransaction) {
                commitTransaction(realm);
            }
        } else {
            Timber.d("updateEprivoIMAPMessage skipped called with an older uid" + parentMessage + "\n" +
                    "     recent UID" + parentMessage.getFragmentUid(parentMessage.getCarrierRole(email)) + "\n" +
                    "     update UID" + uidHeader
            );
        }
        return parentMessage;
    }

    /**
     * Only position "A" fills recipients, and only fields that are still empty. Other positions
     * change nothing. Errors are swallowed so that the commit still runs.
     */
    public void updateEprivoIMAPMessageRecipientsFromHeader(String position, Realm realm, MessageHeader header, IIMAPMessage apiMessage) {
        boolean externalTransaction = beginTransaction(realm);

        try {
            if (header.to() != null && "A".equals(position) && TextUtils.isEmpty(apiMessage.getTo())) {
                apiMessage.setTo(EprivoMessageUtils.addressesToJSON(header.to()));
            }

            if (header.cc() != null && "A".equals(position) && TextUtils.isEmpty(apiMessage.getCc())) {
                apiMessage.setCc(EprivoMessageUtils.addressesToJSON(header.cc()));
            }

            if (header.replyTo() != null && "A".equals(position) && TextUtils.isEmpty(apiMessage.getReplyTo())) {
                apiMessage.setReplyTo(EprivoMessageUtils.addressesToJSON(header.replyTo()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (externalTransaction) {
            commitTransaction(realm);
        }
    }

    /**
     * Position "A" always rebuilds recipients. Other positions only fill empty lists unless
     * replaceExisting is set. Bcc is handled only for SMTP messages.
     */
    public void updateEprivoMessageRecipientsFromHeader(String position, Realm realm, MessageHeader header, EprivoMessage apiMessage, boolean replaceExisting) {
        boolean externalTransaction = beginTransaction(realm);

        try {
            Date sendDate = EprivoMessageUtils.getDateFromHeader(header);
            // Contacts are built even when the list is later left unchanged. The contact lookup
            // therefore runs for every non-null address field that passes this check.
            if (header.to() != null && ("A".equals(position) || CollectionUtils.isEmpty(apiMessage.getToRecipients()))) {
                RealmList<EprivoContactEntry> contacts = mEprivoContactManager.getContactsFromAddress(realm, position, header.to(), sendDate, Carrier.isAssistantCarrier(position), sendDate.getTime());
                if (replaceExisting || CollectionUtils.isEmpty(apiMessage.getToRecipients())) {
                    apiMessage.setToRecipients(contacts);
                }
            }

            if (header.cc() != null && ("A".equals(position) || CollectionUtils.isEmpty(apiMessage.getCcRecipients()))) {
                RealmList<EprivoContactEntry> contacts = mEprivoContactManager.getContactsFromAddress(realm, position, header.cc(), sendDate, Carrier.isAssistantCarrier(position), sendDate.getTime());
                if (replaceExisting || CollectionUtils.isEmpty(apiMessage.getCcRecipients())) {
                    apiMessage.setCcRecipients(contacts);
                }
            }

            if (EprivoMessageUtils.isSMTP(apiMessage) && header.bcc() != null && ("A".equals(position) || CollectionUtils.isEmpty(apiMessage.getBccRecipients()))) {
                RealmList<EprivoContactEntry> contacts = mEprivoContactManager.getContactsFromAddress(realm, position, header.bcc(), sendDate, Carrier.isAssistantCarrier(position), sendDate.getTime());
                if (replaceExisting || CollectionUtils.isEmpty(apiMessage.getBccRecipients())) {
                    apiMessage.setBccRecipients(contacts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (externalTransaction) {
            commitTransaction(realm);
        }
    }
}
