/*
 * Encrypts and decrypts short byte arrays with RSA under OAEP padding, using SHA-512 for both the
 * digest and MGF1. One instance can hold a public key for encryption and a private key for
 * decryption. Each constructor sets the RSA key factory first, because setPublicKey(String) needs
 * it to parse the key, and then loads the keys it is given. Each encrypt or decrypt call builds a
 * new Cipher and initialises it with the same OAEP parameters, and the Base64 variants only
 * convert around these two calls.
 */
package com.ixdavan.eprivo.business.utils.security;

import android.text.TextUtils;

import com.ixdavan.eprivo.utils.string.StringUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSACryptHelper {

    /**
     * The bare transformation would leave the OAEP digests to the provider, so getOaepParamSpec is
     * passed at every init to fix them to SHA-512.
     */
    private static String RSA_ECB_OAEP = "RSA/ECB/OAEPPadding"; // used with OAEP SHA-512 parameters

    private PrivateKey privateKey;
    private PublicKey publicKey;

    /**
     * Set by setKeyFactory in every constructor; only setPublicKey(String) uses it.
     */
    private KeyFactory keyFactory;

    /**
     * Sizes in bits; with SHA-512 OAEP a 4096-bit key takes at most 512 - 2*64 - 2 = 382 bytes per
     * encrypt call and a 2048-bit key 126, and the ciphertext is the modulus length, 512 or 256
     * bytes.
     */
    public static class RsaKeySize {
        public static final int TWO_048 = 2048;
        public static final int FOUR = 4096;
    }

    /**
     * A null or empty string leaves publicKey null, so encrypt needs setPublicKey first.
     */
    public RSACryptHelper(String publicKeyBase64) throws GeneralSecurityException, IOException {
        setKeyFactory();

        if(!TextUtils.isEmpty(publicKeyBase64)) {
            setPublicKey(publicKeyBase64);
        }
    }

    /**
     * Holds only a public key, so decrypt needs setPrivateKey before use.
     */
    public RSACryptHelper(PublicKey publicKey) throws GeneralSecurityException, IOException {
        setKeyFactory();
        setPublicKey(publicKey);
    }

    /**
     * Holds only a private key, so encrypt needs setPublicKey before use.
     */
    public RSACryptHelper(PrivateKey privateKey) throws GeneralSecurityException, IOException {
        setKeyFactory();
        setPrivateKey(privateKey);
    }

    /**
     * The private key string is always parsed, while an empty public key string is skipped, which
     * suits callers that only decrypt.
     */
    public RSACryptHelper(String publicKeyBase64, String privateKeyBase64) throws GeneralSecurityException, IOException {
        setKeyFactory();
        setPrivateKey(privateKeyBase64);

        if(!TextUtils.isEmpty(publicKeyBase64)) {
            setPublicKey(publicKeyBase64);
        }
    }


    private Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(RSA_ECB_OAEP);
    }

    /**
     * Builds a new spec per call with a SHA-512 digest, MGF1 over SHA-512 and the default empty
     * label; decrypt must match encrypt on all three or doFinal throws BadPaddingException.
     */
    private OAEPParameterSpec getOaepParamSpec(){
        return new OAEPParameterSpec(
                    "SHA-512",
                    "MGF1",
                    new MGF1ParameterSpec("SHA-512"),
                    PSource.PSpecified.DEFAULT
            );
    }

    /**
     * One doFinal per call, so data must fit in a single RSA block; AesRsaHybridCryptHelper passes
     * a 32-byte AES key, well under the limit.
     */
    public byte[] encrypt(byte[] data) throws
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {

        // Get cipher
        Cipher cipher = getCipher();

        // init for encryption
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, getOaepParamSpec());

        return cipher.doFinal(data);
    }

    public String encryptToBase64(byte[] data) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {
        return StringUtils.toBase64FromByteArray(encrypt(data));
    }

    /**
     * Converts the input with StringUtils, encrypts it, then converts the result back to a string.
     */
    public String encryptFromBase64ToBase64(String base64InputString) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {
        return StringUtils.toBase64FromByteArray(encrypt(StringUtils.fromBase64ToArray(base64InputString)));
    }

    /**
     * Input must be exactly one RSA block, 512 bytes for a 4096-bit key; a failed OAEP check or a
     * wrong key surfaces as BadPaddingException.
     */
    public byte[] decrypt(byte[] data) throws
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {

        // Get cipher
        Cipher cipher = getCipher();

        // init for decryption
        cipher.init(Cipher.DECRYPT_MODE, privateKey, getOaepParamSpec());

        return cipher.doFinal(data);
    }



    /**
     * Converts the input string with StringUtils and returns the raw decrypted bytes.
     */
    public byte[] decryptFromBase64(String base64InputString) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {
        return decrypt(StringUtils.fromBase64ToArray(base64InputString));
    }
    public String decryptToBase64FromBase64(String base64InputString) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidAlgorithmParameterException {
        return StringUtils.toBase64FromByteArray(decrypt(StringUtils.fromBase64ToArray(base64InputString)));
    }

    /**
     * Must run before setPublicKey(String), which passes this factory on.
     */
    protected void setKeyFactory() throws NoSuchAlgorithmException {
        keyFactory = KeyFactory.getInstance("RSA");
    }

    protected void setPublicKey(String base64String) throws GeneralSecurityException, IOException {
        publicKey = RSAUtils.readPublicKey(base64String, keyFactory);
    }

    /**
     * Parses through RSAUtils without the key factory, unlike setPublicKey(String).
     */
    public void setPrivateKey(String base64String) throws GeneralSecurityException, IOException {
        privateKey = RSAUtils.readPrivateKey(base64String);
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }
}
