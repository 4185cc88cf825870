/*
 * Looks at inline style attributes for the background-image and content properties. detectIssue
 * parses the style, unwraps a url('...') value and counts the element once for each property whose
 * value is non-empty and not accepted by RuleUtils.isImageWithNoParamsURL. anonymizeDocument
 * cleans such values with RuleUtils.anonymizeURL and keeps a value only if the result is still a
 * url('...') around an accepted image. Otherwise it sets the property to an empty value, and in
 * both cases it writes the style back.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CSSInlineRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "CSS attribute pointing to a tracking URL. \n" +
                "\n" +
                "For example: <p style=\"background-image:url('http://TRACKING_URL/');\"></p>";
    }

    @Override
    public String getName() {
        return "CSS background-image";
    }

    /**
     * Both keys are checked for every element, in this order.
     */
    private String mStyleAttributeKeys[] = {"background-image", "content"};

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByAttribute("style");
        for (Element element : elements) {
            String styleValue = element.attr("style");
            for (String styleKey : mStyleAttributeKeys) {
                // The substring test is only a quick filter: "content" also matches
                // "align-content", and the parsed map then decides whether the property itself is
                // present.
                if (!TextUtils.isEmpty(styleValue) && styleValue.contains(styleKey)) {

                    Map<String, String> styleAttributes = RuleUtils.parseInlineStyle(styleValue);
                    if (styleAttributes.containsKey(styleKey)) {
                        String bgValue = styleAttributes.get(styleKey);
                        if (!TextUtils.isEmpty(bgValue) && !RuleUtils.isImageWithNoParamsURL(bgValue)) {
                            RuleUtils.AnonymizedUrl linkInfo = RuleUtils.anonymizeURL(bgValue);

                            bgValue = linkInfo.getUrl();
                            bgValue = StringUtils.cleanupWhitespaces(bgValue);
                            // After whitespace cleanup, any value that does not start with url('
                            // becomes empty, for example url("x.png") or a bare URL.
                            if (bgValue.startsWith("url('")) {
                                // For "url('a.png')" the substring runs from index 5 to length
                                // minus 2, giving "a.png" without the quotes.
                                bgValue = bgValue.substring(5, bgValue.length() - 2);
                                boolean isImage = RuleUtils.isImageWithNoParamsURL(bgValue);
                                bgValue = isImage ? ("url('" + bgValue + "')") : "";
                            } else {
                                bgValue = "";
                            }

                            styleAttributes.put(styleKey, bgValue);
                        }
                        // The style is rewritten whenever the property was found, even when its
                        // value was kept.
                        String newStyleValue = RuleUtils.parsedInlineStyleToString(styleAttributes);
                        element.attr("style", newStyleValue);
                        // Keeps the local copy in step, so the next key is looked up in the
                        // rewritten style.
                        styleValue = newStyleValue;
                    }
                }
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.getElementsByAttribute("style");
        for (Element element : elements) {
            String styleValue = element.attr("style");
            for (String styleKey : mStyleAttributeKeys) {
                if (!TextUtils.isEmpty(styleValue) && styleValue.contains(styleKey)) {
                    Map<String, String> styleAttributes = RuleUtils.parseInlineStyle(styleValue);
                    if (styleAttributes.containsKey(styleKey)) {
                        String bgValue = styleAttributes.get(styleKey);
                        bgValue = StringUtils.cleanupWhitespaces(bgValue);

                        if (bgValue.startsWith("url('")) {
                            bgValue = bgValue.substring(5, bgValue.length() - 2);
                        }
                        // An element is counted once per flagged property, so one with both a
                        // tracking background-image and a tracking content adds 2.
                        if (!TextUtils.isEmpty(bgValue) && !RuleUtils.isImageWithNoParamsURL(bgValue)) {
                            issueCount++;
                            onIssueDetected(element);

                        }
                    }
                }

            }

        }

        return issueCount;
    }
}
