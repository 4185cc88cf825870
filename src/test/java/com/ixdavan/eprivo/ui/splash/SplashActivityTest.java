/*
 * Plays the app start under DeviceRunner with a Device that runs scripted steps and prints each
 * screen. The output is captured in memory and read as UTF-8 for the checks, and screens are also
 * written under target/screens/start-test. The test goes from the launcher to the cover screen and
 * the sign-in screen, then checks the printed record of a typed step.
 */
package com.ixdavan.eprivo.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdavan.eprivo.ui.login.CoverScreenActivity;
import com.ixdavan.eprivo.ui.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import device.Device;
import device.DeviceRunner;

/**
 * The start as ./run plays it: the device opens the manifest's launcher, which hands on to the
 * cover screen for a user who has not signed in; its sign-in button opens the sign-in screen, and
 * a step typed there shows in the next screen print.
 */
@RunWith(DeviceRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SplashActivityTest {

    @Test
    public void theLauncherLeadsToTheSignInScreenWhereAStepIsPlayed() throws Exception {
        ByteArrayOutputStream screens = new ByteArrayOutputStream();
        Device device = new Device(new PrintStream(screens, true, "UTF-8"), new File("target/screens/start-test"));
        try {
            // The device is stopped in the finally block, so it is released even when an assertion
            // fails.
            device.start(0);
            device.open(device.launcher());
            // The wait step gives the launcher time to hand on before the current activity is
            // checked.
            device.play("wait:2");
            assertEquals(CoverScreenActivity.class, device.activity().getClass());
            device.play("click:btn_sign_in");
            assertEquals(LoginActivity.class, device.activity().getClass());

            device.play("type:et_eprivo_id=alice@mail.example");
            // Open, wait, click and type make four steps, so the typed step prints as step 4
            // followed by its activity line; adding a step before it changes that number.
            assertTrue(screens.toString("UTF-8").contains("== 4. type:et_eprivo_id=alice@mail.example\n"
                    + "activity: " + LoginActivity.class.getName()));
            // The field's line shows the typed text in quotes, indented under the screen.
            assertTrue(screens.toString("UTF-8").contains("  et_eprivo_id: \"alice@mail.example\"\n"));
        } finally {
            device.stop();
        }
    }
}
