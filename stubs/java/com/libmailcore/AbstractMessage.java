// Stand-in for the com.libmailcore mail library (not served): what parsed, built and fetched messages share.
package com.libmailcore;

import java.util.List;

public abstract class AbstractMessage {

    public abstract MessageHeader header();

    /**
     * Sorts the leaves under a part: those after the root of a multipart/related go to inline,
     * the others that are not body text go to attachments. Embedded messages are searched too.
     */
    static void collectAttachments(AbstractPart part, boolean inRelated, List<AbstractPart> attachments, List<AbstractPart> inline) {
        if (part instanceof Multipart) {
            boolean related = "multipart/related".equals(part.mMimeType);
            List<AbstractPart> children = ((Multipart) part).mParts;
            for (int i = 0; i < children.size(); i++) {
                collectAttachments(children.get(i), related && i > 0, attachments, inline);
            }
        } else if (part instanceof AbstractMessagePart) {
            collectAttachments(((AbstractMessagePart) part).mMainPart, false, attachments, inline);
        } else if (part != null) {
            if (inRelated) {
                inline.add(part);
            } else if (!part.isBodyText()) {
                attachments.add(part);
            }
        }
    }
}
