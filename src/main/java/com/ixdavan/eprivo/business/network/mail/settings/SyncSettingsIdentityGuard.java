/*
 * Describes the version 1 settings data-set as a Gson-serializable tree: a schema version and a
 * holder with a list of privacy circle settings and a list of ActivitySettings. Unlike
 * SyncSettings, each activity here is its own nested type. It carries an id, an account and two
 * forms of disabled emails: a plain string list and a list of DisabledEmailsMetadata objects whose
 * account is stored under the JSON key "e". toJSON converts the whole tree with the shared Gson
 * from EprivoUtils.
 */
package com.ixdavan.eprivo.business.network.mail.settings;

import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * this class contains the setting structure for version 1
 */
public class SyncSettingsIdentityGuard {
    private static final int SCHEMA_VERSION = 1;

    /**
     * Gson skips the static constant but writes this instance field, so the JSON from toJSON
     * carries the schema version. A fresh object starts at 1.
     */
    private int schemaVersion = SCHEMA_VERSION;
    private PrivacyCirclesSettings privacyCirclesSettings;

    /**
     * Starts with a holder whose lists are empty rather than null, so callers can add to them
     * through the getters right away.
     */
    public SyncSettingsIdentityGuard() {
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
        private List<ActivitySettings> activities;

        public PrivacyCirclesSettings() {
            privacyCircles = new ArrayList<>();
            activities = new ArrayList<>();
        }

        public List<PrivacyCircle.Settings> getPrivacyCircles() {
            return privacyCircles;
        }

        public List<ActivitySettings> getActivities() {
            return activities;
        }

        @Override
        public String toString() {
            return "PrivacyCirclesSettings{" +
                    "privacyCircles=" + privacyCircles.size() +
                    ", activities=" + activities.size() +
                    '}';
        }
    }

    public static class DisabledEmailsMetadata {
        /**
         * the account, serialized under the short key "e"
         */
        @SerializedName("e") private String account;

        /**
         * No setter or constructor here sets account; its value comes from Gson reading the "e"
         * key.
         */
        public String getAccount() {
            return account;
        }
    }

    /**
     * Unlike the holder lists, disabledEmails and disEmailsMeta have no initializer. Both stay
     * null until they are set or read from JSON, so readers must handle null.
     */
    public static class ActivitySettings {
        private String id;
        private String account;

        /**
         * old disabledEmails to support old messages
         */
        private List<String> disabledEmails;
        /**
         * new field to store the disabled emails
         */
        private List<DisabledEmailsMetadata> disEmailsMeta;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public List<String> getDisabledEmails() {
            return disabledEmails;
        }

        public void setDisabledEmails(List<String> disabledEmails) {
            this.disabledEmails = disabledEmails;
        }

        public List<DisabledEmailsMetadata> getDisEmailsMeta() {
            return disEmailsMeta;
        }

        public void setDisEmailsMeta(List<DisabledEmailsMetadata> disEmailsMeta) {
            this.disEmailsMeta = disEmailsMeta;
        }
    }

}
