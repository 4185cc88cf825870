// Stand-in for the com.libmailcore mail library (not served): reads which IMAP capabilities the server offers.
package com.libmailcore;

public class IMAPCapabilityOperation extends IMAPOperation {

    IndexSet mCapabilities;

    IMAPCapabilityOperation(IMAPSession session, Work work) {
        super(session, null, 24, work);
    }

    /** The capabilities as indexes: 7 IDLE, 18 UIDPLUS, and so on. */
    public IndexSet capabilities() {
        return mCapabilities;
    }
}
