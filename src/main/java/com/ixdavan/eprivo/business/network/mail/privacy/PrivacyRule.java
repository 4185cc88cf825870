/*
 * Base class for a single HTML privacy check. detectIssue returns how many offending elements a
 * document holds, and anonymizeDocument rewrites the document in place to remove them.
 * runAnonymization wraps the rewrite and, in local builds only, logs timing and checks the result
 * by running detection again. The Severity enum has no constants, so the severity field can only
 * ever hold null.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import com.ixdavan.eprivo.EprivoApplication;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import timber.log.Timber;

public abstract class PrivacyRule {

    public enum Severity {

    }

    private Severity mSeverity;

    public String toString() {
        return this.getClass().getSimpleName() + ": ";
    }

    public abstract String getName();

    public abstract String getDescription();

    public abstract void anonymizeDocument(Document htmlFile);

    public abstract int detectIssue(Document htmlFile);

    /**
     * Callers run this only after detectIssue has reported issues. Outside local builds it simply
     * calls anonymizeDocument, with no timing or verification.
     */
    public void runAnonymization (Document htmlFile) {
        long start = System.currentTimeMillis();
        if (EprivoApplication.isLocalBuild())
            Timber.d(this.toString() + "Sanitization started: ");

        anonymizeDocument(htmlFile);

        // Verification runs detectIssue again on the rewritten document, which costs a second full
        // scan. A failed check is only logged as a warning and the rewrite is not undone.
        if (EprivoApplication.isLocalBuild()) {
            if (verifyDocument(htmlFile)) {
                Timber.d(this.toString() + "Sanitization compled: Successfully in " + (System.currentTimeMillis() - start) + " ms");
            } else {
                Timber.w(this.toString() + "Sanitization compled: Unsuccessfully in " + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }

    protected void onIssueDetected(Element issueFound) {
        Timber.d("onIssueDetected: " + issueFound );
    }

    protected void onIssueDetected(Elements issuesFound) {
        Timber.d("onIssueDetected: " + issuesFound);
    }

    /**
     * A rule counts as satisfied only when detection finds zero issues. Any positive count,
     * including issues the rewrite cannot remove, makes this false.
     */
    public boolean verifyDocument(Document htmlFile) {
        return detectIssue(htmlFile) == 0;
    }

    public Severity getSeverity() {
        return mSeverity;
    }

    public void setSeverity(Severity severity) {
        this.mSeverity = severity;
    }
}
