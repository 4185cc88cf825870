/*
 * Removes every bgsound element. detectIssue reports the whole list at once through the Elements
 * overload of onIssueDetected and returns its size, which is zero when there are none.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class BgSoundRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Contains a bgsound tag.";
    }

    @Override
    public String getName() {
        return "BGSound tag";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("bgsound");
        elements.remove();
    }

    @Override
    public int detectIssue(Document document) {
        Elements elements = document.getElementsByTag("bgsound");
        // Called even when the list is empty.
        onIssueDetected(elements);
        return elements.size();
    }
}
