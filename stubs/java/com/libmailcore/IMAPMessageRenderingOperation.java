// Stand-in for the com.libmailcore mail library (not served): renders a message held on the server.
package com.libmailcore;

public class IMAPMessageRenderingOperation extends IMAPOperation {

    String mResult;

    IMAPMessageRenderingOperation(IMAPSession session, String folder, Work work) {
        super(session, folder, 19, work);
    }

    public String result() {
        return mResult;
    }
}
