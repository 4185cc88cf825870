/*
 * Runs a fixed, ordered set of privacy rules over an email's HTML, either only counting issues or
 * also rewriting the markup to remove them. The two background entry points parse the HTML string
 * with Jsoup on an RxJava io scheduler and hand the resulting PrivacyReport to the caller's
 * action, or null if anything threw. analyze and anonymize both go through processDocument, which
 * builds a new rule list on each call and fills in only the processed HTML and the elapsed time of
 * the report. Rules run one after another on the same Document, so in anonymize mode each rule
 * sees the changes made by the rules before it.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.AtomFeedRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.AudioTagRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.BackgroundAttributeRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.BgSoundRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.CSSInlineRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.EmptyAnchorRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.EmptyAppletTagRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.IFrameTagRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.ImageSubmitButtonRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.ImageTagRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.ObjectTagRule;
import com.ixdavan.eprivo.business.network.mail.privacy.rule.VideoTagRule;
import com.ixdavan.eprivo.business.rx.CallbackSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class EmailPrivacyChecker {

    /**
     * The caller gets exactly one callback: the report on success, or null when parsing, analysis
     * or the background pipeline fails. So a null argument is the only failure signal.
     */
    public static void analyzeInBackground(final String htmlString, final Action1<PrivacyReport> resultAction) {
        RxManager.sDoInBackground(subscriber -> {
            try {
                Document document = Jsoup.parse(htmlString);
                // Runs in detect-only mode, so the document is not changed and the report's
                // processed HTML is just the parsed input serialized again by Jsoup.
                PrivacyReport privacyReport = analyze(document);
                subscriber.onNext(privacyReport);
            } catch (Exception ex) {
                ex.printStackTrace();
                subscriber.onError(ex);
            }
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable e) {
                // The result is cast to PrivacyReport because the producer above only ever emits
                // the report built by processDocument.
                if (e == null) {
                    resultAction.call((PrivacyReport) result);
                } else {
                    resultAction.call(null);
                }
            }
        }, Schedulers.io());
    }

    /**
     * Same pipeline as analyzeInBackground, but each rule that finds issues also rewrites the
     * parsed document before it is serialized into the report.
     */
    public static void anonymizeInBackground(final String htmlString, final Action1<PrivacyReport> resultAction) {
        RxManager.sDoInBackground(subscriber -> {
            try {
                Document document = Jsoup.parse(htmlString);
                PrivacyReport privacyReport = anonymize(document);
                subscriber.onNext(privacyReport);
            } catch (Exception ex) {
                ex.printStackTrace();
                subscriber.onError(ex);
            }
        }, new CallbackSubscriber() {
            @Override
            public void onResult(Object result, Throwable e) {
                if (e == null) {
                    resultAction.call((PrivacyReport) result);
                } else {
                    resultAction.call(null);
                }
            }
        }, Schedulers.io());
    }

    /**
     * Counts issues with every rule and leaves the document untouched.
     */
    public static PrivacyReport analyze(Document htmlFile) {
        return processDocument(htmlFile, true);
    }

    /**
     * Changes the given Document in place, so callers that keep a reference to it will see the
     * sanitized tree afterwards.
     */
    public static PrivacyReport anonymize(Document htmlFile) {
        return processDocument(htmlFile, false);
    }

    /**
     * The timing covers only the rule loop and serialization, not parsing, which the background
     * callers do before calling here. The warnings, tracking flags and domain lists of the report
     * are left at their defaults.
     */
    private static PrivacyReport processDocument(Document htmlFile, boolean detectOnly) {
        // A new list is built on every call, so rule instances are never shared between documents
        // or threads.
        List<PrivacyRule> rules = getDefaultRules();

        PrivacyReport privacyReport = new PrivacyReport();
        long startTime = System.currentTimeMillis();
        Timber.d("processDocument started");

        // List order matters in anonymize mode: a rule that runs later detects issues against
        // markup that earlier rules may already have rewritten.
        for (PrivacyRule rule : rules) {
            int issues = rule.detectIssue(htmlFile);
            // A rule that finds nothing is skipped entirely, so its anonymization never runs on a
            // clean document.
            if (issues > 0) {
                Timber.d(issues + " issue(s) detected of type " + rule.getName());
                if (!detectOnly) {
                    rule.runAnonymization(htmlFile);
                    Timber.d(" Anonymization run on " + rule.getName());
                }
            }
        }

        // Serialized after all rules have run, so in anonymize mode this holds the result of every
        // rewrite.
        privacyReport.setProcessedHtml(htmlFile.html());
        privacyReport.setDuration(System.currentTimeMillis() - startTime);

        //[Debug] Printing processing duration
        Timber.d("processDocument finished in " +  privacyReport.getDuration());

        return privacyReport;
    }


    /**
     * Builds the twelve rules in the order processDocument applies them.
     */
    private static List<PrivacyRule> getDefaultRules() {
        List<PrivacyRule> rules = new ArrayList<>();
        rules.add(new AtomFeedRule());
        rules.add(new AudioTagRule());
        rules.add(new EmptyAnchorRule());
        rules.add(new EmptyAppletTagRule());
        rules.add(new BackgroundAttributeRule());
        rules.add(new BgSoundRule());
        rules.add(new ImageTagRule());
        rules.add(new CSSInlineRule());
        rules.add(new IFrameTagRule());
        rules.add(new ImageSubmitButtonRule());
        rules.add(new VideoTagRule());
        rules.add(new ObjectTagRule());
        return rules;
    }

}
