/*
 * Checks the account status screen against a local mail server that holds two addresses. The main
 * address gets an account with a password, while the assistant address is only named as carrier B,
 * so it stays never set up. A bare, unstarted activity is used only to receive injection and reach
 * the user and carrier managers before the real screen is built and read row by row. Clicking the
 * assistant's row must start the type chooser for that account.
 */
package com.ixdavan.eprivo.ui.message.mailbox.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.mail.LocalMailServer;
import com.ixdavan.eprivo.ui.setup.account.AccountSetupBaseActivity;
import com.ixdavan.eprivo.ui.setup.account.AccountTypeChooserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

@RunWith(RobolectricTestRunner.class)
public class CarrierStateActivityTest {

    private static final String MAIN = "alice@example.com";
    private static final String ASSISTANT = "alice.b@example.com";
    private final LocalMailServer mServer = new LocalMailServer();

    @Before
    public void setUp() {
        // Butter Knife's debouncing listener keeps a static switch; it is forced on so a click
        // left pending by an earlier test cannot swallow the click below.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        mServer.start(MAIN, ASSISTANT);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The account status lists each account: a set-up one as it is, one that was never set up
     * with its error and "Enter password", which re-validates that account through the type
     * chooser in its own role.
     */
    @Test
    public void anAccountNeverSetUpIsShownInErrorAndReValidatedInItsRole() {
        CarrierStateActivity holder = new CarrierStateActivity();
        EprivoApplication.component().inject(holder);
        LocalMailServer.signIn(MAIN, holder.mUserManager);
        holder.mUserManager.getUserData().setCarrierB(ASSISTANT);
        // Only the main address gets an account here, which is what leaves the assistant in error.
        mServer.addAccount(holder.mCarrierManager, MAIN, "secret");

        CarrierStateActivity status = Robolectric.buildActivity(CarrierStateActivity.class).setup().get();
        // Empties the queue of started activities so the later getNextStartedActivityForResult
        // sees only the launch made by the click.
        while (shadowOf(status).getNextStartedActivity() != null) {
            // the lock screen that a session never started asks for
        }
        // Rows follow the main account first, then the assistant.
        View main = status.mMainContainer.getChildAt(0);
        View assistant = status.mMainContainer.getChildAt(1);
        assertEquals(MAIN, ((TextView) main.findViewById(R.id.tv_carrier_a)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.edit_server_settings).getVisibility());
        assertEquals(ASSISTANT, ((TextView) assistant.findViewById(R.id.tv_carrier_a)).getText().toString());
        assertTrue(((TextView) assistant.findViewById(R.id.tv_last_synced_carrier_a)).getText().toString().contains("Error"));

        assistant.findViewById(R.id.edit_server_settings).performClick();

        Intent next = shadowOf(status).getNextStartedActivityForResult().intent;
        assertEquals(AccountTypeChooserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ASSISTANT, next.getStringExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT));
        // "B" matches the setCarrierB role given to the assistant above.
        assertEquals("B", next.getStringExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_ROLE));
        assertEquals(AccountSetupBaseActivity.ASSISTANT_CARRIER, next.getStringExtra(AccountSetupBaseActivity.EXTRA_SETUP_ACCOUNT_PURPOSE));
    }
}
