/*
 * Finds link tags in the document head that carry rel="alternate" together with
 * type="application/atom+xml". detectIssue counts each such link and reports it through
 * onIssueDetected. anonymizeDocument removes exactly the links detectIssue would count, since both
 * methods apply the same test.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.util.Pair;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AtomFeedRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Link with atom feed";
    }

    @Override
    public String getName() {
        return "Atom feed";
    }

    @Override
    public void anonymizeDocument(Document document) {
        // Only the head is searched, so matching links placed in the body are neither counted nor
        // removed.
        Elements linkElements = document.head().getElementsByTag("link");

        for (Element linkElement : linkElements) {
            String rel = "alternate";
            String type = "application/atom+xml";

            if (RuleUtils.hasAllAttrSet(linkElement, Pair.create("rel", rel), Pair.create("type", type))) {
                // Removing from the tree inside the loop is fine because the Elements list is a
                // separate list filled before the loop starts.
                linkElement.remove();
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;

        Elements linkElements = document.head().getElementsByTag("link");

        for (Element linkElement : linkElements) {
            String rel = "alternate";
            String type = "application/atom+xml";

            if (RuleUtils.hasAllAttrSet(linkElement, Pair.create("rel", rel), Pair.create("type", type))) {
                issueCount++;
                onIssueDetected(linkElement);
            }
        }

        return issueCount;
    }

}
