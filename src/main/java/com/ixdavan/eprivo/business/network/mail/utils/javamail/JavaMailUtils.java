/*
 * Builds JavaMail SMTP and IMAP sessions from a Carrier's MailConfig, connects stores and
 * transports, and converts MimeMessages to and from the component-based Eprivo file format.
 * messageToEprivoFormat stores the output of extractHeaderAndBody (which relies on hasContent,
 * serialize and serializeHeader) as the first text component, then adds one named data component
 * per attachment part. parseRawData reverses this: it rebuilds a multipart message from an HTML
 * body part plus one octet-stream part per data component, and falls back to plain MIME parsing
 * when the bytes are not in that format. The other helpers read, dump and strip headers, carry SMS
 * text and recipients in Base64 X-Eprivo headers, and read streams fully. All members are static,
 * and the only shared inputs are the LOG_JAVAMAIL and dev-mode flags read from EprivoApplication.
 */
package com.ixdavan.eprivo.business.network.mail.utils.javamail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.CarrierType;
import com.ixdavan.eprivo.model.carrier.MailConfig;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CaseInsensitiveMap;
import com.ixdavan.eprivo.utils.eprivo.file.EprivoFileBuilder;
import com.ixdavan.eprivo.utils.eprivo.file.EprivoFileParser;
import com.ixdavan.eprivo.utils.eprivo.file.component.Component;
import com.ixdavan.eprivo.utils.eprivo.file.component.Descriptor;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.android.gms.common.util.IOUtils;
import com.google.gson.reflect.TypeToken;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.util.BASE64DecoderStream;
import com.sun.mail.util.LineOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;
import javax.mail.util.ByteArrayDataSource;

import timber.log.Timber;

public class JavaMailUtils {

    private static final String TAG = "JavaMailUtils";

    public static final String IDLE = "IDLE";
    public static final String NAMESPACE = "NAMESPACE";
    public static final String QUOTA = "QUOTA";
    public static final String CONDSTORE = "CONDSTORE";
    public static final String CATENATE = "CATENATE";
    public static final String SORT = "SORT";
    public static final String QRESYNC = "QRESYNC";
    public static final String BINARY = "BINARY";
    /**
     * Both SMTP session builders treat this port as the STARTTLS submission port:
     * createSmtpSession forces START_TLS for it, and createSessionWithSF turns off implicit SSL
     * for it on OAuth or isIxdavan() carriers.
     */
    public static final int SMTP_PORT_587 = 587;


    /**
     * Later steps override earlier ones. Host, port and connection type come first from
     * MailConfig, then the virtual-address server replaces them, then port 587 forces START_TLS.
     * For example, a non-OTHER carrier configured with TLS on port 587 ends up with only
     * mail.smtp.starttls.enable set and no mail.smtp.ssl.enable.
     */
    @WorkerThread
    public static Session createSmtpSession(@NonNull Carrier carrier) {

        Timber.d("createSession() called with: carrier = [" + carrier + "]");

        Properties props = new Properties();
        if (EprivoApplication.LOG_JAVAMAIL) {
            props.put("mail.debug", "true");
        }

        MailConfig mailConfig = carrier.getMailConfig();
        MailConfig.ConnectionType connection = mailConfig.getSmtpConnectionType();
        props.put("mail.smtp.port", mailConfig.getSmtpPort());
        props.put("mail.smtp.host", mailConfig.getSmtpHostName());
        // A virtual address sends through the clear-text SMTP server of VIRTUAL_ADDRESS_SMTP when set
        if (carrier.isVirtualAddress() && !TextUtils.isEmpty(AppConstant.VIRTUAL_ADDRESS_SMTP)) {
            // VIRTUAL_ADDRESS_SMTP must have the form host:port. Without a colon, index [1] throws
            // ArrayIndexOutOfBoundsException.
            props.put("mail.smtp.host", AppConstant.VIRTUAL_ADDRESS_SMTP.split(":")[0]);
            props.put("mail.smtp.port", AppConstant.VIRTUAL_ADDRESS_SMTP.split(":")[1]);
            connection = MailConfig.ConnectionType.CLEAR;
        }

        // This reads the port from MailConfig, not the overridden port put in props above. A
        // virtual address whose configured port is 587 therefore switches from CLEAR back to
        // START_TLS.
        if (carrier.getCarrierType() != CarrierType.OTHER) {
            if (carrier.getMailConfig().getSmtpPort() == SMTP_PORT_587)
                connection = MailConfig.ConnectionType.START_TLS;
        }

        // CLEAR and any other value add no TLS property, so JavaMail opens a plain socket.
        switch (connection) {
            case TLS:
                props.put("mail.smtp.ssl.enable", "true");
                break;
            case START_TLS:
                props.put("mail.smtp.starttls.enable", "true");
                break;
            case CLEAR:
            default:
        }

        if (!mailConfig.isUseSSL()) {
            // TODO: is this configurable? if A is SSL and B is not, for example
            props.put("mail.smtp.ssl.checkserveridentity", "true");
        } else {
            props.put("mail.smtp.ssl.checkserveridentity", "true");
        }
        // Authentication is always required, so the transport logs in with the credentials later
        // passed to Transport.connect.
        props.put("mail.smtp.auth", "true");

        // With OAuth, XOAUTH2 is the only mechanism and PLAIN and LOGIN are disabled, so the
        // access token is never offered as a password. Without OAuth, an explicit non-AUTO auth
        // type limits negotiation to its JavaMail name. A null or AUTO type leaves JavaMail to
        // pick from the server's list.
        if (mailConfig.isUseOAuth()) {
            props.put("mail.smtp.auth.mechanisms", "XOAUTH2");
            props.put("mail.smtp.auth.plain.disable", "true");
            props.put("mail.smtp.auth.login.disable", "true");
        } else if (mailConfig.getSmtpAuthType() != null && mailConfig.getSmtpAuthType() != MailConfig.AuthType.AUTO) {
            props.put("mail.smtp.auth.mechanisms", mailConfig.getSmtpAuthType().getJavaMailVersion());
        }

        Timber.d("createSession for carrier carrier = [" + carrier + "]");
        for (Object key : props.keySet()) {
            Timber.d("    " + key + " : " + props.get(key));
        }

        // Session.getInstance returns a new session built from these props, not the process-wide
        // default one, so each carrier keeps its own settings.
        Session session = Session.getInstance(props);
        session.setDebug(EprivoApplication.LOG_JAVAMAIL);
        return session;
    }

