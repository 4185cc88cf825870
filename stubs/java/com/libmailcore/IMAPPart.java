// Stand-in for the com.libmailcore mail library (not served): a part of a message on the server, known by its IMAP section.
package com.libmailcore;

public class IMAPPart extends AbstractPart {

    String mPartID;
    int mSize;

    public String partID() {
        return mPartID;
    }
}
