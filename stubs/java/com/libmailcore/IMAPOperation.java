// Stand-in for the com.libmailcore mail library (not served): an operation on an IMAP session.
package com.libmailcore;

import java.util.concurrent.Executor;

public class IMAPOperation extends Operation {

    interface Work {
        void run(IMAPOperation operation) throws Exception;
    }

    final IMAPSession mSession;
    final String mFolder;
    private final int mErrorCode;
    private final Work mWork;

    IMAPOperation(IMAPSession session, String folder, int errorCode, Work work) {
        mSession = session;
        mFolder = folder;
        mErrorCode = errorCode;
        mWork = work;
    }

    @Override
    Executor executor() {
        return mSession.mQueue;
    }

    @Override
    void main() throws Exception {
        mWork.run(this);
    }

    @Override
    int errorCode() {
        return mErrorCode;
    }
}
