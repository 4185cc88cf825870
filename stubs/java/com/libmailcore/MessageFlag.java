// Stand-in for the com.libmailcore mail library (not served): message flags, as bits.
package com.libmailcore;

public class MessageFlag {
    public static final int MessageFlagNone = 0;
    public static final int MessageFlagSeen = 1;
    public static final int MessageFlagAnswered = 1 << 1;
    public static final int MessageFlagFlagged = 1 << 2;
    public static final int MessageFlagDeleted = 1 << 3;
    public static final int MessageFlagDraft = 1 << 4;
    public static final int MessageFlagMDNSent = 1 << 5;
    public static final int MessageFlagForwarded = 1 << 6;
    public static final int MessageFlagSubmitPending = 1 << 7;
    public static final int MessageFlagSubmitted = 1 << 8;
    public static final int MessageFlagMaskAll = 511;
}
