/*
 * Keeps a group of debug options in one object that is saved and restored as JSON through the
 * shared Gson instance. The JSON keys are the field names themselves, m prefix included, so
 * renaming a field drops its stored value on the next read.
 */
package com.ixdavan.eprivo.model.setting;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

public class AppDebugSetting {

    public final static int DEFAULT_SESSON_TMEOUT = 20;
    public final static int DEFAULT_CHECK_PEROD = 5;

    /**
     * These initial values, such as -1 and true, survive when a stored JSON string lacks the key,
     * because Gson builds the object with the default constructor before filling in the keys it
     * finds.
     */
    private int mVirtualAddressSendLimit = -1;
    private boolean mFileLogginEnabled;
    private boolean mPoolKeyPreFetchEnabled = true;
    private String mForceUseLambdaEndpoint;
    private String mUserRole;
    private boolean mShowJSNotifications;
    /**
     * -1 is the untouched value here; anything else came from JSON or the setter.
     */
    private long mNewCreationDate = -1;


    public static AppDebugSetting fromJSON(String json) {
        // Null or empty input returns null rather than a default object, and text that is not
        // valid JSON is not caught here, so Gson's JsonSyntaxException reaches the caller.
        return !TextUtils.isEmpty(json)?
                EprivoUtils.getGson().fromJson(json, AppDebugSetting.class) : null;
    }

    public String toJSON() {
        return EprivoUtils.getGson().toJson(this);
    }

    public String getUserRole() {
        return mUserRole;
    }

    public void setUserRole(String userRole) {
        mUserRole = userRole;
    }

    public boolean isFileLogginEnabled() {
        return mFileLogginEnabled;
    }

    public void setFileLogginEnabled(boolean fileLogginEnabled) {
        this.mFileLogginEnabled = fileLogginEnabled;
    }

    public boolean isPoolKeyPreFetchEnabled() {
        return mPoolKeyPreFetchEnabled;
    }

    public void setPoolKeyPreFetchEnabled(boolean poolKeyPreFetchEnabled) {
        mPoolKeyPreFetchEnabled = poolKeyPreFetchEnabled;
    }

    public String getForceUseLambdaEndpoint() {
        return mForceUseLambdaEndpoint;
    }

    public void setForceUseLambdaEndpoint(String forceUseLambdaEndpoint) {
        mForceUseLambdaEndpoint = forceUseLambdaEndpoint;
    }

    public boolean isShowJSNotifications() {
        return mShowJSNotifications;
    }

    public void setShowJSNotifications(boolean showJSNotifications) {
        mShowJSNotifications = showJSNotifications;
    }

    public int getVirtualAddressSendLimit() {
        return mVirtualAddressSendLimit;
    }

    public void setVirtualAddressSendLimit(int virtualAddressSendLimit) {
        mVirtualAddressSendLimit = virtualAddressSendLimit;
    }

    public long getNewCreationDate() {
        return mNewCreationDate;
    }

    public void setNewCreationDate(long newCreationDate) {
        mNewCreationDate = newCreationDate;
    }
}
