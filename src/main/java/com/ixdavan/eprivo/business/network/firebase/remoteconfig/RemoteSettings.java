/*
 * Server-driven settings parsed from remote config JSON. fromJSON starts from a default instance
 * and keeps it only when Gson throws a syntax error; otherwise Gson's result is returned. Fields
 * missing from the JSON keep their initial values, because Gson builds the object through the
 * no-arg constructor.
 */
package com.ixdavan.eprivo.business.network.firebase.remoteconfig;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.JsonSyntaxException;

/**
 * A class representing remote settings between app servers and app.
 *
 */
public class RemoteSettings {
    private boolean useLegacyRegistration = false;

    /**
     * Remains in effect when the JSON has no entry for this field, unless the setter replaces it.
     */
    private String deleteAccountDefaultEmail = "SGksCgpJIHdvdWxkIGxpa2UgdG8gcmVxdWVzdCBteSBhY2NvdW50IHRvIGJlIGRlbGV0ZWQgLSBFUFJJVk8gSUQgJXM=";

    public static RemoteSettings fromJSON(String str) {
        RemoteSettings remoteSettings = new RemoteSettings();
        try {
            // The result replaces the pre-built default outright, so a null from Gson is returned
            // as is.
            remoteSettings = EprivoUtils.getGson().
                    fromJson(str, RemoteSettings.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return remoteSettings;
    }

    public String getDeleteAccountDefaultEmail() {
        return deleteAccountDefaultEmail;
    }

    public void setDeleteAccountDefaultEmail(String deleteAccountDefaultEmail) {
        this.deleteAccountDefaultEmail = deleteAccountDefaultEmail;
    }

    public boolean isUseLegacyRegistration() {
        return useLegacyRegistration;
    }

    public void setUseLegacyRegistration(boolean useLegacyRegistration) {
        this.useLegacyRegistration = useLegacyRegistration;
    }
}
