/*
 * Carries a linked-account verification to and from JSON through Gson: the account, the
 * StringUtils.sha256 hash of a code, and an expiry time in epoch milliseconds. The plain code is
 * transient, so Gson never writes it out. setVerificationCode stores the code and its hash
 * together, verifyWith hashes a candidate and compares it with the stored hash, and isExpired
 * checks the current clock against the expiry.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.security.NoSuchAlgorithmException;

public class LinkAccountVerificationCredentials {
    @SerializedName("account")
    private String mAccount;

    @SerializedName("hashed_code")
    private String mHashedCode;

    @SerializedName("expiration_time")
    private long mExpirationTime;

    private transient String mVerificationCode;

    /**
     * Returns null when Gson throws JsonSyntaxException; Gson also returns null for a null string.
     */
    public static LinkAccountVerificationCredentials from(String strJson) {
        try {
            return EprivoUtils.getGson().fromJson(strJson, LinkAccountVerificationCredentials.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns false when no hash is stored, so credentials parsed from JSON without hashed_code
     * never verify. Because the hashing is the same as in setVerificationCode, a round trip
     * through toJson and from still verifies the original code.
     */
    public boolean verifyWith(String code) {
        try {
            return !TextUtils.isEmpty(getHashedCode()) && getHashedCode().equals(StringUtils.sha256(code));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * An expiry of 0, the default when none is set or parsed, counts as already expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > getExpirationTime();
    }

    public String toJson() {
        return EprivoUtils.getGson().toJson(this);
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    public String getHashedCode() {
        return mHashedCode;
    }

    public long getExpirationTime() {
        return mExpirationTime;
    }

    public void setExpirationTime(long mExpirationTime) {
        this.mExpirationTime = mExpirationTime;
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    /**
     * The plain code is assigned before hashing, so if sha256 throws, the object keeps the new
     * code but its earlier hash.
     */
    public void setVerificationCode(String mVerificationCode) {
        try {
            this.mVerificationCode = mVerificationCode;
            this.mHashedCode = StringUtils.sha256(mVerificationCode);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
