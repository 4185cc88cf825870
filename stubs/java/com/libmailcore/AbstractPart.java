// Stand-in for the com.libmailcore mail library (not served): what every MIME part tells of itself.
package com.libmailcore;

public abstract class AbstractPart {

    String mMimeType;
    String mFilename;
    String mCharset;
    String mContentID;
    boolean mInlineAttachment;

    public String mimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String filename() {
        return mFilename;
    }

    public String charset() {
        return mCharset;
    }

    public String contentID() {
        return mContentID;
    }

    public void setContentID(String contentID) {
        mContentID = contentID;
    }

    public boolean isInlineAttachment() {
        return mInlineAttachment;
    }

    public void setInlineAttachment(boolean inlineAttachment) {
        mInlineAttachment = inlineAttachment;
    }

    /** A text/plain or text/html part that is shown as the body rather than offered as a file. */
    boolean isBodyText() {
        return mFilename == null && !mInlineAttachment && mMimeType != null
                && (mMimeType.equals("text/plain") || mMimeType.equals("text/html"));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mMimeType + (mFilename != null ? ", " + mFilename : "") + "}";
    }
}
