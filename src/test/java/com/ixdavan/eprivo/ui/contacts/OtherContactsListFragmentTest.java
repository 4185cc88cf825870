/*
 * Seeds the local database so that one address-book contact is marked as a user of the service,
 * then shows the other-contacts tab in a host and checks what it lists and that a tap selects a
 * row. The permission, the address book, the signed-in user and the committed Realm row all have
 * to be in place before the fragment is shown, because it builds its list from them. The list is
 * measured and laid out by hand, and MailHost.settle runs the pending work after each step.
 */
package com.ixdavan.eprivo.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.ui.message.MailHost;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.AddressBook;

@RunWith(RobolectricTestRunner.class)
public class OtherContactsListFragmentTest {

    /**
     * The tab lists the device's contacts that are not users of the service; a tap selects one for
     * the message or invitation.
     */
    @Test
    public void deviceContactsOutsideTheServiceAreListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddressBook.install();
        MailHost.signIn();
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        EprivoContactEntry bob = new EprivoContactEntry();
        bob.setEprivoID("bob@mail.example");
        // A SYNCED entry for this address is what marks the contact as a user of the service,
        // keeping it out of this tab.
        bob.setSyncState(EprivoContactEntry.SyncState.SYNCED);
        realm.copyToRealmOrUpdate(bob);
        realm.commitTransaction();

        // The fragment is created through its factory and then attached by MailHost.show, so
        // getView() is not null afterwards.
        OtherContactsListFragment fragment = OtherContactsListFragment.newInstance();
        MailHost.show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler);
        // An exact measure of 1000 by 2000 pixels followed by layout gives the RecyclerView a
        // size; without it the list would create no rows to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        MailHost.settle();

        // getChildCount counts only laid-out rows, so all three must fit within the 2000-pixel
        // height.
        assertEquals(3, list.getChildCount());
        assertEquals("Mia Stone", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        MailHost.settle();
        // Laid out again so the tapped row is rebound and shows the selection mark that the last
        // line checks.
        list.layout(0, 0, 1000, 2000);
        // One tap adds exactly one entry to the contact manager's selection cache.
        assertEquals(1, fragment.mEprivoContactManager.getSelectedContactsCache().size());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ic_item_action).getVisibility());
    }
}
