/*
 * Holds two checks over the key store. Every decrypted key pair is rebuilt from its exported forms
 * and must round-trip DATA. The default public key must encrypt something that its own private PEM
 * decrypts. A failure surfaces as an exception from an assertion or from a key reader.
 */
package com.ixdavan.eprivo.business.test.junit;

import android.content.Context;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.business.network.auth.EprivoKeyStore;
import com.ixdavan.eprivo.business.network.auth.account.DecryptedPkiKeyPair;
import com.ixdavan.eprivo.business.network.error.EprivoException;
import com.ixdavan.eprivo.business.test.EprivoUnitTest;
import com.ixdavan.eprivo.business.utils.security.RSACryptHelper;
import com.ixdavan.eprivo.business.utils.security.RSAUtils;
import com.ixdavan.eprivo.utils.string.StringUtils;

import java.security.KeyFactory;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Reads back the RSA keys the key store exported (public key base64, private key PEM) and checks
 * that each pair still encrypts and decrypts.
 */
public class RsaImportExportTest extends EprivoUnitTest {

    /**
     * Both tests use this plaintext; getBytes uses the platform default charset, which is the same
     * for the encryption and the comparison.
     */
    private static final byte[] DATA = "A 32 byte AES key would go here.".getBytes();

    @Inject
    EprivoKeyStore mEprivoKeyStore;

    @Inject
    Context mContext;

    public RsaImportExportTest() {
        EprivoApplication.component().inject(this);
    }

    @Test(name = "Local key pairs import")
    public void importLocalKeys() throws Exception {
        for (DecryptedPkiKeyPair key : mEprivoKeyStore.getDecryptedPrivateKeys()) {
            // The public key is read as base64 X.509 through a fresh RSA KeyFactory, and the
            // private key is read from its decrypted PEM as PKCS#8. A bad export makes the round
            // trip fail or throw.
            RSACryptHelper encryptHelper = new RSACryptHelper(RSAUtils.readPublicKey(key.getPublicKey(), KeyFactory.getInstance("RSA")));
            RSACryptHelper decryptHelper = new RSACryptHelper(RSAUtils.readPrivateKey(key.getDecryptedPrivateKeyPEM()));
            // Bytes are compared exactly; an empty key list lets the test pass without any check.
            assertTrue(Arrays.equals(DATA, decryptHelper.decrypt(encryptHelper.encrypt(DATA))));
        }
    }

    @Test(name = "Default key encrypts for its private key")
    public void defaultKey() throws Exception {
        // A missing default key fails the test with an EprivoException instead of passing
        // silently.
        DecryptedPkiKeyPair defaultKey = mEprivoKeyStore.getDecryptedPrivateKey(mEprivoKeyStore.getDefaultPublicKeyId());
        if (defaultKey == null) {
            throw new EprivoException(0, "No default key on this device");
        }
        // This uses the store's PublicKey object directly, not a re-imported one, so the stored
        // default key is checked against the exported private PEM.
        byte[] encrypted = new RSACryptHelper(mEprivoKeyStore.getDefaultPublicKey()).encrypt(DATA);
        RSACryptHelper decryptHelper = new RSACryptHelper(RSAUtils.readPrivateKey(defaultKey.getDecryptedPrivateKeyPEM()));
        assertEquals(StringUtils.toBase64FromByteArray(DATA), StringUtils.toBase64FromByteArray(decryptHelper.decrypt(encrypted)));
    }
}
