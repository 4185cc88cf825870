/*
 * Robolectric test of the start-up path: it builds the launcher activity, takes the intent that
 * activity started, and builds the cover screen from that same intent, so the second screen opens
 * exactly as the launcher asked. It then checks the route taken, that the cover screen stays open,
 * and the label on its sign-in button.
 */
package com.ixdavan.eprivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Button;

import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EprivoApplicationTest {

    /**
     * The start: the application from the manifest, then the launcher, which sends a user who has
     * never signed in to the cover screen, and that screen opens with its sign-in button.
     */
    @Test
    public void theLauncherOpensTheCoverScreenForANewUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity takes the intent the shadow recorded; if the launcher started
        // nothing it returns null and the next line fails on getComponent.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(CoverScreenActivity.class.getName(), next.getComponent().getClassName());

        CoverScreenActivity cover = Robolectric.buildActivity(CoverScreenActivity.class, next).setup().get();
        assertFalse(cover.isFinishing());
        assertEquals(cover.getString(R.string.lbl_login), ((Button) cover.findViewById(R.id.btn_sign_in)).getText().toString());
    }
}
