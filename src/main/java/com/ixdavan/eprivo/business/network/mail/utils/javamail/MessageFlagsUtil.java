/*
 * Converts a JavaMail Flags set into an int bit mask built from the MESSAGE_FLAG constants, each
 * of which takes one bit. Only the system flags ANSWERED, DELETED, DRAFT, FLAGGED and SEEN are
 * translated; the other bit constants are never set by flagsToInt.
 */
package com.ixdavan.eprivo.business.network.mail.utils.javamail;

import com.ixdavan.eprivo.utils.FlagUtils;

import javax.mail.Flags;

public class MessageFlagsUtil {

    public static final int MESSAGE_FLAG_NONE = 0;
    public static final int MESSAGE_FLAG_SEEN = 1 << 0;
    public static final int MESSAGE_FLAG_ANSWERED = 1 << 1;
    public static final int MESSAGE_FLAG_FLAGGED = 1 << 2;
    public static final int MESSAGE_FLAG_DELETED = 1 << 3;
    public static final int MESSAGE_FLAG_DRAFT = 1 << 4;
    public static final int MESSAGE_FLAG_MDN_SENT = 1 << 5;
    public static final int MESSAGE_FLAG_FORWARDED = 1 << 6;
    public static final int MESSAGE_FLAG_SUBMIT_PENDING = 1 << 7;
    public static final int MESSAGE_FLAG_SUBMITTED = 1 << 8;
    /**
     * 0x1FF is 511, the nine low bits 0 through 8, which is the union of every single-bit constant
     * above, from SEEN (1) to SUBMITTED (256).
     */
    public static final int MESSAGE_FLAG_MASK_ALL = 0x1FF;

    public static int flagsToInt(Flags flags) {
        int intFlagsToImapFlagsByRef = 0x0000;
        // Only system flags are read, so user-defined keyword flags never reach the result. An
        // empty Flags leaves the loop unrun and returns 0, which equals MESSAGE_FLAG_NONE.
        Flags.Flag[] sysFlags = flags.getSystemFlags();

        for (Flags.Flag flag : sysFlags) {
            if (Flags.Flag.ANSWERED == flag) {
                intFlagsToImapFlagsByRef = FlagUtils.setFlag(intFlagsToImapFlagsByRef, MESSAGE_FLAG_ANSWERED);
            } else if (Flags.Flag.DELETED == flag) {
                intFlagsToImapFlagsByRef = FlagUtils.setFlag(intFlagsToImapFlagsByRef, MESSAGE_FLAG_DELETED);
            } else if (Flags.Flag.DRAFT == flag) {
                intFlagsToImapFlagsByRef = FlagUtils.setFlag(intFlagsToImapFlagsByRef, MESSAGE_FLAG_DRAFT);
            } else if (Flags.Flag.FLAGGED == flag) {
                intFlagsToImapFlagsByRef = FlagUtils.setFlag(intFlagsToImapFlagsByRef, MESSAGE_FLAG_FLAGGED);
            } else if (Flags.Flag.SEEN == flag) {
                intFlagsToImapFlagsByRef = FlagUtils.setFlag(intFlagsToImapFlagsByRef, MESSAGE_FLAG_SEEN);
            }
        }

        return intFlagsToImapFlagsByRef;
    }

}
