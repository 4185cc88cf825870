/*
 * Reads device facts for the app: whether a network is connected (through NetworkUtil), whether
 * telephony hardware exists, the default time zone id, a country code, and a one-line memory
 * summary for diagnostics. Every method queries system services afresh and keeps no state.
 */
package com.ixdavan.eprivo.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Facts about the device.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    public static boolean hasNetworkConnection(Context context) {
        return NetworkUtil.getConnectivityStatusString(context) != NetworkUtil.TYPE_NOT_CONNECTED;
    }

    public static boolean hasTelephonyFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static String getTimezoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The country of the SIM or network, else of the device locale, as an upper-case ISO code.
     */
    public static String getCountryName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony service may be absent, so tm is checked before each use, and the lookup
        // falls from SIM country to network country to locale country.
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country) && tm != null) {
            country = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the device language.
        return country.toUpperCase(Locale.US);
    }

    public static String getMemorySummary(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        Runtime runtime = Runtime.getRuntime();
        // Shifting by 20 divides bytes by 1,048,576 and rounds down to whole megabytes, so
        // 3,145,727 bytes shows as 2 MB.
        return String.format(Locale.US, "heap %d/%d MB, device available %d MB%s",
                (runtime.totalMemory() - runtime.freeMemory()) >> 20, runtime.maxMemory() >> 20,
                info.availMem >> 20, info.lowMemory ? " (low)" : "");
    }
}
