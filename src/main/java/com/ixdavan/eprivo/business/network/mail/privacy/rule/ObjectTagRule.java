/*
 * Privacy rule that treats every object element as an issue: detectIssue reports the whole set at
 * once and returns its size, and anonymizeDocument deletes them all.
 */
package com.ixdavan.eprivo.business.network.mail.privacy.rule;

import com.ixdavan.eprivo.business.network.mail.privacy.PrivacyRule;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Removes every object element: its data is loaded from outside when the mail is shown.
 */
public class ObjectTagRule extends PrivacyRule {
    @Override
    public String getDescription() {
        return "Contains an object tag. \n" +
                "\n" +
                "For example: <object data=\"http://TRACKING_URL/\">";
    }

    @Override
    public String getName() {
        return "Object tag";
    }

    @Override
    public void anonymizeDocument(Document document) {
        Elements elements = document.getElementsByTag("object");
        // Each matched element is removed with its children, so nested object elements go along
        // with their outer one.
        elements.remove();
    }

    @Override
    public int detectIssue(Document document) {
        Elements elements = document.getElementsByTag("object");
        onIssueDetected(elements);
        // getElementsByTag also finds nested object elements, so an object inside another counts
        // as its own issue.
        return elements.size();
    }
}
