/*
 * Static text helpers shared across the app: base64 through android.util.Base64, SHA-256 digests
 * as hex or base64, random alphanumeric strings, whitespace and invisible-character cleanup,
 * capitalisation, and character-class checks. Text is always converted with UTF-8, and the base64
 * produced has no line breaks. The only shared state is the single SecureRandom.
 */
package com.ixdavan.eprivo.utils.string;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers: base64 (single line, UTF-8), hashes, cleanup and checks.
 */
public final class StringUtils {

    private static final String A_Z_A_Z_0_9 = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Matches padded base64: whole groups of four characters, optionally ending in a group padded
     * with one or two '='. "ABCD" and "AB==" match, while "ABC" does not because its length is not
     * a multiple of four.
     */
    private static final Pattern BASE64 = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)?$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Base64 of the UTF-8 bytes, on one line; null gives null.
     */
    public static String toBase64(String value) {
        return value == null ? null : toBase64FromByteArray(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String toBase64FromByteArray(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The UTF-8 text of the base64 value; null when the value is empty or not base64.
     */
    public static String fromBase64(String value) {
        byte[] data = fromBase64ToArray(value);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The bytes of the base64 value; null when the value is empty or not base64.
     */
    public static byte[] fromBase64ToArray(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Malformed input makes decode throw IllegalArgumentException, which is caught here so
            // callers get null.
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isBase64(String value) {
        return !TextUtils.isEmpty(value) && BASE64.matcher(value.trim()).matches();
    }

    /**
     * For logs: the decoded text of a base64 value, otherwise the value itself.
     */
    public static String base64ToDevString(String value) {
        // A value that passes the pattern but fails to decode falls back to the raw value, so
        // non-null input never gives null.
        String decoded = isBase64(value) ? fromBase64(value) : null;
        return decoded != null ? decoded : value;
    }

    public static String decodeUTF8(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes.
     */
    public static String sha256(String value) throws NoSuchAlgorithmException {
        byte[] hash = sha256Bytes(value);
        StringBuilder builder = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // %02x keeps leading zeros, so each byte gives exactly two characters and the digest
            // is always 64 characters long; a byte of 10 prints as "0a".
            builder.append(String.format(Locale.US, "%02x", b));
        }
        return builder.toString();
    }

    public static String base64Ofsha256(String value) throws NoSuchAlgorithmException {
        return toBase64FromByteArray(sha256Bytes(value));
    }

    private static byte[] sha256Bytes(String value) throws NoSuchAlgorithmException {
        // A null value throws NullPointerException from getBytes. SHA-256 is a required
        // MessageDigest algorithm, so the checked exception is not expected in practice.
        return MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String generateRandom_a_z_A_Z_0_9_String(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 symbols. A length of 0 gives "", and a
            // negative length throws from the StringBuilder constructor.
            builder.append(A_Z_A_Z_0_9.charAt(RANDOM.nextInt(A_Z_A_Z_0_9.length())));
        }
        return builder.toString();
    }

    /**
     * Line breaks and tabs become spaces, runs of spaces one space, and the ends are trimmed; null
     * gives "".
     */
    public static String cleanup(String value) {
        if (value == null) {
            return "";
        }
        // Order matters here: breaks become spaces first so that the second pass can merge them
        // with nearby spaces. For example, "a\n\n  b " becomes "a   b ", then "a b ", and finally
        // "a b".
        return value.replaceAll("[\\r\\n\\t]+", " ").replaceAll(" {2,}", " ").trim();
    }

    /**
     * Removes every whitespace character.
     */
    public static String cleanupWhitespaces(String value) {
        return value == null ? null : value.replaceAll("\\s+", "");
    }

    /**
     * Removes invisible format characters (byte order marks, zero-width marks) and replacement
     * characters.
     */
    public static String removeUTFCharacters(String value) {
        return value == null ? null : value.replaceAll("[\\p{Cf}\\uFFFD]", "");
    }

    /**
     * The first letter, upper-cased; "" for an empty value.
     */
    public static String extractInitial(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Whitespace-only input also gives "". Otherwise the first non-blank character is
        // upper-cased in the default locale, so " xyz" gives "X".
        return value.trim().isEmpty() ? "" : value.trim().substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * Upper-cases the first letter of each word, e.g. "some mail-host" gives "Some Mail-Host".
     */
    public static String toCamelCase(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.length());
        boolean wordStart = true;
        for (char c : value.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            // Any character that is not a letter or digit, such as a space or a hyphen, marks the
            // next character as a word start. Later letters are left unchanged, so "mY" becomes
            // "MY".
            wordStart = !Character.isLetterOrDigit(c);
        }
        return builder.toString();
    }

    public static boolean hasUppercase(String value) {
        return value != null && value.chars().anyMatch(Character::isUpperCase);
    }

    public static boolean hasLowercase(String value) {
        return value != null && value.chars().anyMatch(Character::isLowerCase);
    }

    public static boolean hasDigit(String value) {
        return value != null && value.chars().anyMatch(Character::isDigit);
    }

    /**
     * True when the value holds at least one of the given characters.
     */
    public static boolean hasSpecialChars(String value, String specialChars) {
        return value != null && value.chars().anyMatch(c -> specialChars.indexOf(c) >= 0);
    }

    public static String bundleToString(Bundle bundle, String title, String indent) {
        StringBuilder builder = new StringBuilder(title);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // append(Object) uses String.valueOf, so a null value shows as "null"; each entry
                // goes on its own line after the title.
                builder.append("\n").append(indent).append(key).append(": ").append(bundle.get(key));
            }
        }
        return builder.toString();
    }
}
