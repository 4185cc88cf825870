/*
 * Privacy rule for img elements: detectIssue counts and reports each one whose src is a link per
 * RuleUtils.isLink and fails the plain-image test, and anonymizeDocument rewrites src on exactly
 * those elements, so the two agree on which images are issues.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Cleans img src links that are not plain image URLs, such as tracking pixels. Inline images (cid:
 * or data: sources) are not links and are left alone.
 */
public class ImageTagRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Image pointing to a tracking URL, often a hidden pixel. \n" +
                "\n" +
                "For example: <img src=\"http://TRACKING_URL/open?id=123\" width=\"1\" height=\"1\">";
    }

    @Override
    public String getName() {
        return "Image tag";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("img");
        for (Element element : elements) {
            String srcValue = element.attr("src");
            // Unlike the other media rules, the gate is RuleUtils.isLink rather than a non-empty
            // check, so a src that isLink rejects is never rewritten, whatever it holds.
            if (RuleUtils.isLink(srcValue) && !RuleUtils.isImageWithNoParamsURL(srcValue)) {
                String cleanUrl = RuleUtils.anonymizeURL(srcValue).getUrl();
                // The image keeps its place; src is blanked when the clean URL is still not a
                // plain image.
                element.attr("src", !TextUtils.isEmpty(cleanUrl) && RuleUtils.isImageWithNoParamsURL(cleanUrl) ? cleanUrl : "");
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.getElementsByTag("img");
        for (Element element : elements) {
            String srcValue = element.attr("src");
            // Same condition as in anonymizeDocument, so every counted image is one that
            // anonymizing would change.
            if (RuleUtils.isLink(srcValue) && !RuleUtils.isImageWithNoParamsURL(srcValue)) {
                issueCount++;
                onIssueDetected(element);
            }
        }
        return issueCount;
    }
}
