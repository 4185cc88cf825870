/*
 * Robolectric tests of the activity list and the circle screens it opens. setUp injects a list
 * fragment, signs OWNER in through its user manager and opens a Realm. The tests use that Realm to
 * seed activities and circles and to read back what the screens stored. Screens are driven through
 * Robolectric shadows, and results are passed between activities by hand with receiveResult or a
 * direct onActivityResult call. Where the work finishes later, the tests poll with waitUntil and
 * refresh mRealm each round so it sees writes committed since. tearDown closes the screens before
 * closing the Realm.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.eprivo.EprivoContactEntry;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.PrivacyCircle;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.privacycircle.adapter.ActivityCircleAdapter;
import com.ixdavan.eprivo.ui.message.common.MessageActionHelper;
import com.ixdavan.eprivo.ui.message.operation.ActivityCircleAction;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddNewMemberActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.CreateCircleDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity list's jobs that go through the circle screens: putting the selected activities in
 * a privacy circle made in the circle dialog, and creating an activity from the compose button.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCircleListFragmentTest {

    /**
     * The signed-in user and owner of every stored activity; the created activity's member list is
     * expected to start with this address.
     */
    private static final String OWNER = "alice@example.com";

    /**
     * The list fragment as the app injects it; its managers and its result handling are the app's.
     */
    private ActivityCircleListFragment mFragment;

    /**
     * Opened in setUp and closed in tearDown; managed objects read through it only show writes
     * committed elsewhere after refresh.
     */
    private Realm mRealm;

    @Before
    public void setUp() {
        // The fragment is injected but never shown; it lends its user manager for sign-in, and its
        // store manager and onActivityResult to the tests.
        mFragment = new ActivityCircleListFragment();
        EprivoApplication.component().inject(mFragment);
        CircleTests.signIn(mFragment.mUserManager, OWNER);
        mRealm = RealmHelper.getRealmInstance();
    }

    @After
    public void tearDown() {
        // Screens are closed before the Realm, so nothing still open is left using it.
        CircleTests.closeAll();
        RealmHelper.closeRealm(mRealm);
    }

    @Test
    public void thePrivacyCircleMadeAndPickedForTheSelectedActivitiesHoldsThem() {
        ActivityCircle trip = storeActivity("Trip");
        Intent selection = new Intent(RuntimeEnvironment.getApplication(), SelectPrivacyCircleActivity.class);
        // The picker receives the selected activity ids as a string array list under
        // SELECTED_ACTIVITIES.
        selection.putStringArrayListExtra("SELECTED_ACTIVITIES", new ArrayList<>(Collections.singletonList(trip.getCircleId())));
        SelectPrivacyCircleActivity picker = CircleTests.open(SelectPrivacyCircleActivity.class, selection);

        CreateCircleDialogFragment dialog = CreateCircleDialogFragment.newInstance();
        picker.showDialog(dialog);
        // Idling lets the dialog create its views before getView is used.
        CircleTests.idle();
        ((EditText) dialog.getView().findViewById(R.id.et_sphere_name)).setText("Book club");
        ((Spinner) dialog.getView().findViewById(R.id.sp_category)).setSelection(1);
        dialog.getView().findViewById(R.id.btn_postive_button).performClick();
        CircleTests.idle();

        // Reading by name confirms the dialog committed the circle before the picker is used.
        PrivacyCircle bookClub = mRealm.where(PrivacyCircle.class).equalTo("name", "Book club").findFirst();
        assertNotNull(bookClub);
        assertEquals(PrivacyCircle.CATEGORY_LEISURE, bookClub.getCategory());

        ListView circles = picker.findViewById(R.id.lv_items);
        // Finds the new circle's row in the picker's list; if the circle appeared twice, the last
        // match would be kept.
        int position = -1;
        for (int i = 0; i < circles.getAdapter().getCount(); i++) {
            if (bookClub.equals(circles.getAdapter().getItem(i))) {
                position = i;
            }
        }
        // Clicks the row with a freshly built view for that position, which makes the picker set
        // its result.
        circles.performItemClick(circles.getAdapter().getView(position, null, circles), position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The list links the activities to the circle as it handles the picker's result.
        mFragment.onActivityResult(27592, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // trip is a managed object, so refreshing mRealm is enough for it to show the circle once
        // the link is committed.
        SignedInUser.waitUntil(() -> {
            mRealm.refresh();
            return trip.getPrivacySphere() != null;
        });
        assertEquals(bookClub.getObjectId(), trip.getPrivacySphere().getObjectId());
    }

    @Test
    public void composeCreatesAnActivityWithItsMembersAndInvitesThem() {
        // With no ACTIVITY_ID_TO_EDIT extra the editor creates a new activity.
        EditActivityCircleActivity editor = CircleTests.open(EditActivityCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditActivityCircleActivity.class));
        ((EditText) editor.findViewById(R.id.et_subject)).setText("Garden");

        editor.findViewById(R.id.ll_members).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddNewMemberActivity.class.getName(), pick.getComponent().getClassName());
        AddNewMemberActivity members = CircleTests.open(AddNewMemberActivity.class, pick);
        ((EditText) members.findViewById(R.id.et_email)).setText("Bob@Example.com");
        members.findViewById(R.id.btn_add).performClick();
        shadowOf(members).clickMenuItem(R.id.action_save);
        // The member picker's result is handed back to the editor by hand, with the same intent
        // that started the picker.
        shadowOf(editor).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        shadowOf(editor).clickMenuItem(R.id.action_save);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's result names the new activity's id under ACTIVITY_ID_TO_EDIT.
        String activityId = shadowOf(editor).getResultIntent().getStringExtra("ACTIVITY_ID_TO_EDIT");
        ActivityCircle garden = mFragment.mEprivoMessageStoreManager.getActivityCircle(mRealm, activityId);
        assertEquals("Garden", garden.getSubject());
        assertEquals(OWNER, garden.getOwnerID());
        // Members are the owner first, then Bob.
        assertEquals(List.of(OWNER, "bob@example.com"), ActivityCircle.membersToList(garden.getMembers()));

        // The invitation is written later, so the test waits for an SMTP message linked to the
        // activity's id.
        SignedInUser.waitUntil(() -> {
            mRealm.refresh();
            return mRealm.where(EprivoSMTPMessage.class).equalTo("activityCircleId", activityId).findFirst() != null;
        });
        EprivoSMTPMessage invitation = mRealm.where(EprivoSMTPMessage.class).equalTo("activityCircleId", activityId).findFirst();
        assertTrue(invitation.getMessageOptions().contains("CATEGORY_ACTIVITY_INVITATION"));
        List<String> recipients = new ArrayList<>();
        for (EprivoContactEntry recipient : invitation.getToRecipients()) {
            recipients.add(recipient.getEprivoID());
        }
        // Only Bob is invited; the owner is not among the recipients.
        assertEquals(List.of("bob@example.com"), recipients);
    }

    /**
     * An activity moved to another circle in its settings leaves the old circle's activities,
     * which the synced settings list, and joins the new one's.
     */
    @Test
    public void anActivityMovedToAnotherCircleIsListedByThatCircleOnly() {
        ActivityCircle trip = storeActivity("Trip");
        mRealm.beginTransaction();
        PrivacyCircle family = mRealm.copyToRealm(new PrivacyCircle());
        family.setName("Family");
        PrivacyCircle work = mRealm.copyToRealm(new PrivacyCircle());
        work.setName("Work");
        // Both sides of the link are set: the activity's circle and the circle's list of
        // activities.
        trip.setPrivacySphere(family);
        family.getActivityCircles().add(trip);
        mRealm.commitTransaction();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivityCircleActivity.class);
        // With the id given, the editor edits the stored trip instead of making a new activity.
        intent.putExtra("ACTIVITY_ID_TO_EDIT", trip.getCircleId());
        EditActivityCircleActivity editor = CircleTests.open(EditActivityCircleActivity.class, intent);
        Spinner circles = editor.findViewById(R.id.sp_privacy_circle);
        // Selects "Work" by the spinner's displayed name rather than by a fixed position.
        for (int i = 0; i < circles.getCount(); i++) {
            if ("Work".equals(circles.getItemAtPosition(i))) {
                circles.setSelection(i);
            }
        }
        shadowOf(editor).clickMenuItem(R.id.action_save);

        mRealm.refresh();
        assertEquals(work.getObjectId(), trip.getPrivacySphere().getObjectId());
        // The old circle's settings list no activities; the new one's list just the trip's id.
        assertEquals(List.of(), new PrivacyCircle.Settings(family).getActivities());
        assertEquals(List.of(trip.getCircleId()), new PrivacyCircle.Settings(work).getActivities());
    }

    /**
     * A swipe on an activity uncovers archive and, while it has no members, delete; archive takes
     * it off the active list.
     */
    @Test
    public void aSwipedActivityIsArchived() {
        ActivityCircle trip = storeActivity("Trip");
        MailHost host = MailHost.show(ActivityCircleListFragment.newInstance(new ArrayList<>(List.of(OWNER)), null));
        RecyclerView list = host.findViewById(R.id.rv_mail_list);
        // Settling lets the list bind its rows before the position lookup.
        MailHost.settle();
        int position = position(list, trip);
        assertTrue(position >= 0);

        // The actions a swipe uncovers at the end of the row, as the touch helper builds them.
        ((MessageActionHelper.ActionView) list.findViewHolderForAdapterPosition(position)).initActionItemsView();
        // Child 1 of the action layer holds the action buttons; with no members the trip gets two,
        // archive then delete.
        ViewGroup actions = ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_action_layer)).getChildAt(1).findViewById(R.id.ll_message_action_container);
        assertEquals(2, actions.getChildCount());
        assertEquals(host.getString(R.string.action_archive), ((TextView) actions.getChildAt(0).findViewById(R.id.tv_action_label)).getText().toString());
        assertEquals(host.getString(R.string.delete), ((TextView) actions.getChildAt(1).findViewById(R.id.tv_action_label)).getText().toString());
        ActivityCircleListFragment shown = (ActivityCircleListFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        // Archives through the fragment shown in the detail container, as tapping the archive
        // action would.
        shown.onActivityCircleAction(ActivityCircleAction.ARCHIVE, trip);
        SignedInUser.waitUntil(() -> {
            mRealm.refresh();
            return trip.isArchived();
        });
        MailHost.settle();
        // After the archive is seen and the list settles, the trip no longer has a row.
        assertEquals(-1, position(list, trip));
    }

    /**
     * A circle edited from the drawer keeps its id and activities under the new name; deleted, its
     * activities stay, with no circle.
     */
    @Test
    public void anEditedCircleKeepsItsActivitiesAndADeletedOneLeavesThemWithout() {
        ActivityCircle trip = storeActivity("Trip");
        mRealm.beginTransaction();
        PrivacyCircle family = mRealm.copyToRealm(new PrivacyCircle());
        family.setName("Family");
        family.setColor(0xFF1E88E5);
        trip.setPrivacySphere(family);
        family.getActivityCircles().add(trip);
        mRealm.commitTransaction();
        // Kept to check the circle still has the same id after the rename.
        String familyId = family.getObjectId();
        // The list is shown before the edit so the test can check its row picks up the new name.
        RecyclerView list = MailHost.show(ActivityCircleListFragment.newInstance(new ArrayList<>(List.of(OWNER)), null)).findViewById(R.id.rv_mail_list);

        // The host is opened with no intent; it serves only to show the dialog.
        SelectPrivacyCircleActivity host = CircleTests.open(SelectPrivacyCircleActivity.class, null);
        // Given an id, the dialog edits that circle and starts filled with its current name.
        CreateCircleDialogFragment dialog = CreateCircleDialogFragment.newInstance(familyId);
        host.showDialog(dialog);
        CircleTests.idle();
        EditText name = dialog.getView().findViewById(R.id.et_sphere_name);
        assertEquals("Family", name.getText().toString());
        name.setText("Relatives");
        dialog.getView().findViewById(R.id.btn_postive_button).performClick();
        CircleTests.idle();
        mRealm.refresh();
        assertEquals("Relatives", trip.getPrivacySphere().getName());
        assertEquals(familyId, trip.getPrivacySphere().getObjectId());
        MailHost.settle();
        // After settling, the trip's row shows the new circle name.
        assertEquals("Relatives", ((TextView) list.findViewHolderForAdapterPosition(position(list, trip)).itemView.findViewById(R.id.tv_sphere_label)).getText().toString());

        // As the circle's drawer menu deletes it.
        try (Realm realm = RealmHelper.getRealmInstance()) {
            mFragment.mEprivoMessageStoreManager.deletePrivacyCircle(realm, familyId);
        }
        mRealm.refresh();
        assertNull(mFragment.mEprivoMessageStoreManager.getPrivacyCircle(mRealm, familyId));
        ActivityCircle kept = mFragment.mEprivoMessageStoreManager.getActivityCircle(mRealm, trip.getCircleId());
        assertNotNull(kept);
        // The activity outlives the deleted circle and is left with no circle.
        assertNull(kept.getPrivacySphere());
    }

    @Test
    public void withTheLicenceExpiredComposeOffersTheSubscriptionInsteadOfTheEditor() {
        MailHost host = MailHost.show(ActivityCircleListFragment.newInstance(new ArrayList<>(List.of(OWNER)), null));
        ActivityCircleListFragment list = (ActivityCircleListFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_detail);

        // Compose is expected to show the subscription dialog, tagged "dialog", and to start no
        // activity.
        list.getView().findViewById(R.id.ic_compose).performClick();
        CircleTests.idle();

        assertTrue(host.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SubscriptionExpirationDialogFragment);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Where the list shows the activity, or -1.
     */
    private static int position(RecyclerView list, ActivityCircle activityCircle) {
        // Rows of other view types are skipped, so getActivityCircle is called only for rows of
        // type 0; the first match wins.
        ActivityCircleAdapter adapter = (ActivityCircleAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0 && activityCircle.getCircleId().equals(adapter.getActivityCircle(i).getCircleId())) {
                return i;
            }
        }
        return -1;
    }

    private ActivityCircle storeActivity(String subject) {
        mRealm.beginTransaction();
        ActivityCircle activityCircle = new ActivityCircle();
        activityCircle.setSubject(subject);
        activityCircle.setOwnerID(OWNER);
        // copyToRealm returns the managed copy; that one is returned so later refreshes update it,
        // which the given instance would not.
        activityCircle = mRealm.copyToRealm(activityCircle);
        mRealm.commitTransaction();
        return activityCircle;
    }
}
