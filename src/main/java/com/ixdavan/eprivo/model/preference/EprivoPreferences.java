/*
 * Stores per-user and app-wide preferences in Hawk and keeps a few settings cached in memory. A
 * storage prefix derived from the signed-in user's address is held in Hawk and in mPrefix. key()
 * puts that prefix in front of user details, settings, carriers and sync states so each user's
 * data stays apart, while the install id, debug settings, key ids and the prefix itself stay
 * global. init must run first because it builds Hawk and restores the prefix; setLastPrefix and
 * resetPrefix switch or clear it and drop the cached settings. Structured values are saved as JSON
 * strings through the shared Gson and rebuilt on read, with defaults created and saved when
 * nothing usable is stored.
 */
package com.ixdavan.eprivo.model.preference;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.aws.service.cognito.model.UserState;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.eprivo.awsbackend.models.AWSUser;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.business.utils.logging.TimberPlanter;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.setting.AppDebugSetting;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.setting.CarrierSettings;
import com.ixdavan.eprivo.utils.RegexUtils;
import com.ixdavan.eprivo.utils.device.DeviceSecurity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import timber.log.Timber;

public class EprivoPreferences {

    public static final boolean LOG = false;

    /**
     * Only used through namespace(), which puts it in front of the user-state key before key()
     * adds the user prefix.
     */
    private static final String IDENTITY_POOL_ID = "us-east-1:00000000-0000-0000-0000-000000000000";

    private static final String CARRIER_DETAILS = "carrier.details";
    /**
     * Ends with an underscore because the carrier id is appended directly to form the per-carrier
     * key.
     */
    private static final String CARRIER_MESSAGES_SYNC_STATE = "carrier.messages.syncstate_";
    private static final String CARRIER_VA_CHANGELIST = "va_flag_changelist_";
    private static final String HAWK_PREFIX = "hawk.prefix";
    private static final String HAWK_USER = "hawk.logged_in_user";
    private static final String HAWK_DEFAULT_KEY_ID = "hawk.default_key_id";
    private static final String HAWK_DEFAULT_PUBLIC_KEY_ID = "hawk.default_public_key_id";
    private static final String HAWK_CIPHER_PRIVATE_KEYS = "hawk.cipher.private_keys";
    private static final String HAWK_CIPHER_VA_SEND_RATE = "hawk.cipher.virtual_address_send_rate";
    private static final String AUTH_EPRIVO_USER_STATE = "auth.eprivo_user_state";
    private static final String SESSION_CURRENT_USER = "session.current_user";
    /**
     * Stored under the user prefix, so the unlocked flag is tracked separately for each signed-in
     * user.
     */
    private static final String SESSION_CURRENT_USER_IS_PAID_FOR_FATURES = "session.current_user.paid_for_features";

    private static final String APP_SETTINGS = "app.settings";
    private static final String APP_SETTINGS_CONTACT_SYNC_COMPLETED = "app.settings.contact_sync_completed";
    private static final String APP_DEBUG_SETTINGS = "app.settings.debug";
    private static final String APP_DEBUG_SETTINGS_ENABLED = "app.settings.debug.enabled";
    private static final String APP_INSTALLATION_ID = "app.settings.installation_id";
    private static final String APP_LAST_EMAIL_VERIFICATION = "app.registration.last_email_verification";

    // Cache of the settings of each carrier, keyed by carrier id
    private Map<String, CarrierSettings> mCarrierSettings = new HashMap<>();
    /**
     * Lazily loaded copy of the prefixed app settings; setLastPrefix and resetPrefix set it to
     * null so the next read loads the new user's entry.
     */
    private AppSetting mAppSetting;
    /**
     * Lazily loaded copy of the debug settings, which are stored under an unprefixed key and so
     * are shared by all users.
     */
    private AppDebugSetting mAppDebugSetting;

    /**
     * Empty or null means key() returns unprefixed keys, so user data would land in the global
     * namespace.
     */
    private String mPrefix;

    private String mUserId;

