/*
 * Turns raw message bytes into a readable message: HTML and plain-text bodies with their SHA-256
 * hashes, the MIME header and a list of attachments. The static from methods choose the input
 * path. Bytes accepted by Header.isEprivoFormat go through EprivoFileParser, and its first text
 * component is parsed again as MIME; all other bytes go straight to MessageParser. Every
 * constructing path first runs the no-arg constructor, which requests injection of mContext and
 * creates the attachment list before parse runs. AttachmentMode decides whether each attachment
 * keeps a temporary file path, its raw bytes, or only its name and size.
 */
package com.ixdavan.eprivo.model.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.model.PolicySettings;
import com.ixdavan.eprivo.business.network.aws.service.model.response.GetParamsForReadResponse;
import com.ixdavan.eprivo.business.network.mail.utils.MailCoreUtils;
import com.ixdavan.eprivo.business.network.mail.utils.javamail.JavaMailUtils;
import com.ixdavan.eprivo.model.eprivo.Resource;
import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.eprivo.file.EprivoFileParser;
import com.ixdavan.eprivo.utils.eprivo.file.component.Component;
import com.ixdavan.eprivo.utils.eprivo.file.component.Descriptor;
import com.ixdavan.eprivo.utils.eprivo.file.component.Header;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.libmailcore.AbstractPart;
import com.libmailcore.MessageHeader;
import com.libmailcore.MessageParser;
import com.libmailcore.Multipart;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.jsoup.Jsoup;

import timber.log.Timber;

public class ParsedEprivoMessage {

    /**
     * Used to identify which logic to implement with the attachment.
     */
    public enum AttachmentMode {
        /** Do not save the attachment to disk.*/
        NO_SAVE,
        /** Saves the attachment to disk and set the filePath.*/
        TEMP_FILE,
        /** Set the data directly on the attachment. Ensure to only use with small data amounts.*/
        REFERENCE
    }

    /**
     * One extracted attachment. getContentId and setContentId read and write the same cid field
     * that getCid and setCid use.
     */
    public static class Attachment implements Resource {

        public String name;
        public String cid;
        public String mimeType;
        public String partId;
        /** Can be used in place of data when saving to disk. */
        public String filePath;
        /** Only set with AttachmentMode.REFERENCE. */
        public transient byte[] data;
        public int size;
        /**
         * The MIME path sets this from each part, and addInlineAttachment forces it to true.
         */
        public boolean mInline = false;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getContentId() {
            return getCid();
        }

        @Override
        public void setContentId(String contentId) {
            setCid(contentId);
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        @Override
        public boolean isInline() {
            return mInline;
        }

        @Override
        public void setInline(boolean inline) {
            mInline = inline;
        }

        public String getPartId() {
            return partId;
        }

        public void setPartId(String partId) {
            this.partId = partId;
        }

        @Override
        public String toString() {
            return "Attachment{" +
                    "name='" + name + '\'' +
                    '}';
        }

        /**
         * The extension comes from FileUtils, is lowercased with Locale.US and is trimmed before
         * the lookup. When the lookup gives nothing, the type falls back to text/plain.
         */
        public static String getMimeTypeFromAttachment(Attachment attachment) {
            String mimeType = FileUtils.FileType.getMimeTypeFromExtension(
                    FileUtils.getFileExtensionFromUrl(attachment.name).toLowerCase(Locale.US).trim()
            );
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "text/plain";
            }
            return mimeType;
        }
    }

    /**
     * With NO_HTML, parse skips body extraction: both bodies stay null, both hashes stay empty and
     * hasParsedData returns false.
     */
    public enum ParseMode {
        /** This is a direct parseMode of mail data without parsing to html. */
        NO_HTML,
        WITH_HTML
    }

    /**
     * Set by injection from the no-arg constructor. Temporary attachment files and JavaMail
     * attachment extraction both use it.
     */
    @Inject
    Context mContext;

    private GetParamsForReadResponse mPoolKeyResponse;
    private String mBodyHTML;
    private String mBodyPlainText;
    /**
     * Parsing never fills this; only setProcessedBodyHTML writes it.
     */
    private String mProcessedBodyHTML;
    private List<Attachment> mAttachments;
    private MessageHeader mHeader;
    private Descriptor mFileDescriptor;
    /**
     * These stay empty when parsing runs in NO_HTML mode or when SHA-256 is unavailable.
     */
    private String mHtmlBodyHash = "";
    private String mPlainBodyHash = "";