    /**
     * This variant starts by installing SSLSocketFactory on the SMTP port and removes it again
     * whenever implicit SSL ends up off. An OAuth carrier on port 587 gets ssl.enable false, no
     * socket factory and STARTTLS (unless CLEAR). On port 465 it gets ssl.enable true and keeps
     * the factory.
     */
    public static Session createSessionWithSF(Carrier carrier) {

        Properties props = new Properties();
        if (EprivoApplication.LOG_JAVAMAIL) {
            props.put("mail.debug", "true");
        }

        MailConfig mailConfig = carrier.getMailConfig();
        int smtpPort = mailConfig.getSmtpPort();
        props.put("mail.smtp.port", smtpPort);
        props.put("mail.smtp.host", mailConfig.getSmtpHostName());
        props.put("mail.smtp.socketFactory.port", String.valueOf(smtpPort));
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        // Every non-CLEAR type, TLS included, enables STARTTLS here.
        if (mailConfig.getSmtpConnectionType() != MailConfig.ConnectionType.CLEAR) {
            props.put("mail.smtp.starttls.enable", "true");
        }

        // When the carrier type is null, ssl.enable is never set, props.get returns null, and the
        // socket factory is then kept unless the connection is CLEAR.
        if (carrier.getCarrierType() != null) {
            if (carrier.getCarrierType().isApple()) {
                props.put("mail.smtp.ssl.enable", "false");
            } else if (mailConfig.isUseOAuth() || carrier.getCarrierType().isIxdavan()) {
                // Any port other than 587 is treated as implicit SSL. For example, 465 yields
                // "true" and 587 yields "false".
                boolean smtpSSL = smtpPort != SMTP_PORT_587;
                props.put("mail.smtp.ssl.enable", smtpSSL ? "true" : "false");
            } else {
                props.put("mail.smtp.ssl.enable", mailConfig.isUseSSL() ? "true" : "false");
            }
        }
        // A plain or STARTTLS connection must start on an ordinary socket, so the SSL socket
        // factory entries are dropped in those cases.
        if (mailConfig.getSmtpConnectionType() == MailConfig.ConnectionType.CLEAR
                || "false".equals(props.get("mail.smtp.ssl.enable"))) {
            props.remove("mail.smtp.socketFactory.port");
            props.remove("mail.smtp.socketFactory.class");
        }

        props.put("mail.smtp.auth", "true");

        if (mailConfig.isUseOAuth()) {
            props.put("mail.smtp.auth.mechanisms", "XOAUTH2");
            props.put("mail.smtp.auth.plain.disable", "true");
            props.put("mail.smtp.auth.login.disable", "true");
        } else if (mailConfig.getSmtpAuthType() != null && mailConfig.getSmtpAuthType() != MailConfig.AuthType.AUTO) {
            props.put("mail.smtp.auth.mechanisms", mailConfig.getSmtpAuthType().getJavaMailVersion());
        }

        Timber.d("createSession for carrier carrier = [" + carrier + "]");
        for (Object key : props.keySet()) {
            Timber.d("    " + key + " : " + props.get(key));
        }

        Session session = Session.getInstance(props);
        session.setDebug(EprivoApplication.LOG_JAVAMAIL);
        return session;
    }

