/*
 * Checks the background attribute of any element. A non-empty value that
 * RuleUtils.isImageWithNoParamsURL rejects counts as an issue. When anonymizing, such a value goes
 * through RuleUtils.anonymizeURL, and the cleaned URL is kept only if it now passes the same image
 * check; otherwise the attribute is blanked.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BackgroundAttributeRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Background attribute pointing to a tracking URL. \n" +
                "\n" +
                "For example: <body background=\"http://TRACKING_URL/\">";
    }

    @Override
    public String getName() {
        return "Background attribute";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByAttribute("background");
        for (Element element : elements) {
            String bgValue = element.attr("background");
            // Empty values and values already accepted as images are skipped, so a second run of
            // anonymizeDocument changes nothing.
            if (!TextUtils.isEmpty(bgValue) && !RuleUtils.isImageWithNoParamsURL(bgValue)) {
                RuleUtils.AnonymizedUrl linkInfo = RuleUtils.anonymizeURL(bgValue);
                String cleanUrl = linkInfo.getUrl();
                boolean isCleanUrlImage = RuleUtils.isImageWithNoParamsURL(cleanUrl);
                // The attribute stays on the element with an empty value instead of being removed.
                element.attr("background", isCleanUrlImage ? cleanUrl : "");
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.getElementsByAttribute("background");
        for (Element element : elements) {
            String bgValue = element.attr("background");
            if (!TextUtils.isEmpty(bgValue) && !RuleUtils.isImageWithNoParamsURL(bgValue)) {
                issueCount++;
                onIssueDetected(element);
            }
        }
        return issueCount;
    }
}
