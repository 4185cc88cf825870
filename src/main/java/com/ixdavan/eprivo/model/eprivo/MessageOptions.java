/*
 * Holds per-message options (backup path and time, message category, activity group) and converts
 * them to and from JSON with the shared Gson instance from EprivoUtils. fromJSON never returns
 * null, while toJSON returns null when serialization throws, so callers must handle null on the
 * writing side.
 */
package com.ixdavan.eprivo.model.eprivo;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

public class MessageOptions {

    /**
     * String values for the category and activity group fields; the setters accept any string and
     * do not check it against these.
     */
    public static final String CATEGORY_SYSTEM_SETTINGS = "CATEGORY_SYSTEM_SETTINGS";
    public static final String CATEGORY_ACTIVITY_INVITATION = "CATEGORY_ACTIVITY_INVITATION";
    public static final String CATEGORY_ACTIVITY_UPDATE = "CATEGORY_ACTIVITY_UPDATE";
    public static final String CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION = "CATEGORY_ACTIVITY_SYSTEM_NOTIFICATION";
    public static final String CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE = "CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE";

    public static final String ACTIVITY_GROUP_ALL = "ACTIVITY_GROUP_ALL";
    public static final String ACTIVITY_GROUP_SOME = "ACTIVITY_GROUP_SOME";
    public static final String ACTIVITY_GROUP_JUSTME = "ACTIVITY_GROUP_JUSTME";


    private String mOriginalBackupPath;

    private String mMessageCategory;

    private String mActivityGroup;

    private long mOriginalBackupTime;

    /**
     * Falls back to a new default instance (null strings, backup time 0) for null or empty input,
     * and for any exception during parsing after printing its stack trace.
     */
    public static MessageOptions fromJSON(String json) {

        try {

            if (!TextUtils.isEmpty(json)) {
                return EprivoUtils.getGson().fromJson(json, MessageOptions.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new MessageOptions();

    }

    /**
     * Any exception is printed and swallowed, and null is returned in place of the JSON.
     */
    public static String toJSON(MessageOptions messageOptions) {

        try {
            return EprivoUtils.getGson().toJson(messageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getOriginalBackupPath() {
        return mOriginalBackupPath;
    }

    public void setOriginalBackupPath(String mOriginalBackupPath) {
        this.mOriginalBackupPath = mOriginalBackupPath;
    }

    public long getOriginalBackupTime() {
        return mOriginalBackupTime;
    }

    public void setOriginalBackupTime(long mOriginalBackupTime) {
        this.mOriginalBackupTime = mOriginalBackupTime;
    }

    public String getMessageCategory() {
        return mMessageCategory;
    }

    public void setMessageCategory(String mMessageCategory) {
        this.mMessageCategory = mMessageCategory;
    }

    public String getActivityGroup() {
        return mActivityGroup;
    }

    public void setActivityGroup(String mActivityGroup) {
        this.mActivityGroup = mActivityGroup;
    }
}
