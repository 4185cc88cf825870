// Stand-in for the com.libmailcore mail library (not served): runs UID SEARCH in a folder.
package com.libmailcore;

import javax.mail.Folder;

import com.sun.mail.iap.Argument;
import com.sun.mail.iap.Response;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.protocol.IMAPResponse;

public class IMAPSearchOperation extends IMAPOperation {

    private final IMAPSearchExpression mExpression;
    private IndexSet mUids;

    IMAPSearchOperation(IMAPSession session, String folder, IMAPSearchExpression expression) {
        super(session, folder, 19, null);
        mExpression = expression;
    }

    public IndexSet uids() {
        return mUids;
    }

    @Override
    void main() throws Exception {
        IndexSet found = new IndexSet();
        IMAPFolder folder = mSession.open(mFolder, Folder.READ_ONLY);
        try {
            if (!mExpression.matchesNothing()) {
                Argument args = new Argument();
                if (mExpression.needsUtf8()) {
                    args.writeAtom("CHARSET");
                    args.writeAtom("UTF-8");
                }
                mExpression.write(args, false);
                folder.doCommand(p -> {
                    Response[] responses = p.command("UID SEARCH", args);
                    Response result = responses[responses.length - 1];
                    if (result.isOK()) {
                        for (Response response : responses) {
                            if (response instanceof IMAPResponse && ((IMAPResponse) response).keyEquals("SEARCH")) {
                                for (long uid; (uid = response.readLong()) != -1; ) {
                                    found.addIndex(uid);
                                }
                            }
                        }
                    }
                    p.notifyResponseHandlers(responses);
                    p.handleResult(result);
                    return null;
                });
            }
        } finally {
            IMAPSession.close(folder);
        }
        mUids = found;
    }
}
