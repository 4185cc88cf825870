/*
 * Shared helpers for the privacy rules: lists of domains and parameters, element-attribute checks,
 * URL classification and stripping, and a round trip for inline CSS. anonymizeURL is the main
 * entry point. It derives the domain, marks tracking, strips query strings and then calls
 * recursiveAnonymizeURL, which follows links hidden in query parameter values until the URL stops
 * changing. The domain and parameter lists are public static arrays that the helpers here read
 * directly.
 */
package com.ixdavan.eprivo.business.network.mail.privacy;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.ixdavan.eprivo.utils.FileUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.string.EprivoMailToHelper;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.android.gms.common.util.ArrayUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Element;

public class RuleUtils {

    /**
     * isTrackingURL compares these names with URL path segments, not with query parameter names.
     * Matching is exact and case-sensitive.
     */
    public static String TRACKING_PARAMS [] = {"track", "click",
            "utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content"};

    public static String KNOWN_ONLINE_MARKETING_SERVICE_DOMAINS [] = {"*.e2ma.*", "*.agilecrm.*", "*.sendgrid.*",
            "*.mcusercontent.*", "*.list-manage.*"};
    public static String KNOWN_URL_SHORTENER_DOMAINS [] = {"cutt.ly", "bit.ly", "rb.gy", "shorturl.at", "tiny.cc", "n9.cl", "rebrand.ly", "tinyurl.com", "bl.ink", "hypr.ink", "t2m.io", "youurls.org", "zpr.io"};
    /**
     * getDefaultTrustedDomains hands out a copy of this array as a list.
     */
    public static String DEFAULT_TRUSTED_DOMAINS[] = {"mailapp.example", "files-dev.mailapp.example", "files.mailapp.example", "vendor.example", "scopeapp.example", "maps.googleapis.com" };
    public static String DEFAULT_EPRIVO_DOMAINS[] = {"mailapp.example", "files-dev.mailapp.example", "files.mailapp.example" };

    public static String MAILTRACKING_SERVICES [] = {"mailtrack.io", "shhtrk.com", "mailfoogae.appspot.com", "mailtag.io",
            "mixmax.com",
            "yesware.com",
            "gml.email",
            "sgnldrp.online",
            "signrt.online",
            "mailstat.us",
            "cirrusinsight.com",
            "bananatag.com"};

