/*
 * Connects the app's carrier settings and stored message bytes to the MailCore library. The
 * session factories turn a Carrier and its MailConfig into IMAP and SMTP sessions that log in with
 * either an OAuth2 token or a password. Message data moves between plain MIME and a container read
 * by EprivoFileParser and written by EprivoFileBuilder. In that container the first component is a
 * text MIME message holding the header and HTML body, and each data component after it is a named
 * attachment; parseRawData and parseRawDataToBuilder accept both layouts. SMS notes travel as
 * extra headers written by addPersonalNoteToHeader and read back by the fetch and intent methods,
 * and the rest are flag and capability tables, HTML address formatting and two address holder
 * classes.
 */
package com.ixdavan.eprivo.business.network.mail.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.MailConfig;
import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.eprivo.file.EprivoFileBuilder;
import com.ixdavan.eprivo.utils.eprivo.file.EprivoFileParser;
import com.ixdavan.eprivo.utils.eprivo.file.component.Component;
import com.ixdavan.eprivo.utils.eprivo.file.component.Descriptor;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.libmailcore.AbstractMessage;
import com.libmailcore.AbstractMessagePart;
import com.libmailcore.AbstractPart;
import com.libmailcore.Address;
import com.libmailcore.Attachment;
import com.libmailcore.AuthType;
import com.libmailcore.HTMLRendererTemplateCallback;
import com.libmailcore.IMAPNamespace;
import com.libmailcore.IMAPSession;
import com.libmailcore.MessageBuilder;
import com.libmailcore.MessageHeader;
import com.libmailcore.MessageParser;
import com.libmailcore.Multipart;
import com.libmailcore.SMTPSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import timber.log.Timber;

public class MailCoreUtils {

    public static final boolean LOG = false;

    public static final int INDEX_SET_MAX = 2147477647;

    /**
     * Returns a MailCore HTML template callback that strips the rendering down to the body alone.
     * Every header, attachment, image and embedded-message template is empty, no part gets a
     * preview, and HTML passes through unfiltered. The parse and conversion methods below call
     * htmlRendering with this callback to get a body they can store through setHTMLBody.
     */
    public static HTMLRendererTemplateCallback createRendererCallback() {
        return new HTMLRendererTemplateCallback() {
            @Override
            public boolean canPreviewPart(AbstractPart part) {
                return false;
            }

            @Override
            public String cleanHTMLForPart(String html) {
                return html;
            }

            @Override
            public Map<String, Object> templateValuesForHeader(MessageHeader header) {
                return new HashMap<>();
            }

            @Override
            public Map<String, Object> templateValuesForPart(AbstractPart part) {
                return new HashMap<>();
            }

            @Override
            public String filterHTMLForMessage(String html) {
                return html;
            }

            @Override
            public String filterHTMLForPart(String html) {
                return html;
            }

            @Override
            public boolean shouldShowPart(AbstractPart part) {
                return true;
            }

            @Override
            public String templateForAttachment(AbstractPart part) {
                return "";
            }

            @Override
            public String templateForAttachmentSeparator() {
                return "";
            }

            @Override
            public String templateForEmbeddedMessage(AbstractMessagePart part) {
                return "";
            }

            @Override
            public String templateForEmbeddedMessageHeader(MessageHeader header) {
                return "";
            }

            @Override
            public String templateForImage(AbstractPart part) {
                return "";
            }

            @Override
            public String templateForMainHeader(MessageHeader header) {
                return "";
            }

            @Override
            public String templateForMessage(AbstractMessage message) {
                // The whole message template is just the body placeholder, so no header block or
                // attachment list is rendered around the body.
                return "{{BODY}}";
            }
        };
    }

