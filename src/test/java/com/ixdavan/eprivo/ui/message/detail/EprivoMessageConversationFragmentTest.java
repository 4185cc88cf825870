package com.ixdavan.eprivo.ui.message.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.ui.message.MailHost;
import com.ixdavan.eprivo.ui.message.compose.MessageComposeActivity;
import com.ixdavan.eprivo.ui.message.detail.content.MessageContentContainerView;
import com.ixdavan.eprivo.ui.message.operation.MessageAction;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EprivoMessageConversationFragmentTest {

    /**
     * A reply opens with the message it answers: oldest first, the opened reply expanded, its
     * subject as the title.
     */
    @Test
    public void aMessageOpensWithTheMessagesItAnswers() {
        MailHost.signIn();
        EprivoSMTPMessage first = MailHost.storeSent("m1", "Hello", 1);
        EprivoSMTPMessage reply = MailHost.storeSent("m2", "Re: Hello", 2);
        Realm realm = RealmHelper.getRealmInstance();
        realm.beginTransaction();
        reply.setReferencesSMTPMessages(new RealmList<>(first));
        realm.commitTransaction();

        EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Sent", "m2");
        MailHost host = MailHost.show(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_message_content_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        MailHost.settle();

        assertEquals("Re: Hello", host.getTitle().toString());
        assertEquals(2, list.getChildCount());
        MessageContentContainerView answered = (MessageContentContainerView) list.getChildAt(0);
        MessageContentContainerView opened = (MessageContentContainerView) list.getChildAt(1);
        assertEquals("m1", answered.getEprivoMessage().getObjectId());
        assertFalse(answered.isExpanded());
        assertEquals("m2", opened.getEprivoMessage().getObjectId());
        assertTrue(opened.isExpanded());
    }

    /**
     * The more-actions button opens the message's other actions in a sheet; the one picked is
     * carried out on the message.
     */
    @Test
    public void moreActionsOpenInASheet() {
        MailHost.signIn();
        EprivoSMTPMessage message = MailHost.storeSent("m1", "Hello", 1);
        EprivoMessageConversationFragment fragment = EprivoMessageConversationFragment.newInstance("All Sent", "m1");
        MailHost host = MailHost.show(fragment);

        MessageAction.OTHER.setRelatedActions(Arrays.asList(MessageAction.PRINT, MessageAction.REPLY));
        fragment.onActionClicked(MessageAction.OTHER, message);
        MailHost.settle();
        MessageOptionsBottomsheetDialogFragment sheet = null;
        for (Fragment shown : host.getSupportFragmentManager().getFragments()) {
            if (shown instanceof MessageOptionsBottomsheetDialogFragment) {
                sheet = (MessageOptionsBottomsheetDialogFragment) shown;
            }
        }
        ViewGroup options = sheet.getView().findViewById(R.id.ll_message_options);
        assertEquals(2, options.getChildCount());
        options.getChildAt(1).performClick();
        MailHost.settle();

        assertEquals(MessageComposeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