    /**
     * Splits attachments by extension. The list passed in is edited in place to drop executables,
     * and also inline parts when filterInlines is true, and is returned as first. Second is a copy
     * made before any removal and cut down to executables only, so an inline executable still ends
     * up in second. A caller that needs its own list unchanged must pass a copy, as
     * filterExecutables does.
     */
    public static Pair<List<Attachment>, List<Attachment>> filterAttachments(List<Attachment> attachments, boolean filterInlines) {
        final List<Attachment> executables = new ArrayList<>(attachments);
        CollectionUtils.remove(attachments, attachment -> FileUtils.ExecutableExtensions.isExecutableExtansion(
                getNameExtension(attachment.name).toLowerCase(Locale.US).trim())
                ||  (filterInlines && attachment.isInline())
        );
        CollectionUtils.remove(executables, attachment -> !FileUtils.ExecutableExtensions.isExecutableExtansion(
                getNameExtension(attachment.name).toLowerCase(Locale.US).trim())
        );
        return new Pair<>(attachments, executables);
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the name is
     * null. For example, "Report.Final.PDF" gives "PDF", which callers then lowercase.
     */
    private static String getNameExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The attachment bytes are read from filePath, so the attachment needs a saved file, as
     * TEMP_FILE mode gives. Inline marking is applied only when a content id exists, and the mime
     * type is copied only when it is set.
     */
    public static com.libmailcore.Attachment toMailcoreAttachment(Attachment attachment) {
        com.libmailcore.Attachment newAttachment = com.libmailcore.Attachment
                .attachmentWithData(attachment.name, FileUtils.getRawFileData(attachment.filePath));
        if (!TextUtils.isEmpty(attachment.getCid())) {
            newAttachment.setContentID(attachment.getCid());
            if (attachment.isInline()) {
                newAttachment.setInlineAttachment(true);
            }
        }
        if (!TextUtils.isEmpty(attachment.getMimeType())) {
            newAttachment.setMimeType(attachment.getMimeType());
        }
        return newAttachment;
    }

    /**
     * Returns null when no read-parameters response is held.
     */
    public PolicySettings getPolicySettings() {
        if (getPoolKeyResponse() != null) {
            return getPoolKeyResponse().getPolicySettings();
        }
        return null;
    }

    /**
     * Returns null for an empty path. Otherwise the file is read whole and parsed without a
     * read-parameters response.
     */
    public static ParsedEprivoMessage from(String path, ParseMode parseMode, AttachmentMode attachmentMode) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        byte[] rawData = FileUtils.getRawFileData(path);
        return ParsedEprivoMessage.from(null, rawData, parseMode, attachmentMode);
    }

    /**
     * Builds a message that holds only the response, with no bodies or attachments; callers fill
     * it later through the setters and add methods.
     */
    public static ParsedEprivoMessage from(GetParamsForReadResponse poolKeyResponse) {
        return new ParsedEprivoMessage(poolKeyResponse);
    }

    /**
     * Returns null for null data. The format check chooses the container parser or direct MIME
     * parsing, and both constructors run parse at once.
     */
    public static ParsedEprivoMessage from(GetParamsForReadResponse poolKeyResponse, byte[] data, ParseMode parseMode, AttachmentMode attachmentMode) {
        if (data == null) {
            return null;
        }
        return (Header.isEprivoFormat(data)) ?
                new ParsedEprivoMessage(
                        poolKeyResponse,
                        EprivoFileParser.parse(data),
                        parseMode, attachmentMode
                ) :
                new ParsedEprivoMessage(
                        poolKeyResponse,
                        MessageParser.messageParserWithData(data),
                        parseMode, attachmentMode
                );
    }

    /**
     * Injection must run before any parse, because createAttachment needs mContext in TEMP_FILE
     * mode.
     */
    public ParsedEprivoMessage() {
        EprivoApplication.component().inject(this);
        mAttachments = new ArrayList<>();
    }

    private ParsedEprivoMessage(GetParamsForReadResponse poolKeyResponse, MessageParser parser, ParseMode parseMode, AttachmentMode attachmentMode) {
        this();
        mPoolKeyResponse = poolKeyResponse;
        parse(parser, parseMode, attachmentMode);
    }

