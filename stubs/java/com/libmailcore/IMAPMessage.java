// Stand-in for the com.libmailcore mail library (not served): what a fetch tells of a message on the server.
package com.libmailcore;

import java.util.ArrayList;
import java.util.List;

public class IMAPMessage extends AbstractMessage {

    long mUid;
    int mFlags;
    long mModSeqValue;
    int mSequenceNumber;
    MessageHeader mHeader = new MessageHeader(false);
    AbstractPart mMainPart;

    public long uid() {
        return mUid;
    }

    public int flags() {
        return mFlags;
    }

    public long modSeqValue() {
        return mModSeqValue;
    }

    public int sequenceNumber() {
        return mSequenceNumber;
    }

    @Override
    public MessageHeader header() {
        return mHeader;
    }

    /** The parts that are not body text, inline ones included (fetched with the structure, kind 4). */
    public List<AbstractPart> attachments() {
        List<AbstractPart> attachments = new ArrayList<>();
        List<AbstractPart> inline = new ArrayList<>();
        collectAttachments(mMainPart, false, attachments, inline);
        attachments.addAll(inline);
        return attachments;
    }

    @Override
    public String toString() {
        return "IMAPMessage{uid " + mUid + ", flags " + mFlags + ", " + mHeader.subject() + "}";
    }
}
