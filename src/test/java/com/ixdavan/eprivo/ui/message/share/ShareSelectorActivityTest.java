/*
 * Plays a share from another app on a device run by DeviceRunner, after the test account signs in.
 * Two ACTION_SEND intents are sent to the login activity. The plain text must pass through the
 * share choice into the composer, which then takes a typed recipient and body. The e-mail item,
 * with address and subject extras, must open the composer already filled in. Device output goes to
 * a discarded stream, screens are written under target/screens, and stop runs in finally so the
 * device shuts down even when a check fails.
 */
package com.ixdavan.eprivo.ui.message.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView;
import com.ixdavan.eprivo.utils.ui.text.edittext.RichEditorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import device.Device;
import device.DeviceRunner;

/** Content handed to the app by another app, as ./run plays it, with alice signed in on the device. */
@RunWith(DeviceRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShareSelectorActivityTest {

    /**
     * Builds an ACTION_SEND addressed by class name to the login activity in the current device
     * activity's package, so every share enters through sign-in. The MIME type decides which route
     * the app takes.
     */
    private Intent toTheApp(Device device, String type) {
        return new Intent(Intent.ACTION_SEND).setClassName(device.activity(), LoginActivity.class.getName()).setType(type);
    }

    /**
     * Shared text goes through the sign-in screen (the session still valid) to the share choice,
     * whose "compose e-mail" opens the composer with the text, where a recipient and the message
     * are typed; an e-mail address handed over
     * (mailto) opens the composer to it with the subject.
     */
    @Test
    public void sharedTextAndAMailtoOpenTheComposer() throws Exception {
        Device device = new Device(new PrintStream(new ByteArrayOutputStream()), new File("target/screens/share-test"));
        try {
            device.start(0);
            device.open(device.launcher());
            SignedInUser.signIn(device, "alice@mail.example", "Alice-pass-1");

            device.open(toTheApp(device, "text/plain").putExtra(Intent.EXTRA_TEXT, "A note worth keeping"));
            device.play("until:ShareSelectorActivity");
            // The shared text is checked only after the composer is reached through the share
            // choice's compose button.
            device.play("click:btn_open_composer");
            device.play("until:MessageComposeActivity");
            RichEditorView body = device.activity().findViewById(R.id.knife_ritch_text_view);
            // The HTML doubles as the failure message, so a mismatch shows what the body actually
            // held.
            assertTrue(body.getHtml(), body.getHtml().contains("A note worth keeping"));
            // a typed address becomes a recipient on the keyboard's Enter; typed text reaches the message
            device.play("type:contact_completion_view_to=zed@mail.example");
            device.play("key:contact_completion_view_to=ENTER");
            device.play("type:knife_ritch_text_view=See you at noon");
            assertEquals("zed@mail.example", ((ContactsCompletionView) device.activity().findViewById(R.id.contact_completion_view_to)).getObjects().get(0).getEmail());
            // An exact match shows the typed text replaced the shared note instead of being added
            // to it.
            assertEquals("See you at noon", body.getHtml());

            // This second share skips the share choice and goes straight to the composer, as the
            // next step expects.
            device.open(toTheApp(device, "vnd.android.cursor.item/email")
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{"bob@mail.example"}).putExtra(Intent.EXTRA_SUBJECT, "Lunch"));
            device.play("until:MessageComposeActivity");
            ContactsCompletionView to = device.activity().findViewById(R.id.contact_completion_view_to);
            // The first token in the To field comes from the EXTRA_EMAIL array.
            assertEquals("bob@mail.example", to.getObjects().get(0).getEmail());
            assertEquals("Lunch", ((TextView) device.activity().findViewById(R.id.et_subject)).getText().toString());
        } finally {
            device.stop();
        }
    }
}
