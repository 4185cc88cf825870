/*
 * Persists one message thread as a Realm object keyed by threadId. It holds two independent lists
 * of EprivoIMAPMessage and EprivoSMTPMessage records, a stored pointer to the most recent entry of
 * each kind, several dates, free-text notes and a stored message count. No method here derives the
 * pointers, the count or the dates from the lists, so callers keep them in step through the
 * setters. toDetailedString builds on toString to turn the stored state into text.
 */
package com.ixdavan.eprivo.model.eprivo;

import com.ixdavan.eprivo.utils.string.StringUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class MessageThread extends RealmObject {

    @PrimaryKey private String threadId;
    private Date createdAt;
    private Date modifiedAt;
    private String notes;
    /**
     * Set independently of the list below, and nothing here checks that it is one of imapMessages,
     * so toDetailedString may mark no list entry.
     */
    private EprivoIMAPMessage mostRecentIMAPMessage;
    private EprivoSMTPMessage mostRecentSMTPMessage;
    private RealmList<EprivoIMAPMessage> imapMessages;
    private RealmList<EprivoSMTPMessage> smtpMessages;
    private Date displayDate;
    /**
     * Kept by setMessageCount only and never computed from the list sizes; toString prints it
     * beside both sizes, so a count of 3 with IMAP 2 and SMTP 1 agrees while other pairings show
     * drift.
     */
    private int messageCount; // the number of messages in the thread

    /**
     * Leaves both lists and all dates null; toString and toDetailedString read the lists, so an
     * instance made this way needs setImapMessages and setSmtpMessages before they are called.
     */
    public MessageThread() {
    }
    /**
     * Starts with empty lists and createdAt set to now; modifiedAt, displayDate and the
     * most-recent pointers stay null and messageCount stays zero until set.
     */
    public MessageThread(String threadId) {
        this.threadId = threadId;
        this.createdAt = new Date();
        this.imapMessages = new RealmList<EprivoIMAPMessage>();
        this.smtpMessages = new RealmList<EprivoSMTPMessage>();
    }

    public String toString() {
        return StringUtils.base64ToDevString(this.threadId) + ": ("+this.messageCount+") IMAP: " + this.getImapMessages().size() + " SMTP: " + this.getSmtpMessages().size();
    }
    public String toDetailedString() {
        String text = this.toString() + "\n\n";
        text += "IMAP messages: ";
        text += "\n  Most recent: " + getMostRecentIMAPMessage();
        for (EprivoIMAPMessage msg : this.imapMessages) {
            // Marks the entry equal to the stored most-recent message with an arrowhead and every
            // other entry with a triangle; the SMTP loop below uses the same scheme.
            boolean mr = msg.equals(getMostRecentIMAPMessage());
            text+="\n  " + (mr?"➤":"▶") + " " + msg.toString();
        }

        text+="\n\nSMTP messages: ";
        text += "\n  Most recent: " + getMostRecentSMTPMessage();
        for (EprivoSMTPMessage msg : this.smtpMessages) {
            boolean mr = msg.equals(getMostRecentSMTPMessage());
            text+="\n  "+(mr?"➤":"▶")+ " "+msg.toString();
        }
        text += "\n";
        // Unset dates print as the text null through string concatenation.
        text += "\nDisplay date: " + this.getDisplayDate();
        text += "\nCreated at: " + this.getCreatedAt();
        text += "\nModified at: " + this.getModifiedAt();
        return text;
    }

    // getter & setters
    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public EprivoIMAPMessage getMostRecentIMAPMessage() {
        return mostRecentIMAPMessage;
    }

    public void setMostRecentIMAPMessage(EprivoIMAPMessage mostRecentIMAPMessage) {
        this.mostRecentIMAPMessage = mostRecentIMAPMessage;
    }

    public EprivoSMTPMessage getMostRecentSMTPMessage() {
        return mostRecentSMTPMessage;
    }

    public void setMostRecentSMTPMessage(EprivoSMTPMessage mostRecentSMTPMessage) {
        this.mostRecentSMTPMessage = mostRecentSMTPMessage;
    }

    public RealmList<EprivoIMAPMessage> getImapMessages() {
        return imapMessages;
    }

    public void setImapMessages(RealmList<EprivoIMAPMessage> imapMessages) {
        this.imapMessages = imapMessages;
    }

    public RealmList<EprivoSMTPMessage> getSmtpMessages() {
        return smtpMessages;
    }

    public void setSmtpMessages(RealmList<EprivoSMTPMessage> smtpMessages) {
        this.smtpMessages = smtpMessages;
    }

    public Date getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(Date displayDate) {
        this.displayDate = displayDate;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
