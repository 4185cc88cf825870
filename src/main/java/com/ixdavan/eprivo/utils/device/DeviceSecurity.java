/*
 * Derives a per-app device identifier as a name-based UUID built from the platform's ANDROID_ID
 * and the package name, joined by a colon. The same inputs always give the same UUID.
 */
package com.ixdavan.eprivo.utils.device;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identity.
 */
public class DeviceSecurity {

    /**
     * An identifier that stays the same for this app on this device.
     */
    public static String generateDeviceIdentifier(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (androidId != null ? androidId : "") + ":" + context.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