    private ParsedEprivoMessage(GetParamsForReadResponse poolKeyResponse, EprivoFileParser eprivoParser, ParseMode parseMode, AttachmentMode attachmentMode) {
        this();
        mPoolKeyResponse = poolKeyResponse;
        parse(eprivoParser, parseMode, attachmentMode);
    }

    private ParsedEprivoMessage(GetParamsForReadResponse poolKeyResponse) {
        this();
        mPoolKeyResponse = poolKeyResponse;
    }

    /**
     * The first component counts as the body only when it is text. In that case mFileDescriptor is
     * set and its bytes are parsed as MIME, which fills the bodies, the header and the MIME
     * attachments. Null body bytes are reported to Crashlytics and leave the bodies unset. Every
     * data component is then added as a further attachment named after the component, so container
     * attachments follow the MIME ones.
     */
    private void parse(EprivoFileParser eprivoParser, ParseMode parseMode, AttachmentMode attachmentMode) {
        Timber.d("parse() called with: parseMode = [" + parseMode + "], attachmentMode = [" + attachmentMode + "]");
        Descriptor descriptor = eprivoParser.getDescriptor();
        if (descriptor.getComponents().size() > 0 && descriptor.getComponents().get(0).isText()) {
            mFileDescriptor = descriptor;
            byte[] data = descriptor.getComponents().get(0).getData();
            if (data != null) {
                MessageParser parser = MessageParser.messageParserWithData(data);
                parse(parser, parseMode, attachmentMode);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("Data was null during message parsing"));
            }
        }

