/*
 * Builds the Realm configuration for the signed-in user, whose database file name comes from the
 * user ID, and hands out Realm instances on it through the static getDefaultInstance. Dagger fills
 * the injected managers in the constructor before init runs, and a static map keeps one
 * configuration per file name so returning to a known user reuses it. If opening the database
 * fails outside local builds, the file is deleted and sync state, carrier flags and cache are
 * reset. backupRealm records a one-time copy of the file, with the sync state, as JSON in the app
 * settings.
 */
package com.ixdavan.eprivo.business.database;

import android.content.Context;
import android.text.TextUtils;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.network.mail.carrier.CarrierManager;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncState;
import com.ixdavan.eprivo.business.network.mail.sync.imap.discovery.FolderSyncStateManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.message.utils.EprivoCache;
import com.ixdavan.eprivo.utils.FileUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.DefaultCompactOnLaunchCallback;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class RealmStore {

    public static final String REALM_BACKUP_SUFFIX = ".backup";
    @Inject
    FolderSyncStateManager mFolderSyncStateManager;
    @Inject
    EprivoCache mEprivoCache;
    @Inject
    UserManager mUserManager;
    @Inject
    Context mContext;
    @Inject
    CarrierManager mCarrierManager;
    @Inject
    AnalyticsManager mAnalyticsManager;

    //TODO: The realm name has to be unique. This could lead to multiple delete file problems when multiple Realm called db need to be
    //deleted. Review this
    private static RealmConfiguration sConfiguration;

    //To handle multiple usernames added to the device
    private static Map<String, RealmConfiguration> sConfigurationsMap;
    private static final String TAG = "RealmStore";

    /**
     * Runs initialization through RealmInitializer when no configuration exists yet, then opens a
     * Realm on the current configuration. Returns null if initialization still leaves none, as
     * when the user has no ID. Each returned Realm must be closed by the caller.
     */
    public static Realm getDefaultInstance() {
        System.currentTimeMillis();

        if (sConfiguration == null) {
            Timber.d("getDefaultInstance force configuration creation");
            new RealmInitializer().init();
        }
        if (sConfiguration != null) {
            return Realm.getInstance(sConfiguration);
        }
        return null;
    }

    /**
     * Deletes the file at the current configuration's path; true only means a path was set and
     * deletion was attempted.
     */
    public static boolean deleteDefaultRealmFile() {
        if (sConfiguration != null && !TextUtils.isEmpty(sConfiguration.getPath())) {
            FileUtils.deleteFile(sConfiguration.getPath());
            return true;
        }

        return false;
    }


    /**
     * Lets static code trigger init: constructing it injects a RealmStore from the application
     * component and then calls init on that store.
     */
    public static class RealmInitializer {
        @Inject
        RealmStore mRealmStore;

        public RealmInitializer() {
            EprivoApplication.component().inject(this);
            init();
        }

        void init() {
            mRealmStore.init();
        }
    }

    /**
     * The static configuration map is replaced on every construction, so configurations cached by
     * an earlier instance are dropped. init runs only after injection because it reads
     * mUserManager and mContext.
     */
    public RealmStore() {
        EprivoApplication.component().inject(this);
        sConfigurationsMap = new HashMap<>();
        init();
    }

    /**
     * Only logs when the user ID is empty. Otherwise it looks up the configuration for the user's
     * file name and builds and opens a new one only when the current configuration is missing or
     * points at another file. For example, after switching from user A to user B and back to A,
     * A's configuration comes from the map, its file name matches, and the open is skipped.
     */
    public void init() {
        long timeStarted = System.currentTimeMillis();

        boolean usernameAvailable = !TextUtils.isEmpty(mUserManager.getUserData().getEprivoID());
        if (usernameAvailable) {
            String realmName = EprivoUtils.getStorageName(mUserManager.getUserData().getEprivoID() + ".realm");
            Timber.d("Init realm database " + realmName);

            if (sConfigurationsMap.containsKey(realmName)) {
                sConfiguration = sConfigurationsMap.get(realmName);
            }

            if (sConfiguration == null || !sConfiguration.getRealmFileName().equals(realmName)) {
                // Realm.init must run before any configuration is built.
                Realm.init(mContext);
                RealmConfiguration configuration = generateConfiguration(realmName);
                sConfigurationsMap.put(realmName, configuration);
                sConfiguration = configuration;

                // Opening once here checks the file and runs any pending migration;
                // try-with-resources closes this probe instance.
                try (Realm realm = getDefaultInstance()) {
                    Timber.d("RealmStore path: " + realm.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // On local builds the failure is only printed and the file is kept.
                    if (!EprivoApplication.isLocalBuild()) {
                        downgradeTo6_1_0();
                        //try again after the database file was deleted
                        getDefaultInstance();
                    }
                }
            } else {
                Timber.i("Realm already created with the same configuration: ");
            }
        }
        Timber.w("init: " + (System.currentTimeMillis() - timeStarted) + " ms");
    }

    /**
     * Runs only while no backup JSON is stored in the app settings, so at most one backup is kept
     * until that setting is cleared. Any exception is logged and swallowed, and the setting is
     * then not written.
     */
    public void backupRealm(RealmConfiguration configuration) {
        try {
            AppSetting appSettingPref = EprivoPreferences.getInstance().getAppSetting();
            if (TextUtils.isEmpty(appSettingPref.getRealmBackup())) {
                String path = FileUtils.saveRealmDbBackup(mContext, configuration.getRealmFileName(), sConfiguration.getPath(), RealmStore.REALM_BACKUP_SUFFIX);

                Timber.d("Backup: " + path);
                RealmBackup realmBackup = new RealmBackup();
                realmBackup.setPath(path);
                realmBackup.setName(configuration.getRealmFileName() + RealmStore.REALM_BACKUP_SUFFIX);
                realmBackup.setBackupTs(System.currentTimeMillis());
                realmBackup.setVersion(sConfiguration.getSchemaVersion());

                // Accounts whose sync state pool is null are left out of the map.
                Map<String, Map<String, FolderSyncState>> syncStateMap = new HashMap<>();
                for (String emailAddressCarrierConstructedKey : mUserManager.getUserData().getAllAccounts()) {
                    Map<String, FolderSyncState> stateMap = mFolderSyncStateManager.getFolderSyncStatePool(emailAddressCarrierConstructedKey);
                    if (stateMap != null) {
                        syncStateMap.put(emailAddressCarrierConstructedKey, stateMap);
                    }
                }
                realmBackup.setSyncStateMap(syncStateMap);
                appSettingPref.setRealmBackup(EprivoUtils.getGson().toJson(realmBackup));
                EprivoPreferences.getInstance().saveAppSetting(appSettingPref);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
        }
    }

    /**
     * Compacts the file on launch with Realm's default size check and upgrades older files through
     * EprivoRealmMigration; raising the schema version is what makes Realm run that migration on
     * existing files.
     */
    private RealmConfiguration generateConfiguration(String realmName) {
        return new RealmConfiguration.Builder().name(realmName)
                .schemaVersion(66)
                .compactOnLaunch(new DefaultCompactOnLaunchCallback() {
                    @Override
                    public int hashCode() {
                        return 37;
                    }
                }).migration(new EprivoRealmMigration()).build();
    }

    /**
     * Only clears the active configuration, so the next getDefaultInstance call initializes again;
     * the per-name map is kept and can supply the same configuration back.
     */
    public void destroy() {
        Timber.d("destroy: ");
        sConfiguration = null;
    }

    /**
     * Acts only when a database file path was set. Each account's folder sync state is reset and
     * its carrier marked as not having done the initial folder fetch. Sync is then stopped, the
     * cache cleared and the maintenance page flag saved, and a non-fatal report is recorded.
     */
    @SuppressWarnings({"StringConcatenationMissingWhitespace", "unused"})
    private void downgradeTo6_1_0() {
        Timber.d("handleRealm6_1_0UpgradeTo7_0_1Error() called");
        if (deleteDefaultRealmFile()) {
            for (String emailAddessCarrierConstructedKey : mUserManager.getUserData().getAllAccounts()) {
                //Forcing the folder sync state to fetch all the folders again (Inbox, Trash, Archive ...)
                mFolderSyncStateManager.resetAll(emailAddessCarrierConstructedKey);

                //Force to fetch all mails again.
                Carrier carrier = mCarrierManager.getCarrier(emailAddessCarrierConstructedKey);
                carrier.setInitialFolderFetchDone(false);
                mCarrierManager.saveCarrier(carrier);
            }
            mFolderSyncStateManager.stop();

            mEprivoCache.clearCache();
            AppSetting appSettingPref = EprivoPreferences.getInstance().getAppSetting();
            appSettingPref.setDowngradteTo6_1_0DisplayMaintenancePage(true);
            EprivoPreferences.getInstance().saveAppSetting(appSettingPref);
            //Do not check if we are on local or not, since we can not recover normally. We need a full app restart.

            FirebaseCrashlytics.getInstance().recordException(new Exception("Downgrade started"));
        }
    }
}
