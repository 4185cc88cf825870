package com.ixdavan.eprivoserviceslibrary;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.AesKeyGenerationResponse;
import com.ixdavan.eprivoserviceslibrary.processor.response.AesPasswordEncryptionResponse;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.SecureRandom;

/**
 * This is a singleton class that calls native cpp functions.
 *
 */
public class MessageProcessor {

    private static final String TAG = "MessageProcessor";

    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }

    private static MessageProcessor instance = null;

    /**
     * Method to get singleton instance of class
     *
     * @return An instance of class
     */
    public static MessageProcessor getInstance() {
        if (instance == null) {
            instance = new MessageProcessor();
        }
        return instance;
    }

    MessageProcessor() {
    }

    /**
     * Returns a value in [min, max] inclusive, e.g. min 0 and max 500 gives 0 to 500. The 128
     * filled bytes are not used. If max - min + 1 is zero or less, including int overflow, nextInt
     * throws IllegalArgumentException.
     */
    private int generateSecureRandomNumber(int min, int max) {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[128];
        secureRandom.nextBytes(bytes);

        return secureRandom.nextInt((max - min) + 1) + min;
    }

    /**
     * Get the 256-bit key from SMP seed directly
     *
     * @param smpSeed    Seed to be used to generate 256-bit key
     * @param iterations The number of iterations
     * @param min        Minimum range of secure random number
     * @param max        Maximum range of secure random number
     * @return The generated 256-bit key
     */
    public String getAes256Key(String smpSeed, int iterations, int min, int max) {
        // The real iteration count is the caller's value plus a random extra, e.g. 10000 plus a
        // value from 0 to 500 gives 10000 to 10500, so the count used is not returned to the
        // caller.
        iterations = iterations + generateSecureRandomNumber(min, max);
        return generateAes256Key(smpSeed, iterations);
    }

    /**
     * Privatize the given message
     *
     * @param schemeName               One of 'PrivacyScheme'
     * @param usePhysicalSeparation    true if wants to make sessionKeyPrime1 and sessionKeyPrime2 separate.
     *                                 In this case, sessionKeyPrime2 must be equal to null or empty string.
     * @param aesKeyObject             'AesKeyObject' generated from generateEncryptionKeys function
     * @param message                  Message to be privatized (THIS CAN BE CONSIDERED AS PROPRIETARY INFORMATION)
     * @param associatedData           randomIV or senderIV depending on schemeName. decoded to byte array
     * @param additionalCipherKey      senderPublicKey or senderMessageKey depending on schemeName, decoded to byte array
     * @param additionalAuthTag        receiverPublicKey or receiverMessageKey depending on schemeName, decoded to byte array
     * @param largeBase                base decoded or encoded
     * @return MessageProcessorResponse
     */
    public MessageProcessorResponse doPrivatize(PrivacyScheme schemeName, Boolean usePhysicalSeparation, AesKeyObject aesKeyObject,
                                                String message, String associatedData, String additionalCipherKey,
                                                String additionalAuthTag, String largeBase) throws EprivoNativeException {
        // LEGACY is refused here; older messages can only be read through
        // getOriginalMessageLegacy.
        if (schemeName == PrivacyScheme.LEGACY) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT,
                    "Legacy scheme is not supported anymore.");
        }
        // Unboxing throws NullPointerException if usePhysicalSeparation is null; aesKeyObject must
        // also be non-null.
        if (usePhysicalSeparation && !aesKeyObject.doesSupportPhysicalSeparation()) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT,
                    "Requested to use physical separation, but the provided key object does not support physical separation.");
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        // The last two native arguments, alphaSenderPrivate and senderPublicKey, are always passed
        // empty here.
        String nativeReturn = makeMessagePrivate(schemeName.getSchemeName(),
                usePhysicalSeparation,
                gson.toJson(aesKeyObject, AesKeyObject.class),
                message,
                associatedData,
                additionalCipherKey,
                additionalAuthTag,
                largeBase,
                "",
                "");

        // The native side returns a JSON string; a null return makes fromJson return null.
        return gson.fromJson(nativeReturn, MessageProcessorResponse.class);
    }

    /**
     * Privatize the given message
     *
     * @param message          Message to be privatized (THIS CAN BE CONSIDERED AS PROPRIETARY INFORMATION)
     * @param pbkdf2Iterations The number of iterations
     * @param min              Minimum range of secure random number
     * @param max              Maximum range of secure random number
     * @param password         Password to encrypt message
     * @param saltBase64       salt to use (this needs to be shared with receiver)
     * @return AesPasswordEncryptionResponse
     */
    public AesPasswordEncryptionResponse doPrivatize(String message, int pbkdf2Iterations, int min,
                                                     int max, String password, String saltBase64) {

        // The random extra is added to the PBKDF2 iteration count before encrypting, so the count
        // a decrypting side must pass to passwordDecryptMessage is not the one given here.
        pbkdf2Iterations = pbkdf2Iterations + generateSecureRandomNumber(min, max);

        String nativeReturn = passwordEncryptMessage(message, pbkdf2Iterations, password, saltBase64);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.fromJson(nativeReturn, AesPasswordEncryptionResponse.class);
    }

    /**
     * Generates keys necessary to privatize data
     *
     * @param phoneNumber Phone Number to be included in keys
     * @param version     Version of keys to use
     * @return AesKeyGenerationResponse object
     */
    public AesKeyGenerationResponse generateEncryptionKeys(Integer phoneNumber, Boolean version) {
        String nativeReturn = generateAesKeys(phoneNumber, version);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.fromJson(nativeReturn, AesKeyGenerationResponse.class);
    }

    /**
     * Gets OriginalMessage by unPrivatizing the MessageProcessorResponsePrivatized object returned by doPrivatize()
     *
     * @param schemeName                  One of 'PrivacyScheme'
     * @param usePhysicalSeparation       true if used physical separation when privatizing to make sessionKeyPrime1 and sessionKeyPrime2 separate during privatization.
     * @param aesKeyObject                'AesKeyObject' that has been used to privatize the message.
     * @param privatizedMessageBinaryData MessageProcessorResponsePrivatized to get Original
     * @param receiverPublicKey           Receiver's Public Key Used to privatize
     * @return Returns 'MessageProcessorResponse' with originalMessage
     */
    public MessageProcessorResponse getOriginalMessage(PrivacyScheme schemeName, Boolean usePhysicalSeparation, AesKeyObject aesKeyObject,
                                                       String privatizedMessageBinaryData, String receiverPublicKey) throws EprivoNativeException {
        // Same LEGACY guard as doPrivatize; the message names the function to use instead.
        if (schemeName == PrivacyScheme.LEGACY) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.INVALID_INPUT,
                    "Legacy scheme is not supported anymore. To read older scheme messages, please use \"MessageProcessor::getOriginalMessageLegacy()\" function instead.");
        }

        String nativeReturn = unprivatizeMessage(schemeName.getSchemeName(),
                usePhysicalSeparation,
                aesKeyObject.getSessionKeyPrime1(),
                (aesKeyObject.getSessionKeyPrime2() == null)?"":aesKeyObject.getSessionKeyPrime2(),
                privatizedMessageBinaryData,
                receiverPublicKey
        );

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.fromJson(nativeReturn, MessageProcessorResponse.class);
    }

    /**
     * Gets OriginalMessage by unPrivatizing the MessageProcessorResponsePrivatized object returned by doPrivatize()
     *
     * @param isPhysicalSeparation        true if physical separation was used when privatizing
     * @param sessionKeyPrime1            SessionKeyPrime1
     * @param sessionKeyPrime2            SessionKeyPrime2
     * @param privatizedMessageBinaryData MessageProcessorResponsePrivatized to get Original
     * @param receiverPublicKey           Receiver's Public Key Used to privatize
     * @return Returns 'MessageProcessorResponse' with originalMessage
     */
    public MessageProcessorResponse getOriginalMessageLegacy(Boolean isPhysicalSeparation,
                                                             String sessionKeyPrime1,
                                                             String sessionKeyPrime2,
                                                             String privatizedMessageBinaryData,
                                                             String receiverPublicKey) {
        // No LEGACY guard here: this path always uses the LEGACY scheme with the raw session keys.
        String nativeReturn = unprivatizeMessage(PrivacyScheme.LEGACY.getSchemeName(),
                isPhysicalSeparation,
                sessionKeyPrime1,
                sessionKeyPrime2,
                privatizedMessageBinaryData,
                receiverPublicKey
        );

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.fromJson(nativeReturn, MessageProcessorResponse.class);
    }

    /**
     * Decrypts the AES encrypted encrypted data and returns the decrypted result.
     *
     * @param encryptedMessage Encrypted message
     * @param password         Password to decrypt message
     * @param iterations       The number of iterations
     * @return Returns 'MessageProcessorResponse' with originalMessage
     */
    public MessageProcessorResponse getOriginalMessage(String encryptedMessage, String password,
                                                       int iterations) {
        String nativeReturn = passwordDecryptMessage(encryptedMessage, password, iterations);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.fromJson(nativeReturn, MessageProcessorResponse.class);
    }

    /**
     * Splits the input string between two parts in such a way so that the first part has odd characters of the string and the second part has even characters of the string.
     *
     * @param inputString input string to split.
     * @return an array of two strings, first string is the odd character string and the second string is the even character string.
     * @throws EprivoNativeException If an abnormal behaviour of the native function occurs.
     */
    public String[] splitIntoParts(String inputString) throws EprivoNativeException {
        String separatedString = this.splitStringByEachCharacter(inputString);

        // A null native result is reported as an OPERATION_ERROR instead of letting split throw
        // NullPointerException.
        if (separatedString == null) {
            throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, "An unexpected error occurred. Found null.");
        }

        // The native result holds both parts joined by one comma, e.g. "ace,bdf" for "abcdef". The
        // first part is never shorter than the second, so the joining comma sits at the middle
        // index; splitting there keeps commas and empty parts of the input intact.
        int middle = separatedString.length() / 2;
        if (!separatedString.isEmpty() && separatedString.charAt(middle) == ',') {
            return new String[]{separatedString.substring(0, middle), separatedString.substring(middle + 1)};
        }
        throw new EprivoNativeException(EprivoNativeFunctionErrorCode.OPERATION_ERROR, "An unexpected error occurred. Failed to create parts for given string.");
    }

    /**
     * Joins two strings. If the combined string is valid, then the concatenation was successful and correct.
     *
     * @param first  Input string to concat.
     * @param second Input string to concat.
     * @return The combined string of the first and the second string.
     */
    public String joinParts(String first, String second) {
        return this.joinStrings(first, second);
    }

    // used for debugging native functions.
    public native String testJNI();
    private native String unprivatizeMessage(String schemeName, boolean usePhysicalSeparation, String sessionKeyPrime1, String sessionKeyPrime2, String privatizedData, String publicKey);
    private native String makeMessagePrivate(String schemeName, boolean usePhysicalSeparation, String aesKeyObjectJsonStr, String message, String associatedData, String additionalCipherKey, String additionalAuthTag, String largeBase, String alphaSenderPrivate, String senderPublicKey);
    private native String generateAesKeys(int phoneNumber, boolean version);
    private native String passwordEncryptMessage(String message, int pbkdf2Iterations, String password, String saltBase64);
    private native String passwordDecryptMessage(String privacyResult, String password, int pbkdf2Iterations);
    private native String generateAes256Key(String smpSeed, int iterations);
    private native String splitStringByEachCharacter(String inputString);
    private native String joinStrings(String first, String second);
}
