/*
 * Checks a circle's shared-files list and its advanced search panel under Robolectric, using
 * MailHost to sign in, host fragments and run pending work. The file test stores two resources,
 * one tied to a sent message and one to a received message. It clicks each row and looks at what
 * the host started or showed. The two panel tests store a circle through storeCircle. One checks
 * that removing the panel leaves no fragments behind. The other checks that a panel removed at
 * once logs no page setup.
 */
package com.ixdavan.eprivo.ui.message.privacycircle.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.eprivo.EprivoIMAPMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoMessage;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessageResourcesInActivityListFragmentTest {

    /**
     * Writes a small file in the cache dir and stores a MessageResource that points to it. The
     * size comes from the file's length, 8 bytes for "%PDF-1.4". The caller must hold an open
     * transaction, and copyToRealmOrUpdate replaces any resource that has the same objectId.
     */
    private static void storeFile(Realm realm, String objectId, String name, EprivoMessage message, long date) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes());
        }
        MessageResource resource = new MessageResource();
        resource.setObjectId(objectId);
        resource.setName(name);
        resource.setMimeType("application/pdf");
        resource.setFilePath(file.getAbsolutePath());
        resource.setSize((int) file.length());
        resource.setSource(MessageResource.MESSAGE);
        resource.setMessageDate(new Date(date));
        // Any message that is not an EprivoSMTPMessage is cast to EprivoIMAPMessage, so the caller
        // must pass one of these two kinds.
        if (message instanceof EprivoSMTPMessage) {
            resource.setReferenceSmtp((EprivoSMTPMessage) message);
        } else {
            resource.setReferenceImap((EprivoIMAPMessage) message);
        }
        realm.copyToRealmOrUpdate(resource);
    }

    /**
     * A listed file opens in a viewer; the file of a received private message opens only for a user
     * with the licence to read it, others get the subscription offer.
     */
    @Test
    public void filesOpenForTheUserAllowedToReadThem() throws IOException {
        MailHost.signIn();
        EprivoSMTPMessage sent = MailHost.storeSent("m1", "Plans", 1);
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        realm.delete(MessageResource.class); // the store outlives a test
        EprivoIMAPMessage received = realm.copyToRealmOrUpdate(new EprivoIMAPMessage("p1", "Secret"));
        // Dates 2000 and 1000 order the rows. The clicks below expect the newer plan.pdf at row 0
        // and secret.pdf at row 1.
        storeFile(realm, "r1", "plan.pdf", sent, 2000);
        storeFile(realm, "r2", "secret.pdf", received, 1000);
        realm.commitTransaction();

        MessageResourcesInActivityListFragment fragment = MessageResourcesInActivityListFragment.newInstance(null, new MessageFilter());
        MailHost host = MailHost.show(fragment);
        RecyclerView files = fragment.getView().findViewById(R.id.recycler);
        // Exact 1000 by 2000 specs give the list room to create both rows; settle then runs any
        // pending list work.
        files.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        files.layout(0, 0, 1000, 2000);
        MailHost.settle();

        // Row 0 is the sent message's file, which opens straight into a viewer.
        files.getChildAt(0).findViewById(R.id.ll_container).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());

        files.getChildAt(1).findViewById(R.id.ll_container).performClick();
        MailHost.settle();
        // Row 1, the received private file, starts no activity; the subscription offer appears
        // among the host's fragments instead.
        assertNull(shadowOf(host).getNextStartedActivity());
        boolean offered = false;
        for (Fragment shown : host.getSupportFragmentManager().getFragments()) {
            // Using |= keeps the flag true once any fragment matches, however many follow.
            offered |= shown instanceof SubscriptionExpirationDialogFragment;
        }
        assertTrue(offered);
    }

    /**
     * Signs in, stores a circle with only a subject, closes its own Realm, and returns the
     * circle's generated id for the panel.
     */
    private static String storeCircle() {
        MailHost.signIn();
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        ActivityCircle trip = new ActivityCircle();
        trip.setSubject("Trip");
        String circleId = realm.copyToRealm(trip).getCircleId();
        realm.commitTransaction();
        RealmHelper.closeRealm(realm);
        return circleId;
    }

    /**
     * The pages of the search panel leave with it.
     */
    @Test
    public void theSearchPanelTakesItsPagesAlong() {
        AdvancedSearchFragment search = AdvancedSearchFragment.newInstance(storeCircle(), new MessageFilter());
        MailHost host = MailHost.show(search);
        ViewPager pages = search.getView().findViewById(R.id.viewpager);
        // The panel's pager holds four pages.
        assertEquals(4, pages.getAdapter().getCount());

        host.getSupportFragmentManager().beginTransaction().remove(search).commitNow();
        MailHost.settle();
        // An empty list means the removal took every page with it and left nothing in the
        // activity's manager.
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
    }

    /**
     * A search panel closed before its pages were set up leaves without setting them up.
     */
    @Test
    public void aSearchPanelClosedAtOnceSetsUpNoPages() {
        AdvancedSearchFragment search = AdvancedSearchFragment.newInstance(storeCircle(), new MessageFilter());
        // The host is built and the panel added by hand rather than through show, so no settling
        // runs between adding and removing it.
        MailHost host = Robolectric.buildActivity(MailHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_detail, search).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(search).commitNow();
        // Clearing the log means only what runs during settle, after the removal, is checked.
        ShadowLog.clear();
        MailHost.settle();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf keeps a null log message from throwing; every entry must lack
            // "setupViewPager".
            assertFalse(item.msg, String.valueOf(item.msg).contains("setupViewPager"));
        }
    }
}
