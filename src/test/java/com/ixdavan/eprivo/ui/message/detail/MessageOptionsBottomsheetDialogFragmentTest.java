/*
 * Plays the composer's "Take photo" path on a scripted Device instead of the usual Robolectric
 * runner. A small PNG is written to a temp file, and the device signs in, opens the composer and
 * plays menu, click, permission and file steps in order. The test then reads the activity's cached
 * message through reflection. Device output goes to a discarded byte stream, and screens are
 * written under target/screens/camera-test.
 */
package com.ixdavan.eprivo.ui.message.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import device.Device;
import device.DeviceRunner;

/** The attachment options as ./run plays them, with alice signed in on the device. */
@RunWith(DeviceRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessageOptionsBottomsheetDialogFragmentTest {

    /** The composer's "Take photo": the camera's picture, written where the app asked, becomes the message's inline image. */
    @Test
    public void aPhotoTakenWithTheCameraIsAttachedToTheMessage() throws Exception {
        // This temp file stands in as the camera's picture, and its byte length is compared with
        // the attachment size at the end.
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        Device device = new Device(new PrintStream(new ByteArrayOutputStream()), new File("target/screens/camera-test"));
        try {
            device.start(0);
            device.open(device.launcher());
            SignedInUser.signIn(device, "alice@mail.example", "Alice-pass-1");
            // The composer must be open with ACTION_COMPOSE before the attach menu can be played.
            device.open(new Intent(device.activity(), MessageComposeActivity.class).putExtra("MESSAGE_ACTION", "ACTION_COMPOSE"));
            device.play("menu:action_attach");
            device.play("click:Take photo");
            device.play("permission:allow");
            // The file step hands the temp picture back as what the camera wrote, which completes
            // the take-photo flow.
            device.play("file:" + picture);

            // Read by reflection because the composer keeps the message it is building in a
            // private field.
            ParsedEprivoMessage message = ReflectionHelpers.getField(device.activity(), "mCachedEprivoMessage");
            assertEquals(1, message.getAttachments().size());
            assertTrue(message.getAttachments().get(0).isInline());
            assertEquals(picture.length(), message.getAttachments().get(0).size);
        } finally {
            // Runs even when an assertion fails, so the device stops and the temp picture is
            // removed.
            device.stop();
            picture.delete();
        }
    }
}
