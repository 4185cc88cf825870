/*
 * Gson-mapped holder for the key, salt, password and iteration count of a set of shared files;
 * fromJSON builds one from JSON text with the app's shared Gson, and the setters fill one field by
 * field.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

/**
 * Key parameters of the files shared in an activity, sent base64-encoded in the
 * "X-Eprivo-Shared-Files-Metadata" header: the AES key and salt the files were encrypted with, and
 * the web code (password) and iteration count of the link for readers outside the service.
 */
public class SharedFilesParameters {

    /**
     * Returns null for empty input.
     */
    public static SharedFilesParameters fromJSON(String json) {
        // TextUtils.isEmpty is true for null as well as zero-length text, so both give null and
        // callers must check for it; malformed non-empty text makes Gson throw instead.
        if (!TextUtils.isEmpty(json))
            return EprivoUtils.getGson().fromJson(json, SharedFilesParameters.class);
        else
            return null;
    }

    private String key;
    private String salt;
    private String password;
    /**
     * A primitive, so it reads 0 when the JSON has no iterationCount.
     */
    private int iterationCount;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }
}
