/*
 * A debug screen that exercises EprivoKeyStore against local storage and the remote service.
 * Button handlers, long-press handlers and debug drawer actions start their work through
 * RxManager.sDoInBackground. That work fetches the server's key pairs with syncUserSettingsSync,
 * compares or decrypts them using the typed password, and may send added or deleted keys back with
 * updateUserSettingsOnServiceSync. All output is appended to mResultEditText through logResult,
 * which posts to the UI thread because most callers run in the background. initDebugDrawer reads
 * mUserManager as soon as onCreate runs, so injection must be complete by then.
 */
package com.ixdavan.eprivo.ui.debug.aws;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.account.DecryptedPkiKeyPair;
import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.aws.service.model.response.SyncUserResponse;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.EprivoDeveloperAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.base.BaseSubscriptionActivity;
import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.ixdavan.eprivo.utils.date.formatter.DateFormatterUtils;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class EprivoKeyStoreTestActivity extends BaseSubscriptionActivity {

    private static final String TAG = "SampleActivity";


    /**
     * Filled by EprivoKeyStoreTestActivity_MembersInjector, which also sets the base class's own
     * user manager with a separate get from the same provider.
     */
    @Inject
    UserManager mUserManager;

    @Inject
    EprivoKeyStore mEprivoKeyStore;

    /**
     * Read only through getPassword, where an empty box counts as no password.
     */
    @BindView(R.id.et_password)
    EditText mPassword;

    /**
     * Used as an append-only log. logResult and onClearLogs are its only writers, and both go
     * through the UI thread.
     */
    @BindView(R.id.edt_result)
    EditText mResultEditText;

    @BindView(R.id.btn_list_local_keys)
    Button mListLocalKeys;

    @Override
    protected void injectComponents() {
        EprivoApplication.component().inject(this);
    }

    @Override
    public int getDefaultTheme() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eprivo_key_store_test_layout);
        // The user data read inside the drawer setup is captured by the server-delete actions, so
        // those actions use the user as loaded when the screen opened.
        initDebugDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_list_local_keys)
    void onListLocalKeys() {
        listLocalKeys();
    }

    @OnClick(R.id.btn_sync_key_server)
    void onSyncKeysWithServer() {
        // Runs off the main thread because both service calls are synchronous. The steps are:
        // fetch the server keys and log them, ask the key store which keys differ, generate and
        // upload a new key if the server has none, then send only the differing keys.
        RxManager.sDoInBackground(subscriber -> {
            try {
                SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                List<PkiKeyPair> pkiKeys = response.getPkiKeysToSave();
                // A null key list is logged as zero keys instead of failing at this step.
                logResult("Server keys: #" + (pkiKeys != null ? pkiKeys.size() : 0));

                if (pkiKeys != null) {
                    for (PkiKeyPair key : pkiKeys) {
                        // The key marked 🔑 is the one whose id equals the server's default id.
                        // Every other key gets 🗝.
                        String symbol = key.getKeyId().equals(response.getDefaultPkiKeyID()) ? " 🔑 " : " 🗝 ";
                        logResult(symbol + key.getKeyId());
                    }
                }

                // Get all the keys that need to be updated
                LocalAWSUser user = mUserManager.getUserData();
                // Passes the typed password, which may be null, and the user's id. The returned
                // list is logged as new or updated keys and becomes the add list below.
                List<PkiKeyPair> pkiKeysToSync = mEprivoKeyStore.syncKeysFromServer(response.getDefaultPkiKeyID(), pkiKeys, getPassword(), user.getEprivoID());

                logResult("\n\n" + pkiKeysToSync.size() + " new/updated keys will be synced with the service");
                // A null or empty server list means the server holds no key for this user, so a
                // fresh key is generated and uploaded with the same password.
                if (CollectionUtils.isEmpty(pkiKeys)) {
                    Timber.d("Generate a new key and upload it");
                    mEprivoKeyStore.generateNewKeyAndUpload(getPassword(), this);
                }
                if (!CollectionUtils.isEmpty(pkiKeysToSync)) {
                    // The request takes its first values from the current user and leaves the rest
                    // empty. The change it carries comes from the add list set next.
                    UserSettings userSettings = new UserSettings(
                            user, user.getIapTypeS(),
                            user.getEnableAnalytics(), "", Collections.emptyList(), Collections.emptyList());
                    userSettings.setAddPkiKeys(pkiKeysToSync);
                    logResult("Service updated: " + RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(userSettings).getSuccess());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    @OnLongClick(R.id.btn_sync_key_server)
    boolean onListKeysFromServer() {
        RxManager.sDoInBackground(subscriber -> {
            try {
                SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                List<PkiKeyPair> pkiKeys = response.getPkiKeysToSave();
                logResult("Server keys: #" + (pkiKeys != null ? pkiKeys.size() : 0));

                if (pkiKeys != null) {
                    for (PkiKeyPair key : pkiKeys) {
                        String symbol = key.getKeyId().equals(response.getDefaultPkiKeyID()) ? " 🔑 " : " 🗝 ";
                        logResult(symbol + key.getKeyId());
                        logResult("      Encrypted with: " + (key.getEncryptedPrivateKeyData() != null ? "EPRIVO" : "") +
                                (key.getEncryptedPrivateKeyData() != null ? " and Backup" : "") +
                                " password");
                        logResult("      Public key: " + (TextUtils.isEmpty(key.getPublicKey()) ? "missing" : "present"));
                    }
                }

                // Get all the keys that need to be updated
                LocalAWSUser user = mUserManager.getUserData();
                List<PkiKeyPair> pkiKeysToSync = mEprivoKeyStore.syncKeysFromServer(response.getDefaultPkiKeyID(), pkiKeys, getPassword(), user.getEprivoID());

                logResult("\n\n" + pkiKeysToSync.size() + " new/updated keys will be synced with the service");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        // Returning true consumes the long press, so the click handler on the same button does not
        // also run.
        return true;
    }

    /**
     * Builds two drawer groups of actions, "General" and "Cleanup". The user is read once here and
     * captured by both server-delete actions.
     */
    public void initDebugDrawer() {
        LocalAWSUser user = mUserManager.getUserData();
        ButtonAction info = new ButtonAction("Test decrypt keys from server", () ->
                RxManager.sDoInBackground(subscriber -> {
                    try {
                        SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                        List<PkiKeyPair> pkiKeys = response.getPkiKeysToSave();
                        for (PkiKeyPair key : pkiKeys) {
                            logResult("    " + key.getKeyId() + (key.getKeyId().equals(response.getDefaultPkiKeyID()) ? " DEFAULT" : ""));
                        }
                        // The result maps each server key pair to its private PEM. An empty or
                        // missing value prints false for that key.
                        Map<PkiKeyPair, String> decryptedKeys = mEprivoKeyStore.decryptKeysFromServer(pkiKeys, getPassword());
                        logResult("Test decrypt keys with password: " + getPassword());

                        for (PkiKeyPair key : decryptedKeys.keySet()) {
                            String privatePem = decryptedKeys.get(key);
                            logResult(key.getKeyId() + " : " + (!TextUtils.isEmpty(privatePem)));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }));


        ButtonAction createNewKey = new ButtonAction("Generate new key", () -> {
            logResult("Generate new key...");
            mEprivoKeyStore.generateNewKey();
            onListLocalKeys();
        });

        ButtonAction deleteAllKeys = new ButtonAction("Delete all keys locally", () -> {
            logResult("Generate new key...");
            mEprivoKeyStore.deleteAllKeys();
            // Clears the stored default key id as well, so it does not name a key that was just
            // removed locally.
            EprivoPreferences.getInstance().saveDefaultKeyId(null);
            onClearLogs();
            onListLocalKeys();
        });

        ButtonAction deletePassword = new ButtonAction("Delete backup password", () -> {
            logResult("Generate new key...");
            // Stores null as the backup password for the current user's account.
            EprivoAccountManager.saveBackupPassword(this, mUserManager.getUserData().getEprivoID(), null);
            onClearLogs();
        });

        ButtonAction deleteKeysLeaveDefault = new ButtonAction("Delete ALL BUT default key from server", () -> {
            deleteAllKeys(user, true);
        });

        ButtonAction deleteAllKeysFromServer = new ButtonAction("Delete ALL key from server", () -> {
            deleteAllKeys(user, false);
        });

        ButtonAction deleteLogs = new ButtonAction("Clear logs", this::onClearLogs);
        new DebugDrawer.Builder(this)
                .modules(new ActionsModule(
                        "General", info, createNewKey)
                        , new ActionsModule("Cleanup", deleteAllKeys, deletePassword, deleteAllKeysFromServer, deleteKeysLeaveDefault, deleteLogs)
                )
                .withTheme(R.style.EprivoTheme)
                .build();
    }

    /**
     * Fetches the server keys and asks the service to delete every one of them, or every one
     * except the default when keepDefaultKey is true. For example, with keys A (the default), B
     * and C, keepDefaultKey true gives a delete list of B and C, and false gives all three.
     */
    private void deleteAllKeys(LocalAWSUser user, boolean keepDefaultKey) {
        RxManager.sDoInBackground(subscriber -> {
            try {
                SyncUserResponse response = RemoteServicesManager.getInstance().syncUserSettingsSync(false, true);
                List<PkiKeyPair> pkiKeys = response.getPkiKeysToSave();
                List<PkiKeyPair> pkiKeysToDelete = new ArrayList<>();

                logResult("Server keys: #" + pkiKeys.size());
                for (PkiKeyPair key : pkiKeys) {
                    boolean isDefaultKey = key.getKeyId().equals(response.getDefaultPkiKeyID());
                    logResult("    " + key.getKeyId() + (isDefaultKey ? " DEFAULT" : ""));
                    if (!(isDefaultKey && keepDefaultKey)) {
                        pkiKeysToDelete.add(key);
                    }
                }
                // Only the delete list set below carries the change. The other values come from
                // the captured user or are left empty.
                UserSettings updatedUserSettings = new UserSettings(
                        user, user.getIapTypeS(),
                        user.getEnableAnalytics(), "", Collections.emptyList(), Collections.emptyList());
                mEprivoKeyStore.getLocalKeys();
                updatedUserSettings.setDeletePkiKeys(pkiKeysToDelete);
                // The log is cleared right after this line is posted, so this success line may be
                // wiped almost at once.
                logResult("Service updated: " + RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(updatedUserSettings).getSuccess());

                // Clear debug log screen
                onClearLogs();
                // Refresh key list
                onListLocalKeys();
            } catch (EprivoNativeException e) {
                e.printStackTrace();
            }
        });
    }

    private String getPassword() {
        // Returns null for an empty field, so the key store receives null rather than an empty
        // string.
        return !TextUtils.isEmpty(mPassword.getText().toString()) ? mPassword.getText().toString() : null;
    }

    private void listLocalKeys() {
        // Reads the key store off the main thread. Output arrives through logResult.
        RxManager.sDoInBackground(subscriber -> listKeysFromKeystoreProvider());
    }

    /**
     * For each local key, prints 🔑 when the map key contains the default public key id and 🗝
     * otherwise. It then prints the details, the account, whether a public PEM exists, whether a
     * backup exists, and the last update time. The default key is matched by substring on the map
     * key, not by equality with the key id.
     */
    private void listKeysFromKeystoreProvider() {
        try {
            Map<String, DecryptedPkiKeyPair> mapKeys = mEprivoKeyStore.getLocalKeys();
            String defaultPublicKeyId = mEprivoKeyStore.getDefaultPublicKeyId();
            logResult("\n\nList local keys content: ");
            logResult("-------------------------------");
            for (String key : mapKeys.keySet()) {
                DecryptedPkiKeyPair pkiKey = mapKeys.get(key);
                if (pkiKey != null) {
                    String symbol = defaultPublicKeyId != null && key.contains(defaultPublicKeyId) ? " 🔑 " : " 🗝 ";
                    logResult(symbol + pkiKey.getKeyId());
                    logResult("    Details: " + pkiKey.detailsToString());
                    logResult("    Account: " + pkiKey.getEprivoId());
                }
                String publicKeyContent = pkiKey != null ? pkiKey.getPublicKeyPEM() : "";
                logResult("    Public key : " + (!TextUtils.isEmpty(publicKeyContent) ? "AVAILABLE" : "MISSING NOT MATCH"));
                if (pkiKey.getBackupEncryptedPrivateKeyData() != null) {
                    logResult("    Backup key available");
                }
                logResult("    Last updated on : " + DateFormatterUtils.format(pkiKey.getUpdatedTimestamp(), DateFormatterUtils.DateFormatter.YYYY_MM_DD_HH_MM_SS));
            }
            logResult("  ---   ");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Bound to the btn_debug_drawer button. The clear runs on the UI thread, so background tasks
     * can call it too.
     */
    @OnClick(R.id.btn_debug_drawer)
    void onClearLogs() {
        RxManager.sRunOnUIThread(() -> {
            mResultEditText.setText("");
        });
    }

    /**
     * A long press fills the password box with the developer password stored for the current
     * user's account.
     */
    @OnLongClick(2131362326)
    boolean onAutoFillPassword() {
        String password = EprivoDeveloperAccountManager.getEprivoPasswordForAccount(mUserManager.getUserData().getEprivoID());
        mPassword.setText(password);
        return true;
    }

    /**
     * Rebuilds the whole text with the new line appended. The change runs through
     * RxManager.sRunOnUIThread, so background tasks can call it.
     */
    private void logResult(String text) {
        RxManager.sRunOnUIThread(() -> {
            mResultEditText.setText(mResultEditText.getText() + "\n" + text);
        });
    }
}
