/*
 * Privacy rule for form inputs of type image: detectIssue counts and reports each one whose
 * non-empty src fails RuleUtils.isImageWithNoParamsURL, and anonymizeDocument rewrites src on
 * those same elements. Both methods use the same test, so the count equals the number of buttons
 * that anonymizing changes.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Cleans the src of image submit buttons when it is not a plain image URL.
 */
public class ImageSubmitButtonRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Image submit button pointing to a tracking URL. \n" +
                "\n" +
                "For example: <input type=\"image\" src=\"http://TRACKING_URL/\">";
    }

    @Override
    public String getName() {
        return "Image submit button";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.select("input[type=image]");
        for (Element element : elements) {
            String srcValue = element.attr("src");
            // An absent src comes back from jsoup's attr as empty and is skipped, as is an empty
            // one.
            if (!TextUtils.isEmpty(srcValue) && !RuleUtils.isImageWithNoParamsURL(srcValue)) {
                String cleanUrl = RuleUtils.anonymizeURL(srcValue).getUrl();
                // The anonymized URL is kept only if it now passes the plain-image test; otherwise
                // src is blanked, so the button stays in place but loads nothing.
                element.attr("src", !TextUtils.isEmpty(cleanUrl) && RuleUtils.isImageWithNoParamsURL(cleanUrl) ? cleanUrl : "");
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.select("input[type=image]");
        for (Element element : elements) {
            String srcValue = element.attr("src");
            if (!TextUtils.isEmpty(srcValue) && !RuleUtils.isImageWithNoParamsURL(srcValue)) {
                issueCount++;
                onIssueDetected(element);
            }
        }
        return issueCount;
    }
}
