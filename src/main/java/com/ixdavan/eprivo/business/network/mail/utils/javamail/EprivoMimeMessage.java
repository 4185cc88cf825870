package com.ixdavan.eprivo.business.network.mail.utils.javamail;

import android.text.TextUtils;

import java.io.InputStream;

import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeMessage;

/**
 * MimeMessage whose Message-ID header can be set from a caller-supplied id instead of the one
 * JavaMail generates.
 */
public class EprivoMimeMessage extends MimeMessage {
    private String mMessageId;

    /**
     * Create a MimeMessage.
     *
     * @param session the Session
     */
    public EprivoMimeMessage(Session session) {
        super(session);
    }

    /**
     * Create a MimeMessage by parsing the input stream.
     *
     * @param session the Session
     * @param is      input stream
     * @throws MessagingException if the message could not be read from the stream
     */
    public EprivoMimeMessage(Session session, InputStream is) throws MessagingException {
        super(session, is);
    }

    protected EprivoMimeMessage(Folder folder, int msgnum) {
        super(folder, msgnum);
    }

    protected EprivoMimeMessage(Folder folder, InputStream is, int msgnum)
            throws MessagingException {
        super(folder, is, msgnum);
    }

    protected EprivoMimeMessage(Folder folder, InternetHeaders headers, byte[] content, int msgnum)
            throws MessagingException {
        super(folder, headers, content, msgnum);
    }

    /**
     * Copy constructor.
     */
    public EprivoMimeMessage(MimeMessage source) throws MessagingException {
        super(source);
    }


    /**
     * Called by JavaMail while saving changes; a non-empty custom id wins, otherwise the default
     * generated Message-ID is kept.
     */
    protected void updateMessageID() throws MessagingException {
        if (!TextUtils.isEmpty(getMessageId())) {
            // An id already holding "<" is used as is; "abc@host" becomes "<abc@host>".
            String fullMessageId = getMessageId().contains("<") ? getMessageId() : "<" + getMessageId() + ">";
            setHeader("Message-ID", fullMessageId);
        } else {
            super.updateMessageID();
        }
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

}
