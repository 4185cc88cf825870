/*
 * Keeps the user's RSA key pairs in one map of decrypted pairs by key id, which is loaded lazily
 * from preferences and written back whole after every change; the default key's id and public key
 * are stored separately. New pairs come from takeKeyPair, which first uses a pair generated in the
 * background by initAsync. Private keys leave the device only as password-encrypted copies made by
 * addMissingCopies or reEncryptWithBackupPassword, and syncKeysFromServer merges the service's
 * list with the local map and returns what to send back. Methods that touch the map lock on the
 * instance, while slow key generation and network calls run outside the lock.
 */
package com.ixdavan.eprivo.business.network.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.RxManager;
import com.ixdavan.eprivo.business.network.auth.account.DecryptedPkiKeyPair;
import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.network.aws.RemoteServicesManager;
import com.ixdavan.eprivo.business.network.aws.service.model.LocalAWSUser;
import com.ixdavan.eprivo.business.network.aws.service.model.UserSettings;
import com.ixdavan.eprivo.business.network.firebase.analytics.AnalyticsManager;
import com.ixdavan.eprivo.business.user.EprivoAccountManager;
import com.ixdavan.eprivo.business.user.UserManager;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.ixdavan.eprivo.business.utils.security.AESCryptHelper;
import com.ixdavan.eprivo.business.utils.security.RSACryptHelper;
import com.ixdavan.eprivo.business.utils.security.RSAUtils;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.model.virtualaddresses.VirtualAddressSendRate;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.dialog.EprivoAlertDialogFactory;
import com.ixdavan.eprivo.ui.login.auth.AuthDialogFragment;
import com.ixdavan.eprivo.ui.login.auth.PasswordAuthDialogFragment;
import com.ixdavan.eprivo.utils.string.StringUtils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.inject.Inject;

import timber.log.Timber;

/**
 * The user's PKI key store. Messages sent to a virtual address are encrypted with the user's
 * default RSA public key; the private keys decrypt them. The service keeps every key pair with
 * its private key encrypted twice: with the user's password ("priv") and with the backup recovery
 * password ("bpriv"), so that another device can recover it. This device keeps the decrypted key
 * pairs in the app's own storage (Hawk, which encrypts what it stores where the device allows),
 * together with the id and public key of the default key.
 */
public class EprivoKeyStore {

    /**
     * Key derivation work for the password-encrypted private keys; the count is stored with each
     * encrypted key, so it may change without breaking stored keys.
     */
    private static final int KEY_DERIVATION_ROUNDS = 10000;

    /**
     * Filled in by the constructor's inject call.
     */
    @Inject
    Context mContext;
    @Inject
    AnalyticsManager mAnalyticsManager;
    @Inject
    UserManager mUserManager;

    /**
     * Local key pairs by key id, loaded on first use.
     */
    private Map<String, DecryptedPkiKeyPair> mLocalKeys;

    /**
     * A key pair generated ahead by initAsync, used by the next key generation; 4096-bit keys take
     * seconds to generate.
     */
    private KeyPair mGeneratedKeyPair;
    /**
     * True from the start of initAsync until its background job stores the result; guarded by the
     * instance lock, like mGeneratedKeyPair and mKeyGenerationListener.
     */
    private boolean mDefaultKeyGenerationInProgress;
    /**
     * Holds the single listener waiting for the running generation; it is cleared when called, and
     * a later setKeyGenerationListener replaces an earlier one.
     */
    private KeyGenerationListener mKeyGenerationListener;

    public interface KeyGenerationListener {
        void onKeyGenerated(KeyPair result);
    }

    public EprivoKeyStore() {
        // Fields are filled in here, so the application's component must be available when an
        // instance is created.
        EprivoApplication.component().inject(this);
    }

