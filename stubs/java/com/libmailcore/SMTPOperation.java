// Stand-in for the com.libmailcore mail library (not served): an operation on an SMTP session.
package com.libmailcore;

import java.util.concurrent.Executor;

public class SMTPOperation extends Operation {

    interface Work {
        void run() throws Exception;
    }

    private final SMTPSession mSession;
    private final Work mWork;

    SMTPOperation(SMTPSession session, Work work) {
        mSession = session;
        mWork = work;
    }

    @Override
    Executor executor() {
        return mSession.mQueue;
    }

    @Override
    void main() throws Exception {
        mWork.run();
    }

    @Override
    int errorCode() {
        return 1;
    }
}