    /**
     * Builds an IMAP session from the carrier's mail settings without connecting it. Callers must
     * still start their own operations on it.
     */
    public static IMAPSession createImapSession(Carrier carrier) {
        IMAPSession imapSession = new IMAPSession();
        MailConfig mailConfig = carrier.getMailConfig();
        // An empty or null IMAP user name in the config falls back to the carrier's account user
        // name.
        imapSession.setUsername(!TextUtils.isEmpty(mailConfig.getImapUsername()) ? mailConfig.getImapUsername() : carrier.getUserName());

        imapSession.setHostname(mailConfig.getImapHostName());
        imapSession.setPort(mailConfig.getImapPort());

        // When no connection type is configured, the raw MailCore value 4 is used.
        imapSession.setConnectionType(mailConfig.getImapConnectionType() != null
            ? mailConfig.getImapConnectionType().getMailcoreConnectionType()
            : 4);

        imapSession.setAllowsFolderConcurrentAccessEnabled(true);
        // Certificates are checked whatever the SSL setting, as TLS and STARTTLS need it.
        imapSession.setCheckCertificateEnabled(true);

        // With OAuth the carrier's access token replaces the password, and the XOAuth2 variant
        // depends on whether the carrier type reports Microsoft.
        if (mailConfig.isUseOAuth()) {
            imapSession.setOAuth2Token(carrier.getAccessToken());

            imapSession.setAuthType(carrier.getCarrierType().isMicrosoft()
                ? AuthType.AuthTypeXOAuth2Outlook
                : AuthType.AuthTypeXOAuth2);
        } else {
            // Without OAuth an auth type is set only when one is configured; otherwise the session
            // keeps MailCore's default.
            if (mailConfig.getImapAuthType() != null) {
                imapSession.setAuthType(mailConfig.getImapAuthType().getMailcoreAuthType());
            }

            imapSession.setPassword(carrier.getImapPassword());
        }

        return imapSession;
    }

    /**
     * Builds an SMTP session the same way as createImapSession, from the SMTP half of MailConfig,
     * plus a fixed timeout value of 15000 passed to setTimeout.
     */
    public static SMTPSession createSmtpSession(Carrier carrier) {
        SMTPSession smtpSession = new SMTPSession();
        MailConfig mailConfig = carrier.getMailConfig();
        smtpSession.setHostname(mailConfig.getSmtpHostName());
        smtpSession.setPort(mailConfig.getSmtpPort());
        // An empty SMTP user name falls back to the carrier's user name, as on the IMAP side.
        smtpSession.setUsername(!TextUtils.isEmpty(mailConfig.getSmtpUsername()) ? mailConfig.getSmtpUsername() : carrier.getUserName());

        smtpSession.setConnectionType(mailConfig.getSmtpConnectionType().getMailcoreConnectionType());
        if (mailConfig.getSmtpAuthType() != null) {
            smtpSession.setAuthType(mailConfig.getSmtpAuthType().getMailcoreAuthType());
        }
        smtpSession.setTimeout((long) 15000);
        smtpSession.setCheckCertificateEnabled(true);


        // OAuth login uses the carrier access token and picks the Outlook XOAuth2 type for
        // Microsoft carriers; otherwise the configured auth type, when present, and the SMTP
        // password are used.
        if (mailConfig.isUseOAuth()) {
            smtpSession.setOAuth2Token(carrier.getAccessToken());

            smtpSession.setAuthType(carrier.getCarrierType().isMicrosoft()
                ? AuthType.AuthTypeXOAuth2Outlook
                : AuthType.AuthTypeXOAuth2);
        } else {

            if (mailConfig.getSmtpAuthType() != null) {
                smtpSession.setAuthType(mailConfig.getSmtpAuthType().getMailcoreAuthType());
            }

            smtpSession.setPassword(carrier.getSmtpPassword());
        }

        return smtpSession;
    }

