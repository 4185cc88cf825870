/*
 * Holds AWS credentials (access key, secret key, session token, expiration) and converts them to
 * and from JSON with Gson, using the @SerializedName keys. isExpired compares expiration with the
 * current time in milliseconds. isValid separately checks that all three strings are present.
 */
package com.ixdavan.eprivoserviceslibrary.service.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class EprivoAwsCredentials {

    private static final String TAG = EprivoAwsCredentials.class.getSimpleName();

    @SerializedName("AccessKeyId")
    private String accessKey;

    @SerializedName("SecretKey")
    private String secretKey;

    @SerializedName("SessionToken")
    private String sessionToken;

    @SerializedName("Expiration")
    private long expiration;

    public EprivoAwsCredentials(String accessKey, String secretKey, String sessionToken,long expiration) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.expiration  = expiration;
    }

    public EprivoAwsCredentials() {
        this.accessKey = null;
        this.secretKey = null;
        this.sessionToken = null;
        this.expiration = 0;
    }

    /**
     * Returns null for null or empty input. Keys missing from the JSON leave the no-argument
     * constructor's values: null strings and expiration 0.
     */
    public static EprivoAwsCredentials fromJSON(String jsonString) {

        Gson gsonPrintPretty = new GsonBuilder()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .create();

        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        } else {
            return  gsonPrintPretty.fromJson(jsonString, EprivoAwsCredentials.class);
        }
    }

    // marks the credentials as expired
    public void expire() {
        // 0 is earlier than any current time, so isExpired then returns true. isValid is
        // unaffected, since it only rejects -1.
        setExpiration(0);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public Boolean isExpired() {
        // With expiration 5,000 and now at 6,000 this gives true, and equal values give false.
        return (new Date().getTime() > expiration);
    }

    public Boolean isValid() {
        // TextUtils.isEmpty is true for null or "", so any missing string fails. Only -1 fails on
        // expiration, so an expired or zero value still passes.
        if (TextUtils.isEmpty(accessKey) ||
                TextUtils.isEmpty(secretKey) ||
                TextUtils.isEmpty(sessionToken) ||
                expiration == -1) {

            Log.e(TAG,"ERROR. User access credentials object was invalid after " +
                    "parsing!");

            return false;
        }
        return true;
    }

    public String printReadable() {
        return toJSON();
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String toJSON() {
        Gson gsonPrintPretty = new GsonBuilder()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .create();

        return gsonPrintPretty.toJson(this);
    }
}
