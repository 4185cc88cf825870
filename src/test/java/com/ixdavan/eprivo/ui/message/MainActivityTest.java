package com.ixdavan.eprivo.ui.message;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity mMain;

    private int listed(String query) throws InterruptedException {
        mMain.onNewSearchQuery(query);
        Thread.sleep(1200); // the search field's debounce
        MailHost.settle();
        return ((RecyclerView) mMain.findViewById(R.id.rv_mail_list)).getAdapter().getItemCount();
    }

    /**
     * A search typed in the toolbar narrows the shown mailbox to the matching messages; clearing
     * it lists them all again.
     */
    @Test
    public void aSearchNarrowsTheMailbox() throws Exception {
        MailHost.signIn("me@example.org");
        MailHost.storeSent("m1", "Hello", 1);
        MailHost.storeSent("m2", "Agenda", 2);
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        setting.setDisplayMode(1);
        EprivoPreferences.getInstance().saveAppSetting(setting);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mMain.mSessionManager.restartSessionTimer();
        MailHost.settle();
        mMain.onMailboxSelected("All Sent");
        MailHost.settle();

        assertEquals(1, listed("Agenda"));
        assertEquals(2, listed(""));
    }
}
