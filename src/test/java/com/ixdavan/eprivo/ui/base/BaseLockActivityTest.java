/*
 * Drives a scripted device through sign-in, the settings screen and the app's lock screen,
 * checking that each of two settings rows opens only once the lock is passed. The Device holds the
 * whole session: start comes before open and play, and stop sits in finally so that a failed
 * assertion still tears it down. Each play command acts on whichever activity is current, so every
 * assertion reads device.activity() afresh after the step before it.
 */
package com.ixdavan.eprivo.ui.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixdavan.eprivo.business.network.SignedInUser;
import com.ixdavan.eprivo.ui.login.LoginActivity;
import com.ixdavan.eprivo.ui.setting.SettingsActivity;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import device.Device;
import device.DeviceLock;
import device.DeviceRunner;

/** The lock screen as ./run plays it, on a device with a screen-lock PIN and an enrolled fingerprint. */
@RunWith(DeviceRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BaseLockActivityTest {

    /**
     * General settings' Fingerprint and Device credentials rows lock the app first: a finger that
     * does not match or a cancel leaves it locked, the enrolled finger or the device's PIN unlocks it.
     */
    @Test
    public void theLockScreenUnlocksByFingerprintAndByTheDevicePin() throws Exception {
        // Printed screens go to a null stream and are discarded; only the screens directory under
        // target is kept.
        Device device = new Device(new PrintStream(OutputStream.nullOutputStream()), new File("target/screens/lock-test"));
        try {
            device.start(0);
            device.open(device.launcher());
            SignedInUser.signIn(device, "alice@mail.example", "Alice-pass-1");
            device.open(new Intent(device.activity(), SettingsActivity.class));
            device.play("click:General settings");
            device.play("click:ll_enable_fingerprint");
            device.play("finger:nomatch");
            // The lock screen is the login activity, so still seeing it means the non-matching
            // finger did not unlock.
            assertEquals(LoginActivity.class, device.activity().getClass());
            device.play("finger:match");
            assertEquals("Fingerprint", device.activity().getTitle().toString());

            // Going back returns to General settings, so the second row can be clicked from the
            // same list.
            device.play("back");
            device.play("click:ll_enable_device_lock_screen");
            // A cancelled fingerprint prompt keeps the lock, and the device-authentication row
            // then offers PIN entry instead.
            device.play("finger:cancel");
            device.play("click:ll_device_authentication");
            // A PIN other than DeviceLock.PIN must leave the login activity in front, as the next
            // assertion checks.
            device.play("pin:0000");
            assertEquals(LoginActivity.class, device.activity().getClass());
            device.play("pin:" + DeviceLock.PIN);
            assertEquals("Device credentials", device.activity().getTitle().toString());
        } finally {
            device.stop();
        }
    }
}
