/*
 * Holds the parameters of a link to an S3 object and converts them to and from compact JSON, using
 * the Gson from EprivoUtils.getGson() and the single-letter keys below. fromJSON parses a stored
 * string and toJSON writes every field back. getMaskedJson writes a reduced copy that keeps only
 * expiry, bucket and object path, with the caller's cid masked in the path. isExpired compares the
 * expiry with the device clock.
 */
package com.ixdavan.eprivo.business.network.aws.service.model;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.annotations.SerializedName;

public class NonEprivoLinkParameters {
    /**
     * Returns null without parsing when json is null or empty; any other text goes to Gson, which
     * fills the fields by their single-letter keys.
     */
    public static NonEprivoLinkParameters fromJSON(String json) {
        if (!TextUtils.isEmpty(json))
            return EprivoUtils.getGson().fromJson(json, NonEprivoLinkParameters.class);
        else
            return null;
    }

    @SerializedName("l")
    private String s3Link;

    @SerializedName("i")
    private int iterationCount;

    @SerializedName("e")
    private long expirationTS;

    @SerializedName("p")
    private String password;

    @SerializedName("o")
    private String s3ObjectFullPath;

    @SerializedName("b")
    private String s3Bucket;

    /**
     * Password is left null, while the string fields start empty; an expiry of 0 makes isExpired
     * report true at once.
     */
    public NonEprivoLinkParameters() {
        s3Link = "";
        iterationCount = 0;
        expirationTS = 0;
        s3ObjectFullPath = "";
        s3Bucket = "";
    }

    public NonEprivoLinkParameters(String password, int iterationCount) {
        s3Link = "";
        expirationTS = 0;
        s3ObjectFullPath = "";
        s3Bucket = "";
        this.iterationCount = iterationCount;
        this.password = password;
    }

    public String toJSON() {
        return EprivoUtils.getGson().toJson(this);
    }

    public boolean isExpired() {
        // expirationTS is read as epoch milliseconds, and the comparison is strict, so an expiry
        // equal to the current time is not yet expired.
        return System.currentTimeMillis() > getExpirationTS();
    }

    public String getMaskedJson(String cid) {
        // A fresh instance is used so the real link, password and iteration count are not copied
        // into the masked output.
        NonEprivoLinkParameters emptyLink = new com.ixdavan.eprivo.business.network.aws.service.model.NonEprivoLinkParameters();
        emptyLink.setExpirationTS(this.getExpirationTS());
        emptyLink.setS3Bucket(this.getS3Bucket());
        // Every occurrence is replaced: path "u/abc/f.pdf" with cid "abc" gives "u/[cid]/f.pdf".
        // Both the stored path and cid must be non-null, or String.replace throws.
        emptyLink.setS3ObjectFullPath(this.getS3ObjectFullPath().replace(cid, "[cid]"));

        return emptyLink.toJSON();
    }

    public String getS3Link() {
        return s3Link;
    }

    public void setS3Link(String s3Link) {
        this.s3Link = s3Link;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public long getExpirationTS() {
        return expirationTS;
    }

    public void setExpirationTS(long expirationTS) {
        this.expirationTS = expirationTS;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getS3ObjectFullPath() {
        return s3ObjectFullPath;
    }

    public void setS3ObjectFullPath(String s3ObjectFullPath) {
        this.s3ObjectFullPath = s3ObjectFullPath;
    }

    public String getS3Bucket() {
        return s3Bucket;
    }

    public void setS3Bucket(String s3Bucket) {
        this.s3Bucket = s3Bucket;
    }
}
