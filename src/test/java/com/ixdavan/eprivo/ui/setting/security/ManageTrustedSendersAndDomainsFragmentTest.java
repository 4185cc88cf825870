/*
 * Seeds a trusted sender with two domains in Realm, opens the manage-trusted-senders page and
 * unticks one domain through the page's list dialog. layOut forces the measure and layout that
 * would otherwise come on a later frame, so getChildAt returns real rows to click. The result is
 * read back from Realm through a new instance.
 */
package com.ixdavan.eprivo.ui.setting.security;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManageTrustedSendersAndDomainsFragmentTest {

    /**
     * Also serves as the contact's ID, the key that sender queries on.
     */
    private static final String SENDER = "bob@mail.example";

    /**
     * Returns null when no contact has that ID, which would make every caller throw.
     */
    private static EprivoContactEntry sender(Realm realm) {
        return realm.where(EprivoContactEntry.class).equalTo("eprivoID", SENDER).findFirst();
    }

    /** What the screen's next frame does: the rows are laid out. */
    private static void layOut(View list) {
        // Exact 720 by 1280 specs give the rows a fixed area to be laid out in.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /**
     * A sender the user trusts is listed with its domains; a domain unticked and saved is no
     * longer trusted.
     */
    @Test
    public void aDomainUntickedIsNoLongerTrusted() {
        SettingsTests.signIn();
        // Seeding runs in its own transaction on an instance that try-with-resources closes before
        // the page opens.
        try (Realm realm = RealmHelper.getRealmInstance()) {
            realm.executeTransaction(r -> {
                EprivoContactEntry contact = new EprivoContactEntry();
                contact.setEprivoID(SENDER);
                contact.setTrustedDomains(new RealmList<>("news.example", "shop.example"));
                // The size is stored beside the list and set to match its two entries; the final
                // wait reads this field, not the list's length.
                contact.setTrustedDomainsSize(2);
                // copyToRealmOrUpdate overwrites a contact stored under the same primary key
                // instead of adding a second one.
                r.copyToRealmOrUpdate(contact);
            });
        }

        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.MANAGE_TRUSTED_SENDERS_AND_DOMAINS);
        RecyclerView list = settings.findViewById(R.id.recycler);
        // The adapter is attached and filled after loading, so the test polls until it exists and
        // holds the one seeded sender.
        SignedInUser.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals(SENDER, ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.ll_container).performClick();
        AlertDialog domains = (AlertDialog) SettingsTests.latestDialog();
        ListView choices = domains.getListView();
        layOut(choices);
        // Index 0 is expected to be the first seeded domain; after saving, the assertion below
        // expects only the second one to remain.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        domains.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        try (Realm realm = RealmHelper.getRealmInstance()) {
            // Saving may finish after the click returns, so the test polls for the stored size to
            // go from 2 to 1.
            SignedInUser.waitUntil(() -> sender(realm).getTrustedDomainsSize() == 1);
            assertEquals("shop.example", sender(realm).getTrustedDomains().get(0));
        }
    }
}
