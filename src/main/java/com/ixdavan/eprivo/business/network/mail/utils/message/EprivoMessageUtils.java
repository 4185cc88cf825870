/*
 * Static helpers that classify, validate, describe and build Eprivo mail messages, working on the
 * app's message models and on mailcore headers and parsers. Object IDs carry state as suffixes:
 * "-E" for expired, "-C" for privatized, and "_v_" for a version. Callers mark, test and strip
 * these suffixes through the methods here. Header predicates such as isHeaderSet, isHeaderSetToOne
 * and hasHeaderSetForAny sit under the validity checks, the ID decoration and the header joins.
 * buildMailCoreMessage combines the conversation-history, recipient-address and signature helpers
 * into an outgoing MessageBuilder. The class holds no mutable state beyond the shared SecureRandom
 * used for token generation.
 */
package com.ixdavan.eprivo.business.network.mail.utils.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.aws.service.model.UserAccount;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessageGroup;
import com.ixdavan.eprivo.business.network.mail.send.EprivoMessagePart;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.MessageBuildUtils;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage_Archive;
import com.ixdavan.eprivo.model.eprivo.IIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.ISMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageSendOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.EprivoPrivacyScheme;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.message.enums.SendMode;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.ixdavan.eprivo.utils.ui.EToast;
import com.ixdavan.eprivoserviceslibrary.MessageProcessor;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.common.util.IOUtils;
import com.libmailcore.AbstractMessage;
import com.libmailcore.AbstractPart;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.IMAPMessage;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageHeader;
import com.libmailcore.MessageParser;

import io.realm.RealmList;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import timber.log.Timber;

/**
 * Misc helper methods for EprivoMessage
 */
public class EprivoMessageUtils {

    private static final String TAG = "EprivoMessageUtils";

    public static final boolean LOG = false;

    /**
     * Matches an object ID. A token of 10–15 digits, 1–3 digits and 1–5 digits is joined by dots,
     * then optional "_v_" with 14 digits, "_g_" with letters, "_c_" and "_f_" parts follow. The
     * client-ID group is lazy and needs a following "_f_" through its lookahead, so without a
     * folder part the "_c_" text is not captured as a client ID. Example:
     * "1234567890123.45.678_g_abc_c_xy_f_INBOX" fills the token, group, client ID and folder
     * groups.
     */
    public static final String MESSAGE_OBJECT_ID_PATTERN =
            "([0-9]){10,15}\\.([0-9]{1,3})\\.([0-9]{1,5})" + //MessageIdToken
                    "(_v_[0-9]{14})?" + //Version optional
                    "(_g_[a-zA-Z]+)?" + //Group
                    "(_c_(.+?(?=_f_)))?" + //Client ID
                    "(_f_.*)?"; //Folder


    public static final String VERSION_PREFIX = "_v_";

    /**
     * One SecureRandom shared by every call to generateMessageIdentifierToken, rather than a new
     * generator per token.
     */
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();


    /**
     * Object IDs for new messages are random UUIDs, independent of the message-ID token format in
     * MESSAGE_OBJECT_ID_PATTERN.
     */
    public static String generateObjectId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the base object ID by removing the expired and privatized markers, then any "_v_"
     * followed by digits. Example: "1234567890123.4.56_v_12345678901234-C" becomes
     * "1234567890123.4.56". Null or empty input gives "".
     */
    public static String cleanupObjectId(String objectId) {
        if (!TextUtils.isEmpty(objectId)) {
            String cleanId = objectId.replace("-E", "").replace("-C", "");
            if(cleanId.contains(VERSION_PREFIX)){
                cleanId = cleanId.replaceAll(VERSION_PREFIX + "([0-9])*", "");
            }
            return cleanId;
        }
        return "";
    }

    /**
     * Like cleanupObjectId but keeps the version suffix, so only "-E" and "-C" are removed; null
     * or empty gives "".
     */
    public static String cleanupObjectIdFromPrivatizedAnExpired(String objectId) {
        if (!TextUtils.isEmpty(objectId)) {
            return objectId.replace("-E", "").replace("-C", "");
        }
        return "";
    }

    /**
     * Archive subclasses count as IMAP here, so callers that cast to IIMAPMessage after this check
     * must accept both concrete types.
     */
    public static boolean isIMAP(EprivoMessage message) {
        return message instanceof EprivoIMAPMessage || message instanceof EprivoIMAPMessage_Archive;
    }

    public static boolean isArchive(EprivoMessage message) {
        return message instanceof EprivoIMAPMessage_Archive || message instanceof EprivoSMTPMessage_Archive;
    }

    public static boolean isSMTP(EprivoMessage message) {
        return message instanceof EprivoSMTPMessage || message instanceof EprivoSMTPMessage_Archive;
    }

    public static <T extends EprivoMessage> boolean isIMAP(Class<T> className) {
        return className == EprivoIMAPMessage.class || className == EprivoIMAPMessage_Archive.class;
    }

    /**
     * Both marker checks use String.contains, so a null objectId throws instead of returning
     * false.
     */
    public static boolean isMessagePrivatizedOrExpired(String objectId) {
        return isMessageExpired(objectId) || isMessagePrivatized(objectId);
    }

    public static boolean isMessagePrivatized(String objectId) {
        return objectId.contains("-C");
    }

    public static boolean isMessageExpired(String objectId) {
        return objectId.contains("-E");
    }

    /**
     * Appends "-C" only once, so repeated calls do not stack markers. markObjectIdExpired follows
     * the same pattern for "-E".
     */
    public static String markObjectIdPrivatized(String objectId) {
        if (!isMessagePrivatized(objectId))
            objectId += "-C";
        return objectId;
    }

    public static String markObjectIdExpired(String objectId) {
        if (!isMessageExpired(objectId))
            objectId += "-E";
        return objectId;
    }

    /**
     * Adds state suffixes to an undecorated ID from the message's X-Eprivo headers, and only when
     * an X-Eprivo-Token header is present. IDs that already carry "-E" or "-C" are returned as
     * they are. When both the expired and the metadata-index headers are set, the expiry check
     * runs first, so "-E" wins and "-C" is not added.
     */
    public static String decorateObjectId(MessageHeader header, String objectId) {
        if (!isMessagePrivatizedOrExpired(objectId)) {
            String token = header.extraHeaderValueForName("X-Eprivo-Token");

            if (!TextUtils.isEmpty(token)) {
                String rawVersion = header.extraHeaderValueForName("X-Eprivo-MV");

                if (!objectId.contains(VERSION_PREFIX) && !TextUtils.isEmpty(rawVersion) &&
                        !hasHeaderSet("X-Eprivo-VPE")) {
                    objectId += VERSION_PREFIX + rawVersion;
                }
                //Check if expired
                if (!TextUtils.isEmpty(header.extraHeaderValueForName("X-Eprivo-Expired"))) {
                    objectId += "-E";
                } else if (!TextUtils.isEmpty(header.extraHeaderValueForName("X-Eprivo-Metadata-Index"))) {
                    objectId += "-C";
                }
            }
        }
        return objectId;
    }

