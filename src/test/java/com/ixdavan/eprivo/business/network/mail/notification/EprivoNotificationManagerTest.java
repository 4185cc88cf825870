/*
 * Drives EprivoNotificationManager directly and inspects what the Robolectric NotificationManager
 * shadow recorded, finding notifications by title. The second test runs a whole Device. It signs
 * alice in and stores one inbox message in Realm so the regular-mail notification has a sender and
 * subject to show. It then fires both notification paths, opens the regular notification's intent
 * and plays the device until MainActivity, searching the printed screen dump for the subject.
 */
package com.ixdavan.eprivo.business.network.mail.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.message.enums.IMAPStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import device.Device;
import device.DeviceRunner;
import io.realm.Realm;

/** Notifications as the device shows them, alice signed in. */
@RunWith(DeviceRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EprivoNotificationManagerTest {

    /**
     * Returns the first posted notification whose title equals the text and fails the test if
     * there is none; String.valueOf turns a missing title into "null" instead of throwing.
     */
    private static Notification titled(String title) {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) return notification;
        }
        throw new AssertionError("no notification " + title);
    }

    /** A finished attachment download is notified beside the private mail notification. */
    @Test
    public void aDownloadNoticeLeavesThePrivateMailNotification() {
        // With lazy application loading, this call creates the application before the manager
        // needs it.
        RuntimeEnvironment.getApplication();
        EprivoNotificationManager manager = new EprivoNotificationManager();
        // With one id the title is singular; the later test posts two ids and gets the plural
        // title with a count.
        manager.onNewPrivateMessagesArrived(Collections.singletonList("p1"));
        manager.onNotifyDownloadComplete();

        // Both lookups must succeed, which shows the download notice did not replace the
        // private-mail notification.
        titled("New private message");
        titled("Attachment downloaded");
    }

    /**
     * New mail found by a sync is notified, regular mail one notification per message (its sender
     * and subject), private mail as a count; a tap goes through the lock screen (the session still
     * valid) to the main screen showing the message.
     */
    @Test
    public void newMailIsNotifiedAndATapOpensTheMessage() throws Exception {
        // The device prints its screens into this buffer, which is decoded as UTF-8 at the end to
        // look for the message's title.
        ByteArrayOutputStream screens = new ByteArrayOutputStream();
        Device device = new Device(new PrintStream(screens, true, "UTF-8"), new File("target/screens/notification-test"));
        try {
            device.start(0);
            device.open(device.launcher());
            // Sign-in comes first; the Realm write and the manager calls below then run for
            // alice's session.
            SignedInUser.signIn(device, "alice@mail.example", "Alice-pass-1");
            try (Realm realm = RealmHelper.getRealmInstance()) {
                realm.beginTransaction();
                EprivoIMAPMessage message = new EprivoIMAPMessage("m1", "Lunch on Friday");
                // Alice's carrier, the INBOX folder and the TRUST_VERIFIED status file the message
                // as alice's inbox mail. The display name becomes the notification's title, which
                // is why the lookup below uses "Bob Baker".
                message.setFragmentACarrierId("alice@mail.example");
                message.setFragmentACarrierFolder("INBOX");
                message.setSenderCarrierA("bob@mail.example");
                message.setFromDisplayName("Bob Baker");
                message.setReceivedDate(new Date());
                message.setStatus(IMAPStatus.TRUST_VERIFIED.getName());
                realm.copyToRealmOrUpdate(message);
                realm.commitTransaction();
            }

            EprivoNotificationManager manager = new EprivoNotificationManager();
            manager.onNewPrivateMessagesArrived(Arrays.asList("p1", "p2"));
            manager.onNewRegularMessagesArrived(new ArrayList<>(Collections.singletonList("m1")));
            // Two private ids give the plural title, and the count appears in the text.
            assertEquals("You have 2 unread private messages.",
                    titled("New private messages").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Notification regular = titled("Bob Baker");
            assertEquals("Lunch on Friday", regular.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // Unwraps the notification's PendingIntent into the Intent it would fire, and the
            // device opens it as a tap would.
            device.open(shadowOf(regular.contentIntent).getSavedIntent());
            device.play("until:MainActivity");
            // The screen dump prints each view's fields indented; a title2 line holding the
            // subject shows the message is on screen.
            assertTrue(screens.toString("UTF-8").contains("  title2: \"Lunch on Friday\"\n"));
        } finally {
            // Stops the device even when an assertion fails, so its threads and screens do not
            // reach the next test.
            device.stop();
        }
    }
}
