/*
 * Holds the four privacy flags shared by message-level features: subject, from address, all
 * metadata and forwarding. The fields are protected so MessagePrivacyFeatures can assign them
 * directly. init copies them from another instance, and both clone and the subclass's init rely on
 * it. The SerializedName keys set the JSON names Gson uses for these flags.
 */
package com.ixdavan.eprivo.model;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrivacyFeatures {

    /**
     * String keys naming individual privacy options; nothing in this class reads them.
     */
    public static final String EXPIRE_AT = "ExpireAt";
    public static final String ALLOW_FORWARDING = "AllowForwarding";
    public static final String ONETIME_VIEW = "OneTimeView";
    public static final String PRIVATIZE_ALL_METADATA = "PrivatizeAllMetadata";
    public static final String BCC_MYSELF = "BccMyself";
    public static final String PRIVATIZE_SUBJECT = "PrivatizeSubject";
    public static final String PRIVATIZE_FROM_ADDRESS = "PrivatizeFromAddress";
    public static final String ENTER_PASSWORD = "EnterPassword";
    public static final String EDIT_SERVER_SETTINGS = "EditServerSettings";
    public static final String A = "A";
    public static final String B = "B";

    /**
     * SOURCE retention means this annotation is not available at runtime, so reflection cannot see
     * it; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @SerializedName("privatizeSubject")
    protected boolean mPrivatizeSubject;
    @SerializedName("privatizeFromAddress")
    protected boolean mPrivatizeFromAddress;
    @SerializedName("privatizeAllMetadata")
    protected boolean mPrivatizeAllMetadata;
    /**
     * Explicitly false, matching the Java default, so new instances and JSON lacking this key
     * start with forwarding disallowed.
     */
    @SerializedName("allowForwarding")
    protected boolean mAllowForwarding = false;

    /**
     * Copies through the source's getters, so a subclass overriding them changes what is copied; a
     * null source throws NullPointerException.
     */
    public void init(PrivacyFeatures originalPrivacyFeatures) {
        mPrivatizeSubject = originalPrivacyFeatures.isPrivatizeSubject();
        mPrivatizeFromAddress = originalPrivacyFeatures.isPrivatizeFromAddress();
        mPrivatizeAllMetadata = originalPrivacyFeatures.isPrivatizeAllMetadata();
        mAllowForwarding = originalPrivacyFeatures.isAllowForwarding();
    }

    @Override
    public PrivacyFeatures clone() {
        PrivacyFeatures privacyFeatures = new PrivacyFeatures();
        privacyFeatures.init(this);
        return privacyFeatures;
    }

    @Override
    public String toString() {
        return
                "PrivacyFeatures{" +
                        "mPrivatizeSubject=" + mPrivatizeSubject +
                        ", mPrivatizeFromAddress=" + mPrivatizeFromAddress +
                        ", mPrivatizeAllMetadata=" + mPrivatizeAllMetadata +
                        ", mAllowForwarding=" + mAllowForwarding +
                        '}'
                ;
    }

    public boolean isPrivatizeSubject() {
        return mPrivatizeSubject;
    }

    public void setPrivatizeSubject(boolean privatizeSubject) {
        mPrivatizeSubject = privatizeSubject;
    }

    public boolean isPrivatizeFromAddress() {
        return mPrivatizeFromAddress;
    }

    public void setPrivatizeFromAddress(boolean privatizeFromAddress) {
        mPrivatizeFromAddress = privatizeFromAddress;
    }

    public boolean isPrivatizeAllMetadata() {
        return mPrivatizeAllMetadata;
    }

    public void setPrivatizeAllMetadata(boolean privatizeAllMetadata) {
        mPrivatizeAllMetadata = privatizeAllMetadata;
    }

    public boolean isAllowForwarding() {
        return mAllowForwarding;
    }

    public void setAllowForwarding(boolean allowForwarding) {
        mAllowForwarding = allowForwarding;
    }
}
