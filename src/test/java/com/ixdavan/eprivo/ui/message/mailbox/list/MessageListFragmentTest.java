package com.ixdavan.eprivo.ui.message.mailbox.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.ui.message.privacycircle.CircleTests;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.EditActivityCircleActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.LinkConversationToActivityFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Linking conversations to a new activity, as the message list asks for it: the link dialog hands
 * over the conversations, and the new activity needs no members and gives them back with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListFragmentTest {

    @After
    public void tearDown() {
        CircleTests.closeAll();
    }

    @Test
    public void aNewActivityForLinkedConversationsNeedsNoMembersAndReturnsThem() {
        MessageListFragment list = new MessageListFragment();
        EprivoApplication.component().inject(list);
        CircleTests.signIn(list.mUserManager, "alice@example.com", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));

        ArrayList<String> messageIds = new ArrayList<>(List.of("message-1", "message-2"));
        List<String> toCreateFor = new ArrayList<>();
        LinkConversationToActivityFragment dialog = LinkConversationToActivityFragment.newInstance(messageIds);
        dialog.setOnLinkOptionsListener(new LinkConversationToActivityFragment.OnLinkOptionsListsner() {
            @Override
            public void onCreateNewActivity(List<String> ids) {
                toCreateFor.addAll(ids);
            }

            @Override
            public void onLinkToActivity(List<String> ids) {
            }
        });
        EditActivityCircleActivity host = CircleTests.open(EditActivityCircleActivity.class, null);
        host.showDialog(dialog);
        CircleTests.idle();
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
        assertEquals(messageIds, result.getStringArrayListExtra("EXTRA_OBJECT_ID"));
        assertEquals(true, result.getBooleanExtra("OFFER_TO_OPEN", false));
        try (Realm realm = RealmHelper.getRealmInstance()) {
            ActivityCircle renovation = list.mEprivoMessageStoreManager.getActivityCircle(realm, result.getStringExtra("ACTIVITY_ID_TO_EDIT"));
            assertNotNull(renovation);
            assertEquals("Renovation", renovation.getSubject());
        }
    }
}
