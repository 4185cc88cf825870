package com.ixdavan.eprivo.business.utils.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class AESCryptHelperTest {

    private static final byte[] TEXT = "Meet me at noon".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encryptedMessageIsReadBackWithTheSameKey() throws Exception {
        AESCryptHelper sender = new AESCryptHelper();
        byte[] sealed = sender.getEncryptedMessage(TEXT);

        assertEquals(12 + TEXT.length + 16, sealed.length);
        AESCryptHelper reader = new AESCryptHelper(sender.getKeyBytes(), null, null);
        assertArrayEquals(TEXT, reader.getDecryptedMessage(sealed));
    }

    @Test
    public void anotherKeyIsRefused() throws Exception {
        byte[] sealed = new AESCryptHelper().getEncryptedMessage(TEXT);

        AESCryptHelper stranger = new AESCryptHelper(AESCryptHelper.generateNewAesSecretKey().getEncoded(), null, null);
        assertThrows(Exception.class, () -> stranger.getDecryptedMessage(sealed));
    }

    @Test
    public void eachEncryptionUsesAFreshIV() throws Exception {
        AESCryptHelper sender = new AESCryptHelper();
        byte[] first = sender.getEncryptedMessage(TEXT);
        byte[] second = sender.getEncryptedMessage(TEXT);

        assertFalse(Arrays.equals(Arrays.copyOf(first, 12), Arrays.copyOf(second, 12)));
    }
}