    /**
     * Lazily creates one shared instance on first call; init still has to be called on it before
     * any Hawk access.
     */
    public static EprivoPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new EprivoPreferences();
        }

        return sInstance;
    }

    /**
     * Replaces the instance that later getInstance calls return.
     */
    public static void setInstance(EprivoPreferences instance) {
        sInstance = instance;
    }

    private static EprivoPreferences sInstance;

    /**
     * Initialization method, needs to be invoked once with the Context.
     *
     * @param context The context used to initialize the storage system from
     */
    public void init(Context context) {
        Timber.d("init() called with: context = [" + context + "]");
        // Hawk has to be built before anything else here reads or writes it, including the
        // dev-mode read on the next line.
        Hawk.init(context).build();

        // Reapplies the stored dev-mode flag so the static AppConstant value and Timber logging
        // match it after a restart.
        setDevModeEnabled(context, isDevModeEnabled());

        String prefix = getLastPrefix();
        if (!TextUtils.isEmpty(prefix)) {
            this.mPrefix = prefix;
        } else {
            Timber.d("On init called with no previous prefix");
        }
    }

    public String getPrefix() {
        return mPrefix;
    }

    /**
     * Removes every Hawk entry, global and prefixed alike; the in-memory prefix and caches are not
     * touched here.
     */
    public boolean deleteAll() {
        return Hawk.deleteAll();
    }

    public String getLastPrefix() {
        // Returns "" when no user has been stored yet, which init and getUserDetails treat as no
        // session.
        return Hawk.get(HAWK_PREFIX, "");
    }

    public String getLastUserId() {
        return Hawk.get(HAWK_USER, "");
    }

    /**
     * Stores the prefix that should be used during this session.
     *
     * @param input should be a user's email address
     */
    public void setLastPrefix(String input) {
        // Derives the storage name from the raw address, for example an email, and saves both it
        // and the raw input. The in-memory prefix only changes when the derived name is non-empty.
        String prefix = EprivoUtils.getStorageName(input);
        Timber.d("setLastPrefix() called with: prefix = [" + prefix + "]");
        Hawk.put(HAWK_PREFIX, prefix);
        Hawk.put(HAWK_USER, input);

        if (!TextUtils.isEmpty(prefix)) {
            mPrefix = prefix;
            mUserId = input;
        }

        // Clears the cached settings so getAppSetting and getDebugSettings reload under the new
        // prefix.
        mAppSetting = null;
        mAppDebugSetting = null;
    }

    public void resetPrefix() {
        Timber.d("resetPrefix() called");

        new Exception("Marker: reset prefix called").printStackTrace();
        // Both the persisted and in-memory prefix become empty, so later key() calls return
        // unprefixed keys until setLastPrefix runs again.
        Hawk.put(HAWK_PREFIX, "");
        Hawk.put(HAWK_USER, "");
        mPrefix = "";
        mUserId = "";
        mAppSetting = null;
        mAppDebugSetting = null;
    }

    public void saveDefaultKeyId(String defaultKey) {
        Timber.d("saveDefaultKeyId called with: keyId = [" + defaultKey + "]");
        Hawk.put(HAWK_DEFAULT_KEY_ID, defaultKey);
    }

    public void saveDefaultPublicKey(String defaultKey) {
        Timber.d("saveDefaultPublicKey called with: keyId = [" + defaultKey + "]");
        Hawk.put(HAWK_DEFAULT_PUBLIC_KEY_ID, defaultKey);
    }

    public String getDefaultPublicKey() {
        Timber.d("getDefaultPublicKey: ");
        // Returns null when no key id was ever saved, because no default is passed to Hawk.get.
        return Hawk.get(HAWK_DEFAULT_PUBLIC_KEY_ID);
    }

    public String getDefaultKeyId() {
        Timber.d("getDefaultKeyId: ");
        return Hawk.get(HAWK_DEFAULT_KEY_ID);
    }


    public void saveCipherPrivateKeys(String privateKeys) {
        Timber.d("saveCipherPrivateKeys called");
        Hawk.put(HAWK_CIPHER_PRIVATE_KEYS, privateKeys);
    }

    public String getCipherPrivateKeys() {
        Timber.d("getCipherPrivateKeys: ");
        return Hawk.get(HAWK_CIPHER_PRIVATE_KEYS);
    }

    public void saveCipherVASendRate(String map) {
        Timber.d("saveCipherPrivateKeys called");
        Hawk.put(HAWK_CIPHER_VA_SEND_RATE, map);
    }

    public String getCipherVASendRate() {
        Timber.d("getCipherPrivateKeys: ");
        return Hawk.get(HAWK_CIPHER_VA_SEND_RATE);
    }

    /**
     * Developer mode setting methods.
     */
    public static boolean isDevModeEnabled() {
        // Static read from Hawk, so it only works after init has built Hawk; defaults to false.
        return Hawk.get(APP_DEBUG_SETTINGS_ENABLED, false);
    }

    public void setDevModeEnabled(Context context, boolean enabled) {
        Timber.d("setDevModeEnabled() called with: isEnabled = [" + enabled + "]");
        Hawk.put(APP_DEBUG_SETTINGS_ENABLED, enabled);
        // Updates the global flag and rebuilds the Timber trees so logging follows the new mode at
        // once.
        AppConstant.DEVELOPER_MODE = enabled;
        TimberPlanter.replant(context);
    }

    /**
     * Method determines whether contact sync was completed.
     */
    public boolean isContactSyncCompleted() {
        return Hawk.get(APP_SETTINGS_CONTACT_SYNC_COMPLETED, false);
    }

    public void setContactSyncCompleted(boolean completed) {
        Hawk.put(APP_SETTINGS_CONTACT_SYNC_COMPLETED, completed);
    }

    public String key(String key) {
        // Example: with prefix "p", key("app.settings") gives "p_app.settings"; with an empty
        // prefix it gives "app.settings" unchanged.
        return TextUtils.isEmpty(mPrefix) ? key : mPrefix + "_" + key;
    }

    public String getInstallationID(Context context) {
        // Created once per install and saved unprefixed, so it stays the same across user switches
        // until deleteAll removes it.
        String installationID = Hawk.get(APP_INSTALLATION_ID, "");
        if (installationID.isEmpty()) {
            installationID = DeviceSecurity.generateDeviceIdentifier(context);
            Hawk.put(APP_INSTALLATION_ID, installationID);
        }
        return installationID;
    }

    public long getLastEmailVerificationSentTimestamp() {
        // 0 means no verification email has been recorded.
        return Hawk.get(APP_LAST_EMAIL_VERIFICATION, 0L);
    }

    public void setLastEmailVerificationSentTimestamp(long timestamp) {
        Hawk.put(APP_LAST_EMAIL_VERIFICATION, timestamp);
    }

    public LocalAWSUser getUserDetails() {
        // If the in-memory prefix was lost but Hawk still holds the last one, it is restored here;
        // with neither, an empty user is returned without touching storage.
        if (TextUtils.isEmpty(mPrefix)) {
            new Exception("Marker: prefix was empty").printStackTrace();
            if (TextUtils.isEmpty(getLastPrefix())) {
                return new LocalAWSUser();
            } else {
                Timber.w("The prefix was empty but the last prefix is not empty, we call the initialization again ");
                mPrefix = getLastPrefix();
            }
        }

        try {
            String userDetails = Hawk.get(key(SESSION_CURRENT_USER));

            if (!TextUtils.isEmpty(userDetails)) {
                // Normal path: the value was written as a JSON string by saveUserDetails.
                return EprivoUtils.getGson().fromJson(userDetails, LocalAWSUser.class);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // The stored value may be an AWSUser object instead of a JSON string;
            // convert it to a LocalAWSUser
            if (e instanceof ClassCastException) {
                AWSUser awsUser = Hawk.get(key(SESSION_CURRENT_USER));
                String json = EprivoUtils.getGson().toJson(awsUser);
                LocalAWSUser localAWSUser = EprivoUtils.getGson().fromJson(json, LocalAWSUser.class);
                return localAWSUser;
            }
        }

        new Exception("Marker: the user could not be restored").printStackTrace();
        // Reached when nothing is stored or parsing fails in any other way; callers get an empty
        // user, never null.
        return new LocalAWSUser();
    }

    public void removeUserDetails() {
        Hawk.delete(key(SESSION_CURRENT_USER));
    }

    public void saveUserDetails(Context ctx, LocalAWSUser user) {
        // The Eprivo ID is also handed to the account manager before the JSON copy is written
        // under the prefixed key.
        EprivoAccountManager.saveEprivoIDInformation(ctx, user.getEprivoID());
        String json = EprivoUtils.getGson().toJson(user);
        Hawk.put(key(SESSION_CURRENT_USER), json);
    }

    /**
     * Stores and retrieves the user state
     */
    public UserState getStoredUserState() {
        try {
            // The key is built as the prefix, then the pool id, then the state name, for example
            // "p_" + pool id + ".auth.eprivo_user_state".
            String userStateJson = Hawk.get(key(namespace(AUTH_EPRIVO_USER_STATE)));
            if (!TextUtils.isEmpty(userStateJson)) {
                return EprivoUtils.getGson().fromJson(userStateJson, UserState.class);
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
        }
        // Returns null both when nothing is stored and when the JSON cannot be parsed.
        return null;
    }

    public void clearUserState() {
        Hawk.delete(key(namespace(AUTH_EPRIVO_USER_STATE)));
    }

    public void storeUserState(UserState userState) {
        Timber.d("storeUserState: ");
        String userStateJson = EprivoUtils.getGson().toJson(userState);
        Hawk.put(key(namespace(AUTH_EPRIVO_USER_STATE)), userStateJson);
    }

    // App setting specific methods

    public void saveAppSetting(AppSetting appSetting) {
        Timber.d("saveAppSetting: " + appSetting.getDefaultPrivacyFeatures() + " to " + key(APP_SETTINGS));

        // Updates the cache, saves the JSON and sends the "settings.updated" broadcast so
        // listeners can reload.
        mAppSetting = appSetting;
        Hawk.put(key(APP_SETTINGS), mAppSetting.toJSON());
        EprivoApplication.getInstance().sendBroadcast(new Intent("settings.updated"));
    }

    public void removeAppSettings() {
        Hawk.delete(key(APP_SETTINGS));
        mAppSetting = null;
    }

    public AppSetting getAppSetting() {
        if (mAppSetting == null) {
            // AppSetting.fromJSON receives null when nothing is stored under the prefixed key.
            mAppSetting = AppSetting.fromJSON(Hawk.get(key(APP_SETTINGS)));
        }

        if (mAppSetting == null) {
            // When nothing usable was loaded, a default AppSetting is saved, and saveAppSetting
            // fills the cache, so this method does not return null.
            saveAppSetting(new AppSetting());
        }

        return mAppSetting;
    }

    // Carrier setting specific methods

    public void saveCarrierSettings(String input, CarrierSettings carrierSettings) {
        Timber.d("saveCarrierSettings() called with: carrierId = [" + RegexUtils.emailToHiddenForm(input) + "], carrierSettings = [" + carrierSettings + "]");
        // An empty id does nothing at all. Otherwise each save gets a new random version, sets the
        // carrier id, updates the cache, persists the JSON and broadcasts "settings.updated".
        if (!TextUtils.isEmpty(input)) {
            carrierSettings.setVersion(UUID.randomUUID().toString());
            carrierSettings.setCarrierId(input);
            mCarrierSettings.put(input, carrierSettings);
            Hawk.put(key(APP_SETTINGS + "_" + input), carrierSettings.toJSON());
            EprivoApplication.getInstance().sendBroadcast(new Intent("settings.updated"));
        }
    }

    public void removeCarrierSettings(String carrierId) {
        Hawk.delete(key(APP_SETTINGS + "_" + carrierId));
        // Clears the whole cache, not only this carrier, so every carrier is reloaded from Hawk on
        // its next read.
        mCarrierSettings.clear();
    }

    public CarrierSettings getCarrierSettings(String carrierId) {
        String key = APP_SETTINGS + "_" + carrierId;
        CarrierSettings settings;
        if (mCarrierSettings.containsKey(carrierId)) {
            settings = mCarrierSettings.get(carrierId);
        } else {
            settings = CarrierSettings.fromJSON (Hawk.get(key(key)));
            // A null result from fromJSON is cached too, but the default branch below replaces it.
            mCarrierSettings.put(carrierId, settings);
        }

        // Missing settings, or settings with no carrier id, are replaced by fresh ones that copy
        // the app-wide signature HTML and are saved for this carrier.
        if (settings == null || TextUtils.isEmpty(settings.getCarrierId())) {
            settings = new CarrierSettings(carrierId);
            settings.setSignatureHtml(getAppSetting().getSignatureHtml());
            saveCarrierSettings(carrierId, settings);
        }

        return settings;
    }

    public void saveAppDebugSetting(AppDebugSetting appDebugSetting) {
        mAppDebugSetting = appDebugSetting;

        String json = mAppDebugSetting.toJSON();

        Timber.d("saveAppDebugSetting() called with: appDebugSetting = [" + json + "]");

        // Saved unprefixed, unlike app and carrier settings.
        Hawk.put(APP_DEBUG_SETTINGS, json);
    }

    public AppDebugSetting getDebugSettings() {
        if (mAppDebugSetting == null) {
            String settings = Hawk.get(APP_DEBUG_SETTINGS);
            Timber.d("getDebugSettings() called" + settings);
            mAppDebugSetting = AppDebugSetting.fromJSON(settings);
        }

        if (mAppDebugSetting == null) {
            // A default is saved when the stored JSON is missing or unreadable, so the cache is
            // filled before returning.
            saveAppDebugSetting(new AppDebugSetting());
        }

        return mAppDebugSetting;
    }

    public void saveCarrier(Carrier account) {
        String address = account.getUserName();
        String json = account.toJSON();
        // Example: userName "a@b" gives key(carrier.details_a@b); an empty userName gives
        // key("carrier.details") with no suffix.
        String key = key(CARRIER_DETAILS + (TextUtils.isEmpty(address) ? "" : "_" + address));

        Timber.d("saveCarrier: " + account + "with key " + RegexUtils.maskString(key) + "\n    JSON: " + json);

        Hawk.put(key, json);
    }

    public void saveCarrierCredentials(Context context,Carrier carrier) {
        EprivoAccountManager.saveCarrierCredentials(context, carrier);
    }

    public void migrateCarrier(Context context, String host, String address) {
        // Old layout: host and address are appended without an underscore after the prefix, for
        // example key("carrier.details" + host + "_" + address).
        String json = Hawk.get(key(CARRIER_DETAILS + host + "_" + address), "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Carrier carrier = Carrier.fromJSON(json);
                if (carrier != null) {
                    // Init the carrier with the right host and user
                    EprivoAccountManager.initWithCredentials(context, carrier, host, address);
                    // We save the credentials in the accountmanager
                    saveCarrierCredentials(context, carrier);
                    // We save the carrier
                    saveCarrier(carrier);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The old entry is removed whenever it held non-empty JSON, even if parsing or saving
            // above threw.
            Hawk.delete(key(CARRIER_DETAILS + host + "_" + address));
        }
    }

    public Carrier getCarrier(String address, Context ctx) {
        String json = Hawk.get(key(CARRIER_DETAILS + "_" + address), "");

        Carrier carrier = null;
        try {
            // An empty or unreadable value may throw, which the catch logs; the fallbacks below
            // then apply.
            carrier = Carrier.fromJSON(json);

            if (carrier != null && !carrier.isValid()) {
                // Carriers that are not valid get their credentials filled from the account
                // manager.
                EprivoAccountManager.initWithCredentials(ctx, carrier);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (carrier != null) {
            return carrier;
        }

        if (!TextUtils.isEmpty(address)) {
            // Fallback: a carrier with the address and an empty second value, or a bare Carrier
            // when the address is empty too, so null is never returned.
            return new Carrier(address, "");
        }

        return new Carrier();
    }

    public void checkIfDidUnlockFeatures(com.ixdavan.eprivo.business.network.aws.service.model.AWSUser user) {
        // Unlocked when the user paid or has at least two registered referrals. Example: unpaid
        // with 2 referrals gives true, with 1 gives false.
        setUnlockAllPrivacyFeatures(user.getPaidForUnlockFeatures() || user.getReferralsRegisteredCount() >= 2);
    }

    private void setUnlockAllPrivacyFeatures(Boolean walletUnlocky) {
        Hawk.put(key(SESSION_CURRENT_USER_IS_PAID_FOR_FATURES), walletUnlocky);
    }

    public boolean didUnlockAllPrivacyFeatures() {
        // false when the flag was never stored for the current prefix.
        boolean o = Hawk.get(key(SESSION_CURRENT_USER_IS_PAID_FOR_FATURES), false);
        return o;
    }

    private String namespace(String key) {
        return IDENTITY_POOL_ID + "." + key;
    }

    public HashMap<String, FolderSyncState> getMessageSyncStatePool(String carrierId) {
        String json = Hawk.get(key(CARRIER_MESSAGES_SYNC_STATE + carrierId), "");
        HashMap<String, FolderSyncState> folderSyncStates;
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic type so Gson builds a map of FolderSyncState values
            // instead of plain maps.
            Type type = new TypeToken<HashMap<String, FolderSyncState>>() {
            }.getType();
            folderSyncStates = EprivoUtils.getGson().fromJson(json, type);
        } else {
            Timber.d("new Hashmap is created for carrier: " + RegexUtils.emailToHiddenForm(carrierId));
            // The empty map is not saved here; it is only stored when saveMessageSyncStatePool is
            // called.
            folderSyncStates = new HashMap<>();
        }
        return folderSyncStates;
    }

    public void migrateMessageSyncStatePool(String newCarrierId, String oldCarrierId) {
        String key = key(CARRIER_MESSAGES_SYNC_STATE + oldCarrierId);
        if (Hawk.contains(key)) {
            String json = Hawk.get(key, "");
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<HashMap<String, FolderSyncState>>() {
                }.getType();

                HashMap<String, FolderSyncState> pool = EprivoUtils.getGson().fromJson(json, type);
                LinkedHashMap<String, FolderSyncState> newPool = new LinkedHashMap<>();
                for (String folderName : pool.keySet()) {
                    // Each state is cloned and its folder status reset before it is copied under
                    // the new carrier id, so the new id starts with reset statuses.
                    FolderSyncState folderSyncState = pool.get(folderName).clone();
                    folderSyncState.resetFolderStatus();
                    newPool.put(folderName, folderSyncState);
                }
                saveMessageSyncStatePool(newCarrierId, newPool);
                // The old key is deleted only after the new pool is saved; an empty stored value
                // leaves the old key in place.
                Hawk.delete(key);
            }
        }
    }

    public void saveMessageSyncStatePool(String carrierId, LinkedHashMap<String, FolderSyncState> folderSyncStates) {
        // Written as JSON under the same prefixed key that getMessageSyncStatePool reads.
        Hawk.put(key(CARRIER_MESSAGES_SYNC_STATE + carrierId), EprivoUtils.getGson().toJson(folderSyncStates));
    }

    public void setVAFlagChangeList(String carrierId, String changeList) {
        Hawk.put(key(CARRIER_VA_CHANGELIST + carrierId), changeList);
    }

    public String getVAFlagChangeList(String carrierId) {
        // Returns "" when no change list is stored for this carrier.
        return Hawk.get(key(CARRIER_VA_CHANGELIST + carrierId), "");
    }

    public void deleteMessageSyncStatePool(String carrierId) {
        Hawk.delete(key(CARRIER_MESSAGES_SYNC_STATE + carrierId));
    }

}