    /**
     * Each pair is an attribute name and the exact value it must have, and all pairs must match. A
     * null element or an empty pair list returns true.
     */
    public static boolean hasAllAttrSet (Element el, Pair<String, String> ... attrs) {
        if (el != null) {
            for (Pair<String, String> pair : attrs) {
                if (!el.hasAttr(pair.first) || !el.attr(pair.first).equals(pair.second))
                    return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one pair matches by name and exact value. A null element or an empty pair
     * list returns false.
     */
    public static boolean hasAnyAttrSet (Element el, Pair<String, String> ... attrs) {

        if (el != null) {
            for (Pair<String, String> pair : attrs) {
                if (el.hasAttr(pair.first) && el.attr(pair.first).equals(pair.second))
                    return true;
            }
        }
        return false;
    }

    public static boolean isImageWithNoParamsURL(String url) {
        if (isLink(url)){
            Uri uri = Uri.parse(url);
            if (!CollectionUtils.isEmpty(uri.getQueryParameterNames()))
                return false;

            for (String imgExtension : FileUtils.getImageExtensions()) {
                if (url.toLowerCase().endsWith(imgExtension)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVideoWithNoParamsURL(String url) {
        if (isLink(url)){
            Uri uri = Uri.parse(url);
            if (!CollectionUtils.isEmpty(uri.getQueryParameterNames()))
                return false;

            for (String extension : FileUtils.getVideoExtensions()) {
                if (url.toLowerCase().endsWith(extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLink(String url){
        return RegexUtils.validateLink(url);
    }

    /**
     * Fields are filled only for hierarchical URIs and mailto links. For any other input the
     * result has no type, no domain and no URL. The url field is set only when anonymization
     * changes the input, so a null getUrl means the input is already clean.
     */
    public static AnonymizedUrl anonymizeURL(String url){
        Uri uri = Uri.parse(url);
        AnonymizedUrl anonymizedUrl = new AnonymizedUrl();

        if (uri.isHierarchical()){
            if (!TextUtils.isEmpty(uri.getHost())) {
                if (uri.getHost().startsWith("www.")){
                    anonymizedUrl.setDomain(uri.getHost().substring(4));
                } else {
                    anonymizedUrl.setDomain(uri.getHost());
                }
            }

            anonymizedUrl.setTracking(isTrackingURL(url));

            // Shortened links are always marked as tracking, because their real target cannot be
            // seen from the URL.
            if (Arrays.asList(KNOWN_URL_SHORTENER_DOMAINS).contains(anonymizedUrl.getDomain())) {
                anonymizedUrl.setType(AnonymizedUrl.Type.URL_SHORTENER);
                anonymizedUrl.setTracking(true);
            } else {
                anonymizedUrl.setType(AnonymizedUrl.Type.URL);

                String anonymizedString = uri.buildUpon().clearQuery().build().toString();
                if (!TextUtils.isEmpty(anonymizedString) && !anonymizedString.equals(url)){
                    anonymizedUrl.setUrl(anonymizedString);
                }
            }

            // The recursive result replaces the query-stripped URL whenever it differs from the
            // input, so a link found inside a redirect parameter wins over simple stripping.
            String rec = recursiveAnonymizeURL(anonymizedUrl, url);
            if (!TextUtils.isEmpty(rec) && !rec.equals(url))
                anonymizedUrl.setUrl(rec);

        } else if (EprivoMailToHelper.isMailTo(url)) {
            anonymizedUrl.setType(AnonymizedUrl.Type.MAILTO);
        }

        return anonymizedUrl;
    }

    // Follows redirect targets hidden in query parameters until the URL no longer changes
    private static String recursiveAnonymizeURL(AnonymizedUrl anonymizedUrl, String url){
        // Empty input keeps this empty, which then equals the input, so the recursion ends at
        // once.
        String anonymizedUrlStr = "";
        if (!TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);

            // Opaque URIs such as mailto: are returned unchanged, which ends the recursion.
            if (!uri.isHierarchical())
                return url;

            // If more than one parameter decodes to a link, the one read last overwrites the
            // earlier ones. A parameter whose decoding throws is logged and skipped.
            for (String qp : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(qp);
                try {
                    if (!TextUtils.isEmpty(value)) {
                        // Base64 values are decoded before URL decoding, so a redirect target that
                        // is both Base64 and percent-encoded is still found.
                        if (StringUtils.isBase64(value)){
                            value = StringUtils.fromBase64(value);
                        }
                        String urlDecoded = URLDecoder.decode(value, "UTF-8");
                        if (RegexUtils.validateLink(urlDecoded)) {
                            // The redirect flag is only ever set to true here and is never reset
                            // on the way through the recursion.
                            anonymizedUrlStr = urlDecoded;
                            anonymizedUrl.setRedirect(true);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // If no parameter holds a link, the step falls back to dropping the query string. A
            // URL that has no query then maps to itself, which stops the recursion.
            if (TextUtils.isEmpty(anonymizedUrlStr)) {
                String anonymizedString = uri.buildUpon().clearQuery().build().toString();
                anonymizedUrlStr = anonymizedString;
            }
        }

        if (anonymizedUrlStr.equals(url))
            return anonymizedUrlStr;
        else
            return recursiveAnonymizeURL(anonymizedUrl, anonymizedUrlStr);
    }

    public static boolean isTrackingURL(String url){
        try {
            Uri uri = Uri.parse(url);
            List<String> paths = uri.getPathSegments();
            for (String path: paths) {
                if (ArrayUtils.contains(TRACKING_PARAMS, path)) {
                    return true;
                }
            }
            if (uri.isHierarchical()) {
                // Any query parameter at all counts as tracking, not just the names listed in
                // TRACKING_PARAMS.
                if (uri.getQueryParameterNames().size() > 0) {
                    return true;
                }
            }

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Keys and values are not trimmed, and a repeated property keeps its last value. For example,
     * "color: red;x" gives {"color" -> " red"}, because a declaration without a colon is dropped.
     */
    public static Map<String, String> parseInlineStyle(String css) {
        HashMap<String, String> cssAttrMap = new HashMap<>();
        if (!TextUtils.isEmpty(css)) {
            String[] attributes = css.split(";");
            for (String attr : attributes) {
                if (!TextUtils.isEmpty(attr)) {
                    String[] keyValue = attr.split(":", 2);
                    if (keyValue != null && keyValue.length == 2) {
                        cssAttrMap.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return cssAttrMap;
    }

    /**
     * The result follows HashMap iteration order, so the declarations may come back in a different
     * order than they were parsed. A null map gives the empty string.
     */
    public static String parsedInlineStyleToString(Map<String, String> cssAttrMap) {
        String cssAttrsString = "";
        if (cssAttrMap != null) {
            for (String key : cssAttrMap.keySet()) {
                cssAttrsString += String.format("%s:%s;", key, cssAttrMap.get(key));
            }
        }
        return cssAttrsString;
    }

    /**
     * A new mutable list is returned on every call, so callers can add domains without changing
     * the shared array.
     */
    public static List<String> getDefaultTrustedDomains (){
        List<String> trustedDomains = new ArrayList<>();
        trustedDomains.addAll(Arrays.asList(DEFAULT_TRUSTED_DOMAINS));
        return trustedDomains;
    }

    /**
     * Result of anonymizeURL. The url is the cleaned or redirect-target address when it differs
     * from the input, and the flags record whether tracking or a redirect parameter was found.
     */
    public static class AnonymizedUrl {
        public enum Type {URL_SHORTENER, EPRIVO, URL, MAILTO}

        private String mUrl;
        private Type mType;
        private String mDomain;
        private boolean mIsRedirect;
        private boolean mTracking;
        private String mOriginalUrl;

        public String getUrl() {
            return mUrl;
        }

        public boolean isRedirect() {
            return mIsRedirect;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public void setRedirect(boolean redirect) {
            mIsRedirect = redirect;
        }

        public Type getType() {
            return mType;
        }

        public void setType(Type type) {
            this.mType = type;
        }

        public String getDomain() {
            return mDomain;
        }

        public void setDomain(String domain) {
            this.mDomain = domain;
        }

        public boolean isTracking() {
            return mTracking;
        }

        public void setTracking(boolean tracking) {
            this.mTracking = tracking;
        }
    }

}
