/*
 * Maps outbound message status strings to constants implementing MessageStatus, each with a wire
 * name, an optional display label and a transitional flag. Lookups compare wire names exactly and
 * case-sensitively. fromString falls back to NOT_APPLICABLE rather than null, and
 * toHumanReadableString shows the wire name when no label was set.
 */
package com.ixdavan.eprivo.model.message.enums;

import android.text.TextUtils;

/**
 * The SMTP status model maintains all possible SMTP status values
 */
public enum SMTPStatus implements MessageStatus {
    SENT("Sent", "Private"),
    NON_PRIVATE_SENT("NonPrivateSent", "Not Private"),
    DRAFT("Draft"),
    DRAFT_AC("Draft AC"),
    /**
     * Both PENDING_MARK_AS_RECALL and RECALL_IN_PROGRESS display "Recalling", but only the former
     * is transitional.
     */
    PENDING_MARK_AS_RECALL("PendingMarkAsRecall", "Recalling", true),
    RECALL_IN_PROGRESS("Recalling"),
    RECALLED("Recalled"),
    FAILED("Failed"),
    PENDING_SEND("PendingSend", "Pending Send"),
    PROCESSING("Processing", "Processing Security", true),
    DELETING("Deleting", "Deleting", true),
    DELETED("Deleted", "Deleted"),
    NOT_APPLICABLE("NotApplicable", "Not Applicable"),
    /**
     * These two share their wire names with the matching IMAPStatus constants, so one raw string
     * can resolve in either enum.
     */
    WAITING_PRIVATIZATION("PrivateArchiveWaitingPrivatization", "Pending Privatization"),
    PRIVATIZATION_PENDING("PrivateArchivePrivatizationPending", "Privatizing", true);
    private static final String TAG = SMTPStatus.class.getSimpleName();
    private final String mName;
    private String mHumanReadable;
    private final boolean mMarkingTransitionalState;

    /**
     * Unknown or null input yields NOT_APPLICABLE, so callers cannot tell an unrecognized string
     * from a real NotApplicable status.
     */
    public static SMTPStatus fromString(String smtpStatus) {
        for (SMTPStatus s : values()) {
            if (s.getName().equals(smtpStatus)) {
                return s;
            }
        }

        return NOT_APPLICABLE;
    }

    /**
     * An empty status list gives false.
     */
    public static boolean matchesWithAny(String status, SMTPStatus ...statuses){
        for (SMTPStatus s : statuses){
            if (s.matches(status)){
                return true;
            }
        }

        return false;
    }

    SMTPStatus(final String text) {
        this(text, "");
    }

    SMTPStatus(final String text, final String humanReadable) {
        this(text, humanReadable, false);
    }

    SMTPStatus(final String text, final boolean markingTransitionalState) {
        this(text, "", markingTransitionalState);
    }

    SMTPStatus(final String text, final String humanReadable, final boolean markingTransitionalState) {
        mName = text;
        mHumanReadable = humanReadable;
        mMarkingTransitionalState = markingTransitionalState;
    }

    @Override
    public String toString() {
        return mName;
    }

    @Override
    public String toHumanReadableString() {
        return !TextUtils.isEmpty(mHumanReadable) ? mHumanReadable : mName;
    }

    public boolean matches(String status) {
        return getName().equals(status);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isTransitionalState() {
        return mMarkingTransitionalState;
    }

}
