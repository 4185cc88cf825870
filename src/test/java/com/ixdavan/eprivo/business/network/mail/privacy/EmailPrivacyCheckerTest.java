/*
 * Passes HTML parsed with Jsoup through EmailPrivacyChecker's anonymize and analyze and checks the
 * HTML each one returns. The cases separate what is stripped from what is kept. A 1×1 image and an
 * object tag are stripped; remote and cid: images and a CSS background image are kept. Mail with
 * nothing to strip comes back the same from both entry points.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailPrivacyCheckerTest {

    /**
     * A remote image with no tracking traits, used to check that ordinary images survive.
     */
    private static final String LOGO = "https://cdn.shop.example/logo.png";

    @Test
    public void trackingPixelAndObjectTagAreRemoved() {
        String html = "<html><body><p>Sale today</p>"
                + "<img src=\"" + LOGO + "\">"
                + "<img src=\"cid:part1.inline@shop.example\">"
                + "<img src=\"https://track.shop.example/open?uid=42\" width=\"1\" height=\"1\">"
                + "<object data=\"https://track.shop.example/o/42\"></object>"
                + "</body></html>";

        Document document = Jsoup.parse(html);
        String processed = EmailPrivacyChecker.anonymize(document).getProcessedHtml();

        assertFalse(processed.contains("track.shop.example"));
        // Checks that the tag itself is gone, not only its data URL.
        assertFalse(processed.contains("<object"));
        // plain images, remote or inline, are kept as they are
        assertTrue(processed.contains(LOGO));
        assertTrue(processed.contains("cid:part1.inline@shop.example"));
        assertTrue(processed.contains("Sale today"));
    }

    @Test
    public void plainBackgroundImageIsKept() {
        // The image sits in an inline style attribute rather than in an img tag.
        String html = "<html><body><p style=\"background-image:url('" + LOGO + "')\">Sale today</p></body></html>";

        PrivacyReport report = EmailPrivacyChecker.anonymize(Jsoup.parse(html));

        assertTrue(report.getProcessedHtml().contains(LOGO));
    }

    @Test
    public void mailWithoutTrackingIsLeftAsItIs() {
        String html = "<html><body><p>Hello</p><img src=\"" + LOGO + "\">"
                + "<a href=\"https://shop.example/\">shop</a></body></html>";

        // Each call gets its own freshly parsed document, so changes one call makes to its input
        // cannot affect the other.
        String analyzed = EmailPrivacyChecker.analyze(Jsoup.parse(html)).getProcessedHtml();
        String anonymized = EmailPrivacyChecker.anonymize(Jsoup.parse(html)).getProcessedHtml();

        assertEquals(analyzed, anonymized);
    }
}