    /**
     * When the carrier has no MailConfig, the carrier type's default config is used. The host,
     * port and TLS flags go under the mail.imap.* names, and with mail.imap.ssl.enable true the
     * "imap" protocol connects over SSL.
     */
    public static Session createImapSession(@NonNull Carrier carrier) {

        Properties props = new Properties();
        if (EprivoApplication.LOG_JAVAMAIL) {
            props.put("mail.debug", "true");
        }

        MailConfig mailConfig = carrier.getMailConfig() != null ? carrier.getMailConfig()
                : carrier.getCarrierType().getDefaultMailConfig();

        if (mailConfig.isUseOAuth()) {
            props.put("mail.imap.auth", "true");
            props.put("mail.imap.auth.mechanisms", "XOAUTH2");
            props.put("mail.imap.auth.login.disable", "true");
            props.put("mail.imap.auth.plain.disable", "true");
        }

        // With partialfetch false, JavaMail fetches each message part whole instead of in
        // fetchsize chunks. The same pair is set for both imap and imaps, so either protocol name
        // behaves the same.
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "1048576");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "1048576");

        props.put("mail.imap.ssl.enable", "true");
        props.put("mail.imap.host", mailConfig.getImapHostName());
        props.put("mail.imap.port", String.valueOf(mailConfig.getImapPort()));
        props.put("mail.imap.starttls.enable", "true");

        // Socket channels are what JavaMail's IdleManager needs to watch IMAP folders for IDLE
        // notifications.
        props.put("mail.imap.usesocketchannels", "true");

        return Session.getInstance(props);
    }

    /**
     * Does nothing when the store is null or already connected. iCloud logins use the username
     * that RegexUtils extracts from the stored user name. The password is the OAuth access token
     * when OAuth is on, and the IMAP password otherwise. Connection failures propagate as
     * MessagingException.
     */
    @WorkerThread
    public static void initStore(@NonNull Carrier carrier, IMAPStore store) throws MessagingException {
        Timber.d("initStore() called with: " + System.lineSeparator() + "    carrier = [" + carrier + "]"
                + System.lineSeparator() + "    store = [" + store + "] on thread " + Thread.currentThread().getName());
        long start = System.currentTimeMillis();
        if (store != null && !store.isConnected()) {

            String username = carrier.getUserName();
            if (carrier.getCarrierType() == CarrierType.ICLOUD) {
                username = RegexUtils.extractUsername(carrier.getUserName());
            }

            String password;
            if (carrier.getMailConfig().isUseOAuth()) {
                password = carrier.getAccessToken();
            } else {
                password = carrier.getImapPassword();
            }
            // The username reaches the log only in dev mode; the password is never logged.
            if (EprivoApplication.isDevModeEnabled()) {
                Timber.d("initStore: " + username);
            }
            if (!store.isConnected()) {
                store.connect(username, password);
            }
        }
        Timber.d(" initStore() finished in " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * Builds a session with createSmtpSession and logs in. The connected transport is neither
     * returned nor closed, so the caller learns only whether connect threw.
     */
    public static void connectSmtpTransport(@NonNull Carrier carrier)
            throws MessagingException {
        Session session = JavaMailUtils.createSmtpSession(carrier);

        final Transport transport = session.getTransport("smtp");
        // An SMTP-specific username in MailConfig takes precedence when it is non-empty; otherwise
        // the carrier's user name is used.
        String username = carrier.getMailConfig() != null && !TextUtils.isEmpty(carrier.getMailConfig().getSmtpUsername()) ? carrier.getMailConfig().getSmtpUsername() : carrier.getUserName();
        // OAuth carriers and virtual addresses authenticate with the access token. All others use
        // getSmtpOrImapPassword().
        String password = carrier.getMailConfig().isUseOAuth() || carrier.isVirtualAddress() ? carrier.getAccessToken() : carrier.getSmtpOrImapPassword();
        transport.connect(username, password);
    }

    /**
     * Returns one address per user, in list order. Carrier A is used when the given carrier is the
     * primary one or the user has no physical separation; otherwise carrier B is used.
     */
    public static Address[] getAddressFrom(String carrier, List<LocalAWSUser> others) {
        List<Address> list = new ArrayList<>();
        for (LocalAWSUser other : others) {
            String email = Carrier.isPrimaryCarrier(carrier) || !other.isUsePhysicalSeparation() ? other.getCarrierA() : other.getCarrierB();
            list.add(getAddressFromEmail(email, other));
        }
        return list.toArray(new Address[list.size()]);
    }

    /**
     * The personal name is first and last name joined by a space. If setPersonal fails on
     * encoding, the address keeps the email but has no personal name.
     */
    public static Address getAddressFromEmail(String email, LocalAWSUser localAWSUser) {
        Address address = new InternetAddress();
        try {
            ((InternetAddress) address).setAddress(email);
            ((InternetAddress) address).setPersonal(localAWSUser.getFirstName() + " " + localAWSUser.getLastName());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Writes the complete RFC 822 form, headers and body, to memory. Returns null if writing
     * fails.
     */
    public static byte[] serialize(MimeMessage mimeMessage) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            mimeMessage.writeTo(byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException | MessagingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the bytes cannot be parsed as a MIME message.
     */
    @WorkerThread
    private static EprivoMimeMessage parse(Session session, byte[] rawData) {
        try {
            InputStream inputStream = new ByteArrayInputStream(rawData);
            return new EprivoMimeMessage(session, inputStream);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first component is always the non-attachment content from extractHeaderAndBody, turned
     * into a String with the platform default charset. Each top-level attachment part follows as a
     * component named by its filename. A message with an HTML body and two attached files gives
     * three components. Non-multipart content gives only the text component. Any failure returns
     * null.
     */
    public static byte[] messageToEprivoFormat(MimeMessage mimeMessage) {
        long start = System.currentTimeMillis();

        EprivoFileBuilder builder = new EprivoFileBuilder();
        try {
            builder.addComponent(new String(extractHeaderAndBody(mimeMessage)));
            Object content = mimeMessage.getContent();
            if (content instanceof MimeMultipart) {
                MimeMultipart mimeMultipart = (MimeMultipart) content;
                int count = mimeMultipart.getCount();
                for (int i = 0; i < count; i++) {
                    BodyPart part = mimeMultipart.getBodyPart(i);
                    String disposition = part.getDisposition();
                    // Only top-level parts whose disposition is "attachment", in any case, count.
                    // Inline parts and parts inside nested multiparts stay in the text component.
                    if (!TextUtils.isEmpty(disposition) && disposition.toLowerCase().equals(Part.ATTACHMENT)) {
                        byte[] data = IOUtils.toByteArray(part.getInputStream());
                        String filename = part.getFileName();
                        builder.addComponent(filename, data);
                    }
                }
            }

            byte[] data = builder.build().toByteArray();
            Timber.w("Builder to EPRIVO format took: " + (System.currentTimeMillis() - start) + " ms");
            return data;
        } catch (MessagingException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same top-level attachment filter as messageToEprivoFormat. When JavaMail exposes
     * the whole content as a Base64 decoder stream, that stream becomes one attachment named
     * "private.eprivo". Any exception ends the scan and returns the attachments collected so far.
     */
    public static List<ParsedEprivoMessage.Attachment> extractAttachments(Context context, @NonNull MimeMessage origin,
                                                                          @NonNull ParsedEprivoMessage.AttachmentMode mode) {
        List<ParsedEprivoMessage.Attachment> attachments = new ArrayList<>();

        try {
            Object content = origin.getContent();
            if (content instanceof MimeMultipart) {

                MimeMultipart mimeMultipart = (MimeMultipart) content;
                int count = mimeMultipart.getCount();
                for (int i = 0; i < count; i++) {
                    BodyPart part = mimeMultipart.getBodyPart(i);
                    String disposition = part.getDisposition();
                    if (!TextUtils.isEmpty(disposition) && disposition.toLowerCase().equals(Part.ATTACHMENT)) {

                        ParsedEprivoMessage.Attachment attachment = createAttachment(context,
                                part.getFileName(), loadStream(part.getInputStream()), mode);

                        attachments.add(attachment);
                    }
                }
            } else if (content instanceof BASE64DecoderStream) {
                // binary-only content is exposed as a single attachment
                ParsedEprivoMessage.Attachment attachment = createAttachment(context, "private.eprivo",
                        loadStream((InputStream) content), mode);
                attachments.add(attachment);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return attachments;
    }

    /**
     * Encoded-word filenames are decoded first; if decoding fails, the raw name is kept. Size
     * always comes from data, so data must not be null. TEMP_FILE writes the bytes to a temporary
     * file whose name is a random UUID prefix plus the base name, so two attachments named a.pdf
     * do not collide. REFERENCE keeps the bytes in memory. Any other mode sets only name and size.
     */
    @NonNull
    public static ParsedEprivoMessage.Attachment createAttachment(Context context, String filename,
                                                                  byte[] data, @NonNull ParsedEprivoMessage.AttachmentMode mode) {
        ParsedEprivoMessage.Attachment attachment = new ParsedEprivoMessage.Attachment();
        try {
            if (filename != null) {
                filename = MimeUtility.decodeText(filename);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        attachment.setName(filename);
        attachment.setSize(data.length);

        if (mode == ParsedEprivoMessage.AttachmentMode.TEMP_FILE) {
            File tempFile = FileUtils.createTemporaryFile(context, UUID.randomUUID().toString() +
                    "_" + fileNameOnly(filename), false, data);
            attachment.setFilePath(tempFile.getAbsolutePath());
        }

        if (mode == ParsedEprivoMessage.AttachmentMode.REFERENCE) {
            attachment.setData(data);
        }

        return attachment;
    }

    /**
     * Keeps only the last path segment, so "docs/a.pdf" becomes "a.pdf". A null name stays null,
     * which makes the temporary file name end in "_null".
     */
    private static String fileNameOnly(String filename) {
        if (filename == null) {
            return null;
        }
        return new File(filename).getName();
    }

    /**
     * For multipart content, returns true as soon as one top-level part is not an attachment. For
     * String content, returns true only when the content type contains "text" and the string is
     * non-empty. Any other content, such as a stream, returns false.
     */
    public static boolean hasContent(MimeMessage mimeMessage) throws MessagingException, IOException {
        Object content = mimeMessage.getContent();
        boolean hasContent = false;
        if (content instanceof MimeMultipart) {
            MimeMultipart mimeMultipart = (MimeMultipart) content;
            int count = mimeMultipart.getCount();
            for (int i = 0; i < count; i++) {
                BodyPart part = mimeMultipart.getBodyPart(i);
                String disposition = part.getDisposition();
                if (TextUtils.isEmpty(disposition) || !disposition.toLowerCase().equals(Part.ATTACHMENT)) {
                    hasContent = true;
                    break;
                }
            }
        } else if (content instanceof String) {
            if (TextUtils.isEmpty(mimeMessage.getContentType()) || !mimeMessage.getContentType().contains("text")) {
                hasContent = false;
            } else if (!TextUtils.isEmpty((String) content)) {
                hasContent = true;
            }
        }
        return hasContent;
    }

    /**
     * Parse and messaging failures are logged and yield "". IOException still propagates to the
     * caller.
     */
    public static String getBodyHTML(MimeMessage mimeMessage) throws IOException {
        try {
            return getText(mimeMessage);
        } catch (ParseException ex) {
            if (ex.getMessage().equals("Missing start boundary")) {
                Timber.w("Note: Missing start boundary");
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getText(Part p) throws MessagingException, IOException {
        if (p.isMimeType("text/*")) {
            return (String) p.getContent();
        }

        if (p.isMimeType("multipart/alternative")) {
            // prefer html text over plain text
            Multipart mp = (Multipart) p.getContent();
            String text = null;
            for (int i = 0; i < mp.getCount(); i++) {
                Part bp = mp.getBodyPart(i);
                if (bp.isMimeType("text/plain")) {
                    if (text == null) {
                        text = getText(bp);
                    }
                    continue;
                } else if (bp.isMimeType("text/html")) {
                    String s = getText(bp);
                    if (s != null) {
                        return s;
                    }
                } else {
                    return getText(bp);
                }
            }
            return text;
        } else if (p.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) p.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                String s = getText(mp.getBodyPart(i));
                if (s != null) {
                    return s;
                }
            }
        }

        return "";
    }

    /**
     * Any parse failure or a non-Eprivo result falls back to reading rawData as ordinary MIME. For
     * Eprivo data, a first text component (the bytes written by extractHeaderAndBody) is parsed
     * for headers and body; otherwise an empty message is used. The message ID is captured before
     * the content is replaced and set again before saveChanges. An exception while rebuilding
     * returns the message as far as it was built, which may be null.
     */
    @WorkerThread
    public static EprivoMimeMessage parseRawData(final Session session, final byte[] rawData) {
        long start = System.currentTimeMillis();

        EprivoMimeMessage mimeMessage = null;

        EprivoFileParser eprivoFileParser = null;
        try {
            eprivoFileParser = EprivoFileParser.parse(rawData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (eprivoFileParser == null || !eprivoFileParser.isEprivoFormat()) {
            mimeMessage = parse(session, rawData);
            Timber.w("Parse legacy took: " + (System.currentTimeMillis() - start) + " ms");
            return mimeMessage;
        }

        try {
            Descriptor descriptor = eprivoFileParser.getDescriptor();
            if (descriptor.getComponents().size() > 0 && descriptor.getComponents().get(0).isText()) {
                mimeMessage = parse(session, descriptor.getComponents().get(0).getData());
            } else {
                mimeMessage = new EprivoMimeMessage(session);
            }

            String messageId = mimeMessage.getMessageID();

            // The HTML body is taken only when the descriptor has text; otherwise an empty HTML
            // part still comes first in the new multipart.
            String bodyHtml = descriptor.hasText() ? getBodyHTML(mimeMessage) : "";

            Multipart mp = new MimeMultipart();

            MimeBodyPart htmlPart = new MimeBodyPart();
            htmlPart.setContent(bodyHtml, "text/html; charset=utf-8");
            mp.addBodyPart(htmlPart);

            for (Component component : descriptor.getComponents()) {
                if (component.isData()) {
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    // Data components lose their original MIME type and are all labelled
                    // application/octet-stream, named by the component name.
                    DataSource dataSource = new ByteArrayDataSource(component.getData(), "application/octet-stream");
                    messageBodyPart.setDataHandler(new DataHandler(dataSource));
                    messageBodyPart.setFileName(component.getName());
                    mp.addBodyPart(messageBodyPart);
                }
            }

            if (mp.getCount() > 0) {
                mimeMessage.setContent(mp);
                mimeMessage.setMessageId(messageId);
                mimeMessage.saveChanges();
            }
            Timber.w("Parse eprivo format took: " + (System.currentTimeMillis() - start) + " ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mimeMessage;
    }

    /**
     * Header names are matched case-insensitively, and values are decoded from encoded-words, with
     * an empty value stored as "". A repeated header such as Received keeps only the value of its
     * last occurrence. A null message gives an empty map.
     */
    public static Map<String, String> extractHeader(@NonNull MimeMessage mimeMessage)
            throws MessagingException {
        Map<String, String> headers = new CaseInsensitiveMap<>();
        if (mimeMessage != null) {
            Enumeration<Header> allHeaders = mimeMessage.getAllHeaders();
            while (allHeaders.hasMoreElements()) {
                Header header = allHeaders.nextElement();
                String value = "";
                try {
                    if (!TextUtils.isEmpty(header.getValue())) {
                        value = MimeUtility.decodeText(header.getValue());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                headers.put(header.getName(), value);
            }
        }
        return headers;
    }

    /**
     * Returns the first value of a repeated header, undecoded, or null when the header is absent.
     */
    @Nullable
    public static String getHeader(MimeMessage mimeMessage, String name) throws MessagingException {
        String[] headers = mimeMessage.getHeader(name);
        if (headers != null && headers.length > 0) {
            return headers[0];
        }
        return null;
    }

    /**
     * Produces a readable dump of decoded headers. Values that StringUtils.isBase64 accepts are
     * shown decoded with a "(Decoded B64)" prefix. Errors yield whatever text was built so far.
     */
    public static String getHeaderToString(MimeMessage mimeMessage) {
        String header = "";
        try {
            Map<String, String> m = extractHeader(mimeMessage);
            for (String key : m.keySet()) {
                String value = m.get(key);
                if (StringUtils.isBase64(value)) {
                    value = "(Decoded B64) " + StringUtils.fromBase64(value);
                }
                header += key + " -> " + value + "\n\n";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return header;
    }

    /**
     * Mutates the given message and returns the same instance. removeHeader drops every line with
     * that name.
     */
    public static MimeMessage removeAllHeaders(MimeMessage mimeMessage) throws MessagingException {

        // remove all headers
        Map<String, String> headers = extractHeader(mimeMessage);
        for (String key : headers.keySet()) {
            mimeMessage.removeHeader(key);
        }
        return mimeMessage;
    }

    /**
     * Removes any header whose name contains "X-Eprivo" with that exact casing, anywhere in the
     * name, including the SMS headers written by addSMSToHeader.
     */
    public static MimeMessage removeEprivoHeaders(MimeMessage mimeMessage) throws MessagingException {
        Map<String, String> headers = extractHeader(mimeMessage);
        for (String key : headers.keySet()) {
            if (!TextUtils.isEmpty(key) && key.contains("X-Eprivo")) {
                mimeMessage.removeHeader(key);
            }
        }
        return mimeMessage;
    }

    /**
     * available() is only a hint. A result of zero or less is passed on as -1, meaning unknown,
     * which starts with a 16 KiB buffer.
     */
    public static byte[] loadStream(InputStream in) throws IOException {
        int size = in.available();

        return loadStream(in, (size <= 0) ? -1 : size);
    }

    /**
     * With a known size, the buffer is exactly that size. Once it is full, one extra read() checks
     * for end of stream, and on -1 the buffer is returned without copying. For example, with size
     * 10 and 10 bytes available, a 10-byte array is returned. With 12 bytes, byte 11 is read, the
     * buffer grows to max(20, 16384) and takes that byte, and the final copyOf trims the result to
     * 12. Otherwise the buffer doubles, to at least 16 KiB, each time it fills.
     */
    private static byte[] loadStream(InputStream in, int size) throws IOException {
        byte[] bytes = new byte[(size >= 0) ? size : 16 * 1024];
        int ptr = 0;

        while (true) {
            if (ptr == bytes.length) {
                int readByte = -1;

                if (ptr == size) {
                    // Check whether more data follows the expected size.
                    readByte = in.read();
                    if (readByte == -1) {
                        return bytes;
                    }
                }
                bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, 16 * 1024));
                if (readByte != -1) {
                    bytes[ptr++] = (byte) readByte;
                }
            }

            int count = in.read(bytes, ptr, bytes.length - ptr);
            if (count < 0) {
                return Arrays.copyOf(bytes, ptr);
            }
            ptr += count;
        }
    }

    /**
     * Returns the first From address, or null when there is no From header or reading it fails.
     */
    public static InternetAddress extractFrom(MimeMessage mimeMessage) {
        try {
            Address[] from = mimeMessage.getFrom();
            if (from != null) {
                return (InternetAddress) from[0];
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" rather than null when there is no sender.
     */
    public static String extractFromAddress(MimeMessage mimeMessage) {
        String email = "";
        InternetAddress sender = extractFrom(mimeMessage);
        if (sender != null) {
            email = sender.getAddress();
        }
        return email;
    }

    /**
     * Entries that are not InternetAddress, such as newsgroup addresses, are dropped. A null array
     * gives an empty list.
     */
    public static List<InternetAddress> toInternetAddress(Address[] addresses) {
        List<InternetAddress> mailingAddressList = new ArrayList<>();

        if (addresses != null) {
            for (Address address : addresses) {
                if (address instanceof InternetAddress) {
                    mailingAddressList.add((InternetAddress) address);
                }
            }
        }
        return mailingAddressList;
    }

    /**
     * setHeader replaces any earlier values. Base64 lets free text and the JSON of the recipient
     * map travel as single header values. fetchSMSText and fetchSMSRecipients read them back.
     */
    public static void addSMSToHeader(MimeMessage mimeMessage, @NonNull String smsText,
                                      @NonNull Map<String, String> rcpts) throws MessagingException {
        mimeMessage.setHeader("X-Eprivo-Has-Sms", "1");
        mimeMessage.setHeader("X-Eprivo-Sms-Text", StringUtils.toBase64(smsText));
        mimeMessage.setHeader("X-Eprivo-Sms-Recipients", StringUtils.toBase64(EprivoUtils.getGson().toJson(rcpts)));
        mimeMessage.setHeader("X-Eprivo-Sent-Platform", StringUtils.toBase64("Android"));
    }

    /**
     * Returns "" when the header is missing or cannot be read.
     */
    public static String fetchSMSText(MimeMessage mimeMessage) {
        String smsText = "";
        try {
            Map<String, String> headers = extractHeader(mimeMessage);
            String base64SMSText = headers.get("X-Eprivo-Sms-Text");
            if (!TextUtils.isEmpty(base64SMSText)) {
                smsText = StringUtils.fromBase64(base64SMSText);
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return smsText;
    }

    /**
     * Returns an empty map when the header is missing. Only MessagingException is caught, so
     * malformed Base64 or JSON surfaces as an exception from StringUtils or Gson.
     */
    public static Map<String, String> fetchSMSRecipients(MimeMessage mimeMessage) {
        Map<String, String> smsRcptList = new HashMap<>();
        try {
            Map<String, String> headers = extractHeader(mimeMessage);
            String base64MobileNumbers = headers.get("X-Eprivo-Sms-Recipients");
            if (TextUtils.isEmpty(base64MobileNumbers)) {
                return smsRcptList;
            }

            // The anonymous TypeToken subclass keeps the generic type Map<String, String>
            // available to Gson at runtime.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            smsRcptList = EprivoUtils.getGson().fromJson(StringUtils.fromBase64(base64MobileNumbers), type);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return smsRcptList;
    }

    /**
     * Returns only the map's values, the phone numbers, in the map's iteration order.
     */
    public static List<String> getSMSRecipients(MimeMessage mimeMessage) {
        List<String> smsList = new ArrayList<>();
        Map<String, String> recipients = fetchSMSRecipients(mimeMessage);
        for (String key : recipients.keySet()) {
            smsList.add(recipients.get(key));
        }
        return smsList;
    }

    /**
     * Numbers are appended to the smsto URI, each followed by ";", and the sender's own number is
     * skipped. For example, {a:"111", b:"222"} with selfMobile "111" gives "smsto:222;". With no
     * recipients, the URI is just "smsto:".
     */
    public static Intent buildSMSIntent(String selfMobile, MimeMessage mimeMessage) {
        String smsTxt = fetchSMSText(mimeMessage);
        Map<String, String> receivers = fetchSMSRecipients(mimeMessage);

        String smsTo = "smsto:";
        for (String key : receivers.keySet()) {
            String mobileNum = receivers.get(key);
            if (!TextUtils.isEmpty(selfMobile) && selfMobile.equals(mobileNum)) {
                continue;
            }
            smsTo = smsTo + mobileNum + ";";
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo));
        intent.putExtra("sms_body", smsTxt);
        return intent;
    }

    /**
     * Passing null as the name filter excludes nothing, so every raw header line is written, each
     * ending in CRLF. No blank separator line or body follows.
     */
    public static byte[] serializeHeader(MimeMessage mimeMessage) throws MessagingException, IOException {
        Enumeration<String> headerLines = mimeMessage.getNonMatchingHeaderLines((String[]) null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        LineOutputStream los = new LineOutputStream(bos);

        while (headerLines.hasMoreElements()) {
            los.writeln(headerLines.nextElement());
        }

        return bos.toByteArray();
    }

    /**
     * Splits on single spaces and removes every angle bracket, so "<a> <b>" becomes ["a", "b"].
     * Two spaces in a row produce an empty token. This is the inverse of toTokenList.
     */
    @NonNull
    public static List<String> parseTokens(String rawTokens) {
        List<String> tokens = new ArrayList<>();
        if (!TextUtils.isEmpty(rawTokens)) {
            String[] tks = rawTokens.split(" ");
            for (String token : tks) {
                tokens.add(token.trim().replaceAll("<", "").replaceAll(">", ""));
            }
        }

        return tokens;
    }

    /**
     * Example: ["a", "b"] becomes "<a> <b>", and an empty list becomes "".
     */
    public static String toTokenList(@NonNull List<String> tokens) {
        StringBuilder sb = new StringBuilder();
        for (String token : tokens) {
            sb.append(String.format("<%s> ", token));
        }
        return sb.toString().trim();
    }

    /**
     * When the message has displayable content, builds a new message with the original decoded
     * headers and a multipart/alternative holding every non-attachment top-level part, then
     * serializes it whole. Otherwise only the raw header lines are returned.
     */
    public static byte[] extractHeaderAndBody(MimeMessage popMessage) throws MessagingException, IOException {
        if (hasContent(popMessage)) {
            EprivoMimeMessage eprivoMimeMessage = new EprivoMimeMessage((Session) null);
            Map<String, String> header = extractHeader(popMessage);
            for (String key : header.keySet()) {
                // Content-Type and Content-Length are skipped because setContent and saveChanges
                // below write the content headers for the new multipart.
                if (!key.equals("Content-Type") && !key.equals("Content-Length")) {
                    eprivoMimeMessage.setHeader(key, header.get(key));
                }
            }
            Multipart multipartAlternative = new MimeMultipart("alternative");

            Object content = popMessage.getContent();
            if (content instanceof MimeMultipart) {
                MimeMultipart originMultipart = (MimeMultipart) content;
                for (int i = 0; i < originMultipart.getCount(); i++) {
                    BodyPart originBodyPart = originMultipart.getBodyPart(i);
                    String disposition = originBodyPart.getDisposition();
                    if (!TextUtils.isEmpty(disposition) && disposition.toLowerCase().equals(Part.ATTACHMENT)) {
                    } else {
                        // Adding the original part to the new multipart makes the new multipart
                        // its parent.
                        multipartAlternative.addBodyPart(originBodyPart);
                    }
                }
            }
            boolean isStringContent = content instanceof String;
            // String content, or a multipart whose parts were all attachments, becomes a single
            // text/html part. That part holds the string, or "" for the multipart case, so plain
            // text is labelled as HTML here.
            if (isStringContent || multipartAlternative.getCount() == 0) {
                MimeBodyPart mbp2 = new MimeBodyPart();
                // clear the disposition so the body part is not treated as an attachment
                mbp2.setDisposition(null);
                String content1 = !isStringContent ? "" : (String) content;
                mbp2.setContent(content1, "text/html; charset=utf-8");
                multipartAlternative.addBodyPart(mbp2);
            }
            eprivoMimeMessage.setContent(multipartAlternative);
            // Reapplies the original Message-ID so the rebuilt message keeps it through
            // saveChanges.
            eprivoMimeMessage.setMessageId(popMessage.getMessageID());
            eprivoMimeMessage.saveChanges();
            return serialize(eprivoMimeMessage);
        } else {
            return serializeHeader(popMessage);
        }
    }

    /**
     * Decodes the full serialized message as UTF-8 text.
     */
    public static String messageToString(MimeMessage popMessage) {
        byte[] data = serialize(popMessage);
        return StringUtils.decodeUTF8(data);
    }
}
