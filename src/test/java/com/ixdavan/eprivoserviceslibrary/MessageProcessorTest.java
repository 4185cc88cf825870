/*
 * Exercises MessageProcessor end to end through its native code with the shared getInstance
 * object. A message is privatized into fragment files, then rebuilt from only the session key
 * primes, with and without physical separation. A read's returned key object privatizes again,
 * another session key is refused, and a password-sealed file opens with its password only. A
 * string is also split into two parts and joined again. All files go under a TemporaryFolder, so
 * each test starts from an empty folder.
 */
package com.ixdavan.eprivoserviceslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivoserviceslibrary.processor.model.AesKeyObject;
import com.ixdavan.eprivoserviceslibrary.processor.model.PrivacyScheme;
import com.ixdavan.eprivoserviceslibrary.processor.response.AesPasswordEncryptionResponse;
import com.ixdavan.eprivoserviceslibrary.processor.response.MessageProcessorResponse;
import com.ixdavan.eprivoserviceslibrary.utils.exception.EprivoNativeFunctionErrorCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric like the app: the JVM loads native-lib for one class loader only, and the
// app's classes live in Robolectric's.
@RunWith(RobolectricTestRunner.class)
public class MessageProcessorTest {

    /**
     * A header, a blank line and a body, all with CRLF line ends; a read must give back exactly
     * these bytes.
     */
    private static final byte[] MESSAGE = "Subject: Lunch\r\n\r\nMeet me at noon.\r\n".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MessageProcessor processor = MessageProcessor.getInstance();

    /** Privatizes MESSAGE into fragment A (and B) in the temp folder; returns their paths. */
    private String[] privatize(boolean physicalSeparation, AesKeyObject keyObject) throws Exception {
        File input = folder.newFile();
        Files.write(input.toPath(), MESSAGE);
        String dir = folder.getRoot().getPath();
        // With separation, the second fragment goes to the same folder under message.B; without
        // it, its folder and name are passed as empty strings.
        MessageProcessorResponse response = processor.doPrivatize(PrivacyScheme.SSPKESKP, physicalSeparation, keyObject,
                input.getPath(), dir, physicalSeparation ? dir : "", "message.A", physicalSeparation ? "message.B" : "");
        assertTrue(response.getSuccess());
        // The paths are rebuilt from the folder and names passed in, not taken from the response;
        // without separation the second path is empty, and read passes it on as it is.
        return new String[]{dir + "/message.A", physicalSeparation ? dir + "/message.B" : ""};
    }

    /** Reads fragments back with only the session key primes, as the server hands them out. */
    private MessageProcessorResponse read(boolean physicalSeparation, AesKeyObject keyObject, String[] paths) throws Exception {
        // A fresh key object that carries only the two primes, so a successful read shows that
        // nothing else of the privatizing key object is needed.
        AesKeyObject fromServer = new AesKeyObject();
        fromServer.setSessionKeyPrime1(keyObject.getSessionKeyPrime1());
        fromServer.setSessionKeyPrime2(keyObject.getSessionKeyPrime2());
        return processor.getOriginalMessage(PrivacyScheme.SSPKESKP, physicalSeparation, fromServer, paths[0], paths[1]);
    }

    @Test
    public void messageIsReadBackWithItsSessionKey() throws Exception {
        AesKeyObject keyObject = processor.generateEncryptionKeys(1, false).getKeyObjects().get(0);
        assertFalse(keyObject.doesSupportPhysicalSeparation());

        MessageProcessorResponse response = read(false, keyObject, privatize(false, keyObject));

        assertTrue(response.getSuccess());
        // getData() holds the rebuilt bytes in Base64, so they are decoded before they are
        // compared with MESSAGE.
        assertArrayEquals(MESSAGE, Base64.getDecoder().decode(response.getData()));
    }

    @Test
    public void physicallySeparatedMessageIsReadBackAndItsKeyObjectPrivatizesAgain() throws Exception {
        // Two key objects are generated with separation, and the second one (index 1) is used.
        AesKeyObject keyObject = processor.generateEncryptionKeys(2, true).getKeyObjects().get(1);
        MessageProcessorResponse response = read(true, keyObject, privatize(true, keyObject));
        assertTrue(response.getSuccess());
        assertArrayEquals(MESSAGE, Base64.getDecoder().decode(response.getData()));

        // A received message is privatized again with the key object that reading it gave.
        AesKeyObject again = response.getKeyObject();
        assertTrue(again.doesSupportPhysicalSeparation());
        // The read still uses the first key object's primes, so this succeeds only if the key
        // object returned by a read privatizes under the same session key; a failed read leaves
        // null data, and the decode then throws.
        response = read(true, keyObject, privatize(true, again));
        assertArrayEquals(MESSAGE, Base64.getDecoder().decode(response.getData()));
    }

    @Test
    public void anotherSessionKeyIsRefused() throws Exception {
        AesKeyObject keyObject = processor.generateEncryptionKeys(1, false).getKeyObjects().get(0);
        String[] paths = privatize(false, keyObject);

        // A key object from a separate generateEncryptionKeys call stands for another session's
        // key.
        AesKeyObject stranger = processor.generateEncryptionKeys(1, false).getKeyObjects().get(0);
        MessageProcessorResponse response = read(false, stranger, paths);

        assertFalse(response.getSuccess());
        assertEquals(EprivoNativeFunctionErrorCode.REBUILD_MESSAGE_NATIVE_FUNCTION_FAILED.getValue(), response.getException());
        assertEquals(null, response.getData());
    }

    @Test
    public void passwordFileIsReadWithItsPasswordOnly() throws Exception {
        // Non-ASCII letters and a character outside the Basic Multilingual Plane, written as a
        // surrogate pair, check that the password path keeps full UTF-16 text.
        String text = "Grüße \uD83D\uDE00 from the web reader";
        String path = folder.getRoot().getPath() + "/shared.eprivo";

        AesPasswordEncryptionResponse sealed = processor.doPrivatize("open sesame", 1000, 1, 50, text, path);
        assertTrue(sealed.getSuccess());
        // With 1000, 1 and 50 passed in, the count used lands between 1001 and 1050, so the reader
        // is given sealed.getIterations() rather than 1000.
        assertTrue(sealed.getIterations() >= 1001 && sealed.getIterations() <= 1050);

        MessageProcessorResponse opened = processor.getOriginalMessage(path, "open sesame", sealed.getIterations());
        assertTrue(opened.getSuccess());
        assertEquals(text, opened.getData());

        // The same password with one extra character fails the read.
        assertFalse(processor.getOriginalMessage(path, "open sesame!", sealed.getIterations()).getSuccess());
    }

    @Test
    public void splitThenJoinGivesBackTheInput() throws Exception {
        String[] parts = processor.splitIntoParts("abcdefg");

        // Characters alternate between the parts: positions 0, 2, 4 and 6 give "aceg" and
        // positions 1, 3 and 5 give "bdf", so for an odd length the first part is the longer one.
        assertArrayEquals(new String[]{"aceg", "bdf"}, parts);
        assertEquals("abcdefg", processor.joinParts(parts[0], parts[1]));
    }

    @Test
    public void textWithACommaIsSplitToo() throws Exception {
        String[] parts = processor.splitIntoParts("Lunch, then tea");

        // Only the round trip is checked here; the parts themselves are not compared.
        assertEquals("Lunch, then tea", processor.joinParts(parts[0], parts[1]));
    }
}
