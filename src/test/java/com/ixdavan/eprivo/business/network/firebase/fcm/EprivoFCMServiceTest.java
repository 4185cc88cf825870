/*
 * Delivers a data message straight to EprivoFCMService.onMessageReceived and inspects what
 * Robolectric's NotificationManager recorded. The eprivo field carries JSON with a category and an
 * info object holding the text and the recipient numbers. The service turns it into a notification
 * whose content intent, read back through its shadow, is an SMS compose intent.
 */
package com.ixdavan.eprivo.business.network.firebase.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EprivoFCMServiceTest {

    /**
     * A push asking this device to text the code of a private message to its recipients: the
     * notification's tap opens the SMS app with the recipients and the text filled in.
     */
    @Test
    public void anSmsRequestPushOpensTheSmsAppFilledIn() {
        EprivoFCMService service = Robolectric.setupService(EprivoFCMService.class);
        service.onMessageReceived(new RemoteMessage.Builder("eprivo@fcm.example")
                .addData("title", "Send the code")
                .addData("body", "Bob is waiting for the code of your message.")
                .addData("eprivo", "{\"category\":1,\"info\":{\"text\":\"Code: 4711\",\"recipients\":[\"+15550100002\",\"+15550100003\"]}}")
                .build());

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) reads the first notification recorded; the test expects the push to post at least
        // one.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Send the code", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_SENDTO, tap.getAction());
        // The recipients follow "smsto:" joined by semicolons in their JSON array order, and the
        // text travels in the sms_body extra.
        assertEquals("smsto:+15550100002;+15550100003", tap.getDataString());
        assertEquals("Code: 4711", tap.getStringExtra("sms_body"));
    }
}
