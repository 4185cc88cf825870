/*
 * Static helpers with no state, in a class that cannot be instantiated. The Gson instance is
 * created once with the class and shared. The build, device and OS strings combine into
 * getDebugInfo.
 */
package com.ixdavan.eprivo.business.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavan.eprivo.BuildConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: the shared Gson, build and device descriptions, storage names.
 */
public final class EprivoUtils {

    /**
     * Mailbox names kept for the service's own use (RFC 2142 and the usual system accounts).
     */
    private static final List<String> RESERVED_USERNAMES = Arrays.asList(
            "abuse", "admin", "administrator", "hostmaster", "info", "mailer-daemon", "no-reply",
            "noreply", "postmaster", "root", "security", "support", "webmaster");

    /**
     * Gson instances are thread-safe, so one shared instance serves every caller.
     */
    private static final Gson sGson = new Gson();

    private EprivoUtils() {
    }

    /**
     * The one Gson the models use for their JSON round trips.
     */
    public static Gson getGson() {
        return sGson;
    }

    /**
     * A name safe for files and keys: lower case, with every character other than a letter,
     * digit, '.', '-' or '_' replaced by '_'. Null gives "".
     */
    public static String getStorageName(String input) {
        if (input == null) {
            return "";
        }
        return input.trim().toLowerCase(Locale.US).replaceAll("[^a-z0-9._\\-]", "_");
    }

    /**
     * Null or empty is rejected. Otherwise only an exact, case-insensitive match with a reserved
     * name is refused, so "Admin" fails but "admin1" passes.
     */
    public static boolean isUsernameAllowed(String username) {
        return !TextUtils.isEmpty(username) && !RESERVED_USERNAMES.contains(username.toLowerCase(Locale.US));
    }

    /**
     * Keeps letters and digits only.
     */
    public static String removeSpecialChars(String value) {
        // Accented and other non-ASCII letters are dropped too, so "José-1" gives "Jos1".
        return value == null ? "" : value.replaceAll("[^A-Za-z0-9]", "");
    }

    public static String getBuildInfo(Context context) {
        // The result reads as the package name, version name, version code in parentheses, then
        // the flavor.
        return String.format(Locale.US, "%s %s (%d) %s", context.getPackageName(), BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE, BuildConfig.FLAVOR);
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSInfo() {
        return "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }

    public static String getDebugInfo(Context context) {
        return "Build: " + getBuildInfo(context)
                + "\nDevice: " + getDeviceInfo(context)
                + "\nOS: " + getOSInfo();
    }
}
