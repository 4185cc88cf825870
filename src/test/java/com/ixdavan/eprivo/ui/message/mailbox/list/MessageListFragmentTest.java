/*
 * Two groups of tests share this class. The activity-linking test works through CircleTests, which
 * opens activities and is closed down after every test. The mailbox tests go through
 * openSentMailbox, which signs in through MailHost, stores two sent messages, shows the list
 * fragment and lays out its RecyclerView by hand. They then drive rows with clicks, long presses,
 * raw touch events and scrolls, with MailHost.settle after each step so results are in place
 * before they are checked.
 */
package com.ixdavan.eprivo.ui.message.mailbox.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.privacycircle.CircleTests;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.LinkConversationToActivityFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The message list: its stored messages through MessageAdapter (tap, selection, swipe actions), and
 * linking conversations to a new activity, as the list asks for it: the link dialog hands over the
 * conversations, and the new activity needs no members and gives them back with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    /**
     * Runs after every test, including the mailbox ones, so anything CircleTests opened does not
     * leak into the next test.
     */
    @After
    public void tearDown() {
        CircleTests.closeAll();
    }

    @Test
    public void aNewActivityForLinkedConversationsNeedsNoMembersAndReturnsThem() {
        // The fragment is never shown; it is injected only so its user manager and message store
        // manager can be used directly.
        MessageListFragment list = new MessageListFragment();
        EprivoApplication.component().inject(list);
        CircleTests.signIn(list.mUserManager, "alice@example.com");

        ArrayList<String> messageIds = new ArrayList<>(List.of("message-1", "message-2"));
        List<String> toCreateFor = new ArrayList<>();
        LinkConversationToActivityFragment dialog = LinkConversationToActivityFragment.newInstance(messageIds);
        // Records the ids handed to onCreateNewActivity; only that path is expected, because the
        // test presses the neutral button.
        dialog.setOnLinkOptionsListener(new LinkConversationToActivityFragment.OnLinkOptionsListsner() {
            @Override
            public void onCreateNewActivity(List<String> ids) {
                toCreateFor.addAll(ids);
            }

            @Override
            public void onLinkToActivity(List<String> ids) {
            }
        });
        // Opened with no intent, only to host the link dialog.
        EditActivityCircleActivity host = CircleTests.open(EditActivityCircleActivity.class, null);
        host.showDialog(dialog);
        CircleTests.idle();
        // The neutral button chooses to create a new activity and must pass the ids on in the same
        // order.
        dialog.getView().findViewById(R.id.btn_neutral_button).performClick();
        assertEquals(messageIds, toCreateFor);

        // As openActivityCreator starts the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivityCircleActivity.class);
        intent.putStringArrayListExtra("EXTRA_OBJECT_ID", new ArrayList<>(toCreateFor));
        intent.putExtra("DO_NOT_REQUIRE_MEMBERS", true);
        intent.putExtra("OFFER_TO_OPEN", true);
        EditActivityCircleActivity editor = CircleTests.open(EditActivityCircleActivity.class, intent);
        ((EditText) editor.findViewById(R.id.et_subject)).setText("Renovation");
        shadowOf(editor).clickMenuItem(R.id.action_save);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // The ids and OFFER_TO_OPEN come back unchanged, and ACTIVITY_ID_TO_EDIT names the stored
        // activity circle checked below.
        assertEquals(messageIds, result.getStringArrayListExtra("EXTRA_OBJECT_ID"));
        assertEquals(true, result.getBooleanExtra("OFFER_TO_OPEN", false));
        // try-with-resources closes this Realm instance after the lookup.
        try (Realm realm = RealmHelper.getRealmInstance()) {
            ActivityCircle renovation = list.mEprivoMessageStoreManager.getActivityCircle(realm, result.getStringExtra("ACTIVITY_ID_TO_EDIT"));
            assertNotNull(renovation);
            assertEquals("Renovation", renovation.getSubject());
        }
    }

    /**
     * Set by openSentMailbox and used by the mailbox tests that follow.
     */
    private MailHost mHost;
    private RecyclerView mList;

    /**
     * The "All Sent" mailbox of me@example.org with two sent messages, laid out.
     */
    private void openSentMailbox() {
        MailHost.signIn();
        MailHost.storeSent("m1", "Hello", 1);
        MailHost.storeSent("m2", "Agenda", 2);
        // One account address and the mailbox name select what the list shows.
        MessageListFragment fragment = MessageListFragment.newInstance(new ArrayList<>(Collections.singletonList("me@example.org")), "All Sent");
        mHost = MailHost.show(fragment);
        mList = fragment.getView().findViewById(R.id.rv_mail_list);
        // the list gets its adapter once its rows are inflated in the background
        SignedInUser.waitUntil(() -> mList.getAdapter() != null);
        // A fixed 1000 by 2000 size is tall enough for both rows to be laid out as children.
        mList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 1000, 2000);
        MailHost.settle();
    }

    /**
     * Children are in layout order, so a position counts from the first row on screen, not from
     * the adapter's start.
     */
    private View row(int position) {
        return mList.getChildAt(position).findViewById(R.id.message_container);
    }

    /**
     * The mailbox lists its stored messages, newest first, and a tap opens the message.
     */
    @Test
    public void storedMessagesAreListedAndATapOpensOne() throws Exception {
        openSentMailbox();
        assertEquals(2, mList.getChildCount());
        // The message stored second is listed first, and the one stored first is listed second.
        assertEquals("Agenda", ((TextView) row(0).findViewById(R.id.tv_message_subject)).getText().toString());
        assertEquals("Hello", ((TextView) row(1).findViewById(R.id.tv_message_subject)).getText().toString());

        row(1).performClick();
        MailHost.settle();
        // mHost.opened records which message ids the list asked the host to open.
        assertEquals(Collections.singletonList("m1"), mHost.opened);

        // deleted from its open view, the delete task marks it on a background thread; the list,
        // one row high, scrolls to it before it is told
        int rowHeight = mList.getChildAt(0).getHeight();
        // Shrinking the list to one row's height leaves only the first row laid out and puts the
        // second message off screen.
        mList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 1000, rowHeight);
        // get() blocks until the background transaction commits, so the status change exists
        // before the scroll.
        Executors.newSingleThreadExecutor().submit(() -> {
            try (Realm realm = RealmHelper.getRealmInstance()) {
                realm.executeTransaction(r -> r.where(EprivoSMTPMessage.class).equalTo("objectId", "m1").findFirst().setStatus(SMTPStatus.DELETING.getName()));
            }
        }).get();
        // Scrolling by one row brings the changed message's position into view, and the check
        // after settle expects the adapter to have dropped it, leaving one item.
        mList.scrollBy(0, rowHeight);
        MailHost.settle();
        assertEquals(1, mList.getAdapter().getItemCount());
    }

    /**
     * A long press starts selecting; later taps add rows to the selection instead of opening them.
     */
    @Test
    public void aLongPressStartsTheSelection() {
        openSentMailbox();
        // After the long press, a tap on the other row must activate it as well and open nothing.
        row(0).performLongClick();
        MailHost.settle();
        row(1).performClick();
        MailHost.settle();

        assertTrue(mList.getChildAt(0).isActivated());
        assertTrue(mList.getChildAt(1).isActivated());
        assertTrue(mHost.opened.isEmpty());

        // the selection's bar closes it; the menu's "Select messages" brings the bar back
        mHost.findViewById(R.id.action_mode_close_button).performClick();
        MailHost.settle();
        ((MessageListFragment) mHost.getSupportFragmentManager().findFragmentById(R.id.fragment_detail)).handleSelectMessages();
        MailHost.settle();
        assertEquals(View.VISIBLE, mHost.findViewById(R.id.action_mode_bar).getVisibility());
    }

    /**
     * Swiping a row to the start uncovers its actions; delete takes the message off the list.
     */
    @Test
    public void aSwipedRowDeletesTheMessage() {
        openSentMailbox();
        long time = SystemClock.uptimeMillis();
        // A leftward drag at y 50 inside the first row, from x 800 down to 200 in twelve 50-pixel
        // moves. All events share one timestamp, and idling 500 ms lets the row finish settling
        // open.
        mList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 800, 50, 0));
        for (int x = 750; x >= 200; x -= 50) {
            mList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        mList.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 200, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ViewGroup actions = mList.getChildAt(0).findViewById(R.id.ll_action_layer);
        // The delete action is the second item in the uncovered layer, and its label is checked
        // before the click.
        View delete = actions.getChildAt(1).findViewById(R.id.ll_action_item_container);
        assertEquals(mHost.getString(R.string.delete), ((TextView) delete.findViewById(R.id.tv_action_label)).getText().toString());
        delete.performClick();
        MailHost.settle();

        // The first row is the second stored message, so its status must now be DELETING and the
        // adapter must hold one item.
        EprivoSMTPMessage deleted = RealmHelper.getRealmInstance().where(EprivoSMTPMessage.class).equalTo("objectId", "m2").findFirst();
        assertEquals(SMTPStatus.DELETING.getName(), deleted.getStatus());
        assertEquals(1, mList.getAdapter().getItemCount());
    }
}
