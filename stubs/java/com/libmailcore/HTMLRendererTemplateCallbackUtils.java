// Stand-in for the com.libmailcore mail library (not served): the default answers of an HTML rendering callback.
package com.libmailcore;

import android.text.TextUtils;

import org.jsoup.Jsoup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Templates use {{KEY}} for a value and {{#KEY}}...{{/KEY}} for a block shown only when KEY has a
 * value; HEADER and BODY are filled by the renderer.
 */
class HTMLRendererTemplateCallbackUtils {

    private static final String HEADER_TEMPLATE = "<div>"
            + "{{#FROM}}<div><b>From:</b> {{FROM}}</div>{{/FROM}}"
            + "{{#TO}}<div><b>To:</b> {{TO}}</div>{{/TO}}"
            + "{{#CC}}<div><b>Cc:</b> {{CC}}</div>{{/CC}}"
            + "{{#SUBJECT}}<div><b>Subject:</b> {{SUBJECT}}</div>{{/SUBJECT}}"
            + "{{#DATE}}<div><b>Date:</b> {{DATE}}</div>{{/DATE}}"
            + "</div>";

    private static final String MESSAGE_TEMPLATE = "<div>{{HEADER}}</div><div>{{BODY}}</div>";

    static boolean canPreviewPart(AbstractPart part) {
        return part.mimeType() != null && part.mimeType().startsWith("image/");
    }

    static boolean shouldShowPart(AbstractPart part) {
        return true;
    }

    static Map<String, Object> templateValuesForHeader(MessageHeader header) {
        Map<String, Object> values = new HashMap<>();
        if (header.from() != null) {
            values.put("FROM", TextUtils.htmlEncode(header.from().toString()));
        }
        putAddresses(values, "TO", header.to());
        putAddresses(values, "CC", header.cc());
        if (!TextUtils.isEmpty(header.subject())) {
            values.put("SUBJECT", TextUtils.htmlEncode(header.subject()));
        }
        if (header.date() != null) {
            values.put("DATE", header.date().toString());
        }
        return values;
    }

    private static void putAddresses(Map<String, Object> values, String key, List<Address> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            values.put(key, TextUtils.htmlEncode(TextUtils.join(", ", addresses)));
        }
    }

    static Map<String, Object> templateValuesForPart(AbstractPart part) {
        Map<String, Object> values = new HashMap<>();
        values.put("FILENAME", TextUtils.htmlEncode(part.filename() != null ? part.filename() : "Untitled"));
        values.put("MIMETYPE", part.mimeType());
        if (part.contentID() != null) {
            values.put("CONTENTID", part.contentID());
            values.put("URL", "cid:" + part.contentID());
        }
        return values;
    }

    static String templateForMainHeader(MessageHeader header) {
        return HEADER_TEMPLATE;
    }

    static String templateForImage(AbstractPart part) {
        return "{{#URL}}<div><img src=\"{{URL}}\" alt=\"{{FILENAME}}\"/></div>{{/URL}}";
    }

    static String templateForAttachment(AbstractPart part) {
        return "<div>{{FILENAME}}</div>";
    }

    static String templateForMessage(AbstractMessage msg) {
        return MESSAGE_TEMPLATE;
    }

    static String templateForEmbeddedMessage(AbstractMessagePart msgPart) {
        return MESSAGE_TEMPLATE;
    }

    static String templateForEmbeddedMessageHeader(MessageHeader header) {
        return HEADER_TEMPLATE;
    }

    static String templateForAttachmentSeparator() {
        return "<hr/>";
    }

    /** Keeps only what goes inside the part's body element. */
    static String cleanHTMLForPart(String body) {
        return Jsoup.parse(body).body().html();
    }

    static String filterHTMLForPart(String body) {
        return body;
    }

    static String filterHTMLForMessage(String html) {
        return html;
    }
}