    /**
     * Reads the whole file into memory and hands it to parseRawData, so both the container layout
     * and plain MIME files are accepted.
     */
    public static MessageParser getMessageBuilderFromFilePath(String filePath) {
        File file = new File(filePath);
        byte[] bytes = new byte[(int) file.length()];

        try {
            // The buffer is sized from file.length() before reading. Read exceptions are only
            // printed, and parsing still goes ahead with whatever the array holds.
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return parseRawData(bytes);
    }

    /**
     * Writes the SMS note into the message as extra headers. The text, the recipient map
     * serialized to JSON by the shared Gson instance, and the platform name are each Base64
     * encoded, while the marker header holds the plain value 1.
     */
    public static void addPersonalNoteToHeader(MessageBuilder messageBuilder, String smsText, Map<String, String> recepients) {
        messageBuilder.header().setExtraHeader("X-Eprivo-Has-Sms", "1");

        messageBuilder.header().setExtraHeader("X-Eprivo-Sms-Text", StringUtils.toBase64(smsText));

        messageBuilder.header().setExtraHeader("X-Eprivo-Sms-Recipients", StringUtils.toBase64(EprivoUtils.getGson().toJson(recepients)));

        messageBuilder.header().setExtraHeader("X-Eprivo-Sent-Platform", StringUtils.toBase64("Android"));
    }

    /**
     * Reads the Base64 SMS text written by addPersonalNoteToHeader. A missing or empty header
     * gives an empty string rather than null.
     */
    public static String fetchSMSText(MessageHeader msgHeader) {
        String value = msgHeader.extraHeaderValueForName("X-Eprivo-Sms-Text");
        return !TextUtils.isEmpty(value) ? StringUtils.fromBase64(value) : "";
    }

    /**
     * Nothing here checks for a missing header before decoding. buildSMSIntent and
     * getSMSRecipients both handle a null map.
     */
    public static Map<String, String> fetchSMSRecipients(MessageHeader msgHeader) {
        String value = msgHeader.extraHeaderValueForName("X-Eprivo-Sms-Recipients");
        value = StringUtils.fromBase64(value);

        return EprivoUtils.getGson().fromJson(value, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * Returns only the phone numbers, which are the values of the recipient map; its keys are
     * dropped. The list order follows the map's keySet order, and a null map gives an empty list.
     */
    public static List<String> getSMSRecipients(MessageHeader msgHeader) {
        Map<String, String> recepients = MailCoreUtils.fetchSMSRecipients(msgHeader);
        List<String> phones = new ArrayList<>();

        if (recepients != null) {
            for (String uuid : recepients.keySet()) {
                phones.add(recepients.get(uuid));
            }
        }

        return phones;
    }

    /**
     * Builds an ACTION_SENDTO intent addressed to every SMS recipient except the one equal to
     * mainRecipient. The message text goes in the sms_body extra.
     */
    public static Intent buildSMSIntent(String smsText, String mainRecipient, MessageHeader msgHeader) {
        Map<String, String> recepients = MailCoreUtils.fetchSMSRecipients(msgHeader);
        String smsUriText = "smsto:";
        if (recepients != null) {
            for (String uuid : recepients.keySet()) {
                String phone = recepients.get(uuid);
                // Each kept number is followed by a semicolon. With recipients 111 and 222 and
                // mainRecipient 111 the URI becomes smsto:222; and an empty or null mainRecipient
                // keeps every number. With no recipients the URI is just smsto:
                if (TextUtils.isEmpty(mainRecipient) || !mainRecipient.equals(phone)) {
                    smsUriText += phone + ";";
                }
            }
        }

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsUriText));
        smsIntent.putExtra("sms_body", smsText);

        return smsIntent;
    }

    /**
     * Turns stored bytes into a MessageParser. Container data is rebuilt into a fresh MIME
     * message, and any other data is parsed directly as MIME. Both branches log how long the parse
     * took.
     */
    public static MessageParser parseRawData(byte[] rawData) {
        long start = System.currentTimeMillis();

        MessageParser mailMessage;
        EprivoFileParser eprivoParser = EprivoFileParser.parse(rawData);
        if (eprivoParser.isEprivoFormat()) {
            Descriptor eprivoDescriptor = eprivoParser.getDescriptor();

            MessageBuilder messageBuilder = new MessageBuilder();
            // Header and body come only from the first component, and only when it is text. A
            // container whose first component is data yields a message with attachments but no
            // copied header or body.
            if (eprivoDescriptor.getComponents().size() > 0
                && eprivoDescriptor.getComponents().get(0).isText()) {
                MessageParser content = MessageParser.messageParserWithData(eprivoDescriptor.getComponents().get(0).getData());
                messageBuilder.setHeader(content.header());
                // The copied header keeps the content headers of the original MIME part, and
                // removing them lets the builder write its own for the new body and attachments.
                messageBuilder.header().removeExtraHeader("Content-Type");
                messageBuilder.header().removeExtraHeader("Content-Length");

                messageBuilder.setHTMLBody(content.htmlRendering(MailCoreUtils.createRendererCallback()));
            }

            for (Component comp : eprivoDescriptor.getComponents()) {
                if (comp.isData()) {
                    // Every data component, including ones after the text component, becomes an
                    // attachment named by its component name.
                    messageBuilder.addAttachment(Attachment.attachmentWithData(comp.getName(), comp.getData()));
                }
            }

            // The builder is serialized and parsed again so both branches return the same type
            // with a consistent MIME structure.
            mailMessage = MessageParser.messageParserWithData(messageBuilder.data());

            long end = System.currentTimeMillis();
            Timber.w("Parse eprivo format took: " + (end - start) + " ms");
        } else {
            mailMessage = MessageParser.messageParserWithData(rawData);
            long end = System.currentTimeMillis();
            Timber.w("Parse legacy took: " + (end - start) + " ms");
        }

        return mailMessage;
    }

    /**
     * Like parseRawData but returns an editable MessageBuilder. It also copies the plain text body
     * and the attachments found inside the MIME content, not just the data components, and null
     * input returns null before any parsing.
     */
    public static MessageBuilder parseRawDataToBuilder(byte[] rawData) {
        long start = System.currentTimeMillis();

        if (rawData == null) {
            return null;
        }

        EprivoFileParser eprivoParser = EprivoFileParser.parse(rawData);
        MessageBuilder messageBuilder = new MessageBuilder();
        if (eprivoParser.isEprivoFormat()) {
            Descriptor eprivoDescriptor = eprivoParser.getDescriptor();

            if (eprivoDescriptor.getComponents().size() > 0
                && eprivoDescriptor.getComponents().get(0).isText()) {
                MessageParser content = MessageParser.messageParserWithData(eprivoDescriptor.getComponents().get(0).getData());
                messageBuilder.setHeader(content.header());
                messageBuilder.header().removeExtraHeader("Content-Type");
                messageBuilder.header().removeExtraHeader("Content-Length");

                messageBuilder.setHTMLBody(content.htmlRendering(MailCoreUtils.createRendererCallback()));
                String textBody = MailCoreUtils.extractPlainTextBody(content);
                if (!TextUtils.isEmpty(textBody)) {
                    messageBuilder.setTextBody(textBody);
                }

                // Attachments inside the text component are added first, then the container's data
                // components follow in the loop below.
                for (Attachment attachment : EprivoMessageUtils.getAttachmentFromMessageParser(content)) {
                    messageBuilder.addAttachment(attachment);
                }
            }

            for (Component comp : eprivoDescriptor.getComponents()) {
                if (comp.isData()) {
                    messageBuilder.addAttachment(Attachment.attachmentWithData(comp.getName(), comp.getData()));
                }
            }

            long end = System.currentTimeMillis();
            Timber.w("Parse eprivo format took: " + (end - start) + " ms");
        } else {
            MessageParser content = MessageParser.messageParserWithData(rawData);
            messageBuilder.setHeader(content.header());
            messageBuilder.header().removeExtraHeader("Content-Type");
            messageBuilder.header().removeExtraHeader("Content-Length");

            // Only the plain MIME path removes every carriage return and line feed from the
            // rendered HTML; the container path keeps them.
            messageBuilder.setHTMLBody(content.htmlRendering(MailCoreUtils.createRendererCallback()).replaceAll("\r", "").replaceAll("\n", ""));
            String textBody = MailCoreUtils.extractPlainTextBody(content);
            if (!TextUtils.isEmpty(textBody)) {
                messageBuilder.setTextBody(textBody);
            }

            for (Attachment attachment : EprivoMessageUtils.getAttachmentFromMessageParser(content)) {
                messageBuilder.addAttachment(attachment);
            }

            long end = System.currentTimeMillis();
            Timber.w("Parse legacy took: " + (end - start) + " ms");
        }

        return messageBuilder;
    }

    /**
     * Writes a parsed message into the container layout that parseRawData reads back. Component 0
     * is the MIME text of the header and rendered HTML, and each Attachment part follows as a
     * named data component.
     */
    public static byte[] messageParserToEprivoFormat(MessageParser message) {
        MessageBuilder fileBuilder = new MessageBuilder();
        fileBuilder.setHeader(message.header());
        fileBuilder.header().removeExtraHeader("Content-Type");
        fileBuilder.header().removeExtraHeader("Content-Length");

        fileBuilder.setHTMLBody(message.htmlRendering(MailCoreUtils.createRendererCallback()));

        EprivoFileBuilder eprivoFile = new EprivoFileBuilder();
        // The MIME bytes are stored as a UTF-8 string component, which the parsers look for as the
        // first component.
        eprivoFile.addComponent(new String(fileBuilder.data(), StandardCharsets.UTF_8));
        if (message.attachments() != null) {
            for (AbstractPart part : message.attachments()) {
                if (part instanceof Attachment) {
                    eprivoFile.addComponent(((Attachment) part).filename(), ((Attachment) part).data());
                }
            }
        }

        return eprivoFile.build().toByteArray();
    }

    /**
     * Writes a builder into the container layout, keeping inline attachments inside the MIME text
     * and storing the others as separate named components. The caller's builder has its attachment
     * list replaced during the call and rebuilt before returning.
     */
    public static byte[] messageBuilderToEprivoFormat(MessageBuilder message) {
        long start = System.currentTimeMillis();

        EprivoFileBuilder eprivoFile = new EprivoFileBuilder();

        List<Attachment> atts = new ArrayList<>();
        List<Attachment> contentIdAtts = new ArrayList<>();
        // The original list is kept in this variable so the restore step at the end can check
        // whether there were any attachments at all.
        List<AbstractPart> messageAttachments = message.attachments();
        if (messageAttachments != null) {
            for (AbstractPart part : messageAttachments) {
                if (part instanceof Attachment) {
                    // Only Attachment instances are sorted; any other part type in the list is
                    // dropped from the builder by setAttachments and never added back.
                    if (part.isInlineAttachment()) {
                        contentIdAtts.add((Attachment) part);
                    } else {
                        atts.add((Attachment) part);
                    }
                }
            }
        }

        // Inline attachments stay in the message body; the others become separate components
        message.setAttachments(contentIdAtts);

        eprivoFile.addComponent(new String(message.data(), StandardCharsets.UTF_8));

        for (AbstractPart part : atts) {
            if (part instanceof Attachment) {
                byte[] attachmentData = ((Attachment) part).data();
                String filename = part.filename();
                // An attachment with null data gets no component but is still added back to the
                // builder afterwards.
                if (attachmentData != null) {
                    eprivoFile.addComponent(filename, attachmentData);
                }
            }
        }

        byte[] eprivoData = eprivoFile.build().toByteArray();

        long end = System.currentTimeMillis();
        Timber.w("Builder to Eprivo format took: " + (end - start) + " ms");

        // Puts the separated attachments back so the caller's builder still holds them after
        // conversion. Inline parts were kept by setAttachments, so only the others are added here.
        if (!CollectionUtils.isEmpty(messageAttachments)) {
            for (AbstractPart part : atts) {
                if (part instanceof Attachment) {
                    message.addAttachment((Attachment) part);
                }
            }
        }

        return eprivoData;
    }

    /**
     * Joins IMAP path components through the namespace's own path rules. Null or empty parts are
     * dropped first, so the components INBOX, an empty string and Work are passed on as just INBOX
     * and Work.
     */
    public static String pathForComponents(IMAPNamespace namespace, String... components) {
        List<String> nonEmptyComponents = new ArrayList<>();

        for (String comp : components) {
            if (!TextUtils.isEmpty(comp)) {
                nonEmptyComponents.add(comp);
            }
        }

        // Without a namespace there is no delimiter to join with, so the result is an empty
        // string.
        return namespace != null
            ? namespace.pathForComponents(nonEmptyComponents)
            : "";
    }

    /**
     * Maps MailCore IMAP capability index values, 0 through 35, to their enum names for readable
     * logging.
     */
    public static Map<Long, String> getCapabilityNameMap() {
        Map<Long, String> features = new HashMap<>();

        features.put(0L, "IMAPCapabilityACL");
        features.put(1L, "IMAPCapabilityBinary");
        features.put(2L, "IMAPCapabilityCatenate");
        features.put(3L, "IMAPCapabilityChildren");
        features.put(4L, "IMAPCapabilityCompressDeflate");
        features.put(5L, "IMAPCapabilityCondstore");
        features.put(6L, "IMAPCapabilityEnable");
        features.put(7L, "IMAPCapabilityIdle");
        features.put(8L, "IMAPCapabilityId");
        features.put(9L, "IMAPCapabilityLiteralPlus");
        features.put(10L, "IMAPCapabilityMultiAppend");
        features.put(11L, "IMAPCapabilityNamespace");
        features.put(12L, "IMAPCapabilityQResync");
        features.put(13L, "IMAPCapabilityQuota");
        features.put(14L, "IMAPCapabilitySort");
        features.put(15L, "IMAPCapabilityStartTLS");
        features.put(16L, "IMAPCapabilityThreadOrderedSubject");
        features.put(17L, "IMAPCapabilityThreadReferences");
        features.put(18L, "IMAPCapabilityUIDPlus");
        features.put(19L, "IMAPCapabilityUnselect");
        features.put(20L, "IMAPCapabilityXList");
        features.put(21L, "IMAPCapabilityAuthAnonymous");
        features.put(22L, "IMAPCapabilityAuthCRAMMD5");
        features.put(23L, "IMAPCapabilityAuthDigestMD5");
        features.put(24L, "IMAPCapabilityAuthExternal");
        features.put(25L, "IMAPCapabilityAuthGSSAPI");
        features.put(26L, "IMAPCapabilityAuthKerberosV4");
        features.put(27L, "IMAPCapabilityAuthLogin");
        features.put(28L, "IMAPCapabilityAuthNTLM");
        features.put(29L, "IMAPCapabilityAuthOTP");
        features.put(30L, "IMAPCapabilityAuthPlain");
        features.put(31L, "IMAPCapabilityAuthSKey");
        features.put(32L, "IMAPCapabilityAuthSRP");
        features.put(33L, "IMAPCapabilityXOAuth2");
        features.put(34L, "IMAPCapabilityXYMHighestModseq");
        features.put(35L, "IMAPCapabilityGmail");

        return features;
    }

    /**
     * Maps IMAP folder flag bit values to names. Each flag is a separate power of two, so a
     * folder's flag word can hold several of them at once.
     */
    public static Map<Long, String> getFolderFlagMap() {
        Map<Long, String> map = new HashMap<>();

        map.put(1L, "IMAPFolderFlagMarked");
        map.put(2L, "IMAPFolderFlagUnmarked");
        map.put(4L, "IMAPFolderFlagNoSelect");
        map.put(8L, "IMAPFolderFlagNoInferiors");
        map.put(16L, "IMAPFolderFlagInbox");
        map.put(32L, "IMAPFolderFlagSentMail");
        map.put(64L, "IMAPFolderFlagStarred");
        map.put(128L, "IMAPFolderFlagAllMail");
        map.put(256L, "IMAPFolderFlagTrash");
        map.put(512L, "IMAPFolderFlagDrafts");
        map.put(1024L, "IMAPFolderFlagSpam");
        map.put(2048L, "IMAPFolderFlagImportant");
        map.put(4096L, "IMAPFolderFlagArchive");

        // These puts reuse keys 128, 1024 and 64, so in the returned map those keys carry the
        // later names All, Junk and Flagged.
        map.put(128L, "IMAPFolderFlagAll");
        map.put(1024L, "IMAPFolderFlagJunk");
        map.put(64L, "IMAPFolderFlagFlagged");
        // The mask 8176 is the sum of the bits from 16 through 4096, meaning the folder-type flags
        // from Inbox to Archive.
        map.put(8176L, "IMAPFolderFlagFolderTypeMask");

        return map;
    }

    /**
     * Builds a random message flag word from five candidate bits. Each key is kept with even odds
     * by nextBoolean, so the result ranges from 0 to 71 (1 + 2 + 4 + 64); key 0 adds nothing when
     * picked.
     */
    public static int getRandomFlag() {
        Map<Long, String> map = new HashMap<>();

        map.put(0L, "MessageFlagNone");
        map.put(1L, "MessageFlagSeen");
        map.put(2L, "MessageFlagAnswered");
        map.put(4L, "MessageFlagFlagged");
        map.put(64L, "MessageFlagForwarded");

        long flag = 0;
        Random random = new Random();
        for (Long l : map.keySet()) {
            if (random.nextBoolean()) {
                flag += l;
            }
        }

        return (int) flag;
    }

    /**
     * Maps MailCore message flag bit values to names, with the single bits running from 1 to 256.
     */
    public static Map<Long, String> getMessageFlagMap() {
        Map<Long, String> map = new HashMap<>();

        map.put(0L, "MessageFlagNone");
        map.put(1L, "MessageFlagSeen");
        map.put(2L, "MessageFlagAnswered");
        map.put(4L, "MessageFlagFlagged");
        map.put(8L, "MessageFlagDeleted");
        map.put(16L, "MessageFlagDraft");
        map.put(32L, "MessageFlagMDNSent");
        map.put(64L, "MessageFlagForwarded");
        map.put(128L, "MessageFlagSubmitPending");
        map.put(256L, "MessageFlagSubmitted");
        // 511 is the sum of all nine single bits from 1 to 256, so it stands for every flag set at
        // once.
        map.put(511L, "MessageFlagMaskAll");

        return map;
    }

    /**
     * Builds a multi-line, human-readable list of the message flag bits set in flag, one indented
     * line per set bit.
     */
    public static String flagToString(int flag) {
        String description = "";
        if ((flag & 0) == 0) {
            description += "\n    MessageFlag.MessageFlagNone";
        }

        if ((flag & 1) == 1) {
            description += "\n    MessageFlag.MessageFlagSeen";
        }
        if ((flag & 2) == 2) {
            description += "\n    MessageFlag.MessageFlagAnswered";
        }
        if ((flag & 4) == 4) {
            description += "\n    MessageFlag.MessageFlagFlagged";
        }
        if ((flag & 8) == 8) {
            description += "\n    MessageFlag.MessageFlagDeleted";
        }
        if ((flag & 16) == 16) {
            description += "\n    MessageFlag.MessageFlagDraft";
        }
        if ((flag & 32) == 32) {
            description += "\n    MessageFlag.MessageFlagMDNSent";
        }
        if ((flag & 64) == 64) {
            description += "\n    MessageFlag.MessageFlagForwarded";
        }
        if ((flag & 128) == 128) {
            description += "\n    MessageFlag.MessageFlagSubmitPending";
        }
        if ((flag & 256) == 256) {
            description += "\n    MessageFlag.MessageFlagSubmitted";
        }
        // The numeric value is put in front only after the bit checks, so the output starts with
        // Flags and the number, and the per-bit lines follow it.
        description = "Flags: " + flag + description;


        // MaskAll is added only when all nine bits from 1 to 256 are set, for example when flag is
        // 511.
        if ((flag & 511) == 511) {
            description += "\n    MessageFlag.MessageFlagMaskAll";
        }

        return description;
    }

    public static boolean isFlagSet(int currentFlag, int checkMask) {
        return FlagUtils.isFlagSet(currentFlag, checkMask);
    }

    /**
     * The masks in these four helpers match the values in getMessageFlagMap: 1 is Seen, 4 Flagged,
     * 2 Answered and 64 Forwarded.
     */
    public static boolean isPrivateMessageRead(int flags) {
        return isFlagSet(flags, 1);
    }

    public static boolean isPrivateMessageFlagged(int flags) {
        return isFlagSet(flags, 4);
    }

    public static boolean isPrivateMessageAnswered(int flags) {
        return isFlagSet(flags, 2);
    }

    public static boolean isPrivateMessageForwarded(int flags) {
        return isFlagSet(flags, 64);
    }

    /**
     * Joins addresses into one HTML string with a comma and space between entries. Each entry is
     * non-empty, so the separator is added from the second address on, and an empty list gives an
     * empty string.
     */
    public static String addressesToString(List<Address> addresses) {
        String addStr = "";
        for (Address address : addresses) {
            if (!TextUtils.isEmpty(addStr)) {
                addStr += ", ";
            }

            addStr += MailCoreUtils.addressToString(address);
        }

        return addStr;
    }

    /**
     * Formats one address as HTML: the encoded display name, then a mailto link to the encoded
     * mailbox between escaped angle brackets. A null display name becomes empty text.
     */
    private static String addressToString(Address address) {
        String addStr = "";


        // String.valueOf turns a null mailbox into the text "null", which is then shown.
        String displayName = TextUtils.htmlEncode(java.util.Objects.toString(address.displayName(), ""));
        String mailbox = TextUtils.htmlEncode(String.valueOf(address.mailbox()));

        // The angle brackets are written as the character references &#60; and &#62;, so the
        // browser shows them literally instead of reading them as tags.
        addStr += displayName + " &#60;<a href=\"mailto:" + mailbox + "\">" + mailbox + "</a>&#62;";

        return addStr;
    }

    /**
     * Serializes only the header by placing it in an empty builder and decoding the builder's
     * output as UTF-8. Any exception gives an empty string.
     */
    public static String getHeaderToString(MessageHeader header) {
        try {
            MessageBuilder messageBuilder = new MessageBuilder();
            messageBuilder.setHeader(header);

            return StringUtils.decodeUTF8(messageBuilder.data());
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Finds a plain text body among the direct child parts of a multipart message and decodes it
     * with the part's declared charset. It returns null for a single-part message, when no part
     * matches, or when decoding throws.
     */
    public static String extractPlainTextBody(MessageParser content) {
        try {
            AbstractPart mainPart = content.mainPart();
            if (mainPart instanceof Multipart) {
                List<AbstractPart> parts = ((Multipart) mainPart).parts();
                if (parts != null) {
                    for (AbstractPart attPart : parts) {
                        // A text/plain part without a declared charset is skipped, because the
                        // byte decoding below needs a charset name.
                        if (attPart instanceof Attachment
                            && "text/plain".equals(attPart.mimeType())
                            && !TextUtils.isEmpty(attPart.charset())) {
                            return new String(((Attachment) attPart).data(), attPart.charset());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Copies an Address's mailbox and display name into plain fields that can be read and changed
     * without touching the MailCore object.
     */
    public static class AddressWrapper {
        private String mailbox;
        private String displayName;

        public static List<AddressWrapper> wrapAddressList(List<Address> addresses) {
            List<AddressWrapper> adressWraps = new ArrayList<>();

            for (Address address : addresses) {
                adressWraps.add(new AddressWrapper(address));
            }

            return adressWraps;
        }

        /**
         * Both values are copied when the wrapper is built, so later changes to the Address are
         * not seen by the wrapper.
         */
        public AddressWrapper(Address address) {
            setMailbox(address.mailbox());
            setDisplayName(address.displayName());
        }

        public String getMailbox() {
            return mailbox;
        }

        public void setMailbox(String mailbox) {
            this.mailbox = mailbox;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * Pairs an address with a version number and a flag marking it as a recipient taken from a
     * message header.
     */
    public static class VersionedAddress {
        private Address mAddress;
        /**
         * Holds the message date in epoch milliseconds when built from a header, and 0 when built
         * from a plain mailbox list.
         */
        private long mVersion;
        /**
         * Stays false for the sender and for mailbox-list entries; it is set only for recipients
         * taken by fromHeader.
         */
        private boolean mRecipientFromReceivedMessage;

        /**
         * Collects the sender and the recipients of a header, all versioned with the header's
         * date. The sender comes first when present, and includeReceived is passed through to
         * EprivoMessageUtils to choose which recipients are returned.
         */
        public static List<VersionedAddress> fromHeader(MessageHeader header, boolean includeReceived) {
            long timeValue = EprivoMessageUtils.getDateFromHeader(header).getTime();

            List<VersionedAddress> addrList = new ArrayList<>();
            if (header.from() != null) {
                addrList.add(new VersionedAddress(header.from(), timeValue));

            }

            List<Address> recipients = EprivoMessageUtils.getRecipientAddresses(header, includeReceived);
            for (Address toAddress : recipients) {
                VersionedAddress address = new VersionedAddress(toAddress, timeValue);
                // Only recipients are flagged, which lets callers tell them apart from the sender
                // that shares the same version.
                address.setRecipientFromReceivedMessage(true);

                addrList.add(address);
            }

            return addrList;
        }

        /**
         * Wraps bare mailbox strings as addresses with no display name, version 0 and the
         * recipient flag left false.
         */
        public static List<VersionedAddress> fromHeader(List<String> mailboxList) {
            List<VersionedAddress> addrList = new ArrayList<>();
            for (String mailbox : mailboxList) {
                Address address = new Address();
                address.setMailbox(mailbox);
                addrList.add(new VersionedAddress(address, 0));
            }

            return addrList;
        }

        public VersionedAddress(Address address, long version) {
            setAddress(address);
            setVersion(version);
        }

        public Address getAddress() {
            return mAddress;
        }

        public void setAddress(Address mAddress) {
            this.mAddress = mAddress;
        }

        public long getVersion() {
            return mVersion;
        }

        public void setVersion(long mVersion) {
            this.mVersion = mVersion;
        }

        public boolean isRecipientFromReceivedMessage() {
            return mRecipientFromReceivedMessage;
        }

        public void setRecipientFromReceivedMessage(boolean recipientFromReceivedMessage) {
            this.mRecipientFromReceivedMessage = recipientFromReceivedMessage;
        }
    }
}
