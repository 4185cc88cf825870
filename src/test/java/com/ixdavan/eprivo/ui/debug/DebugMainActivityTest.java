/*
 * Drives the developer screens on Robolectric with alice signed in against a local backend server.
 * Each test opens a screen through CircleTests.open, clicks its buttons, and waits on the main
 * looper or polls until the screen's log, list, toast, web view or notifications show the result.
 * The setup starts the backend, points SignedInUser at it, and signs in through the user manager
 * injected into a DebugMainActivity that is never started. The teardown closes the screens, stops
 * the backend and resets the shared endpoint field.
 */
package com.ixdavan.eprivo.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.ixdavan.eprivo.AppConstant;
import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.database.RealmHelper;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.eprivo.EprivoSMTPMessage;
import com.ixdavan.eprivo.model.eprivo.Log;
import com.ixdavan.eprivo.model.message.enums.SMTPStatus;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.debug.aws.BusinessLogicTesterActivity;
import com.ixdavan.eprivo.ui.debug.business.BusinessLogicTestRunnerActivity;
import com.ixdavan.eprivo.ui.debug.drawer.modules.EprivoOperationsModule;
import com.ixdavan.eprivo.ui.debug.mail.TemplateTestActivity;
import com.ixdavan.eprivo.ui.debug.realm.EprivoOperationsActivity;
import com.ixdavan.eprivo.ui.debug.realm.EventsLogActivity;
import com.ixdavan.eprivo.ui.debug.realm.GeneralApplicationTesterActivity;
import com.ixdavan.eprivo.ui.debug.storage.StorageSummaryActivity;
import com.ixdavan.eprivo.ui.message.privacycircle.CircleTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The developer screens that the developer menu and the debug drawer open: the app's own test
 * runner, the operation queue, the event log, the template tester and the application tester.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugMainActivityTest {

    private BackendServer mBackend;

    @Before
    public void setUp() throws Exception {
        // The app's backend tests talk to the local stand-in, never to the real servers.
        mBackend = new BackendServer();
        // The value that start(0) returns is what SignedInUser is pointed at.
        SignedInUser.useBackend(mBackend.start(0));
        DebugMainActivity menu = new DebugMainActivity();
        // Injection only fills the activity's fields; the activity is never launched, and it is
        // used just to reach its user manager for the sign-in.
        EprivoApplication.component().inject(menu);
        CircleTests.signIn(menu.mUserManager, "alice@example.com");
    }

    @After
    public void tearDown() {
        CircleTests.closeAll();
        mBackend.stop();
        // The endpoint is a static field, so it is reset here to keep one test's backend from
        // leaking into the next.
        AppConstant.BACKEND_ENDPOINT = "";
    }

    @Test
    public void theTestRunnerRunsTheAppsOwnTestsOneAfterTheOtherAndLogsEachResult() {
        BusinessLogicTestRunnerActivity runner = CircleTests.open(BusinessLogicTestRunnerActivity.class, null);
        TextView log = runner.findViewById(R.id.tv_summary);

        runner.findViewById(R.id.btn_run_tests).performClick();
        // The sync trigger test fails here (the user has no mail account set up), and the run
        // goes on with the next test.
        SignedInUser.waitUntil(() -> log.getText().toString().contains("\u274c Sync trigger folders"));

        String text = log.getText().toString();
        // The exact start of the log shows that the run-start line comes first, followed by the
        // sample test as the first test, which passes.
        assertTrue(text, text.startsWith("Business logic tests started\n    \u2705 Sample test\n"));
        assertTrue(text, text.contains("\u21ba \u221a test with mailbox Sent"));
    }

    @Test
    public void aDebugOperationQueuedFromTheDrawerRunsFromTheQueueScreen() {
        EprivoOperationsActivity queue = CircleTests.open(EprivoOperationsActivity.class, null);
        // The drawer module's view is inflated into a detached layout, using the queue screen as
        // its context, so its add button can be clicked without opening the drawer.
        View module = new EprivoOperationsModule(queue).onCreateView(LayoutInflater.from(queue), new FrameLayout(queue));
        ListView operations = queue.findViewById(R.id.lv_items);

        module.findViewById(R.id.btn_add_no_operation).performClick();
        // The main looper runs the pending work so that the list shows the queued operation before
        // it is counted.
        CircleTests.idle();
        assertEquals(1, operations.getAdapter().getCount());

        queue.findViewById(R.id.btn_execute_all).performClick();
        // Executing all operations has finished once the queue list is empty again.
        SignedInUser.waitUntil(() -> operations.getAdapter().getCount() == 0);
    }

    @Test
    public void theEventLogShowsTheLoggedEventsUntilCleared() {
        // The log row is written and committed before the screen opens, so it shows up when the
        // screen first loads. Try-with-resources closes the Realm instance afterwards.
        try (Realm realm = RealmHelper.getRealmInstance()) {
            realm.beginTransaction();
            realm.insertOrUpdate(new Log("SYNC", "Folder sync failed", "INBOX"));
            realm.commitTransaction();
        }
        EventsLogActivity events = CircleTests.open(EventsLogActivity.class, null);
        TextView logs = events.findViewById(R.id.tv_summary);
        assertTrue(logs.getText().toString().contains("Folder sync failed"));

        events.findViewById(R.id.btn_clear_logs).performClick();
        CircleTests.idle();

        assertFalse(logs.getText().toString().contains("Folder sync failed"));
    }

    @Test
    public void theTemplateTesterRendersTheChosenTemplate() {
        TemplateTestActivity templates = CircleTests.open(TemplateTestActivity.class, null);
        ((Spinner) templates.findViewById(R.id.sp_template)).setSelection(3);
        CircleTests.idle();

        // The Robolectric shadow returns the last HTML handed to the web view through
        // loadDataWithBaseURL.
        String html = shadowOf((WebView) templates.findViewById(R.id.wv_template)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Template test activity"));
    }

    @Test
    public void aFailingBackgroundJobIsReportedNotCrashed() {
        GeneralApplicationTesterActivity tester = CircleTests.open(GeneralApplicationTesterActivity.class, null);

        tester.findViewById(R.id.btn_simulate_crash).performClick();
        // The simulated crash happens in a background job, so the test polls until a toast appears
        // instead of asserting right after the click.
        SignedInUser.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Background job failed: Simulated crash in a background job", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The storage cleanup under a 30-day setting removes a regular message's file older than 30
     * days and keeps one from the last days.
     */
    @Test
    public void theStorageCleanupRemovesOnlyMessageFilesOlderThanTheSetting() throws IOException {
        AppSetting setting = EprivoPreferences.getInstance().getAppSetting();
        setting.setStoreMessagesForOfflineAccessFor(30);
        EprivoPreferences.getInstance().saveAppSetting(setting);
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Eprivo/alice@example.com");
        folder.mkdirs();
        File recent = new File(folder, "recent.eml");
        File old = new File(folder, "old.eml");
        try (Realm realm = RealmHelper.getRealmInstance()) {
            realm.beginTransaction();
            // Both files are written and stored as sent non-private messages that point at their
            // paths, all in one transaction.
            for (File file : new File[]{recent, old}) {
                Files.write(file.toPath(), "Subject: Plans".getBytes());
                EprivoSMTPMessage message = new EprivoSMTPMessage();
                message.setObjectId(file.getName());
                message.setStatus(SMTPStatus.NON_PRIVATE_SENT.getName());
                message.setFragmentAPath(file.getPath());
                realm.copyToRealmOrUpdate(message);
            }
            realm.commitTransaction();
        }
        // The ages are set after the files are written, since writing a file updates its modified
        // time. At 2 days the recent file is under the 30-day setting and must stay, while at 40
        // days the old one is over it and must be removed.
        recent.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40));

        StorageSummaryActivity storage = CircleTests.open(StorageSummaryActivity.class, null);
        storage.findViewById(R.id.btn_cleanup).performClick();
        // The cleanup ends with this toast, so waiting for its exact text marks when the files can
        // be checked.
        SignedInUser.waitUntil(() -> "Cleanup done".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(recent.exists());
        assertFalse(old.exists());
    }

    /**
     * With no message in the inbox, generating the unread notifications raises none.
     */
    @Test
    public void unreadNotificationsForAnEmptyInboxRaiseNone() {
        BusinessLogicTesterActivity tester = CircleTests.open(BusinessLogicTesterActivity.class, null);

        // No inbox message is stored in this test, so generating unread notifications has nothing
        // to report.
        tester.findViewById(R.id.btn_generate_unread).performClick();
        CircleTests.idle();

        NotificationManager notifications = (NotificationManager) tester.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow notification manager lists every notification posted while the test ran.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
