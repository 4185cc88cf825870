/*
 * Holds notification, BCC, note-sharing and default privacy settings that CarrierSettings
 * inherits, with defaults set in the field initializers and JSON output through the shared Gson
 * instance.
 */
package com.ixdavan.eprivo.model.setting;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.PrivacyFeatures;

import timber.log.Timber;

public class BaseSettings {

    private boolean mEnablePrivateMailNotifications = true;
    private boolean mEnableRegularMailNotifications = true;
    private boolean mBccMyself;

    /**
     * Kept as a plain string; the setter stores any value without checking it against SHARE_EMAIL
     * or any other mode.
     */
    private String mPersonalNoteShareMode = "SHARE_EMAIL";
    /**
     * Starts as a fresh instance so the getter is not null for new settings; the getter hands out
     * this same object, so changes made through it change these settings.
     */
    private PrivacyFeatures mDefaultPrivacyFeatures = new PrivacyFeatures();

    public BaseSettings() {
    }

    public String toJSON() {
        // Gson serializes the runtime class, so a CarrierSettings instance writes its own fields
        // together with those inherited from here.
        return EprivoUtils.getGson().toJson(this);
    }

    public boolean isEnablePrivateMailNotifications() {
        return mEnablePrivateMailNotifications;
    }

    public void setEnablePrivateMailNotifications(boolean enablePrivateMailNotifications) {
        mEnablePrivateMailNotifications = enablePrivateMailNotifications;
    }

    public boolean isEnableRegularMailNotifications() {
        return mEnableRegularMailNotifications;
    }

    public void setEnableRegularMailNotifications(boolean enableRegularMailNotifications) {
        mEnableRegularMailNotifications = enableRegularMailNotifications;
    }

    public boolean isBccMyself() {
        return mBccMyself;
    }

    public void setBccMyself(boolean bccMyself) {
        mBccMyself = bccMyself;
    }

    public PrivacyFeatures getDefaultPrivacyFeatures() {
        return mDefaultPrivacyFeatures;
    }

    public void setDefaultPrivacyFeatures(PrivacyFeatures defaultPrivacyFeatures) {
        Timber.d("setDefaultPrivacyFeatures() called with: defaultPrivacyFeatures = [" + defaultPrivacyFeatures + "]");
        mDefaultPrivacyFeatures = defaultPrivacyFeatures;
    }


    public String getPersonalNoteShareMode() {
        return mPersonalNoteShareMode;
    }

    public void setPersonalNoteShareMode(String shareMode) {
        mPersonalNoteShareMode = shareMode;
    }
}
