/*
 * Drives the privacy-features picker the way the composer launches it. The activity starts with an
 * empty feature set under the "PRIVACY_SETTINGS" extra, the test flips switches and presses apply,
 * and it reads the same extra back from the result intent. MailHost.signIn runs before the
 * activity is built so that setup already sees a signed-in user.
 */
package com.ixdavan.eprivo.ui.message.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.ixdavan.eprivo.R;
import com.ixdavan.eprivo.model.MessagePrivacyFeatures;
import com.ixdavan.eprivo.ui.message.MailHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyFeaturesSelectorActivityTest {

    /**
     * The composer's privacy features come back as picked; hiding the sender stays off for a user
     * without the licence for it, who is told about it instead.
     */
    @Test
    public void pickedFeaturesReturnWithoutTheUnlicensedOnes() {
        MailHost.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyFeaturesSelectorActivity.class);
        intent.putExtra("PRIVACY_SETTINGS", MessagePrivacyFeatures.noFeatures());
        // setup() takes the activity through create, start and resume, so the switches are
        // inflated and bound to the empty starting features before any click.
        PrivacyFeaturesSelectorActivity activity = Robolectric.buildActivity(PrivacyFeaturesSelectorActivity.class, intent).setup().get();

        SwitchCompat sender = activity.findViewById(R.id.sw_privatize_sender);
        // For this user the click is refused: the switch stays unchecked and a dialog opens
        // instead, which ShadowDialog.getLatestDialog returns as the most recent one.
        sender.performClick();
        assertFalse(sender.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Each click flips one switch from the empty starting set, so the result must show
        // one-time view on and forwarding not allowed.
        activity.findViewById(R.id.sw_one_time_view).performClick();
        activity.findViewById(R.id.sw_no_forwarding).performClick();
        activity.findViewById(R.id.btn_apply_privacy_features).performClick();

        // Read through the shadow because no calling activity exists to receive the result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MessagePrivacyFeatures features = shadowOf(activity).getResultIntent().getParcelableExtra("PRIVACY_SETTINGS");
        assertTrue(features.isOneTimeView());
        assertFalse(features.isAllowForwarding());
        assertFalse(features.isPrivatizeFromAddress());
    }
}
