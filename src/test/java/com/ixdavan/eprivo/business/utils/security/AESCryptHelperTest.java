package com.ixdavan.eprivo.business.utils.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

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
}
