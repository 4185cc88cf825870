/*
 * Robolectric tests that sign a user in on the login screen and then drive the verification
 * screens until the ID's needs-verification flag clears in the user data. The first test sends a
 * code, enters one that is sure to be wrong, and expects the "unable to verify" dialog while the
 * screen stays open. It then enters the code the backend recorded and expects the screen to finish
 * with RESULT_OK. The second test starts a MailServer on the rule's backend and walks the mode
 * chooser, account type chooser, details and server settings screens, each opened from the intent
 * its predecessor started for result.
 */
package com.ixdavan.eprivo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivityTest;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupDetailsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupServerSettingsActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import device.MailServer;

import static com.ixdavan.eprivo.business.network.SignedInUser.signInOnLoginScreen;
import static com.ixdavan.eprivo.business.network.SignedInUser.waitUntil;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.closeAll;
import static com.ixdavan.eprivo.ui.message.privacycircle.CircleTests.open;
import static com.ixdavan.eprivo.ui.setup.account.AccountActionItemsActivityTest.skipLockScreen;

/**
 * Verifying the signed-in ID with the code the server sends to its address.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VerifyAccountActivityTest {

    /**
     * The rule supplies the signed-in user's backend, which both tests read: its last sent code
     * and the backend the mail server is built on.
     */
    @Rule
    public final SignedInUser mUser = new SignedInUser();

    /**
     * Runs after each test, pass or fail, so screens opened with open in one test are closed
     * before the next.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    /** A wrong code is refused; the code sent verifies the ID, as the synced account then shows. */
    @Test
    public void theCodeSentToTheIdVerifiesIt() {
        // Sign-in comes first because the verify screen reads the signed-in user's data through
        // its user manager.
        signInOnLoginScreen("erin@mail.example", "Erin-pass-1");
        VerifyAccountActivity verify = open(VerifyAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), VerifyAccountActivity.class));
        // Precondition: without the flag set here, the final assertion that it is cleared would
        // prove nothing.
        assertTrue(verify.mUserManager.getUserData().isEprivoIdNeedsVerification());

        // The code must be sent before the backend's lastCode has anything to compare against.
        verify.findViewById(R.id.btn_send_code).performClick();
        // The expected toast names the email channel and the address, so a matching toast means
        // the send succeeded for this ID.
        String sent = verify.getString(R.string.resend_verification_code_success, verify.getString(R.string.email), "erin@mail.example");
        waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        EditText code = verify.findViewById(R.id.et_code);
        // Always differs from the code sent: if the backend sent 000000 the test enters 111111,
        // otherwise it enters 000000.
        code.setText("000000".equals(mUser.backend.lastCode()) ? "111111" : "000000");
        verify.findViewById(R.id.btn_verify).performClick();
        // The null checks are needed because the latest dialog may not exist yet, or may have no
        // alertTitle view, while the verify request is in flight.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) != null
                && verify.getString(R.string.unable_to_verify).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString()));
        // A wrong code must not close the screen.
        assertFalse(verify.isFinishing());
        // Dismissed so the retry below starts with no dialog showing.
        ShadowDialog.getLatestDialog().dismiss();

        code.setText(mUser.backend.lastCode());
        verify.findViewById(R.id.btn_verify).performClick();
        // Finishing is the sign that the right code was accepted.
        waitUntil(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertFalse(verify.mUserManager.getUserData().isEprivoIdNeedsVerification());
    }

    /** Signing in to the ID's mailbox ("Other", its servers by hand) verifies the ID, as the synced account then shows. */
    @Test
    public void signingInToTheIdsMailboxVerifiesIt() throws Exception {
        // The mail server shares the rule's backend, so signing in to its mailbox can be seen by
        // that backend.
        MailServer mail = new MailServer(mUser.backend, 0);
        mail.start(BackendServer.DEFAULT_SEED);
        // The finally block stops the server even when a wait or a step fails.
        try {
            signInOnLoginScreen("erin@mail.example", "Erin-pass-1");
            VerifyChoseModeAccountActivity mode = open(VerifyChoseModeAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), VerifyChoseModeAccountActivity.class));
            // Each new screen first gets past the lock screen before any button on it is clicked.
            skipLockScreen(mode);
            mode.findViewById(R.id.btn_verify_by_sign_in).performClick();
            // Each screen is opened from the intent its predecessor started for result, so the
            // chain follows the app's own navigation.
            AccountTypeChooserActivity chooser = open(AccountTypeChooserActivity.class, shadowOf(mode).getNextStartedActivityForResult().intent);
            skipLockScreen(chooser);
            // The "Other" type leads to the details screen, where servers are entered by hand.
            chooser.findViewById(R.id.ll_account_type_other).performClick();
            AccountSetupDetailsActivity details = open(AccountSetupDetailsActivity.class, shadowOf(chooser).getNextStartedActivityForResult().intent);
            skipLockScreen(details);
            ((EditText) details.findViewById(R.id.et_email)).setText("erin@mail.example");
            ((EditText) details.findViewById(R.id.et_password)).setText("Erin-pass-1");
            details.findViewById(R.id.btn_next).performClick();
            AccountSetupServerSettingsActivity servers = open(AccountSetupServerSettingsActivity.class, shadowOf(details).getNextStartedActivityForResult().intent);
            // Fills in this mail server's settings and saves them, which starts the sign-in to the
            // mailbox.
            AccountSetupBaseActivityTest.saveServers(servers, mail);
            // The wait is the test's check: it ends once the user data no longer needs
            // verification.
            waitUntil(() -> !mode.mUserManager.getUserData().isEprivoIdNeedsVerification());
        } finally {
            mail.stop();
        }
    }
}
