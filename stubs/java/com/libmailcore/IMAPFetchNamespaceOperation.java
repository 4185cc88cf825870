// Stand-in for the com.libmailcore mail library (not served): reads the server's personal namespaces.
package com.libmailcore;

import java.util.List;

public class IMAPFetchNamespaceOperation extends IMAPOperation {

    List<IMAPNamespace> mNamespaces;

    IMAPFetchNamespaceOperation(IMAPSession session, Work work) {
        super(session, null, 22, work);
    }

    public List<IMAPNamespace> namespaces() {
        return mNamespaces;
    }
}
