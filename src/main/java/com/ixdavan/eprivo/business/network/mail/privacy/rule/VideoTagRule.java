/*
 * Privacy rule for video elements that checks two attributes: src must pass
 * RuleUtils.isVideoWithNoParamsURL and poster must pass isImageWithNoParamsURL. detectIssue counts
 * an element once if either fails, while anonymizeDocument cleans each failing attribute on its
 * own.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Cleans video src values that are not plain video URLs, and poster values that are not plain
 * image URLs.
 */
public class VideoTagRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Video or poster image pointing to a tracking URL. \n" +
                "\n" +
                "For example: <video src=\"http://TRACKING_URL/\" poster=\"http://TRACKING_URL/\">";
    }

    @Override
    public String getName() {
        return "Video tag";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("video");
        for (Element element : elements) {
            String srcValue = element.attr("src");
            if (!TextUtils.isEmpty(srcValue) && !RuleUtils.isVideoWithNoParamsURL(srcValue)) {
                // Each attribute is blanked when its anonymized URL still fails its own test, so
                // the element stays but stops loading that source.
                String cleanUrl = RuleUtils.anonymizeURL(srcValue).getUrl();
                element.attr("src", !TextUtils.isEmpty(cleanUrl) && RuleUtils.isVideoWithNoParamsURL(cleanUrl) ? cleanUrl : "");
            }
            // Checked whether src was fine or just cleaned; the two attributes are handled
            // independently.
            String posterValue = element.attr("poster");
            if (!TextUtils.isEmpty(posterValue) && !RuleUtils.isImageWithNoParamsURL(posterValue)) {
                String cleanUrl = RuleUtils.anonymizeURL(posterValue).getUrl();
                element.attr("poster", !TextUtils.isEmpty(cleanUrl) && RuleUtils.isImageWithNoParamsURL(cleanUrl) ? cleanUrl : "");
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.getElementsByTag("video");
        for (Element element : elements) {
            String srcValue = element.attr("src");
            String posterValue = element.attr("poster");
            // A video whose src and poster both fail adds 1, not 2: three videos with a bad src, a
            // bad poster and both bad give a count of 3, while anonymizing rewrites four
            // attributes.
            if ((!TextUtils.isEmpty(srcValue) && !RuleUtils.isVideoWithNoParamsURL(srcValue))
                    || (!TextUtils.isEmpty(posterValue) && !RuleUtils.isImageWithNoParamsURL(posterValue))) {
                issueCount++;
                onIssueDetected(element);
            }
        }
        return issueCount;
    }
}
