// Stand-in for the com.libmailcore mail library (not served): a MIME leaf part with its decoded content.
package com.libmailcore;

import java.net.URLConnection;

public class Attachment extends AbstractPart {

    byte[] mData;

    public static Attachment attachmentWithData(String filename, byte[] data) {
        Attachment attachment = new Attachment();
        attachment.mFilename = filename;
        attachment.mData = data;
        String guessed = filename != null ? URLConnection.guessContentTypeFromName(filename) : null;
        attachment.mMimeType = guessed != null ? guessed : "application/octet-stream";
        return attachment;
    }

    public byte[] data() {
        return mData;
    }
}
