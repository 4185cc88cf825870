/*
 * Tests the main screen under Robolectric in two ways. Two tests sign in through the real login
 * screen and open the main screen with the intent the login started. They then poll for the dialog
 * the main screen shows under the shared dialog tag and press its buttons. The search test instead
 * stores a user and two sent messages through MailHost, builds the main screen directly and counts
 * the list rows per query. The started helper reads the started intents one by one and consumes
 * them, and listed reads the mMain field that only the search test sets.
 */
package com.ixdavan.eprivo.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.model.setting.AppSetting;
import com.ixdavan.eprivo.ui.base.BaseActivity;
import com.ixdavan.eprivo.ui.billing.SubscriptionExpirationDialogFragment;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.message.common.whatsnew.TutorialVACollaborationDialogFragment;
import com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import static com.ixdavan.eprivo.business.network.SignedInUser.signInOnLoginScreen;
import static com.ixdavan.eprivo.business.network.SignedInUser.waitUntil;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.closeAll;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.idle;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.open;

/**
 * The main screen after sign-in: the first-run tutorial and the setup steps, logging out, the
 * toolbar search.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    /**
     * JUnit only accepts public rule fields; it supplies the accounts signed in below.
     */
    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * Set only by the search test; listed depends on it.
     */
    private MainActivity mMain;

    private int listed(String query) throws InterruptedException {
        mMain.onNewSearchQuery(query);
        // The sleep has to be longer than the search field's debounce, or the count would come
        // from the old query.
        Thread.sleep(1200); // the search field's debounce
        MailHost.settle();
        // The row count is read from the list's adapter once the looper has settled.
        return ((RecyclerView) mMain.findViewById(R.id.rv_mail_list)).getAdapter().getItemCount();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    /**
     * A user whose ID is still to be verified sees the tutorial (a verified one sees what's new);
     * skipping it marks it seen and opens the steps left to finish the setup.
     */
    @Test
    public void theTutorialSkippedLeadsToTheSetupSteps() {
        // Opening the main screen with the very intent the login started gives it the same extras
        // as after a real sign-in.
        MainActivity main = open(MainActivity.class, shadowOf(signInOnLoginScreen("erin@mail.example", "Erin-pass-1")).getNextStartedActivity());
        // Waits on the type, since other dialogs can sit under the same tag first.
        waitUntil(() -> dialog(main) instanceof TutorialVACollaborationDialogFragment);

        // The tutorial's neutral button asks to skip it, and the latest dialog's positive button
        // confirms.
        dialog(main).getView().findViewById(R.id.btn_neutral_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Whether the tutorial was seen is kept in the stored app settings.
        assertTrue(EprivoPreferences.getInstance().getAppSetting().isTutorialSeen());
        // Polled because started consumes intents: each round sees only intents started since the
        // previous round.
        waitUntil(() -> started(main, AccountActionItemsActivity.class));
    }

    /** Logging out from the drawer, confirmed: no user is left and the cover screen opens. */
    @Test
    public void loggingOutLeavesNoUserAndOpensTheCoverScreen() {
        // This account's sign-in shows the expiry dialog; the test waits for it and for the outbox
        // to stop before logging out.
        MainActivity main = open(MainActivity.class, shadowOf(signInOnLoginScreen("alice@mail.example", "Alice-pass-1")).getNextStartedActivity());
        // the plan's admin is reminded that her trial has ended
        waitUntil(() -> dialog(main) instanceof SubscriptionExpirationDialogFragment && !main.mOutboxManager.isRunning());

        // Logout is requested directly, and the positive button of the latest dialog confirms it.
        main.onLogoutRequested();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After logout the cover screen is started, the main screen finishes, and neither valid
        // personal data nor a logged-in session is left.
        assertTrue(started(main, CoverScreenActivity.class));
        assertTrue(main.isFinishing());
        assertFalse(main.mUserManager.getUserData().isPersonalDataValid());
        assertFalse(main.mSessionManager.isUserLoggedIn());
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
        // The display mode is stored before the main screen is built, so it is in place when the
        // screen starts.
        setting.setDisplayMode(1);
        EprivoPreferences.getInstance().saveAppSetting(setting);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mMain.mSessionManager.restartSessionTimer();
        MailHost.settle();
        // All Sent lists the two messages stored in the Sent folder above.
        mMain.onMailboxSelected("All Sent");
        MailHost.settle();

        // Agenda matches only m2 (subject Agenda, summary about Agenda); the empty query lists
        // both m1 and m2 again.
        assertEquals(1, listed("Agenda"));
        assertEquals(2, listed(""));
    }

    private static Fragment dialog(MainActivity main) {
        // The tag is the one BaseActivity shows its dialog fragments under; null while none is
        // shown.
        return main.getSupportFragmentManager().findFragmentByTag(BaseActivity.TAG_DIALOG_FRAGMENT);
    }

    /** Whether the screen has started an activity of this type (the others it started are passed over). */
    private static boolean started(Activity activity, Class<? extends Activity> type) {
        // Each call takes the next started intent off the queue; intents without a component are
        // passed over, and the loop stops at the first match, leaving later intents for the next
        // call.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return true;
        }
        // The queue ran out without a match.
        return false;
    }
}
