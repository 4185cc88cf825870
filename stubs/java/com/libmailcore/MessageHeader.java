// Stand-in for the com.libmailcore mail library (not served): a message's header fields.
package com.libmailcore;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.internet.MailDateFormat;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

public class MessageHeader {

    private static final Pattern MESSAGE_ID = Pattern.compile("<([^>]*)>");

    private Address mFrom;
    private Address mSender;
    private List<Address> mTo = new ArrayList<>();
    private List<Address> mCc = new ArrayList<>();
    private List<Address> mBcc = new ArrayList<>();
    private List<Address> mReplyTo = new ArrayList<>();
    private String mSubject;
    private Date mDate;
    private Date mReceivedDate;
    private String mMessageID;
    private List<String> mInReplyTo = new ArrayList<>();
    private List<String> mReferences = new ArrayList<>();
    /** Upper-cased name to the name and value as given. */
    private final Map<String, String[]> mExtraHeaders = new LinkedHashMap<>();

    /** A header for a new message: it gets a fresh Message-ID and the current date. */
    public MessageHeader() {
        this(true);
    }

    MessageHeader(boolean newMessage) {
        if (newMessage) {
            mMessageID = UUID.randomUUID().toString() + "@localhost";
            mDate = new Date();
            mReceivedDate = mDate;
        }
    }

    /** Reads every field of raw header lines: the known ones into their fields, the rest as extra headers. */
    static MessageHeader fromHeaders(Enumeration<Header> headers) {
        MessageHeader header = new MessageHeader(false);
        while (headers.hasMoreElements()) {
            Header h = headers.nextElement();
            header.readField(h.getName(), MimeUtility.unfold(h.getValue()));
        }
        return header;
    }

    void readField(String name, String value) {
        switch (name.toLowerCase()) {
            case "from":
                List<Address> from = Address.fromHeader(value);
                mFrom = from.isEmpty() ? null : from.get(0);
                break;
            case "sender":
                List<Address> sender = Address.fromHeader(value);
                mSender = sender.isEmpty() ? null : sender.get(0);
                break;
            case "to":
                mTo.addAll(Address.fromHeader(value));
                break;
            case "cc":
                mCc.addAll(Address.fromHeader(value));
                break;
            case "bcc":
                mBcc.addAll(Address.fromHeader(value));
                break;
            case "reply-to":
                mReplyTo.addAll(Address.fromHeader(value));
                break;
            case "subject":
                mSubject = decode(value);
                break;
            case "date":
                try {
                    mDate = new MailDateFormat().parse(value.trim());
                    if (mReceivedDate == null) {
                        mReceivedDate = mDate;
                    }
                } catch (ParseException e) {
                    mDate = null;
                }
                break;
            case "message-id":
                List<String> ids = messageIDs(value);
                mMessageID = ids.isEmpty() ? value.trim() : ids.get(0);
                break;
            case "in-reply-to":
                mInReplyTo = messageIDs(value);
                break;
            case "references":
                mReferences = messageIDs(value);
                break;
            default:
                setExtraHeader(name, decode(value));
        }
    }

    private static String decode(String value) {
        try {
            return MimeUtility.decodeText(value);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static List<String> messageIDs(String value) {
        List<String> ids = new ArrayList<>();
        if (value != null) {
            Matcher m = MESSAGE_ID.matcher(value);
            while (m.find()) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }

    private static String joinIDs(List<String> ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids) {
            out.append(out.length() > 0 ? " " : "").append('<').append(id).append('>');
        }
        return out.toString();
    }

    /** Writes the fields into a message being built. */
    void writeTo(MimeMessage message) throws MessagingException, UnsupportedEncodingException {
        if (mDate != null) {
            message.setSentDate(mDate);
        }
        if (mMessageID != null) {
            message.setHeader("Message-ID", "<" + mMessageID + ">");
        }
        if (mFrom != null) {
            message.setFrom(mFrom.toInternetAddress());
        }
        if (mSender != null) {
            message.setSender(mSender.toInternetAddress());
        }
        if (mReplyTo != null && !mReplyTo.isEmpty()) {
            message.setReplyTo(Address.toInternetAddresses(mReplyTo));
        }
        message.setRecipients(javax.mail.Message.RecipientType.TO, Address.toInternetAddresses(mTo));
        message.setRecipients(javax.mail.Message.RecipientType.CC, Address.toInternetAddresses(mCc));
        message.setRecipients(javax.mail.Message.RecipientType.BCC, Address.toInternetAddresses(mBcc));
        if (mSubject != null) {
            message.setSubject(mSubject, "UTF-8");
        }
        if (mInReplyTo != null && !mInReplyTo.isEmpty()) {
            message.setHeader("In-Reply-To", joinIDs(mInReplyTo));
        }
        if (mReferences != null && !mReferences.isEmpty()) {
            message.setHeader("References", joinIDs(mReferences));
        }
        for (String[] extra : mExtraHeaders.values()) {
            // The body's own MIME fields are written by the builder, not copied from an old header.
            if (extra[0].regionMatches(true, 0, "Content-", 0, 8) || extra[0].equalsIgnoreCase("MIME-Version")) {
                continue;
            }
            message.addHeader(extra[0], MimeUtility.fold(extra[0].length() + 2, MimeUtility.encodeText(extra[1], "UTF-8", null)));
        }
    }

    public Address from() {
        return mFrom;
    }

    public void setFrom(Address from) {
        mFrom = from;
    }

    public void setSender(Address sender) {
        mSender = sender;
    }

    public List<Address> to() {
        return mTo;
    }

    public void setTo(List<Address> to) {
        mTo = to;
    }

    public List<Address> cc() {
        return mCc;
    }

    public void setCc(List<Address> cc) {
        mCc = cc;
    }

    public List<Address> bcc() {
        return mBcc;
    }

    public void setBcc(List<Address> bcc) {
        mBcc = bcc;
    }

    public List<Address> replyTo() {
        return mReplyTo;
    }

    public String subject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public Date date() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public Date receivedDate() {
        return mReceivedDate;
    }

    public void setReceivedDate(Date receivedDate) {
        mReceivedDate = receivedDate;
    }

    public String messageID() {
        return mMessageID;
    }

    public void setMessageID(String messageID) {
        mMessageID = messageID;
    }

    public List<String> inReplyTo() {
        return mInReplyTo;
    }

    public void setInReplyTo(List<String> inReplyTo) {
        mInReplyTo = inReplyTo;
    }

    public List<String> references() {
        return mReferences;
    }

    public void setReferences(List<String> references) {
        mReferences = references;
    }

    public String extraHeaderValueForName(String name) {
        String[] extra = mExtraHeaders.get(name.toUpperCase());
        return extra != null ? extra[1] : null;
    }

    public Set<String> allExtraHeadersNames() {
        Set<String> names = new LinkedHashSet<>();
        for (String[] extra : mExtraHeaders.values()) {
            names.add(extra[0]);
        }
        return names;
    }

    public void setExtraHeader(String name, String value) {
        if (value == null) {
            removeExtraHeader(name);
        } else {
            mExtraHeaders.put(name.toUpperCase(), new String[]{name, value});
        }
    }

    public void removeExtraHeader(String name) {
        mExtraHeaders.remove(name.toUpperCase());
    }
}