        for (Component component : eprivoParser.getDescriptor().getComponents()) {
            if (component.isData()) {
                Attachment attachment = createAttachment(
                        component.getName(), component.getData(), attachmentMode
                );
                getAttachments().add(attachment);
            }
        }
    }

    private void parse(MessageParser parser, ParseMode parseMode, AttachmentMode attachmentMode) {
        boolean needsJavaMailParse = false;

        // A Content-Type containing windows-125, such as "text/plain; charset=windows-1252", is
        // converted through JavaMail and parsed again. If the conversion gives no bytes, the
        // original parser is kept.
        if (!canBeDecodedByMailcore(parser.header().extraHeaderValueForName("Content-Type"))) {
            MessageParser messageParserWithJavaMail = getMessageParserWithJavaMail(parser);
            if (messageParserWithJavaMail != null) {
                parser = messageParserWithJavaMail;
            }
        }

        if (parseMode == ParseMode.WITH_HTML) {

            // getCharset reads only the charsets of a multipart main part and returns null
            // otherwise, so a single-part message always skips mailcore HTML rendering.
            final String charset = getCharset(parser);

            // Mailcore rendering is used only when the charset is exactly utf-8. Any other or
            // missing charset leaves the body null and forces the JavaMail path below.
            mBodyHTML = "utf-8".equals(charset) ? parser.htmlRendering(MailCoreUtils.createRendererCallback()) : null;

            // In the JavaMail fallback, the plain text is taken from that HTML with Jsoup, so both
            // bodies come from the same source. If JavaMail also gives nothing, both bodies stay
            // null.
            if (TextUtils.isEmpty(mBodyHTML)) {
                mBodyHTML = getHtmlJavaMail(parser);
                if (mBodyHTML != null) {
                    mBodyPlainText = Jsoup.parse(mBodyHTML).text();
                }
            } else {
                // The plain text comes first from MailCoreUtils; mailcore's own plain-text
                // rendering is used only when that result is empty.
                mBodyPlainText = MailCoreUtils.extractPlainTextBody(parser);
                if (TextUtils.isEmpty(mBodyPlainText)) {
                    mBodyPlainText = parser.plainTextBodyRendering(false);
                }
            }

            // The hashes cover the final bodies. If SHA-256 is missing, only a stack trace is
            // printed, and any hash not yet assigned keeps its empty default.
            try {
                mHtmlBodyHash = StringUtils.sha256(mBodyHTML);
                mPlainBodyHash = StringUtils.sha256(mBodyPlainText);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        mHeader = parser.header();

        // Regular attachments and inline HTML attachments are merged into one list. Only parts
        // that are mailcore Attachment instances are turned into attachments.
        if (parser.attachments().size() > 0 || parser.htmlInlineAttachments().size() > 0) {
            List<AbstractPart> attachments = new ArrayList<>();
            attachments.addAll(parser.attachments());
            attachments.addAll(parser.htmlInlineAttachments());

            for (AbstractPart part : attachments) {
                if (part instanceof com.libmailcore.Attachment) {
                    String cid = part.contentID();
                    String mimeType = part.mimeType();
                    String filename = part.filename();
                    boolean isInline = part.isInlineAttachment();

                    com.libmailcore.Attachment attachment = (com.libmailcore.Attachment) part;
                    Attachment extractedAttachment = createAttachment(filename, attachment.data(), attachmentMode);
                    extractedAttachment.setCid(cid);
                    extractedAttachment.setInline(isInline);
                    extractedAttachment.setMimeType(mimeType);
                    // A part without a filename is named after its content id and marks the
                    // message for a second extraction through JavaMail.
                    if (TextUtils.isEmpty(filename)) {
                        extractedAttachment.setName(cid);
                        needsJavaMailParse = true;
                    }
                    getAttachments().add(extractedAttachment);
                }
            }

            // In the JavaMail merge, an attachment is skipped only when an existing attachment has
            // the same non-empty content id. Any other attachment is appended, including one with
            // no content id.
            if (needsJavaMailParse) {
                List<Attachment> javaMailAttachments = JavaMailUtils.extractAttachments(
                        mContext, JavaMailUtils.parseRawData(null, parser.data()),
                        attachmentMode
                );
                for (Attachment javaMailAttachment : javaMailAttachments) {
                    boolean alreadyPresent = false;
                    for (Attachment existingAttachment : getAttachments()) {
                        if (!TextUtils.isEmpty(existingAttachment.getCid()) && existingAttachment.getCid().equals(javaMailAttachment.getCid())) {
                            alreadyPresent = true;
                        }
                    }
                    if (!alreadyPresent) {
                        getAttachments().add(javaMailAttachment);
                    }
                }
            }
        }

    }

    /**
     * Sends the raw bytes through JavaMail and messageToEprivoFormat so that mailcore can parse
     * the result. Returns null when the conversion gives no bytes.
     */
    private MessageParser getMessageParserWithJavaMail(MessageParser parser) {
        final javax.mail.internet.MimeMessage message = JavaMailUtils.parseRawData(null, parser.data());
        final byte[] data = JavaMailUtils.messageToEprivoFormat(message);
        return data != null ? MessageParser.messageParserWithData(data) : null;
    }

    /**
     * Returns null when JavaMail throws IOException while reading the HTML body.
     */
    private String getHtmlJavaMail(MessageParser parser) {
        String html = null;
        try {
            html = JavaMailUtils.getBodyHTML(JavaMailUtils.parseRawData(null, parser.data()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * Returns the first non-empty part charset, lowercased: parts with charsets "" and "UTF-8"
     * give "utf-8". Returns null for non-multipart messages, for messages with no charsets and on
     * any exception.
     */
    private String getCharset(MessageParser parser) {
        try {
            if (parser != null && parser.mainPart() instanceof Multipart) {
                Multipart mainPart = (Multipart) parser.mainPart();
                List<AbstractPart> parts = mainPart.parts();
                if (!CollectionUtils.isEmpty(parts)) {
                    for (AbstractPart part : parts) {
                        if (!TextUtils.isEmpty(part.charset())) {
                            return part.charset().toLowerCase();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true for an empty header. The check ignores case, so "Windows-1251" and
     * "windows-1252" both return false.
     */
    private boolean canBeDecodedByMailcore(String extrasHeaderValing) {
        if (!TextUtils.isEmpty(extrasHeaderValing)) {
            return !extrasHeaderValing.toLowerCase().contains("windows-125");
        }
        return true;
    }

    /**
     * Always stores a temporary file. Any failure is printed and the attachment is dropped instead
     * of the exception being thrown.
     */
    public void addAttachment(String fileName, byte[] data) {
        Attachment attachment = null;
        try {
            attachment = createAttachment(fileName, data, AttachmentMode.TEMP_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (attachment != null) {
            getAttachments().add(attachment);
        }
    }

    /**
     * Works like addAttachment, but also marks the attachment inline under the given content id,
     * so getAttachment can find it by that id.
     */
    public void addInlineAttachment(String cid, String name, byte[] data) {
        Attachment attachment = null;
        try {
            attachment = createAttachment(name, data, AttachmentMode.TEMP_FILE);
            attachment.setCid(cid);
            attachment.setInline(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (attachment != null) {
            getAttachments().add(attachment);
        }
    }

    /**
     * data must be non-null, because its length is read first. TEMP_FILE writes a temporary file
     * through mContext and leaves filePath null if that fails. REFERENCE keeps the array itself.
     * NO_SAVE keeps only the name and size.
     */
    private Attachment createAttachment(String name, byte[] data, AttachmentMode attachmentMode) {
        Attachment attachment = new Attachment();
        attachment.name = name;
        attachment.size = data.length;
        if (attachmentMode == AttachmentMode.TEMP_FILE) {
            File file = FileUtils.createTemporaryFile(
                    mContext, name, false, data
            );
            if (file != null) {
                attachment.filePath = file.getAbsolutePath();
            }
        }
        if (attachmentMode == AttachmentMode.REFERENCE) {
            attachment.data = data;
        }
        return attachment;
    }

    /**
     * Assigns a new list without executables, keeping inline parts. Because a copy is filtered,
     * any list a caller got earlier from getAttachments is left as it was. On an exception the
     * current list stays unchanged.
     */
    public void filterExecutables() {
        try {
            mAttachments= filterAttachments(new ArrayList<>(getAttachments()), false).first;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First filters executables on this message, so calling this method also changes
     * getAttachments. Attachments without filePath are skipped: those from NO_SAVE or REFERENCE
     * mode, and those whose temporary file could not be created.
     */
    public List<com.libmailcore.Attachment> toMailcoreAttachments() {
        List<com.libmailcore.Attachment> mailcoreAttachments = new ArrayList<>();
        filterExecutables();
        for (Attachment attachment : getAttachments()) {
            if (attachment != null && !TextUtils.isEmpty(attachment.filePath)) {
                mailcoreAttachments.add(toMailcoreAttachment(attachment));
            }
        }
        return mailcoreAttachments;
    }

    /**
     * Returns the first attachment whose content id equals cid, or null when cid is empty or
     * nothing matches.
     */
    public Attachment getAttachment(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            for (Attachment attachment : mAttachments) {
                final String attachmentCid = attachment.getCid();
                if (cid.equals(attachmentCid)) {
                    return attachment;
                }
            }
        }
        return null;
    }

    public String getBodyHTML() {
        return mBodyHTML;
    }

    public String getHtmlBodyHash() {
        return mHtmlBodyHash;
    }

    public String getBodyPlainText() {
        return mBodyPlainText;
    }

    public String getPlainBodyHash() {
        return mPlainBodyHash;
    }

    public List<Attachment> getAttachments() {
        return mAttachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        mAttachments = attachments;
    }

    public MessageHeader getHeader() {
        return mHeader;
    }

    public GetParamsForReadResponse getPoolKeyResponse() {
        return mPoolKeyResponse;
    }

    public void clearPoolKeyResponse() {
        this.mPoolKeyResponse = null;
    }

    /**
     * True only when the HTML body is non-empty, so a NO_HTML parse or a failed HTML extraction
     * gives false.
     */
    public boolean hasParsedData() {
        return !TextUtils.isEmpty(mBodyHTML);
    }

    public Descriptor getFileDescriptor() {
        return mFileDescriptor;
    }

    /**
     * When the held response has expired, the summary is empty whatever the body holds.
     */
    public String getSummary() {
        return (mPoolKeyResponse != null && mPoolKeyResponse.isResponseExpired()) ? "" : generateSummary();
    }

    /**
     * Removes newline characters and keeps at most 200 characters. For example, a 350-character
     * text with 3 newlines becomes 347 characters and is cut to its first 200, while a
     * 50-character text is returned whole.
     */
    private String generateSummary() {
        if (!TextUtils.isEmpty(mBodyPlainText)) {
            final String shortText = mBodyPlainText.replace("\n", "");
            return shortText.substring(0, Math.min(200, shortText.length()));
        }
        return "";
    }

    public String getProcessedBodyHTML() {
        return mProcessedBodyHTML;
    }

    public void setBodyHTML(String bodyHTML) {
        mBodyHTML = bodyHTML;
    }

    public void setProcessedBodyHTML(String processedBodyHTML) {
        mProcessedBodyHTML = processedBodyHTML;
    }

}
