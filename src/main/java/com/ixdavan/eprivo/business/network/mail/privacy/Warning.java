/*
 * Holds the findings of one privacy check: a name, an occurrence count, the matching elements and
 * a link tracking flag, all set through plain setters. toString builds a short label from the name
 * and the count.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import java.util.List;

public class Warning {
    private String name;
    private int occurrence;
    /**
     * Null until set, since no empty list is created by default.
     */
    private List<SuspiciousElement> suspiciousElements;
    private boolean hasLinkTracking;

    public Warning() {
    }

    @Override
    public String toString() {
        // With name "Atom feed" and occurrence 2 this returns "Atom feed (2 issues found)".
        return String.format("%s (%s issues found)", getName(), getOccurrence());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }

    public List<SuspiciousElement> getSuspiciousElements() {
        return suspiciousElements;
    }

    public void setSuspiciousElements(List<SuspiciousElement> suspiciousElements) {
        this.suspiciousElements = suspiciousElements;
    }

    public boolean isHasLinkTracking() {
        return hasLinkTracking;
    }

    public void setHasLinkTracking(boolean hasLinkTracking) {
        this.hasLinkTracking = hasLinkTracking;
    }

    /**
     * Pairs a toBlock string with an html snippet; the fields are public and have getters but no
     * setters.
     */
    public static class SuspiciousElement {

        public String toBlock;
        public String html;

        public SuspiciousElement() {

        }

        public String getHtml() {
            return html;
        }

        public String getToBlock() {
            return toBlock;
        }
    }
}
