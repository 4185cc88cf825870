/*
 * Wraps a fresh AES-GCM key per message with RSA, so data can be encrypted for the holder of an
 * RSA public key. Encryption emits the RSA-encrypted AES key as a fixed 512-byte block followed by
 * AESCryptHelper's stream or byte-array output. Decryption splits off that block, recovers the AES
 * key with the private key and hands the rest to AESCryptHelper. The file and byte-array forms
 * share one layout: block, 12-byte IV, ciphertext and 16-byte tag, with no salt.
 */
package com.ixdavan.eprivo.business.utils.security;

import com.ixdavan.eprivo.utils.arrays.ArrayUtil;
import com.ixdavan.eprivo.utils.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

public class AesRsaHybridCryptHelper {

    public static final boolean LOG = false;
    /**
     * 512 bytes is the RSA ciphertext length for a 4096-bit modulus; decryption splits at this
     * offset, so a key of another size (2048 bits gives 256 bytes) would misalign the split.
     */
    public static final int RSA_ENC_BYTES_LENGTH = 512;

    /**
     * The stream form of getEncryptedMessage is used so that no salt is written and the stream
     * stays open after the key block is written.
     */
    public static void encrypt(PublicKey publicKey, File inFile, File encFile) throws Exception {
        AESCryptHelper aesHelper = new AESCryptHelper();
        RSACryptHelper rsaHelper = new RSACryptHelper(publicKey);

        byte[] rawKey = aesHelper.getKeyBytes();
        byte[] encKey = rsaHelper.encrypt(rawKey);

        try(FileOutputStream fos = new FileOutputStream(encFile)) {
            fos.write(encKey);
            aesHelper.getEncryptedMessage(inFile, fos);
        }
    }

    public static void decrypt(PrivateKey privateKey, File encFile, File decFile) throws Exception {
        if (privateKey == null){
            throw new Exception("Invalid input. Provided null or empty private key for decryption. Cannot perform operation.");
        }
        else{
            // File.length() returns 0 for a missing file, which the check below rejects; a file of
            // exactly 512 bytes holds no message and is rejected too.
            long totalLength =  encFile.length();
            int messageLength = (int)(totalLength - (long)RSA_ENC_BYTES_LENGTH);
            if (totalLength < RSA_ENC_BYTES_LENGTH ||  messageLength == 0){
                throw new Exception("Invalid input. Given data is not of the correct length.");
            }
            else{
                try(FileInputStream fis = new FileInputStream(encFile)) {
                    byte[] encAesKeyHex = new byte[RSA_ENC_BYTES_LENGTH];


                    // Reads the wrapped key; the same stream, now positioned at the IV, is passed
                    // on so AESCryptHelper reads the rest.
                    fis.read(encAesKeyHex);

                    RSACryptHelper rsaHelper = new RSACryptHelper(privateKey);

                    byte[] finalSymKey = rsaHelper.decrypt(encAesKeyHex);

                    // The IV and salt this constructor generates go unused, because the IV is read
                    // from the stream.
                    AESCryptHelper aesHelper = new AESCryptHelper(finalSymKey);
                    aesHelper.getDecryptedMessage(fis, decFile);
                }
            }
        }
    }

    /**
     * The result is wrapped key (512) + IV (12) + ciphertext + tag (16), so 100 bytes of data give
     * 640 bytes.
     */
    public static byte[] encrypt(byte[] data, String publicKeyBase64, boolean diagnose) throws Exception{
        AESCryptHelper aesHelper = new AESCryptHelper();

        // LOG
        if(diagnose)
            System.out.println("\n\nAES-encrypt: Using " + aesHelper.getKeyBytes().length +  "-byte key and " + aesHelper.getIvBytes().length +  "-byte IV: " + StringUtils.toBase64FromByteArray(aesHelper.getIvBytes()));

        RSACryptHelper rsaHelper = new RSACryptHelper(publicKeyBase64);

        byte[] rawKey = aesHelper.getKeyBytes();
        byte[] encKey = rsaHelper.encrypt(rawKey);

        byte[] encDoc = aesHelper.getEncryptedMessage(data); // this includes iv + cipher text
        byte[] outData = ArrayUtil.concat(encKey, encDoc);

        return outData;
    }

    public static String encryptToBase64(byte[] data, String publicKeyBase64, boolean diagnose) throws Exception{
        return StringUtils.toBase64FromByteArray(encrypt(data, publicKeyBase64, diagnose));
    }

    /**
     * base64PublicKey may be null or empty because only the private key is needed to recover the
     * AES key; the message part must hold more than zero bytes after the 512-byte block.
     */
    public static byte[] decrypt(byte[] data, String base64PublicKey, String base64PrivateKey) throws Exception{

        if (base64PrivateKey == null || base64PrivateKey.isEmpty()){
            throw new Exception("Invalid input. Provided null or empty private key for decryption. Cannot perform operation.");
        }
        else{
            if (data == null || data.length < RSA_ENC_BYTES_LENGTH ||  data.length - RSA_ENC_BYTES_LENGTH == 0){
                throw new Exception("Invalid input. Given data is not of the correct length.");
            }
            else{
                int messageLength = data.length - RSA_ENC_BYTES_LENGTH;
                byte[] encAesKeyHex = new byte[RSA_ENC_BYTES_LENGTH];
                byte[] encMessage = new byte[messageLength];

                System.arraycopy(data, 0, encAesKeyHex, 0, RSA_ENC_BYTES_LENGTH);
                System.arraycopy(data, RSA_ENC_BYTES_LENGTH, encMessage, 0, messageLength);

                RSACryptHelper rsaHelper = new RSACryptHelper(base64PublicKey, base64PrivateKey);

                // decrypt the AES key
                byte[] finalSymKey = rsaHelper.decrypt(encAesKeyHex);

                // prepare AES sym decryption key
                AESCryptHelper aesHelper = new AESCryptHelper(finalSymKey);

                // perform decryption
                return aesHelper.getDecryptedMessage(encMessage);
            }
        }
    }
}