    public static String extractMessageIdTokenFromMessageId(String messageId) {
        String token = null;
        if (!TextUtils.isEmpty(messageId) && messageId.contains("@vendor.example")) {
            //Group messages: the token is followed by "-<group type>-"
            if (!messageId.contains("-SENT@vendor.example")) {
                for (EprivoMessageGroup.GroupType groupType : EprivoMessageGroup.GroupType.values()) {
                    String delim = "-" + groupType.getType() + "-";
                    if (messageId.contains(delim)) {
                        String[] parts = messageId.split(delim);
                        if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                            token = parts[0].replace("-", ".");
                            return token;
                        }
                    }
                }
            }
            //Check the fixed multi-part delimiters

            String[] sentMultiDelim = {
                    "-1-1",
                    "-1-2",
                    "-2-2"
            };

            // The fixed delimiters are checked in array order, and the first one contained in the
            // ID is used even if a later one would also match.
            for (String delim : sentMultiDelim) {
                if (messageId.contains(delim)) {
                    String[] parts = messageId.split(delim);
                    if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                        token = parts[0].replace("-", ".");
                        return token;
                    }
                }
            }

        }
        return token;
    }

    /**
     * Builds "millis.a.b" with a in 1..998 and b in 1..98734, because nextInt(n) returns 0..n-1
     * and 1 is added. Example: millis 1234567890123, a=45, b=678 gives "1234567890123.45.678",
     * which has the digit counts MESSAGE_OBJECT_ID_PATTERN expects.
     */
    public static String generateMessageIdentifierToken() {
        return Long.valueOf(System.currentTimeMillis()).toString() + "." + (TOKEN_RANDOM.nextInt(998) + 1) + "." + (TOKEN_RANDOM.nextInt(98734) + 1);
    }

    /**
     * Gives a deterministic token for a message from outside Eprivo by hashing its Message-ID,
     * without angle brackets, plus the send timestamp. The same message then maps to the same
     * token on every sync. If SHA-256 is unavailable, a random token is returned instead, and that
     * one is not repeatable.
     */
    public static String generateNonEprivoMessageIdentifierToken(String messageId, long sendDate) {
        try {
            String toBeHashed = messageId + sendDate;
            toBeHashed = cleanMessageId(toBeHashed);
            return StringUtils.sha256(toBeHashed);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generateMessageIdentifierToken();
    }


    public static String cleanMessageId(String messageID) {
        if (TextUtils.isEmpty(messageID)) {
            return "";
        }
        return messageID.replaceAll("<", "").replaceAll(">", "");
    }

    public static boolean shouldEmailBeFileteredOut(String fromEmail) {
        String[] filters = {"noreply", "notreply"};
        if (RegexUtils.validateEmail(fromEmail)) {
            fromEmail = fromEmail.replace(".", "").replace("-", "").replace("_", "");
            for (int i = 0; i < filters.length; i++) {
                if (fromEmail.contains(filters[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isEprivoInternalEmail(String email) {
        return "service@vendor.example".equals(email) ||
                "support@vendor.example".equals(email) ||
                "service-notification@vendor.example".equals(email);
    }

    public static boolean isURLEprivoDomain(String imageURL) {
        String domain = getDomain(imageURL);
        for (String item : RuleUtils.DEFAULT_EPRIVO_DOMAINS) {
            // A listed domain or any of its subdomains counts.
            if (domain.equals(item) || domain.endsWith("." + item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isURLTrustedDomain(String imageURL) {
        String domain = getDomain(imageURL);
        for (String item : RuleUtils.DEFAULT_TRUSTED_DOMAINS) {
            if (domain.equals(item) || domain.endsWith("." + item)) {
                return true;
            }
        }
        return false;
    }

    private static String getDomain(String imageURL) {
        String url = "";
        try {
            URI uri = new URI(imageURL);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                if (host.startsWith("www.")) {
                    url = uri.getHost().substring(4);
                } else {
                    url = uri.getHost();
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Uses Android's Uri parsing. A key that appears several times is stored once, with the first
     * value returned by getQueryParameter, and values come back decoded.
     */
    public static Map<String, String> getParams(String url) {
        Uri uri = Uri.parse(url);
        return getQueryKeyValueMap(uri);
    }

    private static Map<String, String> getQueryKeyValueMap(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            params.put(key, value);
        }
        return params;
    }

    /**
     * @param fromEmail Email to be checked
     * @return true if the address belongs to a virtual address domain
     */
    public static boolean isVirtualAddress(String fromEmail) {
        // Matches by substring anywhere in the string, not only after the final "@".
        if (TextUtils.isEmpty(fromEmail))
            return false;
        if (fromEmail.contains("@dev.eprivovip.com") || fromEmail.contains("@eprivovip.com")) {
            return true;
        }
        return false;
    }

    public static boolean isVirtualDevAddress(String fromEmail) {
        if (TextUtils.isEmpty(fromEmail))
            return false;
        if (fromEmail.contains("@dev.eprivovip.com")) {
            return true;
        }
        return false;
    }

    public static boolean isPrivatizedEprivoDomain(String fromEmail) {
        if (!TextUtils.isEmpty(fromEmail)) {
            if (fromEmail.contains("@privatized.mail.example")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSenderConfidential(String fromEmail) {
        if (!TextUtils.isEmpty(fromEmail)) {
            if (fromEmail.contains("confidential_sender@privatized.mail.example")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when X-Eprivo-SentMessage has a non-empty value and whether it equals "1"
     * disagrees with the requested sent flag; messages without the header match either direction.
     */
    public static boolean isMatchingTheSentType(AbstractMessage brandNewMessage, boolean sent) {
        MessageHeader header = brandNewMessage.header();
        if (hasHeaderSetForAny("X-Eprivo-SentMessage", header) && (sent != isHeaderSetToOne(header, "X-Eprivo-SentMessage"))) { //Header is set and does not match the sent type
            return false;
        }
        return true;
    }

    /**
     * A message with flag bit 8 set is rejected before any header checks; non-IMAP messages skip
     * the flag test and go straight to the header rules.
     */
    public static boolean isValidEprivoMessage(AbstractMessage mcMessage, boolean sent, boolean hasToContainToken) {
        boolean valid = true;
        if (mcMessage instanceof IMAPMessage) {
            IMAPMessage imapMessage = (IMAPMessage) mcMessage;
            //8: deleted flag
            if (FlagUtils.isFlagSet(imapMessage.flags(), 8)) {
                valid = false;
            }
        }
        return valid && isValidEprivoMessage(mcMessage.header(), sent, hasToContainToken);
    }

    /**
     * Assumes the header has a From address, because mailbox() is called on the result of from()
     * without a null check.
     */
    public static boolean isFromMicrosoft(IMAPMessage imapMessage) {
        String fromAddress = imapMessage.header().from().mailbox();
        if (!TextUtils.isEmpty(fromAddress)) {
            CarrierType carrier = CarrierType.fromEmail(fromAddress);
            return carrier.isMicrosoft();
        }
        return false;
    }

    /**
     * A header passes when it has a subject and a From address and, if present,
     * X-Eprivo-SentMessage agrees with the sent flag. The subject must also start with "[Eprivo]"
     * after an optional "[RECALLED]" prefix is removed. When hasToContainToken is set,
     * X-Eprivo-Token must be non-blank as well.
     */
    public static boolean isValidEprivoMessage(MessageHeader header, boolean sent, boolean hasToContainToken) {
        boolean valid = true;
        //Check if subject is null
        if (header.subject() == null) {
            return false;
        }
        //Check if from unavailable
        Address fromAddress = header.from();
        if (fromAddress == null) {
            return false;
        }

        String headerValue = header.extraHeaderValueForName("X-Eprivo-SentMessage");
        if (headerValue != null) {
            if (isHeaderSetToOne(header, "X-Eprivo-SentMessage") == sent) {
                valid &= true;
            } else {
                valid &= false;
            }
        }


        //Check if it's valid subject

        String checkSubject = header.subject();

        // "[RECALLED]" is 10 characters, so a subject of exactly that text becomes empty and then
        // fails the "[Eprivo]" test. Example: "[RECALLED] [Eprivo] Hi" becomes "[Eprivo] Hi" after
        // the cut and trim, and passes. Without the recall prefix, leading spaces are not trimmed
        // before the check.
        if (checkSubject.startsWith("[RECALLED]")) {
            if (checkSubject.length() == 10) {
                checkSubject = "";
            } else {
                checkSubject = checkSubject.substring(10);
                checkSubject = checkSubject.replaceAll("\u00a0", " ").trim();
            }
        }

        valid &= checkSubject.startsWith("[Eprivo]");

        if (hasToContainToken) {
            valid &= isHeaderSet(header, "X-Eprivo-Token");
        }
        return valid;
    }

    /**
     * A message counts as non-Eprivo when it is not flagged deleted and fails the
     * received-direction Eprivo check, with no token required.
     */
    public static boolean isValidNonEprivoMessage(AbstractMessage message) {
        boolean valid = true;
        if (message instanceof IMAPMessage) {
            IMAPMessage imapMessage = (IMAPMessage) message;
            //8: deleted flag
            if (FlagUtils.isFlagSet(imapMessage.flags(), 8)) {
                valid = false;
            }
        }
        return valid && !isValidEprivoMessage(message, false, false);
    }

    /**
     * Collects the UIDs of non-null headers that pass the Eprivo check for the requested
     * direction, without requiring a token. The list follows the iteration order of the map's
     * values.
     */
    public static List<Long> filterEprivoMessages(Map<Long, IMAPMessage> allMessageHeadersMap, boolean isSentMessages) {
        List<Long> filteredMessages = new ArrayList<>();
        for (IMAPMessage mcMessage : allMessageHeadersMap.values()) {
            if (mcMessage != null && isValidEprivoMessage(mcMessage, isSentMessages, false)) {
                filteredMessages.add(mcMessage.uid());
            }
        }
        return filteredMessages;
    }

    /**
     * Keeps the first occurrence of each sender mailbox and drops empty and confidential senders.
     * The contains check on a list costs a linear scan per message.
     */
    public static List<String> getContactAddressesFrom(List<? extends IMAPMessage> messages) {
        List<String> addresses = new ArrayList<>();
        for (IMAPMessage message : messages) {
            String from = message.header().from().mailbox();
            if (!TextUtils.isEmpty(from) && !isSenderConfidential(from) && !addresses.contains(from)) {
                addresses.add(from);
            }
        }
        return addresses;
    }

    /**
     * A null list gives "" rather than JSON "null"; otherwise the wrapped addresses are serialized
     * through the shared Gson instance.
     */
    public static String addressesToJSON(List<Address> addressList) {
        if (addressList != null) {
            List<MailCoreUtils.AddressWrapper> wrapper = MailCoreUtils.AddressWrapper.wrapAddressList(addressList);
            return EprivoUtils.getGson().toJson(wrapper);
        }
        return "";
    }

    /**
     * Every distinct ID in otids maps to the same value id. Duplicates in the input are kept once,
     * and an empty list gives an empty map.
     */
    public static Map<String, String> toMapWithId(List<String> otids, String id) {
        Map<String, String> map = new HashMap<>();
        for (String otid : otids) {
            if (!map.containsKey(otid)) {
                map.put(otid, id);
            }
        }
        return map;
    }


    /**
     * Builds "message_<id>[_<carrier>].eprivo" or ".noneprivo" with a sanitized id, using a random
     * UUID when no id is given. Example: id "abc", carrier "imap1", complete message true gives
     * "message_abc_imap1.eprivo".
     */
    public static String generateAttachmentName(String id, String carrier, boolean isPrivacantCompleteMessage) {
        String attachmentID;
        if (!TextUtils.isEmpty(id)) {
            attachmentID = FileUtils.sanitizeFilePath(id);
        } else {
            attachmentID = UUID.randomUUID().toString();
        }
        String messageCarrier = "";
        if (!TextUtils.isEmpty(carrier)) {
            messageCarrier = "_" + carrier;
        }
        String attachmentName = "message_" + attachmentID + messageCarrier;
        if (isPrivacantCompleteMessage) {
            attachmentName += ".eprivo";
        } else {
            attachmentName += ".noneprivo";
        }
        return attachmentName;
    }

    /**
     * Produces "Eprivo/<userID>/<carrier>/<folder>" with placeholders for an empty carrier or
     * folder. Only the folder goes through sanitizeFilePath; userID and carrier are inserted as
     * given.
     */
    public static String generateAttachmentPath(String userID, String carrier, String messageFolder) {
        if (TextUtils.isEmpty(carrier)) {
            carrier = "unknown_carrier";
        }
        if (TextUtils.isEmpty(messageFolder)) {
            messageFolder = "unknown_folder";
        }
        return String.format("Eprivo/%s/%s/%s", userID, carrier, FileUtils.sanitizeFilePath(messageFolder));
    }

    /**
     * Compares the normalized subject with its tag-stripped form, so a subject counts as
     * reply/forward only when clearSubjectReFwd removed at least one leading tag.
     */
    public static boolean containsSubjectReFwd(String subject) {
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.replaceAll("\u00a0", " ").trim();
            String clearSubject = clearSubjectReFwd(subject);
            return !clearSubject.equals(subject);
        }
        return false;
    }

    /**
     * Strips leading reply/forward tags repeatedly until none remain at the start, so stacked
     * prefixes are all removed. For example, with tags T1 and T2, "T1 T2 Hello" loses T1 on one
     * pass and T2 on the same or the next pass. replaceFirst takes each tag as a regular
     * expression. Null or empty input yields "".
     */
    public static String clearSubjectReFwd(String subject) {
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.replaceAll("\u00a0", " ");
            subject = subject.trim();
            boolean badSubject;
            do {
                badSubject = false;
                for (String tag : AppConstant.REPLY_FORWARD_TAGS) {
                    if (subject.startsWith(tag)) {
                        subject = subject.replaceFirst(tag, "");
                        subject = subject.trim();
                        badSubject = true;
                    }
                }
            } while (badSubject);
            subject = subject.trim();
        } else {
            subject = "";
        }
        return subject;
    }

    /**
     * Removes an optional "[RECALLED]" prefix, then an optional 8-character "[Eprivo]" prefix,
     * normalizing non-breaking spaces and trimming after each cut. A subject without the Eprivo
     * prefix is returned after only the recall step. Any exception shows a debug toast through the
     * context and returns "".
     */
    public static String cleanSubjectFromTags(Context context, String subject) {
        String cleanSubject = "";
        try {
            if (TextUtils.isEmpty(subject)) {
                subject = "";
            }
            if (subject.startsWith("[RECALLED]")) {
                if (subject.length() == 10) {
                    subject = "";
                } else {
                    subject = subject.substring(10);
                    subject = subject.replaceAll("\u00a0", " ").trim();
                }
            }
            if (subject.startsWith("[Eprivo]")) {
                if (subject.length() == 8) {
                    subject = "";
                } else {
                    subject = subject.substring(8);
                    cleanSubject = subject.replaceAll("\u00a0", " ").trim();
                }
            } else {
                cleanSubject = subject;
            }
        } catch (Exception e) {
            e.printStackTrace();
            EToast.showD(context, "Error parsing subject: " + subject);
            return "";
        }

        return cleanSubject;
    }

    /**
     * Assembles a debugging description of a message. The mini form is a bracketed line made of
     * the fragment markers, platform, legacy flag, a verification sign and the message flags. The
     * full form lists IDs, fragment locations, references, SMTP sent status and fragment hashes.
     * The time taken is logged through Timber.
     */
    public static String getDevSummary(EprivoMessage message, boolean onlyMiniSummary, ParsedEprivoMessage parsedEprivoMessage, EprivoCache eprivoCache) {
        long start = System.currentTimeMillis();
        boolean isEprivoIMAPMessage = EprivoMessageUtils.isIMAP(message);


        GetParamsForReadResponse getParamsForReadResponse = parsedEprivoMessage != null ? parsedEprivoMessage.getPoolKeyResponse() : null;

        //Privacy Scheme
        String privacy = message.getPrivacyScheme() == EprivoPrivacyScheme.LEGACY ? "LEG" : "";
        //Platform
        String platform = message.getPlatform();
        // The platform is stored Base64-encoded. It is reduced to a short label by substring
        // checks on the decoded value, and "and" is also checked in the raw value. An unrecognized
        // value becomes "".
        if (!TextUtils.isEmpty(platform)) {
            String decodedPlatform = StringUtils.fromBase64(platform);
            if (!TextUtils.isEmpty(decodedPlatform)) {
                if (decodedPlatform.toLowerCase(Locale.US).contains("and") || platform.toLowerCase(Locale.US).contains("and")) {
                    platform = "and";
                } else if (decodedPlatform.toLowerCase(Locale.US).contains("mac")) {
                    platform = "mac";
                } else if (decodedPlatform.toLowerCase(Locale.US).contains("ios")) {
                    platform = "iOS";
                } else {
                    platform = "";
                }
            }
        } else {
            platform = "";
        }

        String messageDevFragmentA = EprivoMessageUtils.getDevSummaryFragmentA(message, parsedEprivoMessage, eprivoCache);
        String messageDevFragmentB = EprivoMessageUtils.getDevSummaryFragmentB(message, parsedEprivoMessage);

        if (onlyMiniSummary) {

            // The verification sign comes from the pool-key response when a parsed message is
            // supplied. Otherwise only a failed verifyMessage adds "X", and a message that passes
            // gets no sign.
            String verify = "";
            if (getParamsForReadResponse != null) {
                if (getParamsForReadResponse.getSuccess()) {
                    verify = "✔";
                } else {
                    verify = "⚠";
                }
            } else {
                if (!verifyMessage(message)) {
                    verify = "X";
                }
            }
            return "[" + (!TextUtils.isEmpty(messageDevFragmentA) || !TextUtils.isEmpty(messageDevFragmentB) ? " " + messageDevFragmentA + " " + messageDevFragmentB : "") + platform + privacy + verify + message.getMessageFlags() + "]";
        }


        // Only IMAP messages have sender carriers; SMTP messages show an empty sender in the
        // fragment lines.
        String senderCarrier = isEprivoIMAPMessage ? ((IIMAPMessage) message).getSenderCarrierA() : "";


        String messageType;
        if (isEprivoIMAPMessage) {
            messageType = "IMAP";
            boolean isPrivatized = ((IIMAPMessage) message).isPrivatized();
            messageType += (isPrivatized ? " PRIVATIZED" : " REGULAR") + (message.isNonEprivo() ? " NON-EPRIVO" : " EPRIVO");

        } else {
            messageType = "SMTP";
        }
        messageType += message instanceof EprivoIMAPMessage ? " from " + CarrierType.fromEmail(((IIMAPMessage) message).getSenderCarrierA()) : "";


        String header = messageType + "\n"
                + " ◦ OID: " + message.getObjectId()
                + "\n     - MIT:  " + message.getMessageIdToken()
                + "\n     - Hash:  " + message.getHash()
                + "\n     - CI:  " + message.getClientMessageID()
                + "\n     - CIA: " + message.getClientMessageIDA()
                + "\n     - CIB: " + message.getClientMessageIDB()
                + "\n     - Original Carrier " + message.getOriginalCarrier()
                + "\n     - Original Folder: " + message.getOriginalFolder()
                + "\n     - Version: " + message.getVersion()
                + "\n"
                + ((EprivoMessageUtils.isIMAP(message) && !TextUtils.isEmpty(((IIMAPMessage) message).getMetadataKeyIndex())) ? "\n ◦ MKI: " + ((IIMAPMessage) message).getMetadataKeyIndex() + "\n" : "");

        //Fragments
        header +=
                messageDevFragmentA +
                        " ◦ From: " + RegexUtils.emailToHiddenForm(senderCarrier, 3, false) +
                        "\n      - on: " + message.getFragmentACarrierId() +
                        "\n      - UID: " + message.getFragmentAUID() + " is valid: " + message.isFragmentAValid() +
                        "\n      - Folder: " + message.getFragmentACarrierFolder() +
                        "\n      - Header path: " + message.getHeaderAPath();
        // The fragment B block appears only for fragmented messages, so single-fragment messages
        // show only fragment A's details.
        String fragmentBLog =
                message.isFragmented() ? messageDevFragmentB + " From: " + RegexUtils.emailToHiddenForm(isEprivoIMAPMessage ? ((IIMAPMessage) message).getSenderCarrierB() : "", 3, false) +
                        "\n      - on: " + message.getFragmentBCarrierId() +
                        "\n      - UID: " + message.getFragmentBUID() + " is valid: " + message.isFragmentBValid() +
                        "\n      - Folder: " + message.getFragmentBCarrierFolder() +
                        "\n      - Header path: " + message.getHeaderBPath() +
                        "\n      - Fragment path: " + message.getFragmentBPath() : "";


        String referenceFragmentListAsString;

        // Both reference lists must be empty for the "No references" text; otherwise the parent
        // links and every reference in each list are printed.
        if (CollectionUtils.isEmpty(message.getReferencesIMAPMessages()) &&
                CollectionUtils.isEmpty(message.getReferencesSMTPMessages())) {
            referenceFragmentListAsString = "\n\nNo references";
        } else {
            referenceFragmentListAsString = "\n\nReferences:";

            referenceFragmentListAsString += "\n    Parent IMAP: " + message.getParentIMAPMessage();
            referenceFragmentListAsString += "\n    Parent SMTP: " + message.getParentSMTPMessage();

            referenceFragmentListAsString += "\n";
            referenceFragmentListAsString += "\nIMAP references";
            for (EprivoIMAPMessage eprivoIMAPMessage : message.getReferencesIMAPMessages()) {
                referenceFragmentListAsString += "\n    ▶ " + eprivoIMAPMessage;
            }
            referenceFragmentListAsString += "\nSMTP references";
            for (EprivoSMTPMessage eprivoSMTPMessage : message.getReferencesSMTPMessages()) {
                referenceFragmentListAsString += "\n    ▶ " + eprivoSMTPMessage;
            }
        }

        String sentStatus = "";
        // For SMTP messages, the stored sent-status JSON is expanded into one line per message
        // part, and the section is left out when no parts parse.
        if (isSMTP(message)) {
            List<EprivoMessagePart> messageParts = EprivoMessagePart.fromJson(((ISMTPMessage) message).getSentStatus());
            if (messageParts.size() > 0) {
                sentStatus = "\n\nSent status: ";
                for (EprivoMessagePart part : messageParts) {
                    sentStatus += "\n" + part.toString();
                }
            }
        }

        String signature = "\n\nHash of fragments:\n";
        signature += message.getMessageFragmentSignature();


        long finish = System.currentTimeMillis();
        Timber.w("Method profile: geDevSummary -> : " + (finish - start) + " ms");


        return header + "\n" + fragmentBLog + (TextUtils.isEmpty(message.getNotes()) ? "" : "\nNotes: " + message.getNotes()) + referenceFragmentListAsString + sentStatus + signature;
    }

    /**
     * Convenience overload that computes the fragment B marker with no parsed message, so only the
     * stored preprocessed HTML is considered.
     */
    public static String getDevSummaryFragmentB(EprivoMessage message) {
        return getDevSummaryFragmentB(message, null);
    }

    /**
     * Picks a one-character marker for fragment B through a decision tree, and returns "" when the
     * message is not fragmented. A UID of 0 has its own marker. A positive or negative UID sets a
     * base marker, which is then refined when a fragment path is set: missing file, present file
     * with negative UID, or present file with positive UID. The last case splits by whether
     * processed HTML exists and whether the preprocessed HTML version is 9.
     */
    public static String getDevSummaryFragmentB(EprivoMessage message, ParsedEprivoMessage parsedEprivoMessage) {
        String messageDevFragmentB = "";
        if (message.isFragmented()) {
            if (message.getFragmentBUID() != 0) {
                if (message.getFragmentBUID() > 0) {
                    messageDevFragmentB = "○";
                } else {
                    messageDevFragmentB = "\u2672";
                }
                if (!TextUtils.isEmpty(message.getFragmentBPath())) {
                    if (FileUtils.isExistingFile(message.getFragmentBPath())) {
                        if (message.getFragmentBUID() > 0) {
                            if ((parsedEprivoMessage != null && !TextUtils.isEmpty(parsedEprivoMessage.getProcessedBodyHTML())) ||
                                    !TextUtils.isEmpty(message.getPreprocessedHtmlBody())) {
                                if (message.getPreprocessedHtmlVersion() == 9) {
                                    messageDevFragmentB = "✪";
                                } else {
                                    messageDevFragmentB = "⦿";
                                }
                            } else {
                                messageDevFragmentB = "⬤";
                            }
                        } else {
                            messageDevFragmentB = "♻";
                        }
                    } else {
                        messageDevFragmentB = "◍";
                    }
                }
            } else {
                messageDevFragmentB = "⍉";
            }
        }


        return messageDevFragmentB;
    }


    /**
     * Convenience overload with no parsed message and no cache, so no in-progress prefix is added.
     */
    public static String getDevSummaryFragmentA(EprivoMessage message) {
        return getDevSummaryFragmentA(message, null, null);
    }

    /**
     * Computes the fragment A marker with the same decision tree as fragment B. A stored S3 object
     * replaces the whole tree with its own marker. With a cache, one privatization-progress prefix
     * is then added, checked in order: locking, privatize, fetch content.
     */
    public static String getDevSummaryFragmentA(EprivoMessage message, ParsedEprivoMessage parsedEprivoMessage, EprivoCache eprivoCache) {
        String messageDevFragmentA = "";

        if (message.getS3Object() != null) {
            messageDevFragmentA = "s³";
        } else {

            if (message.getFragmentAUID() != 0) {
                if (message.getFragmentAUID() > 0) {
                    messageDevFragmentA = "○";
                } else {
                    messageDevFragmentA = "\u2672";
                }
                if (!TextUtils.isEmpty(message.getFragmentAPath())) {
                    if (FileUtils.isExistingFile(message.getFragmentAPath())) {
                        if (message.getFragmentAUID() > 0) {
                            if ((parsedEprivoMessage != null && !TextUtils.isEmpty(parsedEprivoMessage.getProcessedBodyHTML())) ||
                                    !TextUtils.isEmpty(message.getPreprocessedHtmlBody())) {
                                if (message.getPreprocessedHtmlVersion() == 9) {
                                    messageDevFragmentA = "✪";
                                } else {
                                    messageDevFragmentA = "⦿";
                                }
                            } else {
                                messageDevFragmentA = "⬤";
                            }
                        } else {
                            messageDevFragmentA = "♻";
                        }
                    } else {
                        messageDevFragmentA = "◍";
                    }
                }
            } else {
                messageDevFragmentA = "⍉";
            }
        }

        if (eprivoCache != null) {
            if (eprivoCache.getUIFlagCacheValue(message.getObjectId(), "PROPERTY_PRIVATIZATION_LOCKING") != null) {
                //Locking in progress
                messageDevFragmentA = "P\uD83D\uDD12 " + messageDevFragmentA;
            } else if (eprivoCache.getUIFlagCacheValue(message.getObjectId(), "PROPERTY_PRIVATIZATION_PRIVATIZE") != null) {
                //Privatization in progress
                messageDevFragmentA = "P\uD83D\uDDCE " + messageDevFragmentA;
            } else if (eprivoCache.getUIFlagCacheValue(message.getObjectId(), "PROPERTY_PRIVATIZATION_FETCH_CONTENT") != null) {
                //Fetch Content in progress
                messageDevFragmentA = "P↓ " + messageDevFragmentA;
            } else if (eprivoCache.getUIFlagCacheValue(message.getObjectId(), "PROPERTY_PRIVATIZATION_FETCH_CONTENT") != null) {
                messageDevFragmentA = "P↓ " + messageDevFragmentA;
            }
        }

        return messageDevFragmentA;
    }

    /**
     * Check if the fragments were downloaded properly
     */
    public static boolean hasFragmentsReady(EprivoMessage eprivoMessage) {
        // A null message is reported as not ready. SMTP drafts and messages still processing are
        // judged by their original email file, because their fragments do not exist yet.
        boolean readyFragmentA = false;
        if (eprivoMessage != null) {
            if (EprivoMessageUtils.isSMTP(eprivoMessage) && (eprivoMessage.isDraft() || eprivoMessage.isProcessing())) {
                readyFragmentA = !TextUtils.isEmpty(((ISMTPMessage) eprivoMessage).getOriginalEmailFilePath()) && FileUtils.isExistingFile(((ISMTPMessage) eprivoMessage).getOriginalEmailFilePath());
            } else {
                // Fragment A's file must exist, and for fragmented messages fragment B's file must
                // exist too; an empty path counts as missing.
                readyFragmentA = !TextUtils.isEmpty(eprivoMessage.getFragmentAPath()) && FileUtils.isExistingFile(eprivoMessage.getFragmentAPath());
                if (readyFragmentA) {
                    if (eprivoMessage.isFragmented()) {
                        readyFragmentA = !TextUtils.isEmpty(eprivoMessage.getFragmentBPath()) && FileUtils.isExistingFile(eprivoMessage.getFragmentBPath());
                    }
                }
            }
        }
        return readyFragmentA;
    }

    /**
     * Same A-then-B rule as hasFragmentsReady, but for the stored header files; the message must
     * not be null.
     */
    public static boolean hasHeadersReady(EprivoMessage eprivoMessage) {
        boolean readyHeaderA = !TextUtils.isEmpty(eprivoMessage.getHeaderAPath()) && FileUtils.isExistingFile(eprivoMessage.getHeaderAPath());
        if (readyHeaderA) {
            if (eprivoMessage.isFragmented()) {
                readyHeaderA = !TextUtils.isEmpty(eprivoMessage.getHeaderBPath()) && FileUtils.isExistingFile(eprivoMessage.getHeaderBPath());
            }
        }
        return readyHeaderA;
    }

    /**
     * True when either the header files or the full fragment files are present, so callers can
     * read headers from either source.
     */
    public static boolean hasHeadersAvailable(EprivoMessage eprivoMessage) {
        boolean available = false;
        if (hasHeadersReady(eprivoMessage) || hasFragmentsReady(eprivoMessage)) {
            available = true;
        }
        return available;
    }

    /**
     * UIDs must be positive; 0 and negative values both count as not ready, and fragment B is
     * checked only for fragmented messages.
     */
    public static boolean hasUIDsReady(EprivoMessage eprivoMessage) {
        return eprivoMessage.getFragmentAUID() > 0 && (!eprivoMessage.isFragmented() || eprivoMessage.getFragmentBUID() > 0);
    }

    public static boolean fragmentAReady(EprivoMessage eprivoMessage) {
        return !TextUtils.isEmpty(eprivoMessage.getFragmentAPath()) && FileUtils.isExistingFile(eprivoMessage.getFragmentAPath());
    }

    /**
     * Returns false for unfragmented messages even though they have no B fragment, unlike
     * hasFragmentsReady, which ignores B in that case.
     */
    public static boolean fragmentBReady(EprivoMessage eprivoMessage) {
        return eprivoMessage.isFragmented() && !TextUtils.isEmpty(eprivoMessage.getFragmentBPath()) && FileUtils.isExistingFile(eprivoMessage.getFragmentBPath());
    }

    public static boolean hasValidFragments(EprivoMessage eprivoMessage) {
        return eprivoMessage.isFragmentAValid() && (!eprivoMessage.isFragmented() || eprivoMessage.isFragmentBValid());
    }

    public static String getJoinedSenderEprivoID(String senderEprivoID, String receiverEmail) {
        String eprivoID = "";
        if (!isSenderConfidential(senderEprivoID) && isPrivatizedEprivoDomain(senderEprivoID) &&
                (TextUtils.isEmpty(receiverEmail) || !isSenderConfidential(receiverEmail) && isPrivatizedEprivoDomain(receiverEmail))) {
            senderEprivoID = trimEprivoDomain(senderEprivoID);
            String receiverID = trimEprivoDomain(receiverEmail);
            if (!TextUtils.isEmpty(receiverEmail)) {
                if (!TextUtils.isEmpty(senderEprivoID) && !TextUtils.isEmpty(receiverID) && senderEprivoID.length() == receiverID.length()) {
                    eprivoID = MessageProcessor.getInstance().joinParts(senderEprivoID, receiverID);
                }
            } else {
                eprivoID = senderEprivoID;
            }
        }
        return eprivoID;
    }

    /**
     * Both domains are removed with replaceAll, so each is read as a regular expression and every
     * match is removed, not only a trailing one.
     */
    public static String trimEprivoDomain(String eprivoID) {
        // The privatized domain is removed first, then the plain vendor domain.
        return eprivoID.trim().replaceAll("@privatized.mail.example", "").replaceAll("@vendor.example", "");
    }

    /**
     * Applies only when exactly one needed fragment UID is known: A is missing, or the message is
     * fragmented and B is missing. It uses the received date of the fragment that arrived and the
     * cache time of the missing fragment's sync. The result is true when that sync began within
     * the last 15 minutes and the arrived fragment is older than MESSAGE_TIMEOUT_THRESHOLD or has
     * no date. Example: a sync started 20 minutes ago always gives false.
     */
    public static boolean didTimeOut(EprivoIMAPMessage eprivoIMAPMessage, long cacheTimeA, long cacheTimeB) {
        if (eprivoIMAPMessage.getFragmentAUID() != 0 || eprivoIMAPMessage.getFragmentBUID() != 0) {
            if (eprivoIMAPMessage.getFragmentAUID() == 0 || (eprivoIMAPMessage.isFragmented() && eprivoIMAPMessage.getFragmentBUID() == 0)) {
                Date creationDate;
                long syncStart;
                if (eprivoIMAPMessage.getFragmentAUID() == 0) {
                    creationDate = eprivoIMAPMessage.getFragmentBReceivedDate();
                    syncStart = cacheTimeA;
                } else {
                    creationDate = eprivoIMAPMessage.getFragmentAReceivedDate();
                    syncStart = cacheTimeB;
                }
                return (System.currentTimeMillis() - syncStart <= TimeUnit.MINUTES.toMillis(15L)) && (creationDate == null || System.currentTimeMillis() - creationDate.getTime() > AppConstant.MESSAGE_TIMEOUT_THRESHOLD);
            }
        }
        return false;
    }


    /**
     * Removes folded-header continuations ("\n ") from the sender mailbox so it compares equal to
     * an unfolded address; a missing From gives "".
     */
    public static String getSenderCarrier(MessageHeader header) {
        Address address = header.from();
        return address != null ? address.mailbox().trim().replaceAll("\n ", "") : "";
    }

    public static String getSenderCarrier(ParsedEprivoMessage parsedMessage) {
        Address address = parsedMessage.getHeader().from();
        return address != null ? address.mailbox().trim().replaceAll("\n ", "") : "";
    }

    /**
     * Returns null when the header is absent. A present header, even an empty one, comes back with
     * non-breaking spaces turned into spaces and then trimmed.
     */
    public static String getExtraHeader(MessageHeader header, String headerName) {
        if (isHeaderNotNull(header, headerName)) {
            return header.extraHeaderValueForName(headerName).replaceAll("\u00a0", " ").trim();
        }
        return null;
    }

    /**
     * Prefers the received date, then the header Date, and falls back to the current time, so the
     * result is never null.
     */
    public static Date getDateFromHeader(MessageHeader header) {
        Date date = new Date();
        if (header != null) {
            if (header.receivedDate() != null) {
                date = header.receivedDate();
            } else if (header.date() != null) {
                date = header.date();
            }
        }
        return date;
    }

    /**
     * Same preference as getDateFromHeader, but a missing header or missing dates give 0 instead
     * of the current time.
     */
    public static long getTSFromHeader(MessageHeader header) {
        long date = 0;
        if (header != null) {
            if (header.receivedDate() != null) {
                date = header.receivedDate().getTime();
            } else if (header.date() != null) {
                date = header.date().getTime();
            }
        }
        return date;
    }

    /**
     * True only when the private-archive header is exactly "1" after trimming and no
     * encrypted-sender header is set.
     */
    public static boolean privateArchiveWithoutEncryptedSender(MessageHeader messageHeader) {
        if (isHeaderSetToOne(messageHeader, "X-Eprivo-Private-Archive") && !isHeaderSet(messageHeader, "X-Eprivo-Enc-From")) {
            return true;
        }
        return false;
    }

    /**
     * True when every non-null header has a non-empty value. A null header fails the check only
     * when nullIsFalse is set, and an empty argument list gives true.
     */
    public static boolean hasHeaderSet(String header, boolean nullIsFalse, MessageHeader... messageHeaders) {
        boolean isHeaderSet = true;
        for (MessageHeader messageHeader : messageHeaders) {
            if ((messageHeader == null && nullIsFalse) || (messageHeader != null && TextUtils.isEmpty(messageHeader.extraHeaderValueForName(header)))) {
                isHeaderSet = false;
            }
        }
        return isHeaderSet;
    }

    /**
     * The value is trimmed before comparison, so " 1 " counts as set to one; a missing header or a
     * null MessageHeader gives false.
     */
    public static boolean isHeaderSetToOne(MessageHeader messageHeader, String header) {
        try {
            if (messageHeader != null) {
                String headerValue = messageHeader.extraHeaderValueForName(header);
                return headerValue != null && !TextUtils.isEmpty(headerValue.trim()) && headerValue.trim().equals("1");
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isHeaderSetToZero(MessageHeader messageHeader, String header) {
        try {
            if (messageHeader != null) {
                String headerValue = messageHeader.extraHeaderValueForName(header);
                return headerValue != null && !TextUtils.isEmpty(headerValue.trim()) && headerValue.trim().equals("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * A null MessageHeader makes the call throw, and the catch turns that into false. Values made
     * only of whitespace count as unset.
     */
    public static boolean isHeaderSet(MessageHeader messageHeader, String header) {
        try {
            String headerValue = messageHeader.extraHeaderValueForName(header);
            return headerValue != null && !TextUtils.isEmpty(headerValue.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Unlike isHeaderSet, an empty or whitespace value counts as present; only a missing header
     * gives false.
     */
    public static boolean isHeaderNotNull(MessageHeader messageHeader, String header) {
        try {
            String headerValue = messageHeader.extraHeaderValueForName(header);
            return headerValue != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks presence only, so an empty value counts as set. Null messages and messages without a
     * header are skipped rather than failing, and an empty argument list gives true.
     */
    public static boolean hasHeaderSet(String header, ParsedEprivoMessage... parsedEprivoMessages) {
        boolean isHeaderSet = true;
        for (ParsedEprivoMessage parsedEprivoMessage : parsedEprivoMessages) {
            if (parsedEprivoMessage != null && parsedEprivoMessage.getHeader() != null && parsedEprivoMessage.getHeader().extraHeaderValueForName(header) == null) {
                isHeaderSet = false;
            }
        }
        return isHeaderSet;
    }

    /**
     * Returns true at the first non-null header with a non-empty value, so argument order matters
     * only for speed.
     */
    public static boolean hasHeaderSetForAny(String header, MessageHeader... messageHeaders) {
        for (MessageHeader messageHeader : messageHeaders) {
            if (messageHeader != null && !TextUtils.isEmpty(messageHeader.extraHeaderValueForName(header))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first non-empty value in argument order with non-breaking spaces normalized and
     * trimmed. The MessageHeader and ParsedEprivoMessage overloads below return the raw value. All
     * three give "" when nothing is found.
     */
    public static String getHeaderValueForAny(String header, MessageParser... messageParsers) {
        for (MessageParser messageParser : messageParsers) {
            if (messageParser != null && messageParser.header() != null && !TextUtils.isEmpty(messageParser.header().extraHeaderValueForName(header))) {
                return messageParser.header().extraHeaderValueForName(header).replaceAll("\u00a0", " ").trim();
            }
        }
        return "";
    }

    public static String getHeaderValueForAny(String header, ParsedEprivoMessage... parsedEprivoMessages) {
        for (ParsedEprivoMessage parsedEprivoMessage : parsedEprivoMessages) {
            if (parsedEprivoMessage != null && parsedEprivoMessage.getHeader() != null && !TextUtils.isEmpty(parsedEprivoMessage.getHeader().extraHeaderValueForName(header))) {
                return parsedEprivoMessage.getHeader().extraHeaderValueForName(header);
            }
        }
        return "";
    }

    public static String getHeaderValueForAny(String header, MessageHeader... messageHeaders) {
        for (MessageHeader messageHeader : messageHeaders) {
            if (messageHeader != null && !TextUtils.isEmpty(messageHeader.extraHeaderValueForName(header))) {
                return messageHeader.extraHeaderValueForName(header);
            }
        }
        return "";
    }

    /**
     * Fragment A's parser must carry the header, since its value is trimmed without a null check.
     * Folded breaks are removed from both values, and fragment B's value, when present, is merged
     * through MessageProcessor.joinParts; otherwise A's value is returned alone.
     */
    public static String getJoinedExtraHeaderValue(MessageParser messageParserA, MessageParser messageParserB, String extraHeader) {
        String extraHeaderValue = messageParserA.header().extraHeaderValueForName(extraHeader).trim();
        extraHeaderValue = extraHeaderValue.replaceAll("\n ", "");
        if (messageParserB != null) {
            String extraHeaderValueB = messageParserB.header().extraHeaderValueForName(extraHeader);
            if (extraHeaderValueB != null) {
                extraHeaderValueB = extraHeaderValueB.trim();
                extraHeaderValueB = extraHeaderValueB.replaceAll("\n ", "");
                extraHeaderValue = MessageProcessor.getInstance().joinParts(extraHeaderValue, extraHeaderValueB);
            }
        }
        return extraHeaderValue;
    }

    /**
     * Same join as the parser overload, but two non-empty values of different lengths give "" and
     * a debug log instead of a join. Example: A "abcd" and B "xyz" return "", while A "abcd" and B
     * "wxyz" are joined.
     */
    public static String getJoinedExtraHeaderValue(MessageHeader headerA, MessageHeader headerB, String extraHeader) {
        String extraHeaderValue = headerA.extraHeaderValueForName(extraHeader).trim();
        extraHeaderValue = extraHeaderValue.replaceAll("\n ", "");
        if (headerB != null) {
            String extraHeaderValueB = headerB.extraHeaderValueForName(extraHeader);
            if (extraHeaderValueB != null) {
                extraHeaderValueB = extraHeaderValueB.trim();
                extraHeaderValueB = extraHeaderValueB.replaceAll("\n ", "");
                if (!TextUtils.isEmpty(extraHeaderValue) && !TextUtils.isEmpty(extraHeaderValueB) && extraHeaderValue.length() != extraHeaderValueB.length()) {
                    Timber.d("Invalid join strings " + extraHeaderValue + " 2:  " + extraHeaderValueB);
                    return "";
                } else {
                    extraHeaderValue = MessageProcessor.getInstance().joinParts(extraHeaderValue, extraHeaderValueB);
                }
            }
        }
        return extraHeaderValue;
    }

    /**
     * Null entries are skipped. An entry without an Eprivo ID is logged and still adds a null
     * address, so the list keeps one slot per non-null entry.
     */
    public static List<Address> getAllAddressListFromRecipientList(List<EprivoContactEntry> privateRecipientList) {
        List<Address> addressList = new ArrayList<>();
        for (int i = 0; i < privateRecipientList.size(); i++) {
            EprivoContactEntry privateContactEntry = privateRecipientList.get(i);
            Address address = null;
            if (privateContactEntry != null) {
                if (!TextUtils.isEmpty(privateContactEntry.getEprivoID())) {
                    address = MessageBuildUtils.getAddressFromEmail(privateContactEntry.getEprivoID(), privateContactEntry);
                } else {
                    Timber.w("getAllAddressListFromRecipientList: user eprivo id is null: " + privateContactEntry.toString());
                }
                addressList.add(address);
            }

        }
        return addressList;
    }

    /**
     * Merges To, Cc and Bcc in that order and ignores null lists; duplicates across lists are
     * kept.
     */
    public static List<EprivoContactEntry> getAllRecipients(ISMTPMessage message) {
        List<EprivoContactEntry> allRecipients = new ArrayList<>();
        if (message.getToRecipients() != null) {
            allRecipients.addAll(message.getToRecipients());
        }
        if (message.getCcRecipients() != null) {
            allRecipients.addAll(message.getCcRecipients());
        }
        if (message.getBccRecipients() != null) {
            allRecipients.addAll(message.getBccRecipients());
        }
        return allRecipients;
    }

    /**
     * Assembles an outgoing message. It sets the Message-ID from the token, threading headers from
     * the conversation history, X-Eprivo metadata headers, From/To/Cc/Bcc, subject, current date,
     * HTML body and the attachments the body can use. The sent message's recipient lists must not
     * be null, because their sizes are read directly.
     */
    public static MessageBuilder buildMailCoreMessage(Context context, Address from, String localContactsMetadata, EprivoSMTPMessage sentMessage, String messageContent, Map<String, String> recipientsMetadata, Map<String, String> senderVerifications, List<Attachment> attachments, boolean onlySendLastReference, MessageSendOptions sendOptions, ActivityCircle.ProfileImage profileImage) {
        // The message body is logged only in local builds, and recipient metadata is printed as
        // undisclosed.
        Timber.d("buildMailCoreMessage() called with: " + System.lineSeparator()
                + "    context = [" + context + "]" + System.lineSeparator()
                + "    from = [" + from + "]" + System.lineSeparator()
                + "    recipientsMetadata = [undisclosed]" + System.lineSeparator()
                + "    sentMessage = [" + sentMessage + "]" + System.lineSeparator()
                + "    messageContent = [" + (EprivoApplication.isLocalBuild() ? messageContent : "") + "]" + System.lineSeparator()
                + "    smsRecipients = [" + recipientsMetadata + "]" + System.lineSeparator()
                + "    verificationHeader = [" + senderVerifications + "]" + System.lineSeparator()
                + "    attachments = [" + attachments + "]");
        MessageBuilder builder = new MessageBuilder();

        // header: message id
        String messageIdToken = sentMessage.getMessageIdToken();
        // Dots in the token become dashes, so a token "1234567890123.45.678" gives the ID
        // "1234567890123-45-678-A-@vendor.example". extractMessageIdTokenFromMessageId reverses
        // this when reading IDs.
        String messageIdPrefix = messageIdToken.replaceAll("\\.", "-");
        String messageIdString = String.format("%s-%s-%s@vendor.example", messageIdPrefix, "A", "");


        builder.header().setMessageID(messageIdString);

        //inResponseTo
        if (!TextUtils.isEmpty(sentMessage.getInResponseToMessageID())) {
            List<String> inResponseTo = new ArrayList<>();
            inResponseTo.add(sentMessage.getInResponseToMessageID());
            builder.header().setInReplyTo(inResponseTo);
        }

        //references
        List<EprivoMessage> conversationMessages = EprivoMessageUtils.getConversationHistoryForMesage(sentMessage);

        List<String> references = new ArrayList<>();
        // The history is sorted newest first. Each message with a token adds either its bare
        // token, when onlySendLastReference is set, or its full valid message ID.
        for (EprivoMessage conversationMessage : conversationMessages) {
            if (!TextUtils.isEmpty(conversationMessage.getMessageIdToken())) {
                String addToken = onlySendLastReference ? conversationMessage.getMessageIdToken() : conversationMessage.getValidMessageID();
                references.add(addToken);
            }
        }
        if (references.size() > 0) {
            Timber.d("Log references start last 50: ");
            // Long reference chains are cut to a window that starts 50 entries before the end,
            // which limits the size of the References header.
            if (references.size() > 50) {
                int startIndex = references.size() - 50;
                int endIndex = startIndex + 49;
                references = references.subList(startIndex, endIndex);
            }
            for (int i = 0; i < references.size(); i++) {
                Timber.d("Reference last 50 " + i + ": |" + references.get(i) + "|");
            }
            Timber.d("Log references finish last 50: ");
            builder.header().setReferences(references);
        }


        //Append note to metadata
        if (sentMessage.isDidAddPersonalNote()) {
            // The personal note is written into the header together with the per-recipient
            // metadata before the other extra headers are set.
            MailCoreUtils.addPersonalNoteToHeader(builder, sentMessage.getPersonalNoteText(), recipientsMetadata);
        }

        // Sender verifications are sent as Base64-encoded JSON so the map fits in one header
        // value.
        builder.header().setExtraHeader("X-Eprivo-Sender-Verification", StringUtils.toBase64(EprivoUtils.getGson().toJson(senderVerifications)));
        //Thread ID
        builder.header().setExtraHeader("X-Eprivo-Thread-Id", sentMessage.getThreadId());
        //Message format
        builder.header().setExtraHeader("X-Eprivo-Message-Format", sentMessage.getFormat());
        //Message version
        if (sentMessage.isSendModeNotPrivate()) {
            builder.header().setExtraHeader("X-Eprivo-MV", sentMessage.getVersion());
        }
        // Local contact metadata is attached only to drafts.
        if (!TextUtils.isEmpty(localContactsMetadata) && sentMessage.isDraft()) {
            builder.header().setExtraHeader("X-Eprivo-Local-Contacts-Metadata", StringUtils.toBase64(localContactsMetadata));
        }

        // Failing to gather build info is printed and ignored, so the message is still built
        // without that header.
        try {
            builder.header().setExtraHeader("X-Eprivo-Build-Info", StringUtils.toBase64(EprivoUtils.getBuildInfo(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Invitation headers
        if (sendOptions.isInvitationEmail()) {
            builder.header().setExtraHeader("X-Eprivo-Referral", sendOptions.getReferralCode());
            String data = EprivoUtils.getGson().toJson(sendOptions.getRecipientsEmailAddresses());
            builder.header().setExtraHeader("X-Eprivo-NonEprivoRecipients", StringUtils.toBase64(data));
        }

        // header: from
        builder.header().setFrom(from);

        // header: to
        if (sentMessage.getToRecipients().size() > 0) {
            builder.header().setTo(getAllAddressListFromRecipientList(sentMessage.getToRecipients()));
        }

        // header: cc
        if (sentMessage.getCcRecipients().size() > 0) {
            builder.header().setCc(getAllAddressListFromRecipientList(sentMessage.getCcRecipients()));
        }

        // header: bcc
        if (sentMessage.getBccRecipients().size() > 0) {
            builder.header().setBcc(getAllAddressListFromRecipientList(sentMessage.getBccRecipients()));
        }

        // header: subject
        builder.header().setSubject(sentMessage.getSubject());

        // header: date
        builder.header().setDate(new Date());

        // message body
        builder.setHTMLBody(messageContent);

        // attachments
        if (!CollectionUtils.isEmpty(attachments)) {
            for (Attachment attachment : attachments) {
                // An inline attachment whose content ID is absent from the HTML body is dropped so
                // no unused inline parts are sent. Inline attachments without a content ID are
                // still added.
                if (attachment.isInlineAttachment() &&
                        (!TextUtils.isEmpty(attachment.contentID()) && !messageContent.contains(attachment.contentID()))) {
                    //Skip inline attachments that the body does not reference
                } else { //Append everything else
                    builder.addAttachment(attachment);
                }
            }
        }

        return builder;
    }

    /**
     * Merges IMAP references and then SMTP references, skipping deleted messages and any already
     * in the list by equals, and returns them newest first. A null message gives an empty list.
     */
    public static List<EprivoMessage> getConversationHistoryForMesage(EprivoMessage sentMessage) {
        List<EprivoMessage> conversationHistory = new ArrayList<>();
        if (sentMessage != null) {

            if (sentMessage.getReferencesIMAPMessages() != null) {
                for (EprivoIMAPMessage imapMessage : sentMessage.getReferencesIMAPMessages()) {
                    if (!conversationHistory.contains(imapMessage) && !imapMessage.isDeleted()) {
                        conversationHistory.add(imapMessage);
                    }

                }
            }
            if (sentMessage.getReferencesSMTPMessages() != null) {
                for (EprivoSMTPMessage smtpMessage : sentMessage.getReferencesSMTPMessages()) {
                    if (!conversationHistory.contains(smtpMessage) && !smtpMessage.isDeleted()) {

                        conversationHistory.add(smtpMessage);
                    }
                }
            }
            sortConversationHistory(conversationHistory, true);
        }
        return conversationHistory;
    }

    /**
     * With last set, the comparison is negated so later dates sort first; buildMailCoreMessage
     * relies on this through getConversationHistoryForMesage.
     */
    public static void sortConversationHistory(List<EprivoMessage> conversationHistory, final boolean last) {
        if (!CollectionUtils.isEmpty(conversationHistory)) {
            Collections.sort(conversationHistory, (o1, o2) -> {

                int result = 0;
                Date d1 = getMessageDate(o1);
                Date d2 = getMessageDate(o2);

                if (d1 == null) {
                    result = 1;
                } else if (d2 == null) {
                    result = 0;
                } else {
                    result = d1.compareTo(d2);
                }


                return last ? -result : result;
            });
        }
    }

    /**
     * IMAP types use the received date and other types are cast to ISMTPMessage for the send date.
     * If the cast or getter throws, the creation date is used instead.
     */
    public static Date getMessageDate(EprivoMessage eprivoMessage) {
        Date date = null;
        try {
            date = EprivoMessageUtils.isIMAP(eprivoMessage) ? ((IIMAPMessage) eprivoMessage).getReceivedDate() : ((ISMTPMessage) eprivoMessage).getSendDate();
        } catch (Exception e) {
            e.printStackTrace();
            date = eprivoMessage.getCreatedAt();
        }
        return date;
    }

    /**
     * Collects To, Cc and Bcc recipients in that order, skipping null or empty lists, and formats
     * them with getRecipientsString.
     */
    public static String getRecipientStringFromEprivoSmtpMessage(ISMTPMessage message, UserManager userManager) {
        List<EprivoContactEntry> recipientList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(message.getToRecipients())) {
            recipientList.addAll(message.getToRecipients());
        }
        if (!CollectionUtils.isEmpty(message.getCcRecipients())) {
            recipientList.addAll(message.getCcRecipients());
        }
        if (!CollectionUtils.isEmpty(message.getBccRecipients())) {
            recipientList.addAll(message.getBccRecipients());
        }


        return EprivoMessageUtils.getRecipientsString(userManager, recipientList);
    }

    /**
     * Joins names with ", " and uses " & " before the last recipient, which is recognized by
     * reference. A linked account's name comes first, then the contact's own name, then the Eprivo
     * ID. With several recipients only first names are used. Example: Ann, Bob and Cy give "Ann,
     * Bob & Cy", and a single recipient shows the full name.
     */
    public static String getRecipientsString(UserManager manager, List<EprivoContactEntry> recipients) {
        String recipientsString = "";
        for (EprivoContactEntry recipient : recipients) {
            if (!TextUtils.isEmpty(recipientsString)) {
                recipientsString += (recipients.get(recipients.size() - 1) == recipient) ? " & " : ", ";
            }
            String name = null;
            if (manager.getUserData().isLinkedAccount(recipient.getEprivoID())) {
                UserAccount userAccount = manager.getUserData().getUserAccount(recipient.getEprivoID());
                if (userAccount != null) {
                    if (recipients.size() > 1) {
                        name = userAccount.getFirstName();
                    } else {
                        name = userAccount.getFullName();
                    }
                }
            }
            if (TextUtils.isEmpty(name)) {
                if (recipients.size() > 1) {
                    name = recipient.getFirstName();
                } else {
                    name = recipient.getFullName();
                }
            }

            recipientsString += !TextUtils.isEmpty(name) ? name : recipient.getEprivoID();
        }
        return recipientsString;
    }

    /**
     * Comma-joins recipients with their full name or, when that is empty, their Eprivo ID.
     */
    private static String getAddressStringFromRecipients(RealmList<EprivoContactEntry> recipients) {
        String addressString = "";
        for (EprivoContactEntry recipient : recipients) {
            String name;
            if (!TextUtils.isEmpty(recipient.getFullName())) {
                name = recipient.getFullName();
            } else {
                name = recipient.getEprivoID();
            }
            if (addressString.equals("")) {
                addressString += name;
            } else {
                addressString += ", " + name;
            }
        }
        return addressString;
    }

    /**
     * Combines To and Cc, and Bcc only when asked, since Bcc is normally known only to the sender;
     * a null header gives an empty list.
     */
    public static List<Address> getRecipientAddresses(MessageHeader header, boolean includeBCC) {
        List<Address> addressList = new ArrayList<>();
        if (header != null) {
            if (header.to() != null) {
                addressList.addAll(header.to());
            }
            if (header.cc() != null) {
                addressList.addAll(header.cc());
            }
            if (includeBCC && header.bcc() != null) {
                addressList.addAll(header.bcc());
            }
        }
        return addressList;
    }

    /**
     * Maps each message's token to its recipients' Eprivo IDs. Messages sharing a token overwrite
     * earlier entries, so the last one wins.
     */
    public static Map<String, List<String>> getRecallMapString(List<EprivoSMTPMessage> eprivoSMTPMessages) {
        Map<String, List<String>> allRecipientsMap = new HashMap<>();
        for (EprivoSMTPMessage eprivoSMTPMessage : eprivoSMTPMessages) {
            allRecipientsMap.put(eprivoSMTPMessage.getMessageIdToken(), EprivoMessageUtils.getAddressStrings(eprivoSMTPMessage));
        }
        return allRecipientsMap;
    }


    /**
     * Lists recipient Eprivo IDs in To, Cc, Bcc order, keeping duplicates and ignoring null lists.
     */
    public static List<String> getAddressStrings(EprivoSMTPMessage eprivoSMTPMessage) {
        ArrayList<EprivoContactEntry> allRecipientList = new ArrayList<>();
        if (eprivoSMTPMessage.getToRecipients() != null) {
            allRecipientList = EprivoMessageUtils.addPrivateContactEntrybyRealmList(allRecipientList, eprivoSMTPMessage.getToRecipients());
        }
        if (eprivoSMTPMessage.getCcRecipients() != null) {
            allRecipientList = EprivoMessageUtils.addPrivateContactEntrybyRealmList(allRecipientList, eprivoSMTPMessage.getCcRecipients());
        }
        if (eprivoSMTPMessage.getBccRecipients() != null) {
            allRecipientList = EprivoMessageUtils.addPrivateContactEntrybyRealmList(allRecipientList, eprivoSMTPMessage.getBccRecipients());
        }
        List<String> addressStringList = new ArrayList<>();
        for (int i = 0; i < allRecipientList.size(); i++) {
            addressStringList.add(allRecipientList.get(i).getEprivoID());
        }
        return addressStringList;
    }

    /**
     * Produces IDs joined by "," with no spaces; null or empty input gives "".
     */
    public static String serializeContacts(List<EprivoContactEntry> contacts) {
        String serializedContacts = "";
        if (!CollectionUtils.isEmpty(contacts)) {
            for (EprivoContactEntry contact : contacts) {
                if (!TextUtils.isEmpty(serializedContacts)) {
                    serializedContacts += ",";
                }
                serializedContacts += contact.getEprivoID();
            }
        }
        return serializedContacts;
    }

    /**
     * Appends in place and returns the same list, so the reassignments in getAddressStrings keep
     * pointing at one list.
     */
    public static ArrayList<EprivoContactEntry> addPrivateContactEntrybyRealmList(ArrayList<EprivoContactEntry> base, RealmList<EprivoContactEntry> addList) {
        for (EprivoContactEntry contact : addList) {
            base.add(contact);
        }
        return base;
    }

    //Parsing MC Message Content
    public static byte[] getAttachmentDataFromContentData(byte[] contentData) {
        MessageParser messageParser = MailCoreUtils.parseRawData(contentData);
        return getAttachmentDataFromContentData(messageParser);
    }


    /**
     * Regular attachments are listed before HTML inline ones, so a regular attachment is preferred
     * when both exist.
     */
    public static byte[] getAttachmentDataFromContentData(MessageParser messageParser) {
        ArrayList<Attachment> attachments = getAttachmentFromMessageParser(messageParser);
        if (attachments.size() > 0) {
            return attachments.get(0).data();
        }
        return null;
    }

    //Parsing EPRIVO Parsed Message Content
    public static byte[] getAttachmentDataFromContentData(ParsedEprivoMessage parsedEprivoMessage) {
        if (parsedEprivoMessage.getAttachments().size() > 0) {
            return parsedEprivoMessage.getAttachments().get(0).data;
        }
        return null;
    }

    //Parsing JM Message Content
    public static byte[] getAttachmentDataFromContentDataJM(MimeMessage message) throws IOException, MessagingException {
        MimeMultipart mimeMultipart = (MimeMultipart) message.getContent();
        for (int i = 0; i < mimeMultipart.getCount(); ++i) {
            BodyPart bodyPart = mimeMultipart.getBodyPart(i);
            String disposition = bodyPart.getDisposition();
            if (!TextUtils.isEmpty(disposition) && disposition.toLowerCase().equals("attachment")) {
                return IOUtils.toByteArray(bodyPart.getInputStream());
            }
        }
        return null;
    }

    //Parsing EPRIVO Parsed Message Content
    public static byte[] getAttachmentDataFromContentDataJM(ParsedEprivoMessage parsedEprivoMessage) {
        if (parsedEprivoMessage.getAttachments().size() > 0) {
            return parsedEprivoMessage.getAttachments().get(0).data;
        }
        return null;
    }


    /**
     * Keeps only Attachment instances from the regular list and then the HTML inline list,
     * dropping other AbstractPart types.
     */
    public static ArrayList<Attachment> getAttachmentFromMessageParser(MessageParser messageParser) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        List<? extends AbstractPart> messageParserAttachments = messageParser.attachments();
        for (AbstractPart part : messageParserAttachments) {
            if (part instanceof Attachment) {
                attachments.add((Attachment) part);
            }
        }
        messageParserAttachments = messageParser.htmlInlineAttachments();
        for (AbstractPart part : messageParserAttachments) {
            if (part instanceof Attachment) {
                attachments.add((Attachment) part);
            }
        }
        return attachments;
    }

    /**
     * Parses the raw message bytes and reads its date with the received-date, header-date,
     * current-time fallback of getDateFromHeader.
     */
    public static Date getDateFromAppendData(byte[] appendData) {
        MessageParser messageParser = MailCoreUtils.parseRawData(appendData);
        MessageHeader header = messageParser.header();
        return getDateFromHeader(header);
    }


    public static String getEprivoIDFromPookKeyResopnse(String email) {
        if (email.contains("<") && email.contains(">")) {
            email = email.substring(email.indexOf("<") + 1, email.indexOf(">"));
        } else if (!RegexUtils.validateEmail(email)) {
            email = "";
        }
        return email;
    }

    /**
     * Default format shows "Name <mail>" with one address per line.
     */
    public static String formatAddress(List<Address> addressList) {
        return formatAddress(addressList, "\n", "%s <%s>");
    }

    /**
     * Null addresses are skipped and the delimiter goes only between entries, so no leading or
     * trailing delimiter appears.
     */
    public static String formatAddress(List<Address> addressList, String delimitur, String format) {
        StringBuilder builder = new StringBuilder();
        if (addressList != null) {
            for (Address address : addressList) {
                if (address != null) {
                    if (builder.length() > 0) {
                        builder.append(delimitur);
                    }
                    builder.append(formatAddress(address, format));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Fills the format with the display name and a valid mailbox. With an invalid mailbox only the
     * display name is returned. Without a display name the valid mailbox, or "", is returned.
     */
    public static String formatAddress(Address address, String format) {
        String email = "";
        if (address != null) {
            if (RegexUtils.validateEmail(address.mailbox())) {
                email = address.mailbox();
            }
            if (!TextUtils.isEmpty(address.displayName())) {
                if (!TextUtils.isEmpty(email)) {
                    return String.format(format, address.displayName(), email);
                } else {
                    return address.displayName();
                }
            }
        }
        return email;
    }

    /**
     * Newlines become spaces and the text is cut to 200 characters before trimming, so leading
     * spaces count toward the limit.
     */
    public static String getTrimmedSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summary = summary.replace("\n", " ");
            summary = summary.substring(0, Math.min(200, summary.length()));
            summary = summary.trim();
            return summary;
        }
        return "";
    }

    /**
     * Non-private messages defer to isNonPrivateMessage. Private IMAP messages are readable only
     * when trust is verified, and private SMTP messages only when sent or recalled.
     */
    public static boolean isMessageReadable(EprivoMessage eprivoMessage) {
        if (!eprivoMessage.isPrivate()) {
            return eprivoMessage.isNonPrivateMessage();
        }
        if (isIMAP(eprivoMessage)) {
            switch ((IMAPStatus) ((IIMAPMessage) eprivoMessage).getEnumStatus()) {
                case TRUST_VERIFIED:
                    return true;
                default:
                    return false;
            }
        } else {
            switch ((SMTPStatus) ((ISMTPMessage) eprivoMessage).getEnumStatus()) {
                case SENT:
                case RECALLED:
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Check if message is valid
     *
     * @param eprivoMessage message to check
     * @return true if the UIDs, index, MAC and token required for the message are present
     */
    public static boolean verifyMessage(EprivoMessage eprivoMessage) {
        // Errors are collected into one string so that a single warning lists every failed check.
        boolean valid = true;
        String error = "";
        // A zero fragment A UID is allowed when the carrier is a virtual address.
        if (eprivoMessage.getFragmentAUID() == 0 && !isVirtualAddress(eprivoMessage.getFragmentACarrierId())) {
            error += " Fragment A UID is 0";
            valid = false;
        }
        if (eprivoMessage.isFragmented() && eprivoMessage.getFragmentBUID() == 0) {
            error += " Fragment B UID is 0";
            valid = false;
        }
        //Incoming non-eprivo IMAP messages with the legacy scheme need no MAC
        boolean isOldIMAPIncoming = isIMAP(eprivoMessage) && eprivoMessage.isNonEprivo();
        //Get legacy
        boolean isLegacy = eprivoMessage.getPrivacyScheme() == EprivoPrivacyScheme.LEGACY;
        // The MAC requirement is waived only for IMAP messages that are non-Eprivo and use the
        // legacy privacy scheme.
        boolean hasMac = !TextUtils.isEmpty(eprivoMessage.getEprivoMac()) || (isOldIMAPIncoming && isLegacy);
        if (eprivoMessage.isPrivate() && (TextUtils.isEmpty(eprivoMessage.getEprivoIndex()) || TextUtils.isEmpty(eprivoMessage.getMessageIdToken()) || !hasMac)) {
            error += String.format(" EPRIVO Index: (%s), MAC: (%s) or Token (%s) is missing", eprivoMessage.getEprivoIndex(), eprivoMessage.getEprivoMac(), eprivoMessage.getMessageIdToken());
            valid = false;
        }

        if (!valid) {
            Timber.w("verifyMessage failed: " + eprivoMessage + " with error " + error);
        }
        return valid;
    }

    /**
     * Decodes every extra header whose value looks like Base64 and lists it as "name -> decoded"
     * for logging. An exception stops the scan and returns what was collected so far.
     */
    public static String getLogBase64MessageExtras(MessageHeader header) {
        String extras = "";
        try {
            for (String key : header.allExtraHeadersNames()) {
                String data = header.extraHeaderValueForName(key);
                if (StringUtils.isBase64(data)) {
                    String json = "(Decoded B64) " + StringUtils.fromBase64(data);
                    extras += key + " -> " + json + "\n\n";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extras;
    }

    /**
     * Two messages are equal when both are non-null, have the same concrete class and equal object
     * IDs; an IMAP and an SMTP copy with the same ID are not equal.
     */
    public static boolean equals(EprivoMessage message1, EprivoMessage message2) {
        if (message1 == null) {
            return false;
        }
        if (message2 == null) {
            return false;
        }
        try {
            if (message1.getClass().equals(message2.getClass())) {
                return message1.getObjectId().equals(message2.getObjectId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Spaces become underscores and characters outside the allowed class are removed. Example: "Hi
     * there!" gives "Hi_there". Only an empty subject gets the ".eml" fallback name.
     */
    public static String subjectToFilename(String subject) {
        if (!TextUtils.isEmpty(subject)) {
            subject = subject.replaceAll(" ", "_").replaceAll("[^a-zA-Z_0-9-.]*", "");
        } else {
            subject = "No_Subject.eml";
        }
        return subject;
    }

    /**
     * When signing, any earlier generated signature div is removed and, with an app signature, a
     * fresh wrapper is appended. The branding div is always stripped. Branding is added back only
     * for an app signature, a non-private send mode and a private send. Jsoup re-serializes the
     * whole document, so appended HTML follows the serialized markup.
     */
    public static String updateSignature(Context context, SendMode mode, boolean shouldSign, boolean hasAppSignature, String messageContent, boolean isSendingPrivate, String sigValue) {
        if (shouldSign) {
            Document doc = Jsoup.parse(messageContent);
            Element oldSignature = doc.select("div#generated_signature").first();
            if (oldSignature != null) {
                oldSignature.remove();
            }

            messageContent = doc.html();
            if (hasAppSignature) {
                messageContent += generateSignatureWrapper(sigValue);
            }
        }


        Document doc = Jsoup.parse(messageContent);
        doc.select("div#signature_sent_with").remove(); //Remove Eprivo branding from signature
        messageContent = doc.html();

        if (hasAppSignature && mode != SendMode.PRIVATE && isSendingPrivate) {
            //Add Eprivo Branding
            messageContent += context.getString(R.string.eprivo_signature_html);
        }

        return messageContent;
    }

    /**
     * An empty value falls back to the stored signature preference, and the result is "" when both
     * are empty. The div id matches the one updateSignature removes before re-signing.
     */
    public static String generateSignatureWrapper(String sigValue) {
        if (TextUtils.isEmpty(sigValue)) {
            sigValue = EprivoPreferences.getInstance().getAppSetting().getSignatureHtml();
        }
        String signatureString = "";
        if (!TextUtils.isEmpty(sigValue)) {
            signatureString = "<div id='generated_signature'>" + sigValue + "</div>";
        }
        return signatureString;
    }


    /**
     * Lists Eprivo IDs under To, Cc and Bcc headings, each followed by ", ", and leaves out empty
     * sections.
     */
    public static String getRecipientsSummary(EprivoMessage eprivoSMTPMessage) {
        StringBuilder recipientsStringBuilder = new StringBuilder();
        if (!com.ixdavan.eprivo.utils.collection.CollectionUtils.isEmpty(eprivoSMTPMessage.getToRecipients())) {
            recipientsStringBuilder.append("\nTo: ");
            for (EprivoContactEntry privateContactEntry : eprivoSMTPMessage.getToRecipients()) {
                recipientsStringBuilder.append(privateContactEntry.getEprivoID() + ", ");
            }
        }
        if (!com.ixdavan.eprivo.utils.collection.CollectionUtils.isEmpty(eprivoSMTPMessage.getCcRecipients())) {
            recipientsStringBuilder.append("\nCc: ");
            for (EprivoContactEntry privateContactEntry : eprivoSMTPMessage.getCcRecipients()) {
                recipientsStringBuilder.append(privateContactEntry.getEprivoID() + ", ");
            }
        }
        if (!com.ixdavan.eprivo.utils.collection.CollectionUtils.isEmpty(eprivoSMTPMessage.getBccRecipients())) {
            recipientsStringBuilder.append("\nBcc: ");
            for (EprivoContactEntry privateContactEntry : eprivoSMTPMessage.getBccRecipients()) {
                recipientsStringBuilder.append(privateContactEntry.getEprivoID() + ", ");
            }
        }
        return recipientsStringBuilder.toString();
    }

    /**
     * Matches the domain by substring, so the text may appear anywhere in the string.
     */
    public static boolean isTelegramAccount(String fromEmail) {
        return !TextUtils.isEmpty(fromEmail) && fromEmail.contains("@tgm.vendor.example");
    }

}
