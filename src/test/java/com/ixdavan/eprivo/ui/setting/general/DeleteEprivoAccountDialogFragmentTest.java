/*
 * Runs the account-deletion flow end to end under Robolectric. A signed-in user opens the general
 * settings page, the deletion dialog fragment is found in the activity's fragment manager, and its
 * buttons are clicked in the order the flow requires. Each step reads the newest dialog through
 * SettingsTests.latestDialog, so the assertions depend on dialogs appearing one after another. The
 * test ends by checking the stored preferences, the session state held by the fragment and the
 * activity started after sign-out.
 */
package com.ixdavan.eprivo.ui.setting.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.model.preference.EprivoPreferences;
import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;
import com.ixdavan.eprivo.ui.setting.SettingsTests;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** The application starts after the backend is set, so the app's AWS clients are pointed at it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeleteEprivoAccountDialogFragmentTest {

    /**
     * Applied as a rule; the test also uses its static waitUntil to poll for the outcome dialog.
     */
    @Rule
    public final SignedInUser mUser = new SignedInUser();

    @Before
    public void signIn() throws Exception {
        // Turns ButterKnife's static debounce flag back on, so the first click here is not
        // swallowed by a re-enable left pending from an earlier test.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The flow needs a live session, since it ends by checking that the user is logged out.
        SettingsTests.signIn("Alice-pass-1");
    }

    /**
     * Reads the standard alert title view; a dialog without that view makes findViewById return
     * null and this throws.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /**
     * "Delete account" asks for the acknowledgement first, then for a confirmation; the request
     * (folders kept) stops the sync, disables the virtual addresses at the service, and once its
     * outcome is closed, the user is signed out to the cover screen.
     */
    @Test
    public void aConfirmedDeletionRequestSignsTheUserOut() {
        SettingsActivity settings = SettingsTests.open(SettingsActivity.SettingsCode.GENERAL);
        settings.findViewById(R.id.ll_delete_account).performClick();
        SettingsTests.idle();
        // Scans every fragment rather than looking one up by tag. If several match, the last one
        // wins; if none does, found stays null and getDialog below throws.
        DeleteEprivoAccountDialogFragment found = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeleteEprivoAccountDialogFragment) found = (DeleteEprivoAccountDialogFragment) fragment;
        }
        DeleteEprivoAccountDialogFragment deletion = found;
        Dialog request = deletion.getDialog();

        // With the acknowledgement switch still off, the positive button must show a warning
        // instead of the confirmation.
        request.findViewById(R.id.btn_postive_button).performClick();
        assertEquals("Acknowledgement required", title(SettingsTests.latestDialog()));
        // The warning is dismissed and the looper drained, so latestDialog no longer returns it at
        // the next step.
        SettingsTests.latestDialog().dismiss();
        SettingsTests.idle();

        // Turning the switch on is what lets the same positive button go on to the confirmation
        // dialog.
        request.findViewById(R.id.sw_acknowledgement).performClick();
        request.findViewById(R.id.btn_postive_button).performClick();
        AlertDialog confirmation = (AlertDialog) SettingsTests.latestDialog();
        assertEquals("Confirm account deletion request", title(confirmation));
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The outcome arrives later. Waiting until the newest dialog is not the confirmation and
        // has a title view keeps a newer dialog without a title from being taken as the outcome.
        SignedInUser.waitUntil(() -> SettingsTests.latestDialog() != confirmation && SettingsTests.latestDialog().findViewById(R.id.alertTitle) != null);
        AlertDialog outcome = (AlertDialog) SettingsTests.latestDialog();
        assertEquals(settings.getString(R.string.account_disabled), title(outcome));
        // The force-stopped sync is a stored setting, read through the preferences singleton.
        assertTrue(EprivoPreferences.getInstance().getAppSetting().isSyncForceStopped());

        // Closing the outcome dialog is the step that signs the user out.
        outcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsTests.idle();
        assertFalse(deletion.mSessionManager.isUserLoggedIn());
        // Several activities may be started along the way. The loop drains the recorded intents
        // until the cover screen's; if it never comes, next ends null and the final assertion
        // throws.
        Intent next = shadowOf(settings).getNextStartedActivity();
        while (next != null && !CoverScreenActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(CoverScreenActivity.class.getName(), next.getComponent().getClassName());
    }
}
