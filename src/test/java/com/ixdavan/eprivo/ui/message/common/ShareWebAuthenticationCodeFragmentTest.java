/*
 * Broadcasts the outbox's web-code share prompt to a MailHost that holds an empty fragment, then
 * searches the host's fragments for the dialog the prompt shows. The test checks the code shown in
 * it, presses its Share button and expects the SMS intent carried in the broadcast to be started.
 */
package com.ixdavan.eprivo.ui.message.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.ui.message.MailHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareWebAuthenticationCodeFragmentTest {

    /**
     * After a private message is sent, the outbox's prompt shows the web code and the heads-up
     * note; Share hands the note to the SMS app.
     */
    @Test
    public void theSentMessagesWebCodeGoesToTheSmsApp() {
        // The store has to be open for a host, and the empty fragment only gives MailHost.show
        // something to attach.
        MailHost.signIn();
        MailHost host = MailHost.show(new Fragment());
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15551234567"));
        Intent prompt = new Intent("app.outbox.web.code.share");
        // setPackage limits the broadcast to this app.
        prompt.setPackage(host.getPackageName());
        prompt.putExtra("KEY_OUTBOX_WEB_CODE_SHARE_INTENT", sms);
        prompt.putExtra("KEY_WEB_CODE", "K7Q2M9");
        prompt.putExtra("KEY_WEB_CODE_SHARE_MODE", "EXTRA_MODE_CONFIRM_SMS");
        prompt.putExtra("KEY_HEADS_TEXT", "A private message is waiting for you. Code: K7Q2M9");
        host.sendBroadcast(prompt);
        MailHost.settle();

        // The last matching fragment wins; if none was shown, dialog stays null and the next
        // assertion fails with a NullPointerException.
        ShareWebAuthenticationCodeFragment dialog = null;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareWebAuthenticationCodeFragment) {
                dialog = (ShareWebAuthenticationCodeFragment) fragment;
            }
        }
        assertEquals("K7Q2M9", ((TextView) dialog.getView().findViewById(R.id.tv_web_code)).getText().toString());
        dialog.getView().findViewById(R.id.btn_postive_button).performClick();
        MailHost.settle();

        // Share starts the SMS intent that came in the broadcast extra.
        assertEquals(sms, shadowOf(host).getNextStartedActivity());
    }
}