    /**
     * Starts generating the key pair a new user will need, in the background, unless one is
     * already generated or being generated.
     */
    public synchronized void initAsync() {
        // The instance lock makes the check and the flag a single step, so two calls cannot start
        // two generations.
        if (mGeneratedKeyPair == null && !mDefaultKeyGenerationInProgress) {
            mDefaultKeyGenerationInProgress = true;
            RxManager.sDoInBackground(subscriber -> {
                KeyPair keyPair = null;
                // A failure leaves keyPair null, and that null is stored and passed on as the
                // result.
                try {
                    keyPair = generateKeyPair();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                KeyGenerationListener listener;
                // Inside the lambda, this is the key store, so the result is published under the
                // same lock that initAsync and setKeyGenerationListener use.
                synchronized (this) {
                    mGeneratedKeyPair = keyPair;
                    mDefaultKeyGenerationInProgress = false;
                    listener = mKeyGenerationListener;
                    mKeyGenerationListener = null;
                }
                // The listener runs on the background job's thread and outside the lock, so it may
                // call the store's synchronized methods.
                if (listener != null) {
                    listener.onKeyGenerated(keyPair);
                }
            });
        }
    }

    public synchronized boolean isDefaultKeyGenerationInProgress() {
        return mDefaultKeyGenerationInProgress;
    }

    /**
     * Called once when the generation started by initAsync ends; right away when it has already
     * ended.
     */
    public void setKeyGenerationListener(KeyGenerationListener listener) {
        // The flag and the pair are read under one lock, so the listener is either queued for the
        // running job or called once now, never both.
        KeyPair generated;
        synchronized (this) {
            if (mDefaultKeyGenerationInProgress) {
                mKeyGenerationListener = listener;
                return;
            }
            generated = mGeneratedKeyPair;
        }
        // Called on the caller's thread, with null when no pair was generated or the ready pair
        // was already taken.
        listener.onKeyGenerated(generated);
    }

    /**
     * Generates a key pair for the current user and keeps it on this device only.
     */
    public void generateNewKey() {
        // The pair gets no encrypted copies and is neither default nor uploaded; a later
        // syncKeysFromServer with a password adds copies and returns it for upload, while the
        // service does not list it.
        DecryptedPkiKeyPair key = createKey(takeKeyPair(), mUserManager.getUserData().getEprivoID());
        synchronized (this) {
            getKeys().put(key.getKeyId(), key);
            saveKeys();
        }
    }

    /**
     * Generates the user's new default key pair, protects its private key with the password and,
     * when one is stored, with the backup password, keeps it and uploads it to the service.
     */
    public void generateNewKeyAndUpload(String password, Context context) {
        LocalAWSUser user = mUserManager.getUserData();
        KeyPair keyPair = takeKeyPair();
        DecryptedPkiKeyPair key = createKey(keyPair, user.getEprivoID());
        // The copies are made before taking the lock, since deriving keys and encrypting take
        // time; with no stored backup password, only the password copy is made.
        addMissingCopies(key, keyPair.getPrivate().getEncoded(), password, EprivoAccountManager.getBackupPassword(context, user.getEprivoID()));
        key.setDefault(true);
        synchronized (this) {
            // Exactly one local key stays default: all others are cleared before the new key,
            // already flagged, is added.
            for (DecryptedPkiKeyPair localKey : getKeys().values()) {
                localKey.setDefault(false);
            }
            getKeys().put(key.getKeyId(), key);
            saveKeys();
            // The stored default id and public key switch at once, so new messages use this key
            // even if the upload below fails.
            saveDefaultKey(key);
        }

        UserSettings userSettings = new UserSettings(user, user.getIapTypeS(), user.getEnableAnalytics(), "", Collections.emptyList(), Collections.emptyList());
        userSettings.setAddPkiKeys(Collections.singletonList(toPkiKeyPair(key)));
        // Runs the network call on the calling thread and only logs the outcome; the new key stays
        // local and default whatever the result.
        boolean uploaded = RemoteServicesManager.getInstance().updateUserSettingsOnServiceSync(userSettings).getSuccess();
        Timber.d("generateNewKeyAndUpload: key " + key.getKeyId() + " uploaded: " + uploaded);
    }

    /**
     * Asks for the user's password, then makes and uploads a new default key.
     */
    public void generateNewKeyForActivity(BaseActivity activity) {
        PasswordAuthDialogFragment dialog = PasswordAuthDialogFragment.newInstance("Enter your EPRIVO password to protect your new security key.");
        // A one-element array lets the listener's callbacks hand the password from one to the
        // next, since captured locals must be effectively final.
        final String[] password = new String[1];
        dialog.setAuthDialogListener(new AuthDialogFragment.AuthDialogListener() {
            @Override
            public void onPasswordAuthRequested() {
            }

            @Override
            public void onAuthenticationSuccessful(boolean isTransactionAllowed) {
                // Kept for onUserVerifiedSuccessfully, which reads it.
                password[0] = dialog.getPasswordEntered().trim();
            }

            @Override
            public void onUserVerifiedSuccessfully() {
                activity.showLoading(R.string.please_wait);
                // Key generation and the upload go to the io scheduler; any exception is only
                // printed, and the loading indicator is dismissed in either case.
                RxManager.sDoInBackground(subscriber -> {
                    try {
                        generateNewKeyAndUpload(password[0], activity);
                        mAnalyticsManager.track(AnalyticsManager.Event.VA_USER_GENERATED_RSA_KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.dismissLoading();
                });
            }

            @Override
            public void onAuthenticationFailed() {
            }

            @Override
            public void onCancelClick() {
            }
        });
        activity.showDialog(dialog);
    }

    /**
     * Like generateNewKeyForActivity, once the user has confirmed.
     */
    public void safeGenerateNewKeyForActivity(BaseActivity activity) {
        // The key is made only if the user taps the positive button; cancel just closes the
        // dialog.
        EprivoAlertDialogFactory.newBuilder(activity)
                .setTitle(R.string.generate_new_security_key)
                .setMessage("Messages sent to your virtual addresses from now on will use the new key. Messages encrypted with an older key can only be read where that key is available.")
                .setPositiveButton(R.string.generate_new_security_key, (dialog, which) -> generateNewKeyForActivity(activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Stores the service's keys on this device, decrypting those it does not hold yet with the
     * password or the backup password, and remembers the default key. Returns the keys the service
     * should be updated with: keys of this device it does not have, and its keys that lack a copy
     * encrypted with a password given here.
     */
    public List<PkiKeyPair> syncKeysFromServer(String defaultKeyId, List<PkiKeyPair> serverKeys, String password, String eprivoId) {
        return syncKeysFromServer(defaultKeyId, serverKeys, password, null, eprivoId);
    }

    /**
     * As above; without a backup password, the one stored for the account eprivoId is tried.
     */
    public synchronized List<PkiKeyPair> syncKeysFromServer(String defaultKeyId, List<PkiKeyPair> serverKeys, String password, String backupPassword, String eprivoId) {
        // An explicit backup password takes precedence; the stored one is looked up only when none
        // is given and an account id is known.
        if (TextUtils.isEmpty(backupPassword) && !TextUtils.isEmpty(eprivoId)) {
            backupPassword = EprivoAccountManager.getBackupPassword(mContext, eprivoId);
        }
        if (serverKeys == null) {
            // A null list counts as a service with no keys, so every local key that gets an
            // encrypted copy is returned for upload.
            serverKeys = new ArrayList<>();
        }
        List<PkiKeyPair> keysToSync = new ArrayList<>();
        List<String> serverKeyIds = new ArrayList<>();
        boolean hasRemoteBackupPassword = false;
        for (PkiKeyPair serverKey : serverKeys) {
            serverKeyIds.add(serverKey.getKeyId());
            // Read before addMissingCopies changes the key, so the flag reflects only copies the
            // service already had.
            hasRemoteBackupPassword |= serverKey.getBackupEncryptedPrivateKeyData() != null;
            DecryptedPkiKeyPair localKey = getKeys().get(serverKey.getKeyId());
            PrivateKey privateKey;
            if (localKey != null) {
                // A key already on this device is never decrypted again, so neither password needs
                // to be right for it.
                privateKey = readPrivateKey(localKey);
            } else {
                // The password copy is tried first and the backup copy only if that gives null; a
                // key that neither opens is left out of both the map and the result.
                privateKey = decryptKey(serverKey, password);
                if (privateKey == null) {
                    privateKey = decryptKeyWithBackupKey(serverKey, backupPassword);
                }
            }
            if (privateKey != null) {
                // addMissingCopies changes the caller's serverKey in place. For example, a service
                // key with only a priv copy, when a backup password is at hand, gains a bpriv copy
                // and is returned.
                if (addMissingCopies(serverKey, privateKey.getEncoded(), password, backupPassword)) {
                    keysToSync.add(serverKey);
                }
                // The service's version replaces the local entry, carrying the new copies and a
                // private key PEM rebuilt from whichever source opened it.
                getKeys().put(serverKey.getKeyId(), toDecryptedPkiKeyPair(serverKey, privateKey));
            }
        }
        for (DecryptedPkiKeyPair localKey : getKeys().values()) {
            // Only keys the service does not list are considered here; the listed ones were
            // handled above.
            PrivateKey privateKey = !serverKeyIds.contains(localKey.getKeyId()) ? readPrivateKey(localKey) : null;
            if (privateKey != null) {
                addMissingCopies(localKey, privateKey.getEncoded(), password, backupPassword);
                // A local key with no encrypted copy, because no password was given, is not sent.
                if (localKey.getEncryptedPrivateKeyData() != null || localKey.getBackupEncryptedPrivateKeyData() != null) {
                    keysToSync.add(toPkiKeyPair(localKey));
                }
            }
        }
        // Without a default id, the local flags and the stored default are left untouched.
        if (!TextUtils.isEmpty(defaultKeyId)) {
            for (DecryptedPkiKeyPair localKey : getKeys().values()) {
                localKey.setDefault(defaultKeyId.equals(localKey.getKeyId()));
            }
            for (PkiKeyPair serverKey : serverKeys) {
                // The stored default changes only if the id is among the service's keys; local
                // flags are set either way, so an id the device does not hold leaves no key
                // flagged.
                if (defaultKeyId.equals(serverKey.getKeyId())) {
                    saveDefaultKey(serverKey);
                }
            }
        }
        // Written once at the end, so the map in memory and the stored copy match again.
        saveKeys();
        // the service holds the keys under a backup password: the settings offer to view or edit it
        AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
        appSetting.setHasRemoteBackupPassword(hasRemoteBackupPassword);
        EprivoPreferences.getInstance().saveAppSetting(appSetting);
        return keysToSync;
    }

    /**
     * Decrypts each key with the password: the private key PEM, or null where it does not
     * decrypt. Nothing is stored.
     */
    public Map<PkiKeyPair, String> decryptKeysFromServer(List<PkiKeyPair> keys, String password) {
        Map<PkiKeyPair, String> decryptedKeys = new HashMap<>();
        for (PkiKeyPair key : keys) {
            PrivateKey privateKey = decryptKey(key, password);
            decryptedKeys.put(key, privateKey != null ? toPem("PRIVATE KEY", privateKey.getEncoded()) : null);
        }
        return decryptedKeys;
    }

    /**
     * The private key of the copy encrypted with the user's password; null when there is no such
     * copy or the password is wrong.
     */
    public PrivateKey decryptKey(PkiKeyPair key, String password) {
        return decryptPrivateKey(key.getEncryptedPrivateKeyData(), password);
    }

    /**
     * The private key of the copy encrypted with the backup password; null when there is no such
     * copy or the password is wrong.
     */
    public PrivateKey decryptKeyWithBackupKey(PkiKeyPair key, String backupPassword) {
        return decryptPrivateKey(key.getBackupEncryptedPrivateKeyData(), backupPassword);
    }

    /**
     * Encrypts the private key of each key held on this device with the new backup password.
     * Returns those keys, to be sent to the service; keys not held here are left out.
     */
    public synchronized List<PkiKeyPair> reEncryptWithBackupPassword(List<PkiKeyPair> keys, String backupPassword) {
        List<PkiKeyPair> reEncryptedKeys = new ArrayList<>();
        if (keys != null) {
            for (PkiKeyPair key : keys) {
                // Keys not held here are skipped, since their private key is unknown; an existing
                // bpriv copy is replaced, unlike addMissingCopies, which only fills gaps.
                DecryptedPkiKeyPair localKey = getKeys().get(key.getKeyId());
                PrivateKey privateKey = localKey != null ? readPrivateKey(localKey) : null;
                if (privateKey != null) {
                    PkiKeyPair.EncryptedPrivateKeyData backupData = encryptPrivateKey(privateKey.getEncoded(), backupPassword);
                    // The same encrypted data goes on the caller's key and on the local one, so
                    // both carry the same salt and ciphertext.
                    key.setBackupEncryptedPrivateKeyData(backupData);
                    key.setUpdatedTimestamp(System.currentTimeMillis());
                    localKey.setBackupEncryptedPrivateKeyData(backupData);
                    reEncryptedKeys.add(key);
                }
            }
            saveKeys();
        }
        // When no key was re-encrypted, the flag keeps its previous value.
        if (!reEncryptedKeys.isEmpty()) {
            // the keys go to the service under this backup password: the settings offer to view or edit it
            AppSetting appSetting = EprivoPreferences.getInstance().getAppSetting();
            appSetting.setHasRemoteBackupPassword(true);
            EprivoPreferences.getInstance().saveAppSetting(appSetting);
        }
        return reEncryptedKeys;
    }

    /**
     * The key pair with its private key, if this device holds it.
     */
    public synchronized DecryptedPkiKeyPair getDecryptedPrivateKey(String keyId) {
        DecryptedPkiKeyPair key = keyId != null ? getKeys().get(keyId) : null;
        // Entries without a private key PEM count as not held, so hasKey and this method agree on
        // what the device can decrypt.
        return key != null && !TextUtils.isEmpty(key.getDecryptedPrivateKeyPEM()) ? key : null;
    }

    public synchronized List<DecryptedPkiKeyPair> getDecryptedPrivateKeys() {
        List<DecryptedPkiKeyPair> keys = new ArrayList<>();
        for (DecryptedPkiKeyPair key : getKeys().values()) {
            if (!TextUtils.isEmpty(key.getDecryptedPrivateKeyPEM())) {
                keys.add(key);
            }
        }
        return keys;
    }

    public synchronized Map<String, DecryptedPkiKeyPair> getLocalKeys() {
        // Returns a copy of the map, so callers may iterate without the lock; the key objects
        // themselves are shared.
        return new LinkedHashMap<>(getKeys());
    }

    public boolean hasKey(String keyId) {
        return getDecryptedPrivateKey(keyId) != null;
    }

    /**
     * Whether a message's key id (its "kid" metadata) names the key.
     */
    public boolean keysMatching(String messageKeyId, String keyId) {
        // An empty or null message key id never matches, even when keyId is also empty.
        return !TextUtils.isEmpty(messageKeyId) && messageKeyId.equals(keyId);
    }

    public String getDefaultPublicKeyId() {
        return EprivoPreferences.getInstance().getDefaultKeyId();
    }

    /**
     * The public key new messages are encrypted with; null when there is no default key yet.
     */
    public PublicKey getDefaultPublicKey() {
        String publicKey = EprivoPreferences.getInstance().getDefaultPublicKey();
        try {
            // The stored value is the Base64 public key saved by saveDefaultKey; a parse failure
            // is printed and gives null, as a missing key does.
            return !TextUtils.isEmpty(publicKey) ? RSAUtils.readPublicKey(publicKey, KeyFactory.getInstance("RSA")) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every key from this device, with the default key.
     */
    public synchronized void deleteAllKeys() {
        // The map stays non-null and empty, so getKeys will not reload the stored keys just
        // removed.
        getKeys().clear();
        EprivoPreferences.getInstance().saveCipherPrivateKeys(null);
        EprivoPreferences.getInstance().saveDefaultKeyId(null);
        EprivoPreferences.getInstance().saveDefaultPublicKey(null);
    }

    /**
     * The count of messages sent from virtual addresses in the current hour; null before the
     * first one.
     */
    public VirtualAddressSendRate getVASendRate() {
        return VirtualAddressSendRate.fromJSON(EprivoPreferences.getInstance().getCipherVASendRate());
    }

    public void saveVASendRate(VirtualAddressSendRate rate) {
        // A null rate throws NullPointerException.
        EprivoPreferences.getInstance().saveCipherVASendRate(rate.toJSON());
    }

    private Map<String, DecryptedPkiKeyPair> getKeys() {
        // Loaded once, on first use; LinkedHashMap keeps the stored order, and a later duplicate
        // id replaces the earlier entry.
        if (mLocalKeys == null) {
            mLocalKeys = new LinkedHashMap<>();
            for (DecryptedPkiKeyPair key : DecryptedPkiKeyPair.fromJson(EprivoPreferences.getInstance().getCipherPrivateKeys())) {
                mLocalKeys.put(key.getKeyId(), key);
            }
        }
        return mLocalKeys;
    }

    private void saveKeys() {
        // The whole map is rewritten each time, decrypted private key PEMs included.
        EprivoPreferences.getInstance().saveCipherPrivateKeys(DecryptedPkiKeyPair.toJson(new ArrayList<>(getKeys().values())));
    }

    private void saveDefaultKey(PkiKeyPair key) {
        // The public key saved is in the Base64 DER form that getDefaultPublicKey reads back.
        EprivoPreferences.getInstance().saveDefaultKeyId(key.getKeyId());
        EprivoPreferences.getInstance().saveDefaultPublicKey(key.getPublicKey());
    }

    private KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Both callers run this outside the lock, so slow generation does not block the other
        // methods.
        generator.initialize(RSACryptHelper.RsaKeySize.FOUR);
        return generator.generateKeyPair();
    }

    /**
     * The key pair generated ahead when there is one, else a new one.
     */
    private KeyPair takeKeyPair() {
        KeyPair keyPair;
        synchronized (this) {
            // Taking and clearing the pair under the lock gives a pregenerated pair to one caller
            // only; a pair still being generated is not waited for.
            keyPair = mGeneratedKeyPair;
            mGeneratedKeyPair = null;
        }
        try {
            return keyPair != null ? keyPair : generateKeyPair();
        } catch (Exception e) {
            // Generation errors become unchecked, so key creation throws instead of returning
            // null.
            throw new RuntimeException(e);
        }
    }

    private DecryptedPkiKeyPair createKey(KeyPair keyPair, String eprivoId) {
        // A random UUID becomes the key id; the local map and the key lists both index keys by it.
        DecryptedPkiKeyPair key = new DecryptedPkiKeyPair(UUID.randomUUID().toString(), eprivoId);
        key.setPublicKey(StringUtils.toBase64FromByteArray(keyPair.getPublic().getEncoded()));
        // The public key is kept both as Base64 DER and as PEM; getEncoded gives X.509 for the
        // public key and PKCS#8 for the private key.
        key.setPublicKeyPEM(toPem("PUBLIC KEY", keyPair.getPublic().getEncoded()));
        key.setDecryptedPrivateKeyPEM(toPem("PRIVATE KEY", keyPair.getPrivate().getEncoded()));
        key.setUpdatedTimestamp(System.currentTimeMillis());
        return key;
    }

    /**
     * Adds the encrypted copies the key lacks for the passwords given; true when one was added.
     */
    private boolean addMissingCopies(PkiKeyPair key, byte[] privateKey, String password, String backupPassword) {
        boolean added = false;
        // Existing copies are never replaced, and an empty password adds nothing, so a call with
        // no passwords returns false and leaves the timestamp unchanged.
        if (key.getEncryptedPrivateKeyData() == null && !TextUtils.isEmpty(password)) {
            key.setEncryptedPrivateKeyData(encryptPrivateKey(privateKey, password));
            added = true;
        }
        if (key.getBackupEncryptedPrivateKeyData() == null && !TextUtils.isEmpty(backupPassword)) {
            key.setBackupEncryptedPrivateKeyData(encryptPrivateKey(privateKey, backupPassword));
            added = true;
        }
        if (added) {
            key.setUpdatedTimestamp(System.currentTimeMillis());
        }
        return added;
    }

    /**
     * The PKCS#8 private key, AES-GCM encrypted with a key derived from the password
     * (PBKDF2-HMAC-SHA256 over a random salt).
     */
    private PkiKeyPair.EncryptedPrivateKeyData encryptPrivateKey(byte[] privateKey, String password) {
        try {
            // A fresh salt per copy means the same key under the same password gives different
            // ciphertexts; salt and round count are stored with the copy so decryption can rebuild
            // the AES key.
            byte[] salt = AESCryptHelper.generateSalt();
            PkiKeyPair.EncryptedPrivateKeyData data = new PkiKeyPair.EncryptedPrivateKeyData();
            data.setSaltBase64(StringUtils.toBase64FromByteArray(salt));
            data.setRound(KEY_DERIVATION_ROUNDS);
            data.setCipherBase64Text(StringUtils.toBase64FromByteArray(new AESCryptHelper(deriveKey(password, salt, KEY_DERIVATION_ROUNDS)).getEncryptedMessage(privateKey)));
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private PrivateKey decryptPrivateKey(PkiKeyPair.EncryptedPrivateKeyData data, String password) {
        // No copy or an empty password gives null without any attempt to decrypt.
        if (data == null || TextUtils.isEmpty(password)) {
            return null;
        }
        try {
            byte[] key = deriveKey(password, StringUtils.fromBase64ToArray(data.getSaltBase64()), data.getRound());
            byte[] privateKey = new AESCryptHelper(key).getDecryptedMessage(StringUtils.fromBase64ToArray(data.getCipherBase64Text()));
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey));
        } catch (Exception e) {
            // Any failure, such as a wrong password or a damaged copy, is logged and gives null,
            // so callers can go on to try the next password.
            Timber.d("decryptPrivateKey: " + e);
            return null;
        }
    }

    private static byte[] deriveKey(String password, byte[] salt, int rounds) throws Exception {
        // The password's chars, the salt and the rounds give a key of AES_KEY_BIT_SIZE bits, and
        // the same inputs always give the same key.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, rounds, AESCryptHelper.AES_KEY_BIT_SIZE);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    private PrivateKey readPrivateKey(DecryptedPkiKeyPair key) {
        try {
            // A missing PEM gives null without parsing; a malformed one is printed and also gives
            // null.
            return !TextUtils.isEmpty(key.getDecryptedPrivateKeyPEM()) ? RSAUtils.readPrivateKey(key.getDecryptedPrivateKeyPEM()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private DecryptedPkiKeyPair toDecryptedPkiKeyPair(PkiKeyPair key, PrivateKey privateKey) {
        // The Gson round trip copies every PkiKeyPair field into a new DecryptedPkiKeyPair, so the
        // caller's object is not shared with the map.
        DecryptedPkiKeyPair decrypted = EprivoUtils.getGson().fromJson(EprivoUtils.getGson().toJson(key), DecryptedPkiKeyPair.class);
        decrypted.setDecryptedPrivateKeyPEM(toPem("PRIVATE KEY", privateKey.getEncoded()));
        if (!TextUtils.isEmpty(key.getPublicKey())) {
            // The PEM public key is built from the Base64 DER only when the key carries one.
            decrypted.setPublicKeyPEM(toPem("PUBLIC KEY", StringUtils.fromBase64ToArray(key.getPublicKey())));
        }
        return decrypted;
    }

    /**
     * The key as the service stores it, without the decrypted private key.
     */
    private PkiKeyPair toPkiKeyPair(DecryptedPkiKeyPair key) {
        // Gson writes only the fields declared for the PkiKeyPair type, and reading them back
        // yields a separate object of that type.
        return EprivoUtils.getGson().fromJson(EprivoUtils.getGson().toJson(key, PkiKeyPair.class), PkiKeyPair.class);
    }

    private static String toPem(String type, byte[] der) {
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the END marker
        // starts on its own line.
        return "-----BEGIN " + type + "-----\n" + Base64.encodeToString(der, Base64.DEFAULT) + "-----END " + type + "-----";
    }
}
