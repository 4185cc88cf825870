// Stand-in for the com.zalvafen mail library (not served): renders a message held on the server.
package com.zalvafen;

public class IMAPMessageRenderingOperation extends IMAPOperation {

    String mResult;

    IMAPMessageRenderingOperation(IMAPSession session, String folder, Work work) {
        super(session, folder, 19, work);
    }

    public String result() {
        return mResult;
    }
}
