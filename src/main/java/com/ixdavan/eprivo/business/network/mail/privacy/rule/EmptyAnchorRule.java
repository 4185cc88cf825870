/*
 * Removes anchors and link tags that have no inner HTML, and strips the rel attribute from
 * remaining link tags whose rel is dns-prefetch or prefetch. detectIssue uses the same tests but
 * checks rel on every link. So an empty link with rel="dns-prefetch" adds 2 to the count, while
 * anonymizeDocument simply removes it.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;
import com.ixdavan.eprivo.business.network.mail.privacy.RuleUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EmptyAnchorRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Some email clients and web browsers perform DNS pre-fetching on URLs in Anchor tags of emails. This test wont leak your IP address, but it will leak the IP address of your DNS resolvers, which can provide information on which ISP you're using and potentially your general location.\n" +
                "\n" +
                "Some mail servers do DNS lookups on these URLs as part of their spam filtering process, so you may see the IP address of the mail servers DNS resolvers here, as well as, or instead of, your own.";
    }

    @Override
    public String getName() {
        return "DNS Prefetch - Anchor";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("a");
        for (Element element : elements) {
            // Anchors with any inner HTML, such as text or an image, are kept whatever their href
            // is.
            if (TextUtils.isEmpty(element.html())){
                element.remove();
            }
        }

        elements = document.getElementsByTag("link");
        for (Element element : elements) {
            if (TextUtils.isEmpty(element.html())){
                element.remove();
            }else{
                if (RuleUtils.hasAnyAttrSet(element, Pair.create("rel", "dns-prefetch"),Pair.create("rel", "prefetch"))){
                    // The whole rel attribute is removed, not only the prefetch value, and the
                    // link itself stays.
                    element.removeAttr("rel");
                }
            }
        }
    }

    @Override
    public int detectIssue(Document document) {
        int issueCount = 0;
        Elements elements = document.getElementsByTag("a");
        for (Element element : elements) {
            if (TextUtils.isEmpty(element.html())){
                issueCount++;
                onIssueDetected(element);
            }
        }

        // The count carries on across both passes, so the result is the anchor findings plus the
        // link findings.
        elements = document.getElementsByTag("link");
        for (Element element : elements) {
            if (TextUtils.isEmpty(element.html())){
                issueCount++;
                onIssueDetected(element);
            }

            if (RuleUtils.hasAnyAttrSet(element, Pair.create("rel", "dns-prefetch"), Pair.create("rel", "prefetch"))){
                issueCount++;
                onIssueDetected(element);
            }
        }
        return issueCount;
    }

}
