package com.ixdavan.eprivo.business.utils.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.ixdavan.eprivo.utils.string.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/**
 * A virtual-address message sealed for the account's public key (base64) opens with its private
 * key, given as PEM the way the key store hands it out, and not with another account's key.
 */
@RunWith(RobolectricTestRunner.class)
public class AesRsaHybridCryptHelperTest {

    @Test
    public void messageSealedForThePublicKeyOpensWithThePrivateKeyPemOnly() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(RSACryptHelper.RsaKeySize.FOUR);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = StringUtils.toBase64FromByteArray(pair.getPublic().getEncoded());
        byte[] message = "Subject: hello\r\n\r\nsee you".getBytes(StandardCharsets.UTF_8);

        byte[] sealed = AesRsaHybridCryptHelper.encrypt(message, publicKey, false);

        assertArrayEquals(message, AesRsaHybridCryptHelper.decrypt(sealed, "", pem(pair)));
        try {
            AesRsaHybridCryptHelper.decrypt(sealed, "", pem(generator.generateKeyPair()));
            fail("another account's private key opened the message");
        } catch (Exception expected) {
            // the sealed AES key does not open with another RSA key
        }
    }

    private static String pem(KeyPair pair) {
        return "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(pair.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
    }
}
