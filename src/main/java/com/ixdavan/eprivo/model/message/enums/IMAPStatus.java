/*
 * Maps inbound message status strings to constants that implement MessageStatus. Each constant
 * holds a wire name, an optional display label and a transitional flag. Callers match a raw status
 * string against the wire name with an exact, case-sensitive comparison, either one constant at a
 * time through matches or against a set through matchesWithAny and matchesWithNone. fromString
 * returns the constant itself or null.
 */
package com.ixdavan.eprivo.model.message.enums;

import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;

public enum IMAPStatus implements MessageStatus {
    DOWNLOAD_PENDING("DownloadPending"),
    TRUST_PENDING("TrustPending", "Pending"),
    /**
     * The label is evaluated once, when the enum class initializes, so changing dev mode
     * afterwards does not change it.
     */
    TRUST_VERIFYING("TrustVerifying", EprivoApplication.isDevModeEnabled() ? "Verifying" : "Pending"),
    TRUST_VERIFIED("TrustVerified", "Private"),
    TRUST_VERIFICATION_FAILED("TrustVerificationFailed", "Trust Verification Failed"),
    TIMED_OUT("TimedOut", "Timed Out"),
    EXPIRED("Expired"),
    WAITING_PRIVATIZATION("PrivateArchiveWaitingPrivatization", "Pending Privatization"),
    PRIVATIZATION_PENDING("PrivateArchivePrivatizationPending", "Privatizing", true),
    UN_PRIVATIZATION_PENDING("PrivateArchiveUnprivatizationPending", "Un-privatizing", true),
    NON_PRIVATE_INBOX("NonPrivateInbox", "Not Private"),
    DELETING("Deleting", true),
    /**
     * DELETED's wire name is "Delete", so fromString("Deleted") returns null.
     */
    DELETED("Delete", "Deleted");

    private final String mName;
    private String mHumanReadable;
    private final boolean mIsTransitionalState;

    public static boolean matchesWithAny(String emrStatus, IMAPStatus ...statuses){

        for (IMAPStatus status : statuses){
            if(status.matches(emrStatus)){
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true for an empty status list, since no constant can match.
     */
    public static boolean matchesWithNone(String emrStatus, IMAPStatus ...statuses){

        for (IMAPStatus status : statuses){
            if(status.matches(emrStatus)){
                return false;
            }
        }

        return true;
    }

    /**
     * Compares against toString, which returns the wire name rather than the constant name;
     * unknown or null input gives null.
     */
    public static IMAPStatus fromString(String status) {
        for (IMAPStatus s: IMAPStatus.values()) {
            if(s.toString().equals(status)){
                return s;
            }
        }

        return null;
    }

    IMAPStatus(final String text) {
        this(text, "");
    }

    IMAPStatus(final String text, boolean isTransitionalState) {
        this(text, "", isTransitionalState);
    }

    IMAPStatus(final String text, final String humanReadable) {
        this(text, humanReadable, false);
    }

    IMAPStatus(final String text, final String humanReadable, boolean isTransitionalState) {
        mName = text;
        mHumanReadable = humanReadable;
        mIsTransitionalState = isTransitionalState;
    }

    public boolean matches(String emrStatus){
        return getName().equals(emrStatus);
    }


    @Override
    public String toString() {
        return mName;
    }

    @Override
    public String toHumanReadableString() {
        return !TextUtils.isEmpty(mHumanReadable) ? mHumanReadable : mName;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isTransitionalState() {
        return mIsTransitionalState;
    }

}
