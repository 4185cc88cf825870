/*
 * Tests of EprivoKeyStore's key backup. A generated key is exported through syncKeysFromServer and
 * round-tripped through Gson, as the server would keep it. It is then imported back into an
 * emptied store by passing the key ID, the server list and a backup password. A wrong backup
 * password imports nothing; the right one restores the same PEM and makes the key the default. A
 * second test checks that the main-password copy and the backup copy open only with their own
 * password.
 */
package com.ixdavan.eprivo.business.network.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.business.network.auth.account.DecryptedPkiKeyPair;
import com.ixdavan.eprivo.business.network.auth.account.PkiKeyPair;
import com.ixdavan.eprivo.business.utils.EprivoUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EprivoKeyStoreTest {

    private static final String BACKUP_PASSWORD = "Backup#Pass1";

    @Test
    public void keyExportedWithTheBackupPasswordIsImportedOnAnotherDevice() {
        EprivoKeyStore keyStore = new EprivoKeyStore();
        keyStore.generateNewKey();
        DecryptedPkiKeyPair key = keyStore.getDecryptedPrivateKeys().get(0);

        // the keys the service lacks go out encrypted with the backup password only
        List<PkiKeyPair> exported = keyStore.syncKeysFromServer(null, new ArrayList<>(), null, BACKUP_PASSWORD, null);
        String json = EprivoUtils.getGson().toJson(exported);
        assertEquals(1, exported.size());
        // The serialized export has no PEM private-key header, so no key leaves in plain form.
        assertFalse(json.contains("PRIVATE KEY"));
        List<PkiKeyPair> serverKeys = EprivoUtils.getGson().fromJson(json, new TypeToken<List<PkiKeyPair>>() {
        }.getType());
        // A wrong backup password makes decryption return null rather than throw.
        assertNull(keyStore.decryptKeyWithBackupKey(serverKeys.get(0), "Wrong#Pass1"));

        keyStore.deleteAllKeys();
        // After deleteAllKeys, an import with the wrong password adds nothing, so hasKey stays
        // false.
        keyStore.syncKeysFromServer(key.getKeyId(), serverKeys, null, "Wrong#Pass1", null);
        assertFalse(keyStore.hasKey(key.getKeyId()));

        keyStore.syncKeysFromServer(key.getKeyId(), serverKeys, null, BACKUP_PASSWORD, null);
        assertTrue(keyStore.hasKey(key.getKeyId()));
        assertEquals(key.getDecryptedPrivateKeyPEM(), keyStore.getDecryptedPrivateKey(key.getKeyId()).getDecryptedPrivateKeyPEM());
        assertEquals(key.getKeyId(), keyStore.getDefaultPublicKeyId());
        assertNotNull(keyStore.getDefaultPublicKey());
    }

    @Test
    public void backupCopyIsNotTheMainPasswordCopy() {
        EprivoKeyStore keyStore = new EprivoKeyStore();
        keyStore.generateNewKey();
        // With both passwords passed, the one exported key opens with each password only through
        // its own decrypt method.
        PkiKeyPair key = keyStore.syncKeysFromServer(null, new ArrayList<>(), "Main#Pass1", BACKUP_PASSWORD, null).get(0);

        assertNotNull(keyStore.decryptKey(key, "Main#Pass1"));
        assertNull(keyStore.decryptKey(key, BACKUP_PASSWORD));
        assertNotNull(keyStore.decryptKeyWithBackupKey(key, BACKUP_PASSWORD));
    }
}
