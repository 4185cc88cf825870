/*
 * Static façade over HTMLRendererTemplateCallbackUtils: each method passes its argument unchanged
 * to the same-named static method there and returns that result. Callers outside the package reach
 * the template, header-value and HTML-filtering hooks through this class, and since it holds no
 * state, call order does not matter here.
 */
package com.libmailcore;

import java.util.Map;

public class HTMLRendererTemplateCallbackUtilsDelegate {
	/**
	 * Left package-private, unlike the other methods, so only code in com.libmailcore can reach
	 * this check through the delegate.
	 */
	static boolean canPreviewPart(AbstractPart part) {
		return HTMLRendererTemplateCallbackUtils.canPreviewPart(part);
	}

	public static boolean shouldShowPart(AbstractPart part) {
		return HTMLRendererTemplateCallbackUtils.shouldShowPart(part);
	}

	public static Map<String, Object> templateValuesForHeader(MessageHeader header) {
		return HTMLRendererTemplateCallbackUtils.templateValuesForHeader(header);
	}

	public static Map<String, Object> templateValuesForPart(AbstractPart part) {
		return HTMLRendererTemplateCallbackUtils.templateValuesForPart(part);
	}
	public static String templateForMainHeader(MessageHeader header) {
		return HTMLRendererTemplateCallbackUtils.templateForMainHeader(header);
	}
	public static String templateForImage(AbstractPart part) {
		return HTMLRendererTemplateCallbackUtils.templateForImage(part);
	}
	public static String templateForAttachment(AbstractPart part) {
		return HTMLRendererTemplateCallbackUtils.templateForAttachment(part);
	}
	public static String templateForMessage(AbstractMessage msg) {
		return HTMLRendererTemplateCallbackUtils.templateForMessage(msg);
	}
	public static String templateForEmbeddedMessage(AbstractMessagePart msgPart) {
		return HTMLRendererTemplateCallbackUtils.templateForEmbeddedMessage(msgPart);
	}
	public static String templateForEmbeddedMessageHeader(MessageHeader header) {
		return HTMLRendererTemplateCallbackUtils.templateForEmbeddedMessageHeader(header);
	}
	/**
	 * Takes no argument, and the separator template comes straight from the utility class.
	 */
	public static String templateForAttachmentSeparator() { return HTMLRendererTemplateCallbackUtils.templateForAttachmentSeparator();}
	/**
	 * cleanHTMLForPart and filterHTMLForPart both take a part's body string and differ only in
	 * which utility method they reach; filterHTMLForMessage does the same for a whole message's
	 * HTML.
	 */
	public static String cleanHTMLForPart(String body) {
		return HTMLRendererTemplateCallbackUtils.cleanHTMLForPart(body);
	}
	public static String filterHTMLForPart(String body) {
		return HTMLRendererTemplateCallbackUtils.filterHTMLForPart(body);
	}
	public static String filterHTMLForMessage(String html) { return HTMLRendererTemplateCallbackUtils.filterHTMLForMessage(html); }


}
