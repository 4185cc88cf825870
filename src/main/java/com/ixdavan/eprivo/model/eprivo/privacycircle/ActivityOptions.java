/*
 * Holds one activity's choices: a selected subtopic, lists of selected members and added
 * subtopics, and a version stamp. It converts to and from JSON through the shared Gson instance,
 * and parsing falls back to a fresh default object so callers get a non-null result. updateVersion
 * stamps the current wall-clock time in place of the version.
 */
package com.ixdavan.eprivo.model.eprivo.privacycircle;

import android.text.TextUtils;

import com.ixdavan.eprivo.business.utils.EprivoUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ActivityOptions {
    private long mVersion;
    private String mSelectedSubtopic;
    private List<String> mSelectedMembers;
    private List<String> mSubtopicsAdded;

    /**
     * Lists start empty rather than null so callers can append at once; version 0 marks an object
     * that was never stamped.
     */
    public ActivityOptions() {
        mVersion = 0;
        mSelectedMembers = new ArrayList<>();
        mSubtopicsAdded = new ArrayList<>();
    }

    /**
     * Returns a new default object both for a null or empty string and when Gson throws, so
     * callers cannot tell a parse failure from an empty input.
     */
    public static ActivityOptions fromJSON(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                return EprivoUtils.getGson().fromJson(json, ActivityOptions.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ActivityOptions();
    }

    /**
     * Returns null if serialization throws, unlike fromJSON, which never returns null.
     */
    public static String toJSON(ActivityOptions model) {
        try {
            return EprivoUtils.getGson().toJson(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateVersion() {
        Timber.d("updateVersion() called");
        // Version is milliseconds since the epoch, so any stamped object has a larger version than
        // a fresh one at 0.
        setVersion(System.currentTimeMillis());
    }

    public String getSelectedSubtopic() {
        return mSelectedSubtopic;
    }

    public void setSelectedSubtopic(String selectedSubtopic) {
        mSelectedSubtopic = selectedSubtopic;
    }

    public List<String> getSubtopicsAdded() {
        return mSubtopicsAdded;
    }

    public void setSubtopicsAdded(List<String> subtopicsAdded) {
        mSubtopicsAdded = subtopicsAdded;
    }

    public List<String> getSelectedMembers() {
        return mSelectedMembers;
    }

    public void setSelectedMembers(List<String> selectedMembers) {
        mSelectedMembers = selectedMembers;
    }

    public long getVersion() {
        return mVersion;
    }

    public void setVersion(long version) {
        mVersion = version;
    }
}
