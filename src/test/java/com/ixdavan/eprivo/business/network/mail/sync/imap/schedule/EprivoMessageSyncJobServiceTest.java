package com.ixdavan.eprivo.business.network.mail.sync.imap.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** The scheduled sync job as the scheduler starts it (BootUpReceiverTest: scheduled at boot), with no screen open. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EprivoMessageSyncJobServiceTest {

    private static final String ALICE = "alice@mail.example";
    @Rule
    public final SignedInUser mUser = new SignedInUser();
    private final LocalMailServer mServer = new LocalMailServer();

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Runs the job until its sync has ended. */
    private static EprivoMessageSyncJobService runJob() {
        EprivoMessageSyncJobService job = Robolectric.setupService(EprivoMessageSyncJobService.class);
        assertTrue(job.onStartJob(null));
        LocalMailServer.await(() -> job.mCarrierManager.getCarrier(ALICE).getLastSyncedTime() > 0
                && !job.mEprivoMessagesSyncManager.isSyncRunning());
        return job;
    }

    /**
     * The job syncs the mailbox in the background; mail that came after the last sync is notified
     * by its sender and subject.
     */
    @Test
    public void theJobSyncsAndNotifiesMailThatCameSinceTheLastSync() throws Exception {
        mServer.start(ALICE, "bob@mail.example");
        mUser.signIn(ALICE, "Alice-pass-1");
        EprivoMessageSyncJobService job = Robolectric.setupService(EprivoMessageSyncJobService.class);
        mServer.addAccount(job.mCarrierManager, ALICE, "secret");
        runJob();

        GreenMailUtil.sendTextEmail(ALICE, "bob@mail.example", "Lunch on Friday", "At noon?", mServer.greenMail.getSmtp().getServerSetup());
        runJob();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        LocalMailServer.await(() -> shadowOf(notifications).getAllNotifications().size() > 0);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals("bob@mail.example", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lunch on Friday", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
