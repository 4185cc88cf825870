/*
 * Encrypts and decrypts byte arrays and files with AES-GCM, keeping the key, the current IV and an
 * optional salt as instance state that the operations read. Each getEncryptedMessage overload
 * draws a fresh 12-byte IV into ivBytes before its private encrypt counterpart runs. Each output
 * starts with that plain IV so the matching getDecryptedMessage overload can read it back. The
 * byte-array form is IV + ciphertext + 16-byte tag, the File-to-File form puts the salt in front
 * when one is set, and the stream form writes no salt.
 */
package com.ixdavan.eprivo.business.utils.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptHelper {

    /**
     * Read by generateNewAesSecretKey on every call; being public and non-final, a changed value
     * alters the size of every key made afterwards, with 256 bits giving a 32-byte key.
     */
    public static int AES_KEY_BIT_SIZE = 256;
    /**
     * Number of salt bytes that decrypt(File, File) skips; encrypt(File, File) writes saltBytes at
     * whatever length it has, so a salt of another length given to the three-argument constructor
     * would shift where the IV is read.
     */
    private static int AES_SALT_LENGTH_IN_BYTES = 32; // 32 bytes
    /**
     * The IV length fed to GCMParameterSpec; getDecryptedMessage(byte[]) and both file decrypts
     * split exactly this many bytes off the front.
     */
    private static int IV_LENGTH_IN_BYTES = 12; // 96 bits

    /**
     * Size of the GCM tag appended to every ciphertext, so the cipher output is 16 bytes longer
     * than the plaintext.
     */
    private static int TAG_LENGTH_IN_BITS = 128; // 16 bytes

    /**
     * Returns a random AES key whose encoded form is AES_KEY_BIT_SIZE / 8 bytes, which is 32 with
     * the default.
     */
    public static SecretKey generateNewAesSecretKey() throws NoSuchAlgorithmException {
        KeyGenerator keygen = KeyGenerator.getInstance("AES");
        keygen.init(AES_KEY_BIT_SIZE);
        return keygen.generateKey();
    }

    /**
     * Fills a new 12-byte array from a new SecureRandom on each call; callers store it in ivBytes
     * before encrypting.
     */
    private static byte[] generateIV() throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] iv = new byte[IV_LENGTH_IN_BYTES];
        random.nextBytes(iv);

        return iv;
    }

    /**
     * Same scheme as generateIV but 32 bytes; the salt is only written as a file header and is
     * never mixed into the key by these methods.
     */
    public static byte[] generateSalt() throws NoSuchAlgorithmException {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        byte[] salt = new byte[AES_SALT_LENGTH_IN_BYTES];
        random.nextBytes(salt);
        return salt;
    }

    /**
     * Prints the length and Base64 text of a freshly generated key to standard output and returns
     * true whenever no exception is thrown.
     */
    public static boolean testGenerateNewAesSecretKey() throws NoSuchAlgorithmException {
        SecretKey key = generateNewAesSecretKey();
        byte[] encoded = key.getEncoded();
        System.out.println("Generated key " + encoded.length +  " bytes : " + Base64.getEncoder().encodeToString(encoded));
        return true;
    }

    /**
     * Unlike testGenerateNewAesSecretKey, prints only the byte count and hands the Base64 text to
     * the caller.
     */
    public static String generateNewAesSecretKeyBase64() throws NoSuchAlgorithmException {
        SecretKey key = generateNewAesSecretKey();
        byte[] encoded = key.getEncoded();
        System.out.println("Generated key " + encoded.length +  " bytes");

        return Base64.getEncoder().encodeToString(encoded);
    }

    /**
     * Prints a fresh IV's length and Base64 text and, like the key test, returns true unless
     * generation throws.
     */
    public static boolean testGenerateIV() throws NoSuchAlgorithmException {
        byte[] iv = generateIV();
        System.out.println("Generated IV " + iv.length +  " bytes : " + Base64.getEncoder().encodeToString(iv));
        return true;
    }

    // Notice, do NOT reuse the same IV twice
    private byte[] keyBytes;
    /**
     * Overwritten by every getEncryptedMessage call and by getDecryptedMessage(byte[]), so after
     * such a call it holds the IV that call used.
     */
    private byte[] ivBytes;
    /**
     * Null only when the three-argument constructor receives null; then File-to-File encryption
     * writes no salt and decrypt(File, File) reads none.
     */
    private byte[] saltBytes;

    /**
     * Builds an instance with a new random key, IV and salt; the key must be read out with
     * getKeyBytes for anyone to decrypt later.
     */
    public AESCryptHelper() throws NoSuchAlgorithmException {
        this.keyBytes = generateNewAesSecretKey().getEncoded();
        this.ivBytes = generateIV();
        this.saltBytes = generateSalt();
    }

    /**
     * Stores the caller's key array itself, not a copy, together with a fresh IV and salt.
     */
    public AESCryptHelper(byte[] keyBytes) throws NoSuchAlgorithmException {
        this.keyBytes = keyBytes;
        this.ivBytes = generateIV();
        this.saltBytes = generateSalt();
    }

    /**
     * A null argument leaves its field null, and the key check in each public method then throws.
     * The IV is cut or zero-padded to 12 bytes: a 16-byte array keeps its first 12, and an 8-byte
     * one gains four zero bytes.
     */
    public AESCryptHelper(byte[] keyBytes, byte[] ivBytes, byte[] saltBytes){
        if(keyBytes != null)
            this.keyBytes = keyBytes;
        if(ivBytes != null)
            this.ivBytes = Arrays.copyOf(ivBytes, IV_LENGTH_IN_BYTES);
        if(saltBytes != null)
            this.saltBytes = saltBytes;
    }

    /**
     * Returns the IV followed by ciphertext and tag; a 5-byte plaintext gives 21 cipher bytes (5 +
     * 16) behind the 12-byte IV, 33 bytes in all. The IV is refreshed first because encrypt reads
     * it from ivBytes.
     */
    public byte[] getEncryptedMessage(byte[] plainText) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");
        this.ivBytes = generateIV();

        // Check params
        if(plainText == null)
            throw new Exception("Illegal argument");

        byte[] cipherText = encrypt(plainText);
        byte[] cipherEncoded = new byte[ivBytes.length + cipherText.length];
        System.arraycopy(ivBytes, 0, cipherEncoded, 0, ivBytes.length);
        System.arraycopy(cipherText, 0, cipherEncoded, ivBytes.length, cipherText.length);

        return cipherEncoded;
    }

    /**
     * After a fresh IV, encrypt(File, File) writes salt (if set), IV and ciphertext, creating or
     * overwriting outFile.
     */
    public void getEncryptedMessage(File inFile, File outFile) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");
        this.ivBytes = generateIV();

        // Run encryption
        encrypt(inFile, outFile);
    }

    /**
     * Writes IV and ciphertext to the caller's stream without a salt and leaves the stream open,
     * so the caller may write a header before it and must close it.
     */
    public void getEncryptedMessage(File inFile, FileOutputStream outstream) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");
        this.ivBytes = generateIV();

        // Run encryption
        encrypt(inFile, outstream);
    }


    /**
     * Expects the layout from getEncryptedMessage(File, File) made by an instance that matches
     * this one in having or lacking a salt; ivBytes is left unchanged.
     */
    public void getDecryptedMessage(File inFile, File outFile) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");

        // Run decryption
        decrypt(inFile, outFile);
    }

    /**
     * Reads the IV from the stream's current position, so a caller may already have consumed a
     * header; the input stream is not closed here.
     */
    public void getDecryptedMessage(FileInputStream inStream, File outFile) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");

        // Run decryption
        decrypt(inStream, outFile);
    }

    /**
     * Accepts only 13 or more bytes, the 12-byte IV plus at least one more; the remainder must
     * still hold the 16-byte tag for doFinal to succeed.
     */
    public byte[] getDecryptedMessage(byte[] encrypted) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");

        // Check params
        if(encrypted == null || encrypted.length < IV_LENGTH_IN_BYTES || (encrypted.length - IV_LENGTH_IN_BYTES) == 0)
            throw new Exception("Illegal argument");

        // The IV is kept in the field because decrypt(byte[]) reads it from there, not from a
        // parameter.
        this.ivBytes = new byte[IV_LENGTH_IN_BYTES];

        // extract the prepended iv bytes
        byte[] encd = new byte[encrypted.length - IV_LENGTH_IN_BYTES];
        System.arraycopy(encrypted, 0, this.ivBytes, 0, IV_LENGTH_IN_BYTES);
        System.arraycopy(encrypted, IV_LENGTH_IN_BYTES, encd, 0, encrypted.length - IV_LENGTH_IN_BYTES);

        // Run decryption
        byte[] decrypted = decrypt(encd);

        // Return value
        return decrypted;
    }


    /**
     * Encrypts the whole array in one doFinal into a buffer sized by getOutputSize, plaintext
     * length plus 16 tag bytes; the IV is not included, so callers prepend it.
     */
    private byte[] encrypt(byte[] plainText) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");
        if(this.ivBytes == null)
            throw new Exception("IV not set!");

        // Prep key and IV
        SecretKeySpec keySpec = new SecretKeySpec(this.keyBytes, "AES");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_IN_BITS, this.ivBytes);

        // Prep encryption
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmParameterSpec);

        // Output buffer
        byte[] cipherText = new byte[cipher.getOutputSize(plainText.length)];

        // Encrypt message
        cipher.doFinal(plainText, 0, plainText.length, cipherText);

        return cipherText;
    }

    /**
     * Produces [salt if set][12-byte IV][ciphertext][16-byte tag], streaming 8 KB at a time so the
     * input is never loaded whole.
     */
    private void encrypt(File inFile, File outFile) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");
        if(this.ivBytes == null)
            throw new Exception("IV not set!");

        // Prep key and IV
        SecretKeySpec keySpec = new SecretKeySpec(this.keyBytes, "AES");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_IN_BITS, this.ivBytes);

        // Prep encryption
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmParameterSpec);

        // Output buffer
        int cnt;
        byte[] buff = new byte[8192];

        // Encrypt message
        try(FileInputStream fis = new FileInputStream(inFile); FileOutputStream fos = new FileOutputStream(outFile); ){
            // add the salt and iv bytes
            if(saltBytes != null)
                fos.write(saltBytes);
            fos.write(ivBytes);

            // OK, iv bytes are now added to cipher text
            while ((cnt = fis.read(buff)) > 0) {
                // The loop ends when read returns -1 at end of file; each chunk's cipher output is
                // written as it arrives.
                byte[] output = cipher.update(buff, 0, cnt);
                fos.write(output);
            }
            // doFinal emits any remaining ciphertext and the 16-byte tag that decryption checks.
            fos.write(cipher.doFinal());
            fos.flush();
        }
    }

    /**
     * Same as encrypt(File, File) minus the salt, writing into a stream the caller owns; only the
     * input file is closed here.
     */
    private void encrypt(File inFile, FileOutputStream fos) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");
        if(this.ivBytes == null)
            throw new Exception("IV not set!");

        // Prep key and IV
        SecretKeySpec keySpec = new SecretKeySpec(this.keyBytes, "AES");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_IN_BITS, this.ivBytes);

        // Prep encryption
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmParameterSpec);

        // Output buffer
        int cnt;
        byte[] buff = new byte[8192];

        // Encrypt message
        try(FileInputStream fis = new FileInputStream(inFile); ){
            // add the iv bytes
            fos.write(ivBytes);

            // OK, iv bytes are now added to cipher text
            while ((cnt = fis.read(buff)) > 0) {
                byte[] output = cipher.update(buff, 0, cnt);
                fos.write(output);
            }
            fos.write(cipher.doFinal());
            fos.flush();
        }
    }

    /**
     * Reads a 32-byte salt block when this instance has a salt set, then the 12-byte IV. It pairs only with
     * the layout of encrypt(File, File).
     */
    private void decrypt(File inFile, File outFile) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");

        // Prep key
        SecretKeySpec keySpec = new SecretKeySpec(this.keyBytes, "AES");

        // Output buffer
        byte[] buff = new byte[8192];
        int cnt;

        // Decrypt message
        try(FileInputStream fis = new FileInputStream(inFile); FileOutputStream fos = new FileOutputStream(outFile); ){
            // read the salt bytes, we do not need this
            byte[] salt = new byte[AES_SALT_LENGTH_IN_BYTES];
            // The salt is read only to move past it, and whether it is present depends on this
            // instance's saltBytes, not on the file.
            if(saltBytes != null)
                fis.read(salt);

            // OK, the iv bytes are prepended. Read and set it.
            byte[] iv = new byte[IV_LENGTH_IN_BYTES];
            // The key comes from the field but the IV from the file, so ivBytes plays no part in
            // file decryption.
            fis.read(iv);

            // Prep IV
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_IN_BITS, iv);

            // Prep decryption
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmParameterSpec);

            // Now decryption can begin
            while ((cnt = fis.read(buff)) > 0) {
                byte[] output = cipher.update(buff, 0, cnt);
                fos.write(output);
            }
            // doFinal checks the tag against everything read, so a wrong key, a misplaced IV
            // offset or an altered byte makes it throw.
            fos.write(cipher.doFinal());
            fos.flush();
        }
    }

    /**
     * Pairs with encrypt(File, FileOutputStream): the IV sits at the stream's current position
     * with no salt before it, and the caller's input stream is left open.
     */
    private void decrypt(FileInputStream fis, File outFile) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");

        // Prep key
        SecretKeySpec keySpec = new SecretKeySpec(this.keyBytes, "AES");

        // Output buffer
        byte[] buff = new byte[8192];
        int cnt;

        // Decrypt message
        try(FileOutputStream fos = new FileOutputStream(outFile); ){
            // OK, the iv bytes are prepended. Read and set it.
            byte[] iv = new byte[IV_LENGTH_IN_BYTES];
            fis.read(iv);

            // Prep IV
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_IN_BITS, iv);

            // Prep decryption
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmParameterSpec);

            // Now decryption can begin
            while ((cnt = fis.read(buff)) > 0) {
                byte[] output = cipher.update(buff, 0, cnt);
                fos.write(output);
            }
            fos.write(cipher.doFinal());
            fos.flush();
        }
    }

    /**
     * Uses ivBytes as set by getDecryptedMessage(byte[]); the input is ciphertext plus tag, and
     * doFinal throws if the tag does not verify.
     */
    private byte[] decrypt(byte[] cipherEncoded) throws Exception {
        if(this.keyBytes == null)
            throw new Exception("Key not set!");
        if(this.ivBytes == null)
            throw new Exception("IV not set!");

        // Prep key
        SecretKeySpec keySpec = new SecretKeySpec(this.keyBytes, "AES");

        // Prep decryption
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(TAG_LENGTH_IN_BITS, this.ivBytes));

        return cipher.doFinal(cipherEncoded);
    }


    private void processFiles(File inFile, File outFile, int mode) throws Exception {

    }

    /**
     * Returns the field itself, so changes to the returned array affect this instance.
     */
    public byte[] getIvBytes() {
        return ivBytes;
    }

    public void setIvBytes(byte[] ivBytes) {
        this.ivBytes = ivBytes;
    }

    /**
     * Returns the live key array; AesRsaHybridCryptHelper reads it to wrap the key with RSA.
     */
    public byte[] getKeyBytes() {
        return keyBytes;
    }

    /**
     * Replaces the key used by every later call; its length is checked only when a cipher is
     * initialised, and AES accepts 16, 24 or 32 bytes.
     */
    public void setKeyBytes(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }
}
