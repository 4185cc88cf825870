/*
 * Holds the settings data-set that toJSON turns into JSON with the shared Gson from EprivoUtils: a
 * schema version plus a holder with one list of privacy circle settings and one of activity circle
 * settings. A new instance starts with empty lists. Callers fill them in place through the
 * getters, since there are no setters.
 */
package com.ixdavan.eprivo.business.network.mail.settings;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for the Json data-set that is stored on the server as an encrypted email
 */
public class SyncSettings {
    private static final int SCHEMA_VERSION = 1;

    /**
     * Gson leaves out the static constant but writes this instance field, so the JSON carries the
     * version.
     */
    private int schemaVersion = SCHEMA_VERSION;
    private PrivacyCirclesSettings privacyCirclesSettings;

    public SyncSettings() {
        this.privacyCirclesSettings = new PrivacyCirclesSettings();
    }

    public String toJSON() {
        return EprivoUtils.getGson().toJson(this);
    }

    @Override
    public String toString() {
        return "SyncSettings{" +
                "privacyCirclesSettings=" + privacyCirclesSettings +
                '}';
    }

    public PrivacyCirclesSettings getPrivacyCirclesSettings() {
        return privacyCirclesSettings;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public static class PrivacyCirclesSettings {

        private List<PrivacyCircle.Settings> privacyCircles;
        private List<ActivityCircle.Settings> activities;

        public PrivacyCirclesSettings() {
            privacyCircles = new ArrayList<>();
            activities = new ArrayList<>();
        }

        public List<PrivacyCircle.Settings> getPrivacyCircles() {
            return privacyCircles;
        }

        public List<ActivityCircle.Settings> getActivities() {
            return activities;
        }

        @Override
        public String toString() {
            // Logs only the two list sizes, for example privacyCircles=2, activities=0, not the
            // entries themselves.
            return "PrivacyCirclesSettings{" +
                    "privacyCircles=" + privacyCircles.size() +
                    ", activities=" + activities.size() +
                    '}';
        }
    }
}
