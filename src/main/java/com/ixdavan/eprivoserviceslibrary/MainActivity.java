/*
 * Sets up and runs manual checks of the native message processor on Android. On creation the
 * activity copies bundled assets into the app's private files directory, then builds sender and
 * receiver user states from embedded JSON and overrides their pool configuration and device
 * details. The file tests share one directory and fixed file names, so their order matters.
 * Split-and-encrypt writes the two part files that decrypt-and-join reads, and encrypt writes the
 * file that decrypt reads. Each result is logged as pretty-printed JSON, and the tests share one
 * lazily created MessageProcessor.
 */
package com.ixdavan.eprivoserviceslibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.AesPasswordEncryptionResponse;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;
import com.ixdavan.eprivoserviceslibrary.service.model.AuthenticationDetails;
import com.ixdavan.eprivoserviceslibrary.service.model.CognitoUserPoolConfig;
import com.ixdavan.eprivoserviceslibrary.service.model.EprivoAwsCredentials;
import com.ixdavan.eprivoserviceslibrary.service.model.UserState;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity whose lifecycle hook prepares the asset files and user states; the test helpers log
 * their outcomes and swallow native exceptions after printing the stack trace.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    /**
     * Created on first use by getMessageProcessor; most file and string tests go through this one
     * instance.
     */
    MessageProcessor messageProcessor = null;
    RemoteService remoteService = null;

    private EprivoAwsCredentials awsCredentials;

    /**
     * Filled by runRemoteTests from userStateString, with its user pool and device details
     * replaced in code.
     */
    UserState userState;
    UserState receiverState;

    /**
     * JSON for the sending user, read by Gson into UserState. Its userPool block is later
     * overwritten by setUserPool, and its hostname, installation ID and OS info are overwritten
     * too.
     */
    String userStateString = "{\"authenticationDetails\":{\"cognitoIdentityId\":\"\",\"username\":\"user@mail.example\",\"hostname\":\"Android Tablet (samsung-SM-T710)\",\"installationID\":\"ffffffff-f5c5-fda3-ffff-ffffab7945c0\",\"operatingSystemInfo\":\"Android 7.0\"},\"awsCredentials\":{\"AccessKeyId\":\"\",\"Expiration\":0,\"SecretKey\":\"\",\"SessionToken\":\"\"},\"userPool\":{\"accountId\":\"YOUR_AWS_ACCOUNT_ID\",\"clientId\":\"YOUR_USER_POOL_CLIENT_ID\",\"clientSecret\":\"YOUR_USER_POOL_CLIENT_SECRET\",\"identityPoolId\":\"YOUR_IDENTITY_POOL_ID\",\"regionId\":\"us-east-1\",\"userPoolId\":\"YOUR_USER_POOL_ID\"},\"userSession\":{\"clockDrift\":0.0,\"cognitoAccessToken\":\"YOUR_COGNITO_ACCESS_TOKEN\",\"cognitoIdToken\":\"YOUR_COGNITO_ID_TOKEN\",\"cognitoRefreshToken\":\"YOUR_COGNITO_REFRESH_TOKEN\",\"createdAt\":1559051326000,\"expiresIn\":3600,\"session\":\"\"}}";
    /**
     * JSON for the receiving user. It has no userPool or device fields, so runRemoteTests supplies
     * all of them after parsing.
     */
    String receiverUserStateString = "{\"awsCredentials\":{\"SecretKey\":\"YOUR_AWS_SECRET_KEY\",\"SessionToken\":\"YOUR_AWS_SESSION_TOKEN\",\"AccessKeyId\":\"YOUR_AWS_ACCESS_KEY_ID\",\"Expiration\":1527007492},\"authenticationDetails\":{\"cognitoIdentityId\":\"YOUR_COGNITO_IDENTITY_ID\",\"username\":\"receiver@mail.example\"},\"userSession\":{\"session\":\"\",\"cognitoIdToken\":\"YOUR_RECEIVER_COGNITO_ID_TOKEN\",\"cognitoAccessToken\":\"YOUR_RECEIVER_COGNITO_ACCESS_TOKEN\",\"cognitoRefreshToken\":\"YOUR_RECEIVER_COGNITO_REFRESH_TOKEN\",\"clockDrift\":0,\"expiresIn\":3600}}";

    /**
     * Copies three assets into getFilesDir(). The certificate is written only when it is missing,
     * while the two sample text files are refreshed on every launch. If the certificate step
     * fails, the text files are not copied at all.
     */
    private void createAssests() {
        String path = getFilesDir().getPath();

        Boolean overwriteFile = true;

        String destFileCacert = path + File.separator + "cacert.pem";

        // Passing the negation of overwriteFile keeps an existing cacert.pem untouched, so a
        // certificate already on disk is reused as is.
        final Boolean canWriteCacertFile = !overwriteFile;
        Boolean successCacertFileCreate = createFileForAsset("cacert.pem", destFileCacert, canWriteCacertFile, this);

        if (!successCacertFileCreate) {
            Log.e(TAG, "Failed to create cert file. Aborting test.");
            return;
        }

        String destFileEncrypt = path + File.separator + "fileForEncryption.txt";
        createFileForAsset("fileForEncryption.txt", destFileEncrypt, overwriteFile, this);

        String destFileSplit = path + File.separator + "fileForSplit.txt";
        createFileForAsset("fileForSplit.txt", destFileSplit, overwriteFile, this);
    }

    /**
     * Returns true when the destination ends up holding the asset, or when it already exists and
     * overwrite is false, in which case nothing is copied. Returns false if the file cannot be
     * created or any IOException occurs while opening or copying.
     */
    private Boolean createFileForAsset(String assetName, String pathAndFileName, Boolean overwrite, Context context) {
        try {
            File file = new File(pathAndFileName);

            if (!file.exists()) {
                Log.i(TAG, "File does not exist for asset " + assetName + " at path " + pathAndFileName + "\nCreating file...");

                // createNewFile returns false instead of throwing if the file could not be made,
                // so the copy is skipped and false is returned.
                boolean success = file.createNewFile();
                if (!success) {
                    Log.e(TAG, "Failed to create new file at location "  + pathAndFileName);
                    return false;
                }
            }
            else if (!overwrite) {
                Log.i(TAG, "Found existing file at location " + pathAndFileName + " - overwrite flag was false. Skipping file creation...");
                return true;
            }

            // Opening a FileOutputStream truncates an existing file, so with overwrite true the
            // old contents are fully replaced rather than appended to.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            InputStream assetInputStream = context.getAssets().open(assetName);

            byte[] buffer = new byte[1024];
            int numBytes;
            // read returns -1 at end of stream, which ends the loop. For example, a 2500-byte
            // asset is written in chunks of 1024, 1024 and 452 bytes.
            while ((numBytes = assetInputStream.read(buffer)) >= 0) {
                fileOutputStream.write(buffer, 0, numBytes);
            }
            fileOutputStream.close();
        }
        catch (IOException exception) {
            exception.printStackTrace();
            return false;
        }

        return true;
    }

    static Gson getGson() {
        return new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    }

    /**
     * Parses both embedded JSON states, then gives them the same pool config built here. The auth
     * details object is read, changed and set back, so the update holds even if the getter
     * returned a copy.
     */
    private void runRemoteTests() {
        String certFilePath = getFilesDir().getPath();
        CognitoUserPoolConfig userPoolConfig = new CognitoUserPoolConfig("YOUR_AWS_ACCOUNT_ID", "YOUR_IDENTITY_POOL_ID", "YOUR_USER_POOL_ID", "YOUR_APP_CLIENT_ID", "", "us-east-1");

        userState = getGson().fromJson(userStateString, UserState.class);
        userState.setUserPool(userPoolConfig);

        AuthenticationDetails authDetails = userState.getAuthenticationDetails();
        authDetails.setHostname("Android Tablet (samsung-SM-T710)");
        authDetails.setInstallationID("f0141da1-d47b-4ded-adfa-e1ceacc9e504");
        authDetails.setOsInfo("Android 7.0");
        userState.setAuthenticationDetails(authDetails);

        receiverState = getGson().fromJson(receiverUserStateString, UserState.class);
        receiverState.setUserPool(userPoolConfig);

        AuthenticationDetails receiverAuthDetails = receiverState.getAuthenticationDetails();
        receiverAuthDetails.setHostname("Android-phone");
        receiverAuthDetails.setInstallationID("test");
        receiverAuthDetails.setOsInfo("Android");
        receiverState.setAuthenticationDetails(receiverAuthDetails);
    }

    /**
     * Reads fileForSplit.txt.1 and fileForSplit.txt.2 from the files directory, the names
     * testSplitAndEncryptFile writes there. It needs that test to have run first with the same key
     * object.
     */
    private void testDecryptAndJoinFile(AesKeyObject aesKeyObject) {
        Log.i(TAG, "\n------------------\n\tTesting Decrypt and Join File\n------------------\n");
        String originalFilePath = getApplicationContext().getFilesDir().getPath() + File.separator + "fileForSplit.txt";
        File destDir = getApplicationContext().getFilesDir();
        MessageProcessor processor = getMessageProcessor();
        String part1Path = destDir.getPath() + File.separator + "fileForSplit.txt.1";
        String part2Path = destDir.getPath() + File.separator + "fileForSplit.txt.2";

        try {
            // The true flag selects the two-part path, so both part paths are supplied.
            MessageProcessorResponse joinAndDecryptResponse = processor.getOriginalMessage(PrivacyScheme.SSPKESKP, true, aesKeyObject, part1Path, part2Path);
            Log.i(TAG, "\n------------------\nDecrypt and Join Result: \n" + getGson().toJson(joinAndDecryptResponse));
        } catch (EprivoNativeException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "\n------------------\n\tEnd Decrypt and Join File\n------------------\n");
    }

    /**
     * Decrypts fileForEncryption.txt in place of a separate output name, because testEncryptFile
     * writes its result under that same name in the same directory.
     */
    private void testDecryptFile(AesKeyObject aesKeyObject) {
        Log.i(TAG, "\n------------------\n\tTesting Decrypt File\n------------------\n");
        MessageProcessor processor = getMessageProcessor();
        String originalFilePath = getApplicationContext().getFilesDir().getPath() + File.separator + "fileForEncryption.txt";
        String encryptedFilePath = getApplicationContext().getFilesDir().getPath() + File.separator + "fileForEncryption.txt";

        try {
            // With the split flag false, only the first path is used and the second is passed as
            // an empty string.
            MessageProcessorResponse decryptResponse = processor.getOriginalMessage(PrivacyScheme.SSPKESKP, false, aesKeyObject, encryptedFilePath, "");
            Log.i(TAG, "\n--------- Decrypt result ---------\n" + getGson().toJson(decryptResponse) + "\n------------------\n");
        }
        catch (EprivoNativeException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "\n------------------\n\tEnd Decrypt File\n------------------\n");
    }

    private void testEncryptFile(AesKeyObject aesKeyObject) {
        Log.i(TAG, "\n------------------\n\tTesting Encrypt File\n------------------\n");
        MessageProcessor processor = getMessageProcessor();
        String originalFilePath = getApplicationContext().getFilesDir().getPath() + File.separator + "fileForEncryption.txt";
        File destDir = getApplicationContext().getFilesDir();
        String encryptedFilePath = destDir.getPath() + File.separator + "fileForEncryption.txt";

        try {
            // Encrypts the asset copy into the same directory under the same file name, so the
            // plain copy is replaced by the encrypted output. The second directory and second name
            // stay empty because no split is requested.
            MessageProcessorResponse encryptResponse = processor.doPrivatize(PrivacyScheme.SSPKESKP, false, aesKeyObject, originalFilePath, destDir.getPath(), "", "fileForEncryption.txt", "");
            Log.i(TAG, "\n--------- Encrypt result ---------\n" + getGson().toJson(encryptResponse) + "\n------------------\n");
        }
        catch (EprivoNativeException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "\n------------------\n\tEnd Encrypt File\n------------------\n");
    }

    /**
     * Times each password-based key derivation separately with wall-clock milliseconds. It calls
     * MessageProcessor.getInstance() rather than the cached field, with a fixed password and
     * 100000 iterations, and logs every key for comparison across runs.
     */
    private void testMultipleAesKeyGenerations(int count) {
        Log.i(TAG, "\n------------------\n\tTesting Password-based AES Key Generations for " + count + " runs\n------------------\n");

        for (int i = 0; i<count; i++) {
            Log.i(TAG, "\n\n--- Run " + ((i+1) + ":\n"));
            long startTime = System.currentTimeMillis();
            String aesKey = MessageProcessor.getInstance().getAes256Key("ZAQ!2wsxMKO)", 100000, 0, 0);
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;

            Log.i(TAG, "\nTime taken: " + totalTime + " msecs.\nResult:\n" + aesKey + "\n");
        }
    }

    /**
     * Round-trips a message through password encryption to fileForPasswordEncryption.txt and back.
     */
    private void testPasswordEncryptAndDecryptMessage(String testMessage, String userPassword) {
        Log.i(TAG, "\n------------------\n\tTesting Password Encrypt & Decrypt Message\n------------------\n");
        MessageProcessor processor = getMessageProcessor();
        String destDir = getApplicationContext().getFilesDir().getPath();
        String encryptedFilePath = destDir + File.separator + "fileForPasswordEncryption.txt";

        int iterations = 100000;
        int salt = 9999;
        int memParam = 100000;
        AesPasswordEncryptionResponse aesPasswordEncryptionResponse = processor.doPrivatize(userPassword, iterations, salt, memParam, testMessage, encryptedFilePath);
        Log.i(TAG, "\n--------- Encrypt result ---------\n" + getGson().toJson(aesPasswordEncryptionResponse) + "\n------------------\n");
        // Decryption takes its iteration count from the encryption response rather than the local
        // constant, so both steps use the value actually used to encrypt.
        MessageProcessorResponse decryptResponse = processor.getOriginalMessage(encryptedFilePath, userPassword, aesPasswordEncryptionResponse.getIterations());
        Log.i(TAG, "\n--------- Decrypt result ---------\n" + getGson().toJson(decryptResponse) + "\n------------------\n");

        Log.i(TAG, "\n------------------\n\tEnd Test Password Encrypt & Decrypt Message\n------------------\n");
    }

    /**
     * Splits fileForSplit.txt into two encrypted parts named with .1 and .2 suffixes in the files
     * directory, which are the inputs that testDecryptAndJoinFile expects.
     */
    private void testSplitAndEncryptFile(AesKeyObject aesKeyObject) {
        Log.i(TAG, "\n------------------\n\tTesting Split and Join File\n------------------\n");
        String originalFilePath = getApplicationContext().getFilesDir().getPath() + File.separator + "fileForSplit.txt";
        File destDir = getApplicationContext().getFilesDir();
        MessageProcessor processor = getMessageProcessor();
        String part1Path = destDir.getPath() + File.separator + "fileForSplit.txt.1";
        String part2Path = destDir.getPath() + File.separator + "fileForSplit.txt.2";

        try {
            MessageProcessorResponse splitAndEncryptResponse = processor.doPrivatize(PrivacyScheme.SSPKESKP, true, aesKeyObject, originalFilePath, destDir.getPath(), destDir.getPath(), "fileForSplit.txt.1", "fileForSplit.txt.2");
            Log.i(TAG, "\n------------------\nSplit and Encrypt Result: \n" + getGson().toJson(splitAndEncryptResponse));
        } catch (EprivoNativeException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "\n------------------\n\tEnd Split and Join File\n------------------\n");
    }

    private void testSplitAndJoinString() {
        Log.i(TAG, "\n------------------\n\tTesting Split and Join String\n------------------\n");
        MessageProcessor processor = getMessageProcessor();
        String testString = "ThisIsATestToSeeIfSplitStringWorks.-=";

        try {
            // Indexing parts[0] and parts[1] relies on splitIntoParts returning at least two
            // elements.
            String[] parts = processor.splitIntoParts(testString);
            String joinedString = processor.joinParts(parts[0], parts[1]);
            Log.i(TAG, "Original string: " + testString);
            Log.i(TAG, "Parts after split:\n" + parts[0] + "\n" + parts[1]);
            Log.i(TAG, "Joined string: " + joinedString);
        }
        catch (EprivoNativeException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "\n------------------\n\tEnd Split and Join String\n------------------\n");
    }

    /**
     * Lazily creates the processor on first call and then returns that same instance, so all
     * callers share it.
     */
    MessageProcessor getMessageProcessor() {
        if (messageProcessor == null) {
            messageProcessor = new MessageProcessor();
        }
        return messageProcessor;
    }

    /**
     * Same lazy pattern for the remote service: built on first request and cached in the field.
     */
    RemoteService getRemoteService() {
        if (remoteService == null) {
            remoteService = new RemoteService();
        }
        return remoteService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assets must exist before any test reads files from getFilesDir(). runRemoteTests then
        // only builds the two user states in memory.
        createAssests();
        runRemoteTests();
    }
}
