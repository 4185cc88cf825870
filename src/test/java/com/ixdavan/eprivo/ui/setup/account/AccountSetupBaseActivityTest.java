/*
 * Walks the account setup screens under Robolectric against a local backend and mail server
 * started on free ports for each test. The first test follows an "Other" account from the type
 * chooser through the details form to the server settings, which point at the local mail server.
 * It waits for the save to finish, then hands each result back up the chain by hand with
 * receiveResult. The second test checks that the chooser hides the main account's provider for an
 * assistant account and passes the role and owner on. saveServers fills and saves the server form,
 * and is public so other tests can reuse it.
 */
package com.ixdavan.eprivo.ui.setup.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.carrier.Carrier;
import com.ixdavan.eprivo.model.carrier.MailConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.BackendServer;
import device.MailServer;

@RunWith(RobolectricTestRunner.class)
public class AccountSetupBaseActivityTest {

    /**
     * These are entered in the details form; the server form must arrive with them filled in, and
     * the saved account must keep them.
     */
    private static final String ACCOUNT = "bob@mail.example";
    private static final String PASSWORD = "Bob-pass-1";

    /**
     * A new backend is made for each test instance, and startServers starts it again before every
     * test.
     */
    private final BackendServer mBackend = new BackendServer();
    private MailServer mMail;

    /**
     * ButterKnife's click debouncing turns clicks back on through a post to the main looper, which
     * an earlier test may have left unrun.
     */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Before
    public void startServers() throws Exception {
        // Port 0 lets the system pick a free port. The mail server is given the backend and
        // started with the backend's default seed.
        mBackend.start(0);
        mMail = new MailServer(mBackend, 0);
        mMail.start(BackendServer.DEFAULT_SEED);
    }

    @After
    public void stopServers() {
        // The mail server, built on the backend, is stopped before the backend.
        mMail.stop();
        mBackend.stop();
    }

