/*
 * Checks the src attribute of every iframe. A non-empty src that RuleUtils.isImageWithNoParamsURL
 * rejects is counted. anonymizeDocument runs it through RuleUtils.anonymizeURL and keeps the
 * cleaned URL only if it now passes the image check; otherwise src is set to an empty string.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class IFrameTagRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Src attribute pointing to a tracking URL. \n" +
                "\n" +
                "For example: <iframe src=\"http://TRACKING_URL/\">";
    }

    @Override
    public String getName() {
        return "Iframe tag";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("iframe");
        for (Element element : elements) {
            // An iframe without src yields an empty string here and is skipped.
            String bgValue = element.attr("src");
            if (!TextUtils.isEmpty(bgValue) && !RuleUtils.isImageWithNoParamsURL(bgValue)) {
                RuleUtils.AnonymizedUrl linkInfo = RuleUtils.anonymizeURL(bgValue);
                String cleanUrl = linkInfo.getUrl();
                boolean isCleanUrlImage = RuleUtils.isImageWithNoParamsURL(cleanUrl);
                // The iframe element itself stays; only its src changes.
                element.attr("src", isCleanUrlImage ? cleanUrl : "");
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.getElementsByTag("iframe");
        for (Element element : elements) {
            String bgValue = element.attr("src");
            // Uses the same test as the anonymize loop, so every counted iframe is one that
            // anonymizeDocument would rewrite.
            if (!TextUtils.isEmpty(bgValue) && !RuleUtils.isImageWithNoParamsURL(bgValue)) {
                issueCount++;
                onIssueDetected(element);
            }
        }
        return issueCount;
    }
}
