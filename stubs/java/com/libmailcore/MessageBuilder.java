// Stand-in for the com.libmailcore mail library (not served): writes a MIME message with JavaMail.
package com.libmailcore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class MessageBuilder extends AbstractMessage {

    private MessageHeader mHeader = new MessageHeader();
    private String mHTMLBody;
    private String mTextBody;
    private List<AbstractPart> mAttachments = new ArrayList<>();

    @Override
    public MessageHeader header() {
        return mHeader;
    }

    public void setHeader(MessageHeader header) {
        mHeader = header;
    }

    public void setHTMLBody(String htmlBody) {
        mHTMLBody = htmlBody;
    }

    public void setTextBody(String textBody) {
        mTextBody = textBody;
    }

    public void addAttachment(Attachment attachment) {
        mAttachments.add(attachment);
    }

    public void setAttachments(List<Attachment> attachments) {
        mAttachments = attachments != null ? new ArrayList<>(attachments) : new ArrayList<>();
    }

    public List<AbstractPart> attachments() {
        return mAttachments;
    }

    /**
     * The message as MIME: the text and HTML bodies (multipart/alternative when both are set), the
     * inline attachments beside them in a multipart/related, the others in a multipart/mixed.
     */
    public byte[] data() {
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties())) {
                @Override
                protected void updateMessageID() {
                    // the header's own Message-ID is kept
                }
            };
            mHeader.writeTo(message);

            MimeBodyPart body = new MimeBodyPart();
            if (mHTMLBody != null && mTextBody != null) {
                MimeMultipart alternative = new MimeMultipart("alternative");
                alternative.addBodyPart(textPart(mTextBody, "plain"));
                alternative.addBodyPart(textPart(mHTMLBody, "html"));
                body.setContent(alternative);
            } else if (mHTMLBody != null) {
                body.setText(mHTMLBody, "UTF-8", "html");
            } else {
                body.setText(mTextBody != null ? mTextBody : "", "UTF-8", "plain");
            }

            MimeMultipart related = new MimeMultipart("related");
            MimeMultipart mixed = new MimeMultipart("mixed");
            // This stub has one attachment list and sends each attachment to the multipart/related
            // or the multipart/mixed by its inline flag, whereas MailCore2 takes the
            // multipart/related resources from a separate list filled by addRelatedAttachment,
            // which this stub lacks.
            for (AbstractPart part : mAttachments) {
                if (part instanceof Attachment) {
                    (part.isInlineAttachment() ? related : mixed).addBodyPart(attachmentPart((Attachment) part));
                }
            }
            if (related.getCount() > 0) {
                related.addBodyPart(body, 0);
                body = new MimeBodyPart();
                body.setContent(related);
            }
            if (mixed.getCount() > 0) {
                mixed.addBodyPart(body, 0);
                message.setContent(mixed);
            } else {
                message.setContent(body.getContent(), body.getDataHandler().getContentType());
            }
            message.saveChanges();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out);
            return out.toByteArray();
        } catch (MessagingException | IOException e) {
            throw new IllegalStateException("Unable to write the message: " + e.getMessage(), e);
        }
    }

    private static BodyPart textPart(String text, String subtype) throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        part.setText(text, "UTF-8", subtype);
        return part;
    }

    private static BodyPart attachmentPart(Attachment attachment) throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        String mimeType = attachment.mimeType() != null ? attachment.mimeType() : "application/octet-stream";
        byte[] data = attachment.data() != null ? attachment.data() : new byte[0];
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, mimeType)));
        if (attachment.filename() != null) {
            part.setFileName(attachment.filename());
        }
        part.setDisposition(attachment.isInlineAttachment() ? Part.INLINE : Part.ATTACHMENT);
        if (attachment.contentID() != null) {
            part.setContentID("<" + attachment.contentID() + ">");
        }
        return part;
    }

    public String htmlRendering(HTMLRendererTemplateCallback callback) {
        return MessageParser.messageParserWithData(data()).htmlRendering(callback);
    }

    public String plainTextBodyRendering(boolean stripWhitespace) {
        return MessageParser.messageParserWithData(data()).plainTextBodyRendering(stripWhitespace);
    }
}
