/*
 * Holds the outcome of one privacy pass: the processed HTML, the run time, a list of warnings and
 * optional tracking details, and renders them as plain or HTML text. Both renderers walk the
 * warnings list in order, and the HTML renderer escapes each warning and each suspicious block
 * before embedding it. getWarningFlags reduces the warnings to a bit set built from the two
 * PRIVACY_WARNING constants. Apart from warnings and processedHtml, the fields start unset, so the
 * list getters return null until a setter is called.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import com.ixdavan.eprivo.utils.FlagUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PrivacyReport {

    /**
     * Source-retention marker for ints that hold PRIVACY_WARNING flags. It is discarded at compile
     * time and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrivacyWarning {
    }

    /**
     * The two flags use distinct bit values, 1 and 2, so both can be stored in one int.
     */
    public static final int PRIVACY_WARNING_CONTENT_TRACKING = 1;
    public static final int PRIVACY_WARNING_LINK_TRACKING = 2;

    private List<Warning> warnings;
    private long duration;
    /**
     * Starts as the empty string, so getProcessedHtml is non-null until someone sets null
     * explicitly.
     */
    private String processedHtml = "";

    private boolean hasLinkTracking;
    private boolean hasContentTracking;
    private boolean hasRemoteContent;
    private int scriptVersion;
    private List<String> suspiciousDomains;
    private List<String> resourcesDomains;
    private List<String> mailTrackerDetected;

    public PrivacyReport(){
        warnings = new ArrayList<>();
    }

    @Override
    public String toString() {

        String warningsString = "";
        for(Warning warning: warnings){
            warningsString += warning.toString() + "\n\n";
        }

        return String.format("Version: %s\n"
                + "Analysis took %s ms \n"
                + "%s", getScriptVersion(), duration, warningsString);
    }

    /**
     * Builds an HTML summary in which each warning is shown as a heading followed by a bullet list
     * of its suspicious blocks, then adds an optional line about mail trackers.
     */
    public String toHtmlString() {

        String warningsString = "";
        for(Warning warning: warnings){
            // Warning text and detected blocks are escaped, so any markup in them is shown as
            // text.
            warningsString += "<br><b><u>" + escapeHtml(warning.toString()) + "<b></u><br>";

            String detectedBlocksString = "<ul>";
            for (Warning.SuspiciousElement detectedBlock:warning.getSuspiciousElements()){
                detectedBlocksString += "<li><small>" + escapeHtml(detectedBlock.toBlock) + "</small></li>";
            }
            detectedBlocksString += "</ul><br><br>";
            warningsString += detectedBlocksString;
        }


        String mailTrackerString = "";
        // The mail tracker line appears only when the list is set and non-empty, and the list is
        // printed through its own toString.
        if (!CollectionUtils.isEmpty(getMailTrackerDetected())) {
            mailTrackerString += "<br><b>Mailtracker service detected: " + getMailTrackerDetected() + "<b><br>";
        }


        return String.format("Version: %s<br>"
                + "Analysis took %s ms <br>"
                + "%s", getScriptVersion(), duration, warningsString + mailTrackerString);
    }

    public List<Warning> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<Warning> warnings) {
        this.warnings = warnings;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getProcessedHtml() {
        return processedHtml;
    }

    public void setProcessedHtml(String processedHtml) {
        this.processedHtml = processedHtml;
    }


    public boolean isHasLinkTracking() {
        return hasLinkTracking;
    }

    public void setHasLinkTracking(boolean hasLinkTracking) {
        this.hasLinkTracking = hasLinkTracking;
    }

    public boolean isHasContentTracking() {
        return hasContentTracking;
    }

    public void setHasContentTracking(boolean hasContentTracking) {
        this.hasContentTracking = hasContentTracking;
    }

    public boolean isHasRemoteContent() {
        return hasRemoteContent;
    }

    public void setHasRemoteContent(boolean hasRemoteContent) {
        this.hasRemoteContent = hasRemoteContent;
    }

    public List<String> getSuspiciousDomains() {
        return suspiciousDomains;
    }

    public void setSuspiciousDomains(List<String> suspiciousDomains) {
        this.suspiciousDomains = suspiciousDomains;
    }

    public List<String> getResourcesDomains() {
        return resourcesDomains;
    }

    public void setResourcesDomains(List<String> resourcesDomains) {
        this.resourcesDomains = resourcesDomains;
    }

    public List<String> getMailTrackerDetected() {
        return mailTrackerDetected;
    }

    public void setMailTrackerDetected(List<String> mailTrackerDetected) {
        this.mailTrackerDetected = mailTrackerDetected;
    }

    public int getScriptVersion() {
        return scriptVersion;
    }

    public void setScriptVersion(int scriptVersion) {
        this.scriptVersion = scriptVersion;
    }


    /**
     * An empty warnings list gives 0.
     */
    public @PrivacyReport.PrivacyWarning int getWarningFlags() {
        int flags = 0;
        for (Warning warning : warnings){
            // Each warning sets exactly one flag. Warnings that do not report link tracking are
            // counted as content tracking, so a report with one of each kind carries both flags.
            if (warning.isHasLinkTracking()) {
                flags = FlagUtils.setFlag(flags, PrivacyReport.PRIVACY_WARNING_LINK_TRACKING);
            } else {
                flags = FlagUtils.setFlag(flags, PrivacyReport.PRIVACY_WARNING_CONTENT_TRACKING);
            }
        }
        return flags;
    }

    /**
     * The ampersand is replaced first so that the entities added by the later replacements are not
     * escaped a second time. For example, "<a&b>" becomes "&lt;a&amp;b&gt;". A null value is
     * rendered as the text "null".
     */
    private static String escapeHtml(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
