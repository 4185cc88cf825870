/*
 * Removes every applet element. detectIssue passes the whole list to onIssueDetected and returns
 * its size, so a document without applets reports zero.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class EmptyAppletTagRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Contains an applet tag.";
    }

    @Override
    public String getName() {
        return "Applet tag";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("applet");
        elements.remove();
    }

    @Override
    public int detectIssue(Document document) {
        Elements elements = document.getElementsByTag("applet");
        // The list is reported even when it is empty.
        onIssueDetected(elements);
        return elements.size();
    }
}
