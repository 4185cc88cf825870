/*
 * Plays a whole contacts flow on a scripted device: sign-in, a contact sync from General settings,
 * then the contacts screen with its two tabs, selection, invite and compose. The device's printed
 * output is captured in memory, so the invite step can be checked by the line the device prints
 * when an intent leaves the app. Two helpers find the current activity's tabs and search their
 * view trees for a displayed name. The device is stopped in finally whatever the outcome.
 */
package com.ixdavan.eprivo.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.Contact;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.compose.contact.ContactsCompletionView;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import device.Device;
import device.DeviceRunner;

/** The contacts screen as ./run plays it, alice signed in with the device's address book (stubs/device/contacts.tsv). */
@RunWith(DeviceRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsListActivityTest {

    /**
     * Searches the view tree depth first and returns true when the view or any descendant is a
     * TextView whose whole text equals the string; partial matches do not count, and a view that
     * is neither kind returns false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first fragment of the given type in the current activity; the cast fails if that
     * activity is not a ContactsListActivity.
     */
    private static Fragment tab(Device device, Class<? extends Fragment> type) {
        for (Fragment fragment : ((ContactsListActivity) device.activity()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        // Throwing AssertionError reports a missing tab as a test failure instead of a null view
        // failing later.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * "Sync now" in the general settings imports the address book and looks its addresses up on the
     * service: Bob, a user, is listed among the service's contacts, Zed among the others. Both
     * selected, "invite" shares the invitation with another app and "compose" writes to both.
     */
    @Test
    public void deviceContactsAreImportedListedInvitedAndWrittenTo() throws Exception {
        // Collects everything the device prints, so the invite step can be checked from that text.
        ByteArrayOutputStream screens = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the toString("UTF-8") decoding done on this buffer further
        // down.
        Device device = new Device(new PrintStream(screens, true, "UTF-8"), new File("target/screens/contacts-test"));
        try {
            device.start(0);
            // The permission is granted before any screen opens, so the sync can read the address
            // book.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            device.open(device.launcher());
            SignedInUser.signIn(device, "alice@mail.example", "Alice-pass-1");
            device.open(new Intent(device.activity(), SettingsActivity.class));
            device.play("click:General settings");
            device.play("click:btn_sync_contacts");
            // Gives the import and the service lookup time to finish before the contacts screen is
            // opened.
            device.play("wait:2");

            device.open(new Intent(device.activity(), ContactsListActivity.class));
            // Each tab's root view is searched on its own, so a name counts only within its tab.
            View eprivoTab = tab(device, EprivoContactsListFragment.class).getView();
            View otherTab = tab(device, OtherContactsListFragment.class).getView();
            assertTrue(shows(eprivoTab, "Bob Baker"));
            // The contact who is a user must appear in the service tab only, not among the other
            // contacts as well.
            assertFalse(shows(otherTab, "Bob Baker"));
            assertTrue(shows(otherTab, "Zed Young"));

            // Each tap selects a row, and the two selections are what both menu actions below act
            // on.
            device.play("click:Bob Baker");
            device.play("click:Zed Young");
            device.play("menu:action_invite");
            // The invitation goes through a chooser intent, which the device logs as opened
            // outside the app.
            assertTrue(screens.toString("UTF-8").contains("opened outside the app: Intent { act=android.intent.action.CHOOSER"));
            device.play("menu:action_compose");
            assertEquals(MessageComposeActivity.class, device.activity().getClass());
            ContactsCompletionView to = device.activity().findViewById(R.id.contact_completion_view_to);
            List<String> addresses = new ArrayList<>();
            // The recipient field holds Contact objects, and their email addresses are collected
            // for the check.
            for (Object contact : to.getObjects()) addresses.add(((Contact) contact).getEmail());
            // The list is the assertion message, so a failure shows which addresses were actually
            // present.
            assertTrue(addresses.toString(), addresses.contains("bob@mail.example") && addresses.contains("zed@example.org"));
        } finally {
            device.stop();
        }
    }
}
