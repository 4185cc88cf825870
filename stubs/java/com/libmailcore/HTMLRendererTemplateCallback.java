// Stand-in for the com.libmailcore mail library (not served): how htmlRendering turns a message into HTML.
package com.libmailcore;

import java.util.Map;

public interface HTMLRendererTemplateCallback {
    boolean canPreviewPart(AbstractPart part);

    boolean shouldShowPart(AbstractPart part);

    Map<String, Object> templateValuesForHeader(MessageHeader header);

    Map<String, Object> templateValuesForPart(AbstractPart part);

    String templateForMainHeader(MessageHeader header);

    String templateForImage(AbstractPart part);

    String templateForAttachment(AbstractPart part);

    String templateForMessage(AbstractMessage message);

    String templateForEmbeddedMessage(AbstractMessagePart part);

    String templateForEmbeddedMessageHeader(MessageHeader header);

    String templateForAttachmentSeparator();

    String cleanHTMLForPart(String html);

    String filterHTMLForPart(String html);

    String filterHTMLForMessage(String html);
}
