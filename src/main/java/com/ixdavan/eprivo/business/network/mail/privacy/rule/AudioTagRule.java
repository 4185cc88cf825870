/*
 * Targets audio elements anywhere in the document that have preload="metadata" or
 * autoplay="autoplay". detectIssue counts and reports each one. anonymizeDocument removes the
 * whole element, including its sources and fallback content, rather than only the attributes.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.util.Pair;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AudioTagRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Audio tag with auto play";
    }

    @Override
    public String getName() {
        return "Audio tag";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("audio");
        for (Element element : elements) {
            Pair<String, String> preloadPair = Pair.create("preload", "metadata");
            Pair<String, String> autoPlayPair = Pair.create("autoplay", "autoplay");

            // Both pairs go to hasAnyAttrSet, so one match is enough; an audio tag that the helper
            // rejects for both pairs is left in place.
            if (RuleUtils.hasAnyAttrSet(element, preloadPair, autoPlayPair)) {
                element.remove();
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.getElementsByTag("audio");
        for (Element element : elements) {
            Pair<String, String> preloadPair = Pair.create("preload", "metadata");
            Pair<String, String> autoPlayPair = Pair.create("autoplay", "autoplay");

            // Each element adds one to the count even when both attributes match.
            if (RuleUtils.hasAnyAttrSet(element, preloadPair, autoPlayPair)) {
                issueCount++;
                onIssueDetected(element);
            }
        }
        return issueCount;
    }


}
