// Stand-in for the com.libmailcore mail library (not served): fetches what the request kind asks of messages by UID.
package com.libmailcore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import com.sun.mail.imap.IMAPFolder;

/**
 * Request kind bits: 1 flags, 2 headers (envelope, In-Reply-To, References), 4 structure,
 * 8 internal date, 16 every header line, 512 the extra headers named by setExtraHeaders,
 * 1024 size. The UID always comes.
 */
public class IMAPFetchMessagesOperation extends IMAPOperation {

    private final int mKind;
    private final IndexSet mUids;
    private final long mModSeq;
    private List<String> mExtraHeaders = new ArrayList<>();
    private List<IMAPMessage> mMessages;

    IMAPFetchMessagesOperation(IMAPSession session, String folder, int kind, IndexSet uids, long modSeq) {
        super(session, folder, 19, null);
        mKind = kind;
        mUids = uids;
        mModSeq = modSeq;
    }

    public void setExtraHeaders(List<String> extraHeaders) {
        mExtraHeaders = extraHeaders;
    }

    public List<String> extraHeaders() {
        return mExtraHeaders;
    }

    public List<IMAPMessage> messages() {
        return mMessages;
    }

    /** Without QRESYNC the server does not tell which messages vanished. */
    public IndexSet vanishedMessages() {
        // Always null in this stub, whereas MailCore2 fills it with the UIDs the server reports as
        // gone when the fetch is a QRESYNC sync.
        return null;
    }

    @Override
    void main() throws Exception {
        IMAPFolder folder = mSession.open(mFolder, Folder.READ_ONLY);
        try {
            boolean changedSince = mModSeq > 0 && mSession.store().hasCapability("CONDSTORE");
            List<Message> found = new ArrayList<>();
            if (changedSince) {
                for (Map.Entry<Long, Long> run : mUids.runs.entrySet()) {
                    if (run.getKey() <= 0xFFFFFFFFL) {
                        for (Message message : folder.getMessagesByUIDChangedSince(run.getKey(), Math.min(run.getValue(), 0xFFFFFFFFL), mModSeq)) {
                            found.add(message);
                        }
                    }
                }
            } else {
                found = IMAPSession.messages(folder, mUids);
            }
            Message[] messages = found.toArray(new Message[0]);
            folder.fetch(messages, profile());

            List<IMAPMessage> result = new ArrayList<>();
            for (Message message : messages) {
                result.add(convert(folder, (com.sun.mail.imap.IMAPMessage) message, changedSince));
            }
            mMessages = result;
        } finally {
            IMAPSession.close(folder);
        }
    }

    private FetchProfile profile() {
        FetchProfile profile = new FetchProfile();
        profile.add(UIDFolder.FetchProfileItem.UID);
        if ((mKind & 1) != 0) {
            profile.add(FetchProfile.Item.FLAGS);
        }
        if ((mKind & 2) != 0) {
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add("In-Reply-To");
            profile.add("References");
        }
        if ((mKind & 4) != 0) {
            profile.add(FetchProfile.Item.CONTENT_INFO);
        }
        if ((mKind & 8) != 0) {
            profile.add(IMAPFolder.FetchProfileItem.INTERNALDATE);
        }
        if ((mKind & 16) != 0) {
            profile.add(IMAPFolder.FetchProfileItem.HEADERS);
        }
        if ((mKind & 512) != 0 && mExtraHeaders != null) {
            for (String name : mExtraHeaders) {
                profile.add(name);
            }
        }
        if ((mKind & 1024) != 0) {
            profile.add(FetchProfile.Item.SIZE);
        }
        return profile;
    }

    private IMAPMessage convert(IMAPFolder folder, com.sun.mail.imap.IMAPMessage source, boolean changedSince) throws MessagingException, IOException {
        IMAPMessage message = new IMAPMessage();
        message.mUid = folder.getUID(source);
        message.mSequenceNumber = source.getMessageNumber();
        if (changedSince) {
            message.mModSeqValue = source.getModSeq();
        }
        if ((mKind & 1) != 0) {
            message.mFlags = IMAPSession.flagsOf(source.getFlags());
        }
        MessageHeader header = message.mHeader;
        if ((mKind & 16) != 0) {
            header = MessageHeader.fromHeaders(source.getAllHeaders());
        } else if ((mKind & 2) != 0) {
            javax.mail.Address[] from = source.getFrom();
            header.setFrom(from != null && from.length > 0 ? Address.from(from).get(0) : null);
            javax.mail.Address sender = source.getSender();
            header.setSender(sender != null ? Address.from(new javax.mail.Address[]{sender}).get(0) : null);
            header.setTo(Address.from(source.getRecipients(Message.RecipientType.TO)));
            header.setCc(Address.from(source.getRecipients(Message.RecipientType.CC)));
            header.setBcc(Address.from(source.getRecipients(Message.RecipientType.BCC)));
            header.replyTo().addAll(Address.from(source.getReplyTo()));
            header.setSubject(source.getSubject());
            header.setDate(source.getSentDate());
            if (source.getMessageID() != null) {
                header.readField("Message-ID", source.getMessageID());
            }
            readHeader(header, source, "In-Reply-To");
            readHeader(header, source, "References");
        }
        if ((mKind & (2 | 8)) != 0) {
            header.setReceivedDate(source.getReceivedDate());
        }
        if ((mKind & 512) != 0 && mExtraHeaders != null) {
            for (String name : mExtraHeaders) {
                readHeader(header, source, name);
            }
        }
        message.mHeader = header;
        if ((mKind & 4) != 0) {
            message.mMainPart = body(source, "");
        }
        return message;
    }

    private static void readHeader(MessageHeader header, MimeMessage source, String name) throws MessagingException {
        String[] values = source.getHeader(name);
        if (values != null && values.length > 0) {
            header.readField(name, MimeUtility.unfold(values[0]));
        }
    }

    /** The body of a message whose IMAP section is given ("" for the message itself). */
    static AbstractPart body(Part message, String section) throws MessagingException, IOException {
        if (message.isMimeType("multipart/*")) {
            return part(message, section);
        }
        return part(message, section.isEmpty() ? "1" : section + ".1");
    }

    /** A part of the BODYSTRUCTURE, numbered as IMAP numbers sections. */
    private static AbstractPart part(Part source, String section) throws MessagingException, IOException {
        AbstractPart part;
        if (source.isMimeType("multipart/*")) {
            Multipart multipart = new Multipart();
            javax.mail.Multipart children = (javax.mail.Multipart) source.getContent();
            for (int i = 0; i < children.getCount(); i++) {
                AbstractPart child = part(children.getBodyPart(i), (section.isEmpty() ? "" : section + ".") + (i + 1));
                child.mInlineAttachment |= source.isMimeType("multipart/related") && i > 0 && child.mContentID != null;
                multipart.mParts.add(child);
            }
            part = multipart;
        } else if (source.isMimeType("message/rfc822") && source.getContent() instanceof Message) {
            AbstractMessagePart messagePart = new AbstractMessagePart();
            messagePart.mHeader = new MessageHeader(false);
            messagePart.mMainPart = body((Message) source.getContent(), section);
            part = messagePart;
        } else {
            IMAPPart imapPart = new IMAPPart();
            imapPart.mPartID = section;
            imapPart.mSize = source.getSize();
            part = imapPart;
        }
        MessageParser.describe(part, source);
        return part;
    }
}
