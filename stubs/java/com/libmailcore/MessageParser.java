// Stand-in for the com.libmailcore mail library (not served): reads a MIME message with JavaMail.
package com.libmailcore;

import android.text.TextUtils;

import org.jsoup.Jsoup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;
import javax.mail.internet.MimeUtility;

public class MessageParser extends AbstractMessage {

    private static final Pattern SECTION = Pattern.compile("\\{\\{#(\\w+)\\}\\}(.*?)\\{\\{/\\1\\}\\}", Pattern.DOTALL);
    private static final Pattern VALUE = Pattern.compile("\\{\\{(\\w+)\\}\\}");

    private final byte[] mData;
    private final MessageHeader mHeader;
    private final AbstractPart mMainPart;

    private MessageParser(byte[] data) throws MessagingException, IOException {
        mData = data;
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data));
        mHeader = MessageHeader.fromHeaders(message.getAllHeaders());
        mMainPart = partFrom(message);
    }

    public static MessageParser messageParserWithData(byte[] data) {
        try {
            return new MessageParser(data);
        } catch (MessagingException | IOException e) {
            throw new IllegalArgumentException("Unreadable message: " + e.getMessage(), e);
        }
    }

    @Override
    public MessageHeader header() {
        return mHeader;
    }

    public byte[] data() {
        return mData;
    }

    public AbstractPart mainPart() {
        return mMainPart;
    }

    public List<AbstractPart> attachments() {
        List<AbstractPart> attachments = new ArrayList<>();
        collectAttachments(mMainPart, false, attachments, new ArrayList<>());
        return attachments;
    }

    public List<AbstractPart> htmlInlineAttachments() {
        List<AbstractPart> inline = new ArrayList<>();
        collectAttachments(mMainPart, false, new ArrayList<>(), inline);
        return inline;
    }

    static AbstractPart partFrom(Part source) throws MessagingException, IOException {
        String mimeType = new ContentType(source.getContentType()).getBaseType().toLowerCase();
        AbstractPart part;
        if (mimeType.startsWith("multipart/")) {
            Multipart multipart = new Multipart();
            Object content = source.getContent();
            if (content instanceof javax.mail.Multipart) {
                javax.mail.Multipart children = (javax.mail.Multipart) content;
                for (int i = 0; i < children.getCount(); i++) {
                    AbstractPart child = partFrom(children.getBodyPart(i));
                    // The parts after the root of a multipart/related are the HTML's inline resources.
                    child.mInlineAttachment |= mimeType.equals("multipart/related") && i > 0 && child.mContentID != null;
                    multipart.mParts.add(child);
                }
            }
            part = multipart;
        } else if (mimeType.equals("message/rfc822") && source.getContent() instanceof MimeMessage) {
            MimeMessage embedded = (MimeMessage) source.getContent();
            AbstractMessagePart messagePart = new AbstractMessagePart();
            messagePart.mHeader = MessageHeader.fromHeaders(embedded.getAllHeaders());
            messagePart.mMainPart = partFrom(embedded);
            part = messagePart;
        } else {
            Attachment attachment = new Attachment();
            attachment.mData = readAll(source.getInputStream());
            part = attachment;
        }
        describe(part, source);
        return part;
    }

    /** Fills what a part tells of itself from its MIME fields (for a part on an IMAP server, from its BODYSTRUCTURE). */
    static void describe(AbstractPart part, Part source) throws MessagingException, IOException {
        ContentType contentType = new ContentType(source.getContentType());
        part.mMimeType = contentType.getBaseType().toLowerCase();
        part.mCharset = contentType.getParameter("charset");
        String filename = source.getFileName();
        part.mFilename = filename != null ? MimeUtility.decodeText(filename) : null;
        String contentID = source instanceof MimePart ? ((MimePart) source).getContentID() : null;
        part.mContentID = contentID != null ? contentID.trim().replaceAll("^<|>$", "") : null;
        part.mInlineAttachment = Part.INLINE.equalsIgnoreCase(source.getDisposition()) && part.mContentID != null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public String htmlRendering(HTMLRendererTemplateCallback callback) {
        Map<String, Object> values = new HashMap<>(callback.templateValuesForHeader(mHeader));
        values.put("HEADER", fill(callback.templateForMainHeader(mHeader), callback.templateValuesForHeader(mHeader)));
        values.put("BODY", renderPart(mMainPart, callback));
        return callback.filterHTMLForMessage(fill(callback.templateForMessage(this), values));
    }

    private static String renderPart(AbstractPart part, HTMLRendererTemplateCallback callback) {
        if (part == null || !callback.shouldShowPart(part)) {
            return "";
        }
        if (part instanceof Multipart) {
            List<AbstractPart> children = ((Multipart) part).mParts;
            if (children.isEmpty()) {
                return "";
            }
            if ("multipart/alternative".equals(part.mMimeType)) {
                AbstractPart shown = children.get(children.size() - 1);
                for (AbstractPart child : children) {
                    if ("text/html".equals(child.mMimeType)) {
                        shown = child;
                    }
                }
                return renderPart(shown, callback);
            }
            if ("multipart/related".equals(part.mMimeType)) {
                return renderPart(children.get(0), callback);
            }
            StringBuilder html = new StringBuilder();
            boolean separated = false;
            for (AbstractPart child : children) {
                if (!separated && child instanceof Attachment && !child.isBodyText() && html.length() > 0) {
                    html.append(callback.templateForAttachmentSeparator());
                    separated = true;
                }
                html.append(renderPart(child, callback));
            }
            return html.toString();
        }
        if (part instanceof AbstractMessagePart) {
            AbstractMessagePart messagePart = (AbstractMessagePart) part;
            Map<String, Object> values = new HashMap<>(callback.templateValuesForHeader(messagePart.mHeader));
            values.put("HEADER", fill(callback.templateForEmbeddedMessageHeader(messagePart.mHeader), callback.templateValuesForHeader(messagePart.mHeader)));
            values.put("BODY", renderPart(messagePart.mMainPart, callback));
            return fill(callback.templateForEmbeddedMessage(messagePart), values);
        }
        if (part.isBodyText() && part instanceof Attachment) {
            String text = text((Attachment) part);
            if ("text/html".equals(part.mMimeType)) {
                return callback.filterHTMLForPart(callback.cleanHTMLForPart(text));
            }
            return callback.filterHTMLForPart(TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br/>"));
        }
        if (callback.canPreviewPart(part)) {
            return fill(callback.templateForImage(part), callback.templateValuesForPart(part));
        }
        return fill(callback.templateForAttachment(part), callback.templateValuesForPart(part));
    }

    private static String text(Attachment part) {
        Charset charset = StandardCharsets.UTF_8;
        try {
            if (part.mCharset != null) {
                charset = Charset.forName(MimeUtility.javaCharset(part.mCharset));
            }
        } catch (IllegalArgumentException e) {
            // an unknown charset is read as UTF-8
        }
        return new String(part.mData, charset);
    }

    /** Fills {{#KEY}}...{{/KEY}} blocks (kept when KEY has a value) and {{KEY}} values into a template. */
    static String fill(String template, Map<String, Object> values) {
        if (template == null) {
            return "";
        }
        StringBuffer out = new StringBuffer();
        Matcher sections = SECTION.matcher(template);
        while (sections.find()) {
            Object value = values.get(sections.group(1));
            boolean shown = value != null && !Boolean.FALSE.equals(value) && !"".equals(value);
            sections.appendReplacement(out, Matcher.quoteReplacement(shown ? sections.group(2) : ""));
        }
        sections.appendTail(out);
        Matcher fields = VALUE.matcher(out.toString());
        StringBuffer filled = new StringBuffer();
        while (fields.find()) {
            Object value = values.get(fields.group(1));
            fields.appendReplacement(filled, Matcher.quoteReplacement(value != null ? value.toString() : ""));
        }
        fields.appendTail(filled);
        return filled.toString();
    }

    /** The text of the body parts; HTML is reduced to its text. stripWhitespace folds every run of white space into one space. */
    public String plainTextBodyRendering(boolean stripWhitespace) {
        String text = bodyText(mMainPart).trim();
        return stripWhitespace ? text.replaceAll("\\s+", " ") : text;
    }

    private static String bodyText(AbstractPart part) {
        if (part instanceof Multipart) {
            List<AbstractPart> children = ((Multipart) part).mParts;
            if ("multipart/alternative".equals(part.mMimeType) && !children.isEmpty()) {
                AbstractPart chosen = children.get(children.size() - 1);
                for (AbstractPart child : children) {
                    if ("text/plain".equals(child.mMimeType)) {
                        chosen = child;
                    }
                }
                return bodyText(chosen);
            }
            if ("multipart/related".equals(part.mMimeType) && !children.isEmpty()) {
                return bodyText(children.get(0));
            }
            StringBuilder text = new StringBuilder();
            for (AbstractPart child : children) {
                String childText = bodyText(child);
                if (!childText.isEmpty()) {
                    text.append(text.length() > 0 ? "\n" : "").append(childText);
                }
            }
            return text.toString();
        }
        if (part instanceof Attachment && part.isBodyText()) {
            String text = text((Attachment) part);
            return "text/html".equals(part.mMimeType) ? Jsoup.parse(text).text() : text;
        }
        return "";
    }
}