    /**
     * An "Other" account: its type, its address and password, then its servers by hand. Both
     * servers are checked with those settings, and the account is saved with them and returned
     * to the screen that asked for it.
     */
    @Test
    public void anOtherAccountIsCheckedOnItsServersAndSavedWithThem() {
        // This holder exists only to get an injected user manager, which sets the signed-in user's
        // ids before any screen is built.
        AccountTypeChooserActivity holder = new AccountTypeChooserActivity();
        com.ixdavan.eprivo.EprivoApplication.component().inject(holder);
        holder.mUserManager.getUserData().setEprivoID("alice@mail.example");
        holder.mUserManager.getUserData().setCarrierA("alice@mail.example");

        // Role "A" with the primary purpose makes this the user's main account setup.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), AccountTypeChooserActivity.class)
                .putExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_ROLE, "A")
                .putExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_PURPOSE, AccountSetupBaseActivity.PRIMARY_CARRIER);
        AccountTypeChooserActivity chooser = Robolectric.buildActivity(AccountTypeChooserActivity.class, choose).setup().get();
        // Draining the started intents, the lock screen included, makes the next one read the one
        // the click started.
        AccountActionItemsActivityTest.skipLockScreen(chooser);
        chooser.findViewById(R.id.ll_account_type_other).performClick();
        // Each step is started for a result, which it later passes back to the screen that started
        // it.
        IntentForResult detailsStart = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(AccountSetupDetailsActivity.class.getName(), detailsStart.intent.getComponent().getClassName());

        AccountSetupDetailsActivity details = Robolectric.buildActivity(AccountSetupDetailsActivity.class, detailsStart.intent).setup().get();
        AccountActionItemsActivityTest.skipLockScreen(details);
        ((EditText) details.findViewById(R.id.et_full_name)).setText("Bob Baker");
        ((EditText) details.findViewById(R.id.et_email)).setText(ACCOUNT);
        ((EditText) details.findViewById(R.id.et_password)).setText(PASSWORD);
        details.findViewById(R.id.btn_next).performClick();
        IntentForResult serversStart = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(AccountSetupServerSettingsActivity.class.getName(), serversStart.intent.getComponent().getClassName());

        AccountSetupServerSettingsActivity servers = Robolectric.buildActivity(AccountSetupServerSettingsActivity.class, serversStart.intent).setup().get();
        // The server form comes filled from the details form: the same address as username and the
        // same password.
        assertEquals(ACCOUNT, ((EditText) servers.findViewById(R.id.et_imap_username)).getText().toString());
        assertEquals(PASSWORD, ((EditText) servers.findViewById(R.id.et_smtp_password)).getText().toString());
        saveServers(servers, mMail);
        // The save checks both servers before finishing. Idling the main looper until the screen
        // finishes, or until 20 seconds pass, lets a stalled check fail on the assertions below
        // instead of hanging the run.
        for (long end = System.currentTimeMillis() + 20000; !servers.isFinishing() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(servers).getResultCode());
        Intent result = shadowOf(servers).getResultIntent();
        assertEquals(ACCOUNT, result.getStringExtra("CARRIER_ID"));
        Carrier saved = servers.mCarrierManager.getCarrier(ACCOUNT);
        assertTrue(saved.isValid());
        assertEquals(PASSWORD, saved.getImapPassword());
        // The saved host, port and clear connection type are exactly what saveServers entered, so
        // both checks ran against the local server.
        assertEquals("127.0.0.1", saved.getMailConfig().getImapHostName());
        assertEquals(mMail.getSmtp().getPort(), saved.getMailConfig().getSmtpPort());
        assertEquals(MailConfig.ConnectionType.CLEAR, saved.getMailConfig().getSmtpConnectionType());
        // The full name from the details form travels in the carrier settings carried by the
        // result intent.
        assertEquals("Bob Baker", AccountSetupBaseActivity.carrierSettingsFromIntent(result).getFullName());

        // the result travels back through the details form and the chooser to their caller
        shadowOf(details).receiveResult(serversStart.intent, Activity.RESULT_OK, result);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(chooser).receiveResult(detailsStart.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals(ACCOUNT, shadowOf(chooser).getResultIntent().getStringExtra("CARRIER_ID"));
        // The chooser passes the carrier id on and finishes.
        assertTrue(chooser.isFinishing());
    }

    /**
     * An assistant account for a Gmail account is offered every provider but Google (one company
     * cannot hold both accounts), and its setup goes on as an assistant of that account.
     */
    @Test
    public void anAssistantAccountIsNotOfferedTheMainAccountsCompany() {
        // EXCLUDE_ACCOUNT names the main account whose provider is hidden. The assistant extra
        // names the account it will serve, and role "B" goes with the assistant purpose.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), AccountTypeChooserActivity.class)
                .putExtra(AccountTypeChooserActivity.EXTRA_EXCLUDE_ACCOUNT, "carol@gmail.com")
                .putExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR, "carol@gmail.com")
                .putExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_ROLE, "B")
                .putExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_PURPOSE, AccountSetupBaseActivity.ASSISTANT_CARRIER);
        AccountTypeChooserActivity chooser = Robolectric.buildActivity(AccountTypeChooserActivity.class, choose).setup().get();
        // Only the main account's provider tile is hidden; the other provider tiles stay visible.
        assertEquals(View.GONE, chooser.findViewById(R.id.ll_account_type_google).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_account_type_yahoo).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ll_account_type_other).getVisibility());

        AccountActionItemsActivityTest.skipLockScreen(chooser);
        // Any tile that remains leads to the details form, which receives the role and the owner
        // account unchanged.
        chooser.findViewById(R.id.ll_account_type_icloud).performClick();
        Intent details = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(AccountSetupDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("B", details.getStringExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_ROLE));
        assertEquals("carol@gmail.com", details.getStringExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_SAVE_AS_ASSISTANT_FOR));
    }

    /** Points the server settings at the local mail server, clear text, and saves them. */
    public static void saveServers(AccountSetupServerSettingsActivity servers, MailServer mail) {
        ((EditText) servers.findViewById(R.id.et_imap_host)).setText("127.0.0.1");
        ((EditText) servers.findViewById(R.id.et_imap_port)).setText(String.valueOf(mail.getImap().getPort()));
        ((Spinner) servers.findViewById(R.id.spn_imap_security)).setSelection(MailConfig.ConnectionType.CLEAR.ordinal());
        ((EditText) servers.findViewById(R.id.et_smtp_host)).setText("127.0.0.1");
        ((EditText) servers.findViewById(R.id.et_smtp_port)).setText(String.valueOf(mail.getSmtp().getPort()));
        ((Spinner) servers.findViewById(R.id.spn_smtp_security)).setSelection(MailConfig.ConnectionType.CLEAR.ordinal());
        // The spinners are set by enum ordinal, so their entries must follow
        // MailConfig.ConnectionType's order. Saving starts the server checks, so the caller must
        // idle the main looper until the screen finishes.
        servers.findViewById(R.id.btn_save).performClick();
    }
}
