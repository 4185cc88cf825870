/*
 * Drives the screens reached from a circle conversation under Robolectric against a real Realm
 * store, then checks what ends up stored or started. setUp signs the owner in through the
 * fragment's injected user manager and writes one circle with two members and one added subtopic.
 * Every test finds that circle again by its id. Each test opens its screen with the intent or host
 * the app would use and acts through views. It then refreshes the Realm and polls for sent
 * messages, or inspects the intent the screen started. tearDown closes the helper's screens and
 * this Realm instance.
 */
package com.ixdavan.eprivo.ui.message.privacycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.utils.message.EprivoMessageUtils;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.MessageResource;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityCircle;
import com.ixdavan.eprivo.model.eprivo.privacycircle.ActivityOptions;
import com.ixdavan.eprivo.model.eprivo.privacycircle.Milestone;
import com.ixdavan.eprivo.model.eprivo.privacycircle.MilestoneChangeSet;
import com.ixdavan.eprivo.model.message.ParsedEprivoMessage;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.ui.debug.realm.SharedFilesInActivityActivity;
import com.ixdavan.eprivo.ui.message.AttachmentLayout;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.mailbox.list.MessageFilter;
import com.ixdavan.eprivo.ui.message.compose.EprivoRichEditor;
import com.ixdavan.eprivo.ui.message.privacycircle.search.TopicListFragment;
import com.ixdavan.eprivo.ui.message.privacycircle.settings.AddMilestonesActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.utils.EditMilestoneFragment;
import com.ixdavan.eprivo.utils.string.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The conversation's jobs that go through the circle screens: milestones, the topic page of its
 * search, and its shared files.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessagesConversationFragmentTest {

    /**
     * One address serves both as the signed-in user and as the circle's owner, so the user acting
     * in each test owns the circle.
     */
    private static final String OWNER = "alice@example.com";

    /**
     * This instance is never shown. Injection fills its managers, which setUp uses to sign in and
     * to create the member contacts.
     */
    private ActivityMessagesConversationFragment mFragment;

    /**
     * Holds the fixtures and the reads. After a screen acts, the test calls refresh before
     * reading, so this instance sees writes made since its last read.
     */
    private Realm mRealm;

    /**
     * Holds the managed copy returned by copyToRealm, so its getters read the stored circle, for
     * example getMilestones after the save.
     */
    private ActivityCircle mTrip;

    @Before
    public void setUp() {
        mFragment = new ActivityMessagesConversationFragment();
        // Injection has to come first, because signIn reads mUserManager on this instance.
        EprivoApplication.component().inject(mFragment);
        CircleTests.signIn(mFragment.mUserManager, OWNER);
        mRealm = RealmHelper.getRealmInstance();

        // Contact creation and copyToRealm both write, so they share one transaction that is
        // committed once.
        mRealm.beginTransaction();
        ActivityCircle trip = new ActivityCircle();
        trip.setSubject("Trip");
        trip.setOwnerID(OWNER);
        trip.getMembers().add(mFragment.mEprivoContactManager.getOrCreateEprivoContact(mRealm, "Alice", OWNER, false));
        trip.getMembers().add(mFragment.mEprivoContactManager.getOrCreateEprivoContact(mRealm, "Bob", "bob@example.com", false));
        ActivityOptions options = new ActivityOptions();
        // The one added subtopic. The topic-page test expects it as the second row, after the
        // circle's subject.
        options.getSubtopicsAdded().add("Flights");
        trip.setOptions(ActivityOptions.toJSON(options));
        // The unmanaged trip would not follow later writes, so the managed object that copyToRealm
        // returns is kept instead.
        mTrip = mRealm.copyToRealm(trip);
        mRealm.commitTransaction();
    }

    @After
    public void tearDown() {
        CircleTests.closeAll();
        RealmHelper.closeRealm(mRealm);
    }

    @Test
    public void anAddedMilestoneIsStoredAndItsChangeSetSentToTheMembers() {
        // As openMilestones starts the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMilestonesActivity.class);
        // The extra carries the circle id that the milestone screen loads and saves against.
        intent.putExtra("EXTRA_ACTIVITY_CIRCE_ID", mTrip.getCircleId());
        AddMilestonesActivity milestones = CircleTests.open(AddMilestonesActivity.class, intent);

        milestones.findViewById(R.id.btn_add_milestone).performClick();
        // Idling runs the pending fragment transaction, so the dialog added under the tag "dialog"
        // can be found on the next line.
        CircleTests.idle();
        EditMilestoneFragment dialog = (EditMilestoneFragment) milestones.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.et_name)).setText("Book flights");
        dialog.getView().findViewById(R.id.btn_postive_button).performClick();
        // The second idle lets the confirmed milestone reach the screen's list before Save stores
        // it.
        CircleTests.idle();
        // Save is a menu item, not a view, so the click goes through the activity shadow.
        shadowOf(milestones).clickMenuItem(R.id.action_save);

        // refresh makes the save visible to this instance before the milestone JSON is read back.
        mRealm.refresh();
        List<Milestone> stored = Milestone.listFromJson(mTrip.getMilestones());
        assertEquals(1, stored.size());
        assertEquals("Book flights", stored.get(0).getName());

        // The update message is not there at once. waitUntil polls, refreshing on each pass, until
        // a message tied to this circle exists.
        SignedInUser.waitUntil(() -> {
            mRealm.refresh();
            return mRealm.where(EprivoSMTPMessage.class).equalTo("activityCircleId", mTrip.getCircleId()).findFirst() != null;
        });
        EprivoSMTPMessage update = mRealm.where(EprivoSMTPMessage.class).equalTo("activityCircleId", mTrip.getCircleId()).findFirst();
        // This option marks the message as a milestone update rather than an ordinary circle
        // message.
        assertTrue(update.getMessageOptions().contains("CATEGORY_ACTIVITY_CIRCLE_MILESTONE_UPDATE"));
        // The members' app reads the change set from the message as the message view does.
        ParsedEprivoMessage parsed = ParsedEprivoMessage.from(update.getOriginalEmailFilePath(),
                ParsedEprivoMessage.ParseMode.WITH_HTML, ParsedEprivoMessage.AttachmentMode.TEMP_FILE);
        // The header holds the change set as base64 JSON, so it is decoded before being parsed.
        MilestoneChangeSet changes = MilestoneChangeSet.fromJson(StringUtils.fromBase64(
                EprivoMessageUtils.getHeaderValueForAny("X-Eprivo-ActivityCircle-Metadata-MCS", parsed)));
        assertEquals("Book flights", changes.getAddActions().get(0).getName());
        // A total size of 1 shows that the change set carries only the one add and no other edits.
        assertEquals(1, changes.getTotalSize());
    }

    @Test
    public void theTopicPageReportsTheMainTopicAsEmptyAndASubtopicByName() {
        // The host supplies a fragment manager; no intent is needed.
        SelectPrivacyCircleActivity host = CircleTests.open(SelectPrivacyCircleActivity.class, null);
        TopicListFragment topics = TopicListFragment.newInstance(mTrip.getCircleId(), new MessageFilter());
        List<String> selected = new ArrayList<>();
        topics.setOnSubtopicSelectedListener(new TopicListFragment.OnSubtopicSelectedListener() {
            @Override
            public void onSubtopicSelected(String subtopic) {
                selected.add(subtopic);
            }

            @Override
            public void onCancel() {
            }
        });
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commitNow();

        ListView list = topics.getView().findViewById(R.id.lv_items);
        // Two rows: the circle's subject, then the one subtopic added in setUp.
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Each row is clicked with its index as both position and id, and the listener records
            // what it reports.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }

        assertEquals(List.of("Trip", "Flights"), List.of(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        // The first row is labelled with the subject but reports "" for the main topic; the second
        // row reports the subtopic's name.
        assertEquals(List.of("", "Flights"), selected);
    }

    @Test
    public void aSharedFileOnTheDeviceOpensInAViewer() throws IOException {
        // A real file is written so the resource points at an existing path. The viewer is then
        // checked for the file-provider authority rather than this path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'%', 'P', 'D', 'F'});
        }
        mRealm.beginTransaction();
        MessageResource plan = new MessageResource();
        plan.setName("plan.pdf");
        plan.setMimeType("application/pdf");
        // The size matches the four bytes written above.
        plan.setSize(4);
        plan.setFilePath(file.getAbsolutePath());
        // The activity id ties the resource to this circle, whose shared files the screen lists.
        plan.setActivityId(mTrip.getCircleId());
        mRealm.copyToRealm(plan);
        mRealm.commitTransaction();

        // As handleBrowseResoruces starts the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedFilesInActivityActivity.class);
        intent.putExtra("ACTIVITY_CIRCLE_ID", mTrip.getCircleId());
        SharedFilesInActivityActivity files = CircleTests.open(SharedFilesInActivityActivity.class, intent);
        androidx.recyclerview.widget.RecyclerView list = files.findViewById(R.id.recycler);
        // A RecyclerView creates no child views until it is measured and laid out. Without these
        // two calls, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.ll_container).performClick();

        // The intent the click started is read back without any activity being launched.
        Intent viewer = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(AppConstant.FILE_PROVIDER_PATH, viewer.getData().getAuthority());
    }

    /**
     * A quick message in the conversation is stored with its text, with the promo signature of
     * the expired licence once, as the summary its line shows.
     */
    @Test
    public void aQuickMessageIsSummedUpByItsTextWithThePromoSignatureOnce() {
        // The first argument is null and the second is the circle id; the conversation is built
        // for this circle alone.
        ActivityMessagesConversationFragment conversation = ActivityMessagesConversationFragment.newInstance(null, mTrip.getCircleId());
        // The fragment has to be attached before its views can be looked up.
        MailHost.show(conversation);
        ((EprivoRichEditor) conversation.getView().findViewById(R.id.quick_messaging_view).findViewById(R.id.knife_ritch_text_view)).setHtml("See you at <b>noon</b>");
        // Sending is called directly instead of through a button; it takes the editor's content
        // set above.
        conversation.onSendMessage();

        List<String> summaries = new ArrayList<>();
        // The list is cleared on every pass so that retries do not add duplicates. Only this
        // circle's messages whose summary mentions "noon" are kept, trimmed of surrounding
        // whitespace.
        SignedInUser.waitUntil(() -> {
            mRealm.refresh();
            summaries.clear();
            for (EprivoSMTPMessage sent : mRealm.where(EprivoSMTPMessage.class).equalTo("activityCircleId", mTrip.getCircleId()).findAll()) {
                if (sent.getSummary() != null && sent.getSummary().contains("noon")) {
                    summaries.add(sent.getSummary().trim());
                }
            }
            return !summaries.isEmpty();
        });
        // A one-element list shows that exactly one message matched, its HTML tags are gone, and
        // the signature follows the text once.
        assertEquals(List.of("See you at noon Sent with Eprivo"), summaries);
    }

    /**
     * A draft of the conversation with a personal note opens with its attachment.
     */
    @Test
    public void aDraftWithAPersonalNoteOpensWithItsAttachment() throws IOException {
        // A raw MIME draft with CRLF line endings: one HTML part holding the text div and one
        // base64 attachment part named plan.pdf.
        File eml = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft.eml");
        try (FileOutputStream out = new FileOutputStream(eml)) {
            out.write(("From: " + OWNER + "\r\nTo: bob@example.com\r\nSubject: Trip\r\nMIME-Version: 1.0\r\n"
                    + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\n"
                    + "--b1\r\nContent-Type: text/html; charset=utf-8\r\n\r\n<div id=\"eprivotextdiv\">See you</div>\r\n"
                    + "--b1\r\nContent-Type: application/pdf; name=\"plan.pdf\"\r\nContent-Disposition: attachment; filename=\"plan.pdf\"\r\n"
                    + "Content-Transfer-Encoding: base64\r\n\r\nJVBERi0xLjQ=\r\n--b1--\r\n").getBytes());
        }
        mRealm.beginTransaction();
        EprivoSMTPMessage draft = new EprivoSMTPMessage();
        draft.setObjectId("d1");
        // Status, circle id and personal-note flag together make this a draft of this circle with
        // a personal note, the case under test.
        draft.setStatus(SMTPStatus.DRAFT_AC.getName());
        draft.setActivityCircleId(mTrip.getCircleId());
        draft.setDidAddPersonalNote(true);
        draft.setOriginalEmailFilePath(eml.getAbsolutePath());
        mRealm.copyToRealm(draft);
        mRealm.commitTransaction();

        ActivityMessagesConversationFragment conversation = ActivityMessagesConversationFragment.newInstance(null, mTrip.getCircleId());
        MailHost.show(conversation);

        AttachmentLayout attachments = conversation.getView().findViewById(R.id.quick_messaging_view).findViewById(R.id.attachment_layout);
        // One attachment part in the draft gives exactly one attachment in the quick-message view.
        assertEquals(1, attachments.getAttachments().size());
        assertEquals("plan.pdf", attachments.getAttachments().get(0).getName());
    }
}
