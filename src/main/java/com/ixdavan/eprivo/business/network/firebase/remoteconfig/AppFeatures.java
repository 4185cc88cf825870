/*
 * Parses the remote "features" JSON into two flags and two per-user gates, one for developer mode
 * and one for logging. fromJSON falls back to a fresh default instance when parsing throws or
 * yields null, so callers never receive null. The two gate queries hand their own gate to
 * isFeatureEnabled, which passes on a version pattern match or on a whitelisted ID.
 * notPrivateInbox and senderApproval keep their initial values (true and false) when the JSON
 * omits them.
 */
package com.ixdavan.eprivo.business.network.firebase.remoteconfig;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * The value for key "features" loaded from firebase remote config, including:
 * <ul>
 * <li>dev mode: depends on which EPRIVO IDs are white listed and the versions enabled</li>
 * <li>logging: same rules as dev mode</li>
 * <li>not private inbox</li>
 * <li>sender approval</li>
 * </ul>
 *
 */
public class AppFeatures {
    /**
     * Null when the JSON has no entry for this gate, in which case isFeatureEnabled reports false.
     */
    private DeveloperFeatures developerFeatures;
    private LogFeatures logFeatures;
    private boolean notPrivateInbox = true;
    private boolean senderApproval = false;

    public static AppFeatures fromJSON(String str) {
        AppFeatures appFeatures = null;
        try {
            appFeatures = EprivoUtils.getGson().
                    fromJson(str, AppFeatures.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Gson gives null for empty input, and a syntax error leaves the variable null too; both
        // end up with the defaults.
        if (appFeatures == null) {
            appFeatures = new AppFeatures();
        }
        return appFeatures;
    }

    public boolean isLoggingEnabled(String eprivoId, String version) {
        return isFeatureEnabled(eprivoId, version, logFeatures);
    }

    public boolean isDevModeEnabled(String eprivoId, String version) {
        return isFeatureEnabled(eprivoId, version, developerFeatures);
    }

    /**
     * The version check runs before the whitelist, so a matching version enables the feature for
     * every user. Any exception thrown while checking is swallowed and reported as false.
     * LogFeatures is a subclass, so both gates are accepted here.
     */
    public boolean isFeatureEnabled(String eprivoId, String version, DeveloperFeatures feature) {
        try {

            if (feature == null) {
                return false;
            }
            // check for version first
            if (!TextUtils.isEmpty(feature.versionsEnabled)) {
                // versionsEnabled is used as the pattern and version as the input.
                if (RegexUtils.validateWithPattern(feature.versionsEnabled, version)) {
                    return true;
                }
            }

            // check for which users are enabled
            if (!TextUtils.isEmpty(eprivoId) && !CollectionUtils.isEmpty(feature.whitelistedUsers)) {
                for (String id : feature.whitelistedUsers) {
                    // Each whitelisted entry is mapped through getStorageName before comparing, so
                    // eprivoId must already be in that mapped form.
                    id = EprivoUtils.getStorageName(id);
                    if (eprivoId.equals(id)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // otherwise it's false
        return false;
    }

    public boolean isNotPrivateInbox() {
        return notPrivateInbox;
    }

    public boolean isSenderApproval() {
        return senderApproval;
    }

    /**
     * Adds no members; it shares the same versionsEnabled and whitelistedUsers shape as
     * DeveloperFeatures.
     */
    public static class LogFeatures extends DeveloperFeatures {
    }

    public static class DeveloperFeatures {
        private String versionsEnabled;
        private List<String> whitelistedUsers;
    }
}
