/*
 * Checks where the splash screen sends a user whose data shows an earlier sign-in. The data is set
 * through an injected activity instance that is never started, then only onCreate runs, and the
 * first started intent is compared with the login screen's authentication-mode intent.
 */
package com.ixdavan.eprivo.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdavan.eprivo.EprivoApplication;
import com.ixdavan.eprivo.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivitySignedInTest {

    /**
     * A user who signed in on this device before goes to the login screen in authenticator mode,
     * the only mode in which it opens the main screen. (A new user goes to the cover screen:
     * EprivoApplicationTest.)
     */
    @Test
    public void aSignedInUserGoesToTheLoginScreenThatOpensTheMainScreen() {
        SplashActivity holder = new SplashActivity();
        EprivoApplication.component().inject(holder);
        holder.mUserManager.getUserData().setEprivoID("alice@mail.example");
        holder.mUserManager.getUserData().setCarrierA("alice@mail.example");

        // Only create is run, so the routing decision must already be made in onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Comparing the sets of extra keys checks that the intent is built like
        // buildAuthenticationModeIntent without depending on the extras' values.
        assertEquals(LoginActivity.buildAuthenticationModeIntent(splash).getExtras().keySet(), next.getExtras().keySet());
        assertTrue(splash.isFinishing());
    }
}
